package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityVideoAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.PlayYouTubeVideo;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityVideoStudent;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * A teacher posts a video (a YouTube link, checked with YouTube's Data API, answered on this machine) for a
 * batch; the backend holds its record and the batch's push message; the teacher's list (filtered by class) and the
 * batch's students' list show it; opening it starts the player on it and counts as watched in the analysis; the
 * teacher deletes it; a video with no title, no link or no batch is refused.
 */
public class VideoTest extends BackendTest {

    private static final String LINK = "https://www.youtube.com/watch?v=dQw4w9WgXcQ";
    private static final String TITLE = "Real numbers: Euclid's division lemma";
    private final Context app = RuntimeEnvironment.getApplication();

    /** The session as ActivityCreatePassword stores it, on a session the backend opened. */
    private void logIn(double clientUserId, String role, String isAdmin) {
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
        editor.putString("token", "token-" + (int) clientUserId);
        editor.putString("isAdmin", isAdmin);
        editor.putString("production_or_development", "Production");
        editor.commit();
    }

    private void logInAsTheTeacher() {
        logIn(2.0, "3.0", "false");
    }




    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The list once getVideos/getVideosUsingFilter has answered with the given number of videos. */
    private RecyclerView videos(Activity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.rv_video);
        waitUntil(count + " videos", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** The upload screen, from the list's "upload" button (the FloatingActionMenu's own button). */
    private ActivityUploadVideo openUpload(ActivityVideoTeacher list) {
        ViewGroup menu = list.findViewById(R.id.menu);
        View button = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof com.github.clans.fab.FloatingActionButton) button = menu.getChildAt(i);
        }
        assertNotNull(button);
        button.performClick();
        return next(list, ActivityUploadVideo.class);
    }

    /** Types the link and has it checked against YouTube (the stand-in on this machine). */
    private void check(ActivityUploadVideo upload, String link) {
        ((EditText) upload.findViewById(R.id.et_video_id)).setText(link);
        upload.findViewById(R.id.tv_check_video_id).performClick();
    }

    private void chooseBatch(ActivityUploadVideo upload, String name) {
        LinearLayout batches = upload.findViewById(R.id.ll_unselected_batches);
        waitUntil("the teacher's batches", () -> batches.getChildCount() > 0);
        upload.findViewById(R.id.tv_select_batches).performClick();
        for (int i = 0; i < batches.getChildCount(); i++) {
            if (name.equals(text(batches.getChildAt(i), R.id.tv_batch_name))) {
                batches.getChildAt(i).performClick();
                break;
            }
        }
        upload.findViewById(R.id.tv_done_batches).performClick();
    }

    /** A video posted by the teacher as the upload screen posts it. */
    private double post(String youtubeId, String title, String batches) throws Exception {
        Response<SignUpAfterOtpResponse> r = new RetroClient().getApiService(app).addVideo("2.0", youtubeId, batches, title, "").execute();
        assertEquals(1.0, r.body().getSuccess(), 0);
        return (Double) r.body().getResult().get("video_id");
    }

    @Test
    public void aTeacherPostsAVideoForABatchAndItIsListed() {
        logInAsTheTeacher();
        ActivityVideoTeacher list = next(tapHomeCard("videos", 3.0), ActivityVideoTeacher.class);
        videos(list, 0);
        ActivityUploadVideo upload = openUpload(list);

        check(upload, LINK);
        waitUntil("the video's details", () -> upload.findViewById(R.id.button_post_video).getVisibility() == View.VISIBLE);
        assertEquals(TITLE, text(upload, R.id.tv_video_title));
        assertEquals(View.VISIBLE, upload.findViewById(R.id.ll_select_batch).getVisibility());
        chooseBatch(upload, "Class 10 Morning");
        assertEquals("Class 10 Morning", text(upload, R.id.tv_select_batches));
        upload.findViewById(R.id.button_post_video).performClick();
        waitUntil("the upload to end", upload::isFinishing);

        Map<String, Object> video = backend.store.first("videos", r -> true);
        assertEquals("dQw4w9WgXcQ", video.get("video_link"));
        assertEquals(TITLE, video.get("video_name"));
        assertEquals(List.of(1.0), video.get("batch_ids"));
        assertEquals(2.0, video.get("client_user_id"));
        Map<String, Object> push = backend.store.first("push_notifications", r -> "Video Uploaded".equals(r.get("title")));
        assertEquals(List.of("productionbatch1.0"), push.get("topics"));
        assertTrue(((String) push.get("message")).contains("Class 10 Morning"));

        ActivityVideoTeacher again = next(upload, ActivityVideoTeacher.class);
        assertEquals(TITLE, text(row(videos(again, 1), 0), R.id.tv_video_title));
    }

    @Test
    public void theTeachersListIsFilteredByClass() throws Exception {
        logInAsTheTeacher();
        post("dQw4w9WgXcQ", TITLE, "[1.0]");
        post("kJQP7kiw5Fk", "Class 12 revision", "[2.0]");
        ActivityVideoTeacher list = Robolectric.buildActivity(ActivityVideoTeacher.class).setup().get();
        videos(list, 2);
        LinearLayout classes = list.findViewById(R.id.ll_class);
        waitUntil("the class filters", () -> classes.getChildCount() > 0);
        View class12 = null;
        for (int i = 0; i < classes.getChildCount(); i++) {
            if ("Class 12".equals(text(classes.getChildAt(i), R.id.tv_class_name))) class12 = classes.getChildAt(i).findViewById(R.id.tv_class_name);
        }
        class12.performClick();
        RecyclerView filtered = list.findViewById(R.id.rv_video);
        waitUntil("the Class 12 videos", () -> filtered.getAdapter().getItemCount() == 1);
        assertEquals("Class 12 revision", text(row(filtered, 0), R.id.tv_video_title));
    }

    @Test
    public void aStudentOfTheBatchSeesAndPlaysItAndTheTeacherSeesWhoWatched() throws Exception {
        logInAsTheTeacher();
        post("dQw4w9WgXcQ", TITLE, "[1.0]");
        logIn(3.0, "1.0", "false");
        ActivityVideoStudent library = next(tapHomeCard("videos", 1.0), ActivityVideoStudent.class);
        View video = row(videos(library, 1), 0);
        assertEquals(TITLE, text(video, R.id.tv_video_title));
        assertEquals(View.GONE, video.findViewById(R.id.tv_view_analysis).getVisibility());
        video.findViewById(R.id.ll_object).performClick();
        Intent player = shadowOf(library).getNextStartedActivity();
        assertEquals(PlayYouTubeVideo.class.getName(), player.getComponent().getClassName());
        assertEquals("dQw4w9WgXcQ", player.getStringExtra("videoId"));
        waitUntil("the view to be counted", () -> !backend.store.table("video_views").isEmpty());

        logInAsTheTeacher();
        ActivityVideoTeacher list = Robolectric.buildActivity(ActivityVideoTeacher.class).setup().get();
        row(videos(list, 1), 0).findViewById(R.id.tv_view_analysis).performClick();
        ActivityVideoAnalysis analysis = next(list, ActivityVideoAnalysis.class);
        RecyclerView students = analysis.findViewById(R.id.rv_students);
        waitUntil("the analysis", () -> students.getAdapter() != null && students.getAdapter().getItemCount() == 2);
        layOut(students);
        String shown = "";
        for (int i = 0; i < 2; i++) {
            View s = students.findViewHolderForAdapterPosition(i).itemView;
            shown += text(s, R.id.tv_name) + "=" + text(s, R.id.tv_status) + ";";
        }
        assertTrue(shown, shown.contains("Sita Kumar=Watched;"));
        assertTrue(shown, shown.contains("Pooja Shah=Not watched;"));
    }

    @Test
    public void theTeacherDeletesAVideo() throws Exception {
        logInAsTheTeacher();
        post("dQw4w9WgXcQ", TITLE, "[1.0]");
        ActivityVideoTeacher list = Robolectric.buildActivity(ActivityVideoTeacher.class).setup().get();
        row(videos(list, 1), 0).findViewById(R.id.ll_object).performLongClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView rows = list.findViewById(R.id.rv_video);
        waitUntil("the row to go", () -> rows.getAdapter().getItemCount() == 0);
        assertTrue(backend.store.table("videos").isEmpty());
    }

    @Test
    public void aVideoWithNoTitleNoLinkOrNoBatchIsRefused() throws Exception {
        logInAsTheTeacher();
        ActivityUploadVideo upload = openUpload(Robolectric.buildActivity(ActivityVideoTeacher.class).setup().get());

        // no link: the field says it is required, nothing is looked up
        check(upload, "");
        assertEquals(View.VISIBLE, upload.findViewById(R.id.tv_error_video_id).getVisibility());
        assertEquals(View.GONE, upload.findViewById(R.id.ll_video).getVisibility());

        // a video with no title: the backend refuses it, nothing is kept and no one is told
        check(upload, "https://youtu.be/untitled0001");
        waitUntil("the video's details", () -> upload.findViewById(R.id.button_post_video).getVisibility() == View.VISIBLE);
        chooseBatch(upload, "Class 10 Morning");
        upload.findViewById(R.id.button_post_video).performClick();
        for (int i = 0; i < 25; i++) { // the refusal changes nothing on the screen: give the call its time
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(backend.store.table("videos").isEmpty());
        assertTrue(backend.store.table("push_notifications").isEmpty());
        assertFalse(upload.isFinishing());

        // no batch: the screen asks for one before posting
        upload.findViewById(R.id.tv_remove_video).performClick();
        check(upload, LINK);
        waitUntil("the video's details", () -> text(upload, R.id.tv_video_title).equals(TITLE));
        upload.findViewById(R.id.tv_select_batches).performClick();
        LinearLayout chosen = upload.findViewById(R.id.ll_selected_batches);
        chosen.getChildAt(0).performClick();
        upload.findViewById(R.id.tv_done_batches).performClick();
        upload.findViewById(R.id.button_post_video).performClick();
        assertEquals(View.VISIBLE, upload.findViewById(R.id.tv_error_select_batch).getVisibility());
        assertTrue(backend.store.table("videos").isEmpty());

        // a student of another batch does not see the batch's videos
        post("dQw4w9WgXcQ", TITLE, "[1.0]");
        logIn(6.0, "1.0", "false");
        ActivityVideoStudent library = Robolectric.buildActivity(ActivityVideoStudent.class).setup().get();
        videos(library, 0);
        assertEquals(View.VISIBLE, library.findViewById(R.id.tv_no_videos).getVisibility());
        assertNull(backend.store.first("video_views", r -> true));
    }
}
