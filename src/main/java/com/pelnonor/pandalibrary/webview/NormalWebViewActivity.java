package com.pelnonor.pandalibrary.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.pandalibrary.base.LibBaseApplication;
import com.pelnonor.pandalibrary.webview.newcontainer.WebViewActivity;

/**
 * A plain web page in the H5 container (banner, message and invite links): web links load in the
 * page, other schemes (tel:, mailto:, app links) go to the app that handles them, and the title
 * bar shows the page's title.
 */
public class NormalWebViewActivity extends WebViewActivity {

    public static void start(String url) {
        Intent intent = new Intent(LibBaseApplication.getLibApp(), NormalWebViewActivity.class);
        intent.putExtra("entry_url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LibBaseApplication.getLibApp().startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean handleUrl(WebView webView, String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no app takes this link: the page stays as it is
        }
        return true;
    }

    @Override
    protected void onPageLoaded() {
        String title = container.getWebView().getTitle();
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }
}
