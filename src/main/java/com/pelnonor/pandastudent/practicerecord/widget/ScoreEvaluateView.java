/*
 * Shows the lesson score as one line of text by filling the practice_score_counts format string
 * with the right count and the wrong count.
 */
package com.pelnonor.pandastudent.practicerecord.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.practicerecord.model.PracticeContentModel;

/**
 * The lesson's score: how many places were played right (sNum) and wrong (wNum).
 */
public class ScoreEvaluateView extends AppCompatTextView {

    public ScoreEvaluateView(Context context) {
        this(context, null);
    }

    public ScoreEvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScoreData(PracticeContentModel model) {
        // The right count fills the first format argument and the wrong count fills the second.
        // Each call replaces the earlier text.
        setText(getContext().getString(R.string.practice_score_counts, model.getSNum(), model.getWNum()));
    }
}
