/*
 * STAND-IN (part of the backend stand-in, see Backend.java): the homework and test creator
 * (Activity/Teacher/ActivityHomeWorkCreator and its fragments, ActivityAssignmentQuestionsOfHomeWorkCreator,
 * ActivitySendAssignment). Tables it reads: classes, subjects (a subject row is a class-subject: its
 * subject_id is also the class_subject_id), chapters, questions, batches, batch_users. Tables it writes:
 * tests, test_questions, test_sections, assignments (a test sent to one batch), public_tests (a test sent as
 * public), question_reports.
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HomeworkCreatorEndpoints {

    static void register(Backend b) {
        Store store = b.store;

        // getClassesForHomeworkCreator(Authorization, client_user_id, client_id)
        // -> {success, session_status, result: [{class_id, class_name, subject_array: [{class_subject_id, subject_id, subject_name}]}]}
        b.route("getClassesForHomeworkCreator", req -> {
            Map<String, Object> user = LoginEndpoints.userOfToken(store, req.header("Authorization"));
            if (user == null || !Store.same(user.get("client_user_id"), req.get("client_user_id"))) return HomeEndpoints.sessionExpired();
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> c : store.table("classes")) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("class_id", c.get("class_id"));
                row.put("class_name", c.get("class_name"));
                List<Map<String, Object>> subjects = new ArrayList<>();
                for (Map<String, Object> s : store.find("subjects", r -> r.get("class_id").equals(c.get("class_id")))) {
                    Map<String, Object> subject = new LinkedHashMap<>();
                    subject.put("class_subject_id", s.get("subject_id"));
                    subject.put("subject_id", s.get("subject_id"));
                    subject.put("subject_name", s.get("subject_name"));
                    subjects.add(subject);
                }
                row.put("subject_array", subjects);
                result.add(row);
            }
            Map<String, Object> answer = Backend.ok(result);
            answer.put("session_status", true);
            return answer;
        });

        // getChaptersOfClassSubject(class_id, subject_array ["1.0", ...]) -> {success, result: [{chapter_id, chapter_name, subject_id, class_id}]}
        b.route("getChaptersOfClassSubject", req -> {
            String classId = required(req, "class_id");
            List<String> subjects = ids(req.get("subject_array"));
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> ch : store.find("chapters", r -> Store.same(r.get("class_id"), classId))) {
                if (subjects.stream().anyMatch(s -> Store.same(ch.get("subject_id"), s))) {
                    Map<String, Object> row = new LinkedHashMap<>(ch);
                    row.put("class_subject_id", ch.get("subject_id")); // a subject row is a class-subject
                    result.add(row);
                }
            }
            return Backend.ok(result);
        });

        // getClassSubjectOfTeacher(client_user_id, Authorization): the class-subjects of the teacher's batches;
        // getClassSubjectOfCoaching(client_id, Authorization): all of the institute's
        // -> {success, session_status, result: [{class_id, class_name, subject_id, subject_name, class_subject_id}]}
        b.route("getClassSubjectOfTeacher", req -> {
            Map<String, Object> user = LoginEndpoints.userOfToken(store, req.header("Authorization"));
            if (user == null || !Store.same(user.get("client_user_id"), req.get("client_user_id"))) return HomeEndpoints.sessionExpired();
            List<Object> taught = new ArrayList<>();
            for (Map<String, Object> bu : store.find("batch_users", r -> r.get("client_user_id").equals(user.get("client_user_id")))) {
                Map<String, Object> batch = store.first("batches", r -> r.get("batch_id").equals(bu.get("batch_id")));
                if (batch != null && !"inactive".equals(batch.get("status")) && batch.get("subject_ids") != null) taught.addAll((List<?>) batch.get("subject_ids"));
            }
            Map<String, Object> answer = Backend.ok(classSubjects(store, s -> taught.contains(s.get("subject_id"))));
            answer.put("session_status", true);
            return answer;
        });
        b.route("getClassSubjectOfCoaching", req -> {
            Map<String, Object> user = LoginEndpoints.userOfToken(store, req.header("Authorization"));
            if (user == null || !Store.same(user.get("client_client_id"), req.get("client_id"))) return HomeEndpoints.sessionExpired();
            Map<String, Object> answer = Backend.ok(classSubjects(store, s -> true));
            answer.put("session_status", true);
            return answer;
        });

        // getQuestionsOfChapters(chapter_array) -> {success, result: [question]}: every question of those chapters
        b.route("getQuestionsOfChapters", req -> {
            List<String> chapters = ids(req.get("chapter_array"));
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> q : store.table("questions")) {
                if (chapters.stream().anyMatch(c -> Store.same(q.get("chapter_id"), c))) result.add(new LinkedHashMap<>(q));
            }
            return Backend.ok(result);
        });

        // getQuestionsForChapters(chapter_array, number_of_questions) -> {success, result: [question]} (at most that many, bank order)
        b.route("getQuestionsForChapters", req -> {
            List<String> chapters = ids(req.get("chapter_array"));
            if (chapters.isEmpty()) throw new Backend.Status(400, Backend.error("no chapter chosen"));
            int limit = (int) Double.parseDouble(required(req, "number_of_questions"));
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> q : store.table("questions")) {
                if (result.size() >= limit) break;
                if (chapters.stream().anyMatch(c -> Store.same(q.get("chapter_id"), c))) result.add(new LinkedHashMap<>(q));
            }
            return Backend.ok(result);
        });

        // addTestFromHomeWorkCreator: three forms (ApiService addTestFromHomeWorkCreator, 2 and 3):
        //  - no test_id: makes a draft test with the questions -> {success, test_id, test_name}
        //  - test_id + questions_array: adds the questions to it -> {success, test_id, test_name}
        //  - test_id + test_name only (is_draft): names (saves) the draft -> {success, test_id, test_name}
        b.route("addTestFromHomeWorkCreator", req -> {
            String testId = req.get("test_id");
            Map<String, Object> test;
            if (testId == null || testId.isEmpty()) {
                Map<String, Object> teacher = user(store, required(req, "teacher_id"));
                List<String> questions = ids(req.get("questions_array"));
                if (questions.isEmpty()) throw new Backend.Status(400, Backend.error("no question chosen"));
                test = new LinkedHashMap<>();
                test.put("client_id", teacher.get("client_client_id"));
                test.put("teacher_id", teacher.get("client_user_id"));
                test.put("is_draft", "1");
                test.put("language_type", req.get("language_type") == null ? "english" : req.get("language_type"));
                test.put("chapter_array", numbers(ids(req.get("chapter_array"))));
                test.put("class_subject_array", numbers(ids(req.get("class_subject"))));
                test.put("created_at", (double) (System.currentTimeMillis() / 1000));
                store.insert("tests", "test_id", test);
                test.put("test_name", "Test " + ((Number) test.get("test_id")).intValue());
                addQuestions(store, test, questions);
            } else {
                test = test(store, testId);
                List<String> questions = ids(req.get("questions_array"));
                if (!questions.isEmpty()) addQuestions(store, test, questions);
                if (req.get("questions_array") == null) {
                    String name = req.get("test_name");
                    if (name == null || name.trim().isEmpty()) throw new Backend.Status(400, Backend.error("test name required"));
                    test.put("test_name", name.trim());
                    if (req.get("is_draft") != null) test.put("is_draft", req.get("is_draft"));
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("success", 1.0);
            answer.put("test_id", test.get("test_id"));
            answer.put("test_name", test.get("test_name"));
            return answer;
        });

        // deleteQuestionFromTest(question_id, test_id) / deleteMultipleQuestionFromTest(questions_array, test_id) -> {success}
        b.route("deleteQuestionFromTest", req -> {
            Object testId = test(store, required(req, "test_id")).get("test_id");
            String questionId = required(req, "question_id");
            store.table("test_questions").removeIf(r -> r.get("test_id").equals(testId) && Store.same(r.get("question_id"), questionId));
            return Backend.ok(null);
        });
        b.route("deleteMultipleQuestionFromTest", req -> {
            Object testId = test(store, required(req, "test_id")).get("test_id");
            List<String> questions = ids(req.get("questions_array"));
            store.table("test_questions").removeIf(r -> r.get("test_id").equals(testId) && questions.stream().anyMatch(q -> Store.same(r.get("question_id"), q)));
            return Backend.ok(null);
        });

        // getTestQuestionsForHomeWorkCreator(test_id) and getTestQuestions(test_id)
        // -> {success, result: [question + testHasQuestions_id, section_id, section_name, question_positive_marks, ...],
        //     class_subject: {class_id, subject_array, class_subject_array}, chapter_array: [ids], test_name}
        Backend.Handler testQuestions = req -> {
            Map<String, Object> test = test(store, required(req, "test_id"));
            Map<String, Object> answer = Backend.ok(questionsOf(store, test));
            List<Object> subjects = new ArrayList<>();
            Object classId = null;
            for (Object cs : (List<?>) test.get("class_subject_array")) {
                Map<String, Object> s = store.first("subjects", r -> Store.same(r.get("subject_id"), String.valueOf(cs)));
                if (s != null) {
                    subjects.add(s.get("subject_id"));
                    classId = s.get("class_id");
                }
            }
            Map<String, Object> classSubject = new LinkedHashMap<>();
            classSubject.put("class_id", classId);
            classSubject.put("subject_array", subjects);
            classSubject.put("class_subject_array", test.get("class_subject_array"));
            answer.put("class_subject", classSubject);
            List<Long> chapters = new ArrayList<>();
            for (Object c : (List<?>) test.get("chapter_array")) chapters.add(((Number) c).longValue());
            answer.put("chapter_array", chapters);
            answer.put("test_name", test.get("test_name"));
            return answer;
        };
        b.route("getTestQuestionsForHomeWorkCreator", testQuestions);
        b.route("getTestQuestions", testQuestions);

        // getTestQuestionsSubjectWiseForHomeWorkCreator(test_id) -> {success, result: {subject_name: [question...]}}
        b.route("getTestQuestionsSubjectWiseForHomeWorkCreator", req -> {
            Map<String, Object> test = test(store, required(req, "test_id"));
            Map<String, List<Map<String, Object>>> bySubject = new LinkedHashMap<>();
            for (Map<String, Object> q : questionsOf(store, test)) {
                Map<String, Object> s = store.first("subjects", r -> r.get("subject_id").equals(q.get("subject_id")));
                bySubject.computeIfAbsent(s == null ? "Other" : (String) s.get("subject_name"), k -> new ArrayList<>()).add(q);
            }
            return Backend.ok(bySubject);
        });

        // addTestSection(section_array ["Section 1", ...], client_user_id) -> {success, result: [{section_id, section_name}]} in that order
        b.route("addTestSection", req -> {
            List<String> names = Backend.GSON.fromJson(required(req, "section_array"), new TypeToken<List<String>>() {}.getType());
            List<Map<String, Object>> result = new ArrayList<>();
            for (String name : names) {
                if (name == null || name.trim().isEmpty()) throw new Backend.Status(400, Backend.error("section name required"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("section_name", name.trim());
                row.put("client_user_id", number(required(req, "client_user_id")));
                result.add(store.insert("test_sections", "section_id", row));
            }
            return Backend.ok(result);
        });

        // updateMarksAndSectionsOfQuestionsInTest(question_array [{test_has_question_id, section_id, question_positive_marks,
        //   question_negative_marks, question_unanswered_marks}]) -> {success}; marks must be numbers
        b.route("updateMarksAndSectionsOfQuestionsInTest", req -> {
            List<Map<String, String>> rows = Backend.GSON.fromJson(required(req, "question_array"), new TypeToken<List<Map<String, String>>>() {}.getType());
            List<Runnable> updates = new ArrayList<>();
            for (Map<String, String> row : rows) {
                Map<String, Object> tq = store.first("test_questions", r -> Store.same(r.get("test_has_question_id"), row.get("test_has_question_id")));
                if (tq == null) throw new Backend.Status(400, Backend.error("no such question in the test: " + row.get("test_has_question_id")));
                Map<String, Object> section = store.first("test_sections", r -> Store.same(r.get("section_id"), row.get("section_id")));
                if (section == null) throw new Backend.Status(400, Backend.error("no such section: " + row.get("section_id")));
                double plus = marks(row.get("question_positive_marks"));
                double minus = marks(row.get("question_negative_marks"));
                double none = marks(row.get("question_unanswered_marks"));
                updates.add(() -> {
                    tq.put("section_id", section.get("section_id"));
                    tq.put("question_positive_marks", plus);
                    tq.put("question_negative_marks", minus);
                    tq.put("question_unanswered_marks", none);
                });
            }
            updates.forEach(Runnable::run);
            return Backend.ok(null);
        });

        // getBatchesOfTeacher(client_user_id, Authorization) -> {success, session_status, result: [{client_batch_id, batch_name, class_id}]}
        b.route("getBatchesOfTeacher", req -> {
            Map<String, Object> user = LoginEndpoints.userOfToken(store, req.header("Authorization"));
            if (user == null || !Store.same(user.get("client_user_id"), req.get("client_user_id"))) return HomeEndpoints.sessionExpired();
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> batch : store.find("batches", r -> r.get("client_client_id").equals(user.get("client_client_id")))) {
                if ("inactive".equals(batch.get("status"))) continue;
                if (store.first("batch_users", r -> r.get("batch_id").equals(batch.get("batch_id")) && r.get("client_user_id").equals(user.get("client_user_id"))) == null) continue;
                result.add(batchRow(batch));
            }
            Map<String, Object> answer = Backend.ok(result);
            answer.put("session_status", true);
            return answer;
        });

        // getAllBatchesOfCoaching(client_id) -> {success, result: [{client_batch_id, batch_name, class_id}]}
        b.route("getAllBatchesOfCoaching", req -> {
            String clientId = required(req, "client_id");
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> batch : store.find("batches", r -> Store.same(r.get("client_client_id"), clientId))) {
                if (!"inactive".equals(batch.get("status"))) result.add(batchRow(batch));
            }
            return Backend.ok(result);
        });

        // Sending a test to batches: addHomeworkAssignment1 (test_date), addDemoAssignment1 (+ test_duration),
        // addLiveAssignment1 (+ start_time), addLiveAssignmentWithAnalysisDate1 (+ answer_key: when the analysis opens).
        // One assignments row a batch; the test stops being a draft. -> {success, result: [assignment_id...]}
        // All four post to addTestandMarks/; a homework (test_type "homework") has no duration, the tests have one.
        b.route("addTestandMarks", req -> send(store, req, "homework".equalsIgnoreCase(req.get("test_type")) ? "addHomeworkAssignment1" : "addTimedAssignment1"));

        // sendNotificationForBatch(message, title, type, batch_array, topic_array, client_id, client_user_id) -> {success}
        // keeps the push message per batch (notifications table), as the push service would deliver it
        b.route("sendNotificationForBatch", req -> {
            List<String> batches = ids(req.get("batch_array"));
            if (batches.isEmpty()) throw new Backend.Status(400, Backend.error("no batch chosen"));
            for (String batchId : batches) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("client_batch_id", number(batchId));
                row.put("title", req.get("title"));
                row.put("message", req.get("message"));
                row.put("type", req.get("type"));
                row.put("sender_id", number(required(req, "client_user_id")));
                row.put("created_at", (double) (System.currentTimeMillis() / 1000));
                store.insert("batch_notifications", "notification_id", row);
            }
            return Backend.ok(null);
        });

        // addQuestionReport(description_array, question_id, client_user_id) -> {success, message}
        b.route("addQuestionReport", req -> {
            String questionId = required(req, "question_id");
            if (store.first("questions", r -> Store.same(r.get("question_id"), questionId)) == null) throw new Backend.Status(400, Backend.error("no such question"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("question_id", number(questionId));
            row.put("client_user_id", number(required(req, "client_user_id")));
            row.put("description_array", Backend.GSON.fromJson(required(req, "description_array"), List.class));
            store.insert("question_reports", "report_id", row);
            Map<String, Object> answer = Backend.ok(null);
            answer.put("message", "reported");
            return answer;
        });
    }

    private static Object send(Store store, Backend.Request req, String path) {
        Map<String, Object> test = test(store, required(req, "test_id"));
        Map<String, Object> teacher = user(store, required(req, "teacher_id"));
        List<String> batches = ids(req.get("batch_array"));
        if (batches.isEmpty()) throw new Backend.Status(400, Backend.error("no batch chosen"));
        String name = req.get("test_name");
        if (name == null || name.trim().isEmpty()) throw new Backend.Status(400, Backend.error("test name required"));
        if (questionsOf(store, test).isEmpty()) throw new Backend.Status(400, Backend.error("the test has no questions"));
        double date = marks(required(req, "test_date"));
        boolean timed = !path.equals("addHomeworkAssignment1");
        Double duration = timed ? marks(required(req, "test_duration")) : null;
        if (timed && duration <= 0) throw new Backend.Status(400, Backend.error("duration required"));
        List<Map<String, Object>> targets = new ArrayList<>();
        for (String batchId : batches) {
            Map<String, Object> batch = store.first("batches", r -> Store.same(r.get("batch_id"), batchId));
            if (batch == null || !batch.get("client_client_id").equals(teacher.get("client_client_id"))) {
                throw new Backend.Status(400, Backend.error("no such batch: " + batchId));
            }
            targets.add(batch);
        }
        test.put("test_name", name.trim());
        test.put("is_draft", "0");
        List<Object> made = new ArrayList<>();
        for (Map<String, Object> batch : targets) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("test_id", test.get("test_id"));
            row.put("test_name", name.trim());
            row.put("test_type", req.get("test_type"));
            row.put("client_batch_id", batch.get("batch_id"));
            row.put("client_id", teacher.get("client_client_id"));
            row.put("teacher_id", teacher.get("client_user_id"));
            row.put("teacher_name", req.get("name"));
            row.put("language_type", req.get("language_type"));
            row.put("is_public", "true".equals(req.get("is_public")));
            row.put("test_date", date);
            row.put("start_time", req.get("start_time") == null ? null : marks(req.get("start_time")));
            row.put("test_duration", duration);
            row.put("answer_key", req.get("answer_key") == null ? null : marks(req.get("answer_key")));
            row.put("created_at", (double) (System.currentTimeMillis() / 1000));
            made.add(store.insert("assignments", "assignment_id", row).get("assignment_id"));
        }
        // a test sent as public is also listed for the institute's guests (AdEndpoints' public_tests)
        if ("true".equals(req.get("is_public")) && store.first("public_tests", r -> r.get("test_id").equals(test.get("test_id"))) == null) {
            Map<String, Object> open = new LinkedHashMap<>();
            open.put("client_id", teacher.get("client_client_id"));
            open.put("test_id", test.get("test_id"));
            open.put("test_name", name.trim());
            open.put("is_paid", "false");
            open.put("amount", "");
            open.put("test_type", req.get("test_type"));
            open.put("language_type", req.get("language_type"));
            open.put("due_date", String.valueOf((long) date));
            store.insert("public_tests", "public_test_id", open);
        }
        return Backend.ok(made);
    }

    /** The test's questions in order, each with its place in the test (testHasQuestions_id, section, marks). */
    static List<Map<String, Object>> questionsOf(Store store, Map<String, Object> test) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> tq : store.find("test_questions", r -> r.get("test_id").equals(test.get("test_id")))) {
            Map<String, Object> q = store.first("questions", r -> r.get("question_id").equals(tq.get("question_id")));
            if (q == null) continue;
            Map<String, Object> row = new LinkedHashMap<>(q);
            row.put("testHasQuestions_id", tq.get("test_has_question_id"));
            row.put("section_id", tq.get("section_id"));
            Map<String, Object> section = tq.get("section_id") == null ? null : store.first("test_sections", r -> r.get("section_id").equals(tq.get("section_id")));
            row.put("section_name", section == null ? null : section.get("section_name"));
            row.put("question_positive_marks", tq.get("question_positive_marks"));
            row.put("question_negative_marks", tq.get("question_negative_marks"));
            row.put("question_unanswered_marks", tq.get("question_unanswered_marks"));
            result.add(row);
        }
        return result;
    }

    private static void addQuestions(Store store, Map<String, Object> test, List<String> questionIds) {
        for (String id : questionIds) {
            Map<String, Object> q = store.first("questions", r -> Store.same(r.get("question_id"), id));
            if (q == null) throw new Backend.Status(400, Backend.error("no such question: " + id));
            if (store.first("test_questions", r -> r.get("test_id").equals(test.get("test_id")) && r.get("question_id").equals(q.get("question_id"))) != null) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("test_id", test.get("test_id"));
            row.put("question_id", q.get("question_id"));
            row.put("section_id", null);
            row.put("question_positive_marks", 1.0);
            row.put("question_negative_marks", 0.0);
            row.put("question_unanswered_marks", 0.0);
            store.insert("test_questions", "test_has_question_id", row);
        }
    }

    /** The class-subjects that pass, one row each with its class. */
    private static List<Map<String, Object>> classSubjects(Store store, java.util.function.Predicate<Map<String, Object>> keep) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> s : store.table("subjects")) {
            if (!keep.test(s)) continue;
            Map<String, Object> c = store.first("classes", r -> r.get("class_id").equals(s.get("class_id")));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("class_id", s.get("class_id"));
            row.put("class_name", c == null ? "" : c.get("class_name"));
            row.put("subject_id", s.get("subject_id"));
            row.put("subject_name", s.get("subject_name"));
            row.put("class_subject_id", s.get("subject_id"));
            result.add(row);
        }
        return result;
    }

    private static Map<String, Object> batchRow(Map<String, Object> batch) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("client_batch_id", batch.get("batch_id"));
        row.put("batch_name", batch.get("batch_name"));
        row.put("batch_status", batch.get("status"));
        row.put("class_id", batch.get("class_id"));
        return row;
    }

    private static Map<String, Object> test(Store store, String testId) {
        Map<String, Object> test = store.first("tests", r -> Store.same(r.get("test_id"), testId));
        if (test == null) throw new Backend.Status(400, Backend.error("no such test: " + testId));
        return test;
    }

    private static Map<String, Object> user(Store store, String clientUserId) {
        Map<String, Object> user = store.first("users", r -> Store.same(r.get("client_user_id"), clientUserId));
        if (user == null) throw new Backend.Status(400, Backend.error("no such user: " + clientUserId));
        return user;
    }

    static String required(Backend.Request req, String name) {
        String v = req.get(name);
        if (v == null || v.trim().isEmpty() || v.equals("null")) throw new Backend.Status(400, Backend.error(name + " required"));
        return v.trim();
    }

    private static double marks(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            throw new Backend.Status(400, Backend.error("not a number: " + v));
        }
    }

    private static Double number(String v) {
        return marks(v);
    }

    private static List<Double> numbers(List<String> ids) {
        List<Double> out = new ArrayList<>();
        for (String id : ids) out.add(number(id));
        return out;
    }

    /** Ids sent as a JSON list (["1.0","2.0"]) or as Java's list text ([1.0, 2.0]). */
    static List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        if (list == null) return out;
        for (String part : list.replace("[", "").replace("]", "").replace("\"", "").split(",")) {
            if (!part.trim().isEmpty()) out.add(part.trim());
        }
        return out;
    }
}
