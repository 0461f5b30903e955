/*
 * View binder for WebViewActivity. The constructor looks up each view by id in the given root,
 * assigns it to the activity's package-visible fields and wires the back button, and unbind
 * reverses all of it.
 */
package com.pelnonor.pandastudent;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.pelnonor.pandalibrary2.ui.widget.PrimaryRelativeLayout;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View backButtonView;

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    target.naviBar = Utils.findRequiredViewAsType(source, R.id.rl_common_action_bar, "field 'naviBar'", RelativeLayout.class);
    target.statusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'statusBar'");
    target.tvNavigText = Utils.findRequiredViewAsType(source, R.id.tv_navigation_text, "field 'tvNavigText'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // primaryLayout is the only optional lookup, so it may stay null, which is why WebViewActivity
    // checks it before use. The required lookups fail when their id is absent.
    target.primaryLayout = Utils.findOptionalViewAsType(source, R.id.id_primary_relative_layout, "field 'primaryLayout'", PrimaryRelativeLayout.class);
    View view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    backButtonView = view;
    // Clicks go through a debouncing listener that forwards them to onViewClicked.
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
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.naviBar = null;
    target.statusBar = null;
    target.tvNavigText = null;
    target.webView = null;
    target.primaryLayout = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
