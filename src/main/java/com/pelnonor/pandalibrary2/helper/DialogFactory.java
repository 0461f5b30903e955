/*
 * Builds a two-button confirmation dialog either as the library's PandaDialog or as a platform
 * AlertDialog, chosen by a static switch shared across the process. Both overloads return the
 * dialog without showing it. The int overload takes string resource ids for the button labels, and
 * the String overload takes literal text.
 */
package com.pelnonor.pandalibrary2.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelnonor.pandalibrary2.ui.widget.dialog.PandaDialog;

public class DialogFactory {
    /**
     * Defaults to false, so platform dialogs are built until setUseCustomDialog(true) is called;
     * each createDialog call reads the flag, so a change affects only dialogs built afterwards.
     */
    private static boolean useCustomDialog = false;

    public static void setUseCustomDialog(boolean use) {
        useCustomDialog = use;
    }

    public static AlertDialog createDialog(Context context, String title, String message,
                                           int positiveText, DialogInterface.OnClickListener positiveListener,
                                           int negativeText, DialogInterface.OnClickListener negativeListener) {
        if (useCustomDialog) {
            // PandaDialog is returned as an AlertDialog, so callers get the same type from either
            // branch; its setters chain the same way the builder's do.
            PandaDialog dialog = new PandaDialog(context);
            dialog.setDialogTitle(title)
                    .setDialogMessage(message)
                    .setDialogPositiveButton(positiveText, positiveListener)
                    .setDialogNegativeButton(negativeText, negativeListener);
            return dialog;
        } else {
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positiveText, positiveListener)
                    .setNegativeButton(negativeText, negativeListener)
                    .create();
        }
    }

    public static AlertDialog createDialog(Context context, String title, String message,
                                           String positiveText, DialogInterface.OnClickListener positiveListener,
                                           String negativeText, DialogInterface.OnClickListener negativeListener) {
        if (useCustomDialog) {
            PandaDialog dialog = new PandaDialog(context);
            dialog.setDialogTitle(title)
                    .setDialogMessage(message)
                    .setDialogPositiveButton(positiveText, positiveListener)
                    .setDialogNegativeButton(negativeText, negativeListener);
            return dialog;
        } else {
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positiveText, positiveListener)
                    .setNegativeButton(negativeText, negativeListener)
                    .create();
        }
    }
}
