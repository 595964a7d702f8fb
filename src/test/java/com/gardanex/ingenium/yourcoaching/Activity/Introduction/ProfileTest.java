package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** From the home menu a user opens their profile, edits name and email, and sees them there and in the backend. */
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

    @Test
    public void aStudentPicksANewPictureAndSeesItOnTheProfile() throws Exception {
        ActivityEditProfile edit = editProfileOfStudent();
        // a picture in the gallery, picked after a tap on the profile picture, goes to S3 (the backend stand-in)
        EnquiryTest.Gallery.picture = File.createTempFile("sita", ".png");
        try (FileOutputStream out = new FileOutputStream(EnquiryTest.Gallery.picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.buildContentProvider(EnquiryTest.Gallery.class).create("test.gallery");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        edit.findViewById(R.id.iv_profile_image).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/images/1")));
        waitUntil("the new picture", () -> "Profile picture updated".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, Object> stored = backend.store.first("s3_objects", o -> true);
        assertTrue(((byte[]) stored.get("bytes")).length > 0);
        String url = (String) student().get("profile_image");
        assertEquals(backend.rootUrl() + "s3/" + stored.get("bucket") + "/" + stored.get("key"), url);
        assertTrue(url, ((String) stored.get("key")).contains("/Profile/" + student().get("client_user_id") + "/"));

        // the profile opened again loads the picture from that address (the placeholder is a shape, not a bitmap)
        assertEquals(url, RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", 0).getString("profile_image", ""));
        edit.finish();
        ActivityProfile profile = openProfile();
        ImageView picture = profile.findViewById(R.id.profile_image);
        waitUntil("the picture on the profile", () -> picture.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aStudentPicksABirthDateThatTheBackendKeeps() {
        ActivityEditProfile edit = editProfileOfStudent();
        edit.findViewById(R.id.et_birthdate).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2009, 4, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("05-05-2009", ((EditText) edit.findViewById(R.id.et_birthdate)).getText().toString());

        edit.findViewById(R.id.button_update_profile).performClick();
        waitUntil("the update", () -> "Updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("05-05-2009", student().get("birthday"));
    }
}
