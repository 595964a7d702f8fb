/*
 * STAND-IN (part of the backend stand-in, see Backend.java): live classes. A live class is a row of
 * "live_streams" (the table the attendance endpoints read too): {stream_id, stream_type (jitsi | big_blue_button |
 * zoom | meet | youtube), client_id, client_user_id (who streams), created_at (epoch seconds, as text), batch_ids}
 * and, for the live-class screens, {topic, stream_start_time (epoch seconds, as text), frequency, duration (ms, as
 * text), stream_status (scheduled | active | ended), stream_link (the room), meeting_id, password, stream_name,
 * status (of its recording: active | inactive), recording_link_array}. Joins are rows of "live_stream_joins".
 * Zoom, Google Meet, BigBlueButton and Jitsi are outside hosts: the meeting URLs are paths under this machine's
 * root URL ("alpha" for Jitsi rooms, "beta/" for BigBlueButton), which the app opens in its WebView. For Zoom and
 * Google Meet the backend only keeps the meeting code (meeting_id, password) that the teacher typed; the app makes the
 * host's address from it and hands it to the system (an ACTION_VIEW intent), so no run reaches those hosts.
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LiveClassEndpoints {

    static final String BBB_SECRET = "stand-in-bbb-secret";

    static void register(Backend b) {
        Store store = b.store;
        String alphaServer = b.rootUrl() + "alpha";
        String betaServer = b.rootUrl() + "beta/";

        // getBatchesOfTeacherLatest(client_user_id, Authorization) -> {success, result: [{client_batch_id, batch_name, batch_status}]}
        // an admin gets the institute's batches, others those they belong to
        b.route("getBatchesOfTeacherLatest", req -> {
            Map<String, Object> user = LoginEndpoints.userOfToken(store, req.header("Authorization"));
            if (user == null || !Store.same(user.get("client_user_id"), req.get("client_user_id"))) return HomeEndpoints.sessionExpired();
            boolean admin = Store.same(user.get("role_id"), "4");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> batch : store.find("batches", r -> r.get("client_client_id").equals(user.get("client_client_id")))) {
                boolean member = store.first("batch_users", r -> r.get("batch_id").equals(batch.get("batch_id"))
                        && r.get("client_user_id").equals(user.get("client_user_id"))) != null;
                if (!admin && !member) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("client_batch_id", batch.get("batch_id"));
                row.put("batch_name", batch.get("batch_name"));
                row.put("batch_status", batch.get("status") == null ? "active" : batch.get("status"));
                rows.add(row);
            }
            return Backend.ok(rows);
        });

        // scheduleLiveClass(client_user_id, stream_start_time (epoch s), topic, batch_array ("[1.0, 2.0]"), frequency, type, name, client_id)
        b.route("scheduleLiveClass", req -> {
            Map<String, Object> teacher = user(store, required(req, "client_user_id"));
            List<Double> batches = batchIds(store, req.get("batch_array"), teacher);
            String topic = required(req, "topic").trim();
            if (topic.isEmpty()) return Backend.error("topic is required");
            long start = Long.parseLong(required(req, "stream_start_time"));
            String frequency = req.get("frequency") == null ? "do_not_repeat" : req.get("frequency");
            if (!List.of("do_not_repeat", "daily", "weekly", "monthly").contains(frequency)) return Backend.error("unknown frequency " + frequency);
            String type = required(req, "type");
            if (!List.of("jitsi", "big_blue_button", "zoom", "meet", "youtube").contains(type)) return Backend.error("unknown platform " + type);
            Map<String, Object> row = stream(teacher, type, batches);
            row.put("topic", topic);
            row.put("stream_start_time", String.valueOf(start));
            row.put("frequency", frequency);
            row.put("stream_status", "scheduled");
            store.insert("live_streams", "stream_id", row);
            return Backend.ok(view(store, row));
        });

        // addLiveStreamLatest(stream_link, duration, client_user_id, batch_array, client_id, name, contact): a Jitsi class now
        // -> {success, result: {stream_id, server_url, user_auth, jwt_token}}
        b.route("addLiveStreamLatest", req -> {
            Map<String, Object> teacher = user(store, required(req, "client_user_id"));
            Map<String, Object> row = stream(teacher, "jitsi", batchIds(store, req.get("batch_array"), teacher));
            row.put("stream_link", required(req, "stream_link"));
            row.put("duration", required(req, "duration"));
            row.put("stream_start_time", row.get("created_at"));
            row.put("stream_status", "active");
            store.insert("live_streams", "stream_id", row);
            return Backend.ok(alphaAnswer(row, alphaServer));
        });

        // addBigBlueButtonLiveStreamLatest(duration, client_user_id, batch_array, client_id): a BigBlueButton class now
        b.route("addBigBlueButtonLiveStreamLatest", req -> {
            Map<String, Object> teacher = user(store, required(req, "client_user_id"));
            Map<String, Object> row = stream(teacher, "big_blue_button", batchIds(store, req.get("batch_array"), teacher));
            row.put("duration", required(req, "duration"));
            row.put("stream_start_time", row.get("created_at"));
            row.put("stream_status", "active");
            store.insert("live_streams", "stream_id", row);
            row.put("meeting_id", "bbb-" + ((Number) row.get("stream_id")).intValue());
            return Backend.ok(betaAnswer(row, betaServer));
        });

        // startAlphaStream(stream_link, stream_id, client_user_id, name, contact, client_id): a scheduled Jitsi class goes live
        b.route("startAlphaStream", req -> {
            Map<String, Object> row = streamOf(store, required(req, "stream_id"));
            ownedBy(row, required(req, "client_user_id"));
            row.put("stream_link", required(req, "stream_link"));
            row.put("stream_status", "active");
            return Backend.ok(alphaAnswer(row, alphaServer));
        });

        // startBetaStream(stream_id, client_user_id, client_id): a scheduled BigBlueButton class goes live
        b.route("startBetaStream", req -> {
            Map<String, Object> row = streamOf(store, required(req, "stream_id"));
            ownedBy(row, required(req, "client_user_id"));
            row.put("stream_status", "active");
            row.put("meeting_id", "bbb-" + ((Number) row.get("stream_id")).intValue());
            return Backend.ok(betaAnswer(row, betaServer));
        });

        // joinLiveStreamLatest(stream_id) -> {success, result: {meeting_id, attendee_password, moderator_password, meeting_url, secret}}
        b.route("joinLiveStreamLatest", req -> {
            Map<String, Object> row = streamOf(store, required(req, "stream_id"));
            if (!"active".equals(row.get("stream_status"))) return Backend.error("the live class has not started");
            return Backend.ok(betaAnswer(row, betaServer));
        });

        // the BigBlueButton join the app opens (beta/bigbluebutton/api/join?...&checksum=): checks the checksum as BBB does
        b.route("beta/", req -> {
            String query = req.exchange.getRequestURI().getRawQuery();
            int at = query == null ? -1 : query.lastIndexOf("&checksum=");
            if (at < 0) throw new Backend.Status(400, Backend.error("no checksum"));
            String call = req.exchange.getRequestURI().getPath().replaceAll(".*/api/", "");
            String expected = sha1(call + query.substring(0, at) + BBB_SECRET);
            if (!expected.equals(query.substring(at + "&checksum=".length()))) throw new Backend.Status(401, Backend.error("checksum mismatch"));
            return new Backend.Raw("text/html", ("<html><body>BigBlueButton meeting " + req.get("meetingID") + "</body></html>").getBytes());
        });
        b.route("alpha/", req -> new Backend.Raw("text/html", "<html><body>Jitsi room</body></html>".getBytes()));

        // addLiveStreamAttendanceOfStudent(client_user_id, stream_id, stream_type): one more join of the student
        b.route("addLiveStreamAttendanceOfStudent", req -> {
            Map<String, Object> row = streamOf(store, required(req, "stream_id"));
            Map<String, Object> student = user(store, required(req, "client_user_id"));
            Map<String, Object> join = store.first("live_stream_joins", r -> r.get("stream_id").equals(row.get("stream_id"))
                    && r.get("client_user_id").equals(student.get("client_user_id")));
            if (join == null) {
                join = new LinkedHashMap<>();
                join.put("stream_id", row.get("stream_id"));
                join.put("client_user_id", student.get("client_user_id"));
                join.put("join_count", 0.0);
                store.table("live_stream_joins").add(join);
            }
            join.put("join_count", ((Number) join.get("join_count")).doubleValue() + 1);
            return Backend.ok("marked");
        });

        // getAllScheduledClassesForTeacher(client_user_id, client_id, is_admin, first_name, last_name)
        // -> {success, result: {live_array (this teacher's class on now), to_be_live_array (the classes they scheduled),
        //    others_array (others' classes for their batches), zoom_credentials {meeting_id, password}}}
        b.route("getAllScheduledClassesForTeacher", req -> {
            Map<String, Object> teacher = user(store, required(req, "client_user_id"));
            boolean admin = "true".equalsIgnoreCase(req.get("is_admin")) || Store.same(teacher.get("role_id"), "4");
            List<Double> myBatches = memberBatches(store, teacher);
            List<Map<String, Object>> live = new ArrayList<>(), mine = new ArrayList<>(), others = new ArrayList<>();
            for (Map<String, Object> row : upcoming(store, req.get("client_id"))) {
                boolean own = row.get("client_user_id").equals(teacher.get("client_user_id"));
                if (own && "active".equals(row.get("stream_status"))) live.add(view(store, row));
                else if (own) mine.add(view(store, row));
                else if (admin || ((List<?>) row.get("batch_ids")).stream().anyMatch(myBatches::contains)) others.add(view(store, row));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("live_array", live);
            result.put("to_be_live_array", mine);
            result.put("others_array", others);
            Map<String, Object> zoom = new LinkedHashMap<>();
            zoom.put("meeting_id", "");
            zoom.put("password", "");
            result.put("zoom_credentials", zoom);
            return Backend.ok(result);
        });

        // getAllScheduledClassesForStudent(client_user_id, client_id) -> {success, result: [the classes of the student's batches]}
        b.route("getAllScheduledClassesForStudent", req -> {
            Map<String, Object> student = user(store, required(req, "client_user_id"));
            List<Double> myBatches = memberBatches(store, student);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : upcoming(store, req.get("client_id"))) {
                if (((List<?>) row.get("batch_ids")).stream().anyMatch(myBatches::contains)) rows.add(view(store, row));
            }
            return Backend.ok(rows);
        });

        // deleteLiveStreamLatest(stream_id, stream_type): this class (one occurrence) is gone;
        // deleteLiveStreamCompletely(stream_id, stream_type): it and its recordings are gone
        b.route("deleteLiveStreamLatest", req -> delete(store, req));
        b.route("deleteLiveStreamCompletely", req -> delete(store, req));

        // getRecordedLiveStreamOfCoachingLatest(client_user_id, client_id, isAdmin) -> {success, result: [{stream_id, stream_type,
        //   stream_name, status, created_at, client_user_id, first_name, last_name, batch_array, batch_id_array, recording_link_array}]}
        b.route("getRecordedLiveStreamOfCoachingLatest", req -> {
            Map<String, Object> viewer = user(store, required(req, "client_user_id"));
            boolean admin = "true".equalsIgnoreCase(req.get("isAdmin")) || Store.same(viewer.get("role_id"), "4");
            List<Double> myBatches = memberBatches(store, viewer);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : store.find("live_streams", r -> Store.same(r.get("client_id"), req.get("client_id")))) {
                List<?> links = (List<?>) row.get("recording_link_array");
                if (links == null || links.isEmpty()) continue;
                boolean own = row.get("client_user_id").equals(viewer.get("client_user_id"));
                boolean shared = ((List<?>) row.get("batch_ids")).stream().anyMatch(myBatches::contains) && !"inactive".equals(row.get("status"));
                if (!admin && !own && !shared) continue;
                Map<String, Object> v = view(store, row);
                v.put("stream_name", row.get("stream_name") == null ? "" : row.get("stream_name"));
                v.put("status", row.get("status") == null ? "active" : row.get("status"));
                v.put("recording_link_array", links);
                rows.add(v);
            }
            rows.sort(Comparator.comparingLong((Map<String, Object> r) -> Long.parseLong((String) r.get("created_at"))).reversed());
            return Backend.ok(rows);
        });

        // changeLiveRecordingFileName(stream_name, client_user_id, created_at) / changeLiveRecordingFileStatus(stream_name, status,
        // client_user_id, created_at): the recorded class of that streamer and time
        b.route("changeLiveRecordingFileName", req -> {
            Map<String, Object> row = recorded(store, req);
            String name = required(req, "stream_name").trim();
            if (name.isEmpty()) return Backend.error("stream_name is required");
            row.put("stream_name", name);
            return Backend.ok("renamed");
        });
        b.route("changeLiveRecordingFileStatus", req -> {
            Map<String, Object> row = recorded(store, req);
            String status = required(req, "status");
            if (!status.equals("active") && !status.equals("inactive")) return Backend.error("status must be active or inactive");
            row.put("status", status);
            return Backend.ok("changed");
        });

        // shareRecordedStream(stream_name, batch_remove, batch_add (JSON arrays of batch ids), client_user_id, created_at)
        // -> {success, result: [{client_batch_id, batch_name}] the batches it is now shared with}
        b.route("shareRecordedStream", req -> {
            Map<String, Object> row = recorded(store, req);
            List<Double> ids = new ArrayList<>();
            for (Object id : (List<?>) row.get("batch_ids")) ids.add(((Number) id).doubleValue());
            for (Double id : parseIds(req.get("batch_remove"))) ids.remove(id);
            for (Double id : parseIds(req.get("batch_add"))) {
                if (store.first("batches", r -> r.get("batch_id").equals(id) && r.get("client_client_id").equals(row.get("client_id"))) == null)
                    return Backend.error("no batch " + id);
                if (!ids.contains(id)) ids.add(id);
            }
            if (ids.isEmpty()) return Backend.error("a recording is shared with one batch at least");
            row.put("batch_ids", ids);
            List<Map<String, Object>> result = new ArrayList<>();
            for (Double id : ids) {
                Map<String, Object> batch = store.first("batches", r -> r.get("batch_id").equals(id));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("client_batch_id", id);
                m.put("batch_name", batch.get("batch_name"));
                result.add(m);
            }
            return Backend.ok(result);
        });

        // The meetings a teacher adds now (go live, or "go live now" on the schedule screen), on outside hosts whose
        // address the app makes from the meeting code: addZoomMeeting(duration, meeting_id, batch_array, client_user_id,
        // password, client_id, name), addGoogleMeeting / startInstantYoutubeStream(duration, meeting_id, batch_array,
        // client_user_id, client_id, name) -> {success, result: {stream_id, meeting_id, password}}
        b.route("addZoomMeeting", req -> meetingNow(store, req, "zoom"));
        b.route("addGoogleMeeting", req -> meetingNow(store, req, "meet"));
        b.route("startInstantYoutubeStream", req -> meetingNow(store, req, "youtube"));

        // startZoomStream(stream_id, meeting_id, password, client_user_id, name, client_id) / startGoogleStream /
        // startYoutubeStream(stream_id, meeting_id, client_user_id, name, client_id): a scheduled class goes live there
        b.route("startZoomStream", req -> startMeeting(store, req));
        b.route("startGoogleStream", req -> startMeeting(store, req));
        b.route("startYoutubeStream", req -> startMeeting(store, req));

        // getCurrentLiveStreamsForTeacher(client_user_id) -> {success, result: {is_active ("true" | "false"),
        //   permanent_zoom_meeting_id, permanent_zoom_password, and, when one is on, the teacher's latest class on now}}
        b.route("getCurrentLiveStreamsForTeacher", req -> {
            Map<String, Object> teacher = user(store, required(req, "client_user_id"));
            Map<String, Object> current = null;
            for (Map<String, Object> row : store.find("live_streams", r -> r.get("client_user_id").equals(teacher.get("client_user_id"))
                    && "active".equals(r.get("stream_status")))) {
                if (current == null || Long.parseLong((String) row.get("created_at")) >= Long.parseLong((String) current.get("created_at"))) current = row;
            }
            Map<String, Object> result = current == null ? new LinkedHashMap<>() : view(store, current);
            result.put("is_active", current == null ? "false" : "true");
            if (current != null) result.put("moderator_password", "");
            result.put("permanent_zoom_meeting_id", "");
            result.put("permanent_zoom_password", "");
            return Backend.ok(result);
        });

        // deleteLiveStream(stream_id, stream_type): the go-live screen ends the class on now
        b.route("deleteLiveStream", req -> delete(store, req));

        // getLiveStreamsForAdmin(client_user_id, client_id) -> {success, result: [the others' classes on now in the institute]}
        b.route("getLiveStreamsForAdmin", req -> {
            Map<String, Object> admin = user(store, required(req, "client_user_id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : upcoming(store, required(req, "client_id"))) {
                if ("active".equals(row.get("stream_status")) && !row.get("client_user_id").equals(admin.get("client_user_id"))) rows.add(view(store, row));
            }
            return Backend.ok(rows);
        });

        // getLiveStreamsForStudent(client_user_id, Authorization) -> {success, session_status, result: [the classes on now for the student's batches]}
        b.route("getLiveStreamsForStudent", req -> {
            Map<String, Object> student = LoginEndpoints.userOfToken(store, req.header("Authorization"));
            if (student == null || !Store.same(student.get("client_user_id"), req.get("client_user_id"))) return HomeEndpoints.sessionExpired();
            List<Double> myBatches = memberBatches(store, student);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : upcoming(store, String.valueOf(student.get("client_client_id")))) {
                if ("active".equals(row.get("stream_status")) && ((List<?>) row.get("batch_ids")).stream().anyMatch(myBatches::contains)) rows.add(view(store, row));
            }
            Map<String, Object> answer = Backend.ok(rows);
            answer.put("session_status", true);
            return answer;
        });
    }

    private static Map<String, Object> meetingNow(Store store, Backend.Request req, String type) {
        Map<String, Object> teacher = user(store, required(req, "client_user_id"));
        Map<String, Object> row = stream(teacher, type, batchIds(store, req.get("batch_array"), teacher));
        row.put("meeting_id", required(req, "meeting_id").trim());
        row.put("password", req.get("password") == null ? "" : req.get("password"));
        row.put("duration", required(req, "duration"));
        row.put("stream_start_time", row.get("created_at"));
        row.put("stream_status", "active");
        store.insert("live_streams", "stream_id", row);
        return Backend.ok(meetingAnswer(row));
    }

    private static Map<String, Object> startMeeting(Store store, Backend.Request req) {
        Map<String, Object> row = streamOf(store, required(req, "stream_id"));
        ownedBy(row, required(req, "client_user_id"));
        row.put("meeting_id", required(req, "meeting_id").trim());
        if (req.get("password") != null) row.put("password", req.get("password"));
        row.put("stream_status", "active");
        return Backend.ok(meetingAnswer(row));
    }

    private static Map<String, Object> meetingAnswer(Map<String, Object> row) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("stream_id", row.get("stream_id"));
        result.put("meeting_id", row.get("meeting_id"));
        result.put("password", row.get("password") == null ? "" : row.get("password"));
        return result;
    }

    private static Object delete(Store store, Backend.Request req) {
        Map<String, Object> row = streamOf(store, required(req, "stream_id"));
        store.table("live_streams").remove(row);
        store.table("live_stream_joins").removeIf(r -> r.get("stream_id").equals(row.get("stream_id")));
        return Backend.ok("deleted");
    }

    private static Map<String, Object> recorded(Store store, Backend.Request req) {
        String by = required(req, "client_user_id");
        String at = required(req, "created_at");
        Map<String, Object> row = store.first("live_streams", r -> Store.same(r.get("client_user_id"), by) && at.equals(r.get("created_at"))
                && r.get("recording_link_array") != null);
        if (row == null) throw new Backend.Status(404, Backend.error("no recorded live class of " + by + " at " + at));
        return row;
    }

    /** The live classes not yet over: scheduled or on now. */
    private static List<Map<String, Object>> upcoming(Store store, String clientId) {
        List<Map<String, Object>> rows = store.find("live_streams", r -> Store.same(r.get("client_id"), clientId)
                && ("scheduled".equals(r.get("stream_status")) || "active".equals(r.get("stream_status"))));
        rows.sort(Comparator.comparingLong(r -> Long.parseLong((String) r.get("stream_start_time"))));
        return rows;
    }

    /** A live class as the lists show it. */
    private static Map<String, Object> view(Store store, Map<String, Object> row) {
        Map<String, Object> teacher = store.first("users", r -> r.get("client_user_id").equals(row.get("client_user_id")));
        Map<String, Object> v = new LinkedHashMap<>();
        for (String key : new String[]{"stream_id", "stream_type", "topic", "stream_start_time", "frequency", "stream_status", "stream_link",
                "meeting_id", "password", "created_at", "client_user_id", "duration"}) {
            v.put(key, row.get(key) == null ? "" : row.get(key));
        }
        v.put("stream_id", row.get("stream_id"));
        v.put("current_time", (double) (System.currentTimeMillis() / 1000));
        v.put("first_name", teacher == null ? "" : teacher.get("first_name"));
        v.put("last_name", teacher == null ? "" : teacher.get("last_name"));
        v.put("server_url", "jitsi".equals(row.get("stream_type")) ? row.get("server_url") : "");
        v.put("user_auth", "false");
        List<String> names = new ArrayList<>();
        for (Object id : (List<?>) row.get("batch_ids")) {
            Map<String, Object> batch = store.first("batches", r -> r.get("batch_id").equals(id));
            if (batch != null) names.add((String) batch.get("batch_name"));
        }
        v.put("batch_array", names);
        v.put("batch_id_array", new ArrayList<>((List<?>) row.get("batch_ids")));
        return v;
    }

    private static Map<String, Object> stream(Map<String, Object> teacher, String type, List<Double> batches) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("stream_type", type);
        row.put("client_id", teacher.get("client_client_id"));
        row.put("client_user_id", teacher.get("client_user_id"));
        row.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
        row.put("batch_ids", batches);
        row.put("frequency", "do_not_repeat");
        row.put("topic", "");
        return row;
    }

    private static Map<String, Object> alphaAnswer(Map<String, Object> row, String alphaServer) {
        row.put("server_url", alphaServer);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("stream_id", row.get("stream_id"));
        result.put("server_url", alphaServer);
        result.put("user_auth", "false");
        result.put("jwt_token", "");
        return result;
    }

    private static Map<String, Object> betaAnswer(Map<String, Object> row, String betaServer) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("meeting_id", row.get("meeting_id"));
        result.put("attendee_password", "ap-" + ((Number) row.get("stream_id")).intValue());
        result.put("moderator_password", "mp-" + ((Number) row.get("stream_id")).intValue());
        result.put("meeting_url", betaServer);
        result.put("secret", BBB_SECRET);
        return result;
    }

    private static List<Double> memberBatches(Store store, Map<String, Object> user) {
        List<Double> ids = new ArrayList<>();
        for (Map<String, Object> m : store.find("batch_users", r -> r.get("client_user_id").equals(user.get("client_user_id")))) {
            ids.add(((Number) m.get("batch_id")).doubleValue());
        }
        return ids;
    }

    /** The batches a class is for: one at least, each the institute's, and the teacher's own unless an admin. */
    private static List<Double> batchIds(Store store, String batchArray, Map<String, Object> teacher) {
        List<Double> ids = parseIds(batchArray);
        // refusals answer {"success": 0} (the screens read success from the body)
        if (ids.isEmpty()) throw new Backend.Status(200, Backend.error("select at least one batch"));
        boolean admin = Store.same(teacher.get("role_id"), "4");
        List<Double> own = memberBatches(store, teacher);
        for (Double id : ids) {
            Map<String, Object> batch = store.first("batches", r -> r.get("batch_id").equals(id) && r.get("client_client_id").equals(teacher.get("client_client_id")));
            if (batch == null) throw new Backend.Status(200, Backend.error("no batch " + id));
            if (!admin && !own.contains(id)) throw new Backend.Status(200, Backend.error("not a batch of this teacher: " + id));
        }
        return ids;
    }

    /** "[1.0, 2.0]" (Java's List.toString, which the app sends) or a JSON array, as batch ids. */
    static List<Double> parseIds(String text) {
        List<Double> ids = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) return ids;
        String body = text.trim().replaceAll("^\\[|\\]$", "").trim();
        if (body.isEmpty()) return ids;
        for (String part : body.split(",")) ids.add(Double.valueOf(part.trim().replace("\"", "")));
        return ids;
    }

    private static Map<String, Object> user(Store store, String clientUserId) {
        Map<String, Object> user = store.first("users", r -> Store.same(r.get("client_user_id"), clientUserId));
        if (user == null) throw new Backend.Status(404, Backend.error("no user " + clientUserId));
        return user;
    }

    private static Map<String, Object> streamOf(Store store, String streamId) {
        Map<String, Object> row = store.first("live_streams", r -> Store.same(r.get("stream_id"), streamId));
        if (row == null) throw new Backend.Status(404, Backend.error("no live class " + streamId));
        return row;
    }

    private static void ownedBy(Map<String, Object> row, String clientUserId) {
        if (!Store.same(row.get("client_user_id"), clientUserId)) throw new Backend.Status(403, Backend.error("not this teacher's live class"));
    }

    private static String required(Backend.Request req, String name) {
        String value = req.get(name);
        if (value == null || value.isEmpty()) throw new Backend.Status(400, Backend.error(name + " is required"));
        return value;
    }

    static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte x : java.security.MessageDigest.getInstance("SHA-1").digest(text.getBytes("iso-8859-1"))) hex.append(String.format("%02x", x));
        return hex.toString();
    }
}
