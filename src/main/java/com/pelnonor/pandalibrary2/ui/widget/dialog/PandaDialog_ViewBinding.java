/*
 * Assigns PandaDialog's nine view fields from a root view, and unbind sets them back to null. No
 * click listeners are wired here because PandaDialog attaches its own listeners in show.
 */
package com.pelnonor.pandalibrary2.ui.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary.R;

public class PandaDialog_ViewBinding implements Unbinder {
    private PandaDialog target;

    public PandaDialog_ViewBinding(PandaDialog target) {
        // Uses the dialog window's decor view as root, so the content view has to be in place
        // first.
        this(target, target.getWindow().getDecorView());
    }

    public PandaDialog_ViewBinding(PandaDialog target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from the layout or has another type,
        // and the message names the field to be filled.
        target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
        target.tvDialogMessage = Utils.findRequiredViewAsType(source, R.id.tv_dialog_message, "field 'tvDialogMessage'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        target.llWithNegative = Utils.findRequiredViewAsType(source, R.id.ll_with_negative, "field 'llWithNegative'", LinearLayout.class);
        target.tvPositive = Utils.findRequiredViewAsType(source, R.id.tv_positive, "field 'tvPositive'", TextView.class);
        target.tvNeutral = Utils.findRequiredViewAsType(source, R.id.tv_neutral, "field 'tvNeutral'", TextView.class);
        target.tvNegative = Utils.findRequiredViewAsType(source, R.id.tv_negative, "field 'tvNegative'", TextView.class);
        target.llWithNeutral = Utils.findRequiredViewAsType(source, R.id.ll_with_neutral, "field 'llWithNeutral'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PandaDialog target = this.target;
        // unbind works once: the first call drops the target reference, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views held by the dialog.
        target.tvDialogTitle = null;
        target.tvDialogMessage = null;
        target.tvCancel = null;
        target.tvConfirm = null;
        target.llWithNegative = null;
        target.tvPositive = null;
        target.tvNeutral = null;
        target.tvNegative = null;
        target.llWithNeutral = null;
    }
}
