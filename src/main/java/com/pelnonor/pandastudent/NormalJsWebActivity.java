/*
 * Shows a web page in the app and links that page to native Android features and to the Flutter
 * side. handleUrlLoading catches custom-scheme URLs and turns most of them into numeric callbacks
 * sent through FlutterBridge, and many of those also close the screen. JSON messages that arrive
 * through the WebScoreBridge listener are routed by their "type" field to handlers for sharing,
 * TTS timers, key-value storage, photos, screen orientation and tracking. Replies reach the page
 * either as script strings run on the container or through sendMsgToJs, and both ways are posted
 * to the UI thread. Fields such as pendingUrl, pendingPayType, interceptBackPressed, imageOptions
 * and photoPath are set by one handler and read later by the page-load, back-key or
 * activity-result callbacks.
 */
package com.pelnonor.pandastudent;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.annotations.SerializedName;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.soltevo.webmidi.score.WebScoreBridge;
import com.soltevo.webmidi.score.callback.ScoreListener;
import com.soltevo.webmidi.score.callback.ValueCallback2;
import com.soltevo.webmidi.score.model.ErrorInfo;
import com.soltevo.webmidi.score.model.TrackMeta;
import com.soltevo.webmidi.score.core.GsonUtils;
import com.soltevo.webmidi.score.core.JsonModel;
import com.soltevo.webmidi.score.core.RawJson;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.flutter.interaction.FlutterBridge;
import com.pelnonor.pandalibrary.common.utils.FileUtils;
import com.pelnonor.pandalibrary.common.utils.PermissionHelper;
import com.pelnonor.pandalibrary.model.ImageOptionConfig;
import com.pelnonor.pandalibrary.webview.newcontainer.WebViewActivity;
import com.pelnonor.pandastudent.analytics.CourseEventTracker;
import com.pelnonor.pandastudent.share.BitmapUtil;
import com.pelnonor.pandastudent.share.ImageSaver;
import com.pelnonor.pandastudent.share.WxShare;
import com.pelnonor.util.DeviceUtils;
import com.pelnonor.util.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The container, entry URL and params, title views, params, labContainer and the onUserLeave hook
 * are inherited from WebViewActivity. This subclass overrides its URL, page-load, lifecycle and
 * back-key hooks.
 */
public class NormalJsWebActivity extends WebViewActivity {


    /**
     * Created in onCreate. It receives every permission result, and ImageSaver uses it when an
     * image is saved.
     */
    protected PermissionHelper permissionHelper;
    /**
     * Set from the whole "photo" or "camera" message just before the album or camera opens, so its
     * limits apply to the later activity result. While it is null, maxSize and scaleWidth are
     * passed as 0.
     */
    private ImageOptionConfig imageOptions = null;
    /**
     * Created by initWebMidi during initView. sendMsgToJs drops messages while this field or its
     * JS invoker is null.
     */
    private WebScoreBridge webMidiBridge;
    private String pendingUrl;
    /**
     * Set to 1 when a weixin: URL is opened outside the app. Zero means no pay result is waiting
     * for the next page load.
     */
    private int pendingPayType;
    /**
     * Absolute path of the file handed to the camera as its output. onActivityResult reads it for
     * request 10004 and then deletes the file.
     */
    private String photoPath = "";
    /**
     * The "funParams" value from the last login broadcast. It replaces the token value in the
     * entry URL before the page is reloaded.
     */
    private String funParams;
    /**
     * Maps a message type to the "callback" field of the most recent webViewMsg of that type that
     * carried one. A later message of the same type overwrites the earlier entry.
     */
    private Map<String, String> callbacks = new HashMap<>();
    /**
     * Registered on the local broadcast manager in onCreate and unregistered in onDestroy, so it
     * only lives as long as this screen.
     */
    private BroadcastReceiver loginReceiver;
    /**
     * Map built from an evtFreqStart message. When permission request 10002 is granted, it is
     * stored again if it is not empty.
     */
    private Map pendingParams;
    /**
     * Reset to false each time a page starts. Only the "interceptBackPressed" message can set it
     * to true, and while it is true, back presses go to the page instead of the WebView history.
     */
    private Boolean interceptBackPressed = false;

