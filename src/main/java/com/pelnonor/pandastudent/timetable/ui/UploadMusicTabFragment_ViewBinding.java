/*
 * Binds the fragment's search view, grid and empty-view text by resource id when its layout is
 * created, and clears those fields on unbind. The constructor fails if any of the three views is
 * missing or has another type.
 */
package com.pelnonor.pandastudent.timetable.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lapism.searchview.SearchView;
import com.pelnonor.student.R;

public class UploadMusicTabFragment_ViewBinding implements Unbinder {
    private UploadMusicTabFragment target;

    @UiThread
    public UploadMusicTabFragment_ViewBinding(UploadMusicTabFragment target, View source) {
        this.target = target;

        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view_upload_music, "field 'mSearchView'", SearchView.class);
        target.recyclerviewUploadMusicList = Utils.findRequiredViewAsType(source, R.id.recyclerview_upload_music_list, "field 'recyclerviewUploadMusicList'", RecyclerView.class);
        target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_emptyView, "field 'tvEmptyView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UploadMusicTabFragment target = this.target;
        // A second unbind throws, because target is cleared after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchView = null;
        target.recyclerviewUploadMusicList = null;
        target.tvEmptyView = null;
    }
}
