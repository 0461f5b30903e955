/*
 * Lets the student rate a teacher in whole stars, add an optional text comment for one schedule,
 * and submit both through CommentTeacherPresenter. The presenter hears about each rating change
 * and each text edit as it happens. The confirm button sends the schedule id from the launching
 * intent, the text and the rating, but only once a nonzero rating is held. When the presenter
 * reports success through onCommentSubmitted, the activity tells the presenter it is done, returns
 * result code 100 to its caller and closes.
 */
package com.pelnonor.pandastudent.practicerecord.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.common.widget.RatingBar;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandastudent.practicerecord.contract.PracticeRecordContract;
import com.pelnonor.pandastudent.practicerecord.presenter.CommentTeacherPresenter;
import com.pelnonor.student.R;

public class CommentTeacherActivity extends BaseActivity implements PracticeRecordContract.TeacherCommentView {
    @BindView(R.id.ratingbar_teacher)
    RatingBar ratingBar;
    @BindView(R.id.edit_evaluation_content)
    EditText editEvaluationContent;
    @BindView(R.id.button_confirm)
    Button buttonConfirm;
    @BindView(R.id.tv_navigation_text)
    TextView tvNavigationText;
    /**
     * Last star count taken from the rating bar. It stays 0 until the user picks a star, and that
     * 0 is what holds back submission.
     */
    private int rating;

    private CommentTeacherPresenter presenter;

    /**
     * The base asks for the presenter on create and again on destroy; both get the same one.
     */
    @Override
    protected CommentTeacherPresenter createPresenter() {
        if (presenter == null) presenter = new CommentTeacherPresenter(this);
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluation_teacher;
    }

    @Override
    public void initView() {
        tvNavigationText.setText(R.string.tacher_comment_title_bar_text);
        ratingBar.setClickable(true);
        ratingBar.setStar(0f);
        // Whole steps: the server takes whole stars, so the rating shown is the one sent.
        ratingBar.setStepSize(RatingBar.StepSize.Full);
        ratingBar.setOnRatingChangeListener(v -> {
            // The cast truncates toward zero, so 3.0f becomes 3 and a value such as 2.5f would
            // become 2.
            rating = (int) v;
            ((CommentTeacherPresenter) presenter).onRatingChanged(this);
        });
        buttonConfirm.setOnClickListener(v -> {
            // A zero rating means no star was chosen, so a toast asks for one instead of
            // submitting. The text may be empty. If the intent lacks the schedule_id extra, 0 is
            // sent as the id.
            if (rating != 0) {
                ((CommentTeacherPresenter) presenter).submitComment(getIntent().getIntExtra("schedule_id", 0),
                        editEvaluationContent.getText().toString(), rating);
            } else {
                ToastUtils.showWithGravity(getString(R.string.please_input_star_text), Gravity.CENTER);
            }
        });
        editEvaluationContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only afterTextChanged acts, so the presenter is told after every edit, deletions
            // included, once the text has changed.
            @Override
            public void afterTextChanged(Editable editable) {
                ((CommentTeacherPresenter) CommentTeacherActivity.this.presenter)
                        .onContentChanged(CommentTeacherActivity.this);
            }
        });
    }

    @Override
    public void showError(String error) {
        ToastUtils.show(error);
    }

    /**
     * The presenter is told first, then result code 100 is set before finish() so the caller
     * receives it when this screen closes.
     */
    @Override
    public void onCommentSubmitted() {
        ((CommentTeacherPresenter) presenter).onCommentFinished(this);
        setResult(100);
        finish();
    }
}
