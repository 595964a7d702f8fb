package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityWelcomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityFeePlan;
import com.gardanex.ingenium.yourcoaching.View.ActivityCreatePassword;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber2;
import com.gardanex.ingenium.yourcoaching.View.ActivityVerifyOtp;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An admin adds students to a batch (Add user, their details, fee plan skipped, the batch) as Admission starts it;
 * they can log in; the admin edits one's profile and moves the other to another batch.
 */
public class AddUsersTest extends BackendTest {

    @Before
    public void logInAsTheAdmin() {
        logIn(1.0, "4.0")
                .putString("isAdmin", "true")
                .commit();
    }


    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void fillRow(View row, String name, String contact, String parent, String parentContact) {
        ((EditText) row.findViewById(R.id.et_first_name)).setText(name);
        ((EditText) row.findViewById(R.id.et_contact_number).findViewById(R.id.intl_phone_edit__phone)).setText(contact);
        ((EditText) row.findViewById(R.id.et_parent_first_name)).setText(parent);
        ((EditText) row.findViewById(R.id.et_parent_contact_number).findViewById(R.id.intl_phone_edit__phone)).setText(parentContact);
    }

    /** From Admission's "add user": students with these details (name, number, parent, parent's number), into the batch. */
    ActivitySelectUserBatch addStudents(String batchName, String[]... students) {
        Intent card = new Intent(RuntimeEnvironment.getApplication(), ActivityAdmission.class);
        card.putExtra("client_feature_name", "Admission");
        ActivityAdmission admission = Robolectric.buildActivity(ActivityAdmission.class, card).setup().get();
        admission.fabAddUser.performClick();
        ActivityAddUser addUser = next(admission, ActivityAddUser.class);
        addUser.findViewById(R.id.tv_admission_student).performClick();
        ActivityAddDetails details = next(addUser, ActivityAddDetails.class);
        for (String[] s : students) {
            details.findViewById(R.id.cv_add_user).performClick();
            fillRow(details.arrayListAddDetails.get(details.arrayListAddDetails.size() - 1), s[0], s[1], s[2], s[3]);
        }
        details.findViewById(R.id.button_ok).performClick();
        ActivityFeePlan feePlan = next(details, ActivityFeePlan.class);
        feePlan.findViewById(R.id.tv_skip).performClick();
        ActivitySelectUserBatch select = chooseBatch(feePlan, batchName);
        confirm();
        return select;
    }

    /** The batch list (ActivitySelectUserBatch) that the screen opened: the named one of the two batches chosen, then OK. */
    static ActivitySelectUserBatch chooseBatch(Activity from, String batchName) {
        ActivitySelectUserBatch select = next(from, ActivitySelectUserBatch.class);
        LinearLayout batches = select.findViewById(R.id.ll_unselected_batch);
        waitUntil("the batches", () -> batches.getChildCount() == 2);
        for (int i = 0; i < batches.getChildCount(); i++) {
            View b = batches.getChildAt(i);
            if (((TextView) b.findViewById(R.id.tv_batch_name)).getText().toString().equals(batchName)) {
                b.performClick();
                break;
            }
        }
        assertEquals(1, ((LinearLayout) select.findViewById(R.id.ll_selected_batch)).getChildCount());
        select.findViewById(R.id.button_ok).performClick();
        return select;
    }

    Map<String, Object> user(String contact) {
        return backend.store.first("users", u -> contact.equals(u.get("contact")));
    }

