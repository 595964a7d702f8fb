package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityCreatePassword;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber2;
import com.gardanex.ingenium.yourcoaching.View.ActivityVerifyOtp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** A seeded user who forgot the password gets an OTP, resets the password and logs in with the new one. */
public class ResetPasswordTest extends BackendTest {

    private Map<String, Object> student;

    @Before
    public void loadTexts() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit()
                .putString("activity_map", new com.google.gson.Gson().toJson(backend.store.texts.get("1.0")))
                // the root URL as the app's first screens store it
                .putString("root_url", backend.rootUrl()).commit();
        student = backend.store.first("users", u -> "student".equals(u.get("username")));
    }

    private static String wrong(String otp) {
        return "0000".equals(otp) ? "1111" : "0000";
    }

    /** From the app's start: number, "forgot password?" on the password screen, the OTP, the new password, home. */
    @Test
    public void aSeededUserResetsTheForgottenPasswordAndLogsInWithTheNewOne() {
        ActivityWelcomePage welcome = Robolectric.buildActivity(ActivityWelcomePage.class).setup().get();
        welcome.findViewById(R.id.button_sign_in).performClick();
        Activity number = afterCall(welcome, ActivityLoginByNumber2.class);
        ((EditText) number.findViewById(R.id.intl_phone_edit__phone)).setText("9000000003");
        number.findViewById(R.id.ivNext).performClick();
        Activity password = afterCall(number, ActivityCreatePassword.class);
        password.findViewById(R.id.tvForgotPassword).performClick();
        Activity otp = afterCall(password, ActivityVerifyOtp.class);

        EditText code = otp.findViewById(R.id.et_otp);
        code.setText(wrong(backend.store.otps.get("9000000003")));
        otp.findViewById(R.id.tv_verify).performClick();
        waitUntil("the wrong OTP's error", () -> code.getError() != null);
        assertEquals("Wrong OTP", code.getError().toString());
        assertNull(shadowOf(otp).getNextStartedActivity());

        code.setText(backend.store.otps.get("9000000003"));
        otp.findViewById(R.id.tv_verify).performClick();
        Activity reset = afterCall(otp, ActivityCreatePassword.class);
        assertEquals("Reset password", ((TextView) reset.findViewById(R.id.tvSubHead)).getText().toString());
        ((EditText) reset.findViewById(R.id.etPassword)).setText("newpass1");
        reset.findViewById(R.id.ivNext).performClick();
        afterCall(reset, ActivityIntroduction.class);
        assertEquals("newpass1", student.get("password"));
        assertEquals("true", RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("LoggedIn", ""));
    }

    /** ActivityResetPassword (the username/password login's "forgot password"): username, OTP, new password twice. */
    @Test
    public void theResetScreenFindsTheAccountRefusesAWrongOtpAndSetsTheNewPassword() {
        Activity screen = Robolectric.buildActivity(ActivityResetPassword.class).setup().get();
        EditText username = screen.findViewById(R.id.et_username);
        username.setText("student");
        screen.findViewById(R.id.button_request_otp).performClick();
        waitUntil("the OTP step", () -> screen.findViewById(R.id.txt_pin_entry) != null);
        assertEquals("+91-9000000003", ((TextView) screen.findViewById(R.id.tv_contact_number)).getText().toString());

        EditText pin = screen.findViewById(R.id.txt_pin_entry);
        pin.setText(wrong(backend.store.otps.get("9000000003")));
        screen.findViewById(R.id.button_verify_otp).performClick();
        TextView otpError = screen.findViewById(R.id.tv_otp_error);
        waitUntil("the wrong OTP's error", () -> otpError.getVisibility() == View.VISIBLE);
        assertEquals("Wrong OTP", otpError.getText().toString());

        pin.setText(backend.store.otps.get("9000000003"));
        screen.findViewById(R.id.button_verify_otp).performClick();
        waitUntil("the new password step", () -> screen.findViewById(R.id.button_reset_password) != null);
        assertEquals("student", ((TextView) screen.findViewById(R.id.tv_username)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_password)).setText("fresh123");
        ((EditText) screen.findViewById(R.id.et_confirm_password)).setText("fresh12");
        screen.findViewById(R.id.button_reset_password).performClick();
        assertEquals("Passwords do not match", ((TextView) screen.findViewById(R.id.tv_error_confirm_password)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_confirm_password)).setText("fresh123");
        screen.findViewById(R.id.button_reset_password).performClick();
        afterCall(screen, ActivityLoginByNumber.class);
        assertEquals("fresh123", student.get("password"));
    }

    @Test
    public void anUnknownUsernameGetsNoOtp() {
        Activity screen = Robolectric.buildActivity(ActivityResetPassword.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_username)).setText("nobody");
        screen.findViewById(R.id.button_request_otp).performClick();
        TextView error = screen.findViewById(R.id.tv_error_username);
        waitUntil("the error", () -> error.getVisibility() == View.VISIBLE && "User does not exist".contentEquals(error.getText()));
        assertEquals(null, screen.findViewById(R.id.txt_pin_entry));
        assertEquals(0, backend.store.otps.size());
    }
}
