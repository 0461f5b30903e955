/*
 * Shows the schedule's teacher rate as one labelled star row built by the shared StarRow helper,
 * with the schedule's teacher comment as plain text beneath it.
 */
package com.pelnonor.pandastudent.practicerecord.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.practicerecord.model.PracticeContentModel;

/**
 * The student's rating of the teacher in the old form: one row of stars and the comment.
 */
public class StudentEvaluateView extends LinearLayout {

    public StudentEvaluateView(Context context) {
        this(context, null);
    }

    public StudentEvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setEvaluateData(PracticeContentModel.ScheduleModel schedule) {
        // Clearing first lets the same view be filled again for another schedule without stacking
        // the old rows.
        removeAllViews();
        addView(PerformInClassView.StarRow.create(getContext(),
                getContext().getString(R.string.practice_teacher_rate), schedule.getTeacherRate()));
        // The comment is added after the star row, so it appears below the stars.
        TextView comment = new TextView(getContext());
        comment.setText(schedule.getTeacherComment());
        addView(comment);
    }
}
