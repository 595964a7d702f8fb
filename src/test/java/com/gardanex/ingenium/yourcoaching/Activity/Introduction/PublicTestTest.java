package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityShowHomework;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityHomeWorkAttempt;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/** Public tests: a guest takes an institute's public test from its ad page, through the OTP sent to the number. */
public class PublicTestTest extends BackendTest {

    /** A test of Mathematics questions 1 (key A), 2 (key B), 4 (key B), +4 / -1 each, made public by the institute. */
    private double publicTest() {
        Map<String, Object> test = new LinkedHashMap<>();
        test.put("test_name", "Scholarship Test");
        test.put("teacher_id", 2.0);
        test.put("client_id", 1.0);
        test.put("is_draft", "0");
        test.put("language_type", "english");
        double testId = (Double) backend.store.insert("tests", "test_id", test).get("test_id");
        for (double q : new double[]{1, 2, 4}) {
            Map<String, Object> tq = new LinkedHashMap<>();
            tq.put("test_id", testId);
            tq.put("question_id", q);
            tq.put("question_positive_marks", 4.0);
            tq.put("question_negative_marks", 1.0);
            tq.put("question_unanswered_marks", 0.0);
            backend.store.insert("test_questions", "test_has_question_id", tq);
        }
        Map<String, Object> open = new LinkedHashMap<>();
        open.put("client_id", 1.0);
        open.put("test_id", testId);
        open.put("test_name", "Scholarship Test");
        open.put("is_paid", "false");
        open.put("amount", "");
        open.put("test_type", "homework");
        open.put("language_type", "english");
        backend.store.insert("public_tests", "public_test_id", open);
        return testId;
    }

    /** A guest's home (Skip on the welcome page), its ad card, then the public test's row on the ad page. */
    private ActivityClientAd tapThePublicTest() {
        ActivityClientAd ad = afterCall(tapGuestCard(backend, "client_ad"), ActivityClientAd.class);
        RecyclerView tests = ad.findViewById(R.id.rv_public_assignments);
        waitUntil("the public tests", () -> tests.getAdapter() != null && tests.getAdapter().getItemCount() == 1);
        ad.findViewById(R.id.cv_public_assignments).performClick();
        layOut(ad.getWindow().getDecorView(), 4000);
        View row = tests.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Scholarship Test", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Number of questions: 3", ((TextView) row.findViewById(R.id.tv_total_questions)).getText().toString());
        row.findViewById(R.id.rl_feature).performClick();
        return ad;
    }

    /** The number typed in the dialog that asks for it, then Send OTP. */
    private static void giveNumber(String number) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et)).setText(number);
        dialog.findViewById(R.id.tv_assign).performClick();
    }

    private static void layOut(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 480, v.getMeasuredHeight());
    }

    /** Picks the option (or none) of the question on show and taps Save & Next. */
    private static void answer(ActivityHomeWorkAttempt attempt, int position, String option) {
        RecyclerView rv = attempt.findViewById(R.id.rvQuestion);
        waitUntil("question " + (position + 1), () -> {
            layOut(attempt.getWindow().getDecorView(), 1600);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        View card = rv.findViewHolderForAdapterPosition(position).itemView;
        if (option != null) card.findViewById(option.equals("A") ? R.id.llOptionA : R.id.llOptionB).performClick();
        card.findViewById(R.id.btnSaveNext).performClick();
    }

    @Test
    public void aGuestTakesAPublicTestAfterTheOtpAndSeesTheBackendsScore() {
        double testId = publicTest();
        ActivityClientAd ad = tapThePublicTest();
        giveNumber("9123456789");

        ActivityOTPVerification otp = afterCall(ad, ActivityOTPVerification.class);
        assertEquals("+91-9123456789", ((TextView) otp.findViewById(R.id.tv_contact_number)).getText().toString());
        ((EditText) otp.findViewById(R.id.txt_pin_entry)).setText(backend.store.otps.get("9123456789"));
        otp.findViewById(R.id.button_verify_otp).performClick();

        ActivityHomeWorkAttempt attempt = afterCall(otp, ActivityHomeWorkAttempt.class);
        Map<String, Object> guest = backend.store.first("users", u -> "9123456789".equals(u.get("contact")));
        assertEquals("9123456789", otp.getSharedPreferences("Mydata", 0).getString("public_assignment_contact", ""));
        waitUntil("the questions", () -> attempt.findViewById(R.id.rl_screen).getVisibility() == View.VISIBLE);
        answer(attempt, 0, "A");   // right: +4
        answer(attempt, 1, "A");   // wrong: -1
        answer(attempt, 2, null);  // skipped
        attempt.findViewById(R.id.btnFinish).performClick();
        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(summary.isShowing());
        summary.findViewById(R.id.btnSubmit).performClick();

        ActivityShowHomework result = afterCall(attempt, ActivityShowHomework.class);
        Map<String, Object> row = backend.store.first("student_tests", r -> r.get("test_id").equals(testId));
        assertEquals("submitted", row.get("status"));
        assertEquals(guest.get("client_user_id"), row.get("client_user_id"));
        waitUntil("the analysis", () -> result.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE);
        assertEquals("3.0/12.0", ((TextView) result.findViewById(R.id.tv_marks_scored_by_total)).getText().toString());
        assertEquals("2.0", ((TextView) result.findViewById(R.id.tv_attempted_questions)).getText().toString());
    }

    @Test
    public void aNumberOfTheInstituteIsRefusedAndAWrongOtpOpensNoTest() {
        publicTest();
        ActivityClientAd ad = tapThePublicTest();
        giveNumber("9000000003"); // Sita, a student of the institute
        waitUntil("the refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("This number has already a user in this institute.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(shadowOf(ad).peekNextStartedActivity() == null);
        assertTrue(backend.store.otps.get("9000000003") == null);

        ShadowDialog.getLatestDialog().dismiss();
        RecyclerView tests = ad.findViewById(R.id.rv_public_assignments);
        tests.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_feature).performClick();
        giveNumber("9123456789");
        ActivityOTPVerification otp = afterCall(ad, ActivityOTPVerification.class);
        String sent = backend.store.otps.get("9123456789");
        ((EditText) otp.findViewById(R.id.txt_pin_entry)).setText(sent.equals("1111") ? "2222" : "1111");
        otp.findViewById(R.id.button_verify_otp).performClick();
        waitUntil("the error", () -> otp.findViewById(R.id.tv_otp_error).getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(otp).peekNextStartedActivity() == null);
    }
}
