/*
 * Multi-type adapter for the recommended-teachers row. The constructor maps item type 0 to the
 * teacher card and type 1 to the "more" card. convertTeacher sets a start margin on the first
 * position and fills or wires each card by its view type. Clicks are not handled here:
 * addOnClickListener registers child ids so that the listener set by RecommendTeachersView
 * receives them.
 */
package com.pelnonor.pandastudent.timetable.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.pandalibrary.common.widget.GlideCircleTransform;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.timetable.model.TeachersModel;

import java.util.List;

public class RecommendViewAdapter extends BaseMultiItemQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertTeacher(helper, (TeachersModel) item);
    }

    public RecommendViewAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_teachers_recommend);
        addItemType(1, R.layout.item_teachers_recommend_more);
    }

    protected void convertTeacher(BaseViewHolder helper, TeachersModel t) {
        // Holders are recycled, so the margin is reset to 0 for every other position. Otherwise a
        // holder reused from position 0 would keep the extra start margin.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        int position = helper.getAdapterPosition();
        if (position == 0) {
            lp.leftMargin = mContext.getResources().
                    getDimensionPixelSize(R.dimen.dimen_recommend_teacher_margin_start);
        } else {
            lp.leftMargin = 0;
        }
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_name, t.getName());
                // Exactly one of the follow button and the followed label shows, chosen by
                // isLiked. That flag is what markClickedItemLiked changes before asking for a
                // rebind.
                helper.getView(R.id.tv_follow).setVisibility(t.isLiked() ? View.GONE : View.VISIBLE);
                helper.getView(R.id.tv_has_followed).setVisibility(t.isLiked() ? View.VISIBLE : View.GONE);
                helper.setText(R.id.tv_label, t.getAuthTag());
                helper.setText(R.id.tv_tag, t.getAuthTags());
                // The label is hidden when the auth tag is null or empty.
                helper.setVisible(R.id.tv_label,!TextUtils.isEmpty(t.getAuthTag()));

                ImageView cover = helper.getView(R.id.iv_cover_image);
                ImageLoader.with(mContext)
                        .load(t.getThumb(mContext))
                        .error(R.drawable.concent_image_logo)
                        .transform(new GlideCircleTransform(mContext))
                        .into(cover);
                helper.addOnClickListener(R.id.iv_cover_image);
                helper.addOnClickListener(R.id.tv_follow);
                break;
            case 1:
                // The more card has no data to bind; only its container is made clickable.
                helper.addOnClickListener(R.id.ll_recommend_more);
                break;
        }
    }
}
