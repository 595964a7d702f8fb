package com.gardanex.ingenium.yourcoaching.Activity.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityHomeWorkAttempt;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.github.kexanie.library.MathView;

/**
 * A student opens a test sent to their batch from home, answers it (right, wrong, skipped), submits, and
 * sees the score the backend computed; a live test not started can't be attempted; the adaptive analysis
 * offers practice questions for a weak skill.
 */
public class StudentHomeworkTest extends BackendTest {

    /** The student Sita (client user 3, batch 1) logged in, as ActivityCreatePassword stores the session. */
    @Before
    public void logInTheStudent() {
        logIn(3.0, "1.0")
                .putString("first_name", "Sita")
                .commit();
        Utility.setIs_logged_out();
    }

    /** A test as the teacher's creator stores it and sends it to a batch (or, with batch null, to student 3 alone). */
    private double sendTest(String name, String type, Double batch, double[] questionIds, double plus, double minus, Double startTime) {
        Map<String, Object> test = new LinkedHashMap<>();
        test.put("test_name", name);
        test.put("teacher_id", 2.0);
        test.put("client_id", 1.0);
        test.put("is_draft", "0");
        test.put("language_type", "english");
        test.put("created_at", (double) (System.currentTimeMillis() / 1000));
        double testId = (Double) backend.store.insert("tests", "test_id", test).get("test_id");
        for (double q : questionIds) {
            Map<String, Object> tq = new LinkedHashMap<>();
            tq.put("test_id", testId);
            tq.put("question_id", q);
            tq.put("section_id", null);
            tq.put("question_positive_marks", plus);
            tq.put("question_negative_marks", minus);
            tq.put("question_unanswered_marks", 0.0);
            backend.store.insert("test_questions", "test_has_question_id", tq);
        }
        Map<String, Object> assignment = new LinkedHashMap<>();
        assignment.put("test_id", testId);
        assignment.put("test_name", name);
        assignment.put("test_type", type);
        assignment.put("client_batch_id", batch);
        if (batch == null) assignment.put("client_user_id", 3.0);
        assignment.put("client_id", 1.0);
        assignment.put("teacher_id", 2.0);
        assignment.put("language_type", "english");
        double now = (double) (System.currentTimeMillis() / 1000);
        assignment.put("test_date", startTime == null ? now + 86400 : startTime);
        assignment.put("start_time", startTime);
        assignment.put("test_duration", startTime == null ? null : 3600_000.0);
        assignment.put("answer_key", null);
        assignment.put("created_at", now);
        backend.store.insert("assignments", "assignment_id", assignment);
        return testId;
    }


