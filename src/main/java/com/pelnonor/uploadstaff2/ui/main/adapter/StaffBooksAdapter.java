/*
 * Binds book list entries into rows. Each row puts the book name in the title view and shows the
 * flag view only when the book is marked as history. It then loads the cover from a URL built by
 * CoverUrlHelper, using one drawable as both placeholder and error image and rounding the corners.
 */
package com.pelnonor.uploadstaff2.ui.main.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.uploadstaff2.R;
import com.pelnonor.uploadstaff2.model.StaffBookListModel;
import com.pelnonor.uploadstaff2.util.CoverUrlHelper;

import java.util.List;

/**
 * Description:书本列表
 */
public class StaffBooksAdapter extends BaseQuickAdapter<StaffBookListModel.BookModel, BaseViewHolder> {

    public StaffBooksAdapter(@LayoutRes int layoutResId, @Nullable List<StaffBookListModel.BookModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StaffBookListModel.BookModel item) {
        bindBookItem(helper, item);
    }

    //绑定书籍基本信息
    protected void bindBookItem(BaseViewHolder holder, StaffBookListModel.BookModel item) {
        holder.setText(R.id.tv_book_title, item.getName());
        // Both branches set the flag's visibility because a recycled holder keeps whatever state
        // its previous book left.
        if (item.isHistory()) {
            holder.getView(R.id.tv_book_flag).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_book_flag).setVisibility(View.GONE);
        }

        String url = CoverUrlHelper.getCoverUrl(mContext, item.getCoverPic());

        ImageLoader.with(mContext).load(url)
                .placeholder(R.drawable.zizhushangchuan)
                .error(R.drawable.zizhushangchuan)
                .apply(new RequestOptions().transforms(
                        new RoundedCorners(20)
                )).into((ImageView) holder.getView(R.id.iv_cover));
    }

}
