package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The statistics tab of the courses screen and a course's statistics, counted by the backend. */
public class StatisticsTest extends BackendTest {

    /** Home, as ActivityHello opens it for the admin; the courses card, then the courses screen's Statistics tab. */
    private ActivityCreateCourse openStatisticsTab() {
        ActivityIntroduction home = tapHomeCard("courses", 4.0);
        ActivityCreateCourse courses = next(home, ActivityCreateCourse.class);
        TabLayout tabs = courses.findViewById(R.id.tablayout);
        assertEquals("Statistics", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        return courses;
    }

    private Map<String, Object> course(String title, String status, double createdAt, double... batches) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("client_id", 1.0);
        c.put("client_user_client_user_id", 2.0);
        c.put("course_title", title);
        c.put("course_description", "");
        c.put("course_display_image", "");
        c.put("course_price", 499.0);
        c.put("discount_price", 0.0);
        c.put("course_type", "paid");
        c.put("course_status", status);
        c.put("is_public", "true");
        List<Object> ids = new ArrayList<>();
        for (double b : batches) ids.add(b);
        c.put("batch_array", ids);
        c.put("created_at", String.valueOf((long) createdAt));
        return backend.store.insert("courses", "course_id", c);
    }

    /** A subscription as the catalogue records it (CourseCatalogueEndpoints.subscribe). */
    private void enrol(Object courseId, double userId, double amount, long at) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("course_id", courseId);
        s.put("client_user_id", userId);
        s.put("coupon_id", null);
        s.put("amount", amount);
        s.put("course_order_id", null);
        s.put("subscribed_at", String.valueOf(at));
        s.put("status", "active");
        backend.store.insert("course_subscriptions", "subscription_id", s);
    }

    /** A lecture opened, as the catalogue records it (updateCourseContentViewStatus). */
    private void view(Object courseId, double contentId, double userId) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("section_has_file_id", contentId);
        v.put("course_id", courseId);
        v.put("client_user_id", userId);
        backend.store.insert("content_views", "content_view_id", v);
    }


    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void anAdminSeesWhoEnrolledInACourseAsTheBackendCountsIt() {
        Map<String, Object> algebra = course("Algebra Basics", "Published", 1_700_000_000, 1.0, 2.0);
        course("Draft Course", "Incomplete", 1_700_000_100);
        Object id = algebra.get("course_id");
        enrol(id, 3.0, 499.0, 1_700_100_000L);   // Sita paid
        enrol(id, 6.0, 0.0, 1_700_200_000L);     // Ravi, free (a coupon)
        view(id, 1.0, 3.0);
        view(id, 2.0, 3.0);
        logIn(1.0, "4.0").putString("isAdmin", "true").commit();

        ActivityCreateCourse screen = openStatisticsTab();
        FragmentStatistics tab = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof FragmentStatistics) tab = (FragmentStatistics) f;
        RecyclerView courses = tab.getView().findViewById(R.id.rvStatisticsList);
        waitUntil("the published courses", () -> courses.getAdapter().getItemCount() == 1);
        layOut(courses);
        View row = courses.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Algebra Basics", text(row, R.id.tvCourseName));
        assertEquals("15/11/2023", text(row, R.id.tvDate));
        row.performClick();

        ActivityStatisticsDetail detail = next(screen, ActivityStatisticsDetail.class);
        RecyclerView people = detail.findViewById(R.id.rvStatisticsList);
        waitUntil("the enrolments", () -> people.getAdapter() != null && people.getAdapter().getItemCount() == 2);
        layOut(detail.getWindow().getDecorView());
        View ravi = people.findViewHolderForAdapterPosition(0).itemView, sita = people.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Ravi Iyer", text(ravi, R.id.tvCourseName));
        assertEquals(View.GONE, ravi.findViewById(R.id.tvStatus).getVisibility());
        assertEquals("Sita Kumar", text(sita, R.id.tvCourseName));
        assertEquals("\u20B9 499", text(sita, R.id.tvStatus));
        assertEquals("16 Nov 2023, 07:30 AM", text(sita, R.id.tv_date));
        // two lectures opened by Sita, none by Ravi
        assertEquals(Arrays.asList(0.0, 2.0), viewsCounted(algebra.get("course_id")));
    }

    @Test
    public void theCoursesScreenTurnedSidewaysStillSearchesBothTabs() {
        course("Algebra Basics", "Published", 1_700_000_000);
        course("Draft Course", "Incomplete", 1_700_000_100);
        logIn(1.0, "4.0").putString("isAdmin", "true").commit();
        ActivityIntroduction home = tapHomeCard("courses", 4.0);
        ActivityController<ActivityCreateCourse> screen = Robolectric.buildActivity(ActivityCreateCourse.class, shadowOf(home).getNextStartedActivity()).setup();

        // the system makes the screen again, and its tabs again with their empty constructor
        screen.recreate();
        RecyclerView mine = screen.get().findViewById(R.id.rvMyCourseList), published = screen.get().findViewById(R.id.rvStatisticsList);
        waitUntil("both tabs' courses", () -> mine.getAdapter().getItemCount() == 2 && published.getAdapter().getItemCount() == 1);
        // the search field, given back its (empty) text, searches too: those answers land before the user types
        for (Fragment tab : screen.get().getSupportFragmentManager().getFragments()) waitUntil("the restored search answered", () -> searched(tab));
        ((TextView) screen.get().findViewById(R.id.etSearch)).setText("draft");
        waitUntil("the draft alone, and no published course", () -> mine.getAdapter().getItemCount() == 1 && published.getAdapter().getItemCount() == 0);
    }

    /** The views the backend counts for each enrolment of the course, as getStatisticsOfCourse answers them. */
    private List<Object> viewsCounted(Object courseId) {
        try {
            okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                    .url(backend.rootUrl() + "getStatisticsOfCourse/?course_id=" + courseId).build()).execute();
            Map<?, ?> answer = new com.google.gson.Gson().fromJson(response.body().string(), Map.class);
            List<Object> views = new ArrayList<>();
            for (Object row : (List<?>) answer.get("result")) views.add(((Map<?, ?>) row).get("views"));
            return views;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aCourseNobodyEnrolledInShowsNoOneAndAnUnknownCourseIsRefused() {
        Map<String, Object> geometry = course("Geometry", "Published", 1_700_000_000);
        logIn(2.0, "3.0").putString("isAdmin", "false").commit();
        ActivityStatisticsDetail detail = Robolectric.buildActivity(ActivityStatisticsDetail.class,
                new android.content.Intent().putExtra("course_id", String.valueOf(geometry.get("course_id")))).setup().get();
        waitUntil("the empty statistics", () -> detail.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);

        ActivityStatisticsDetail unknown = Robolectric.buildActivity(ActivityStatisticsDetail.class,
                new android.content.Intent().putExtra("course_id", "99")).setup().get();
        waitUntil("the refusal", () -> "No data found".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, unknown.findViewById(R.id.pbLoad).getVisibility());
    }
}
