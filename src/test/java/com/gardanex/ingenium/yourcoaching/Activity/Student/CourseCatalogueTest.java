package com.gardanex.ingenium.yourcoaching.Activity.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.yourcoaching.Chat.fragment.FragmentAllChats;
import com.gardanex.ingenium.yourcoaching.Fragment.FragmentExoPlayerLatest;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityCourseNew;
import com.gardanex.ingenium.yourcoaching.View.ActivityPurchasedCourseNew;
import com.razorpay.PaymentData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A student browses the institute's published courses from the home card, opens one (its preview plays in the
 * course player, FragmentExoPlayerLatest), is refused an invalid
 * coupon and gets the reduced price with a valid one, and tries to buy it: the gateway (Razorpay under test) never
 * pays, so the course stays unbought. Only the test's own capture of the order makes it theirs; then they open a
 * lecture (the backend records it viewed), chat in the course's group and post a review that is listed with its
 * rating. A course published to a batch reaches that batch's students only.
 */
public class CourseCatalogueTest extends BackendTest {

    private Map<String, Object> course, lecture;

    /** A published course of the institute, in CourseEndpoints' tables, with one section, one lecture and a coupon. */
    @Before
    public void aPublishedCourse() {
        course = new LinkedHashMap<>();
        course.put("client_id", 1.0);
        course.put("client_user_client_user_id", 2.0);
        course.put("course_title", "Algebra Basics");
        course.put("course_description", "Linear equations from the start");
        course.put("course_display_image", "");
        course.put("course_preview_video", backend.rootUrl() + "files/algebra-preview.mp4");
        course.put("course_price", 1000.0);
        course.put("discount_price", 800.0);
        course.put("course_type", "paid");
        course.put("course_status", "Published");
        course.put("is_public", "true");
        course.put("batch_array", new ArrayList<>());
        course.put("show_welcome_screen", "false");
        course.put("created_at", "1735795800");
        backend.store.insert("courses", "course_id", course);
        Map<String, Object> draft = new LinkedHashMap<>(course);
        draft.put("course_title", "Geometry (draft)");
        draft.put("course_status", "Incomplete");
        backend.store.insert("courses", "course_id", draft);

        Map<String, Object> section = new LinkedHashMap<>();
        section.put("course_id", course.get("course_id"));
        section.put("section_name", "Getting started");
        section.put("priority_order", 1.0);
        backend.store.insert("course_sections", "section_id", section);
        lecture = new LinkedHashMap<>();
        lecture.put("section_id", section.get("section_id"));
        lecture.put("name", "Lecture notes");
        lecture.put("file_link", backend.rootUrl() + "files/algebra-notes.pdf");
        lecture.put("file_link_array", new ArrayList<>());
        lecture.put("file_type", ".pdf");
        lecture.put("content_type", "file");
        lecture.put("test_type", "");
        lecture.put("test_duration", 0.0);
        lecture.put("is_draft", "");
        lecture.put("language_type", "");
        lecture.put("priority_order", 1.0);
        lecture.put("is_free", "false");
        backend.store.insert("section_contents", "content_id", lecture);
        lecture.put("section_has_file_id", lecture.get("content_id"));
        lecture.put("id", lecture.get("content_id"));

        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("client_id", 1.0);
        coupon.put("coupon_code", "SAVE200");
        coupon.put("price", "200");
        coupon.put("valid_till", "");
        coupon.put("no_of_coupon", "");
        coupon.put("created_by", 1.0);
        coupon.put("course_ids", new ArrayList<>(List.of(course.get("course_id"))));
        coupon.put("status", "current");
        backend.store.insert("course_coupons", "coupon_id", coupon);

        logIn(3.0, "1.0").putString("first_name", "Sita").putString("last_name", "Kumar").putString("contact", "9000000003")
                .putString("email", "sita@example.com").putString("user_id", "103.0").putString("isAdmin", "false")
                .putString("production_or_development", "Production").commit();
    }

    /** Home (as ActivityHello opens it) -> the student's "courses" card. */
    private ActivityStudentCourseList openCoursesFromHome() {
        ActivityIntroduction home = tapHomeCard("courses", 1.0);
        return next(home, ActivityStudentCourseList.class);
    }

