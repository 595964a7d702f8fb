package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An admin adds a batch from Admission, sees it, renames it in its details and deletes it. */
public class BatchTest extends BackendTest {

    @Before
    public void logInAsTheAdmin() {
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("token", "token-1");
        session.put("client_user_id", 1.0);
        backend.store.table("sessions").add(session);
        RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit()
                .putString("root_url", backend.rootUrl())
                .putString("activity_map", new Gson().toJson(backend.store.texts.get("1.0")))
                .putString("LoggedIn", "true")
                .putString("client_user_id", "1.0")
                .putString("client_client_id", "1.0")
                .putString("role_role_id", "4.0")
                .putString("token", "token-1")
                .putString("isAdmin", "true")
                .commit();
    }

    private static ActivityAdmission openAdmissionBatches(Intent intent) {
        ActivityAdmission admission = Robolectric.buildActivity(ActivityAdmission.class, intent).setup().get();
        // the users the screen opens with come first (both lists fill the same rows), then the batches tab
        RecyclerView rows = admission.findViewById(R.id.rv_student);
        waitUntil("the users", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        admission.findViewById(R.id.tv_batches).performClick();
        return admission;
    }

    private static Intent homeCard() {
        // as the home screen's "admission" card starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAdmission.class);
        intent.putExtra("client_feature_name", "Admission");
        return intent;
    }

    private static List<String> batchNames(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((TextView) boundRow(rv, i).itemView.findViewById(R.id.tv_batch_name)).getText().toString());
        }
        return names;
    }

    private List<String> storedBatchNames() {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> b : backend.store.table("batches")) names.add((String) b.get("batch_name"));
        return names;
    }

    private ActivityAddBatch openAddBatch(ActivityAdmission admission) {
        admission.fabAddBatch.performClick();
        Intent intent = shadowOf(admission).getNextStartedActivity();
        assertEquals(ActivityAddBatch.class.getName(), intent.getComponent().getClassName());
        ActivityAddBatch add = Robolectric.buildActivity(ActivityAddBatch.class, intent).setup().get();
        TextView session = add.findViewById(R.id.tv_session_date);
        waitUntil("the form (after the server's time)", () -> session.getText().length() > 0);
        return add;
    }

    @Test
    public void adminAddsRenamesAndDeletesABatch() {
        ActivityAdmission admission = openAdmissionBatches(homeCard());
        RecyclerView rv = admission.findViewById(R.id.rv_student);
        waitUntil("the batches", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);

        // add a batch: name, a session of one year, confirm
        ActivityAddBatch add = openAddBatch(admission);
        ((EditText) add.findViewById(R.id.et_batch_name)).setText("Class 11 Weekend");
        ((EditText) add.findViewById(R.id.et_description)).setText("Saturdays and Sundays");
        add.findViewById(R.id.ll_session).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_session_one_year).performClick();
        add.findViewById(R.id.button_next).performClick();
        AddUsersTest.confirm();
        waitUntil("the batch created", () -> storedBatchNames().contains("Class 11 Weekend"));
        waitUntil("the way back", () -> shadowOf(add).peekNextStartedActivity() != null);
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals(ActivityAdmission.class.getName(), back.getComponent().getClassName());

        // it is in Admission's batches
        ActivityAdmission again = openAdmissionBatches(back);
        RecyclerView rv2 = again.findViewById(R.id.rv_student);
        waitUntil("three batches", () -> rv2.getAdapter() != null && rv2.getAdapter().getItemCount() == 3);
        int at = batchNames(rv2).indexOf("Class 11 Weekend");
        assertTrue(at >= 0);

        // its details
        boundRow(rv2, at).itemView.findViewById(R.id.object_layout).performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityBatchInformation.class.getName(), details.getComponent().getClassName());
        ActivityBatchInformation info = Robolectric.buildActivity(ActivityBatchInformation.class, details).setup().get();
        View detailsTab = tab(info, "Details");
        TextView name = detailsTab.findViewById(R.id.tv_batch_name);
        waitUntil("the batch's details", () -> name.getText().toString().equals("Class 11 Weekend"));

        // rename it
        detailsTab.findViewById(R.id.iv_edit_batch).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et)).setText("Class 11 Sunday");
        rename.findViewById(R.id.tv_assign).performClick();
        waitUntil("the new name", () -> storedBatchNames().contains("Class 11 Sunday"));
        assertFalse(storedBatchNames().contains("Class 11 Weekend"));
        waitUntil("the new name shown", () -> name.getText().toString().equals("Class 11 Sunday"));

        // delete it
        detailsTab.findViewById(R.id.ll_delete_batch).performClick();
        AddUsersTest.confirm();
        waitUntil("the batch deleted", () -> storedBatchNames().size() == 2);
        assertFalse(storedBatchNames().contains("Class 11 Sunday"));
        waitUntil("the details closed", info::isFinishing);
    }

    @Test
    public void anEmptyBatchNameIsRefused() {
        ActivityAdmission admission = openAdmissionBatches(homeCard());
        ActivityAddBatch add = openAddBatch(admission);
        add.findViewById(R.id.ll_session).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_session_one_year).performClick();
        add.findViewById(R.id.button_next).performClick();

        assertEquals(View.VISIBLE, add.findViewById(R.id.tv_error_batch_name).getVisibility());
        assertNull("no confirmation is asked", ShadowDialog.getLatestDialog());
        assertEquals(2, storedBatchNames().size());
    }

    @Test
    public void aBatchNameTheInstituteHasIsNotCreated() {
        ActivityAdmission admission = openAdmissionBatches(homeCard());
        ActivityAddBatch add = openAddBatch(admission);
        ((EditText) add.findViewById(R.id.et_batch_name)).setText("Class 10 Morning");
        add.findViewById(R.id.ll_session).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_session_one_year).performClick();
        add.findViewById(R.id.button_next).performClick();
        AddUsersTest.confirm();

        // the backend refuses it: the screen says so and stays
        waitUntil("the refusal", () -> "Class 10 Morning could not be created".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertNull(shadowOf(add).peekNextStartedActivity());
        assertEquals(2, storedBatchNames().size());
    }

    static View tab(ActivityBatchInformation info, String name) {
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && name.equals(f.getArguments().getString("name"))) return f.getView();
        }
        throw new AssertionError("no tab " + name);
    }
}
