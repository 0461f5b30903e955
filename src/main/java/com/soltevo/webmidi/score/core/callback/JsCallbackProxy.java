/*
 * Receives messages that page scripts send through the JavaScript interface method
 * native_callback, and dispatches them by reflection to the ScoreListener given to of. Each
 * message is a JSON object whose "type" decides how it is read. An event names the listener method
 * in "name" and a sync message names it in "method", while an error is only logged. Before
 * dispatch, an optional annotation on ScoreListener may name a listener method that filters
 * messages of that type. The chosen method gets either no argument or one built from "obj".
 */
package com.soltevo.webmidi.score.core.callback;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.soltevo.webmidi.score.annotation.ScoreEvent;
import com.soltevo.webmidi.score.annotation.ScoreEvents;
import com.soltevo.webmidi.score.callback.ScoreListener;
import com.soltevo.webmidi.score.core.GsonUtils;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCallbackProxy {
    private final ScoreListener bridge;

    private JsCallbackProxy(ScoreListener bridge) {
        this.bridge = bridge;
    }

    public static JsCallbackProxy of(ScoreListener bridge) {
        return new JsCallbackProxy(bridge);
    }

    @JavascriptInterface
    public void native_callback(String data) throws JSONException {
        Log.d("JsCallbackProxy", "native_callback: " + data);

        if (bridge == null) {
            return;
        }
        JSONObject dataJson = new JSONObject(data);
        String eventType = dataJson.getString("type");
        EventType pType = EventType.of(eventType);
        // A true from the filter drops the message before any dispatch.
        if (filterEvent(pType, data)) {
            return;
        }

        String methodName = null;
        switch (pType) {
            case EVENT:
                methodName = dataJson.getString("name");
                break;
            case SYNC:
                methodName = dataJson.getString("method");
                break;
            case ERROR:
                Log.e("JsCallbackProxy", "native_callback: error: " + "\nmessage: " + dataJson.opt("message") + "\nstack:" + dataJson.opt("stack"));
                break;
        }

        // ERROR messages always end here, since they never set a method name.
        if (methodName == null) {
            return;
        }

        try {
            // Only the first public ScoreListener method with this name runs, because of the break
            // below; overloads are not told apart.
            for (Method method : ScoreListener.class.getMethods()) {
                if (method.getName().equals(methodName)) {
                    Class[] parameterTypes = method.getParameterTypes();
                    if (parameterTypes.length == 0) {
                        method.invoke(bridge);
                    } else if (parameterTypes.length == 1) {
                        // A missing "obj" throws here and is caught and logged below, so the
                        // listener is not called.
                        String jsonData = dataJson.getString("obj");
                        if (methodName.equals("musicScoreMsg")) {
                            method.invoke(bridge, jsonData);
                        } else if (methodName.equals("webViewMsg")) {
                            method.invoke(bridge, jsonData);
                        } else if (methodName.equals("onLog")) {
                            method.invoke(bridge, jsonData);
                        } else {
                            // Other one-argument methods get "obj" decoded by Gson into their
                            // parameter type, while the three names above receive the raw string.
                            // For a parameter class with an int field status, {"status":1} yields
                            // status 1.
                            Object paramJson = GsonUtils.fromJson(jsonData, parameterTypes[0]);
                            method.invoke(bridge, paramJson);
                        }
                    } else {
                        // The catch below handles this exception, so methods with several
                        // parameters are only logged and never run.
                        throw new RuntimeException("不支持多参数回调！method:" + methodName);
                    }

                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("JsCallbackProxy", "native_callback: unknown error!!!");
        }
    }

    /**
     * Finds the annotation entry whose type matches, then calls the method it names with the raw
     * message string; that method must take one String and return boolean. The message is kept
     * when there is no annotation or no matching entry, and also when reflection fails, after the
     * failure is printed.
     */
    private boolean filterEvent(EventType type, String json) {
        if (ScoreListener.class.isAnnotationPresent(ScoreEvents.class)) {
            ScoreEvent[] scoreEvents = ScoreListener.class.getAnnotation(ScoreEvents.class).value();
            ScoreEvent checkedEvent = null;
            for (ScoreEvent scoreEvent : scoreEvents) {
                if (scoreEvent.type() == type) {
                    checkedEvent = scoreEvent;
                    break;
                }
            }

            if (checkedEvent == null) {
                return false;
            } else {
                try {
                    Method method = ScoreListener.class.getMethod(checkedEvent.method(), String.class);
                    return (boolean) method.invoke(bridge, json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return false;
    }
}
