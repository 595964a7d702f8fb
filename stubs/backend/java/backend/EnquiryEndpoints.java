/*
 * STAND-IN (part of the backend stand-in, see Backend.java): the enquiry and admission forms of guests
 * (Activity/Introduction/ActivityEnquiry, View/ActivityEnquiryForm), the support chat's questions
 * (View/ActivityChat), and S3 on this machine (uploads of the AWS SDK, whose endpoint the app's
 * "s3_url" setting points here: BaseActivity.setS3Endpoint).
 *
 * The CRM data (read by the CRM screens):
 *  - crm_users: one row per person who enquired or applied, {crm_user_id, client_id, crm_status
 *    ("inquiry" after the enquiry form, "admission" after the admission form), first_name, last_name,
 *    contact, country_code, parent_name, parent_contact, gender, school_name, class_id, subject_array
 *    ([subject_id...]), email, address, dob (epoch seconds as text), profile_image, user_id,
 *    client_user_id, auto_approval, question_array ([{crm_question_id, question, response}]),
 *    signup_time (epoch seconds), admission_time (epoch seconds, admissions only)}.
 *  - crm_questions (seeded): {crm_question_id, client_id, form ("inquiry": the support chat's questions,
 *    "admission": the admission form's), english_text, hindi_text, question_type ("subjective" |
 *    "objective"), placeholder, english_options/hindi_options ([{option_text}]), sort_order}.
 *  - crm_question_responses: the support chat's answers, {crm_question_response_id, client_user_id,
 *    crm_question_id, response, created_at}.
 *  - s3_objects: {s3_object_id, bucket, key, content_type, size, bytes (byte[])}.
 */
