/*
 * STAND-IN for the institute's server (which can't be had here): a small HTTP server on this
 * machine, answering the paths of Activity/Backend/ApiService with an in-memory store seeded from
 * backend/seed.json. What one call adds, edits or deletes, the next call sees.
 * Endpoints live in the *Endpoints classes beside this one; each registers its paths in register().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Backend {

    /** One endpoint: reads the request, works on the store, returns what is sent back as JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An answer with another HTTP status than 200 (its body is still JSON). */
    public static class Status extends RuntimeException {
        final int code;
        final Object body;

        public Status(int code, Object body) {
            super(String.valueOf(code));
            this.code = code;
            this.body = body;
        }
    }

    public final Store store;
    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private Backend(Store store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        LoginEndpoints.register(this);
        HomeEndpoints.register(this);
        ChatEndpoints.register(this);
        CourseCatalogueEndpoints.register(this);
        StatisticsEndpoints.register(this);
        CourseEndpoints.register(this);
        AssignmentListEndpoints.register(this);
        StudyBinEndpoints.register(this);
        VideoEndpoints.register(this);
        AnalysisEndpoints.register(this);
        AttachmentEndpoints.register(this);
        CrmEndpoints.register(this);
        LiveClassEndpoints.register(this);
        AdEndpoints.register(this);
        OfflineTestEndpoints.register(this);
        StudentHomeworkEndpoints.register(this);
        FeeEndpoints.register(this);
        ProfileEndpoints.register(this);
        EnquiryEndpoints.register(this);
        PaperEndpoints.register(this);
        AdmissionEndpoints.register(this);
        HomeworkCreatorEndpoints.register(this);
        AccountEndpoints.register(this);
        AttendanceEndpoints.register(this);
        NoticeEndpoints.register(this);
    }

    /** Starts a backend with a fresh store from the seed, on a free port of this machine. */
    public static Backend start() throws IOException {
        Backend backend = new Backend(Store.fromSeed());
        backend.server.start();
        return backend;
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A path answered by its own HTTP handler, outside the JSON routes (the socket.io stand-in's long polls). */
    void context(String path, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Handler handler = routes.get(path);
        if (handler == null && path.indexOf('/') > 0) handler = routes.get(path.substring(0, path.indexOf('/') + 1)); // a route for all paths under a prefix, e.g. "s3/"
        int code = 200;
        Object body;
        try {
            if (handler == null) {
                code = 404;
                body = error("no such endpoint: " + path);
            } else {
                Request request = new Request(exchange, readAll(exchange.getRequestBody()));
                synchronized (store) {
                    body = handler.handle(request);
                }
            }
        } catch (Status s) {
            code = s.code;
            body = s.body;
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = error(String.valueOf(e));
        }
        if (body instanceof Raw) {
            exchange.getResponseHeaders().set("Content-Type", ((Raw) body).type);
            body = ((Raw) body).bytes;
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        byte[] bytes = body instanceof byte[] ? (byte[]) body : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A file's bytes, answered as they are (not as JSON), e.g. a PDF the app downloads. */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** The usual answer of the institute's server: {"success": 1.0, "result": ...}. */
    public static Map<String, Object> ok(Object result) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", 1.0);
        answer.put("result", result);
        return answer;
    }

    public static Map<String, Object> error(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", 0.0);
        answer.put("result", message);
        answer.put("message", message);
        return answer;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Form fields, query parameters and headers of one call. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final HttpExchange exchange;
        public final byte[] body;

        Request(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.body = body;
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) return;
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(key, value);
            }
        }

        /** A form field or query parameter; null when absent. */
        public String get(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }
}
