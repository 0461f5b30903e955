package com.soltevo.webmidi.score.core;

import android.util.Log;

import com.soltevo.webmidi.score.callback.JsInvoker;
import com.soltevo.webmidi.score.callback.ScoreListener;
import com.soltevo.webmidi.score.callback.ValueCallback2;
import com.soltevo.webmidi.score.core.callback.JsCallbackProxy;
import com.soltevo.webmidi.score.core.invoke.JsEvaluator;
import com.soltevo.webmidi.score.core.invoke.JsInvokeProxy;
import com.soltevo.webmidi.score.core.invoke.NativeInvoker;
import com.soltevo.webmidi.score.core.invoke.NativeRequest;

/**
 * Forwards native calls to JS through evaluated scripts, and JS messages back to the listener
 * through JsCallbackProxy.
 */
public class WebViewBridge implements NativeInvoker {

    /**
     * The injected script calls window.JsBridge.native_callback, so the callback proxy must be
     * exposed to the WebView under exactly this name.
     */
    public final static String JS_INJECTED_NAME = "JsBridge";

    private static final String logTag = WebViewBridge.class.getSimpleName();

    /**
     * eval脚本接口
     */
    private JsEvaluator evaluator;


    private JsCallbackProxy callbackProxy;
    private JsInvoker jsInvoke;

    public WebViewBridge(JsEvaluator evaluator, ScoreListener listener) {
        this.evaluator = evaluator;
        this.callbackProxy = JsCallbackProxy.of(listener);
        // Each call on the returned JsInvoker becomes a NativeRequest handed to nativeInvoke
        // below.
        jsInvoke = JsInvokeProxy.newProxyInstance(this, JsInvoker.class);
    }

    public JsInvoker getJsInvoke() {
        return jsInvoke;
    }

    public JsCallbackProxy getJsCallbackProxy() {
        return callbackProxy;
    }

    /**
     * js方法调用
     * @param request 封装需要js调用的信息
     */
    @Override
    public void nativeInvoke(NativeRequest request) {
        Log.d(logTag, "nativeInvoke: " + request.toJsonString());
        // The request JSON goes inside a single-quoted JS string literal, so the page receives it
        // as text: backslashes, single quotes and line breaks are escaped so that the literal gives
        // back the JSON unchanged. The request's callback gets the eval result.
        String json = request.toJsonString().replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        evaluate("window.native_invoke('" + json + "');", request.getCallback());
    }

    /**
     * 注入js回调方法window.native_callback，将js端数据转发给window.JsBridge.native_callback
     */
    public void injectJavaScriptCallback() {
        // Page code can call window.native_callback without knowing the injected object name.
        String js = "window.native_callback = function(data) {\n        window." + JS_INJECTED_NAME + ".native_callback(data);\n    }";
        Log.d(logTag, "injectJavaScriptCallback: " + js);
        evaluate(js);
    }

    public void release() {
        // This must run before evaluator is cleared. After that, every evaluate call is dropped.
        evaluate("window.native_callback = null;");
        evaluator = null;
        callbackProxy = null;
    }

    /**
     * 直接调用js脚本操作webView
     * @param javascript 注入的js脚本
     * @param callback 注入js反馈的处理
     */
    private void evaluate(String javascript, ValueCallback2 callback) {
        Log.d(logTag, "evaluateJavascript: " + javascript);
        // evaluator is null only after release(), and calls made then do nothing and raise no
        // error.
        if (evaluator != null) {
            evaluator.evaluateJavascript(javascript, callback);
        }
    }

    /**
     * 直接调用js脚本操作webView
     * @param javascript 注入的js脚本
     */
    private void evaluate(String javascript) {
        if (evaluator != null) {
            evaluator.evaluateJavascript(javascript, null);
        }
    }

}
