/*
 * STAND-IN (part of the backend stand-in, see Backend.java): the endpoints of sign-up and forgot username
 * (ActivitySignUp, ActivityCreateAccountUniqueID, ActivityCreateAccountUsernamePassword, ActivityOTPVerification,
 * ActivityVerifyUser). The institute's "unique id" is the pin of a user row that the institute made (table
 * "users", status "pending" until the person signs up). signupByPin sends an OTP to that row's number; the
 * person then gets a username and password through signupAfterOtp (LoginEndpoints). A username sent by SMS is
 * kept in table "sms" {contact, country_code, client_client_id, message}, as the SMS would carry it.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AccountEndpoints {

    static void register(Backend b) {
        Store store = b.store;

        // usernameCheck(user_name) -> {success: 1.0} when no user has the name, else {success: 0.0}
        b.route("usernameCheck", req -> {
            String name = req.get("user_name");
            if (name == null || name.isEmpty()) return Backend.error("missing user_name");
            if (usernameTaken(store, name, null)) return Backend.error("username " + name + " is taken");
            return Backend.ok("username available");
        });

        // pinCheck(pin, client_id) -> {success: 1.0} when the institute has no one to sign up with this unique id
        // (the app then shows error_wrong_unique_id), {success: 0.0} when the unique id can be used
        b.route("pinCheck", req -> {
            Map<String, Object> user = userOfPin(store, req.get("pin"), req.get("client_id"));
            if (user == null || !"pending".equals(user.get("status"))) return Backend.ok("wrong unique id");
            Map<String, Object> answer = Backend.error("unique id " + req.get("pin") + " can be used");
            return answer;
        });

        // signupByPin(pin, client_id, hash_code) -> {success, result: {status: "sending successful", user_id, contact}}
        // or {success, result: {status: "wrong unique id" | "already signed up"}}
        b.route("signupByPin", req -> {
            Map<String, Object> user = userOfPin(store, req.get("pin"), req.get("client_id"));
            Map<String, Object> result = new LinkedHashMap<>();
            if (user == null) {
                result.put("status", "wrong unique id");
            } else if (!"pending".equals(user.get("status"))) {
                result.put("status", "already signed up");
            } else {
                store.newOtp((String) user.get("contact"));
                result.put("status", "sending successful");
                result.put("user_id", user.get("user_id"));
                result.put("contact", user.get("contact"));
            }
            return Backend.ok(result);
        });

        // forgotUserName(contact, country_code, client_id) -> {success: 1, result: "success"}, the usernames of the
        // number sent by SMS (kept in table "sms"); a number with no user -> {success: 0, result: message}
        b.route("forgotUsername", req -> {
            String contact = req.get("contact");
            String countryCode = req.get("country_code");
            List<String> names = new ArrayList<>();
            for (Map<String, Object> u : store.find("users", r -> String.valueOf(r.get("contact")).equals(contact)
                    && (countryCode == null || String.valueOf(r.get("country_code")).equals(countryCode))
                    && Store.same(r.get("client_client_id"), req.get("client_id")))) {
                Object name = u.get("username");
                if (name != null && !name.toString().isEmpty()) names.add(name.toString());
            }
            if (names.isEmpty()) return Backend.error("no user with the number " + contact);
            Map<String, Object> sms = new LinkedHashMap<>();
            sms.put("contact", contact);
            sms.put("country_code", countryCode);
            sms.put("client_client_id", Double.valueOf(req.get("client_id")));
            sms.put("message", "Your username: " + String.join(", ", names));
            store.table("sms").add(sms);
            return Backend.ok("success");
        });
    }

    /** True when a user other than the given one has this username. */
    static boolean usernameTaken(Store store, String name, Map<String, Object> except) {
        return store.first("users", r -> r != except && name.equalsIgnoreCase(String.valueOf(r.get("username")))) != null;
    }

    private static Map<String, Object> userOfPin(Store store, String pin, String clientId) {
        if (pin == null || pin.isEmpty()) return null;
        return store.first("users", r -> Store.same(r.get("pin"), pin) && Store.same(r.get("client_client_id"), clientId));
    }
}
