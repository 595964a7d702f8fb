package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The study bin, opened from the home screen's card. */
public class StudyBinTest extends BackendTest {

    /** Logs the user in as ActivityCreatePassword stores the session. */
    private void logIn(double clientUserId, String role, String token) {
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("token", token);
        session.put("client_user_id", clientUserId);
        backend.store.table("sessions").add(session);
        RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit()
                .putString("activity_map", new Gson().toJson(backend.store.texts.get("1.0")))
                .putString("root_url", backend.rootUrl())
                .putString("LoggedIn", "true")
                .putString("role_role_id", role)
                .putString("client_user_id", String.valueOf(clientUserId))
                .putString("client_client_id", "1.0")
                .putString("token", token)
                .commit();
        Utility.setIs_logged_out();
    }


    /** Home, as ActivityHello opens it; the study bin card is tapped. */
    private ActivityStudyBin openFromHome(double role) {
        ActivityIntroduction home = tapHomeCard("study_bin", role);
        return next(home, ActivityStudyBin.class);
    }

    private static void layOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
    }

    /** The row (folder or file) showing the name, once listed. */
    private static View row(Activity screen, String name) {
        RecyclerView rv = screen.findViewById(R.id.rv_students_corner);
        View[] found = new View[1];
        waitUntil("the row " + name, () -> {
            layOut(rv);
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView tv = rv.getChildAt(i).findViewById(R.id.tv_total_marks);
                if (tv != null && name.equals(tv.getText().toString())) {
                    found[0] = rv.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void typeInDialog(String text) {
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the dialog's show listener runs
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_study_bin_name)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void pickOption(String option) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(items.indexOf(option));
    }

    private Map<String, Object> folderNamed(String name) {
        return backend.store.first("study_folders", r -> name.equals(r.get("folder_name")));
    }

    private ActivityStudyBin makeFolder(ActivityStudyBin bin, String name) {
        bin.findViewById(R.id.tv_add_folder).performClick();
        typeInDialog(name);
        row(bin, name);
        return bin;
    }

    @Test
    public void anAdminFilesANoteAndAStudentOfTheBatchSeesTheFolder() throws Exception {
        logIn(1.0, "4.0", "admin-session");
        ActivityStudyBin bin = openFromHome(4.0);
        waitUntil("the empty bin", () -> bin.findViewById(R.id.tv_no_fields).getVisibility() == View.VISIBLE);
        makeFolder(bin, "Physics");
        makeFolder(bin, "Chemistry");
        Map<String, Object> physics = folderNamed("Physics"), chemistry = folderNamed("Chemistry");
        assertEquals(physics.get("parent_folder_id"), chemistry.get("parent_folder_id"));

        // into Physics, a file is uploaded: its bytes go to S3 on the backend stand-in
        row(bin, "Physics").performClick();
        ActivityStudyBin inPhysics = next(bin, ActivityStudyBin.class);
        assertEquals("Physics", ((TextView) inPhysics.findViewById(R.id.tv_title)).getText().toString());
        File note = new File(Files.createTempDirectory("notes").toFile(), "optics.pdf");
        Files.write(note.toPath(), "%PDF-1.4 optics".getBytes());
        inPhysics.findViewById(R.id.tv_upload_file).performClick();
        Intent pick = shadowOf(inPhysics).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(inPhysics).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(note)));
        row(inPhysics, "optics.pdf");
        Map<String, Object> file = backend.store.first("study_files", r -> "optics.pdf".equals(r.get("file_name")));
        assertEquals(physics.get("folder_id"), file.get("folder_id"));
        assertEquals(".pdf", file.get("file_type"));
        Map<String, Object> stored = backend.store.first("s3_objects", o -> true);
        assertEquals("%PDF-1.4 optics", new String((byte[]) stored.get("bytes")));
        assertEquals(backend.rootUrl() + "s3/" + stored.get("bucket") + "/" + stored.get("key"), file.get("file_link"));

        // renamed
        row(inPhysics, "optics.pdf").findViewById(R.id.iv_options).performClick();
        pickOption("Rename");
        typeInDialog("Optics notes.pdf");
        row(inPhysics, "Optics notes.pdf");
        assertEquals("Optics notes.pdf", file.get("file_name"));

        // moved to Chemistry through the picker: home of the bin, then Chemistry, then paste
        row(inPhysics, "Optics notes.pdf").findViewById(R.id.iv_options).performClick();
        pickOption("Move");
        ActivityStudyBinCopy picker = next(inPhysics, ActivityStudyBinCopy.class);
        assertEquals("Move To", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        View chemistryRow = waitForPickerRow(picker, "Chemistry");
        chemistryRow.findViewById(R.id.ll_object_layout).performClick();
        ActivityStudyBinCopy inChemistry = next(picker, ActivityStudyBinCopy.class);
        waitUntil("the chemistry folder listed", () -> inChemistry.findViewById(R.id.tv_no_fields).getVisibility() == View.VISIBLE);
        inChemistry.findViewById(R.id.tvPaste).performClick();
        waitUntil("the move", () -> "successful".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(chemistry.get("folder_id"), file.get("folder_id"));

        // shared with Class 10 Morning (batch 1)
        // back on the bin's home (still open under the folder)
        row(bin, "Chemistry").findViewById(R.id.iv_options).performClick();
        pickOption("Share with batches");
        waitUntil("the batches", () -> ShadowAlertDialog.getLatestDialog() != null
                && "Share with batches".equals(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString()));
        AlertDialog share = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<CharSequence> batches = Arrays.asList(shadowOf(share).getItems());
        shadowOf(share).clickOnItem(batches.indexOf("Class 10 Morning"));
        share.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the share", () -> "Shared".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(1.0), chemistry.get("batches"));

        // Sita, of Class 10 Morning, sees the folder and, in it, the file
        logIn(3.0, "1.0", "student-session");
        ActivityStudyBin studentBin = openFromHome(1.0);
        View folder = row(studentBin, "Chemistry");
        assertEquals(View.GONE, studentBin.findViewById(R.id.ll_study_bin_actions).getVisibility());
        folder.performClick();
        row(next(studentBin, ActivityStudyBin.class), "Optics notes.pdf");
        assertEquals(1, backend.store.find("study_folders", r -> ((List<?>) r.get("batches")).contains(1.0)).size());
    }

    private static View waitForPickerRow(Activity picker, String name) {
        RecyclerView rv = picker.findViewById(R.id.rv_students_corner);
        View[] found = new View[1];
        waitUntil("the picker row " + name, () -> {
            if (rv.getAdapter() == null) return false;
            layOut(rv);
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView tv = rv.getChildAt(i).findViewById(R.id.tv_total_marks);
                if (tv != null && name.equals(tv.getText().toString())) {
                    found[0] = rv.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void anEmptyFolderNameIsRefusedHereAndByTheBackend() throws Exception {
        logIn(1.0, "4.0", "admin-session");
        ActivityStudyBin bin = openFromHome(4.0);
        waitUntil("the empty bin", () -> bin.findViewById(R.id.tv_no_fields).getVisibility() == View.VISIBLE);
        bin.findViewById(R.id.tv_add_folder).performClick();
        typeInDialog("   ");
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals(1, backend.store.table("study_folders").size()); // the primary folder only

        // the backend refuses it too
        okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(backend.rootUrl() + "addFolder/")
                .post(new okhttp3.FormBody.Builder().add("client_user_id", "1.0")
                        .add("primary_folder_id", String.valueOf(backend.store.table("study_folders").get(0).get("folder_id")))
                        .add("folder_name", "").build()).build()).execute();
        assertEquals(400, response.code());
        assertEquals(1, backend.store.table("study_folders").size());
    }

    @Test
    public void aStudentSeesNeitherUnsharedNorInactiveFolders() {
        logIn(1.0, "4.0", "admin-session");
        ActivityStudyBin bin = openFromHome(4.0);
        makeFolder(bin, "Maths");
        makeFolder(bin, "Biology");
        backend.store.table("study_folders").forEach(f -> {
            if (!"Study Bin".equals(f.get("folder_name"))) f.put("batches", new java.util.ArrayList<>(Arrays.asList(1.0)));
        });
        row(bin, "Biology").findViewById(R.id.iv_options).performClick();
        pickOption("Make inactive");
        waitUntil("the status", () -> "Status changed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("inactive", folderNamed("Biology").get("status"));
        makeFolder(bin, "Private");

        logIn(3.0, "1.0", "student-session");
        ActivityStudyBin studentBin = openFromHome(1.0);
        row(studentBin, "Maths");
        RecyclerView rv = studentBin.findViewById(R.id.rv_students_corner);
        assertEquals(1, rv.getAdapter().getItemCount());
    }
}
