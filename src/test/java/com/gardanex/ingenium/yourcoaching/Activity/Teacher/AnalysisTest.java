package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityShowHomework;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Store;

/**
 * After students of two batches submit a test (scored by the backend), the teacher's analysis shows the
 * test's average, highest, lowest and submissions, and a batch's own figures when that batch is chosen; the test's
 * screen shows each student's score and rank and sends the parents their child's result; the student's own
 * analysis shows their chapter-wise results and their tests; a batch without submissions shows the empty state.
 */
public class AnalysisTest extends BackendTest {

    /**
     * The teacher (client user 2) makes a test of questions 1-4 (answers A, B, B, B; one mark each) and sends it to
     * batch 1 (Sita, Pooja) and batch 2 (Ravi), through the homework creator's calls, with more fields (such as its
     * analysis date, answer_key) where given; returns its name.
     */
    private String sendTestToBothBatches(String... more) throws Exception {
        Map<?, ?> draft = call("addTestFromHomeWorkCreator", "teacher_id", "2.0", "questions_array", "[1.0,2.0,3.0,4.0]",
                "chapter_array", "[1.0,2.0]", "language_type", "english");
        List<String> fields = new ArrayList<>(List.of("test_id", String.valueOf(draft.get("test_id")), "teacher_id", "2.0", "test_name", "Unit Test 1",
                "test_type", "demo test", "batch_array", "[1.0,2.0]", "language_type", "english",
                "test_date", String.valueOf(System.currentTimeMillis() / 1000), "test_duration", "3600000"));
        fields.addAll(List.of(more));
        call("addTestandMarks", fields.toArray(new String[0]));
        return "Unit Test 1";
    }

    /** A student answers (question id -> letter, "" = skipped) and submits, as the attempt screen sends it. */
    private void submit(String student, String testName, String... answers) throws Exception {
        Object testId = backend.store.first("tests", t -> testName.equals(t.get("test_name"))).get("test_id");
        StringBuilder questions = new StringBuilder("{");
        for (int i = 0; i < answers.length; i++) {
            if (i > 0) questions.append(',');
            questions.append('"').append(i + 1).append(".0\":{\"finalAnswer\":\"")
                    .append(answers[i].isEmpty() ? "[E]" : "[" + answers[i] + "]").append("\",\"totalTime\":\"30\"}");
        }
        call("studentTestActivityLatest", "client_user_id", student, "test_id", String.valueOf(testId), "questions_array", questions + "}");
        call("submitTest", "client_user_id", student, "test_id", String.valueOf(testId), "test_status", "submitted");
    }

