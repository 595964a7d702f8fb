package com.gardanex.ingenium.yourcoaching.Activity.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** A student opens the students' corner from home, picks a paper type and a class, downloads a paper and reads it. */
public class StudentsCornerTest extends BackendTest {

    private SharedPreferences prefs;

    /** The student Sita (client user 3) logged in, as ActivityCreatePassword stores the session (and the splash the root URL). */
    @Before
    public void logInTheStudent() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        logIn(3.0, "1.0")
                .putString("first_name", "Sita")
                .commit();
        Utility.setIs_logged_out();
    }


    /** The visible view showing exactly this text, or null. */
    private static TextView shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView waitForText(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        waitUntil("\"" + text + "\"", () -> shown(root, text) != null);
        return shown(root, text);
    }

    /** Taps the row (of AdapterStudentsCorner) of the paper type with this name. */
    private static void tapPaperType(Activity screen, String typeName) {
        ((View) waitForText(screen, typeName).getParent()).performClick();
    }

    /** The view of the paper row (of AdapterSamplePapers) that shows this paper's name. */
    private static View paperRow(Activity screen, String paperName) {
        View view = waitForText(screen, paperName);
        while (view.getId() != R.id.object_layout) view = (View) view.getParent();
        return view;
    }

    /** Home, as ActivityHello opens it for a logged-in user; the students' corner card is tapped. */
    private ActivityStudentsCorner openFromHome() {
        return next(tapHomeCard("students_corner", 1.0), ActivityStudentsCorner.class);
    }

    @Test
    public void aStudentPicksATypeAndAClassDownloadsAPaperAndReadsIt() throws Exception {
        ActivityStudentsCorner corner = openFromHome();
        waitForText(corner, "Previous Year Papers");
        waitForText(corner, "Sample Papers");
        assertEquals(View.GONE, corner.findViewById(R.id.ll_recent).getVisibility());

        tapPaperType(corner, "Board Exams");
        ActivityStudentCornerDetails details = (ActivityStudentCornerDetails) next(corner, ActivityStudentCornerDetails.class);
        assertEquals("Board Exams", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        waitUntil("the opening recorded", () -> !backend.store.find("paper_activity", r -> r.get("client_user_id").equals(3.0) && r.get("paper_type_id").equals(1.0)).isEmpty());

        // a tab a class; the second class is picked
        TabLayout tabs = details.findViewById(R.id.tab_layout);
        waitUntil("the class tabs", () -> tabs.getTabCount() == 2);
        assertEquals("Class 10", tabs.getTabAt(0).getText().toString());
        assertEquals("Class 12", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) details.findViewById(R.id.view_pager)).getCurrentItem());
        View row = paperRow(details, "Board Physics 2023");
        assertEquals("Description : Class 12 physics, March 2023", ((TextView) row.findViewById(R.id.tv_description)).getText().toString());

        // downloaded from the backend into the app's files
        row.findViewById(R.id.iv_download).performClick();
        File file = new File(details.getFilesDir(), "PaperCategories/1.0/Class 12/Board Physics 2023.pdf");
        waitUntil("the download", () -> row.findViewById(R.id.ll_offline).getVisibility() == View.VISIBLE);
        assertEquals("File downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row.findViewById(R.id.ll_online).getVisibility());
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));

        // read offline: the PDF's pages are shown
        row.findViewById(R.id.iv_read_offline).performClick();
        ActivityShowSamplePapers reader = (ActivityShowSamplePapers) next(details, ActivityShowSamplePapers.class);
        assertEquals("Board Physics 2023", ((TextView) reader.findViewById(R.id.tv_title)).getText().toString());
        ViewGroup pages = reader.findViewById(R.id.ll_pages);
        assertEquals(1, pages.getChildCount());
        String text = ((TextView) pages.getChildAt(0).findViewById(R.id.tv_page_text)).getText().toString();
        assertTrue(text, text.contains("Board Physics 2023") && text.contains("Q1. State Ohm's law."));

        // next time the students' corner shows the type among the recent ones, and it opens again
        ActivityStudentsCorner again = openFromHome();
        waitUntil("the recent list", () -> again.findViewById(R.id.ll_recent).getVisibility() == View.VISIBLE);
        View recent = again.findViewById(R.id.rv_recent);
        waitForText(again, "Recently opened");
        View recentCard = shown(recent, "Board Exams");
        assertNotNull(recentCard);
        while (recentCard.getId() != R.id.cv_feature) recentCard = (View) recentCard.getParent();
        recentCard.performClick();
        ActivityStudentCornerDetails reopened = (ActivityStudentCornerDetails) next(again, ActivityStudentCornerDetails.class);
        assertEquals("Board Exams", ((TextView) reopened.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aTypeWithNoPapersShowsTheEmptyStateAndATypeWithoutClassesHasNoTabs() {
        ActivityStudentsCorner corner = openFromHome();
        tapPaperType(corner, "Model Test Papers");
        ActivityStudentCornerDetails details = (ActivityStudentCornerDetails) next(corner, ActivityStudentCornerDetails.class);
        waitForText(details, "No Papers available");
        assertEquals(View.GONE, details.findViewById(R.id.tab_layout).getVisibility());
        waitUntil("the opening recorded", () -> !backend.store.find("paper_activity", r -> r.get("paper_type_id").equals(3.0)).isEmpty());

        corner.finish();
        ActivityStudentsCorner other = openFromHome();
        tapPaperType(other, "Science Olympiad");
        ActivityStudentCornerDetails olympiad = (ActivityStudentCornerDetails) next(other, ActivityStudentCornerDetails.class);
        paperRow(olympiad, "Olympiad Round 1 2022");
        assertEquals(View.GONE, olympiad.findViewById(R.id.tab_layout).getVisibility());
    }

    @Test
    public void aDownloadedPaperCanBeDeletedAndAPaperTheBackendNoLongerHasIsNotSaved() {
        ActivityStudentsCorner corner = openFromHome();
        tapPaperType(corner, "Science Olympiad");
        ActivityStudentCornerDetails details = (ActivityStudentCornerDetails) next(corner, ActivityStudentCornerDetails.class);
        View row = paperRow(details, "Olympiad Round 1 2022");
        File file = new File(details.getFilesDir(), "PaperCategories/2.0/Olympiad Round 1 2022.pdf");

        row.findViewById(R.id.iv_download).performClick();
        waitUntil("the download", () -> row.findViewById(R.id.ll_offline).getVisibility() == View.VISIBLE);
        assertTrue(file.exists());
        row.findViewById(R.id.civ_delete).performClick();
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_online).getVisibility());

        // the institute removes the paper: the download fails and saves nothing
        backend.store.table("papers").removeIf(p -> p.get("paper_id").equals(3.0));
        row.findViewById(R.id.iv_download).performClick();
        waitUntil("the failed download", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Download error: Server returned HTTP 404"));
        assertFalse(file.exists());
        assertEquals(View.GONE, row.findViewById(R.id.ll_offline).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_online).getVisibility());
    }

    @Test
    public void aRemovedPaperTypeOpensNothingAndAnExpiredSessionLogsOut() {
        ActivityStudentsCorner corner = openFromHome();
        waitForText(corner, "Science Olympiad");
        backend.store.table("paper_types").removeIf(t -> t.get("paper_type_id").equals(2.0));
        tapPaperType(corner, "Science Olympiad");
        ActivityStudentCornerDetails details = (ActivityStudentCornerDetails) next(corner, ActivityStudentCornerDetails.class);
        waitUntil("the failure", () -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ViewPager) details.findViewById(R.id.view_pager)).getAdapter());
        assertTrue(backend.store.find("paper_activity", r -> r.get("paper_type_id").equals(2.0)).isEmpty());

        // the session ended on the server: the students' corner logs the student out
        backend.store.table("sessions").clear();
        corner.finish();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStudentsCorner.class);
        ActivityStudentsCorner expired = Robolectric.buildActivity(ActivityStudentsCorner.class, intent).setup().get();
        waitUntil("the logout", () -> !prefs.contains("token"));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (login != null && !ActivityLoginByNumber.class.getName().equals(login.getComponent().getClassName())) {
            login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the login screen opened", login);
        assertEquals(0, ((RecyclerView) expired.findViewById(R.id.rv_students_corner)).getChildCount());
    }
}
