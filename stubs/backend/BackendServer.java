/*
 * Stand-in for the app's backend server, for tests and the start command: one HTTP server on the
 * JDK's com.sun.net.httpserver, listening on 127.0.0.1 at the port of the app's api_base_url
 * setting. It answers each path the app calls from a map of path to Route, wrapping what the
 * route returns in the envelope the app reads, {code, desc, content, accessToken?, timestamp,
 * sign}, signed as RequestSigner.verifySign checks it (web pages and pictures go out as they
 * are). The routes are registered by area from the *Routes classes beside this file. State built
 * by the app's own requests is in BackendState; reference data comes from backend-data.json.
 */
package backend;

import cn.caltelio.utillib.HashUtil;

import com.ralrovik.k12.common.model.helper.AppConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {

    /** Set once this JVM has a stand-in listening, whichever class loader started it. */
    private static final String STARTED_PROPERTY = "backend.stand-in.port";
    private static final String SESSION_COOKIE = "SESSIONID";

    private static BackendServer instance;

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Route> prefixRoutes = new ConcurrentHashMap<>();
    private final BackendState state;
    private final String salt = AppConstants.signSalt;
    private final String baseUrl;
    private HttpServer httpServer;

    /**
     * Answers one call; a Route registered with routeForUser only runs when the call carries a
     * session.
     */
    public interface Route {
        Reply answer(Call call) throws Exception;
    }

    private BackendServer(int port) {
        baseUrl = "http://127.0.0.1:" + port + "/";
        state = new BackendState();
        CommonRoutes.register(this);
        LoginRoutes.register(this);
        MineRoutes.register(this);
        MessageRoutes.register(this);
        CardRoutes.register(this);
        ApplyRoutes.register(this);
        ActivateRoutes.register(this);
        OrderRoutes.register(this);
        RepayRoutes.register(this);
        PageRoutes.register(this);
    }

    /**
     * Starts the stand-in on 127.0.0.1:port unless this JVM already has it running; returns it, or
     * null when it was started by another class loader of this JVM (Robolectric keeps one per
     * sandbox), where it answers all the same.
     */
    public static synchronized BackendServer startOnce(int port) throws IOException {
        if (instance != null) {
            return instance;
        }
        if (String.valueOf(port).equals(System.getProperty(STARTED_PROPERTY))) {
            return null;
        }
        BackendServer server = new BackendServer(port);
        try {
            server.httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            throw new IOException("port " + port + " is taken: set api_base_url to a free port", e);
        }
        server.httpServer.createContext("/", server::handle);
        server.httpServer.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.httpServer.start();
        System.setProperty(STARTED_PROPERTY, String.valueOf(port));
        instance = server;
        return server;
    }

    /** Adds or replaces the route of a path (the part after the base address, no query). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Adds the route of every path that starts with prefix and has no route of its own. */
    public void routePrefix(String prefix, Route route) {
        prefixRoutes.put(prefix, route);
    }

    /** As route, for a path that answers code 111 to a call that carries no session. */
    public void routeForUser(String path, Route route) {
        routes.put(path, call -> call.account() == null ? Reply.loginRequired() : route.answer(call));
    }

    public BackendState state() {
        return state;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Route route = routes.get(path);
        for (Map.Entry<String, Route> prefix : prefixRoutes.entrySet()) {
            if (route == null && path.startsWith(prefix.getKey())) {
                route = prefix.getValue();
            }
        }
        if (route == null) {
            send(exchange, 404, "text/plain", ("no route for " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            Call call = new Call(exchange);
            Reply reply = route.answer(call);
            if (reply.body != null) {
                send(exchange, reply.body.length == 0 ? 404 : 200, reply.type, reply.body);
            } else {
                send(exchange, 200, "application/json;charset=UTF-8", envelope(reply).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The reply in the app's envelope. content is a string unless the route gave a JSON array or
     * object (the banner and Q&A readers take a real array); the sign covers its text either way.
     */
    JSONObject envelope(Reply reply) throws Exception {
        long timestamp = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        json.put("code", reply.code);
        json.put("desc", reply.desc);
        json.put("content", reply.content == null ? "" : reply.content);
        if (reply.accessToken != null) {
            json.put("accessToken", reply.accessToken);
        }
        json.put("timestamp", timestamp);
        json.put("sign", sign(reply.code, reply.desc, json.optString("content"), reply.accessToken, timestamp));
        return json;
    }

    /**
     * The hash RequestSigner.verifySign recomputes: code, desc, content and accessToken when not
     * empty, and timestamp, as upper-cased keys in order, each followed by its value, then the
     * salt.
     */
    String sign(String code, String desc, String content, String accessToken, long timestamp) {
        Map<String, Object> fields = new TreeMap<>();
        putIfPresent(fields, "CODE", code);
        putIfPresent(fields, "DESC", desc);
        putIfPresent(fields, "CONTENT", content);
        putIfPresent(fields, "ACCESSTOKEN", accessToken);
        fields.put("TIMESTAMP", timestamp);
        StringBuilder text = new StringBuilder();
        fields.forEach((key, value) -> text.append(key).append(value));
        return HashUtil.hash(text.append(salt).toString());
    }

    private static void putIfPresent(Map<String, Object> fields, String key, String value) {
        if (value != null && !value.isEmpty() && !value.trim().equalsIgnoreCase("null")) {
            fields.put(key, value);
        }
    }

    /**
     * One request as a route sees it: its params (query, form, multipart fields or a JSON
     * object), its uploaded files, and the account of its session.
     */
    public class Call {
        private final HttpExchange exchange;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, byte[]> files = new LinkedHashMap<>();

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (type.contains("json") && body.length > 0) {
                try {
                    JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        params.put(key, json.optString(key));
                    }
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** The value of a param, or "" when the request has none. */
        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        /** The value of a param as a number, or fallback when it has none or another text. */
        public int intParam(String key, int fallback) {
            try {
                return Integer.parseInt(param(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The path of the request, after the base address. */
        public String path() {
            return exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        }

        /** The bytes of an uploaded file part, or null. */
        public byte[] file(String key) {
            return files.get(key);
        }

        /** The account whose session cookie the request carries, or null. */
        public BackendState.Account account() {
            return state.accountOfSession(sessionToken());
        }

        /** Ends the session the request carries, if any, and expires its cookie. */
        public void closeSession() {
            state.closeSession(sessionToken());
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=; Path=/; Max-Age=0");
        }

        /** The value of the session cookie the request carries, or "". */
        private String sessionToken() {
            String cookies = exchange.getRequestHeaders().getFirst("Cookie");
            for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) {
                    return pair[1];
                }
            }
            return "";
        }

        /** Opens a session for the account: its token goes back as a cookie and is returned. */
        public String openSession(BackendState.Account account) {
            String token = state.openSession(account);
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/; HttpOnly");
            return token;
        }

        /** The stand-in's own address, ending in "/", for links in its answers. */
        public String baseUrl() {
            return baseUrl;
        }

        public BackendState state() {
            return state;
        }

        private void parseQuery(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                int nameAt = head.indexOf("name=\"");
                if (nameAt < 0) {
                    continue;
                }
                String name = new String(head.substring(nameAt + 6, head.indexOf('"', nameAt + 6))
                        .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                if (head.contains("filename=\"")) {
                    files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    /**
     * What a route answers: code "000" with content, or a refusal code with its desc.
     */
    public static class Reply {
        final String code;
        final String desc;
        final Object content;
        final String accessToken;
        /** A body sent as it is instead of the envelope (web pages, pictures), and its type. */
        final byte[] body;
        final String type;

        Reply(String code, String desc, Object content, String accessToken) {
            this.code = code;
            this.desc = desc;
            this.content = content;
            this.accessToken = accessToken;
            this.body = null;
            this.type = null;
        }

        private Reply(String type, byte[] body) {
            this.code = null;
            this.desc = null;
            this.content = null;
            this.accessToken = null;
            this.body = body;
            this.type = type;
        }

        /** A plain body of this content type; an empty body answers 404. */
        public static Reply raw(String type, byte[] body) {
            return new Reply(type, body);
        }

        /**
         * Success; content is a String (JSON text, which most readers parse again), a JSONArray
         * or a JSONObject.
         */
        public static Reply ok(Object content) {
            return new Reply("000", "成功", content, null);
        }

        /** Success whose desc the caller shows or passes on. */
        public static Reply done(String desc, Object content) {
            return new Reply("000", desc, content, null);
        }

        /** Success that also hands the client an access token (login and register). */
        public static Reply ok(Object content, String accessToken) {
            return new Reply("000", "成功", content, accessToken);
        }

        public static Reply refuse(String code, String desc) {
            return new Reply(code, desc, null, null);
        }

        /** A refusal that also carries content the caller reads (e.g. 60102 with the card holder). */
        public static Reply refuse(String code, String desc, Object content) {
            return new Reply(code, desc, content, null);
        }

        /** Code 111: the app sends the user to the login screen. */
        public static Reply loginRequired() {
            return refuse("111", "登录已失效，请重新登录");
        }
    }

    /** Reads a JSON array of the data file as a list, for filtering. */
    static List<JSONObject> objects(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }
}