    private ActivityCourseNew openTheCourse() {
        ActivityStudentCourseList list = openCoursesFromHome();
        RecyclerView courses = list.findViewById(R.id.rvCourses);
        waitUntil("the catalogue", () -> courses.getAdapter() != null);
        assertEquals(1, courses.getAdapter().getItemCount()); // the draft is not in the catalogue
        assertEquals("Algebra Basics", text(row(courses, 0), R.id.tvCourseName));
        assertEquals("₹800", text(row(courses, 0), R.id.tvCost));
        row(courses, 0).performClick();
        ActivityCourseNew page = next(list, ActivityCourseNew.class);
        waitUntil("the course", () -> "Algebra Basics".equals(text(page, R.id.tvCourseName)));
        return page;
    }

    /** Buy now -> the payment summary, with the coupon applied -> Pay: the app opens the gateway on an order. */
    private Dialog buyWithCoupon(ActivityCourseNew page, String code) {
        page.findViewById(R.id.btnBuyNow).performClick();
        Dialog summary = ShadowDialog.getLatestDialog();
        assertEquals("₹800", text(summary, R.id.tvTotalAmount));
        ((EditText) summary.findViewById(R.id.etCode)).setText(code);
        summary.findViewById(R.id.tvApply).performClick();
        waitUntil("the coupon checked", () -> summary.findViewById(R.id.tvDiscount).getVisibility() == View.VISIBLE);
        return summary;
    }

