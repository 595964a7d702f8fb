/*
 * STAND-IN (part of the backend stand-in, see Backend.java): the admission endpoints (Activity/Admin/
 * ActivityAdmission, ActivityAddBatch, ActivityBatchInformation/FragmentBatchDetails, ActivityAddUser ->
 * ActivityAddDetails -> ActivitySelectUserBatch, ActivityUserProfile/FragmentUserDetails,
 * ActivityEditUserProfile, ActivityChangeUserBatch): browse, filter and search users and batches; add,
 * rename, (de)activate and delete batches; add users to batches; edit, move and delete users.
 * Batches are rows of "batches" {batch_id, client_client_id, batch_name, class_id, subject_ids, status,
 * description, created_by, created_at, session_end_date}; membership is "batch_users" {batch_id, client_user_id}.
 * The app reads a batch's id as client_batch_id and a user's roles as a text of ids ("1" or "3,4").
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class AdmissionEndpoints {

    static void register(Backend b) {
        Store store = b.store;

        // getFilters(client_id) -> {success, result: {role: [{role, role_id}], status: [{key, value}],
        //   class: [{class_id, class_name, batch: [...], subject: [...]}], batch: [{client_batch_id, batch_name}], subject: [...]}}
        b.route("getFilters", req -> {
            String clientId = req.get("client_id");
            Map<String, Object> result = new LinkedHashMap<>();
            List<Map<String, Object>> roles = new ArrayList<>();
            for (Map<String, Object> r : store.table("roles")) roles.add(row("role", r.get("name"), "role_id", r.get("role_id")));
            result.put("role", roles);
            result.put("status", List.of(row("key", "Active", "value", "active"), row("key", "Pending", "value", "pending")));
            List<Map<String, Object>> classes = new ArrayList<>();
            for (Map<String, Object> c : store.table("classes")) {
                Map<String, Object> cls = row("class_id", c.get("class_id"), "class_name", c.get("class_name"));
                List<Map<String, Object>> batches = new ArrayList<>();
                for (Map<String, Object> batch : batchesOf(store, clientId)) {
                    if (c.get("class_id").equals(batch.get("class_id"))) batches.add(batchRow(store, batch));
                }
                cls.put("batch", batches);
                cls.put("subject", subjectsOf(store, c.get("class_id")));
                classes.add(cls);
            }
            result.put("class", classes);
            List<Map<String, Object>> batches = new ArrayList<>();
            for (Map<String, Object> batch : batchesOf(store, clientId)) batches.add(batchRow(store, batch));
            result.put("batch", batches);
            result.put("subject", subjectsOf(store, null));
            return Backend.ok(result);
        });

        // getUsersUsingFilter2 / searchUserInAdmission(class_id, client_id, status, client_batch_id, role_id,
        //   Authorization, [keyword], page, limit) -> {success, session_status, result: [user], count, next: {page}}
        Backend.Handler users = req -> {
            if (LoginEndpoints.userOfToken(store, req.header("Authorization")) == null) return sessionExpired();
            String keyword = lower(req.get("keyword"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> user : store.find("users", r -> Store.same(r.get("client_client_id"), req.get("client_id")))) {
                if (given(req.get("role_id")) && !hasRole(user, req.get("role_id"))) continue;
                if (given(req.get("status")) && !req.get("status").equalsIgnoreCase(String.valueOf(user.get("status")))) continue;
                if (given(req.get("client_batch_id")) && !inBatch(store, user, req.get("client_batch_id"))) continue;
                if (given(req.get("class_id")) && !inClass(store, user, req.get("class_id"))) continue;
                if (!keyword.isEmpty()) {
                    String name = lower(user.get("first_name") + " " + user.get("last_name"));
                    if (!name.contains(keyword) && !String.valueOf(user.get("contact")).contains(keyword)
                            && !lower((String) user.get("username")).contains(keyword)) continue;
                }
                found.add(userRow(user));
            }
            return page(found, req);
        };
        b.route("getUsersUsingFilter2", users);
        b.route("searchUserInAdmission", users);

        // getBatchesUsingFilter2 / searchBatchesInAdmission(client_user_id, class_id, client_id, subject_id, status
        //   (active|inactive), [keyword], page, limit) -> {success, session_status, result: [batch], count, next}
        Backend.Handler batches = req -> {
            String keyword = lower(req.get("keyword"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> batch : batchesOf(store, req.get("client_id"))) {
                if (given(req.get("status")) && !req.get("status").equalsIgnoreCase(String.valueOf(batch.get("status")))) continue;
                if (given(req.get("class_id")) && !Store.same(batch.get("class_id"), req.get("class_id"))) continue;
                if (given(req.get("subject_id")) && !containsId(batch.get("subject_ids"), req.get("subject_id"))) continue;
                if (!keyword.isEmpty() && !lower((String) batch.get("batch_name")).contains(keyword)) continue;
                found.add(batchRow(store, batch));
            }
            return page(found, req);
        };
        b.route("getBatchesUsingFilter2", batches);
        b.route("searchBatchesInAdmission", batches);

        // addBatch: createBatch(batch_name, description, client_id, client_user_id, session_end_date) or
        // addBatch(batch_name, client_id, class_subject_id) -> {success, result: [batch]}; a name is required
        // and unique in the institute
        b.route("addBatch", req -> {
            String name = trimmed(req.get("batch_name"));
            String clientId = required(req, "client_id");
            if (name.isEmpty()) throw new Backend.Status(400, Backend.error("batch name is required"));
            if (store.first("batches", r -> Store.same(r.get("client_client_id"), clientId)
                    && name.equalsIgnoreCase(String.valueOf(r.get("batch_name")))) != null) {
                throw new Backend.Status(400, Backend.error("a batch named " + name + " exists"));
            }
            Map<String, Object> batch = new LinkedHashMap<>();
            batch.put("client_client_id", Double.valueOf(clientId));
            batch.put("batch_name", name);
            Object classId = null;
            List<Object> subjectIds = new ArrayList<>();
            if (given(req.get("class_subject_id"))) {
                Map<String, Object> subject = store.first("subjects", r -> Store.same(r.get("subject_id"), req.get("class_subject_id")));
                if (subject == null) throw new Backend.Status(400, Backend.error("no such subject: " + req.get("class_subject_id")));
                classId = subject.get("class_id");
                subjectIds.add(subject.get("subject_id"));
            }
            batch.put("class_id", classId);
            batch.put("subject_ids", subjectIds);
            batch.put("status", "active");
            batch.put("description", trimmed(req.get("description")));
            Map<String, Object> creator = given(req.get("client_user_id"))
                    ? store.first("users", r -> Store.same(r.get("client_user_id"), req.get("client_user_id"))) : null;
            batch.put("created_by", creator == null ? null : creator.get("first_name") + " " + creator.get("last_name"));
            batch.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
            batch.put("session_end_date", given(req.get("session_end_date")) ? req.get("session_end_date") : null);
            store.insert("batches", "batch_id", batch);
            return Backend.ok(List.of(batchRow(store, batch)));
        });

        // getBatchDetails(client_batch_id) -> {success, result: {batch: {...}, students|teachers|admins: {active, pending}}}
        b.route("getBatchDetails", req -> {
            Map<String, Object> batch = batch(store, req.get("client_batch_id"));
            Map<String, Object> info = batchRow(store, batch);
            info.put("batch_type", "client_batch");
            Map<String, Object> cls = store.first("classes", r -> r.get("class_id").equals(batch.get("class_id")));
            info.put("class", cls == null ? null : cls.get("class_name"));
            List<Map<String, Object>> subjects = new ArrayList<>();
            for (Map<String, Object> s : store.table("subjects")) {
                if (containsId(batch.get("subject_ids"), String.valueOf(s.get("subject_id")))) subjects.add(s);
            }
            info.put("subject", subjects);
            info.put("created_by", batch.get("created_by"));
            info.put("created_on", batch.get("created_at"));
            info.put("created_at", batch.get("created_at"));
            info.put("session_end_date", batch.get("session_end_date"));
            info.put("description", batch.get("description"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("batch", info);
            result.put("students", membersOf(store, batch, "1"));
            result.put("teachers", membersOf(store, batch, "3"));
            result.put("admins", membersOf(store, batch, "4"));
            return Backend.ok(result);
        });

        // EditBatch(batch_id, batch_name) -> {success, result: [batch]}
        b.route("EditBatch", req -> {
            Map<String, Object> batch = batch(store, req.get("batch_id"));
            String name = trimmed(req.get("batch_name"));
            if (name.isEmpty()) throw new Backend.Status(400, Backend.error("batch name is required"));
            batch.put("batch_name", name);
            return Backend.ok(List.of(batchRow(store, batch)));
        });

        // changeBatchStatus(batch_id, status: active|inactive) -> {success, result: {batch}}
        b.route("changeBatchStatus", req -> {
            Map<String, Object> batch = batch(store, req.get("batch_id"));
            String status = req.get("status");
            if (!"active".equals(status) && !"inactive".equals(status)) throw new Backend.Status(400, Backend.error("status must be active or inactive"));
            batch.put("status", status);
            return Backend.ok(batchRow(store, batch));
        });

        // deleteBatch(batch_id, client_user_id, client_id) -> {success, message}: the batch and its memberships go
        b.route("deleteBatch", req -> {
            Map<String, Object> batch = batch(store, req.get("batch_id"));
            if (!Store.same(batch.get("client_client_id"), req.get("client_id"))) throw new Backend.Status(400, Backend.error("not a batch of this institute"));
            store.table("batches").remove(batch);
            store.table("batch_users").removeIf(r -> r.get("batch_id").equals(batch.get("batch_id")));
            Map<String, Object> answer = Backend.ok(null);
            answer.put("message", "batch deleted");
            return answer;
        });

        // addMultipleUsersInWhitelist(client_id, user_array: [{name, contact, country_code, parent_name?, parent_contact?,
        //   parent_country_code?}], role_array: ["1"] | ["3"] | ["3","4"], batch_array: ["1.0", ...], [client_user_id,
        //   plan_array, plan_type]) -> {success, result: [user]}. Users start pending (they log in by their number
        //   and an OTP); a number that already has a user of the institute is refused (400) and nothing is added.
        b.route("addMultipleUsersInWhitelist", req -> {
            String clientId = required(req, "client_id");
            List<Map<String, Object>> people = Backend.GSON.fromJson(required(req, "user_array"), new TypeToken<List<Map<String, Object>>>() {}.getType());
            List<String> roles = Backend.GSON.fromJson(required(req, "role_array"), new TypeToken<List<String>>() {}.getType());
            List<String> batchIds = given(req.get("batch_array"))
                    ? Backend.GSON.fromJson(req.get("batch_array"), new TypeToken<List<String>>() {}.getType()) : new ArrayList<>();
            if (people.isEmpty() || roles.isEmpty()) throw new Backend.Status(400, Backend.error("no users or roles"));
            List<String> seen = new ArrayList<>();
            for (Map<String, Object> p : people) {
                String contact = number(p.get("contact"));
                String name = trimmed((String) p.get("name"));
                if (name.isEmpty() || contact.isEmpty()) throw new Backend.Status(400, Backend.error("a name and a mobile number are required"));
                if (seen.contains(contact) || store.first("users", r -> contact.equals(r.get("contact"))
                        && Store.same(r.get("client_client_id"), clientId)) != null) {
                    throw new Backend.Status(400, Backend.error("mobile number " + contact + " is already registered"));
                }
                seen.add(contact);
            }
            for (String batchId : batchIds) batch(store, batchId);
            List<Map<String, Object>> added = new ArrayList<>();
            for (Map<String, Object> p : people) {
                Map<String, Object> user = newUser(store, clientId, p, roles);
                for (String batchId : batchIds) {
                    store.table("batch_users").add(row("batch_id", batch(store, batchId).get("batch_id"), "client_user_id", user.get("client_user_id")));
                }
                added.add(userRow(user));
            }
            return Backend.ok(added);
        });

        // getBatchInformationOfUser(client_id, client_user_id, Authorization) -> {success, session_status,
        //   result: {current_batch: [{client_batch_id, batch_name, user_batch_id, ...}], final_batch: [the others,
        //   with class_subject_class_subject_id]}}
        b.route("getBatchInformationOfUser", req -> {
            if (LoginEndpoints.userOfToken(store, req.header("Authorization")) == null) return sessionExpired();
            Map<String, Object> user = user(store, req.get("client_user_id"));
            List<Map<String, Object>> current = new ArrayList<>(), others = new ArrayList<>();
            for (Map<String, Object> batch : batchesOf(store, req.get("client_id"))) {
                Map<String, Object> row = batchRow(store, batch);
                if (member(store, batch, user)) {
                    row.put("user_batch_id", batch.get("batch_id"));
                    current.add(row);
                } else {
                    row.put("class_subject_class_subject_id", batch.get("batch_id"));
                    others.add(row);
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("current_batch", current);
            result.put("final_batch", others);
            Map<String, Object> answer = Backend.ok(result);
            answer.put("session_status", true);
            return answer;
        });

        // changeBatchOfUser(client_user_id, batch_add: [batch rows], batch_remove: [batch rows]) -> {success}
        b.route("changeBatchOfUser", req -> {
            Map<String, Object> user = user(store, req.get("client_user_id"));
            List<Map<String, Object>> add = Backend.GSON.fromJson(orEmptyList(req.get("batch_add")), new TypeToken<List<Map<String, Object>>>() {}.getType());
            List<Map<String, Object>> remove = Backend.GSON.fromJson(orEmptyList(req.get("batch_remove")), new TypeToken<List<Map<String, Object>>>() {}.getType());
            for (Map<String, Object> r : remove) {
                Map<String, Object> batch = batch(store, String.valueOf(r.get("client_batch_id")));
                store.table("batch_users").removeIf(m -> m.get("batch_id").equals(batch.get("batch_id")) && m.get("client_user_id").equals(user.get("client_user_id")));
            }
            for (Map<String, Object> r : add) {
                Map<String, Object> batch = batch(store, String.valueOf(r.get("client_batch_id")));
                if (!member(store, batch, user)) store.table("batch_users").add(row("batch_id", batch.get("batch_id"), "client_user_id", user.get("client_user_id")));
            }
            return Backend.ok(new ArrayList<>());
        });

        // removeStudentFromAllBatch(client_user_id, client_id) -> {success}
        b.route("removeStudentFromAllBatch", req -> {
            Map<String, Object> user = user(store, req.get("client_user_id"));
            store.table("batch_users").removeIf(m -> m.get("client_user_id").equals(user.get("client_user_id")));
            return Backend.ok(new ArrayList<>());
        });

        // deleteUser(user_id) -> {success}: the user (of that user_id), its memberships and sessions go
        b.route("deleteUser", req -> {
            Map<String, Object> user = store.first("users", r -> Store.same(r.get("user_id"), req.get("user_id")));
            if (user == null) throw new Backend.Status(400, Backend.error("no such user: " + req.get("user_id")));
            deleteUser(store, user);
            return Backend.ok(new ArrayList<>());
        });

        // bulkUserDelete(user_array: [user rows]) -> {success}
        b.route("bulkUserDelete", req -> {
            List<Map<String, Object>> rows = Backend.GSON.fromJson(required(req, "user_array"), new TypeToken<List<Map<String, Object>>>() {}.getType());
            for (Map<String, Object> r : rows) {
                Map<String, Object> user = store.first("users", u -> Store.same(u.get("client_user_id"), String.valueOf(r.get("client_user_id"))));
                if (user != null) deleteUser(store, user);
            }
            return Backend.ok(new ArrayList<>());
        });

        // allowNameEdit(user_id) -> {success, result: {is_name_editable, time_remaining}}
        b.route("allowNameEdit", req -> Backend.ok(row("is_name_editable", true, "time_remaining", "")));

        // editProfileByAdmin(first_name, last_name, contact, country_code, email, address, birthday, gender, user_id,
        //   parent_contact, parent_country_code, parent_name, parent_id) -> {success, result: {user}}; a number that
        //   belongs to another user of the institute is refused (400)
        b.route("editProfileByAdmin", req -> {
            Map<String, Object> user = store.first("users", r -> Store.same(r.get("user_id"), req.get("user_id")));
            if (user == null) throw new Backend.Status(400, Backend.error("no such user: " + req.get("user_id")));
            String firstName = trimmed(req.get("first_name"));
            String contact = trimmed(req.get("contact"));
            if (firstName.isEmpty() || contact.isEmpty()) throw new Backend.Status(400, Backend.error("a first name and a mobile number are required"));
            if (store.first("users", r -> r != user && contact.equals(r.get("contact")) && r.get("client_client_id").equals(user.get("client_client_id"))
                    && !sameFamily(r, user)) != null) {
                throw new Backend.Status(400, Backend.error("mobile number " + contact + " is already registered"));
            }
            user.put("first_name", firstName);
            user.put("last_name", trimmed(req.get("last_name")));
            user.put("contact", contact);
            if (given(req.get("country_code"))) user.put("country_code", req.get("country_code"));
            user.put("email", trimmed(req.get("email")));
            user.put("address", trimmed(req.get("address")));
            user.put("birthday", trimmed(req.get("birthday")));
            user.put("gender", trimmed(req.get("gender")));
            if (hasRole(user, "1")) {
                user.put("parent_name", trimmed(req.get("parent_name")));
                user.put("parent_contact", trimmed(req.get("parent_contact")));
                if (given(req.get("parent_country_code"))) user.put("parent_country_code", req.get("parent_country_code"));
            }
            return Backend.ok(userRow(user));
        });

        // editUserWhitelistData(white_list_id, client_id, name, contact, parent_contact) -> {success}: the
        // institute's list of admitted numbers follows the profile (kept on the user's row here)
        b.route("editUserWhitelistData", req -> {
            Map<String, Object> user = store.first("users", r -> Store.same(r.get("white_list_id"), req.get("white_list_id"))
                    && Store.same(r.get("client_client_id"), req.get("client_id")));
            if (user == null) throw new Backend.Status(400, Backend.error("no such admitted user: " + req.get("white_list_id")));
            if (!String.valueOf(user.get("contact")).equals(req.get("contact"))) throw new Backend.Status(400, Backend.error("the number differs from the profile's"));
            return Backend.ok(row("white_list_id", user.get("white_list_id"), "name", req.get("name")));
        });

        // for the hamburger's admissions fragment (FragmentAdmission) and the subject picker (ActivitySubject):
        // getSubjectsOfClass(class_id) -> {success, result: [{class_subject_id, subject_name, class_id}]};
        // class_subject_id is the subject's id, which addBatch(class_subject_id) takes
        b.route("getSubjectsOfClass", req -> {
            String classId = required(req, "class_id");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> s : store.find("subjects", r -> Store.same(r.get("class_id"), classId))) {
                rows.add(row("class_subject_id", s.get("subject_id"), "subject_name", s.get("subject_name"), "class_id", s.get("class_id")));
            }
            return Backend.ok(rows);
        });

        // getAllUsersOfClass(class_id, client_id, Authorization) -> {success, session_status, result: [user]}:
        // the users of the institute in a batch of the class
        b.route("getAllUsersOfClass", req -> {
            if (LoginEndpoints.userOfToken(store, req.header("Authorization")) == null) return sessionExpired();
            String classId = required(req, "class_id");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> user : store.find("users", r -> Store.same(r.get("client_client_id"), req.get("client_id")))) {
                if (inClass(store, user, classId)) rows.add(userRow(user));
            }
            Map<String, Object> answer = Backend.ok(rows);
            answer.put("session_status", true);
            return answer;
        });

        // getAllUsersOfBatch(client_batch_id, Authorization) -> {success, session_status, result: [user]}
        b.route("getAllUsersOfBatch", req -> {
            if (LoginEndpoints.userOfToken(store, req.header("Authorization")) == null) return sessionExpired();
            String batchId = required(req, "client_batch_id");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> user : store.table("users")) {
                if (inBatch(store, user, batchId)) rows.add(userRow(user));
            }
            Map<String, Object> answer = Backend.ok(rows);
            answer.put("session_status", true);
            return answer;
        });
    }

    // ---- rows as the app reads them

    static Map<String, Object> userRow(Map<String, Object> user) {
        Map<String, Object> row = new LinkedHashMap<>(user);
        row.remove("password");
        StringBuilder roles = new StringBuilder();
        for (Object id : (List<?>) user.get("role_array")) {
            if (roles.length() > 0) roles.append(",");
            roles.append((long) ((Number) id).doubleValue());
        }
        row.put("role_id", roles.toString());
        return row;
    }

    static Map<String, Object> batchRow(Store store, Map<String, Object> batch) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("client_batch_id", batch.get("batch_id"));
        row.put("batch_name", batch.get("batch_name"));
        row.put("batch_status", batch.get("status"));
        row.put("class_id", batch.get("class_id"));
        row.put("client_client_id", batch.get("client_client_id"));
        double students = 0;
        for (Map<String, Object> m : store.find("batch_users", r -> r.get("batch_id").equals(batch.get("batch_id")))) {
            Map<String, Object> user = store.first("users", u -> u.get("client_user_id").equals(m.get("client_user_id")));
            if (user != null && hasRole(user, "1")) students++;
        }
        row.put("number_of_students", students);
        return row;
    }

    // ---- helpers

    private static Map<String, Object> membersOf(Store store, Map<String, Object> batch, String roleId) {
        List<Map<String, Object>> active = new ArrayList<>(), pending = new ArrayList<>();
        for (Map<String, Object> m : store.find("batch_users", r -> r.get("batch_id").equals(batch.get("batch_id")))) {
            Map<String, Object> user = store.first("users", u -> u.get("client_user_id").equals(m.get("client_user_id")));
            if (user == null || !mainRole(user, roleId)) continue;
            ("active".equals(user.get("status")) ? active : pending).add(userRow(user));
        }
        return row("active", active, "pending", pending);
    }

    /** Admins are listed as admins only, teachers as teachers, the rest by their roles. */
    private static boolean mainRole(Map<String, Object> user, String roleId) {
        if ("3".equals(roleId)) return hasRole(user, "3") && !hasRole(user, "4");
        return hasRole(user, roleId);
    }

    static Map<String, Object> newUser(Store store, String clientId, Map<String, Object> p, List<String> roles) {
        double clientUserId = 1, userId = 1, pin = 1000, whiteListId = 0;
        for (Map<String, Object> r : store.table("users")) {
            clientUserId = Math.max(clientUserId, ((Number) r.get("client_user_id")).doubleValue() + 1);
            userId = Math.max(userId, ((Number) r.get("user_id")).doubleValue() + 1);
            if (r.get("pin") instanceof Number) pin = Math.max(pin, ((Number) r.get("pin")).doubleValue() + 1);
            if (r.get("white_list_id") instanceof Number) whiteListId = Math.max(whiteListId, ((Number) r.get("white_list_id")).doubleValue());
        }
        String name = trimmed((String) p.get("name"));
        String first = name.contains(" ") ? name.substring(0, name.indexOf(' ')) : name;
        String last = name.contains(" ") ? name.substring(name.indexOf(' ') + 1).trim() : "";
        List<Object> roleArray = new ArrayList<>();
        for (String role : roles) roleArray.add(Double.valueOf(role));
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("client_user_id", clientUserId);
        user.put("user_id", userId);
        user.put("user_user_id", userId);
        user.put("client_client_id", Double.valueOf(clientId));
        user.put("role_id", roleArray.get(roleArray.size() - 1));
        user.put("role_array", roleArray);
        user.put("first_name", first);
        user.put("last_name", last);
        user.put("contact", number(p.get("contact")));
        user.put("country_code", p.get("country_code") == null ? "91" : number(p.get("country_code")));
        user.put("username", "");
        user.put("password", "");
        user.put("status", "pending");
        user.put("email", "");
        user.put("profile_image", "");
        user.put("thumb_image", "");
        user.put("gender", "");
        user.put("birthday", "");
        user.put("address", "");
        user.put("parent_name", p.get("parent_name") == null ? "" : trimmed((String) p.get("parent_name")));
        user.put("parent_contact", p.get("parent_contact") == null ? "" : number(p.get("parent_contact")));
        user.put("parent_country_code", p.get("parent_country_code") == null ? "91" : number(p.get("parent_country_code")));
        user.put("pin", pin);
        user.put("white_list_id", whiteListId + 1);
        store.table("users").add(user);
        return user;
    }

    private static void deleteUser(Store store, Map<String, Object> user) {
        store.table("users").remove(user);
        store.table("batch_users").removeIf(m -> m.get("client_user_id").equals(user.get("client_user_id")));
        store.table("sessions").removeIf(s -> user.get("client_user_id").equals(s.get("client_user_id")));
    }

    /** A parent and child may share a number (seed: ravi and rekha). */
    private static boolean sameFamily(Map<String, Object> a, Map<String, Object> b) {
        return hasRole(a, "2") != hasRole(b, "2");
    }

    private static Map<String, Object> page(List<Map<String, Object>> rows, Backend.Request req) {
        int page = given(req.get("page")) ? Integer.parseInt(req.get("page")) : 1;
        int limit = given(req.get("limit")) ? Integer.parseInt(req.get("limit")) : 20;
        int from = Math.min(rows.size(), (page - 1) * limit), to = Math.min(rows.size(), from + limit);
        Map<String, Object> answer = Backend.ok(new ArrayList<>(rows.subList(from, to)));
        answer.put("session_status", true);
        answer.put("count", rows.size());
        if (to < rows.size()) answer.put("next", Map.of("page", page + 1));
        return answer;
    }

    private static Map<String, Object> sessionExpired() {
        Map<String, Object> answer = Backend.ok(new ArrayList<>());
        answer.put("session_status", false);
        return answer;
    }

    private static List<Map<String, Object>> batchesOf(Store store, String clientId) {
        return store.find("batches", r -> Store.same(r.get("client_client_id"), clientId));
    }

    private static List<Map<String, Object>> subjectsOf(Store store, Object classId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> s : store.table("subjects")) {
            if (classId == null || classId.equals(s.get("class_id"))) rows.add(row("subject_id", s.get("subject_id"), "subject_name", s.get("subject_name")));
        }
        return rows;
    }

    private static Map<String, Object> batch(Store store, String batchId) {
        Map<String, Object> batch = store.first("batches", r -> Store.same(r.get("batch_id"), batchId));
        if (batch == null) throw new Backend.Status(400, Backend.error("no such batch: " + batchId));
        return batch;
    }

    private static Map<String, Object> user(Store store, String clientUserId) {
        Map<String, Object> user = store.first("users", r -> Store.same(r.get("client_user_id"), clientUserId));
        if (user == null) throw new Backend.Status(400, Backend.error("no such user: " + clientUserId));
        return user;
    }

    private static boolean member(Store store, Map<String, Object> batch, Map<String, Object> user) {
        return store.first("batch_users", m -> m.get("batch_id").equals(batch.get("batch_id")) && m.get("client_user_id").equals(user.get("client_user_id"))) != null;
    }

    private static boolean inBatch(Store store, Map<String, Object> user, String batchId) {
        return store.first("batch_users", m -> Store.same(m.get("batch_id"), batchId) && m.get("client_user_id").equals(user.get("client_user_id"))) != null;
    }

    private static boolean inClass(Store store, Map<String, Object> user, String classId) {
        for (Map<String, Object> m : store.find("batch_users", r -> r.get("client_user_id").equals(user.get("client_user_id")))) {
            Map<String, Object> batch = store.first("batches", r -> r.get("batch_id").equals(m.get("batch_id")));
            if (batch != null && Store.same(batch.get("class_id"), classId)) return true;
        }
        return false;
    }

    static boolean hasRole(Map<String, Object> user, String roleId) {
        return containsId(user.get("role_array"), roleId);
    }

    private static boolean containsId(Object list, String id) {
        if (!(list instanceof List)) return false;
        for (Object o : (List<?>) list) if (Store.same(o, id)) return true;
        return false;
    }

    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }

    /** A number sent as text or as a JSON number (Gson reads 9000000011 as 9.000000011E9). */
    private static String number(Object value) {
        if (value == null) return "";
        if (value instanceof Number) return String.valueOf(((Number) value).longValue());
        return value.toString().replaceAll("\\s", "");
    }

    private static boolean given(String s) {
        return s != null && !s.isEmpty() && !"null".equals(s);
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT).trim();
    }

    private static String trimmed(String s) {
        return s == null ? "" : s.trim();
    }

    private static String orEmptyList(String s) {
        return given(s) ? s : "[]";
    }

    private static String required(Backend.Request req, String name) {
        String value = req.get(name);
        if (value == null || value.isEmpty()) throw new Backend.Status(400, Backend.error("missing " + name));
        return value;
    }
}
