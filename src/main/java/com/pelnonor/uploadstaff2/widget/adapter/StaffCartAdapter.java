/*
 * Binds each StaffCargoModel row: resolves its imagePath to a cover URL, loads it into the cover
 * image, and registers taps on the cover and delete views as child clicks.
 */
package com.pelnonor.uploadstaff2.widget.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.model.StaffCargoModel;
import com.pelnonor.uploadstaff2.util.CoverUrlHelper;

import java.util.List;

public class StaffCartAdapter extends BaseQuickAdapter<StaffCargoModel, BaseViewHolder> {

    public StaffCartAdapter(int layoutResId, List<StaffCargoModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StaffCargoModel item) {
        bindItem(helper, item);
    }

    /**
     * convert delegates here, so subclasses can override row binding; the same drawable shows
     * while loading and on failure.
     */
    protected void bindItem(BaseViewHolder holder, StaffCargoModel vh) {
        final String cover = CoverUrlHelper.getCoverUrl(mContext, vh.imagePath);

        ImageLoader.with(mContext)
                .load(cover)
                .placeholder(R.drawable.zizhushangchuan)
                .error(R.drawable.zizhushangchuan)
                .into((ImageView) holder.getView(R.id.iv_cover));

        // Both ids reach the adapter's item-child-click listener, which tells them apart by view
        // id.
        holder.addOnClickListener(R.id.iv_delete);
        holder.addOnClickListener(R.id.iv_cover);
    }
}
