/*
 * STAND-IN (part of the backend stand-in, see Backend.java): a teacher's saved drafts and sent tests
 * (Activity/Teacher/ActivityAllSavedDrafts, ActivityMyAssignments, AdapterSavedDrafts, and the creator's
 * ActivityAssignmentList through FragmentSavedAssignment/FragmentSentAssignment). It reads the tables the
 * homework creator writes (HomeworkCreatorEndpoints): tests (is_draft "1"/"0"), assignments (one row a batch
 * a test was sent to), test_questions; and subjects, batches, users. deleteTest removes a test with its rows.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class AssignmentListEndpoints {

    static void register(Backend b) {
        Store store = b.store;

        // getSavedHomeworksUsingFilters2(client_user_id, is_admin, client_id, [class_id], Authorization, page, limit)
        // SearchInSavedHomeWorks(... , keyword, page, limit)
        // getSavedHomeworksUsingLanguage(client_user_id, is_admin, client_id, [class_id], language, Authorization): one page
        // -> {success, session_status, result: [{test_id, test_name, language_type, first_name, last_name, created_at}], count, next}
        b.route("getSavedHomeworksUsingFilters2", req -> drafts(store, req, null));
        b.route("SearchInSavedHomeWorks", req -> drafts(store, req, req.get("keyword")));
        b.route("getSavedHomeworksUsingLanguage", req -> drafts(store, req, null));

        // getSentAssignmentsUsingFilter2(client_user_id, [class_id], [client_batch_id], is_admin, client_id, [assignment_type],
        //   Authorization, page, limit); searchInSentAssignments(... , keyword, page, limit);
        // getSentAssignmentsUsingLanguage(..., language, Authorization): one page
        // -> {success, session_status, result: [{test_id, test_name, test_type, language_type, first_name, last_name,
        //     batch_array: [batch names], created_at}], count, next}
        b.route("getSentAssignmentsUsingFilter2", req -> sent(store, req, null));
        b.route("searchInSentAssignments", req -> sent(store, req, req.get("keyword")));
        b.route("getSentAssignmentsUsingLanguage", req -> sent(store, req, null));

        // The older lists (FragmentMyAssignments, ActivitySavedDrafts), asked with no session token, of the user client_user_id:
        // getSavedHomeworksOfClass(client_user_id, is_admin, client_id, class_id);
        // getSentHomeworksOfClassByTeacher(client_user_id, class_id, is_admin, client_id, assignment_type);
        // getSentHomeworksOfBatchByTeacher(client_user_id, client_batch_id, is_admin, client_id, assignment_type)
        // -> {success, result: rows as above}
        b.route("getSavedHomeworksOfClass", req -> drafts(store, req, null, userOf(store, req)));
        b.route("getSentHomeworksOfClassByTeacher", req -> sent(store, req, null, userOf(store, req)));
        b.route("getSentHomeworksOfBatchByTeacher", req -> sent(store, req, null, userOf(store, req)));

        // getClassWithBatchesOfTeacher(client_user_id) -> {success, result: [{class_id, class_name,
        //   batch_array: [{client_batch_id, batch_name, count}]}]}: a teacher's batches by class (an admin's: all the institute's)
        b.route("getClassWithBatchesOfTeacher", req -> {
            Map<String, Object> user = userOf(store, req);
            boolean admin = Store.same(user.get("role_id"), "4");
            Map<Object, Map<String, Object>> byClass = new LinkedHashMap<>();
            for (Map<String, Object> batch : store.find("batches", r -> r.get("client_client_id").equals(user.get("client_client_id")))) {
                if ("inactive".equals(batch.get("status"))) continue;
                if (!admin && store.first("batch_users", r -> r.get("batch_id").equals(batch.get("batch_id")) && r.get("client_user_id").equals(user.get("client_user_id"))) == null) continue;
                Map<String, Object> c = byClass.computeIfAbsent(batch.get("class_id"), id -> {
                    Map<String, Object> cls = store.first("classes", r -> r.get("class_id").equals(id));
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("class_id", id);
                    row.put("class_name", cls == null ? "" : cls.get("class_name"));
                    row.put("batch_array", new ArrayList<Map<String, Object>>());
                    return row;
                });
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("client_batch_id", batch.get("batch_id"));
                row.put("batch_name", batch.get("batch_name"));
                row.put("count", (double) store.find("batch_users", r -> r.get("batch_id").equals(batch.get("batch_id"))).size());
                ((List<Map<String, Object>>) c.get("batch_array")).add(row);
            }
            return Backend.ok(new ArrayList<>(byClass.values()));
        });

        // deleteTest(test_id) -> {success}: the test, its questions, sections and sendings go
        b.route("deleteTest", req -> {
            String testId = HomeworkCreatorEndpoints.required(req, "test_id");
            Map<String, Object> test = store.first("tests", r -> Store.same(r.get("test_id"), testId));
            if (test == null) {
                Map<String, Object> answer = Backend.ok(null);
                answer.put("success", 0.0);
                return answer;
            }
            Object id = test.get("test_id");
            store.table("tests").remove(test);
            store.table("test_questions").removeIf(r -> id.equals(r.get("test_id")));
            store.table("test_sections").removeIf(r -> id.equals(r.get("test_id")));
            store.table("assignments").removeIf(r -> id.equals(r.get("test_id")));
            return Backend.ok(null);
        });
    }

    private static Object drafts(Store store, Backend.Request req, String keyword) {
        Map<String, Object> user = sessionUser(store, req);
        if (user == null) return HomeEndpoints.sessionExpired();
        return drafts(store, req, keyword, user);
    }

    private static Object drafts(Store store, Backend.Request req, String keyword, Map<String, Object> user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> test : tests(store, req, user)) {
            if (!"1".equals(String.valueOf(test.get("is_draft")))) continue;
            if (!matches(test, keyword)) continue;
            rows.add(row(store, test));
        }
        return page(rows, req);
    }

    private static Object sent(Store store, Backend.Request req, String keyword) {
        Map<String, Object> user = sessionUser(store, req);
        if (user == null) return HomeEndpoints.sessionExpired();
        return sent(store, req, keyword, user);
    }

    private static Object sent(Store store, Backend.Request req, String keyword, Map<String, Object> user) {
        String batchId = given(req.get("client_batch_id"));
        String type = given(req.get("assignment_type"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> test : tests(store, req, user)) {
            List<Map<String, Object>> sendings = store.find("assignments", r -> r.get("test_id").equals(test.get("test_id")));
            if (sendings.isEmpty()) continue;
            if (batchId != null && sendings.stream().noneMatch(s -> Store.same(s.get("client_batch_id"), batchId))) continue;
            if (type != null && sendings.stream().noneMatch(s -> type.equalsIgnoreCase(String.valueOf(s.get("test_type"))))) continue;
            if (!matches(test, keyword)) continue;
            Map<String, Object> row = row(store, test);
            List<String> batchNames = new ArrayList<>();
            double last = 0;
            for (Map<String, Object> s : sendings) {
                Map<String, Object> batch = store.first("batches", r -> r.get("batch_id").equals(s.get("client_batch_id")));
                if (batch != null && !batchNames.contains((String) batch.get("batch_name"))) batchNames.add((String) batch.get("batch_name"));
                last = Math.max(last, ((Number) s.get("created_at")).doubleValue());
            }
            row.put("batch_array", batchNames);
            row.put("test_type", sendings.get(sendings.size() - 1).get("test_type"));
            row.put("created_at", String.valueOf((long) last));
            rows.add(row);
        }
        return page(rows, req);
    }

    /** The institute's tests the user may see, newest first: an admin asking as admin sees all, a teacher their own. */
    private static List<Map<String, Object>> tests(Store store, Backend.Request req, Map<String, Object> user) {
        boolean admin = "true".equalsIgnoreCase(req.get("is_admin")) && Store.same(user.get("role_id"), "4");
        String classId = given(req.get("class_id"));
        String language = given(req.get("language"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> test : store.table("tests")) {
            if (!test.get("client_id").equals(user.get("client_client_id"))) continue;
            if (!admin && !test.get("teacher_id").equals(user.get("client_user_id"))) continue;
            if (classId != null && !classesOf(store, test).contains(Double.parseDouble(classId))) continue;
            if (language != null && !language.equalsIgnoreCase(String.valueOf(test.get("language_type")))
                    && !"both".equalsIgnoreCase(String.valueOf(test.get("language_type")))) continue;
            out.add(0, test);
        }
        return out;
    }

    /** The classes of a test: those of its class-subjects, else those of its questions. */
    private static List<Double> classesOf(Store store, Map<String, Object> test) {
        List<Double> classes = new ArrayList<>();
        Object subjects = test.get("class_subject_array");
        if (subjects instanceof List) {
            for (Object s : (List<?>) subjects) {
                Map<String, Object> subject = store.first("subjects", r -> Store.same(r.get("subject_id"), String.valueOf(s)));
                if (subject != null) classes.add(((Number) subject.get("class_id")).doubleValue());
            }
        }
        if (classes.isEmpty()) {
            for (Map<String, Object> q : HomeworkCreatorEndpoints.questionsOf(store, test)) {
                if (q.get("class_id") != null) classes.add(((Number) q.get("class_id")).doubleValue());
            }
        }
        return classes;
    }

    private static boolean matches(Map<String, Object> test, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        String name = String.valueOf(test.get("test_name")).toLowerCase(Locale.ROOT);
        return name.contains(keyword.trim().toLowerCase(Locale.ROOT));
    }

    private static Map<String, Object> row(Store store, Map<String, Object> test) {
        Map<String, Object> teacher = store.first("users", r -> r.get("client_user_id").equals(test.get("teacher_id")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("test_id", test.get("test_id"));
        row.put("test_name", test.get("test_name"));
        row.put("language_type", test.get("language_type"));
        row.put("first_name", teacher == null ? "" : teacher.get("first_name"));
        row.put("last_name", teacher == null ? "" : teacher.get("last_name"));
        Object created = test.get("created_at");
        row.put("created_at", created instanceof Number ? String.valueOf(((Number) created).longValue()) : created);
        return row;
    }

    /** The user a call without a session token names by client_user_id. */
    private static Map<String, Object> userOf(Store store, Backend.Request req) {
        String id = HomeworkCreatorEndpoints.required(req, "client_user_id");
        Map<String, Object> user = store.first("users", r -> Store.same(r.get("client_user_id"), id));
        if (user == null) throw new Backend.Status(400, Backend.error("no such user: " + id));
        return user;
    }

    private static Map<String, Object> sessionUser(Store store, Backend.Request req) {
        Map<String, Object> user = LoginEndpoints.userOfToken(store, req.header("Authorization"));
        if (user == null || !Store.same(user.get("client_user_id"), req.get("client_user_id"))) return null;
        return user;
    }

    private static Map<String, Object> page(List<Map<String, Object>> rows, Backend.Request req) {
        int page = given(req.get("page")) == null ? 1 : Integer.parseInt(req.get("page"));
        int limit = given(req.get("limit")) == null ? Math.max(1, rows.size()) : Integer.parseInt(req.get("limit"));
        int from = Math.min(rows.size(), (page - 1) * limit), to = Math.min(rows.size(), from + limit);
        Map<String, Object> answer = Backend.ok(new ArrayList<>(rows.subList(from, to)));
        answer.put("session_status", true);
        answer.put("count", rows.size());
        if (to < rows.size()) answer.put("next", Map.of("page", page + 1));
        return answer;
    }

    /** A query value the app really gave: Retrofit leaves out nulls, and the app sends "null" text at times. */
    private static String given(String v) {
        return v == null || v.trim().isEmpty() || v.equals("null") ? null : v.trim();
    }
}
