/*
 * Base for fragments that show one page in the com.tencent.smtt WebView; subclasses give the page
 * address through getUrl. The page reloads when the fragment is shown again after being hidden,
 * and when a "reload" string arrives on the default EventBus. The WebView is paused and resumed
 * with the fragment and torn down in onDestroy.
 */
package com.pelnonor.pandastudent;

import android.view.View;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;
import com.pelnonor.pandalibrary.base.PresenterFragment;
import com.pelnonor.pandalibrary.webview.PandaWebViewClient;
import com.pelnonor.pandalibrary2.ui.widget.PrimaryRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class WebViewFragment extends PresenterFragment {

    @BindView(R.id.view_status)
    View statusBarView;
    @BindView(R.id.webView_time_arrange)
    WebView webView;
    @BindView(R.id.id_primary_relative_layout)
    PrimaryRelativeLayout primaryLayout;    //父布局
    /**
     * Page client helper whose listener is cleared on destroy; it must be set whenever webView is
     * bound, or releaseWebView fails.
     */
    PandaWebViewClient webViewHelper ;
    private static int counter = 1;

    //重新显示出来的时候刷新页面
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to shown reloads the page; hiding leaves the page as it is.
        if (!hidden) {
            Logger.t("WEBFRAG").d("onHiddenChanged:重新显示出来时重加载");
            //刷新页面
            loadPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView!=null){
            webView.onResume();
            // Timers resume here and pause in onPause, so they stay stopped while the fragment is
            // not in front.
            webView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView!=null){
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops reload events from reaching the fragment while its WebView is
        // being torn down.
        EventBus.getDefault().unregister(this);
        releaseWebView();
        if (webView!=null){
            webView.destroy();
            // Setting the field to null makes later onResume and onPause calls skip the WebView.
            webView = null ;
        }
        super.onDestroy();
    }

    /**
     * 监听到双击底部tab
     */
    @Subscribe
    public void onEvent(String message) {
        // Any other string on the bus is ignored, and the null check keeps equals from throwing.
        if (message != null && message.equals("reload")) {
            Logger.t("WEBFRAG").d("onHiddenChanged:双击TAB重加载");
            loadPage();
        }
    }

    /**
     * 加载页面
     */
    private void loadPage() {
        String url = getUrl();
        // Needs webView to be bound, because it is not null-checked here.
        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    protected abstract String getUrl();

    private void releaseWebView(){
        if (null != webView) {
            // Detaching the page client and the helper's listener before destroy stops callbacks
            // into this fragment during teardown.
            webView.setWebViewClient(null);
            webViewHelper.setListener(null);
        }
    }
}
