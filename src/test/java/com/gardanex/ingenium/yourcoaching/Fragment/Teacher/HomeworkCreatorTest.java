package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBottomNavigationHamburger;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentHomework;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentQuestions;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentQuestionsOfHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySendAssignment;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.xw.repo.BubbleSeekBar;

import mobi.upod.timedurationpicker.TimeDurationPickerDialog;

/**
 * J17 through the hamburger's assignment creator (FragmentHomeworkCreator): a teacher chooses a class, a subject and
 * two chapters, takes off to the questions made from them, picks them, saves the test and sends it to a batch with a
 * start date and a duration.
 */
public class HomeworkCreatorTest extends BackendTest {

    /** The teacher's hamburger as ActivitySendNotice opens it, on its assignment creator tab. */
    private View openCreator() {
        logIn(2.0, "3.0").putString("isAdmin", "false").putString("first_name", "Tarun").putString("last_name", "Mehta").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityBottomNavigationHamburger.class).putExtra("fromWhere", "notice");
        ActivityBottomNavigationHamburger hub = Robolectric.buildActivity(ActivityBottomNavigationHamburger.class, intent).setup().get();
        hub.findViewById(R.id.teacher_navigation_homework_creator).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = hub.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        assertTrue(shown instanceof FragmentHomeworkCreator);
        return shown.getView();
    }

    /** The row at that position, brought into view as a person scrolls a (horizontal) list to it. */
    private static View at(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) at(list, i).findViewById(R.id.tv_class_name)).getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView list, String text) {
        int position = rows(list).indexOf(text);
        if (position < 0) throw new AssertionError("no row " + text);
        return at(list, position);
    }

    @Test
    public void teacherMakesATestFromTwoChaptersAndSendsItToABatchWithADateAndDuration() {
        View creator = openCreator();
        RecyclerView classes = creator.findViewById(R.id.rv_class);
        waitUntil("the teacher's classes", () -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 2);
        row(classes, "Class 10").performClick();
        RecyclerView subjects = creator.findViewById(R.id.rv_subject);
        assertEquals(Arrays.asList("All", "Mathematics", "Science"), rows(subjects));
        row(subjects, "Mathematics").performClick();
        RecyclerView chapters = creator.findViewById(R.id.rv_add);
        waitUntil("the chapters", () -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() == 3);
        row(chapters, "Real Numbers").performClick();
        row(chapters, "Triangles").performClick();
        assertEquals(Arrays.asList("Polynomials"), rows(chapters));
        ((SeekBar) creator.findViewById(R.id.seekBar_no_of_questions)).setProgress(5);
        assertEquals("5", ((TextView) creator.findViewById(R.id.tv_no_of_questions)).getText().toString());
        creator.findViewById(R.id.button_take_off).performClick();

        // the questions of the two chapters: the teacher leaves one out and names the test
        ActivityAssignmentQuestions questions = next((android.app.Activity) creator.getContext(), ActivityAssignmentQuestions.class);
        LinearLayout questionRows = questions.findViewById(R.id.ll_questions);
        waitUntil("the questions", () -> questionRows.getChildCount() == 5);
        assertEquals("5. Angles of a triangle add up to", ((TextView) questionRows.getChildAt(4).findViewById(R.id.tv_question_text)).getText().toString());
        questionRows.getChildAt(1).findViewById(R.id.iv_remove_question).performClick();
        assertEquals(4, questionRows.getChildCount());
        ((EditText) questions.findViewById(R.id.et_questions_test_name)).setText("Numbers and triangles");
        questions.findViewById(R.id.button_questions_send).performClick();
        ActivitySendAssignment send = afterCall(questions, ActivitySendAssignment.class);

        // saved: a draft with the picked questions, one mark each
        Map<String, Object> test = backend.store.table("tests").get(0);
        assertEquals("Numbers and triangles", test.get("test_name"));
        assertEquals(Arrays.asList(1.0), test.get("class_subject_array"));
        assertEquals(Arrays.asList(1.0, 3.0, 7.0, 8.0), questionIds(test));

        // a demo test for Class 10 Morning: start date from the calendar, one and a half hours
        send.findViewById(R.id.tv_demo_test).performClick();
        send.findViewById(R.id.tv_select_batches).performClick();
        LinearLayout batches = send.findViewById(R.id.ll_unselected_batches);
        for (int i = 0; i < batches.getChildCount(); i++) {
            View batch = batches.getChildAt(i);
            if (((TextView) batch.findViewById(R.id.tv_batch_name)).getText().toString().equals("Class 10 Morning")) batch.performClick();
        }
        send.findViewById(R.id.tv_done_batches).performClick();
        send.findViewById(R.id.tv_due_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        send.findViewById(R.id.tv_duration).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimeDurationPickerDialog duration = (TimeDurationPickerDialog) ShadowDialog.getLatestDialog();
        duration.getDurationInput().setDuration(90 * 60_000L);
        duration.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 hour 30 min ", ((TextView) send.findViewById(R.id.tv_duration)).getText().toString());
        send.findViewById(R.id.button_create_test).performClick();
        waitUntil("the test sent", () -> !backend.store.table("assignments").isEmpty());

        Map<String, Object> sent = backend.store.table("assignments").get(0);
        assertEquals(1.0, sent.get("client_batch_id"));
        assertEquals("demo test", sent.get("test_type"));
        assertEquals(90 * 60_000.0, sent.get("test_duration"));
        assertTrue(((Number) sent.get("test_date")).doubleValue() > 0);
        assertEquals("0", test.get("is_draft"));

        // a student of that batch finds it among their tests (the home card's screen)
        logIn(3.0, "1.0").commit();
        ActivityStudentHomework list = Robolectric.buildActivity(ActivityStudentHomework.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityStudentHomework.class)).setup().get();
        View root = list.getWindow().getDecorView();
        waitUntil("the student's test", () -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 1600);
            return shows(root, "Numbers and triangles");
        });
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * The sections and marks step (ActivityAssignmentQuestionsOfHomeWorkCreator, opened with the extras the creator's
     * save button passes) for a test the creator saved: two sections of two questions, four marks right, one off wrong.
     */
    @Test
    public void theTeacherDividesTheSavedTestIntoSectionsAndSetsItsMarks() {
        logIn(2.0, "3.0").putString("isAdmin", "false").commit();
        Map<String, Object> test = new java.util.LinkedHashMap<>();
        test.put("client_id", 1.0);
        test.put("teacher_id", 2.0);
        test.put("is_draft", "1");
        test.put("language_type", "english");
        test.put("chapter_array", Arrays.asList(1.0, 3.0));
        test.put("class_subject_array", Arrays.asList(1.0));
        test.put("created_at", 1.7e9);
        test.put("test_name", "Numbers and triangles");
        Object testId = backend.store.insert("tests", "test_id", test).get("test_id");
        for (double q : new double[]{1, 3, 7, 8}) {
            Map<String, Object> row = new java.util.LinkedHashMap<>();
            row.put("test_id", testId);
            row.put("question_id", q);
            row.put("section_id", null);
            row.put("question_positive_marks", 1.0);
            row.put("question_negative_marks", 0.0);
            row.put("question_unanswered_marks", 0.0);
            backend.store.insert("test_questions", "test_has_question_id", row);
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAssignmentQuestionsOfHomeWorkCreator.class)
                .putExtra("test_id", "1").putExtra("test_name", "Numbers and triangles").putExtra("draftOrSent", "draft")
                .putExtra("language_type", "english").putExtra("fromWhere", "activityHomeWorkCreator");
        ActivityAssignmentQuestionsOfHomeWorkCreator sectionsAndMarks = Robolectric.buildActivity(ActivityAssignmentQuestionsOfHomeWorkCreator.class, intent).setup().get();
        waitUntil("the test's questions", () -> sectionsAndMarks.findViewById(R.id.button_send).getVisibility() == View.VISIBLE);
        sectionsAndMarks.findViewById(R.id.tv_create_ur_own).performClick();
        ((BubbleSeekBar) sectionsAndMarks.findViewById(R.id.section_seek_bar)).setProgress(2);
        LinearLayout sections = sectionsAndMarks.findViewById(R.id.sections_ll);
        assertEquals(2, sections.getChildCount());
        ((EditText) sections.getChildAt(0).findViewById(R.id.et_section_name)).setText("Numbers");
        ((EditText) sections.getChildAt(0).findViewById(R.id.et_no_of_questions)).setText("2");
        ((EditText) sections.getChildAt(1).findViewById(R.id.et_section_name)).setText("Triangles");
        assertEquals("2", ((EditText) sections.getChildAt(1).findViewById(R.id.et_no_of_questions)).getText().toString());
        sectionsAndMarks.findViewById(R.id.done_btn).performClick();
        View screen = sectionsAndMarks.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        screen.layout(0, 0, 1080, screen.getMeasuredHeight());
        ((EditText) sectionsAndMarks.findViewById(R.id.correct_marks)).setText("4");
        ((EditText) sectionsAndMarks.findViewById(R.id.incorrect_marks)).setText("-1");
        ((EditText) sectionsAndMarks.findViewById(R.id.unanswered_marks)).setText("0");
        sectionsAndMarks.findViewById(R.id.button_send).performClick();
        afterCall(sectionsAndMarks, ActivitySendAssignment.class);

        List<Map<String, Object>> rows = backend.store.find("test_questions", r -> r.get("test_id").equals(testId));
        List<String> sectionOf = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            sectionOf.add((String) backend.store.first("test_sections", x -> x.get("section_id").equals(r.get("section_id"))).get("section_name"));
            assertEquals(4.0, r.get("question_positive_marks"));
            assertEquals(-1.0, r.get("question_negative_marks"));
            assertEquals(0.0, r.get("question_unanswered_marks"));
        }
        assertEquals(Arrays.asList("Numbers", "Numbers", "Triangles", "Triangles"), sectionOf);
    }

    private List<Double> questionIds(Map<String, Object> test) {
        List<Double> ids = new ArrayList<>();
        for (Map<String, Object> r : backend.store.find("test_questions", r -> r.get("test_id").equals(test.get("test_id")))) {
            ids.add((Double) r.get("question_id"));
            assertEquals(1.0, r.get("question_positive_marks"));
        }
        return ids;
    }
}
