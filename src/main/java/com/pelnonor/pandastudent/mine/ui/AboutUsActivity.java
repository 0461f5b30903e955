/*
 * Shows the about page, at a URL built from the flavor base URL, in a WebView under the about_us
 * navigation title. initView sets up the client and loads the page. The lifecycle overrides pause
 * and resume the WebView and its timers along with the activity, and destroy it before the
 * activity's own teardown.
 */
package com.pelnonor.pandastudent.mine.ui;

import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.base.flavor.FlavorUrlConfig;
import com.pelnonor.pandastudent.R;

public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.webView_aboutus)
    WebView webViewAboutus;
    @BindView(R.id.tv_navigation_text)
    TextView tvNavigation;

    /**
     * Built once, when the class is initialized, from the base URL FlavorUrlConfig returns at that
     * moment.
     */
    private static final String aboutUrl = FlavorUrlConfig.getBaseUrl() + "/app/config/about";

    /**
     * Opens this screen through ARouter by route path, passing no extras.
     */
    public static void start() {
        ARouter.getInstance().build("/mine/about/activity").navigation();
    }

    @Override
    public void initView() {
        initStatusBar();
        webViewAboutus.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        tvNavigation.setText(R.string.about_us);
        webViewAboutus.loadUrl(aboutUrl);
        // Passes the same WebView and URL to the Sensors Data auto-track helper after the load is
        // started.
        SensorsDataAutoTrackHelper.loadUrl2(webViewAboutus,aboutUrl);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers callbacks that arrive after onDestroy has cleared the field.
        if (webViewAboutus != null) {
            webViewAboutus.onResume();
            webViewAboutus.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webViewAboutus != null) {
            webViewAboutus.onPause();
            webViewAboutus.pauseTimers();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and the field is nulled before super.onDestroy, so the pause
        // and resume guards skip it from then on.
        if (webViewAboutus != null) {
            webViewAboutus.destroy();
            webViewAboutus = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
