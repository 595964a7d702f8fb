package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** A guest opens the institute's ad page from the guest home; a signed-in person invites a contact. */
public class ClientAdTest extends BackendTest {


    /** Clicks the home card that opens the given feature (cards come in their sort order). */
    private void clickCard(ActivityIntroduction home, String feature) {
        RecyclerView cards = home.findViewById(R.id.rvDynamicCards);
        waitUntil("the cards", () -> cards.getAdapter().getItemCount() > 0);
        List<Map<String, Object>> rows = backend.store.find("dynamic_cards", c -> feature.equals(c.get("redirect_feature")));
        assertEquals(1, rows.size());
        Map<String, Object> card = rows.get(0);
        boolean guest = home.getIntent().getStringExtra("fromWhere") != null && home.getIntent().getStringExtra("fromWhere").equals("skip");
        List<Map<String, Object>> visible = backend.store.find("dynamic_cards", c -> guest ? Boolean.TRUE.equals(c.get("show_to_guest"))
                : ((List<?>) c.get("roles")).contains(Double.valueOf(home.getSharedPreferences("Mydata", 0).getString("role_role_id", ""))));
        visible.sort(Comparator.comparingDouble(c -> ((Number) c.get("sort_order")).doubleValue()));
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 10000);
        cards.findViewHolderForAdapterPosition(visible.indexOf(card)).itemView.findViewById(R.id.iv).performClick();
    }

    private ActivityClientAd openAdPageAsGuest() {
        SignIn.loadTexts(backend);
        ActivityWelcomePage welcome = Robolectric.buildActivity(ActivityWelcomePage.class).setup().get();
        welcome.findViewById(R.id.button_skip).performClick();
        ActivityIntroduction home = SignIn.next(welcome, ActivityIntroduction.class);
        clickCard(home, "client_ad");
        waitUntil("the ad page", () -> shadowOf(home).peekNextStartedActivity() != null);
        ActivityClientAd ad = SignIn.next(home, ActivityClientAd.class);
        layOut(ad.findViewById(R.id.ll_main));
        return ad;
    }

    private static void texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    private static List<String> pageTexts(ActivityClientAd ad) {
        List<String> shown = new ArrayList<>();
        texts(ad.findViewById(R.id.ll_main), shown);
        return shown;
    }

    private String text(String key) {
        return backend.store.texts.get("1.0").get(key);
    }

    @Test
    public void aGuestSeesTheInstitutesBatchesResultsAndTestimonialsAndSignsUp() {
        ActivityClientAd ad = openAdPageAsGuest();
        List<String> shown = pageTexts(ad);

        for (Map<String, Object> batch : backend.store.find("batches", b -> "active".equals(b.get("status")))) {
            assertTrue(batch.get("batch_name") + " in " + shown, shown.contains((String) batch.get("batch_name")));
        }
        for (Map<String, Object> category : backend.store.table("ad_results")) {
            assertTrue(shown.contains((String) category.get("title_text")));
            for (Object student : (List<?>) category.get("final_result")) {
                assertTrue(((Map<?, ?>) student).get("name") + " in " + shown, shown.contains((String) ((Map<?, ?>) student).get("name")));
                assertTrue(shown.contains((String) ((Map<?, ?>) student).get("rank")));
            }
        }
        // the testimonials are an endless carousel: each shows as it is swiped to
        RecyclerView testimonials = ad.findViewById(R.id.rv_testimonial);
        List<Map<String, Object>> held = backend.store.table("ad_testimonials");
        for (int i = 0; i < held.size(); i++) {
            testimonials.scrollToPosition(i);
            layOut(ad.findViewById(R.id.ll_main));
            List<String> card = new ArrayList<>();
            texts(testimonials.findViewHolderForAdapterPosition(i).itemView, card);
            assertTrue(card.contains((String) held.get(i).get("text")));
            assertTrue(card.contains((String) held.get(i).get("name")));
        }
        assertTrue(shown.contains(text("gallery")));
        assertNotNull(ad.findViewById(R.id.rv_gallery));
        assertTrue(shown.contains((String) backend.store.table("ad_director_messages").get(0).get("text")));
        assertTrue(shown.contains((String) backend.store.table("clients").get(0).get("address")));

        ad.findViewById(R.id.button_sign_up).performClick();
        ActivityCreateAccountUniqueID signUp = SignIn.next(ad, ActivityCreateAccountUniqueID.class);
        assertTrue(ad.isFinishing());
        assertEquals(text("create_account"), ((TextView) signUp.findViewById(R.id.tv_create_account)).getText().toString());
    }

    @Test
    public void anInstituteWithNoGalleryOrDirectorsMessageHidesThoseSections() {
        backend.store.table("ad_gallery").clear();
        backend.store.table("ad_director_messages").clear();
        ActivityClientAd ad = openAdPageAsGuest();
        List<String> shown = pageTexts(ad);

        assertFalse(shown.contains(text("gallery")));
        assertNull(ad.findViewById(R.id.rv_gallery));
        assertFalse(shown.contains(text("director_message")));
        assertTrue(shown.contains(text("testimonial")));
    }

    @Test
    public void theAdPagesSignInButtonOpensTheLoginScreenAndItsPublicTestsCardHidesWithoutTests() {
        ActivityClientAd ad = openAdPageAsGuest();
        waitUntil("the public tests", () -> ad.findViewById(R.id.cv_public_assignments).getVisibility() == View.GONE);
        assertTrue(backend.store.table("public_tests").isEmpty());

        ad.findViewById(R.id.button_sign_in).performClick();
        assertEquals(com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber.class.getName(),
                shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }

    /** The phone's address book, as the contacts app would answer the invite screen's queries. */
    public static class Contacts extends ContentProvider {
        static final Object[][] PEOPLE = {
                // contact id, name, number
                {1, "Nisha Rao", "9876543210"},
                {2, "Dev Mehta", "+919876543211"},
                {3, "Office Landline", "2024567"},
        };

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String[] columns = {ContactsContract.CommonDataKinds.Contactables._ID, ContactsContract.CommonDataKinds.Contactables.MIMETYPE,
                    ContactsContract.CommonDataKinds.Contactables.CONTACT_ID, ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Contactables.PHOTO_URI, ContactsContract.CommonDataKinds.Contactables.STARRED,
                    ContactsContract.RawContacts.ACCOUNT_TYPE, ContactsContract.CommonDataKinds.Contactables.DATA1,
                    ContactsContract.CommonDataKinds.Contactables.TYPE};
            MatrixCursor cursor = new MatrixCursor(columns);
            boolean emails = uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI);
            for (Object[] person : PEOPLE) {
                if (args != null && selection != null && selection.contains(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)
                        && !args[0].equals(String.valueOf(person[0]))) {
                    continue;
                }
                if (emails) continue;
                cursor.addRow(new Object[]{person[0], ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, person[0], person[1], null, 0, "com.google", person[2], 2});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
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

    private ActivityInvite openInvite() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ActivityIntroduction home = SignIn.home(backend, "9000000003", "student123", BackendTest::waitUntil);
        clickCard(home, "invite");
        ActivityInvite invite = SignIn.next(home, ActivityInvite.class);
        RecyclerView list = invite.findViewById(R.id.rv_invite);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        return invite;
    }

    /** Taps the contact, then its number in the dialog that lists them. */
    private static void invite(ActivityInvite invite, String name) {
        RecyclerView list = invite.findViewById(R.id.rv_invite);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name)) {
                row.findViewById(R.id.object_layout).performClick();
                AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                ListView numbers = dialog.getListView();
                shadowOf(numbers).performItemClick(0);
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void aStudentInvitesAContactAndTheBackendRecordsTheInvite() {
        ActivityInvite invite = openInvite();
        assertEquals(Contacts.PEOPLE.length, ((RecyclerView) invite.findViewById(R.id.rv_invite)).getAdapter().getItemCount());

        invite(invite, "Nisha Rao");
        waitUntil("the invite", () -> !backend.store.table("sms_messages").isEmpty());
        Map<String, Object> sms = backend.store.table("sms_messages").get(0);
        assertEquals("9876543210", sms.get("contact"));
        Map<String, Object> student = backend.store.first("users", u -> "student".equals(u.get("username")));
        assertTrue((String) sms.get("message"), ((String) sms.get("message")).startsWith("Your friend " + student.get("first_name") + " " + student.get("last_name") + " has invited you"));
        waitUntil("the toast", () -> "Invite sent".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNumberWithACountryCodeIsInvitedByItsLastTenDigitsAndAShortOneIsRefused() {
        ActivityInvite invite = openInvite();

        invite(invite, "Office Landline");
        assertEquals("Invalid Contact", ShadowToast.getTextOfLatestToast());

        invite(invite, "Dev Mehta");
        waitUntil("the invite", () -> !backend.store.table("sms_messages").isEmpty());
        assertEquals(1, backend.store.table("sms_messages").size());
        assertEquals("9876543211", backend.store.table("sms_messages").get(0).get("contact"));
    }
}
