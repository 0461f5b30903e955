/*
 * Looks up five views of a WebViewActivity by id from a source view and assigns them to its
 * fields, then clears them on unbind. Each lookup names its target field, so a view that is
 * missing or of the wrong type fails with that field in the message. unbind may run only once: a
 * second call throws IllegalStateException.
 */
package com.pelnonor.pandalibrary.webview.newcontainer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.llWebView = Utils.findRequiredViewAsType(source, R.id.layout_webView, "field 'llWebView'", LinearLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rlTitle, "field 'rlTitle'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar1, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, which makes any later unbind hit the check above.
    this.target = null;

    target.llWebView = null;
    target.rlTitle = null;
    target.tvTitle = null;
    target.ivClose = null;
    target.progressBar = null;
  }
}
