package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The second way in: a guest opens the username/password login from the guest home and signs in; and sign-up
 * from there: the login screen's "Sign up" (unique id, then username and password, then the OTP).
 */
public class LoginTest extends BackendTest {

    private SharedPreferences prefs;

    @Before
    public void loadTexts() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        prefs.edit().putString("activity_map", new com.google.gson.Gson().toJson(backend.store.texts.get("1.0"))).commit();
    }

    private ActivityLogin openLogin() {
        return (ActivityLogin) EnquiryTest.openGuestCard(backend, "login_username", ActivityLogin.class);
    }

    private static void signIn(ActivityLogin login, String username, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.button_sign_in).performClick();
    }

    private static TextView shown(ActivityLogin login, int id) {
        TextView view = login.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view : null;
    }

    @Test
    public void aSeededTeacherLogsInWithUsernameAndPasswordAndReachesHome() {
        ActivityLogin login = openLogin();
        assertEquals("Welcome back", ((TextView) login.findViewById(R.id.tv_welcome_back)).getText().toString());
        assertEquals("Sign in", ((TextView) login.findViewById(R.id.button_sign_in)).getText().toString());
        signIn(login, "teacher", "teacher123");
        waitUntil("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ActivityIntroduction.class.getName(), intent.getComponent().getClassName());
        assertTrue(login.isFinishing());

        // the session the backend opened is the app's now
        assertEquals("true", prefs.getString("LoggedIn", ""));
        assertEquals("2.0", prefs.getString("client_user_id", ""));
        assertEquals("3.0", prefs.getString("role_role_id", ""));
        assertEquals("teacher", prefs.getString("username", ""));
        // the password went in the request's body, not in its address, which servers and proxies log
        okhttp3.Request sent = new com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient().getApiService(login)
                .logInUser("teacher", "teacher123", "1").request();
        assertEquals("POST", sent.method());
        assertTrue(!sent.url().toString().contains("teacher123"));
        String token = prefs.getString("token", "");
        assertNotNull(backend.store.first("sessions", s -> token.equals(s.get("token")) && Double.valueOf(2.0).equals(s.get("client_user_id"))));
        // the "new device" alert is sent to the teacher
        waitUntil("the login alert", () -> !backend.store.find("notifications", n -> "login_notification".equals(n.get("type"))).isEmpty());
        Map<String, Object> alert = backend.store.first("notifications", n -> "login_notification".equals(n.get("type")));
        assertEquals(2.0, (Double) alert.get("client_user_id"), 0);
        assertEquals("[\"productionuser2.0\"]", alert.get("topic_array"));

        // home shows the teacher's cards
        ActivityIntroduction home = Robolectric.buildActivity(ActivityIntroduction.class, intent).setup().get();
        RecyclerView cards = home.findViewById(R.id.rvDynamicCards);
        List<Map<String, Object>> teacherCards = backend.store.find("dynamic_cards", c -> ((List<?>) c.get("roles")).contains(3.0));
        waitUntil("the teacher's cards", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == teacherCards.size());
    }

    @Test
    public void emptyFieldsShowTheirErrorsAndNothingIsSent() {
        ActivityLogin login = openLogin();
        signIn(login, "", "");
        assertEquals("Required", shown(login, R.id.tv_error_username).getText().toString());
        assertEquals("Required", shown(login, R.id.tv_error_password).getText().toString());

        signIn(login, "  ", "teacher123");
        assertEquals("Required", shown(login, R.id.tv_error_username).getText().toString());
        assertNull(shown(login, R.id.tv_error_password));

        signIn(login, "teacher", "");
        assertNull(shown(login, R.id.tv_error_username));
        assertEquals("Required", shown(login, R.id.tv_error_password).getText().toString());

        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(backend.store.table("sessions").isEmpty());
        assertTrue(prefs.getString("token", "").isEmpty());
    }

    @Test
    public void anUnknownUsernameOrAWrongPasswordIsRefused() {
        ActivityLogin login = openLogin();
        signIn(login, "nobody", "teacher123");
        waitUntil("the username error", () -> shown(login, R.id.tv_error_username) != null);
        assertEquals("User does not exist", shown(login, R.id.tv_error_username).getText().toString());

        signIn(login, "teacher", "teacher124");
        waitUntil("the password error", () -> shown(login, R.id.tv_error_password) != null);
        assertEquals("Wrong password", shown(login, R.id.tv_error_password).getText().toString());
        assertNull(shown(login, R.id.tv_error_username));

        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(backend.store.table("sessions").isEmpty());
        assertTrue(prefs.getString("LoggedIn", "").isEmpty());
    }

    /** A person the institute admitted with the unique id 1008, with no username or password yet (as in SignUpTest). */
    private Map<String, Object> admitMeera() {
        Map<String, Object> meera = new LinkedHashMap<>(backend.store.first("users", u -> "pooja".equals(u.get("username"))));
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
        return meera;
    }

    private ActivityCreateAccountUniqueID openSignUp() {
        ActivityLogin login = openLogin();
        assertEquals("Sign up", ((TextView) login.findViewById(R.id.tv_sign_up)).getText().toString());
        login.findViewById(R.id.tv_sign_up).performClick();
        assertTrue(login.isFinishing());
        return SignIn.next(login, ActivityCreateAccountUniqueID.class);
    }

    @Test
    public void aNewPersonSignsUpFromTheLoginScreenAndThenLogsInThere() {
        Map<String, Object> meera = admitMeera();
        ActivityCreateAccountUniqueID uniqueId = openSignUp();
        ((EditText) uniqueId.findViewById(R.id.et_pin)).setText("1008");
        uniqueId.findViewById(R.id.button_create_account).performClick();
        waitUntil("the username screen", () -> shadowOf(uniqueId).peekNextStartedActivity() != null);
        ActivityCreateAccountUsernamePassword account = SignIn.next(uniqueId, ActivityCreateAccountUsernamePassword.class);

        ((EditText) account.findViewById(R.id.et_username)).setText("meera");
        TextView usernameNote = account.findViewById(R.id.tv_error_username);
        waitUntil("the username check", () -> usernameNote.getVisibility() == View.VISIBLE);
        assertTrue(usernameNote.getText().toString(), usernameNote.getText().toString().startsWith("meera") && !usernameNote.getText().toString().contains("not"));
        ((EditText) account.findViewById(R.id.et_password)).setText("meera123");
        ((EditText) account.findViewById(R.id.et_confirm_password)).setText("meera123");
        account.findViewById(R.id.button_continue).performClick();
        waitUntil("the OTP screen", () -> shadowOf(account).peekNextStartedActivity() != null);
        ActivityOTPVerification otp = SignIn.next(account, ActivityOTPVerification.class);
        ((EditText) otp.findViewById(R.id.txt_pin_entry)).setText(backend.store.otps.get("9000000008"));
        otp.findViewById(R.id.button_verify_otp).performClick();
        waitUntil("the home screen", () -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals(ActivityIntroduction.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        assertEquals("active", meera.get("status"));
        assertEquals("meera", meera.get("username"));

        // logged out, Meera signs in on the login screen with what she chose
        prefs.edit().clear().putString("activity_map", new com.google.gson.Gson().toJson(backend.store.texts.get("1.0"))).commit();
        ActivityLogin login = openLogin();
        signIn(login, "meera", "meera123");
        waitUntil("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(ActivityIntroduction.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("8.0", prefs.getString("client_user_id", ""));
    }

    @Test
    public void signUpRefusesAWrongUniqueIdATakenUsernameAndUnequalPasswords() {
        admitMeera();
        ActivityCreateAccountUniqueID uniqueId = openSignUp();
        ((EditText) uniqueId.findViewById(R.id.et_pin)).setText("4242");
        uniqueId.findViewById(R.id.button_create_account).performClick();
        TextView pinError = uniqueId.findViewById(R.id.tv_error_pin);
        waitUntil("the unique id error", () -> "Wrong unique ID".equals(pinError.getText().toString()));
        assertEquals(View.VISIBLE, pinError.getVisibility());
        assertNull(shadowOf(uniqueId).getNextStartedActivity());

        ((EditText) uniqueId.findViewById(R.id.et_pin)).setText("1008");
        uniqueId.findViewById(R.id.button_create_account).performClick();
        waitUntil("the username screen", () -> shadowOf(uniqueId).peekNextStartedActivity() != null);
        ActivityCreateAccountUsernamePassword account = SignIn.next(uniqueId, ActivityCreateAccountUsernamePassword.class);
        ((EditText) account.findViewById(R.id.et_username)).setText("teacher");
        TextView usernameNote = account.findViewById(R.id.tv_error_username);
        waitUntil("the username check", () -> "teacherUsername is not available".equals(usernameNote.getText().toString()));
        ((EditText) account.findViewById(R.id.et_password)).setText("meera123");
        ((EditText) account.findViewById(R.id.et_confirm_password)).setText("meera123");
        account.findViewById(R.id.button_continue).performClick();
        assertEquals("teacherUsername is not available", usernameNote.getText().toString());

        ((EditText) account.findViewById(R.id.et_username)).setText("meera");
        waitUntil("the username check", () -> usernameNote.getText().toString().startsWith("meera"));
        ((EditText) account.findViewById(R.id.et_confirm_password)).setText("meera124");
        account.findViewById(R.id.button_continue).performClick();
        assertEquals("Passwords do not match", ((TextView) account.findViewById(R.id.tv_error_confirm_password)).getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(account).getNextStartedActivity());
        assertNull(backend.store.otps.get("9000000008"));
    }
}
