/*
 * Binds MusicLibraryTabFragment's search view, list and empty-state text to its fields, and fails
 * at once if an id is missing or has the wrong type. No click listeners are set, so unbind only
 * nulls the three fields, and a second call throws.
 */
package com.pelnonor.pandastudent.timetable.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lapism.searchview.SearchView;
import com.pelnonor.student.R;

public class MusicLibraryTabFragment_ViewBinding implements Unbinder {
  private MusicLibraryTabFragment target;

  public MusicLibraryTabFragment_ViewBinding(MusicLibraryTabFragment target, View source) {
    this.target = target;

    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view_music_library, "field 'mSearchView'", SearchView.class);
    target.recyclerviewMusicLibraryList = Utils.findRequiredViewAsType(source, R.id.recyclerview_music_library_list, "field 'recyclerviewMusicLibraryList'", RecyclerView.class);
    target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_emptyView, "field 'tvEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    MusicLibraryTabFragment target = this.target;
    // target is checked and cleared first so a repeated call is caught before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.recyclerviewMusicLibraryList = null;
    target.tvEmptyView = null;
  }
}
