/*
 * STAND-IN (part of the backend stand-in, see Backend.java): attachments, photos and files a teacher sends
 * to batches (Activity/Teacher/ActivitySendAttachment, whose files go to this machine's S3 first: the "s3/"
 * route of EnquiryEndpoints), the sent list (ActivitySentAttachments through AdapterSavedDrafts) and the
 * students' list (Fragment/Student/FragmentAttachedHomework through AdapterHomeworkList).
 *
 * Table attachments: {attachment_id, client_id, teacher_id (client_user_id), attachment_name, attachment_url
 * (a file's S3 URL, or for images "<div><img src='...'>...</div>"), type ("image" | "file"),
 * batch_ids ([batch_id...]), date (the due date, epoch seconds), created_at (epoch seconds)}.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AttachmentEndpoints {

    static void register(Backend b) {
        Store store = b.store;

        // addAttachment(attachment_name, attachment_url, batch_array "[1.0, 2.0]", teacher_id, attachment_date, type)
        // -> {success, result: [{attachment_id}]}
        b.route("addAttachment", req -> {
            String name = HomeworkCreatorEndpoints.required(req, "attachment_name");
            String url = HomeworkCreatorEndpoints.required(req, "attachment_url");
            String type = HomeworkCreatorEndpoints.required(req, "type");
            if (!type.equals("image") && !type.equals("file")) throw new Backend.Status(400, Backend.error("type is image or file"));
            String teacherId = HomeworkCreatorEndpoints.required(req, "teacher_id");
            Map<String, Object> teacher = store.first("users", r -> Store.same(r.get("client_user_id"), teacherId));
            if (teacher == null) throw new Backend.Status(400, Backend.error("no such user: " + teacherId));
            List<String> batchIds = HomeworkCreatorEndpoints.ids(req.get("batch_array"));
            if (batchIds.isEmpty()) throw new Backend.Status(400, Backend.error("no batch chosen"));
            List<Object> batches = new ArrayList<>();
            for (String id : batchIds) {
                Map<String, Object> batch = store.first("batches", r -> Store.same(r.get("batch_id"), id));
                if (batch == null || !batch.get("client_client_id").equals(teacher.get("client_client_id"))) {
                    throw new Backend.Status(400, Backend.error("no such batch: " + id));
                }
                batches.add(batch.get("batch_id"));
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("client_id", teacher.get("client_client_id"));
            row.put("teacher_id", teacher.get("client_user_id"));
            row.put("attachment_name", name);
            row.put("attachment_url", url);
            row.put("type", type);
            row.put("batch_ids", batches);
            row.put("date", seconds(HomeworkCreatorEndpoints.required(req, "attachment_date")));
            row.put("created_at", (double) (System.currentTimeMillis() / 1000));
            store.insert("attachments", "attachment_id", row);
            Map<String, Object> added = new LinkedHashMap<>();
            added.put("attachment_id", row.get("attachment_id"));
            return Backend.ok(List.of(added));
        });

        // getAttachmentsUsingFilter(client_id, client_user_id, is_admin, [class_id], [client_batch_id], Authorization)
        // -> {success, session_status, result: [{attachment_id, attachment_name, attachment_url, type, first_name,
        //    last_name (the sender), batch_array [batch names], created_at, date}]}, newest first.
        // An admin sees the institute's attachments, a teacher the ones they sent.
        b.route("getAttachmentsUsingFilter", req -> {
            Map<String, Object> user = LoginEndpoints.userOfToken(store, req.header("Authorization"));
            if (user == null || !Store.same(user.get("client_user_id"), req.get("client_user_id"))) return HomeEndpoints.sessionExpired();
            boolean admin = "true".equalsIgnoreCase(req.get("is_admin")) && Store.same(user.get("role_id"), "4");
            String classId = req.get("class_id");
            String batchId = req.get("client_batch_id");
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> a : newestFirst(store.find("attachments", r -> r.get("client_id").equals(user.get("client_client_id"))))) {
                if (!admin && !a.get("teacher_id").equals(user.get("client_user_id"))) continue;
                List<Map<String, Object>> batches = batchesOf(store, a);
                if (batchId != null && batches.stream().noneMatch(batch -> Store.same(batch.get("batch_id"), batchId))) continue;
                if (classId != null && batches.stream().noneMatch(batch -> Store.same(batch.get("class_id"), classId))) continue;
                result.add(row(store, a, batches));
            }
            Map<String, Object> answer = Backend.ok(result);
            answer.put("session_status", true);
            return answer;
        });

        // getAttachmentsOfStudent(client_user_id, Authorization) -> {success, session_status, result: [same rows]}:
        // what was sent to the student's batches, newest first.
        b.route("getAttachmentsOfStudent", req -> {
            Map<String, Object> user = LoginEndpoints.userOfToken(store, req.header("Authorization"));
            if (user == null || !Store.same(user.get("client_user_id"), req.get("client_user_id"))) return HomeEndpoints.sessionExpired();
            List<Object> own = new ArrayList<>();
            for (Map<String, Object> bu : store.find("batch_users", r -> r.get("client_user_id").equals(user.get("client_user_id")))) own.add(bu.get("batch_id"));
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> a : newestFirst(store.table("attachments"))) {
                if (((List<?>) a.get("batch_ids")).stream().anyMatch(own::contains)) result.add(row(store, a, batchesOf(store, a)));
            }
            Map<String, Object> answer = Backend.ok(result);
            answer.put("session_status", true);
            return answer;
        });

        // deleteAttachment(attachment_id) -> {success}
        b.route("deleteAttachment", req -> {
            String id = HomeworkCreatorEndpoints.required(req, "attachment_id");
            if (!store.table("attachments").removeIf(r -> Store.same(r.get("attachment_id"), id))) {
                throw new Backend.Status(400, Backend.error("no such attachment: " + id));
            }
            return Backend.ok(null);
        });
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingDouble((Map<String, Object> r) -> (Double) r.get("attachment_id")).reversed());
        return sorted;
    }

    private static List<Map<String, Object>> batchesOf(Store store, Map<String, Object> attachment) {
        List<Map<String, Object>> batches = new ArrayList<>();
        for (Object id : (List<?>) attachment.get("batch_ids")) {
            Map<String, Object> batch = store.first("batches", r -> r.get("batch_id").equals(id));
            if (batch != null) batches.add(batch);
        }
        return batches;
    }

    /** An attachment as the lists read it: numbers of times as text, the batches by name, the sender's name. */
    private static Map<String, Object> row(Store store, Map<String, Object> a, List<Map<String, Object>> batches) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("attachment_id", a.get("attachment_id"));
        row.put("attachment_name", a.get("attachment_name"));
        row.put("attachment_url", a.get("attachment_url"));
        row.put("type", a.get("type"));
        Map<String, Object> teacher = store.first("users", r -> r.get("client_user_id").equals(a.get("teacher_id")));
        row.put("first_name", teacher == null ? "" : teacher.get("first_name"));
        row.put("last_name", teacher == null ? "" : teacher.get("last_name"));
        List<Object> names = new ArrayList<>();
        for (Map<String, Object> batch : batches) names.add(batch.get("batch_name"));
        row.put("batch_array", names);
        row.put("created_at", String.valueOf(((Double) a.get("created_at")).longValue()));
        row.put("date", String.valueOf(((Double) a.get("date")).longValue()));
        return row;
    }

    private static double seconds(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new Backend.Status(400, Backend.error("not a time: " + text));
        }
    }
}
