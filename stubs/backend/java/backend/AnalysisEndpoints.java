/*
 * STAND-IN (part of the backend stand-in, see Backend.java): analysis for teachers, admins and students
 * (Activity/Teacher/ActivityAnalysis, ActivityIndividualTestAnalysis, ActivityIndividualStudentAnalysis and the
 * hamburger's FragmentAnalysisTeacher, FragmentAnalysisAdmin, Fragment/Student/FragmentAnalysis).
 * Computes everything from what the homework creator wrote (tests, test_questions, assignments: one row a batch
 * a test was sent to) and the students' submissions (student_tests, scored by StudentHomeworkEndpoints).
 * A test's score is the sum of its scored answers' marks; its maximum the sum of the questions' positive marks.
 * Attendance comes from AttendanceEndpoints' "attendance" rows, offline tests from OfflineTestEndpoints' tables.
 */
package backend;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

class AnalysisEndpoints {

    static void register(Backend b) {
        Store store = b.store;

        // getAssignmentAnalysisUsingFilterLatest2(client_user_id, class_id, client_id, client_batch_id, Authorization,
        //   page, limit) -> {success, session_status, count, next, result: [{test_id, test_name, language_type, due_date,
        //   average, maximum_marks, minimum_marks, total_submission, total_student, total_questions}]}
        // A teacher sees the tests they sent, an admin all the institute's. With a batch (or class) chosen, a test's figures
        // are those of that batch's (class's) students; a test none of them has submitted yet isn't listed.
        b.route("getAssignmentAnalysisUsingFilterLatest2", req -> {
            Map<String, Object> user = LoginEndpoints.userOfToken(store, req.header("Authorization"));
            if (user == null) return expired();
            return page(creations(store, req.get("client_id"), teacherOf(user), inScope(store, req.get("client_batch_id"), req.get("class_id")), null, true), req);
        });

        // searchAssignmentInAnalysis2(keyword, client_id, page, limit) -> as above: the institute's tests whose name holds the keyword
        b.route("searchAssignmentInAnalysis2", req ->
                page(creations(store, req.get("client_id"), null, batch -> true, lower(req.get("keyword")), true), req));

        // getSentHomeworksOfClassOfTeacher(client_user_id, class_id, client_id, Authorization) -> {success, session_status,
        //   result: [test rows as above]} for the class's batches; getSentBatchHomeworksOfTeacher(..., client_batch_id, ...) for one
        //   batch. Every test sent there is listed, submitted or not.
        b.route("getSentHomeworksOfClassOfTeacher", req -> {
            if (LoginEndpoints.userOfToken(store, req.header("Authorization")) == null) return expired();
            Map<String, Object> teacher = store.first("users", r -> Store.same(r.get("client_user_id"), req.get("client_user_id")));
            return listed(creations(store, req.get("client_id"), teacherOf(teacher), inScope(store, null, HomeworkCreatorEndpoints.required(req, "class_id")), null, false));
        });
        b.route("getSentBatchHomeworksOfTeacher", req -> {
            if (LoginEndpoints.userOfToken(store, req.header("Authorization")) == null) return expired();
            Map<String, Object> teacher = store.first("users", r -> Store.same(r.get("client_user_id"), req.get("client_user_id")));
            return listed(creations(store, req.get("client_id"), teacherOf(teacher), inScope(store, HomeworkCreatorEndpoints.required(req, "client_batch_id"), null), null, false));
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

        // searchUserInAnalysis2(keyword, client_id, page, limit) -> as above: the institute's students whose name holds the keyword
        b.route("searchUserInAnalysis2", req -> {
            String keyword = lower(req.get("keyword"));
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> u : store.table("users")) {
                if (!Store.same(u.get("role_id"), "1.0") || !Store.same(u.get("client_client_id"), req.get("client_id"))) continue;
                if (!lower(u.get("first_name") + " " + u.get("last_name")).contains(keyword)) continue;
                result.add(overall(store, u));
            }
            return page(result, req);
        });

        // getOverallAnalysisOfClass(client_user_id, class_id, Authorization): the students of the teacher's batches of the class
        // (an admin's: all of them); getOverallAnalysisOfAllStudentsOfCoachingOfClass(client_id, class_id, Authorization):
        // all the institute's students of the class; getOverallAnalysisOfBatch(client_batch_id, Authorization): the batch's.
        // -> {success, session_status, result: [student rows as getOverallAnalysisUsingFilter2's]}
        b.route("getOverallAnalysisOfClass", req -> {
            if (LoginEndpoints.userOfToken(store, req.header("Authorization")) == null) return expired();
            Map<String, Object> teacher = store.first("users", r -> Store.same(r.get("client_user_id"), req.get("client_user_id")));
            if (teacher == null) throw new Backend.Status(400, Backend.error("no such user"));
            List<Object> mine = Store.same(teacher.get("role_id"), "4.0") ? null : batchesOfStudent(store, teacher.get("client_user_id"));
            String classId = HomeworkCreatorEndpoints.required(req, "class_id");
            return listed(overallOf(store, studentsOf(store, batchesWhere(store, teacher.get("client_client_id"),
                    batch -> Store.same(batch.get("class_id"), classId) && (mine == null || mine.contains(batch.get("batch_id")))))));
        });
        b.route("getOverallAnalysisOfAllStudentsOfCoachingOfClass", req -> {
            if (LoginEndpoints.userOfToken(store, req.header("Authorization")) == null) return expired();
            String classId = HomeworkCreatorEndpoints.required(req, "class_id");
            return listed(overallOf(store, studentsOf(store, batchesWhere(store, Double.valueOf(HomeworkCreatorEndpoints.required(req, "client_id")),
                    batch -> Store.same(batch.get("class_id"), classId)))));
        });
        b.route("getOverallAnalysisOfBatch", req -> {
            if (LoginEndpoints.userOfToken(store, req.header("Authorization")) == null) return expired();
            Object batchId = Double.valueOf(HomeworkCreatorEndpoints.required(req, "client_batch_id"));
            return listed(overallOf(store, studentsOf(store, List.of(batchId))));
        });

        // getOverallAnalysisOfAllTeachersOfCoachingOfClass(client_id, class_id, Authorization) / getOverallAnalysisOfAllTeachersOfBatch
        // (client_batch_id, Authorization) -> {success, session_status, result: [{client_user_id, first_name, last_name,
        //   test_count, homework_count, number_of_batches}]}: the teachers of those batches and what they sent to them
        b.route("getOverallAnalysisOfAllTeachersOfCoachingOfClass", req -> {
            if (LoginEndpoints.userOfToken(store, req.header("Authorization")) == null) return expired();
            String classId = HomeworkCreatorEndpoints.required(req, "class_id");
            return listed(teachersOf(store, batchesWhere(store, Double.valueOf(HomeworkCreatorEndpoints.required(req, "client_id")),
                    batch -> Store.same(batch.get("class_id"), classId))));
        });
        b.route("getOverallAnalysisOfAllTeachersOfBatch", req -> {
            if (LoginEndpoints.userOfToken(store, req.header("Authorization")) == null) return expired();
            return listed(teachersOf(store, List.of(Double.valueOf(HomeworkCreatorEndpoints.required(req, "client_batch_id")))));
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
        // getBatchAttendanceAnalysisOfStudent(client_user_id, client_batch_id) -> {success, result: [{value: P|L|A,
        //   time_of_attendance: "dd MMM yyyy"}]}: the student's attendance marks in the batch (AttendanceEndpoints' table)
        b.route("getBatchAttendanceAnalysisOfStudent", req -> {
            String userId = HomeworkCreatorEndpoints.required(req, "client_user_id");
            String batchId = HomeworkCreatorEndpoints.required(req, "client_batch_id");
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> mark : store.find("attendance", r -> Store.same(r.get("client_user_id"), userId)
                    && Store.same(r.get("client_batch_id"), batchId))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("value", mark.get("value"));
                row.put("time_of_attendance", LocalDate.parse((String) mark.get("date")).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)));
                result.add(row);
            }
            return Backend.ok(result);
        });

        // getAllOfflineTestAnalysisOfStudent(client_user_id) / getBatchOfflineAssignmentAnalysisOfStudent(client_user_id,
        //   client_batch_id) -> {success, result: [{offline_test_id, test_name, test_details, test_date, total_marks, marks,
        //   attempt_status, first_name, last_name (who set it), batch_array: [batch names]}]}: the student's offline tests
        b.route("getAllOfflineTestAnalysisOfStudent", req -> Backend.ok(offlineTests(store, HomeworkCreatorEndpoints.required(req, "client_user_id"), null)));
        b.route("getBatchOfflineAssignmentAnalysisOfStudent", req -> Backend.ok(offlineTests(store,
                HomeworkCreatorEndpoints.required(req, "client_user_id"), HomeworkCreatorEndpoints.required(req, "client_batch_id"))));

        b.route("getAllSubmittedTestAnalysisOfStudentLatest", req -> submittedList(store, req, false, false));
        b.route("getAllSubmittedBatchTestAnalysisOfStudent", req -> submittedList(store, req, false, true));
        b.route("getAllSubmittedHomeworkAnalysisOfStudent", req -> submittedList(store, req, true, false));
        b.route("getAllSubmittedBatchHomeworkAnalysisOfStudent", req -> submittedList(store, req, true, true));
    }

