/*
 * Stand-in for the app's own backend server, which can't be had here: a small working replacement that keeps its
 * state in memory and serves the contract the client uses (form POSTs answered with the {status, msg, data}
 * envelope, a session token in the `token` header), the uploads that the Qiniu SDK sends (pointed at it through the
 * system property ilamp.upload.url), the uploaded files, and the update check (ilamp.update.url).
 * Start it alone with `java -cp ... backend.Backend [port]`; tests start it on a free loopback port.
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
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Backend {
    public static final int OK = 10000;
    public static final int FAILED = 10001;
    public static final int LOGIN_NEEDED = 11002;
    public static final int UNKNOWN_USER = 21000;
    public static final int WRONG_CODE = 21002;

    /** A handler of one path. */
    public interface Route {
        Result handle(Call call);
    }

    /** What a handler answers: the envelope, and the headers to add. */
    public static final class Result {
        final int status;
        final String msg;
        final Object data;
        final Map<String, String> headers = new HashMap<>();

        Result(int status, String msg, Object data) {
            this.status = status;
            this.msg = msg;
            this.data = data;
        }

        Result header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public static Result ok(Object data) {
        return new Result(OK, "成功", data);
    }

    /** Failures carry their message as a string in data, as the client parses them. */
    public static Result fail(int status, String msg) {
        return new Result(status, msg, msg);
    }

    /** One request: its form fields (or multipart parts) and the session it belongs to. */
    public final class Call {
        final Map<String, List<String>> fields = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final String token;

        Call(String token) {
            this.token = token;
        }

        public String get(String name) {
            List<String> values = fields.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public List<String> all(String name) {
            List<String> values = fields.get(name);
            return values == null ? new ArrayList<>() : values;
        }

        /** The signed-in user of this call's token, or null. */
        public Store.User session() {
            String phone = token == null ? null : store.sessions.get(token);
            return phone == null ? null : store.users.get(phone);
        }
    }

    public final Store store = new Store();
    final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;

    private Backend(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        UserRoutes.register(this);
        AddressRoutes.register(this);
        ExploreRoutes.register(this);
        CashboxRoutes.register(this);
        ImRoutes.register(this);
        GroupRoutes.register(this);
        FriendRoutes.register(this);
        MarketRoutes.register(this);
        HelpRoutes.register(this);
        ShareRoutes.register(this);
    }

    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.http.start();
        return backend;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the client is pointed at (ilamp.api.url). */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The absolute address of an uploaded file; values that are already absolute stay. */
    public String fileUrl(String key) {
        if (key == null || key.isEmpty() || key.startsWith("http:") || key.startsWith("https:")) {
            return key;
        }
        return url() + "files/" + key;
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = readAll(exchange.getRequestBody());
            if ("GET".equals(exchange.getRequestMethod())) {
                serveGet(exchange, path);
                return;
            }
            Call call = new Call(exchange.getRequestHeaders().getFirst("token"));
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(call, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else {
                parseForm(call.fields, new String(body, StandardCharsets.UTF_8));
            }
            if (path.isEmpty() && call.files.containsKey("file")) {
                upload(exchange, call);
                return;
            }
            Route route = routes.get(path);
            Result result = route == null ? fail(FAILED, "没有此接口: " + path) : route.handle(call);
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("status", result.status);
            envelope.put("msg", result.msg);
            envelope.put("data", result.data);
            for (Map.Entry<String, String> header : result.headers.entrySet()) {
                exchange.getResponseHeaders().add(header.getKey(), header.getValue());
            }
            send(exchange, 200, "application/json; charset=UTF-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Uploaded files, and the update check's answer. */
    private void serveGet(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("files/")) {
            byte[] bytes = store.files.get(path.substring(6));
            if (bytes == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "application/octet-stream", bytes);
            }
        } else if (path.startsWith("apps/latest/")) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("build", store.updateBuild);
            info.put("version", store.updateVersion);
            info.put("changelog", store.updateChangelog);
            info.put("installUrl", fileUrl(store.updateFile));
            send(exchange, 200, "application/json; charset=UTF-8", gson.toJson(info).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** Qiniu's form upload: fields token, key (optional) and file; the answer names the stored key. */
    private void upload(HttpExchange exchange, Call call) throws IOException {
        if (!UserRoutes.uploadTokenValid(store, call.get("token"))) {
            send(exchange, 401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = call.files.get("file");
        // Qiniu itself answers with the file's etag, a URL-safe Base64 string built on the SHA-1,
        // and uses that etag as the key when none is sent; this stub uses the lowercase hex SHA-1
        // for both.
        String hash = hex(bytes);
        String key = call.get("key") == null ? hash : call.get("key");
        store.files.put(key, bytes);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("hash", hash);
        answer.put("key", key);
        // Real Qiniu sets X-Reqid to a request id of its own; here the header carries the file
        // hash.
        exchange.getResponseHeaders().set("X-Reqid", hash);
        send(exchange, 200, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(Map<String, List<String>> fields, String body) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            fields.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Multipart parts: those with a filename or a non-text type are files, the others text fields. */
    private static void parseMultipart(Call call, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            String lower = headers.toLowerCase();
            boolean isFile = lower.contains("filename=") || (lower.contains("content-type:") && !lower.contains("text/plain"));
            if (isFile) {
                call.files.put(name.group(1), bytes);
            } else {
                call.fields.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("iLamp backend replacement on " + backend.url());
    }
}
