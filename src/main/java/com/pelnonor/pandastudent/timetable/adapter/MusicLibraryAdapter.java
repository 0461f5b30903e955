/*
 * Binds each book's name and cover into a row. CoverUrlUtils turns the book's cover_pic value into
 * the URL that the project's Glide wrapper loads.
 */
package com.pelnonor.pandastudent.timetable.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnonor.pandalibrary.base.glide.GlideImageLoader2;
import com.pelnonor.pandastudent.index.utils.CoverUrlUtils;
import com.pelnonor.pandastudent.timetable.bean.MusicBooksBean;
import com.pelnonor.student.R;

import java.util.List;

public class MusicLibraryAdapter extends BaseQuickAdapter {
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast means the data list must hold only MusicBooksBean.BooksBean, or binding throws
        // ClassCastException.
        bindItem(helper, (MusicBooksBean.BooksBean) item);
    }

    public MusicLibraryAdapter(Context context, int layoutResId, List<MusicBooksBean.BooksBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    protected void bindItem(BaseViewHolder helper, MusicBooksBean.BooksBean item) {
        helper.setText(R.id.textView_book_title, item.getName());
        String coverUrl = CoverUrlUtils.getCoverUrl(context, item.getCover_pic());
        // The same drawable serves as placeholder and error image, so a failed load looks the same
        // as one still in progress.
        GlideImageLoader2.with(context).load(coverUrl).placeholder(R.drawable.zizhushangchuan).error(R.drawable.zizhushangchuan)
                .into(((ImageView) helper.getView(R.id.imageView_pic)));
    }
}
