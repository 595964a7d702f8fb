package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** A guest fills the enquiry form from the guest home, verifies the OTP the backend made, and the CRM holds the enquiry. */
public class EnquiryTest extends BackendTest {

    private Map<String, String> texts;

    @Before
    public void loadTexts() {
        texts = backend.store.texts.get("1.0");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        prefs.edit().putString("activity_map", new com.google.gson.Gson().toJson(texts)).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The guest home (from the welcome page's Skip) and a tap on the card that opens the given feature. */
    public static Activity openGuestCard(backend.Backend backend, String feature, Class<? extends Activity> expected) {
        return next(tapGuestCard(backend, feature), expected);
    }

    /** Picks the entry of the popup that the last click showed (the gender and class pickers are popups). */
    public static void pickInPopup(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View choice = findText(popup.getContentView(), text);
        assertNotNull("no \"" + text + "\" in the popup", choice);
        choice.performClick();
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.getVisibility() == View.VISIBLE) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A gallery on the device, as MediaStore answers: the picked picture's file path in the _data column. */
    public static class Gallery extends ContentProvider {
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void fillEverythingButTheFirstName(Activity form) {
        type(form, R.id.et_last_name, "Rao");
        type(form, R.id.et_mobile_number, "9123456789");
        type(form, R.id.et_parent_name, "Mohan Rao");
        type(form, R.id.et_parent_mobile_number, "9123456780");
        type(form, R.id.et_email, "asha@example.com");
        type(form, R.id.et_address, "4 Park Street, Pune");
        type(form, R.id.et_school_name, "City School");

        form.findViewById(R.id.tv_date_of_birth).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2009, 4, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        form.findViewById(R.id.tv_gender).performClick();
        pickInPopup("Female");

        waitUntil("the classes", () -> {
            form.findViewById(R.id.tv_class).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            boolean loaded = ((LinearLayout) popup.getContentView().findViewById(R.id.ll)).getChildCount() > 0;
            popup.dismiss();
            return loaded;
        });
        form.findViewById(R.id.tv_class).performClick();
        pickInPopup("Class 10");

        form.findViewById(R.id.tv_select_batches).performClick();
        ((View) findText(form.findViewById(R.id.ll_unselected_batches), "Mathematics").getParent()).performClick();
        form.findViewById(R.id.tv_done_batches).performClick();
    }

    /** The profile picture (the form requires one), picked from the gallery and uploaded to S3 (the backend stand-in). */
    private Map<String, Object> uploadPicture(Activity form) throws Exception {
        Gallery.picture = File.createTempFile("asha", ".png");
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.buildContentProvider(Gallery.class).create("test.gallery");
        form.findViewById(R.id.iv_camera).performClick();
        form.findViewById(R.id.ll_from_gallery).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/images/1")));
        waitUntil("the picture on S3", () -> "Profile picture updated".equals(ShadowToast.getTextOfLatestToast()));
        return backend.store.first("s3_objects", o -> true);
    }

    @Test
    public void aGuestEnquiresAndTheCrmHoldsTheEnquiry() throws Exception {
        Activity form = openGuestCard(backend, "enquiry", ActivityEnquiry.class);
        fillEverythingButTheFirstName(form);
        type(form, R.id.et_first_name, "Asha");

        Map<String, Object> stored = uploadPicture(form);
        assertTrue(((byte[]) stored.get("bytes")).length > 0);

        form.findViewById(R.id.button_update_profile).performClick();
        waitUntil("the OTP sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_pin_entry) != null);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        String otp = backend.store.otps.get("9123456789");
        assertNotNull(otp);

        // a wrong code is refused, the one the backend made is taken
        EditText pin = sheet.findViewById(R.id.txt_pin_entry);
        TextView error = sheet.findViewById(R.id.tv_otp_error);
        pin.setText("1111".equals(otp) ? "2222" : "1111");
        sheet.findViewById(R.id.button_verify_otp).performClick();
        waitUntil("the wrong OTP's error", () -> texts.get("error_wrong_otp").equals(error.getText().toString()) && error.getVisibility() == View.VISIBLE);
        assertTrue(backend.store.table("crm_users").isEmpty());

        pin.setText(otp);
        sheet.findViewById(R.id.button_verify_otp).performClick();
        waitUntil("the enquiry sent", form::isFinishing);
        assertEquals("Form Submitted", ShadowToast.getTextOfLatestToast());

        Map<String, Object> enquiry = backend.store.first("crm_users", r -> "9123456789".equals(r.get("contact")));
        assertEquals("inquiry", enquiry.get("crm_status"));
        assertEquals("Asha", enquiry.get("first_name"));
        assertEquals("Rao", enquiry.get("last_name"));
        assertEquals(1.0, enquiry.get("class_id"));
        assertEquals(List.of(1.0), enquiry.get("subject_array"));
        assertEquals("Female", enquiry.get("gender"));
        assertTrue((String) enquiry.get("profile_image"), ((String) enquiry.get("profile_image")).startsWith(backend.rootUrl() + "s3/example-userfiles-bucket/"));
        assertTrue(((String) enquiry.get("profile_image")).endsWith((String) stored.get("key")));
    }

    @Test
    public void aSecondEnquiryFromOneNumberIsRefused() throws Exception {
        // the first enquiry of the number, as the CRM holds it
        Map<String, Object> first = new java.util.LinkedHashMap<>(Map.of("client_id", 1.0, "crm_status", "inquiry", "first_name", "Asha", "contact", "9123456789"));
        backend.store.insert("crm_users", "crm_user_id", first);
        Activity form = openGuestCard(backend, "enquiry", ActivityEnquiry.class);
        fillEverythingButTheFirstName(form);
        type(form, R.id.et_first_name, "Asha");
        uploadPicture(form);
        form.findViewById(R.id.button_update_profile).performClick();
        String refusal = "You have alreday filled the form with number +91-9123456789. Please use different number to fill another form.";
        waitUntil("the refusal", () -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), refusal) != null);
        assertTrue(backend.store.otps.isEmpty());
        assertEquals(1, backend.store.table("crm_users").size());
    }

    @Test
    public void aMissingRequiredFieldShowsItsErrorAndSendsNothing() {
        Activity form = openGuestCard(backend, "enquiry", ActivityEnquiry.class);
        fillEverythingButTheFirstName(form);
        form.findViewById(R.id.button_update_profile).performClick();

        TextView error = form.findViewById(R.id.tv_error_first_name);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(texts.get("error_required"), error.getText().toString());
        for (int other : new int[]{R.id.tv_error_last_name, R.id.tv_error_mobile_number, R.id.tv_error_gender, R.id.tv_error_class, R.id.tv_error_select_batch, R.id.tv_error_date_of_birth}) {
            assertEquals(View.GONE, form.findViewById(other).getVisibility());
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(backend.store.otps.isEmpty());
        assertTrue(backend.store.table("crm_users").isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
