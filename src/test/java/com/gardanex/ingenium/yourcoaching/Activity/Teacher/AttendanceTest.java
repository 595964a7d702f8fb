package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityVideoAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.Helper.DialogDateAttendance;
import com.gardanex.ingenium.yourcoaching.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * A teacher opens attendance from the home card, picks a batch, marks and submits today's attendance
 * (messaging parents), reopens it for update, looks at earlier days, and at who joined a live class.
 */
public class AttendanceTest extends BackendTest {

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


    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Home (as ActivityHello opens it) -> the attendance card -> the batch list. */
    private ActivityAttendanceBatchList openAttendanceFromHome() {
        Intent intent = new Intent(app, ActivityIntroduction.class).putExtra("fromWhere", "chat");
        ActivityIntroduction home = Robolectric.buildActivity(ActivityIntroduction.class, intent).setup().get();
        RecyclerView cards = home.findViewById(R.id.rvDynamicCards);
        waitUntil("the cards", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);
        List<Map<String, Object>> teacherCards = backend.store.find("dynamic_cards", c -> ((List<?>) c.get("roles")).contains(3.0));
        teacherCards.sort((a, b) -> Double.compare((Double) a.get("sort_order"), (Double) b.get("sort_order")));
        int position = -1;
        for (int i = 0; i < teacherCards.size(); i++) if ("attendance".equals(teacherCards.get(i).get("redirect_feature"))) position = i;
        row(cards, position).findViewById(R.id.iv).performClick();
        return next(home, ActivityAttendanceBatchList.class);
    }

