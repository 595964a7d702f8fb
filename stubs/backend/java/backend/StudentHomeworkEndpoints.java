/*
 * STAND-IN (part of the backend stand-in, see Backend.java): a student's homework and tests
 * (Activity/Student/ActivityStudentHomework and its fragments, View/ActivityHomeWorkAttempt,
 * Activity/Student/ActivityShowHomework, ActivityAdaptiveAnalysis). Reads what the homework creator wrote
 * (tests, test_questions, assignments: one row a batch the test was sent to; an adaptive practice test has
 * client_user_id instead of client_batch_id) and questions, chapters, subjects, batch_users.
 * Writes student_tests: one row per (test, student) with its status (started / submitted / expired), the
 * answers and the score the backend computed from the answer key and the test's marks.
 * Times are epoch seconds; test_duration is in milliseconds (as the app's duration picker gives it).
 * Public tests (public_tests, AdEndpoints) are taken by guests: attemptPublicTest sends the OTP; the guest's
 * account (verifyLoginOTP) may then attempt any public test of the institute like a test sent to it.
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StudentHomeworkEndpoints {

    /** Below this share of right answers a chapter (skill) is weak: the adaptive practice draws on it. */
    static final int WEAK_SKILL_PERCENT = 50;

    static void register(Backend b) {
        Store store = b.store;

        // getHomeworkOfStudent / getAllTestOfStudent / getAdaptiveHomeworkOfStudent (client_user_id, Authorization)
        // -> {success, session_status, result: [{test_id, test_name, test_type, language_type, created_at, due_date,
        //     current_time, test_duration, status}]}: the tests sent to the student's batches (or to the student)
        b.route("getHomeworkOfStudent", req -> listOf(store, req, "homework"));
        b.route("getAllTestOfStudent", req -> listOf(store, req, "live test", "demo test"));
        b.route("getAdaptiveHomeworkOfStudent", req -> listOf(store, req, "adaptive"));

        // attemptPublicTest(client_id, contact, test_id) -> {success, result: {is_user, is_attempt}}: a guest's number
        // for a public test (public_tests) of the institute. A number of the institute's users (other than guests who
        // took public tests, public_test_guests {contact, client_id}) is refused (is_user); a number that already
        // submitted the test is told so (is_attempt); else an OTP goes to the number (verifyLoginOTP then makes the
        // guest's account) and the number is kept as a public-test guest.
        b.route("attemptPublicTest", req -> {
            String clientId = HomeworkCreatorEndpoints.required(req, "client_id");
            String contact = HomeworkCreatorEndpoints.required(req, "contact");
            String testId = HomeworkCreatorEndpoints.required(req, "test_id");
            if (!contact.matches("\\d{10}")) throw new Backend.Status(400, Backend.error("not a 10-digit number: " + contact));
            if (store.first("public_tests", r -> Store.same(r.get("test_id"), testId) && Store.same(r.get("client_id"), clientId)) == null) {
                throw new Backend.Status(400, Backend.error("no such public test: " + testId));
            }
            List<Map<String, Object>> users = store.find("users", r -> contact.equals(String.valueOf(r.get("contact")))
                    && Store.same(r.get("client_client_id"), clientId));
            boolean guest = store.first("public_test_guests", r -> contact.equals(r.get("contact")) && Store.same(r.get("client_id"), clientId)) != null;
            boolean attempted = false;
            for (Map<String, Object> u : users) {
                Map<String, Object> attempt = attemptOf(store, testId, String.valueOf(u.get("client_user_id")));
                if (attempt != null && "submitted".equals(attempt.get("status"))) attempted = true;
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("is_user", !users.isEmpty() && !guest);
            result.put("is_attempt", attempted);
            if (!(Boolean) result.get("is_user") && !attempted) {
                store.newOtp(contact);
                if (!guest) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("contact", contact);
                    row.put("client_id", Double.valueOf(clientId));
                    store.insert("public_test_guests", "public_test_guest_id", row);
                }
            }
            return Backend.ok(result);
        });

        // getTestAvailability(test_id) -> {success, result: {status: "1" while the live test runs else "0", test_end_time, current_time}}
        b.route("getTestAvailability", req -> {
            Map<String, Object> assignment = firstAssignment(store, HomeworkCreatorEndpoints.required(req, "test_id"));
            double now = now();
            double start = startOf(assignment);
            double end = start + durationSeconds(assignment);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("status", now >= start && now < end ? "1" : "0");
            result.put("test_start_time", start);
            result.put("test_end_time", end);
            result.put("current_time", now);
            return Backend.ok(result);
        });

        // getDemoTestEndTime(test_id, client_user_id) -> {success, result: {status: "started"|"not started",
        //   test_end_time, current_time, duration (ms)}}: a demo test runs from when this student started it
        b.route("getDemoTestEndTime", req -> {
            String testId = HomeworkCreatorEndpoints.required(req, "test_id");
            String userId = HomeworkCreatorEndpoints.required(req, "client_user_id");
            Map<String, Object> assignment = assignmentFor(store, testId, userId);
            Map<String, Object> attempt = attemptOf(store, testId, userId);
            Map<String, Object> result = new LinkedHashMap<>();
            boolean started = attempt != null && attempt.get("started_at") != null;
            result.put("status", started ? "started" : "not started");
            result.put("test_end_time", started ? (Double) attempt.get("started_at") + durationSeconds(assignment) : null);
            result.put("current_time", now());
            result.put("duration", assignment.get("test_duration"));
            return Backend.ok(result);
        });

        // getTestQuestionsForStudentWithLanguageLatest(test_id, client_user_id, language_type)
        // -> {success: 1, result: [{subject, question_list: [{question_id, question_text, hindi_text, question_image,
        //     question_type, question_answer: "[B]", question_positive_marks, question_negative_marks, subject_id,
        //     subject_name, option_array: [{option, text, image}]}]}]}, one entry a subject
        b.route("getTestQuestionsForStudentWithLanguageLatest", req -> {
            String testId = HomeworkCreatorEndpoints.required(req, "test_id");
            String userId = HomeworkCreatorEndpoints.required(req, "client_user_id");
            Map<String, Object> assignment = assignmentFor(store, testId, userId);
            if ("live test".equals(assignment.get("test_type"))) {
                double now = now();
                if (now < startOf(assignment)) throw new Backend.Status(400, Backend.error("this test is not started yet"));
                if (now >= startOf(assignment) + durationSeconds(assignment)) throw new Backend.Status(400, Backend.error("this test is over"));
            }
            Map<String, Object> attempt = attemptOf(store, testId, userId);
            if (attempt != null && "submitted".equals(attempt.get("status"))) {
                throw new Backend.Status(400, Backend.error("this test is already submitted"));
            }
            boolean hindi = "hindi".equalsIgnoreCase(req.get("language_type"));
            Map<String, List<Map<String, Object>>> bySubject = new LinkedHashMap<>();
            for (Map<String, Object> q : HomeworkCreatorEndpoints.questionsOf(store, test(store, testId))) {
                String subject = subjectName(store, q.get("subject_id"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("question_id", q.get("question_id"));
                String hindiText = (String) q.get("hindi_text");
                List<?> hindiOptions = (List<?>) q.get("hindi_option_array");
                boolean inHindi = hindi && hindiText != null && !hindiText.isEmpty();
                row.put("question_text", inHindi ? hindiText : q.get("question_text"));
                row.put("hindi_text", hindiText);
                row.put("question_image", q.get("question_image") == null ? "" : q.get("question_image"));
                row.put("question_type", q.get("question_type"));
                row.put("question_answer", answerText(q.get("question_answer")));
                row.put("question_positive_marks", q.get("question_positive_marks"));
                row.put("question_negative_marks", q.get("question_negative_marks"));
                row.put("subject_id", q.get("subject_id"));
                row.put("subject_name", subject);
                row.put("option_array", inHindi && hindiOptions != null && !hindiOptions.isEmpty() ? hindiOptions : q.get("option_array"));
                bySubject.computeIfAbsent(subject, k -> new ArrayList<>()).add(row);
            }
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : bySubject.entrySet()) {
                Map<String, Object> section = new LinkedHashMap<>();
                section.put("subject", e.getKey());
                section.put("question_list", e.getValue());
                result.add(section);
            }
            Map<String, Object> answer = Backend.ok(result);
            answer.put("session_status", true);
            return answer;
        });

        // studentTestActivityLatest(client_user_id, test_id, questions_array: {"<question_id>": {finalAnswer: "[B]",
        //   status, totalTime, ...}}) -> {success}: keeps the answers and scores them from the answer key and marks
        b.route("studentTestActivityLatest", req -> {
            String testId = HomeworkCreatorEndpoints.required(req, "test_id");
            String userId = HomeworkCreatorEndpoints.required(req, "client_user_id");
            Map<String, Object> assignment = assignmentFor(store, testId, userId);
            Map<String, Object> attempt = attemptOrNew(store, testId, userId);
            if ("submitted".equals(attempt.get("status"))) throw new Backend.Status(400, Backend.error("this test is already submitted"));
            Map<String, Map<String, Object>> sent = Backend.GSON.fromJson(HomeworkCreatorEndpoints.required(req, "questions_array"),
                    new TypeToken<Map<String, Map<String, Object>>>() {}.getType());
            List<Map<String, Object>> answers = new ArrayList<>();
            for (Map<String, Object> q : HomeworkCreatorEndpoints.questionsOf(store, test(store, testId))) {
                Map<String, Object> given = null;
                for (Map.Entry<String, Map<String, Object>> e : sent.entrySet()) {
                    if (Store.same(q.get("question_id"), e.getKey())) given = e.getValue();
                }
                answers.add(score(store, q, given));
            }
            attempt.put("answers", answers);
            attempt.put("activity_time", now());
            attempt.put("test_type", assignment.get("test_type"));
            return Backend.ok(null);
        });

        // submitTest / updateTestStatus (client_user_id, test_id, test_status: started|submitted|expired) -> {success}
        for (String path : new String[]{"submitTest", "updateTestStatus"}) {
            b.route(path, req -> {
                String testId = HomeworkCreatorEndpoints.required(req, "test_id");
                String userId = HomeworkCreatorEndpoints.required(req, "client_user_id");
                String status = HomeworkCreatorEndpoints.required(req, "test_status");
                assignmentFor(store, testId, userId);
                Map<String, Object> attempt = attemptOrNew(store, testId, userId);
                if ("submitted".equals(attempt.get("status"))) throw new Backend.Status(400, Backend.error("this test is already submitted"));
                switch (status) {
                    case "started":
                        if (attempt.get("started_at") == null) attempt.put("started_at", now());
                        break;
                    case "submitted":
                        if (attempt.get("answers") == null) throw new Backend.Status(400, Backend.error("no answers sent"));
                        attempt.put("submitted_at", now());
                        break;
                    case "expired":
                        break;
                    default:
                        throw new Backend.Status(400, Backend.error("unknown test_status: " + status));
                }
                attempt.put("status", status);
                return Backend.ok(null);
            });
        }

        // getTestAnalysisForStudentLatest(test_id, client_user_id) -> {success, permission: "1" | "0" (then timing: when
        //   the analysis opens), analysis: {total_submission, test_type, total_marks, maximum_marks, attempted,
        //   total_questions, correct_questions, incorrect_questions, right, wrong, percentage},
        //   result: {subject: [question rows with student_answer ("[E]" when skipped), time_taken, ...]}}
        b.route("getTestAnalysisForStudentLatest", req -> {
            String testId = HomeworkCreatorEndpoints.required(req, "test_id");
            String userId = HomeworkCreatorEndpoints.required(req, "client_user_id");
            Map<String, Object> assignment = assignmentFor(store, testId, userId);
            Map<String, Object> attempt = submittedAttempt(store, testId, userId);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("success", 1.0);
            Object opensAt = assignment.get("answer_key");
            if (opensAt instanceof Number && now() < ((Number) opensAt).doubleValue()) {
                answer.put("permission", "0");
                answer.put("timing", String.valueOf(((Number) opensAt).longValue()));
                return answer;
            }
            List<Map<String, Object>> answers = answersOf(attempt);
            Map<String, Object> analysis = totals(answers);
            analysis.put("test_type", assignment.get("test_type"));
            analysis.put("total_submission", (double) store.find("student_tests",
                    r -> Store.same(r.get("test_id"), testId) && "submitted".equals(r.get("status"))).size());
            Map<String, List<Map<String, Object>>> bySubject = new LinkedHashMap<>();
            for (Map<String, Object> a : answers) {
                Map<String, Object> q = store.first("questions", r -> r.get("question_id").equals(a.get("question_id")));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("question_id", q.get("question_id"));
                row.put("question_type", q.get("question_type"));
                row.put("question_text", q.get("question_text"));
                row.put("hindi_text", q.get("hindi_text") == null ? "" : q.get("hindi_text"));
                row.put("question_image", q.get("question_image") == null ? "" : q.get("question_image"));
                row.put("option_array", q.get("option_array"));
                row.put("hindi_option_array", q.get("hindi_option_array") == null ? new ArrayList<>() : q.get("hindi_option_array"));
                row.put("question_answer", answerText(q.get("question_answer")));
                row.put("student_answer", a.get("student_answer"));
                row.put("time_taken", a.get("time_taken"));
                row.put("result", a.get("result"));
                row.put("marks", a.get("marks"));
                row.put("question_positive_marks", a.get("question_positive_marks"));
                row.put("question_negative_marks", a.get("question_negative_marks"));
                row.put("question_solution_text", q.get("solution") == null ? "" : q.get("solution"));
                row.put("hindi_solution_text", "");
                row.put("question_solution_image", "");
                row.put("created_at", String.valueOf(((Number) attempt.get("activity_time")).longValue()));
                bySubject.computeIfAbsent(subjectName(store, q.get("subject_id")), k -> new ArrayList<>()).add(row);
            }
            answer.put("permission", "1");
            answer.put("analysis", analysis);
            answer.put("result", bySubject);
            return answer;
        });

        // getSubjectAnalysisOfTestForStudentLatest(test_id, client_user_id) -> {success, result: [{subject_name,
        //   total_marks, maximum_marks, correct_questions, incorrect_questions, not_attempted, percentage}]}
        b.route("getSubjectAnalysisOfTestForStudentLatest", req -> {
            String testId = HomeworkCreatorEndpoints.required(req, "test_id");
            String userId = HomeworkCreatorEndpoints.required(req, "client_user_id");
            assignmentFor(store, testId, userId);
            Map<String, List<Map<String, Object>>> bySubject = new LinkedHashMap<>();
            for (Map<String, Object> a : answersOf(submittedAttempt(store, testId, userId))) {
                bySubject.computeIfAbsent((String) a.get("subject_name"), k -> new ArrayList<>()).add(a);
            }
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : bySubject.entrySet()) {
                Map<String, Object> row = totals(e.getValue());
                row.put("subject_name", e.getKey());
                row.put("not_attempted", (Double) row.get("total_questions") - (Double) row.get("attempted"));
                result.add(row);
            }
            return Backend.ok(result);
        });

        // getAnalysisForAdaptiveHomework(client_user_id, test_id) -> {success, result: [{skill_id, skill_name,
        //   percentage: "40"}]}: a skill is a chapter of the test's questions; percentage = share answered right
        b.route("getAnalysisForAdaptiveHomework", req -> {
            String testId = HomeworkCreatorEndpoints.required(req, "test_id");
            String userId = HomeworkCreatorEndpoints.required(req, "client_user_id");
            assignmentFor(store, testId, userId);
            Map<Object, int[]> byChapter = new LinkedHashMap<>();
            for (Map<String, Object> a : answersOf(submittedAttempt(store, testId, userId))) {
                int[] counts = byChapter.computeIfAbsent(a.get("chapter_id"), k -> new int[2]);
                counts[0]++;
                if ("1".equals(a.get("result"))) counts[1]++;
            }
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map.Entry<Object, int[]> e : byChapter.entrySet()) {
                Map<String, Object> chapter = store.first("chapters", r -> r.get("chapter_id").equals(e.getKey()));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("skill_id", e.getKey());
                row.put("skill_name", chapter == null ? "" : chapter.get("chapter_name"));
                row.put("percentage", String.valueOf(100 * e.getValue()[1] / e.getValue()[0]));
                result.add(row);
            }
            return Backend.ok(result);
        });

        // getQuestionsForSkill(skill_array: [{skill_id, percentage}], student_array: [client_user_id])
        // -> {success, result: {test_id, test_type: "adaptive", language_type}}: a practice test for each student
        // with the questions of the weak skills (below WEAK_SKILL_PERCENT)
        b.route("getQuestionsForSkill", req -> {
            List<Map<String, Object>> skills = Backend.GSON.fromJson(HomeworkCreatorEndpoints.required(req, "skill_array"),
                    new TypeToken<List<Map<String, Object>>>() {}.getType());
            List<String> students = HomeworkCreatorEndpoints.ids(req.get("student_array"));
            if (students.isEmpty()) throw new Backend.Status(400, Backend.error("no student chosen"));
            List<Object> chapters = new ArrayList<>();
            for (Map<String, Object> skill : skills) {
                if (Double.parseDouble(String.valueOf(skill.get("percentage"))) < WEAK_SKILL_PERCENT) chapters.add(skill.get("skill_id"));
            }
            if (chapters.isEmpty()) throw new Backend.Status(400, Backend.error("no weak skill to practise"));
            List<Map<String, Object>> questions = store.find("questions", q -> chapters.contains(q.get("chapter_id")));
            Map<String, Object> made = null;
            for (String studentId : students) {
                Map<String, Object> student = store.first("users", r -> Store.same(r.get("client_user_id"), studentId));
                if (student == null) throw new Backend.Status(400, Backend.error("no such user: " + studentId));
                Map<String, Object> test = new LinkedHashMap<>();
                test.put("client_id", student.get("client_client_id"));
                test.put("teacher_id", null);
                test.put("is_draft", "0");
                test.put("language_type", "english");
                test.put("chapter_array", chapters);
                test.put("class_subject_array", new ArrayList<>());
                test.put("created_at", now());
                store.insert("tests", "test_id", test);
                test.put("test_name", "Practice " + ((Number) test.get("test_id")).intValue());
                for (Map<String, Object> q : questions) {
                    Map<String, Object> tq = new LinkedHashMap<>();
                    tq.put("test_id", test.get("test_id"));
                    tq.put("question_id", q.get("question_id"));
                    tq.put("section_id", null);
                    tq.put("question_positive_marks", 1.0);
                    tq.put("question_negative_marks", 0.0);
                    tq.put("question_unanswered_marks", 0.0);
                    store.insert("test_questions", "test_has_question_id", tq);
                }
                Map<String, Object> assignment = new LinkedHashMap<>();
                assignment.put("test_id", test.get("test_id"));
                assignment.put("test_name", test.get("test_name"));
                assignment.put("test_type", "adaptive");
                assignment.put("client_batch_id", null);
                assignment.put("client_user_id", student.get("client_user_id"));
                assignment.put("client_id", student.get("client_client_id"));
                assignment.put("language_type", "english");
                assignment.put("test_date", now());
                assignment.put("start_time", null);
                assignment.put("test_duration", null);
                assignment.put("answer_key", null);
                assignment.put("created_at", now());
                store.insert("assignments", "assignment_id", assignment);
                made = test;
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("test_id", made.get("test_id"));
            result.put("test_type", "adaptive");
            result.put("language_type", "english");
            return Backend.ok(result);
        });
    }

    private static Object listOf(Store store, Backend.Request req, String... types) {
        Map<String, Object> user = LoginEndpoints.userOfToken(store, req.header("Authorization"));
        if (user == null || !Store.same(user.get("client_user_id"), req.get("client_user_id"))) {
            Map<String, Object> answer = Backend.ok(new ArrayList<>());
            answer.put("session_status", false);
            return answer;
        }
        String userId = String.valueOf(user.get("client_user_id"));
        List<Map<String, Object>> result = new ArrayList<>();
        List<Object> seen = new ArrayList<>();
        for (Map<String, Object> a : assignmentsOf(store, userId)) {
            if (!List.of(types).contains(a.get("test_type")) || seen.contains(a.get("test_id"))) continue;
            seen.add(a.get("test_id"));
            Map<String, Object> attempt = attemptOf(store, String.valueOf(a.get("test_id")), userId);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("test_id", a.get("test_id"));
            row.put("test_name", a.get("test_name"));
            row.put("test_type", a.get("test_type"));
            row.put("language_type", a.get("language_type") == null ? "english" : a.get("language_type"));
            row.put("created_at", String.valueOf(((Number) a.get("created_at")).longValue()));
            row.put("due_date", String.valueOf((long) startOf(a)));
            row.put("current_time", now());
            row.put("test_duration", a.get("test_duration"));
            row.put("status", attempt == null ? "not attempted" : attempt.get("status"));
            result.add(row);
        }
        Map<String, Object> answer = Backend.ok(result);
        answer.put("session_status", true);
        return answer;
    }

    /** The assignments that reach a student: to one of the student's batches, or to the student alone. */
    private static List<Map<String, Object>> assignmentsOf(Store store, String userId) {
        List<Object> batches = new ArrayList<>();
        for (Map<String, Object> bu : store.find("batch_users", r -> Store.same(r.get("client_user_id"), userId))) {
            batches.add(bu.get("batch_id"));
        }
        return store.find("assignments", a -> (a.get("client_batch_id") != null && batches.contains(a.get("client_batch_id")))
                || Store.same(a.get("client_user_id"), userId));
    }

    /** The student's assignment of the test; refused when the test was not sent to the student. */
    private static Map<String, Object> assignmentFor(Store store, String testId, String userId) {
        for (Map<String, Object> a : assignmentsOf(store, userId)) {
            if (Store.same(a.get("test_id"), testId)) return a;
        }
        // a public test of the student's institute (AdEndpoints' public_tests) is open to any of its students
        Map<String, Object> user = store.first("users", r -> Store.same(r.get("client_user_id"), userId));
        Map<String, Object> open = user == null ? null : store.first("public_tests", r -> Store.same(r.get("test_id"), testId)
                && r.get("client_id") != null && r.get("client_id").equals(user.get("client_client_id")));
        if (open != null) {
            Map<String, Object> a = new LinkedHashMap<>(open);
            a.putIfAbsent("test_duration", null);
            a.putIfAbsent("answer_key", null);
            a.putIfAbsent("created_at", now());
            return a;
        }
        throw new Backend.Status(400, Backend.error("this test was not sent to you"));
    }

    private static Map<String, Object> firstAssignment(Store store, String testId) {
        Map<String, Object> a = store.first("assignments", r -> Store.same(r.get("test_id"), testId));
        if (a == null) throw new Backend.Status(400, Backend.error("this test was not sent"));
        return a;
    }

    private static Map<String, Object> test(Store store, String testId) {
        Map<String, Object> test = store.first("tests", r -> Store.same(r.get("test_id"), testId));
        if (test == null) throw new Backend.Status(400, Backend.error("no such test: " + testId));
        return test;
    }

    private static Map<String, Object> attemptOf(Store store, String testId, String userId) {
        return store.first("student_tests", r -> Store.same(r.get("test_id"), testId) && Store.same(r.get("client_user_id"), userId));
    }

    private static Map<String, Object> attemptOrNew(Store store, String testId, String userId) {
        Map<String, Object> attempt = attemptOf(store, testId, userId);
        if (attempt != null) return attempt;
        attempt = new LinkedHashMap<>();
        attempt.put("test_id", Double.parseDouble(testId));
        attempt.put("client_user_id", Double.parseDouble(userId));
        attempt.put("status", "not attempted");
        attempt.put("started_at", null);
        attempt.put("answers", null);
        return store.insert("student_tests", "student_test_id", attempt);
    }

    private static Map<String, Object> submittedAttempt(Store store, String testId, String userId) {
        Map<String, Object> attempt = attemptOf(store, testId, userId);
        if (attempt == null || !"submitted".equals(attempt.get("status"))) {
            throw new Backend.Status(400, Backend.error("this test is not submitted yet"));
        }
        return attempt;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> answersOf(Map<String, Object> attempt) {
        return (List<Map<String, Object>>) attempt.get("answers");
    }

    /** One answered (or skipped) question, scored from the answer key and the test's marks. */
    private static Map<String, Object> score(Store store, Map<String, Object> q, Map<String, Object> given) {
        List<String> key = letters(answerText(q.get("question_answer")));
        String finalAnswer = given == null || given.get("finalAnswer") == null ? "" : String.valueOf(given.get("finalAnswer"));
        List<String> chosen = letters(finalAnswer);
        boolean subjective = "subjective".equals(q.get("question_type"));
        boolean skipped = subjective ? finalAnswer.trim().isEmpty() : chosen.isEmpty();
        boolean right;
        if (subjective) {
            right = !skipped && finalAnswer.trim().equalsIgnoreCase(String.join(",", key));
        } else {
            right = !skipped && chosen.size() == key.size() && chosen.containsAll(key);
        }
        double plus = number(q.get("question_positive_marks"));
        double minus = number(q.get("question_negative_marks"));
        double unanswered = number(q.get("question_unanswered_marks"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("question_id", q.get("question_id"));
        row.put("chapter_id", q.get("chapter_id"));
        row.put("subject_name", subjectName(store, q.get("subject_id")));
        row.put("student_answer", skipped ? "[E]" : (subjective ? finalAnswer.trim() : "[" + String.join(",", chosen) + "]"));
        row.put("result", skipped ? "skipped" : (right ? "1" : "0"));
        row.put("marks", skipped ? unanswered : (right ? plus : -minus));
        row.put("question_positive_marks", plus);
        row.put("question_negative_marks", minus);
        Object time = given == null ? null : given.get("totalTime");
        row.put("time_taken", time == null || String.valueOf(time).isEmpty() ? "0" : String.valueOf(time));
        return row;
    }

    /** Totals of scored answers: marks, maximum, attempted, right/wrong counts, marks won and lost, percentage. */
    private static Map<String, Object> totals(List<Map<String, Object>> answers) {
        double total = 0, maximum = 0, attempted = 0, correct = 0, incorrect = 0, right = 0, wrong = 0;
        for (Map<String, Object> a : answers) {
            double marks = (Double) a.get("marks");
            total += marks;
            maximum += (Double) a.get("question_positive_marks");
            if (!"skipped".equals(a.get("result"))) attempted++;
            if ("1".equals(a.get("result"))) {
                correct++;
                right += marks;
            } else if ("0".equals(a.get("result"))) {
                incorrect++;
                wrong += -marks;
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("total_marks", total);
        row.put("maximum_marks", maximum);
        row.put("attempted", attempted);
        row.put("total_questions", (double) answers.size());
        row.put("correct_questions", correct);
        row.put("incorrect_questions", incorrect);
        row.put("right", right);
        row.put("wrong", wrong);
        row.put("percentage", maximum == 0 ? 0.0 : Math.round(10000.0 * total / maximum) / 100.0);
        return row;
    }

    /** The answer key as the app reads it: "[A]" or "[A,C]". */
    private static String answerText(Object answer) {
        if (answer instanceof List) {
            List<String> parts = new ArrayList<>();
            for (Object o : (List<?>) answer) parts.add(String.valueOf(o));
            return "[" + String.join(",", parts) + "]";
        }
        return answer == null ? "[]" : String.valueOf(answer);
    }

    private static List<String> letters(String text) {
        List<String> out = new ArrayList<>();
        for (String part : text.replace("[", "").replace("]", "").replace("\"", "").split(",")) {
            String p = part.trim().toUpperCase();
            if (!p.isEmpty() && !p.equals("E") && !out.contains(p)) out.add(p);
        }
        return out;
    }

    private static String subjectName(Store store, Object subjectId) {
        Map<String, Object> s = store.first("subjects", r -> r.get("subject_id").equals(subjectId));
        return s == null ? "General" : (String) s.get("subject_name");
    }

    private static double startOf(Map<String, Object> assignment) {
        Object start = assignment.get("start_time") != null ? assignment.get("start_time") : assignment.get("test_date");
        return start instanceof Number ? ((Number) start).doubleValue() : 0;
    }

    private static double durationSeconds(Map<String, Object> assignment) {
        return number(assignment.get("test_duration")) / 1000.0;
    }

    private static double number(Object v) {
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    private static double now() {
        return (double) (System.currentTimeMillis() / 1000);
    }
}
