/*
 * STAND-IN for the institute's socket.io server (chat's live updates), answered on this machine by the
 * backend itself at /socket.io/: Engine.IO 4 over HTTP long-polling (no websocket upgrade) carrying
 * Socket.IO 5 packets, which the served io.socket:socket.io-client 2.x speaks. Sockets join rooms
 * (a conversation, a post); ChatEndpoints handles the events the app emits and emits back to rooms.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketIo {

    /** Handles one event a socket emitted; ack is null when the client wants no answer. */
    public interface EventHandler {
        void handle(Client client, JsonElement data, Ack ack) throws Exception;
    }

    public interface Ack {
        void send(Object... args);
    }

    /** One connected socket: its queue of packets waiting for the next poll, its user and rooms. */
    public class Client {
        final String sid = UUID.randomUUID().toString();
        final List<String> outbox = new ArrayList<>();
        final Set<String> rooms = new HashSet<>();
        public String clientUserId;
        long lastSeen = System.currentTimeMillis();

        public void emit(String event, Object data) {
            JsonArray packet = new JsonArray();
            packet.add(event);
            packet.add(Backend.GSON.toJsonTree(data));
            outbox.add("42" + packet);
            store.notifyAll();
        }

        public void join(String room) {
            rooms.add(room);
        }

        public void leave(String room) {
            rooms.remove(room);
        }
    }

    static final long POLL_WAIT_MS = 5000;
    private final Store store;
    private final Map<String, Client> clients = new LinkedHashMap<>();
    private final Map<String, EventHandler> handlers = new LinkedHashMap<>();

    SocketIo(Backend backend) {
        this.store = backend.store;
        backend.context("/socket.io/", this::handle);
    }

    public void on(String event, EventHandler handler) {
        handlers.put(event, handler);
    }

    /** Emits to every socket in the room except the one given (null: to all). */
    public void toRoom(String room, Client except, String event, Object data) {
        for (Client c : clients.values()) {
            if (c != except && c.rooms.contains(room)) c.emit(event, data);
        }
    }

    /** Emits to every socket of the user. */
    public void toUser(String clientUserId, Client except, String event, Object data) {
        for (Client c : clients.values()) {
            if (c != except && c.clientUserId != null && Store.same(Double.parseDouble(c.clientUserId), clientUserId)) c.emit(event, data);
        }
    }

    public Collection<Client> clients() {
        return clients.values();
    }

    // The HTTP side: a handshake or a POST is answered at once; a GET (long poll) is answered when the
    // socket has packets, or with a ping after POLL_WAIT_MS, from a waiting thread of its own, so that
    // the backend's one dispatcher thread goes on serving the app's other calls meanwhile.
    private void handle(HttpExchange exchange) throws IOException {
        Backend.Request req = new Backend.Request(exchange, Backend.readAll(exchange.getRequestBody()));
        String sid = req.get("sid");
        Client client;
        synchronized (store) {
            if (!"polling".equals(req.get("transport"))) {
                respond(exchange, 400, "only polling");
                return;
            }
            if (sid == null) {
                client = new Client();
                clients.put(client.sid, client);
                respond(exchange, 200, "0{\"sid\":\"" + client.sid + "\",\"upgrades\":[],\"pingInterval\":" + POLL_WAIT_MS
                        + ",\"pingTimeout\":20000,\"maxPayload\":1000000}");
                return;
            }
            client = clients.get(sid);
            if (client == null) {
                respond(exchange, 400, "unknown sid");
                return;
            }
            if ("POST".equals(exchange.getRequestMethod())) {
                try {
                    for (String packet : new String(req.body, StandardCharsets.UTF_8).split("\u001e")) {
                        onPacket(client, packet);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                respond(exchange, 200, "ok");
                return;
            }
            if (!client.outbox.isEmpty()) {
                respond(exchange, 200, drain(client));
                return;
            }
        }
        POLLS.execute(() -> {
            String payload;
            synchronized (store) {
                long until = System.currentTimeMillis() + POLL_WAIT_MS;
                while (client.outbox.isEmpty() && clients.containsKey(sid) && System.currentTimeMillis() < until) {
                    try {
                        store.wait(Math.max(1, until - System.currentTimeMillis()));
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                payload = !clients.containsKey(sid) ? "6" : client.outbox.isEmpty() ? "2" : drain(client); // "2": a ping
            }
            try {
                respond(exchange, 200, payload);
            } catch (IOException ignored) {
                // the app went away
            }
        });
    }

    private static String drain(Client client) {
        String payload = String.join("\u001e", client.outbox);
        client.outbox.clear();
        return payload;
    }

    private static void respond(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final ExecutorService POLLS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "socket.io poll");
        t.setDaemon(true);
        return t;
    });

    private void onPacket(Client client, String packet) throws Exception {
        if (packet.isEmpty()) return;
        char engine = packet.charAt(0);
        if (engine == '1') { // close
            clients.remove(client.sid);
            store.notifyAll();
            return;
        }
        if (engine != '4' || packet.length() < 2) return; // pong "3" and others need nothing
        char type = packet.charAt(1);
        String rest = packet.substring(2);
        if (type == '0') { // CONNECT to the main namespace
            client.outbox.add("40{\"sid\":\"" + UUID.randomUUID() + "\"}");
            client.emit("socket-connected", new LinkedHashMap<>());
        } else if (type == '1') { // DISCONNECT
            clients.remove(client.sid);
            store.notifyAll();
        } else if (type == '2') { // EVENT, maybe with an ack id: 2<id>["event",data]
            int bracket = rest.indexOf('[');
            String ackId = rest.substring(0, bracket);
            JsonArray array = JsonParser.parseString(rest.substring(bracket)).getAsJsonArray();
            String event = array.get(0).getAsString();
            JsonElement data = array.size() > 1 ? array.get(1) : null;
            Ack ack = ackId.isEmpty() ? null : args -> {
                JsonArray answer = new JsonArray();
                for (Object a : args) answer.add(Backend.GSON.toJsonTree(a));
                client.outbox.add("43" + ackId + answer);
                store.notifyAll();
            };
            EventHandler handler = handlers.get(event);
            if (handler != null) handler.handle(client, data, ack);
        }
    }

}
