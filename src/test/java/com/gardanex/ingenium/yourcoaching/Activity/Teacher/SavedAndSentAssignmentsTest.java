package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.HomeworkCreatorTest;
import com.gardanex.ingenium.yourcoaching.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A teacher opens their saved drafts and sent assignments from the home cards, filters them by class,
 * searches them by name, opens a draft, edits it, sends it to a batch, and then finds it among the sent ones.
 */
public class SavedAndSentAssignmentsTest extends BackendTest {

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

    /** A test the creator saved earlier as a draft (is_draft "1"), of the given class-subjects and questions. */
    private double draft(String name, double teacher, List<Double> classSubjects, double... questions) {
        Map<String, Object> test = new LinkedHashMap<>();
        test.put("client_id", 1.0);
        test.put("teacher_id", teacher);
        test.put("is_draft", "1");
        test.put("language_type", "english");
        test.put("chapter_array", new ArrayList<>());
        test.put("class_subject_array", new ArrayList<>(classSubjects));
        test.put("created_at", 1.7e9);
        test.put("test_name", name);
        double id = ((Number) backend.store.insert("tests", "test_id", test).get("test_id")).doubleValue();
        for (double q : questions) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("test_id", test.get("test_id"));
            row.put("question_id", q);
            row.put("section_id", null);
            row.put("question_positive_marks", 1.0);
            row.put("question_negative_marks", 0.0);
            row.put("question_unanswered_marks", 0.0);
            backend.store.insert("test_questions", "test_has_question_id", row);
        }
        return id;
    }


    /** Home (as ActivityHello opens it) -> the teacher's card with that feature. */
    private <T extends Activity> T openFromHome(String feature, Class<T> screen) {
        ActivityIntroduction home = tapHomeCard(feature, 3.0);
        return next(home, screen);
    }

    /** The names the list shows, once the screen's call has answered. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static void waitForList(Activity screen, View progress) {
        waitUntil("the list", () -> progress.getVisibility() != View.VISIBLE);
    }

    @Test
    public void teacherFiltersAndSearchesDraftsEditsOneAndSendsIt() {
        draft("Algebra practice", 2.0, Arrays.asList(1.0), 1.0, 2.0, 4.0);
        draft("Motion revision", 2.0, Arrays.asList(3.0), 13.0, 14.0);
        draft("Admin's own draft", 1.0, Arrays.asList(1.0), 3.0);

        ActivityAllSavedDrafts drafts = openFromHome("saved_assignment", ActivityAllSavedDrafts.class);
        RecyclerView list = drafts.findViewById(R.id.rv_assignments);
        waitUntil("the drafts", () -> list.getAdapter().getItemCount() == 2);
        // newest first; another teacher's draft is not theirs to see
        assertEquals(Arrays.asList("Motion revision", "Algebra practice"), names(list));
        assertEquals("Tarun Mehta", ((TextView) row(list, 0).findViewById(R.id.tv_created_by)).getText().toString());

        // filter by class
        LinearLayout classes = drafts.findViewById(R.id.ll_class);
        waitUntil("the class filters", () -> classes.getChildCount() == 2);
        tapFilter(classes, "Class 10");
        waitUntil("the Class 10 drafts", () -> names(list).equals(Arrays.asList("Algebra practice")));
        classes.getChildAt(1).performClick(); // the cross clears the filter
        waitUntil("all drafts again", () -> list.getAdapter().getItemCount() == 2);

        // search by name
        drafts.findViewById(R.id.iv_search).performClick();
        ((EditText) drafts.findViewById(R.id.et_search)).setText("alge");
        waitUntil("the search", () -> names(list).equals(Arrays.asList("Algebra practice")));

        // open the draft: its questions
        row(list, 0).findViewById(R.id.object_layout).performClick();
        ActivityAssignmentQuestions questions = next(drafts, ActivityAssignmentQuestions.class);
        LinearLayout questionRows = questions.findViewById(R.id.ll_questions);
        waitUntil("the draft's questions", () -> questionRows.getChildCount() == 3);
        assertEquals("Algebra practice", ((EditText) questions.findViewById(R.id.et_questions_test_name)).getText().toString());

        // edit it: take a question out, rename it, and send it
        questionRows.getChildAt(2).findViewById(R.id.iv_remove_question).performClick();
        waitUntil("the question removed", () -> questionRows.getChildCount() == 2);
        assertEquals(2, backend.store.find("test_questions", r -> r.get("test_id").equals(1.0)).size());
        ((EditText) questions.findViewById(R.id.et_questions_test_name)).setText("Algebra test 1");
        questions.findViewById(R.id.button_questions_send).performClick();
        waitUntil("the send screen", () -> shadowOf(questions).peekNextStartedActivity() != null);
        ActivitySendAssignment send = next(questions, ActivitySendAssignment.class);

        // to the Class 10 batch, due on a date from the calendar
        send.findViewById(R.id.tv_select_batches).performClick();
        LinearLayout batches = send.findViewById(R.id.ll_unselected_batches);
        for (int i = 0; i < batches.getChildCount(); i++) {
            View batch = batches.getChildAt(i);
            if (((TextView) batch.findViewById(R.id.tv_batch_name)).getText().toString().equals("Class 10 Morning")) {
                batch.performClick();
                break;
            }
        }
        send.findViewById(R.id.tv_done_batches).performClick();
        send.findViewById(R.id.tv_due_date).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DatePickerDialog calendar = (DatePickerDialog) ShadowDialog.getLatestDialog();
        calendar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(((TextView) send.findViewById(R.id.tv_due_date)).getText().toString().isEmpty());
        send.findViewById(R.id.button_create_test).performClick();
        waitUntil("the test sent", () -> !backend.store.table("assignments").isEmpty());

        Map<String, Object> sent = backend.store.table("assignments").get(0);
        assertEquals(1.0, sent.get("client_batch_id"));
        assertEquals("Algebra test 1", sent.get("test_name"));
        assertEquals("homework", sent.get("test_type"));

        // it is among the sent ones now, and no longer among the drafts
        ActivityMyAssignments mine = openFromHome("sent_assignment", ActivityMyAssignments.class);
        RecyclerView sentList = mine.findViewById(R.id.rv_student);
        waitUntil("the sent tests", () -> sentList.getAdapter().getItemCount() == 1);
        assertEquals("Algebra test 1", ((TextView) row(sentList, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Class 10 Morning", ((TextView) row(sentList, 0).findViewById(R.id.tv_sent_to)).getText().toString());

        ActivityAllSavedDrafts draftsAgain = openFromHome("saved_assignment", ActivityAllSavedDrafts.class);
        RecyclerView draftList = draftsAgain.findViewById(R.id.rv_assignments);
        waitUntil("the drafts", () -> draftList.getVisibility() == View.VISIBLE && draftList.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Motion revision"), names(draftList));
    }

    /**
     * A draft's Edit opens it in the homework creator, on its preview; there the teacher fetches more questions,
     * takes them all into the draft, and saves it again under its name.
     */
    @Test
    public void aDraftsEditOpensItInTheCreatorWhereQuestionsAreAddedAndItIsSaved() {
        double id = draft("Algebra practice", 2.0, Arrays.asList(1.0), 1.0, 2.0, 4.0);
        ActivityAllSavedDrafts drafts = openFromHome("saved_assignment", ActivityAllSavedDrafts.class);
        RecyclerView list = drafts.findViewById(R.id.rv_assignments);
        waitUntil("the drafts", () -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.object_layout).performClick();
        ActivityAssignmentQuestions questions = next(drafts, ActivityAssignmentQuestions.class);
        waitUntil("the draft's questions", () -> ((LinearLayout) questions.findViewById(R.id.ll_questions)).getChildCount() == 3);
        questions.findViewById(R.id.button_questions_edit).performClick();

        ActivityHomeWorkCreator creator = next(questions, ActivityHomeWorkCreator.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(2, ((ViewPager) creator.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(3, ((ListView) creator.findViewById(R.id.rc_questions2)).getAdapter().getCount());
        creator.findViewById(R.id.creator_tv).performClick();
        HomeworkCreatorTest.fetch(creator, Arrays.asList("Mathematics"), 3, "Polynomials");
        ListView fetched = creator.findViewById(R.id.rc_questions);
        waitUntil("the fetched questions", () -> fetched.getAdapter() != null && fetched.getAdapter().getCount() == 3);
        ((CheckBox) creator.findViewById(R.id.check_box_select_all)).setChecked(true);
        waitUntil("the questions added", () -> creator.findViewById(R.id.select_all).isClickable());
        assertEquals(5, backend.store.find("test_questions", r -> r.get("test_id").equals(id)).size());
        creator.findViewById(R.id.preview_tv).performClick();
        assertEquals(View.VISIBLE, creator.findViewById(R.id.save_test_btn).getVisibility());
        assertEquals("Algebra practice", ((EditText) creator.findViewById(R.id.assignment_name_et)).getText().toString());
        creator.findViewById(R.id.save_test_btn).performClick();
        afterCall(creator, ActivityAssignmentQuestionsOfHomeWorkCreator.class);
        assertEquals("Algebra practice", backend.store.first("tests", t -> t.get("test_id").equals(id)).get("test_name"));
    }

    /** A test sent earlier to a batch: no longer a draft, with one sending. */
    private void sent(String name, double batch, String type, List<Double> classSubjects, double... questions) {
        double id = draft(name, 2.0, classSubjects, questions);
        Map<String, Object> test = backend.store.first("tests", r -> r.get("test_id").equals(id));
        test.put("is_draft", "0");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("test_id", id);
        row.put("test_name", name);
        row.put("test_type", type);
        row.put("client_batch_id", batch);
        row.put("client_id", 1.0);
        row.put("teacher_id", 2.0);
        row.put("created_at", 1.7e9);
        backend.store.insert("assignments", "assignment_id", row);
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyStateAndTheSentListFiltersByTypeAndBatch() {
        draft("Algebra practice", 2.0, Arrays.asList(1.0), 1.0, 2.0);
        sent("Electricity test", 2.0, "live test", Arrays.asList(3.0), 13.0, 15.0);

        // a sent test is not a draft
        ActivityAllSavedDrafts drafts = openFromHome("saved_assignment", ActivityAllSavedDrafts.class);
        RecyclerView list = drafts.findViewById(R.id.rv_assignments);
        waitUntil("the drafts", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Algebra practice"), names(list));
        drafts.findViewById(R.id.iv_search).performClick();
        ((EditText) drafts.findViewById(R.id.et_search)).setText("geometry");
        TextView empty = drafts.findViewById(R.id.tv_no_user);
        waitUntil("the empty state", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No saved assignments available", empty.getText().toString());
        assertEquals(View.GONE, list.getVisibility());

        ActivityMyAssignments mine = openFromHome("sent_assignment", ActivityMyAssignments.class);
        RecyclerView sentList = mine.findViewById(R.id.rv_student);
        waitUntil("the sent tests", () -> sentList.getAdapter().getItemCount() == 1);
        assertEquals("Class 12 Evening", ((TextView) row(sentList, 0).findViewById(R.id.tv_sent_to)).getText().toString());
        LinearLayout types = mine.findViewById(R.id.ll_types);
        waitUntil("the filters", () -> types.getChildCount() == 3);
        TextView sentEmpty = mine.findViewById(R.id.tv_no_user);
        tapFilter(types, "Homework");
        waitUntil("no homework sent", () -> sentEmpty.getVisibility() == View.VISIBLE);
        assertEquals("No sent assignments available :(", sentEmpty.getText().toString());
        types.getChildAt(1).performClick(); // the cross
        View loading = mine.findViewById(R.id.progress_bar_fields);
        waitUntil("all sendings again", () -> loading.getVisibility() == View.GONE);
        tapFilter(mine.findViewById(R.id.ll_batch), "Class 12 Evening");
        waitUntil("the Class 12 sendings", () -> loading.getVisibility() == View.GONE && sentList.getVisibility() == View.VISIBLE
                && names(sentList).equals(Arrays.asList("Electricity test")));
        mine.findViewById(R.id.iv_search).performClick();
        ((EditText) mine.findViewById(R.id.et_search)).setText("optics");
        waitUntil("the search", () -> sentList.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, sentEmpty.getVisibility());
    }

    @Test
    public void sendingWithoutABatchIsRefusedAndADeletedDraftIsGone() {
        draft("Algebra practice", 2.0, Arrays.asList(1.0), 1.0, 2.0);
        double other = draft("Old draft", 2.0, Arrays.asList(1.0), 3.0);

        ActivityAllSavedDrafts drafts = openFromHome("saved_assignment", ActivityAllSavedDrafts.class);
        RecyclerView list = drafts.findViewById(R.id.rv_assignments);
        waitUntil("the drafts", () -> list.getAdapter().getItemCount() == 2);

        // delete the old draft from its menu
        row(list, 0).findViewById(R.id.ivMenu).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitUntil("the draft deleted", () -> backend.store.first("tests", r -> r.get("test_id").equals(other)) == null);
        assertTrue(backend.store.find("test_questions", r -> r.get("test_id").equals(other)).isEmpty());
        waitUntil("the draft gone from the list", () -> list.getAdapter().getItemCount() == 1);

        // open the other one and try to send it to no batch
        row(list, 0).findViewById(R.id.object_layout).performClick();
        ActivityAssignmentQuestions questions = next(drafts, ActivityAssignmentQuestions.class);
        waitUntil("the draft's questions", () -> ((LinearLayout) questions.findViewById(R.id.ll_questions)).getChildCount() == 2);
        questions.findViewById(R.id.button_questions_send).performClick();
        waitUntil("the send screen", () -> shadowOf(questions).peekNextStartedActivity() != null);
        ActivitySendAssignment send = next(questions, ActivitySendAssignment.class);
        send.findViewById(R.id.tv_due_date).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        send.findViewById(R.id.button_create_test).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, send.findViewById(R.id.tv_error_select_batch).getVisibility());
        assertTrue(backend.store.table("assignments").isEmpty());
        assertEquals("1", backend.store.first("tests", r -> r.get("test_id").equals(1.0)).get("is_draft"));
    }
}
