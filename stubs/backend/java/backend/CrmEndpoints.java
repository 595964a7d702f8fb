/*
 * STAND-IN (part of the backend stand-in, see Backend.java): the admin's CRM screens
 * (Activity/Admin/ActivityCRMAdmissionAndInquiry with its FragmentCRMAdmissionAndInquiry tabs, and
 * ActivityCRMDetails with FragmentCRM/AdapterCRM). They read the crm_users table that the guests' enquiry
 * and admission forms fill (EnquiryEndpoints describes its rows), delete rows from it, and make students of
 * the people in it (addMultipleUsersFromCRM).
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CrmEndpoints {

    static void register(Backend b) {
        Store store = b.store;

        // getInquiriesOfClient / getAdmissionsOfClient(client_id, client_user_id, sort_by ("date" | "name"),
        //   [keyword], page, limit) -> {success, session_status, result: [crm user row], count, next: {page}}
        // The keyword matches the name or the mobile number; "date" puts the latest first.
        b.route("getInquiriesOfClient", req -> page(people(store, req, "inquiry"), req));
        b.route("getAdmissionsOfClient", req -> page(people(store, req, "admission"), req));

        // getInquiryAndAdmissionDetailsOfClient(client_id) -> {success, result: {inquiry: [row], admission: [row]}}
        b.route("getInquiryAndAdmissionDetailsOfClient", req -> {
            String clientId = required(req, "client_id");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("inquiry", rowsOf(store, clientId, "inquiry"));
            result.put("admission", rowsOf(store, clientId, "admission"));
            return Backend.ok(result);
        });

        // deleteUserFromCRM(user_array: [crm user row]) -> {success, result: [deleted crm_user_id]}
        b.route("deleteUserFromCRM", req -> {
            List<Map<String, Object>> rows = Backend.GSON.fromJson(required(req, "user_array"), new TypeToken<List<Map<String, Object>>>() {}.getType());
            List<Object> deleted = new ArrayList<>();
            for (Map<String, Object> r : rows) {
                Object id = r.get("crm_user_id");
                if (store.table("crm_users").removeIf(c -> Store.same(c.get("crm_user_id"), String.valueOf(id)))) deleted.add(id);
            }
            return Backend.ok(deleted);
        });

        // addMultipleUsersFromCRM(client_user_id, plan_array, plan_type, client_id, user_array: [crm user row],
        //   role_array: ["1"], batch_array: ["1.0", ...]) -> {success, result: {users: [user]}}
        // Each person becomes a (pending) user of the institute in the batches, and leaves the CRM lists.
        // A number that already has a user of the institute is refused (400) and nothing is added.
        b.route("addMultipleUsersFromCRM", req -> {
            String clientId = required(req, "client_id");
            List<Map<String, Object>> rows = Backend.GSON.fromJson(required(req, "user_array"), new TypeToken<List<Map<String, Object>>>() {}.getType());
            List<String> roles = Backend.GSON.fromJson(required(req, "role_array"), new TypeToken<List<String>>() {}.getType());
            String batches = req.get("batch_array");
            List<String> batchIds = batches == null || batches.isEmpty() ? new ArrayList<>()
                    : Backend.GSON.fromJson(batches, new TypeToken<List<String>>() {}.getType());
            if (rows.isEmpty() || roles.isEmpty()) throw new Backend.Status(400, Backend.error("no users or roles"));
            List<Map<String, Object>> batchRows = new ArrayList<>();
            for (String id : batchIds) {
                Map<String, Object> batch = store.first("batches", r -> Store.same(r.get("batch_id"), id));
                if (batch == null) throw new Backend.Status(400, Backend.error("no such batch: " + id));
                batchRows.add(batch);
            }
            List<String> seen = new ArrayList<>();
            for (Map<String, Object> r : rows) {
                String contact = String.valueOf(r.get("contact")).trim();
                if (contact.isEmpty() || "null".equals(contact)) throw new Backend.Status(400, Backend.error("a mobile number is required"));
                if (seen.contains(contact) || store.first("users", u -> contact.equals(u.get("contact")) && Store.same(u.get("client_client_id"), clientId)) != null) {
                    throw new Backend.Status(400, Backend.error("mobile number " + contact + " is already registered"));
                }
                seen.add(contact);
            }
            List<Map<String, Object>> added = new ArrayList<>();
            for (Map<String, Object> r : rows) {
                Map<String, Object> person = new LinkedHashMap<>();
                person.put("name", (text(r.get("first_name")) + " " + text(r.get("last_name"))).trim());
                person.put("contact", String.valueOf(r.get("contact")).trim());
                person.put("country_code", r.get("country_code") == null ? "91" : String.valueOf(r.get("country_code")));
                if (!text(r.get("parent_name")).isEmpty()) person.put("parent_name", text(r.get("parent_name")));
                if (!text(r.get("parent_contact")).isEmpty()) person.put("parent_contact", text(r.get("parent_contact")));
                Map<String, Object> user = AdmissionEndpoints.newUser(store, clientId, person, roles);
                for (Map<String, Object> batch : batchRows) {
                    Map<String, Object> member = new LinkedHashMap<>();
                    member.put("batch_id", batch.get("batch_id"));
                    member.put("client_user_id", user.get("client_user_id"));
                    store.table("batch_users").add(member);
                }
                Object id = r.get("crm_user_id");
                store.table("crm_users").removeIf(c -> Store.same(c.get("crm_user_id"), String.valueOf(id)));
                added.add(AdmissionEndpoints.userRow(user));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("users", added);
            return Backend.ok(result);
        });

        // getPublicTestAnalysisUsingFilter(client_id) -> {success, result: [{public_test_id, test_id, test_name, due_date
        //   (epoch s, as text), total_questions, total_submission}]}: the institute's public tests (the guests' demo
        //   content, ActivityCRMDetails' third tab) and how many guests submitted each (public_test_submissions rows)
        b.route("getPublicTestAnalysisUsingFilter", req -> {
            String clientId = required(req, "client_id");
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> test : store.find("public_tests", r -> Store.same(r.get("client_id"), clientId))) {
                Map<String, Object> row = new LinkedHashMap<>(test);
                Object testId = test.get("test_id");
                row.put("due_date", text(test.get("due_date")).isEmpty() ? "0" : text(test.get("due_date")));
                row.put("total_questions", (double) store.find("test_questions", q -> testId != null && testId.equals(q.get("test_id"))).size());
                row.put("total_submission", (double) store.find("public_test_submissions", r -> r.get("public_test_id") != null
                        && r.get("public_test_id").equals(test.get("public_test_id"))).size());
                result.add(row);
            }
            return Backend.ok(result);
        });
    }

    private static List<Map<String, Object>> rowsOf(Store store, String clientId, String status) {
        return store.find("crm_users", r -> Store.same(r.get("client_id"), clientId) && status.equals(r.get("crm_status")));
    }

    private static List<Map<String, Object>> people(Store store, Backend.Request req, String status) {
        List<Map<String, Object>> rows = rowsOf(store, required(req, "client_id"), status);
        String keyword = req.get("keyword") == null ? "" : req.get("keyword").trim().toLowerCase();
        if (!keyword.isEmpty()) {
            rows.removeIf(r -> !((text(r.get("first_name")) + " " + text(r.get("last_name"))).toLowerCase().contains(keyword)
                    || text(r.get("contact")).contains(keyword)));
        }
        if ("name".equals(req.get("sort_by"))) {
            rows.sort(Comparator.comparing(r -> (text(r.get("first_name")) + " " + text(r.get("last_name"))).toLowerCase()));
        } else {
            String timeColumn = "admission".equals(status) ? "admission_time" : "signup_time";
            rows.sort(Comparator.comparing((Map<String, Object> r) -> r.get(timeColumn) instanceof Number ? ((Number) r.get(timeColumn)).doubleValue() : 0).reversed());
        }
        return rows;
    }

    private static Map<String, Object> page(List<Map<String, Object>> rows, Backend.Request req) {
        int page = req.get("page") == null || req.get("page").isEmpty() ? 1 : Integer.parseInt(req.get("page"));
        int limit = req.get("limit") == null || req.get("limit").isEmpty() ? 20 : Integer.parseInt(req.get("limit"));
        int from = Math.min(rows.size(), (page - 1) * limit), to = Math.min(rows.size(), from + limit);
        Map<String, Object> answer = Backend.ok(new ArrayList<>(rows.subList(from, to)));
        answer.put("session_status", true);
        answer.put("count", rows.size());
        if (to < rows.size()) answer.put("next", Map.of("page", page + 1));
        return answer;
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static String required(Backend.Request req, String name) {
        String value = req.get(name);
        if (value == null || value.isEmpty()) throw new Backend.Status(400, Backend.error(name + " is required"));
        return value;
    }
}
