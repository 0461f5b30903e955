package com.soltevo.webmidi.score.core.invoke;

import com.soltevo.webmidi.score.callback.ValueCallback2;

/**
 * Script evaluation on the WebView. callback may be null when no result is wanted.
 */
public interface JsEvaluator {

    /**
     * 执行js脚本
     * @param javascript 脚本
     * @param callback 执行结果回调
     */
    void evaluateJavascript(String javascript, ValueCallback2 callback);
}
