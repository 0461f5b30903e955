/*
 * Binds recent-history entries into a horizontal gallery row. Any entry whose schedule id is "-1"
 * is drawn as a "more" tile: the cover is hidden, the tv_book_more view is shown and the info text
 * is cleared. Every other entry shows its title and a cover that ImageLoader loads from a URL
 * built by CoverUrlHelper, with one drawable used as both placeholder and error image.
 */
package com.pelnonor.uploadstaff2.ui.main.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.model.StaffTuneHistoryModel;
import com.pelnonor.uploadstaff2.util.CoverUrlHelper;

import java.util.List;

public class RecentStaffGalleryViewAdapter extends BaseQuickAdapter<StaffTuneHistoryModel.TuneHistoryModel, BaseViewHolder> {
    public RecentStaffGalleryViewAdapter(@LayoutRes int layoutResId, @Nullable List<StaffTuneHistoryModel.TuneHistoryModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StaffTuneHistoryModel.TuneHistoryModel item) {
        bindHistoryItem(helper, item);
    }

    //绑定历史item
    protected void bindHistoryItem(BaseViewHolder holder, StaffTuneHistoryModel.TuneHistoryModel item) {
        // "-1" is the schedule id that StaffHistoryGalleryView gives the entry it appends;
        // returning here means no image request is made for that tile.
        if ("-1".equals(item.getScheduleId())) {
            holder.getView(R.id.iv_cover).setVisibility(View.GONE);
            holder.getView(R.id.tv_book_more).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_book_info, "");
            return;
        } else {
            // Both branches set visibility both ways because holders are recycled, so a holder
            // that last showed the "more" tile would otherwise keep its cover hidden.
            holder.getView(R.id.iv_cover).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_book_more).setVisibility(View.GONE);
            holder.setText(R.id.tv_book_info, item.getTitle());
        }

        String url = CoverUrlHelper.getCoverUrl(mContext, item.getPicUrl());

        ImageLoader.with(mContext)
                .load(url)
                .placeholder(R.drawable.zizhushangchuan)
                .error(R.drawable.zizhushangchuan)
                .into((ImageView) holder.getView(R.id.iv_cover));
    }
}
