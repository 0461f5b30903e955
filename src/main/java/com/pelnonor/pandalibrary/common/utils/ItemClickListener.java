package com.pelnonor.pandalibrary.common.utils;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Item click listener of the list adapters, handing on the adapter's item click.
 */
public abstract class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onItemClicked(adapter, view, position);
    }

    public abstract void onItemClicked(BaseQuickAdapter adapter, View view, int position);
}
