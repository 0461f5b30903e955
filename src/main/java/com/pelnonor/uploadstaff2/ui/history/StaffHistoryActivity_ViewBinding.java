/*
 * Connects StaffHistoryActivity to its layout. The constructor finds the required grid list and
 * upload button in the source view, assigns the list to the activity, and routes debounced button
 * clicks to uploadSelectorSchedule. unbind clears those references and the listener, then lets the
 * base class unbind.
 */
package com.pelnonor.uploadstaff2.ui.history;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.ui.base.ToolbarActivity_ViewBinding;

public class StaffHistoryActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private StaffHistoryActivity activity;

  private View uploadButton;

  public StaffHistoryActivity_ViewBinding(final StaffHistoryActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    activity.mListView = Utils.findRequiredViewAsType(source, R.id.rv_staff_history, "field 'mListView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_upload_action, "method 'uploadSelectorSchedule'");
    uploadButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.uploadSelectorSchedule(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StaffHistoryActivity target = activity;
    // A second unbind throws, because the first unbind clears the activity reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mListView = null;

    uploadButton.setOnClickListener(null);
    uploadButton = null;

    super.unbind();
  }
}
