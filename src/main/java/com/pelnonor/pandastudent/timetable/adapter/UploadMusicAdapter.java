/*
 * Binds tune packages into rows where position 0 is a fixed add entry with its own icon and a
 * blank caption, while every later row shows its package's tune tip next to a melody-box icon.
 */
package com.pelnonor.pandastudent.timetable.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnonor.pandastudent.timetable.bean.MusicPackagesBean;
import com.pelnonor.student.R;

import java.util.List;

public class UploadMusicAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MusicPackagesBean.TunePackagesBean) item);
    }

    public UploadMusicAdapter(Context context, int layoutResId, List<MusicPackagesBean.TunePackagesBean> data) {
        super(layoutResId, data);

    }

    /**
     * The item at position 0 is passed in but its data is never shown, so whatever element sits at
     * index 0 stands only for the add entry.
     */
    protected void bindItem(BaseViewHolder helper, MusicPackagesBean.TunePackagesBean item) {
        // The first position is the "add" entry
        if (helper.getLayoutPosition() == 0) {
            helper.setImageResource(R.id.imageView_package_pic, R.drawable.concent__add);
            helper.setText(R.id.textView_package_text, "");
        } else {
            // Only real packages register their caption as a child-click target; the add row's
            // caption is left unregistered.
            helper.setText(R.id.textView_package_text, item.getTune_tip())
                    .addOnClickListener(R.id.textView_package_text);
            helper.setImageResource(R.id.imageView_package_pic, R.drawable.image_melodybox);
        }
    }
}
