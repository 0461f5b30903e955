// Part of the stand-in backend (see StandInServer): the account screens. Followed teachers (like/unlike), the
// remaining lessons and the finished/absent schedules (read from TimetableEndpoints' lessons), the message centre (read/unread), feedback (stored with
// its images), the profile edit (name and avatar, kept in the user record of AuthEndpoints) and the About page.
// Seeded from the "account" key of data.json; a user without seed data starts with nothing, as a new user does.
package com.pelnonor.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the account routes from one in-memory instance: register builds it from server.data,
 * keeps it in the static current and binds each route to one of its methods, so register must run
 * before any static helper (signIn, followed, opinions, unreadMessages, editProfile, upload) reads
 * current. All routes but the About page answer user_not_login when request.userId() gives null.
 * Lists are paged by the shared page helper, and multipart bodies for feedback and the profile
 * edit are split by Part.parse.
 */
public class AccountEndpoints {

    private static AccountEndpoints current;

    private final StandInServer server;
    /** teacher id → teacher (teacher_id, name, thumb, teacher_rate). */
    private final Map<Integer, JsonObject> teachers = new LinkedHashMap<>();
    /** user id → followed teacher ids, most recent last. */
    private final Map<String, List<Integer>> likes = new ConcurrentHashMap<>();
    /** user id → remaining lessons per course kind (course, left). */
    private final Map<String, List<JsonObject>> remaining = new ConcurrentHashMap<>();
    /** user id → messages (id, title, content, url, create_time, read). */
    private final Map<String, List<JsonObject>> messages = new ConcurrentHashMap<>();
    /** Feedback received: user_id, type, content, files (name and size). */
    private final List<Map<String, Object>> opinions = new ArrayList<>();
    /** Uploaded avatars: file name → image bytes, served under /uploads/. */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final String aboutTitle;
    private final String aboutText;

    private AccountEndpoints(StandInServer server) {
        this.server = server;
        JsonObject account = server.data.has("account") ? server.data.getAsJsonObject("account") : new JsonObject();
        if (account.has("teachers")) {
            for (JsonElement element : account.getAsJsonArray("teachers")) {
                JsonObject teacher = element.getAsJsonObject();
                teachers.put(teacher.get("teacher_id").getAsInt(), teacher);
            }
        }
        if (account.has("likes")) {
            for (Map.Entry<String, JsonElement> entry : account.getAsJsonObject("likes").entrySet()) {
                List<Integer> ids = new ArrayList<>();
                entry.getValue().getAsJsonArray().forEach(id -> ids.add(id.getAsInt()));
                likes.put(entry.getKey(), ids);
            }
        }
        copyLists(account, "remaining", remaining);
        copyLists(account, "messages", messages);
        JsonObject about = account.has("about") ? account.getAsJsonObject("about") : new JsonObject();
        aboutTitle = about.has("title") ? about.get("title").getAsString() : "";
        aboutText = about.has("text") ? about.get("text").getAsString() : "";
    }

