/*
 * STAND-IN (part of the backend stand-in, see Backend.java): the endpoints of the start and login path
 * (ActivityHello, ActivityLoginByNumber(2), ActivitySelectUser, ActivityCreateUserProfile, ActivityVerifyOtp,
 * ActivityCreatePassword). Users are rows of table "users" (one row a user of an institute: client_user_id,
 * user_id, client_client_id, role_array, username, password, status ...). An OTP is made by store.newOtp(contact)
 * and kept in store.otps under the national number, as the SMS would carry it; a verified OTP is used up.
 * A login opens a row of table "sessions" {token, client_user_id}; userOfToken finds its user.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class LoginEndpoints {

    static void register(Backend b) {
        Store store = b.store;

        // getActivityText(language_id) -> {success, result: {key: text}}
        b.route("getActivityText", req -> {
            String languageId = req.get("language_id");
            for (Map.Entry<String, Map<String, String>> e : store.texts.entrySet()) {
                if (Store.same(Double.valueOf(e.getKey()), languageId)) return Backend.ok(e.getValue());
            }
            throw new Backend.Status(404, Backend.error("no texts for language " + languageId));
        });

        // enterNumberAndLoginLatest(contact, country_code, client_id) -> {success, result: {is_user, user_info: [...]}}
        b.route("enterNumberAndLoginLatest", req -> Backend.ok(usersOfNumber(store, req.get("contact"), req.get("country_code"), req.get("client_id"))));

        // loginWithNumber(contact, country_code, client_id): the same answer; a number with no user gets an OTP
        // (its screen goes straight to ActivityVerifyOtp)
        b.route("enterNumberAndLogin", req -> {
            Map<String, Object> result = usersOfNumber(store, req.get("contact"), req.get("country_code"), req.get("client_id"));
            if (!Boolean.TRUE.equals(result.get("is_user"))) store.newOtp(req.get("contact"));
            return Backend.ok(result);
        });

        // enterNumberAndSendOTPForCRM(contact, country_code, email, client_id, hash_code) -> {success, result: {status:
        //   "sending successful" | "Already exists" (the number is in the institute's CRM already: no OTP is sent)}}
        b.route("enterNumberAndSendOTPForCRM", req -> {
            if (EnquiryEndpoints.inCrm(store, req.get("client_id"), required(req, "contact"))) return Backend.ok(status("Already exists"));
            store.newOtp(required(req, "contact"));
            return Backend.ok(status("sending successful"));
        });

        // resendOtp(contact, country_code, email, client_id) -> {success, result: {is_user, user_info}}
        b.route("resendOTPForCRM", req -> {
            store.newOtp(required(req, "contact"));
            return Backend.ok(usersOfNumber(store, req.get("contact"), req.get("country_code"), req.get("client_id")));
        });

        // sendOTPForCreatePassword(user_id, phone_number, country_code) -> {success, result: "sending successful"}
        b.route("sendOTPForCreatePassword", req -> {
            Map<String, Object> user = store.first("users", r -> Store.same(r.get("user_id"), req.get("user_id")));
            if (user == null || !String.valueOf(user.get("contact")).equals(req.get("phone_number"))) {
                return Backend.error("no user " + req.get("user_id") + " with number " + req.get("phone_number"));
            }
            store.newOtp(req.get("phone_number"));
            return Backend.ok("sending successful");
        });

        // forgotPassword(user_name, hash_code) -> {success, result: {status: "sending successful", contact, country_code, user_id}}
        //                                       or {success, result: {status: "Wrong username"}}
        b.route("forgotPassword", req -> {
            Map<String, Object> user = store.first("users", r -> String.valueOf(r.get("username")).equals(req.get("user_name")));
            if (user == null) return Backend.ok(status("Wrong username"));
            store.newOtp((String) user.get("contact"));
            Map<String, Object> result = status("sending successful");
            result.put("contact", user.get("contact"));
            result.put("country_code", user.get("country_code"));
            result.put("user_id", user.get("user_id"));
            return Backend.ok(result);
        });

        // verifyOTPOld(phone_number, country_code, filled_otp, user_id) and verifyOTP(phone_number, filled_otp, user_id)
        // -> {success, msg: {verification_status_boolean: 1.0|0.0, verification_status}}
        b.route("verifyOTP", req -> {
            String check = checkOtp(store, req.get("phone_number"), req.get("filled_otp"));
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("verification_status_boolean", check == null ? 1.0 : 0.0);
            msg.put("verification_status", check == null ? "otp verified" : check);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("success", 1.0);
            answer.put("msg", msg);
            return answer;
        });

        // verifyOtpWithNumber(phone_number, country_code, client_id, filled_otp)
        // -> {success, result: {status: "login successful", token, user}} or {success, result: {status: "wrong otp entered"|"otp expired"}}
        // A number with no user of the institute becomes a new student.
        b.route("verifyLoginOTP", req -> verifyAndLogin(store, req));

        // verifyOtpWithNumberLatest(phone_number, country_code, client_id, filled_otp, first_name, last_name, profile_image, email):
        // the same, a new user getting the given profile.
        b.route("verifyLoginOTPLatest", req -> verifyAndLogin(store, req));

        // signupAfterOtp(user_name, password, user_id) -> {success, result: {status: "signup successful", user}}
        b.route("signupAfterOtp", req -> {
            Map<String, Object> user = store.first("users", r -> Store.same(r.get("user_id"), req.get("user_id")));
            if (user == null) return Backend.ok(status("User does not exist"));
            if (!"pending".equals(user.get("status"))) return Backend.ok(status("Password is already created"));
            String password = required(req, "password");
            // a person signing up with a unique id chooses the username here (AccountEndpoints)
            String userName = req.get("user_name");
            if (userName != null && !userName.isEmpty() && AccountEndpoints.usernameTaken(store, userName, user)) {
                return Backend.ok(status("Username already exists"));
            }
            if (userName != null && !userName.isEmpty()) user.put("username", userName);
            user.put("password", password);
            user.put("status", "active");
            Map<String, Object> result = status("signup successful");
            result.put("user", view(user));
            return Backend.ok(result);
        });

        // logInUser(user_name, password, client_id) -> {success, result: {status: "login successful", token, user}}
        // or status "User does not exist. Login failed" / "Wrong password. Login failed" / "User is inactive. Login failed"
        b.route("loginUser", req -> {
            Map<String, Object> user = store.first("users", r -> String.valueOf(r.get("username")).equals(req.get("user_name"))
                    && Store.same(r.get("client_client_id"), req.get("client_id")));
            if (user == null) return Backend.ok(status("User does not exist. Login failed"));
            String password = (String) user.get("password");
            if (password == null || password.isEmpty() || !password.equals(req.get("password"))) {
                return Backend.ok(status("Wrong password. Login failed"));
            }
            if ("inactive".equals(user.get("status"))) return Backend.ok(status("User is inactive. Login failed"));
            return Backend.ok(login(store, user));
        });

        // changeUserPassword(password, user_id) -> {success, result: {affectedRows, changedRows, protocol41}}
        b.route("changePassword", req -> {
            Map<String, Object> user = store.first("users", r -> Store.same(r.get("user_id"), req.get("user_id")));
            if (user == null) throw new Backend.Status(404, Backend.error("no user " + req.get("user_id")));
            user.put("password", required(req, "password"));
            if ("pending".equals(user.get("status"))) user.put("status", "active");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("affectedRows", 1.0);
            result.put("changedRows", 1.0);
            result.put("protocol41", true);
            return Backend.ok(result);
        });

        // sendLoginNotification(message, title, type, user_array, topic_array, client_user_id, client_id, token)
        // -> {success, result: {status: "notification sent", notification_id}}; kept in table "notifications"
        b.route("sendLoginNotification", req -> {
            Map<String, Object> user = userOfToken(store, req.get("token"));
            if (user == null || !Store.same(user.get("client_user_id"), req.get("client_user_id"))) {
                return HomeEndpoints.sessionExpired();
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("client_client_id", user.get("client_client_id"));
            row.put("client_user_id", user.get("client_user_id"));
            row.put("title", req.get("title"));
            row.put("message", req.get("message"));
            row.put("type", req.get("type"));
            row.put("user_array", req.get("user_array"));
            row.put("topic_array", req.get("topic_array"));
            row.put("created_at", (double) (System.currentTimeMillis() / 1000));
            store.insert("notifications", "notification_id", row);
            Map<String, Object> result = status("notification sent");
            result.put("notification_id", row.get("notification_id"));
            return Backend.ok(result);
        });

        // getTimeStamp() -> {success, result: {time_stamp: seconds}}
        b.route("getTimeStamp", req -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("time_stamp", (double) (System.currentTimeMillis() / 1000));
            return Backend.ok(result);
        });

        // getAwsCredentialsWithBucketConfiguration() -> {success, result: {bucket_name, key, secret, region,
        // max_error_retry, connection_timeout, socket_timeout}}: this machine's stand-in values (no S3 is reached)
        b.route("getAwsCredentialsWithBucketConfiguration", req -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("bucket_name", "yourcoaching-local");
            result.put("key", "local-key");
            result.put("secret", "local-secret");
            result.put("region", "ap-south-1");
            result.put("max_error_retry", "3");
            result.put("connection_timeout", "15000");
            result.put("socket_timeout", "15000");
            return Backend.ok(result);
        });
    }

    /** The user of a login token (the Authorization header or a token field), or null. */
    static Map<String, Object> userOfToken(Store store, String token) {
        if (token == null || token.isEmpty()) return null;
        String bare = token.startsWith("Bearer ") ? token.substring(7) : token;
        Map<String, Object> session = store.first("sessions", r -> bare.equals(r.get("token")));
        if (session == null) return null;
        return store.first("users", r -> Store.same(r.get("client_user_id"), String.valueOf(session.get("client_user_id"))));
    }

    private static Map<String, Object> verifyAndLogin(Store store, Backend.Request req) {
        String contact = req.get("phone_number");
        String check = checkOtp(store, contact, req.get("filled_otp"));
        if (check != null) return Backend.ok(status(check));
        String countryCode = req.get("country_code");
        List<Map<String, Object>> users = numberUsers(store, contact, countryCode, req.get("client_id"));
        Map<String, Object> user = users.isEmpty() ? newStudent(store, req, contact, countryCode == null ? "91" : countryCode) : users.get(0);
        return Backend.ok(login(store, user));
    }

    /** null when the OTP is the one sent to the number (it is then used up), else the app's status text. */
    private static String checkOtp(Store store, String contact, String otp) {
        String sent = contact == null ? null : store.otps.get(contact);
        if (sent == null) return "otp expired";
        if (!sent.equals(otp)) return "wrong otp entered";
        store.otps.remove(contact);
        return null;
    }

    /** A new student of the institute, with the profile given (if any); pending until a password is created. */
    private static Map<String, Object> newStudent(Store store, Backend.Request req, String contact, String countryCode) {
        double clientUserId = 1, userId = 1;
        for (Map<String, Object> r : store.table("users")) {
            clientUserId = Math.max(clientUserId, ((Number) r.get("client_user_id")).doubleValue() + 1);
            userId = Math.max(userId, ((Number) r.get("user_id")).doubleValue() + 1);
        }
        String firstName = orEmpty(req.get("first_name"));
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("client_user_id", clientUserId);
        user.put("user_id", userId);
        user.put("user_user_id", userId);
        user.put("client_client_id", Double.valueOf(required(req, "client_id")));
        user.put("role_id", 1.0);
        user.put("role_array", new ArrayList<>(List.of(1.0)));
        user.put("first_name", firstName);
        user.put("last_name", orEmpty(req.get("last_name")));
        user.put("contact", contact);
        user.put("country_code", countryCode);
        String base = firstName.toLowerCase().replaceAll("[^a-z0-9]", "");
        user.put("username", (base.isEmpty() ? "user" : base) + (long) userId);
        user.put("password", "");
        user.put("status", "pending");
        user.put("email", orEmpty(req.get("email")));
        user.put("profile_image", orEmpty(req.get("profile_image")));
        user.put("thumb_image", orEmpty(req.get("profile_image")));
        user.put("gender", "");
        user.put("birthday", "");
        user.put("address", "");
        user.put("parent_name", "");
        user.put("parent_contact", "");
        user.put("parent_country_code", countryCode);
        user.put("pin", null);
        user.put("white_list_id", null);
        store.table("users").add(user);
        return user;
    }

    private static Map<String, Object> login(Store store, Map<String, Object> user) {
        Map<String, Object> session = new LinkedHashMap<>();
        String token = UUID.randomUUID().toString();
        session.put("token", token);
        session.put("client_user_id", user.get("client_user_id"));
        store.table("sessions").add(session);
        Map<String, Object> result = status("login successful");
        result.put("token", token);
        result.put("user", view(user));
        return result;
    }

    private static List<Map<String, Object>> numberUsers(Store store, String contact, String countryCode, String clientId) {
        return store.find("users", r -> String.valueOf(r.get("contact")).equals(contact)
                && (countryCode == null || String.valueOf(r.get("country_code")).equals(countryCode))
                && Store.same(r.get("client_client_id"), clientId));
    }

    private static Map<String, Object> usersOfNumber(Store store, String contact, String countryCode, String clientId) {
        List<Map<String, Object>> infos = new ArrayList<>();
        for (Map<String, Object> user : numberUsers(store, contact, countryCode, clientId)) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("user_id", user.get("user_id"));
            info.put("client_user_id", user.get("client_user_id"));
            info.put("username", user.get("username"));
            info.put("user_status", user.get("status"));
            info.put("role", roleName(store, user));
            info.put("first_name", user.get("first_name"));
            info.put("last_name", user.get("last_name"));
            info.put("profile_image", user.get("profile_image"));
            infos.add(info);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("is_user", !infos.isEmpty());
        result.put("user_info", infos);
        return result;
    }

    private static String roleName(Store store, Map<String, Object> user) {
        Object roleId = ((List<?>) user.get("role_array")).get(0);
        Map<String, Object> role = store.first("roles", r -> r.get("role_id").equals(roleId));
        return role == null ? "" : (String) role.get("name");
    }

    /** The user as the app reads it: every column but the password. */
    private static Map<String, Object> view(Map<String, Object> user) {
        Map<String, Object> copy = new LinkedHashMap<>(user);
        copy.remove("password");
        return copy;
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
