package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBottomNavigationHamburger;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityClientAd;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentHomework;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentQuestions;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentQuestionsOfHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityMyAssignments;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySendAssignment;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.xw.repo.BubbleSeekBar;

import mobi.upod.timedurationpicker.TimeDurationPickerDialog;

/**
 * A teacher makes a test from the home card's creator (ActivityHomeWorkCreator) and, as well, through the
 * hamburger's assignment creator (FragmentHomeworkCreator): chooses a class, subjects and chapters, takes questions
 * made from them, saves the test and sends it to batches with a start date and a duration.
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

        // a demo test for Class 10 Morning
        sendDemoTest(send, false, "Class 10 Morning");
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

    /** Taps the rows (chapters, batches: object_select_batch) that show these names, in that order. */
    private static void tapRows(LinearLayout rows, String... names) {
        for (String name : names) {
            View row = null;
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (((TextView) rows.getChildAt(i).findViewById(R.id.tv_batch_name)).getText().toString().equals(name)) row = rows.getChildAt(i);
            }
            if (row == null) throw new AssertionError("no row " + name);
            row.performClick();
        }
    }

    /** On the send screen: a demo test (public if asked) for the named batches, from a date on the calendar, one and a half hours long; sent. */
    private static void sendDemoTest(ActivitySendAssignment send, boolean asPublic, String... batchNames) {
        send.findViewById(R.id.tv_demo_test).performClick();
        if (asPublic) send.findViewById(R.id.tv_public).performClick();
        send.findViewById(R.id.tv_select_batches).performClick();
        tapRows(send.findViewById(R.id.ll_unselected_batches), batchNames);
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
    }

    /** On the creator's first page: Class 10, each subject (its chapters come), the chapters, how many questions, Fetch. */
    public static void fetch(ActivityHomeWorkCreator creator, List<String> subjects, int questions, String... chapters) {
        LinearLayout classes = creator.findViewById(R.id.ll_classes_list);
        waitUntil("the classes", () -> classes.getChildCount() == 2);
        tapFilter(classes, "Class 10");
        LinearLayout subjectChips = creator.findViewById(R.id.ll_subjects_list), chapterRows = creator.findViewById(R.id.ll_unselected_chapters);
        for (String subject : subjects) {
            int before = chapterRows.getChildCount();
            tapFilter(subjectChips, subject);
            waitUntil("the chapters of " + subject, () -> chapterRows.getChildCount() > before);
        }
        creator.findViewById(R.id.tv_select_chapter).performClick();
        tapRows(chapterRows, chapters);
        creator.findViewById(R.id.tv_done_chapters).performClick();
        ((BubbleSeekBar) creator.findViewById(R.id.questions_seek_bar)).setProgress(questions);
        creator.findViewById(R.id.button_fetch).performClick();
    }

    /**
     * A test from the teacher's home card: the creator's pages (classes, subjects, chapters, how many; the questions, all
     * chosen; the preview, named and saved), sections and marks, and the test sent as public to both the teacher's
     * batches, which a guest then finds on the institute's ad page.
     */
    @Test
    public void fromItsHomeCardTheTeacherMakesATestWithSectionsAndSendsItPublicToTwoBatches() {
        logIn(2.0, "3.0").putString("isAdmin", "false").putString("first_name", "Tarun").putString("last_name", "Mehta").commit();
        ActivityAssignmentQuestions.fa = null; // as on a fresh start of the app
        ActivityHomeWorkCreator creator = next(tapHomeCard("create_homework", 3.0), ActivityHomeWorkCreator.class);
        fetch(creator, Arrays.asList("Mathematics", "Science"), 6, "Polynomials", "Light");

        // the questions page loads the two chapters' five questions; the teacher takes them all
        ListView questions = creator.findViewById(R.id.rc_questions);
        waitUntil("the questions", () -> questions.getAdapter() != null && questions.getAdapter().getCount() == 5);
        assertEquals("0 selected of 5", ((TextView) creator.findViewById(R.id.no_of_question_sel)).getText().toString());
        ((CheckBox) creator.findViewById(R.id.check_box_select_all)).setChecked(true);
        waitUntil("the test made", () -> ((TextView) creator.findViewById(R.id.no_of_question_sel)).getText().toString().equals("5 selected of 5"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(2, ((ViewPager) creator.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(View.VISIBLE, creator.findViewById(R.id.save_test_btn).getVisibility());
        assertEquals("5 selected", ((TextView) creator.findViewById(R.id.selected_question_count)).getText().toString());
        ((EditText) creator.findViewById(R.id.assignment_name_et)).setText("Polynomials and light");
        creator.findViewById(R.id.save_test_btn).performClick();

        // sections and marks: three questions and two, four marks right, one off wrong
        ActivityAssignmentQuestionsOfHomeWorkCreator sectionsAndMarks = afterCall(creator, ActivityAssignmentQuestionsOfHomeWorkCreator.class);
        waitUntil("the test's questions", () -> sectionsAndMarks.findViewById(R.id.button_send).getVisibility() == View.VISIBLE);
        sectionsAndMarks.findViewById(R.id.tv_create_ur_own).performClick();
        ((BubbleSeekBar) sectionsAndMarks.findViewById(R.id.section_seek_bar)).setProgress(2);
        LinearLayout sections = sectionsAndMarks.findViewById(R.id.sections_ll);
        ((EditText) sections.getChildAt(0).findViewById(R.id.et_section_name)).setText("Polynomials");
        ((EditText) sections.getChildAt(0).findViewById(R.id.et_no_of_questions)).setText("3");
        ((EditText) sections.getChildAt(1).findViewById(R.id.et_section_name)).setText("Light");
        assertEquals("2", ((EditText) sections.getChildAt(1).findViewById(R.id.et_no_of_questions)).getText().toString());
        sectionsAndMarks.findViewById(R.id.done_btn).performClick();
        layOut(sectionsAndMarks.getWindow().getDecorView());
        ((EditText) sectionsAndMarks.findViewById(R.id.correct_marks)).setText("4");
        ((EditText) sectionsAndMarks.findViewById(R.id.incorrect_marks)).setText("-1");
        ((EditText) sectionsAndMarks.findViewById(R.id.unanswered_marks)).setText("0");
        sectionsAndMarks.findViewById(R.id.button_send).performClick();
        ActivitySendAssignment send = afterCall(sectionsAndMarks, ActivitySendAssignment.class);

        // a public demo test for both the teacher's batches
        sendDemoTest(send, true, "Class 10 Morning", "Class 12 Evening");
        afterCall(send, ActivityMyAssignments.class);

        Map<String, Object> test = backend.store.table("tests").get(0);
        assertEquals("Polynomials and light", test.get("test_name"));
        List<String> sectionOf = new ArrayList<>();
        for (Map<String, Object> r : backend.store.find("test_questions", r -> r.get("test_id").equals(test.get("test_id")))) {
            sectionOf.add((String) backend.store.first("test_sections", x -> x.get("section_id").equals(r.get("section_id"))).get("section_name"));
            assertEquals(Arrays.asList(4.0, -1.0, 0.0), Arrays.asList(r.get("question_positive_marks"), r.get("question_negative_marks"), r.get("question_unanswered_marks")));
        }
        assertEquals(Arrays.asList("Polynomials", "Polynomials", "Polynomials", "Light", "Light"), sectionOf);
        Set<Object> sentTo = new HashSet<>();
        for (Map<String, Object> sent : backend.store.table("assignments")) sentTo.add(sent.get("client_batch_id"));
        assertEquals(Set.of(1.0, 2.0), sentTo);

        // on a guest's device, a guest finds it among the institute's public tests
        RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", 0).edit().clear().commit();
        ActivityClientAd ad = afterCall(tapGuestCard(backend, "client_ad"), ActivityClientAd.class);
        RecyclerView publicTests = ad.findViewById(R.id.rv_public_assignments);
        waitUntil("the public tests", () -> publicTests.getAdapter() != null && publicTests.getAdapter().getItemCount() == 1);
        View row = row(publicTests, 0);
        assertEquals("Polynomials and light", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Number of questions: 5", ((TextView) row.findViewById(R.id.tv_total_questions)).getText().toString());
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
