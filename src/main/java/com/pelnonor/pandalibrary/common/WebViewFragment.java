/*
 * Base for fragments that show one web page whose URL subclasses supply through getUrl. The page
 * reloads on a retry click, when the fragment becomes visible again after being hidden, and when
 * the string "reload" is posted on the default EventBus. WebView pause and resume follow the
 * fragment's own lifecycle. onDestroy unregisters from EventBus, detaches the refresh listener and
 * the client, and destroys the WebView.
 */
package com.pelnonor.pandalibrary.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.logging.core.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.base.PresenterFragment;
import com.pelnonor.pandalibrary.base.widget.PandaDataListSwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class WebViewFragment extends PresenterFragment {

  @BindView(R.id.webView_time_arrange) WebView webView;
  @BindView(R.id.view_status) View statusBarView;
  @BindView(R.id.swipe_refresh_layout) PandaDataListSwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.ll_load_error) LinearLayout errorView;
  @BindView(R.id.tv_retry) TextView retryBtn;

  /**
   * releaseWebClient dereferences this whenever webView is non-null, so it must be assigned before
   * onDestroy runs.
   */
  PandaWebViewClient webViewClient;

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      Logger.withTag("WEBFRAG").log("onHiddenChanged:重新显示出来时重加载");
      retry();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (webView != null) {
      webView.onResume();
      webView.resumeTimers();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (webView != null) {
      webView.onPause();
      webView.pauseTimers();
    }
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    clearRefreshListener();
    releaseWebClient();
    if (webView != null) {
      webView.destroy();
      // Set to null so that later onResume or onPause calls skip the destroyed view.
      webView = null;
    }

    super.onDestroy();
  }

  @Subscribe
  public void onEvent(String event) {
    // Only the exact string "reload" triggers a reload; any other String event is ignored.
    if (event != null && event.equals("reload")) {
      Logger.withTag("WEBFRAG").log("onHiddenChanged:双击TAB重加载");
      retry();
    }
  }

  @OnClick
  public void retry() {
    String url = getUrl();
    webView.loadUrl(url);

    // Reports the same URL to the analytics helper after the load has started.
    SensorsDataAutoTrackHelper.loadUrl2(webView, url);
  }

  protected abstract String getUrl();

  private void clearRefreshListener() {
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setOnRefreshListener(null);
    }
  }

  private void releaseWebClient() {
    if (webView != null) {
      // The client is detached and its callback cleared, so page events that arrive late reach
      // neither the client nor the fragment.
      webView.setWebViewClient(null);
      webViewClient.setCallback(null);
    }
  }
}
