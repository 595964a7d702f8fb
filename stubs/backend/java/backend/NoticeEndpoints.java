/*
 * STAND-IN (part of the backend stand-in, see Backend.java): the notices. A notice is a row of
 * table "notices" {notice_id, notice_text, time_of_notice (epoch seconds, as text), client_user_client_user_id
 * (the sender), client_id, type, recipients [client_user_id...], sent_array [{name, profile_image}]}.
 * A user's notice board holds what was sent to them and what they sent. Push notifications (Google's FCM,
 * not reached) are kept as rows of "push_notifications" {title, message, type, topics}, SMS as rows of
 * "sms" {contact, country_code, message, sent_by}.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class NoticeEndpoints {

    static void register(Backend b) {
        Store store = b.store;

        // sendNoticeToBatch / sendNoticeToUser / sendNoticeToEveryone: sendNotice(message, batch_array | user_array,
        // client_user_id, client_id, type) -> {success, result: {notice_id}}
        // type: batch_notice (students of the batches), group_notice (the users), parent_notice (the parents of
        // the students in user_array), client_notice (everyone of the institute)
        b.route("sendNotice", req -> {
            String type = req.get("type");
            List<Map<String, Object>> recipients;
            List<Map<String, Object>> sentTo = new ArrayList<>();
            if ("batch_notice".equals(type)) {
                recipients = new ArrayList<>();
                for (String batchId : ids(req.get("batch_array"))) {
                    Map<String, Object> batch = store.first("batches", r -> Store.same(r.get("batch_id"), batchId));
                    if (batch == null) throw new Backend.Status(400, Backend.error("no such batch: " + batchId));
                    sentTo.add(named((String) batch.get("batch_name"), ""));
                    for (Map<String, Object> student : studentsOfBatch(store, batchId)) addOnce(recipients, student);
                }
            } else if ("group_notice".equals(type)) {
                recipients = usersOf(store, req.get("user_array"));
                for (Map<String, Object> user : recipients) sentTo.add(named(fullName(user), user.get("profile_image")));
            } else if ("parent_notice".equals(type)) {
                recipients = new ArrayList<>();
                for (Map<String, Object> student : usersOf(store, req.get("user_array"))) {
                    Map<String, Object> parent = parentOf(store, student);
                    if (parent == null) continue;
                    addOnce(recipients, parent);
                    sentTo.add(named(fullName(parent), parent.get("profile_image")));
                }
            } else if ("client_notice".equals(type)) {
                recipients = everyone(store, req.get("client_id"), "both");
                sentTo.add(named("Everyone", ""));
            } else {
                throw new Backend.Status(400, Backend.error("unknown notice type: " + type));
            }
            return Backend.ok(newNotice(store, req, type, recipients, sentTo));
        });

        // sendNoticeToEveryoneLatest(message, title, type = active|inactive|both (batch status), client_user_id,
        // client_id (the institute), status) -> {success, result: {notice_id}}
        b.route("sendNoticeToEveryone", req -> {
            String batchStatus = req.get("type");
            if (!List.of("active", "inactive", "both").contains(String.valueOf(batchStatus))) {
                throw new Backend.Status(400, Backend.error("type must be active, inactive or both"));
            }
            List<Map<String, Object>> sentTo = new ArrayList<>();
            sentTo.add(named("Everyone", ""));
            return Backend.ok(newNotice(store, req, "client_notice", everyone(store, req.get("client_id"), batchStatus), sentTo));
        });

        // sendNotificationForBatch / ForUser / ForInstitute: sendNotification(message, title, type, [batch_array |
        // user_array], topic_array (JSON list of FCM topics), client_id, client_user_id) -> {success, result: []}
        b.route("sendNotification", req -> {
            List<String> topics = Backend.GSON.fromJson(required(req, "topic_array"), new com.google.gson.reflect.TypeToken<List<String>>() {}.getType());
            if (topics == null || topics.isEmpty()) throw new Backend.Status(400, Backend.error("no topics"));
            Map<String, Object> push = new LinkedHashMap<>();
            push.put("title", req.get("title"));
            push.put("message", req.get("message"));
            push.put("type", req.get("type"));
            push.put("topics", topics);
            push.put("client_user_id", number(req.get("client_user_id")));
            push.put("created_at", (double) (System.currentTimeMillis() / 1000));
            store.insert("push_notifications", "push_id", push);
            return Backend.ok(new ArrayList<>());
        });

        // SMS of a notice: to the students of batches, to everyone, to parents (by their user_user_id)
        // sendNoticeMessageToStudents(message, batch_array (a JSON text holding "[1.0, 2.0]"), client_id, coaching_name, sent_by)
        b.route("sendNoticeMessageToStudents", req -> {
            String batches = req.get("batch_array");
            if (batches != null && batches.startsWith("\"")) batches = Backend.GSON.fromJson(batches, String.class);
            List<Map<String, Object>> students = new ArrayList<>();
            for (String batchId : ids(batches)) {
                for (Map<String, Object> student : studentsOfBatch(store, batchId)) addOnce(students, student);
            }
            return Backend.ok(sms(store, students, req));
        });
        // sendNoticeMessageToEveryone(message, client_id, client_name, sent_by)
        b.route("sendNoticeMessageToEveryone", req -> Backend.ok(sms(store, everyone(store, req.get("client_id"), "both"), req)));
        // sendNoticeMessageToEveryoneLatest(message, type = active|inactive|both, client_id, client_name, sent_by)
        b.route("sendNoticeMessageToEveryoneLatest", req -> Backend.ok(sms(store, everyone(store, req.get("client_id"), req.get("type")), req)));
        // sendMessageToParent(message, user_array (parents' user_user_id), coaching_name, sent_by, client_id)
        b.route("sendMessageToParent", req -> {
            List<Map<String, Object>> parents = new ArrayList<>();
            for (String id : ids(req.get("user_array"))) {
                Map<String, Object> user = store.first("users", r -> Store.same(r.get("user_user_id"), id));
                if (user != null) addOnce(parents, user);
            }
            return Backend.ok(sms(store, parents, req));
        });

        // getAllNoticesOfUser2(client_user_id, client_id, is_admin, Authorization, page, limit)
        // -> {success, session_status, result: [notice rows, newest first], next: {page}}
        b.route("getAllNoticesOfUser2", req -> board(store, req, null));
        // getAllNoticesOfUser(client_user_id, client_id, is_admin, Authorization): all of them, one page
        b.route("getAllNoticesOfUser", req -> board(store, req, null));
        // searchNoticesOfUser(client_user_id, client_id, is_admin, Authorization, keyword, page, limit)
        b.route("searchNoticesOfUser", req -> board(store, req, req.get("keyword") == null ? "" : req.get("keyword")));

        // editNotice(notice_id, message, client_id) -> {success}
        b.route("editNotice", req -> {
            Map<String, Object> notice = store.first("notices", r -> Store.same(r.get("notice_id"), req.get("notice_id")));
            if (notice == null) return Backend.error("no such notice");
            String message = req.get("message") == null ? "" : req.get("message").trim();
            if (message.isEmpty()) return Backend.error("the notice is empty");
            notice.put("notice_text", message);
            return Backend.ok(noticeId(notice));
        });

        // deleteNotice(notice_id) -> {success}
        b.route("deleteNotice", req -> {
            Map<String, Object> notice = store.first("notices", r -> Store.same(r.get("notice_id"), req.get("notice_id")));
            if (notice == null) return Backend.error("no such notice");
            store.table("notices").remove(notice);
            return Backend.ok(noticeId(notice));
        });

        // getAllBatchesOfUser(client_id, client_user_id, is_admin) -> {success, result: {active_batches, inactive_batches}}
        // rows {client_batch_id, batch_name, batch_status, class_id}; an admin has all of the institute's, others theirs
        b.route("getAllBatchesOfUser", req -> {
            boolean admin = "true".equalsIgnoreCase(req.get("is_admin"));
            String clientUserId = req.get("client_user_id");
            List<Map<String, Object>> active = new ArrayList<>();
            List<Map<String, Object>> inactive = new ArrayList<>();
            for (Map<String, Object> batch : store.find("batches", r -> Store.same(r.get("client_client_id"), req.get("client_id")))) {
                if (!admin && store.first("batch_users", r -> r.get("batch_id").equals(batch.get("batch_id"))
                        && Store.same(r.get("client_user_id"), clientUserId)) == null) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("client_batch_id", batch.get("batch_id"));
                row.put("batch_name", batch.get("batch_name"));
                row.put("batch_status", batch.get("status"));
                row.put("class_id", batch.get("class_id"));
                ("inactive".equals(batch.get("status")) ? inactive : active).add(row);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("active_batches", active);
            result.put("inactive_batches", inactive);
            return Backend.ok(result);
        });

        // getStudentsOfBatchArray(batch_array "[1.0, 2.0]") -> {success, result: [{client_user_id, user_user_id (the
        // parent's, to whom a notice SMS goes; the student's own when no parent has an account), first_name, last_name,
        // profile_image, is_fee ("true" when the student has a fee plan)}]}
        b.route("getStudentsOfBatchArray", req -> {
            List<Map<String, Object>> students = new ArrayList<>();
            for (String batchId : ids(req.get("batch_array"))) {
                for (Map<String, Object> student : studentsOfBatch(store, batchId)) addOnce(students, student);
            }
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> student : students) {
                Map<String, Object> parent = parentOf(store, student);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("client_user_id", student.get("client_user_id"));
                row.put("user_user_id", (parent != null ? parent : student).get("user_user_id"));
                row.put("first_name", student.get("first_name"));
                row.put("last_name", student.get("last_name"));
                row.put("profile_image", student.get("profile_image"));
                row.put("is_fee", String.valueOf(store.first("user_fee_plans", r -> r.get("client_user_id").equals(student.get("client_user_id"))) != null));
                result.add(row);
            }
            return Backend.ok(result);
        });
    }

    private static Map<String, Object> newNotice(Store store, Backend.Request req, String type,
                                                 List<Map<String, Object>> recipients, List<Map<String, Object>> sentTo) {
        String message = req.get("message") == null ? "" : req.get("message").trim();
        if (message.isEmpty()) throw new Backend.Status(400, Backend.error("the notice is empty"));
        Map<String, Object> sender = store.first("users", r -> Store.same(r.get("client_user_id"), req.get("client_user_id")));
        if (sender == null) throw new Backend.Status(400, Backend.error("no such user: " + req.get("client_user_id")));
        if (sentTo.isEmpty()) throw new Backend.Status(400, Backend.error("nobody to send the notice to"));
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> user : recipients) ids.add(user.get("client_user_id"));
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("notice_text", message);
        notice.put("time_of_notice", String.valueOf(System.currentTimeMillis() / 1000));
        notice.put("client_user_client_user_id", sender.get("client_user_id"));
        notice.put("client_id", sender.get("client_client_id"));
        notice.put("type", type);
        notice.put("recipients", ids);
        notice.put("sent_array", sentTo);
        store.insert("notices", "notice_id", notice);
        return noticeId(notice);
    }

    /** The notices a user sent or received (an admin asking with is_admin "true": all of the institute's). */
    private static Map<String, Object> board(Store store, Backend.Request req, String keyword) {
        Map<String, Object> user = LoginEndpoints.userOfToken(store, req.header("Authorization"));
        if (user == null || !Store.same(user.get("client_user_id"), req.get("client_user_id"))) {
            return HomeEndpoints.sessionExpired();
        }
        boolean admin = "true".equalsIgnoreCase(req.get("is_admin")) && List.of(4.0).contains(((Number) user.get("role_id")).doubleValue());
        Object me = user.get("client_user_id");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> notice : store.table("notices")) {
            if (!notice.get("client_id").equals(user.get("client_client_id"))) continue;
            boolean mine = me.equals(notice.get("client_user_client_user_id")) || ((List<?>) notice.get("recipients")).contains(me);
            if (!mine && !admin) continue;
            if (keyword != null && !((String) notice.get("notice_text")).toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT).trim())) continue;
            rows.add(notice);
        }
        rows.sort(Comparator.comparingDouble((Map<String, Object> r) -> ((Number) r.get("notice_id")).doubleValue()).reversed());
        int page = req.get("page") == null ? 1 : Integer.parseInt(req.get("page"));
        int limit = req.get("limit") == null ? Math.max(rows.size(), 1) : Integer.parseInt(req.get("limit"));
        if (page < 1 || limit < 1) throw new Backend.Status(400, Backend.error("page and limit start at 1"));
        List<Map<String, Object>> result = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) {
            Map<String, Object> notice = rows.get(i);
            Map<String, Object> sender = store.first("users", r -> r.get("client_user_id").equals(notice.get("client_user_client_user_id")));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("notice_id", notice.get("notice_id"));
            row.put("notice_text", notice.get("notice_text"));
            row.put("time_of_notice", notice.get("time_of_notice"));
            row.put("client_user_client_user_id", notice.get("client_user_client_user_id"));
            row.put("first_name", sender == null ? "" : sender.get("first_name"));
            row.put("last_name", sender == null ? "" : sender.get("last_name"));
            row.put("profile_image", sender == null ? "" : sender.get("profile_image"));
            row.put("sent_array", notice.get("sent_array"));
            result.add(row);
        }
        Map<String, Object> answer = Backend.ok(result);
        answer.put("session_status", true);
        Map<String, Object> next = new LinkedHashMap<>();
        next.put("page", page * limit < rows.size() ? page + 1 : page);
        answer.put("next", next);
        return answer;
    }

    /** The active and pending students of a batch. */
    static List<Map<String, Object>> studentsOfBatch(Store store, String batchId) {
        List<Map<String, Object>> students = new ArrayList<>();
        for (Map<String, Object> member : store.find("batch_users", r -> Store.same(r.get("batch_id"), batchId))) {
            Map<String, Object> user = store.first("users", r -> r.get("client_user_id").equals(member.get("client_user_id")));
            if (user != null && Store.same(user.get("role_id"), "1") && !"inactive".equals(user.get("status"))) students.add(user);
        }
        return students;
    }

    /** The parent's account of a student: a parent of the institute on the student's parent number. */
    static Map<String, Object> parentOf(Store store, Map<String, Object> student) {
        Object contact = student.get("parent_contact");
        if (contact == null || "".equals(contact)) return null;
        return store.first("users", r -> contact.equals(r.get("contact")) && Store.same(r.get("role_id"), "2")
                && r.get("client_client_id").equals(student.get("client_client_id")));
    }

    /** Everyone of the institute; with "active"/"inactive", the students only of batches of that status (and all staff and parents). */
    private static List<Map<String, Object>> everyone(Store store, String clientId, String batchStatus) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> user : store.find("users", r -> Store.same(r.get("client_client_id"), clientId) && !"inactive".equals(r.get("status")))) {
            if (Store.same(user.get("role_id"), "1") && !"both".equals(batchStatus)) {
                boolean inStatus = false;
                for (Map<String, Object> member : store.find("batch_users", r -> r.get("client_user_id").equals(user.get("client_user_id")))) {
                    Map<String, Object> batch = store.first("batches", r -> r.get("batch_id").equals(member.get("batch_id")));
                    if (batch != null && batchStatus.equals(batch.get("status"))) inStatus = true;
                }
                if (!inStatus) continue;
            }
            users.add(user);
        }
        return users;
    }

    private static List<Map<String, Object>> usersOf(Store store, String array) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (String id : ids(array)) {
            Map<String, Object> user = store.first("users", r -> Store.same(r.get("client_user_id"), id));
            if (user == null) throw new Backend.Status(400, Backend.error("no such user: " + id));
            addOnce(users, user);
        }
        return users;
    }

    /** One SMS row per number reached (a student without a number of their own is reached on the parent's). */
    private static List<Map<String, Object>> sms(Store store, List<Map<String, Object>> users, Backend.Request req) {
        String message = req.get("message") == null ? "" : req.get("message").trim();
        if (message.isEmpty()) throw new Backend.Status(400, Backend.error("the message is empty"));
        Set<String> numbers = new LinkedHashSet<>();
        List<Map<String, Object>> sent = new ArrayList<>();
        for (Map<String, Object> user : users) {
            String contact = (String) user.get("contact");
            String countryCode = (String) user.get("country_code");
            if (contact == null || contact.isEmpty()) continue;
            if (!numbers.add(countryCode + contact)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("contact", contact);
            row.put("country_code", countryCode);
            row.put("message", message);
            row.put("sent_by", req.get("sent_by"));
            store.insert("sms", "sms_id", row);
            sent.add(row);
        }
        return sent;
    }

    private static Map<String, Object> noticeId(Map<String, Object> notice) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("notice_id", notice.get("notice_id"));
        return result;
    }

    private static Map<String, Object> named(String name, Object profileImage) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("name", name);
        row.put("profile_image", profileImage == null ? "" : profileImage);
        return row;
    }

    private static String fullName(Map<String, Object> user) {
        return (user.get("first_name") + " " + user.get("last_name")).trim();
    }

    private static void addOnce(List<Map<String, Object>> users, Map<String, Object> user) {
        for (Map<String, Object> u : users) if (u.get("client_user_id").equals(user.get("client_user_id"))) return;
        users.add(user);
    }

    /** Ids as the app sends them: "[1.0, 2.0]", "1.0,2.0" or a JSON list. */
    static List<String> ids(String array) {
        List<String> ids = new ArrayList<>();
        if (array == null) return ids;
        for (String part : array.replace("[", "").replace("]", "").replace("\"", "").split(",")) {
            if (!part.trim().isEmpty()) ids.add(part.trim());
        }
        return ids;
    }

    private static Double number(String text) {
        try {
            return text == null ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String required(Backend.Request req, String name) {
        String value = req.get(name);
        if (value == null || value.isEmpty()) throw new Backend.Status(400, Backend.error(name + " is required"));
        return value;
    }
}
