package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Notices a teacher sends through the app's API calls (as
 * ActivitySelectUserBatch and ActivitySelectParents send them) reach only their recipients' boards, and
 * the sender's board row opens ActivityNoticeSentTo (as AdapterNoticeBoard does) listing whom it went to.
 */
public class NoticeSentToTest extends BackendTest {

    private Context app;
    private ApiService api;

    @Before
    public void logInAsTheTeacher() {
        app = RuntimeEnvironment.getApplication();
        logIn("2.0", "3.0", "Tarun", "Mehta");
        api = new RetroClient().getApiService(app);
    }

    /** The session as ActivityCreatePassword stores it, on a session the backend opened. */
    private String logIn(String clientUserId, String role, String first, String last) {
        String token = openSession(clientUserId);
        SharedPreferences.Editor editor = app.getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit();
        editor.putString("root_url", backend.rootUrl());
        editor.putString("activity_map", new Gson().toJson(backend.store.texts.get("1.0")));
        editor.putString("LoggedIn", "true");
        editor.putString("client_user_id", clientUserId);
        editor.putString("client_client_id", "1.0");
        editor.putString("role_role_id", role);
        editor.putString("first_name", first);
        editor.putString("last_name", last);
        editor.putString("token", token);
        editor.putString("isAdmin", "false");
        editor.commit();
        return token;
    }

    /** Each reader's board is asked for with that reader's own session. */
    private List<Map> board(String clientUserId, String keyword) throws Exception {
        String token = openSession(clientUserId);
        Response<ClassSubjectResponse> response = keyword == null
                ? api.getAllNoticesOfUser2(clientUserId, "1.0", "false", token, "1", "20").execute()
                : api.searchNoticesOfUser(clientUserId, "1.0", "false", token, keyword, "1", "20").execute();
        assertTrue(response.body().getSession_status());
        return response.body().getResult();
    }

    private String openSession(String clientUserId) {
        String token = "token-" + clientUserId;
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("token", token);
        session.put("client_user_id", Double.valueOf(clientUserId));
        backend.store.table("sessions").add(session);
        return token;
    }

    private static List<String> texts(List<Map> notices) {
        List<String> texts = new ArrayList<>();
        for (Map notice : notices) texts.add((String) notice.get("notice_text"));
        return texts;
    }

    @Test
    public void aBatchNoticeAndAParentNoticeReachOnlyTheirRecipientsAndTheSenderSeesWhomTheyWentTo() throws Exception {
        assertEquals(1.0, api.sendNoticeToBatch("Test on Monday", "[1.0]", "2.0", "1.0", "batch_notice").execute().body().getSuccess(), 0);
        assertEquals(1.0, api.sendNoticeToUser("Fees due Friday", "[3.0, 6.0]", "2.0", "1.0", "parent_notice").execute().body().getSuccess(), 0);

        // Sita (student of batch 1) sees the batch notice only; Ravi (batch 2) sees neither; the parents see theirs
        assertEquals(List.of("Test on Monday"), texts(board("3.0", null)));
        assertEquals(List.of(), texts(board("6.0", null)));
        assertEquals(List.of("Fees due Friday"), texts(board("4.0", null)));
        assertEquals(List.of("Fees due Friday"), texts(board("7.0", null)));
        // the sender sees both, newest first; search finds one by its text
        List<Map> sent = board("2.0", null);
        assertEquals(List.of("Fees due Friday", "Test on Monday"), texts(sent));
        assertEquals(List.of("Test on Monday"), texts(board("2.0", "monday")));

        // AdapterNoticeBoard opens the sent-to list of a notice sent to two or more
        Intent intent = new Intent(app, ActivityNoticeSentTo.class);
        intent.putExtra("arrayListSentTo", (ArrayList<Map>) sent.get(0).get("sent_array"));
        ActivityNoticeSentTo sentTo = Robolectric.buildActivity(ActivityNoticeSentTo.class, intent).setup().get();
        assertEquals(List.of("Paresh Kumar", "Rekha Iyer"), shownNames(sentTo));

        ((EditText) sentTo.findViewById(R.id.et_search)).setText("rekha");
        waitUntil("the search", () -> shownNames(sentTo).size() == 1);
        assertEquals(List.of("Rekha Iyer"), shownNames(sentTo));
    }

    @Test
    public void anEmptyNoticeOrOneToNobodyIsRefusedAndNothingIsStored() throws Exception {
        assertFalse(api.sendNoticeToBatch("   ", "[1.0]", "2.0", "1.0", "batch_notice").execute().isSuccessful());
        assertFalse(api.sendNoticeToUser("Hello", "[]", "2.0", "1.0", "group_notice").execute().isSuccessful());
        assertTrue(backend.store.table("notices").isEmpty());
    }

    @Test
    public void aRefusedSessionGetsNoBoard() throws Exception {
        Response<ClassSubjectResponse> response = api.getAllNoticesOfUser2("3.0", "1.0", "false", "token-2.0", "1", "20").execute();
        assertFalse(response.body().getSession_status());
        assertNotNull(response.body());
    }

    private static List<String> shownNames(ActivityNoticeSentTo activity) {
        RecyclerView list = activity.findViewById(R.id.rv_attendance_batch);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_student_name)).getText().toString());
        }
        return names;
    }
}
