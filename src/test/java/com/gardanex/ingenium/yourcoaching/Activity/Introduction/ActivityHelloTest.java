package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J1: the splash loads the UI texts, then moves on to the welcome page or, when logged in, home. */
public class ActivityHelloTest extends BackendTest {

    private ActivityHello launch() {
        ActivityHello hello = Robolectric.buildActivity(ActivityHello.class).setup().get();
        waitUntil("the UI texts", () -> ((TextView) hello.findViewById(R.id.tv_hello)).getText().length() > 0
                || ShadowToast.getLatestToast() != null);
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
