/*
 * Builds a centered, wrap-content alert through chained setters that only store texts, listeners
 * and flags. Nothing reaches the views until show(). show() first shows the window, which on the
 * first call runs onCreate to inflate and bind. It then sets the title and message and fills one
 * of two button layouts. A call to either neutral setter selects the three-button layout, and
 * otherwise the two-button layout is used. The positive button dismisses only when it has a
 * listener, while negative and neutral taps always dismiss. Every tap is reported to the analytics
 * helper.
 */
package com.pelnonor.pandalibrary2.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.R;

public class PandaDialog extends AlertDialog {

    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;

    @BindView(R.id.tv_dialog_message)
    TextView tvDialogMessage;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    @BindView(R.id.ll_with_negative)
    LinearLayout llWithNegative;

    @BindView(R.id.tv_positive)
    TextView tvPositive;

    @BindView(R.id.tv_neutral)
    TextView tvNeutral;

    @BindView(R.id.tv_negative)
    TextView tvNegative;

    @BindView(R.id.ll_with_neutral)
    LinearLayout llWithNeutral;

    /**
     * These are null until set. A null or empty title hides the title view, and a null
     * negativeText hides the cancel button in the two-button layout.
     */
    private String title, message, positiveText, negativeText, neutralText;

    /**
     * Each setter replaces the previous listener. A null listener is allowed and only skips the
     * callback.
     */
    private DialogInterface.OnClickListener onPositiveClickListener, onNegativeClickListener, onNeutralClickListener;
    
    /**
     * Applied through setCancelable at the end of show, not when the setter runs.
     */
    private boolean cancelable = true;
    /**
     * Set by either neutral setter and never cleared here, so once it is set, every later show of
     * this instance uses the three-button layout.
     */
    private boolean withNeutralButton = false;

    public PandaDialog(Context context) {
        super(context, R.style.PandaDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.view_panda_dialog, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        // The super call comes first because the bound view fields are null until the first show
        // has run onCreate.
        super.show();

        tvDialogTitle.setVisibility(TextUtils.isEmpty(this.title) ? View.GONE : View.VISIBLE);

        tvDialogTitle.setText(title);
        tvDialogMessage.setText(message);

        // Listeners are attached again on every show, so setter changes made between shows take
        // effect.
        if (withNeutralButton) {
            initWithNeutral();
        } else {
            initWithNegative();
        }

        this.setCancelable(cancelable);
    }

    /**
     * The int overloads resolve the string at once from the dialog's context, so an unknown id
     * throws here rather than at show.
     */
    public PandaDialog setDialogTitle(int strId) {
        this.title = getContext().getResources().getString(strId);
        return this;
    }

    public PandaDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    public PandaDialog setDialogMessage(int strId) {
        this.message = getContext().getResources().getString(strId);
        return this;
    }

    public PandaDialog setDialogMessage(String message) {
        this.message = message;
        return this;
    }

    public PandaDialog setDialogPositiveButton(int strId, DialogInterface.OnClickListener onPositiveClickListener) {
        this.positiveText = getContext().getResources().getString(strId);
        this.onPositiveClickListener = onPositiveClickListener;
        return this;
    }

    public PandaDialog setDialogPositiveButton(String text, DialogInterface.OnClickListener onPositiveClickListener) {
        this.positiveText = text;
        this.onPositiveClickListener = onPositiveClickListener;
        return this;
    }

    public PandaDialog setDialogNegativeButton(int strId, DialogInterface.OnClickListener onNegativeClickListener) {
        this.negativeText = getContext().getResources().getString(strId);
        this.onNegativeClickListener = onNegativeClickListener;
        return this;
    }

    public PandaDialog setDialogNegativeButton(String text, DialogInterface.OnClickListener onNegativeClickListener) {
        this.negativeText = text;
        this.onNegativeClickListener = onNegativeClickListener;
        return this;
    }

    /**
     * Besides storing the text and listener, this turns on the three-button layout for every later
     * show.
     */
    public PandaDialog setDialogNeutralButton(int strId, DialogInterface.OnClickListener onNeutralClickListener) {
        withNeutralButton = true;
        this.neutralText = getContext().getResources().getString(strId);
        this.onNeutralClickListener = onNeutralClickListener;
        return this;
    }

    public PandaDialog setDialogNeutralButton(String text, DialogInterface.OnClickListener onNeutralClickListener) {
        withNeutralButton = true;
        this.neutralText = text;
        this.onNeutralClickListener = onNeutralClickListener;
        return this;
    }

    public PandaDialog setDialogCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Fills the two-button layout and hides the three-button one. The confirm button always shows
     * positiveText, even when it is null.
     */
    private void initWithNegative() {
        llWithNegative.setVisibility(View.VISIBLE);
        llWithNeutral.setVisibility(View.GONE);
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setText(positiveText);
        // Without a positive listener the tap is only tracked and the dialog stays open. With one,
        // the listener gets this dialog and BUTTON_POSITIVE before the dialog dismisses.
        tvConfirm.setOnClickListener(view -> {
            if (null != onPositiveClickListener) {
                onPositiveClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Only null hides the cancel button, so an empty string still shows an empty button.
        if (negativeText == null) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(negativeText);
            tvCancel.setOnClickListener(view -> {
                // The negative listener is optional, and the dialog dismisses either way.
                if (null != onNegativeClickListener) {
                    onNegativeClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    /**
     * Fills the three-button layout and hides the two-button one. All three buttons are shown
     * whatever their texts, so a null negativeText leaves a visible, empty button.
     */
    private void initWithNeutral() {
        llWithNegative.setVisibility(View.GONE);
        llWithNeutral.setVisibility(View.VISIBLE);
        tvPositive.setVisibility(View.VISIBLE);
        tvPositive.setText(positiveText);
        tvPositive.setOnClickListener(view -> {
            if (null != onPositiveClickListener) {
                onPositiveClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        tvNegative.setVisibility(View.VISIBLE);
        tvNegative.setText(negativeText);
        tvNegative.setOnClickListener(view -> {
            if (null != onNegativeClickListener) {
                onNegativeClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        tvNeutral.setVisibility(View.VISIBLE);
        tvNeutral.setText(neutralText);
        // The neutral tap passes BUTTON_NEUTRAL to its listener and then dismisses.
        tvNeutral.setOnClickListener(view -> {
            if (null != onNeutralClickListener) {
                onNeutralClickListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }
}
