package com.pelnonor.pandalibrary.common.utils;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Child-view click listener of the list adapters, handing on the adapter's item child click.
 */
public abstract class ItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onItemChildClicked(adapter, view, position);
    }

    public abstract void onItemChildClicked(BaseQuickAdapter adapter, View view, int position);
}
