/*
 * Binds UploadMusicActivity's view fields by id and routes taps on the back icon and both tab
 * titles to the activity's onViewClicked through debouncing listeners. The three clickable views
 * are held privately so unbind can detach their listeners after clearing the target's fields.
 * unbind throws if it is called a second time.
 */
package com.pelnonor.pandastudent.timetable.ui;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.student.R;

public class UploadMusicActivity_ViewBinding implements Unbinder {
  private UploadMusicActivity target;

  private View viewBackIcon;

  private View viewActionbarMusicLibrary;

  private View viewActionbarUpload;

  /**
   * A missing id, or a view of the wrong class in a typed lookup, throws here, so the activity's
   * layout needs all six ids.
   */
  public UploadMusicActivity_ViewBinding(final UploadMusicActivity target, View source) {
    this.target = target;

    View view;
    target.viewpagerUpLoadMusic = Utils.findRequiredViewAsType(source, R.id.viewpager_upLoad_music, "field 'viewpagerUpLoadMusic'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "field 'backIcon' and method 'onViewClicked'");
    target.backIcon = Utils.castView(view, R.id.back_icon, "field 'backIcon'", ImageView.class);
    viewBackIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both tab titles go to the same onViewClicked as the back icon, which switches on the view id
    // to pick page 0, page 1 or finish.
    view = Utils.findRequiredView(source, R.id.actionbar_music_library, "field 'actionbarMusicLibrary' and method 'onViewClicked'");
    target.actionbarMusicLibrary = Utils.castView(view, R.id.actionbar_music_library, "field 'actionbarMusicLibrary'", TextView.class);
    viewActionbarMusicLibrary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionbar_upload, "field 'actionbarUpload' and method 'onViewClicked'");
    target.actionbarUpload = Utils.castView(view, R.id.actionbar_upload, "field 'actionbarUpload'", TextView.class);
    viewActionbarUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The underlines are bound as plain View with no type check, so any view class works for them.
    target.libraryLine = Utils.findRequiredView(source, R.id.library_line, "field 'libraryLine'");
    target.uploadLine = Utils.findRequiredView(source, R.id.upload_line, "field 'uploadLine'");
  }

  @Override
  public void unbind() {
    UploadMusicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpagerUpLoadMusic = null;
    target.backIcon = null;
    target.actionbarMusicLibrary = null;
    target.actionbarUpload = null;
    target.libraryLine = null;
    target.uploadLine = null;

    // Listeners come off through the held references, because the target's fields are already null
    // by this point.
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
    viewActionbarMusicLibrary.setOnClickListener(null);
    viewActionbarMusicLibrary = null;
    viewActionbarUpload.setOnClickListener(null);
    viewActionbarUpload = null;
  }
}
