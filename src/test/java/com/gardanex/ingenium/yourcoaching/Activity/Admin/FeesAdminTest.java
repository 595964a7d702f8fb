package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import static com.gardanex.ingenium.yourcoaching.Activity.Admin.FeesTestSupport.addFee;
import static com.gardanex.ingenium.yourcoaching.Activity.Admin.FeesTestSupport.fees;
import static com.gardanex.ingenium.yourcoaching.Activity.Admin.FeesTestSupport.next;
import static com.gardanex.ingenium.yourcoaching.Activity.Admin.FeesTestSupport.row;
import static com.gardanex.ingenium.yourcoaching.Activity.Admin.FeesTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentFees;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityEditIndividualFeePlan;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityFeePlan;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityFeePlanSummary;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySelectParents;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;
import com.xw.repo.BubbleSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * An admin's fees: a fee plan with installments and an add-on for one student, its summary,
 * the batch fees and the overview computed by the backend from the plans, a plan and a one-time charge for a batch's
 * students, the payment account's details, and the checks the plan screens make.
 */
public class FeesAdminTest extends BackendTest {

    @Before
    public void logInAsTheAdmin() {
        logIn(1.0, "4.0").putString("first_name", "Asha").putString("last_name", "Rao").putString("contact", "9000000001")
                .putString("country_code", "91").putString("email", "").putString("profile_image", "")
                .putString("isAdmin", "true").putString("production_or_development", "Production").commit();
    }

    private ActivityFeesAdmin openFees() {
        return next(tapHomeCard("fees", 4.0), ActivityFeesAdmin.class);
    }

    /** Picks a date in the date dialog that the tapped field opened, as a person does. */
    private static void pickDate(View field, Calendar day) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Calendar daysFromNow(int days) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30"));
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    /** Taps a charge's name and picks that one of the institute's one-time charges (their names come from the backend). */
    private static void pickCharge(View field, String name) {
        TextView[] picked = new TextView[1];
        waitUntil("the institute's one-time charges", () -> {
            field.performClick();
            AlertDialog tags = (AlertDialog) ShadowDialog.getLatestDialog();
            LinearLayout options = tags.findViewById(R.id.ll_main);
            for (int i = 0; i < options.getChildCount(); i++) {
                TextView option = options.getChildAt(i).findViewById(R.id.textview);
                if (option != null && name.equals(option.getText().toString())) picked[0] = option;
            }
            if (picked[0] == null) tags.dismiss();
            return picked[0] != null;
        });
        picked[0].performClick();
    }

    /** The plan filled in -> its summary -> the batch chosen -> the batch's students, as the app lists them to pick. */
    private static ActivitySelectParents studentsOfBatch(ActivityFeePlan plan, String batchName) {
        plan.findViewById(R.id.button_next).performClick();
        ActivityFeePlanSummary summary = next(plan, ActivityFeePlanSummary.class);
        summary.findViewById(R.id.button_next).performClick();
        ActivitySelectUserBatch select = AddUsersTest.chooseBatch(summary, batchName);
        ActivitySelectParents parents = next(select, ActivitySelectParents.class);
        waitUntil("the batch's students", () -> parents.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE);
        return parents;
    }

