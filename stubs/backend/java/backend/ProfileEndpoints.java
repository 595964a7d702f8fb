/*
 * STAND-IN (part of the backend stand-in, see Backend.java): the user's own profile, the institute's
 * counts, logout, and the list of notifications sent to a user.
 * A user's notifications are the pushes whose FCM topics reach them: rows of "push_notifications"
 * (sendNotification) and "notifications" (sendLoginNotification) naming <production|development>
 * user<client_user_id>, batch<batch_id> of one of their batches, or institute<client_id>.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ProfileEndpoints {

    private static final Pattern TOPIC = Pattern.compile("^(?:production|development)(user|batch|institute)(.+)$");

    static void register(Backend b) {
        Store store = b.store;

        // editProfile(first_name, last_name, gender, birthday, email, address, user_id) -> {success, result: []}
        b.route("editProfile", req -> {
            Map<String, Object> user = userById(store, req.get("user_id"));
            String firstName = req.get("first_name") == null ? "" : req.get("first_name").trim();
            if (firstName.isEmpty()) throw new Backend.Status(400, Backend.error("first name is required"));
            user.put("first_name", firstName);
            user.put("last_name", orEmpty(req.get("last_name")));
            user.put("gender", orEmpty(req.get("gender")));
            user.put("birthday", orEmpty(req.get("birthday")));
            user.put("email", orEmpty(req.get("email")).trim());
            user.put("address", orEmpty(req.get("address")));
            return Backend.ok(new ArrayList<>());
        });

        // editProfilePicture(user_id, profile_image) -> {success, result: []}
        b.route("editProfilePicture", req -> {
            Map<String, Object> user = userById(store, req.get("user_id"));
            user.put("profile_image", orEmpty(req.get("profile_image")));
            user.put("thumb_image", orEmpty(req.get("profile_image")));
            return Backend.ok(new ArrayList<>());
        });

        // getCountForTeacherProfile(client_user_id) -> {success, result: [{client_batch_id, batch_name, student_count,
        // homework_count, test_count}]}: the user's batches; homeworks and tests are rows of "assignments"
        // {batch_ids, type: homework|test} sent to the batch
        b.route("getCountForTeacherProfile", req -> {
            String clientUserId = req.get("client_user_id");
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> member : store.find("batch_users", r -> Store.same(r.get("client_user_id"), clientUserId))) {
                Object batchId = member.get("batch_id");
                Map<String, Object> batch = store.first("batches", r -> r.get("batch_id").equals(batchId));
                if (batch == null) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("client_batch_id", batchId);
                row.put("batch_name", batch.get("batch_name"));
                row.put("student_count", (double) students(store, batchId).size());
                row.put("homework_count", (double) assignments(store, batchId, "homework"));
                row.put("test_count", (double) assignments(store, batchId, "test"));
                result.add(row);
            }
            return Backend.ok(result);
        });

        // getProfileOfCoaching(client_id) -> {success, result: {number_of_students, number_of_teachers,
        // number_of_batches, homework_count, test_count}}
        b.route("getProfileOfCoaching", req -> {
            String clientId = req.get("client_id");
            List<Map<String, Object>> users = store.find("users", r -> Store.same(r.get("client_client_id"), clientId));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("number_of_students", (double) users.stream().filter(u -> hasRole(u, 1.0)).count());
            result.put("number_of_teachers", (double) users.stream().filter(u -> hasRole(u, 3.0)).count());
            List<Map<String, Object>> batches = store.find("batches", r -> Store.same(r.get("client_client_id"), clientId));
            result.put("number_of_batches", (double) batches.size());
            double homeworks = 0, tests = 0;
            for (Map<String, Object> a : store.find("assignments", r -> Store.same(r.get("client_id"), clientId))) {
                if ("homework".equals(a.get("type"))) homeworks++;
                if ("test".equals(a.get("type"))) tests++;
            }
            result.put("homework_count", homeworks);
            result.put("test_count", tests);
            return Backend.ok(result);
        });

        // logoutUser(client_user_id, Authorization) -> {success, result: {status: "logged out"}}: the session ends
        b.route("logoutUser", req -> {
            Map<String, Object> user = LoginEndpoints.userOfToken(store, req.header("Authorization"));
            if (user == null || !Store.same(user.get("client_user_id"), req.get("client_user_id"))) {
                return HomeEndpoints.sessionExpired();
            }
            String token = req.header("Authorization").replaceFirst("^Bearer ", "");
            store.table("sessions").removeIf(s -> token.equals(s.get("token")));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("status", "logged out");
            return Backend.ok(result);
        });

        // getAllNotificationsOfUser(client_id, client_user_id) -> {success, result: [{notification_id, notification_title,
        // notification_text, time_of_notification (epoch seconds as text), type, first_name, last_name (the sender)}]},
        // oldest first
        b.route("getAllNotificationsOfUser", req -> {
            String clientId = req.get("client_id");
            Map<String, Object> user = store.first("users", r -> Store.same(r.get("client_user_id"), req.get("client_user_id")));
            if (user == null || !Store.same(user.get("client_client_id"), clientId)) {
                throw new Backend.Status(400, Backend.error("no such user of this institute"));
            }
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> push : store.table("push_notifications")) {
                if (reaches(store, user, push.get("topics"))) result.add(listed(store, push, "push_id", "message"));
            }
            for (Map<String, Object> push : store.table("notifications")) {
                Object topics = push.get("topic_array") instanceof String
                        ? Backend.GSON.fromJson((String) push.get("topic_array"), List.class) : push.get("topic_array");
                if (reaches(store, user, topics)) result.add(listed(store, push, "notification_id", "message"));
            }
            result.sort(Comparator.comparingLong(r -> Long.parseLong((String) r.get("time_of_notification"))));
            return Backend.ok(result);
        });
    }

    private static Map<String, Object> userById(Store store, String userId) {
        Map<String, Object> user = store.first("users", r -> Store.same(r.get("user_id"), userId));
        if (user == null) throw new Backend.Status(400, Backend.error("no such user: " + userId));
        return user;
    }

    private static List<Map<String, Object>> students(Store store, Object batchId) {
        List<Map<String, Object>> students = new ArrayList<>();
        for (Map<String, Object> member : store.find("batch_users", r -> r.get("batch_id").equals(batchId))) {
            Map<String, Object> user = store.first("users", r -> r.get("client_user_id").equals(member.get("client_user_id")));
            if (user != null && hasRole(user, 1.0)) students.add(user);
        }
        return students;
    }

    private static long assignments(Store store, Object batchId, String type) {
        return store.find("assignments", r -> type.equals(r.get("type"))
                && r.get("batch_ids") instanceof List && ((List<?>) r.get("batch_ids")).contains(batchId)).size();
    }

    private static boolean hasRole(Map<String, Object> user, double role) {
        Object roles = user.get("role_array");
        if (roles instanceof List && ((List<?>) roles).contains(role)) return true;
        return user.get("role_id") instanceof Number && ((Number) user.get("role_id")).doubleValue() == role;
    }

    /** True when one of the topics is the user's own, one of their batches' or their institute's. */
    private static boolean reaches(Store store, Map<String, Object> user, Object topics) {
        if (!(topics instanceof List)) return false;
        for (Object topic : (List<?>) topics) {
            Matcher m = TOPIC.matcher(String.valueOf(topic));
            if (!m.matches()) continue;
            String id = m.group(2);
            switch (m.group(1)) {
                case "user":
                    if (Store.same(user.get("client_user_id"), id)) return true;
                    break;
                case "institute":
                    if (Store.same(user.get("client_client_id"), id)) return true;
                    break;
                default:
                    if (store.first("batch_users", r -> Store.same(r.get("batch_id"), id)
                            && r.get("client_user_id").equals(user.get("client_user_id"))) != null) return true;
            }
        }
        return false;
    }

    private static Map<String, Object> listed(Store store, Map<String, Object> push, String idColumn, String textColumn) {
        Map<String, Object> sender = store.first("users", r -> r.get("client_user_id").equals(push.get("client_user_id")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("notification_id", push.get(idColumn));
        row.put("notification_title", push.get("title"));
        row.put("notification_text", push.get(textColumn));
        Object time = push.get("created_at");
        row.put("time_of_notification", String.valueOf(time instanceof Number ? ((Number) time).longValue() : 0L));
        row.put("type", push.get("type"));
        row.put("first_name", sender == null ? "" : sender.get("first_name"));
        row.put("last_name", sender == null ? "" : sender.get("last_name"));
        return row;
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }
}
