/*
 * Static helpers for build-flavor dialogs. chooseFlavor lists the names from FlavorUrlConfig; on a
 * tap it sets that flavor and notifies the change listener. customDialog shows an edit-text dialog
 * with submit and cancel buttons. Taps in both dialogs are reported to the SensorsData tracking
 * helper.
 */
package com.pelnonor.pandalibrary.common.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.base.flavor.FlavorUrlConfig;

public class CustomDialog {

    public interface OnChangeClickListener {
        void changeFlavor();
    }

    public interface OnSubmitClickListener {
        void editText();
    }

    public static void chooseFlavor(Activity context, OnChangeClickListener onChangeClickListener, OnSubmitClickListener onSubmitClickListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("请选择");

        String[] flavorUrls =
                FlavorUrlConfig.getFlavorNames();

        // which is the tapped row index. The bounds check gates the flavor change, but the tap is
        // tracked even outside the range.
        builder.setItems(flavorUrls, (dialog, which) -> {
            if (which >= 0 && which < flavorUrls.length) {
                FlavorUrlConfig.setFlavor(flavorUrls[which]);
                if (onChangeClickListener != null) {
                    onChangeClickListener.changeFlavor();
                }
            }
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });

        builder.create().show();
    }
    /**
     * Submit accepts only text starting with "http" (so "https" passes too); other text shows an
     * error toast and keeps the dialog open. When accepted text meets a null listener, the dialog
     * also stays open, because dismiss sits inside the null check.
     */
    private static void customDialog(Activity context, OnSubmitClickListener onSubmitClickListener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = context.getLayoutInflater();
        //使用自定义的布局文件确定样式
        View view = inflater.inflate(R.layout.dialog_edittext,null);
        EditText edit = (EditText) view.findViewById(R.id.edt_comment);
        Button buttonSubmit = (Button) view.findViewById(R.id.buttonSubmit);
        Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        buttonSubmit.setOnClickListener(v -> {
            if (edit.getText().toString().startsWith("http")) {
                if (onSubmitClickListener != null) {
                    onSubmitClickListener.editText();
                    dialog.dismiss();
                }
            } else {
                ToastUtils.showError("请输入完整的 host！！！");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        dialog.setView(view);
        dialog.show();
    }
}
