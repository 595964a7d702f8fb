package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentHomework;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * A teacher composes an attachment (photos or a file), picks a batch and a due date and sends it: the files
 * go to S3 on the backend stand-in and the backend records the attachment; the batch's students see it among
 * their homework and open it; the teacher's sent list shows it and filters it by class. Sending with no batch
 * is refused.
 */
public class AttachmentsTest extends BackendTest {

    private Context app;

    /** A document provider, as the system's file picker hands out content: URIs with a display name (their bytes: document()). */
    public static class Documents extends ContentProvider {
        static final Map<String, byte[]> files = new LinkedHashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), files.get(uri.getLastPathSegment()).length});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return uri.getLastPathSegment().endsWith(".pdf") ? "application/pdf" : "image/png";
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

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(Documents.class).create("test.documents");
        Documents.files.clear();
        Utility.setIs_logged_out();
    }

    /** A user logged in as ActivityCreatePassword stores the session, on a session the backend opened. */
    private void logIn(double clientUserId, String role, String firstName, String token, String isAdmin) {
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("token", token);
        session.put("client_user_id", clientUserId);
        backend.store.table("sessions").add(session);
        app.getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit().clear()
                .putString("root_url", backend.rootUrl())
                .putString("activity_map", new Gson().toJson(backend.store.texts.get("1.0")))
                .putString("LoggedIn", "true")
                .putString("client_user_id", String.valueOf(clientUserId))
                .putString("client_client_id", "1.0")
                .putString("role_role_id", role)
                .putString("first_name", firstName)
                .putString("token", token)
                .putString("isAdmin", isAdmin)
                .putString("production_or_development", "Production")
                .commit();
    }

    private void logInAsTheTeacher() {
        logIn(2.0, "3.0", "Tarun", "token-2", "false");
    }




    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A file the person has on the device, served by the document provider. */
    private Uri document(String name, byte[] bytes) {
        Documents.files.put(name, bytes);
        Uri uri = Uri.parse("content://test.documents/" + name);
        shadowOf(app.getContentResolver()).registerInputStream(uri, new java.io.ByteArrayInputStream(bytes));
        return uri;
    }

    private static byte[] png() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Home (as ActivityHello opens it for a logged-in user) -> the card of that feature, for that role. */
    private ActivityIntroduction tapCard(double role, String feature) {
        Intent intent = new Intent(app, ActivityIntroduction.class).putExtra("fromWhere", "chat");
        ActivityIntroduction home = Robolectric.buildActivity(ActivityIntroduction.class, intent).setup().get();
        RecyclerView cards = home.findViewById(R.id.rvDynamicCards);
        waitUntil("the cards", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);
        List<Map<String, Object>> roleCards = backend.store.find("dynamic_cards", c -> ((List<?>) c.get("roles")).contains(role));
        roleCards.sort(Comparator.comparingDouble(c -> ((Number) c.get("sort_order")).doubleValue()));
        int position = -1;
        for (int i = 0; i < roleCards.size(); i++) if (feature.equals(roleCards.get(i).get("redirect_feature"))) position = i;
        row(cards, position).findViewById(R.id.iv).performClick();
        return home;
    }

    private ActivitySentAttachments sentListFromHome() {
        ActivitySentAttachments list = next(tapCard(3.0, "attachments"), ActivitySentAttachments.class);
        RecyclerView rows = list.findViewById(R.id.rv_student);
        waitUntil("the sent attachments", () -> rows.getAdapter() != null);
        return list;
    }

    /** The sent list's add button opens the compose screen. */
    private ActivityAttachment composeFrom(ActivitySentAttachments list) {
        com.github.clans.fab.FloatingActionMenu menu = list.findViewById(R.id.menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof com.github.clans.fab.FloatingActionButton) {
                menu.getChildAt(i).performClick();
                break;
            }
        }
        return next(list, ActivityAttachment.class);
    }

    /** Names the attachment, picks the documents with the given picker button, and goes on to the send screen. */
    private ActivitySendAttachment compose(ActivityAttachment compose, String name, int pickButton, Uri... picked) {
        ((EditText) compose.findViewById(R.id.et_attachment_name)).setText(name);
        compose.findViewById(pickButton).performClick();
        Intent chooser = shadowOf(compose).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Intent result = new Intent();
        if (picked.length == 1) {
            result.setData(picked[0]);
        } else {
            ClipData clip = ClipData.newRawUri(null, picked[0]);
            for (int i = 1; i < picked.length; i++) clip.addItem(new ClipData.Item(picked[i]));
            result.setClipData(clip);
        }
        shadowOf(compose).receiveResult(chooser, Activity.RESULT_OK, result);
        compose.findViewById(R.id.button_attachment_next).performClick();
        return next(compose, ActivitySendAttachment.class);
    }

    /** Opens the batch list and taps the batch of that name. */
    private static void chooseBatch(ActivitySendAttachment send, String batchName) {
        RecyclerView unselected = send.findViewById(R.id.rv_add);
        waitUntil("the teacher's batches", () -> unselected.getAdapter() != null && unselected.getAdapter().getItemCount() > 0);
        send.findViewById(R.id.button_show_batch).performClick();
        for (int i = 0; i < unselected.getAdapter().getItemCount(); i++) {
            View row = row(unselected, i);
            if (text(row, R.id.tv_class_name).equals(batchName)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no batch " + batchName);
    }

    private static void chooseTomorrow(ActivitySendAttachment send) {
        send.findViewById(R.id.cv_due_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Map<String, Object> s3Object(String url) {
        String prefix = backend.rootUrl() + "s3/yourcoaching-local/";
        assertTrue(url, url.startsWith(prefix));
        String key = url.substring(prefix.length());
        Map<String, Object> object = backend.store.first("s3_objects", o -> "yourcoaching-local".equals(o.get("bucket")) && key.equals(o.get("key")));
        assertNotNull("nothing uploaded under " + key, object);
        return object;
    }

    @Test
    public void aTeacherSendsPhotosAndAFileToABatchAndTheBackendHoldsThem() throws Exception {
        logInAsTheTeacher();
        Uri photo1 = document("board.png", png());
        Uri photo2 = document("notes.png", png());
        byte[] pdf = "%PDF-1.4 chapter three worksheet".getBytes(StandardCharsets.UTF_8);
        Uri worksheet = document("worksheet.pdf", pdf);

        // the photos, from the sent list's add button
        ActivitySentAttachments list = sentListFromHome();
        ActivityAttachment compose = composeFrom(list);
        assertEquals("admission", compose.getIntent().getStringExtra("fromWhere"));
        ActivitySendAttachment send = compose(compose, "Chapter 3 board work", R.id.button_pick_images, photo1, photo2);
        chooseBatch(send, "Class 10 Morning");
        chooseTomorrow(send);
        send.findViewById(R.id.button_create_test).performClick();
        waitUntil("the photos sent", send::isFinishing);
        assertEquals("Assignment sent successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(compose.isFinishing());

        Map<String, Object> photos = backend.store.first("attachments", a -> "Chapter 3 board work".equals(a.get("attachment_name")));
        assertEquals("image", photos.get("type"));
        assertEquals(List.of(1.0), photos.get("batch_ids"));
        assertEquals(2.0, photos.get("teacher_id"));
        String html = (String) photos.get("attachment_url");
        java.util.regex.Matcher img = java.util.regex.Pattern.compile("<img src='([^']+)'>").matcher(html);
        int images = 0;
        while (img.find()) {
            assertTrue(((byte[]) s3Object(img.group(1)).get("bytes")).length > 0);
            images++;
        }
        assertEquals(2, images);
        assertTrue(html.startsWith("<div>") && html.endsWith("</div>"));
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(((Double) photos.get("date")).longValue() * 1000);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), due.get(Calendar.DAY_OF_YEAR));
        // the batch's students are told, on their batch's push topic
        Map<String, Object> push = backend.store.first("push_notifications", n -> true);
        assertEquals(List.of("productionbatch1.0"), push.get("topics"));
        assertEquals("Homework has been assigned to Class 10 Morning", push.get("message"));

        // the file: its bytes go up as they are
        compose = composeFrom(list);
        send = compose(compose, "Worksheet", R.id.button_pick_files, worksheet);
        chooseBatch(send, "Class 10 Morning");
        chooseTomorrow(send);
        send.findViewById(R.id.button_create_test).performClick();
        waitUntil("the file sent", send::isFinishing);
        Map<String, Object> file = backend.store.first("attachments", a -> "Worksheet".equals(a.get("attachment_name")));
        assertEquals("file", file.get("type"));
        assertEquals(new String(pdf, StandardCharsets.UTF_8), new String((byte[]) s3Object((String) file.get("attachment_url")).get("bytes"), StandardCharsets.UTF_8));
    }

    /** An attachment as the send screen leaves it on the backend: the upload on S3 and the record. */
    private void sent(String name, String type, String url, double batchId) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("client_id", 1.0);
        row.put("teacher_id", 2.0);
        row.put("attachment_name", name);
        row.put("attachment_url", url);
        row.put("type", type);
        row.put("batch_ids", new java.util.ArrayList<>(List.of(batchId)));
        row.put("date", (double) (System.currentTimeMillis() / 1000 + 86400));
        row.put("created_at", (double) (System.currentTimeMillis() / 1000));
        backend.store.insert("attachments", "attachment_id", row);
    }

    private ActivityStudentHomework studentHomeFromHome(double role) {
        return next(tapCard(role, "assignments"), ActivityStudentHomework.class);
    }

    private static RecyclerView attachmentsTab(ActivityStudentHomework homework) {
        ViewPager pager = homework.findViewById(R.id.viewpager);
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        View tab = homework.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.gardanex.ingenium.yourcoaching.Fragment.Student.FragmentAttachedHomework)
                .findFirst().get().getView();
        return tab.findViewById(R.id.rv_homework_list);
    }

    @Test
    public void studentsOfTheBatchSeeTheAttachmentAndOpenIt() {
        String photoUrl = backend.rootUrl() + "s3/yourcoaching-local/Production/12.0202401010000000";
        sent("Chapter 3 board work", "image", "<div><img src='" + photoUrl + "'></div>", 1.0);
        sent("Class 12 formulae", "file", backend.rootUrl() + "s3/yourcoaching-local/Production/formulae.pdf", 2.0);

        // Sita (batch 1) sees the one sent to her batch and opens it
        logIn(3.0, "1.0", "Sita", "student-session", "false");
        ActivityStudentHomework homework = studentHomeFromHome(1.0);
        RecyclerView list = attachmentsTab(homework);
        waitUntil("the attachments", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Chapter 3 board work", text(row, R.id.tv_homework_name));
        row.findViewById(R.id.object_layout).performClick();
        ActivityShowAttachment viewer = next(homework, ActivityShowAttachment.class);
        assertEquals("Chapter 3 board work", viewer.getSupportActionBar().getTitle().toString());
        WebView page = viewer.findViewById(R.id.wv_attachment);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<img src='" + photoUrl + "'>"));

        // Ravi (batch 2) sees the file, which opens in the document viewer
        logIn(6.0, "1.0", "Ravi", "ravi-session", "false");
        ActivityStudentHomework ravis = studentHomeFromHome(1.0);
        RecyclerView ravisList = attachmentsTab(ravis);
        waitUntil("Ravi's attachments", () -> ravisList.getAdapter() != null && ravisList.getAdapter().getItemCount() > 0);
        assertEquals(1, ravisList.getAdapter().getItemCount());
        View ravisRow = row(ravisList, 0);
        assertEquals("Class 12 formulae", text(ravisRow, R.id.tv_homework_name));
        ravisRow.findViewById(R.id.object_layout).performClick();
        ActivityShowAttachment document = next(ravis, ActivityShowAttachment.class);
        assertTrue(shadowOf((WebView) document.findViewById(R.id.wv_attachment)).getLastLoadedUrl()
                .endsWith(backend.rootUrl() + "s3/yourcoaching-local/Production/formulae.pdf"));
    }

    @Test
    public void aStudentOfNoBatchItWasSentToSeesNone() {
        sent("Chapter 3 board work", "image", "<div></div>", 2.0);
        logIn(3.0, "1.0", "Sita", "student-session", "false");
        ActivityStudentHomework homework = studentHomeFromHome(1.0);
        RecyclerView list = attachmentsTab(homework);
        TextView empty = homework.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.gardanex.ingenium.yourcoaching.Fragment.Student.FragmentAttachedHomework)
                .findFirst().get().getView().findViewById(R.id.tv_request_pending);
        waitUntil("the empty list", () -> empty.getVisibility() == View.VISIBLE && "No attachment available".equals(empty.getText().toString()));
        assertEquals(View.GONE, list.getVisibility());
    }

    private static List<String> names(RecyclerView rows) {
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) names.add(text(row(rows, i), R.id.tv_name));
        return names;
    }

    /** Taps the filter chip of that name in the sent list's class or batch row. */
    private static void tapFilter(ActivitySentAttachments list, int filterRow, String name) {
        ViewGroup chips = list.findViewById(filterRow);
        for (int i = 0; i < chips.getChildCount(); i++) {
            TextView chip = chips.getChildAt(i).findViewById(R.id.tv_class_name);
            if (chip != null && name.equals(chip.getText().toString())) {
                chip.performClick();
                return;
            }
        }
        throw new AssertionError("no filter " + name);
    }

    @Test
    public void theTeachersSentListShowsTheirAttachmentsFiltersThemByClassAndOpensOne() {
        String pdf = backend.rootUrl() + "s3/yourcoaching-local/Production/formulae.pdf";
        sent("Chapter 3 board work", "image", "<div><img src='" + backend.rootUrl() + "s3/yourcoaching-local/Production/a'></div>", 1.0);
        sent("Class 12 formulae", "file", pdf, 2.0);
        logInAsTheTeacher();

        ActivitySentAttachments list = sentListFromHome();
        RecyclerView rows = list.findViewById(R.id.rv_student);
        waitUntil("both attachments", () -> rows.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Class 12 formulae", "Chapter 3 board work"), names(rows));
        View first = row(rows, 0);
        assertEquals("Class 12 Evening", text(first, R.id.tv_sent_to));
        assertEquals("Tarun Mehta", text(first, R.id.tv_created_by));

        // the class filter: Class 10 keeps the one sent to its batch
        ViewGroup classes = list.findViewById(R.id.ll_class);
        waitUntil("the class filters", () -> classes.getChildCount() == 2);
        tapFilter(list, R.id.ll_class, "Class 10");
        waitUntil("the Class 10 attachments", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Chapter 3 board work"), names(rows));
        assertEquals("1" + backend.store.texts.get("1.0").get("results"), ((TextView) list.findViewById(R.id.tv_total_number_of_results)).getText().toString());

        // the attachment opens in the viewer
        row(rows, 0).findViewById(R.id.object_layout).performClick();
        ActivityShowAttachment viewer = next(list, ActivityShowAttachment.class);
        assertEquals("Chapter 3 board work", viewer.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void sendingWithNoBatchOrNoDueDateIsRefused() throws Exception {
        logInAsTheTeacher();
        Uri photo = document("board.png", png());
        ActivityAttachment compose = composeFrom(sentListFromHome());
        ActivitySendAttachment send = compose(compose, "Chapter 3 board work", R.id.button_pick_images, photo);
        RecyclerView unselected = send.findViewById(R.id.rv_add);
        waitUntil("the teacher's batches", () -> unselected.getAdapter() != null && unselected.getAdapter().getItemCount() == 2);

        chooseTomorrow(send);
        send.findViewById(R.id.button_create_test).performClick();
        assertEquals("Select batch", ShadowToast.getTextOfLatestToast());
        chooseBatch(send, "Class 12 Evening");
        ((TextView) send.findViewById(R.id.tv_due_date)).setText("");
        send.findViewById(R.id.button_create_test).performClick();
        assertEquals("Select due date", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(send.isFinishing());
        assertTrue(backend.store.table("attachments").isEmpty());
        assertTrue(backend.store.table("s3_objects").isEmpty());

        // nor does the backend take an attachment for no batch
        Response<ClassSubjectResponse> refused = new RetroClient().getApiService(app)
                .addAttachments("Chapter 3", backend.rootUrl() + "s3/yourcoaching-local/x", "[]", "2.0", "1700000000", "file").execute();
        assertFalse(refused.isSuccessful());
        assertTrue(backend.store.table("attachments").isEmpty());
    }
}
