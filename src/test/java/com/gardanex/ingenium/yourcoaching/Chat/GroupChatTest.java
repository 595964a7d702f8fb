package com.gardanex.ingenium.yourcoaching.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityGroupChat;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityGroupChatDetails;
import com.gardanex.ingenium.yourcoaching.Chat.fragment.FragmentAllChats;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.MessageArray;
import com.gardanex.ingenium.yourcoaching.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import io.socket.client.IO;
import io.socket.client.Socket;

/** A teacher and a student of a batch's group exchange messages, a reply and an image; unread counts; group settings. */
public class GroupChatTest extends BackendTest {

    private Socket device;

    @After
    public void closeDevice() {
        if (device != null) device.close();
    }

    /** The teacher's own phone: a socket.io client in the group, collecting what the group's others send. */
    private List<JSONObject> teachersPhone() throws Exception {
        List<JSONObject> received = new CopyOnWriteArrayList<>();
        IO.Options options = new IO.Options();
        options.forceNew = true;
        device = IO.socket(backend.rootUrl(), options);
        device.on("conversationMessage", args -> received.add((JSONObject) args[0]));
        java.util.concurrent.atomic.AtomicBoolean joined = new java.util.concurrent.atomic.AtomicBoolean();
        device.on(Socket.EVENT_CONNECT, args -> device.emit("join", new JSONObject(Map.of("client_user_id", "2", "conversation_id", "1")), (io.socket.client.Ack) a -> joined.set(true)));
        device.connect();
        waitUntil("the teacher's phone in the group", joined::get);
        return received;
    }

