package com.gardanex.ingenium.yourcoaching.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.EnquiryTest;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.Model.local.ChatMsgModel;
import com.gardanex.ingenium.yourcoaching.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** A guest verifies their number, then their messages in the support chat reach the backend, and the questions the backend holds are shown. */
public class ActivityChatTest extends BackendTest {

    @Before
    public void loadTexts() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit()
                .putString("activity_map", new com.google.gson.Gson().toJson(backend.store.texts.get("1.0"))).commit();
    }

    /** The texts of the chat's bubbles, as the adapter shows them. */
    private static List<String> bubbles(ActivityChat chat) throws Exception {
        RecyclerView rv = chat.findViewById(R.id.rvChat);
        Field list = rv.getAdapter().getClass().getDeclaredField("msgList");
        list.setAccessible(true);
        return ((List<ChatMsgModel>) list.get(rv.getAdapter())).stream().map(ChatMsgModel::getMsgContent).collect(Collectors.toList());
    }

    /** The institute "types" for three seconds before each question. */
    private static void waitForTheReply() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static void send(ActivityChat chat, String text) {
        ((EditText) chat.findViewById(R.id.etMsg)).setText(text);
        chat.findViewById(R.id.ivSend).performClick();
        waitForTheReply();
    }

    /** A guest from the app's start: the card, the number login with the OTP the backend sent to the number, the support chat. */
    static ActivityChat verifiedGuest(backend.Backend backend, String card, String number) {
        android.app.Activity login = EnquiryTest.openGuestCard(backend, card, ActivityLoginByNumber.class);
        ((EditText) login.findViewById(R.id.intl_phone_edit__phone)).setText(number);
        login.findViewById(R.id.ivNext).performClick();
        ActivityVerifyOtp otp = afterCall(login, ActivityVerifyOtp.class);
        ((EditText) otp.findViewById(R.id.et_otp)).setText(backend.store.otps.get(number));
        otp.findViewById(R.id.tv_verify).performClick();
        ActivityChat chat = afterCall(otp, ActivityChat.class);
        RecyclerView rv = chat.findViewById(R.id.rvChat);
        waitUntil("the chat", () -> rv.getAdapter() != null);
        return chat;
    }

    private ActivityChat openChat() {
        ActivityChat chat = verifiedGuest(backend, "support_chat", "9123456789");
        chat.findViewById(R.id.rbOption1).performClick();
        waitForTheReply();
        return chat;
    }

    @Test
    public void aGuestAnswersTheChatAndTheBackendHoldsTheAnswers() throws Exception {
        ActivityChat chat = openChat();
        Map<String, Object> first = backend.store.first("crm_questions", q -> q.get("crm_question_id").equals(1.0));
        assertTrue(bubbles(chat).contains(first.get("english_text") + "\n" + first.get("hindi_text")));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.llTextMsg).getVisibility());
        send(chat, "Asha");

        // an objective question: its options come as radio buttons
        assertTrue(bubbles(chat).contains("Which class are you in?\n" + backend.store.first("crm_questions", q -> q.get("crm_question_id").equals(2.0)).get("hindi_text")));
        RadioGroup options = chat.findViewById(R.id.rgOptions);
        options.getChildAt(2).performClick();
        waitForTheReply();
        send(chat, "Maths and Physics");

        waitUntil("the answers at the backend", () -> backend.store.table("crm_question_responses").size() == 3);
        List<Object> answers = backend.store.table("crm_question_responses").stream().map(r -> r.get("response")).collect(Collectors.toList());
        assertEquals(List.of("Asha", "Class 10\n" + "\u0915\u0915\u094d\u0937\u093e 10", "Maths and Physics"), answers);
        // under the person whose number was verified
        Object person = backend.store.first("users", u -> "9123456789".equals(u.get("contact"))).get("client_user_id");
        assertTrue(backend.store.table("crm_question_responses").stream().allMatch(r -> person.equals(r.get("client_user_id"))));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.llAdmissionForm).getVisibility());
        assertTrue(bubbles(chat).get(bubbles(chat).size() - 1).startsWith("If you have already been contacted"));
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        ActivityChat chat = openChat();
        int shown = bubbles(chat).size();
        chat.findViewById(R.id.ivSend).performClick();
        assertEquals(chat.getString(R.string.tag_valid_value), ShadowToast.getTextOfLatestToast());
        assertEquals(shown, bubbles(chat).size());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backend.store.table("crm_question_responses").isEmpty());
    }
}
