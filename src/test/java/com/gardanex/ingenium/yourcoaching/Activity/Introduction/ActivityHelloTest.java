package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The splash loads the UI texts, then moves on to the welcome page or, when logged in, home. */
public class ActivityHelloTest extends BackendTest {

    /** Starts the splash and lets it run until the backend's answer (texts saved, or a toast) has arrived. */
    private ActivityHello launch() {
        ActivityHello hello = Robolectric.buildActivity(ActivityHello.class).setup().get();
        SharedPreferences prefs = hello.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        waitUntil("the backend's answer", () -> prefs.contains("activity_map") || ShadowToast.getLatestToast() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return hello;
    }

    @Test
    public void showsTheServedTextsAndMovesOnToTheWelcomePage() {
        ActivityHello hello = launch();
        assertEquals("Hello!", ((TextView) hello.findViewById(R.id.tv_hello)).getText().toString());
        assertEquals(backend.store.texts.get("1.0").get("powered_by"), ((TextView) hello.findViewById(R.id.tv_powered_by)).getText().toString());
        Intent next = shadowOf(hello).getNextStartedActivity();
        assertEquals(ActivityWelcomePage.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserGoesHome() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit().putString("LoggedIn", "true").commit();
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(ActivityIntroduction.class.getName(), next.getComponent().getClassName());
        assertEquals("chat", next.getStringExtra("fromWhere"));
    }

    @Test
    public void anErrorAnswerShowsNoDataFound() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit().putString("language_id", "9.0").commit();
        launch();
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
    }
}
