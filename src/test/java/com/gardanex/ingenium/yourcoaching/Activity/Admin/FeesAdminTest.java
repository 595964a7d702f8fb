package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import static com.gardanex.ingenium.yourcoaching.Activity.Admin.FeesTestSupport.addFee;
import static com.gardanex.ingenium.yourcoaching.Activity.Admin.FeesTestSupport.fees;
import static com.gardanex.ingenium.yourcoaching.Activity.Admin.FeesTestSupport.next;
import static com.gardanex.ingenium.yourcoaching.Activity.Admin.FeesTestSupport.openFeesFromHome;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentFees;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityEditIndividualFeePlan;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityFeePlan;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityFeePlanSummary;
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
 * J13: an admin's fees: a fee plan with installments and an add-on for one student, its summary,
 * the batch fees and the overview computed by the backend from the plans, and the checks the plan screens make.
 */
public class FeesAdminTest extends BackendTest {

    @Before
    public void logInAsTheAdmin() {
        logIn(1.0, "4.0").putString("first_name", "Asha").putString("last_name", "Rao").putString("contact", "9000000001")
                .putString("country_code", "91").putString("email", "").putString("profile_image", "")
                .putString("isAdmin", "true").putString("production_or_development", "Production").commit();
    }

    private ActivityFeesAdmin openFees() {
        return openFeesFromHome(backend, 4.0, ActivityFeesAdmin.class, BackendTest::waitUntil);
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
        TextView[] registration = new TextView[1];
        waitUntil("the institute's one-time charges", () -> {   // the names come from the backend
            addOn.findViewById(R.id.tv_add_on_name).performClick();
            AlertDialog tags = (AlertDialog) ShadowDialog.getLatestDialog();
            LinearLayout options = tags.findViewById(R.id.ll_main);
            for (int i = 0; i < options.getChildCount(); i++) {
                TextView option = options.getChildAt(i).findViewById(R.id.textview);
                if (option != null && "Registration".equals(option.getText().toString())) registration[0] = option;
            }
            if (registration[0] == null) tags.dismiss();
            return registration[0] != null;
        });
        registration[0].performClick();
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
