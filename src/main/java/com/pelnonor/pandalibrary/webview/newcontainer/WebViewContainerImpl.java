/*
 * Wraps one android.webkit.WebView for a WebViewListener host, routing progress, page start and
 * finish, request interception and URL overrides to it. createWebView must run before
 * setChromeClient, setWebViewClient and configureSettings, since those use webView directly; the
 * remaining methods check for null and do nothing once destroy has released the view. destroy
 * blanks the page, clears history, has the host detach the view, destroys it and drops both the
 * view and the context. Load errors are swallowed here and SSL errors cancel the load.
 */
package com.pelnonor.pandalibrary.webview.newcontainer;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.ValueCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewContainerImpl implements WebViewContainer {

  private WebViewListener listener;
  private WebView webView;
  private Context context;

  public WebViewContainerImpl(Context context, WebViewListener listener) {
    this.context = context;
    this.listener = listener;
  }


  public void createWebView() {
    webView = new WebView(context);
  }

  @Override
  public void setChromeClient() {
    webView.setWebChromeClient(new WebChromeClient() {

      @Override
      public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
      }

      @Override
      public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        // Every progress update reaches the listener, which drives the progress bar.
        listener.onProgressChanged(newProgress);
      }
    });
  }

  @Override
  public void setWebViewClient() {
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        Log.d("ANWebView", "onPageStarted: " + url);
        listener.onPageStarted();
      }

      @Override
      public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
      }

      @Override
      public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        listener.onPageFinished(webView, url);
      }

      @TargetApi(Build.VERSION_CODES.LOLLIPOP)
      @Override
      public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        try {
          // The listener sees the WebView's default response and may replace it; if it throws, the
          // trace is printed and null lets the WebView load the request itself.
          return listener.interceptRequest(view, request,
              super.shouldInterceptRequest(view, request));
        } catch (Exception e) {
          e.printStackTrace();
        }
        return null;
      }

      @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
      @Override
      public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        try {
          return listener.interceptRequest(view, url,
              super.shouldInterceptRequest(view, url));
        } catch (Exception e) {
          e.printStackTrace();
        }
        return null;
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // true tells the WebView the host has handled the URL and no navigation happens.
        return listener.shouldOverrideUrl(webView, url);
      }

      @Override
      public void onReceivedError(WebView webView, int errorCode, String description,
          String failingUrl) {
        // 加载页面出错
      }

      @Override
      public void onReceivedError(WebView webView, WebResourceRequest request,
          WebResourceError error) {
        // 加载页面出错
      }

      @Override
      public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the load.
        handler.cancel();
      }
    });
  }

  @Override
  public void configureSettings(String userAgent) {
    // JavaScript, DOM storage, database and app cache are on, while file and cross-origin file
    // access stay off.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setAllowContentAccess(true);
    webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    webView.getSettings().setAllowFileAccess(false);
    webView.getSettings().setAllowFileAccessFromFileURLs(false);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    webView.getSettings().setAppCacheEnabled(true);
    // Mixed content is allowed in compatibility mode on API 21 and later.
    if (android.os.Build.VERSION.SDK_INT >= 21) {
      webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    // A JSON-object user agent gains a "defaultUA" key holding the WebView's original string, and
    // the serialized JSON becomes the new user agent, e.g. {"a":"b"} becomes
    // {"a":"b","defaultUA":"<original>"}; a string that does not parse, such as abc, is used as it
    // is. An empty value keeps the default.
    if (!TextUtils.isEmpty(userAgent)) {
      try {
        JSONObject header = new JSONObject(userAgent);
        header.put("defaultUA",webView.getSettings().getUserAgentString());
        webView.getSettings().setUserAgentString(header.toString());
      } catch (JSONException e) {
        webView.getSettings().setUserAgentString(userAgent);
      }
    }
    // Registers the WebView with the analytics SDK.
    SensorsDataAPI.sharedInstance().showUpWebView(webView, false, true);
  }

  @Override
  public void resume() {
    if (webView != null) {
      // Pausing switches to a software layer and resuming switches back; pauseTimers and
      // resumeTimers act on all WebViews in the process, not only this one.
      webView.setLayerType(View.LAYER_TYPE_NONE,null);
      webView.resumeTimers();
      webView.onResume();
    }
  }

  @Override
  public void pause() {

    if (webView != null) {
      webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      webView.pauseTimers();
      webView.onPause();
    }
  }

  @Override
  public void destroy() {

    if (webView != null) {
      // An empty HTML page replaces the content before destruction, and the analytics helper is
      // handed the same load.
      webView.loadDataWithBaseURL(null, "","text/html", "utf-8",null);
      SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, null,"","text/html", "utf-8",null);
      webView.clearHistory();
      // The host removes the view from its layout before the WebView is destroyed.
      listener.removeWebView(webView);
      webView.destroy();
      webView = null;
    }
    // Once context is null, calling createWebView again has no context to build from.
    context = null;
  }

  @Override
  public void notifyWebViewReady() {
    // The host starts its first load from this callback, so it should run only after the clients
    // and settings are set.
    listener.onWebViewReady(webView);
  }

  @Override
  public void evaluateJs(String script, ValueCallback<String> resultCallback) {
    if (webView != null) {
      webView.evaluateJavascript(script, resultCallback);
    }
  }

  @Override
  public WebView getWebView() {
    return webView;
  }

  @Override
  public void addJavascriptInterface(Object object, String name) {
    if (webView != null) {
      webView.addJavascriptInterface(object, name);
    }
  }


  @Override
  public void loadUrl(String url, HashMap<String, String> params) {
    if (webView != null) {
      // params are sent as extra HTTP headers, and the analytics helper is given the same URL and
      // headers.
      webView.loadUrl(url, params);
      SensorsDataAutoTrackHelper.loadUrl2(webView, url, params);
    }
  }

  @Override
  public boolean canGoBack() {
    if (webView != null) {
      return webView.canGoBack();
    }
    return false;
  }

  @Override
  public void goBack() {
    if (webView != null) {
      webView.goBack();
    }
  }

  @Override
  public String getCurrentUrl() {
    if (webView == null) {
      // Returns an empty string after destroy instead of null.
      return "";
    }
    return webView.getUrl();
  }

}
