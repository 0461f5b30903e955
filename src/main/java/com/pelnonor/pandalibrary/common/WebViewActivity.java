/*
 * Base activity for pages shown in a WebView: subclasses supply the URL, title, bar choice,
 * backgrounds and URL overriding. initView sets up the bars and calls initWebView, which wires a
 * PandaWebViewClient callback, syncs cookies and loads the URL. The callback drives the refresh
 * indicator and swaps between the web view and the error view; retry and the refresh listener
 * reload, and onDestroy detaches the listeners.
 */
package com.pelnonor.pandalibrary.common;

import android.annotation.SuppressLint;
import android.os.Build;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.pandalibrary.base.widget.PandaDataListSwipeRefreshLayout;
import com.pelnonor.pandalibrary.common.utils.AlertUtils;
import com.pelnonor.pandalibrary.common.utils.CookieUtils;
import com.pelnonor.core.util.NetworkUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * H5页面的基类
 */

public abstract class WebViewActivity extends BaseActivity {
    @BindView(R.id.navi_title_bar)
    RelativeLayout naviBar;       // 包含返回按钮的标题栏
    @BindView(R.id.view_status_bar)
    View statusBar;
    @BindView(R.id.tv_navigation_text)
    TextView tvNavigText;         // 标题栏标题
    @BindView(R.id.swipe_refresh_layout)
    PandaDataListSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.ll_load_error)
    LinearLayout errorView;       // 错误视图
    @BindView(R.id.tv_retry)
    TextView retryBtn;            // 重试按钮

    PandaWebViewClient webViewClient;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked(View view) {
        if (R.id.btn_back == view.getId()) {
            finish();
        }
    }

    /**
     * The refresh listener and the client callback are anonymous classes holding a reference to
     * this activity, so both are detached before the base teardown runs.
     */
    @Override
    public void onDestroy() {
        clearRefreshListener();
        clearWebViewClient();
        super.onDestroy();
    }

    private void clearRefreshListener() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(null);
        }
    }

    private void clearWebViewClient() {
        if (webView != null) {
            webViewClient.setCallback(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.t("WebViewActivity").d("onResume");
    }

    /**
     * With the navigation bar shown, the title comes from getTitleText and the status bar view is
     * hidden; otherwise only the status bar view shows, painted with getStatusBarBackground.
     */
    @Override
    public void initView() {
        //需要显示 返回按钮部分
        if (isNaviBarVisible()) {
            naviBar.setVisibility(View.VISIBLE);
            statusBar.setVisibility(View.GONE);
            tvNavigText.setText(getTitleText());
        } else {
            naviBar.setVisibility(View.GONE);
            statusBar.setVisibility(View.VISIBLE);
            statusBar.setBackgroundResource(getStatusBarBackground());
        }
        retryBtn.setBackgroundResource(getRetryBackground());
        initWebView();
        if (swipeRefreshLayout != null) {
            // The pull gesture is switched off, yet the layout still shows the loading indicator
            // through setRefreshing; the listener reloads whatever page the web view currently
            // shows, not getUrl.
            swipeRefreshLayout.setEnabled(false);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    String url = webView.getUrl();
                    webView.loadUrl(url);
                }
            });
        }

        // Only a tip is shown when offline; the load already started in initWebView goes ahead
        // regardless.
        if (!NetworkUtils.isConnected(this))
            AlertUtils.showNoNetworkTip(this);

    }

    private void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        // Passing true also removes cached files on disk, so each opening of the activity requests
        // the page again.
        webView.clearCache(true);

        webViewClient = new PandaWebViewClient();
        webViewClient.setCallback(new PandaWebViewClient.WebViewCallback() {
            // A new load makes the page visible again and hides any error view left from a failed
            // attempt.
            @Override
            public void onPageStart() {
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }

                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
                setRefreshing(true);
            }
            @Override
            public void onPageFinish() {
                setRefreshing(false);
            }
            @Override
            public void onError(WebResourceError error) {
                showErrorView();
            }
            // An HTTP error only stops the indicator; the web view stays visible, unlike onError,
            // which swaps in the error view.
            @Override
            public void onHttpError() {
                setRefreshing(false);
            }
            // URL overriding is decided by the subclass.
            @Override
            public boolean shouldOverrideUrl(String url) {
                return WebViewActivity.this.shouldOverrideUrl(url);
            }
        });
        webView.setWebViewClient(webViewClient);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 支持 js

        settings.setUseWideViewPort(true); // 自适应 webview 区域
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 自适应网页大小
        settings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= 21) {
            // Android 5.0 及以上默认禁止混合内容加载, 这里只允许图片等被动内容
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        String url = getUrl();
        // Cookies are synced before loadUrl so that the first request for this URL can carry them.
        CookieUtils.syncCookies(this, url);
        webView.loadUrl(url);
    }

    /**
     * Hides the web view, shows the error view with its retry button and stops the indicator;
     * onPageStart undoes the swap on the next load.
     */
    protected void showErrorView() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }

        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
        setRefreshing(false);
    }

    @OnClick(R.id.tv_retry)
    public void retry() {
        String url = getUrl();
        Logger.t("WebViewActivity").d("retry->%s", url);
        webView.loadUrl(url);
    }

    /**
     * 重定向 URL
     */
    protected abstract boolean shouldOverrideUrl(String url);

    /**
     * Used both for the first load and for retry.
     */
    protected abstract String getUrl();

    protected abstract String getTitleText();

    protected abstract boolean isNaviBarVisible();


    /**
     * Only read when the navigation bar is hidden.
     */
    protected abstract int getStatusBarBackground();

    protected abstract int getRetryBackground();


}
