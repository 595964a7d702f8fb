package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A person the institute admitted signs up with its unique id, a username and a password, and verifies the OTP. */
public class SignUpTest extends BackendTest {

    private SharedPreferences prefs;
    private Map<String, Object> meera;

    @Before
    public void admitAPerson() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        prefs.edit().putString("activity_map", new com.google.gson.Gson().toJson(backend.store.texts.get("1.0")))
                // the root URL as the app's first screens store it
                .putString("root_url", backend.rootUrl()).commit();
        // the institute admitted Meera and gave her the unique id 1008; she has no username or password yet
        meera = new LinkedHashMap<>(backend.store.first("users", u -> "pooja".equals(u.get("username"))));
        meera.put("client_user_id", 8.0);
        meera.put("user_id", 108.0);
        meera.put("user_user_id", 108.0);
        meera.put("first_name", "Meera");
        meera.put("contact", "9000000008");
        meera.put("username", "");
        meera.put("password", "");
        meera.put("status", "pending");
        meera.put("pin", 1008.0);
        meera.put("white_list_id", 8.0);
        backend.store.table("users").add(meera);
    }

    private ActivitySignUp fillSignUp(String pin, String username, String password) {
        ActivitySignUp signUp = Robolectric.buildActivity(ActivitySignUp.class).setup().get();
        ((EditText) signUp.findViewById(R.id.et_pin)).setText(pin);
        ((EditText) signUp.findViewById(R.id.et_username)).setText(username);
        ((EditText) signUp.findViewById(R.id.et_password)).setText(password);
        ((EditText) signUp.findViewById(R.id.et_confirm_password)).setText(password);
        signUp.findViewById(R.id.button_sign_up).performClick();
        return signUp;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) texts.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void aNewPersonSignsUpVerifiesTheOtpAndIsLoggedIn() {
        ActivitySignUp signUp = fillSignUp("1008", "meera", "meera123");
        waitUntil("the OTP screen", () -> shadowOf(signUp).peekNextStartedActivity() != null);
        Intent intent = shadowOf(signUp).getNextStartedActivity();
        assertEquals(ActivityOTPVerification.class.getName(), intent.getComponent().getClassName());
        Activity otp = Robolectric.buildActivity(ActivityOTPVerification.class, intent).setup().get();
        assertEquals("+91-9000000008", ((TextView) otp.findViewById(R.id.tv_contact_number)).getText().toString());

        ((EditText) otp.findViewById(R.id.txt_pin_entry)).setText(backend.store.otps.get("9000000008"));
        otp.findViewById(R.id.button_verify_otp).performClick();
        waitUntil("the home screen", () -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals(ActivityIntroduction.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());

        assertEquals("active", meera.get("status"));
        assertEquals("meera", meera.get("username"));
        assertEquals("meera123", meera.get("password"));
        assertEquals("true", prefs.getString("LoggedIn", ""));
        assertEquals("8.0", prefs.getString("client_user_id", ""));
        String token = prefs.getString("token", "");
        assertNotNull(backend.store.first("sessions", s -> token.equals(s.get("token"))));
    }

    @Test
    public void aTakenUsernameOrAWrongUniqueIdIsRefused() {
        ActivitySignUp taken = fillSignUp("1008", "teacher", "meera123");
        waitUntil("the refusal", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertTrue(dialogText(), dialogText().contains("Username already exists"));
        assertNull(shadowOf(taken).getNextStartedActivity());
        assertEquals("pending", meera.get("status"));
        assertNull(backend.store.otps.get("9000000008"));

        ShadowDialog.reset();
        ActivitySignUp wrongId = fillSignUp("4242", "meera", "meera123");
        waitUntil("the refusal", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertTrue(dialogText(), dialogText().contains("Please enter correct unique ID"));
        assertNull(shadowOf(wrongId).getNextStartedActivity());
    }

    @Test
    public void aWrongSignUpOtpIsRefused() {
        ActivitySignUp signUp = fillSignUp("1008", "meera", "meera123");
        waitUntil("the OTP screen", () -> shadowOf(signUp).peekNextStartedActivity() != null);
        Activity otp = Robolectric.buildActivity(ActivityOTPVerification.class, shadowOf(signUp).getNextStartedActivity()).setup().get();
        String sent = backend.store.otps.get("9000000008");
        ((EditText) otp.findViewById(R.id.txt_pin_entry)).setText("0000".equals(sent) ? "1111" : "0000");
        otp.findViewById(R.id.button_verify_otp).performClick();
        TextView error = otp.findViewById(R.id.tv_otp_error);
        waitUntil("the OTP error", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("Wrong OTP", error.getText().toString());
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertEquals("pending", meera.get("status"));
    }
}
