// Part of the stand-in backend (see StandInServer): the student's sheet-music library (uploadstaff2's StaffTuneApi,
// /app/tune/*). Books and their operns (pieces) come from the seed key "staff"; each opern has pages, whose pictures
// this server draws itself (a small PNG with staves). A student's uploads are kept per schedule: library pages picked
// into it (select_group, copy_history) and pictures sent from the phone (upload, stored as PNG files on this machine,
// turned by their rotate_degree). Deleting takes a picture off its schedule; the history keeps every upload.
// These are the one store of a schedule's pages: the classroom (ClassroomEndpoints' tunes) shows them. Pages put
// into a lesson before the server started are seeded under "schedule_pages" (schedule id → library tune ids).
package com.pelnonor.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StaffEndpoints {

    /** One book of the library. */
    static final class Book {
        final int id;
        final String name;
        final List<Opern> operns = new ArrayList<>();

        Book(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** One piece of a book, with its page count; page p (1-based) is the library tune opernId * 100 + p. */
    static final class Opern {
        final int id;
        final String name;
        final String author;
        final int pages;
        final Book book;

        Opern(int id, String name, String author, int pages, Book book) {
            this.id = id;
            this.name = name;
            this.author = author;
            this.pages = pages;
            this.book = book;
        }
    }

    /** One picture a student put into a schedule: a library page (opern set) or a picture from the phone (file set). */
    static final class Upload {
        final int id;
        final String userId;
        final int scheduleId;
        final String date;
        final Opern opern;
        final int tuneId;
        File file;
        boolean deleted;

        Upload(int id, String userId, int scheduleId, Opern opern, int tuneId, File file) {
            this.id = id;
            this.userId = userId;
            this.scheduleId = scheduleId;
            this.date = LocalDate.now().toString();
            this.opern = opern;
            this.tuneId = tuneId;
            this.file = file;
        }
    }

    private static StaffEndpoints current;

    private final StandInServer server;
    private final List<Book> books = new ArrayList<>();
    private final Map<Integer, Opern> operns = new LinkedHashMap<>();
    /** Every upload ever made, in order; deleted ones stay for the history. */
    private final List<Upload> uploads = new ArrayList<>();
    /** Reports of wrong pictures: library tune id → the marked-up capture. */
    final Map<Integer, File> reports = new LinkedHashMap<>();
    private final File dir;
    private int nextUploadId = 1001;

    private StaffEndpoints(StandInServer server) throws IOException {
        this.server = server;
        JsonObject staff = server.data.has("staff") ? server.data.getAsJsonObject("staff") : new JsonObject();
        JsonArray seedBooks = staff.has("books") ? staff.getAsJsonArray("books") : new JsonArray();
        for (JsonElement b : seedBooks) {
            JsonObject bo = b.getAsJsonObject();
            Book book = new Book(bo.get("id").getAsInt(), bo.get("name").getAsString());
            for (JsonElement o : bo.getAsJsonArray("operns")) {
                JsonObject oo = o.getAsJsonObject();
                Opern opern = new Opern(oo.get("id").getAsInt(), oo.get("name").getAsString(),
                        oo.get("author").getAsString(), oo.get("pages").getAsInt(), book);
                book.operns.add(opern);
                operns.put(opern.id, opern);
            }
            books.add(book);
        }
        dir = Files.createTempDirectory("standin-staff").toFile();
        if (staff.has("schedule_pages")) {
            for (Map.Entry<String, JsonElement> entry : staff.getAsJsonObject("schedule_pages").entrySet()) {
                int scheduleId = parseInt(entry.getKey());
                String student = TimetableEndpoints.stored(scheduleId).get("user_id").getAsString();
                for (JsonElement tune : entry.getValue().getAsJsonArray()) {
                    Opern opern = operns.get(tune.getAsInt() / 100);
                    uploads.add(new Upload(nextUploadId++, student, scheduleId, opern, tune.getAsInt(), null));
                }
            }
        }
    }

    public static void register(StandInServer s) {
        StaffEndpoints e;
        try {
            e = new StaffEndpoints(s);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        current = e;
        s.route("GET", "/app/tune/new_list", e::newList);
        s.route("GET", "/app/tune/olist", e::opernList);
        s.route("GET", "/app/tune/tlist", e::tuneList);
        s.route("POST", "/app/tune/select_group", e::selectGroup);
        s.route("POST", "/app/tune/upload", e::upload);
        s.route("GET", "/app/tune/ustList", e::scheduleList);
        s.route("DELETE", "/app/tune/ustDelete", e::delete);
        s.route("PUT", "/app/tune/rotate", e::rotate);
        s.route("GET", "/app/tune/history", e::recentHistory);
        s.route("GET", "/app/tune/detail_history", e::detailHistory);
        s.route("POST", "/app/tune/copy_history", e::copyHistory);
        s.route("POST", "/app/tune/report", e::report);
        // The pictures this server hands out: book covers, library pages, uploaded files.
        s.route("GET", "/staff/cover", r -> e.drawPage(intParam(r, "book", 0), 0));
        s.route("GET", "/staff/page", r -> {
            int tune = intParam(r, "tune", 0);
            return e.operns.containsKey(tune / 100) ? e.drawPage(tune / 100, tune % 100) : StandInServer.error("not_found", "no such page");
        });
        s.route("GET", "/staff/file", e::file);
    }

    // ---- library ----

    /** Books whose name holds "name", page cp of limit; with a name also the operns whose name holds it. */
    private synchronized Object newList(Request r) {
        String user = r.userId();
        if (user == null) {
            return notSignedIn();
        }
        String name = r.param("name") == null ? "" : r.param("name").trim();
        int cp = intParam(r, "cp", 0);
        int limit = intParam(r, "limit", 10);
        List<Object> bookRows = new ArrayList<>();
        List<Book> found = new ArrayList<>();
        for (Book book : books) {
            if (book.name.contains(name)) {
                found.add(book);
            }
        }
        for (Book book : page(found, cp, limit)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", String.valueOf(book.id));
            row.put("name", book.name);
            row.put("cover_pic", server.baseUrl() + "/staff/cover?book=" + book.id);
            row.put("is_history", usedBook(user, book));
            bookRows.add(row);
        }
        List<Object> opernRows = new ArrayList<>();
        if (!name.isEmpty()) {
            List<Opern> matched = new ArrayList<>();
            for (Opern opern : operns.values()) {
                if (opern.name.contains(name)) {
                    matched.add(opern);
                }
            }
            for (Opern opern : page(matched, cp, limit)) {
                opernRows.add(opernRow(opern));
            }
        }
        return StandInServer.ok("books", bookRows, "operns", opernRows);
    }

    private synchronized Object opernList(Request r) {
        if (r.userId() == null) {
            return notSignedIn();
        }
        int bookId = intParam(r, "book_id", 0);
        Book book = null;
        for (Book b : books) {
            if (b.id == bookId) {
                book = b;
            }
        }
        if (book == null) {
            return StandInServer.error("book_not_found", "曲谱书不存在");
        }
        String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim();
        List<Opern> matched = new ArrayList<>();
        for (Opern opern : book.operns) {
            if (opern.name.contains(keyword)) {
                matched.add(opern);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Opern opern : page(matched, intParam(r, "cp", 0), intParam(r, "limit", 10))) {
            rows.add(opernRow(opern));
        }
        return StandInServer.ok("operns", rows);
    }

    /** The pages of the operns ids[], in page order; unknown ids give nothing. */
    private synchronized Object tuneList(Request r) {
        if (r.userId() == null) {
            return notSignedIn();
        }
        List<Object> rows = new ArrayList<>();
        for (String id : r.params("ids[]")) {
            Opern opern = operns.get(parseInt(id));
            if (opern == null) {
                continue;
            }
            for (int p = 1; p <= opern.pages; p++) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", String.valueOf(opern.id * 100 + p));
                row.put("pic_url", pageUrl(opern.id * 100 + p));
                rows.add(row);
            }
        }
        return StandInServer.ok("tunes", rows);
    }

    // ---- uploads of a schedule ----

    /** {"opern_ids": ["3", "1"], "schedule_id": "9"}: every page of these operns goes into the schedule. */
    private synchronized Object selectGroup(Request r) {
        String user = r.userId();
        if (user == null) {
            return notSignedIn();
        }
        if (r.json == null || !r.json.has("opern_ids") || !r.json.has("schedule_id")) {
            return StandInServer.error("bad_request", "opern_ids 和 schedule_id 必填");
        }
        int scheduleId = parseInt(r.json.get("schedule_id").getAsString());
        if (scheduleId <= 0) {
            return StandInServer.error("schedule_not_found", "课程不存在");
        }
        List<Opern> picked = new ArrayList<>();
        for (JsonElement id : r.json.getAsJsonArray("opern_ids")) {
            Opern opern = operns.get(parseInt(id.getAsString()));
            if (opern == null) {
                return StandInServer.error("opern_not_found", "曲谱不存在: " + id.getAsString());
            }
            picked.add(opern);
        }
        if (picked.isEmpty() || picked.size() > 10) {
            return StandInServer.error("bad_request", "一次可上传 1 到 10 首曲谱");
        }
        for (Opern opern : picked) {
            for (int p = 1; p <= opern.pages; p++) {
                uploads.add(new Upload(nextUploadId++, user, scheduleId, opern, opern.id * 100 + p, null));
            }
        }
        return StandInServer.ok();
    }

    /** Multipart: schedule_id, then tune[i] (a picture file) with rotate_degree[i]; each picture is kept turned. */
    private synchronized Object upload(Request r) throws IOException {
        String user = r.userId();
        if (user == null) {
            return notSignedIn();
        }
        Map<String, byte[]> parts = multipart(r);
        int scheduleId = parts.containsKey("schedule_id") ? parseInt(text(parts.get("schedule_id"))) : 0;
        if (scheduleId <= 0) {
            return StandInServer.error("schedule_not_found", "课程不存在");
        }
        List<BufferedImage> pictures = new ArrayList<>();
        for (int i = 0; parts.containsKey("tune[" + i + "]"); i++) {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(parts.get("tune[" + i + "]")));
            if (image == null) {
                return StandInServer.error("invalid_picture", "第 " + (i + 1) + " 张不是图片");
            }
            byte[] degree = parts.get("rotate_degree[" + i + "]");
            int angle = degree == null ? 0 : parseInt(text(degree));
            if (angle % 90 != 0) {
                return StandInServer.error("invalid_degree", "旋转角度须为 90 的倍数");
            }
            pictures.add(turn(image, angle));
        }
        if (pictures.isEmpty()) {
            return StandInServer.error("no_picture", "没有上传图片");
        }
        for (BufferedImage picture : pictures) {
            int id = nextUploadId++;
            File file = new File(dir, "schedule_" + scheduleId + "_" + id + ".png");
            ImageIO.write(picture, "png", file);
            uploads.add(new Upload(id, user, scheduleId, null, 0, file));
        }
        return StandInServer.ok();
    }

    /** The pictures of a schedule, oldest first, page cp of limit. */
    private synchronized Object scheduleList(Request r) {
        String user = r.userId();
        if (user == null) {
            return notSignedIn();
        }
        int scheduleId = intParam(r, "schedule_id", 0);
        List<Upload> list = new ArrayList<>();
        for (Upload u : uploads) {
            if (!u.deleted && u.scheduleId == scheduleId && u.userId.equals(user)) {
                list.add(u);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Upload u : page(list, intParam(r, "cp", 0), intParam(r, "limit", 30))) {
            rows.add(scheduleRow(u));
        }
        return StandInServer.ok("tunes", rows);
    }

    /** A picture of a schedule as its lists answer it: id, schedule_id, tune_id, pic_url. */
    private Map<String, Object> scheduleRow(Upload u) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(u.id));
        row.put("schedule_id", String.valueOf(u.scheduleId));
        row.put("tune_id", u.opern == null ? null : String.valueOf(u.tuneId));
        row.put("pic_url", pictureUrl(u));
        return row;
    }

    /** The pictures of a schedule, oldest first, whoever put them in, each with its tip (piece and page). */
    static List<Map<String, Object>> pages(int scheduleId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (current) {
            for (Upload u : current.uploads) {
                if (!u.deleted && u.scheduleId == scheduleId) {
                    Map<String, Object> row = current.scheduleRow(u);
                    row.put("tip", u.opern == null ? "" : u.opern.name + " 第" + (u.tuneId % 100) + "页");
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** Takes the pictures ids[] off their schedules. */
    private synchronized Object delete(Request r) {
        String user = r.userId();
        if (user == null) {
            return notSignedIn();
        }
        List<Upload> found = new ArrayList<>();
        for (String id : r.params("ids[]")) {
            Upload u = find(user, parseInt(id));
            if (u == null || u.deleted) {
                return StandInServer.error("tune_not_found", "乐谱不存在: " + id);
            }
            found.add(u);
        }
        if (found.isEmpty()) {
            return StandInServer.error("bad_request", "ids 必填");
        }
        for (Upload u : found) {
            u.deleted = true;
        }
        return StandInServer.ok();
    }

    /** Turns an uploaded picture from the phone; library pages can't be turned. */
    private synchronized Object rotate(Request r) throws IOException {
        String user = r.userId();
        if (user == null) {
            return notSignedIn();
        }
        Upload u = find(user, parseInt(r.param("schedule_tune_id")));
        if (u == null || u.deleted) {
            return StandInServer.error("tune_not_found", "乐谱不存在");
        }
        if (u.file == null) {
            return StandInServer.error("not_rotatable", "曲谱库曲谱不可旋转");
        }
        int angle = parseInt(r.param("rotate_degree"));
        if (angle % 90 != 0) {
            return StandInServer.error("invalid_degree", "旋转角度须为 90 的倍数");
        }
        // A new file: a copy taken from the history may share the old one.
        File turned = new File(dir, "schedule_" + u.scheduleId + "_" + u.id + "_" + System.nanoTime() + ".png");
        ImageIO.write(turn(ImageIO.read(u.file), angle), "png", turned);
        u.file = turned;
        return StandInServer.ok();
    }

    // ---- history ----

    /** One entry per schedule the student uploaded to, newest first: its first picture and the upload date. */
    private synchronized Object recentHistory(Request r) {
        String user = r.userId();
        if (user == null) {
            return notSignedIn();
        }
        // Schedules by their latest upload, newest first; each shows its first picture.
        List<Integer> order = new ArrayList<>();
        Map<Integer, Upload> firstOfSchedule = new LinkedHashMap<>();
        for (int i = uploads.size() - 1; i >= 0; i--) {
            Upload u = uploads.get(i);
            if (u.userId.equals(user)) {
                if (!order.contains(u.scheduleId)) {
                    order.add(u.scheduleId);
                }
                firstOfSchedule.put(u.scheduleId, u);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (int scheduleId : order) {
            Upload u = firstOfSchedule.get(scheduleId);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("schedule_id", String.valueOf(u.scheduleId));
            row.put("title", u.opern == null ? "本地上传" : u.opern.name);
            row.put("pic_url", pictureUrl(u));
            row.put("schedule_date", u.date);
            rows.add(row);
        }
        return StandInServer.ok("tunes", rows);
    }

    /**
     * Every upload of the student, newest date first: a library opern once per schedule and date (its first page,
     * the ids of all its pages), a picture from the phone on its own.
     */
    private synchronized Object detailHistory(Request r) {
        String user = r.userId();
        if (user == null) {
            return notSignedIn();
        }
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        for (int i = uploads.size() - 1; i >= 0; i--) {
            Upload u = uploads.get(i);
            if (!u.userId.equals(user)) {
                continue;
            }
            String key = u.opern == null ? "file " + u.id : u.date + " " + u.scheduleId + " " + u.opern.id;
            Map<String, Object> row = rows.get(key);
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("date", u.date);
                row.put("opern_name", u.opern == null ? "" : u.opern.name);
                row.put("opern_id", u.opern == null ? 0 : u.opern.id);
                row.put("ids", new ArrayList<String>());
                rows.put(key, row);
            }
            @SuppressWarnings("unchecked")
            List<String> ids = (List<String>) row.get("ids");
            ids.add(0, String.valueOf(u.id));
            // Walking back from the newest, the last one seen is the first page.
            row.put("pic_url", pictureUrl(u));
        }
        List<Map<String, Object>> sorted = new ArrayList<>(rows.values());
        sorted.sort((a, b) -> ((String) b.get("date")).compareTo((String) a.get("date")));
        return StandInServer.ok("tunes", sorted);
    }

    /** {"ids": ["1003", ...], "schedule_id": "9"}: the student's earlier uploads ids go into the schedule again. */
    private synchronized Object copyHistory(Request r) {
        String user = r.userId();
        if (user == null) {
            return notSignedIn();
        }
        if (r.json == null || !r.json.has("ids") || !r.json.has("schedule_id")) {
            return StandInServer.error("bad_request", "ids 和 schedule_id 必填");
        }
        int scheduleId = parseInt(r.json.get("schedule_id").getAsString());
        if (scheduleId <= 0) {
            return StandInServer.error("schedule_not_found", "课程不存在");
        }
        List<Upload> found = new ArrayList<>();
        for (JsonElement id : r.json.getAsJsonArray("ids")) {
            Upload u = find(user, parseInt(id.getAsString()));
            if (u == null) {
                return StandInServer.error("tune_not_found", "乐谱不存在: " + id.getAsString());
            }
            found.add(u);
        }
        if (found.isEmpty()) {
            return StandInServer.error("bad_request", "ids 必填");
        }
        for (Upload u : found) {
            uploads.add(new Upload(nextUploadId++, user, scheduleId, u.opern, u.tuneId, u.file));
        }
        return StandInServer.ok();
    }

    /** Multipart: tune_id (a library page) and pic, the picture with the wrong places marked. */
    private synchronized Object report(Request r) throws IOException {
        if (r.userId() == null) {
            return notSignedIn();
        }
        Map<String, byte[]> parts = multipart(r);
        int tuneId = parts.containsKey("tune_id") ? parseInt(text(parts.get("tune_id"))) : 0;
        if (!operns.containsKey(tuneId / 100) || tuneId % 100 < 1 || tuneId % 100 > operns.get(tuneId / 100).pages) {
            return StandInServer.error("tune_not_found", "曲谱不存在");
        }
        byte[] pic = parts.get("pic");
        if (pic == null || ImageIO.read(new ByteArrayInputStream(pic)) == null) {
            return StandInServer.error("no_picture", "没有标注的图片");
        }
        File file = new File(dir, "report_" + tuneId + "_" + (reports.size() + 1) + ".jpg");
        Files.write(file.toPath(), pic);
        reports.put(tuneId, file);
        return StandInServer.ok();
    }

    // ---- pictures ----

    private synchronized Object file(Request r) throws IOException {
        int id = intParam(r, "id", 0);
        for (Upload u : uploads) {
            if (u.id == id && u.file != null) {
                return Files.readAllBytes(u.file.toPath());
            }
        }
        return StandInServer.error("not_found", "no such picture");
    }

    /** A page of opern: white paper with page-many staves (0 = a book cover, grey). */
    private byte[] drawPage(int opernOrBook, int page) throws IOException {
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(page == 0 ? new Color(0xE0E0E0) : Color.WHITE);
        g.fillRect(0, 0, 120, 160);
        g.setColor(Color.BLACK);
        for (int staff = 0; staff < Math.max(page, 1); staff++) {
            for (int line = 0; line < 5; line++) {
                int y = 12 + staff * 28 + line * 4;
                g.drawLine(8, y, 112, y);
            }
        }
        g.drawString(String.valueOf(opernOrBook), 8, 150);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static BufferedImage turn(BufferedImage image, int angle) {
        int quarters = ((angle / 90) % 4 + 4) % 4;
        BufferedImage result = image;
        for (int q = 0; q < quarters; q++) {
            int w = result.getWidth();
            int h = result.getHeight();
            BufferedImage turned = new BufferedImage(h, w, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    // A quarter clockwise: (x, y) goes to (h - 1 - y, x).
                    turned.setRGB(h - 1 - y, x, result.getRGB(x, y));
                }
            }
            result = turned;
        }
        return result;
    }

    private String pageUrl(int tuneId) {
        return server.baseUrl() + "/staff/page?tune=" + tuneId;
    }

    private String pictureUrl(Upload u) {
        return u.file == null ? pageUrl(u.tuneId) : server.baseUrl() + "/staff/file?id=" + u.id;
    }

    private Map<String, Object> opernRow(Opern opern) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(opern.id));
        row.put("name", opern.name);
        row.put("author", opern.author);
        row.put("book_id", String.valueOf(opern.book.id));
        row.put("pic_url", pageUrl(opern.id * 100 + 1));
        return row;
    }

    private boolean usedBook(String user, Book book) {
        for (Upload u : uploads) {
            if (u.userId.equals(user) && u.opern != null && u.opern.book == book) {
                return true;
            }
        }
        return false;
    }

    private Upload find(String user, int id) {
        for (Upload u : uploads) {
            if (u.id == id && u.userId.equals(user)) {
                return u;
            }
        }
        return null;
    }

    private static <T> List<T> page(List<T> list, int cp, int limit) {
        int from = Math.max(cp, 0) * Math.max(limit, 0);
        if (limit <= 0 || from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + limit)));
    }

    private static Map<String, Object> notSignedIn() {
        return StandInServer.error("user_not_login", "请先登录");
    }

    private static int intParam(Request r, String name, int fallback) {
        String value = r.param(name);
        return value == null || value.isEmpty() ? fallback : parseInt(value);
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim().replace("\"", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8).trim();
    }

    /** The parts of a multipart/form-data body by their name. */
    private static Map<String, byte[]> multipart(Request r) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int at = r.contentType.indexOf("boundary=");
        if (!r.contentType.startsWith("multipart/") || at < 0) {
            return parts;
        }
        byte[] boundary = ("--" + r.contentType.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersFrom = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersFrom);
            if (next < 0 || headersFrom >= body.length) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersFrom);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersFrom, headersEnd - headersFrom, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                int from = headersEnd + 4;
                int to = next - 2;
                byte[] content = new byte[Math.max(to - from, 0)];
                System.arraycopy(body, from, content, 0, content.length);
                parts.put(name, content);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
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
