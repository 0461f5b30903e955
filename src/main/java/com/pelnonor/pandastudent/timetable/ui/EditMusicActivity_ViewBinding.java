/*
 * Implements ButterKnife's Unbinder for EditMusicActivity. The constructor fills the activity's
 * five annotated view fields with views looked up by id under the source view, and unbind sets
 * them back to null. Every lookup is required: a missing view, or one of the wrong type, makes
 * findRequiredViewAsType throw with the field's name in the message.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary.classroom.PandaViewPager;
import com.pelnonor.student.R;

public class EditMusicActivity_ViewBinding implements Unbinder {
    private EditMusicActivity target;

    public EditMusicActivity_ViewBinding(EditMusicActivity target, View source) {
        this.target = target;

        target.tvNavigText = Utils.findRequiredViewAsType(source, R.id.tv_navigation_text, "field 'tvNavigText'", TextView.class);
        target.viewpagerMusicPicture = Utils.findRequiredViewAsType(source, R.id.viewpager_music_picture, "field 'viewpagerMusicPicture'", PandaViewPager.class);
        target.imageViewNavigation = Utils.findRequiredViewAsType(source, R.id.imageView_navigation, "field 'imageViewNavigation'", ImageView.class);
        target.textViewIndicatorCurrent = Utils.findRequiredViewAsType(source, R.id.textView_indicator_current, "field 'textViewIndicatorCurrent'", TextView.class);
        target.textViewIndicatorTotal = Utils.findRequiredViewAsType(source, R.id.textView_indicator_total, "field 'textViewIndicatorTotal'", TextView.class);
    }

    @Override
    public void unbind() {
        EditMusicActivity target = this.target;
        // target is set to null on the first call, so calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views once unbound.
        target.tvNavigText = null;
        target.viewpagerMusicPicture = null;
        target.imageViewNavigation = null;
        target.textViewIndicatorCurrent = null;
        target.textViewIndicatorTotal = null;
    }
}
