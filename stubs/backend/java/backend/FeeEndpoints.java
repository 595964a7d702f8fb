/*
 * STAND-IN (part of the backend stand-in, see Backend.java): fees. A student's fees are rows of
 * "user_fees" (installments of a monthly/custom plan and one-time charges), each due, pending,
 * paid (through the gateway), marked (paid offline) or waived. Payments go through "fee_orders":
 * createRazorpayFeeOrder / genrateTokenForFeeOrder open an order; it is paid only when the gateway
 * has captured it (its "gateway_status" is "captured"), which nothing here does: only a test's own
 * call may set it. fetchOrderById then records the payment. Batch and overview figures are
 * computed from these rows on every call.
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

class FeeEndpoints {

    static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};

    static void register(Backend b) {
        Store store = b.store;

        // ApiService.getFeeDataForStudent(client_user_id, Authorization)
        // -> {session_status, result: {due_amount, fee_status, fee_data, plan_type, plan_array, one_time_plan_array}}
        b.route("getFeeDataForStudent", req -> {
            if (LoginEndpoints.userOfToken(store, req.header("Authorization")) == null) return expired();
            return session(feeData(store, req.get("client_user_id")));
        });

        // ApiService.editFeeDataOfUser(client_user_id, plan_type, plan_array, one_time_array): the user's plan
        // becomes these installments and one-time charges; paid/marked/waived ones are kept as they were.
        b.route("editFeeDataOfUser", req -> {
            String clientUserId = req.get("client_user_id");
            if (user(store, clientUserId) == null) return Backend.error("no such user");
            String planType = req.get("plan_type");
            List<Map<String, Object>> plan = jsonList(req.get("plan_array"));
            List<Map<String, Object>> oneTime = jsonList(req.get("one_time_array"));
            String invalid = invalid(plan, oneTime);
            if (invalid != null) return Backend.error(invalid);
            List<Map<String, Object>> old = fees(store, clientUserId);
            store.table("user_fees").removeAll(old);
            if (!"monthly".equals(planType) && !"custom".equals(planType)) plan = new ArrayList<>();
            writeFees(store, clientUserId, planType, plan, oneTime, old);
            rememberPlan(store, req, planType, plan, oneTime);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("message", "Fee plan edited");
            return Backend.ok(result);
        });

        // ApiService.getStudentsOfBatchArrayForFee(batch_array "[1.0, 2.0]", plan_type, fee_tag: the one-time charge's name)
        // -> {result: [{client_user_id, first_name, last_name, profile_image, is_fee}]}, each student of the batches once;
        // is_fee is "true" when the student already has a plan or, for "oneTime", a one-time charge of that name
        b.route("getStudentsOfBatchArrayForFee", req -> {
            boolean oneTime = "oneTime".equals(req.get("plan_type"));
            Map<Object, Map<String, Object>> students = new LinkedHashMap<>();
            for (String batchId : NoticeEndpoints.ids(req.get("batch_array"))) {
                for (Map<String, Object> student : NoticeEndpoints.studentsOfBatch(store, batchId)) students.putIfAbsent(student.get("client_user_id"), student);
            }
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> student : students.values()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String key : new String[]{"client_user_id", "first_name", "last_name", "profile_image"}) row.put(key, student.get(key));
                row.put("is_fee", String.valueOf(fees(store, String.valueOf(student.get("client_user_id"))).stream()
                        .anyMatch(f -> isOfPlan(f, oneTime, req.get("fee_tag")))));
                result.add(row);
            }
            return Backend.ok(result);
        });

        // ApiService.addFeeToMultipleUsers(client_user_id: the admin, is_replace, user_array: [rows as above],
        //   plan_array: [{amount, due_date}] | [{name, amount}], plan_type: monthly|custom|oneTime) -> {success, result: {message}}
        // Each user gets the rows editFeeDataOfUser writes. A plan replaces the user's plan (a student has one: the app
        // asks nothing); a one-time charge replaces the user's one of that name when is_replace is "true", else is added.
        // Only what is still due is replaced: paid, marked and waived rows stay as the record of what was settled.
        b.route("addFeeToMultipleUsers", req -> {
            String planType = req.get("plan_type");
            boolean oneTime = "oneTime".equals(planType);
            if (!oneTime && !"monthly".equals(planType) && !"custom".equals(planType)) return Backend.error("unknown plan type");
            List<Map<String, Object>> plan = jsonList(req.get("plan_array")), none = new ArrayList<>();
            List<Map<String, Object>> users = jsonList(req.get("user_array"));
            if (plan.isEmpty() || users.isEmpty()) return Backend.error("no plan or no users");
            String invalid = oneTime ? invalid(none, plan) : invalid(plan, none);
            if (invalid != null) return Backend.error(invalid);
            for (Map<String, Object> u : users) {
                if (user(store, String.valueOf(u.get("client_user_id"))) == null) return Backend.error("no such user");
            }
            String name = oneTime ? String.valueOf(plan.get(0).get("name")) : null;
            boolean replace = !oneTime || "true".equals(req.get("is_replace"));
            for (Map<String, Object> u : users) {
                String clientUserId = String.valueOf(u.get("client_user_id"));
                if (replace) {
                    store.table("user_fees").removeAll(fees(store, clientUserId).stream()
                            .filter(f -> "due".equals(f.get("status")) && isOfPlan(f, oneTime, name)).collect(Collectors.toList()));
                }
                writeFees(store, clientUserId, planType, oneTime ? none : plan, oneTime ? plan : none, new ArrayList<>());
            }
            rememberPlan(store, req, planType, oneTime ? none : plan, oneTime ? plan : none);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("message", "Fee plan assigned");
            return Backend.ok(result);
        });

        // ApiService.getFeeTags() -> {result: [{tag_name}]}
        b.route("getFeeTags", req -> Backend.ok(store.table("fee_tags")));

        // ApiService.getRecentPlansOfUser / getRecentOneTimePlansOfUser(client_user_id: the admin)
        // -> {result: [{plan_type, plan_array: [{amount, due_date} | {name, amount}]}]}, newest first
        b.route("getRecentPlansOfUser", req -> Backend.ok(recent(store, req.get("client_user_id"), false)));
        b.route("getRecentOneTimePlansOfUser", req -> Backend.ok(recent(store, req.get("client_user_id"), true)));

        // ApiService.allowFeePayment(client_id) -> {result: {allowed: "true"|"false"}}: the institute has a gateway
        b.route("allowFeePayment", req -> {
            Map<String, Object> client = store.first("clients", r -> Store.same(r.get("client_id"), req.get("client_id")));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("allowed", String.valueOf(client != null && client.get("payment_gateway") != null
                    && !"".equals(client.get("payment_gateway"))));
            return Backend.ok(result);
        });

        // ApiService.createRazorpayFeeOrderr(client_id, client_user_id, user_fee_id, amount, type)
        // -> {result: {order_id, key_id, account_id}}
        b.route("createRazorpayFeeOrder", req -> {
            Map<String, Object> fee = dueFee(store, req.get("user_fee_id"), req.get("client_user_id"));
            if (fee == null) return Backend.error("this fee is not due");
            Map<String, Object> order = newOrder(store, fee, "razorpay", "order_");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("order_id", order.get("order_id"));
            result.put("key_id", "rzp_test_standin");
            result.put("account_id", "acc_standin_" + req.get("client_id"));
            return Backend.ok(result);
        });

        // ApiService.genrateTokenForFeeOrder(client_user_id, client_id, user_fee_id, orderAmount, orderCurrency, type)
        // -> {result: {order_id, appId, cftoken, notifyUrl, paymentSplits}}
        b.route("genrateTokenForFeeOrder", req -> {
            Map<String, Object> fee = dueFee(store, req.get("user_fee_id"), req.get("client_user_id"));
            if (fee == null) return Backend.error("this fee is not due");
            Map<String, Object> order = newOrder(store, fee, "cashfree", "cf_order_");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("order_id", order.get("order_id"));
            result.put("appId", "cf_app_standin");
            result.put("cftoken", "cf_token_" + order.get("fee_order_id"));
            result.put("notifyUrl", "http://" + req.header("Host") + "/cashfreeNotify");
            result.put("paymentSplits", "");
            return Backend.ok(result);
        });

        // ApiService.fetchOrderById(client_id, order_id, user_fee_id, type)
        // -> {result: {amount, description, paid_at, status, plan_type, coaching_name, coaching_email,
        //              student_name, student_email, student_contact, payment_method}}
        // A captured order is recorded on its fee here (paid, paid_at).
        b.route("fetchOrderById", req -> {
            Map<String, Object> fee = store.first("user_fees", r -> Store.same(r.get("user_fee_id"), req.get("user_fee_id")));
            if (fee == null) return Backend.error("no such fee");
            Map<String, Object> order = store.first("fee_orders", r -> r.get("order_id").equals(req.get("order_id")));
            if (order != null && "captured".equals(order.get("gateway_status")) && "due".equals(fee.get("status"))) {
                fee.put("status", "paid");
                fee.put("paid_at", String.valueOf(now()));
                fee.put("order_id", order.get("order_id"));
                fee.put("fee_order_id", order.get("fee_order_id"));
                fee.put("payment_method", order.get("gateway"));
                order.put("status", "paid");
                notification(store, fee, "Fee received online: " + fee.get("name"), String.valueOf(order.get("gateway")));
            }
            Map<String, Object> user = user(store, String.valueOf(fee.get("client_user_id")));
            Map<String, Object> client = store.first("clients", r -> Store.same(r.get("client_id"), String.valueOf(user.get("client_client_id"))));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("amount", fee.get("amount"));
            result.put("description", fee.get("name"));
            result.put("paid_at", fee.get("paid_at") == null ? "" : fee.get("paid_at"));
            result.put("status", fee.get("status"));
            result.put("plan_type", fee.get("plan_type"));
            result.put("coaching_name", client == null ? "" : client.get("name"));
            result.put("coaching_email", client == null ? "" : client.get("email"));
            result.put("student_name", user.get("first_name") + " " + user.get("last_name"));
            result.put("student_email", user.get("email"));
            result.put("student_contact", user.get("contact"));
            result.put("payment_method", fee.get("payment_method") == null ? "" : fee.get("payment_method"));
            return Backend.ok(result);
        });

        // ApiService.waiveFeeOfStudent(status: marked|waived, user_fee_id, fee_order_id, client_user_id: the admin)
        b.route("waiveFeeOfStudent", req -> {
            String status = req.get("status");
            if (!"marked".equals(status) && !"waived".equals(status)) return Backend.error("status must be marked or waived");
            Map<String, Object> admin = user(store, req.get("client_user_id"));
            if (admin == null || !Store.same(admin.get("role_id"), "4")) return Backend.error("only an admin can record this");
            Map<String, Object> fee = store.first("user_fees", r -> Store.same(r.get("user_fee_id"), req.get("user_fee_id")));
            if (fee == null || !"due".equals(fee.get("status"))) return Backend.error("this fee is not due");
            fee.put("status", status);
            fee.put("paid_at", String.valueOf(now()));
            fee.put("teacher_name", admin.get("first_name") + " " + admin.get("last_name"));
            fee.put("payment_method", "marked".equals(status) ? "Offline" : "Waived");
            notification(store, fee, ("marked".equals(status) ? "Fee marked as paid: " : "Fee waived: ") + fee.get("name"),
                    (String) fee.get("payment_method"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("message", "recorded");
            return Backend.ok(result);
        });

        // ApiService.getAnnualFeeDetailsForCoaching(client_id, Authorization)
        // -> {session_status, result: {annual_paid_amount, monthly_paid_amount, monthly_due_amount, year, month}}
        b.route("getAnnualFeeDetailsForCoaching", req -> {
            if (LoginEndpoints.userOfToken(store, req.header("Authorization")) == null) return expired();
            Calendar now = calendar(now());
            long yearPaid = 0, monthPaid = 0, monthDue = 0;
            for (Map<String, Object> fee : clientFees(store, req.get("client_id"))) {
                long amount = amount(fee);
                if (isSettled(fee) && !"waived".equals(fee.get("status"))) {
                    Calendar paid = calendar(Long.parseLong((String) fee.get("paid_at")));
                    if (paid.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                        yearPaid += amount;
                        if (paid.get(Calendar.MONTH) == now.get(Calendar.MONTH)) monthPaid += amount;
                    }
                } else if ("due".equals(fee.get("status")) || "pending".equals(fee.get("status"))) {
                    Calendar due = calendar(dueDate(fee));
                    boolean thisMonthOrEarlier = due.get(Calendar.YEAR) < now.get(Calendar.YEAR)
                            || (due.get(Calendar.YEAR) == now.get(Calendar.YEAR) && due.get(Calendar.MONTH) <= now.get(Calendar.MONTH));
                    if (thisMonthOrEarlier) monthDue += amount;
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("annual_paid_amount", String.valueOf(yearPaid));
            result.put("monthly_paid_amount", String.valueOf(monthPaid));
            result.put("monthly_due_amount", String.valueOf(monthDue));
            result.put("year", String.valueOf(now.get(Calendar.YEAR)));
            result.put("month", MONTHS[now.get(Calendar.MONTH)]);
            return session(result);
        });

        // ApiService.getFeeNotificationsForCoaching2(client_id, page, limit) / searchInFeeNotication(client_id, keyword, page, limit)
        // -> {session_status, next: {page}, result: [{message, amount, method, time_of_notification}]}, newest first
        b.route("getFeeNotificationsForCoaching2", req -> page(req, notifications(store, req.get("client_id"), null)));
        b.route("searchInFeeNotication", req -> page(req, notifications(store, req.get("client_id"), req.get("keyword"))));

        // ApiService.getFeeDataOfClientBatchWise(client_id, page, limit, client_user_id) / searchBatchesInFee(client_id, keyword, page, limit)
        // -> [{client_batch_id, batch_name, total_paid_amount, total_due_amount, total_paid_students, total_students}]
        b.route("getFeeDataOfClientBatchWise", req -> page(req, batches(store, req.get("client_id"), null)));
        b.route("searchBatchesInFee", req -> page(req, batches(store, req.get("client_id"), req.get("keyword"))));

        // ApiService.getUsersFeeDataOfClient2(client_id, page, limit) / searchUsersInFee2(client_id, keyword, page, limit)
        // -> [{client_user_id, user_id, first_name, last_name, contact, country_code, email, profile_image,
        //      is_fee, fee_status, notify_status, time_remaining}]
        b.route("getUsersFeeDataOfClient2", req -> page(req, students(store, req.get("client_id"), null, null)));
        b.route("searchUsersInFee2", req -> page(req, students(store, req.get("client_id"), null, req.get("keyword"))));

        // ApiService.getFeeDataForBatch(client_batch_id) -> the students of the batch, as above
        b.route("getFeeDataForBatch", req -> {
            Map<String, Object> batch = store.first("batches", r -> Store.same(r.get("batch_id"), req.get("client_batch_id")));
            if (batch == null) return Backend.error("no such batch");
            return session(students(store, String.valueOf(batch.get("client_client_id")), req.get("client_batch_id"), null));
        });

        // ApiService.notifyStudentForFee(user_id, title, topic, sender_id, client_id, reciever_id):
        // a reminder to a student with fees due; one a day.
        b.route("notifyStudentForFee", req -> {
            String receiver = req.get("reciever_id");
            if (fees(store, receiver).stream().noneMatch(f -> "due".equals(f.get("status")))) return Backend.error("nothing is due");
            if (secondsUntilNotify(store, receiver) > 0) return Backend.error("already reminded in the last 24 hours");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("client_user_id", receiver);
            row.put("sender_id", req.get("sender_id"));
            row.put("topic", req.get("topic"));
            row.put("title", req.get("title"));
            row.put("time", now());
            store.insert("fee_reminders", "fee_reminder_id", row);
            return Backend.ok(new LinkedHashMap<>());
        });

        // ApiService.editCashFreeAccountDetails(account_holder_name, phone, email, account_number,
        //   ifsc_code, account_type, type, client_id) -> {success, result: {status, subCode, message}}
        b.route("editCashFreeAccountDetails", req -> {
            Map<String, Object> client = store.first("clients", r -> Store.same(r.get("client_id"), req.get("client_id")));
            Map<String, Object> info = new LinkedHashMap<>();
            String ifsc = req.get("ifsc_code") == null ? "" : req.get("ifsc_code");
            if (client == null || !ifsc.matches("[A-Za-z]{4}0[A-Za-z0-9]{6}")) {
                info.put("status", "ERROR");
                info.put("subCode", "422");
                info.put("message", client == null ? "Unknown institute" : "Invalid IFSC code");
                Map<String, Object> answer = Backend.ok(info);
                answer.put("success", 0.0);
                return answer;
            }
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("account_holder_name", req.get("account_holder_name"));
            account.put("phone_number", req.get("phone"));
            account.put("email_id", req.get("email"));
            account.put("account_number", req.get("account_number"));
            account.put("ifsc_code", ifsc.toUpperCase(Locale.ROOT));
            account.put("payment_model", req.get("account_type"));
            client.put("settlement_account", account);
            client.put("payment_gateway", "cashfree");
            info.put("status", "OK");
            info.put("subCode", "200");
            info.put("message", "Settlement account saved");
            return Backend.ok(info);
        });

        // ApiService.getCashFreeAccountDetails(client_id, type) -> {success, result: {account_holder_name, ...}}
        b.route("getCashFreeAccountDetails", req -> {
            Map<String, Object> client = store.first("clients", r -> Store.same(r.get("client_id"), req.get("client_id")));
            if (client == null || client.get("settlement_account") == null) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("message", "No settlement account");
                Map<String, Object> answer = Backend.ok(info);
                answer.put("success", 0.0);
                return answer;
            }
            return Backend.ok(client.get("settlement_account"));
        });
    }

    // ---- the student's fees ----

    static Map<String, Object> feeData(Store store, String clientUserId) {
        List<Map<String, Object>> rows = fees(store, clientUserId);
        long due = 0;
        boolean anyDue = false;
        List<Map<String, Object>> plan = new ArrayList<>(), oneTime = new ArrayList<>(), feeData = new ArrayList<>();
        String planType = "noPlan";
        for (Map<String, Object> fee : rows) {
            if ("due".equals(fee.get("status")) || "pending".equals(fee.get("status"))) {
                due += amount(fee);
                anyDue = true;
            }
            Map<String, Object> item = new LinkedHashMap<>(fee);
            item.putIfAbsent("paid_at", "");
            item.putIfAbsent("order_id", "");
            item.putIfAbsent("fee_order_id", 0.0);
            item.putIfAbsent("teacher_name", "");
            feeData.add(item);
            Map<String, Object> planItem = new LinkedHashMap<>();
            planItem.put("amount", fee.get("amount"));
            planItem.put("status", fee.get("status"));
            planItem.put("user_fee_id", fee.get("user_fee_id"));
            if (Boolean.TRUE.equals(fee.get("one_time"))) {
                planItem.put("name", fee.get("name"));
                oneTime.add(planItem);
            } else {
                planItem.put("due_date", fee.get("due_date"));
                plan.add(planItem);
                planType = (String) fee.get("plan_type");
            }
        }
        if (plan.isEmpty() && !oneTime.isEmpty()) planType = "oneTime";
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("due_amount", String.valueOf(due));
        result.put("fee_status", rows.isEmpty() ? "no plan" : anyDue ? "due" : "paid");
        result.put("fee_data", feeData);
        result.put("plan_type", planType);
        result.put("plan_array", plan);
        result.put("one_time_plan_array", oneTime);
        return result;
    }

    /** The user's fee rows: installments by due date, then one-time charges. */
    static List<Map<String, Object>> fees(Store store, String clientUserId) {
        List<Map<String, Object>> rows = store.find("user_fees", r -> Store.same(r.get("client_user_id"), clientUserId));
        rows.sort((a, c) -> {
            boolean ao = Boolean.TRUE.equals(a.get("one_time")), co = Boolean.TRUE.equals(c.get("one_time"));
            if (ao != co) return ao ? 1 : -1;
            return Long.compare(dueDate(a), dueDate(c));
        });
        return rows;
    }

    /** Why these installments and one-time charges can't be a plan, or null. */
    static String invalid(List<Map<String, Object>> plan, List<Map<String, Object>> oneTime) {
        for (Map<String, Object> item : plan) {
            if (!isPositiveAmount(item.get("amount")) || !(String.valueOf(item.get("due_date")).matches("\\d+"))) {
                return "every installment needs an amount above zero and a due date";
            }
        }
        for (Map<String, Object> item : oneTime) {
            if (!isPositiveAmount(item.get("amount")) || String.valueOf(item.get("name")).trim().isEmpty()) {
                return "every one-time charge needs a name and an amount above zero";
            }
        }
        return null;
    }

    /** Whether a fee row is an installment of the user's plan or, for oneTime, the one-time charge of that name. */
    static boolean isOfPlan(Map<String, Object> fee, boolean oneTime, String name) {
        return oneTime ? Boolean.TRUE.equals(fee.get("one_time")) && String.valueOf(fee.get("name")).equals(name)
                : !Boolean.TRUE.equals(fee.get("one_time"));
    }

    /** The user's rows of these installments and one-time charges; settled rows of old that they carry are kept. */
    static void writeFees(Store store, String clientUserId, String planType, List<Map<String, Object>> plan,
                          List<Map<String, Object>> oneTime, List<Map<String, Object>> old) {
        int n = 1;
        for (Map<String, Object> item : plan) {
            Map<String, Object> row = reuse(store, old, false, item, clientUserId);
            row.put("plan_type", planType);
            row.put("name", "monthly".equals(planType) ? "Monthly fee" : "Installment " + n);
            n++;
        }
        for (Map<String, Object> item : oneTime) {
            Map<String, Object> row = reuse(store, old, true, item, clientUserId);
            row.put("plan_type", "oneTime");
            row.put("name", String.valueOf(item.get("name")));
        }
    }

    static Map<String, Object> reuse(Store store, List<Map<String, Object>> old, boolean oneTime, Map<String, Object> item, String clientUserId) {
        String status = item.get("status") == null ? "due" : String.valueOf(item.get("status"));
        String amount = String.valueOf(item.get("amount"));
        if (!"due".equals(status)) {
            for (Map<String, Object> row : old) {
                if (Boolean.TRUE.equals(row.get("one_time")) == oneTime && status.equals(row.get("status")) && amount.equals(row.get("amount"))) {
                    old.remove(row);
                    store.table("user_fees").add(row);
                    return row;
                }
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("client_user_id", Double.parseDouble(clientUserId));
        row.put("one_time", oneTime);
        row.put("amount", amount);
        row.put("due_date", oneTime ? String.valueOf(now()) : String.valueOf(item.get("due_date")));
        row.put("status", "due");
        row.put("created_at", now());
        return store.insert("user_fees", "user_fee_id", row);
    }

    static void rememberPlan(Store store, Backend.Request req, String planType, List<Map<String, Object>> plan, List<Map<String, Object>> oneTime) {
        Map<String, Object> admin = LoginEndpoints.userOfToken(store, req.header("Authorization"));
        Object by = admin == null ? null : admin.get("client_user_id");
        if (!plan.isEmpty()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("client_user_id", by);
            row.put("plan_type", planType);
            row.put("plan_array", strip(plan, "amount", "due_date"));
            row.put("one_time", false);
            store.insert("recent_fee_plans", "recent_plan_id", row);
        }
        for (Map<String, Object> item : oneTime) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("client_user_id", by);
            row.put("plan_type", "oneTime");
            row.put("plan_array", strip(List.of(item), "name", "amount"));
            row.put("one_time", true);
            store.insert("recent_fee_plans", "recent_plan_id", row);
        }
    }

    static List<Map<String, Object>> strip(List<Map<String, Object>> items, String... keys) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : items) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : keys) m.put(k, String.valueOf(item.get(k)));
            out.add(m);
        }
        return out;
    }

    static List<Map<String, Object>> recent(Store store, String clientUserId, boolean oneTime) {
        List<Map<String, Object>> rows = store.find("recent_fee_plans",
                r -> Boolean.valueOf(oneTime).equals(r.get("one_time")) && (r.get("client_user_id") == null || Store.same(r.get("client_user_id"), clientUserId)));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0 && out.size() < 5; i--) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("plan_type", rows.get(i).get("plan_type"));
            m.put("plan_array", rows.get(i).get("plan_array"));
            out.add(m);
        }
        return out;
    }

    static Map<String, Object> dueFee(Store store, String userFeeId, String clientUserId) {
        return store.first("user_fees", r -> Store.same(r.get("user_fee_id"), userFeeId)
                && Store.same(r.get("client_user_id"), clientUserId) && "due".equals(r.get("status")));
    }

    static Map<String, Object> newOrder(Store store, Map<String, Object> fee, String gateway, String prefix) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("user_fee_id", fee.get("user_fee_id"));
        order.put("client_user_id", fee.get("client_user_id"));
        order.put("amount", fee.get("amount"));
        order.put("gateway", gateway);
        order.put("status", "created");
        order.put("gateway_status", "created");
        order.put("created_at", now());
        store.insert("fee_orders", "fee_order_id", order);
        order.put("order_id", prefix + ((Number) order.get("fee_order_id")).longValue());
        return order;
    }

    static void notification(Store store, Map<String, Object> fee, String message, String method) {
        Map<String, Object> user = user(store, String.valueOf(fee.get("client_user_id")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("client_id", user.get("client_client_id"));
        row.put("message", message + " (" + user.get("first_name") + " " + user.get("last_name") + ")");
        row.put("amount", fee.get("amount"));
        row.put("method", method);
        row.put("time_of_notification", String.valueOf(now()));
        store.insert("fee_notifications", "fee_notification_id", row);
    }

    static List<Map<String, Object>> notifications(Store store, String clientId, String keyword) {
        List<Map<String, Object>> rows = store.find("fee_notifications", r -> Store.same(r.get("client_id"), clientId)
                && (keyword == null || (r.get("message") + " " + r.get("method") + " " + r.get("amount")).toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))));
        List<Map<String, Object>> out = new ArrayList<>(rows);
        java.util.Collections.reverse(out);
        return out;
    }

    static List<Map<String, Object>> batches(Store store, String clientId, String keyword) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> batch : store.find("batches", r -> Store.same(r.get("client_client_id"), clientId))) {
            String name = String.valueOf(batch.get("batch_name"));
            if (keyword != null && !name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) continue;
            long paid = 0, due = 0;
            int students = 0, paidStudents = 0;
            for (Map<String, Object> member : store.find("batch_users", r -> r.get("batch_id").equals(batch.get("batch_id")))) {
                Map<String, Object> user = user(store, String.valueOf(member.get("client_user_id")));
                if (user == null || !Store.same(user.get("role_id"), "1")) continue;
                students++;
                boolean owes = false;
                for (Map<String, Object> fee : fees(store, String.valueOf(member.get("client_user_id")))) {
                    if ("paid".equals(fee.get("status")) || "marked".equals(fee.get("status"))) paid += amount(fee);
                    if ("due".equals(fee.get("status")) || "pending".equals(fee.get("status"))) {
                        due += amount(fee);
                        owes = true;
                    }
                }
                if (!owes) paidStudents++;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("client_batch_id", batch.get("batch_id"));
            row.put("batch_name", name);
            row.put("total_paid_amount", String.valueOf(paid));
            row.put("total_due_amount", String.valueOf(due));
            row.put("total_paid_students", String.valueOf(paidStudents));
            row.put("total_students", String.valueOf(students));
            out.add(row);
        }
        return out;
    }

    static List<Map<String, Object>> students(Store store, String clientId, String batchId, String keyword) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> user : store.find("users", r -> Store.same(r.get("client_client_id"), clientId) && Store.same(r.get("role_id"), "1"))) {
            if (batchId != null && store.first("batch_users", r -> Store.same(r.get("batch_id"), batchId) && r.get("client_user_id").equals(user.get("client_user_id"))) == null) continue;
            String clientUserId = String.valueOf(user.get("client_user_id"));
            List<Map<String, Object>> rows = fees(store, clientUserId);
            boolean owes = rows.stream().anyMatch(f -> "due".equals(f.get("status")) || "pending".equals(f.get("status")));
            String feeStatus = owes ? "due" : "paid";
            if (keyword != null) {
                String k = keyword.toLowerCase(Locale.ROOT);
                String text = (user.get("first_name") + " " + user.get("last_name") + " " + user.get("contact") + " " + feeStatus).toLowerCase(Locale.ROOT);
                if (!text.contains(k)) continue;
            }
            long wait = secondsUntilNotify(store, clientUserId);
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : new String[]{"client_user_id", "user_id", "first_name", "last_name", "contact", "country_code", "email", "profile_image"}) {
                row.put(key, user.get(key));
            }
            row.put("is_fee", String.valueOf(!rows.isEmpty()));
            row.put("fee_status", feeStatus);
            row.put("notify_status", String.valueOf(wait <= 0));
            row.put("time_remaining", String.valueOf(Math.max(0, wait)));
            out.add(row);
        }
        return out;
    }

    static long secondsUntilNotify(Store store, String clientUserId) {
        long last = 0;
        for (Map<String, Object> r : store.find("fee_reminders", r -> Store.same(r.get("client_user_id"), clientUserId))) {
            last = Math.max(last, ((Number) r.get("time")).longValue());
        }
        return last == 0 ? 0 : last + 24 * 3600 - now();
    }

    static List<Map<String, Object>> clientFees(Store store, String clientId) {
        return store.find("user_fees", f -> {
            Map<String, Object> u = user(store, String.valueOf(f.get("client_user_id")));
            return u != null && Store.same(u.get("client_client_id"), clientId);
        });
    }

    // ---- helpers ----

    static Map<String, Object> user(Store store, String clientUserId) {
        return store.first("users", r -> Store.same(r.get("client_user_id"), clientUserId));
    }

    static boolean isSettled(Map<String, Object> fee) {
        return "paid".equals(fee.get("status")) || "marked".equals(fee.get("status")) || "waived".equals(fee.get("status"));
    }

    static boolean isPositiveAmount(Object amount) {
        try {
            return Long.parseLong(String.valueOf(amount)) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static long amount(Map<String, Object> fee) {
        return Long.parseLong(String.valueOf(fee.get("amount")));
    }

    static long dueDate(Map<String, Object> fee) {
        try {
            return Long.parseLong(String.valueOf(fee.get("due_date")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    static Calendar calendar(long epochSeconds) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30"));
        c.setTimeInMillis(epochSeconds * 1000L);
        return c;
    }

    static List<Map<String, Object>> jsonList(String json) {
        if (json == null || json.trim().isEmpty()) return new ArrayList<>();
        List<Map<String, Object>> list = Backend.GSON.fromJson(json, new TypeToken<List<Map<String, Object>>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    static Map<String, Object> page(Backend.Request req, List<Map<String, Object>> rows) {
        int page = Integer.parseInt(req.get("page") == null ? "1" : req.get("page"));
        int limit = Integer.parseInt(req.get("limit") == null ? "20" : req.get("limit"));
        int from = Math.min(rows.size(), (page - 1) * limit), to = Math.min(rows.size(), from + limit);
        Map<String, Object> answer = session(new ArrayList<>(rows.subList(from, to)));
        Map<String, Object> next = new LinkedHashMap<>();
        next.put("page", to < rows.size() ? page + 1 : page);
        answer.put("next", next);
        return answer;
    }

    static Map<String, Object> session(Object result) {
        Map<String, Object> answer = Backend.ok(result);
        answer.put("session_status", true);
        return answer;
    }

    static Map<String, Object> expired() {
        Map<String, Object> answer = Backend.error("session expired");
        answer.put("session_status", false);
        return answer;
    }
}
