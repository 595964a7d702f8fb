/*
 * STAND-IN (part of the backend stand-in, see Backend.java): course authoring and the institute's display
 * page. Tables:
 *   courses {course_id, client_id, client_user_client_user_id, course_title, course_description,
 *            course_display_image, course_preview_video, course_price, discount_price, course_type (free|paid),
 *            course_status (Incomplete|Published), is_public, batch_array [batch_id], show_welcome_screen, created_at}
 *   course_tags / course_prerequisites {tag_id, course_id, tag_name, tag_type (learning|prerequisite)}
 *   course_sections {section_id, course_id, section_name, priority_order}
 *   section_contents {content_id, section_id, section_has_file_id, id, name, file_link, file_link_array, file_type,
 *            content_type (file|test|stream), test_type, test_duration, is_draft, language_type, priority_order, is_free}
 *   course_coupons {coupon_id, client_id, coupon_code, price, valid_till, no_of_coupon, created_by, course_ids, status}
 *   client_info {client_info_id, client_id, name, filled_detail} and homepage_files {homepage_section_file_id,
 *            homepage_section_homepage_section_id, client_client_id, file_type, file_link, priority_order}
 * A published course (course_status "Published") is in the institute's catalogue.
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class CourseEndpoints {

    private static final java.lang.reflect.Type LIST_OF_MAPS = new TypeToken<List<Map<String, Object>>>() {}.getType();

    static void register(Backend b) {
        Store store = b.store;

        // addCourse(course_title, client_user_id) -> {success, course_id}; an empty title is refused (success 0)
        b.route("addCourse", req -> {
            String title = req.get("course_title") == null ? "" : req.get("course_title").trim();
            if (title.isEmpty()) return refused("course_title required");
            Map<String, Object> user = user(store, req.get("client_user_id"));
            Map<String, Object> course = new LinkedHashMap<>();
            course.put("client_id", user.get("client_client_id"));
            course.put("client_user_client_user_id", user.get("client_user_id"));
            course.put("course_title", title);
            course.put("course_description", "");
            course.put("course_display_image", "");
            course.put("course_preview_video", "");
            course.put("course_price", 0.0);
            course.put("discount_price", 0.0);
            course.put("course_type", "free");
            course.put("course_status", "Incomplete");
            course.put("is_public", "false");
            course.put("batch_array", new ArrayList<>());
            course.put("show_welcome_screen", "false");
            course.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
            store.insert("courses", "course_id", course);
            Map<String, Object> answer = done("Course added");
            answer.put("course_id", course.get("course_id"));
            return answer;
        });

        // getCoursesOfCoachingLatest3 / searchInCourses2(client_id, client_user_id, is_admin, [keyword], page, limit, sort_by)
        // -> {success, session_status, result: [course], next: {page}}: an admin sees the institute's courses, a teacher their own
        b.route("getCoursesOfCoachingLatest3", req -> courseList(store, req, ""));
        b.route("searchInCourses2", req -> courseList(store, req, req.get("keyword") == null ? "" : req.get("keyword").trim()));

        // getCourseDetails(course_id, client_id) -> {success, session_status, result: course with tag_array, section_array...}
        b.route("getCourseDetails", req -> {
            Map<String, Object> answer = Backend.ok(courseView(store, course(store, req.get("course_id"))));
            answer.put("session_status", true);
            return answer;
        });

        // changeCourseDisplayPicture(course_id, course_name, course_description, image_url, preview_video_url): the basic
        // info and the display image; an empty name is refused. Absent fields are left as they are.
        b.route("changeCourseDisplayPicture", req -> {
            Map<String, Object> course = course(store, req.get("course_id"));
            String name = req.get("course_name");
            if (name != null) {
                if (name.trim().isEmpty()) return refused("course_name required");
                course.put("course_title", name.trim());
            }
            putIfSent(course, "course_description", req.get("course_description"));
            putIfSent(course, "course_display_image", req.get("image_url"));
            putIfSent(course, "course_preview_video", req.get("preview_video_url"));
            return done("Course updated");
        });

        // addCourseTagsAndPreRequisites(course_id, course_tag_array [{tag_id?, tag_name, tag_type}], delete_array [{tag_id, tag_type}], client_user_id)
        b.route("addCourseTagsAndPreRequisites", req -> {
            Map<String, Object> course = course(store, req.get("course_id"));
            for (Map<String, Object> gone : maps(req.get("delete_array"))) {
                if (gone.get("tag_id") == null) continue;
                String id = String.valueOf(gone.get("tag_id"));
                store.table(tagTable(gone.get("tag_type"))).removeIf(r -> Store.same(r.get("tag_id"), id) && r.get("course_id").equals(course.get("course_id")));
            }
            for (Map<String, Object> tag : maps(req.get("course_tag_array"))) {
                String name = tag.get("tag_name") == null ? "" : String.valueOf(tag.get("tag_name")).trim();
                String table = tagTable(tag.get("tag_type"));
                Object tagId = tag.get("tag_id");
                Map<String, Object> row = tagId == null || String.valueOf(tagId).isEmpty() ? null
                        : store.first(table, r -> Store.same(r.get("tag_id"), String.valueOf(tagId)) && r.get("course_id").equals(course.get("course_id")));
                if (name.isEmpty()) {
                    if (row != null) store.table(table).remove(row);
                    continue;
                }
                if (row == null) {
                    row = new LinkedHashMap<>();
                    row.put("course_id", course.get("course_id"));
                    row.put("tag_type", table.equals("course_tags") ? "learning" : "prerequisite");
                    row.put("tag_name", name);
                    store.insert(table, "tag_id", row);
                } else {
                    row.put("tag_name", name);
                }
            }
            return done("Tags saved");
        });

        // addSectionToCourse(course_id, section_name, section_id ("" for a new one), client_user_id) -> {success, section_id}
        b.route("addSectionToCourse", req -> {
            Map<String, Object> course = course(store, req.get("course_id"));
            String name = req.get("section_name") == null ? "" : req.get("section_name").trim();
            if (name.isEmpty()) return refused("section_name required");
            String sectionId = req.get("section_id");
            Map<String, Object> section = sectionId == null || sectionId.isEmpty() ? null
                    : store.first("course_sections", r -> Store.same(r.get("section_id"), sectionId));
            if (section == null) {
                section = new LinkedHashMap<>();
                section.put("course_id", course.get("course_id"));
                section.put("section_name", name);
                section.put("priority_order", (double) sectionsOf(store, course.get("course_id")).size() + 1);
                store.insert("course_sections", "section_id", section);
            } else {
                section.put("section_name", name);
            }
            Map<String, Object> answer = done("Section saved");
            answer.put("section_id", section.get("section_id"));
            return answer;
        });

        // deleteSection(section_id): the section and its contents
        b.route("deleteSection", req -> {
            Map<String, Object> section = section(store, req.get("section_id"));
            store.table("course_sections").remove(section);
            store.table("section_contents").removeIf(r -> r.get("section_id").equals(section.get("section_id")));
            return done("Section deleted");
        });

        // getSectionContent(section_id) -> {success, result: [content in priority order]}
        b.route("getSectionContent", req -> Backend.ok(contentsOf(store, section(store, req.get("section_id")).get("section_id"))));

        // addSectionContent / addSectionContentLatest(section_id, test_array [{test_id, test_name, test_type, ...}],
        // file_array [{file_name, file_link, file_type}], is_draft, client_user_id, stream_array [{name, file_link}])
        Backend.Handler addContent = req -> {
            Map<String, Object> section = section(store, req.get("section_id"));
            List<Map<String, Object>> added = new ArrayList<>();
            for (Map<String, Object> file : maps(req.get("file_array"))) {
                Map<String, Object> row = newContent(store, section, "file", text(file, "file_name", "name"));
                row.put("file_link", text(file, "file_link"));
                row.put("file_type", text(file, "file_type"));
                if (file.get("file_link_array") instanceof List) row.put("file_link_array", file.get("file_link_array"));
                added.add(row);
            }
            for (Map<String, Object> test : maps(req.get("test_array"))) {
                Map<String, Object> row = newContent(store, section, "test", text(test, "test_name", "name"));
                row.put("id", test.get("test_id") == null ? row.get("id") : Double.parseDouble(String.valueOf(test.get("test_id"))));
                row.put("test_type", text(test, "test_type"));
                row.put("is_draft", req.get("is_draft") == null ? "" : req.get("is_draft"));
                row.put("language_type", text(test, "language_type"));
                added.add(row);
            }
            for (Map<String, Object> stream : maps(req.get("stream_array"))) {
                Map<String, Object> row = newContent(store, section, "stream", text(stream, "name", "stream_name"));
                row.put("file_link", text(stream, "file_link", "stream_url"));
                row.put("file_type", "live");
                added.add(row);
            }
            for (Map<String, Object> row : added) {
                if (String.valueOf(row.get("name")).isEmpty()) throw new Backend.Status(400, Backend.error("content name required"));
            }
            double order = contentsOf(store, section.get("section_id")).size();
            for (Map<String, Object> row : added) {
                row.put("priority_order", ++order);
                store.insert("section_contents", "content_id", row).put("section_has_file_id", row.get("content_id"));
            }
            for (Map<String, Object> row : added) if (!"test".equals(row.get("content_type"))) row.put("id", row.get("content_id"));
            return done("Content added");
        };
        b.route("addSectionContent", addContent);
        b.route("addSectionContentLatest", addContent);

        // renameSectionContent(section_id, id (section_has_file_id), content_type, name)
        b.route("renameSectionContent", req -> {
            String name = req.get("name") == null ? "" : req.get("name").trim();
            if (name.isEmpty()) return refused("name required");
            content(store, req.get("section_id"), req.get("id")).put("name", name);
            return done("Content renamed");
        });

        // rearrangeSectionContent(section_id, content_array [{section_has_file_id, priority_order}]): the new order
        b.route("rearrangeSectionContent", req -> {
            for (Map<String, Object> item : maps(req.get("content_array"))) {
                Map<String, Object> row = content(store, req.get("section_id"), String.valueOf(item.get("section_has_file_id")));
                row.put("priority_order", Double.parseDouble(String.valueOf(item.get("priority_order"))));
            }
            return done("Content rearranged");
        });

        // deleteSectionContent(section_id, delete_array [section_has_file_id...]); the rest keep their order
        b.route("deleteSectionContent", req -> {
            Map<String, Object> section = section(store, req.get("section_id"));
            for (String id : HomeworkCreatorEndpoints.ids(req.get("delete_array"))) {
                store.table("section_contents").remove(content(store, req.get("section_id"), id));
            }
            renumber(contentsOf(store, section.get("section_id")));
            return done("Content deleted");
        });

        // addCourseFee(course_id, course_price, discount_price): price 0 (or empty) makes the course free
        b.route("addCourseFee", req -> {
            Map<String, Object> course = course(store, req.get("course_id"));
            double price = amount(req.get("course_price"));
            double discount = req.get("discount_price") == null || req.get("discount_price").trim().isEmpty() ? price : amount(req.get("discount_price"));
            if (discount > price) return refused("discounted price above the price");
            course.put("course_price", price);
            course.put("discount_price", discount);
            course.put("course_type", price > 0 ? "paid" : "free");
            return done("Fee saved");
        });

        // addCoupon(coupon_code, price, valid_till, no_of_coupon, client_user_id): a coupon of the user's institute
        b.route("addCoupon", req -> {
            Map<String, Object> user = user(store, req.get("client_user_id"));
            String code = req.get("coupon_code") == null ? "" : req.get("coupon_code").trim().toUpperCase(Locale.ROOT);
            if (code.isEmpty()) return refused("coupon_code required");
            if (amount(req.get("price")) <= 0) return refused("price required");
            if (store.first("course_coupons", r -> r.get("client_id").equals(user.get("client_client_id")) && code.equals(r.get("coupon_code"))) != null) {
                return refused("coupon code exists");
            }
            Map<String, Object> coupon = new LinkedHashMap<>();
            coupon.put("client_id", user.get("client_client_id"));
            coupon.put("coupon_code", code);
            coupon.put("price", req.get("price").trim());
            coupon.put("valid_till", req.get("valid_till") == null ? "" : req.get("valid_till").trim());
            coupon.put("no_of_coupon", req.get("no_of_coupon") == null ? "" : req.get("no_of_coupon").trim());
            coupon.put("created_by", user.get("client_user_id"));
            coupon.put("course_ids", new ArrayList<>());
            store.insert("course_coupons", "coupon_id", coupon);
            return done("Coupon added");
        });

        // getCouponsOfCoaching(client_id) / getCouponsOfCourse(client_id, course_id) -> {success, result: [coupon + status]}
        b.route("getCouponsOfCoaching", req -> Backend.ok(coupons(store, req.get("client_id"), null)));
        b.route("getCouponsOfCourse", req -> Backend.ok(coupons(store, req.get("client_id"), req.get("course_id"))));

        // addcouponToCourse(coupon_id, course_add [course_id...], course_remove [course_id...])
        b.route("addcouponToCourse", req -> {
            Map<String, Object> coupon = coupon(store, req.get("coupon_id"));
            @SuppressWarnings("unchecked") List<Object> courses = (List<Object>) coupon.get("course_ids");
            for (String id : HomeworkCreatorEndpoints.ids(req.get("course_add"))) {
                Object courseId = course(store, id).get("course_id");
                if (!courses.contains(courseId)) courses.add(courseId);
            }
            for (String id : HomeworkCreatorEndpoints.ids(req.get("course_remove"))) courses.removeIf(c -> Store.same(c, id));
            return done("Coupon applied");
        });

        // deleteCoupon(coupon_id)
        b.route("deleteCoupon", req -> {
            store.table("course_coupons").remove(coupon(store, req.get("coupon_id")));
            return done("Coupon deleted");
        });

        // assignCourseLatest(course_id, client_user_id, is_public, batch_add, batch_remove) / assignCourse(.., batch_array):
        // publishes the course (to everyone of the institute when public, else to the batches' students)
        b.route("assignCourseLatest", req -> publish(store, req, HomeworkCreatorEndpoints.ids(req.get("batch_add")), HomeworkCreatorEndpoints.ids(req.get("batch_remove")), false));
        b.route("assignCourse", req -> publish(store, req, HomeworkCreatorEndpoints.ids(req.get("batch_array")), new ArrayList<>(), true));

        // deleteCourse(course_id): the course with its tags, sections and contents; coupons no longer name it
        b.route("deleteCourse", req -> {
            Map<String, Object> course = course(store, req.get("course_id"));
            Object id = course.get("course_id");
            for (Map<String, Object> section : sectionsOf(store, id)) {
                store.table("section_contents").removeIf(r -> r.get("section_id").equals(section.get("section_id")));
            }
            store.table("course_sections").removeIf(r -> id.equals(r.get("course_id")));
            store.table("course_tags").removeIf(r -> id.equals(r.get("course_id")));
            store.table("course_prerequisites").removeIf(r -> id.equals(r.get("course_id")));
            for (Map<String, Object> coupon : store.table("course_coupons")) ((List<?>) coupon.get("course_ids")).remove(id);
            store.table("courses").remove(course);
            return done("Course deleted");
        });

        // ---- the institute's display page ----

        // getHomepageContent(client_id, client_user_id) -> {success, client_info_array [{client_info_id, name, filled_detail}], file_array}
        b.route("getHomepageContent", req -> {
            String clientId = required(req, "client_id");
            Map<String, Object> answer = done(null);
            answer.put("client_info_array", infoOf(store, clientId));
            List<Map<String, Object>> files = store.find("homepage_files", r -> Store.same(r.get("client_client_id"), clientId));
            files.sort(Comparator.comparingDouble(r -> ((Number) r.get("priority_order")).doubleValue()));
            answer.put("file_array", files);
            return answer;
        });

        // editHomepageDetails(tagline, about, email, contact, address, city, state, *_link, app_share_message, client_id)
        b.route("editHomepageDetails", req -> {
            List<Map<String, Object>> info = infoOf(store, required(req, "client_id"));
            String[][] fields = {{"Tagline", "tagline"}, {"About Us", "about"}, {"email", "email"}, {"Phone", "contact"},
                    {"Address", "address"}, {"City", "city"}, {"State", "state"}, {"Facebook", "facebook_link"},
                    {"Instagram", "instagram_link"}, {"Whatsapp", "whatsapp_link"}, {"Linkedin", "linkedin_link"},
                    {"Youtube", "youtube_link"}, {"Telegram", "telegram_link"}, {"Twitter", "twitter_link"},
                    {"Others", "other_link"}, {"Message on app sharing", "app_share_message"}};
            if (req.get("tagline") != null && req.get("tagline").trim().length() > 36) return refused("tagline longer than 36");
            if (req.get("about") != null && req.get("about").trim().length() > 360) return refused("about longer than 360");
            for (String[] field : fields) {
                String value = req.get(field[1]);
                if (value == null) continue;
                for (Map<String, Object> line : info) if (field[0].equalsIgnoreCase((String) line.get("name"))) line.put("filled_detail", value.trim());
            }
            return done("Record updated");
        });

        // addFileToHomepageSection(section_id, client_user_id, file_type, file_link): a banner/star performer/testimonial image
        b.route("addFileToHomepageSection", req -> {
            Map<String, Object> user = user(store, req.get("client_user_id"));
            String sectionId = required(req, "section_id");
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("homepage_section_homepage_section_id", Double.parseDouble(sectionId));
            file.put("client_client_id", user.get("client_client_id"));
            file.put("client_user_client_user_id", user.get("client_user_id"));
            file.put("file_type", req.get("file_type"));
            file.put("file_link", required(req, "file_link"));
            file.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
            file.put("priority_order", (double) store.find("homepage_files", r -> r.get("client_client_id").equals(user.get("client_client_id"))
                    && Store.same(r.get("homepage_section_homepage_section_id"), sectionId)).size() + 1);
            store.insert("homepage_files", "homepage_section_file_id", file);
            return done("File added");
        });

        // deleteFileFromHomepageSection(file_id)
        b.route("deleteFileFromHomepageSection", req -> {
            String id = required(req, "file_id");
            if (!store.table("homepage_files").removeIf(r -> Store.same(r.get("homepage_section_file_id"), id))) {
                throw new Backend.Status(404, Backend.error("no such file: " + id));
            }
            return done("File deleted");
        });

        // rearrangeHomePageContent(file_array [{homepage_section_file_id, priority_order}])
        b.route("rearrangeHomePageContent", req -> {
            for (Map<String, Object> item : maps(req.get("file_array"))) {
                String id = String.valueOf(item.get("homepage_section_file_id"));
                Map<String, Object> file = store.first("homepage_files", r -> Store.same(r.get("homepage_section_file_id"), id));
                if (file == null) throw new Backend.Status(404, Backend.error("no such file: " + id));
                file.put("priority_order", Double.parseDouble(String.valueOf(item.get("priority_order"))));
            }
            return done("Files rearranged");
        });
    }

    /** The course as coursedetail.Result and teachercourselist.CourseListResult read it. */
    static Map<String, Object> courseView(Store store, Map<String, Object> course) {
        Map<String, Object> view = new LinkedHashMap<>(course);
        Object id = course.get("course_id");
        List<Map<String, Object>> tags = new ArrayList<>(store.find("course_tags", r -> id.equals(r.get("course_id"))));
        tags.addAll(store.find("course_prerequisites", r -> id.equals(r.get("course_id"))));
        view.put("tag_array", tags);
        List<Map<String, Object>> sections = new ArrayList<>();
        for (Map<String, Object> section : sectionsOf(store, id)) {
            Map<String, Object> s = new LinkedHashMap<>(section);
            s.put("content_array", contentsOf(store, section.get("section_id")));
            sections.add(s);
        }
        view.put("section_array", sections);
        List<Map<String, Object>> batches = new ArrayList<>();
        for (Object batchId : (List<?>) course.get("batch_array")) {
            Map<String, Object> batch = store.first("batches", r -> r.get("batch_id").equals(batchId));
            if (batch == null) continue;
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("client_batch_id", batch.get("batch_id"));
            b.put("batch_name", batch.get("batch_name"));
            b.put("batch_status", batch.get("status"));
            batches.add(b);
        }
        view.put("current_batch", batches);
        view.put("final_batch", new ArrayList<>());
        view.remove("batch_array");
        view.put("is_coupon_available", coupons(store, String.valueOf(course.get("client_id")), String.valueOf(id)).isEmpty() ? "false" : "true");
        view.put("template", course.get("course_title") + "\n" + course.get("course_description"));
        return view;
    }

    static List<Map<String, Object>> sectionsOf(Store store, Object courseId) {
        List<Map<String, Object>> sections = store.find("course_sections", r -> courseId.equals(r.get("course_id")));
        sections.sort(Comparator.comparingDouble(r -> ((Number) r.get("priority_order")).doubleValue()));
        return sections;
    }

    static List<Map<String, Object>> contentsOf(Store store, Object sectionId) {
        List<Map<String, Object>> contents = store.find("section_contents", r -> sectionId.equals(r.get("section_id")));
        contents.sort(Comparator.comparingDouble(r -> ((Number) r.get("priority_order")).doubleValue()));
        return contents;
    }

    private static Map<String, Object> courseList(Store store, Backend.Request req, String keyword) {
        Map<String, Object> user = user(store, req.get("client_user_id"));
        String clientId = required(req, "client_id");
        boolean admin = "true".equalsIgnoreCase(req.get("is_admin"));
        List<Map<String, Object>> courses = store.find("courses", r -> Store.same(r.get("client_id"), clientId)
                && (admin || r.get("client_user_client_user_id").equals(user.get("client_user_id")))
                && String.valueOf(r.get("course_title")).toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)));
        if ("name".equals(req.get("sort_by"))) {
            courses.sort(Comparator.comparing(r -> String.valueOf(r.get("course_title")).toLowerCase(Locale.ROOT)));
        } else {
            courses.sort(Comparator.comparingDouble((Map<String, Object> r) -> ((Number) r.get("course_id")).doubleValue()).reversed());
        }
        int page = req.get("page") == null ? 1 : Integer.parseInt(req.get("page"));
        int limit = req.get("limit") == null ? 20 : Integer.parseInt(req.get("limit"));
        List<Map<String, Object>> result = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(courses.size(), page * limit); i++) result.add(courseView(store, courses.get(i)));
        Map<String, Object> answer = Backend.ok(result);
        answer.put("session_status", true);
        if (courses.size() > page * limit) answer.put("next", Map.of("page", page + 1));
        return answer;
    }

    private static Map<String, Object> publish(Store store, Backend.Request req, List<String> add, List<String> remove, boolean replace) {
        Map<String, Object> course = course(store, req.get("course_id"));
        if (String.valueOf(course.get("course_title")).trim().isEmpty()) return refused("course_title required");
        if (sectionsOf(store, course.get("course_id")).isEmpty()) return refused("a course needs a section");
        @SuppressWarnings("unchecked") List<Object> batches = (List<Object>) course.get("batch_array");
        if (replace) batches.clear();
        for (String id : add) {
            Map<String, Object> batch = store.first("batches", r -> Store.same(r.get("batch_id"), id));
            if (batch == null) throw new Backend.Status(404, Backend.error("no such batch: " + id));
            if (!batches.contains(batch.get("batch_id"))) batches.add(batch.get("batch_id"));
        }
        for (String id : remove) batches.removeIf(x -> Store.same(x, id));
        course.put("is_public", String.valueOf("true".equalsIgnoreCase(req.get("is_public"))));
        course.put("course_status", "Published");
        return done("Course published");
    }

    private static List<Map<String, Object>> coupons(Store store, String clientId, String courseId) {
        long now = System.currentTimeMillis() / 1000;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> coupon : store.find("course_coupons", r -> Store.same(r.get("client_id"), clientId))) {
            if (courseId != null && ((List<?>) coupon.get("course_ids")).stream().noneMatch(c -> Store.same(c, courseId))) continue;
            Map<String, Object> view = new LinkedHashMap<>(coupon);
            String till = String.valueOf(coupon.get("valid_till"));
            view.put("status", till.isEmpty() || Long.parseLong(till) >= now ? "current" : "expired");
            out.add(view);
        }
        return out;
    }

    /** The display page's lines of an institute, made from its clients row on first read. */
    private static List<Map<String, Object>> infoOf(Store store, String clientId) {
        List<Map<String, Object>> info = store.find("client_info", r -> Store.same(r.get("client_id"), clientId));
        if (!info.isEmpty()) return info;
        Map<String, Object> client = store.first("clients", r -> Store.same(r.get("client_id"), clientId));
        if (client == null) throw new Backend.Status(404, Backend.error("no such institute: " + clientId));
        String[][] lines = {{"Institute Name", "name"}, {"Tagline", null}, {"About Us", null}, {"Phone", "contact"},
                {"email", "email"}, {"Address", "address"}, {"City", null}, {"State", null}, {"Facebook", null},
                {"Instagram", null}, {"Youtube", null}, {"Whatsapp", null}, {"Linkedin", null}, {"Telegram", null},
                {"Twitter", null}, {"Others", null}, {"Message on app sharing", null}};
        for (String[] line : lines) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("client_id", client.get("client_id"));
            row.put("name", line[0]);
            row.put("filled_detail", line[1] == null || client.get(line[1]) == null ? "" : String.valueOf(client.get(line[1])));
            info.add(store.insert("client_info", "client_info_id", row));
        }
        return info;
    }

    private static Map<String, Object> newContent(Store store, Map<String, Object> section, String type, String name) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("section_id", section.get("section_id"));
        row.put("id", null);
        row.put("name", name);
        row.put("file_link", "");
        row.put("file_link_array", new ArrayList<>());
        row.put("file_type", "");
        row.put("content_type", type);
        row.put("test_type", "");
        row.put("test_duration", 0.0);
        row.put("is_draft", "");
        row.put("language_type", "");
        row.put("is_free", "false");
        return row;
    }

    private static void renumber(List<Map<String, Object>> contents) {
        for (int i = 0; i < contents.size(); i++) contents.get(i).put("priority_order", (double) i + 1);
    }

    private static String tagTable(Object type) {
        return "prerequisite".equalsIgnoreCase(String.valueOf(type)) ? "course_prerequisites" : "course_tags";
    }

    private static Map<String, Object> user(Store store, String clientUserId) {
        Map<String, Object> user = store.first("users", r -> Store.same(r.get("client_user_id"), clientUserId));
        if (user == null) throw new Backend.Status(404, Backend.error("no such user: " + clientUserId));
        return user;
    }

    private static Map<String, Object> course(Store store, String id) {
        Map<String, Object> course = store.first("courses", r -> Store.same(r.get("course_id"), id));
        if (course == null) throw new Backend.Status(404, Backend.error("no such course: " + id));
        return course;
    }

    private static Map<String, Object> section(Store store, String id) {
        Map<String, Object> section = store.first("course_sections", r -> Store.same(r.get("section_id"), id));
        if (section == null) throw new Backend.Status(404, Backend.error("no such section: " + id));
        return section;
    }

    private static Map<String, Object> content(Store store, String sectionId, String id) {
        Map<String, Object> row = store.first("section_contents", r -> Store.same(r.get("section_id"), sectionId) && Store.same(r.get("content_id"), id));
        if (row == null) throw new Backend.Status(404, Backend.error("no such content: " + id));
        return row;
    }

    private static Map<String, Object> coupon(Store store, String id) {
        Map<String, Object> coupon = store.first("course_coupons", r -> Store.same(r.get("coupon_id"), id));
        if (coupon == null) throw new Backend.Status(404, Backend.error("no such coupon: " + id));
        return coupon;
    }

    private static List<Map<String, Object>> maps(String json) {
        if (json == null || json.trim().isEmpty()) return new ArrayList<>();
        List<Map<String, Object>> list = Backend.GSON.fromJson(json, LIST_OF_MAPS);
        return list == null ? new ArrayList<>() : list;
    }

    private static String text(Map<String, Object> map, String... keys) {
        for (String key : keys) if (map.get(key) != null) return String.valueOf(map.get(key)).trim();
        return "";
    }

    private static void putIfSent(Map<String, Object> row, String column, String value) {
        if (value != null) row.put(column, value.trim());
    }

    private static double amount(String v) {
        if (v == null || v.trim().isEmpty()) return 0;
        try {
            double d = Double.parseDouble(v.trim());
            if (d < 0) throw new NumberFormatException();
            return d;
        } catch (NumberFormatException e) {
            throw new Backend.Status(400, Backend.error("not an amount: " + v));
        }
    }

    private static String required(Backend.Request req, String name) {
        return HomeworkCreatorEndpoints.required(req, name);
    }

    private static Map<String, Object> done(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", 1.0);
        answer.put("message", message);
        return answer;
    }

    /** A refusal the app reads from success 0 and shows its message. */
    private static Map<String, Object> refused(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", 0.0);
        answer.put("message", message);
        return answer;
    }
}
