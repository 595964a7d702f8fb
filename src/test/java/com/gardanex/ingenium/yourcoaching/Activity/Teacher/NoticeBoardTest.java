package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAddUser;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivitySelectUserBatch;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Notices through the notice board's screens: the teacher opens the board from the home card, writes a notice and
 * sends it to the students of a batch (ActivityAddUser -> ActivitySelectUserBatch), another to the parents of
 * chosen students (-> ActivitySelectParents) and one to everyone; each reader's board (opened as a tapped notice
 * notification opens it) shows only what reached them; the sender sees whom one went to, edits one, deletes
 * the other, and searches the board.
 */
public class NoticeBoardTest extends BackendTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** The session as ActivityCreatePassword stores it, on a session the backend opened. */
    private void logIn(String clientUserId, String role, String first, String last) {
        String token = "token-" + clientUserId;
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("token", token);
        session.put("client_user_id", Double.valueOf(clientUserId));
        backend.store.table("sessions").add(session);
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
        editor.putString("isAdmin", role.equals("4.0") ? "true" : "false");
        editor.putString("production_or_development", "Production");
        editor.commit();
    }




    /** Home (as ActivityHello opens it) -> the notice board card. */
    private ActivityNoticeBoard openBoardFromHomeCard(double role) {
        ActivityIntroduction home = tapHomeCard("notice_board", role);
        ActivityNoticeBoard board = next(home, ActivityNoticeBoard.class);
        assertEquals("Notice board", ((TextView) board.findViewById(R.id.tv_title)).getText().toString());
        return board;
    }

    /** A student or parent taps a notice notification: home opens the board. */
    private ActivityNoticeBoard openBoardFromNotification() {
        Intent intent = new Intent(app, ActivityIntroduction.class).putExtra("fromWhere", "notification").putExtra("type", "batch_notification");
        ActivityIntroduction home = Robolectric.buildActivity(ActivityIntroduction.class, intent).setup().get();
        return next(home, ActivityNoticeBoard.class);
    }

    private static RecyclerView loaded(ActivityNoticeBoard board) {
        RecyclerView list = board.findViewById(R.id.recycler_view_chat);
        waitUntil("the board", () -> board.findViewById(R.id.progress_bar).getVisibility() == View.GONE
                && board.findViewById(R.id.rl_notice).getVisibility() == View.VISIBLE);
        return list;
    }

    /** The notice texts the board shows, top to bottom (row 0 is the write-a-notice header or nothing). */
    private static List<String> shownNotices(RecyclerView list) {
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            TextView text = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_notice_text);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    private static View noticeRow(RecyclerView list, String text) {
        layOut(list);
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView tv = row.findViewById(R.id.tv_notice_text);
            if (tv != null && tv.getText().toString().equals(text)) return row;
        }
        throw new AssertionError("no notice " + text + " on the board");
    }

    /** Writes the notice in the board's header and taps send: the choice of recipients opens. */
    private static ActivityAddUser write(ActivityNoticeBoard board, String text) {
        View header = row(loaded(board), 0);
        ((EditText) header.findViewById(R.id.et_your_post)).setText(text);
        View send = header.findViewById(R.id.tv_send_notice);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        ActivityAddUser addUser = next(board, ActivityAddUser.class);
        assertEquals(View.GONE, addUser.findViewById(R.id.ll_add_user).getVisibility());
        return addUser;
    }

    private static ActivitySelectUserBatch chooseBatches(ActivityAddUser addUser, int whom, String... names) {
        addUser.findViewById(whom).performClick();
        ActivitySelectUserBatch select = next(addUser, ActivitySelectUserBatch.class);
        LinearLayout unselected = select.findViewById(R.id.ll_unselected_batch);
        waitUntil("the batches", () -> unselected.getChildCount() > 0);
        for (String name : names) {
            View chip = null;
            for (int i = 0; i < unselected.getChildCount(); i++) {
                View v = unselected.getChildAt(i);
                if (((TextView) v.findViewById(R.id.tv_batch_name)).getText().toString().equals(name)) chip = v;
            }
            assertNotNull("no batch " + name, chip);
            chip.performClick();
        }
        assertEquals(names.length, ((ViewGroup) select.findViewById(R.id.ll_selected_batch)).getChildCount());
        return select;
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private List<Object> notices(String field) {
        List<Object> values = new ArrayList<>();
        for (Map<String, Object> notice : backend.store.table("notices")) values.add(notice.get(field));
        return values;
    }

    @Test
    public void aTeacherSendsToABatchAndToChosenParentsReadersSeeTheirsAndTheSenderEditsAndDeletes() {
        logIn("2.0", "3.0", "Tarun", "Mehta");

        // to the students of one batch
        ActivityNoticeBoard board = openBoardFromHomeCard(3.0);
        ActivitySelectUserBatch select = chooseBatches(write(board, "Test on Monday"), R.id.tv_notice_students, "Class 10 Morning");
        select.findViewById(R.id.button_ok).performClick();
        confirm();
        waitUntil("the notice to be sent", () -> shadowOf(select).peekNextStartedActivity() != null);
        assertTrue(board.isFinishing());
        board = next(select, ActivityNoticeBoard.class);
        assertEquals(List.of("Test on Monday"), shownNotices(loaded(board)));
        assertEquals("productionbatch1.0", ((List<?>) backend.store.table("push_notifications").get(0).get("topics")).get(0));

        // to the parents of chosen students of both batches
        ActivitySelectUserBatch select2 = chooseBatches(write(board, "Fees due Friday"), R.id.tv_notice_parents, "Class 10 Morning", "Class 12 Evening");
        select2.findViewById(R.id.button_ok).performClick();
        ActivitySelectParents parents = next(select2, ActivitySelectParents.class);
        RecyclerView students = parents.findViewById(R.id.rv_unselected_batch);
        waitUntil("the students", () -> students.getAdapter() != null);
        for (String name : List.of("Sita Kumar", "Ravi Iyer")) {
            layOut(students);
            View pick = null;
            for (int i = 0; i < students.getAdapter().getItemCount(); i++) {
                View v = students.findViewHolderForAdapterPosition(i).itemView;
                if (((TextView) v.findViewById(R.id.tv_batch_name)).getText().toString().equals(name)) pick = v;
            }
            assertNotNull("no student " + name, pick);
            pick.performClick();
        }
        assertEquals("2" + board.getActivity("selected"), ((TextView) parents.findViewById(R.id.tv_selected)).getText().toString());
        parents.findViewById(R.id.button_ok).performClick();
        confirm();
        waitUntil("the notice to be sent", () -> shadowOf(parents).peekNextStartedActivity() != null);
        ActivityNoticeBoard teacherBoard = next(parents, ActivityNoticeBoard.class);
        RecyclerView teacherList = loaded(teacherBoard);
        assertEquals(List.of("Fees due Friday", "Test on Monday"), shownNotices(teacherList));

        // the sender sees whom the parents' notice went to
        TextView title = noticeRow(teacherList, "Fees due Friday").findViewById(R.id.tv_notice_title);
        assertEquals("Tarun Mehta sent a notice to Paresh Kumar and 1 more", title.getText().toString());
        title.performClick();
        ActivityNoticeSentTo sentTo = next(teacherBoard, ActivityNoticeSentTo.class);
        RecyclerView names = sentTo.findViewById(R.id.rv_attendance_batch);
        layOut(names);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < names.getChildCount(); i++) shown.add(((TextView) names.getChildAt(i).findViewById(R.id.tv_student_name)).getText().toString());
        assertEquals(List.of("Paresh Kumar", "Rekha Iyer"), shown);

        // readers: Sita and Pooja (batch 1) see the batch notice, Ravi (batch 2) sees neither, the parents theirs only
        assertEquals(List.of("Test on Monday"), boardOf("3.0", "1.0", "Sita", "Kumar"));
        assertEquals(List.of("Test on Monday"), boardOf("5.0", "1.0", "Pooja", "Shah"));
        assertEquals(List.of(), boardOf("6.0", "1.0", "Ravi", "Iyer"));
        assertEquals(List.of("Fees due Friday"), boardOf("4.0", "2.0", "Paresh", "Kumar"));
        assertEquals(List.of("Fees due Friday"), boardOf("7.0", "2.0", "Rekha", "Iyer"));

        // the sender edits the batch notice and deletes the parents' one
        logIn("2.0", "3.0", "Tarun", "Mehta");
        ActivityNoticeBoard again = openBoardFromHomeCard(3.0);
        RecyclerView list = loaded(again);
        noticeRow(list, "Test on Monday").findViewById(R.id.ivMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_edit).performClick();
        android.app.AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
        EditText text = editor.findViewById(R.id.et_your_post);
        assertEquals("Test on Monday", text.getText().toString());
        text.setText("Test moved to Tuesday");
        editor.findViewById(R.id.tv_send_notice).performClick();
        waitUntil("the edit", () -> notices("notice_text").contains("Test moved to Tuesday"));

        noticeRow(list, "Fees due Friday").findViewById(R.id.ivMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the delete", () -> notices("notice_text").size() == 1);
        waitUntil("the board to reload", () -> shownNotices(list).equals(List.of("Test moved to Tuesday")));
        assertEquals(List.of("Test moved to Tuesday"), boardOf("3.0", "1.0", "Sita", "Kumar"));
        assertEquals(List.of(), boardOf("4.0", "2.0", "Paresh", "Kumar"));
    }

    private List<String> boardOf(String clientUserId, String role, String first, String last) {
        logIn(clientUserId, role, first, last);
        ActivityNoticeBoard board = openBoardFromNotification();
        RecyclerView list = loaded(board);
        // readers get no write-a-notice header and no edit menu
        assertNotNull(list.findViewHolderForAdapterPosition(0));
        assertEquals(null, row(list, 0).findViewById(R.id.et_your_post));
        List<String> texts = shownNotices(list);
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            View menu = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ivMenu);
            if (menu != null && role.equals("1.0")) assertEquals(View.GONE, menu.getVisibility());
        }
        return texts;
    }

    @Test
    public void anAdminSendsToEveryoneOfActiveBatchesAndSearchFindsANoticeByItsText() {
        logIn("1.0", "4.0", "Asha", "Rao");
        ActivityNoticeBoard board = openBoardFromHomeCard(4.0);
        ActivityAddUser addUser = write(board, "Holiday on Friday");
        addUser.findViewById(R.id.tv_notice_everyone).performClick();
        android.app.AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // sending before choosing the kind of batches is refused
        chooser.findViewById(R.id.tv_positive).performClick();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.tv_error).getVisibility());
        assertTrue(backend.store.table("notices").isEmpty());
        chooser.findViewById(R.id.tv_paid).performClick();
        chooser.findViewById(R.id.tv_positive).performClick();
        waitUntil("the notice to be sent", () -> shadowOf(addUser).peekNextStartedActivity() != null);
        ActivityNoticeBoard adminBoard = next(addUser, ActivityNoticeBoard.class);
        assertEquals(List.of("Holiday on Friday"), shownNotices(loaded(adminBoard)));
        assertTrue(((TextView) noticeRow(loaded(adminBoard), "Holiday on Friday").findViewById(R.id.tv_notice_title)).getText().toString()
                .contains(adminBoard.getActivity("notice_everyone")));

        ActivityAddUser second = write(adminBoard, "Bring your calculators");
        second.findViewById(R.id.tv_notice_everyone).performClick();
        android.app.AlertDialog chooser2 = ShadowAlertDialog.getLatestAlertDialog();
        chooser2.findViewById(R.id.tv_both).performClick();
        chooser2.findViewById(R.id.tv_positive).performClick();
        waitUntil("the notice to be sent", () -> shadowOf(second).peekNextStartedActivity() != null);

        // a student of an active batch sees both; search on the board finds one by its text
        logIn("3.0", "1.0", "Sita", "Kumar");
        ActivityNoticeBoard studentBoard = openBoardFromNotification();
        RecyclerView list = loaded(studentBoard);
        assertEquals(List.of("Bring your calculators", "Holiday on Friday"), shownNotices(list));
        studentBoard.findViewById(R.id.iv_search).performClick();
        ((EditText) studentBoard.findViewById(R.id.et_search)).setText("calcul");
        waitUntil("the search", () -> shownNotices(list).equals(List.of("Bring your calculators")));
        ((EditText) studentBoard.findViewById(R.id.et_search)).setText("picnic");
        waitUntil("the empty search", () -> shownNotices(list).isEmpty()
                && studentBoard.findViewById(R.id.tv_no_notice).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anEmptyNoticeCannotBeSentNorSavedOverAnother() throws Exception {
        logIn("2.0", "3.0", "Tarun", "Mehta");
        ActivityNoticeBoard board = openBoardFromHomeCard(3.0);
        View header = row(loaded(board), 0);
        ((EditText) header.findViewById(R.id.et_your_post)).setText("   ");
        assertEquals(View.GONE, header.findViewById(R.id.tv_send_notice).getVisibility());

        ActivitySelectUserBatch select = chooseBatches(write(board, "Bring the lab record"), R.id.tv_notice_students, "Class 12 Evening");
        select.findViewById(R.id.button_ok).performClick();
        confirm();
        waitUntil("the notice to be sent", () -> shadowOf(select).peekNextStartedActivity() != null);
        ActivityNoticeBoard sent = next(select, ActivityNoticeBoard.class);
        RecyclerView list = loaded(sent);
        noticeRow(list, "Bring the lab record").findViewById(R.id.ivMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_edit).performClick();
        android.app.AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) editor.findViewById(R.id.et_your_post)).setText("");
        assertEquals(View.GONE, editor.findViewById(R.id.tv_send_notice).getVisibility());
        // the backend refuses an empty text however it comes (as the board's edit would send it)
        String id = String.valueOf(backend.store.table("notices").get(0).get("notice_id"));
        assertEquals(0.0, new RetroClient().getApiService(app).editNotice(id, "  ", "1.0").execute().body().getSuccess(), 0);
        assertEquals(List.of("Bring the lab record"), notices("notice_text"));
    }
}
