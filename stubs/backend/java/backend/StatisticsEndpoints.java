/*
 * STAND-IN (part of the backend stand-in, see Backend.java): course statistics (Activity/Admin/FragmentStatistics
 * and ActivityStatisticsDetail). Reads the course tables: courses (CourseEndpoints),
 * (CourseEndpoints.courseView gives a course as the list reads it), course_subscriptions {course_id, client_user_id,
 * amount, subscribed_at, ...} and content_views {section_has_file_id, course_id, client_user_id, ...} of the
 * catalogue (CourseCatalogueEndpoints), and users. It writes nothing: the statistics are counted from those rows
 * at each call.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StatisticsEndpoints {

    static void register(Backend b) {
        Store store = b.store;

        // getPublishedCoursesOfCoaching3(client_id, client_user_id, is_admin, page, limit, sort_by)
        // searchInPublishedCourses2(... keyword ...)
        // -> {success, session_status, result: [CourseListResult rows], next: {page}}: the published courses of the
        // institute (a teacher's own only), newest first or by name (sort_by "name")
        b.route("getPublishedCoursesOfCoaching3", req -> published(store, req, null));
        b.route("searchInPublishedCourses2", req -> published(store, req, req.get("keyword")));

        // getStatisticsOfCourse(course_id) -> {success, result: [{client_user_id, first_name, last_name, profile_image,
        //   paid (the amount, "" when free), subscribed_at, views}]}: one row an enrolment, newest first;
        //   views = the course's lectures the person opened
        b.route("getStatisticsOfCourse", req -> {
            String courseId = req.get("course_id");
            Map<String, Object> course = store.first("courses", r -> Store.same(r.get("course_id"), courseId));
            if (course == null) throw new Backend.Status(400, Backend.error("no such course: " + courseId));
            List<Map<String, Object>> subscriptions = store.find("course_subscriptions", r -> Store.same(r.get("course_id"), courseId));
            subscriptions.sort(Comparator.comparingDouble((Map<String, Object> r) -> number(r.get("subscribed_at"))).reversed());
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> s : subscriptions) {
                Object userId = s.get("client_user_id");
                Map<String, Object> user = store.first("users", r -> userId != null && userId.equals(r.get("client_user_id")));
                if (user == null) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("client_user_id", userId);
                row.put("first_name", user.get("first_name"));
                row.put("last_name", user.get("last_name"));
                row.put("profile_image", user.get("profile_image") == null ? "" : user.get("profile_image"));
                Object paid = s.get("amount");
                row.put("paid", paid == null || number(paid) == 0 ? "" : amount(paid));
                row.put("subscribed_at", String.valueOf((long) number(s.get("subscribed_at"))));
                row.put("views", (double) store.find("content_views", v -> userId.equals(v.get("client_user_id"))
                        && course.get("course_id").equals(v.get("course_id"))).size());
                result.add(row);
            }
            return Backend.ok(result);
        });
    }

    private static Map<String, Object> published(Store store, Backend.Request req, String keyword) {
        String clientId = req.get("client_id");
        Map<String, Object> user = store.first("users", r -> Store.same(r.get("client_user_id"), req.get("client_user_id"))
                && Store.same(r.get("client_client_id"), clientId));
        if (user == null) return HomeEndpoints.sessionExpired();
        boolean admin = "true".equalsIgnoreCase(req.get("is_admin"));
        String word = keyword == null ? "" : keyword.trim().toLowerCase();
        List<Map<String, Object>> courses = store.find("courses", c -> Store.same(c.get("client_id"), clientId)
                && "Published".equals(c.get("course_status"))
                && (admin || Store.same(c.get("client_user_client_user_id"), req.get("client_user_id")))
                && String.valueOf(c.get("course_title")).toLowerCase().contains(word));
        if ("name".equals(req.get("sort_by"))) {
            courses.sort(Comparator.comparing(c -> String.valueOf(c.get("course_title")).toLowerCase()));
        } else {
            courses.sort(Comparator.comparingDouble((Map<String, Object> c) -> number(c.get("created_at"))).reversed());
        }
        int page = given(req.get("page")) ? Integer.parseInt(req.get("page")) : 1;
        int limit = given(req.get("limit")) ? Integer.parseInt(req.get("limit")) : 20;
        int from = Math.min(courses.size(), (page - 1) * limit), to = Math.min(courses.size(), from + limit);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : courses.subList(from, to)) rows.add(CourseEndpoints.courseView(store, c));
        Map<String, Object> answer = Backend.ok(rows);
        answer.put("session_status", true);
        if (to < courses.size()) answer.put("next", Map.of("page", page + 1));
        return answer;
    }

    private static String amount(Object paid) {
        double value = number(paid);
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static boolean given(String value) {
        return value != null && !value.isEmpty() && !"null".equals(value);
    }

    private static double number(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        try {
            return value == null ? 0 : Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
