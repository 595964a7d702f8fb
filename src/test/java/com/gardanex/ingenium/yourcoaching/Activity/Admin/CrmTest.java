package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The admin's CRM shows the guests' enquiries and admission forms, searches them and shows their answers. */
public class CrmTest extends BackendTest {

    @Before
    public void logInAsTheAdminWithGuestsInTheCrm() {
        Context app = RuntimeEnvironment.getApplication();
        logIn(1.0, "4.0")
                .putString("isAdmin", "true")
                .commit();
        // what the guests' enquiry and admission forms leave in the CRM (EnquiryEndpoints' rows)
        guest("inquiry", "Arjun", "Mehta", "9100000001", 1_700_000_100.0, List.of());
        guest("inquiry", "Neha", "Gupta", "9100000002", 1_700_000_200.0, List.of());
        guest("admission", "Kiran", "Rao", "9100000003", 1_700_000_300.0,
                List.of(answer(11.0, "School Name", "Sunrise Public School"), answer(14.0, "Class", "Class 12")));
    }

    private void guest(String status, String first, String last, String contact, double time, List<Map<String, Object>> answers) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("client_id", 1.0);
        row.put("crm_status", status);
        row.put("first_name", first);
        row.put("last_name", last);
        row.put("contact", contact);
        row.put("country_code", "91");
        row.put("profile_image", "");
        row.put("question_array", new ArrayList<>(answers));
        row.put("signup_time", time);
        if (status.equals("admission")) row.put("admission_time", time);
        backend.store.insert("crm_users", "crm_user_id", row);
    }

    private static Map<String, Object> answer(double id, String question, String response) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("crm_question_id", id);
        a.put("question", question);
        a.put("response", response);
        return a;
    }

    private ActivityController<ActivityCRMAdmissionAndInquiry> startCrm() {
        // as the home screen's "crm" card starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCRMAdmissionAndInquiry.class);
        return Robolectric.buildActivity(ActivityCRMAdmissionAndInquiry.class, intent).setup();
    }

    private ActivityCRMAdmissionAndInquiry openCrm() {
        return startCrm().get();
    }

    private static View tab(ActivityCRMAdmissionAndInquiry crm, String name) {
        for (Fragment f : crm.getSupportFragmentManager().getFragments()) {
            if (name.equals(f.getArguments().getString("name"))) return f.getView();
        }
        throw new AssertionError("no tab " + name);
    }

    private static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i));
            ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static void search(ActivityCRMAdmissionAndInquiry crm, String text) {
        crm.findViewById(R.id.ivSearch).performClick();
        ((EditText) crm.findViewById(R.id.etSearch)).setText(text);
    }

    @Test
    public void adminSeesSearchesAndOpensTheGuestsOfTheCrm() {
        ActivityCRMAdmissionAndInquiry crm = openCrm();
        RecyclerView inquiries = tab(crm, "inquiries").findViewById(R.id.rc_tests);
        RecyclerView admissions = tab(crm, "admission").findViewById(R.id.rc_tests);
        waitUntil("the enquiries", () -> inquiries.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Neha Gupta", "Arjun Mehta"), names(inquiries));
        waitUntil("the admissions", () -> admissions.getAdapter().getItemCount() == 1);

        search(crm, "arjun");
        waitUntil("the matching enquiry", () -> names(inquiries).equals(List.of("Arjun Mehta")));
        crm.findViewById(R.id.ivCloseSearch).performClick();
        waitUntil("all enquiries again", () -> inquiries.getAdapter().getItemCount() == 2);
        waitUntil("all admissions again", () -> admissions.getAdapter().getItemCount() == 1);

        // the admission forms' tab, and one guest's answers
        ((TabLayout) crm.findViewById(R.id.tablayout)).getTabAt(1).select();
        RecyclerView.ViewHolder holder = admissions.getAdapter().createViewHolder(admissions, admissions.getAdapter().getItemViewType(0));
        ((RecyclerView.Adapter) admissions.getAdapter()).bindViewHolder(holder, 0);
        assertEquals("Kiran Rao", ((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("+91-9100000003", ((TextView) holder.itemView.findViewById(R.id.tv_contact)).getText().toString());
        holder.itemView.findViewById(R.id.drop_down).performClick();
        LinearLayout answers = holder.itemView.findViewById(R.id.extended_list);
        assertEquals(View.VISIBLE, answers.getVisibility());
        assertEquals(2, answers.getChildCount());
        assertEquals("School Name", ((TextView) answers.getChildAt(0).findViewById(R.id.question)).getText().toString());
        assertEquals("Sunrise Public School", ((TextView) answers.getChildAt(0).findViewById(R.id.response)).getText().toString());
    }

    @Test
    public void theCrmTurnedSidewaysStillSearches() {
        ActivityController<ActivityCRMAdmissionAndInquiry> screen = startCrm();
        waitUntil("the enquiries", () -> ((RecyclerView) tab(screen.get(), "inquiries").findViewById(R.id.rc_tests)).getAdapter().getItemCount() == 2);

        // the system makes the screen again, and its tabs again with their empty constructor
        screen.recreate();
        ActivityCRMAdmissionAndInquiry crm = screen.get();
        RecyclerView inquiries = tab(crm, "inquiries").findViewById(R.id.rc_tests);
        waitUntil("the enquiries again", () -> inquiries.getAdapter().getItemCount() == 2);
        // the search field, given back its (empty) text, searches too: that answer lands before the user types
        Fragment restored = crm.getSupportFragmentManager().getFragments().stream().filter(f -> "inquiries".equals(f.getArguments().getString("name"))).findFirst().get();
        waitUntil("the restored search answered", () -> searched(restored));
        search(crm, "arjun");
        waitUntil("the matching enquiry", () -> names(inquiries).equals(List.of("Arjun Mehta")));
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyState() {
        ActivityCRMAdmissionAndInquiry crm = openCrm();
        View inquiriesTab = tab(crm, "inquiries");
        RecyclerView inquiries = inquiriesTab.findViewById(R.id.rc_tests);
        waitUntil("the enquiries", () -> inquiries.getAdapter().getItemCount() == 2);

        search(crm, "zzz");
        waitUntil("no match", () -> inquiries.getAdapter().getItemCount() == 0);
        TextView empty = inquiriesTab.findViewById(R.id.tv_no_user);
        waitUntil("the empty state", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, inquiries.getVisibility());
        assertTrue(empty.getText().length() > 0);
    }
}