    /** Who a tests list is for: a teacher's own tests, or null (all the institute's) for an admin. */
    private static Object teacherOf(Map<String, Object> user) {
        if (user == null) throw new Backend.Status(400, Backend.error("no such user"));
        return Store.same(user.get("role_id"), "4.0") ? null : user.get("client_user_id");
    }

    /** The batches a filter keeps: the one chosen, else those of the class chosen, else all. */
    private static Predicate<Object> inScope(Store store, String batchId, String classId) {
        return id -> {
            if (batchId != null) return Store.same(id, batchId);
            if (classId == null) return true;
            Map<String, Object> batch = store.first("batches", r -> r.get("batch_id").equals(id));
            return batch != null && Store.same(batch.get("class_id"), classId);
        };
    }

    /**
     * The tests of the institute (of a teacher, when teacherId isn't null) sent to batches in scope, each with the
     * average, highest and lowest score and the submissions of the students of those batches. submittedOnly leaves
     * out a test none of them has submitted.
     */
    private static List<Map<String, Object>> creations(Store store, String clientId, Object teacherId, Predicate<Object> batchInScope,
                                                       String keyword, boolean submittedOnly) {
        List<Map<String, Object>> result = new ArrayList<>();
        List<Object> seen = new ArrayList<>();
        for (Map<String, Object> a : store.table("assignments")) {
            if (a.get("client_batch_id") == null || seen.contains(a.get("test_id"))) continue;
            seen.add(a.get("test_id"));
            Map<String, Object> test = store.first("tests", t -> t.get("test_id").equals(a.get("test_id")));
            if (test == null || !Store.same(test.get("client_id"), clientId)) continue;
            if (teacherId != null && !teacherId.equals(test.get("teacher_id"))) continue;
            if (keyword != null && !lower(test.get("test_name")).contains(keyword)) continue;
            List<Object> batches = new ArrayList<>();
            for (Object id : batchesOfTest(store, a.get("test_id"))) if (batchInScope.test(id)) batches.add(id);
            if (batches.isEmpty()) continue;
            List<Map<String, Object>> students = studentsOf(store, batches);
            List<Double> scores = new ArrayList<>();
            for (Map<String, Object> s : students) {
                Map<String, Object> attempt = submitted(store, a.get("test_id"), s.get("client_user_id"));
                if (attempt != null) scores.add(score(attempt));
            }
            if (submittedOnly && scores.isEmpty()) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("test_id", a.get("test_id"));
            row.put("test_name", test.get("test_name"));
            row.put("test_type", a.get("test_type"));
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
        return result;
    }

    /** The institute's batches (ids) that pass the test. */
    private static List<Object> batchesWhere(Store store, Object clientId, Predicate<Map<String, Object>> where) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> batch : store.table("batches")) {
            if (batch.get("client_client_id").equals(clientId) && where.test(batch)) out.add(batch.get("batch_id"));
        }
        return out;
    }

    private static List<Map<String, Object>> overallOf(Store store, List<Map<String, Object>> students) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : students) out.add(overall(store, s));
        return out;
    }

    /** The teachers (role 3) of these batches, each with the tests and homework they sent to them. */
    private static List<Map<String, Object>> teachersOf(Store store, List<Object> batches) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Object> seen = new ArrayList<>();
        for (Map<String, Object> bu : store.table("batch_users")) {
            if (!batches.contains(bu.get("batch_id")) || seen.contains(bu.get("client_user_id"))) continue;
            Map<String, Object> u = store.first("users", r -> r.get("client_user_id").equals(bu.get("client_user_id")));
            if (u == null || !Store.same(u.get("role_id"), "3.0")) continue;
            seen.add(u.get("client_user_id"));
            List<Object> theirs = new ArrayList<>();
            for (Object id : batchesOfStudent(store, u.get("client_user_id"))) if (batches.contains(id)) theirs.add(id);
            double tests = 0, homeworks = 0;
            List<Object> counted = new ArrayList<>();
            for (Map<String, Object> a : store.table("assignments")) {
                if (!theirs.contains(a.get("client_batch_id")) || counted.contains(a.get("test_id"))) continue;
                Map<String, Object> test = store.first("tests", t -> t.get("test_id").equals(a.get("test_id")));
                if (test == null || !u.get("client_user_id").equals(test.get("teacher_id"))) continue;
                counted.add(a.get("test_id"));
                if ("homework".equals(a.get("test_type"))) homeworks++; else tests++;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("client_user_id", u.get("client_user_id"));
            row.put("first_name", u.get("first_name"));
            row.put("last_name", u.get("last_name"));
            row.put("test_count", tests);
            row.put("homework_count", homeworks);
            row.put("number_of_batches", (double) theirs.size());
            out.add(row);
        }
        return out;
    }

    /** The offline tests (OfflineTestEndpoints' tables) the student has a result row in; batchId = only those of that batch. */
    private static List<Map<String, Object>> offlineTests(Store store, String userId, String batchId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> status : store.find("offline_test_status", r -> Store.same(r.get("client_user_id"), userId))) {
            Map<String, Object> test = store.first("offline_tests", r -> r.get("offline_test_id").equals(status.get("offline_test_id")));
            if (test == null) continue;
            List<?> batchIds = (List<?>) test.get("batch_ids");
            if (batchId != null && batchIds.stream().noneMatch(id -> Store.same(id, batchId))) continue;
            Map<String, Object> teacher = store.first("users", r -> r.get("client_user_id").equals(test.get("teacher_id")));
            List<Object> names = new ArrayList<>();
            for (Object id : batchIds) {
                Map<String, Object> batch = store.first("batches", r -> r.get("batch_id").equals(id));
                if (batch != null) names.add(batch.get("batch_name"));
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("offline_test_id", test.get("offline_test_id"));
            row.put("test_name", test.get("test_name"));
            row.put("test_details", test.get("test_details"));
            row.put("test_date", test.get("test_date"));
            row.put("total_marks", test.get("total_marks"));
            row.put("marks", status.get("marks"));
            row.put("attempt_status", status.get("attempt_status"));
            row.put("first_name", teacher == null ? "" : teacher.get("first_name"));
            row.put("last_name", teacher == null ? "" : teacher.get("last_name"));
            row.put("batch_array", names);
            out.add(row);
        }
        return out;
    }

    private static Map<String, Object> listed(List<Map<String, Object>> rows) {
        Map<String, Object> answer = Backend.ok(rows);
        answer.put("session_status", true);
        return answer;
    }

    private static String lower(Object text) {
        return text == null ? "" : String.valueOf(text).toLowerCase(Locale.ROOT).trim();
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
        List<Map<String, Object>> marks = store.find("attendance", r -> r.get("client_user_id").equals(id));
        long present = marks.stream().filter(m -> !"A".equals(m.get("value"))).count();
        row.put("attendance_percentage", marks.isEmpty() ? "There are no attendance records yet" : String.valueOf(Math.round(100.0 * present / marks.size())));
        List<Map<String, Object>> offline = store.find("offline_test_status", r -> r.get("client_user_id").equals(id));
        row.put("total_offline_test", (double) offline.size());
        row.put("completed_offline_test", (double) offline.stream().filter(r -> "attempted".equals(r.get("attempt_status"))
                && !"not filled".equals(r.get("marks"))).count());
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
