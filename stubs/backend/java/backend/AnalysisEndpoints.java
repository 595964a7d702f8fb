/*
 * STAND-IN (part of the backend stand-in, see Backend.java): analysis for teachers, admins and students
 * (Activity/Teacher/ActivityAnalysis, ActivityIndividualTestAnalysis, ActivityIndividualStudentAnalysis).
 * Computes everything from what the homework creator wrote (tests, test_questions, assignments: one row a batch
 * a test was sent to) and the students' submissions (student_tests, scored by StudentHomeworkEndpoints).
 * A test's score is the sum of its scored answers' marks; its maximum the sum of the questions' positive marks.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AnalysisEndpoints {

    static void register(Backend b) {
        Store store = b.store;

        // getAssignmentAnalysisUsingFilterLatest2(client_user_id, class_id, client_id, client_batch_id, Authorization,
        //   page, limit) -> {success, session_status, count, next, result: [{test_id, test_name, language_type, due_date,
        //   average, maximum_marks, minimum_marks, total_submission, total_student, total_questions}]}
        // A teacher sees the tests they sent, an admin all the institute's; filtered by the class or batch sent to.
        b.route("getAssignmentAnalysisUsingFilterLatest2", req -> {
            Map<String, Object> user = LoginEndpoints.userOfToken(store, req.header("Authorization"));
            if (user == null) return expired();
            boolean admin = Store.same(user.get("role_id"), "4.0");
            List<Map<String, Object>> result = new ArrayList<>();
            List<Object> seen = new ArrayList<>();
            for (Map<String, Object> a : store.table("assignments")) {
                if (a.get("client_batch_id") == null || seen.contains(a.get("test_id"))) continue;
                Map<String, Object> test = store.first("tests", t -> t.get("test_id").equals(a.get("test_id")));
                if (test == null || !Store.same(test.get("client_id"), req.get("client_id"))) continue;
                if (!admin && !test.get("teacher_id").equals(user.get("client_user_id"))) continue;
                List<Object> batches = batchesOfTest(store, a.get("test_id"));
                if (req.get("client_batch_id") != null && batches.stream().noneMatch(id -> Store.same(id, req.get("client_batch_id")))) continue;
                if (req.get("class_id") != null && batches.stream().noneMatch(id -> {
                    Map<String, Object> batch = store.first("batches", r -> r.get("batch_id").equals(id));
                    return batch != null && Store.same(batch.get("class_id"), req.get("class_id"));
                })) continue;
                seen.add(a.get("test_id"));
                List<Double> scores = new ArrayList<>();
                List<Map<String, Object>> students = studentsOf(store, batches);
                for (Map<String, Object> s : students) {
                    Map<String, Object> attempt = submitted(store, a.get("test_id"), s.get("client_user_id"));
                    if (attempt != null) scores.add(score(attempt));
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("test_id", a.get("test_id"));
                row.put("test_name", test.get("test_name"));
                row.put("language_type", a.get("language_type") == null ? "english" : a.get("language_type"));
                Object due = a.get("start_time") != null ? a.get("start_time") : a.get("test_date");
                row.put("due_date", due instanceof Number ? String.valueOf(((Number) due).longValue()) : null);
                row.put("average", scores.isEmpty() ? 0.0 : scores.stream().mapToDouble(Double::doubleValue).sum() / scores.size());
                row.put("maximum_marks", scores.isEmpty() ? 0.0 : scores.stream().mapToDouble(Double::doubleValue).max().getAsDouble());
                row.put("minimum_marks", scores.isEmpty() ? 0.0 : scores.stream().mapToDouble(Double::doubleValue).min().getAsDouble());
                row.put("total_submission", (double) scores.size());
                row.put("total_student", (double) students.size());
                row.put("total_questions", maximum(store, a.get("test_id")));
                result.add(row);
            }
            return page(result, req);
        });

        // getOverallAnalysisUsingFilter2(class_id, client_id, client_batch_id, Authorization, page, limit)
        // -> {success, session_status, count, next, result: [student analysis]} for the students of the batch (or class)
        b.route("getOverallAnalysisUsingFilter2", req -> {
            if (LoginEndpoints.userOfToken(store, req.header("Authorization")) == null) return expired();
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> u : store.table("users")) {
                if (!Store.same(u.get("role_id"), "1.0") || !Store.same(u.get("client_client_id"), req.get("client_id"))) continue;
                List<Object> batches = batchesOfStudent(store, u.get("client_user_id"));
                if (req.get("client_batch_id") != null && batches.stream().noneMatch(id -> Store.same(id, req.get("client_batch_id")))) continue;
                if (req.get("class_id") != null && batches.stream().noneMatch(id -> {
                    Map<String, Object> batch = store.first("batches", r -> r.get("batch_id").equals(id));
                    return batch != null && Store.same(batch.get("class_id"), req.get("class_id"));
                })) continue;
                result.add(overall(store, u));
            }
            return page(result, req);
        });

        // getScoresOfTestLatest(test_id) -> {success, result: [{client_user_id, user_user_id, first_name, last_name,
        //   contact, email, status: attempted|not attempted, score, rank}]}: every student the test was sent to
        b.route("getScoresOfTestLatest", req -> {
            Object testId = Double.parseDouble(HomeworkCreatorEndpoints.required(req, "test_id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Double> scores = new ArrayList<>();
            for (Map<String, Object> s : studentsOf(store, batchesOfTest(store, testId))) {
                Map<String, Object> attempt = submitted(store, testId, s.get("client_user_id"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("client_user_id", s.get("client_user_id"));
                row.put("user_user_id", s.get("user_user_id"));
                row.put("first_name", s.get("first_name"));
                row.put("last_name", s.get("last_name"));
                row.put("contact", s.get("contact"));
                row.put("email", s.get("email"));
                row.put("status", attempt == null ? "not attempted" : "attempted");
                row.put("score", attempt == null ? 0.0 : score(attempt));
                if (attempt != null) scores.add(score(attempt));
                rows.add(row);
            }
            for (Map<String, Object> row : rows) {
                if (!"attempted".equals(row.get("status"))) { row.put("rank", "-"); continue; }
                long better = scores.stream().filter(v -> v > (Double) row.get("score")).count();
                row.put("rank", String.valueOf(better + 1));
            }
            return Backend.ok(rows);
        });

        // getOverallAnalysisOfStudent(client_user_id, Authorization) -> {success, session_status, result: {performance,
        //   test_done, homework_done, attendance_percentage, completed_offline_test, total_offline_test}}
        b.route("getOverallAnalysisOfStudent", req -> {
            if (LoginEndpoints.userOfToken(store, req.header("Authorization")) == null) return expired();
            Map<String, Object> u = store.first("users", r -> Store.same(r.get("client_user_id"), req.get("client_user_id")));
            if (u == null) throw new Backend.Status(400, Backend.error("no such user"));
            Map<String, Object> o = overall(store, u);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("performance", o.get("performance"));
            result.put("test_done", done(o.get("completed_test"), o.get("test_count"), "Student has not completed any test yet"));
            result.put("homework_done", done(o.get("completed_homework"), o.get("homework_count"), "Student has not completed any homework yet"));
            result.put("attendance_percentage", o.get("attendance_percentage"));
            result.put("completed_offline_test", o.get("completed_offline_test"));
            result.put("total_offline_test", o.get("total_offline_test"));
            Map<String, Object> answer = Backend.ok(result);
            answer.put("session_status", true);
            return answer;
        });

        // getBatchesOfStudent(client_user_id) -> {success, session_status, result: [{client_batch_id, batch_name}]}
        b.route("getBatchesOfStudent", req -> {
            List<Map<String, Object>> result = new ArrayList<>();
            for (Object id : batchesOfStudent(store, req.get("client_user_id"))) {
                Map<String, Object> batch = store.first("batches", r -> r.get("batch_id").equals(id));
                if (batch == null) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("client_batch_id", batch.get("batch_id"));
                row.put("batch_name", batch.get("batch_name"));
                result.add(row);
            }
            Map<String, Object> answer = Backend.ok(result);
            answer.put("session_status", true);
            return answer;
        });

        // getChapterwiseAnalysisOfStudent(client_user_id) -> {success, result: [{chapter_id, chapter_name,
        //   chapter_performance: "50"}]}: share of the student's submitted answers of the chapter that were right
        b.route("getChapterwiseAnalysisOfStudent", req -> {
            Map<Object, int[]> byChapter = new LinkedHashMap<>();
            for (Map<String, Object> attempt : submissionsOf(store, req.get("client_user_id"), null, null)) {
                for (Object o : (List<?>) attempt.get("answers")) {
                    Map<?, ?> a = (Map<?, ?>) o;
                    int[] counts = byChapter.computeIfAbsent(a.get("chapter_id"), k -> new int[2]);
                    counts[0]++;
                    if ("1".equals(a.get("result"))) counts[1]++;
                }
            }
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map.Entry<Object, int[]> e : byChapter.entrySet()) {
                Map<String, Object> chapter = store.first("chapters", r -> r.get("chapter_id").equals(e.getKey()));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("chapter_id", e.getKey());
                row.put("chapter_name", chapter == null ? "" : chapter.get("chapter_name"));
                row.put("chapter_performance", String.valueOf(100 * e.getValue()[1] / e.getValue()[0]));
                result.add(row);
            }
            return Backend.ok(result);
        });

        // getAllSubmitted{Test,Homework}AnalysisOfStudent[Latest] and the Batch variants (client_user_id[, client_batch_id])
        // -> {success, result: [{test_id, test_name, language_type, date, correct_questions, total_questions, rank}]}
        b.route("getAllSubmittedTestAnalysisOfStudentLatest", req -> submittedList(store, req, false, false));
        b.route("getAllSubmittedBatchTestAnalysisOfStudent", req -> submittedList(store, req, false, true));
        b.route("getAllSubmittedHomeworkAnalysisOfStudent", req -> submittedList(store, req, true, false));
        b.route("getAllSubmittedBatchHomeworkAnalysisOfStudent", req -> submittedList(store, req, true, true));
    }

    private static Object submittedList(Store store, Backend.Request req, boolean homework, boolean byBatch) {
        String userId = HomeworkCreatorEndpoints.required(req, "client_user_id");
        String batchId = byBatch ? HomeworkCreatorEndpoints.required(req, "client_batch_id") : null;
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> attempt : submissionsOf(store, userId, homework, batchId)) {
            Map<String, Object> test = store.first("tests", t -> t.get("test_id").equals(attempt.get("test_id")));
            double correct = 0;
            for (Object o : (List<?>) attempt.get("answers")) if ("1".equals(((Map<?, ?>) o).get("result"))) correct++;
            double mine = score(attempt);
            long better = store.find("student_tests", r -> r.get("test_id").equals(attempt.get("test_id"))
                    && "submitted".equals(r.get("status")) && score(r) > mine).size();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("test_id", attempt.get("test_id"));
            row.put("test_name", test == null ? "" : test.get("test_name"));
            row.put("language_type", test == null ? "english" : test.get("language_type"));
            row.put("date", new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.ENGLISH)
                    .format(new java.util.Date(((Number) attempt.get("submitted_at")).longValue() * 1000)));
            row.put("correct_questions", correct);
            row.put("total_questions", (double) ((List<?>) attempt.get("answers")).size());
            row.put("rank", String.valueOf(better + 1));
            result.add(row);
        }
        return Backend.ok(result);
    }

    /** A student's submitted attempts; homework null = any type; batchId = only tests sent to that batch. */
    private static List<Map<String, Object>> submissionsOf(Store store, Object userId, Boolean homework, String batchId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> attempt : store.find("student_tests", r -> Store.same(r.get("client_user_id"), String.valueOf(userId))
                && "submitted".equals(r.get("status")))) {
            boolean isHomework = "homework".equals(attempt.get("test_type"));
            if (homework != null && homework != isHomework) continue;
            if (batchId != null && store.first("assignments", a -> a.get("test_id").equals(attempt.get("test_id"))
                    && Store.same(a.get("client_batch_id"), batchId)) == null) continue;
            out.add(attempt);
        }
        return out;
    }

    /** A student's row in the teacher's student list. */
    private static Map<String, Object> overall(Store store, Map<String, Object> u) {
        Object id = u.get("client_user_id");
        List<Object> seen = new ArrayList<>();
        double homeworks = 0, tests = 0, doneHomeworks = 0, doneTests = 0, right = 0, answered = 0;
        List<Object> batches = batchesOfStudent(store, id);
        for (Map<String, Object> a : store.table("assignments")) {
            boolean mine = (a.get("client_batch_id") != null && batches.contains(a.get("client_batch_id"))) || id.equals(a.get("client_user_id"));
            if (!mine || seen.contains(a.get("test_id"))) continue;
            seen.add(a.get("test_id"));
            boolean homework = "homework".equals(a.get("test_type"));
            Map<String, Object> attempt = submitted(store, a.get("test_id"), id);
            if (homework) { homeworks++; if (attempt != null) doneHomeworks++; } else { tests++; if (attempt != null) doneTests++; }
            if (attempt != null) {
                for (Object o : (List<?>) attempt.get("answers")) {
                    Object r = ((Map<?, ?>) o).get("result");
                    if (!"skipped".equals(r)) answered++;
                    if ("1".equals(r)) right++;
                }
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("client_user_id", id);
        row.put("first_name", u.get("first_name"));
        row.put("last_name", u.get("last_name"));
        row.put("homework_count", homeworks);
        row.put("completed_homework", doneHomeworks);
        row.put("test_count", tests);
        row.put("completed_test", doneTests);
        row.put("performance", answered == 0 ? "Student has not attempted any questions yet" : String.valueOf(Math.round(100 * right / answered)));
        row.put("attendance_percentage", "There are no attendance records yet");
        row.put("total_offline_test", 0.0);
        row.put("completed_offline_test", 0.0);
        return row;
    }

    private static String done(Object done, Object of, String none) {
        double d = (Double) done, n = (Double) of;
        return d == 0 ? none : String.valueOf(Math.round(100 * d / n));
    }

    private static List<Object> batchesOfTest(Store store, Object testId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : store.find("assignments", r -> r.get("test_id").equals(testId))) {
            if (a.get("client_batch_id") != null && !out.contains(a.get("client_batch_id"))) out.add(a.get("client_batch_id"));
        }
        return out;
    }

    private static List<Object> batchesOfStudent(Store store, Object userId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> bu : store.find("batch_users", r -> Store.same(r.get("client_user_id"), String.valueOf(userId)))) out.add(bu.get("batch_id"));
        return out;
    }

    /** The students (role 1) of these batches, each once. */
    private static List<Map<String, Object>> studentsOf(Store store, List<Object> batches) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> bu : store.table("batch_users")) {
            if (!batches.contains(bu.get("batch_id"))) continue;
            Map<String, Object> u = store.first("users", r -> r.get("client_user_id").equals(bu.get("client_user_id")));
            if (u != null && Store.same(u.get("role_id"), "1.0") && !out.contains(u)) out.add(u);
        }
        return out;
    }

    private static Map<String, Object> submitted(Store store, Object testId, Object userId) {
        return store.first("student_tests", r -> r.get("test_id").equals(testId) && r.get("client_user_id").equals(userId)
                && "submitted".equals(r.get("status")));
    }

    private static double score(Map<String, Object> attempt) {
        double total = 0;
        for (Object o : (List<?>) attempt.get("answers")) total += ((Number) ((Map<?, ?>) o).get("marks")).doubleValue();
        return total;
    }

    private static double maximum(Store store, Object testId) {
        double total = 0;
        for (Map<String, Object> tq : store.find("test_questions", r -> r.get("test_id").equals(testId))) {
            total += ((Number) tq.get("question_positive_marks")).doubleValue();
        }
        return total;
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, Backend.Request req) {
        int page = req.get("page") == null ? 1 : Integer.parseInt(req.get("page"));
        int limit = req.get("limit") == null ? 20 : Integer.parseInt(req.get("limit"));
        int from = Math.min((page - 1) * limit, all.size()), to = Math.min(from + limit, all.size());
        Map<String, Object> answer = Backend.ok(new ArrayList<>(all.subList(from, to)));
        answer.put("session_status", true);
        answer.put("count", (double) all.size());
        Map<String, Object> next = new LinkedHashMap<>();
        next.put("page", (double) (to < all.size() ? page + 1 : page));
        answer.put("next", next);
        return answer;
    }

    private static Map<String, Object> expired() {
        Map<String, Object> answer = Backend.ok(new ArrayList<>());
        answer.put("session_status", false);
        return answer;
    }
}
