package com.gardanex.ingenium.yourcoaching.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.Model.response.loginNumber.UserInfo;
import com.gardanex.ingenium.yourcoaching.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** On the username step of a number, a person who forgot the username has it sent to that number. */
public class VerifyUserTest extends BackendTest {

    @Before
    public void loadTexts() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit()
                .putString("activity_map", new com.google.gson.Gson().toJson(backend.store.texts.get("1.0")))
                // the root URL as the app's first screens store it
                .putString("root_url", backend.rootUrl()).commit();
    }

    /** The screen as a number's screen opens it: the number's users (as enterNumberAndLoginLatest lists them), mobile, country code. */
    private ActivityVerifyUser open(String mobile) {
        ArrayList<UserInfo> users = new ArrayList<>();
        for (Map<String, Object> row : backend.store.find("users", u -> mobile.equals(u.get("contact")))) {
            UserInfo info = new UserInfo();
            info.setUserId(((Number) row.get("user_id")).intValue());
            info.setUsername((String) row.get("username"));
            info.setUserStatus((String) row.get("status"));
            users.add(info);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVerifyUser.class);
        intent.putParcelableArrayListExtra("userList", users);
        intent.putExtra("mobile", mobile);
        intent.putExtra("country_code", "91");
        return Robolectric.buildActivity(ActivityVerifyUser.class, intent).setup().get();
    }

    private List<Map<String, Object>> smsTo(String mobile) {
        return backend.store.find("sms", s -> mobile.equals(s.get("contact")));
    }

    @Test
    public void aForgottenUsernameIsSentToTheNumber() {
        ActivityVerifyUser screen = open("9000000006");
        screen.findViewById(R.id.tvForgotUserName).performClick();
        waitUntil("the answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Your username has been sent to your mobile number", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> sent = smsTo("9000000006");
        assertEquals(1, sent.size());
        String message = (String) sent.get(0).get("message");
        assertTrue(message, message.contains("ravi") && message.contains("rekha"));

        // with the username back, the person goes on to the password
        ((EditText) screen.findViewById(R.id.etName)).setText("rekha");
        screen.findViewById(R.id.ivNext).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityCreatePassword.class.getName(), next.getComponent().getClassName());
        assertEquals("rekha", next.getStringExtra("userName"));
        assertEquals("107", next.getStringExtra("user_id"));
    }

    @Test
    public void anUnknownNumberIsRefused() {
        ActivityVerifyUser screen = open("9111111111");
        screen.findViewById(R.id.tvForgotUserName).performClick();
        waitUntil("the answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("No user has this mobile number", ShadowToast.getTextOfLatestToast());
        assertTrue(smsTo("9111111111").isEmpty());
    }

    @Test
    public void aUsernameNotOfTheNumberIsRefused() {
        ActivityVerifyUser screen = open("9000000006");
        ((EditText) screen.findViewById(R.id.etName)).setText("teacher");
        screen.findViewById(R.id.ivNext).performClick();
        // ButterKnife's click debouncing re-enables clicks from the main looper
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Enter a valid value", ((com.google.android.material.textfield.TextInputLayout) screen.findViewById(R.id.inputName)).getError().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
