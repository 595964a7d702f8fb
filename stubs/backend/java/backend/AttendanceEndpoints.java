/*
 * STAND-IN (part of the backend stand-in, see Backend.java): attendance. A mark is a row of table
 * "attendance" {attendance_id, client_batch_id, client_user_id, value (P|A|L), date (yyyy-MM-dd, the institute's
 * day), time_of_attendance (yyyy-MM-dd HH:mm:ss), marked_by}; one mark a student a batch a day, which a later
 * submission of the same day updates. Messages to parents are SMS rows of "sms" {contact, country_code, message,
 * sent_by}. Live classes are rows of "live_streams" {stream_id, stream_type, client_id, client_user_id (who
 * streamed), created_at (epoch seconds, as text), batch_ids}; who joined them, rows of "live_stream_joins"
 * {stream_id, client_user_id, join_count}.
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

class AttendanceEndpoints {

    static void register(Backend b) {
        Store store = b.store;

        // getBatchesOfTeacher2(client_user_id, Authorization, keyword, page, limit)
        // -> {success, session_status, result: [{client_batch_id, batch_name, count (students)}], next: {page}}
        b.route("getBatchesOfTeacher2", req -> {
            Map<String, Object> user = LoginEndpoints.userOfToken(store, req.header("Authorization"));
            if (user == null || !Store.same(user.get("client_user_id"), req.get("client_user_id"))) return HomeEndpoints.sessionExpired();
            boolean admin = Store.same(user.get("role_id"), "4");
            String keyword = req.get("keyword") == null ? "" : req.get("keyword").trim().toLowerCase(Locale.ROOT);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> batch : store.find("batches", r -> Store.same(r.get("client_client_id"), String.valueOf(user.get("client_client_id"))))) {
                if ("inactive".equals(batch.get("status"))) continue;
                boolean member = store.first("batch_users", r -> r.get("batch_id").equals(batch.get("batch_id"))
                        && r.get("client_user_id").equals(user.get("client_user_id"))) != null;
                if (!admin && !member) continue;
                if (!String.valueOf(batch.get("batch_name")).toLowerCase(Locale.ROOT).contains(keyword)) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("client_batch_id", batch.get("batch_id"));
                row.put("batch_name", batch.get("batch_name"));
                row.put("count", (double) studentsOfBatch(store, String.valueOf(batch.get("batch_id"))).size());
                rows.add(row);
            }
            return page(rows, req);
        });

        // getStudentsOfBatch(client_batch_id) -> {success, status: "0" (not taken today) | "1", date (today),
        //   result: [{client_user_id, user_user_id, first_name, last_name, profile_image, value (today's mark, P when not taken)}]}
        b.route("getStudentsOfBatch", req -> {
            String batchId = required(req, "client_batch_id");
            batch(store, batchId);
            String today = today(store, batchId);
            boolean taken = false;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> student : studentsOfBatch(store, batchId)) {
                Map<String, Object> mark = mark(store, batchId, student.get("client_user_id"), today);
                taken |= mark != null;
                Map<String, Object> row = person(student);
                row.put("user_user_id", student.get("user_user_id"));
                row.put("profile_image", student.get("profile_image"));
                row.put("value", mark == null ? "P" : mark.get("value"));
                rows.add(row);
            }
            Map<String, Object> answer = Backend.ok(rows);
            answer.put("status", taken ? "1" : "0");
            answer.put("date", " " + new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(today)) + " ");
            return answer;
        });

        // submitOrUpdateAttendance(attendance_array: JSON [{client_user_id, value (P|A|L), ...}], client_batch_id, client_user_id (who marks))
        // -> {success, result: "submitted"}: today's marks of the batch, made or changed
        b.route("submitOrUpdateAttendance", req -> {
            String batchId = required(req, "client_batch_id");
            batch(store, batchId);
            List<Map<String, Object>> marks = Backend.GSON.fromJson(required(req, "attendance_array"), new TypeToken<List<Map<String, Object>>>() {}.getType());
            if (marks == null || marks.isEmpty()) return Backend.error("no attendance to submit");
            List<Map<String, Object>> students = studentsOfBatch(store, batchId);
            for (Map<String, Object> m : marks) {
                String value = String.valueOf(m.get("value"));
                if (!value.equals("P") && !value.equals("A") && !value.equals("L")) return Backend.error("a mark must be P, A or L, not " + value);
                String id = String.valueOf(m.get("client_user_id"));
                if (students.stream().noneMatch(s -> Store.same(s.get("client_user_id"), id))) return Backend.error("user " + id + " is not a student of batch " + batchId);
            }
            String today = today(store, batchId);
            String now = now(store, batchId);
            for (Map<String, Object> m : marks) {
                Object id = students.stream().filter(s -> Store.same(s.get("client_user_id"), String.valueOf(m.get("client_user_id")))).findFirst().get().get("client_user_id");
                Map<String, Object> mark = mark(store, batchId, id, today);
                if (mark == null) {
                    mark = new LinkedHashMap<>();
                    mark.put("client_batch_id", Double.valueOf(batchId));
                    mark.put("client_user_id", id);
                    mark.put("date", today);
                    store.insert("attendance", "attendance_id", mark);
                }
                mark.put("value", m.get("value"));
                mark.put("time_of_attendance", now);
                mark.put("marked_by", number(req.get("client_user_id")));
            }
            return Backend.ok("submitted");
        });

        // getAttendanceOfBatch(client_batch_id) -> {success, result: [per student: [{time_of_attendance, value, client_user_id,
        //   first_name, last_name}] for each of the batch's last five attendance days, oldest first]}; [] when none was taken
        b.route("getAttendanceOfBatch", req -> {
            String batchId = required(req, "client_batch_id");
            batch(store, batchId);
            TreeSet<String> days = new TreeSet<>();
            for (Map<String, Object> mark : store.find("attendance", r -> Store.same(r.get("client_batch_id"), batchId))) days.add((String) mark.get("date"));
            List<String> lastDays = new ArrayList<>(days).subList(Math.max(0, days.size() - 5), days.size());
            List<List<Map<String, Object>>> result = new ArrayList<>();
            if (lastDays.isEmpty()) return Backend.ok(result);
            for (Map<String, Object> student : studentsOfBatch(store, batchId)) {
                List<Map<String, Object>> entries = new ArrayList<>();
                for (String day : lastDays) {
                    Map<String, Object> mark = mark(store, batchId, student.get("client_user_id"), day);
                    Map<String, Object> entry = person(student);
                    entry.put("time_of_attendance", mark == null ? day + " 00:00:00" : mark.get("time_of_attendance"));
                    entry.put("value", mark == null ? "-" : mark.get("value"));
                    entries.add(entry);
                }
                result.add(entries);
            }
            return Backend.ok(result);
        });

        // getAttendanceOfBatchOfDate(client_batch_id, date yyyy-MM-dd) -> {success, result: [per student marked that day:
        //   [{time_of_attendance, value, client_user_id, first_name, last_name}]]}
        b.route("getAttendanceOfBatchOfDate", req -> {
            String batchId = required(req, "client_batch_id");
            batch(store, batchId);
            String day = required(req, "date");
            List<List<Map<String, Object>>> result = new ArrayList<>();
            for (Map<String, Object> student : studentsOfBatch(store, batchId)) {
                Map<String, Object> mark = mark(store, batchId, student.get("client_user_id"), day);
                if (mark == null) continue;
                Map<String, Object> entry = person(student);
                entry.put("time_of_attendance", mark.get("time_of_attendance"));
                entry.put("value", mark.get("value"));
                List<Map<String, Object>> entries = new ArrayList<>();
                entries.add(entry);
                result.add(entries);
            }
            return Backend.ok(result);
        });

        // sendAttendanceMessageToParent(attendance_value P|A|L, user_array: JSON [{name, user_user_id (the student's)}],
        //   coaching_name, client_id, is_updated ("0" first submission, "1" an update)) -> {success, result: [sms rows]}
        // One SMS to each student's parent number.
        b.route("sendAttendanceMessageToParent", req -> {
            String value = required(req, "attendance_value");
            String word = value.equals("P") ? "present" : value.equals("A") ? "absent" : value.equals("L") ? "late" : null;
            if (word == null) throw new Backend.Status(400, Backend.error("attendance_value must be P, A or L"));
            List<Map<String, Object>> users = Backend.GSON.fromJson(required(req, "user_array"), new TypeToken<List<Map<String, Object>>>() {}.getType());
            List<Map<String, Object>> sent = new ArrayList<>();
            for (Map<String, Object> u : users) {
                Map<String, Object> student = store.first("users", r -> Store.same(r.get("user_user_id"), String.valueOf(u.get("user_user_id")))
                        && Store.same(r.get("client_client_id"), req.get("client_id")));
                if (student == null || student.get("parent_contact") == null || "".equals(student.get("parent_contact"))) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("contact", student.get("parent_contact"));
                row.put("country_code", student.get("parent_country_code"));
                row.put("message", "Dear parent, " + u.get("name") + " is " + ("1".equals(req.get("is_updated")) ? "now marked " : "") + word
                        + " today. - " + req.get("coaching_name"));
                row.put("sent_by", "attendance");
                store.insert("sms", "sms_id", row);
                sent.add(row);
            }
            return Backend.ok(sent);
        });

        // getAllLiveStreamsForAttendance2(client_user_id, client_id, is_admin, keyword, page, limit) -> {success, session_status,
        //   result: [{stream_id, stream_type, created_at, first_name, last_name, batch_array: [batch names]}], newest first, next: {page}}
        // An admin sees the institute's live classes, others those they streamed; a keyword keeps those streamed to a batch whose name holds it.
        b.route("getAllLiveStreamsForAttendance2", req -> {
            String keyword = req.get("keyword") == null ? "" : req.get("keyword").trim().toLowerCase(Locale.ROOT);
            boolean admin = "true".equalsIgnoreCase(req.get("is_admin")) || "1".equals(req.get("is_admin"));
            List<Map<String, Object>> streams = store.find("live_streams", r -> Store.same(r.get("client_id"), req.get("client_id"))
                    && (admin || Store.same(r.get("client_user_id"), req.get("client_user_id"))));
            streams.sort(Comparator.comparingLong((Map<String, Object> r) -> Long.parseLong((String) r.get("created_at"))).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> stream : streams) {
                Map<String, Object> teacher = store.first("users", r -> r.get("client_user_id").equals(stream.get("client_user_id")));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("stream_id", String.valueOf(stream.get("stream_id")));
                row.put("stream_type", stream.get("stream_type"));
                row.put("created_at", stream.get("created_at"));
                row.put("first_name", teacher == null ? "" : teacher.get("first_name"));
                row.put("last_name", teacher == null ? "" : teacher.get("last_name"));
                List<String> names = new ArrayList<>();
                for (Object batchId : (List<?>) stream.get("batch_ids")) {
                    Map<String, Object> batch = store.first("batches", r -> r.get("batch_id").equals(batchId));
                    if (batch != null) names.add((String) batch.get("batch_name"));
                }
                if (!keyword.isEmpty() && names.stream().noneMatch(n -> n.toLowerCase(Locale.ROOT).contains(keyword))) continue;
                row.put("batch_array", names);
                rows.add(row);
            }
            return page(rows, req);
        });

        // getAttendanceOfStream(stream_id, stream_type) -> {success, result: [{first_name, last_name, profile_image, join_count,
        //   value (P when the student joined, A when not)}]}: the students of the live class's batches
        b.route("getAttendanceOfStream", req -> {
            String streamId = required(req, "stream_id");
            Map<String, Object> stream = store.first("live_streams", r -> Store.same(r.get("stream_id"), streamId));
            if (stream == null) throw new Backend.Status(404, Backend.error("no live class " + streamId));
            List<Map<String, Object>> students = new ArrayList<>();
            for (Object batchId : (List<?>) stream.get("batch_ids")) {
                for (Map<String, Object> s : studentsOfBatch(store, String.valueOf(batchId))) if (!students.contains(s)) students.add(s);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> student : students) {
                Map<String, Object> join = store.first("live_stream_joins", r -> r.get("stream_id").equals(stream.get("stream_id"))
                        && r.get("client_user_id").equals(student.get("client_user_id")));
                double count = join == null ? 0 : ((Number) join.get("join_count")).doubleValue();
                Map<String, Object> row = person(student);
                row.put("profile_image", student.get("profile_image"));
                row.put("join_count", count);
                row.put("value", count > 0 ? "P" : "A");
                rows.add(row);
            }
            return Backend.ok(rows);
        });
    }

    /** The students (role 1, not inactive) of a batch. */
    static List<Map<String, Object>> studentsOfBatch(Store store, String batchId) {
        List<Map<String, Object>> students = new ArrayList<>();
        for (Map<String, Object> member : store.find("batch_users", r -> Store.same(r.get("batch_id"), batchId))) {
            Map<String, Object> user = store.first("users", r -> r.get("client_user_id").equals(member.get("client_user_id")));
            if (user != null && Store.same(user.get("role_id"), "1") && !"inactive".equals(user.get("status"))) students.add(user);
        }
        return students;
    }

    private static Map<String, Object> batch(Store store, String batchId) {
        Map<String, Object> batch = store.first("batches", r -> Store.same(r.get("batch_id"), batchId));
        if (batch == null) throw new Backend.Status(404, Backend.error("no batch " + batchId));
        return batch;
    }

    private static Map<String, Object> mark(Store store, String batchId, Object clientUserId, String day) {
        return store.first("attendance", r -> Store.same(r.get("client_batch_id"), batchId)
                && r.get("client_user_id").equals(clientUserId) && day.equals(r.get("date")));
    }

    private static Map<String, Object> person(Map<String, Object> user) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("client_user_id", user.get("client_user_id"));
        row.put("first_name", user.get("first_name"));
        row.put("last_name", user.get("last_name"));
        return row;
    }

    /** The institute's time zone (table clients), for what "today" is. */
    private static TimeZone zone(Store store, String batchId) {
        Map<String, Object> batch = batch(store, batchId);
        Map<String, Object> client = store.first("clients", r -> r.get("client_id").equals(batch.get("client_client_id")));
        return TimeZone.getTimeZone(client == null || client.get("timezone") == null ? "GMT+05:30" : (String) client.get("timezone"));
    }

    static String today(Store store, String batchId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        format.setTimeZone(zone(store, batchId));
        return format.format(new Date());
    }

    private static String now(Store store, String batchId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(zone(store, batchId));
        return format.format(new Date());
    }

    /** A page (page from 1, limit rows) of the rows, with next: {page} naming the next page or, on the last, this one. */
    private static Map<String, Object> page(List<Map<String, Object>> rows, Backend.Request req) {
        int page = req.get("page") == null ? 1 : Integer.parseInt(req.get("page"));
        int limit = req.get("limit") == null ? 20 : Integer.parseInt(req.get("limit"));
        int from = Math.min(rows.size(), (page - 1) * limit);
        int to = Math.min(rows.size(), from + limit);
        Map<String, Object> answer = Backend.ok(new ArrayList<>(rows.subList(from, to)));
        answer.put("session_status", true);
        Map<String, Object> next = new LinkedHashMap<>();
        next.put("page", to < rows.size() ? page + 1 : page);
        answer.put("next", next);
        return answer;
    }

    private static String required(Backend.Request req, String name) {
        String value = req.get(name);
        if (value == null || value.isEmpty()) throw new Backend.Status(400, Backend.error(name + " is required"));
        return value;
    }

    private static Double number(String text) {
        try {
            return text == null ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
