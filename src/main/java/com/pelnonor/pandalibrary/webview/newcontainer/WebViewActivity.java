package com.pelnonor.pandalibrary.webview.newcontainer;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.common.utils.StatusBarUtils;

import java.util.HashMap;

/**
 * 增加WebView 容器的处理，和加载网页的处理
 */
public abstract class WebViewActivity extends BaseActivity implements WebViewListener {

    @BindView(R.id.ivClose) public ImageView ivClose;
    @BindView(R.id.progress_bar1) public ProgressBar progressBar;
    @BindView(R.id.tvTitle) public TextView tvTitle;
    @BindView(R.id.layout_webView) public LinearLayout llWebView;
    @BindView(R.id.rlTitle) public LinearLayout rlTitle;

    /**
     * Cached entry parameters, filled lazily by getEntryParams.
     */
    protected HashMap params;
    public WebViewContainer container;
    protected String entryUrl;
    private Dialog loadingDialog;

    public RelativeLayout labContainer;
    /**
     * True when entry params carry isThird "1"; it picks the progress bar over the loading dialog.
     */
    private Boolean isThird = false;

    /**
     * Reads the "entry_params" serializable once and caches it; if extras or the key are missing
     * it caches an empty map, so callers never get null and every later call returns the same
     * instance.
     */
    public HashMap getEntryParams() {
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            if (this.params == null) {
                this.params = (HashMap) intent.getSerializable("entry_params");
            }
        }
        Log.d("WebViewActivity", "runHere: 4:" + this.params);
        if (this.params == null) {
            this.params = new HashMap();
        }

