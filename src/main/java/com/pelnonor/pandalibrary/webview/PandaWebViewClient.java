/*
 * Bridges the smtt WebView's page, error and SSL callbacks to one optional Listener set through
 * setListener, logging along the way. Every forwarding path checks listener for null, so with no
 * listener the callbacks only log and URL loading falls back to the WebView's own handling. A
 * classic load error replaces the page with about:blank before the listener hears of it, and
 * onPageStarted skips about:blank, so that replacement page raises no extra start event.
 * Certificate errors are cancelled here and never reach the listener.
 */
package com.pelnonor.pandalibrary.webview;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.logging.core.Logger;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class PandaWebViewClient extends WebViewClient {

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.tag("PandaWebViewClient").log("shouldOverrideUrlLoading:" + url);
        // With no listener this returns false, so the WebView loads the URL itself; otherwise the
        // listener's answer decides whether the load is consumed.
        return listener == null ? false : listener.shouldOverrideUrl(url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // Skipping about:blank keeps the blank page that onReceivedError loads from looking like a
        // new page start.
        if (listener != null && !"about:blank".equals(url)) {
            listener.onPageStarted();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (listener != null) {
            listener.onPageFinished();
            // The title is read only after onPageFinished has been delivered, and a null or empty
            // title is never forwarded.
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                listener.onTitleReceived(title);
            }

        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.tag("PandaWebViewClient").log("Error code: " + errorCode);
        // The failed content is swapped for a blank page first, then the listener gets the code
        // and description.
        view.loadUrl("about:blank");
        if (listener != null) {
            listener.onReceivedError(errorCode, description); // 通知H5加载失败
        }

    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The resource-level overload only logs, so these errors never reach the listener.
        Logger.tag("PandaWebViewClient").log(error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // On LOLLIPOP and later the log carries the reason phrase, status code and URL; earlier
        // versions log the response's toString instead, and the listener is told in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.tag("PandaWebViewClient")
                .log("Http Error, reason:" + errorResponse.getReasonPhrase()
                    + ";status code:" + errorResponse.getStatusCode() + "; url:" + request.getUrl());
        } else {

            Logger.tag("PandaWebViewClient").log("Http Error" + errorResponse.toString());
        }
        if (listener != null) {
            listener.onHttpError();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL error stops the load, with no listener callback.
        handler.cancel();
    }

    /**
     * Host callbacks; shouldOverrideUrl returning true means the host has consumed the URL.
     */
    public interface Listener {
        boolean shouldOverrideUrl(String url);

        void onPageStarted();

        void onPageFinished();

        void onReceivedError(int errorCode, String errorMessage);

        void onTitleReceived(String title);

        void onHttpError();
    }

}