    private void pay(ActivityCourseNew page, Dialog summary) {
        summary.findViewById(R.id.tvPay).performClick();
        waitUntil("the gateway", () -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("com.razorpay.CheckoutActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStudentAppliesACouponAndAGatewayThatDoesNotPayLeavesTheCourseUnbought() {
        ActivityCourseNew page = openTheCourse();
        assertEquals("₹ 800", text(page, R.id.tvCost));
        page.findViewById(R.id.ivPlay).performClick(); // the preview plays in the page's player
        FragmentExoPlayerLatest player = (FragmentExoPlayerLatest) page.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertEquals(course.get("course_preview_video"), player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        shadowOf(Looper.getMainLooper()).idle();

        Dialog summary = buyWithCoupon(page, "NOSUCH");
        assertEquals("Invalid coupon code", text(summary, R.id.tvDiscount));
        assertEquals("₹800", text(summary, R.id.tvTotalAmount));
        ((EditText) summary.findViewById(R.id.etCode)).setText("save200");
        summary.findViewById(R.id.tvApply).performClick();
        waitUntil("the coupon applied", () -> summary.findViewById(R.id.tvRemove).getVisibility() == View.VISIBLE);
        assertEquals("₹600.0", text(summary, R.id.tvTotalAmount));

        pay(page, summary);
        // the gateway never answers (no payment is made under test): the order stays open, the course unbought
        Map<String, Object> order = backend.store.table("course_orders").get(0);
        assertEquals(600.0, order.get("amount"));
        assertEquals("created", order.get("gateway_status"));
        assertTrue(backend.store.table("course_subscriptions").isEmpty());
    }

    /** The course bought: the test plays the gateway, capturing the order and telling the app, as Razorpay's SDK would. */
    private ActivityPaymentStatus boughtByCapture() {
        ActivityCourseNew page = openTheCourse();
        Dialog summary = buyWithCoupon(page, "NOSUCH");
        pay(page, summary);
        backend.store.table("course_orders").get(0).put("gateway_status", "captured");
        page.onPaymentSuccess("pay_test_1", new PaymentData());
        return afterCall(page, ActivityPaymentStatus.class);
    }

    /** Home -> courses -> My courses -> the one course the student has. */
    private org.robolectric.android.controller.ActivityController<ActivityPurchasedCourseNew> startMyCourse() {
        ActivityStudentCourseList list = openCoursesFromHome();
        list.findViewById(R.id.tvMyCourses).performClick();
        RecyclerView mine = list.findViewById(R.id.rvCourses);
        waitUntil("my courses", () -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1);
        row(mine, 0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityPurchasedCourseNew.class.getName(), opened.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(ActivityPurchasedCourseNew.class, opened).setup();
    }

    private ActivityPurchasedCourseNew openMyCourse() {
        return startMyCourse().get();
    }

    @Test
    public void aPaymentTheGatewayCapturesMakesTheCourseTheirsAndALectureOpenedIsRecorded() {
        ActivityPaymentStatus status = boughtByCapture();
        assertEquals("Payment complete", text(status, R.id.tv_payment_status));
        assertEquals("₹ 800", text(status, R.id.tv_amount));

        // My courses -> the course -> its lecture -> Open Document
        ActivityPurchasedCourseNew course = openMyCourse();
        View lectureRow = lecture(course);
        assertEquals("Lecture notes", text(lectureRow, R.id.tvContentTitle));
        lectureRow.performClick();
        assertEquals("Open Document", text(course, R.id.tvOpenDoc));
        course.findViewById(R.id.tvOpenDoc).performClick();
        waitUntil("the view recorded", () -> !backend.store.table("content_views").isEmpty());
        Map<String, Object> view = backend.store.table("content_views").get(0);
        assertEquals(lecture.get("section_has_file_id"), view.get("section_has_file_id"));
        assertEquals(3.0, view.get("client_user_id"));
        assertEquals("true", view.get("is_finished"));
        Intent opened = shadowOf(course).getNextStartedActivity();
        assertEquals(ActivityShowAttachment.class.getName(), opened.getComponent().getClassName());
        assertEquals(lecture.get("file_link"), opened.getStringExtra("attachment_url"));
    }

    @Test
    public void aCouponThatCoversThePriceGivesTheCourseWithoutTheGateway() {
        Map<String, Object> coupon = new LinkedHashMap<>(backend.store.table("course_coupons").get(0));
        coupon.put("coupon_code", "FULL800");
        coupon.put("price", "800");
        backend.store.insert("course_coupons", "coupon_id", coupon);
        ActivityCourseNew page = openTheCourse();
        Dialog summary = buyWithCoupon(page, "FULL800");
        assertEquals("₹0.0", text(summary, R.id.tvTotalAmount));
        summary.findViewById(R.id.tvPay).performClick();
        Intent home = waitForStart(page);
        assertEquals(ActivityIntroduction.class.getName(), home.getComponent().getClassName());
        assertEquals("course", home.getStringExtra("fromWhere"));
        assertTrue(backend.store.table("course_orders").isEmpty());
        Map<String, Object> theirs = backend.store.table("course_subscriptions").get(0);
        assertEquals(3.0, theirs.get("client_user_id"));
        assertEquals(coupon.get("coupon_id"), theirs.get("coupon_id"));
    }

    @Test
    public void aCoursePublishedToTheirBatchReachesItsStudentsOnly() {
        course.put("is_public", "false");
        course.put("batch_array", new ArrayList<>(List.of(1.0))); // Class 10 Morning, Sita's
        Map<String, Object> other = new LinkedHashMap<>(course);
        other.put("course_title", "Calculus");
        other.put("batch_array", new ArrayList<>(List.of(2.0))); // Class 12 Evening
        backend.store.insert("courses", "course_id", other);
        openTheCourse(); // the list holds Algebra Basics alone, and it opens
    }

    @Test
    public void theCoursePageTurnedSidewaysShowsTheSameCourse() {
        ActivityStudentCourseList list = openCoursesFromHome();
        RecyclerView courses = list.findViewById(R.id.rvCourses);
        waitUntil("the catalogue", () -> courses.getAdapter() != null);
        row(courses, 0).performClick();
        org.robolectric.android.controller.ActivityController<ActivityCourseNew> page =
                org.robolectric.Robolectric.buildActivity(ActivityCourseNew.class, shadowOf(list).getNextStartedActivity()).setup();
        waitUntil("the course", () -> "Algebra Basics".equals(text(page.get(), R.id.tvCourseName)));

        // the system makes the screen again, and its pages again from what they saved
        page.recreate();
        Fragment detail = page.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.gardanex.ingenium.yourcoaching.View.FragmentCourseDetail && f.getView() != null).findFirst().get();
        waitUntil("the course's details", () -> "Linear equations from the start".equals(text(detail.getView(), R.id.tvDescription)));
        detail.getView().findViewById(R.id.btnReview).performClick();
        assertEquals(2, ((ViewPager) page.get().findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void theirCourseTurnedSidewaysListsItsLecturesAgain() {
        boughtByCapture();
        org.robolectric.android.controller.ActivityController<ActivityPurchasedCourseNew> page = startMyCourse();
        lecture(page.get());

        // the system makes the screen again, and its content page again from what that saved
        page.recreate();
        View lectureRow = lecture(page.get());
        assertEquals("Lecture notes", text(lectureRow, R.id.tvContentTitle));
        assertEquals("Algebra Basics", text(page.get(), R.id.tvSectionName));
        lectureRow.performClick();
        assertEquals("Open Document", text(page.get(), R.id.tvOpenDoc));
    }

    @Test
    public void aStudentWhoBoughtTheCourseChatsInItsGroup() {
        ActivityChatList.socket = null; // as at the app's start: no chat socket yet (statics outlive a test here)
        ActivityChatList.isSocketConnected = false;
        boughtByCapture();
        ActivityPurchasedCourseNew page = openMyCourse();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.ivChat).performClick();
        waitUntil("the course's group", () -> page.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        Fragment group = page.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("Algebra Basics", text(group.getView(), R.id.tvUserName));
        layOut(page.getWindow().getDecorView());
        waitUntil("its chat", () -> group.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentAllChats));
        View chat = group.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentAllChats).findFirst().get().getView();

        // no other screen opened the chat's socket: the first tap connects it (the text stays), the next one sends
        ((EditText) chat.findViewById(R.id.etMsg)).setText("Is chapter 2 in the test?");
        shadowOf(Looper.getMainLooper()).idle();
        chat.findViewById(R.id.ivSend).performClick();
        waitUntil("the chat's socket", () -> ActivityChatList.socket.connected());
        assertEquals("Is chapter 2 in the test?", ((EditText) chat.findViewById(R.id.etMsg)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        chat.findViewById(R.id.ivSend).performClick();
        waitUntil("the message held", () -> backend.store.first("messages", m -> "Is chapter 2 in the test?".equals(m.get("text"))) != null);
        Map<String, Object> theGroup = backend.store.first("conversations", c -> course.get("course_id").equals(c.get("course_id")));
        assertEquals(theGroup.get("conversation_id"), backend.store.first("messages", m -> "Is chapter 2 in the test?".equals(m.get("text"))).get("conversation_id"));
        RecyclerView messages = chat.findViewById(R.id.rvChat);
        assertEquals("Is chapter 2 in the test?", text(boundRow(messages, 0).itemView, R.id.chat_right_msg_text_view));
    }

    private static Intent waitForStart(Activity from) {
        waitUntil("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void aStudentWhoHasTheCoursePostsAReviewAndItIsListedWithItsRating() {
        Map<String, Object> subscription = new LinkedHashMap<>();
        subscription.put("course_id", course.get("course_id"));
        subscription.put("client_user_id", 3.0);
        subscription.put("status", "active");
        backend.store.insert("course_subscriptions", "subscription_id", subscription);
        ActivityPurchasedCourseNew course = openMyCourse();
        ((ViewPager) course.findViewById(R.id.viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View review = course.findViewById(R.id.llRatingFeedback);

        // no words: refused on the screen, nothing sent
        ((RatingBar) review.findViewById(R.id.rbRating)).setRating(4);
        review.findViewById(R.id.btnPost).performClick();
        assertEquals("Review can not be blank", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // lets the button take the next click
        ((EditText) review.findViewById(R.id.etReview)).setText("Clear and well paced");
        review.findViewById(R.id.btnPost).performClick();
        RecyclerView reviews = (RecyclerView) ((View) review.getParent()).findViewById(R.id.rvReviews);
        waitUntil("the review listed", () -> reviews.getAdapter().getItemCount() == 1);
        View listed = row(reviews, 0);
        assertEquals("Sita Kumar", text(listed, R.id.tvName));
        assertEquals("Clear and well paced", text(listed, R.id.tvDescription));
        assertEquals(4, ((RatingBar) listed.findViewById(R.id.rbRating)).getProgress());
        assertEquals("4", backend.store.table("course_reviews").get(0).get("rating"));
        assertEquals(View.GONE, review.getVisibility());
    }

    /** The first lecture of the first section of a purchased course's content tab. */
    private static View lecture(ActivityPurchasedCourseNew course) {
        RecyclerView sections = course.findViewById(R.id.rvSectionList);
        waitUntil("the sections", () -> sections != null && sections.getAdapter() != null && sections.getAdapter().getItemCount() == 1);
        RecyclerView lectures = row(sections, 0).findViewById(R.id.rcSectionContent);
        return row(lectures, 0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
