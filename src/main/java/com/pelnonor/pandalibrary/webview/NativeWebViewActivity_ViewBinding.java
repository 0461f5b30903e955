/*
 * Fills the activity's four view fields from source and sets them back to null in unbind. Three
 * lookups are required and throw if their id is missing. primaryLayout is looked up as optional
 * and stays null when absent.
 */
package com.pelnonor.pandalibrary.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary2.ui.widget.PrimaryRelativeLayout;

public class NativeWebViewActivity_ViewBinding implements Unbinder {
    private NativeWebViewActivity target;

    public NativeWebViewActivity_ViewBinding(NativeWebViewActivity target, View source) {
        this.target = target;

        target.tvNavigText = Utils.findRequiredViewAsType(source, R.id.tv_navigation_text, "field 'tvNavigText'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.nativeWebView, "field 'webView'", WebView.class);
        target.statusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'statusBar'");
        // An optional lookup returns null instead of throwing. That is why the activity
        // null-checks primaryLayout.
        target.primaryLayout = Utils.findOptionalViewAsType(source, R.id.id_primary_relative_layout, "field 'primaryLayout'", PrimaryRelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the activity's fields be cleared after the reference is reset. A
        // second unbind throws.
        NativeWebViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNavigText = null;
        target.webView = null;
        target.statusBar = null;
        target.primaryLayout = null;
    }
}