    private static TextView shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }


    /** Home, as ActivityHello opens it for a logged-in user; the assignments card is tapped. */
    private ActivityStudentHomework openFromHome() {
        return next(tapHomeCard("assignments", 1.0), ActivityStudentHomework.class);
    }

    /** Taps the row of the list (AdapterHomeworkList) that shows this test, on the open tab. */
    private static ActivityHomeWorkAttempt openTest(ActivityStudentHomework list, String testName) {
        View root = list.getWindow().getDecorView();
        waitUntil("the test " + testName, () -> {
            layOut(root);
            return shown(root, testName) != null;
        });
        View row = shown(root, testName);
        while (row.getId() != R.id.object_layout) row = (View) row.getParent();
        row.performClick();
        return (ActivityHomeWorkAttempt) next(list, ActivityHomeWorkAttempt.class);
    }

    private static void waitForQuestions(ActivityHomeWorkAttempt attempt) {
        waitUntil("the questions", () -> attempt.findViewById(R.id.rl_screen).getVisibility() == View.VISIBLE);
    }

    /** The card of the question on show (the RecyclerView shows one question at a time). */
    private static View questionCard(ActivityHomeWorkAttempt attempt, int position) {
        RecyclerView rv = attempt.findViewById(R.id.rvQuestion);
        waitUntil("question " + (position + 1), () -> {
            layOut(attempt.getWindow().getDecorView());
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the option (or none) of the question on show and taps Save & Next. */
    private static void answer(ActivityHomeWorkAttempt attempt, int position, String option, String expectedText) {
        View card = questionCard(attempt, position);
        assertEquals("Q" + (position + 1) + ". " + expectedText, ((MathView) card.findViewById(R.id.tvQuestion)).getText());
        if (option != null) {
            int id = option.equals("A") ? R.id.llOptionA : option.equals("B") ? R.id.llOptionB : option.equals("C") ? R.id.llOptionC : R.id.llOptionD;
            card.findViewById(id).performClick();
        }
        card.findViewById(R.id.btnSaveNext).performClick();
    }

    private static void switchSubject(ActivityHomeWorkAttempt attempt, int position) {
        RecyclerView subjects = attempt.findViewById(R.id.rvSubject);
        waitUntil("the subject tabs", () -> {
            layOut(attempt.getWindow().getDecorView());
            return subjects.findViewHolderForAdapterPosition(position) != null;
        });
        subjects.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Finish, then Submit on the test summary. */
    private static void submit(ActivityHomeWorkAttempt attempt) {
        attempt.findViewById(R.id.btnFinish).performClick();
        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(summary.isShowing());
        summary.findViewById(R.id.btnSubmit).performClick();
    }

    private Map<String, Object> attemptRow(double testId) {
        return backend.store.first("student_tests", r -> r.get("test_id").equals(testId) && r.get("client_user_id").equals(3.0));
    }

    @Test
    public void aStudentAnswersATestSentToTheBatchSubmitsItAndSeesTheBackendsScore() {
        // Mathematics: Q1 (key A), Q2 (key B), Q4 (key B); Science: Q9 (key A); +4 / -1 each
        double testId = sendTest("Weekly Test 1", "homework", 1.0, new double[]{1, 2, 4, 9}, 4.0, 1.0, null);

        ActivityStudentHomework list = openFromHome();
        assertEquals("Homework", ((TabLayout) list.findViewById(R.id.tabs)).getTabAt(0).getText().toString());
        ActivityHomeWorkAttempt attempt = openTest(list, "Weekly Test 1");
        waitForQuestions(attempt);
        assertEquals("Mathematics", ((TextView) attempt.findViewById(R.id.tvSubjectName)).getText().toString());
        assertEquals(3, ((RecyclerView) attempt.findViewById(R.id.rvQuestionPalette)).getAdapter().getItemCount());

        answer(attempt, 0, "A", "Which of these is irrational?");        // right
        answer(attempt, 1, "A", questionText(2));                         // wrong
        answer(attempt, 2, null, questionText(4));                        // skipped
        switchSubject(attempt, 1);
        assertEquals("Science", ((TextView) attempt.findViewById(R.id.tvSubjectName)).getText().toString());
        answer(attempt, 0, "A", questionText(9));                         // right
        submit(attempt);

        waitUntil("the submission", () -> attemptRow(testId) != null && "submitted".equals(attemptRow(testId).get("status")));
        // back on the list of assignments
        waitUntil("the list again", () -> shadowOf(attempt).peekNextStartedActivity() != null);
        next(attempt, ActivityStudentHomework.class);

        // the result, opened as the student's analysis list opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityShowHomework.class)
                .putExtra("student_name", "Sita").putExtra("student_id", "3.0").putExtra("fromWhere", "student")
                .putExtra("test_id", String.valueOf(testId)).putExtra("test_name", "Weekly Test 1").putExtra("language_type", "english");
        ActivityShowHomework result = Robolectric.buildActivity(ActivityShowHomework.class, intent).setup().get();
        waitUntil("the analysis", () -> result.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE);
        assertEquals("7.0/16.0", ((TextView) result.findViewById(R.id.tv_marks_scored_by_total)).getText().toString());
        assertEquals("3.0", ((TextView) result.findViewById(R.id.tv_attempted_questions)).getText().toString());
        assertEquals("4.0", ((TextView) result.findViewById(R.id.tv_total_questions)).getText().toString());
        assertEquals("2.0", ((TextView) result.findViewById(R.id.tv_correct_answers)).getText().toString());
        assertEquals("1.0", ((TextView) result.findViewById(R.id.tv_incorrect_answers)).getText().toString());
        assertEquals("8.0", ((TextView) result.findViewById(R.id.tv_positive_marks)).getText().toString());
        assertEquals("1.0", ((TextView) result.findViewById(R.id.tv_negative_marks)).getText().toString());
        assertEquals("43.75", ((TextView) result.findViewById(R.id.tv_percentage)).getText().toString());

        // per subject: Mathematics 3/12 (1 right, 1 wrong, 1 skipped), Science 4/4
        RecyclerView subjects = result.findViewById(R.id.rv_subject_analysis);
        waitUntil("the subject analysis", () -> subjects.getAdapter() != null && subjects.getAdapter().getItemCount() == 2);
        layOut(result.getWindow().getDecorView());
        View maths = subjects.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Mathematics", ((TextView) maths.findViewById(R.id.tv_subject_name)).getText().toString());
        assertEquals("3/12", ((TextView) maths.findViewById(R.id.tv_subject_marks)).getText().toString());
        assertEquals("1", ((TextView) maths.findViewById(R.id.tv_subject_not_attempted)).getText().toString());
        View science = subjects.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Science", ((TextView) science.findViewById(R.id.tv_subject_name)).getText().toString());
        assertEquals("4/4", ((TextView) science.findViewById(R.id.tv_subject_marks)).getText().toString());
    }

    @Test
    public void tappingTheSubjectOnShowKeepsItsQuestionPalette() {
        sendTest("Weekly Test 1", "homework", 1.0, new double[]{1, 2, 4, 9}, 4.0, 1.0, null);
        ActivityHomeWorkAttempt attempt = openTest(openFromHome(), "Weekly Test 1");
        waitForQuestions(attempt);
        switchSubject(attempt, 0);
        assertEquals("Mathematics", ((TextView) attempt.findViewById(R.id.tvSubjectName)).getText().toString());
        assertEquals(3, ((RecyclerView) attempt.findViewById(R.id.rvQuestionPalette)).getAdapter().getItemCount());
    }

    @Test
    public void aLiveTestNotStartedCantBeAttemptedAndATestOfAnotherBatchShowsNoQuestions() {
        double start = (double) (System.currentTimeMillis() / 1000) + 3600;
        double live = sendTest("Live Test 1", "live test", 1.0, new double[]{1, 2}, 4.0, 1.0, start);
        ActivityStudentHomework list = openFromHome();
        ((TabLayout) list.findViewById(R.id.tabs)).getTabAt(1).select();
        ActivityHomeWorkAttempt attempt = openTest(list, "Live Test 1");
        waitUntil("the not-started notice", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        View notice = shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "This test is not started yet");
        assertNotNull(notice);
        assertEquals(View.GONE, attempt.findViewById(R.id.rl_screen).getVisibility());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the screen to close", attempt::isFinishing);
        assertEquals(null, attemptRow(live));

        // a homework sent only to batch 2 (Sita is in batch 1): the backend gives her none of its questions
        double other = sendTest("Other Batch Homework", "homework", 2.0, new double[]{1}, 1.0, 0.0, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHomeWorkAttempt.class)
                .putExtra("fromWhere", "normal_assignments").putExtra("test_id", String.valueOf(other))
                .putExtra("test_type", "homework").putExtra("language_type", "english");
        ActivityHomeWorkAttempt stranger = Robolectric.buildActivity(ActivityHomeWorkAttempt.class, intent).setup().get();
        waitUntil("the refused questions", () -> !stranger.isFinishing() && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, stranger.findViewById(R.id.rl_screen).getVisibility());
        assertEquals(null, attemptRow(other));
    }

    @Test
    public void theAdaptiveAnalysisOffersQuestionsForTheWeakSkill() {
        // Real Numbers: Q1 (A), Q2 (B); Polynomials: Q4 (B), Q5 (A)
        double testId = sendTest("Adaptive 1", "adaptive", 1.0, new double[]{1, 2, 4, 5}, 1.0, 0.0, null);
        ActivityStudentHomework list = openFromHome();
        ((TabLayout) list.findViewById(R.id.tabs)).getTabAt(2).select();
        ActivityHomeWorkAttempt attempt = openTest(list, "Adaptive 1");
        waitForQuestions(attempt);
        answer(attempt, 0, "A", questionText(1));
        answer(attempt, 1, "B", questionText(2));
        answer(attempt, 2, "A", questionText(4));
        answer(attempt, 3, "B", questionText(5));
        submit(attempt);
        waitUntil("the submission", () -> attemptRow(testId) != null && "submitted".equals(attemptRow(testId).get("status")));
        waitUntil("the analysis screen", () -> shadowOf(attempt).peekNextStartedActivity() != null);

        ActivityAdaptiveAnalysis analysis = (ActivityAdaptiveAnalysis) next(attempt, ActivityAdaptiveAnalysis.class);
        ViewGroup skills = analysis.findViewById(R.id.ll_skills);
        waitUntil("the skills", () -> skills.getChildCount() == 3);
        assertEquals("Real Numbers (100% knowledge)", ((TextView) skills.getChildAt(0).findViewById(R.id.tv_skill_name)).getText().toString());
        assertEquals("Polynomials (0% knowledge)", ((TextView) skills.getChildAt(1).findViewById(R.id.tv_skill_name)).getText().toString());
        assertEquals("Need to practise more...You are below average for this skill.",
                ((TextView) skills.getChildAt(1).findViewById(R.id.tv_suggestions)).getText().toString());

        skills.getChildAt(2).performClick();
        waitUntil("the practice test", () -> shadowOf(analysis).peekNextStartedActivity() != null);
        ActivityHomeWorkAttempt practice = (ActivityHomeWorkAttempt) next(analysis, ActivityHomeWorkAttempt.class);
        waitForQuestions(practice);
        // only the weak skill's questions: all of Polynomials (chapter 2)
        List<Object> chapterTwo = new ArrayList<>();
        for (Map<String, Object> q : backend.store.find("questions", q -> q.get("chapter_id").equals(2.0))) chapterTwo.add(q.get("question_id"));
        assertEquals(chapterTwo.size(), ((RecyclerView) practice.findViewById(R.id.rvQuestionPalette)).getAdapter().getItemCount());
        assertEquals("Q1. " + questionText(4), ((MathView) questionCard(practice, 0).findViewById(R.id.tvQuestion)).getText());
    }

    @Test
    public void aMultipleChoiceAnswerClearedAndChosenAgainIsSavedAsChosen() {
        Map<String, Object> q = new LinkedHashMap<>(backend.store.first("questions", r -> r.get("question_id").equals(1.0)));
        q.remove("question_id");
        q.put("question_type", "multiple");
        double qId = (Double) backend.store.insert("questions", "question_id", q).get("question_id");
        double testId = sendTest("Multiple 1", "homework", 1.0, new double[]{qId}, 4.0, 1.0, null);

        ActivityHomeWorkAttempt attempt = openTest(openFromHome(), "Multiple 1");
        waitForQuestions(attempt);
        View card = questionCard(attempt, 0);
        card.findViewById(R.id.llOptionA).performClick();
        card.findViewById(R.id.llOptionB).performClick();
        card.findViewById(R.id.btnClear).performClick();
        card.findViewById(R.id.llOptionA).performClick();
        card.findViewById(R.id.btnSaveNext).performClick();
        submit(attempt);

        waitUntil("the submission", () -> attemptRow(testId) != null && "submitted".equals(attemptRow(testId).get("status")));
        List<Map<String, Object>> answers = (List<Map<String, Object>>) attemptRow(testId).get("answers");
        assertEquals("[A]", answers.get(0).get("student_answer"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aMultipleChoiceQuestionReachedAgainBySaveAndNextKeepsOnlyItsOwnAnswer() {
        double[] ids = new double[2];
        for (int i = 0; i < 2; i++) {
            Map<String, Object> q = new LinkedHashMap<>(backend.store.first("questions", r -> r.get("question_id").equals(1.0)));
            q.remove("question_id");
            q.put("question_type", "multiple");
            ids[i] = (Double) backend.store.insert("questions", "question_id", q).get("question_id");
        }
        double testId = sendTest("Multiple 2", "homework", 1.0, ids, 4.0, 1.0, null);

        ActivityHomeWorkAttempt attempt = openTest(openFromHome(), "Multiple 2");
        waitForQuestions(attempt);
        questionCard(attempt, 0).findViewById(R.id.llOptionA).performClick();
        questionCard(attempt, 0).findViewById(R.id.btnSaveNext).performClick();
        questionCard(attempt, 1);
        // back to the first question from the palette, and on to the second with Save & Next
        RecyclerView palette = attempt.findViewById(R.id.rvQuestionPalette);
        row(palette, 0).findViewById(R.id.tvQuestionNo).performClick();
        questionCard(attempt, 0).findViewById(R.id.btnSaveNext).performClick();
        questionCard(attempt, 1).findViewById(R.id.llOptionC).performClick();
        questionCard(attempt, 1).findViewById(R.id.btnSaveNext).performClick();
        submit(attempt);

        waitUntil("the submission", () -> attemptRow(testId) != null && "submitted".equals(attemptRow(testId).get("status")));
        List<Map<String, Object>> answers = (List<Map<String, Object>>) attemptRow(testId).get("answers");
        assertEquals("[A]", answers.get(0).get("student_answer"));
        assertEquals("[C]", answers.get(1).get("student_answer"));
    }

    private String questionText(double questionId) {
        return (String) backend.store.first("questions", q -> q.get("question_id").equals(questionId)).get("question_text");
    }
}
