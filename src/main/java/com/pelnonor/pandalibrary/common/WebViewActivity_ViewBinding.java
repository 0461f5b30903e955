/*
 * Binds WebViewActivity's views by id into its fields and attaches click handlers for retry and
 * back; unbind reverses this. The fields are package-private in the activity, which lets this
 * class in the same package assign them directly.
 */
package com.pelnonor.pandalibrary.common;

import android.view.View;
import com.tencent.smtt.sdk.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.base.widget.PandaDataListSwipeRefreshLayout;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View retryView;
  private View backView;

  /**
   * Each findRequired call throws if the id is missing from source, naming the field or method in
   * the message, so a layout without one of these views fails at bind time.
   */
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    target.naviBar = Utils.findRequiredViewAsType(source, R.id.navi_title_bar, "field 'naviBar'", RelativeLayout.class);
    target.statusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'statusBar'");
    target.tvNavigText = Utils.findRequiredViewAsType(source, R.id.tv_navigation_text, "field 'tvNavigText'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", PandaDataListSwipeRefreshLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.ll_load_error, "field 'errorView'", LinearLayout.class);

    View view;
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'retryBtn' and method 'retry'");
    target.retryBtn = Utils.castView(view, R.id.tv_retry, "field 'retryBtn'", TextView.class);
    retryView = view;
    // DebouncingOnClickListener drops clicks that arrive right after a handled one, so a double
    // tap triggers retry once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry();
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    // The back view gets no field in the activity; it is kept here only so unbind can remove its
    // listener.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.naviBar = null;
    target.statusBar = null;
    target.tvNavigText = null;
    target.swipeRefreshLayout = null;
    target.webView = null;
    target.errorView = null;
    target.retryBtn = null;

    retryView.setOnClickListener(null);
    retryView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
