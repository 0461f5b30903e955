/*
 * ButterKnife binding for WebViewFragment. It assigns the status bar view, the WebView and the
 * optional parent layout from the fragment's root view, and sets all three to null on unbind.
 */
package com.pelnonor.pandastudent;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.pelnonor.pandalibrary2.ui.widget.PrimaryRelativeLayout;

public class WebViewFragment_ViewBinding implements Unbinder {
    private WebViewFragment target;

    public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
        this.target = target;

        target.statusBarView = Utils.findRequiredView(source, R.id.view_status, "field \'statusBarView\'");
        // Throws if the view with this id is missing or is not a com.tencent.smtt WebView.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView_time_arrange, "field \'webView\'", WebView.class);
        // Optional lookup, so primaryLayout stays null when the layout has no such view.
        target.primaryLayout = Utils.findOptionalViewAsType(source, R.id.id_primary_relative_layout, "field \'primaryLayout\'", PrimaryRelativeLayout.class);
    }

    @Override
    public void unbind() {
        WebViewFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of running again.
        this.target = null;

        target.statusBarView = null;
        target.webView = null;
        target.primaryLayout = null;
    }
}
