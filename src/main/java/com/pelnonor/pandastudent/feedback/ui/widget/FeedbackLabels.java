/*
 * A single-choice picker of three labels, inflated from its own layout into this LinearLayout,
 * with its buttons bound by ButterKnife. Each button's click handler passes a fixed index (0, 1 or
 * 2) to selectLabel. selectLabel first restyles all three buttons as unselected. Then it either
 * clears the choice, when the same label is tapped again, or records the new index and highlights
 * that button. Callers read the result through getSelectedLabel.
 */
package com.pelnonor.pandastudent.feedback.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnonor.pandastudent.R;

public class FeedbackLabels extends LinearLayout {
    @BindView(R.id.btn_production_usage)
    Button btProductionUsage;
    @BindView(R.id.btn_complain_teacher)
    Button btComplainTeacher;
    @BindView(R.id.btn_suggestion)
    Button btSuggestion;

    /**
     * -1 means nothing is chosen. 0, 1 and 2 match the production-usage, complain-teacher and
     * suggestion buttons.
     */
    private int selectedLabel = -1;


    public FeedbackLabels(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's children become children of this view. Binding has
        // to come after inflation, because the buttons exist only from this point.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_feedback_labels, this, true);
        ButterKnife.bind(this, view);
    }

    public int getSelectedLabel() {
        return selectedLabel;
    }

    @OnClick(R.id.btn_production_usage)
    void onClickProductionUsage() {
        selectLabel(0);
    }

    @OnClick(R.id.btn_complain_teacher)
    void onClickComplainTeacher() {
        selectLabel(1);
    }

    @OnClick(R.id.btn_suggestion)
    void onClickSuggestion() {
        selectLabel(2);
    }

    /**
     * Example: with 1 selected, tapping index 1 again leaves -1 and no highlight. Tapping 2 then
     * stores 2 and highlights the suggestion button.
     */
    private void selectLabel(int poz) {
        // The reset runs before the toggle check, so deselecting also removes the old highlight.
        resetLabelStyles();
        if (poz == selectedLabel) {
            selectedLabel = -1;
            return;
        } else {
            selectedLabel = poz;
        }

        switch (poz) {
            case 0:
                styleLabelButton(btProductionUsage, true);
                break;
            case 1:
                styleLabelButton(btComplainTeacher, true);
                break;
            case 2:
                styleLabelButton(btSuggestion, true);
                break;

        }
    }

    private void styleLabelButton(Button button, boolean selected) {
        button.setBackground(getResources().getDrawable(selected ?
                R.drawable.bg_feedback_label_selected : R.drawable.bg_feedback_label_unselected));
        button.setTextColor(getResources().getColor(selected ?
                R.color.white : R.color.color_a1a1a1));
    }

    private void resetLabelStyles() {
        styleLabelButton(btProductionUsage, false);
        styleLabelButton(btComplainTeacher, false);
        styleLabelButton(btSuggestion, false);
    }
}
