/*
 * Binds the views of HistoryMusicActivity's layout to its fields, and routes clicks on the
 * navigation text and on the upload button to its onViewClicked(View). unbind undoes this. The
 * constructor must run after the layout is inflated, because each lookup fails at once if its id
 * is missing or has another type, and unbind may run only once.
 */
package com.pelnonor.pandastudent.timetable.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lapism.searchview.SearchView;
import com.pelnonor.student.R;

public class HistoryMusicActivity_ViewBinding implements Unbinder {
  private HistoryMusicActivity target;

  /**
   * Held only so unbind can detach the click listener set here; uploadView does the same for the
   * upload button.
   */
  private View navigationView;

  private View uploadView;

  public HistoryMusicActivity_ViewBinding(final HistoryMusicActivity target, View source) {
    this.target = target;

    View view;
    target.tvNavigationText = Utils.findRequiredViewAsType(source, R.id.tv_navigation_text, "field 'tvNavigationText'", TextView.class);
    // Found as a plain View first so the same reference can be cast into the field, stored for
    // unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_navigation, "field 'tvNavigation' and method 'onViewClicked'");
    target.tvNavigation = Utils.castView(view, R.id.tv_navigation, "field 'tvNavigation'", TextView.class);
    navigationView = view;
    // Both listeners call the same onViewClicked(View), so the activity tells the two buttons
    // apart by the id of the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view_music, "field 'mSearchView'", SearchView.class);
    target.rlMusicList = Utils.findRequiredViewAsType(source, R.id.rl_music_list, "field 'rlMusicList'", RecyclerView.class);
    target.checkboxSelectAll = Utils.findRequiredViewAsType(source, R.id.checkbox_select_all, "field 'checkboxSelectAll'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onViewClicked'");
    target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", Button.class);
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlFuntion = Utils.findRequiredViewAsType(source, R.id.rl_funtion, "field 'rlFuntion'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HistoryMusicActivity target = this.target;
    // A second call finds target null and throws instead of touching fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationText = null;
    target.tvNavigation = null;
    target.mSearchView = null;
    target.rlMusicList = null;
    target.checkboxSelectAll = null;
    target.btnUpload = null;
    target.rlFuntion = null;

    // Removing the listeners drops the anonymous classes, which capture the activity through the
    // final target parameter.
    navigationView.setOnClickListener(null);
    navigationView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
  }
}
