/*
 * Binds each music book's author and name into a row and registers the row's upload button as a
 * child-click target, so taps on it reach the host's child-click listener. convert casts every
 * item, so the list must hold only MusicBean.OpernsBean.
 */
package com.pelnonor.pandastudent.timetable.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnonor.pandastudent.timetable.bean.MusicBean;
import com.pelnonor.student.R;

import java.util.List;

public class MusicBookAdapter extends BaseQuickAdapter {
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MusicBean.OpernsBean) item);
    }

    public MusicBookAdapter(Context context, int layoutResId, List<MusicBean.OpernsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    protected void bindItem(BaseViewHolder helper, MusicBean.OpernsBean item) {
        helper.setText(R.id.textView_author_name, item.getAuthor());
        helper.setText(R.id.textView_book_name, item.getName());
        helper.addOnClickListener(R.id.button_upload);
    }
}
