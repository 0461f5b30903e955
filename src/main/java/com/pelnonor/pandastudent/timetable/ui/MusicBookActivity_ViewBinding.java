/*
 * Binds MusicBookActivity's search view, list, back icon and empty-state text to its fields, and
 * sends back-icon clicks to onViewClicked(). Each lookup fails at once if the id is missing or has
 * another type. unbind clears the fields and the listener, and throws if called a second time.
 */
package com.pelnonor.pandastudent.timetable.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lapism.searchview.SearchView;
import com.pelnonor.student.R;

public class MusicBookActivity_ViewBinding implements Unbinder {
  private MusicBookActivity target;

  /**
   * Kept so unbind can remove the click listener from the back icon.
   */
  private View backIconView;

  public MusicBookActivity_ViewBinding(final MusicBookActivity target, View source) {
    this.target = target;

    View view;
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view_music_book, "field 'mSearchView'", SearchView.class);
    target.recyclerviewMusicBookList = Utils.findRequiredViewAsType(source, R.id.recyclerview_music_book_list, "field 'recyclerviewMusicBookList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "field 'backIcon' and method 'onViewClicked'");
    target.backIcon = Utils.castView(view, R.id.back_icon, "field 'backIcon'", ImageView.class);
    backIconView = view;
    // The debouncing listener calls the no-argument onViewClicked, so the clicked view is not
    // passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_emptyView, "field 'tvEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    MusicBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.recyclerviewMusicBookList = null;
    target.backIcon = null;
    target.tvEmptyView = null;

    // Removing the listener drops its captured reference to the activity.
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