    List<String> batchesOf(Map<String, Object> user) {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> m : backend.store.table("batch_users")) {
            if (m.get("client_user_id").equals(user.get("client_user_id"))) {
                Map<String, Object> b = backend.store.first("batches", r -> r.get("batch_id").equals(m.get("batch_id")));
                names.add((String) b.get("batch_name"));
            }
        }
        return names;
    }

    @Test
    public void adminAddsTwoStudentsToABatch() {
        ActivitySelectUserBatch select = addStudents("Class 10 Morning",
                new String[]{"Anil Verma", "9111111111", "Sunil Verma", "9111111112"},
                new String[]{"Meena Das", "9222222221", "Ramesh Das", "9222222222"});
        waitUntil("the students added", () -> user("9111111111") != null && user("9222222221") != null);
        waitUntil("back to Admission", select::isFinishing);
        assertEquals("Created", ShadowToast.getTextOfLatestToast());
        assertEquals("Anil", user("9111111111").get("first_name"));
        assertEquals("Verma", user("9111111111").get("last_name"));
        assertEquals("9111111112", user("9111111111").get("parent_contact"));
        assertEquals(List.of("Class 10 Morning"), batchesOf(user("9111111111")));
        assertEquals(List.of("Class 10 Morning"), batchesOf(user("9222222221")));
        assertEquals("pending", user("9222222221").get("status"));

        // the admin opens Anil's profile from Admission and edits it
        ActivityUserProfile anil = openProfile("Anil");
        View anilDetails = tab(anil, "Details");
        waitUntil("Anil's details", () -> anilDetails.findViewById(R.id.iv_edit_user).isShown());
        anilDetails.findViewById(R.id.iv_edit_user).performClick();
        ActivityEditUserProfile edit = next(anil, ActivityEditUserProfile.class);
        EditText contact = edit.findViewById(R.id.et_contact_number).findViewById(R.id.intl_phone_edit__phone);
        contact.setText("9222222221"); // Meena's number: refused, and the form stays to be corrected
        edit.findViewById(R.id.button_update_profile).performClick();
        waitUntil("the refusal", () -> "Update failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(user("9111111111"));
        contact.setText("9111111111");
        ((EditText) edit.findViewById(R.id.et_first_name)).setText("Anilkumar");
        edit.findViewById(R.id.button_update_profile).performClick();
        waitUntil("the profile saved", () -> "Anilkumar".equals(user("9111111111").get("first_name")));

        // and moves Meena to the other batch
        ActivityUserProfile meena = openProfile("Meena");
        View meenaBatches = tab(meena, "Batches");
        LinearLayout selected = meenaBatches.findViewById(R.id.ll_selected_batches);
        LinearLayout unselected = meenaBatches.findViewById(R.id.ll_unselected_batches);
        waitUntil("Meena's batches", () -> selected.getChildCount() == 1 && unselected.getChildCount() == 1);
        meenaBatches.findViewById(R.id.button_change_batch).performClick();
        View evening = unselected.getChildAt(0);
        assertEquals("Class 12 Evening", ((TextView) evening.findViewById(R.id.tv_batch_name)).getText().toString());
        selected.getChildAt(0).performClick();
        evening.performClick();
        meenaBatches.findViewById(R.id.tv_done_batches).performClick();
        confirm();
        waitUntil("Meena moved", () -> batchesOf(user("9222222221")).equals(List.of("Class 12 Evening")));
        assertEquals(List.of("Class 10 Morning"), batchesOf(user("9111111111")));

        // a new student logs in by their number: the OTP, then a password of their own
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens the admin's steps started are left behind
        }
        ActivityWelcomePage welcome = Robolectric.buildActivity(ActivityWelcomePage.class).setup().get();
        welcome.findViewById(R.id.button_sign_in).performClick();
        ActivityLoginByNumber2 login = next(welcome, ActivityLoginByNumber2.class);
        ((EditText) login.findViewById(R.id.intl_phone_edit__phone)).setText("9222222221");
        login.findViewById(R.id.ivNext).performClick();
        waitUntil("the OTP screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityVerifyOtp otp = next(login, ActivityVerifyOtp.class);
        ((EditText) otp.findViewById(R.id.et_otp)).setText(backend.store.otps.get("9222222221"));
        otp.findViewById(R.id.tv_verify).performClick();
        waitUntil("the password screen", () -> shadowOf(otp).peekNextStartedActivity() != null);
        next(otp, ActivityCreatePassword.class);
    }

    private ActivityUserProfile openProfile(String name) {
        Intent card = new Intent(RuntimeEnvironment.getApplication(), ActivityAdmission.class);
        card.putExtra("client_feature_name", "Admission");
        ActivityAdmission admission = Robolectric.buildActivity(ActivityAdmission.class, card).setup().get();
        RecyclerView rv = admission.findViewById(R.id.rv_student);
        waitUntil("the users", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        admission.findViewById(R.id.iv_search).performClick();
        ((EditText) admission.findViewById(R.id.et_search)).setText(name);
        waitUntil("the user found", () -> rv.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(0));
        ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.object_layout).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityUserProfile.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityUserProfile.class, intent).setup().get();
    }

    private static View tab(androidx.fragment.app.FragmentActivity screen, String name) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && name.equals(f.getArguments().getString("name"))) return f.getView();
        }
        throw new AssertionError("no tab " + name);
    }

    @Test
    public void aNumberAlreadyRegisteredIsRefused() {
        int before = backend.store.table("users").size();
        ActivitySelectUserBatch select = addStudents("Class 10 Morning",
                new String[]{"Anil Verma", "9111111111", "Sunil Verma", "9111111112"},
                new String[]{"Sita Again", "9000000003", "Parent", "9111111113"});
        waitUntil("the backend's answer", () -> "failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, backend.store.table("users").size());
        assertNull(user("9111111111"));
        assertEquals(false, select.isFinishing());
    }
}