    /**
     * Passes the URL under "entry_url" and the map under "entry_params". The map travels as a
     * Serializable extra, so its values must be serializable.
     */
    public static void start(Context mContext, String url, HashMap params) {
        Intent i = new Intent(mContext, NormalJsWebActivity.class);
        i.putExtra("entry_url", url);
        i.putExtra("entry_params", params);
        mContext.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title views and entry params used below are inherited, so the base setup runs first.
        super.onCreate(savedInstanceState);
        Map m = getEntryParams();
        // The stored value is cast straight to int, so it must be an Integer. setOrientation
        // treats 1 as landscape with fullscreen and any other number as portrait.
        if (m.containsKey("isLandscape")) {
            int landign = (int) getEntryParams().get("isLandscape");
            setOrientation(landign);
        }

        // The key's presence alone makes the title bar visible. An empty title shows the bar but
        // leaves its current text unchanged.
        if (getEntryParams().containsKey("title")) {
            rlTitle.setVisibility(View.VISIBLE);
            String title = (String) getEntryParams().get("title");
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
        } else {
            rlTitle.setVisibility(View.GONE);
        }
        permissionHelper = new PermissionHelper(this);
        // Runs when a "login_succ" broadcast arrives. It reads the JSON in "responseToH5", takes
        // its funParams, puts that value in place of the token in the entry URL, and reloads.
        // Example: entry "p?token=old&a=1" with funParams "abc" loads "p?token=abc&a=1". If the
        // entry URL has no token parameter, it is reloaded unchanged.
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                String funParams = intent.getStringExtra("responseToH5");
                Log.d("NormalJsWebView", "fullStyle: " + funParams);
                JSONObject params = JsonUtils.parseJson(funParams);
                // Writes the activity field. The local variable of the same name holds the whole
                // broadcast string, not the extracted value.
                NormalJsWebActivity.this.funParams = JsonUtils.optString(params, "funParams");
                String entryUrl = getEntryUrl();
                if (!TextUtils.isEmpty(NormalJsWebActivity.this.funParams)) {
                    String url = NormalJsWebActivity.this.replaceParam(entryUrl, "token", NormalJsWebActivity.this.funParams);
                    if(container!=null)
                    container.loadUrl(url, getDigestParams());
                }
            }
        };
        // LocalBroadcastManager only delivers broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, new IntentFilter("login_succ"));
    }

    @Override
    protected void initView() {
        // initWebMidi calls getContainer() and adds a JS interface to it, so it is placed after
        // the base view setup.
        super.initView();
        initWebMidi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        // Removes any pending TTS timeout, so onTtsTimeout cannot post replies after the screen is
        // destroyed.
        ttsHandler.removeCallbacksAndMessages(null);
    }


    @Override
    protected boolean handleUrl(WebView view, String url) {
        // The boolean from handleUrlLoading goes back to the base class unchanged. True means the
        // URL was handled here.
        return handleUrlLoading(view, url);
    }

    /**
     * Builds a regex from name and replaces every match of name= plus the text up to the next '&'.
     * Example: ("a?token=1&x=2", "token", "Z") gives "a?token=Z&x=2". name is read as a regex and
     * localVal as a replaceAll replacement, so characters such as '.', '$' and '\' keep their
     * special meanings. An empty url or name returns url as it is.
     */
    public String replaceParam(String url, String name, String localVal) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)) {
            String regex = "(" + name + "=[^&]*)";
            url = url.replaceAll(regex, name + "=" + localVal);
        }
        return url;
    }

    /**
     * Checks the URL against a chain of prefixes, and the first match wins. Branches that call
     * onUserLeave send a Flutter callback and then run the base leave handling. Branches that only
     * call callbackToFlutter leave the page open. Returning true stops the WebView from loading
     * the URL.
     */
    boolean handleUrlLoading(Object view, String url) {
        Log.d("NormalJsWebView", "onReceiveUrlLoading: " + url);
        // These two prefixes are consumed with no action, so the WebView does not try to load
        // them.
        if (url.startsWith("bilibili://")) {
            return true;
        } else if (url.startsWith("intent://m.jd.com")) {
            return true;
        } else if (url.startsWith("xyz://onClose")
                || url.startsWith("xyz://onSubFail")
                || url.startsWith("onClose")) {
            onUserLeave(0);
            return true;
        } else if (url.startsWith("xyz://onLoginNeeded")) {
            // Sends type 9 with navigationUrl and currentUrl, then leaves. If building the JSON
            // fails, nothing is sent, but the URL still counts as handled.
            JSONObject params = new JSONObject();
            try {
                String currentUrl = container.getCurrentUrl();
                params.put("navigationUrl", url);
                params.put("currentUrl", currentUrl);
                sendCallbackAndFinish(9, params.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("xyz://onShowNTalker")) {
            callbackToFlutter(4, "");
            return true;
        } else if (url.startsWith("xyz://onLoginExpiration")) {
            onUserLeave(3);
            return true;
        } else if (url.startsWith("xyz://onSubSuccess")) {
            onUserLeave(1);
            return true;
        } else if (url.startsWith("xyz://onPaySuccess")) {
            callbackToFlutter(16, "");
            return true;
        } else if (url.startsWith("xyz://onSignupClassSucc")) {
            onUserLeave(7);
            return true;
        } else if (url.startsWith("xyz://refreshTodayPlanTimer")) {
            callbackToFlutter(8, "");
            return true;
        } else if (url.startsWith("xyz://onGoHomeFromSplash")) {
            onUserLeave(18);
            return true;
        } else if (url.startsWith("xyz://onUpdateExpCampInfo")) {
            onUserLeave(22);
            return true;
        } else if (url.startsWith("xyz://onRefreshUserData")) {
            callbackToFlutter(6, "");
            return true;
        } else if (url.startsWith("xyz://selectPicture")) {
            // Consumed without action. Picking and taking photos go through the "photo" and
            // "camera" bridge messages instead.
            return true;
        } else if (url.startsWith("xyz://takePicture")) {
            return true;
        } else if (url.contains("wx.tenpay.com")) {
            // If the app that WxShare checks for is not installed, the URL is dropped. Otherwise
            // the WebView loads it itself with a fixed Referer header, reports the same load to
            // SensorsDataAutoTrackHelper, and returns true so the default load does not also
            // happen.
            if (!WxShare.getInstance().ensureWxInstalled()) {
                return true;
            }
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", "http://studio.example");
            if (view instanceof WebView) {
                WebView wv = (WebView) view;
                wv.loadUrl(url, extraHeaders);
                SensorsDataAutoTrackHelper.loadUrl2(wv, url, extraHeaders);
            } else if (view instanceof WebView) {
                WebView wv = (WebView) view;
                wv.loadUrl(url, extraHeaders);
                SensorsDataAutoTrackHelper.loadUrl2(wv, url, extraHeaders);
            }
            return true;
        } else if (url.startsWith("weixin:")) {
            // Marks a pay result as pending, so the next onPageLoaded reports it. Then the URL is
            // handed to whatever external app handles it.
            pendingPayType = 1;


            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
            return true;
        } else if (url.startsWith("studio.example://")) {
            String params = url.replace("studio.example://", "");
            if (!TextUtils.isEmpty(params)) {
                if (view instanceof WebView) {
                    WebView wv = (WebView) view;
                    if (wv.canGoBack()) {
                        wv.goBack();
                    }
                }
                pendingUrl = params;
            }
            return true;
        } else if (url.startsWith("tel:")) {
            // The full tel: URL goes to Flutter under code 15. No dialer is opened here.
            callbackToFlutter(15, url);
            return true;
        } else if (url.startsWith("practice.example://")) {
            String params = url.replace("practice.example://", "");
            if (!TextUtils.isEmpty(params)) {
                if (view instanceof WebView) {
                    WebView wv = (WebView) view;
                    if (wv.canGoBack()) {
                        wv.goBack();
                    }
                }
                pendingUrl = params;
            }
            return true;
        } else if (url.startsWith("alipays") ||
                url.startsWith("alipay")) {
            // Steps the WebView back. Returning false then leaves the URL to the default handling.
            if (view instanceof WebView) {
                ((WebView) view).goBack();
            }
            return false;
        } else
            return false;


    }


    /**
     * Starts at 101, above the 0 to 100 range of WebView progress. It holds the latest value,
     * which is only used in the log.
     */
    int lastProgress = 101;

    @Override
    public void onProgressChanged(int newProgress) {
        super.onProgressChanged(newProgress);
        Log.d("NormalJsWebView", "onProgressChanged: lastProgress" + lastProgress + ", newProgress " + newProgress);

        lastProgress = newProgress;
    }

    public void initSonic() {
        // Called from onPageStarted, so interception of back presses must be turned on again by
        // each new page.
        Log.d("NormalJsWebView", "onLoadStarted: ");
        interceptBackPressed = false;
        Log.d("NormalJsWebView", "interceptBackPressed:false ");
    }

    @Override
    public void onPageStarted() {
        super.onPageStarted();
        initSonic();
        Log.d("NormalJsWebView", "onPageStarted:");
    }

    @Override
    protected void onPageLoaded() {
        Log.d("NormalJsWebView", "onPageFinish: ");
        // The score bridge's JS is injected into each finished page before the page gets any of
        // the messages below.
        if (webMidiBridge != null) {
            webMidiBridge.injectWebScoreJs();
        }

        // Pages loaded from the Flutter asset folder get none of the status, ready or pay
        // messages.
        if (!getEntryUrl().startsWith("file:///android_asset/flutter_assets/")) {
            sendAppStatus();

            if (!isMorning()) {
                // Sent only when isMorning() is false. isMorning() also picks the reply format in
                // notifyPayResult.
                sendMsgToJs("evtFreqReady", null);
            }
            if (!TextUtils.isEmpty(pendingUrl) && pendingPayType > 0) {
                // notifyPayResult returns false only when building the JSON fails. In that case
                // the pending values stay for the next page load.
                if (notifyPayResult(pendingPayType, pendingUrl)) {
                    pendingPayType = 0;
                    pendingUrl = "";
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the page to resume its audio. The paired onPause asks it to pause. Both are skipped
        // once the activity is finishing.
        resumeAudio();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseAudio();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only logs the key before the default handling.
        Log.d("NormalJsWebView", "onKeyUp: " + keyCode + " event: " + event.getAction());
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onUserLeave(int type) {
        // Every leave, including those from handleUrlLoading, goes through sendCallbackAndFinish,
        // so Flutter gets the type before the base class handles the leave.
        sendCallbackAndFinish(type, "");
    }


    protected void sendCallbackAndFinish(int type, String params) {
        callbackToFlutter(type, params);
        // Calls super.onUserLeave directly. Calling the overridden onUserLeave here would loop
        // back into this method.
        super.onUserLeave(type);
    }

    @Override
    public void onBackPressed() {
        if (getContainer() != null) {
            Log.d("NormalJsWebView", "interceptBackPressed " + interceptBackPressed);
            if (interceptBackPressed) {//跟H5约定的规则，由H5控制是否处理onBackPressed
                Log.d("NormalJsWebView", "send onBackPressed to h5");
                // The page gets {"error":0} and is then responsible for going back or closing.
                sendMsgToJs("onBackPressed", new RawJson("{\"error\":0}"));
                return;
            } else {
                Log.d("NormalJsWebView", "webview onBackPressed");
                if (getContainer().canGoBack()) {
                    getContainer().goBack();
                    return;
                }
            }
        }
        callbackToFlutter(0, "");
        super.onBackPressed();
    }

    protected void sendAppStatus() {
        // Sends the device info under the evtAppStatus name on each non-asset page load.
        invokeJsWithDeviceInfo("evtAppStatus");
    }

    /**
     * Builds a JSON object of device and app details and runs app_invoke with the name and that
     * object. Example: javascript:app_invoke('evtAppStatus',{"isUserOnLeave":0,...});. The name
     * sits inside single quotes without escaping, and the callers in this class pass only
     * "evtAppStatus" or "rspGetDeviceInfo". If any put fails, nothing is sent.
     */
    public void invokeJsWithDeviceInfo(final String mothed) {
        final int leaveStatus = getUserLeaveStatus();
        try {
            JSONObject params = new JSONObject();
            params.put("isUserOnLeave", leaveStatus);
            // Sent as 1 or 0, not as a boolean.
            params.put("wechatInstalled", WxShare.getInstance().getApi().isWXAppInstalled() ? 1 : 0);
            params.put("platform", "android");
            params.put("channel_id", DeviceUtils.getChannelId());
            params.put("imei", DeviceUtils.getDeviceId());
            params.put("android_id", DeviceUtils.getAndroidId());
            params.put("oaid", OaidHelper.getOaid());
            params.put("sc_device_id", CourseEventTracker.getSensorAnonymousId());
            params.put("device_model", DeviceUtils.getModel());
            params.put("device_version", DeviceUtils.getOsVersion());
            params.put("app_version", DeviceUtils.getAppVersionName(labContainer.getContext()));
            // These flags are fixed values, and source_app_id and device_type below are fixed
            // strings.
            params.put("app_have_storage", true);
            params.put("app_have_log", true);
            params.put("package_channel", DeviceUtils.getChannelId());
            params.put("anonymous_id", CourseEventTracker.getSensorAnonymousId());
            params.put("source_app_id", "8");
            params.put("device_user_name", DeviceUtils.getBluetoothName());
            params.put("os", DeviceUtils.getOsVersion());
            params.put("manu", DeviceUtils.getManufacturer());
            params.put("device_type", "1");
            Log.d("NormalJsWebView", " : " + params.toString());
            String mothedStr = String.format("javascript:app_invoke('%s',%s);", mothed, params.toString());

            // The evaluation result is only logged.
            container.evaluateJs(mothedStr, result -> {
                Log.d("NormalJsWebView", " : " + result);
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Delivery is posted to the UI thread, so this can be called from the bridge listener methods
     * as well as from the UI thread. type and params are passed to sendWebViewCallback as they
     * are.
     */
    private void callbackToFlutter(final int type, final String params) {
        Log.i("NormalJsWebView", "callbackToFlutter: " + type + ", params=" + params);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FlutterBridge.getInstance().sendWebViewCallback(type, params);
            }
        });
    }

    /**
     * Calls the page function named by callbackMethod with script as one string argument, on the
     * UI thread. Example: "cb" with {"k":"a'b"} runs cb('{"k":"a\'b"}');. Unlike the app_invoke
     * paths, no "javascript:" prefix is added.
     */
    private void evaluateJs(final String callbackMethod, final String script) {
        // The script goes inside a single-quoted JS string: backslashes and quotes are escaped so
        // that the page gets the text unchanged.
        String mothed = String.format("%s('%s');", callbackMethod, script.replace("\\", "\\\\").replace("'", "\\'"));
        Log.d("NormalJsWebView", "evaluateJs: mothed: " + mothed);
        runOnUiThread(() -> evaluateJsOnWebView(mothed));
    }

    private void evaluateJsOnWebView(String mothed) {
        // The result is only logged.
        getContainer().evaluateJs(mothed, result -> logJsEvaluation(result));
    }

    private static void logJsEvaluation(String result) {
        Log.d("NormalJsWebView", "evaluateJavascript: " + result);
    }

    /**
     * Reports the pay outcome in one of two formats, chosen by isMorning(). Example with payType 1
     * and billId "B7": onPayResult('{"bill_id":"B7","type":1}'); or
     * javascript:app_invoke('doTradeResult',{"bill_id":"B7","type":1});. The first passes a quoted
     * string and the second an object literal. An empty billId leaves out bill_id.
     */
    private boolean notifyPayResult(int payType, String billId) {
        try {
            JSONObject params = new JSONObject();
            if (!TextUtils.isEmpty(billId))
                params.put("bill_id", billId);
            params.put("type", payType);
            if (isMorning()) {
                evaluateJs("onPayResult", params.toString());
            } else {
                String mothedStr = String.format("javascript:app_invoke('doTradeResult',%s);", params.toString());
                Log.d("NormalJsWebView", "mothed: " + mothedStr);
                getContainer().evaluateJs(mothedStr, result -> logPayResult(result));
            }
            // True means a send was attempted. It does not mean the page accepted the result.
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void logPayResult(String result) {
        Log.d("NormalJsWebView", "evaluateJavascript: " + result);
    }

    private void resumeAudio() {
        // Calls the page's resume hook through app_invoke. The page's result is ignored.
        evaluateJsWithCallback("javascript:app_invoke('resumeYinjiAudio');", null);
    }

    private void pauseAudio() {
        evaluateJsWithCallback("javascript:app_invoke('pauseYinjiAudio');", null);
    }

    private void evaluateJsWithCallback(final String script, final ValueCallback2<String> callback) {
        // Skips the call once the activity is finishing, for example when onPause runs during
        // finish. A null script is ignored.
        if (isFinishing())
            return;
        if (script != null) {
            runOnUiThread(() -> evaluateJsInWebView(script, callback));
        }
    }

    private void evaluateJsInWebView(String script, ValueCallback2 callback) {
        // Dropped when there is no container. A null callback is passed on as null; otherwise it
        // is adapted through its accept method.
        if (getContainer() == null)
            return;
        getContainer().evaluateJs(script, callback == null ? null : callback::accept);
    }

    /**
     * Gson model for an evtOnTrack message. Only the top-level "trackName" and "trackData" keys
     * are mapped, and Gson skips the message's other keys such as "type".
     */
    public static class TrackEvent extends JsonModel {
        @SerializedName("trackName")
        public String trackName;
        @SerializedName("trackData")
        public Map<String, Object> trackData;
    }

    private void initWebMidi() {
        // The bridge runs its scripts through evaluateJsWithCallback, so they are also skipped
        // while finishing and run on the UI thread. Its listener below handles the page's
        // messages.
        webMidiBridge = new WebScoreBridge((script, callback) -> evaluateJsWithCallback(script, callback),
                new ScoreListener() {
                    @Override
                    public void onError(ErrorInfo info) {
                        Log.d("NormalJsWebView", "onError: " + info.toJsonString());
                    }

                    @Override
                    public void onTrack(TrackMeta meta) {
                        Log.d("NormalJsWebView", "onTrack: " + meta.toString());
                        // A "user" track with data updates the user profile. Any other track is
                        // forwarded as an event, even when trackType or jsonData is empty.
                        if (!TextUtils.isEmpty(meta.trackType) && meta.trackType.equals("user") && !TextUtils.isEmpty(meta.jsonData)) {
                            JSONObject properties = JsonUtils.parseJson(meta.jsonData);//userprofile
                            if (properties != null) {
                                CourseEventTracker.setUserProfile(properties);
                            }
                        } else
                            CourseEventTracker.track(meta.eventName, meta.jsonData);
                    }

                    @Override
                    public void musicScoreMsg(String msg) {
                        Log.d("NormalJsWebView", "musicScoreMsg: " + msg);
                        try {
                            // Empty messages are ignored. Otherwise the "type" field picks the
                            // handler, and unknown types are ignored.
                            if (TextUtils.isEmpty(msg)) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(msg);
                            String type = JsonUtils.optString(jsonObject, "type");
                            switch (type) {
                                case "evtFreqStart":
                                    //freq start
                                    Map dd = JsonUtils.toMap(jsonObject);
                                    if (dd.isEmpty())
                                        return;
                                    setPendingParams(dd);
                                    break;
                                case "evtBack":
                                    //back
                                    onUserLeave(0);
                                    break;
                                case "evtFreqShowVideo":
                                    //show video
                                    onEmptyCheck(JsonUtils.optString(jsonObject, "videoUrl"));
                                    break;
                                case "cmdPlayTTS":
                                    //play tts
                                    playTts(jsonObject);
                                    break;
                                case "cmdGetDeviceInfo":
                                    //device Info
                                    invokeJsWithDeviceInfo("rspGetDeviceInfo");
                                    break;
                                case "cmdStopPlayTTS":
                                    //stop tts
                                    stopTts(jsonObject);
                                    break;
                                case "cmdStopAllPlayTTS":
                                    //stop All tts
                                    stopAllTts(jsonObject);
                                    break;
                                case "evtOnTrack":
                                    //track
                                    onTrackEvent(msg);
                                    break;
                                default:
                                    //unknow msg
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLog(String msg) {
                        Log.d("NormalJsWebView", "onLog: " + msg);
                        // onWriteLog copies the page's "message" into logcat under the "H5" tag,
                        // and onUploadLog only notifies Flutter with code 20.
                        if (TextUtils.isEmpty(msg)) {
                            return;
                        }

                        try {
                            JSONObject json = new JSONObject(msg);
                            String type = JsonUtils.optString(json, "type");
                            switch (type) {
                                case "onWriteLog":
                                    String log = JsonUtils.optString(json, "message");
                                    if (log == null)
                                        return;
                                    Log.d("H5", log);
                                    break;
                                case "onUploadLog":
                                    callbackToFlutter(20, "");
                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void webViewMsg(String msg) {
                        Log.d("NormalJsWebView", "webViewMsg: " + msg);
                        // The "callback" field is saved before dispatch. Any exception thrown by a
                        // handler below, such as one from a missing "params" object, is caught at
                        // the end and only printed.
                        if (TextUtils.isEmpty(msg)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            String type = JsonUtils.optString(jsonObject, "type");
                            //all callback key should save
                            if (jsonObject.has("callback")) {
                                callbacks.put(type, JsonUtils.optString(jsonObject, "callback"));
                            }
                            switch (JsonUtils.optString(jsonObject, "type")) {
                                case "onClose":
                                    onUserLeave(0);
                                    break;
                                case "onWatchTeachVideo":
                                    onWatchTeachVideo(jsonObject);
                                    break;
                                case "onShareToWechat":
                                    shareToWechat(jsonObject);
                                    break;
                                case "onShareImageToWechat":
                                    shareImageToWechat(jsonObject);
                                    break;
                                case "cmdPlayTTS":
                                    playTts(jsonObject);
                                    break;
                                case "cmdStopPlayTTS":
                                    //stop tts
                                    stopTts(jsonObject);
                                    break;
                                case "cmdStopAllPlayTTS":
                                    //stop All tts
                                    stopAllTts(jsonObject);
                                    break;
                                case "noviceTaskCompleteStep":
                                    // Codes 10 to 12 carry the message's params to Flutter, and
                                    // then the screen finishes.
                                    finishWithResult(10, jsonObject);
                                    break;
                                case "noviceTaskCompleteEvaluate":
                                    finishWithResult(11, jsonObject);
                                    break;
                                case "noviceTaskUnderstandingPromotion":
                                    finishWithResult(12, jsonObject);
                                    break;
                                case "onChangeScreen":
                                    changeScreenOrientation(jsonObject);
                                    break;
                                case "onJumpToNative":
                                    jumpToNative(jsonObject);
                                    break;
                                case "onSaveImageToLocal":
                                    saveImageToLocal(jsonObject);
                                    break;
                                case "onWeChatMiniProgClick":
                                    openWeChatMiniProgram(jsonObject);
                                    break;
                                case "openWeChat":
                                    openWeChat(jsonObject);
                                    break;
                                case "shareMiniProgramToWechat":
                                    shareMiniProgram(jsonObject);
                                    break;
                                case "onBannerClick":
                                    openBanner(jsonObject);
                                    break;
                                case "showScoreDialog":
                                    showScoreDialog(jsonObject);
                                    break;
                                case "photo":
                                    // The whole message is parsed for image options before the
                                    // picker opens, so the later result uses these limits.
                                    imageOptions = ImageOptionConfig.fromJson(msg);
                                    openAlbum();
                                    break;
                                case "camera":
                                    imageOptions = ImageOptionConfig.fromJson(msg);
                                    openCamera();
                                    break;
                                case "interceptBackPressed":
                                    setInterceptBackPressed(jsonObject);
                                    break;
                                case "cmdGetDeviceInfo":
                                    //device info
                                    invokeJsWithDeviceInfo("rspGetDeviceInfo");
                                    break;
                                case "onRefreshUserData":
                                    callbackToFlutter(6, "");
                                    break;
                                case "checkPayAppInstall":
                                    processPayCallback(jsonObject);
                                    break;
                                case "onPaySuccess":
                                    callbackToFlutter(1, "");
                                    break;
                                case "onLoginNeeded":
                                    onLoginNeeded(jsonObject);
                                    break;
                                case "onZrFinishClose":
                                    // Posted to the UI thread because it finishes the screen.
                                    runOnUiThread(() -> onZrFinishClose(jsonObject));
                                    break;
                                case "onSaveDataForWeb":
                                    onSaveDataForWeb(jsonObject);
                                    break;
                                case "onDelDataForWeb":
                                    onDelDataForWeb(jsonObject);
                                    break;
                                case "onGetDataForWeb":
                                    onGetDataForWeb(jsonObject);
                                    break;
                                case "onUpdataUserData":
                                    // Sends the inherited params field as a string under code 21.
                                    // The message's own content is not used.
                                    callbackToFlutter(21, NormalJsWebActivity.this.params.toString());
                                    break;
                                case "onJumpBrowser": {
                                    JSONObject params = JsonUtils.optJSONObject(jsonObject, "params");
                                    if (params != null) {
                                        final String url = JsonUtils.optString(params, "url");
                                        Log.d("NormalJsWebView", "browser: " + url);
                                        try {
                                            if (TextUtils.isEmpty(url)) {
                                                // An empty url returns from webViewMsg altogether,
                                                // and if no activity can open the URL, the exception
                                                // is swallowed.
                                                return;
                                            }
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(url));
                                            startActivity(intent);
                                        } catch (Exception e) {

                                        }
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Requires a "params" object. If it is there, its string goes to Flutter under
                    // code 19 and the screen leaves, and if not, nothing happens.
                    private void onZrFinishClose(JSONObject jsonObject) {
                        JSONObject params = JsonUtils.optJSONObject(jsonObject, "params");
                        if (params == null)
                            return;
                        sendCallbackAndFinish(19, params.toString());
                    }
                });

        // Exposes the bridge's interface object to page scripts under the bridge's chosen name. It
        // needs webMidiBridge to be built first, since both values come from it.
        getContainer().addJavascriptInterface(
                webMidiBridge.getJavascriptInterface(),
                webMidiBridge.getJavascriptInterfaceName());
    }

    private void setInterceptBackPressed(JSONObject jsonObject) {
        // Reads "enable" from the top level of the message, not from "params". The value applies
        // until the next page start resets it.
        interceptBackPressed = JsonUtils.optBoolean(jsonObject, "enable");
        Log.d("NormalJsWebView", "interceptBackPressed:" + interceptBackPressed);
    }

    /**
     * Stores a page value under its key with an "H5_" prefix, so page keys stay apart from other
     * entries in UserDataPrefs. Example: key "level" is saved as "H5_level". An empty key or a
     * missing value stores nothing and sends no reply. The callback name is read from params, and
     * a non-empty one gets '{}'.
     */
    private void onSaveDataForWeb(JSONObject jsonObject) {
        Log.d("NormalJsWebView", "onSetDataForKeyWeb: ");
        try {
            JSONObject params = JsonUtils.optJSONObject(jsonObject, "params");
            if (params == null) return;
            Log.d("NormalJsWebView", "onSetDataForKeyWeb: " + params);
            String key = JsonUtils.optString(params, "key");
            String value = JsonUtils.optString(params, "value");
            String callback = JsonUtils.optString(params, "callback");
            if (TextUtils.isEmpty(key) || value == null) return;
            UserDataPrefs.put(this, "H5_" + key, value);
            Log.d("NormalJsWebView", "onSetDataForKeyWeb: succ " + "H5_" + key);
            if (TextUtils.isEmpty(callback)) return;
            evaluateJs(callback, "{}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes "H5_" plus key. An empty key does nothing. As with saving, the callback comes from
     * params and gets '{}'.
     */
    private void onDelDataForWeb(JSONObject jsonObject) {
        Log.d("NormalJsWebView", "onDelDataForKeyWeb: ");
        try {
            JSONObject params = JsonUtils.optJSONObject(jsonObject, "params");
            if (params == null) return;
            Log.d("NormalJsWebView", "onDelDataForKeyWeb: " + params);
            String key = JsonUtils.optString(params, "key");
            String callback = JsonUtils.optString(params, "callback");
            if (TextUtils.isEmpty(key)) return;
            UserDataPrefs.remove(this, "H5_" + key);
            Log.d("NormalJsWebView", "onDelDataForKeyWeb: succ " + "H5_" + key);
            if (TextUtils.isEmpty(callback)) return;
            evaluateJs(callback, "{}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback name comes from the top level of the message, but the key comes from params. A
     * missing entry yields the default "", so the reply is {"value":""}. Example: a stored 3
     * replies cb('{"value":"3"}').
     */
    private void onGetDataForWeb(JSONObject jsonObject) {
        Log.d("NormalJsWebView", "onGetDataForKeyWeb: ");
        try {
            JSONObject params = JsonUtils.optJSONObject(jsonObject, "params");
            if (params == null) return;
            Log.d("NormalJsWebView", "onGetDataForKeyWeb:  " + params);
            String callback = JsonUtils.optString(jsonObject, "callback");
            String key = JsonUtils.optString(params, "key");
            if (TextUtils.isEmpty(key)) return;
            Object dd = UserDataPrefs.get(this, "H5_" + key, "");
            String value = dd.toString();
            if (TextUtils.isEmpty(callback)) return;
            JSONObject result = new JSONObject();
            result.put("value", value);
            evaluateJs(callback, result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing "params" object shows a toast. Otherwise only the bannerJsonData string is sent
     * under code 14.
     */
    private void openBanner(JSONObject jsonObject) {
        JSONObject params = JsonUtils.optJSONObject(jsonObject, "params");
        if (params == null) {
            ToastUtils.showShort("打开失败，请重试");
            return;
        }
        callbackToFlutter(14, JsonUtils.optString(params, "bannerJsonData"));
    }

    /**
     * The whole params object goes to Flutter under code 17.
     */
    private void showScoreDialog(JSONObject jsonObject) {
        JSONObject params = JsonUtils.optJSONObject(jsonObject, "params");
        if (params == null) {
            return;
        }
        callbackToFlutter(17, params.toString());
    }

    /**
     * Adds the entry URL as originUrl both inside "arguments" (created if absent) and at the top
     * level of params, sends it under code 13, and finishes. Example: {"r":"x"} becomes
     * {"r":"x","arguments":{"originUrl":E},"originUrl":E}.
     */
    private void jumpToNative(JSONObject jsonObject) {
        JSONObject params = JsonUtils.optJSONObject(jsonObject, "params");
        try {
            if (params.has("arguments")) {
                JsonUtils.optJSONObject(params, "arguments").put("originUrl", entryUrl);
            } else {
                JSONObject object = new JSONObject();
                object.put("originUrl", entryUrl);
                params.put("arguments", object);
            }
            params.put("originUrl", entryUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (params == null) {
            return;
        }
        callbackToFlutter(13, params.toString());
        finish();
    }

    private void changeScreenOrientation(JSONObject jsonObject) {
        JSONObject params = JsonUtils.optJSONObject(jsonObject, "params");
        if (params == null) {
            return;
        }
        // The key is spelled "isLandspace", and the page must send it with that spelling. 1 means
        // landscape and anything else portrait.
        final int landscape = JsonUtils.optInt(params, "isLandspace");
        runOnUiThread(() -> applyOrientationFromJs(landscape));
    }

    private void applyOrientationFromJs(final int landscape) {
        setOrientation(landscape);
    }

    /**
     * Changes orientation only when it differs from the one already requested, so the fullscreen
     * flag is added or cleared once per change. Landscape adds the fullscreen flag and portrait
     * removes it.
     */
    private void setOrientation(int landscape) {
        if (landscape == 1) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    private void finishWithResult(int leaveType, JSONObject jsonObject) {
        // Sends params as a string and then calls finish() directly, so the base onUserLeave
        // handling does not run on this path.
        callbackToFlutter(leaveType, JsonUtils.optJSONObject(jsonObject, "params").toString());
        finish();
    }

    /**
     * Reads the share fields on the calling thread and shares on the UI thread. shareType defaults
     * to 0 when missing.
     */
    private void shareToWechat(JSONObject jsonObject) {
        JSONObject params = JsonUtils.optJSONObject(jsonObject, "params");
        if (params == null) {
            return;
        }
        final int type = JsonUtils.optInt(params, "shareType", 0);
        final String title = JsonUtils.optString(params, "title");
        final String description = JsonUtils.optString(params, "description");
        final String link = JsonUtils.optString(params, "linkUrl");
        final String imgUrl = JsonUtils.optString(params, "thumbImgURL");
        runOnUiThread(() -> shareLinkToWechat(type, title, link, imgUrl, description));
    }

    private static void shareLinkToWechat(final int type, final String title, final String link, final String imgUrl, final String description) {
        WxShare.getInstance().shareWebpageWithUrlImage(
                type,
                title,
                link,
                imgUrl,
                description);
    }

    /**
     * Same pattern as shareToWechat. The imageData string is passed to WxShare as it is.
     */
    private void shareImageToWechat(JSONObject jsonObject) {
        JSONObject params = JsonUtils.optJSONObject(jsonObject, "params");
        if (params == null) {
            return;
        }
        final int type = JsonUtils.optInt(params, "shareType", 0);
        final String imageData = JsonUtils.optString(params, "imageData");
        runOnUiThread(() -> shareImage(type, imageData));
    }

    private static void shareImage(final int type, final String imageData) {
        WxShare.getInstance().shareImage(type, imageData);
    }

    // TTS timeout message: arg1 = seq, arg2 = callbackWithSeq flag, obj = config
    private Handler ttsHandler = new Handler((msg -> {
        // Only what 46000 is handled. Returning false lets the Handler's own handleMessage run as
        // well. The Handler is built with the activity on the main thread, so timeouts run there.
        if (msg.what == 46000) {
            onTtsTimeout(msg.arg1, msg.arg2 == 1, (JSONObject) msg.obj, "");
        }
        return false;
    }));

    /**
     * Does not play audio. It checks for non-empty kTTSText and, if kExpire is above zero seconds,
     * schedules a timeout that reports the playback as ended. Example: kExpire 5 posts message
     * 46000 after 5000 ms. Removing earlier messages first means only the latest TTS request can
     * time out. With kExpire 0 or missing, nothing is scheduled and nothing is sent back.
     */
    private void playTts(JSONObject jsonObject) {
        try {
            JSONObject config = JsonUtils.optJSONObject(jsonObject, "kConfig", new JSONObject());
            int seq = JsonUtils.optInt(jsonObject, "kSeq");
            if (TextUtils.isEmpty(JsonUtils.optString(jsonObject, "kTTSText")))
                return;

            boolean callbackWithSeq = JsonUtils.optBoolean(jsonObject, "kCallbackWithSeq");
            int expire = JsonUtils.optInt(jsonObject, "kExpire");
            if (expire > 0) {
                Log.d("NormalJsWebView", "tts timer start");
                if (ttsHandler != null) {
                    //重置前一个TTS,将它对应的消息删除
                    ttsHandler.removeMessages(46000);
                    //构造一个消息
                    Message timerMsg = ttsHandler.obtainMessage(46000);
                    timerMsg.obj = config;
                    timerMsg.arg1 = seq;
                    timerMsg.arg2 = callbackWithSeq ? 1 : 0;
                    //将构建出来的消息投入消息队列，并设置延时
                    ttsHandler.sendMessageDelayed(timerMsg, expire * 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the reply by joining strings, and config.toString() keeps kConfig as valid JSON.
     * Example: seq 7, config {}, flag true gives
     * {"kSeq":7,"kConfig":{},"kResult":2,"kCallbackWithSeq":true,"error":0}. The same body goes
     * out under both names, which are never suffixed with seq here.
     */
    private void onTtsTimeout(int seq, boolean callbackWithSeq, JSONObject config, String params) {
        Log.d("NormalJsWebView", "tts timer time out");
        if (config == null) {
            config = new JSONObject();
        }
        String resultStr = "{";
        resultStr += "\"kSeq\":" + seq + ",";
        resultStr += "\"kConfig\":" + config.toString() + ",";
        resultStr += "\"kResult\":" + "2" + ",";
        resultStr += "\"kCallbackWithSeq\":" + callbackWithSeq + ",";
        resultStr += "\"error\":" + "0";
        resultStr += "}";
        sendMsgToJs("rspPlayTTS", new RawJson(resultStr));
        sendMsgToJs("evtPlayTTSEnd", new RawJson(resultStr));
    }

    /**
     * Only replies, and the reply name gets the seq suffix when kCallbackWithSeq is true. Example:
     * seq 3 with the flag sends rspStopPlayTTS_3 with {"kSeq":3,"error":0}.
     */
    private void stopTts(JSONObject jsonObject) {
        try {
            boolean callbackWithSeq = JsonUtils.optBoolean(jsonObject, "kCallbackWithSeq");
            int seq = JsonUtils.optInt(jsonObject, "kSeq");
            String resultStr = "{";
            resultStr += "\"kSeq\":" + seq + ",";
            resultStr += "\"error\":" + "0";
            resultStr += "}";
            sendMsgToJs(buildCallbackName("rspStopPlayTTS", seq, callbackWithSeq), new RawJson(resultStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reply shape as stopTts, under rspStopAllPlayTTS. The pending TTS timeout message is
     * left as it is.
     */
    private void stopAllTts(JSONObject jsonObject) {
        try {
            int seq = JsonUtils.optInt(jsonObject, "kSeq");
            boolean callbackWithSeq = JsonUtils.optBoolean(jsonObject, "kCallbackWithSeq");
            String resultStr = "{";
            resultStr += "\"kSeq\":" + seq + ",";
            resultStr += "\"error\":" + "0";
            resultStr += "}";
            sendMsgToJs(buildCallbackName("rspStopAllPlayTTS", seq, callbackWithSeq), new RawJson(resultStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private String buildCallbackName(String mName, int seq, boolean callbackWithSeq) {
        // Example: ("rspStopPlayTTS", 3, true) gives "rspStopPlayTTS_3", and with false it gives
        // "rspStopPlayTTS".
        return (callbackWithSeq) ? mName + "_" + seq : mName;
    }

    private void sendMsgToJs(final String methodName, final RawJson rawJson) {
        // Messages sent before initWebMidi has run, or while the bridge has no JS invoker, are
        // silently dropped.
        if (webMidiBridge == null || webMidiBridge.getJsInvoke() == null) {
            return;
        }
        Log.d("NormalJsWebView", "sendMsgToJs:" + methodName + " params: " + rawJson);
        runOnUiThread(() -> syncToJs(methodName, rawJson));
    }

    private void syncToJs(final String methodName, final RawJson rawJson) {
        // Reads the bridge again when the posted task runs, not when sendMsgToJs was called.
        webMidiBridge.getJsInvoke().sync(methodName, rawJson);
    }

    private void onEmptyCheck(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base class and permissionHelper see every result before the switch. Each request
        // asks for one permission, so only grantResults[0] is checked.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10002:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (pendingParams != null && !pendingParams.isEmpty())
                        setPendingParams(pendingParams);
                } else
                    ToastUtils.showShort("授权后才能正常使用琴音检测功能");
                break;
            case 10003:
                // openCamera asks for camera and storage permission one after the other, both
                // under 10003, so each grant comes back here and runs openCamera again until both
                // are held.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //授权成功
                    openCamera();
                } else {
                    //拒绝授权
                    ToastUtils.showShort("授权后才能正常使用照相功能");
                }
                break;
            case 10005:
                // A granted storage permission reopens the album picker. A denial only shows a
                // toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //授权成功
                    openAlbum();
                } else {
                    //拒绝授权
                    ToastUtils.showShort("授权后才能正常访问相册");
                }
                break;
            default:
        }
    }

    private void setPendingParams(Map params) {
        pendingParams = params;
    }

    private void onTrackEvent(String msg) {
        Log.d("NormalJsWebView", "evtTrack: " + msg);
        // Parses the whole raw message. A null result, for example from unparsable text, skips
        // tracking.
        TrackEvent trackEvent = (TrackEvent) GsonUtils.fromJson(msg, TrackEvent.class);
        if (trackEvent == null)
            return;
        // trackData is serialized back to a JSON string, because the tracker takes the event data
        // as text.
        String dataStr = GsonUtils.toJson(trackEvent.trackData);
        CourseEventTracker.track(trackEvent.trackName, dataStr);
    }

    private void saveImageToLocal(JSONObject jsonObject) {
        JSONObject params = JsonUtils.optJSONObject(jsonObject, "params");
        if (params == null) {
            return;
        }
        String imageData = JsonUtils.optString(params, "imageData");
        // ImageSaver gets permissionHelper and this activity along with the image data.
        new ImageSaver(imageData, permissionHelper, this).save();
    }

    private void openWeChatMiniProgram(JSONObject jsonObject) {
        JSONObject params = JsonUtils.optJSONObject(jsonObject, "params");
        if (params == null) {
            return;
        }
        final JSONObject wxJsonData;
        // wxJsonData may be null and is passed on as it is. The launch runs on the UI thread.
        wxJsonData = JsonUtils.optJSONObject(params, "wxJsonData");
        runOnUiThread(() -> launchWeChatMiniProgram(wxJsonData));
    }

    private static void launchWeChatMiniProgram(JSONObject wxJsonData) {
        WxShare.getInstance().launchMiniProgramFromJson(wxJsonData);
    }

    private void openWeChat(JSONObject jsonObject) {
        JSONObject params = JsonUtils.optJSONObject(jsonObject, "params");
        if (params == null) {
            return;
        }
        // Same as the mini-program path, but the data goes to WxShare with this activity.
        JSONObject wxJsonData = JsonUtils.optJSONObject(params, "wxJsonData");
        runOnUiThread(() -> openWeChatWithData(wxJsonData));
    }

    private void openWeChatWithData(JSONObject wxJsonData) {
        WxShare.getInstance().copyAndOpenWx(wxJsonData, this);
    }

    private void shareMiniProgram(JSONObject jsonObject) {
        JSONObject params;
        Log.d("NormalJsWebView", "shareMiniProgram: ");
        try {
            // When the app is missing, the page gets rspShareToWechat with {"code":0}. The share
            // path below sends no reply.
            if (!WxShare.getInstance().ensureWxInstalled()) {
                String resultStr = "{";
                resultStr += "\"code\":0";
                resultStr += "}";
                sendMsgToJs("rspShareToWechat", new RawJson(resultStr));
                return;
            }
            params = JsonUtils.optJSONObject(jsonObject, "params");

            final String title = JsonUtils.optString(params, "title");
            final String description = JsonUtils.optString(params, "description");
            final String userName = JsonUtils.optString(params, "userName");
            final String path = JsonUtils.optString(params, "path");
            final String webpageUrl = JsonUtils.optString(params, "webpageUrl");
            // miniProgramType is read as an int and the other fields as strings, in the order
            // shareMiniProgramWithUrlImage expects.
            final int miniProgramType = JsonUtils.optInt(params, "miniProgramType");
            final String previewImageUrl = JsonUtils.optString(params, "previewImageUrl");
            WxShare.getInstance().shareMiniProgramWithUrlImage(webpageUrl, miniProgramType, userName, path, title, description, previewImageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("NormalJsWebView", "--onActivityResult--" + requestCode + "    " + resultCode);
        // Request 10004 is the camera. Its file at photoPath is scaled and compressed with the
        // imageOptions limits (0 when unset), sent to cameraCall as a data URI, and then deleted.
        // Results that are not OK are ignored.
        if (requestCode == 10004 && resultCode == Activity.RESULT_OK) {
            int maxSize = imageOptions == null ? 0 :imageOptions.maxSize;
            int scaleWidth = imageOptions == null ? 0 : imageOptions.scaleWidth;
            byte[] bitmap = BitmapUtil.scaleAndCompressFile(photoPath, maxSize, scaleWidth);
            evaluateJsWithCallback("javascript:cameraCall('" + BitmapUtil.toBase64DataUri(bitmap) + "')", null);
            FileUtils.deleteFile(photoPath);
        } else if (requestCode == 10005 && resultCode == Activity.RESULT_OK) {
            // An album result with no Uri is ignored.
            if (data == null || data.getData() == null) {
                return;
            }
            Uri uri = data.getData();
            sendPhotoToJs(uri);
        }
    }

    // 启动相机
    private void openCamera() {
        // Camera permission is checked before storage permission, and each check returns after
        // asking, so onRequestPermissionsResult calls this method again.
        if (!PermissionHelper.hasPermission(this, Manifest.permission.CAMERA)) {
            int requestCode = 10003;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, requestCode);
            return;
        }
        if (!PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            int requestCode = 10003;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            return;
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can take the picture, or the output file cannot be created, nothing is
        // launched and no reply is sent.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = FileUtils.createImageFile(this);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                String currentPhotoPath = photoFile.getAbsolutePath();
                Uri photoURI = FileUtils.getUriForFile(this, photoFile);
                // Saved before the launch, because onActivityResult reads it once the camera
                // returns.
                this.photoPath = currentPhotoPath;
                if (photoURI != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    // Lets the camera app write through the content Uri, which this app owns.
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(takePictureIntent, 10004);
                }
            }
        }
    }


    // 启动相册
    private void openAlbum() {
        // Asks for storage permission under 10005. A grant calls this method again.
        if (!PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            int requestCode = 10005;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            return;
        }

        Log.d("NormalJsWebView", "Album permission pass");
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // If no app can pick images, nothing is shown and the page gets no reply.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Log.d("NormalJsWebView", "intent.resolveActivity err");
            return;
        }
        // Wraps the pick intent in a chooser. The result comes back under 10005.
        Intent chooser = Intent.createChooser(intent, "选择照片");
        startActivityForResult(chooser, 10005);
    }

    // 图片发送到js
    private void sendPhotoToJs(Uri uri) {
        // Uses the same scaling limits as the camera path and sends the data URI to photoCall. Any
        // failure is printed and the page gets no reply.
        String path = FileUtils.getPathFromUri(this, uri);
        try {
            int maxSize = imageOptions == null ? 0 : imageOptions.maxSize;
            int scaleWidth = imageOptions == null ? 0 : imageOptions.scaleWidth;
            byte[] bitmap = BitmapUtil.scaleAndCompressFile(path, maxSize, scaleWidth);
            evaluateJsWithCallback("javascript:photoCall('" + BitmapUtil.toBase64DataUri(bitmap) + "')", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void onLoginNeeded(JSONObject jsonObject) {
        // Posted to the UI thread because it reads the container's current URL and finishes the
        // screen.
        runOnUiThread(() -> reportLoginNeeded(jsonObject));
    }

    private void reportLoginNeeded(JSONObject jsonObject) {
        // Adds currentUrl and viewFrom (the activity title) to the page's params, then leaves with
        // code 9. A missing params object throws, which is caught here, so nothing is sent.
        try {
            JSONObject params = JsonUtils.optJSONObject(jsonObject, "params");
            params.put("currentUrl", container.getCurrentUrl());
            params.put("viewFrom", getTitle());
            sendCallbackAndFinish(9, params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processPayCallback(JSONObject jsonObject) {
        // Replies only when a callback name is given. Example:
        // cb('{"wechat":true,"alipay":false}').
        String callback = JsonUtils.optString(jsonObject, "callback");
        Log.d("NormalJsWebView", "processPayCallback: " + params);
        if (TextUtils.isEmpty(callback)) return;
        evaluateJs(callback, String.format("{\"wechat\":%b,\"alipay\":%b}", WxShare.getInstance().isAppInstalled(), isAlipayInstalled()));
    }

    private boolean isAlipayInstalled() {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        return componentName != null;
    }

    private void onWatchTeachVideo(JSONObject jsonObject) {
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

}
