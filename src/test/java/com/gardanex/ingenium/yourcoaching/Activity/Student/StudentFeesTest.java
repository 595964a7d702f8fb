package com.gardanex.ingenium.yourcoaching.Activity.Student;

import static com.gardanex.ingenium.yourcoaching.Activity.Admin.FeesTestSupport.addFee;
import static com.gardanex.ingenium.yourcoaching.Activity.Admin.FeesTestSupport.next;
import static com.gardanex.ingenium.yourcoaching.Activity.Admin.FeesTestSupport.openFeesFromHome;
import static com.gardanex.ingenium.yourcoaching.Activity.Admin.FeesTestSupport.row;
import static com.gardanex.ingenium.yourcoaching.Activity.Admin.FeesTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.Map;

/**
 * A student sees their dues and pays through the gateway, which (Razorpay under test) answers
 * nothing: the dues stay. Only the test's own capture of the order makes the payment succeed; then the
 * backend records it and ActivityPaymentStatus shows it paid. An admin waives a fee and the dues drop.
 */
public class StudentFeesTest extends BackendTest {

    private Map<String, Object> installment, registration;

    private void sitaHasFeesDue() {
        long now = System.currentTimeMillis() / 1000L;
        installment = addFee(backend, 3.0, false, "Installment 1", "1500", now + 86400, "due");
        registration = addFee(backend, 3.0, true, "Registration", "500", now, "due");
    }

    private ActivityStudentFees studentOpensFees() {
        logIn(3.0, "1.0").putString("first_name", "Sita").putString("last_name", "Verma").putString("contact", "9000000003")
                .putString("country_code", "91").putString("email", "").putString("profile_image", "")
                .putString("isAdmin", "false").putString("production_or_development", "Production").commit();
        ActivityStudentFees fees = openFeesFromHome(backend, 1.0, ActivityStudentFees.class, BackendTest::waitUntil);
        waitUntil("her fees", () -> fees.findViewById(R.id.rl_main).getVisibility() == View.VISIBLE);
        return fees;
    }

    /** Pay -> the payment summary -> Pay: the app asks the backend for an order and opens the gateway. */
    private void payTheFirstDueFee(ActivityStudentFees fees) {
        fees.findViewById(R.id.button_payment).performClick();
        waitUntil("the payment summary", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog summary = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("₹ 1500", ((android.widget.TextView) summary.findViewById(R.id.tv_amount)).getText().toString());
        summary.findViewById(R.id.tv_positive).performClick();
        waitUntil("the gateway opened", () -> !backend.store.table("fee_orders").isEmpty() && shadowOf(fees).peekNextStartedActivity() != null);
        Intent gateway = shadowOf(fees).getNextStartedActivity();
        assertEquals("com.razorpay.CheckoutActivity", gateway.getComponent().getClassName());
    }

    @Test
    public void aStudentSeesTheirDuesAndAPaymentTheGatewayDoesNotConfirmLeavesThemDue() {
        sitaHasFeesDue();
        ActivityStudentFees fees = studentOpensFees();
        assertEquals("Due amount : ₹ 2000", text(fees, R.id.tv_due_amount));
        RecyclerView list = fees.findViewById(R.id.rv_payment);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Due", text(row(list, 0), R.id.tv_status_left));

        payTheFirstDueFee(fees);
        // the gateway never answers (no payment is made under test): nothing is recorded, the dues stay
        Map<String, Object> order = backend.store.table("fee_orders").get(0);
        assertEquals("created", order.get("gateway_status"));
        assertEquals("due", installment.get("status"));
        ActivityStudentFees again = studentOpensFees();
        assertEquals("Due amount : ₹ 2000", text(again, R.id.tv_due_amount));
    }

    @Test
    public void aPaymentTheGatewayCapturesIsRecordedAndShownPaid() {
        sitaHasFeesDue();
        ActivityStudentFees fees = studentOpensFees();
        payTheFirstDueFee(fees);

        // the test plays the gateway: it captures the order and tells the app, as Razorpay's SDK would
        Map<String, Object> order = backend.store.table("fee_orders").get(0);
        order.put("gateway_status", "captured");
        fees.onPaymentSuccess("pay_test_1", null);
        waitUntil("the payment status", () -> shadowOf(fees).peekNextStartedActivity() != null);
        ActivityPaymentStatus status = next(fees, ActivityPaymentStatus.class);
        assertEquals("Payment complete", text(status, R.id.tv_payment_status));
        assertEquals("₹ 1500", text(status, R.id.tv_amount));
        assertEquals("paid", installment.get("status"));

        ActivityStudentFees again = studentOpensFees();
        assertEquals("Due amount : ₹ 500", text(again, R.id.tv_due_amount));
    }

    @Test
    public void anAdminWaivesAFeeAndTheDuesDrop() {
        sitaHasFeesDue();
        logIn(1.0, "4.0").putString("first_name", "Asha").putString("last_name", "Rao").putString("contact", "9000000001")
                .putString("country_code", "91").putString("email", "").putString("profile_image", "")
                .putString("isAdmin", "true").putString("production_or_development", "Production").commit();
        com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityFeesAdmin feesAdmin =
                openFeesFromHome(backend, 4.0, com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityFeesAdmin.class, BackendTest::waitUntil);
        // the admin's "Student" tab, as AdapterFeesStudents opens a student
        Map<String, Object> sita = backend.store.first("users", u -> Double.valueOf(3.0).equals(u.get("client_user_id")));
        Intent intent = new Intent(feesAdmin, ActivityStudentFees.class).putExtra("fromWhere", "admin").putExtra("user", (Serializable) new java.util.HashMap<>(sita));
        ActivityStudentFees fees = Robolectric.buildActivity(ActivityStudentFees.class, intent).setup().get();
        waitUntil("her fees", () -> fees.findViewById(R.id.rl_main).getVisibility() == View.VISIBLE);
        assertEquals("Due amount : ₹ 2000", text(fees, R.id.tv_due_amount));

        fees.findViewById(R.id.button_payment).performClick(); // "Record payment"
        AlertDialog record = (AlertDialog) ShadowDialog.getLatestDialog();
        record.findViewById(R.id.tv_positive).performClick();  // neither paid nor waived chosen: refused
        assertEquals(View.VISIBLE, record.findViewById(R.id.tv_error).getVisibility());
        record.findViewById(R.id.tv_waived).performClick();
        record.findViewById(R.id.tv_positive).performClick();
        waitUntil("the payment status", () -> shadowOf(fees).peekNextStartedActivity() != null);
        ActivityPaymentStatus status = next(fees, ActivityPaymentStatus.class);
        assertEquals("Marked as waived", text(status, R.id.tv_payment_status));
        assertEquals("waived", installment.get("status"));
        assertEquals("Asha Rao", installment.get("teacher_name"));

        ActivityStudentFees again = Robolectric.buildActivity(ActivityStudentFees.class, intent).setup().get();
        waitUntil("her fees", () -> again.findViewById(R.id.rl_main).getVisibility() == View.VISIBLE);
        assertEquals("Due amount : ₹ 500", text(again, R.id.tv_due_amount));
    }
}
