/*
 * The study bin: folders and files of an institute, shared with batches.
 * Tables: study_folders {folder_id, client_client_id, parent_folder_id (0 for the institute's primary folder),
 * folder_name, status, batches [batch_id...]}, study_files {file_id, folder_id, file_name, file_link, file_type,
 * status, client_user_id, batches [batch_id...]}. The primary folder is made on first use.
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StudyBinEndpoints {

    static void register(Backend b) {
        Store store = b.store;

        // getPrimaryFoldersAndFiles(client_id, client_user_id, is_admin; Authorization) -> {client_folder_id, folders, files, key}
        b.route("getPrimaryFoldersAndFiles", req -> {
            Map<String, Object> user = LoginEndpoints.userOfToken(store, req.header("Authorization"));
            if (user == null) return HomeEndpoints.sessionExpired();
            Map<String, Object> primary = primaryFolder(store, user.get("client_client_id"));
            Map<String, Object> result = contents(store, primary.get("folder_id"), false);
            result.put("client_folder_id", primary.get("folder_id"));
            return answer(result);
        });

        // getFoldersAndFilesOfFolder(folder_id, client_id, role_id[, sort_by]; Authorization): students see active ones only
        b.route("getFoldersAndFilesOfFolder", req -> {
            Map<String, Object> user = LoginEndpoints.userOfToken(store, req.header("Authorization"));
            if (user == null) return HomeEndpoints.sessionExpired();
            Map<String, Object> folder = folder(store, req.get("folder_id"));
            boolean student = Store.same(1.0, req.get("role_id")) || Store.same(2.0, req.get("role_id"));
            return answer(contents(store, folder.get("folder_id"), student));
        });

        // getFoldersAndFilesForStudent(client_user_id, client_id; Authorization): the active folders and files
        // shared with the student's batches
        b.route("getFoldersAndFilesForStudent", req -> {
            Map<String, Object> user = LoginEndpoints.userOfToken(store, req.header("Authorization"));
            if (user == null || !Store.same(user.get("client_user_id"), req.get("client_user_id"))) return HomeEndpoints.sessionExpired();
            List<Object> batches = new ArrayList<>();
            for (Map<String, Object> r : store.find("batch_users", r -> r.get("client_user_id").equals(user.get("client_user_id")))) {
                batches.add(r.get("batch_id"));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            List<Map<String, Object>> folders = new ArrayList<>(), files = new ArrayList<>();
            for (Map<String, Object> f : store.find("study_folders", r -> sharedWith(r, batches) && active(r))) folders.add(folderRow(f));
            for (Map<String, Object> f : store.find("study_files", r -> sharedWith(r, batches) && active(r))) files.add(fileRow(f));
            result.put("folders", folders);
            result.put("files", files);
            result.put("key", "");
            return answer(result);
        });

        // addFolder(client_user_id, primary_folder_id = the parent, folder_name): a name is needed
        b.route("addFolder", req -> {
            Map<String, Object> parent = folder(store, req.get("primary_folder_id"));
            String name = req.get("folder_name") == null ? "" : req.get("folder_name").trim();
            if (name.isEmpty()) throw new Backend.Status(400, Backend.error("a folder needs a name"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("client_client_id", parent.get("client_client_id"));
            row.put("parent_folder_id", parent.get("folder_id"));
            row.put("folder_name", name);
            row.put("status", "active");
            row.put("created_by", number(req.get("client_user_id")));
            row.put("batches", new ArrayList<>());
            store.insert("study_folders", "folder_id", row);
            return answer(folderRow(row));
        });

        // addFile(client_user_id, folder_id, file_name, file_link, file_type)
        b.route("addFile", req -> {
            Map<String, Object> folder = folder(store, req.get("folder_id"));
            String name = req.get("file_name") == null ? "" : req.get("file_name").trim();
            if (name.isEmpty() || req.get("file_link") == null || req.get("file_link").isEmpty()) {
                throw new Backend.Status(400, Backend.error("a file needs a name and a link"));
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("folder_id", folder.get("folder_id"));
            row.put("file_name", name);
            row.put("file_link", req.get("file_link"));
            row.put("file_type", req.get("file_type"));
            row.put("status", "active");
            row.put("client_user_id", number(req.get("client_user_id")));
            row.put("batches", new ArrayList<>());
            store.insert("study_files", "file_id", row);
            return answer(fileRow(row));
        });

        b.route("changeFolderName", req -> rename(folder(store, req.get("folder_id")), "folder_name", req.get("folder_name")));
        b.route("changeFileName", req -> rename(file(store, req.get("file_id")), "file_name", req.get("file_name")));
        b.route("changeFolderStatusLatest", req -> status(folder(store, req.get("folder_id")), req.get("status")));
        b.route("changeFileStatus", req -> status(file(store, req.get("file_id")), req.get("status")));

        // addFolderToBatch / addFileToBatch(id, batch_add, batch_remove: JSON arrays of batch ids) -> {result: [{batch_id}...]}
        b.route("addFolderToBatch", req -> share(store, folder(store, req.get("folder_id")), req));
        b.route("addFileToBatch", req -> share(store, file(store, req.get("file_id")), req));

        // copyOrMoveFile(client_user_id, type file|folder, id, destination_folder_id, present_folder_id, operation move|copy)
        b.route("copyOrMoveFile", req -> {
            boolean isFolder = "folder".equalsIgnoreCase(req.get("type"));
            Map<String, Object> item = isFolder ? folder(store, req.get("id")) : file(store, req.get("id"));
            Map<String, Object> destination = folder(store, req.get("destination_folder_id"));
            String parentColumn = isFolder ? "parent_folder_id" : "folder_id";
            if (!Store.same(item.get(parentColumn), req.get("present_folder_id"))) {
                throw new Backend.Status(400, Backend.error("not in folder " + req.get("present_folder_id")));
            }
            if (isFolder && within(store, destination, item.get("folder_id"))) {
                throw new Backend.Status(400, Backend.error("a folder can't go into itself"));
            }
            if ("move".equalsIgnoreCase(req.get("operation"))) {
                item.put(parentColumn, destination.get("folder_id"));
            } else if ("copy".equalsIgnoreCase(req.get("operation"))) {
                copy(store, item, isFolder, destination.get("folder_id"));
            } else {
                throw new Backend.Status(400, Backend.error("operation is move or copy"));
            }
            return answer("done");
        });
    }

    private static Map<String, Object> answer(Object result) {
        Map<String, Object> answer = Backend.ok(result);
        answer.put("session_status", true);
        return answer;
    }

    private static Double number(String text) {
        try {
            return text == null ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, Object> primaryFolder(Store store, Object clientId) {
        Map<String, Object> primary = store.first("study_folders", r -> clientId.equals(r.get("client_client_id")) && Double.valueOf(0).equals(r.get("parent_folder_id")));
        if (primary == null) {
            primary = new LinkedHashMap<>();
            primary.put("client_client_id", clientId);
            primary.put("parent_folder_id", 0.0);
            primary.put("folder_name", "Study Bin");
            primary.put("status", "active");
            primary.put("batches", new ArrayList<>());
            store.insert("study_folders", "folder_id", primary);
        }
        return primary;
    }

    private static Map<String, Object> folder(Store store, String id) {
        Map<String, Object> folder = store.first("study_folders", r -> Store.same(r.get("folder_id"), id));
        if (folder == null) throw new Backend.Status(400, Backend.error("no such folder: " + id));
        return folder;
    }

    private static Map<String, Object> file(Store store, String id) {
        Map<String, Object> file = store.first("study_files", r -> Store.same(r.get("file_id"), id));
        if (file == null) throw new Backend.Status(400, Backend.error("no such file: " + id));
        return file;
    }

    private static boolean active(Map<String, Object> row) {
        return !"inactive".equals(row.get("status"));
    }

    private static boolean sharedWith(Map<String, Object> row, List<Object> batches) {
        for (Object batch : (List<?>) row.get("batches")) if (batches.contains(batch)) return true;
        return false;
    }

    private static Map<String, Object> contents(Store store, Object folderId, boolean activeOnly) {
        List<Map<String, Object>> folders = new ArrayList<>(), files = new ArrayList<>();
        for (Map<String, Object> f : store.find("study_folders", r -> folderId.equals(r.get("parent_folder_id")) && (!activeOnly || active(r)))) folders.add(folderRow(f));
        for (Map<String, Object> f : store.find("study_files", r -> folderId.equals(r.get("folder_id")) && (!activeOnly || active(r)))) files.add(fileRow(f));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("folders", folders);
        result.put("files", files);
        result.put("key", "");
        return result;
    }

    private static Map<String, Object> folderRow(Map<String, Object> f) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("folder_id", f.get("folder_id"));
        row.put("folder_name", f.get("folder_name"));
        row.put("status", f.get("status"));
        row.put("batches", f.get("batches"));
        return row;
    }

    private static Map<String, Object> fileRow(Map<String, Object> f) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("file_id", f.get("file_id"));
        row.put("folder_id", f.get("folder_id"));
        row.put("file_name", f.get("file_name"));
        row.put("file_link", f.get("file_link"));
        List<Object> links = new ArrayList<>();
        links.add(f.get("file_link"));
        row.put("file_link_array", links);
        row.put("file_type", f.get("file_type"));
        row.put("video_thumbnail", "");
        row.put("status", f.get("status"));
        row.put("batches", f.get("batches"));
        return row;
    }

    private static Map<String, Object> rename(Map<String, Object> row, String column, String name) {
        if (name == null || name.trim().isEmpty()) throw new Backend.Status(400, Backend.error("a name is needed"));
        row.put(column, name.trim());
        return answer("renamed");
    }

    private static Map<String, Object> status(Map<String, Object> row, String status) {
        if (!"active".equals(status) && !"inactive".equals(status)) throw new Backend.Status(400, Backend.error("status is active or inactive"));
        row.put("status", status);
        return answer(status);
    }

    private static Map<String, Object> share(Store store, Map<String, Object> row, Backend.Request req) {
        List<Double> add = ids(req.get("batch_add")), remove = ids(req.get("batch_remove"));
        List<Object> batches = new ArrayList<>((List<?>) row.get("batches"));
        for (Double id : add) {
            Map<String, Object> batch = store.first("batches", r -> id.equals(r.get("batch_id")));
            if (batch == null) throw new Backend.Status(400, Backend.error("no such batch: " + id));
            if (!batches.contains(id)) batches.add(id);
        }
        batches.removeAll(remove);
        row.put("batches", batches);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object id : batches) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("batch_id", id);
            rows.add(r);
        }
        Map<String, Object> answer = Backend.ok(rows);
        answer.put("session_status", true);
        return answer;
    }

    private static List<Double> ids(String json) {
        if (json == null || json.trim().isEmpty()) return new ArrayList<>();
        List<Object> raw = Backend.GSON.fromJson(json, new TypeToken<List<Object>>() {}.getType());
        List<Double> ids = new ArrayList<>();
        for (Object o : raw) ids.add(Double.valueOf(String.valueOf(o)));
        return ids;
    }

    /** True when the folder is the given one or lies inside it. */
    private static boolean within(Store store, Map<String, Object> folder, Object ancestorId) {
        for (Map<String, Object> f = folder; f != null; ) {
            if (ancestorId.equals(f.get("folder_id"))) return true;
            Object parent = f.get("parent_folder_id");
            f = store.first("study_folders", r -> r.get("folder_id").equals(parent));
        }
        return false;
    }

    private static void copy(Store store, Map<String, Object> item, boolean isFolder, Object destinationId) {
        Map<String, Object> copy = new LinkedHashMap<>(item);
        copy.put("batches", new ArrayList<>());
        if (!isFolder) {
            copy.remove("file_id");
            copy.put("folder_id", destinationId);
            store.insert("study_files", "file_id", copy);
            return;
        }
        copy.remove("folder_id");
        copy.put("parent_folder_id", destinationId);
        store.insert("study_folders", "folder_id", copy);
        for (Map<String, Object> f : store.find("study_files", r -> item.get("folder_id").equals(r.get("folder_id")))) copy(store, f, false, copy.get("folder_id"));
        for (Map<String, Object> f : store.find("study_folders", r -> item.get("folder_id").equals(r.get("parent_folder_id")))) copy(store, f, true, copy.get("folder_id"));
    }
}