package backend;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class EnquiryEndpoints {

    static void register(Backend b) {
        Store store = b.store;

        // getAllClassesWithSubjects() -> {success, result: [{class_id, class_name, subject_array: [{subject_id, subject_name}]}]}
        b.route("getAllClassesWithSubjects", req -> {
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> c : store.table("classes")) {
                Map<String, Object> row = new LinkedHashMap<>(c);
                // its callers read the grade alone: "Class " + class_name (ActivityEnquiry), the class slider's number
                // (ActivitySelectClassAndSubject)
                row.put("class_name", String.valueOf(c.get("class_name")).replaceFirst("^Class ", ""));
                List<Map<String, Object>> subjects = new ArrayList<>();
                for (Map<String, Object> s : store.find("subjects", r -> r.get("class_id").equals(c.get("class_id")))) {
                    Map<String, Object> subject = new LinkedHashMap<>();
                    subject.put("subject_id", s.get("subject_id"));
                    subject.put("subject_name", s.get("subject_name"));
                    subjects.add(subject);
                }
                row.put("subject_array", subjects);
                result.add(row);
            }
            return Backend.ok(result);
        });

        // addUserInCRM(first_name, last_name, contact, parent_name, parent_contact, gender, school_name, class_id,
        //   subject_array "[1.0, 2.0]", email, address, dob, profile_image, client_id, otp)
        // -> {success, result: {status: "Otp Right" (and crm_user_id) | "Otp Wrong" | "otp expired" | "Already exists"}}
        b.route("addUserInCRM", req -> {
            String contact = required(req, "contact");
            if (inCrm(store, req.get("client_id"), contact)) return Backend.ok(status("Already exists"));
            String sent = store.otps.get(contact);
            if (sent == null) return Backend.ok(status("otp expired"));
            if (!sent.equals(req.get("otp"))) return Backend.ok(status("Otp Wrong"));
            store.otps.remove(contact);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("client_id", number(required(req, "client_id")));
            row.put("crm_status", "inquiry");
            row.put("first_name", required(req, "first_name"));
            row.put("last_name", orEmpty(req.get("last_name")));
            row.put("contact", contact);
            row.put("country_code", "91");
            for (String field : new String[]{"parent_name", "parent_contact", "gender", "school_name", "email", "address", "dob", "profile_image"}) {
                row.put(field, orEmpty(req.get(field)));
            }
            row.put("class_id", number(required(req, "class_id")));
            row.put("subject_array", numbers(req.get("subject_array")));
            row.put("question_array", new ArrayList<>());
            row.put("signup_time", now());
            store.insert("crm_users", "crm_user_id", row);
            Map<String, Object> result = status("Otp Right");
            result.put("crm_user_id", row.get("crm_user_id"));
            return Backend.ok(result);
        });

        // getAdmissionFormQuestions(client_user_id, client_id)
        // -> {success, auto_approval, result: [{crm_question_id, english_text, question_type, placeholder, english_options: [{option_text}]}]}
        b.route("getAdmissionFormQuestions", req -> {
            String clientId = req.get("client_id");
            Map<String, Object> answer = Backend.ok(questions(store, clientId, "admission"));
            Map<String, Object> settings = store.first("crm_settings", r -> Store.same(r.get("client_id"), clientId));
            answer.put("auto_approval", settings == null ? "false" : settings.get("auto_approval"));
            return answer;
        });

        // submitAdmissonFormLatest(user_id, client_id, contact "+91-9123456789", question_array [{crm_question_id, response}],
        //   first_name, last_name, profile_image, parent_name, parent_contact, auto_approval, client_user_id) -> 200, no body read
        // The person's CRM row (by number) becomes an admission with these answers; a new row when they never enquired.
        b.route("submitAdmissonFormLatest", req -> {
            String clientId = required(req, "client_id");
            String[] number = splitNumber(required(req, "contact"));
            List<Map<String, Object>> answers = new ArrayList<>();
            for (Map<String, Object> a : Backend.GSON.<List<Map<String, Object>>>fromJson(required(req, "question_array"),
                    new com.google.gson.reflect.TypeToken<List<Map<String, Object>>>() {}.getType())) {
                Object id = a.get("crm_question_id");
                Map<String, Object> question = store.first("crm_questions", r -> Store.same(r.get("crm_question_id"), String.valueOf(id)));
                if (question == null) throw new Backend.Status(400, Backend.error("no question " + id));
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("crm_question_id", question.get("crm_question_id"));
                answer.put("question", question.get("english_text"));
                answer.put("response", a.get("response"));
                answers.add(answer);
            }
            Map<String, Object> row = store.first("crm_users", r -> Store.same(r.get("client_id"), clientId) && number[1].equals(r.get("contact")));
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("client_id", number(clientId));
                row.put("signup_time", now());
                store.insert("crm_users", "crm_user_id", row);
            }
            row.put("crm_status", "admission");
            row.put("first_name", required(req, "first_name"));
            row.put("last_name", orEmpty(req.get("last_name")));
            row.put("contact", number[1]);
            row.put("country_code", number[0]);
            row.put("parent_name", orEmpty(req.get("parent_name")));
            row.put("parent_contact", orEmpty(req.get("parent_contact")));
            row.put("profile_image", orEmpty(req.get("profile_image")));
            row.put("user_id", number(req.get("user_id")));
            row.put("client_user_id", number(req.get("client_user_id")));
            row.put("auto_approval", orEmpty(req.get("auto_approval")));
            row.put("question_array", answers);
            row.put("admission_time", now());
            return Backend.ok(status("submitted"));
        });

        // getCRMQuestions(client_user_id) -> {success, result: [{crm_question_id, english_text, hindi_text, question_type,
        //   english_options, hindi_options, response (this user's last answer, or null)}]}
        b.route("getCRMQuestions", req -> {
            String clientUserId = req.get("client_user_id");
            List<Map<String, Object>> result = questions(store, "1", "inquiry");
            for (Map<String, Object> q : result) {
                Map<String, Object> last = null;
                for (Map<String, Object> r : store.find("crm_question_responses", r -> Store.same(r.get("client_user_id"), clientUserId)
                        && r.get("crm_question_id").equals(q.get("crm_question_id")))) {
                    last = r;
                }
                q.put("response", last == null ? null : last.get("response"));
            }
            return Backend.ok(result);
        });

        // addCRMQuestionResponse(question_array [{crm_question_id, response}], client_user_id) -> 200, no body read
        b.route("addCRMQuestionResponse", req -> {
            String clientUserId = required(req, "client_user_id");
            List<Map<String, Object>> answers = Backend.GSON.fromJson(required(req, "question_array"),
                    new com.google.gson.reflect.TypeToken<List<Map<String, Object>>>() {}.getType());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : answers) {
                String id = String.valueOf(a.get("crm_question_id"));
                Map<String, Object> question = store.first("crm_questions", r -> Store.same(r.get("crm_question_id"), id) && "inquiry".equals(r.get("form")));
                if (question == null) throw new Backend.Status(400, Backend.error("no chat question " + id));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("client_user_id", number(clientUserId));
                row.put("crm_question_id", question.get("crm_question_id"));
                row.put("response", a.get("response"));
                row.put("created_at", now());
                rows.add(row);
            }
            for (Map<String, Object> row : rows) store.insert("crm_question_responses", "crm_question_response_id", row);
            return Backend.ok(status("submitted"));
        });

        // getAwsCredentials() -> {success, result: {key, secret}}: this machine's stand-in values (S3 is the route below)
        b.route("getAwsCredentials", req -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("key", "local-key");
            result.put("secret", "local-secret");
            return Backend.ok(result);
        });

        // S3 on this machine, path style: PUT s3/<bucket>/<key> stores the bytes (answering the ETag the SDK checks),
        // GET s3/<bucket>/<key> gives them back.
        b.route("s3/", req -> {
            String path = req.exchange.getRequestURI().getPath().replaceAll("^/+s3/+", "");
            int slash = path.indexOf('/');
            if (slash <= 0) throw new Backend.Status(400, Backend.error("no bucket/key in " + path));
            String bucket = path.substring(0, slash), key = path.substring(slash + 1);
            Map<String, Object> object = store.first("s3_objects", r -> bucket.equals(r.get("bucket")) && key.equals(r.get("key")));
            String method = req.exchange.getRequestMethod();
            if ("PUT".equals(method)) {
                if (object == null) {
                    object = new LinkedHashMap<>();
                    object.put("bucket", bucket);
                    object.put("key", key);
                    store.insert("s3_objects", "s3_object_id", object);
                }
                // over http the SDK signs the body in chunks (aws-chunked): keep the file's own bytes
                String sha = req.header("x-amz-content-sha256");
                byte[] bytes = sha != null && sha.startsWith("STREAMING-") ? unchunk(req.body) : req.body;
                object.put("content_type", req.header("Content-Type"));
                object.put("size", (double) bytes.length);
                object.put("bytes", bytes);
                req.exchange.getResponseHeaders().set("ETag", "\"" + md5(bytes) + "\"");
                return new Backend.Raw("application/xml", new byte[0]);
            }
            if (object == null) throw new Backend.Status(404, Backend.error("NoSuchKey " + key));
            req.exchange.getResponseHeaders().set("ETag", "\"" + md5((byte[]) object.get("bytes")) + "\"");
            String type = (String) object.get("content_type");
            return new Backend.Raw(type == null ? "application/octet-stream" : type, (byte[]) object.get("bytes"));
        });
    }

    /** True when the number has a row (an enquiry or an admission) in the client's CRM. */
    static boolean inCrm(Store store, String clientId, String contact) {
        return store.first("crm_users", r -> Store.same(r.get("client_id"), clientId) && contact.equals(r.get("contact"))) != null;
    }

    /** The questions of one form of the client, in their order, as the app reads them. */
    private static List<Map<String, Object>> questions(Store store, String clientId, String form) {
        List<Map<String, Object>> rows = store.find("crm_questions", r -> form.equals(r.get("form")) && Store.same(r.get("client_id"), clientId));
        rows.sort(Comparator.comparingDouble(r -> ((Number) r.get("sort_order")).doubleValue()));
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            Map<String, Object> q = new LinkedHashMap<>(r);
            q.remove("form");
            q.remove("client_id");
            q.remove("sort_order");
            result.add(q);
        }
        return result;
    }

    /** "+91-9123456789" (as the admission form shows it) -> {"91", "9123456789"}; a bare number keeps code 91. */
    private static String[] splitNumber(String contact) {
        String c = contact.trim();
        if (c.startsWith("+") && c.contains("-")) {
            return new String[]{c.substring(1, c.indexOf('-')), c.substring(c.indexOf('-') + 1)};
        }
        return new String[]{"91", c};
    }

    private static List<Double> numbers(String list) {
        List<Double> result = new ArrayList<>();
        if (list == null) return result;
        for (String part : list.replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (!part.isEmpty()) result.add(Double.parseDouble(part));
        }
        return result;
    }

    private static Object number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return value;
        }
    }

    private static double now() {
        return (double) (System.currentTimeMillis() / 1000);
    }

    /** The data of an aws-chunked body: "<hex size>;chunk-signature=...\r\n<data>\r\n" ... up to a chunk of size 0. */
    private static byte[] unchunk(byte[] body) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int i = 0;
        while (i < body.length) {
            int eol = i;
            while (eol + 1 < body.length && !(body[eol] == '\r' && body[eol + 1] == '\n')) eol++;
            String header = new String(body, i, eol - i, java.nio.charset.StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(body, eol + 2, size);
            i = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", x));
        return hex.toString();
    }

    private static Map<String, Object> status(String status) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", status);
        return result;
    }

    private static String required(Backend.Request req, String name) {
        String value = req.get(name);
        if (value == null || value.isEmpty()) throw new Backend.Status(400, Backend.error("missing " + name));
        return value;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
