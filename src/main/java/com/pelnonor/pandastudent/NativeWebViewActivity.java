/*
 * Activity that shows one web page in the platform WebView, taking the page address and the
 * toolbar title from intent extras. initView sets up the web settings and fills the title. It
 * installs a page client that reveals the content layout once loading finishes, and a chrome
 * client that replaces the title with the page's own. It then adds version and platform query
 * parameters, syncs cookies for the final URL and loads it.
 */
package com.pelnonor.pandastudent;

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
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.common.utils.CookieUtils;
import com.pelnonor.pandalibrary2.ui.widget.PrimaryRelativeLayout;

public class NativeWebViewActivity extends BaseActivity {
    @BindView(R.id.tv_navigation_text)
    TextView tvNavigText;
    @BindView(R.id.nativeWebView)
    WebView webView;
    @BindView(R.id.view_status_bar)
    View statusBar;
    @BindView(R.id.id_primary_relative_layout)
    PrimaryRelativeLayout primaryLayout;    //父布局

    @Override
    protected int getLayoutId() {
        return R.layout.activity_native_webview;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    protected void initView() {
        Log.i("NativeWebViewActivity","initView");
        initStatusBar();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 让WebView能够支持JS跳转页面
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setSupportZoom(true); // 设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        statusBar.setVisibility(View.GONE);
        tvNavigText.setText(getTitleExtra());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The parent layout is bound as optional, so it may be null when the layout lacks
                // it.
                if (primaryLayout!=null){
                    primaryLayout.showContent();
                }
            }
        });

        // setMixedContentMode exists only from API 21, so older devices keep their default
        // handling of http content inside https pages.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView webView, String s) {
                    super.onReceivedTitle(webView, s);
                    // Once the page reports its title, that title overrides the one taken from the
                    // intent.
                    tvNavigText.setText(s);
                }
                @Override
                public Bitmap getDefaultVideoPoster() {
                    // Returns a 1x1 transparent bitmap as the video poster instead of the default
                    // image.
                    return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                }
            });

        String url = getUrlExtra();
        // Chooses the separator from whether a query already exists. "page" becomes
        // "page?appVersion=4.5.20&platform=android", and "page?id=1" becomes
        // "page?id=1&appVersion=4.5.20&platform=android".
        String extraParams = (url.contains("?") ? "&" : "?") + "appVersion=4.5.20&platform=android";
        url+=extraParams;
        // Cookies are synced for the final URL before loading, so the first request can carry
        // them.
        CookieUtils.syncCookies(this, url);
        webView.loadUrl(url);
        // The analytics helper is given the same URL that was loaded.
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    private String getTitleExtra() {
        String title = getIntent().getStringExtra("title_extra");
        // Falls back to the app name when the extra is missing or empty.
        if (TextUtils.isEmpty(title)) {
            return getString(R.string.app_name);
        }
        return title;
    }

    private String getUrlExtra() {
        // Returns an empty string rather than null, so the contains check in initView never sees
        // null.
        if (getIntent().getStringExtra("url_extra")!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("url_extra"))){
            Log.i("NativeWebViewActivity",getIntent().getStringExtra("url_extra"));
            return  getIntent().getStringExtra("url_extra");
        }else {
            return "";
        }
    }
}
