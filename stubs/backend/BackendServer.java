// Stand-in for the app's backend server, which can't be had here: a small in-memory HTTP + JSON
// server on 127.0.0.1 that does the real work for the requests the app sends. Every request is a
// form POST to <address>/<path>; every reply is {success, code, message, data}. Tests and the start
// run it in-process on a free port and point the app's settings at it.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {
    /** The code of a request whose token is missing or unknown. */
    public static final int CODE_NOT_LOGGED_IN = 401;
    /** The code of a request that names something that does not exist. */
    public static final int CODE_NOT_FOUND = 404;
    /** The code of a request that the user has no right to make. */
    public static final int CODE_NO_RIGHT = 403;

    public final Store store = new Store();
    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    /** Answers one path: returns the reply's data or throws ApiException. */
    public interface Endpoint {
        Object handle(Call call) throws ApiException, JSONException;
    }

    /** A failed request: its code and message go into the reply. */
    public static final class ApiException extends Exception {
        final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its form fields and the account that its token names. */
    public final class Call {
        final Map<String, String> form;

        Call(Map<String, String> form) {
            this.form = form;
        }

        public String param(String name) throws ApiException {
            String value = form.get(name);
            if (value == null) {
                throw new ApiException(400, "missing " + name);
            }
            return value;
        }

        public String optParam(String name) {
            return form.get(name);
        }

        /** The logged-in account of the request's token. */
        public Store.Account account() throws ApiException {
            Store.Account account = store.accountByToken(form.get("token"));
            if (account == null) {
                throw new ApiException(CODE_NOT_LOGGED_IN, "not logged in");
            }
            return account;
        }
    }

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        Accounts.register(this);
        Teams.register(this);
        Projects.register(this);
        Topics.register(this);
        Chats.register(this);
        Boards.register(this);
        Reviews.register(this);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        backend.server.start();
        return backend;
    }

    /** The address that the app's settings take, e.g. http://127.0.0.1:40123/. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    void endpoint(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("file/")) {
            serveFile(exchange, store.files.get(path.substring("file/".length())));
            return;
        }
        if (path.equals("resource")) {
            Map<String, String> query = readForm(new ByteArrayInputStream(
                    String.valueOf(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8)));
            byte[] resource;
            synchronized (store) {
                resource = store.accountByToken(query.get("sessionId")) == null ? null : store.files.get(query.get("resourceId"));
            }
            serveFile(exchange, resource);
            return;
        }
        JSONObject reply = new JSONObject();
        try {
            Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath().substring(1));
            try {
                if (endpoint == null) {
                    throw new ApiException(CODE_NOT_FOUND, "no such endpoint");
                }
                Object data;
                synchronized (store) {
                    data = endpoint.handle(new Call(readForm(exchange.getRequestBody())));
                }
                reply.put("success", true).put("code", 0).put("data", data == null ? JSONObject.NULL : data);
            } catch (ApiException e) {
                reply.put("success", false).put("code", e.code).put("message", e.getMessage());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Sends the file's bytes, or 404 for a file it does not have. */
    private static void serveFile(HttpExchange exchange, byte[] file) throws IOException {
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file);
        }
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    static JSONArray array(Iterable<? extends Store.Record> records) throws JSONException {
        JSONArray array = new JSONArray();
        for (Store.Record record : records) {
            array.put(record.toJson());
        }
        return array;
    }
}
