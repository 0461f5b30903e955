/*
 * Shows a URL passed in the intent inside a WebView, under a navigation bar title. initView sets
 * up the WebView, hides the status-bar view and shows the title extra, or the app name if there is
 * none. It then appends app-version and platform query parameters, syncs cookies for that URL and
 * loads it. Once loaded, the page's own title replaces the bar text, and a finished page switches
 * primaryLayout to its content.
 */
package com.pelnonor.pandalibrary.webview;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.base.LibBaseApplication;
import com.pelnonor.pandalibrary.common.utils.CookieUtils;
import com.pelnonor.pandalibrary2.ui.widget.PrimaryRelativeLayout;

public class NativeWebViewActivity extends BaseActivity {

    /**
     * These fields are filled by NativeWebViewActivity_ViewBinding. primaryLayout is bound as
     * optional and can stay null.
     */
    @BindView(R.id.tv_navigation_text)
    TextView tvNavigText;

    @BindView(R.id.nativeWebView)
    WebView webView;

    @BindView(R.id.view_status_bar)
    View statusBar;

    @BindView(R.id.id_primary_relative_layout)
    PrimaryRelativeLayout primaryLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_native_webview;
    }

    @Override
    protected void initView() {
        Log.i("NativeWebViewActivity", "initView");
        initStatusBar();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);//设置缩放控件
        // Pinch zoom stays on, but the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);// 设置可以访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式

        statusBar.setVisibility(View.GONE);
        tvNavigText.setText(getTitleExtra());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Checked for null because the layout may have no view with that id.
                if (primaryLayout != null) {
                    primaryLayout.showContent();
                }
            }
        });

        // setMixedContentMode exists only from API 21. Compatibility mode allows some plain-HTTP
        // content on HTTPS pages.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // A page that reports a title overwrites the intent title. Otherwise the
                    // intent title stays.
                    tvNavigText.setText(title);
                }

                @Override
                public Bitmap getDefaultVideoPoster() {
                    // blank 1x1 poster in place of the default one
                    return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                }

                @Override
                public void onProgressChanged(WebView webView, int i) {
                    super.onProgressChanged(webView, i);
                }
            });

        String url = getUrlExtra();
        String sign = (!url.contains("?") ? "?" : "&") + "appVersion=" + LibBaseApplication.getAppVersionName() + "&platform=android";
        url += sign;
        // Cookies are synced for the final URL before loadUrl, so the first request can carry
        // them.
        CookieUtils.syncCookies(this, url);
        webView.loadUrl(url);
        // The analytics helper is told about the same URL that was loaded.
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    private String getTitleExtra() {
        String title = getIntent().getStringExtra("title_extra");
        // A null or empty extra both fall back to the app_name string.
        return TextUtils.isEmpty(title) ? getString(R.string.app_name) : title;
    }

    /**
     * Returns "" when the extra is missing or empty, never null, so the url.contains call in
     * initView always has a string.
     */
    private String getUrlExtra() {
        if (getIntent().getStringExtra("url_extra") == null
                || TextUtils.isEmpty(getIntent().getStringExtra("url_extra"))) {
        } else {
            Log.i("NativeWebViewActivity", getIntent().getStringExtra("url_extra"));
            return getIntent().getStringExtra("url_extra");
        }
        return "";
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter.
        return null;
    }
}
