/*
 * Butter Knife binding for AboutUsActivity that fills its WebView and title fields from the source
 * view by id, and clears them again on unbind.
 */
package com.pelnonor.pandastudent.mine.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.pelnonor.pandastudent.R;

public class AboutUsActivity_ViewBinding implements Unbinder {
    private AboutUsActivity target;

    public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has another type, and uses the
        // quoted field name in the message.
        target.webViewAboutus = Utils.findRequiredViewAsType(source, R.id.webView_aboutus, "field 'webViewAboutus'", WebView.class);
        target.tvNavigation = Utils.findRequiredViewAsType(source, R.id.tv_navigation_text, "field 'tvNavigation'", TextView.class);
    }

    @Override
    public void unbind() {
        AboutUsActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webViewAboutus = null;
        target.tvNavigation = null;
    }
}
