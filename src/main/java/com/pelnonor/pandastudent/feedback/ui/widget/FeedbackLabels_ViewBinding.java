/*
 * Connects a FeedbackLabels to its inflated layout. The constructor finds each of the three
 * required buttons, stores it in the target's field, keeps the view and gives it a debouncing
 * click listener that calls the matching handler on the target. unbind undoes all of this: it
 * clears the target's fields and removes every listener. The nulled target marks the binding as
 * spent, so a second unbind throws.
 */
package com.pelnonor.pandastudent.feedback.ui.widget;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandastudent.R;

public class FeedbackLabels_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which doubles as the already-unbound flag.
   */
  private FeedbackLabels target;

  /**
   * The view is kept here so unbind can remove its listener after the target's fields have been
   * cleared.
   */
  private View productionUsageView;

  private View complainTeacherView;

  private View suggestionView;

  public FeedbackLabels_ViewBinding(FeedbackLabels target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_production_usage, "field 'btProductionUsage' and method 'onClickProductionUsage'");
    target.btProductionUsage = Utils.castView(view, R.id.btn_production_usage, "field 'btProductionUsage'", Button.class);
    productionUsageView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first one has been
    // released, so rapid double taps call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProductionUsage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complain_teacher, "field 'btComplainTeacher' and method 'onClickComplainTeacher'");
    target.btComplainTeacher = Utils.castView(view, R.id.btn_complain_teacher, "field 'btComplainTeacher'", Button.class);
    complainTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickComplainTeacher();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_suggestion, "field 'btSuggestion' and method 'onClickSuggestion'");
    target.btSuggestion = Utils.castView(view, R.id.btn_suggestion, "field 'btSuggestion'", Button.class);
    suggestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSuggestion();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackLabels target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btProductionUsage = null;
    target.btComplainTeacher = null;
    target.btSuggestion = null;

    // Removing the listener drops the anonymous listener's reference to the target.
    productionUsageView.setOnClickListener(null);
    productionUsageView = null;
    complainTeacherView.setOnClickListener(null);
    complainTeacherView = null;
    suggestionView.setOnClickListener(null);
    suggestionView = null;
  }
}
