package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** J7: from the home menu a user opens their profile, edits name and email, and sees them there and in the backend. */
public class ProfileTest extends BackendTest {

    private ActivityIntroduction home;

    private ActivityEditProfile editProfileOfStudent() {
        home = SignIn.home(backend, "9000000003", "student123", BackendTest::waitUntil);
        ActivityProfile profile = openProfile();
        assertEquals("Sita Kumar", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        profile.findViewById(R.id.iv_edit_profile).performClick();
        return SignIn.next(profile, ActivityEditProfile.class);
    }

    private ActivityProfile openProfile() {
        shadowOf(home).clickMenuItem(R.id.home_menu_profile);
        return SignIn.next(home, ActivityProfile.class);
    }

    private Map<String, Object> student() {
        return backend.store.first("users", u -> "student".equals(u.get("username")));
    }

    @Test
    public void aStudentEditsNameAndEmailAndSeesThemOnTheProfile() {
        ActivityEditProfile edit = editProfileOfStudent();
        assertEquals("sita@example.com", ((EditText) edit.findViewById(R.id.et_mail_id)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_first_name)).setText("Sitara");
        ((EditText) edit.findViewById(R.id.et_last_name)).setText("Kumari");
        ((EditText) edit.findViewById(R.id.et_mail_id)).setText("sitara@example.com");
        edit.findViewById(R.id.button_update_profile).performClick();
        waitUntil("the update", () -> "Updated".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Sitara", student().get("first_name"));
        assertEquals("Kumari", student().get("last_name"));
        assertEquals("sitara@example.com", student().get("email"));

        // back on the home screen, the profile opened again shows the new name
        edit.finish();
        ActivityProfile profile = openProfile();
        assertEquals("Sitara Kumari", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void anEmptyFirstNameIsRefusedByTheScreenAndByTheBackend() throws Exception {
        ActivityEditProfile edit = editProfileOfStudent();
        ((EditText) edit.findViewById(R.id.et_first_name)).setText("   ");
        edit.findViewById(R.id.button_update_profile).performClick();
        assertEquals("Please enter first name", ShadowToast.getTextOfLatestToast());
        assertEquals("Sita", student().get("first_name"));

        // a call that skips the screen's check is refused too
        FormBody form = new FormBody.Builder().add("first_name", "").add("last_name", "X").add("gender", "")
                .add("birthday", "").add("email", "").add("address", "").add("user_id", "103.0").build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(backend.rootUrl() + "editProfile/").post(form).build()).execute()) {
            assertEquals(400, response.code());
        }
        assertEquals("Sita", student().get("first_name"));
        assertEquals("Kumar", student().get("last_name"));
        assertNull(shadowOf(edit).getNextStartedActivity());
    }
}
