package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAttendanceBatchList;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The notifications sent to a user are listed; a push message posts a notification that opens its type's screen. */
public class NotificationsTest extends BackendTest {

    /** What a sender's app does (ActivitySendNotice, FragmentAttendanceToday...): sendNotification to FCM topics. */
    private int send(String title, String message, String type, String topics) throws Exception {
        FormBody form = new FormBody.Builder().add("message", message).add("title", title).add("type", type)
                .add("topic_array", topics).add("client_id", "1.0").add("client_user_id", "2.0").build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(backend.rootUrl() + "sendNotification/").post(form).build()).execute()) {
            return response.code();
        }
    }

    private RecyclerView openNotifications(ActivityIntroduction home) {
        shadowOf(home).clickMenuItem(R.id.home_menu_notifications);
        ActivityAllNotifications list = SignIn.next(home, ActivityAllNotifications.class);
        RecyclerView rows = list.findViewById(R.id.rv_notification_list);
        waitUntil("the list", () -> list.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 10000);
        return rows;
    }

    @Test
    public void theNotificationsSentToAUserAreListed() throws Exception {
        ActivityIntroduction home = SignIn.home(backend, "9000000003", "student123", BackendTest::waitUntil);
        assertEquals(200, send("Notice", "Bring your calculators", "group_notification", "[\"productionuser3.0\"]"));
        assertEquals(200, send("Homework", "Chapter 2 is due", "batch_notification", "[\"productionbatch1.0\"]"));
        assertEquals(200, send("Homework", "Only for the evening batch", "batch_notification", "[\"productionbatch2.0\"]"));
        assertEquals(200, send("Notice", "Only for Ravi", "group_notification", "[\"productionuser6.0\"]"));

        RecyclerView rows = openNotifications(home);
        // with the login alert the backend sent this user's topic at sign-in
        assertEquals(new HashSet<>(Arrays.asList("Login Alert", "Notice: Bring your calculators", "Homework: Chapter 2 is due")), shown(rows));
    }

    private static Set<String> shown(RecyclerView rows) {
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            String title = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
            String text = ((TextView) row.findViewById(R.id.tv_notification_message)).getText().toString();
            shown.add(title.equals("Login Alert") ? title : title + ": " + text);
        }
        return shown;
    }

    @Test
    public void aUserWithNoNotificationsIsToldSo() throws Exception {
        // a session stored as ActivityCreatePassword stores it, for a teacher no notification was sent to
        backend.store.table("sessions").add(new HashMap<>(Map.of("token", "t-2", "client_user_id", 2.0)));
        SignIn.loadTexts(backend);
        RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit()
                .putString("root_url", backend.rootUrl()).putString("LoggedIn", "true").putString("token", "t-2").putString("client_user_id", "2.0")
                .putString("client_client_id", "1.0").putString("role_role_id", "3.0").putString("user_id", "102.0").commit();
        assertEquals(200, send("Notice", "Only for Ravi", "group_notification", "[\"productionuser6.0\"]"));
        ActivityIntroduction home = Robolectric.buildActivity(ActivityIntroduction.class,
                new Intent().putExtra("fromWhere", "chat")).setup().get();
        RecyclerView rows = openNotifications(home);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, ((ActivityAllNotifications) rows.getContext()).findViewById(R.id.tv_no_notification).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPushMessagePostsANotificationThatOpensTheScreenItsTypeNames() {
        SignIn.home(backend, "9000000002", "teacher123", BackendTest::waitUntil);
        List<Notification> posted = receive(liveClassPush()
                .putExtra("gcm.notification.title", "Live class")
                .putExtra("gcm.notification.click_action", "OPEN_ACTIVITY"));
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Live class", shadowOf(notification).getContentTitle().toString());
        assertEquals("Class 10 Morning has started a live class", shadowOf(notification).getContentText().toString());
        assertNotNull("the app's icon, decoded as a bitmap, shows beside it", notification.getLargeIcon());

        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActivityIntroduction.class.getName(), opened.getComponent().getClassName());
        ActivityIntroduction home = Robolectric.buildActivity(ActivityIntroduction.class, opened).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ActivityAttendanceBatchList.class.getName(), next.getComponent().getClassName());
        assertEquals("notification", next.getStringExtra("fromWhere"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDataOnlyPushMessagePostsANotificationToo() {
        SignIn.home(backend, "9000000002", "teacher123", BackendTest::waitUntil);
        List<Notification> posted = receive(liveClassPush());
        assertEquals(1, posted.size());
        assertEquals("Class 10 Morning has started a live class", shadowOf(posted.get(0)).getContentText().toString());
    }

    /** The data of a push telling batch 1's students that its live class has started. */
    private static Intent liveClassPush() {
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "Live class")
                .putExtra("body", "Class 10 Morning has started a live class")
                .putExtra("type", "live_class")
                .putExtra("notification_type", "live_class")
                .putExtra("from", "/topics/productionbatch1.0");
    }

    /** Hands the push to the app's messaging service, as the device does, and gives what it posted. */
    private List<Notification> receive(Intent push) {
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }
}
