/*
 * Binds each list item into a feedback image row: it loads the item's compressed path with a
 * placeholder, an error image and rounded corners, and registers the delete icon as a child click
 * target, so the adapter's item-child-click listener receives taps on it.
 */
package com.pelnonor.pandastudent.feedback.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.pandastudent.R;

import java.util.List;

public class ImgAdapter extends BaseQuickAdapter {
    public ImgAdapter(List data) {
        super(R.layout.item_feedback_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every element of the data list must be a LocalMedia, or this cast throws a
        // ClassCastException.
        loadImage(helper, (LocalMedia) item);
    }

    protected void loadImage(BaseViewHolder helper, LocalMedia imgModel) {
        ImageLoader.with(mContext).load(imgModel.getCompressPath()).placeholder(R.drawable.zizhushangchuan)
                .error(R.drawable.zizhushangchuan)
                .apply(new RequestOptions().transforms(new RoundedCorners((int) mContext.getResources().getDimension(R.dimen.feedback_image_radius))))
                .into((ImageView) helper.getView(R.id.iv_img));
        helper.addOnClickListener(R.id.iv_delete);
    }
}
