package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.Store;

/**
 * A teacher opens offline tests from the home card, adds a test on paper for a batch with subject-wise
 * maximum marks, enters each student's marks and sends the results to the parents; the list filters by class;
 * what the screens and the backend refuse.
 */
public class OfflineTestTest extends BackendTest {

    private Context app;

    @Before
    public void logInAsTheTeacher() {
        app = RuntimeEnvironment.getApplication();
        // the session as ActivityCreatePassword stores it, on a session the backend opened
        logIn(2.0, "3.0")
                .putString("first_name", "Tarun")
                .putString("last_name", "Mehta")
                .putString("isAdmin", "false")
                .putString("production_or_development", "Production")
                .commit();
    }


    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The row of the list whose tv_name reads the name. */
    private static View rowNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text(row, R.id.tv_name).equals(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }

    /** The text view among the children of a filter or choice bar that reads the text. */
    private static TextView option(ViewGroup bar, int id, String label) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView tv = bar.getChildAt(i).findViewById(id);
            if (tv != null && tv.getText().toString().equals(label)) return tv;
        }
        throw new AssertionError("no option " + label);
    }

    /** Home (as ActivityHello opens it) -> the offline tests card -> the list of offline tests. */
    private ActivityOfflineAssignment openFromHome() {
        ActivityIntroduction home = tapHomeCard("offline_assignments", 3.0);
        ActivityOfflineAssignment list = next(home, ActivityOfflineAssignment.class);
        TextView none = list.findViewById(R.id.tv_no_user);
        RecyclerView rv = list.findViewById(R.id.rv_student);
        waitUntil("the tests", () -> none.getVisibility() == View.VISIBLE || rv.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The "+" of the list opens the form to add an offline test. */
    private ActivityAddOfflineAssignment openForm(ActivityOfflineAssignment list) {
        tapAdd(list);
        return next(list, ActivityAddOfflineAssignment.class);
    }

    private static void tapAdd(ActivityOfflineAssignment list) {
        com.github.clans.fab.FloatingActionMenu menu = list.findViewById(R.id.menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof com.github.clans.fab.FloatingActionButton) menu.getChildAt(i).performClick();
        }
    }

    /** Fills name, date (via the date picker) and batch of the form. */
    private void fillTest(ActivityAddOfflineAssignment form, String name, String batch) {
        ((EditText) form.findViewById(R.id.et_assignment_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_description)).setText("Written test in class");
        form.findViewById(R.id.tv_assignment_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2025, 2, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.tv_select_batches).performClick();
        LinearLayout batches = form.findViewById(R.id.ll_unselected_batches);
        waitUntil("the batches", () -> batches.getChildCount() > 0);
        ((View) option(batches, R.id.tv_batch_name, batch).getParent()).performClick();
        form.findViewById(R.id.tv_done_batches).performClick();
        assertEquals(batch, text(form.findViewById(R.id.sv_send_assignment), R.id.tv_select_batches));
    }

    /** Chooses subject-wise marks and gives each subject its maximum. */
    private void subjectWise(ActivityAddOfflineAssignment form, String... subjectsAndMax) {
        form.findViewById(R.id.tv_subject_wise_marks_yes).performClick();
        LinearLayout subjects = form.findViewById(R.id.ll_subject_list);
        waitUntil("the subjects", () -> subjects.getChildCount() > 0);
        for (int i = 0; i < subjectsAndMax.length; i += 2) option(subjects, R.id.tv_class_name, subjectsAndMax[i]).performClick();
        LinearLayout marks = form.findViewById(R.id.ll_add_subjects);
        assertEquals(subjectsAndMax.length / 2, marks.getChildCount());
        for (int i = 0; i < subjectsAndMax.length; i += 2) {
            ((EditText) marks.getChildAt(i / 2).findViewById(R.id.et_subject_marks)).setText(subjectsAndMax[i + 1]);
        }
    }

    private RecyclerView students(ActivityOfflineAssignmentStudents screen, RecyclerView.Adapter<?> before) {
        RecyclerView rv = screen.findViewById(R.id.rv_student);
        waitUntil("the students", () -> rv.getAdapter() != null && rv.getAdapter() != before && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    /** Types a student's marks, subject by subject, in the marks-entry list. */
    private static void enterMarks(RecyclerView rv, String student, String... marks) {
        LinearLayout subjects = rowNamed(rv, student).findViewById(R.id.ll_subjects);
        for (int i = 0; i < marks.length; i++) ((EditText) subjects.getChildAt(i).findViewById(R.id.et_subject_marks)).setText(marks[i]);
    }

    private Map<String, Object> resultOf(String clientUserId) {
        return backend.store.first("offline_test_status", r -> Store.same(r.get("client_user_id"), clientUserId));
    }

    @Test
    public void teacherAddsATestEntersMarksAndSendsTheReportToParents() {
        ActivityOfflineAssignment list = openFromHome();
        assertEquals("Offline assignments", text(list, R.id.tv_title));
        assertEquals("No offline test available", text(list, R.id.tv_no_user));

        ActivityAddOfflineAssignment form = openForm(list);
        fillTest(form, "Unit Test 1", "Class 10 Morning");
        subjectWise(form, "Mathematics", "50", "Science", "30");
        assertEquals("80", text(form, R.id.tv_total_marks));
        form.findViewById(R.id.button_next).performClick();
        waitUntil("the test to be added", form::isFinishing);

        Map<String, Object> test = backend.store.first("offline_tests", r -> "Unit Test 1".equals(r.get("test_name")));
        assertEquals("14-03-2025", test.get("test_date"));
        assertEquals("80", test.get("total_marks"));
        assertEquals("true", test.get("has_subject"));

        // the new test opens on its students: Sita and Pooja of Class 10 Morning, marks not yet entered
        Intent opened = shadowOf(form).getNextStartedActivity();
        assertEquals(ActivityOfflineAssignmentStudents.class.getName(), opened.getComponent().getClassName());
        ActivityOfflineAssignmentStudents screen = Robolectric.buildActivity(ActivityOfflineAssignmentStudents.class, opened).setup().get();
        assertEquals("Unit Test 1", text(screen, R.id.tv_name));
        assertEquals("80", text(screen, R.id.tv_maximum_marks));
        RecyclerView rv = students(screen, null);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Enter marks", text(rowNamed(rv, "Sita Kumar").findViewById(R.id.ll_subjects), R.id.tv_subject_marks));

        // the pencil opens marks entry; a mark above a subject's maximum is cut to it; the tick saves
        RecyclerView.Adapter<?> shown = rv.getAdapter();
        screen.findViewById(R.id.iv_edit).performClick();
        rv = students(screen, shown);
        enterMarks(rv, "Sita Kumar", "45", "28");
        enterMarks(rv, "Pooja Shah", "70", "25");
        assertEquals("75/80", text(rowNamed(rv, "Pooja Shah"), R.id.tv_total_marks));
        RecyclerView.Adapter<?> editing = rv.getAdapter();
        screen.findViewById(R.id.iv_edit).performClick();
        rv = students(screen, editing);

        assertEquals("73", resultOf("3").get("marks"));
        assertEquals("75", resultOf("5").get("marks"));
        assertEquals("50", ((Map<?, ?>) ((List<?>) resultOf("5").get("subject_marks")).get(0)).get("marks"));
        assertEquals("73/80", text(rowNamed(rv, "Sita Kumar"), R.id.tv_total_marks));

        // "SMS results to parents": select all, send
        shown = rv.getAdapter();
        screen.findViewById(R.id.ll_sms_result_to_parents).performClick();
        rv = students(screen, shown);
        assertEquals(2, rv.getAdapter().getItemCount());
        screen.findViewById(R.id.iv_selection_select_all).performClick();
        assertEquals("2Selected", text(screen, R.id.tv_total_selected_count));
        screen.findViewById(R.id.button_send).performClick();
        waitUntil("the report", () -> "Report sent successfully.".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, Object> sms = backend.store.first("sms", r -> "9000000004".equals(r.get("contact")));
        assertEquals("YourCoaching: Sita Kumar scored 73/80 (Mathematics 45/50, Science 28/30) in Unit Test 1 of 14-03-2025.", sms.get("message"));
        assertEquals("sent", resultOf("3").get("status"));
        // Pooja's record has no parent number: no SMS reaches anyone for her
        assertEquals(1, backend.store.table("sms").size());
    }

    @Test
    public void theListFiltersByClass() throws Exception {
        ApiService api = new RetroClient().getApiService(app);
        assertEquals(1.0, api.addOfflineTest("", "10-03-2025", "Algebra quiz", "20", "[1.0]", "2.0", "[]").execute().body().getSuccess(), 0);
        assertEquals(1.0, api.addOfflineTest("", "11-03-2025", "Optics quiz", "25", "[2.0]", "2.0", "[]").execute().body().getSuccess(), 0);

        ActivityOfflineAssignment list = openFromHome();
        RecyclerView rv = list.findViewById(R.id.rv_student);
        assertEquals(2, rv.getAdapter().getItemCount());
        LinearLayout classes = list.findViewById(R.id.ll_class);
        waitUntil("the class filter", () -> classes.getChildCount() > 0);

        option(classes, R.id.tv_class_name, "Class 12").performClick();
        waitUntil("the tests of Class 12", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Optics quiz", text(row(rv, 0), R.id.tv_name));
        assertEquals("Class 12 Evening", text(row(rv, 0), R.id.tv_sent_to));
        assertEquals("1Results", text(list, R.id.tv_total_number_of_results));
        // the batch filter now offers only Class 12's batches
        LinearLayout batches = list.findViewById(R.id.ll_batch);
        assertEquals(1, batches.getChildCount());
        assertEquals("Class 12 Evening", text(batches.getChildAt(0), R.id.tv_class_name));

        // the cross takes the filter off
        classes.getChildAt(1).performClick();
        waitUntil("all tests", () -> rv.getAdapter().getItemCount() == 2);

        // a test opens on its students
        rowNamed(rv, "Algebra quiz").findViewById(R.id.object_layout).performClick();
        ActivityOfflineAssignmentStudents screen = next(list, ActivityOfflineAssignmentStudents.class);
        RecyclerView students = students(screen, null);
        assertEquals("Enter marks", text(rowNamed(students, "Sita Kumar"), R.id.tv_total_marks));
    }

    @Test
    public void aDateDialogTurnedSidewaysClosesAndTheFieldOpensANewOne() {
        ActivityOfflineAssignment list = openFromHome();
        tapAdd(list);
        org.robolectric.android.controller.ActivityController<ActivityAddOfflineAssignment> form =
                Robolectric.buildActivity(ActivityAddOfflineAssignment.class, shadowOf(list).getNextStartedActivity()).setup();
        form.get().findViewById(R.id.tv_assignment_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the system makes the screen again while the dialog shows
        form.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.get().getSupportFragmentManager().getFragments().isEmpty());
        fillTest(form.get(), "Unit Test 3", "Class 10 Morning");
        assertEquals("14-03-2025", text(form.get(), R.id.tv_assignment_date));
    }

    @Test
    public void missingMarksAreRefused() throws Exception {
        // the form refuses a test without its maximum marks, and a subject left at 0
        ActivityOfflineAssignment list = openFromHome();
        ActivityAddOfflineAssignment form = openForm(list);
        fillTest(form, "Weekly test", "Class 12 Evening");
        form.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_error_total_marks).getVisibility());
        assertEquals("Required", text(form, R.id.tv_error_total_marks));
        subjectWise(form, "Physics", "40", "Chemistry", "0");
        form.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout marks = form.findViewById(R.id.ll_add_subjects);
        assertEquals(View.GONE, marks.getChildAt(0).findViewById(R.id.tv_error_subject_marks).getVisibility());
        assertEquals(View.VISIBLE, marks.getChildAt(1).findViewById(R.id.tv_error_subject_marks).getVisibility());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertTrue(backend.store.table("offline_tests").isEmpty());

        // a student whose marks are not all in can't be picked for the report
        ApiService api = new RetroClient().getApiService(app);
        SignUpAfterOtpResponse added = api.addOfflineTest("", "12-03-2025", "Unit Test 2", "", "[1.0]", "2.0",
                "[{\"subject_id\":1.0,\"subject_name\":\"Mathematics\",\"marks\":\"50\"},{\"subject_id\":2.0,\"subject_name\":\"Science\",\"marks\":\"50\"}]").execute().body();
        Intent intent = new Intent(app, ActivityOfflineAssignmentStudents.class)
                .putExtra("test_map", (java.io.Serializable) added.getResult()).putExtra("fromWhere", "Normal");
        ActivityOfflineAssignmentStudents screen = Robolectric.buildActivity(ActivityOfflineAssignmentStudents.class, intent).setup().get();
        RecyclerView rv = students(screen, null);
        RecyclerView.Adapter<?> shown = rv.getAdapter();
        screen.findViewById(R.id.iv_edit).performClick();
        rv = students(screen, shown);
        enterMarks(rv, "Sita Kumar", "40", "41");
        enterMarks(rv, "Pooja Shah", "33");
        RecyclerView.Adapter<?> editing = rv.getAdapter();
        screen.findViewById(R.id.iv_edit).performClick();
        rv = students(screen, editing);
        assertEquals("not filled", ((Map<?, ?>) ((List<?>) resultOf("5").get("subject_marks")).get(1)).get("marks"));
        // Pooja's marks so far are out of the test's maximum, not out of the subjects filled before Science
        assertEquals("33/100", text(rowNamed(rv, "Pooja Shah"), R.id.tv_total_marks));

        shown = rv.getAdapter();
        screen.findViewById(R.id.ll_sms_result_to_parents).performClick();
        rv = students(screen, shown);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Sita Kumar", text(row(rv, 0), R.id.tv_name));
        // sending with nobody picked is refused by the screen
        screen.findViewById(R.id.button_send).performClick();
        assertEquals("Please select at least one student", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.table("sms").isEmpty());

        // and the backend refuses a report on missing marks, and marks above the maximum
        String pooja = new Gson().toJson(List.of(Map.of("offline_test_status_id", resultOf("5").get("offline_test_status_id"))));
        ClassSubjectResponse refused = api.sendReportsToParent("Gardanex Coaching", "Unit Test 2", pooja, "100", "12-03-2025").execute().body();
        assertEquals(0.0, refused.getSuccess(), 0);
        String tooMany = "[{\"client_user_id\":3.0,\"attempt_status\":\"attempted\",\"subject_marks\":\"[{\\\"subject_id\\\":1.0,\\\"marks\\\":\\\"51\\\"}]\"}]";
        ClassSubjectResponse over = api.addOfflineTestMarks(String.valueOf(added.getResult().get("offline_test_id")), tooMany).execute().body();
        assertEquals(0.0, over.getSuccess(), 0);
        assertEquals("81", resultOf("3").get("marks"));
        assertTrue(backend.store.table("sms").isEmpty());
    }
}
