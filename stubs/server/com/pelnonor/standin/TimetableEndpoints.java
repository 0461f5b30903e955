// Part of the stand-in backend (see StandInServer): the lessons of every student, seeded from the "timetable" key
// of data.json. This is the one store of lessons: the home list, the past-lesson list (AccountEndpoints), the
// report, entering a class and the classroom (ClassroomEndpoints) all read it. Notes for the teacher and leaves are
// stored per schedule and the schedule list reflects them (a leave moves the schedule to status -2, which the home
// list no longer asks for). A lesson's "room" holds the settings its class is entered with, and a lesson that took
// place may hold the teacher's "report" (college, voice comment and its length, comment, rated items, notes right and
// wrong): the list rows show its voice comment and the report page reads the rest. The lists' titles are computed from
// a lesson's start when it is handed out, as the seed had them: "09月04日 18:00" in China's time zone (Asia/Shanghai).
// Start times in the seed are "start_in" seconds from the server's start, so the lessons stay ahead of the clock,
// or a fixed "start_timestamp" for lessons long past.
package com.pelnonor.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TimetableEndpoints {

    /** Status of a lesson the student took leave for (CourseListModel.ScheduleBeanStatusEnum.LeaveClassEnd). */
    static final String STATUS_LEAVE = "-2";
    /** Leave taken closer than this to the start uses up the lesson. */
    static final long FREE_LEAVE_SECONDS = 24 * 3600;
    /** A lesson's title in the lists: its start's day and time where the school is. */
    static final DateTimeFormatter TITLE = DateTimeFormatter.ofPattern("MM月dd日 HH:mm").withZone(ZoneId.of("Asia/Shanghai"));

    private static TimetableEndpoints current;

    /** schedule_id → schedule (the seed entry, with start_timestamp filled in and changed by notes and leaves). */
    final Map<Integer, JsonObject> schedules = new LinkedHashMap<>();
    private final JsonObject userStatus;

    private TimetableEndpoints(StandInServer server) {
        JsonObject seed = server.data.has("timetable") ? server.data.getAsJsonObject("timetable") : new JsonObject();
        long now = now();
        if (seed.has("schedules")) {
            for (JsonElement element : seed.getAsJsonArray("schedules")) {
                JsonObject schedule = element.getAsJsonObject().deepCopy();
                if (schedule.has("start_in")) {
                    schedule.addProperty("start_timestamp", now + schedule.remove("start_in").getAsLong());
                }
                schedules.put(schedule.get("schedule_id").getAsInt(), schedule);
            }
        }
        userStatus = seed.has("user_status") ? seed.getAsJsonObject("user_status") : new JsonObject();
    }

    public static void register(StandInServer s) {
        TimetableEndpoints t = new TimetableEndpoints(s);
        current = t;
        s.route("GET", "/app/new_course/home_page_list", t::homePageList);
        s.route("POST", "/app/new_course/set_user_note", t::setUserNote);
        s.route("POST", "/app/new_course/cancel_schedule_alert_info", t::cancelInfo);
        s.route("POST", "/app/user/schedule_cancel", t::cancelSchedule);
        s.route("POST", "/app/schedule/enterClassroom", t::enterClassroom);
        s.route("POST", "/app/schedule/teacher_rate", t::rateTeacher);
        s.route("GET", "/app/schedule/detail", t::detail);
    }

    /** Moves a lesson, for runs and tests: its start (epoch s), its length (s) and the data channel of its room. */
    public static void reschedule(int scheduleId, long startTimestamp, int duration, int dataChannel) {
        StandInServer.shared();
        JsonObject lesson = stored(scheduleId);
        lesson.addProperty("start_timestamp", startTimestamp);
        lesson.addProperty("duration", duration);
        room(lesson).addProperty("dataChannel", dataChannel);
    }

    /** The lesson with this id, for the other areas of the server (also while it starts), or null. */
    static JsonObject stored(int scheduleId) {
        return current.schedules.get(scheduleId);
    }

    /** Every lesson of the store. */
    static Iterable<JsonObject> lessons() {
        return current.schedules.values();
    }

    /**
     * A lesson as the lists show it: titled with its start (both titles the lists read), without its owner, room
     * and report, but with the report's voice comment.
     */
    static JsonObject listRow(JsonObject lesson) {
        JsonObject row = lesson.deepCopy();
        String title = TITLE.format(Instant.ofEpochSecond(lesson.get("start_timestamp").getAsLong()));
        row.addProperty("schedule_title", title);
        row.addProperty("schedule_title_long", title);
        row.remove("user_id");
        row.remove("room");
        JsonElement report = row.remove("report");
        if (report != null) {
            row.add("user_radio_comment", report.getAsJsonObject().get("user_radio_comment"));
        }
        return row;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private Object homePageList(Request r) {
        String user = r.userId();
        if (user == null) {
            return notLogin();
        }
        List<String> wanted = r.params("status[]");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject schedule : schedules.values()) {
            if (user.equals(schedule.get("user_id").getAsString())
                    && (wanted.isEmpty() || wanted.contains(schedule.get("status").getAsString()))) {
                rows.add(schedule);
            }
        }
        Comparator<JsonObject> byStart = Comparator.comparingLong(o -> o.get("start_timestamp").getAsLong());
        rows.sort("desc".equals(r.param("order")) ? byStart.reversed() : byStart);
        int num = r.param("num") == null ? 10 : Integer.parseInt(r.param("num"));
        int cp = r.param("cp") == null ? 0 : Integer.parseInt(r.param("cp"));
        JsonArray page = new JsonArray();
        long now = now();
        for (int i = cp * num; i < rows.size() && i < (cp + 1) * num; i++) {
            JsonObject row = listRow(rows.get(i));
            row.addProperty("current_time", now);
            page.add(row);
        }
        int status = userStatus.has(user) ? userStatus.get(user).getAsInt() : 0;
        return StandInServer.ok("user_status", status, "user_courses", page, "teachers", new JsonArray());
    }

    private Object setUserNote(Request r) {
        String user = r.userId();
        if (user == null) {
            return notLogin();
        }
        JsonObject schedule = own(r, user);
        if (schedule == null) {
            return StandInServer.error("schedule_not_found", "课程不存在");
        }
        String note = r.param("user_note") == null ? "" : r.param("user_note");
        if (note.length() > 200) {
            return StandInServer.error("note_too_long", "留言不能超过200字");
        }
        schedule.addProperty("user_note", note);
        return StandInServer.ok();
    }

    private Object cancelInfo(Request r) {
        String user = r.userId();
        if (user == null) {
            return notLogin();
        }
        JsonObject schedule = own(r, user);
        Object refused = refuseLeave(schedule);
        if (refused != null) {
            return refused;
        }
        long left = schedule.get("start_timestamp").getAsLong() - now();
        String msg;
        if (left < FREE_LEAVE_SECONDS) {
            msg = "距离《" + schedule.get("course_name").getAsString() + "》上课不足24小时，请假将扣除本节课时";
        } else {
            msg = "距离《" + schedule.get("course_name").getAsString() + "》上课还有" + left / 3600 + "小时，请假不扣课时";
        }
        return StandInServer.ok("msg", msg);
    }

    private Object cancelSchedule(Request r) {
        String user = r.userId();
        if (user == null) {
            return notLogin();
        }
        JsonObject schedule = own(r, user);
        Object refused = refuseLeave(schedule);
        if (refused != null) {
            return refused;
        }
        schedule.addProperty("status", STATUS_LEAVE);
        schedule.addProperty("leave_time", now());
        return StandInServer.ok();
    }

    /**
     * A past lesson with the teacher's report, whether the student follows the teacher (AccountEndpoints' follows)
     * and the student's own rating of the teacher once given.
     */
    private Object detail(Request r) {
        String user = r.userId();
        if (user == null) {
            return notLogin();
        }
        JsonObject schedule = own(r, user);
        if (schedule == null) {
            return StandInServer.error("schedule_not_found", "课程不存在");
        }
        String id = schedule.get("schedule_id").getAsString();
        JsonObject report = schedule.has("report") ? schedule.getAsJsonObject("report") : new JsonObject();
        int teacherId = schedule.get("teacher_id").getAsInt();
        JsonObject out = new JsonObject();
        for (String key : new String[]{"schedule_id", "course_name", "course_num", "start_timestamp", "teacher_name", "user_note"}) {
            out.add(key, schedule.get(key));
        }
        out.addProperty("teacher_id", teacherId);
        out.addProperty("is_liked", AccountEndpoints.followed(user).contains(teacherId));
        out.add("thumb", schedule.get("teacher_thumb"));
        for (String key : new String[]{"college", "user_radio_comment", "radio_time", "user_comment"}) {
            out.addProperty(key, report.has(key) ? report.get(key).getAsString() : "");
        }
        boolean rated = schedule.has("teacher_rate") && !schedule.get("teacher_rate").getAsString().isEmpty();
        out.addProperty("teacher_rate", rated ? schedule.get("teacher_rate").getAsFloat() : 0f);
        out.addProperty("teacher_comment", schedule.has("rate_comment") ? schedule.get("rate_comment").getAsString() : "");
        JsonArray items = new JsonArray();
        if (report.has("items")) {
            for (JsonElement element : report.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                item.addProperty("id", id + "-" + items.size());
                item.addProperty("schedule_id", id);
                items.add(item);
            }
        }
        return StandInServer.ok("schedule", out, "user_comment", items,
                "sNum", report.has("sNum") ? report.get("sNum").getAsInt() : 0,
                "wNum", report.has("wNum") ? report.get("wNum").getAsInt() : 0,
                "updated_tunes", new JsonArray());
    }

    /** The student's stars (1-5) and comment for the teacher of a lesson that took place; once per lesson. */
    private Object rateTeacher(Request r) {
        String user = r.userId();
        if (user == null) {
            return notLogin();
        }
        JsonObject schedule = own(r, user);
        if (schedule == null) {
            return StandInServer.error("schedule_not_found", "课程不存在");
        }
        if (!"-1".equals(schedule.get("status").getAsString())) {
            return StandInServer.error("schedule_not_finished", "课程结束后才能评价");
        }
        if (schedule.has("teacher_rate") && !schedule.get("teacher_rate").getAsString().isEmpty()) {
            return StandInServer.error("already_rated", "已评价");
        }
        int rate;
        try {
            rate = Integer.parseInt(r.param("teacher_rate"));
        } catch (NumberFormatException e) {
            rate = 0;
        }
        if (rate < 1 || rate > 5) {
            return StandInServer.error("bad_rate", "请为老师打分");
        }
        schedule.addProperty("teacher_rate", String.valueOf(rate));
        schedule.addProperty("rate_comment", r.param("content") == null ? "" : r.param("content"));
        return StandInServer.ok();
    }

    private Object enterClassroom(Request r) {
        String user = r.userId();
        if (user == null) {
            return notLogin();
        }
        JsonObject schedule = own(r, user);
        if (schedule == null) {
            return StandInServer.error("schedule_not_found", "课程不存在");
        }
        String status = schedule.get("status").getAsString();
        long end = schedule.get("start_timestamp").getAsLong() + schedule.get("duration").getAsLong();
        if (STATUS_LEAVE.equals(status)) {
            return StandInServer.error("schedule_leave", "该课程已请假");
        }
        if (status.startsWith("-") || end < now()) {
            return StandInServer.error("schedule_finished", "该课程已结束");
        }
        Map<String, Object> answer = StandInServer.ok(
                "server_time", now(),
                "start_time", String.valueOf(schedule.get("start_timestamp").getAsLong()),
                "teacherId", schedule.get("teacher_id").getAsString(),
                "userId", user,
                "socketIoData", SocketIoStandIn.shared().socketIoData());
        // The lesson's own room: AV and data channel, video mode and profile, log upload, and the room setting.
        for (Map.Entry<String, JsonElement> entry : room(schedule).entrySet()) {
            answer.put(entry.getKey(), entry.getValue());
        }
        return answer;
    }

    /** The room of a lesson (its seeded "room", which ClassroomEndpoints' room setting changes). */
    static JsonObject room(JsonObject lesson) {
        if (!lesson.has("room")) {
            lesson.add("room", new JsonObject());
        }
        return lesson.getAsJsonObject("room");
    }

    /** The user's schedule named by the parameter schedule_id, or null. */
    private JsonObject own(Request r, String user) {
        int id;
        try {
            id = Integer.parseInt(r.param("schedule_id"));
        } catch (NumberFormatException e) {
            return null;
        }
        JsonObject schedule = schedules.get(id);
        return schedule != null && user.equals(schedule.get("user_id").getAsString()) ? schedule : null;
    }

    /** Why a leave can't be taken for this schedule, or null when it can (booked and not started). */
    private Object refuseLeave(JsonObject schedule) {
        if (schedule == null) {
            return StandInServer.error("schedule_not_found", "课程不存在");
        }
        String status = schedule.get("status").getAsString();
        if (STATUS_LEAVE.equals(status)) {
            return StandInServer.error("schedule_leave", "该课程已请假");
        }
        if (!("0".equals(status) || "1".equals(status)) || schedule.get("start_timestamp").getAsLong() <= now()) {
            return StandInServer.error("schedule_started", "课程已开始，无法请假");
        }
        return null;
    }

    private static Object notLogin() {
        return StandInServer.error("user_not_login", "请先登录");
    }
}
