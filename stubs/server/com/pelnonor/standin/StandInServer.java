// Stand-in for the app's backend, which can't be had here: a small HTTP server (JDK com.sun.net.httpserver) on
// 127.0.0.1 that keeps its state in memory, seeded from stubs/server/data.json, and computes every answer from the
// request and that state, in the JSON shapes the app's models read ("errors": [] on success; err_no
// "user_not_login" when the session cookie is missing where a session is needed).
// Each area adds its endpoints in a class of its own, registered in the constructor below.
package com.pelnonor.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {

    /** Answers one request; returns the object sent back as JSON. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    private static StandInServer shared;

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    final Gson gson = new Gson();
    /** The seed data (stubs/server/data.json), one JSON object. */
    final JsonObject data;
    /** Session cookie value → user id. */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Every request received, in order ("METHOD /path?query"), for runs and tests to read. */
    public final List<String> log = new ArrayList<>();

    private StandInServer(int port) throws IOException {
        data = loadData();
        AuthEndpoints.register(this);
        IndexEndpoints.register(this);
        WebEndpoints.register(this);
        ClassroomEndpoints.register(this);
        TimetableEndpoints.register(this);
        StaffEndpoints.register(this);
        AccountEndpoints.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::dispatch);
        // A thread per request, so that a client that stops halfway through its request holds up no other client.
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /**
     * The server of this process, started on a free port on first use; the app is pointed at it through the
     * system property "panda.base_url".
     */
    public static synchronized StandInServer shared() {
        if (shared == null) {
            try {
                shared = new StandInServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("panda.base_url", shared.baseUrl());
        }
        return shared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers the answer to METHOD path (path without the query, e.g. "/app/auth/new_signin"). */
    public void route(String method, String path, Route route) {
        routes.put(method + " " + normalize(path), route);
    }

    private static String normalize(String path) {
        String p = path.startsWith("/") ? path : "/" + path;
        return p.replaceAll("/+", "/");
    }

    private static JsonObject loadData() throws IOException {
        File file = new File(System.getProperty("standin.data", "stubs/server/data.json"));
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request(this, exchange);
        synchronized (log) {
            log.add(request.method + " " + exchange.getRequestURI());
        }
        Route route = routes.get(request.method + " " + normalize(exchange.getRequestURI().getPath()));
        int status = 200;
        Object answer;
        try {
            if (route == null) {
                status = 404;
                answer = error("not_found", "no such endpoint");
            } else {
                // Answers are computed one at a time, as they were on the single thread; only reading requests
                // and writing answers run side by side.
                synchronized (this) {
                    answer = route.handle(request);
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = error("server_error", String.valueOf(e.getMessage()));
        }
        boolean page = answer instanceof Html;
        // A byte[] answer is a picture (PNG) the server hands out itself.
        boolean picture = answer instanceof byte[];
        byte[] body = picture ? (byte[]) answer : (page ? ((Html) answer).text : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", picture ? "image/png" : page ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        for (String cookie : request.setCookies) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** An answer sent as an HTML page instead of JSON (the web pages the app's WebViews load). */
    public static final class Html {
        final String text;

        public Html(String text) {
            this.text = text;
        }
    }

    /** An answer with no errors and the given fields. */
    public static Map<String, Object> ok(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("errors", new ArrayList<>());
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** An answer carrying one error. */
    public static Map<String, Object> error(String errNo, String errMsg) {
        Map<String, Object> err = new HashMap<>();
        err.put("err_type", "stand-in");
        err.put("err_no", errNo);
        err.put("err_msg", errMsg);
        List<Object> errors = new ArrayList<>();
        errors.add(err);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("errors", errors);
        return map;
    }

    /** Starts a session for the user: a new cookie value, sent back with Set-Cookie. */
    String startSession(Request request, String userId) {
        String value = UUID.randomUUID().toString().replace("-", "");
        sessions.put(value, userId);
        request.setCookies.add("app_user=" + value + "; Path=/");
        return value;
    }
}
