/*
 * Chat groups of batches and of courses (a course's, with course_id, is made when it is first opened) and their
 * discussion posts (Chat/*): messages (sent over socket.io, read over REST), replies, likes, attachments (their
 * files are on this machine's S3 route), read marks and unread counts (getConversationsOfUser is HomeEndpoints'),
 * group settings and participants, posts, comments.
 * Tables: conversations, conversation_members (last_read_message_id, notification), messages (type
 * "message" or "post"), reactions, post_comments, comment_reactions.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatEndpoints {

    static final String STUDENT = "1";

    static void register(Backend b) {
        Store store = b.store;
        SocketIo io = new SocketIo(b);

        // ---- socket.io events the app emits ----
        io.on("user-connected", (client, data, ack) -> client.clientUserId = str(data, "client_user_id"));
        io.on("join", (client, data, ack) -> {
            client.clientUserId = str(data, "client_user_id");
            client.join("conversation:" + id(str(data, "conversation_id")));
            markRead(store, str(data, "conversation_id"), client.clientUserId);
            if (ack != null) ack.send();
        });
        io.on("leave", (client, data, ack) -> client.leave("conversation:" + id(str(data, "conversation_id"))));
        io.on("joinPost", (client, data, ack) -> client.join("post:" + id(str(data, "chat_id"))));
        io.on("watchComment", (client, data, ack) -> client.join("comment:" + id(str(data, "post_comments_id"))));
        io.on("unWatchComment", (client, data, ack) -> client.leave("comment:" + id(str(data, "post_comments_id"))));
        // sendMessage {sender_id, text, type, title, conversation_id, sent_time (the app's unique id), primary_chat_id,
        // attachments_array [{name, type, url}]} -> ack [null, {chat_id, sent_time, unique_id, attachments_array, sent_by}];
        // the group's other sockets get "conversationMessage", the members' other sockets "receiveMessage".
        io.on("sendMessage", (client, data, ack) -> {
            JsonObject in = data.getAsJsonObject();
            String sender = str(in, "sender_id"), conversationId = str(in, "conversation_id");
            String refused = refusal(store, conversationId, sender, "can_student_message");
            if (refused != null) {
                if (ack != null) ack.send(Backend.error(refused));
                return;
            }
            List<Map<String, String>> attachments = new ArrayList<>();
            if (in.has("attachments_array") && in.get("attachments_array").isJsonArray()) {
                attachments = Backend.GSON.fromJson(in.get("attachments_array"), new TypeToken<List<Map<String, String>>>() {}.getType());
            }
            String text = str(in, "text");
            if ((text == null || text.trim().isEmpty()) && attachments.isEmpty()) {
                if (ack != null) ack.send(Backend.error("empty message"));
                return;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("conversation_id", Double.parseDouble(conversationId));
            row.put("client_user_id", Double.parseDouble(sender));
            row.put("type", str(in, "type") == null || str(in, "type").isEmpty() ? "message" : str(in, "type"));
            row.put("text", text == null ? "" : text);
            row.put("title", str(in, "title") == null ? "" : str(in, "title"));
            row.put("message_status", "active");
            String primary = str(in, "primary_chat_id");
            row.put("primary_chat_id", primary == null || primary.isEmpty() ? null : Double.parseDouble(primary));
            row.put("attachments_array", attachments);
            row.put("file_type", attachments.isEmpty() ? "" : attachments.get(0).get("type"));
            row.put("file_url", attachments.isEmpty() ? "" : attachments.get(0).get("url"));
            row.put("reactions_enabled", "true");
            row.put("comments_enabled", "true");
            row.put("created_at", (double) (System.currentTimeMillis() / 1000));
            store.insert("messages", "message_id", row);
            markRead(store, conversationId, sender);

            Map<String, Object> sentBy = sentBy(store, sender);
            if (ack != null) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("chat_id", id(row.get("message_id")));
                answer.put("sent_time", String.valueOf(id(row.get("created_at"))));
                answer.put("unique_id", str(in, "sent_time"));
                answer.put("attachments_array", attachments);
                answer.put("sent_by", sentBy);
                ack.send(null, answer);
            }
            Map<String, Object> live = live(store, row);
            String room = "conversation:" + id(conversationId);
            io.toRoom(room, client, "conversationMessage", live);
            for (SocketIo.Client c : io.clients()) {
                if (c.clientUserId != null && c.rooms.contains(room)) markRead(store, conversationId, c.clientUserId); // read as it arrives
            }
            for (Map<String, Object> m : store.find("conversation_members", r -> Store.same(r.get("conversation_id"), conversationId))) {
                String member = String.valueOf(m.get("client_user_id"));
                if (Store.same(m.get("client_user_id"), sender)) {
                    io.toUser(member, client, "MessageSent", live);
                    continue;
                }
                for (SocketIo.Client c : new ArrayList<>(io.clients())) {
                    if (c.clientUserId != null && Store.same(m.get("client_user_id"), c.clientUserId) && !c.rooms.contains(room)) {
                        c.emit("receiveMessage", live);
                    }
                }
            }
        });

        // ---- REST ----
        // getChtOfConversation(client_user_id, conversation_id, page, limit) -> {success, result: {participants_count,
        // message_array}, next: {page}}: page 1 is the newest `limit` messages, each page oldest first; reading marks them read.
        b.route("getChtOfConversation", req -> {
            String conversationId = req.get("conversation_id"), user = req.get("client_user_id");
            if (member(store, conversationId, user) == null) return Backend.error("not a member of this group");
            List<Map<String, Object>> all = store.find("messages", r -> Store.same(r.get("conversation_id"), conversationId));
            all.sort(Comparator.comparingDouble(r -> -((Number) r.get("message_id")).doubleValue()));
            int page = parse(req.get("page"), 1), limit = parse(req.get("limit"), 20);
            List<Map<String, Object>> rows = new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit)));
            java.util.Collections.reverse(rows);
            List<Map<String, Object>> messages = new ArrayList<>();
            for (Map<String, Object> r : rows) messages.add(message(store, r, user));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("participants_count", store.find("conversation_members", r -> Store.same(r.get("conversation_id"), conversationId)).size());
            result.put("message_array", messages);
            markRead(store, conversationId, user);
            Map<String, Object> answer = Backend.ok(result);
            answer.put("next", next(page, all.size() > page * limit));
            return answer;
        });

        // getPostsOfConversation(client_user_id, conversation_id, page, limit) -> {success, result: [posts newest first], next}
        b.route("getPostsOfConversation", req -> {
            String conversationId = req.get("conversation_id"), user = req.get("client_user_id");
            if (member(store, conversationId, user) == null) return Backend.error("not a member of this group");
            List<Map<String, Object>> all = store.find("messages", r -> Store.same(r.get("conversation_id"), conversationId) && "post".equals(r.get("type")));
            all.sort(Comparator.comparingDouble(r -> -((Number) r.get("message_id")).doubleValue()));
            int page = parse(req.get("page"), 1), limit = parse(req.get("limit"), 20);
            List<Map<String, Object>> posts = new ArrayList<>();
            for (Map<String, Object> r : all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit))) {
                Map<String, Object> m = message(store, r, user);
                m.put("userColor", m.get("user_color"));
                posts.add(m);
            }
            Map<String, Object> answer = Backend.ok(posts);
            answer.put("next", next(page, all.size() > page * limit));
            return answer;
        });

        // createPost(client_user_id, text, attachments_array JSON, type, title_text, primary_chat_id, comments_enabled,
        // reactions_enabled, conversation_id): a post needs a title, a text or an attachment; students only where allowed.
        b.route("createPost", req -> {
            String conversationId = req.get("conversation_id"), user = req.get("client_user_id");
            String refused = refusal(store, conversationId, user, "can_student_post");
            if (refused != null) return Backend.error(refused);
            List<Map<String, String>> attachments = new ArrayList<>();
            String json = req.get("attachments_array");
            if (json != null && !json.trim().isEmpty()) {
                attachments = Backend.GSON.fromJson(json, new TypeToken<List<Map<String, String>>>() {}.getType());
            }
            String text = blank(req.get("text")), title = blank(req.get("title_text"));
            if (text.isEmpty() && title.isEmpty() && attachments.isEmpty()) return Backend.error("A post can not be empty");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("conversation_id", Double.parseDouble(conversationId));
            row.put("client_user_id", Double.parseDouble(user));
            row.put("type", "post");
            row.put("text", text);
            row.put("title", title);
            row.put("message_status", "active");
            row.put("primary_chat_id", null);
            row.put("attachments_array", attachments);
            row.put("file_type", attachments.isEmpty() ? "" : attachments.get(0).get("type"));
            row.put("file_url", attachments.isEmpty() ? "" : attachments.get(0).get("url"));
            row.put("comments_enabled", "false".equals(req.get("comments_enabled")) ? "false" : "true");
            row.put("reactions_enabled", "false".equals(req.get("reactions_enabled")) ? "false" : "true");
            row.put("created_at", (double) (System.currentTimeMillis() / 1000));
            store.insert("messages", "message_id", row);
            markRead(store, conversationId, user);
            io.toRoom("conversation:" + id(conversationId), null, "conversationPost", live(store, row));
            Map<String, Object> answer = Backend.ok(null);
            answer.put("message", "Post created");
            return answer;
        });

        // getPostDetails(client_user_id, chat_id, conversation_id) -> {success, result: the post with its comments}
        b.route("getPostDetails", req -> {
            Map<String, Object> post = post(store, req.get("chat_id"));
            if (post == null || member(store, String.valueOf(post.get("conversation_id")), req.get("client_user_id")) == null) return Backend.error("no such post");
            Map<String, Object> m = message(store, post, req.get("client_user_id"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("chat_id", m.get("chat_id"));
            result.put("title", post.get("title"));
            result.put("text", post.get("text"));
            result.put("created_at", m.get("sent_time"));
            result.put("comments_enabled", post.get("comments_enabled"));
            result.put("reactions_enabled", post.get("reactions_enabled"));
            result.put("has_user_reacted", m.get("has_user_reacted"));
            result.put("no_of_comments", store.find("post_comments", r -> r.get("chat_id").equals(post.get("message_id")) && r.get("parent_comment_id") == null).size());
            result.put("sent_by", m.get("sent_by"));
            result.put("reactions", m.get("reactions"));
            result.put("comments", comments(store, post.get("message_id"), null, req.get("client_user_id")));
            result.put("attachments_array", m.get("attachments_array"));
            return Backend.ok(result);
        });

        // addCommentToPost(parent_comment_id, comment_text, chat_id, client_user_id): a comment, or a reply to one
        b.route("addCommentToPost", req -> {
            Map<String, Object> post = post(store, req.get("chat_id"));
            String user = req.get("client_user_id");
            if (post == null || member(store, String.valueOf(post.get("conversation_id")), user) == null) return Backend.error("no such post");
            if (!"true".equals(post.get("comments_enabled"))) return Backend.error("Comments are turned off for this post");
            String text = blank(req.get("comment_text"));
            if (text.isEmpty()) return Backend.error("A comment can not be empty");
            String parent = blank(req.get("parent_comment_id"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("chat_id", post.get("message_id"));
            row.put("parent_comment_id", parent.isEmpty() ? null : Double.parseDouble(parent));
            row.put("comment_text", text);
            row.put("client_user_id", Double.parseDouble(user));
            row.put("created_at", (double) (System.currentTimeMillis() / 1000));
            store.insert("post_comments", "post_comments_id", row);
            Map<String, Object> live = comment(store, row, user);
            io.toRoom(parent.isEmpty() ? "post:" + id(post.get("message_id")) : "comment:" + id(parent), null, parent.isEmpty() ? "postComments" : "onReplyToComment", live);
            Map<String, Object> answer = Backend.ok(null);
            answer.put("message", "Comment added");
            return answer;
        });

        // getCommentsOfPost(client_user_id, start_index, limit, chat_id) / getRepliesOfComment(client_user_id, post_comments_id)
        b.route("getCommentsOfPost", req -> {
            Map<String, Object> post = post(store, req.get("chat_id"));
            if (post == null) return Backend.error("no such post");
            List<Map<String, Object>> all = comments(store, post.get("message_id"), null, req.get("client_user_id"));
            int start = parse(req.get("start_index"), 0), limit = parse(req.get("limit"), 20);
            return Backend.ok(new ArrayList<>(all.subList(Math.min(all.size(), start), Math.min(all.size(), start + limit))));
        });
        b.route("getRepliesOfComment", req -> {
            Map<String, Object> parent = store.first("post_comments", r -> Store.same(r.get("post_comments_id"), req.get("post_comments_id")));
            if (parent == null) return Backend.error("no such comment");
            return Backend.ok(comments(store, parent.get("chat_id"), parent.get("post_comments_id"), req.get("client_user_id")));
        });

        // addReactionToChat(reaction_id, conversation_id, chat_id, client_user_id) / addReactionToComment(reaction_id,
        // post_comments_id, client_user_id): likes or unlikes -> {success, has_user_reacted, no_of_reactions}
        b.route("addReactionToChat", req -> {
            Map<String, Object> chat = post(store, req.get("chat_id"));
            String user = req.get("client_user_id");
            if (chat == null || member(store, String.valueOf(chat.get("conversation_id")), user) == null) return Backend.error("no such message");
            if (!"true".equals(chat.get("reactions_enabled"))) return Backend.error("Likes are turned off for this post");
            return toggle(store, "reactions", "chat_id", chat.get("message_id"), req.get("reaction_id"), user);
        });
        b.route("addReactionToComment", req -> {
            Map<String, Object> comment = store.first("post_comments", r -> Store.same(r.get("post_comments_id"), req.get("post_comments_id")));
            if (comment == null) return Backend.error("no such comment");
            return toggle(store, "comment_reactions", "post_comments_id", comment.get("post_comments_id"), req.get("reaction_id"), req.get("client_user_id"));
        });

        // deleteChat(conversation_id, chat_id, client_user_id): the sender marks the message deleted
        b.route("deleteChat", req -> {
            Map<String, Object> chat = post(store, req.get("chat_id"));
            if (chat == null || !Store.same(chat.get("client_user_id"), req.get("client_user_id"))) return Backend.error("Only the sender can delete it");
            chat.put("message_status", "deleted");
            Map<String, Object> answer = Backend.ok(null);
            answer.put("message", "Deleted");
            return answer;
        });

        // getConversationDetails(conversation_id, client_user_id) -> {success, result: {user_conversation_id, name,
        // can_student_message, can_student_post, notification, members, media, files, audioFiles}}
        b.route("getConversationDetails", req -> {
            String conversationId = req.get("conversation_id");
            Map<String, Object> me = member(store, conversationId, req.get("client_user_id"));
            Map<String, Object> conversation = conversation(store, conversationId);
            if (me == null || conversation == null) return Backend.error("not a member of this group");
            if (me.get("user_conversation_id") == null) {
                double next = 1;
                for (Map<String, Object> r : store.table("conversation_members")) {
                    if (r.get("user_conversation_id") instanceof Number) next = Math.max(next, ((Number) r.get("user_conversation_id")).doubleValue() + 1);
                }
                me.put("user_conversation_id", next);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("user_conversation_id", id(me.get("user_conversation_id")));
            result.put("name", conversation.get("name"));
            result.put("display_picture", conversation.get("display_picture"));
            result.put("can_student_message", conversation.get("can_student_message"));
            result.put("can_student_post", conversation.get("can_student_post"));
            result.put("notification", me.get("notification") == null ? "true" : me.get("notification"));
            List<Map<String, Object>> members = new ArrayList<>();
            for (Map<String, Object> m : store.find("conversation_members", r -> Store.same(r.get("conversation_id"), conversationId))) {
                Map<String, Object> u = user(store, String.valueOf(m.get("client_user_id")));
                if (u == null) continue;
                Map<String, Object> p = new LinkedHashMap<>(sentBy(store, String.valueOf(m.get("client_user_id"))));
                p.put("role_id", u.get("role_id"));
                p.put("name", (u.get("first_name") + " " + u.get("last_name")).trim());
                p.put("profile_picture", p.get("display_picture"));
                members.add(p);
            }
            result.put("members", members);
            result.put("media", files(store, conversationId, "media"));
            result.put("files", files(store, conversationId, "files"));
            result.put("audioFiles", files(store, conversationId, "audio"));
            return Backend.ok(result);
        });

        // getConversationOfCourse(course_id, client_user_id) -> {success, result: {conversation_id, name, display_picture,
        // can_student_message, can_student_post, unread_msg_count}}: the course's group (made when first opened, named
        // after the course, with its author), which a student who has the course joins; its messages go through the
        // group's routes and socket events above.
        b.route("getConversationOfCourse", req -> {
            String user = req.get("client_user_id");
            Map<String, Object> course = store.first("courses", r -> Store.same(r.get("course_id"), req.get("course_id")));
            Map<String, Object> u = user(store, user);
            if (course == null || u == null) return Backend.error("no such course");
            if (!Store.same(course.get("client_user_client_user_id"), user) && CourseCatalogueEndpoints.subscription(store, course.get("course_id"), u) == null) {
                return Backend.error("you don't have this course");
            }
            Map<String, Object> group = store.first("conversations", r -> course.get("course_id").equals(r.get("course_id")));
            if (group == null) {
                group = new LinkedHashMap<>(Map.of("client_id", course.get("client_id"), "course_id", course.get("course_id"),
                        "name", course.get("course_title"), "display_picture", course.get("course_display_image") == null ? "" : course.get("course_display_image"),
                        "can_student_message", "true", "can_student_post", "false"));
                store.insert("conversations", "conversation_id", group);
                join(store, group.get("conversation_id"), course.get("client_user_client_user_id"));
            }
            Object conversationId = group.get("conversation_id");
            Map<String, Object> me = member(store, String.valueOf(conversationId), user);
            if (me == null) me = join(store, conversationId, u.get("client_user_id"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("conversation_id", id(conversationId));
            result.put("name", group.get("name"));
            result.put("display_picture", group.get("display_picture"));
            result.put("can_student_message", group.get("can_student_message"));
            result.put("can_student_post", group.get("can_student_post"));
            result.put("unread_msg_count", String.valueOf(HomeEndpoints.unread(store, me)));
            return Backend.ok(result);
        });

        // getMediaOfConversation / getFilesOfConversation / getAudioFilesOfConversation(conversation_id, page, limit)
        // -> {success, result: [{date, data: [{name, type, url, date}]}]}
        for (String[] kind : new String[][]{{"getMediaOfConversation", "media"}, {"getFilesOfConversation", "files"}, {"getAudioFilesOfConversation", "audio"}}) {
            b.route(kind[0], req -> {
                Map<String, List<Map<String, Object>>> byDate = new LinkedHashMap<>();
                for (Map<String, Object> f : files(store, req.get("conversation_id"), kind[1])) {
                    byDate.computeIfAbsent((String) f.get("date"), k -> new ArrayList<>()).add(f);
                }
                List<Map<String, Object>> result = new ArrayList<>();
                for (Map.Entry<String, List<Map<String, Object>>> e : byDate.entrySet()) {
                    Map<String, Object> day = new LinkedHashMap<>();
                    day.put("date", e.getKey());
                    day.put("data", e.getValue());
                    result.add(day);
                }
                int page = parse(req.get("page"), 1);
                return Backend.ok(page > 1 ? new ArrayList<>() : result);
            });
        }

        // changeConversationSetting(conversation_id, can_student_message) / changeConversationSetting2(conversation_id,
        // can_student_post) / updateDisplayPictureOfConversation(conversation_id, display_picture)
        b.route("changeConversationSetting", req -> setting(store, req.get("conversation_id"), "can_student_message", req.get("can_student_message")));
        b.route("changeConversationSetting2", req -> setting(store, req.get("conversation_id"), "can_student_post", req.get("can_student_post")));
        b.route("updateDisplayPictureOfConversation", req -> setting(store, req.get("conversation_id"), "display_picture", req.get("display_picture")));

        // chatNotification(user_conversation_id, notification): the member's own notification switch
        b.route("chatNotification", req -> {
            Map<String, Object> me = store.first("conversation_members", r -> Store.same(r.get("user_conversation_id"), req.get("user_conversation_id")));
            if (me == null) return Backend.error("no such member");
            me.put("notification", "true".equals(req.get("notification")) ? "true" : "false");
            Map<String, Object> answer = Backend.ok(null);
            answer.put("message", "Saved");
            return answer;
        });
    }

    // ---- helpers ----

    /** A message as the socket events carry it (conversationMessage, receiveMessage, MessageSent, conversationPost). */
    private static Map<String, Object> live(Store store, Map<String, Object> row) {
        Map<String, Object> live = new LinkedHashMap<>();
        live.put("conversation_id", id(row.get("conversation_id")));
        live.put("chat_id", id(row.get("message_id")));
        live.put("sender_id", String.valueOf(row.get("client_user_id")));
        live.put("text", row.get("text"));
        live.put("title", row.get("title"));
        live.put("type", row.get("type"));
        live.put("message_status", "active");
        live.put("sent_time", String.valueOf(id(row.get("created_at"))));
        live.put("reactions_enabled", row.get("reactions_enabled"));
        live.put("comments_enabled", row.get("comments_enabled"));
        live.put("attachments_array", row.get("attachments_array"));
        live.put("file_type", row.get("file_type"));
        live.put("sent_by", sentBy(store, String.valueOf(row.get("client_user_id"))));
        if (row.get("primary_chat_id") != null) {
            Map<String, Object> p = store.first("messages", r -> r.get("message_id").equals(row.get("primary_chat_id")));
            if (p != null) {
                Map<String, Object> primaryChat = new LinkedHashMap<>();
                primaryChat.put("primary_chat_id", id(p.get("message_id")));
                primaryChat.put("type", p.get("type"));
                primaryChat.put("text", p.get("text"));
                primaryChat.put("sent_by", sentBy(store, String.valueOf(p.get("client_user_id"))));
                live.put("primaryChat", primaryChat);
            }
        }
        return live;
    }


    private static Map<String, Object> setting(Store store, String conversationId, String column, String value) {
        Map<String, Object> conversation = conversation(store, conversationId);
        if (conversation == null) return Backend.error("no such group");
        if (value == null) return Backend.error(column + " is missing");
        conversation.put(column, column.startsWith("can_") ? String.valueOf("true".equals(value)) : value);
        Map<String, Object> answer = Backend.ok(null);
        answer.put("message", "Saved");
        return answer;
    }

    /** Why the user may not write to the group (not a member; a student where the setting forbids it), or null. */
    private static String refusal(Store store, String conversationId, String clientUserId, String setting) {
        Map<String, Object> conversation = conversation(store, conversationId);
        if (conversation == null || member(store, conversationId, clientUserId) == null) return "not a member of this group";
        Map<String, Object> u = user(store, clientUserId);
        if (u != null && Store.same(u.get("role_id"), STUDENT) && !"true".equals(String.valueOf(conversation.get(setting)))) {
            return "Only teachers can " + (setting.endsWith("post") ? "post" : "send messages") + " in this group";
        }
        return null;
    }

    /** The user made a member of the group, with nothing read yet. */
    private static Map<String, Object> join(Store store, Object conversationId, Object clientUserId) {
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("conversation_id", conversationId);
        member.put("client_user_id", clientUserId);
        member.put("last_read_message_id", 0.0);
        store.table("conversation_members").add(member);
        return member;
    }

    private static void markRead(Store store, String conversationId, String clientUserId) {
        Map<String, Object> me = member(store, conversationId, clientUserId);
        if (me == null) return;
        double last = 0;
        for (Map<String, Object> m : store.find("messages", r -> Store.same(r.get("conversation_id"), conversationId))) {
            last = Math.max(last, ((Number) m.get("message_id")).doubleValue());
        }
        me.put("last_read_message_id", last);
    }

    private static Map<String, Object> toggle(Store store, String table, String column, Object target, String reactionId, String user) {
        String reaction = reactionId == null || reactionId.isEmpty() ? "1" : reactionId;
        Map<String, Object> mine = store.first(table, r -> r.get(column).equals(target) && Store.same(r.get("client_user_id"), user) && Store.same(r.get("reaction_id"), reaction));
        if (mine != null) {
            store.table(table).remove(mine);
        } else {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put(column, target);
            row.put("reaction_id", Double.parseDouble(reaction));
            row.put("client_user_id", Double.parseDouble(user));
            store.insert(table, table + "_id", row);
        }
        Map<String, Object> answer = Backend.ok(null);
        answer.put("has_user_reacted", mine == null);
        answer.put("no_of_reactions", store.find(table, r -> r.get(column).equals(target) && Store.same(r.get("reaction_id"), reaction)).size());
        return answer;
    }

    /** A message or post as the app's MessageArray / PostConversation.Result read it. */
    private static Map<String, Object> message(Store store, Map<String, Object> r, String viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("chat_id", id(r.get("message_id")));
        m.put("text", r.get("text"));
        m.put("title", r.get("title") == null ? "" : r.get("title"));
        m.put("type", r.get("type"));
        m.put("message_status", r.get("message_status") == null ? "active" : r.get("message_status"));
        m.put("client_user_client_user_id", String.valueOf(r.get("client_user_id")));
        m.put("sent_time", String.valueOf(id(r.get("created_at"))));
        m.put("reactions_enabled", r.get("reactions_enabled") == null ? "true" : r.get("reactions_enabled"));
        m.put("comments_enabled", r.get("comments_enabled") == null ? "true" : r.get("comments_enabled"));
        m.put("user_color", "#FF9800");
        m.put("sent_by", sentBy(store, String.valueOf(r.get("client_user_id"))));
        m.put("attachments_array", attachments(r));
        Object messageId = r.get("message_id");
        m.put("has_user_reacted", store.first("reactions", x -> x.get("chat_id").equals(messageId) && Store.same(x.get("client_user_id"), viewer)) != null);
        m.put("reactions", reactions(store.find("reactions", x -> x.get("chat_id").equals(messageId))));
        if (r.get("primary_chat_id") != null) {
            Map<String, Object> p = store.first("messages", x -> x.get("message_id").equals(r.get("primary_chat_id")));
            if (p != null) {
                Map<String, Object> primary = new LinkedHashMap<>();
                primary.put("chat_id", id(p.get("message_id")));
                primary.put("type", p.get("type"));
                primary.put("text", p.get("text"));
                primary.put("sent_by", sentBy(store, String.valueOf(p.get("client_user_id"))));
                primary.put("attachments_array", attachments(p));
                m.put("primaryChat", primary);
            }
        }
        List<Map<String, Object>> comments = store.find("post_comments", x -> x.get("chat_id").equals(messageId) && x.get("parent_comment_id") == null);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("count", comments.size());
        if (!comments.isEmpty()) {
            Map<String, Object> latest = comments.get(comments.size() - 1);
            info.put("comment", latest.get("comment_text"));
            info.put("sent_by", sentBy(store, String.valueOf(latest.get("client_user_id"))));
        }
        m.put("comments_info", info);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> attachments(Map<String, Object> r) {
        List<Map<String, Object>> list = new ArrayList<>();
        Object stored = r.get("attachments_array");
        if (stored instanceof List && !((List<?>) stored).isEmpty()) {
            for (Object o : (List<?>) stored) {
                Map<String, Object> a = (Map<String, Object>) o;
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("file_name", a.get("name"));
                f.put("file_type", a.get("type"));
                f.put("file_url", a.get("url"));
                list.add(f);
            }
        } else if (r.get("file_url") != null && !"".equals(r.get("file_url"))) {
            Map<String, Object> f = new LinkedHashMap<>();
            String url = String.valueOf(r.get("file_url"));
            f.put("file_name", url.substring(url.lastIndexOf('/') + 1));
            f.put("file_type", r.get("file_type"));
            f.put("file_url", url);
            list.add(f);
        }
        return list;
    }

    private static List<Map<String, Object>> files(Store store, String conversationId, String kind) {
        List<Map<String, Object>> result = new ArrayList<>();
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("dd-MM-yyyy");
        day.setTimeZone(java.util.TimeZone.getTimeZone("GMT+05:30"));
        for (Map<String, Object> m : store.find("messages", r -> Store.same(r.get("conversation_id"), conversationId) && !"deleted".equals(r.get("message_status")))) {
            for (Map<String, Object> a : attachments(m)) {
                String type = String.valueOf(a.get("file_type"));
                boolean media = type.equals("image") || type.equals("gallery") || type.equals("video");
                boolean audio = type.equals("audio");
                if (kind.equals("media") ? !media : kind.equals("audio") ? !audio : media || audio) continue;
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("name", a.get("file_name"));
                f.put("type", type);
                f.put("url", a.get("file_url"));
                f.put("date", day.format(new java.util.Date(((Number) m.get("created_at")).longValue() * 1000)));
                result.add(f);
            }
        }
        return result;
    }

    private static List<Map<String, Object>> comments(Store store, Object chatId, Object parentId, String viewer) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> c : store.find("post_comments", r -> r.get("chat_id").equals(chatId)
                && (parentId == null ? r.get("parent_comment_id") == null : parentId.equals(r.get("parent_comment_id"))))) {
            result.add(comment(store, c, viewer));
        }
        return result;
    }

    private static Map<String, Object> comment(Store store, Map<String, Object> c, String viewer) {
        Object id = c.get("post_comments_id");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("post_comments_id", id(id));
        m.put("post_comments_post_comments_id", c.get("parent_comment_id") == null ? null : String.valueOf(id(c.get("parent_comment_id"))));
        m.put("comment_text", c.get("comment_text"));
        m.put("created_at", String.valueOf(id(c.get("created_at"))));
        m.put("has_user_reacted", store.first("comment_reactions", x -> x.get("post_comments_id").equals(id) && Store.same(x.get("client_user_id"), viewer)) != null);
        m.put("no_of_replies", store.find("post_comments", x -> id.equals(x.get("parent_comment_id"))).size());
        m.put("sent_by", sentBy(store, String.valueOf(c.get("client_user_id"))));
        m.put("reactions", reactions(store.find("comment_reactions", x -> x.get("post_comments_id").equals(id))));
        return m;
    }

    private static List<Map<String, Object>> reactions(List<Map<String, Object>> rows) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> r : rows) counts.merge(id(r.get("reaction_id")), 1, Integer::sum);
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("reaction_id", e.getKey());
            m.put("no_of_reactions", e.getValue());
            result.add(m);
        }
        return result;
    }

    private static Map<String, Object> sentBy(Store store, String clientUserId) {
        Map<String, Object> u = user(store, clientUserId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("client_user_id", id(clientUserId));
        m.put("first_name", u == null ? "" : u.get("first_name"));
        m.put("last_name", u == null ? "" : u.get("last_name"));
        m.put("display_picture", u == null || u.get("profile_image") == null ? "" : u.get("profile_image"));
        return m;
    }

    private static Map<String, Object> next(int page, boolean more) {
        Map<String, Object> next = new LinkedHashMap<>();
        next.put("page", more ? page + 1 : page);
        return next;
    }

    private static Map<String, Object> post(Store store, String chatId) {
        return chatId == null ? null : store.first("messages", r -> Store.same(r.get("message_id"), chatId));
    }

    private static Map<String, Object> conversation(Store store, String conversationId) {
        return conversationId == null ? null : store.first("conversations", r -> Store.same(r.get("conversation_id"), conversationId));
    }

    private static Map<String, Object> member(Store store, String conversationId, String clientUserId) {
        if (conversationId == null || clientUserId == null) return null;
        return store.first("conversation_members", r -> Store.same(r.get("conversation_id"), conversationId) && Store.same(r.get("client_user_id"), clientUserId));
    }

    private static Map<String, Object> user(Store store, String clientUserId) {
        return store.first("users", r -> Store.same(r.get("client_user_id"), clientUserId));
    }

    private static String str(JsonElement data, String key) {
        if (data == null || !data.isJsonObject() || !data.getAsJsonObject().has(key) || data.getAsJsonObject().get(key).isJsonNull()) return null;
        JsonElement e = data.getAsJsonObject().get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String blank(String s) {
        return s == null ? "" : s.trim();
    }

    private static int parse(String s, int fallback) {
        try {
            return (int) Double.parseDouble(s);
        } catch (Exception e) {
            return fallback;
        }
    }

    /** An id as a whole number ("3", "3.0" and 3.0 all give 3), as the app's Integer fields and parseInt read it. */
    static Integer id(Object value) {
        if (value == null) return null;
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return (int) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
