/*
 * ButterKnife binding for BannerDialog: the constructor looks up the two required views in the
 * inflated layout and assigns them to the dialog's fields, and unbind clears them.
 */
package com.pelnonor.pandalibrary.banner.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary.R;
import com.zhouwei.mzbanner.MZBannerView;

public class BannerDialog_ViewBinding implements Unbinder {
    private BannerDialog target;

    public BannerDialog_ViewBinding(BannerDialog target, View source) {
        this.target = target;

        target.mzBannerView = Utils.findRequiredViewAsType(source, R.id.mzBannerView, "field 'mzBannerView'", MZBannerView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    }

    @Override
    public void unbind() {
        BannerDialog target = this.target;
        // A second unbind fails, because the first one nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mzBannerView = null;
        target.ivClose = null;
    }
}
