// Part of the stand-in backend (see StandInServer): sign-in by SMS or voice code, one-key sign-in, registration of
// the new student, the user's own record and profile, and the marketing/device report. Users are seeded from the
// "auth" key of data.json; the codes this server "sends" are kept per phone number, and a run or test reads the
// last one with lastCode(mobile), as the user would read it off the phone.
package com.pelnonor.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AuthEndpoints {

    private static AuthEndpoints current;

    private final StandInServer server;
    private final Random random = new Random();
    /** user id → user record (JSON object, the keys of the seed data). */
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** "countryCode mobile" → the last code sent, and how it was sent ("sms" or "voice"). */
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    /** one-key tokens the carrier would vouch for: token → mobile (+86). */
    private final Map<String, String> oneKeyTokens = new ConcurrentHashMap<>();
    /** The /app/market reports received: event_type and payload. */
    private final List<String[]> marketEvents = new ArrayList<>();
    private long nextUserId = 1000;

    private AuthEndpoints(StandInServer server) {
        this.server = server;
        JsonObject auth = server.data.has("auth") ? server.data.getAsJsonObject("auth") : new JsonObject();
        if (auth.has("users")) {
            for (JsonElement element : auth.getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject().deepCopy();
                String id = user.get("user_id").getAsString();
                users.put(id, user);
                nextUserId = Math.max(nextUserId, Long.parseLong(id));
            }
        }
        if (auth.has("one_key_tokens")) {
            for (Map.Entry<String, JsonElement> entry : auth.getAsJsonObject("one_key_tokens").entrySet()) {
                oneKeyTokens.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
    }

    public static void register(StandInServer s) {
        AuthEndpoints auth = new AuthEndpoints(s);
        current = auth;
        s.route("POST", "/app/auth/send_validate_code", auth::sendCode);
        s.route("POST", "/app/auth/new_signin", auth::signIn);
        s.route("POST", "/app/login/one_key", auth::oneKey);
        s.route("POST", "/app/market", auth::market);
        s.route("POST", "/app/auth/user_info", auth::submitUserInfo);
        s.route("GET", "/app/user/sensors/profile", auth::sensorsProfile);
        s.route("GET", "/app/user/user_info", auth::userInfo);
    }

    /** The last code sent to this +86 number, or null when none was sent (or it was used). */
    public static String lastCode(String mobile) {
        return lastCode("86", mobile);
    }

    /** The last code sent to this number, or null when none was sent (or it was used). */
    public static String lastCode(String countryCode, String mobile) {
        String[] sent = current.codes.get(countryCode + " " + mobile);
        return sent == null ? null : sent[0];
    }

    /** How the last code went to this +86 number: "sms" or "voice"; null when none was sent. */
    public static String lastCodeChannel(String mobile) {
        String[] sent = current.codes.get("86 " + mobile);
        return sent == null ? null : sent[1];
    }

    /** The user record with this mobile number as JSON text, or null. */
    public static String userByMobile(String mobile) {
        JsonObject user = current.findByMobile(mobile);
        return user == null ? null : user.toString();
    }

    /** The event types reported to /app/market so far, in order. */
    public static List<String> marketEventTypes() {
        List<String> types = new ArrayList<>();
        synchronized (current.marketEvents) {
            for (String[] event : current.marketEvents) {
                types.add(event[0]);
            }
        }
        return types;
    }

    private static String countryCode(Request request) {
        String code = request.param("countryCode");
        return code == null || code.isEmpty() ? "86" : code;
    }

    private Object sendCode(Request request) {
        String mobile = request.param("mobile");
        String country = countryCode(request);
        if (mobile == null || !mobile.matches("\\d+")) {
            return StandInServer.error("mobile_invalid", "请输入正确的手机号");
        }
        int length = mobile.length();
        if (country.equals("86") ? length != 11 : (length < 5 || length > 12)) {
            return StandInServer.error("mobile_invalid", "请输入正确的手机号");
        }
        String code = String.format("%04d", random.nextInt(10000));
        boolean voice = "true".equals(request.param("audio"));
        codes.put(country + " " + mobile, new String[]{code, voice ? "voice" : "sms"});
        return StandInServer.ok();
    }

    private Object signIn(Request request) {
        String mobile = request.param("mobile");
        String country = countryCode(request);
        String[] sent = codes.get(country + " " + mobile);
        if (sent == null || !sent[0].equals(request.param("code"))) {
            return StandInServer.error("validate_code_error", "验证码错误");
        }
        codes.remove(country + " " + mobile);
        return signedIn(request, mobile, country, request.param("from"));
    }

    private Object oneKey(Request request) {
        String mobile = oneKeyTokens.get(String.valueOf(request.param("token")));
        if (mobile == null) {
            return StandInServer.error("one_key_failed", "一键登录失败，请使用验证码登录");
        }
        return signedIn(request, mobile, "86", null);
    }

    /** Finds or creates the user of this number, starts a session and answers the user and the cookie. */
    private Object signedIn(Request request, String mobile, String country, String channel) {
        JsonObject user;
        boolean firstLogin;
        synchronized (users) {
            user = findByMobile(mobile);
            firstLogin = user == null;
            if (firstLogin) {
                user = new JsonObject();
                user.addProperty("user_id", String.valueOf(++nextUserId));
                user.addProperty("name", "");
                user.addProperty("mobile", mobile);
                user.addProperty("country_code", country);
                user.addProperty("uuid", UUID.randomUUID().toString());
                user.addProperty("channel", channel == null ? "" : channel);
                user.addProperty("signup_time", String.valueOf(System.currentTimeMillis() / 1000));
                users.put(user.get("user_id").getAsString(), user);
            }
        }
        String cookie = server.startSession(request, user.get("user_id").getAsString());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("user_id", user.get("user_id").getAsString());
        answer.put("name", string(user, "name"));
        answer.put("mobile", mobile);
        answer.put("ca_name", string(user, "ca_name"));
        answer.put("ca_mobile", string(user, "ca_mobile"));
        answer.put("uuid", string(user, "uuid"));
        answer.put("is_first_login", firstLogin);
        answer.put("popup_num", user.has("popup_num") ? user.get("popup_num").getAsInt() : 0);
        return StandInServer.ok("user", answer, "cookie", cookie);
    }

    private JsonObject findByMobile(String mobile) {
        for (JsonObject user : users.values()) {
            if (user.get("mobile").getAsString().equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private Object market(Request request) {
        String type = request.param("event_type");
        if (type == null || type.isEmpty()) {
            return StandInServer.error("param_error", "event_type is required");
        }
        synchronized (marketEvents) {
            marketEvents.add(new String[]{type, request.param("payload")});
        }
        return StandInServer.ok();
    }

    /** Registration of the new student (JSON body): name, age, school_age, has_piano, has_used, email, … */
    private Object submitUserInfo(Request request) {
        if (request.contentType.startsWith("multipart/")) return AccountEndpoints.editProfile(request, users); // profile screen
        String userId = request.userId();
        if (userId == null) {
            return StandInServer.error("user_not_login", "请先登录");
        }
        if (request.json == null && request.contentType.startsWith("multipart/")) {
            // the same path with a multipart body is the profile edit of the account screens
            return AccountEndpoints.editProfile(request, users);
        }
        if (request.json == null) {
            return StandInServer.error("param_error", "a JSON body is required");
        }
        String name = request.json.has("name") ? request.json.get("name").getAsString().trim() : "";
        if (name.isEmpty()) {
            return StandInServer.error("param_error", "请输入学生姓名");
        }
        JsonObject user = users.get(userId);
        synchronized (users) {
            for (Map.Entry<String, JsonElement> field : request.json.entrySet()) {
                // "thumb" 0 is the registration form's "no avatar"; an avatar set on the profile screen stays
                boolean noThumb = field.getKey().equals("thumb") && field.getValue().getAsString().equals("0");
                if (!field.getKey().equals("user_id") && !field.getKey().equals("mobile") && !noThumb) {
                    user.add(field.getKey(), field.getValue().deepCopy());
                }
            }
            user.addProperty("name", name);
        }
        return StandInServer.ok("user_id", Long.parseLong(userId));
    }

    private Object sensorsProfile(Request request) {
        String userId = request.userId();
        if (userId == null) {
            return StandInServer.error("user_not_login", "请先登录");
        }
        JsonObject user = users.get(userId);
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("country_code", string(user, "country_code"));
        profile.put("uuid", string(user, "uuid"));
        profile.put("channel", string(user, "channel"));
        profile.put("fchannel", string(user, "channel"));
        profile.put("phoneNumber", string(user, "mobile"));
        profile.put("user_pay_status", user.has("user_pay_status") ? string(user, "user_pay_status") : "0");
        profile.put("pa_user_signup_time", string(user, "signup_time"));
        profile.put("pa_lesson_count", user.has("lesson_count") ? user.get("lesson_count").getAsInt() : 0);
        return StandInServer.ok("code", 0, "data", profile);
    }

    private Object userInfo(Request request) {
        String userId = request.userId();
        if (userId == null) {
            return StandInServer.error("user_not_login", "请先登录");
        }
        JsonObject user = users.get(userId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("name", string(user, "name"));
        data.put("thumb", string(user, "thumb"));
        data.put("signature", string(user, "signature"));
        for (String key : new String[]{"total_time", "exercise_times_total", "exercise_times_week", "course_count",
                "leave_count"}) {
            data.put(key, user.has(key) ? string(user, key) : "0");
        }
        data.put("level", string(user, "level"));
        data.put("attribute_title", string(user, "attribute_title"));
        return StandInServer.ok("data", data);
    }
}
