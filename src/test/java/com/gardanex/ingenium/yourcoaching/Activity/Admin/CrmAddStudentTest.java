package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityWelcomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityFeePlan;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityCreatePassword;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber2;
import com.gardanex.ingenium.yourcoaching.View.ActivityVerifyOtp;
import com.xw.repo.BubbleSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An admin picks an enquiry of the CRM and adds the person as a student of a batch; they can log in. */
public class CrmAddStudentTest extends BackendTest {

    @Before
    public void logInAsTheAdminWithAnEnquiry() {
        logIn(1.0, "4.0").putString("isAdmin", "true").commit();
        enquiry("Arjun", "Mehta", "9100000001");
        enquiry("Neha", "Gupta", "9000000003"); // the number of a student the institute has
    }

    private void enquiry(String first, String last, String contact) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("client_id", 1.0);
        row.put("crm_status", "inquiry");
        row.put("first_name", first);
        row.put("last_name", last);
        row.put("contact", contact);
        row.put("country_code", "91");
        row.put("profile_image", "");
        row.put("question_array", new ArrayList<>());
        row.put("signup_time", 1_700_000_100.0);
        backend.store.insert("crm_users", "crm_user_id", row);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Home -> the admin's "CRM enquiries" card -> that enquiry picked (long press) and checked out to the class screen. */
    private ActivitySelectClassAndSubject pickEnquiry(String name) {
        ActivityIntroduction home = tapHomeCard("crm_enquiries", 4.0);
        ActivityCRMDetails crm = next(home, ActivityCRMDetails.class);

        RecyclerView enquiries = crm.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_attendance_batch);
        waitUntil("the enquiries", () -> enquiries.getAdapter() != null && enquiries.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            if (text(row(enquiries, i), R.id.tv_name).equals(name)) row(enquiries, i).findViewById(R.id.object_layout).performLongClick();
        }
        assertEquals(View.VISIBLE, crm.findViewById(R.id.ll_selection_toolbar).getVisibility());
        crm.findViewById(R.id.iv_selection_checkout).performClick();
        AddUsersTest.confirm();
        return afterCall(crm, ActivitySelectClassAndSubject.class);
    }

    /** Class 10, Mathematics, no fee plan, the batch: as the admin goes through the screens. */
    private ActivitySelectUserBatch intoBatch(ActivitySelectClassAndSubject classes, String batchName) {
        GridView subjects = classes.findViewById(R.id.grid_view_subjects);
        waitUntil("the subjects of class 10", () -> {
            ((BubbleSeekBar) classes.findViewById(R.id.class_seek_bar)).setProgress(10);
            return subjects.getAdapter() != null && subjects.getAdapter().getCount() == 2;
        });
        subjects.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        subjects.layout(0, 0, 1080, 1000);
        assertEquals("Mathematics", text(subjects.getChildAt(0), R.id.tv_class_name));
        subjects.performItemClick(subjects.getChildAt(0), 0, 0);
        classes.findViewById(R.id.button_ok).performClick();
        ActivityFeePlan feePlan = next(classes, ActivityFeePlan.class);
        feePlan.findViewById(R.id.tv_skip).performClick();
        ActivitySelectUserBatch select = AddUsersTest.chooseBatch(feePlan, batchName);
        AddUsersTest.confirm();
        return select;
    }

    private Map<String, Object> user(String contact) {
        return backend.store.first("users", u -> contact.equals(u.get("contact")));
    }

    @Test
    public void adminAddsAnEnquiryAsAStudentOfABatchWhoThenLogsIn() {
        ActivitySelectUserBatch select = intoBatch(pickEnquiry("Arjun Mehta"), "Class 10 Morning");
        waitUntil("the student added", () -> user("9100000001") != null && select.isFinishing());
        Map<String, Object> arjun = user("9100000001");
        assertEquals("Arjun", arjun.get("first_name"));
        assertEquals("Mehta", arjun.get("last_name"));
        assertTrue(((List<?>) arjun.get("role_array")).contains(1.0));
        assertTrue(backend.store.table("batch_users").stream().anyMatch(m -> m.get("batch_id").equals(1.0) && m.get("client_user_id").equals(arjun.get("client_user_id"))));
        // the enquiry has left the CRM, whose screen comes back without it
        assertNull(backend.store.first("crm_users", r -> "9100000001".equals(r.get("contact"))));
        assertEquals("Created", ShadowToast.getTextOfLatestToast());
        ActivityCRMDetails again = next(select, ActivityCRMDetails.class);
        RecyclerView enquiries = again.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_attendance_batch);
        waitUntil("the enquiries left", () -> enquiries.getAdapter() != null && enquiries.getAdapter().getItemCount() == 1);

        // Arjun logs in by his number: the OTP, then a password of his own
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the admin's screens are left behind
        }
        ActivityWelcomePage welcome = Robolectric.buildActivity(ActivityWelcomePage.class).setup().get();
        welcome.findViewById(R.id.button_sign_in).performClick();
        ActivityLoginByNumber2 login = next(welcome, ActivityLoginByNumber2.class);
        ((EditText) login.findViewById(R.id.intl_phone_edit__phone)).setText("9100000001");
        login.findViewById(R.id.ivNext).performClick();
        ActivityVerifyOtp otp = afterCall(login, ActivityVerifyOtp.class);
        ((EditText) otp.findViewById(R.id.et_otp)).setText(backend.store.otps.get("9100000001"));
        otp.findViewById(R.id.tv_verify).performClick();
        afterCall(otp, ActivityCreatePassword.class);
    }

    @Test
    public void anEnquiryWhoseNumberIsAlreadyAUserIsNotAdded() {
        int users = backend.store.table("users").size();
        ActivitySelectUserBatch select = intoBatch(pickEnquiry("Neha Gupta"), "Class 10 Morning");
        waitUntil("the refusal", () -> "failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(users, backend.store.table("users").size());
        assertTrue(backend.store.first("crm_users", r -> "9000000003".equals(r.get("contact"))) != null);
        assertTrue(!select.isFinishing());
    }
}