    @Test
    public void adminMakesAPlanWithInstallmentsAndAnAddOnForAStudentAndSeesItsSummary() {
        ActivityFeesAdmin feesAdmin = openFees();
        // the "Student" tab lists the institute's students
        RecyclerView students = feesAdmin.fragmentSummary.getView().findViewById(R.id.rv_users);
        waitUntil("the students", () -> students.getAdapter() != null && students.getAdapter().getItemCount() >= 3);
        View sita = null;
        for (int i = 0; i < students.getAdapter().getItemCount(); i++) {
            View r = row(students, i);
            if (text(r, R.id.tv_name).startsWith("Sita")) sita = r;
        }
        assertEquals("No plan", text(sita, R.id.tv_status));
        sita.findViewById(R.id.object_layout).performClick();
        ActivityStudentFees studentFees = next(feesAdmin, ActivityStudentFees.class);
        waitUntil("her fees", () -> studentFees.findViewById(R.id.ll_no_plan_exists).getVisibility() == View.VISIBLE);

        studentFees.findViewById(R.id.button_add_fee_plan).performClick();
        ActivityEditIndividualFeePlan edit = next(studentFees, ActivityEditIndividualFeePlan.class);
        edit.findViewById(R.id.cv_add_fee_plan).performClick();
        edit.findViewById(R.id.tv_custom).performClick();
        BubbleSeekBar bar = edit.findViewById(R.id.installment_seek_bar);
        bar.setProgress(2);
        bar.getOnProgressChangedListener().getProgressOnActionUp(bar, 2, 2f); // the admin lets go at 2
        LinearLayout installments = edit.findViewById(R.id.ll_custom_installment_holder);
        assertEquals(2, installments.getChildCount());
        ((EditText) installments.getChildAt(0).findViewById(R.id.et_installment_amount)).setText("1500");
        pickDate(installments.getChildAt(0).findViewById(R.id.tv_installment_due_date), daysFromNow(10));
        ((EditText) installments.getChildAt(1).findViewById(R.id.et_installment_amount)).setText("2500");
        pickDate(installments.getChildAt(1).findViewById(R.id.tv_installment_due_date), daysFromNow(40));
        assertEquals("₹ 4000", text(edit, R.id.tv_total_amount_installment));

        // an add-on: "Registration" from the institute's one-time charges
        edit.findViewById(R.id.cv_add_more_add_ons).performClick();
        LinearLayout addOns = edit.findViewById(R.id.ll_add_ons);
        View addOn = addOns.getChildAt(addOns.getChildCount() - 1);
        pickCharge(addOn.findViewById(R.id.tv_add_on_name), "Registration");
        ((EditText) addOn.findViewById(R.id.et_add_on_amount)).setText("500");

        edit.findViewById(R.id.button_next).performClick();
        ActivityFeePlanSummary summary = next(edit, ActivityFeePlanSummary.class);
        LinearLayout rows = summary.findViewById(R.id.ll_installments);
        assertEquals(2, rows.getChildCount());
        assertEquals("₹ 1500", text(rows.getChildAt(0), R.id.tv_amount));
        assertEquals("₹ 2500", text(rows.getChildAt(1), R.id.tv_amount));
        assertEquals("₹ 4000", text(summary, R.id.tv_total_amount));
        LinearLayout addOnRows = summary.findViewById(R.id.ll_add_ons);
        assertEquals("Registration", text(addOnRows.getChildAt(0), R.id.tv_add_on_name));
        assertEquals("₹ 500", text(addOnRows.getChildAt(0), R.id.tv_add_on_amount));

        summary.findViewById(R.id.button_next).performClick(); // save
        waitUntil("the plan saved", () -> fees(backend, 3.0).size() == 3);
        List<Map<String, Object>> saved = fees(backend, 3.0);
        long total = 0;
        for (Map<String, Object> fee : saved) {
            assertEquals("due", fee.get("status"));
            total += Long.parseLong((String) fee.get("amount"));
        }
        assertEquals(4500, total);
        assertTrue(saved.stream().anyMatch(f -> "Registration".equals(f.get("name")) && "500".equals(f.get("amount"))));
    }

