// Part of the stand-in backend (see StandInServer): the live classroom's endpoints (pandastudent2.api.ClassroomApi,
// core.net.service.StatService). A class is a lesson of TimetableEndpoints' store: its student and teacher, and the
// room setting in its "room"; its score pictures are the sheet-music pages StaffEndpoints keeps for the schedule.
// Seed data: the class assistant ("classroom" key of data.json). IM tokens are issued
// here and handed to the socket.io stand-in (SocketIoStandIn), which the classroom's data channel logs in to.
package com.pelnonor.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ClassroomEndpoints {

    private final JsonObject assistant;
    /** IM token → "userId@scheduleId", the tokens issued so far. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Stat reports received ("brief {body JSON}"), in order, for runs and tests to read. */
    public final List<String> statReports = Collections.synchronizedList(new ArrayList<>());

    private static ClassroomEndpoints registered;

    private ClassroomEndpoints(StandInServer server) {
        JsonObject seed = server.data;
        JsonObject classroom = seed.has("classroom") ? seed.getAsJsonObject("classroom") : new JsonObject();
        assistant = classroom.has("assistant") ? classroom.getAsJsonObject("assistant") : new JsonObject();
    }

    /** Registers the endpoints and starts the socket.io stand-in next to the HTTP one. */
    public static void register(StandInServer s) {
        ClassroomEndpoints c = new ClassroomEndpoints(s);
        registered = c;
        SocketIoStandIn.shared();
        s.route("GET", "/app/classroom/im_token", r -> c.imToken(r, false));
        s.route("POST", "/app/classroom/refresh_im_token", r -> c.imToken(r, true));
        s.route("GET", "/app/classroom/tunes", c::tunes);
        s.route("GET", "/app/classroom/room_setting", c::roomSetting);
        s.route("POST", "/app/stat/report", c::statReport);
    }

    /** The endpoints of the shared server (runs and tests read statReports here). */
    public static ClassroomEndpoints get() {
        StandInServer.shared();
        return registered;
    }

    /** The lesson of a schedule, or null when there is no such class. */
    private static JsonObject lesson(String scheduleId) {
        try {
            return TimetableEndpoints.stored(Integer.parseInt(scheduleId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean isMember(JsonObject lesson, String userId) {
        return userId.equals(lesson.get("user_id").getAsString()) || userId.equals(lesson.get("teacher_id").getAsString());
    }

    /**
     * A new IM token for the signed-in user's class (the student or the teacher of the schedule); the socket.io
     * stand-in lets it log in as that user and join the schedule's room. The class assistant comes with it.
     */
    private Object imToken(Request r, boolean refresh) {
        String userId = r.userId();
        if (userId == null) {
            return StandInServer.error("user_not_login", "请先登录");
        }
        String scheduleId = r.param("schedule_id");
        JsonObject lesson = lesson(scheduleId);
        if (lesson == null || !isMember(lesson, userId)) {
            return StandInServer.error("schedule_not_found", "课程不存在");
        }
        if (refresh) {
            // The refused tokens of this user and class stop working.
            tokens.values().removeIf(v -> v.equals(userId + "@" + scheduleId));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId + "@" + scheduleId);
        SocketIoStandIn.shared().grant(token, userId, scheduleId);
        return StandInServer.ok(
                "im_token", token,
                "ca_mobile", assistant.has("mobile") ? assistant.get("mobile").getAsString() : "",
                "ca_name", assistant.has("name") ? assistant.get("name").getAsString() : "");
    }

    /** Makes a token the classroom can use for user userId in schedule scheduleId (a second side of the class). */
    public String issueToken(String userId, String scheduleId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId + "@" + scheduleId);
        SocketIoStandIn.shared().grant(token, userId, scheduleId);
        return token;
    }

    /**
     * Settles (or unsettles, type 1) the room of a schedule on an AV channel (1 Agora, 2 TalkCloud, 3 TRTC), as
     * the room-setting route then answers.
     */
    public void setRoomSetting(String scheduleId, int type, int channel) {
        JsonObject setting = new JsonObject();
        setting.addProperty("type", type);
        setting.addProperty("channel", channel);
        TimetableEndpoints.room(lesson(scheduleId)).add("setting", setting);
    }

    /**
     * The score pictures of the class (the pages put into its schedule), at most count, for a member of the class
     * holding a token of it.
     */
    private Object tunes(Request r) {
        String userId = r.userId();
        if (userId == null) {
            return StandInServer.error("user_not_login", "请先登录");
        }
        String scheduleId = r.param("schedule_id");
        JsonObject lesson = lesson(scheduleId);
        if (lesson == null || !isMember(lesson, userId)) {
            return StandInServer.error("schedule_not_found", "课程不存在");
        }
        String token = r.param("token");
        if (token == null || !(userId + "@" + scheduleId).equals(tokens.get(token))) {
            return StandInServer.error("invalid_token", "登录信息已失效");
        }
        int count = parse(r.param("count"), 35);
        List<Object> tunes = new ArrayList<>();
        for (Map<String, Object> tune : StaffEndpoints.pages(Integer.parseInt(scheduleId))) {
            if (tunes.size() >= count) {
                break;
            }
            tune.put("status", "1");
            tune.put("user_id", lesson.get("teacher_id").getAsString());
            tune.put("is_updated", "0");
            tunes.add(tune);
        }
        return StandInServer.ok("tunes", tunes);
    }

    /**
     * The room setting of channel_name (the schedule id): type 1 while the room is not settled, channel the AV
     * channel the room uses (1 Agora, 2 TalkCloud, 3 TRTC).
     */
    private Object roomSetting(Request r) {
        JsonObject lesson = lesson(r.param("channel_name"));
        String uid = r.param("uid");
        if (lesson == null || uid == null || !isMember(lesson, uid)) {
            return StandInServer.error("room_not_found", "房间不存在");
        }
        JsonObject setting = TimetableEndpoints.room(lesson).getAsJsonObject("setting");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", setting.get("type").getAsInt());
        data.put("channel", setting.get("channel").getAsInt());
        return StandInServer.ok("code", 0, "data", data);
    }

    /** A classroom stat report (brief: stat, lv, rv or alarm) with its JSON body. */
    private Object statReport(Request r) {
        String brief = r.param("brief");
        if (brief == null || r.json == null) {
            return StandInServer.error("bad_request", "报告格式错误");
        }
        statReports.add(brief + " " + r.json);
        return StandInServer.ok();
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }
}
