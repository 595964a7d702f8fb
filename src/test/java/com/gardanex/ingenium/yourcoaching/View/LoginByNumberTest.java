package com.gardanex.ingenium.yourcoaching.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityWelcomePage;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** From the welcome page, sign in by mobile number with a password, or through the OTP the backend made. */
public class LoginByNumberTest extends BackendTest {

    private SharedPreferences prefs;

    @Before
    public void loadTexts() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        prefs.edit().putString("activity_map", new com.google.gson.Gson().toJson(backend.store.texts.get("1.0"))).commit();
    }


    private Activity typeNumber(String number) {
        ActivityWelcomePage welcome = Robolectric.buildActivity(ActivityWelcomePage.class).setup().get();
        welcome.findViewById(R.id.button_sign_in).performClick();
        Activity login = next(welcome, ActivityLoginByNumber2.class);
        ((EditText) login.findViewById(R.id.intl_phone_edit__phone)).setText(number);
        login.findViewById(R.id.ivNext).performClick();
        return login;
    }

    private void assertHomeWithCardsOf(Activity password, String role) {
        ActivityIntroduction home = (ActivityIntroduction) afterCall(password, ActivityIntroduction.class);
        RecyclerView cards = home.findViewById(R.id.rvDynamicCards);
        waitUntil("the cards", () -> cards.getAdapter().getItemCount() > 0);
        int expected = backend.store.find("dynamic_cards", c -> ((java.util.List<?>) c.get("roles")).contains(Double.valueOf(role))).size();
        assertEquals(expected, cards.getAdapter().getItemCount());
        assertEquals("true", prefs.getString("LoggedIn", ""));
        assertEquals(role, prefs.getString("role_role_id", ""));
    }

    private void enterPassword(Activity screen, String password) {
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
        screen.findViewById(R.id.ivNext).performClick();
    }

    @Test
    public void anActiveUserSignsInWithTheirPassword() {
        Activity password = afterCall(typeNumber("9000000002"), ActivityCreatePassword.class);
        enterPassword(password, "teacher123");
        assertHomeWithCardsOf(password, "3.0");
    }

    @Test
    public void aWrongPasswordIsRefused() {
        Activity password = afterCall(typeNumber("9000000002"), ActivityCreatePassword.class);
        enterPassword(password, "wrong");
        EditText field = password.findViewById(R.id.etPassword);
        waitUntil("the error", () -> field.getError() != null);
        assertEquals(backend.store.texts.get("1.0").get("error_wrong_password"), field.getError().toString());
        assertNull(shadowOf(password).getNextStartedActivity());
    }

    @Test
    public void aPendingUserVerifiesTheOtpAndCreatesAPassword() {
        Activity otp = afterCall(typeNumber("9000000005"), ActivityVerifyOtp.class);
        EditText code = otp.findViewById(R.id.et_otp);
        code.setText("0000".equals(backend.store.otps.get("9000000005")) ? "1111" : "0000");
        otp.findViewById(R.id.tv_verify).performClick();
        waitUntil("the wrong OTP's error", () -> code.getError() != null);
        assertNull(shadowOf(otp).getNextStartedActivity());

        code.setText(backend.store.otps.get("9000000005"));
        otp.findViewById(R.id.tv_verify).performClick();
        Activity password = afterCall(otp, ActivityCreatePassword.class);
        enterPassword(password, "pooja123");
        assertHomeWithCardsOf(password, "1.0");
        Map<String, Object> pooja = backend.store.first("users", u -> "pooja".equals(u.get("username")));
        assertEquals("active", pooja.get("status"));
        assertEquals("pooja123", pooja.get("password"));
    }

    @Test
    public void aNewNumberMakesAProfileAndVerifiesTheOtp() {
        Activity profile = afterCall(typeNumber("9123456789"), ActivityCreateUserProfile.class);
        ((EditText) profile.findViewById(R.id.et_first_name)).setText("Asha");
        ((EditText) profile.findViewById(R.id.et_last_name)).setText("Rao");
        ((EditText) profile.findViewById(R.id.et_email)).setText("asha@example.com");
        profile.findViewById(R.id.send_otp_tv).performClick();
        Activity otp = next(profile, ActivityVerifyOtp.class);
        waitUntil("the OTP", () -> backend.store.otps.containsKey("9123456789"));
        ((EditText) otp.findViewById(R.id.et_otp)).setText(backend.store.otps.get("9123456789"));
        otp.findViewById(R.id.tv_verify).performClick();
        afterCall(otp, ActivityIntroduction.class);
        assertEquals("Asha", prefs.getString("first_name", ""));
        assertNotNull(backend.store.first("users", u -> "9123456789".equals(u.get("contact")) && "Asha".equals(u.get("first_name"))));
    }

    @Test
    public void aNumberOfFewerThanSevenDigitsIsRefused() {
        Activity login = typeNumber("123456");
        assertEquals("Enter Valid Values", ((TextView) login.findViewById(R.id.intl_phone_edit__phone)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
