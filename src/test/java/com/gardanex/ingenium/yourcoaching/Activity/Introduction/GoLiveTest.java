package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityLiveStreamStudent;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityLiveClassSchedule;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityLiveStreamNew;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySelectBatchLiveClass;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import mobi.upod.timedurationpicker.TimeDurationPickerDialog;

/**
 * Classes on now: a teacher adds a Zoom meeting for a batch ("go live now"), a student of the batch joins it,
 * the teacher deletes it; and the go-live screen (ActivityStartLiveStream) starts a class with a duration and ends it.
 */
public class GoLiveTest extends BackendTest {

    private void logInAs(double id, String role, String first, String last) {
        logIn(id, role).putString("isAdmin", "false").putString("first_name", first).putString("last_name", last).commit();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void pick(LinearLayout batches, String name) {
        for (int i = 0; i < batches.getChildCount(); i++) {
            if (text(batches.getChildAt(i), R.id.tv_batch_name).equals(name)) {
                batches.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no batch " + name);
    }


    private List<Map<String, Object>> streams(String type) {
        return backend.store.find("live_streams", r -> type.equals(r.get("stream_type")) && "active".equals(r.get("stream_status")));
    }

    @Test
    public void aTeacherAddsAZoomMeetingForABatchAStudentJoinsItAndTheTeacherDeletesIt() {
        logInAs(2.0, "3.0", "Tarun", "Mehta");
        ActivityLiveStreamNew live = next(tapHomeCard("live_classes", 3.0), ActivityLiveStreamNew.class);
        String tag = "android:switcher:" + R.id.htab_viewpager_liveC + ":0";
        waitUntil("the platforms", () -> {
            View root = live.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            androidx.fragment.app.Fragment tab = live.getSupportFragmentManager().findFragmentByTag(tag);
            return tab != null && tab.getView() != null;
        });
        RecyclerView platforms = live.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.rv_live_classes);
        View zoom = row(platforms, 2);
        assertEquals("Zoom Live", text(zoom, R.id.tv_platform_name));
        zoom.findViewById(R.id.cv_live_platform).performClick();

        ActivitySelectBatchLiveClass select = next(live, ActivitySelectBatchLiveClass.class);
        LinearLayout unselected = select.findViewById(R.id.ll_unselected_batch);
        waitUntil("the teacher's batches", () -> unselected.getChildCount() == 2);
        pick(unselected, "Class 10 Morning");
        select.findViewById(R.id.button_ok).performClick();
        ActivityLiveClassSchedule schedule = next(select, ActivityLiveClassSchedule.class);
        schedule.findViewById(R.id.go_live_now).performClick();
        Dialog zoomDialog = ShadowDialog.getLatestDialog();
        ((EditText) zoomDialog.findViewById(R.id.etMeetingCode)).setText("8123456789");
        ((EditText) zoomDialog.findViewById(R.id.etPassCode)).setText("xyz12");
        zoomDialog.findViewById(R.id.tvSubmit).performClick();
        waitUntil("the meeting opening", () -> shadowOf(schedule).peekNextStartedActivity() != null);
        assertEquals("https://zoom.us/j/8123456789?pwd=xyz12", shadowOf(schedule).getNextStartedActivity().getDataString());
        Map<String, Object> meeting = streams("zoom").get(0);
        assertEquals("active", meeting.get("stream_status"));
        assertEquals(List.of(1.0), meeting.get("batch_ids"));
        double id = (Double) meeting.get("stream_id");

        // Sita, of Class 10 Morning, sees it and joins
        logInAs(3.0, "1.0", "Sita", "Kumar");
        ActivityLiveStreamStudent student = next(tapHomeCard("live_classes", 1.0), ActivityLiveStreamStudent.class);
        RecyclerView list = student.findViewById(R.id.rv_video);
        waitUntil("Sita's classes", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("by Tarun Mehta", text(row(list, 0), R.id.tv_teacher_name));
        row(list, 0).findViewById(R.id.tv_start_now).performClick();
        assertEquals("https://zoom.us/j/8123456789?pwd=xyz12", shadowOf(student).getNextStartedActivity().getDataString());
        waitUntil("Sita's join recorded", () -> backend.store.first("live_stream_joins", r -> r.get("stream_id").equals(id) && r.get("client_user_id").equals(3.0)) != null);

        // the teacher finds it on now, and deletes it
        logInAs(2.0, "3.0", "Tarun", "Mehta");
        ActivityLiveStreamNew again = next(tapHomeCard("live_classes", 3.0), ActivityLiveStreamNew.class);
        waitUntil("the class on now", () -> again.findViewById(R.id.cv_rejoin).getVisibility() == View.VISIBLE);
        assertEquals("with Class 10 Morning", text(again.getWindow().getDecorView(), R.id.tv_batches));
        again.findViewById(R.id.iv_delete).performClick();
        waitUntil("the meeting deleted", () -> streams("zoom").isEmpty());
        assertTrue(backend.store.find("live_stream_joins", r -> r.get("stream_id").equals(id)).isEmpty());
    }

    private ActivityStartLiveStream goLiveScreen() {
        // as the home page's "go live" card starts it for a teacher
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStartLiveStream.class).putExtra("fromWhere", "teacher");
        return Robolectric.buildActivity(ActivityStartLiveStream.class, intent).setup().get();
    }

    private void chooseClass12EveningFor90Minutes(ActivityStartLiveStream screen, LinearLayout unselected) {
        screen.findViewById(R.id.tv_select_batches).performClick();
        pick(unselected, "Class 12 Evening");
        screen.findViewById(R.id.tv_done_batches).performClick();
        screen.findViewById(R.id.tv_duration).performClick();
        waitUntil("the duration picker", () -> ShadowDialog.getLatestDialog() instanceof TimeDurationPickerDialog);
        TimeDurationPickerDialog picker = (TimeDurationPickerDialog) ShadowDialog.getLatestDialog();
        picker.getDurationInput().setDuration(90 * 60_000L);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the duration", () -> text(screen.getWindow().getDecorView(), R.id.tv_duration).equals("1 hour 30 min "));
    }

    @Test
    public void theGoLiveScreenStartsAClassForItsDurationShowsItAndEndsIt() {
        logInAs(2.0, "3.0", "Tarun", "Mehta");
        ActivityStartLiveStream screen = goLiveScreen();
        LinearLayout unselected = screen.findViewById(R.id.ll_unselected_batches);
        waitUntil("the teacher's batches", () -> unselected.getChildCount() == 2);
        waitUntil("no class on now", () -> screen.findViewById(R.id.sv_send_assignment).getVisibility() == View.VISIBLE);
        chooseClass12EveningFor90Minutes(screen, unselected);
        screen.findViewById(R.id.button_create_test).performClick();

        Intent room = afterCall(screen, ActivityBBBStream.class).getIntent();
        Map<String, Object> stream = streams("jitsi").get(0);
        assertEquals("5400000", stream.get("duration"));
        assertEquals(List.of(2.0), stream.get("batch_ids"));
        assertTrue(room.getStringExtra("serverUrl").startsWith(backend.rootUrl() + "alpha/" + stream.get("stream_link") + "#userInfo.displayName=\"Tarun Mehta\""));
        assertEquals(1, backend.store.find("push_notifications", p -> ((List<?>) p.get("topics")).contains("productionbatch2.0")).size());

        // back on the go-live screen: the class on now, for its duration, and ending it
        ActivityStartLiveStream back = goLiveScreen();
        View current = back.findViewById(R.id.ll_ongoing_live_stream);
        waitUntil("the class on now", () -> current.getVisibility() == View.VISIBLE);
        assertEquals("1 hour 30 min ", text(current, R.id.tv_current_stream_duration));
        assertEquals("Class 12 Evening", text(current, R.id.tv_streaming_to));
        back.findViewById(R.id.iv_delete_stream).performClick();
        waitUntil("the class ended", () -> streams("jitsi").isEmpty());
        waitUntil("the screen ready for another, the ended class gone", () -> back.findViewById(R.id.sv_send_assignment).getVisibility() == View.VISIBLE
                && current.getVisibility() == View.GONE);
    }

    @Test
    public void goingLiveWithNoBatchOrDurationIsRefused() {
        logInAs(2.0, "3.0", "Tarun", "Mehta");
        ActivityStartLiveStream screen = goLiveScreen();
        waitUntil("the teacher's batches", () -> ((LinearLayout) screen.findViewById(R.id.ll_unselected_batches)).getChildCount() == 2);
        screen.findViewById(R.id.button_create_test).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_error_select_batch).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_error_duration).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(backend.store.table("live_streams").stream().noneMatch(r -> "active".equals(r.get("stream_status"))));
    }

    @Test
    public void aBetaClassStartsOnceTheTeacherGrantsTheCameraAndTheMicrophone() {
        logInAs(2.0, "3.0", "Tarun", "Mehta");
        ActivityStartLiveStream screen = goLiveScreen();
        LinearLayout unselected = screen.findViewById(R.id.ll_unselected_batches);
        waitUntil("no class on now", () -> unselected.getChildCount() == 2 && screen.findViewById(R.id.sv_send_assignment).getVisibility() == View.VISIBLE);
        chooseClass12EveningFor90Minutes(screen, unselected);
        screen.findViewById(R.id.button_create_test_bbb).performClick();

        // the system asks for the camera, then the microphone; the teacher allows both
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}) {
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            assertEquals(permission, asked.requestedPermissions[0]);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        shadowOf(screen).clearNextStartedActivities(); // the system's permission prompts
        assertEquals("bbb", afterCall(screen, ActivityBBBStream.class).getIntent().getStringExtra("type"));
        assertEquals(List.of(2.0), streams("big_blue_button").get(0).get("batch_ids"));
    }
}