    @Test
    public void batchFeesAndTheOverviewShowWhatTheBackendComputesFromThePlans() {
        long now = System.currentTimeMillis() / 1000L;
        addFee(backend, 3.0, false, "Installment 1", "1500", now - 3600, "due");
        addFee(backend, 3.0, true, "Registration", "500", now - 7200, "marked");
        addFee(backend, 5.0, false, "Installment 1", "700", now - 3600, "waived");

        ActivityFeesAdmin feesAdmin = openFees();
        RecyclerView cards = feesAdmin.findViewById(R.id.rv_cards);
        waitUntil("the overview", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0); // the cards loop round
        assertEquals("500", text(row(cards, 0), R.id.tv_amount));   // this month's collection: the marked 500 (a waiver collects nothing)
        assertEquals("1500", text(row(cards, 1), R.id.tv_amount));  // this month's due
        assertEquals("500", text(row(cards, 2), R.id.tv_amount));   // this year's collection

        RecyclerView batches = feesAdmin.fragmentBatches.getView().findViewById(R.id.rv_users);
        waitUntil("the batches", () -> batches.getAdapter() != null && batches.getAdapter().getItemCount() >= 1);
        View morning = null;
        for (int i = 0; i < batches.getAdapter().getItemCount(); i++) {
            View r = row(batches, i);
            if (text(r, R.id.tv_batch_name).equals("Class 10 Morning")) morning = r;
        }
        assertEquals("₹ 500", text(morning, R.id.tv_received_amount));
        assertEquals("₹ 1500", text(morning, R.id.tv_due_amount));
        assertEquals("1/2", text(morning, R.id.tv_paid_out_of_total)); // Pooja owes nothing, Sita owes 1500

        morning.findViewById(R.id.object_layout).performClick();
        ActivityBatchFees batchFees = next(feesAdmin, ActivityBatchFees.class);
        RecyclerView batchStudents = batchFees.fragmentBatchFees1.getView().findViewById(R.id.rv_users);
        waitUntil("the batch's students", () -> batchStudents.getAdapter() != null && batchStudents.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            View r = row(batchStudents, i);
            assertEquals(text(r, R.id.tv_name).startsWith("Sita") ? "Due" : "Paid", text(r, R.id.tv_status));
        }
    }

    @Test
    public void adminAssignsAMonthlyPlanToTheStudentsOfABatch() {
        addFee(backend, 6.0, false, "Installment 1", "900", System.currentTimeMillis() / 1000L, "due"); // Ravi's old plan
        ActivityFeesAdmin feesAdmin = openFees();
        feesAdmin.findViewById(R.id.tv_assign_fee_plan).performClick();
        ActivityFeePlan plan = next(feesAdmin, ActivityFeePlan.class);
        ((EditText) plan.findViewById(R.id.et_monthly_amount)).setText("1350");
        pickDate(plan.findViewById(R.id.tv_installment_due_date), daysFromNow(5));
        ActivitySelectParents parents = studentsOfBatch(plan, "Class 12 Evening");
        RecyclerView students = parents.findViewById(R.id.rv_unselected_batch);
        assertEquals(1, students.getAdapter().getItemCount());
        assertEquals("Ravi Iyer", text(row(students, 0), R.id.tv_batch_name));
        row(students, 0).performClick();
        parents.findViewById(R.id.button_ok).performClick();
        AlertDialog assign = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("1 " + plan.getActivity("info_replace_existing_fee_plan_for_students"), text(assign.getWindow().getDecorView(), R.id.tv_heading));
        assign.findViewById(R.id.tv_positive).performClick();
        waitUntil("the plan assigned", parents::isFinishing);

        List<Map<String, Object>> ravi = fees(backend, 6.0);   // his old plan's due installment is replaced
        assertEquals(1, ravi.size());
        assertEquals(List.of("1350", "monthly", "Monthly fee", "due"),
                List.of(ravi.get(0).get("amount"), ravi.get(0).get("plan_type"), ravi.get(0).get("name"), ravi.get(0).get("status")));
    }

    @Test
    public void aOneTimeChargeReplacesTheStudentsDueChargeOfThatNameWhenTheAdminChoosesTo() {
        addFee(backend, 3.0, true, "Registration", "500", System.currentTimeMillis() / 1000L, "due"); // Sita's
        ActivityFeesAdmin feesAdmin = openFees();
        feesAdmin.findViewById(R.id.tv_assign_one_time_charge).performClick();
        ActivityFeePlan plan = next(feesAdmin, ActivityFeePlan.class);
        pickCharge(plan.findViewById(R.id.tv_one_time_charge_name), "Registration");
        ((EditText) plan.findViewById(R.id.et_one_time_charge_amount)).setText("800");
        ActivitySelectParents parents = studentsOfBatch(plan, "Class 10 Morning");
        ((CheckBox) parents.findViewById(R.id.cb_select_all)).setChecked(true);   // Sita and Pooja
        parents.findViewById(R.id.button_ok).performClick();
        AlertDialog assign = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(assign.getWindow().getDecorView(), R.id.tv_heading).startsWith("1 "));   // one has a Registration
        LinearLayout options = assign.findViewById(R.id.ll_main);
        options.getChildAt(0).findViewById(R.id.textview).performClick();   // replace it
        assign.findViewById(R.id.tv_assign).performClick();
        waitUntil("the charge assigned", parents::isFinishing);

