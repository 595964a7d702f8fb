/*
 * STAND-IN (part of the backend stand-in, see Backend.java): the students' corner (Activity/Student/
 * ActivityStudentsCorner, ActivityStudentCornerDetails, Adapter/AdapterSamplePapers). Tables:
 * paper_categories {category_id, client_id, category_name, sort_order}; paper_types {paper_type_id, category_id,
 * type_name, icon, class_ids}: a type with class ids has its papers by class; papers {paper_id, paper_type_id,
 * class_id, paper_name, description, pages}; paper_activity {client_user_id, paper_type_id, opened_at}: the types a
 * user opened, which make their "recent" list. A paper's PDF is made (with iText) from its pages and served by
 * getPaperFile, the paper_link the app downloads.
 */
package backend;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PaperEndpoints {

    static void register(Backend b) {
        Store store = b.store;

        // getPaperCategory(client_user_id, Authorization)
        // -> {success, session_status, result: [{category_id, category_name, paper_type: [paper type]}], recent: [paper type]}
        //    paper type = {paper_type_id, type_name, icon, has_class "true"|"false", classes: [{class_id, class_name}]}
        b.route("getPaperCategory", req -> {
            Map<String, Object> user = LoginEndpoints.userOfToken(store, req.header("Authorization"));
            if (user == null || !Store.same(user.get("client_user_id"), req.get("client_user_id"))) {
                return HomeEndpoints.sessionExpired();
            }
            String clientId = String.valueOf(user.get("client_client_id"));
            List<Map<String, Object>> categories = new ArrayList<>();
            List<Map<String, Object>> rows = store.find("paper_categories", r -> Store.same(r.get("client_id"), clientId));
            rows.sort(Comparator.comparingDouble(r -> ((Number) r.get("sort_order")).doubleValue()));
            for (Map<String, Object> row : rows) {
                List<Map<String, Object>> types = new ArrayList<>();
                for (Map<String, Object> type : store.find("paper_types", t -> t.get("category_id").equals(row.get("category_id")))) {
                    types.add(typeView(store, type));
                }
                Map<String, Object> category = new LinkedHashMap<>();
                category.put("category_id", row.get("category_id"));
                category.put("category_name", row.get("category_name"));
                category.put("paper_type", types);
                categories.add(category);
            }
            Map<String, Object> answer = Backend.ok(categories);
            answer.put("recent", recent(store, String.valueOf(user.get("client_user_id"))));
            answer.put("session_status", true);
            return answer;
        });

        // getPapers(paper_type_id, class_id, client_user_id, is_class)
        // -> {success, result: [{paper_id, paper_name, description, paper_link, class_id, class_name}]}
        // with is_class "true" only the papers of that class.
        b.route("getPapers", req -> {
            if (user(store, req.get("client_user_id")) == null) {
                throw new Backend.Status(400, Backend.error("no user " + req.get("client_user_id")));
            }
            Map<String, Object> type = paperType(store, req.get("paper_type_id"));
            boolean byClass = "true".equalsIgnoreCase(req.get("is_class"));
            if (byClass && !((List<?>) type.get("class_ids")).stream().anyMatch(id -> Store.same(id, req.get("class_id")))) {
                throw new Backend.Status(400, Backend.error("class " + req.get("class_id") + " has no papers of this type"));
            }
            String root = "http://" + req.header("Host") + "/";
            List<Map<String, Object>> papers = new ArrayList<>();
            for (Map<String, Object> paper : store.find("papers", p -> p.get("paper_type_id").equals(type.get("paper_type_id"))
                    && (!byClass || Store.same(p.get("class_id"), req.get("class_id"))))) {
                Map<String, Object> view = new LinkedHashMap<>();
                view.put("paper_id", paper.get("paper_id"));
                view.put("paper_name", paper.get("paper_name"));
                view.put("description", paper.get("description"));
                view.put("paper_link", root + "getPaperFile/?paper_id=" + ((Number) paper.get("paper_id")).longValue());
                view.put("class_id", paper.get("class_id"));
                view.put("class_name", className(store, paper.get("class_id")));
                papers.add(view);
            }
            return Backend.ok(papers);
        });

        // submitPaperActivity(client_user_id, paper_type_id) -> {success, result: [the user's recent paper types]}
        b.route("submitPaperActivity", req -> {
            Map<String, Object> user = user(store, req.get("client_user_id"));
            if (user == null) throw new Backend.Status(400, Backend.error("no user " + req.get("client_user_id")));
            Map<String, Object> type = paperType(store, req.get("paper_type_id"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("client_user_id", user.get("client_user_id"));
            row.put("paper_type_id", type.get("paper_type_id"));
            row.put("opened_at", (double) store.table("paper_activity").size() + 1);
            store.table("paper_activity").add(row);
            return Backend.ok(recent(store, String.valueOf(user.get("client_user_id"))));
        });

        // getPaperFile?paper_id=N -> the paper's PDF (application/pdf)
        b.route("getPaperFile", req -> {
            Map<String, Object> paper = store.first("papers", p -> Store.same(p.get("paper_id"), req.get("paper_id")));
            if (paper == null) throw new Backend.Status(404, Backend.error("no paper " + req.get("paper_id")));
            return new Backend.Raw("application/pdf", pdf(paper));
        });
    }

    /** The paper types the user opened, the last opened first, each once. */
    private static List<Map<String, Object>> recent(Store store, String clientUserId) {
        List<Map<String, Object>> opened = store.find("paper_activity", r -> Store.same(r.get("client_user_id"), clientUserId));
        opened.sort(Comparator.comparingDouble(r -> -((Number) r.get("opened_at")).doubleValue()));
        List<Object> seen = new ArrayList<>();
        List<Map<String, Object>> recent = new ArrayList<>();
        for (Map<String, Object> row : opened) {
            if (seen.contains(row.get("paper_type_id"))) continue;
            seen.add(row.get("paper_type_id"));
            Map<String, Object> type = store.first("paper_types", t -> t.get("paper_type_id").equals(row.get("paper_type_id")));
            if (type != null) recent.add(typeView(store, type));
        }
        return recent;
    }

    private static Map<String, Object> typeView(Store store, Map<String, Object> type) {
        List<Map<String, Object>> classes = new ArrayList<>();
        for (Object classId : (List<?>) type.get("class_ids")) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("class_id", classId);
            c.put("class_name", className(store, classId));
            classes.add(c);
        }
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("paper_type_id", type.get("paper_type_id"));
        view.put("type_name", type.get("type_name"));
        view.put("icon", type.get("icon"));
        view.put("has_class", classes.isEmpty() ? "false" : "true");
        view.put("classes", classes);
        return view;
    }

    private static Map<String, Object> paperType(Store store, String paperTypeId) {
        Map<String, Object> type = store.first("paper_types", t -> Store.same(t.get("paper_type_id"), paperTypeId));
        if (type == null) throw new Backend.Status(400, Backend.error("no paper type " + paperTypeId));
        return type;
    }

    private static Map<String, Object> user(Store store, String clientUserId) {
        return store.first("users", r -> Store.same(r.get("client_user_id"), clientUserId));
    }

    private static String className(Store store, Object classId) {
        if (classId == null) return "";
        Map<String, Object> c = store.first("classes", r -> r.get("class_id").equals(classId));
        return c == null ? "" : (String) c.get("class_name");
    }

    /** The paper as a PDF: its name, then one page per entry of its pages. */
    static byte[] pdf(Map<String, Object> paper) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter.getInstance(document, out);
        document.open();
        document.add(new Paragraph((String) paper.get("paper_name")));
        boolean first = true;
        for (Object page : (List<?>) paper.get("pages")) {
            if (!first) document.newPage();
            document.add(new Paragraph(String.valueOf(page)));
            first = false;
        }
        document.close();
        return out.toByteArray();
    }
}
