/*
 * Binds each TeachersModel to a row of item_teachers_major. convert casts the raw item and hands
 * it to convertTeacher, which fills the name, college and title texts and loads a round cover
 * image.
 */
package com.pelnonor.pandastudent.timetable.ui.holder;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.pandalibrary.common.widget.GlideCircleTransform;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.timetable.model.TeachersModel;

import java.util.List;

public class MajorViewAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is raw-typed, so any item that is not a TeachersModel fails here with a
        // ClassCastException.
        convertTeacher(helper, (TeachersModel) item);
    }

    public MajorViewAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected void convertTeacher(BaseViewHolder helper, TeachersModel t) {
        helper.setText(R.id.tv_name, t.getName());
        helper.setText(R.id.tv_tag, t.getCollege());
        helper.setText(R.id.tv_description, t.getTitle());

        ImageView cover = helper.getView(R.id.iv_cover_image);
        // The image is cropped to a circle and falls back to concent_image_logo if loading fails;
        // mContext is the context held by the base adapter.
        ImageLoader.with(mContext)
                .load(t.getThumb(mContext))
                .error(R.drawable.concent_image_logo)
                .transform(new GlideCircleTransform(mContext))
                .into(cover);
    }
}