        for (double student : new double[]{3.0, 5.0}) {
            List<Map<String, Object>> rows = fees(backend, student);
            assertEquals(1, rows.size());
            assertEquals(List.of("Registration", "800", true), List.of(rows.get(0).get("name"), rows.get(0).get("amount"), rows.get(0).get("one_time")));
        }
    }

    @Test
    public void adminSavesThePaymentAccountThenViewsAndEditsIt() {
        ActivityFeesAdmin feesAdmin = openFees();
        feesAdmin.findViewById(R.id.settlementDetails).performClick();   // "Payment settlement account not added"
        EditCashFreeDetails add = next(feesAdmin, EditCashFreeDetails.class);
        int[] fields = {R.id.et_account_holder_name, R.id.et_phone_number, R.id.et_email_id, R.id.et_account_number, R.id.et_ifsc_code};
        String[] values = {"Meera Joshi", "9876501234", "accounts@gardanex.example", "00112233445566", "HDFC0001234"};
        for (int i = 0; i < fields.length; i++) ((EditText) add.findViewById(fields[i])).setText(values[i]);
        ((RadioButton) add.findViewById(R.id.cash_free)).setChecked(true);
        add.findViewById(R.id.button_vendor).performClick();
        ActivityFeesAdmin again = afterCall(add, ActivityFeesAdmin.class);

        again.findViewById(R.id.settlementDetails).performClick();   // "View settlement account details"
        CashFreeDetails details = next(again, CashFreeDetails.class);
        waitUntil("the account", () -> text(details, R.id.tv_phone_number).equals("9876501234"));
        assertEquals("accounts@gardanex.example", text(details, R.id.tv_email_id));
        details.findViewById(R.id.button_edit).performClick();
        EditCashFreeDetails edit = next(details, EditCashFreeDetails.class);
        assertEquals("9876501234", text(edit, R.id.et_phone_number));
        ((EditText) edit.findViewById(R.id.et_email_id)).setText("fees@gardanex.example");
        edit.findViewById(R.id.button_vendor).performClick();
        CashFreeDetails shown = afterCall(edit, CashFreeDetails.class);
        waitUntil("the edited account", () -> text(shown, R.id.tv_email_id).equals("fees@gardanex.example"));
        assertEquals("Meera Joshi", text(shown, R.id.tv_account_holder_name));
    }

    @Test
    public void aPlanWithAnEmptyOrZeroAmountIsRefused() {
        ActivityFeesAdmin feesAdmin = openFees();
        feesAdmin.findViewById(R.id.tv_assign_fee_plan).performClick();
        ActivityFeePlan plan = next(feesAdmin, ActivityFeePlan.class);
        pickDate(plan.findViewById(R.id.tv_installment_due_date), daysFromNow(5));

        plan.findViewById(R.id.button_next).performClick();            // no amount
        assertEquals(View.VISIBLE, plan.findViewById(R.id.tv_error_monthly_amount).getVisibility());
        assertEquals("Required", text(plan, R.id.tv_error_monthly_amount));
        assertNull(shadowOf(plan).getNextStartedActivity());

        ((EditText) plan.findViewById(R.id.et_monthly_amount)).setText("0");
        plan.findViewById(R.id.button_next).performClick();            // zero
        assertEquals("*amount cannot be zero", text(plan, R.id.tv_error_monthly_amount));
        assertNull(shadowOf(plan).getNextStartedActivity());

        ((EditText) plan.findViewById(R.id.et_monthly_amount)).setText("1200");
        plan.findViewById(R.id.button_next).performClick();
        ActivityFeePlanSummary summary = next(plan, ActivityFeePlanSummary.class);
        assertEquals("₹ 1200", text(summary, R.id.tv_total_amount));
    }
}
