package com.pelnonor.pandastudent.index;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.index.ui.SplashActivity;
import com.pelnonor.pandastudent.index.ui.main.FlutterMainActivity;
import com.pelnonor.standin.AuthEndpoints;
import com.pelnonor.standin.StandInServer;

import io.flutter.plugin.common.DartPeer;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Flutter home page in tests: the app's start up to FlutterMainActivity, calls on "channel:call_native"
 * through the engine stand-in's DartPeer, and the sign-in the Flutter login page makes against the stand-in server.
 */
public final class FlutterPage {

    static final String CHANNEL = "channel:call_native";

    private FlutterPage() {
    }

    /** What native answered one Dart call. */
    public static class Reply implements MethodChannel.Result {
        Object value;

        @Override
        public void success(Object result) {
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            value = errorCode + ": " + errorMessage;
        }

        @Override
        public void notImplemented() {
            value = "notImplemented";
        }
    }

    /** Splash, then the route it asks for after 2 s, opened as Android would from the recorded intent. */
    public static FlutterMainActivity startFromSplash() {
        return startControllerFromSplash().get();
    }

    public static ActivityController<FlutterMainActivity> startControllerFromSplash() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Waits.idleFor(2000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the splash started nothing", next);
        assertEquals(FlutterMainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FlutterMainActivity.class, next).setup();
    }

    public static Reply callNative(String method, Object arguments) {
        Reply reply = new Reply();
        DartPeer.current().invokeNative(CHANNEL, method, arguments, reply);
        return reply;
    }

    static List<String> sentMethods() {
        List<String> methods = new ArrayList<>();
        for (MethodCall call : DartPeer.current().sentCalls(CHANNEL)) {
            methods.add(call.method);
        }
        return methods;
    }

    /** The Flutter login page signs in (SMS code) and hands the answer to native as "model"; native's reply. */
    public static Reply signIn(String mobile) throws Exception {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("model", signInAnswer(mobile));
        return callNative("send_login_model_to_native", arguments);
    }

    static Map<String, Object> signInAnswer(String mobile) throws Exception {
        post("/app/auth/send_validate_code", "mobile=" + mobile + "&audio=&countryCode=86", null);
        String code = AuthEndpoints.lastCode(mobile);
        return post("/app/auth/new_signin", "mobile=" + mobile + "&code=" + code + "&from=0&countryCode=86&sc_device_id=x",
                null);
    }

    /** A form POST to the stand-in server, optionally with a Cookie header; the JSON answer. */
    static Map<String, Object> post(String path, String form, String cookie) throws Exception {
        HttpURLConnection connection =
                (HttpURLConnection) new URL(StandInServer.shared().baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<Map<String, Object>>() {}.getType());
        }
    }

    /** How many requests the server got whose line ("METHOD /path?query") starts with prefix. */
    static int requests(String prefix) {
        int count = 0;
        synchronized (StandInServer.shared().log) {
            for (String line : StandInServer.shared().log) {
                if (line.startsWith(prefix)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Every activity intent started so far and not yet taken, oldest first. */
    static List<Intent> startedIntents() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> intents = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            intents.add(intent);
        }
        return intents;
    }
}
