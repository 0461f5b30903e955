/*
 * Shows a bottom-anchored dialog with two notes, a user note and an admin note, and switches
 * between them with a radio group. It also records in UserDataPrefs which id's notes have been
 * opened. show(userNote, adminNote, id) is the entry point. It shows the window first, which runs
 * onCreate to inflate the layout and bind the fields. Then it fills the text, decides whether the
 * unread hint icon appears and selects a tab. Selecting a tab runs the radio listener, which swaps
 * the text and stores the id under "user_note" or "admin_note".
 */
package com.pelnonor.pandalibrary2.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.R;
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
    @BindView(R.id.iv_comment_hint)
    ImageView ivCommentHint;

    /**
     * Becomes true once the admin tab is chosen in this instance. It is reset on each show call,
     * so the hint for a new id depends on the stored id.
     */
    private boolean isChecked = false;

    public CommentDialog(Context context) {
        super(context, R.style.PandaDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.dialog_comment_in_class2, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // Outside touches do not dismiss the dialog, so it closes through the close icon
        // (closeDialog) or the back key.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // The window sits at the bottom, spans the full width and takes a fixed height from a
        // dimension resource.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = (int) getContext().getResources().getDimensionPixelSize(R.dimen.height_comment_dialog);
        window.setAttributes(lp);
    }

    @OnClick(R.id.iv_close)
    public void closeDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void show(final String userNote, final String adminNote, int id) {
        // Showing comes first because the first show runs onCreate, which binds tvComment and the
        // other fields; before that they are null.
        super.show();
        // Lets a note longer than the view scroll inside the TextView.
        tvComment.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvComment.setText(userNote);
        tvComment.setVisibility(TextUtils.isEmpty(userNote) ? View.GONE : View.VISIBLE);
        // The hint stays visible while there is an admin note for this id that has not been read yet
        boolean isChecked = (int) UserDataPrefs.get(getContext(), "admin_note", 0) == id;
        this.isChecked = false;
        boolean unCheck = !TextUtils.isEmpty(adminNote) && !this.isChecked && !isChecked;
        ivCommentHint.setVisibility(unCheck ? View.VISIBLE : View.GONE);
        // An empty note stores the id at once, just as opening its tab does in the listener below.
        if (TextUtils.isEmpty(userNote)) {
            UserDataPrefs.put(getContext(), "user_note", id);
        }
        if (TextUtils.isEmpty(adminNote)) {
            UserDataPrefs.put(getContext(), "admin_note", id);
        }

        // The listener is removed before clearCheck so that clearing an earlier selection does not
        // run the previous listener, which captured the last call's notes and id, and write those
        // to the prefs.
        rgComment.setOnCheckedChangeListener(null);
        rgComment.clearCheck();
        // This runs for every check change, including the one made at the end of this method, and
        // every branch reports the change to the analytics helper.
        rgComment.setOnCheckedChangeListener((group, checkedId) -> {
            if (rbParent.isChecked()) {
                tvComment.setText(userNote);
                tvComment.setVisibility(TextUtils.isEmpty(userNote) ? View.GONE : View.VISIBLE);
                UserDataPrefs.put(getContext(), "user_note", id);
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            } else if (rbAdmin.isChecked()) {
                // Records that the admin tab was opened in this instance, and the unread hint is
                // hidden with it.
                CommentDialog.this.isChecked = true;
                tvComment.setText(adminNote);
                tvComment.setVisibility(TextUtils.isEmpty(adminNote) ? View.GONE : View.VISIBLE);
                ivCommentHint.setVisibility(View.GONE);
                UserDataPrefs.put(getContext(), "admin_note", id);
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            } else {
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

        // The parent tab opens unless only the admin note has text. With userNote "" and adminNote
        // "x", rbAdmin is checked, and the listener then shows "x", hides the hint and stores the
        // id. With both empty, rbParent is checked and the text view is hidden.
        if (!TextUtils.isEmpty(userNote) || TextUtils.isEmpty(adminNote)) {
            rbParent.setChecked(true);
        } else {
            rbAdmin.setChecked(true);
        }
    }
}
