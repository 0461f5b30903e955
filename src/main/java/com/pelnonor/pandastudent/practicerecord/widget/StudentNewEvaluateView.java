/*
 * Lays out four labelled, read-only star rows built by PerformInClassView's StarRow helper. From
 * top to bottom they show the schedule's attitude, interaction, standard and network scores.
 */
package com.pelnonor.pandastudent.practicerecord.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.practicerecord.model.PracticeContentModel;

/**
 * The student's rating of the teacher in the new form: four scored items.
 */
public class StudentNewEvaluateView extends LinearLayout {

    public StudentNewEvaluateView(Context context) {
        this(context, null);
    }

    public StudentNewEvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setEvaluateData(PracticeContentModel.ScheduleModel schedule) {
        // Removing the old rows first means that a repeat call shows exactly four rows, not eight.
        removeAllViews();
        Context c = getContext();
        // Each label comes from a string resource, and each score becomes the star value of its
        // row's bar.
        addView(PerformInClassView.StarRow.create(c, c.getString(R.string.practice_rate_attitude), schedule.getAttitudeScore()));
        addView(PerformInClassView.StarRow.create(c, c.getString(R.string.practice_rate_interaction), schedule.getInteractionScore()));
        addView(PerformInClassView.StarRow.create(c, c.getString(R.string.practice_rate_standard), schedule.getStandardScore()));
        addView(PerformInClassView.StarRow.create(c, c.getString(R.string.practice_rate_network), schedule.getNetworkScore()));
    }
}
