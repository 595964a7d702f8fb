/*
 * STAND-IN (part of the backend stand-in, see Backend.java): videos. A video is a YouTube video
 * posted to batches: table "videos" {video_id, client_id, client_user_id (who posted), video_link (the
 * YouTube id), video_name, video_thumbnail, batch_ids, created_at}; who watched: "video_views"
 * {video_id, client_user_id, watched_at}.
 * YouTube's Data API can't be reached either: "googleapis/youtube/v3/videos" answers it on this machine
 * from table "youtube_videos" {id, title, thumbnail, duration} (the videos that are on YouTube), for the
 * key that getGCPCredentials hands out.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class VideoEndpoints {

    static final String YOUTUBE_KEY = "local-youtube-key";

    static void register(Backend b) {
        Store store = b.store;

        // getGCPCredentials() -> {success, result: {key}}: the YouTube Data API key (this machine's stand-in value)
        b.route("getGCPCredentials", req -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("key", YOUTUBE_KEY);
            return Backend.ok(result);
        });

        // YouTube Data API v3 videos.list(key, part, id) -> {kind, items: [{id, snippet: {title, thumbnails: {medium: {url}}},
        //   contentDetails: {duration}}]}; no items for an unknown id; 400 for a wrong key
        b.route("googleapis/youtube/v3/videos", req -> {
            if (!YOUTUBE_KEY.equals(req.get("key"))) throw new Backend.Status(400, Backend.error("API key not valid"));
            String parts = req.get("part") == null ? "" : req.get("part");
            List<Map<String, Object>> items = new ArrayList<>();
            for (String id : (req.get("id") == null ? "" : req.get("id")).split(",")) {
                Map<String, Object> video = store.first("youtube_videos", r -> id.equals(r.get("id")));
                if (video == null) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("kind", "youtube#video");
                item.put("id", id);
                if (parts.contains("snippet")) {
                    Map<String, Object> medium = new LinkedHashMap<>();
                    medium.put("url", video.get("thumbnail"));
                    Map<String, Object> thumbnails = new LinkedHashMap<>();
                    thumbnails.put("medium", medium);
                    Map<String, Object> snippet = new LinkedHashMap<>();
                    snippet.put("title", video.get("title"));
                    snippet.put("thumbnails", thumbnails);
                    item.put("snippet", snippet);
                }
                if (parts.contains("contentDetails")) {
                    Map<String, Object> details = new LinkedHashMap<>();
                    details.put("duration", video.get("duration"));
                    item.put("contentDetails", details);
                }
                items.add(item);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("kind", "youtube#videoListResponse");
            answer.put("items", items);
            return answer;
        });

        // addVideo(client_user_id, video_link, batch_array "[1.0, 2.0]", video_name, video_thumbnail) -> {success, result: {video_id}};
        //   refused ({success: 0, message}) without a video, a title or a batch of the institute
        b.route("addVideo", req -> {
            Map<String, Object> user = store.first("users", r -> Store.same(r.get("client_user_id"), req.get("client_user_id")));
            if (user == null) return Backend.error("no such user");
            if (!Store.same(user.get("role_id"), "3") && !Store.same(user.get("role_id"), "4")) return Backend.error("only teachers and admins post videos");
            String link = trim(req.get("video_link")), name = trim(req.get("video_name"));
            if (link.isEmpty()) return Backend.error("video required");
            if (name.isEmpty()) return Backend.error("video title required");
            List<Object> batchIds = new ArrayList<>();
            for (String id : ids(req.get("batch_array"))) {
                Map<String, Object> batch = store.first("batches", r -> Store.same(r.get("batch_id"), id) && r.get("client_client_id").equals(user.get("client_client_id")));
                if (batch == null) return Backend.error("no such batch: " + id);
                batchIds.add(batch.get("batch_id"));
            }
            if (batchIds.isEmpty()) return Backend.error("no batch chosen");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("client_id", user.get("client_client_id"));
            row.put("client_user_id", user.get("client_user_id"));
            row.put("video_link", link);
            row.put("video_name", name);
            row.put("video_thumbnail", req.get("video_thumbnail"));
            row.put("batch_ids", batchIds);
            row.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
            store.insert("videos", "video_id", row);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("video_id", row.get("video_id"));
            return Backend.ok(result);
        });

        // getVideosUsingFilter(client_id, client_user_id, is_admin, [class_id], [client_batch_id], Authorization)
        //   -> {success, session_status, key, result: [video]}: an admin sees all the institute's videos, a teacher those of
        //   their batches or posted by them; narrowed to a class (a batch of that class) or a batch
        b.route("getVideosUsingFilter", req -> {
            Map<String, Object> user = LoginEndpoints.userOfToken(store, req.header("Authorization"));
            if (user == null || !Store.same(user.get("client_user_id"), req.get("client_user_id"))) return HomeEndpoints.sessionExpired();
            boolean admin = "true".equalsIgnoreCase(req.get("is_admin")) && Store.same(user.get("role_id"), "4");
            List<Object> mine = batchesOf(store, user);
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> video : videosOf(store, user)) {
                List<?> batchIds = (List<?>) video.get("batch_ids");
                if (!admin && !video.get("client_user_id").equals(user.get("client_user_id")) && batchIds.stream().noneMatch(mine::contains)) continue;
                if (given(req.get("client_batch_id")) && batchIds.stream().noneMatch(id -> Store.same(id, req.get("client_batch_id")))) continue;
                if (given(req.get("class_id")) && batchIds.stream().noneMatch(id -> {
                    Map<String, Object> batch = store.first("batches", r -> r.get("batch_id").equals(id));
                    return batch != null && Store.same(batch.get("class_id"), req.get("class_id"));
                })) continue;
                result.add(videoRow(store, video));
            }
            return list(result);
        });

        // getVideos(client_id, client_user_id, Authorization) -> {success, session_status, key, result: [video]}: the videos
        //   posted to the user's batches
        b.route("getVideos", req -> {
            Map<String, Object> user = LoginEndpoints.userOfToken(store, req.header("Authorization"));
            if (user == null || !Store.same(user.get("client_user_id"), req.get("client_user_id"))) return HomeEndpoints.sessionExpired();
            List<Object> mine = batchesOf(store, user);
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> video : videosOf(store, user)) {
                if (((List<?>) video.get("batch_ids")).stream().anyMatch(mine::contains)) result.add(videoRow(store, video));
            }
            return list(result);
        });

        // deleteVideo(video_id) -> {success}: the video and who watched it
        b.route("deleteVideo", req -> {
            Map<String, Object> video = video(store, req.get("video_id"));
            if (video == null) return Backend.error("no such video");
            store.table("videos").remove(video);
            store.table("video_views").removeIf(r -> r.get("video_id").equals(video.get("video_id")));
            return Backend.ok(null);
        });

        // addVideoStatus(video_id, client_user_id) -> {success}: the user watched the video (now)
        b.route("addVideoStatus", req -> {
            Map<String, Object> video = video(store, req.get("video_id"));
            if (video == null) return Backend.error("no such video");
            Map<String, Object> user = store.first("users", r -> Store.same(r.get("client_user_id"), req.get("client_user_id")));
            if (user == null) return Backend.error("no such user");
            Map<String, Object> view = store.first("video_views", r -> r.get("video_id").equals(video.get("video_id")) && r.get("client_user_id").equals(user.get("client_user_id")));
            if (view == null) {
                view = new LinkedHashMap<>();
                view.put("video_id", video.get("video_id"));
                view.put("client_user_id", user.get("client_user_id"));
                store.insert("video_views", "video_view_id", view);
            }
            view.put("watched_at", new java.text.SimpleDateFormat("dd MMM yyyy, hh:mm a", java.util.Locale.ENGLISH).format(new java.util.Date()));
            return Backend.ok(null);
        });

        // getVideoAnalysis(video_id) -> {success, result: [{client_user_id, first_name, last_name, status (Watched|Not watched),
        //   watched_at}]}: each student of the video's batches
        b.route("getVideoAnalysis", req -> {
            Map<String, Object> video = video(store, req.get("video_id"));
            if (video == null) return Backend.error("no such video");
            List<Map<String, Object>> result = new ArrayList<>();
            List<Object> seen = new ArrayList<>();
            for (Object batchId : (List<?>) video.get("batch_ids")) {
                for (Map<String, Object> member : store.find("batch_users", r -> r.get("batch_id").equals(batchId))) {
                    Map<String, Object> user = store.first("users", r -> r.get("client_user_id").equals(member.get("client_user_id")));
                    if (user == null || !Store.same(user.get("role_id"), "1") || seen.contains(user.get("client_user_id"))) continue;
                    seen.add(user.get("client_user_id"));
                    Map<String, Object> view = store.first("video_views", r -> r.get("video_id").equals(video.get("video_id")) && r.get("client_user_id").equals(user.get("client_user_id")));
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("client_user_id", user.get("client_user_id"));
                    row.put("first_name", user.get("first_name"));
                    row.put("last_name", user.get("last_name"));
                    row.put("status", view == null ? "Not watched" : "Watched");
                    row.put("watched_at", view == null ? null : view.get("watched_at"));
                    result.add(row);
                }
            }
            return Backend.ok(result);
        });
    }

    private static Map<String, Object> video(Store store, String id) {
        Map<String, Object> video = store.first("videos", r -> Store.same(r.get("video_id"), id));
        return video;
    }

    private static List<Map<String, Object>> videosOf(Store store, Map<String, Object> user) {
        List<Map<String, Object>> videos = store.find("videos", r -> r.get("client_id").equals(user.get("client_client_id")));
        videos.sort((x, y) -> Double.compare(((Number) y.get("video_id")).doubleValue(), ((Number) x.get("video_id")).doubleValue()));
        return videos;
    }

    /** The batch ids the user belongs to. */
    private static List<Object> batchesOf(Store store, Map<String, Object> user) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> r : store.find("batch_users", r -> r.get("client_user_id").equals(user.get("client_user_id")))) ids.add(r.get("batch_id"));
        return ids;
    }

    private static Map<String, Object> videoRow(Store store, Map<String, Object> video) {
        Map<String, Object> row = new LinkedHashMap<>(video);
        List<Object> names = new ArrayList<>();
        for (Object id : (List<?>) video.get("batch_ids")) {
            Map<String, Object> batch = store.first("batches", r -> r.get("batch_id").equals(id));
            if (batch != null) names.add(batch.get("batch_name"));
        }
        row.put("batch_names", names);
        return row;
    }

    private static Map<String, Object> list(List<Map<String, Object>> result) {
        Map<String, Object> answer = Backend.ok(result);
        answer.put("session_status", true);
        answer.put("key", YOUTUBE_KEY);
        return answer;
    }

    private static List<String> ids(String array) {
        List<String> ids = new ArrayList<>();
        if (array == null) return ids;
        for (String part : array.replaceAll("[\\[\\]\\s\"]", "").split(",")) if (!part.isEmpty()) ids.add(part);
        return ids;
    }

    private static boolean given(String value) {
        return value != null && !value.isEmpty() && !"null".equals(value);
    }

    private static String trim(String value) {
        return value == null ? "" : value.trim();
    }
}
