/*
 * STAND-IN (part of the backend stand-in, see Backend.java): the home hub's endpoints
 * (Activity/Introduction/ActivityIntroduction): the dynamic cards of a role or of guests,
 * and the user's conversations with their unread counts (the unread-chat badge).
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HomeEndpoints {

    static void register(Backend b) {
        Store store = b.store;

        // ApiService.getLoginPageInformation(client_user_id, client_id, role_id, is_skip, language_id, Authorization)
        // -> {success, session_status, result: {dynamic_cards: [{file_url, file_type, in_app_redirect, redirect_feature, redirect_url}]}}
        b.route("getLoginPageInformation", req -> {
            boolean skip = "true".equalsIgnoreCase(req.get("is_skip"));
            String clientId = req.get("client_id");
            String roleId = null;
            if (!skip) {
                Map<String, Object> user = LoginEndpoints.userOfToken(store, req.header("Authorization"));
                if (user == null || !Store.same(user.get("client_user_id"), req.get("client_user_id"))) {
                    return sessionExpired();
                }
                roleId = req.get("role_id");
                if (!hasRole(user, roleId)) {
                    throw new Backend.Status(400, Backend.error("role " + roleId + " is not a role of this user"));
                }
                clientId = String.valueOf(user.get("client_client_id"));
            }
            String root = "http://" + req.header("Host") + "/";
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> row : sorted(store.find("dynamic_cards", forClient(clientId)))) {
                boolean shown = skip ? Boolean.TRUE.equals(row.get("show_to_guest")) : containsId(row.get("roles"), roleId);
                if (shown) {
                    Map<String, Object> card = new LinkedHashMap<>();
                    card.put("file_url", absolute(root, (String) row.get("file_url")));
                    card.put("file_type", row.get("file_type"));
                    card.put("in_app_redirect", row.get("in_app_redirect"));
                    card.put("redirect_feature", row.get("redirect_feature"));
                    card.put("redirect_url", absolute(root, (String) row.get("redirect_url")));
                    cards.add(card);
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("dynamic_cards", cards);
            final String forClientId = clientId;
            Map<String, Object> client = store.first("clients", r -> Store.same(r.get("client_id"), forClientId));
            result.put("client_status", client == null ? null : client.get("status")); // the institute's account: "active" or not
            Map<String, Object> answer = Backend.ok(result);
            answer.put("session_status", true);
            return answer;
        });

        // ApiService.getConversationsOfUser(client_user_id)
        // -> {success, result: [{conversation_id, name, display_picture, can_student_message, can_student_post,
        //                        unread_message_count, last_message: {message_id, type, text, file_type, file_url, ...}}]}
        // unread = messages of others after the member's last_read_message_id.
        b.route("getConversationsOfUser", req -> {
            String clientUserId = req.get("client_user_id");
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> member : store.find("conversation_members", r -> Store.same(r.get("client_user_id"), clientUserId))) {
                Object conversationId = member.get("conversation_id");
                Map<String, Object> conversation = store.first("conversations", r -> r.get("conversation_id").equals(conversationId));
                if (conversation == null) continue;
                Map<String, Object> lastMessage = null;
                for (Map<String, Object> message : store.find("messages", r -> r.get("conversation_id").equals(conversationId))) {
                    double id = ((Number) message.get("message_id")).doubleValue();
                    if (lastMessage == null || id > ((Number) lastMessage.get("message_id")).doubleValue()) lastMessage = message;
                }
                Map<String, Object> row = new LinkedHashMap<>(conversation);
                row.put("unread_message_count", unread(store, member));
                row.put("last_message", lastMessage);
                result.add(row);
            }
            return Backend.ok(result);
        });
    }

    /** How many messages of others the member's group has after the member's last_read_message_id. */
    static int unread(Store store, Map<String, Object> member) {
        double lastRead = member.get("last_read_message_id") instanceof Number ? ((Number) member.get("last_read_message_id")).doubleValue() : 0;
        return store.find("messages", r -> r.get("conversation_id").equals(member.get("conversation_id"))
                && ((Number) r.get("message_id")).doubleValue() > lastRead && !Store.same(r.get("client_user_id"), String.valueOf(member.get("client_user_id")))).size();
    }

    static Map<String, Object> sessionExpired() {
        Map<String, Object> answer = Backend.error("session expired");
        answer.put("session_status", false);
        answer.put("result", null);
        return answer;
    }

    private static java.util.function.Predicate<Map<String, Object>> forClient(String clientId) {
        return r -> Store.same(r.get("client_id"), clientId);
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparingDouble(r -> ((Number) r.get("sort_order")).doubleValue()));
        return rows;
    }

    private static boolean hasRole(Map<String, Object> user, String roleId) {
        return containsId(user.get("role_array"), roleId) || Store.same(user.get("role_id"), roleId);
    }

    private static boolean containsId(Object list, String id) {
        if (!(list instanceof List)) return false;
        for (Object o : (List<?>) list) {
            if (Store.same(o, id)) return true;
        }
        return false;
    }

    /** Files and pages kept on this server are seeded as paths; others are full URLs. */
    private static String absolute(String root, String url) {
        if (url == null || url.isEmpty() || url.contains("://")) return url;
        return root + url;
    }
}
