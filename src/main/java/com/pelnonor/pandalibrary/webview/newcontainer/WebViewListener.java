package com.pelnonor.pandalibrary.webview.newcontainer;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Callbacks a WebViewContainer sends to its host. interceptRequest has a request-object overload
 * and a URL-string overload, and shouldOverrideUrl returning true means the host consumed the URL.
 */
public interface WebViewListener {

  void onWebViewReady(WebView webView);

  void onPageStarted();

  void onProgressChanged(int progress);

  void onPageFinished(WebView view, String url);

  WebResourceResponse interceptRequest(WebView webView, WebResourceRequest request, WebResourceResponse response);

  WebResourceResponse interceptRequest(WebView webView, String url, WebResourceResponse response);

  boolean shouldOverrideUrl(WebView webView, String url);

  void removeWebView(WebView webView);
}
