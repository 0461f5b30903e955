package com.pelnonor.pandalibrary2.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary2.helper.DialogFactory;

public class QuitClassDialog {

    /**
     * Shows a title-less confirmation with only a confirm button, which outside touches cannot
     * cancel. Any exception while building or showing it is printed and swallowed. In that case
     * the caller gets null and no error.
     */
    public static AlertDialog show(Context mContext, String message, DialogInterface.OnClickListener confirmListener) {
        try {
            AlertDialog dialog = DialogFactory.createDialog(mContext, null,
                    message, mContext.getResources().getString(R.string.quit_class_confirm),
                    confirmListener, null, null);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
