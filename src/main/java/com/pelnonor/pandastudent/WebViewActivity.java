/*
 * Abstract activity hosting a single WebView page. initView shows either the navigation bar or a
 * coloured status bar spacer, configures the WebView and loads the URL the subclass returns from
 * getEntryUrl. A WebClient callback records load errors in errorCode and switches the optional
 * PrimaryRelativeLayout between loading, content and error states. Page titles flow into the
 * navigation text unless isTitleLocked. Links pass through handleNativeUrl, which opens WeChat for
 * one native command and otherwise defers to handleCustomUrl, and back presses walk the page
 * history before closing the activity.
 */
package com.pelnonor.pandastudent;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.utils.DeviceUtil;
import com.pelnonor.core.utils.PrefsUtil;
import com.pelnonor.core.utils.ToastUtil;
import com.pelnonor.pandalibrary.base.config.EnvConfig;
import com.pelnonor.pandalibrary.common.utils.SystemBarUtils;
import com.pelnonor.pandalibrary.common.utils.WebUrlUtils;
import com.pelnonor.pandalibrary2.ui.widget.PrimaryRelativeLayout;

public abstract class WebViewActivity extends com.pelnonor.pandalibrary.base.BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.rl_common_action_bar)
    RelativeLayout naviBar;
    @BindView(R.id.view_status_bar)
    View statusBar;
    @BindView(R.id.tv_navigation_text)
    TextView tvNavigText;
    @BindView(R.id.id_primary_relative_layout)
    PrimaryRelativeLayout primaryLayout;

    /**
     * Kept as a field so onDestroy can clear its callback before the WebView is destroyed.
     */
    WebClient webViewClient;


    //webView加载网络错误码(默认为1,正常)
    private int errorCode = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        initStatusBar();
        // The two bars are exclusive: when the navigation bar is shown the status bar spacer is
        // hidden, otherwise the spacer is shown with the subclass colour resource.
        if (isNavigBarVisible()) {
            naviBar.setVisibility(View.VISIBLE);
            statusBar.setVisibility(View.GONE);
        } else {
            naviBar.setVisibility(View.GONE);
            statusBar.setVisibility(View.VISIBLE);
            statusBar.setBackgroundResource(getStatusBarColor());
        }
        initWebView();

        //设备没有虚拟导航键时调整布局
        if (!DeviceUtil.checkDeviceHasNavigationBar(WebViewActivity.this)) {
            SystemBarUtils.adjustLayout(this);
        }
        // primaryLayout is an optional binding and may be null. On retry it shows loading and
        // loads the entry URL from scratch rather than the current page.
        if (primaryLayout != null) {
            primaryLayout.setErrorRetryListener(() -> {
                primaryLayout.showLoading();
                retryLoad();
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // webView is set to null in onDestroy, hence the check. Page and timers are resumed here
        // and paused together in onPause.
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    public void onDestroy() {
        // The callback is cleared first so WebClient stops calling into this activity, then the
        // WebView is destroyed and released before super.onDestroy runs.
        detachWebClient();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked(View view) {
        int id = view.getId();
        if (R.id.btn_back == id) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // While there is a previous page, back navigates within the WebView history. Only at the
        // first page does it close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        //清除cache
        webView.clearCache(true);
        webViewClient = new WebClient();
        // The callback is set before the client is attached and before loadUrl, so events from the
        // first page load reach this activity.
        webViewClient.setCallback(new WebClient.WebClientCallback() {
            @Override
            public void resetErrorCode() {
                errorCode = 1;
            }

            @Override
            public void showPageState() {
                if (primaryLayout != null) {
                    // errorCode starts at 1 and resetErrorCode restores it, and any negative code
                    // recorded by onError selects the error view. For example, onError(-2, msg)
                    // followed by showPageState shows the error view, while a code of 1 shows the
                    // content.
                    if (errorCode < 0) {
                        primaryLayout.showError();
                    } else {
                        primaryLayout.showContent();
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                //记录错误码，页面加载结束时据此展示正常或错误
                errorCode = errCode;
                // A failed page falls back to the app name as its title unless the subclass has
                // locked the title.
                if (!isTitleLocked()) {
                    tvNavigText.setText(getString(R.string.app_name));
                }
            }

            @Override
            public void resetTitle() {
                if (!isTitleLocked()) {
                    tvNavigText.setText(getString(R.string.app_name));
                }
            }

            @Override
            public boolean shouldOverrideUrl(String url) {
                return handleNativeUrl(url);
            }

            @Override
            public void setPageTitle(String title) {
                if (!isTitleLocked()) {
                    // Titles from this callback are applied only on Lollipop and later, whereas
                    // the WebChromeClient below sets the title on every version.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        tvNavigText.setText(title);
                    }
                }
            }
        });
        webView.setWebViewClient(webViewClient);

        //设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setTextZoom(100);
        webSettings.setDomStorageEnabled(true);

        //LOLLIPOP以下做的处理
        //在LOLLIPOP以上，只禁止 http 脚本混入 https 页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Set only on Lollipop and later, where this mixed-content setting exists. Earlier
            // versions keep the WebView default.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // 设置标题
                    if (!isTitleLocked()) {
                        tvNavigText.setText(title);
                    }
                }
            });

        // getEntryUrl is read here and again in retryLoad, so a subclass that later returns a
        // different value changes what a retry loads.
        String webUrlStr = getEntryUrl();
        Log.d("WebViewActivity", "entry url " + webUrlStr);

        WebUrlUtils.prepareUrl(this, webUrlStr);
        //加载需要显示的网页
        webView.loadUrl(webUrlStr);
    }

    /**
     * Reloads the current page, unlike retryLoad, which goes back to the entry URL. The loading
     * state is shown first, until showPageState switches it.
     */
    protected void reloadPage() {
        Logger.t(TAG).d( "reload");
        if (primaryLayout != null) {
            primaryLayout.showLoading();
        }
        webView.reload();
    }

    protected void showError() {
        if (primaryLayout != null) {
            primaryLayout.showError();
        }
    }

    /**
     * 获取webUrl跟节点
     *
     * @return baseUrl
     */
    protected String getBaseUrl() {
        String baseUrl;
        // Maps the environment key to a base URL. An unknown key falls through default into the
        // product case, so an unexpected value yields the product URL.
        switch (EnvConfig.getEnv()) {
            default:
            case "product":
                baseUrl = "https://app.example/#/";
                break;
            case "pre":
                baseUrl = "http://app-pre.example/#/";
                break;
            case "stage":
                baseUrl = "http://app-test.example/#/";
                break;
            case "dev":
                baseUrl = "http://app-dev.example/#/";
                break;
        }

        // The environment URL is only the fallback passed to PrefsUtil.get under the key vue_url,
        // and the result is cast to String.
        return (String) PrefsUtil.get(this, "vue_url", baseUrl);
    }

    /**
     * 获取WebView对象
     *
     * @return 返回加载网页的视图
     */
    public WebView getWebView() {
        return webView;
    }

    //设置NAVIG title
    protected void setNavigTitle(String title) {
        tvNavigText.setText(title);
    }


    /**
     * 处理WebView中的链接
     * scheme为panda://callNative且type为openWeiXin时打开微信，其余交给子类处理
     *
     * @param url 跳转的链接
     * @return 是否拦截该请求
     */
    private boolean handleNativeUrl(String url) {
        boolean isIntercept = false;
        Uri uri = Uri.parse(url);
        String type = uri.getQueryParameter("type");

        if (url.startsWith("panda://callNative") && "openWeiXin".equals(type)) {
            // 打开微信
            IWXAPI api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), false);
            api.registerApp(getString(R.string.wx_app_id));
            if (!api.isWXAppInstalled()) {
                ToastUtil.showError(R.string.subscribe_wx_uninstalled);
                return false;
            }
            api.openWXApp();
            isIntercept = true;
        } else {
            isIntercept = handleCustomUrl(url);
        }

        return isIntercept;
    }

    //提供给子类处理自定义逻辑
    protected abstract boolean handleCustomUrl(String url);

    private void detachWebClient() {
        if (webView != null) {
            webViewClient.setCallback(null);
        }
    }

    /**
     * 获取首页的Url地址
     *
     * @return Url
     */
    protected abstract String getEntryUrl();

    /**
     * 给状态栏设置背景
     *
     * @return R.color.xx_yy_zz
     */
    protected abstract int getStatusBarColor();

    /**
     * 是否显示Nav标题栏
     *
     * @return true--显示 false--隐藏
     */
    protected abstract boolean isNavigBarVisible();

    /**
     * 页面标题是否锁定,锁定时不显示页面里的Title
     */
    protected abstract boolean isTitleLocked();

    private void retryLoad() {
        // Loads the entry URL anew instead of reloading the current page, so a retry after a
        // failed later navigation returns to the start page.
        String webUrlStr = getEntryUrl();
        Logger.t("WebViewActivity") .d("retry->%s", webUrlStr);
        webView.loadUrl(webUrlStr);
    }
}
