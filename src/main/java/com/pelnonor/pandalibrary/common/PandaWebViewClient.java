/*
 * Passes the events of a com.tencent.smtt WebView on to an optional WebViewCallback and logs
 * navigation and errors under one tag. Each hook checks for a null callback. Without one, URLs
 * load normally, page events are dropped and most errors are only logged, but the legacy error
 * overload still loads a blank page. The two error overloads behave differently: the legacy one
 * always blanks the page and calls onError(null), while the resource-based one asks
 * shouldHandleError and blanks only main-frame failures. Every SSL error cancels the load.
 */
package com.pelnonor.pandalibrary.common;

import android.graphics.Bitmap;

import com.logging.core.Logger;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class PandaWebViewClient extends WebViewClient {

  private WebViewCallback callback;

  public void setCallback(WebViewCallback callback) {
    this.callback = callback;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    Logger.withTag("PandaWebViewClient").log("shouldOverrideUrlLoading:" + url);
    if (callback != null) {
      // Returning true stops the WebView from loading the URL; false, which is also the result
      // when no callback is set, lets the load go ahead.
      return callback.shouldOverrideUrl(url);
    }
    return false;
  }

  @Override
  public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
    // The error paths load about:blank themselves, so skipping it here keeps a blanked error page
    // from being reported as a new page start. onPageFinished has no such filter.
    if (callback != null && !"about:blank".equals(s)) {
      callback.onPageStart();
    }
  }

  @Override
  public void onPageFinished(WebView webView, String s) {
    if (callback != null) {
      callback.onPageFinish();
    }
  }

  @Override
  public void onReceivedError(WebView webView, int i, String s, String s1) {
    Logger.withTag("PandaWebViewClient").log("Error code: " + i);
    // The page is blanked before the callback runs, and onError gets null because this overload
    // has no WebResourceError object.
    webView.loadUrl("about:blank");
    if (callback != null) {
      callback.onError(null);
    }
  }

  @Override
  public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,
      WebResourceError webResourceError) {
    Logger.withTag("PandaWebViewClient")
        .log(webResourceError.getDescription()
            + " "
            + webResourceError.getErrorCode()
            + " "
            + webResourceRequest.getUrl());

    // Blanks the page only for a main-frame error when a callback is set and declines the error.
    // onError is not called on this path.
    if (callback != null && webResourceRequest.isForMainFrame()
        && !callback.shouldHandleError(webResourceRequest, webResourceError)) {
      webView.loadUrl("about:blank");
    }
  }

  @Override
  public void onReceivedHttpError(
      WebView webView, WebResourceRequest webResourceRequest,
      WebResourceResponse webResourceResponse) {

    // There is no main-frame check here, so a failing subresource also triggers onHttpError.
    Logger.withTag("PandaWebViewClient").log(webResourceResponse.toString());
    if (callback != null) {
      callback.onHttpError();
    }
  }

  public interface WebViewCallback {

    boolean shouldOverrideUrl(String url);

    void onPageStart();

    void onPageFinish();

    /**
     * Receives null from the legacy error overload, so implementations must accept a null error.
     */
    void onError(WebResourceError error);

    /**
     * Returning false makes the client blank the page for every main-frame error it receives.
     */
    default boolean shouldHandleError(WebResourceRequest webResourceRequest,
        WebResourceError webResourceError) {
      return false;
    }

    void onHttpError();
  }

  @Override
  public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
      SslError sslError) {
    // Cancelling stops the load for every certificate error, and no callback is told.
    sslErrorHandler.cancel();
  }
}
