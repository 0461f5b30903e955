package com.pelnonor.pandastudent.practicerecord.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnonor.pandalibrary.common.widget.RatingBar;
import com.pelnonor.pandastudent.practicerecord.model.PracticeContentModel;

/**
 * How the student played in class: one row per item the teacher rated (its name and stars).
 */
public class PerformInClassView extends LinearLayout {

    public PerformInClassView(Context context) {
        this(context, null);
    }

    public PerformInClassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setRateData(PracticeContentModel model) {
        removeAllViews();
        for (PracticeContentModel.UserCommentBean comment : model.getUserComment()) {
            addView(StarRow.create(getContext(), comment.getType(), comment.getRate()));
        }
    }

    /**
     * A label and a read-only row of stars, shared by the practice-record widgets.
     */
    static final class StarRow {
        private StarRow() {
        }

        static LinearLayout create(Context context, String label, float stars) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            TextView name = new TextView(context);
            name.setText(label);
            row.addView(name);
            RatingBar bar = new RatingBar(context);
            bar.setClickable(false);
            bar.setStar(stars);
            row.addView(bar);
            return row;
        }
    }
}