        return this.params;
    }

    /**
     * Returns null when the intent has no extras; otherwise the "params" string is parsed into the
     * headers that initSonic sends with the first load.
     */
    public HashMap getDigestParams() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String params = extras.getString("params");
            return parseDigestParams(params);
        }
        return null;
    }

    /**
     * Expects a JSON object holding a "digestHeader" object and copies its timestamp, random,
     * token and digest values into a new map under the same keys, e.g.
     * {"digestHeader":{"timestamp":"1","random":"a","token":"t","digest":"d"}} gives those four
     * entries. A missing digestHeader returns null, and any exception thrown while parsing is
     * logged and also yields null.
     */
    public HashMap parseDigestParams(String params) {
        try {
            org.json.JSONObject header = new org.json.JSONObject(params);
            org.json.JSONObject digestHeader = com.pelnonor.util.JsonUtils.optJSONObject(header, "digestHeader");
            if (digestHeader == null) {
                Log.d("WebViewActivity", "digestHeaders parse null");
                return null;
            }
            HashMap digestHeaders = new HashMap();
            String timestamp = com.pelnonor.util.JsonUtils.optString(digestHeader, "timestamp");
            String nonce = com.pelnonor.util.JsonUtils.optString(digestHeader, "random");
            String token = com.pelnonor.util.JsonUtils.optString(digestHeader, "token");
            String digest = com.pelnonor.util.JsonUtils.optString(digestHeader, "digest");
            digestHeaders.put("timestamp", timestamp);
            digestHeaders.put("random", nonce);
            digestHeaders.put("token", token);
            digestHeaders.put("digest", digest);
            return digestHeaders;
        } catch (Exception e) {
            Log.d("WebViewActivity", "onCreate: JSONException=" + e.getMessage());
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setDarkStatusBarMode(this, StatusBarUtils.applyDarkStatusBar(this));
        // The container must exist before initView runs, because initView adds its WebView to the
        // layout and configures it.
        container = WebViewContainerFactory.getInstance().createContainer(this, this);
        super.onCreate(savedInstanceState);
        if (getEntryParams().containsKey("isThird")) {
            // Only the string "1" turns on third-party mode; any other value leaves it false.
            isThird = ((String) getEntryParams().get("isThird")).equals("1");
        }
        // labContainer is looked up here rather than through the view binding.
        labContainer = findViewById(R.id.lab_container);

    }

    @Override
    protected void initView() {
        // Setup order matters: the WebView is placed in the layout, both clients and the settings
        // are applied, and only then does notifyWebViewReady call back into onWebViewReady, which
        // starts the first load.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.getWebView().setLayoutParams(layoutParams);
        llWebView.addView(container.getWebView());
        ivClose.setOnClickListener(this::onCloseClicked);
        container.setChromeClient();
        try {
            // A failure here is printed and setup continues without the page client.
            container.setWebViewClient();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty user agent makes configureSettings keep the WebView's default.
        String userAgent = "";
        if (getEntryParams().containsKey("userAgent")) {
            userAgent = (String) getEntryParams().get("userAgent");
        }
        Log.d("WebViewActivity", "userAgent: " + userAgent);
        container.configureSettings(userAgent);
        container.notifyWebViewReady();

    }

    private void onCloseClicked(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (container != null) {
            container.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // A pause failure is printed so it cannot abort the activity's own pause.
            container.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // destroy already detaches the WebView through removeWebView; the dialog is dismissed
        // before super.onDestroy so it does not outlive the activity.
        container.destroy();
        llWebView.removeView(container.getWebView());
        hideLoadingDialog();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_newcontainer;
    }

    /**
     * Caches "entry_url" once it is non-empty; an empty cached value makes the next call read the
     * extras again.
     */
    protected String getEntryUrl() {
        if (!TextUtils.isEmpty(entryUrl)) {
            return entryUrl;
        }

        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            entryUrl = intent.getString("entry_url");
        }

        return entryUrl;
    }

    /**
     * Returns -1 when entry params have no userLeaveStatus.
     */
    protected int getUserLeaveStatus() {
        if (getEntryParams().containsKey("userLeaveStatus")) {
            return (int) getEntryParams().get("userLeaveStatus");
        }
        return -1;
    }


    /**
     * Compares the value's toString with "true", so both a Boolean true and the string "true"
     * count; a missing or null entry gives false.
     */
    protected boolean isMorning() {
        if (getEntryParams().containsKey("isMorning") && getEntryParams().get("isMorning") != null) {
            return getEntryParams().get("isMorning").toString().equals("true");
        } else {
            return false;
        }
    }

    public WebViewContainer getContainer() {
        return container;

    }

    /**
     * By default a user-leave status just closes the activity; subclasses may override it.
     */
    protected void onUserLeave(int status) {
        finish();

    }


    /**
     * Receives every URL that shouldOverrideUrl does not consume itself; its result is returned to
     * the WebView client.
     */
    protected abstract boolean handleUrl(WebView webView, String url);

    /**
     * Runs after each page finish, once the loading dialog is gone.
     */
    protected abstract void onPageLoaded();

    @Override
    public void onWebViewReady(WebView webView) {
        initSonic();
    }

    private void initSonic() {
        String url = getEntryUrl();
        Log.d("WebViewActivity", "initSonic-entryUrl: " + url);
        // The digest map becomes the extra HTTP headers of the first request, and may be null.
        container.loadUrl(url, getDigestParams());
    }

    @Override
    public void onPageStarted() {
        Log.d("WebViewActivity", "onPageStarted(): showProgressBar" + isThird);
        // Third-party pages skip the dialog and rely on the progress bar instead.
        if (!isThird) {
            showLoadingDialog();
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        if (isThird) {
            // In third-party mode the bar hides above 90, e.g. 95 hides it while 50 shows it at
            // 50; in other modes it stays hidden.
            if (progress > 90) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
            }
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        hideLoadingDialog();
        onPageLoaded();
    }

    @Override
    public WebResourceResponse interceptRequest(WebView webView, WebResourceRequest request, WebResourceResponse webResourceResponse) {
        // Ignores the WebView's default response and returns defaultInterceptRequest, which gives
        // null, so the WebView loads normally unless a subclass overrides it.
        return defaultInterceptRequest(webView, request);
    }

    @Override
    public WebResourceResponse interceptRequest(WebView webView, String url, WebResourceResponse webResourceResponse) {
        // The URL overload passes the default response through untouched.
        return webResourceResponse;
    }

    @Override
    public boolean shouldOverrideUrl(WebView webView, String url) {
        // 拦截页面内交互URL
        if (url.startsWith("xyz:back")) {
            // Both built-in schemes return true so the WebView never tries to navigate to them.
            finish();
            return true;
        }
        // 隐藏 loading
        if (url.startsWith("xyz://onHideLoading")) {
            hideLoadingDialog();
            return true;
        }

        return handleUrl(webView, url);

    }

    @Override
    public void removeWebView(WebView webView) {
        llWebView.removeView(webView);
    }


    @Override
    public void showLoadingDialog() {
        // Nothing is shown once the activity is finishing, and a dialog that is already showing is
        // reused.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new Dialog(this, R.style.dialog_transparent_style);
        // The back key can cancel the dialog, but a touch outside it cannot.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(this, R.layout.dialog_progress_wheel, null);
        loadingDialog.setContentView(view);
        loadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
        // Clearing the reference makes the next showLoadingDialog build a new dialog.
        loadingDialog = null;
    }

    protected WebResourceResponse defaultInterceptRequest(WebView webView, WebResourceRequest request) {
        return null;
    }

}
