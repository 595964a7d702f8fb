/*
 * STAND-IN (part of the backend stand-in, see Backend.java): the institute's public ad page
 * (Activity/Introduction/ActivityClientAd) and the invite of a contact (Activity/Introduction/ActivityInvite):
 * the page is built from what the store holds for the institute (its batches, results, team, testimonials,
 * gallery, director's message, address and contacts), its public tests, the ad images, and the invite SMS.
 */
package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AdEndpoints {

    static void register(Backend b) {
        Store store = b.store;

        // ApiService.getAdsForClient(client_id)
        // -> {success, result: {posters: [{file_link, file_type}], batches: [{batch_name, info, subject: [{subject_name}],
        //     starting_date, name}], result: [{title_text, final_result: [{name, image, category_name, rank}]}],
        //     team: [{name, image, qualification, experience}], testimonial: [{name, image_url, text}],
        //     gallery: [{url_1, url_2, url_3, url_4}], director_message: {name, text, image_url} (when the institute has one),
        //     address: [{address_text, address_contact: [{contact_type: mobile|email, contact}]}]}}
        // The sections come in the order the page shows them (ActivityClientAd takes the key order as its order).
        b.route("getAdsForClient", req -> {
            String clientId = req.get("client_id");
            Map<String, Object> client = store.first("clients", r -> Store.same(r.get("client_id"), clientId));
            if (client == null) throw new Backend.Status(400, Backend.error("no institute " + clientId));
            String root = "http://" + req.header("Host") + "/";
            Map<String, Object> ad = new LinkedHashMap<>();

            List<Map<String, Object>> posters = new ArrayList<>();
            for (Map<String, Object> row : sorted(store.find("ad_posters", forClient(clientId)))) {
                Map<String, Object> poster = new LinkedHashMap<>();
                poster.put("file_type", row.get("file_type"));
                poster.put("file_link", absolute(root, (String) row.get("file_link")));
                posters.add(poster);
            }
            ad.put("posters", posters);

            List<Map<String, Object>> batches = new ArrayList<>();
            for (Map<String, Object> batch : store.find("batches", r -> Store.same(r.get("client_client_id"), clientId) && "active".equals(r.get("status")))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("batch_name", batch.get("batch_name"));
                row.put("info", text(batch.get("info")));
                List<Map<String, Object>> subjects = new ArrayList<>();
                if (batch.get("subject_ids") instanceof List) {
                    for (Object subjectId : (List<?>) batch.get("subject_ids")) {
                        Map<String, Object> subject = store.first("subjects", r -> r.get("subject_id").equals(subjectId));
                        if (subject != null) {
                            Map<String, Object> s = new LinkedHashMap<>();
                            s.put("subject_name", subject.get("subject_name"));
                            subjects.add(s);
                        }
                    }
                }
                row.put("subject", subjects);
                row.put("starting_date", text(batch.get("starting_date")));
                Map<String, Object> klass = store.first("classes", r -> r.get("class_id").equals(batch.get("class_id")));
                row.put("name", klass == null ? "" : klass.get("class_name"));
                batches.add(row);
            }
            ad.put("batches", batches);

            List<Map<String, Object>> results = new ArrayList<>();
            for (Map<String, Object> row : sorted(store.find("ad_results", forClient(clientId)))) {
                Map<String, Object> category = new LinkedHashMap<>();
                category.put("title_text", row.get("title_text"));
                List<Map<String, Object>> students = new ArrayList<>();
                for (Object o : (List<?>) row.get("final_result")) {
                    Map<String, Object> student = new LinkedHashMap<>((Map<String, Object>) o);
                    student.put("image", absolute(root, (String) student.get("image")));
                    students.add(student);
                }
                category.put("final_result", students);
                results.add(category);
            }
            ad.put("result", results);

            List<Map<String, Object>> team = new ArrayList<>();
            for (Map<String, Object> row : sorted(store.find("ad_team", forClient(clientId)))) {
                Map<String, Object> member = new LinkedHashMap<>();
                member.put("name", row.get("name"));
                member.put("image", absolute(root, (String) row.get("image")));
                member.put("qualification", row.get("qualification"));
                member.put("experience", row.get("experience"));
                team.add(member);
            }
            ad.put("team", team);

            List<Map<String, Object>> testimonials = new ArrayList<>();
            for (Map<String, Object> row : sorted(store.find("ad_testimonials", forClient(clientId)))) {
                Map<String, Object> testimonial = new LinkedHashMap<>();
                testimonial.put("name", row.get("name"));
                testimonial.put("image_url", absolute(root, (String) row.get("image_url")));
                testimonial.put("text", row.get("text"));
                testimonials.add(testimonial);
            }
            ad.put("testimonial", testimonials);

            // the gallery's pictures, four to a page
            List<Map<String, Object>> gallery = new ArrayList<>();
            Map<String, Object> page = null;
            for (Map<String, Object> row : sorted(store.find("ad_gallery", forClient(clientId)))) {
                if (page == null || page.size() == 4) {
                    page = new LinkedHashMap<>();
                    gallery.add(page);
                }
                page.put("url_" + (page.size() + 1), absolute(root, (String) row.get("url")));
            }
            ad.put("gallery", gallery);

            Map<String, Object> director = store.first("ad_director_messages", forClient(clientId));
            if (director != null) {
                Map<String, Object> message = new LinkedHashMap<>();
                message.put("name", director.get("name"));
                message.put("text", director.get("text"));
                message.put("image_url", absolute(root, (String) director.get("image_url")));
                ad.put("director_message", message);
            }

            List<Map<String, Object>> contacts = new ArrayList<>();
            if (!text(client.get("contact")).isEmpty()) contacts.add(contact("mobile", client.get("contact")));
            if (!text(client.get("email")).isEmpty()) contacts.add(contact("email", client.get("email")));
            Map<String, Object> address = new LinkedHashMap<>();
            address.put("address_text", text(client.get("address")));
            address.put("address_contact", contacts);
            List<Map<String, Object>> addresses = new ArrayList<>();
            addresses.add(address);
            ad.put("address", addresses);
            return Backend.ok(ad);
        });

        // The ad page's pictures (ad_images: name, type, base64 bytes), answered as files.
        b.route("ad_images/", req -> {
            String name = req.exchange.getRequestURI().getPath().replaceAll("^/*ad_images/", "");
            Map<String, Object> image = store.first("ad_images", r -> name.equals(r.get("name")));
            if (image == null) throw new Backend.Status(404, Backend.error("no such image " + name));
            return new Backend.Raw((String) image.get("type"), Base64.getDecoder().decode((String) image.get("base64")));
        });

        // ApiService.getPublicTestsOfCoaching(client_id)
        // -> {success, result: [{public_test_id, test_id, test_name, number_of_questions, is_paid, amount, test_type, language_type}]}
        b.route("getPublicTestsOfCoaching", req -> {
            String clientId = req.get("client_id");
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> row : store.find("public_tests", forClient(clientId))) {
                Map<String, Object> test = new LinkedHashMap<>(row);
                Object testId = row.get("test_id");
                test.put("number_of_questions", String.valueOf(store.find("test_questions", r -> testId != null && testId.equals(r.get("test_id"))).size()));
                result.add(test);
            }
            return Backend.ok(result);
        });

        // ApiService.sendMessage(message, contact): contact is a JSON array of 10-digit numbers; one SMS is
        // recorded for each (sms_messages: contact, message, created_at) -> {success, result: [the SMS rows]}
        b.route("sendMessage", req -> {
            String message = req.get("message");
            if (message == null || message.trim().isEmpty()) throw new Backend.Status(400, Backend.error("message required"));
            List<String> numbers = new ArrayList<>();
            try {
                for (Object o : Backend.GSON.fromJson(req.get("contact"), List.class)) numbers.add(String.valueOf(o));
            } catch (RuntimeException e) {
                throw new Backend.Status(400, Backend.error("contact must be a list of numbers"));
            }
            if (numbers.isEmpty()) throw new Backend.Status(400, Backend.error("no contact"));
            for (String number : numbers) {
                if (!number.matches("\\d{10}")) throw new Backend.Status(400, Backend.error("not a 10-digit number: " + number));
            }
            List<Map<String, Object>> sent = new ArrayList<>();
            for (String number : numbers) {
                Map<String, Object> sms = new LinkedHashMap<>();
                sms.put("contact", number);
                sms.put("message", message);
                sms.put("created_at", (double) (System.currentTimeMillis() / 1000));
                sent.add(store.insert("sms_messages", "sms_id", sms));
            }
            return Backend.ok(sent);
        });
    }

    private static Map<String, Object> contact(String type, Object contact) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("contact_type", type);
        row.put("contact", String.valueOf(contact));
        return row;
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static java.util.function.Predicate<Map<String, Object>> forClient(String clientId) {
        return r -> Store.same(r.get("client_id"), clientId);
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparingDouble(r -> r.get("sort_order") instanceof Number ? ((Number) r.get("sort_order")).doubleValue() : 0));
        return rows;
    }

    /** Pictures kept on this server are seeded as paths; others are full URLs. */
    private static String absolute(String root, String url) {
        if (url == null || url.isEmpty() || url.contains("://")) return url;
        return root + url;
    }
}
