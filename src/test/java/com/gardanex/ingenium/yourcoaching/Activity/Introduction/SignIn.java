package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityCreatePassword;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Signs in as a person does, from the welcome page by mobile number and password, up to the home screen. */
final class SignIn {

    private SignIn() {
    }

    /** The screen that the given one started, as the system would start it. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The UI texts that the splash screen loads, as it stores them. */
    static void loadTexts(Backend backend) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit()
                .putString("activity_map", new com.google.gson.Gson().toJson(backend.store.texts.get("1.0"))).commit();
    }

    static ActivityIntroduction home(Backend backend, String number, String password, BiConsumer<String, BooleanSupplier> waitUntil) {
        loadTexts(backend);
        ActivityWelcomePage welcome = Robolectric.buildActivity(ActivityWelcomePage.class).setup().get();
        welcome.findViewById(R.id.button_sign_in).performClick();
        Activity login = next(welcome, ActivityLoginByNumber2.class);
        ((EditText) login.findViewById(R.id.intl_phone_edit__phone)).setText(number);
        login.findViewById(R.id.ivNext).performClick();
        waitUntil.accept("the password screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Activity passwordScreen = next(login, ActivityCreatePassword.class);
        ((EditText) passwordScreen.findViewById(R.id.etPassword)).setText(password);
        passwordScreen.findViewById(R.id.ivNext).performClick();
        waitUntil.accept("the home screen", () -> shadowOf(passwordScreen).peekNextStartedActivity() != null);
        return next(passwordScreen, ActivityIntroduction.class);
    }
}