    private RecyclerView batches(ActivityAttendanceBatchList list) {
        RecyclerView rv = list.fragmentBatches.getView().findViewById(R.id.rv_attendance_batch);
        waitUntil("the batches", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    /** Opens the batch of that name from the batch list, as the teacher taps it. */
    private ActivityAttendance openBatch(ActivityAttendanceBatchList list, String name) {
        RecyclerView rv = batches(list);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            if (text(row, R.id.tv_batch_name).equals(name)) {
                row.findViewById(R.id.object_layout).performClick();
                return next(list, ActivityAttendance.class);
            }
        }
        throw new AssertionError("no batch " + name);
    }

    private RecyclerView todaysSheet(ActivityAttendance attendance) {
        View page = attendance.fragmentAttendanceToday.getView();
        RecyclerView rv = page.findViewById(R.id.rv_attendance_batch);
        waitUntil("today's sheet", () -> rv.getAdapter() != null);
        return rv;
    }

    private View studentRow(RecyclerView sheet, String name) {
        for (int i = 0; i < sheet.getAdapter().getItemCount(); i++) {
            View row = row(sheet, i);
            if (text(row, R.id.tv_student_name).equals(name)) return row;
        }
        throw new AssertionError("no student " + name);
    }

    private String markOf(double clientUserId) {
        List<Map<String, Object>> marks = backend.store.find("attendance", r -> r.get("client_user_id").equals(clientUserId));
        assertEquals(1, marks.size());
        return (String) marks.get(0).get("value");
    }

    private static String daysAgo(int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        return format.format(new java.util.Date(System.currentTimeMillis() - days * 86_400_000L));
    }

    private void markInTheBackend(String day, double clientUserId, String value) {
        Map<String, Object> mark = new LinkedHashMap<>();
        mark.put("client_batch_id", 1.0);
        mark.put("client_user_id", clientUserId);
        mark.put("date", day);
        mark.put("value", value);
        mark.put("time_of_attendance", day + " 09:30:00");
        mark.put("marked_by", 2.0);
        backend.store.insert("attendance", "attendance_id", mark);
    }

    @Test
    public void aTeacherSubmitsTodaysAttendanceMessagesParentsAndReopensItForUpdate() {
        ActivityAttendance attendance = openBatch(openAttendanceFromHome(), "Class 10 Morning");
        assertEquals("Class 10 Morning", ((TextView) attendance.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView sheet = todaysSheet(attendance);
        assertEquals(2, sheet.getAdapter().getItemCount());
        ((RadioButton) studentRow(sheet, "Sita Kumar").findViewById(R.id.rb_absent)).performClick();
        ((RadioButton) studentRow(sheet, "Pooja Shah").findViewById(R.id.rb_present)).performClick();
        ((CheckBox) attendance.findViewById(R.id.cb_send_sms)).setChecked(true);
        attendance.findViewById(R.id.tv_submit).performClick();

        waitUntil("the parent's SMS", () -> !backend.store.find("sms", r -> "9000000004".equals(r.get("contact"))).isEmpty());
        assertEquals("A", markOf(3.0));
        assertEquals("P", markOf(5.0));
        String sms = (String) backend.store.first("sms", r -> "9000000004".equals(r.get("contact"))).get("message");
        assertTrue(sms, sms.contains("Sita Kumar") && sms.contains("absent"));
        TextView submit = attendance.findViewById(R.id.tv_submit);
        waitUntil("the Update button", () -> "Update".equals(submit.getText().toString()) && submit.isEnabled());

        // reopened, today's sheet is the submitted one, to update
        Intent again = new Intent(app, ActivityAttendance.class).putExtra("batch_name", "Class 10 Morning").putExtra("client_batch_id", "1.0");
        ActivityAttendance reopened = Robolectric.buildActivity(ActivityAttendance.class, again).setup().get();
        RecyclerView sheet2 = todaysSheet(reopened);
        TextView date = reopened.fragmentAttendanceToday.getView().findViewById(R.id.tv_date_today);
        assertTrue(date.getText().toString(), date.getText().toString().startsWith("Today") && date.getText().toString().endsWith("Submitted"));
        assertEquals("Update", ((TextView) reopened.findViewById(R.id.tv_submit)).getText().toString());
        assertTrue(((RadioButton) studentRow(sheet2, "Sita Kumar").findViewById(R.id.rb_absent)).isChecked());
        ((RadioButton) studentRow(sheet2, "Sita Kumar").findViewById(R.id.rb_late)).performClick();
        reopened.findViewById(R.id.tv_submit).performClick();
        waitUntil("the update", () -> "L".equals(backend.store.first("attendance", r -> r.get("client_user_id").equals(3.0)).get("value")));
        assertEquals("one mark a student a day", 2, backend.store.table("attendance").size());
    }

    @Test
    public void anEarlierDateShowsThatDaysSheetAndThePreviousTabTheLastDays() {
        String earlier = daysAgo(3);
        markInTheBackend(earlier, 3.0, "P");
        markInTheBackend(earlier, 5.0, "L");
        markInTheBackend(daysAgo(1), 3.0, "A");
        ActivityAttendance attendance = openBatch(openAttendanceFromHome(), "Class 10 Morning");

        // the Previous tab: the last days as columns, one row a student
        View previous = attendance.fragmentAttendancePrevious.getView();
        RecyclerView columns = previous.findViewById(R.id.rv_attendance_batch);
        waitUntil("the previous days", () -> columns.getAdapter() != null);
        assertEquals(earlier.substring(8, 10), ((TextView) previous.findViewById(R.id.tv_date1)).getText().toString());
        assertEquals(daysAgo(1).substring(8, 10), ((TextView) previous.findViewById(R.id.tv_date2)).getText().toString());
        View sita = row(columns, 0);
        assertEquals("Sita Kumar", text(sita, R.id.tv_student_name));
        assertEquals("P", text(sita, R.id.tv_value1));
        assertEquals("A", text(sita, R.id.tv_value2));

        // the calendar (DialogDateAttendance): the chosen day's sheet
        attendance.findViewById(R.id.iv_calendar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogDateAttendance dateDialog = (DialogDateAttendance) attendance.getSupportFragmentManager().findFragmentByTag("DatePicker");
        assertNotNull("the date picker", dateDialog);
        DatePickerDialog picker = (DatePickerDialog) dateDialog.getDialog();
        assertTrue(picker.isShowing());
        picker.updateDate(Integer.parseInt(earlier.substring(0, 4)), Integer.parseInt(earlier.substring(5, 7)) - 1, Integer.parseInt(earlier.substring(8, 10)));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityAttendanceSheet sheet = next(attendance, ActivityAttendanceSheet.class);
        assertEquals(earlier, ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = sheet.findViewById(R.id.rv_attendance_batch);
        waitUntil("that day's sheet", () -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        View pooja = row(rows, 1);
        assertEquals("Pooja Shah", text(pooja, R.id.tv_student_name));
        assertEquals(R.drawable.late_live, shadowOf(((RadioButton) pooja.findViewById(R.id.rb_late)).getButtonDrawable()).getCreatedFromResId());
    }

    @Test
    public void aBatchWithNoStudentsShowsTheEmptyState() {
        Map<String, Object> batch = new LinkedHashMap<>();
        batch.put("client_client_id", 1.0);
        batch.put("batch_name", "Class 12 Weekend");
        batch.put("class_id", 2.0);
        batch.put("status", "active");
        double batchId = (Double) backend.store.insert("batches", "batch_id", batch).get("batch_id");
        Map<String, Object> teacher = new LinkedHashMap<>();
        teacher.put("batch_id", batchId);
        teacher.put("client_user_id", 2.0);
        backend.store.table("batch_users").add(teacher);

        ActivityAttendance attendance = openBatch(openAttendanceFromHome(), "Class 12 Weekend");
        View today = attendance.fragmentAttendanceToday.getView();
        waitUntil("the empty state", () -> today.findViewById(R.id.tv_no_student).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, today.findViewById(R.id.ll_attendance_today).getVisibility());
        View previous = attendance.fragmentAttendancePrevious.getView();
        waitUntil("no previous attendance", () -> previous.findViewById(R.id.tv_no_previous_attendance).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aLiveClassShowsWhoJoinedIt() {
        ActivityAttendanceBatchList list = openAttendanceFromHome();
        list.viewPager.setCurrentItem(1);
        RecyclerView rv = list.fragmentLiveClasses.getView().findViewById(R.id.rv_attendance_batch);
        waitUntil("the live classes", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        View live = row(rv, 0);
        assertEquals("Class 10 Morning", text(live, R.id.tv_streaming_to));
        live.findViewById(R.id.object_layout).performClick();
        ActivityVideoAnalysis analysis = next(list, ActivityVideoAnalysis.class);
        RecyclerView students = analysis.findViewById(R.id.rv_students);
        waitUntil("the attendees", () -> students.getAdapter() != null);
        assertEquals("Live Stream Attendees", ((TextView) analysis.findViewById(R.id.tv_analysis)).getText().toString());
        View sita = row(students, 0);
        assertEquals("Sita Kumar", text(sita, R.id.tv_name));
        assertEquals("P", text(sita, R.id.tv_status));
        assertEquals("A", text(row(students, 1), R.id.tv_status));
    }

    @Test
    public void searchingTheLiveClassesKeepsThoseStreamedToAMatchingBatch() {
        ActivityAttendanceBatchList list = openAttendanceFromHome();
        list.viewPager.setCurrentItem(1);
        View page = list.fragmentLiveClasses.getView();
        RecyclerView rv = page.findViewById(R.id.rv_attendance_batch);
        waitUntil("the live classes", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        list.findViewById(R.id.iv_search).performClick();
        ((TextView) list.findViewById(R.id.et_search)).setText("Evening");
        waitUntil("no live class to the evening batch", () -> page.findViewById(R.id.tv_no_batches).getVisibility() == View.VISIBLE);
        assertEquals(0, rv.getAdapter().getItemCount());
        ((TextView) list.findViewById(R.id.et_search)).setText("morning");
        waitUntil("the morning batch's live class", () -> rv.getAdapter().getItemCount() > 0);
        assertEquals("Class 10 Morning", text(row(rv, 0), R.id.tv_streaming_to));
    }

    @Test
    public void theBackendRefusesMarksOtherThanPAOrLAndPeopleOutsideTheBatch() throws Exception {
        ApiService api = new RetroClient().getApiService(app);
        SignUpAfterOtpResponse badValue = api.submitOrUpdateAttendance("[{\"client_user_id\":\"3.0\",\"value\":\"X\"}]", "1.0", "2.0").execute().body();
        assertEquals(0.0, badValue.getSuccess(), 0);
        SignUpAfterOtpResponse outsider = api.submitOrUpdateAttendance("[{\"client_user_id\":\"6.0\",\"value\":\"P\"}]", "1.0", "2.0").execute().body();
        assertEquals(0.0, outsider.getSuccess(), 0);
        SignUpAfterOtpResponse empty = api.submitOrUpdateAttendance(new ArrayList<>().toString(), "1.0", "2.0").execute().body();
        assertEquals(0.0, empty.getSuccess(), 0);
        assertTrue(backend.store.table("attendance").isEmpty());
    }
}
