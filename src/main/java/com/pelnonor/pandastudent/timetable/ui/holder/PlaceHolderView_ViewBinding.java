/*
 * Connects PlaceHolderView's fields to the views in its layout and routes clicks on the action
 * button to onViewClicked. unbind undoes both, and a second unbind throws.
 */
package com.pelnonor.pandastudent.timetable.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandastudent.R;

public class PlaceHolderView_ViewBinding implements Unbinder {
    private PlaceHolderView target;

    private View actionView;

    public PlaceHolderView_ViewBinding(final PlaceHolderView target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type, so the
        // layout must contain all four views.
        target.placeHolderIcon = Utils.findRequiredViewAsType(source, R.id.placeholder_icon, "field 'placeHolderIcon'", ImageView.class);
        target.placeHolderTitle1 = Utils.findRequiredViewAsType(source, R.id.placeholder_title1, "field 'placeHolderTitle1'", TextView.class);
        target.placeHolderTitle2 = Utils.findRequiredViewAsType(source, R.id.placeholder_title2, "field 'placeHolderTitle2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.placeholder_action_btn, "field 'placeHolderAction' and method 'onViewClicked'");
        target.placeHolderAction = Utils.castView(view, R.id.placeholder_action_btn, "field 'placeHolderAction'", TextView.class);
        // Kept so that unbind can remove the click listener after the target's field has been
        // cleared.
        actionView = view;
        // The debouncing listener drops rapid repeat clicks, so one tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PlaceHolderView target = this.target;
        // A null target means unbind has already run.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.placeHolderIcon = null;
        target.placeHolderTitle1 = null;
        target.placeHolderTitle2 = null;
        target.placeHolderAction = null;

        // Removing the listener drops the button's reference, through the listener, to the target.
        actionView.setOnClickListener(null);
        actionView = null;
    }
}
