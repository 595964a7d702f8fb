package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySection;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityUploadVideo;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.Helper.ItemMoveCallback;
import com.gardanex.ingenium.yourcoaching.Model.response.studentlist.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityDisplayEditInfo;
import com.gardanex.ingenium.yourcoaching.View.ActivityMyDisplayPage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An admin creates a course from the home card (title, tags, prerequisite, a section with two videos put in
 * another order, a price and a coupon) and publishes it; the backend holds all of it and the course is in the
 * institute's catalogue. An empty title is refused. The display page's info is edited and the backend holds it.
 */
public class CourseAuthoringTest extends BackendTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private void logInAsTheAdmin() {
        logIn(1.0, "4.0").putString("isAdmin", "true").commit();
    }



    private static RecyclerView rows(Activity screen, int id, int count) {
        RecyclerView list = screen.findViewById(id);
        waitUntil(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    private static void type(Activity parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    private static void waitVisible(Activity screen, int id) {
        waitUntil("step " + screen.getResources().getResourceEntryName(id), () -> screen.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /** Home -> Courses -> "create course", the title typed in its popup and created. */
    private ActivityCreateCourse openCreatePopup(String title) {
        ActivityCreateCourse courses = next(tapHomeCard("courses", 4.0), ActivityCreateCourse.class);
        layOut(courses.getWindow().getDecorView());
        waitUntil("my courses", () -> courses.findViewById(R.id.btnCreateCourse) != null);
        courses.findViewById(R.id.btnCreateCourse).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.etCourseTitle)).setText(title);
        popup.findViewById(R.id.tvOk).performClick();
        return courses;
    }

    /** A video added to the section as a person does: "+", Video, the YouTube link checked and posted. */
    private void addVideo(ActivitySection section, String link, int count) {
        section.findViewById(R.id.menu).performClick();
        section.findViewById(R.id.tvGallery).performClick();
        ActivityUploadVideo upload = next(section, ActivityUploadVideo.class);
        ((EditText) upload.findViewById(R.id.et_video_id)).setText(link);
        upload.findViewById(R.id.tv_check_video_id).performClick();
        waitUntil("the video's details", () -> upload.findViewById(R.id.button_post_video).getVisibility() == View.VISIBLE);
        upload.findViewById(R.id.button_post_video).performClick();
        assertTrue(upload.isFinishing());
        shadowOf(section).receiveResult(upload.getIntent(), Activity.RESULT_OK, shadowOf(upload).getResultIntent());
        rows(section, R.id.rvContentList, count);
    }

    /** The course's first section, named Chapter 1 and saved, opened for its content. */
    private ActivitySection openFirstSection(ActivityCreateWithInfo wizard) {
        RecyclerView sections = rows(wizard, R.id.rvSectionList, 1);
        type(row(sections, 0), R.id.etName, "Chapter 1");
        row(sections, 0).findViewById(R.id.tvAdd).performClick();
        waitUntil("the section saved", () -> row(sections, 0).findViewById(R.id.tvAddContent).getVisibility() == View.VISIBLE);
        row(sections, 0).findViewById(R.id.tvAddContent).performClick();
        return next(wizard, ActivitySection.class);
    }

    @Test
    public void anAdminCreatesAndPublishesACourse() throws Exception {
        logInAsTheAdmin();
        ActivityCreateCourse courses = openCreatePopup("Algebra Basics");
        ActivityCreateWithInfo wizard = afterCall(courses, ActivityCreateWithInfo.class);

        // basic info: description, two tags, a prerequisite
        RecyclerView tags = rows(wizard, R.id.rvCourseTagList, 1);
        type(wizard, R.id.etDescription, "Linear equations from scratch");
        type(row(tags, 0), R.id.etEnterName, "Linear equations");
        wizard.findViewById(R.id.tvAddMoreCourseTag).performClick();
        type(row(rows(wizard, R.id.rvCourseTagList, 2), 1), R.id.etEnterName, "Graphs");
        type(row(rows(wizard, R.id.rvCoursePreRequisiteList, 1), 0), R.id.etEnterName, "Fractions");
        wizard.findViewById(R.id.btnContinueBasicInfo).performClick();
        waitVisible(wizard, R.id.llSection);

        // a section, and its content: two videos, then the second dragged above the first
        ActivitySection section = openFirstSection(wizard);
        assertEquals("Chapter 1", ((TextView) section.findViewById(R.id.tvHeading)).getText().toString());
        rows(section, R.id.rvContentList, 0);
        addVideo(section, "https://www.youtube.com/watch?v=dQw4w9WgXcQ", 1);
        addVideo(section, "https://www.youtube.com/watch?v=kJQP7kiw5Fk", 2);
        section.findViewById(R.id.ivMenu).performClick();
        RecyclerView contents = rows(section, R.id.rvContentList, 2);
        ((ItemMoveCallback.ItemTouchHelperContract) contents.getAdapter()).onRowMoved(1, 0); // the drag
        section.findViewById(R.id.ivTick).performClick();
        waitUntil("the new order saved", () -> "Polynomials: zeroes and coefficients".equals(contentNames().get(0)));
        section.finish();

        // display page, then price and a coupon
        wizard.findViewById(R.id.btnContinueSection).performClick();
        waitVisible(wizard, R.id.llDisplayImg);
        wizard.findViewById(R.id.btnContinueDisplayImg).performClick();
        waitVisible(wizard, R.id.llCoupon);
        assertTrue(((CheckBox) wizard.findViewById(R.id.cbFree)).isChecked()); // a new course is free
        wizard.findViewById(R.id.cbFree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(wizard, R.id.etCoursePrice, "500");
        type(wizard, R.id.etDiscountedPrice, "400");
        wizard.findViewById(R.id.tvAddCoupon).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // a person's next tap comes after this one is handled
        type(wizard, R.id.etCode, "EARLY50");
        type(wizard, R.id.etDiscountAmt, "50");
        wizard.findViewById(R.id.llNewCoupon).findViewById(R.id.tvAdd).performClick();
        rows(wizard, R.id.rvCouponList, 1);
        wizard.findViewById(R.id.btnContinueCoupon).performClick();
        waitVisible(wizard, R.id.llPublish);
        wizard.findViewById(R.id.btnPublish).performClick();

        Map<String, Object> course = backend.store.first("courses", c -> "Algebra Basics".equals(c.get("course_title")));
        waitUntil("the course published", () -> "Published".equals(course.get("course_status")));
        assertEquals("Linear equations from scratch", course.get("course_description"));
        assertEquals(500.0, course.get("course_price"));
        assertEquals(400.0, course.get("discount_price"));
        assertEquals("paid", course.get("course_type"));
        assertEquals("true", course.get("is_public"));
        assertEquals(List.of("Linear equations", "Graphs"), names(backend.store.find("course_tags", t -> t.get("course_id").equals(course.get("course_id"))), "tag_name"));
        assertEquals(List.of("Fractions"), names(backend.store.find("course_prerequisites", t -> t.get("course_id").equals(course.get("course_id"))), "tag_name"));
        assertEquals(List.of("Chapter 1"), names(backend.store.find("course_sections", s -> s.get("course_id").equals(course.get("course_id"))), "section_name"));
        assertEquals(List.of("Polynomials: zeroes and coefficients", "Real numbers: Euclid's division lemma"), contentNames());
        Map<String, Object> coupon = backend.store.first("course_coupons", c -> "EARLY50".equals(c.get("coupon_code")));
        assertEquals("50", coupon.get("price"));
        assertEquals(List.of(course.get("course_id")), coupon.get("course_ids"));

        // in the institute's catalogue
        ArrayList<Result> catalogue = new RetroClient().getApiService(app).getPublishedCoursesOfCoachingStudent("1.0").execute().body().getResult();
        assertEquals(1, catalogue.size());
        assertEquals("Algebra Basics", catalogue.get(0).getCourseTitle());
        assertEquals(Integer.valueOf(400), catalogue.get(0).getDiscountPrice());
    }

    /** A file link's type is the extension of its path, not of the host's name; a path without one is a "file". */
    @Test
    public void aFileLinksTypeIsTheExtensionOfItsPath() {
        logInAsTheAdmin();
        ActivityCreateWithInfo wizard = afterCall(openCreatePopup("Optics"), ActivityCreateWithInfo.class);
        type(wizard, R.id.etDescription, "Light and lenses");
        wizard.findViewById(R.id.btnContinueBasicInfo).performClick();
        waitVisible(wizard, R.id.llSection);
        ActivitySection section = openFirstSection(wizard);
        String[][] files = {{"Ray optics", "https://cdn.example.com/notes/ray-optics.pdf"}, {"Reading list", "https://cdn.example.com/notes/readme"}};
        for (int i = 0; i < files.length; i++) {
            section.findViewById(R.id.menu).performClick();
            section.findViewById(R.id.tvFile).performClick();
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) ask.findViewById(R.id.etContentName)).setText(files[i][0]);
            ((EditText) ask.findViewById(R.id.etContentLink)).setText(files[i][1]);
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            rows(section, R.id.rvContentList, i + 1);
        }
        assertEquals(".pdf", backend.store.first("section_contents", c -> "Ray optics".equals(c.get("name"))).get("file_type"));
        assertEquals("file", backend.store.first("section_contents", c -> "Reading list".equals(c.get("name"))).get("file_type"));
    }

    private List<Object> contentNames() {
        List<Map<String, Object>> contents = backend.store.find("section_contents", c -> true);
        contents.sort((a, b) -> Double.compare((Double) a.get("priority_order"), (Double) b.get("priority_order")));
        return names(contents, "name");
    }

    private static List<Object> names(List<Map<String, Object>> rows, String column) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows) out.add(r.get(column));
        return out;
    }

    @Test
    public void anEmptyTitleIsRefused() throws Exception {
        logInAsTheAdmin();
        ActivityCreateCourse courses = openCreatePopup("");
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tvCourseTitleError).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, backend.store.table("courses").size());

        // nor does the server take one, nor can the wizard clear a title
        assertEquals(0.0, new RetroClient().getApiService(app).addCourse("  ", "1.0").execute().body().getSuccess(), 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etCourseTitle)).setText("Geometry");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        ActivityCreateWithInfo wizard = afterCall(courses, ActivityCreateWithInfo.class);
        rows(wizard, R.id.rvCourseTagList, 1);
        type(wizard, R.id.etName, "");
        wizard.findViewById(R.id.btnContinueBasicInfo).performClick();
        assertEquals("*required", String.valueOf(((com.google.android.material.textfield.TextInputLayout) wizard.findViewById(R.id.inputName)).getError()));
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.llBasicInfo).getVisibility());
        assertEquals("Geometry", backend.store.first("courses", c -> true).get("course_title"));
    }

    @Test
    public void theDisplayPageIsEdited() {
        logInAsTheAdmin();
        ActivityMyDisplayPage page = next(tapHomeCard("display_page", 4.0), ActivityMyDisplayPage.class);
        RecyclerView info = page.findViewById(R.id.rvInfo);
        waitUntil("the page's info", () -> info.getAdapter().getItemCount() > 0);
        assertEquals("Gardanex Coaching", ((TextView) row(info, 0).findViewById(R.id.tvDescription)).getText().toString());

        page.findViewById(R.id.llEdit).performClick();
        ActivityDisplayEditInfo edit = next(page, ActivityDisplayEditInfo.class);
        waitUntil("the info loaded", () -> "12 MG Road, Pune".equals(((EditText) edit.findViewById(R.id.etAddress)).getText().toString()));
        type(edit, R.id.etTagLine, "Learn by doing");
        type(edit, R.id.etAbout, "Coaching for classes 8 to 12 since 2009.");
        type(edit, R.id.etCity, "Pune");
        edit.findViewById(R.id.btnSave).performClick();
        waitUntil("the info saved", () -> "Learn by doing".equals(infoLine("Tagline")));
        assertEquals("Coaching for classes 8 to 12 since 2009.", infoLine("About Us"));
        assertEquals("Pune", infoLine("City"));
        assertEquals("12 MG Road, Pune", infoLine("Address"));

        // and a banner added to the page
        page.findViewById(R.id.tvAddMoreCourseTag).performClick();
        AlertDialog banner = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) banner.findViewById(R.id.etContentLink)).setText(backend.rootUrl() + "files/banner1.png");
        banner.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        rows(page, R.id.rvBannerList, 1);
        assertNotNull(backend.store.first("homepage_files", f -> (backend.rootUrl() + "files/banner1.png").equals(f.get("file_link"))));
    }

    private String infoLine(String name) {
        Map<String, Object> line = backend.store.first("client_info", r -> name.equals(r.get("name")));
        return line == null ? null : (String) line.get("filled_detail");
    }
}
