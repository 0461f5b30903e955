package com.pelnonor.pandalibrary.common.utils;

import android.view.View;

/**
 * A view click listener whose subclasses implement onViewClick.
 */
public abstract class OnViewClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        onViewClick(view);
    }

    public abstract void onViewClick(View view);
}
