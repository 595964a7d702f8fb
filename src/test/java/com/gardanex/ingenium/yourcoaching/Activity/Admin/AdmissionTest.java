package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An admin filters and searches users and batches in Admission and sees the matching ones. */
public class AdmissionTest extends BackendTest {

    @Before
    public void logInAsTheAdmin() {
        Context app = RuntimeEnvironment.getApplication();
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("token", "token-1");
        session.put("client_user_id", 1.0);
        backend.store.table("sessions").add(session);
        SharedPreferences.Editor editor = app.getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit();
        editor.putString("root_url", backend.rootUrl());
        editor.putString("activity_map", new Gson().toJson(backend.store.texts.get("1.0")));
        editor.putString("LoggedIn", "true");
        editor.putString("client_user_id", "1.0");
        editor.putString("client_client_id", "1.0");
        editor.putString("role_role_id", "4.0");
        editor.putString("token", "token-1");
        editor.putString("isAdmin", "true");
        editor.commit();
    }

    private static List<String> shown(RecyclerView rv, String key) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            ((RecyclerView.Adapter) adapter).bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(key.equals("user") ? R.id.tv_name : R.id.tv_batch_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void adminFiltersAndSearchesUsersAndBatches() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAdmission.class);
        intent.putExtra("client_feature_name", "Admission");
        ActivityAdmission admission = Robolectric.buildActivity(ActivityAdmission.class, intent).setup().get();
        RecyclerView rv = admission.findViewById(R.id.rv_student);
        waitUntil("all users", () -> rv.getAdapter().getItemCount() == 7);

        // filter by role: Student
        LinearLayout types = admission.findViewById(R.id.ll_types);
        waitUntil("role filters", () -> types.getChildCount() == 4);
        types.getChildAt(0).findViewById(R.id.tv_class_name).performClick();
        waitUntil("students only", () -> rv.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Sita Kumar", "Pooja Shah", "Ravi Iyer"), shown(rv, "user"));

        // search among students
        admission.findViewById(R.id.iv_search).performClick();
        ((EditText) admission.findViewById(R.id.et_search)).setText("ravi");
        waitUntil("search result", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Ravi Iyer"), shown(rv, "user"));
        ((EditText) admission.findViewById(R.id.et_search)).setText("");
        waitUntil("students again", () -> rv.getAdapter().getItemCount() == 3);

        // batches, searched by name
        admission.findViewById(R.id.tv_batches).performClick();
        waitUntil("all batches", () -> rv.getAdapter().getItemCount() == 2);
        ((EditText) admission.findViewById(R.id.et_search)).setText("evening");
        waitUntil("matching batch", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Class 12 Evening"), shown(rv, "batch"));
    }
    /** The users' class filter narrows the users and their batch filter; the batches' Status row lists a batch made inactive in its details as Pending. */
    @Test
    public void theClassAndStatusFiltersNarrowUsersAndBatches() {
        ActivityAdmission admission = next(tapHomeCard("admission", 4.0), ActivityAdmission.class);
        RecyclerView rv = admission.findViewById(R.id.rv_student);
        waitUntil("all users", () -> rv.getAdapter().getItemCount() == 7);
        LinearLayout classes = admission.findViewById(R.id.ll_class), batches = admission.findViewById(R.id.ll_batch);
        waitUntil("the class filters", () -> classes.getChildCount() == 2);
        tapFilter(classes, "Class 12");
        waitUntil("the users of Class 12", () -> shown(rv, "user").equals(List.of("Tarun Mehta", "Ravi Iyer")));
        assertEquals(1, batches.getChildCount());
        assertEquals("Class 12 Evening", ((TextView) batches.getChildAt(0).findViewById(R.id.tv_class_name)).getText().toString());

        admission.findViewById(R.id.tv_batches).performClick();
        waitUntil("all batches", () -> shown(rv, "batch").equals(List.of("Class 10 Morning", "Class 12 Evening")));
        boundRow(rv, 0).itemView.findViewById(R.id.object_layout).performClick();
        ActivityBatchInformation info = next(admission, ActivityBatchInformation.class);
        View details = BatchTest.tab(info, "Details");
        TextView change = details.findViewById(R.id.tv_change_status);
        waitUntil("the batch's status", () -> change.getText().toString().equals("Make inactive?"));
        change.performClick();
        AddUsersTest.confirm();
        waitUntil("the batch made inactive", () -> ((TextView) details.findViewById(R.id.tv_batch_status)).getText().toString().equals("inactive"));

        LinearLayout status = admission.findViewById(R.id.ll_batch_class);
        assertEquals("Status", ((TextView) admission.findViewById(R.id.tv_class_2)).getText().toString());
        tapFilter(status, "Pending");
        waitUntil("the inactive batch", () -> shown(rv, "batch").equals(List.of("Class 10 Morning (inactive)")));
        status.getChildAt(1).performClick();
        waitUntil("all batches again", () -> shown(rv, "batch").equals(List.of("Class 10 Morning (inactive)", "Class 12 Evening")));
        tapFilter(status, "Active");
        waitUntil("the active batches", () -> shown(rv, "batch").equals(List.of("Class 12 Evening")));
    }
}
