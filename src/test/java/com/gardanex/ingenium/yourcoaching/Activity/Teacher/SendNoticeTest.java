package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBottomNavigationHamburger;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentNoticeBoard;
import com.gardanex.ingenium.yourcoaching.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Notices through the first commit's composer: ActivitySendNotice, whose "To" opens ActivitySelectNoticeUser and
 * ActivitySelectSomeNoticeUser; the notice goes to the chosen batch's students only, and the hamburger opens
 * on the sender's notice board. An empty notice, or one to nobody, is refused.
 */
public class SendNoticeTest extends BackendTest {

    @Before
    public void logInAsTheTeacher() {
        logIn(2.0, "3.0").putString("isAdmin", "false").putString("isTeacher", "true").putString("isParent", "false")
                .putString("first_name", "Tarun").putString("last_name", "Mehta").commit();
    }

    private static ActivitySendNotice composer(Intent intent) {
        return Robolectric.buildActivity(ActivitySendNotice.class, intent).setup().get();
    }

    @Test
    public void aTeacherSendsANoticeToOneBatchAndOnlyItsStudentsGetIt() {
        ActivitySendNotice compose = composer(new Intent(RuntimeEnvironment.getApplication(), ActivitySendNotice.class));
        assertEquals("To", ((EditText) compose.findViewById(R.id.et_users)).getText().toString());
        ((EditText) compose.findViewById(R.id.et_notice_text)).setText("Maths test on Friday");
        compose.findViewById(R.id.et_users).performClick();
        ActivitySelectNoticeUser whom = next(compose, ActivitySelectNoticeUser.class);
        whom.findViewById(R.id.cv_some_batches).performClick();
        ActivitySelectSomeNoticeUser batches = next(whom, ActivitySelectSomeNoticeUser.class);

        RecyclerView unselected = batches.findViewById(R.id.rv_unselected_batch);
        waitUntil("the institute's batches", () -> unselected.getAdapter() != null && unselected.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder first = boundRow(unselected, 0);
        assertEquals("Class 10 Morning", ((TextView) first.itemView.findViewById(R.id.tv_class_name)).getText().toString());
        first.itemView.performClick();
        assertEquals(1, ((RecyclerView) batches.findViewById(R.id.rv_selected_batch)).getAdapter().getItemCount());
        batches.findViewById(R.id.button_ok).performClick();
        assertTrue(whom.isFinishing());

        ActivitySendNotice send = next(batches, ActivitySendNotice.class);
        assertEquals("Batches", ((EditText) send.findViewById(R.id.et_users)).getText().toString());
        assertEquals("Maths test on Friday", ((EditText) send.findViewById(R.id.et_notice_text)).getText().toString());
        send.findViewById(R.id.button_create_post).performClick();
        ActivityBottomNavigationHamburger hamburger = afterCall(send, ActivityBottomNavigationHamburger.class);

        Map<String, Object> notice = backend.store.first("notices", n -> "Maths test on Friday".equals(n.get("notice_text")));
        assertEquals("Class 10 Morning's students: Sita and Pooja, not Ravi", List.of(3.0, 5.0), notice.get("recipients"));
        assertFalse("the SMS box is ticked at first", backend.store.table("sms").isEmpty());
        assertFalse("the push went to the batch's topic", backend.store.find("push_notifications",
                p -> ((List<?>) p.get("topics")).contains("productionbatch1.0")).isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hamburger.getSupportFragmentManager().findFragmentById(R.id.fragment_frame) instanceof FragmentNoticeBoard);
        RecyclerView board = hamburger.findViewById(R.id.recycler_view_chat);
        waitUntil("the sender's board: the post row and the notice", () -> board.getAdapter() != null && board.getAdapter().getItemCount() == 2);
        assertEquals("Maths test on Friday", ((TextView) boundRow(board, 1).itemView.findViewById(R.id.tv_notice_text)).getText().toString());
    }

    @Test
    public void anUntickedSmsBoxSendsTheNoticeWithoutSms() {
        Intent chosen = new Intent(RuntimeEnvironment.getApplication(), ActivitySendNotice.class);
        chosen.putExtra("user", "Batches");
        chosen.putExtra("id_array", "[1.0]");
        ActivitySendNotice send = composer(chosen);
        ((EditText) send.findViewById(R.id.et_notice_text)).setText("Maths test on Friday");
        ((CheckBox) send.findViewById(R.id.cb_sms)).setChecked(false);
        send.findViewById(R.id.button_create_post).performClick();
        afterCall(send, ActivityBottomNavigationHamburger.class);
        assertFalse(backend.store.find("notices", n -> "Maths test on Friday".equals(n.get("notice_text"))).isEmpty());
        assertTrue("no SMS", backend.store.table("sms").isEmpty());
    }

    @Test
    public void anEmptyNoticeOrOneToNobodyIsRefused() {
        ActivitySendNotice toNobody = composer(new Intent(RuntimeEnvironment.getApplication(), ActivitySendNotice.class));
        ((EditText) toNobody.findViewById(R.id.et_notice_text)).setText("Holiday on Monday");
        toNobody.findViewById(R.id.button_create_post).performClick();
        assertEquals("Please select users", ShadowToast.getTextOfLatestToast());

        Intent chosen = new Intent(RuntimeEnvironment.getApplication(), ActivitySendNotice.class);
        chosen.putExtra("user", "Batches");
        chosen.putExtra("id_array", "[1.0]");
        ActivitySendNotice empty = composer(chosen);
        empty.findViewById(R.id.button_create_post).performClick();
        assertEquals("Please enter notice", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("nothing sent", backend.store.table("notices").isEmpty());
    }
}
