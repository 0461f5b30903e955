/*
 * Binds a mixed list of history entries to three row layouts, keyed by the type codes 10001, 10002
 * and 10003 registered in the constructor. convert casts each element to HistoryItem, and
 * bindHistoryItem then branches on the element's runtime class. A tune entry gets its name,
 * checkbox state and a rounded cover image, and its cover and checkbox report clicks to the
 * child-click listener. A header gets its title, which is formatted only for type 10001. An
 * element of any other class is left unbound.
 */
package com.pelnonor.uploadstaff2.ui.history.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.model.StaffTuneFullHistoryModel;
import com.pelnonor.uploadstaff2.util.CoverUrlHelper;

import java.util.List;

public class StaffHistoryAdapter extends BaseMultiItemQuickAdapter {
    protected void bindHistoryItem(BaseViewHolder holder, StaffTuneFullHistoryModel.HistoryItem item) {
        if (item instanceof StaffTuneFullHistoryModel.TuneFullHistoryModel) {
            StaffTuneFullHistoryModel.TuneFullHistoryModel model = (StaffTuneFullHistoryModel.TuneFullHistoryModel) item;
            // Both branches set visibility explicitly, so a recycled row never keeps the hidden or
            // shown state of the entry it held before.
            if (TextUtils.isEmpty(model.getOpernName())) {
                holder.setVisible(R.id.tv_staff_history_name, false);
            } else {
                holder.setVisible(R.id.tv_staff_history_name, true);
                holder.setText(R.id.tv_staff_history_name, model.getOpernName());
            }

            holder.setChecked(R.id.cb_staff_history_select, model.isSelect());
            // The raw picture URL goes through the helper, and an empty result falls through to
            // the placeholder branch below.
            String coverUrl = CoverUrlHelper.resolveCoverUrl(this.mContext, model.getPicUrl());
            if (!TextUtils.isEmpty(coverUrl)) {
                RequestOptions options = new RequestOptions();
                // The same drawable serves as placeholder and error image, and every cover is
                // drawn with 20-pixel rounded corners.
                options.placeholder(R.drawable.zizhushangchuan).error(R.drawable.zizhushangchuan).transforms(new RoundedCorners(20));
                ImageLoader.with(this.mContext).load(coverUrl).apply(options).into((ImageView) holder.getView(R.id.iv_staff_history_cover));
            } else {
                ImageView coverView = holder.getView(R.id.iv_staff_history_cover);
                // Any earlier load on this recycled view is cleared first, so an image from a
                // previous binding cannot arrive later and replace the placeholder.
                ImageLoader.with(this.mContext).clear(coverView);
                coverView.setImageResource(R.drawable.zizhushangchuan);
            }

            // Registering these ids routes their taps to the adapter's child-click listener
            // instead of the whole-row click.
            holder.addOnClickListener(R.id.iv_staff_history_cover);
            holder.addOnClickListener(R.id.cb_staff_history_select);
        } else if (item instanceof StaffTuneFullHistoryModel.HistoryHeader) {
            StaffTuneFullHistoryModel.HistoryHeader header = (StaffTuneFullHistoryModel.HistoryHeader) item;
            String title;
            // Only the head type 10001 gets a formatted title, and every other header type shows
            // its title unchanged.
            if (header.getItemType() == 10001) {
                title = CoverUrlHelper.formatHeadTitle(header.getTitle());
            } else {
                title = header.getTitle();
            }

            holder.setText(R.id.tv_staff_history_head, title);
        }

    }

    public StaffHistoryAdapter(List data) {
        super(data);
        this.addItemType(10001, R.layout.item_staff_history_head_view);
        this.addItemType(10002, R.layout.item_staff_history_view);
        this.addItemType(10003, R.layout.item_staff_history_foot_view);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // An element that is not a HistoryItem fails here with a ClassCastException.
        this.bindHistoryItem(holder, (StaffTuneFullHistoryModel.HistoryItem) item);
    }
}
