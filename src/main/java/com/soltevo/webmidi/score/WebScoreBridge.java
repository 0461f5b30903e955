/*
 * Wraps one WebViewBridge, created from the given JavaScript evaluator and ScoreListener, and
 * delegates all work to it except supplying the fixed interface name. Injection, the callback
 * proxy, the JsInvoker and release all come from that single bridge, so they share its state.
 */
package com.soltevo.webmidi.score;

import com.soltevo.webmidi.score.callback.ScoreListener;
import com.soltevo.webmidi.score.callback.JsInvoker;
import com.soltevo.webmidi.score.core.WebViewBridge;
import com.soltevo.webmidi.score.core.invoke.JsEvaluator;

public class WebScoreBridge {
  private final WebViewBridge bridge;

  public WebScoreBridge(JsEvaluator webView, ScoreListener callback) {
    bridge = new WebViewBridge(webView, callback);
  }

  /**
   * 注入到 webView 中的接口
   * 也就是 js 中 window.JsBridge 的对象
   *
   * @return 注入接口
   */
  public Object getJavascriptInterface() {
    return bridge.getJsCallbackProxy();
  }

  public void injectWebScoreJs () {
    bridge.injectJavaScriptCallback();
  }

  public void release() {
    bridge.release();
  }

  /**
   * 获取对 js 的操作接口
   *
   * @return 对 js 的操作接口
   */
  public JsInvoker getJsInvoke() {
    return bridge.getJsInvoke();
  }

  public WebViewBridge getJsBridge() {
    return bridge;
  }

  /**
   * 注入的接口名称
   */
  public String getJavascriptInterfaceName() {
    return "JsBridge";
  }

}