    private Map<?, ?> call(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            if (i > 0) form.append('&');
            form.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.rootUrl() + path + "/").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(path, 200, c.getResponseCode());
        return new Gson().fromJson(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), Map.class);
    }

    /** Home as ActivityHello opens it for the logged-in user; the analysis card is tapped. */
    private <T extends Activity> T openAnalysisFromHome(double role, Class<T> expected) {
        Utility.setIs_logged_out();
        return next(tapHomeCard("analysis", role), expected);
    }


    /** The texts of the views of row (view holder) i of the list. */
    private static String text(RecyclerView rv, int row, int id) {
        layOut(rv.getRootView());
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(row);
        assertNotNull("row " + row, holder);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static List<String> rows(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(text(rv, i, id));
        return out;
    }

    /** The test's row in the teacher's analysis list: average, highest, lowest (of 4 marks) and submissions. */
    private static String figures(RecyclerView rv) {
        return text(rv, 0, R.id.tv_students_count) + " " + text(rv, 0, R.id.tv_lectures_count) + " "
                + text(rv, 0, R.id.tv_tests_count) + " " + text(rv, 0, R.id.tv_homeworks_count);
    }

    private static void chooseBatch(ActivityAnalysis analysis, String batchName) {
        LinearLayout batches = analysis.findViewById(R.id.ll_batch);
        waitUntil("the batch filters", () -> batches.getChildCount() > 0);
        for (int i = 0; i < batches.getChildCount(); i++) {
            TextView name = batches.getChildAt(i).findViewById(R.id.tv_class_name);
            if (batchName.equals(name.getText().toString())) {
                name.performClick();
                return;
            }
        }
        throw new AssertionError("no filter " + batchName);
    }

    @Test
    public void teacherSeesTheAveragesAndScoresTheBackendComputedAndSendsTheParentsTheReport() throws Exception {
        String test = sendTestToBothBatches();
        submit("3.0", test, "A", "B", "A", "B");   // Sita (batch 1): 3 of 4
        submit("5.0", test, "A", "B", "A", "");    // Pooja (batch 1): 2
        submit("6.0", test, "A", "B", "B", "B");   // Ravi (batch 2): 4
        logIn(2.0, "3.0").putString("isAdmin", "false").commit();

        ActivityAnalysis analysis = openAnalysisFromHome(3.0, ActivityAnalysis.class);
        RecyclerView tests = analysis.findViewById(R.id.rv_student);
        waitUntil("the test's analysis", () -> tests.getAdapter().getItemCount() == 1);
        assertEquals(test, text(tests, 0, R.id.tv_batch_name));
        assertEquals("3/4 4/4 2/4 3/3", figures(tests)); // average 9/3 over both batches

        chooseBatch(analysis, "Class 10 Morning");
        waitUntil("batch 1's figures", () -> tests.getAdapter().getItemCount() == 1 && figures(tests).startsWith("2/4 3/4"));
        assertEquals("2/4 3/4 2/4 2/2", figures(tests)); // average 5/2 over the batch, shown whole

        layOut(analysis.getWindow().getDecorView());
        tests.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.object_layout).performClick();
        ActivityIndividualTestAnalysis scores = next(analysis, ActivityIndividualTestAnalysis.class);
        RecyclerView students = scores.findViewById(R.id.rv_students);
        waitUntil("the students' scores", () -> students.getAdapter() != null && students.getAdapter().getItemCount() == 3);
        scores.findViewById(R.id.cv_highest).performClick();
        assertEquals(List.of("Ravi Iyer", "Sita Kumar", "Pooja Shah"), rows(students, R.id.tv_name));
        assertEquals(List.of("Rank 1 · Score 4.0", "Rank 2 · Score 3.0", "Rank 3 · Score 2.0"), rows(students, R.id.tv_detail));

        scores.findViewById(R.id.button_send_report).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the reports", () -> backend.store.table("sms").size() == 2); // Pooja has no parent's number
        assertEquals(1, backend.store.find("sms", r -> "9000000004".equals(r.get("contact"))
                && ((String) r.get("message")).contains("Sita Kumar scored 3.0/4.0 in " + test)).size());
        assertEquals(1, backend.store.find("sms", r -> "9000000006".equals(r.get("contact"))
                && ((String) r.get("message")).contains("Ravi Iyer scored 4.0/4.0 in " + test)).size());
    }

    @Test
    public void studentSeesTheirChapterWiseResultsAndTheirTestsWhoseResultOpensOnItsAnalysisDate() throws Exception {
        String test = sendTestToBothBatches("answer_key", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        submit("3.0", test, "A", "B", "A", "B");   // Sita: Real Numbers 2 of 3, Polynomials 1 of 1
        submit("6.0", test, "A", "B", "B", "B");   // Ravi: 4, ranks above her
        logIn(3.0, "1.0").putString("first_name", "Sita").putString("last_name", "Kumar").commit();

        ActivityIndividualStudentAnalysis mine = openAnalysisFromHome(1.0, ActivityIndividualStudentAnalysis.class);
        assertEquals("Sita Kumar", ((TextView) mine.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = mine.findViewById(R.id.rv_analysis);
        waitUntil("the chapters", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Real Numbers", "Polynomials"), rows(list, R.id.tv_name));
        layOut(mine.getWindow().getDecorView());
        assertEquals(66, ((ProgressBar) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.progress_percentage)).getProgress());
        assertEquals(100, ((ProgressBar) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.progress_percentage)).getProgress());

        mine.findViewById(R.id.cv_tests).performClick();
        waitUntil("the tests", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && list.getAdapter().getClass().getSimpleName().equals("AdapterAnalysisStudentHomeworkTestList"));
        assertEquals(test, text(list, 0, R.id.tv_name));
        assertEquals("3(Rank-2)", text(list, 0, R.id.tv_marks_scored));
        assertEquals("4", text(list, 0, R.id.tv_maximum_marks));

        // its result, before the analysis date the teacher set: when it opens
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.object_layout).performClick();
        ActivityShowHomework result = next(mine, ActivityShowHomework.class);
        waitUntil("the notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ViewGroup notice = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertTrue(((TextView) notice.getChildAt(0)).getText().toString().startsWith("Analysis will be available after "));
        assertEquals(View.GONE, result.findViewById(R.id.ll_main).getVisibility());
    }

    /** A student in no batch (yet) opens their attendance: no batch to show, and the screen stays. */
    @Test
    public void aStudentInNoBatchOpensTheirAttendance() {
        backend.store.table("batch_users").removeIf(r -> Store.same(r.get("client_user_id"), "3.0"));
        logIn(3.0, "1.0").putString("first_name", "Sita").putString("last_name", "Kumar").commit();
        ActivityIndividualStudentAnalysis mine = openAnalysisFromHome(1.0, ActivityIndividualStudentAnalysis.class);
        RecyclerView batches = mine.findViewById(R.id.rv_batch);
        waitUntil("the batch row: All", () -> batches.getAdapter() != null && batches.getAdapter().getItemCount() == 1);
        mine.findViewById(R.id.cv_attendance).performClick();
        waitUntil("the attendance's batch row, empty", () -> batches.getAdapter().getItemCount() == 0);
    }

    @Test
    public void batchWithoutSubmissionsShowsTheEmptyState() throws Exception {
        String test = sendTestToBothBatches();
        submit("6.0", test, "A", "B", "B", "B"); // only batch 2's Ravi
        logIn(2.0, "3.0").putString("isAdmin", "false").commit();

        ActivityAnalysis analysis = openAnalysisFromHome(3.0, ActivityAnalysis.class);
        RecyclerView tests = analysis.findViewById(R.id.rv_student);
        waitUntil("the test's analysis", () -> tests.getAdapter().getItemCount() == 1);
        assertEquals("4/4 4/4 4/4 1/3", figures(tests));

        chooseBatch(analysis, "Class 10 Morning");
        TextView empty = analysis.findViewById(R.id.tv_no_user);
        waitUntil("the empty state", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No entries found :(", empty.getText().toString());
        assertEquals(0, tests.getAdapter().getItemCount());
    }
}
