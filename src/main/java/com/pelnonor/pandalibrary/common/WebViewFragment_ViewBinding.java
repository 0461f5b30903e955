/*
 * Assigns the fragment's five views by id and routes clicks on the retry text view to
 * target.retry(). A missing view or a view of the wrong type makes the constructor throw.
 * Unbinding nulls every field, removes the click listener, and throws if it is called twice.
 */
package com.pelnonor.pandalibrary.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.base.widget.PandaDataListSwipeRefreshLayout;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  /**
   * Kept so that unbind can remove the click listener; the anonymous listener holds the fragment
   * until it is removed.
   */
  private View retryView;

  public WebViewFragment_ViewBinding(final WebViewFragment target, View source) {
    this.target = target;

    View view;
    target.statusBarView = Utils.findRequiredView(source, R.id.view_status, "field 'statusBarView'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", PandaDataListSwipeRefreshLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView_time_arrange, "field 'webView'", WebView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.ll_load_error, "field 'errorView'", LinearLayout.class);
    // One lookup serves both the field and the click handler, and the description string names
    // both for the error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'retryBtn' and method 'retry'");
    target.retryBtn = Utils.castView(view, R.id.tv_retry, "field 'retryBtn'", TextView.class);
    retryView = view;
    // The debouncing listener drops extra clicks that arrive before the first one has been
    // handled, so a quick double tap starts only one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.swipeRefreshLayout = null;
    target.webView = null;
    target.errorView = null;
    target.retryBtn = null;

    // Removing the listener breaks the view's link to the fragment through the anonymous class.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
