// Part of the stand-in backend (see StandInServer): one request, with its query, form or JSON body, and session.
package com.pelnonor.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {

    public final String method;
    public final String path;
    /** Query and form parameters (a repeated name keeps its last value; "a[]" names keep all in params("a[]")). */
    private final Map<String, List<String>> params = new HashMap<>();
    /** The body as JSON, when it was JSON. */
    public final JsonObject json;
    /** The raw body bytes (multipart uploads read these). */
    public final byte[] body;
    public final String contentType;
    private final StandInServer server;
    private final HttpExchange exchange;
    final List<String> setCookies = new ArrayList<>();

    Request(StandInServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        try (InputStream in = exchange.getRequestBody()) {
            this.body = in.readAllBytes();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        this.contentType = type == null ? "" : type;
        parse(exchange.getRequestURI().getRawQuery());
        JsonObject parsed = null;
        if (this.contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        } else if (this.contentType.startsWith("application/json") && body.length > 0) {
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            parsed = element.isJsonObject() ? element.getAsJsonObject() : null;
        }
        this.json = parsed;
    }

    private void parse(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    /** A query or form parameter, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
    }

    public List<String> params(String name) {
        List<String> values = params.get(name);
        return values == null ? new ArrayList<>() : values;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The user id of the session cookie "app_user", or null when there is no live session. */
    public String userId() {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String header : cookies) {
            for (String part : header.split(";")) {
                String p = part.trim();
                if (p.startsWith("app_user=")) {
                    String user = server.sessions.get(p.substring("app_user=".length()));
                    if (user != null) {
                        return user;
                    }
                }
            }
        }
        return null;
    }
}