    static ActivityIntroduction home() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityIntroduction.class).putExtra("fromWhere", "chat");
        return Robolectric.buildActivity(ActivityIntroduction.class, intent).setup().get();
    }

    /** From the home card to the group's chat, as the user taps. */
    static ActivityGroupChat openGroup(ActivityIntroduction home, String name) {
        home.findViewById(R.id.cv_chat).performClick();
        ActivityChatList list = next(home, ActivityChatList.class);
        RecyclerView rv = list.findViewById(R.id.rvChatList);
        waitUntil("the groups", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvUserName)).getText().toString().equals(name)) {
                row.findViewById(R.id.rlMain).performClick();
                break;
            }
        }
        ActivityGroupChat group = next(list, ActivityGroupChat.class);
        waitUntil("the messages", () -> messages(group).size() > 0);
        return group;
    }

    private static FragmentAllChats chats(ActivityGroupChat group) {
        return (FragmentAllChats) group.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentAllChats).findFirst().get();
    }

    /** What the chat's list holds, newest first, as the screen keeps it. */
    @SuppressWarnings("unchecked")
    private static List<MessageArray> msgList(ActivityGroupChat group) {
        try {
            Field f = FragmentAllChats.class.getDeclaredField("msgList");
            f.setAccessible(true);
            return (List<MessageArray>) f.get(chats(group));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The group's messages as the screen lists them, oldest first. */
    private static List<String> messages(ActivityGroupChat group) {
        List<String> texts = msgList(group).stream().filter(m -> !"heading".equals(m.getType())).map(m -> m.getText()).collect(Collectors.toList());
        java.util.Collections.reverse(texts);
        return texts;
    }

    private static void send(ActivityGroupChat group, String text) {
        View view = chats(group).getView();
        ((EditText) view.findViewById(R.id.etMsg)).setText(text);
        tap(view.findViewById(R.id.ivSend));
    }

    @Test
    public void aTeacherStopsStudentsWritingAndTheStudentsScreenHonoursIt() {
        logIn(2.0, "3.0").putString("isAdmin", "false").commit();
        ActivityGroupChat group = openGroup(home(), "Class 10 Morning");
        // nothing is unread for the teacher: the first page is on the screen
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, ((RecyclerView) chats(group).getView().findViewById(R.id.rvChat)).getChildCount());
        tap(group.findViewById(R.id.tvUserName));
        ActivityGroupChatDetails details = next(group, ActivityGroupChatDetails.class);
        androidx.appcompat.widget.SwitchCompat messages = details.findViewById(R.id.switchMessage);
        waitUntil("the group's settings", () -> messages.isChecked());
        messages.setPressed(true);
        messages.performClick();
        waitUntil("the setting saved", () -> "false".equals(backend.store.table("conversations").get(0).get("can_student_message")));

        logIn(3.0, "1.0").commit();
        ActivityGroupChat students = openGroup(home(), "Class 10 Morning");
        View chat = chats(students).getView();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tvStudentMsg).getVisibility());
        assertEquals("Only teachers can send messages in this group", ((TextView) chat.findViewById(R.id.tvStudentMsg)).getText().toString());
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.llTextMsg).getVisibility());
        assertEquals(View.VISIBLE, students.findViewById(R.id.tvStudentMsg).getVisibility());
    }

    @Test
    public void teacherAndStudentExchangeMessagesRepliesAndAnImage() throws Exception {
        List<JSONObject> atTeacher = teachersPhone();
        logIn(3.0, "1.0").putString("first_name", "Sita").commit();
        ActivityIntroduction home = home();
        TextView badge = home.findViewById(R.id.tvMsgCount);
        waitUntil("the unread badge", () -> "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);

        ActivityGroupChat group = openGroup(home, "Class 10 Morning");
        assertEquals(List.of("Welcome to Class 10 Morning!", "Homework for Monday: chapter 3 exercises."), messages(group));

        // the student's socket has joined the group (its join marks the group read)
        waitUntil("the student's socket in the group", () -> backend.store.first("conversation_members", m -> Double.valueOf(1.0).equals(m.get("conversation_id"))
                && Double.valueOf(3.0).equals(m.get("client_user_id")) && Double.valueOf(2.0).equals(m.get("last_read_message_id"))) != null);
        // the teacher writes from the phone: the student's open chat shows it below the others
        device.emit("sendMessage", new JSONObject(Map.of("sender_id", "2.0", "conversation_id", "1", "text", "Read chapter 4 tonight", "type", "message", "sent_time", "u1")));
        waitUntil("the teacher's message", () -> messages(group).size() == 3);
        assertEquals("Read chapter 4 tonight", messages(group).get(2));

        // the student swipes it to reply, and the teacher's phone gets the reply with what it answers
        RecyclerView rv = chats(group).getView().findViewById(R.id.rvChat);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        ItemTouchHelper.Callback swipe = itemTouchCallback(rv);
        swipe.onSwiped(rv.findViewHolderForAdapterPosition(0), ItemTouchHelper.RIGHT);
        send(group, "Done, sir");
        waitUntil("the reply at the teacher's", () -> atTeacher.size() == 1);
        assertEquals("Done, sir", atTeacher.get(0).getString("text"));
        assertEquals("Read chapter 4 tonight", atTeacher.get(0).getJSONObject("primaryChat").getString("text"));

        // and sends a photo from the gallery
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        View view = chats(group).getView();
        tap(view.findViewById(R.id.ivAttachment));
        tap(view.findViewById(R.id.tvImage));
        File photo = photo("board.jpg");
        Intent picker = chooser(group);
        shadowOf(group).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil("the preview", () -> group.findViewById(R.id.rvImage) != null);
        RecyclerView preview = group.findViewById(R.id.rvImage);
        preview.measure(0, 0);
        preview.layout(0, 0, 480, 800);
        preview.getChildAt(0).findViewById(R.id.ivSend).performClick();
        waitUntil("the photo at the teacher's", () -> atTeacher.size() == 2);
        JSONArray files = atTeacher.get(1).getJSONArray("attachments_array");
        assertEquals("image", files.getJSONObject(0).getString("type"));
        assertTrue(backend.store.table("s3_objects").stream().anyMatch(o -> files.optJSONObject(0).optString("url").endsWith((String) o.get("key"))));

        // back home, the group is read
        ActivityIntroduction again = home();
        TextView badgeAgain = again.findViewById(R.id.tvMsgCount);
        waitUntil("the badge to go", () -> badgeAgain.getVisibility() == View.GONE);

        // the teacher opens the group on the app: all of it, in order
        logIn(2.0, "3.0").putString("isAdmin", "false").commit();
        ActivityGroupChat teachers = openGroup(home(), "Class 10 Morning");
        List<String> seen = messages(teachers);
        assertEquals(List.of("Welcome to Class 10 Morning!", "Homework for Monday: chapter 3 exercises.", "Read chapter 4 tonight", "Done, sir", ""), seen);
    }

    @Test
    public void moreUnreadMessagesThanThePageHoldsAreMarkedAtItsTop() {
        Map<String, Object> welcome = backend.store.first("messages", m -> "Welcome to Class 10 Morning!".equals(m.get("text")));
        for (int i = 1; i <= 25; i++) {
            Map<String, Object> row = new java.util.LinkedHashMap<>(welcome);
            row.put("text", "Note " + i);
            backend.store.insert("messages", "message_id", row);
        }
        logIn(3.0, "1.0").commit();
        ActivityGroupChat group = openGroup(home(), "Class 10 Morning");
        List<MessageArray> shown = msgList(group);
        // the page's 20 newest messages, all unread, with the marker above them
        assertEquals("heading", shown.get(20).getType());
        assertEquals("26 Unread Message", shown.get(20).getText());
        assertEquals(View.VISIBLE, chats(group).getView().findViewById(R.id.rvChat).getVisibility());
    }

    @Test
    public void aDocumentSentFromTheChatGetsItsIdAndSenderFromTheAck() throws Exception {
        logIn(3.0, "1.0").putString("first_name", "Sita").commit();
        ActivityGroupChat group = openGroup(home(), "Class 10 Morning");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        View view = chats(group).getView();
        tap(view.findViewById(R.id.ivAttachment));
        tap(view.findViewById(R.id.tvDocument));
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.pdf");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("chapter 4".getBytes());
        }
        shadowOf(group).receiveResult(chooser(group), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnSend).performClick();

        waitUntil("the document held", () -> backend.store.first("messages", m -> "doc".equals(m.get("file_type"))) != null);
        Map<String, Object> held = backend.store.first("messages", m -> "doc".equals(m.get("file_type")));
        waitUntil("the document's row acknowledged", () -> msgList(group).get(0).getChatId() != null);
        assertEquals(((Double) held.get("message_id")).intValue(), msgList(group).get(0).getChatId().intValue());
        assertEquals("Sita", msgList(group).get(0).getSentBy().getFirstName());
        assertEquals("notes.pdf", msgList(group).get(0).getAttachmentsArray().get(0).getFileName());
    }

    /** A small photo on the device. */
    static File photo(String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** A tap (ButterKnife lets one click through per main-looper turn). */
    static void tap(View v) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** The file picker the screen opened (the chooser of ACTION_GET_CONTENT). */
    static Intent chooser(Activity activity) {
        for (org.robolectric.shadows.ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(next.intent.getAction())) {
                shadowOf(activity).getNextStartedActivity(); // the same start, seen as started
                return next.intent;
            }
        }
        throw new AssertionError("no file picker opened");
    }

    private static ItemTouchHelper.Callback itemTouchCallback(RecyclerView rv) throws Exception {
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                return (ItemTouchHelper.Callback) f.get(rv.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no swipe on the chat");
    }
}
