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
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityLiveStreamStudent;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * A teacher schedules a live class for a batch from the home card; it is listed for the teacher and for the
 * batch's students; starting and joining it open the in-app WebView on the meeting URL the backend gave; the teacher
 * deletes it; a recording is renamed and shared to another batch; scheduling with no batch is refused.
 */
public class LiveClassTest extends BackendTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** The session as ActivityCreatePassword stores it, on a session the backend opened. */
    private void logIn(double clientUserId, String role, String first, String last) {
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("token", "token-" + (int) clientUserId);
        session.put("client_user_id", clientUserId);
        backend.store.table("sessions").add(session);
        SharedPreferences.Editor editor = app.getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit();
        editor.putString("root_url", backend.rootUrl());
        editor.putString("activity_map", new Gson().toJson(backend.store.texts.get("1.0")));
        editor.putString("LoggedIn", "true");
        editor.putString("client_user_id", String.valueOf(clientUserId));
        editor.putString("client_client_id", "1.0");
        editor.putString("role_role_id", role);
        editor.putString("first_name", first);
        editor.putString("last_name", last);
        editor.putString("token", "token-" + (int) clientUserId);
        editor.putString("isAdmin", "false");
        editor.putString("production_or_development", "Production");
        editor.commit();
    }

    private void logInAsTheTeacher() {
        logIn(2.0, "3.0", "Tarun", "Mehta");
    }


    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A tab of ActivityLiveStreamNew once the classes have come. The pager makes its pages when laid out, and keeps
     * the fragments it made first (the screen loads twice: onCreate and onPostResume), so they are found by its tags.
     */
    private RecyclerView liveTab(ActivityLiveStreamNew screen, String name) {
        int page = name.equals("Live") ? 0 : name.equals("Schedule") ? 1 : 2;
        String tag = "android:switcher:" + R.id.htab_viewpager_liveC + ":" + page;
        waitUntil("the " + name + " tab", () -> {
            if (screen.viewPager.getAdapter() == null) return false;
            View root = screen.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            androidx.fragment.app.Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.getView() != null;
        });
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.rv_live_classes);
    }

    /** A class of teacher 2 for batch 1, scheduled through the backend as the schedule screen does. */
    private double scheduleThroughTheApp(String topic, long startSeconds) throws Exception {
        Response<SignUpAfterOtpResponse> r = new RetroClient().getApiService(app).scheduleLiveClass("2.0", String.valueOf(startSeconds), topic, "[1.0]",
                "do_not_repeat", "jitsi", "Tarun Mehta", "1.0").execute();
        assertEquals(1.0, r.body().getSuccess(), 0);
        return (Double) r.body().getResult().get("stream_id");
    }

    @Test
    public void aTeacherSchedulesALiveClassForABatchWithDateAndTime() {
        logInAsTheTeacher();
        ActivityIntroduction home = tapHomeCard("live_classes", 3.0);
        ActivityLiveStreamNew live = next(home, ActivityLiveStreamNew.class);
        RecyclerView platforms = liveTab(live, "Live");
        View alpha = row(platforms, 0);
        assertEquals("Alpha Live", text(alpha, R.id.tv_platform_name));
        alpha.findViewById(R.id.cv_live_platform).performClick();

        ActivitySelectBatchLiveClass select = next(live, ActivitySelectBatchLiveClass.class);
        LinearLayout unselected = select.findViewById(R.id.ll_unselected_batch);
        waitUntil("the teacher's batches", () -> unselected.getChildCount() == 2);
        for (int i = 0; i < unselected.getChildCount(); i++) {
            if (text(unselected.getChildAt(i), R.id.tv_batch_name).equals("Class 10 Morning")) {
                unselected.getChildAt(i).performClick();
                break;
            }
        }
        select.findViewById(R.id.button_ok).performClick();

        ActivityLiveClassSchedule schedule = next(select, ActivityLiveClassSchedule.class);
        schedule.findViewById(R.id.schedule_button1).performClick();
        ((EditText) schedule.findViewById(R.id.et_topic)).setText("Quadratic equations");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        schedule.findViewById(R.id.tv_date).performClick();
        waitUntil("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the date", () -> !text(schedule.getWindow().getDecorView(), R.id.tv_date).isEmpty());
        schedule.findViewById(R.id.tv_time).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(17, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the time", () -> !text(schedule.getWindow().getDecorView(), R.id.tv_time).isEmpty());
        schedule.findViewById(R.id.tv_schedule).performClick();

        waitUntil("the class in the backend", () -> !backend.store.find("live_streams", r -> "Quadratic equations".equals(r.get("topic"))).isEmpty());
        Map<String, Object> row = backend.store.find("live_streams", r -> "Quadratic equations".equals(r.get("topic"))).get(0);
        day.set(Calendar.HOUR_OF_DAY, 17);
        day.set(Calendar.MINUTE, 30);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        assertEquals(String.valueOf(day.getTimeInMillis() / 1000), row.get("stream_start_time"));
        assertEquals("jitsi", row.get("stream_type"));
        assertEquals(List.of(1.0), row.get("batch_ids"));
        assertEquals(2.0, row.get("client_user_id"));
        assertEquals("scheduled", row.get("stream_status"));
        waitUntil("the schedule screen closing", schedule::isFinishing);
    }

    @Test
    public void theClassIsListedForTheTeacherAndTheBatchsStudentsOnly() throws Exception {
        logInAsTheTeacher();
        scheduleThroughTheApp("Trigonometry", System.currentTimeMillis() / 1000 + 3 * 86400);
        ActivityLiveStreamNew live = next(tapHomeCard("live_classes", 3.0), ActivityLiveStreamNew.class);
        RecyclerView scheduled = liveTab(live, "Schedule");
        assertEquals(1, scheduled.getAdapter().getItemCount());
        assertEquals("Trigonometry", text(row(scheduled, 0), R.id.tv_topic));
        assertEquals("with Class 10 Morning", text(row(scheduled, 0), R.id.tv_batches));

        // Sita is in Class 10 Morning
        logIn(3.0, "1.0", "Sita", "Kumar");
        ActivityLiveStreamStudent student = next(tapHomeCard("live_classes", 1.0), ActivityLiveStreamStudent.class);
        RecyclerView list = student.findViewById(R.id.rv_video);
        waitUntil("Sita's classes", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Trigonometry", text(row(list, 0), R.id.tv_topic));
        assertEquals("by Tarun Mehta", text(row(list, 0), R.id.tv_teacher_name));

        // Ravi is in Class 12 Evening only
        logIn(6.0, "1.0", "Ravi", "Verma");
        ActivityLiveStreamStudent ravi = next(tapHomeCard("live_classes", 1.0), ActivityLiveStreamStudent.class);
        TextView none = ravi.findViewById(R.id.tv_no_batches);
        waitUntil("Ravi's answer", () -> none.getVisibility() == View.VISIBLE);
        assertEquals("No live classes available at this time.", none.getText().toString());
    }

    @Test
    public void startingAndJoiningOpenTheMeetingUrlTheBackendGave() throws Exception {
        logInAsTheTeacher();
        double id = scheduleThroughTheApp("Polynomials", System.currentTimeMillis() / 1000 + 300);
        ActivityLiveStreamNew live = next(tapHomeCard("live_classes", 3.0), ActivityLiveStreamNew.class);
        RecyclerView scheduled = liveTab(live, "Schedule");
        View start = row(scheduled, 0).findViewById(R.id.tv_start_now);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        waitUntil("the class going live", () -> "active".equals(stream(id).get("stream_status")));
        waitUntil("the teacher's meeting", () -> shadowOf(live).peekNextStartedActivity() != null);
        Intent teacherWeb = shadowOf(live).getNextStartedActivity();
        assertEquals(ActivityBBBStream.class.getName(), teacherWeb.getComponent().getClassName());
        String room = (String) stream(id).get("stream_link");
        assertTrue(teacherWeb.getStringExtra("serverUrl").startsWith(backend.rootUrl() + "alpha/" + room + "#userInfo.displayName=\"Tarun Mehta\""));
        assertEquals("jitsi", teacherWeb.getStringExtra("type"));

        logIn(3.0, "1.0", "Sita", "Kumar");
        ActivityLiveStreamStudent student = next(tapHomeCard("live_classes", 1.0), ActivityLiveStreamStudent.class);
        RecyclerView list = student.findViewById(R.id.rv_video);
        waitUntil("Sita's classes", () -> list.getAdapter() != null);
        TextView attend = row(list, 0).findViewById(R.id.tv_start_now);
        assertEquals("Attend Now", attend.getText().toString());
        attend.performClick();
        waitUntil("Sita's meeting", () -> shadowOf(student).peekNextStartedActivity() != null);
        Intent studentWeb = shadowOf(student).getNextStartedActivity();
        assertEquals(ActivityBBBStream.class.getName(), studentWeb.getComponent().getClassName());
        assertTrue(studentWeb.getStringExtra("serverUrl").startsWith(backend.rootUrl() + "alpha/" + room + "#userInfo.displayName=\"Sita Kumar\""));
        waitUntil("Sita's join counted", () -> backend.store.first("live_stream_joins", r -> r.get("stream_id").equals(id) && r.get("client_user_id").equals(3.0)) != null);
        // the WebView screen opens on that URL
        ActivityBBBStream web = Robolectric.buildActivity(ActivityBBBStream.class, studentWeb).setup().get();
        assertEquals(studentWeb.getStringExtra("serverUrl"), shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private Map<String, Object> stream(double id) {
        return backend.store.first("live_streams", r -> r.get("stream_id").equals(id));
    }

    @Test
    public void theTeacherDeletesAScheduledClassAndItIsGone() throws Exception {
        logInAsTheTeacher();
        double id = scheduleThroughTheApp("Statistics", System.currentTimeMillis() / 1000 + 5 * 86400);
        ActivityLiveStreamNew live = next(tapHomeCard("live_classes", 3.0), ActivityLiveStreamNew.class);
        RecyclerView scheduled = liveTab(live, "Schedule");
        row(scheduled, 0).findViewById(R.id.iv_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to delete this live class?", ((TextView) confirm.findViewById(R.id.tv_heading)).getText().toString());
        confirm.findViewById(R.id.tv_assign).performClick();
        waitUntil("the class deleted", () -> stream(id) == null);
        waitUntil("the list without it", () -> scheduled.getAdapter().getItemCount() == 0);
        assertEquals(0, backend.store.find("live_streams", r -> "Statistics".equals(r.get("topic"))).size());
    }

    @Test
    public void aRecordingIsRenamedAndSharedToAnotherBatch() {
        logInAsTheTeacher();
        ActivityLiveClassRecording recordings = next(tapHomeCard("live_class_recordings", 3.0), ActivityLiveClassRecording.class);
        RecyclerView list = recordings.findViewById(R.id.rvFileList);
        waitUntil("the recordings", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Class 10 Morning", text(row(list, 0), R.id.tv_streaming_to));

        row(list, 0).findViewById(R.id.ivMenu).performClick();
        recordings.findViewById(R.id.ll_rename).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_recording_name)).setText("Real numbers, part 1");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the new name", () -> "Real numbers, part 1".equals(backend.store.first("live_streams", r -> r.get("stream_id").equals(1.0)).get("stream_name")));
        waitUntil("the list showing it", () -> list.getAdapter().getItemCount() == 1 && text(row(list, 0), R.id.tv_name).equals("Real numbers, part 1"));

        row(list, 0).findViewById(R.id.ivMenu).performClick();
        recordings.findViewById(R.id.ll_share).performClick();
        LinearLayout unselected = recordings.findViewById(R.id.ll_unselected_batches);
        LinearLayout selected = recordings.findViewById(R.id.ll_selected_batches);
        waitUntil("the batch picker", () -> unselected.getChildCount() + selected.getChildCount() == 2);
        assertEquals("Class 10 Morning", text(selected.getChildAt(0), R.id.tv_batch_name));
        assertEquals("Class 12 Evening", text(unselected.getChildAt(0), R.id.tv_batch_name));
        unselected.getChildAt(0).performClick();
        recordings.findViewById(R.id.tv_done_batches).performClick();
        waitUntil("the recording shared", () -> ((List<?>) backend.store.first("live_streams", r -> r.get("stream_id").equals(1.0)).get("batch_ids")).contains(2.0));
        waitUntil("the list showing it", () -> text(row(list, 0), R.id.tv_streaming_to).equals("Class 10 Morning, Class 12 Evening"));
    }

    @Test
    public void schedulingWithNoBatchIsRefused() throws Exception {
        logInAsTheTeacher();
        Intent intent = new Intent(app, ActivitySelectBatchLiveClass.class).putExtra("id", "jitsi");
        ActivitySelectBatchLiveClass select = Robolectric.buildActivity(ActivitySelectBatchLiveClass.class, intent).setup().get();
        LinearLayout unselected = select.findViewById(R.id.ll_unselected_batch);
        waitUntil("the teacher's batches", () -> unselected.getChildCount() == 2);
        select.findViewById(R.id.button_ok).performClick();
        assertEquals("Please select at least one batch", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivity());

        // and the backend refuses a class with no batch, or with a batch the teacher doesn't teach
        int before = backend.store.table("live_streams").size();
        Response<SignUpAfterOtpResponse> none = new RetroClient().getApiService(app).scheduleLiveClass("2.0", "1900000000", "Algebra", "[]",
                "do_not_repeat", "jitsi", "Tarun Mehta", "1.0").execute();
        assertEquals(0.0, none.body().getSuccess(), 0);
        backend.store.table("batch_users").removeIf(r -> r.get("batch_id").equals(2.0) && r.get("client_user_id").equals(2.0));
        Response<SignUpAfterOtpResponse> notHis = new RetroClient().getApiService(app).scheduleLiveClass("2.0", "1900000000", "Algebra", "[2.0]",
                "do_not_repeat", "jitsi", "Tarun Mehta", "1.0").execute();
        assertEquals(0.0, notHis.body().getSuccess(), 0);
        assertEquals(before, backend.store.table("live_streams").size());
    }
}
