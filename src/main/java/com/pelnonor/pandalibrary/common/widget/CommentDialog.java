/*
 * A dialog that shows one of two comment texts in a scrollable TextView, switched by a radio
 * group. ButterKnife binds the views in onCreate, so show calls super.show() first, which runs
 * onCreate, before touching the bound fields. Each radio change is also reported to the
 * SensorsData tracking helper.
 */
package com.pelnonor.pandalibrary.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.pandalibrary.R;

public class CommentDialog extends AlertDialog {

    @BindView(R.id.rb_parent)
    RadioButton rbParent;

    @BindView(R.id.rb_admin)
    RadioButton rbAdmin;

    @BindView(R.id.rg_comment)
    RadioGroup rgComment;

    @BindView(R.id.tv_comment)
    TextView tvComment;

    public CommentDialog(@NonNull Context context) {
        super(context, R.style.PandaDialogTheme);
    }

    @OnClick
    public void closeDialog() {
        if (isShowing()) dismiss();
    }

    public void show(String parentComment, String adminComment) {
        // Must come first: on the first show, super.show() runs onCreate, which binds the fields
        // used below; before that they are null.
        super.show();
        tvComment.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvComment.setText(parentComment);
        // A new listener is set on every show, so the lambda uses the strings from the latest
        // call. Every branch, including the case where neither button is checked, reports the
        // change.
        rgComment.setOnCheckedChangeListener((radioGroup, i) -> {
            if (rbParent.isChecked()) {
                tvComment.setText(parentComment);
                SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i);
            } else if (rbAdmin.isChecked()) {
                tvComment.setText(adminComment);
                SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i);
            } else {
                SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i);
            }

        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, then set as the content view and bound as the ButterKnife
        // source.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_comment_in_class, null);
        setContentView(view);
        ButterKnife.bind(this, view);

    }
}