    private static void copyLists(JsonObject account, String key, Map<String, List<JsonObject>> into) {
        if (!account.has(key)) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : account.getAsJsonObject(key).entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            entry.getValue().getAsJsonArray().forEach(item -> list.add(item.getAsJsonObject().deepCopy()));
            into.put(entry.getKey(), list);
        }
    }

    public static void register(StandInServer s) {
        AccountEndpoints account = new AccountEndpoints(s);
        current = account;
        s.route("GET", "/app/user/like_list", account::likeList);
        s.route("POST", "/app/user/like", request -> account.setLiked(request, true));
        s.route("POST", "/app/user/unlike", request -> account.setLiked(request, false));
        s.route("GET", "/app/schedule/schedule_num", account::scheduleNum);
        s.route("GET", "/app/schedule/new_list", account::scheduleList);
        s.route("GET", "/app/user/messages", account::messageList);
        s.route("POST", "/app/user/messages/change_status", account::changeStatus);
        s.route("POST", "/app/user/opinion", account::opinion);
        s.route("GET", "/app/config/about", account::about);
    }

    /** Starts a session for this user (as a sign-in would) and returns the cookie value of "app_user". */
    public static String signIn(String userId) {
        String value = UUID.randomUUID().toString().replace("-", "");
        current.server.sessions.put(value, userId);
        return value;
    }

    /** The ids of the teachers this user follows, in the order they were followed. */
    public static List<Integer> followed(String userId) {
        return new ArrayList<>(current.likes.getOrDefault(userId, new ArrayList<>()));
    }

    /** The feedback received so far: user_id, type, content and files (name → size). */
    public static List<Map<String, Object>> opinions() {
        synchronized (current.opinions) {
            return new ArrayList<>(current.opinions);
        }
    }

    /** The ids of this user's messages that are still unread. */
    public static List<Integer> unreadMessages(String userId) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject message : current.messages.getOrDefault(userId, new ArrayList<>())) {
            if (!message.get("read").getAsBoolean()) {
                ids.add(message.get("id").getAsInt());
            }
        }
        return ids;
    }

    private static int intParam(Request request, String name, int fallback) {
        String value = request.param(name);
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, page) * size;
        if (size <= 0 || from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private String absolute(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : server.baseUrl() + path;
    }

    // ---- followed teachers ----

    private Object likeList(Request request) {
        String userId = request.userId();
        if (userId == null) {
            return StandInServer.error("user_not_login", "请先登录");
        }
        List<Integer> ids = new ArrayList<>(likes.getOrDefault(userId, new ArrayList<>()));
        // Most recently followed first.
        java.util.Collections.reverse(ids);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Integer id : page(ids, intParam(request, "cp", 0), intParam(request, "size", 10))) {
            JsonObject teacher = teachers.get(id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("is_liked", true);
            row.put("teacher_id", id);
            row.put("thumb", teacher.get("thumb").getAsString());
            row.put("name", teacher.get("name").getAsString());
            row.put("teacher_rate", teacher.get("teacher_rate").getAsString());
            rows.add(row);
        }
        return StandInServer.ok("count", ids.size(), "teachers", rows);
    }

    private Object setLiked(Request request, boolean liked) {
        String userId = request.userId();
        if (userId == null) {
            return StandInServer.error("user_not_login", "请先登录");
        }
        int teacherId = intParam(request, "teacher_id", -1);
        if (!teachers.containsKey(teacherId)) {
            return StandInServer.error("teacher_not_found", "老师不存在");
        }
        List<Integer> ids = likes.computeIfAbsent(userId, k -> new ArrayList<>());
        synchronized (ids) {
            ids.remove(Integer.valueOf(teacherId));
            if (liked) {
                ids.add(teacherId);
            }
        }
        return StandInServer.ok();
    }

    // ---- remaining lessons and schedules ----

    private Object scheduleNum(Request request) {
        String userId = request.userId();
        if (userId == null) {
            return StandInServer.error("user_not_login", "请先登录");
        }
        List<String> lines = new ArrayList<>();
        for (JsonObject kind : remaining.getOrDefault(userId, new ArrayList<>())) {
            lines.add(kind.get("course").getAsString() + "：剩余 " + kind.get("left").getAsInt() + " 节");
        }
        if (lines.isEmpty()) {
            lines.add("暂无剩余课时");
        }
        return StandInServer.ok("list", lines);
    }

    private Object scheduleList(Request request) {
        String userId = request.userId();
        if (userId == null) {
            return StandInServer.error("user_not_login", "请先登录");
        }
        List<String> statuses = request.params("status[]");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject schedule : TimetableEndpoints.lessons()) {
            if (userId.equals(schedule.get("user_id").getAsString())
                    && (statuses.isEmpty() || statuses.contains(schedule.get("status").getAsString()))) {
                matching.add(TimetableEndpoints.listRow(schedule));
            }
        }
        Comparator<JsonObject> byStart = Comparator.comparingLong(s -> s.get("start_timestamp").getAsLong());
        matching.sort("desc".equals(request.param("order")) ? byStart.reversed() : byStart);
        List<JsonObject> rows = page(matching, intParam(request, "cp", 0), intParam(request, "num", 10));
        return StandInServer.ok("schedules", rows);
    }

    // ---- messages ----

    private Object messageList(Request request) {
        String userId = request.userId();
        if (userId == null) {
            return StandInServer.error("user_not_login", "请先登录");
        }
        List<JsonObject> all = new ArrayList<>(messages.getOrDefault(userId, new ArrayList<>()));
        all.sort(Comparator.comparingInt((JsonObject m) -> m.get("create_time").getAsInt()).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject message : page(all, intParam(request, "page_num", 0), intParam(request, "page_size", 20))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", message.get("id").getAsInt());
            row.put("title", message.get("title").getAsString());
            row.put("content", message.get("content").getAsString());
            row.put("url", message.has("url") ? message.get("url").getAsString() : "");
            row.put("is_unread", !message.get("read").getAsBoolean());
            row.put("avatar", "");
            row.put("create_time", message.get("create_time").getAsInt());
            row.put("update_timev", message.get("create_time").getAsInt());
            row.put("status", 1);
            row.put("user_id", Integer.parseInt(userId));
            rows.add(row);
        }
        return StandInServer.ok("data", rows);
    }

    /** Marks the message and every older message of the user read (the app sends the newest one on leaving). */
    private Object changeStatus(Request request) {
        String userId = request.userId();
        if (userId == null) {
            return StandInServer.error("user_not_login", "请先登录");
        }
        int messageId = intParam(request, "message_id", -1);
        JsonObject target = null;
        List<JsonObject> own = messages.getOrDefault(userId, new ArrayList<>());
        for (JsonObject message : own) {
            if (message.get("id").getAsInt() == messageId) {
                target = message;
            }
        }
        if (target == null) {
            return StandInServer.error("message_not_found", "消息不存在");
        }
        int time = target.get("create_time").getAsInt();
        for (JsonObject message : own) {
            if (message.get("create_time").getAsInt() <= time) {
                message.addProperty("read", true);
            }
        }
        return StandInServer.ok("data", new LinkedHashMap<>());
    }

    // ---- feedback ----

    private Object opinion(Request request) {
        String userId = request.userId();
        if (userId == null) {
            return StandInServer.error("user_not_login", "请先登录");
        }
        List<Part> parts = Part.parse(request);
        String type = null;
        String content = null;
        Map<String, Integer> files = new LinkedHashMap<>();
        for (Part part : parts) {
            if (part.filename != null) {
                files.put(part.filename, part.body.length);
            } else if (part.name.equals("type")) {
                type = unquote(part.text());
            } else if (part.name.equals("content")) {
                content = unquote(part.text());
            }
        }
        if (type == null || !Arrays.asList("1", "2", "3").contains(type)) {
            return StandInServer.error("param_error", "反馈类型错误");
        }
        if (content == null || content.trim().isEmpty()) {
            return StandInServer.error("param_error", "请输入反馈内容");
        }
        if (files.size() > 9) {
            return StandInServer.error("param_error", "最多上传 9 张图片");
        }
        Map<String, Object> opinion = new LinkedHashMap<>();
        opinion.put("user_id", userId);
        opinion.put("type", Integer.parseInt(type));
        opinion.put("content", content);
        opinion.put("files", files);
        synchronized (opinions) {
            opinions.add(opinion);
        }
        return StandInServer.ok();
    }

    /** A text part sent through Gson arrives JSON-quoted ("\"text\""); plain text is kept as it is. */
    private static String unquote(String text) {
        String t = text.trim();
        if (t.startsWith("\"") && t.endsWith("\"") && t.length() >= 2) {
            return JsonParser.parseString(t).getAsString();
        }
        return t;
    }

    // ---- profile edit ----

    /**
     * The multipart form of POST /app/auth/user_info (the profile screen: parts "name" and "thumb"); AuthEndpoints
     * hands it over with its user records, so the edit shows in /app/user/user_info.
     */
    static Object editProfile(Request request, Map<String, JsonObject> users) {
        String userId = request.userId();
        if (userId == null) {
            return StandInServer.error("user_not_login", "请先登录");
        }
        JsonObject user = users.get(userId);
        if (user == null) {
            return StandInServer.error("user_not_found", "用户不存在");
        }
        String name = null;
        Part thumb = null;
        for (Part part : Part.parse(request)) {
            if (part.name.equals("name")) {
                name = part.text().trim();
            } else if (part.name.equals("thumb") && part.body.length > 0) {
                thumb = part;
            }
        }
        if (name != null && (name.isEmpty() || name.length() > 20)) {
            return StandInServer.error("param_error", "昵称长度为 1-20 个字符");
        }
        synchronized (users) {
            if (name != null) {
                user.addProperty("name", name);
            }
            if (thumb != null) {
                String file = "avatar_" + userId + "_" + UUID.randomUUID().toString().substring(0, 8)
                        + extension(thumb.filename);
                current.uploads.put(file, thumb.body);
                user.addProperty("thumb", current.absolute("/uploads/" + file));
            }
        }
        return StandInServer.ok("user_id", Long.parseLong(userId));
    }

    private static String extension(String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        return dot < 0 ? ".jpg" : filename.substring(dot);
    }

    /** The bytes of an uploaded avatar (file name as in its URL), or null. */
    public static byte[] upload(String file) {
        return current.uploads.get(file);
    }

    // ---- about ----

    private Object about(Request request) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + aboutTitle + "</title></head>"
                + "<body><h1>" + aboutTitle + "</h1><p>" + aboutText + "</p></body></html>";
        return new StandInServer.Html(html);
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        String name;
        String filename;
        byte[] body;

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        static List<Part> parse(Request request) {
            List<Part> parts = new ArrayList<>();
            int at = request.contentType.indexOf("boundary=");
            if (!request.contentType.startsWith("multipart/") || at < 0) {
                return parts;
            }
            String boundary = request.contentType.substring(at + "boundary=".length()).replace("\"", "");
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] body = request.body;
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headerStart = start + delimiter.length;
                if (headerStart + 2 <= body.length && body[headerStart] == '-' && body[headerStart + 1] == '-') {
                    break;
                }
                headerStart += 2;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
                int next = indexOf(body, delimiter, headerEnd);
                if (headerEnd < 0 || next < 0) {
                    break;
                }
                Part part = new Part();
                String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition")) {
                        part.name = attribute(line, "name");
                        part.filename = attribute(line, "filename");
                    }
                }
                part.body = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
                if (part.name != null) {
                    parts.add(part);
                }
                start = next;
            }
            return parts;
        }

        private static String attribute(String line, String key) {
            String marker = "; " + key + "=\"";
            int at = line.indexOf(marker);
            if (at < 0) {
                return null;
            }
            int from = at + marker.length();
            return line.substring(from, line.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
