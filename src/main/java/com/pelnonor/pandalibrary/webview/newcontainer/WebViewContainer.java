package com.pelnonor.pandalibrary.webview.newcontainer;

import android.webkit.WebView;

import com.tencent.smtt.sdk.ValueCallback;

import java.util.HashMap;

/**
 * One WebView and the work a web screen does on it. Made by WebViewContainerFactory, which
 * creates the WebView first; the host then sets the clients and settings and calls
 * notifyWebViewReady last.
 */
public interface WebViewContainer {

  void setChromeClient();

  void setWebViewClient();

  void configureSettings(String userAgent);

  void resume();

  void pause();

  void destroy();

  void notifyWebViewReady();

  /**
   * Runs the script in the page; the callback, when not null, gets the script's result as JSON
   * text.
   */
  void evaluateJs(String script, ValueCallback<String> resultCallback);

  WebView getWebView();

  void addJavascriptInterface(Object object, String name);

  void loadUrl(String url, HashMap<String, String> params);

  boolean canGoBack();

  void goBack();

  String getCurrentUrl();
}
