package com.pelnonor.pandastudent.timetable.ui.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.pelnonor.pandastudent.R;

/**
 * Bottom dialog where the student leaves a note for the teacher of one schedule. The note shown
 * last time is filled in; submit hands the text and the schedule id to the CommitListener, which
 * sends it and closes the dialog on success.
 */
public class CommentDialog extends Dialog {

    public interface CommitListener {
        void onCommit(int scheduleId, String content);
    }

    private EditText edtComment;
    private Button buttonSubmit;
    private Button buttonCancel;

    private int scheduleId;
    private CommitListener listener;

    public CommentDialog(Activity activity) {
        super(activity, R.style.PandaDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edittext, null);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    getContext().getResources().getDimensionPixelSize(R.dimen.height_comment_dialog));
        }
        edtComment = view.findViewById(R.id.edt_comment);
        buttonSubmit = view.findViewById(R.id.buttonSubmit);
        buttonCancel = view.findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(v -> dismiss());
        buttonSubmit.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCommit(scheduleId, edtComment.getText().toString());
            }
        });
    }

    /**
     * Opens the dialog for one schedule, with the note the schedule already carries.
     */
    public void show(int scheduleId, String note, CommitListener listener) {
        this.scheduleId = scheduleId;
        this.listener = listener;
        super.show();
        edtComment.setText(note);
        edtComment.setSelection(edtComment.getText().length());
    }
}
