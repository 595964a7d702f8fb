/*
 * STAND-IN (part of the backend stand-in, see Backend.java): offline tests, tests taken on paper
 * whose marks the teacher enters afterwards. A test is a row of "offline_tests" {offline_test_id, client_id,
 * teacher_id, test_name, test_details, test_date (dd-MM-yyyy), total_marks (text), has_subject ("true"/"false"),
 * subject_array [{subject_id, subject_name, marks (the subject's maximum, text)}], batch_ids [batch_id...]}.
 * Each student of its batches has a row of "offline_test_status" {offline_test_status_id, offline_test_id,
 * client_user_id, marks ("not filled" or a number as text), attempt_status ("attempted"/"not attempted"),
 * status ("not sent"/"sent": the report to the parent), subject_marks [{subject_id, subject_name, marks}]}.
 * Reports go to the parents by SMS, kept as rows of "sms" {contact, country_code, message, sent_by}.
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class OfflineTestEndpoints {

    private static final String NOT_FILLED = "not filled";

    static void register(Backend b) {
        Store store = b.store;

        // getSubjects() -> {success, result: [{subject_id, subject_name, class_id}]}
        b.route("getSubjects", req -> {
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> s : store.table("subjects")) result.add(new LinkedHashMap<>(s));
            return Backend.ok(result);
        });

        // addOfflineTest(test_details, test_date, test_name, total_marks, batch_array "[1.0, 2.0]", teacher_id,
        //   subject_array [{subject_id, subject_name, marks}]) -> {success, result: the test, as the list shows it}
        b.route("addOfflineTest", req -> {
            Map<String, Object> teacher = store.first("users", r -> Store.same(r.get("client_user_id"), req.get("teacher_id")));
            if (teacher == null) return Backend.error("no such teacher");
            String name = trim(req.get("test_name"));
            String date = trim(req.get("test_date"));
            if (name.isEmpty()) return Backend.error("the test has no name");
            if (!date.matches("\\d{2}-\\d{2}-\\d{4}")) return Backend.error("the test date must be dd-MM-yyyy");
            List<Double> batchIds = new ArrayList<>();
            for (String id : NoticeEndpoints.ids(req.get("batch_array"))) {
                Map<String, Object> batch = store.first("batches", r -> Store.same(r.get("batch_id"), id)
                        && r.get("client_client_id").equals(teacher.get("client_client_id")));
                if (batch == null) return Backend.error("no such batch: " + id);
                batchIds.add((Double) batch.get("batch_id"));
            }
            if (batchIds.isEmpty()) return Backend.error("no batch chosen");
            List<Map<String, Object>> subjects = new ArrayList<>();
            String subjectArray = req.get("subject_array");
            List<Map<String, Object>> chosen = subjectArray == null || subjectArray.isEmpty() ? new ArrayList<>()
                    : Backend.GSON.fromJson(subjectArray, new TypeToken<List<Map<String, Object>>>() {}.getType());
            int total = 0;
            for (Map<String, Object> s : chosen) {
                Map<String, Object> subject = store.first("subjects", r -> Store.same(r.get("subject_id"), String.valueOf(s.get("subject_id"))));
                if (subject == null) return Backend.error("no such subject: " + s.get("subject_id"));
                Integer max = positive(String.valueOf(s.get("marks")));
                if (max == null) return Backend.error("give " + subject.get("subject_name") + " its maximum marks");
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("subject_id", subject.get("subject_id"));
                row.put("subject_name", subject.get("subject_name"));
                row.put("marks", String.valueOf(max));
                subjects.add(row);
                total += max;
            }
            if (subjects.isEmpty()) {
                Integer max = positive(req.get("total_marks"));
                if (max == null) return Backend.error("give the test its maximum marks");
                total = max;
            }
            Map<String, Object> test = new LinkedHashMap<>();
            test.put("client_id", teacher.get("client_client_id"));
            test.put("teacher_id", teacher.get("client_user_id"));
            test.put("test_name", name);
            test.put("test_details", trim(req.get("test_details")));
            test.put("test_date", date);
            test.put("total_marks", String.valueOf(total));
            test.put("has_subject", subjects.isEmpty() ? "false" : "true");
            test.put("subject_array", subjects);
            test.put("batch_ids", batchIds);
            store.insert("offline_tests", "offline_test_id", test);
            List<Map<String, Object>> students = new ArrayList<>();
            for (Double batchId : batchIds) {
                for (Map<String, Object> student : NoticeEndpoints.studentsOfBatch(store, String.valueOf(batchId))) {
                    if (!students.contains(student)) students.add(student);
                }
            }
            for (Map<String, Object> student : students) {
                Map<String, Object> status = new LinkedHashMap<>();
                status.put("offline_test_id", test.get("offline_test_id"));
                status.put("client_user_id", student.get("client_user_id"));
                status.put("marks", NOT_FILLED);
                status.put("attempt_status", "attempted");
                status.put("status", "not sent");
                List<Map<String, Object>> subjectMarks = new ArrayList<>();
                for (Map<String, Object> s : subjects) {
                    Map<String, Object> mark = new LinkedHashMap<>();
                    mark.put("subject_id", s.get("subject_id"));
                    mark.put("subject_name", s.get("subject_name"));
                    mark.put("marks", NOT_FILLED);
                    subjectMarks.add(mark);
                }
                status.put("subject_marks", subjectMarks);
                store.insert("offline_test_status", "offline_test_status_id", status);
            }
            return Backend.ok(row(store, test));
        });

        // getOfflineTestsUsingFilter2(client_user_id, client_id, is_admin, [client_batch_id], [class_id],
        //   Authorization, keyword, page, limit) -> {success, session_status, result: [test], count, next: {page}}
        // An admin sees all of the institute's tests, a teacher those of their batches and their own.
        b.route("getOfflineTestsUsingFilter2", req -> {
            Map<String, Object> user = LoginEndpoints.userOfToken(store, req.header("Authorization"));
            if (user == null || !Store.same(user.get("client_user_id"), req.get("client_user_id"))) return HomeEndpoints.sessionExpired();
            boolean admin = "true".equalsIgnoreCase(req.get("is_admin")) && Store.same(user.get("role_id"), "4");
            String keyword = trim(req.get("keyword")).toLowerCase(Locale.ROOT);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> test : store.table("offline_tests")) {
                if (!test.get("client_id").equals(user.get("client_client_id"))) continue;
                List<?> batchIds = (List<?>) test.get("batch_ids");
                if (!admin && !test.get("teacher_id").equals(user.get("client_user_id"))) {
                    boolean teaches = false;
                    for (Object batchId : batchIds) {
                        if (store.first("batch_users", r -> r.get("batch_id").equals(batchId) && r.get("client_user_id").equals(user.get("client_user_id"))) != null) teaches = true;
                    }
                    if (!teaches) continue;
                }
                if (given(req.get("client_batch_id")) && batchIds.stream().noneMatch(id -> Store.same(id, req.get("client_batch_id")))) continue;
                if (given(req.get("class_id"))) {
                    boolean ofClass = false;
                    for (Object batchId : batchIds) {
                        Map<String, Object> batch = store.first("batches", r -> r.get("batch_id").equals(batchId));
                        if (batch != null && Store.same(batch.get("class_id"), req.get("class_id"))) ofClass = true;
                    }
                    if (!ofClass) continue;
                }
                if (!keyword.isEmpty() && !((String) test.get("test_name")).toLowerCase(Locale.ROOT).contains(keyword)) continue;
                rows.add(test);
            }
            rows.sort((x, y) -> Double.compare((Double) y.get("offline_test_id"), (Double) x.get("offline_test_id")));
            int page = req.get("page") == null ? 1 : Integer.parseInt(req.get("page"));
            int limit = req.get("limit") == null ? Math.max(rows.size(), 1) : Integer.parseInt(req.get("limit"));
            if (page < 1 || limit < 1) return refused("page and limit start at 1");
            List<Map<String, Object>> result = new ArrayList<>();
            for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) result.add(row(store, rows.get(i)));
            Map<String, Object> answer = Backend.ok(result);
            answer.put("session_status", true);
            answer.put("count", rows.size());
            Map<String, Object> next = new LinkedHashMap<>();
            next.put("page", page * limit < rows.size() ? page + 1 : page);
            answer.put("next", next);
            return answer;
        });

        // getStudentsOfOfflineTest(offline_test_id, subject_array) -> {success, result: [{offline_test_status_id,
        //   client_user_id, user_user_id, first_name, last_name, profile_image, marks, attempt_status, status, subject_marks}]}
        b.route("getStudentsOfOfflineTest", req -> {
            Map<String, Object> test = store.first("offline_tests", r -> Store.same(r.get("offline_test_id"), req.get("offline_test_id")));
            if (test == null) return refused("no such offline test");
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> status : store.find("offline_test_status", r -> r.get("offline_test_id").equals(test.get("offline_test_id")))) {
                Map<String, Object> student = store.first("users", r -> r.get("client_user_id").equals(status.get("client_user_id")));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("offline_test_status_id", status.get("offline_test_status_id"));
                row.put("client_user_id", student.get("client_user_id"));
                row.put("user_user_id", student.get("user_user_id"));
                row.put("first_name", student.get("first_name"));
                row.put("last_name", student.get("last_name"));
                row.put("profile_image", student.get("profile_image") == null ? "" : student.get("profile_image"));
                row.put("marks", status.get("marks"));
                row.put("attempt_status", status.get("attempt_status"));
                row.put("status", status.get("status"));
                List<Map<String, Object>> subjectMarks = new ArrayList<>();
                for (Object mark : (List<?>) status.get("subject_marks")) subjectMarks.add(new LinkedHashMap<>((Map<String, Object>) mark));
                row.put("subject_marks", subjectMarks);
                result.add(row);
            }
            return Backend.ok(result);
        });

        // addOfflineTestMarks(offline_test_id, marks_array: [{offline_test_status_id | client_user_id, marks,
        //   attempt_status, subject_marks (a JSON text or list of {subject_id, marks})}]) -> {success, result: []}
        // Marks are whole numbers from 0 to the maximum; "not filled" leaves a mark empty. Nothing is kept if one is wrong.
        b.route("addOfflineTestMarks", req -> {
            Map<String, Object> test = store.first("offline_tests", r -> Store.same(r.get("offline_test_id"), req.get("offline_test_id")));
            if (test == null) return refused("no such offline test");
            List<Map<String, Object>> entries = Backend.GSON.fromJson(trim(req.get("marks_array")).isEmpty() ? "[]" : req.get("marks_array"),
                    new TypeToken<List<Map<String, Object>>>() {}.getType());
            boolean bySubject = "true".equals(test.get("has_subject"));
            List<Runnable> updates = new ArrayList<>();
            for (Map<String, Object> entry : entries) {
                Map<String, Object> status = store.first("offline_test_status", r -> r.get("offline_test_id").equals(test.get("offline_test_id"))
                        && (entry.get("offline_test_status_id") != null ? Store.same(r.get("offline_test_status_id"), String.valueOf(entry.get("offline_test_status_id")))
                        : Store.same(r.get("client_user_id"), String.valueOf(entry.get("client_user_id")))));
                if (status == null) return refused("not a student of this test: " + entry.get("client_user_id"));
                String attempt = "not attempted".equals(entry.get("attempt_status")) ? "not attempted" : "attempted";
                if (bySubject) {
                    Object given = entry.get("subject_marks");
                    List<Map<String, Object>> marks = given instanceof String
                            ? Backend.GSON.fromJson((String) given, new TypeToken<List<Map<String, Object>>>() {}.getType())
                            : (List<Map<String, Object>>) given;
                    List<Map<String, Object>> kept = new ArrayList<>();
                    int sum = 0;
                    boolean any = false;
                    for (Object s : (List<?>) test.get("subject_array")) {
                        Map<String, Object> subject = (Map<String, Object>) s;
                        String mark = NOT_FILLED;
                        if (marks != null) for (Map<String, Object> m : marks) {
                            if (Store.same(subject.get("subject_id"), String.valueOf(m.get("subject_id")))) mark = String.valueOf(m.get("marks"));
                        }
                        if (!NOT_FILLED.equals(mark)) {
                            Integer value = within(mark, (String) subject.get("marks"));
                            if (value == null) return refused(subject.get("subject_name") + " marks must be 0 to " + subject.get("marks"));
                            mark = String.valueOf(value);
                            sum += value;
                            any = true;
                        }
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("subject_id", subject.get("subject_id"));
                        row.put("subject_name", subject.get("subject_name"));
                        row.put("marks", mark);
                        kept.add(row);
                    }
                    String total = any ? String.valueOf(sum) : NOT_FILLED;
                    updates.add(() -> {
                        status.put("subject_marks", kept);
                        status.put("marks", total);
                        status.put("attempt_status", attempt);
                    });
                } else {
                    String mark = String.valueOf(entry.get("marks"));
                    if (!NOT_FILLED.equals(mark)) {
                        Integer value = within(mark, (String) test.get("total_marks"));
                        if (value == null) return refused("marks must be 0 to " + test.get("total_marks"));
                        mark = String.valueOf(value);
                    }
                    String kept = mark;
                    updates.add(() -> {
                        status.put("marks", kept);
                        status.put("attempt_status", attempt);
                    });
                }
            }
            updates.forEach(Runnable::run);
            return Backend.ok(new ArrayList<>());
        });

        // sendReportsToParent(coaching_name, test_name, user_array [{offline_test_status_id, first_name, last_name,
        //   marks, attempt_status, subject_marks}], total_marks, test_date) -> {success, result: [sms rows]}
        // One SMS to each student's parent number; a student whose marks aren't all filled in gets no report.
        b.route("sendReportsToParent", req -> {
            List<Map<String, Object>> students = Backend.GSON.fromJson(trim(req.get("user_array")).isEmpty() ? "[]" : req.get("user_array"),
                    new TypeToken<List<Map<String, Object>>>() {}.getType());
            if (students.isEmpty()) return refused("no student chosen");
            List<Object[]> reports = new ArrayList<>();
            for (Map<String, Object> entry : students) {
                if (entry.get("offline_test_status_id") == null) { // an online test's scores (ActivityIndividualTestAnalysis)
                    Map<String, Object> student = store.first("users", r -> Store.same(r.get("client_user_id"), String.valueOf(entry.get("client_user_id"))));
                    if (student == null) return refused("no such student: " + entry.get("client_user_id"));
                    String name = student.get("first_name") + " " + student.get("last_name");
                    String text = "attempted".equals(entry.get("status"))
                            ? name + " scored " + entry.get("score") + "/" + req.get("total_marks") + " in " + req.get("test_name") + "."
                            : name + " did not attempt " + req.get("test_name") + ".";
                    reports.add(new Object[]{new LinkedHashMap<String, Object>(), student, trim(req.get("coaching_name")) + ": " + text});
                    continue;
                }
                Map<String, Object> status = store.first("offline_test_status", r -> Store.same(r.get("offline_test_status_id"), String.valueOf(entry.get("offline_test_status_id"))));
                if (status == null) return refused("no such result: " + entry.get("offline_test_status_id"));
                Map<String, Object> test = store.first("offline_tests", r -> r.get("offline_test_id").equals(status.get("offline_test_id")));
                Map<String, Object> student = store.first("users", r -> r.get("client_user_id").equals(status.get("client_user_id")));
                String name = student.get("first_name") + " " + student.get("last_name");
                String text;
                if ("not attempted".equals(status.get("attempt_status"))) {
                    text = name + " did not attempt " + test.get("test_name") + " of " + test.get("test_date") + ".";
                } else {
                    if (NOT_FILLED.equals(status.get("marks"))) return refused(name + " has no marks yet");
                    StringBuilder detail = new StringBuilder();
                    for (Object m : (List<?>) status.get("subject_marks")) {
                        Map<String, Object> mark = (Map<String, Object>) m;
                        if (NOT_FILLED.equals(mark.get("marks"))) return refused(name + " has no " + mark.get("subject_name") + " marks yet");
                        Map<String, Object> subject = null;
                        for (Object s : (List<?>) test.get("subject_array")) {
                            if (((Map<?, ?>) s).get("subject_id").equals(mark.get("subject_id"))) subject = (Map<String, Object>) s;
                        }
                        detail.append(detail.length() == 0 ? " (" : ", ").append(mark.get("subject_name")).append(" ")
                                .append(mark.get("marks")).append("/").append(subject == null ? "" : subject.get("marks"));
                    }
                    if (detail.length() > 0) detail.append(")");
                    text = name + " scored " + status.get("marks") + "/" + test.get("total_marks") + detail + " in "
                            + test.get("test_name") + " of " + test.get("test_date") + ".";
                }
                reports.add(new Object[]{status, student, trim(req.get("coaching_name")) + ": " + text});
            }
            List<Map<String, Object>> sent = new ArrayList<>();
            for (Object[] r : reports) {
                Map<String, Object> status = (Map<String, Object>) r[0];
                Map<String, Object> student = (Map<String, Object>) r[1];
                String contact = (String) student.get("parent_contact");
                if (contact == null || contact.isEmpty()) continue;
                Map<String, Object> sms = new LinkedHashMap<>();
                sms.put("contact", contact);
                sms.put("country_code", student.get("parent_country_code"));
                sms.put("message", r[2]);
                sms.put("sent_by", req.get("coaching_name"));
                store.insert("sms", "sms_id", sms);
                status.put("status", "sent");
                sent.add(sms);
            }
            return Backend.ok(sent);
        });
    }

    /** A test as the list and the marks screen read it. */
    private static Map<String, Object> row(Store store, Map<String, Object> test) {
        Map<String, Object> teacher = store.first("users", r -> r.get("client_user_id").equals(test.get("teacher_id")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("offline_test_id", test.get("offline_test_id"));
        row.put("test_name", test.get("test_name"));
        row.put("test_details", test.get("test_details"));
        row.put("test_date", test.get("test_date"));
        row.put("total_marks", test.get("total_marks"));
        row.put("has_subject", test.get("has_subject"));
        List<Map<String, Object>> subjects = new ArrayList<>();
        for (Object s : (List<?>) test.get("subject_array")) subjects.add(new LinkedHashMap<>((Map<String, Object>) s));
        row.put("subject_array", subjects);
        List<String> batches = new ArrayList<>();
        for (Object batchId : (List<?>) test.get("batch_ids")) {
            Map<String, Object> batch = store.first("batches", r -> r.get("batch_id").equals(batchId));
            if (batch != null) batches.add((String) batch.get("batch_name"));
        }
        row.put("batch_array", batches);
        row.put("first_name", teacher == null ? "" : teacher.get("first_name"));
        row.put("last_name", teacher == null ? "" : teacher.get("last_name"));
        return row;
    }

    /** A refusal as the app's ClassSubjectResponse reads it: success 0, result an (empty) list, and why. */
    private static Map<String, Object> refused(String message) {
        Map<String, Object> answer = Backend.error(message);
        answer.put("result", new ArrayList<>());
        return answer;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static boolean given(String s) {
        return s != null && !s.isEmpty() && !"null".equals(s);
    }

    /** A whole number above 0, or null. */
    private static Integer positive(String s) {
        Integer value = whole(s);
        return value == null || value <= 0 ? null : value;
    }

    /** A whole number from 0 to the maximum, or null. */
    private static Integer within(String s, String max) {
        Integer value = whole(s);
        return value == null || value < 0 || value > Integer.parseInt(max) ? null : value;
    }

    private static Integer whole(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return d == Math.rint(d) ? (int) d : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
