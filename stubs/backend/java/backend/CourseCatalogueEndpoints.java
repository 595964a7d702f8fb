/*
 * STAND-IN (part of the backend stand-in, see Backend.java): the students' course catalogue.
 * Courses, sections, contents and coupons are CourseEndpoints' tables (see its top comment); a course in
 * the catalogue is a row of "courses" with course_status "Published". This class owns:
 *   course_orders {course_order_id, order_id, gateway, course_id, client_user_id, coupon_id, amount,
 *                  gateway_status ("created" until the gateway captures it), status ("created"|"paid"), created_at}
 *   course_subscriptions {subscription_id, course_id, client_user_id, coupon_id, amount, course_order_id,
 *                  subscribed_at, status "active"}: the courses a student has (a free one subscribed, a paid one paid)
 *   content_views {content_view_id, section_has_file_id, course_id, client_user_id, total_time, finished_time,
 *                  is_finished, viewed_at}: the lectures a student has opened
 *   course_reviews {review_id, course_id, client_user_id, review_text, rating ("1".."5"), created_at}
 * A paid course becomes the student's only when its order was captured by the gateway ("gateway_status"
 * "captured"), which nothing here does: only a test's own call may set it. fetchOrderByIDForCourse then
 * records the subscription. A course's tests are the homework creator's tests: getTestStatusForStudent reads
 * StudentHomeworkEndpoints' student_tests.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class CourseCatalogueEndpoints {

    static void register(Backend b) {
        Store store = b.store;

        // getPublishedCoursesOfCoaching1(client_id) -> {result: [course card]}: the institute's public published courses
        b.route("getPublishedCoursesOfCoaching1", req -> Backend.ok(cards(store, store.find("courses",
                c -> Store.same(c.get("client_id"), req.get("client_id")) && published(c) && "true".equals(c.get("is_public"))))));

        // getCoursesOfStudent(client_user_id) -> the published courses open to the student (public, or for one of
        // their batches) that they don't have yet
        b.route("getCoursesOfStudent", req -> {
            Map<String, Object> user = user(store, req.get("client_user_id"));
            return Backend.ok(cards(store, store.find("courses", c -> openTo(store, c, user) && subscription(store, c.get("course_id"), user) == null)));
        });

        // getSubscribedCoursesOfStudent(client_user_id) -> the courses the student has, newest first
        b.route("getSubscribedCoursesOfStudent", req -> {
            Map<String, Object> user = user(store, req.get("client_user_id"));
            List<Map<String, Object>> courses = new ArrayList<>();
            List<Map<String, Object>> subscriptions = store.find("course_subscriptions", s -> s.get("client_user_id").equals(user.get("client_user_id")));
            subscriptions.sort(Comparator.comparingDouble((Map<String, Object> s) -> ((Number) s.get("subscription_id")).doubleValue()).reversed());
            for (Map<String, Object> s : subscriptions) {
                Map<String, Object> course = store.first("courses", c -> c.get("course_id").equals(s.get("course_id")));
                if (course != null) courses.add(course);
            }
            return Backend.ok(cards(store, courses));
        });

        // getCourseDetailsStudent(course_id, client_id, client_user_id) -> {result: coursedetail.Result} with the
        // student's view status of each content, the section counts, ratings and reviews
        b.route("getCourseDetailsStudent", req -> {
            Map<String, Object> user = user(store, req.get("client_user_id"));
            Map<String, Object> course = course(store, req.get("course_id"));
            boolean has = subscription(store, course.get("course_id"), user) != null;
            if (!has && !openTo(store, course, user)) return Backend.error("this course is not open to you");
            Map<String, Object> view = CourseEndpoints.courseView(store, course);
            view.putAll(card(store, course));
            int videos = 0, documents = 0, tests = 0;
            for (Object s : (List<?>) view.get("section_array")) {
                @SuppressWarnings("unchecked") Map<String, Object> section = (Map<String, Object>) s;
                List<Map<String, Object>> contents = new ArrayList<>();
                int v = 0, d = 0, t = 0, finished = 0;
                for (Object c : (List<?>) section.get("content_array")) {
                    @SuppressWarnings("unchecked") Map<String, Object> content = new LinkedHashMap<>((Map<String, Object>) c);
                    Map<String, Object> seen = store.first("content_views", r -> r.get("section_has_file_id").equals(content.get("section_has_file_id"))
                            && r.get("client_user_id").equals(user.get("client_user_id")));
                    content.put("is_finished", seen == null ? "false" : seen.get("is_finished"));
                    content.put("total_time", seen == null ? "0" : seen.get("total_time"));
                    content.put("finished_time", seen == null ? "0" : seen.get("finished_time"));
                    if (seen != null && "true".equals(seen.get("is_finished"))) finished++;
                    if ("test".equals(content.get("content_type"))) t++;
                    else if (isVideo(content)) v++;
                    else d++;
                    contents.add(content);
                }
                section.put("content_array", contents);
                section.put("videos", v);
                section.put("documents", d);
                section.put("tests", t);
                section.put("completed_percentage", contents.isEmpty() ? 0 : 100 * finished / contents.size());
                videos += v;
                documents += d;
                tests += t;
            }
            List<Map<String, Object>> kinds = new ArrayList<>();
            kinds.add(Map.of("content_type", "Videos", "count", videos));
            kinds.add(Map.of("content_type", "Documents", "count", documents));
            kinds.add(Map.of("content_type", "Tests", "count", tests));
            view.put("course_content", kinds);
            List<String> includes = new ArrayList<>();
            includes.add(((List<?>) view.get("section_array")).size() + " sections");
            includes.add(videos + " videos");
            includes.add(documents + " documents");
            includes.add(tests + " tests");
            view.put("course_includes", includes);
            view.put("ratings", ratingCounts(store, course.get("course_id")));
            view.put("reviews", reviews(store, course.get("course_id"), false));
            view.put("unread_message_count", 0);
            view.put("is_subscribed", String.valueOf(has));
            Map<String, Object> client = client(store, course.get("client_id"));
            view.put("payment_gateway", client == null ? "" : client.get("payment_gateway"));
            return Backend.ok(view);
        });

        // checkCouponCode(client_id, course_id, coupon_code, client_user_id)
        // -> {result: {coupon_status "true"|"false", message, coupon_id, price (the amount it takes off)}}
        b.route("checkCouponCode", req -> {
            Map<String, Object> course = course(store, req.get("course_id"));
            String code = req.get("coupon_code") == null ? "" : req.get("coupon_code").trim().toUpperCase(Locale.ROOT);
            Map<String, Object> coupon = store.first("course_coupons", c -> Store.same(c.get("client_id"), String.valueOf(course.get("client_id")))
                    && code.equals(String.valueOf(c.get("coupon_code")).toUpperCase(Locale.ROOT)));
            String refusal = couponRefusal(store, coupon, course);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("coupon_status", String.valueOf(refusal == null));
            result.put("message", refusal == null ? "Coupon applied: " + coupon.get("price") + " off" : refusal);
            result.put("coupon_id", refusal == null ? coupon.get("coupon_id") : null);
            result.put("price", refusal == null ? String.valueOf(coupon.get("price")) : "");
            return Backend.ok(result);
        });

        // subscribeStudentToCourse(course_id, client_user_id, coupon_id): only a free course, or one a coupon makes free
        b.route("subscribeStudentToCourse", req -> {
            Map<String, Object> user = user(store, req.get("client_user_id"));
            Map<String, Object> course = course(store, req.get("course_id"));
            if (!openTo(store, course, user)) return Backend.error("this course is not open to you");
            if (subscription(store, course.get("course_id"), user) != null) return Backend.error("you already have this course");
            Map<String, Object> coupon = coupon(store, req.get("coupon_id"), course);
            if (price(course, coupon) > 0) return Backend.error("this course has to be paid for");
            subscribe(store, course, user, coupon, 0, null);
            return done("Subscribed");
        });

        // createRazorpayCourseOrder(course_id, client_user_id, coupon_id, amount) -> {result: {order_id, course_order_id}}
        // The amount is the course's price less the coupon's, as the server reckons it.
        b.route("createRazorpayCourseOrder", req -> Backend.ok(newOrder(store, req, "razorpay", "order_")));

        // genrateTokenForCourseOrder(client_id, course_id, client_user_id, coupon_id, orderAmount, orderCurrency, type)
        // -> {result: {order_id, course_order_id, appId, cftoken, notifyUrl, paymentSplits}}
        b.route("genrateTokenForCourseOrder", req -> {
            Map<String, Object> result = newOrder(store, req, "cashfree", "cf_order_");
            result.put("appId", "cf_app_standin");
            result.put("cftoken", "cf_token_" + result.get("order_id"));
            result.put("notifyUrl", "http://" + req.header("Host") + "/cashfreeNotify");
            result.put("paymentSplits", "");
            return Backend.ok(result);
        });

        // getRazorPayCredentials(status, client_id) -> {result: {key_id, fee_account_id}}
        b.route("getRazorPayCredentials", req -> {
            Map<String, Object> client = client(store, req.get("client_id"));
            if (client == null || !"razorpay".equals(client.get("payment_gateway"))) return Backend.error("the institute has no Razorpay account");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("key_id", "rzp_test_standin");
            result.put("fee_account_id", "acc_standin_" + req.get("client_id"));
            return Backend.ok(result);
        });

        // fetchOrderByIDForCourse / fetchOrderByIDForCourseCashFree(order_id, course_order_id, type)
        // -> {result: {amount, description, paid_at, status (paid|due), plan_type, coaching_name, coaching_email,
        //              student_name, student_email, student_contact, payment_method}}
        // A captured order is recorded here: the student gets the course.
        Backend.Handler fetch = req -> {
            Map<String, Object> order = store.first("course_orders", o -> Store.same(o.get("course_order_id"), req.get("course_order_id"))
                    && (req.get("order_id") == null || o.get("order_id").equals(req.get("order_id"))));
            if (order == null) return Backend.error("no such order");
            Map<String, Object> course = course(store, String.valueOf(order.get("course_id")));
            Map<String, Object> user = user(store, String.valueOf(order.get("client_user_id")));
            if ("captured".equals(order.get("gateway_status")) && !"paid".equals(order.get("status"))) {
                order.put("status", "paid");
                order.put("paid_at", String.valueOf(now()));
                if (subscription(store, course.get("course_id"), user) == null) {
                    Map<String, Object> coupon = order.get("coupon_id") == null ? null : coupon(store, String.valueOf(order.get("coupon_id")), course);
                    subscribe(store, course, user, coupon, ((Number) order.get("amount")).doubleValue(), order.get("course_order_id"));
                }
            }
            Map<String, Object> client = client(store, course.get("client_id"));
            boolean paid = "paid".equals(order.get("status"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("amount", amountText(((Number) order.get("amount")).doubleValue()));
            result.put("description", course.get("course_title"));
            result.put("paid_at", paid ? order.get("paid_at") : "");
            result.put("status", paid ? "paid" : "due");
            result.put("plan_type", "oneTime");
            result.put("coaching_name", client == null ? "" : client.get("name"));
            result.put("coaching_email", client == null ? "" : client.get("email"));
            result.put("student_name", user.get("first_name") + " " + user.get("last_name"));
            result.put("student_email", user.get("email"));
            result.put("student_contact", user.get("contact"));
            result.put("payment_method", paid ? order.get("gateway") : "");
            return Backend.ok(result);
        };
        b.route("fetchOrderByIDForCourse", fetch);
        b.route("fetchOrderByIDForCourseCashFree", fetch);

        // updateEmailOfUser(email, user_id)
        b.route("updateEmailOfUser", req -> {
            Map<String, Object> user = store.first("users", u -> Store.same(u.get("user_id"), req.get("user_id")));
            if (user == null) return Backend.error("no such user");
            user.put("email", req.get("email"));
            return done("Email updated");
        });

        // updateCourseContentViewStatus(section_has_file_id, finished_time, total_time, client_user_id):
        // the student opened (or watched up to finished_time of) a lecture of a course they have
        b.route("updateCourseContentViewStatus", req -> {
            Map<String, Object> user = user(store, req.get("client_user_id"));
            Map<String, Object> content = store.first("section_contents", c -> Store.same(c.get("section_has_file_id"), req.get("section_has_file_id")));
            if (content == null) return Backend.error("no such content");
            Map<String, Object> section = store.first("course_sections", s -> s.get("section_id").equals(content.get("section_id")));
            Object courseId = section.get("course_id");
            if (subscription(store, courseId, user) == null) return Backend.error("you don't have this course");
            Map<String, Object> view = store.first("content_views", r -> r.get("section_has_file_id").equals(content.get("section_has_file_id"))
                    && r.get("client_user_id").equals(user.get("client_user_id")));
            if (view == null) {
                view = new LinkedHashMap<>();
                view.put("section_has_file_id", content.get("section_has_file_id"));
                view.put("course_id", courseId);
                view.put("client_user_id", user.get("client_user_id"));
                store.insert("content_views", "content_view_id", view);
            }
            String total = text(req.get("total_time"));
            String finished = text(req.get("finished_time"));
            view.put("total_time", total);
            view.put("finished_time", finished);
            view.put("is_finished", String.valueOf(seconds(total) <= 0 || seconds(finished) >= seconds(total)));
            view.put("viewed_at", String.valueOf(now()));
            return done("View recorded");
        });

        // getTestStatusForStudent(test_id, client_user_id, is_paid, amount, production_or_development)
        // -> {result: {is_attempt: 1|0}}: whether the student has submitted this test of a course
        b.route("getTestStatusForStudent", req -> {
            Map<String, Object> user = user(store, req.get("client_user_id"));
            Map<String, Object> attempt = store.first("student_tests", r -> Store.same(r.get("test_id"), req.get("test_id"))
                    && r.get("client_user_id").equals(user.get("client_user_id")) && "submitted".equals(r.get("status")));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("is_attempt", attempt == null ? 0.0 : 1.0);
            return Backend.ok(result);
        });

        // getReviewsOfCourse(course_id) -> {result: {rating_wise: [review] (highest first), data_wise: [review] (newest
        // first), rating: [{rating "5".."1", count}]}}
        b.route("getReviewsOfCourse", req -> {
            Map<String, Object> course = course(store, req.get("course_id"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("rating_wise", reviews(store, course.get("course_id"), true));
            result.put("data_wise", reviews(store, course.get("course_id"), false));
            result.put("rating", ratingCounts(store, course.get("course_id")));
            return Backend.ok(result);
        });

        // addCourseReview(course_id, client_user_id, review_text, rating 1-5): one review a student, of a course they
        // have; a second one replaces the first
        b.route("addCourseReview", req -> {
            Map<String, Object> user = user(store, req.get("client_user_id"));
            Map<String, Object> course = course(store, req.get("course_id"));
            String text = req.get("review_text") == null ? "" : req.get("review_text").trim();
            String rating = req.get("rating") == null ? "" : req.get("rating").trim();
            if (text.isEmpty()) return Backend.error("review_text required");
            if (!rating.matches("[1-5]")) return Backend.error("rating must be 1 to 5");
            if (subscription(store, course.get("course_id"), user) == null) return Backend.error("only a student who has the course may review it");
            Map<String, Object> review = store.first("course_reviews", r -> r.get("course_id").equals(course.get("course_id"))
                    && r.get("client_user_id").equals(user.get("client_user_id")));
            if (review == null) {
                review = new LinkedHashMap<>();
                review.put("course_id", course.get("course_id"));
                review.put("client_user_id", user.get("client_user_id"));
                store.insert("course_reviews", "review_id", review);
            }
            review.put("review_text", text);
            review.put("rating", rating);
            review.put("created_at", String.valueOf(now()));
            return done("Review saved");
        });
    }

    /** A course as the catalogue lists it (studentlist.Result / recentcourse.*Course). */
    private static List<Map<String, Object>> cards(Store store, List<Map<String, Object>> courses) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : courses) {
            Map<String, Object> card = new LinkedHashMap<>(c);
            card.remove("batch_array");
            card.putAll(card(store, c));
            out.add(card);
        }
        return out;
    }

    /** A course's rating (the rounded mean of its reviews, "0" without any), votes and tags. */
    private static Map<String, Object> card(Store store, Map<String, Object> course) {
        List<Map<String, Object>> reviews = store.find("course_reviews", r -> r.get("course_id").equals(course.get("course_id")));
        double sum = 0;
        for (Map<String, Object> r : reviews) sum += Double.parseDouble(String.valueOf(r.get("rating")));
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("course_rating", String.valueOf(reviews.isEmpty() ? 0 : Math.round(sum / reviews.size())));
        card.put("total_votes", String.valueOf(reviews.size()));
        card.put("bestseller_tag", "false");
        card.put("batch_details_array", new ArrayList<>());
        return card;
    }

    private static List<Map<String, Object>> reviews(Store store, Object courseId, boolean byRating) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : store.find("course_reviews", r -> r.get("course_id").equals(courseId))) {
            Map<String, Object> review = new LinkedHashMap<>(r);
            Map<String, Object> user = store.first("users", u -> u.get("client_user_id").equals(r.get("client_user_id")));
            review.put("first_name", user == null ? "" : user.get("first_name"));
            review.put("last_name", user == null ? "" : user.get("last_name"));
            out.add(review);
        }
        Comparator<Map<String, Object>> newest = Comparator.comparingDouble((Map<String, Object> r) -> ((Number) r.get("review_id")).doubleValue()).reversed();
        out.sort(byRating ? Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get("rating"))).reversed().thenComparing(newest) : newest);
        return out;
    }

    private static List<Map<String, Object>> ratingCounts(Store store, Object courseId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int stars = 5; stars >= 1; stars--) {
            String s = String.valueOf(stars);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("rating", s);
            row.put("count", store.find("course_reviews", r -> r.get("course_id").equals(courseId) && s.equals(r.get("rating"))).size());
            out.add(row);
        }
        return out;
    }

    /** Why a coupon can't be used on this course, or null when it can. */
    private static String couponRefusal(Store store, Map<String, Object> coupon, Map<String, Object> course) {
        if (coupon == null) return "Invalid coupon code";
        if (((List<?>) coupon.get("course_ids")).stream().noneMatch(c -> c.equals(course.get("course_id")))) return "This coupon is not valid for this course";
        String till = String.valueOf(coupon.get("valid_till"));
        if (!till.isEmpty() && Long.parseLong(till) < now()) return "This coupon has expired";
        String limit = String.valueOf(coupon.get("no_of_coupon"));
        if (!limit.isEmpty() && store.find("course_subscriptions", s -> coupon.get("coupon_id").equals(s.get("coupon_id"))).size() >= Integer.parseInt(limit)) {
            return "This coupon has been used up";
        }
        return null;
    }

    /** The coupon sent with a subscription or order; it must be usable on the course. None when not sent. */
    private static Map<String, Object> coupon(Store store, String couponId, Map<String, Object> course) {
        if (couponId == null || couponId.trim().isEmpty()) return null;
        Map<String, Object> coupon = store.first("course_coupons", c -> Store.same(c.get("coupon_id"), couponId));
        String refusal = couponRefusal(store, coupon, course);
        if (refusal != null) throw new Backend.Status(200, Backend.error(refusal));
        return coupon;
    }

    /** What the student pays: the course's (discounted) price less the coupon, not below 0. */
    private static double price(Map<String, Object> course, Map<String, Object> coupon) {
        if (!"paid".equals(course.get("course_type"))) return 0;
        double price = ((Number) course.get("discount_price")).doubleValue();
        if (price <= 0) price = ((Number) course.get("course_price")).doubleValue();
        if (coupon != null) price -= Double.parseDouble(String.valueOf(coupon.get("price")));
        return Math.max(0, price);
    }

    private static Map<String, Object> newOrder(Store store, Backend.Request req, String gateway, String prefix) {
        Map<String, Object> user = user(store, req.get("client_user_id"));
        Map<String, Object> course = course(store, req.get("course_id"));
        if (!openTo(store, course, user)) throw new Backend.Status(200, Backend.error("this course is not open to you"));
        if (subscription(store, course.get("course_id"), user) != null) throw new Backend.Status(200, Backend.error("you already have this course"));
        Map<String, Object> coupon = coupon(store, req.get("coupon_id"), course);
        double amount = price(course, coupon);
        if (amount <= 0) throw new Backend.Status(200, Backend.error("nothing to pay: subscribe instead"));
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("gateway", gateway);
        order.put("course_id", course.get("course_id"));
        order.put("client_user_id", user.get("client_user_id"));
        order.put("coupon_id", coupon == null ? null : coupon.get("coupon_id"));
        order.put("amount", amount);
        order.put("gateway_status", "created");
        order.put("status", "created");
        order.put("created_at", String.valueOf(now()));
        store.insert("course_orders", "course_order_id", order);
        order.put("order_id", prefix + ((Number) order.get("course_order_id")).intValue() + "_" + now());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("order_id", order.get("order_id"));
        result.put("course_order_id", order.get("course_order_id"));
        return result;
    }

    private static void subscribe(Store store, Map<String, Object> course, Map<String, Object> user, Map<String, Object> coupon, double amount, Object orderId) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("course_id", course.get("course_id"));
        s.put("client_user_id", user.get("client_user_id"));
        s.put("coupon_id", coupon == null ? null : coupon.get("coupon_id"));
        s.put("amount", amount);
        s.put("course_order_id", orderId);
        s.put("subscribed_at", String.valueOf(now()));
        s.put("status", "active");
        store.insert("course_subscriptions", "subscription_id", s);
    }

    static Map<String, Object> subscription(Store store, Object courseId, Map<String, Object> user) {
        return store.first("course_subscriptions", s -> s.get("course_id").equals(courseId) && s.get("client_user_id").equals(user.get("client_user_id")));
    }

    private static boolean published(Map<String, Object> course) {
        return "Published".equals(course.get("course_status"));
    }

    /** A published course of the student's institute, public or for one of their batches. */
    private static boolean openTo(Store store, Map<String, Object> course, Map<String, Object> user) {
        if (!published(course) || !course.get("client_id").equals(user.get("client_client_id"))) return false;
        if ("true".equals(course.get("is_public"))) return true;
        for (Object batch : (List<?>) course.get("batch_array")) {
            if (store.first("batch_users", r -> r.get("batch_id").equals(batch) && r.get("client_user_id").equals(user.get("client_user_id"))) != null) return true;
        }
        return false;
    }

    private static boolean isVideo(Map<String, Object> content) {
        String type = String.valueOf(content.get("file_type")).toLowerCase(Locale.ROOT);
        return type.equals("video") || type.equals("youtube") || type.matches("\\.(mp4|mpeg|mpg|ogg|m4v|webm)");
    }

    private static Map<String, Object> user(Store store, String clientUserId) {
        Map<String, Object> user = store.first("users", u -> Store.same(u.get("client_user_id"), clientUserId));
        if (user == null) throw new Backend.Status(404, Backend.error("no such user: " + clientUserId));
        return user;
    }

    private static Map<String, Object> course(Store store, String courseId) {
        Map<String, Object> course = store.first("courses", c -> Store.same(c.get("course_id"), courseId));
        if (course == null) throw new Backend.Status(404, Backend.error("no such course: " + courseId));
        return course;
    }

    private static Map<String, Object> client(Store store, Object clientId) {
        return store.first("clients", c -> Store.same(c.get("client_id"), String.valueOf(clientId)));
    }

    private static String text(String value) {
        return value == null ? "" : value.trim();
    }

    private static double seconds(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String amountText(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(amount);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static Map<String, Object> done(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", 1.0);
        answer.put("message", message);
        return answer;
    }
}
