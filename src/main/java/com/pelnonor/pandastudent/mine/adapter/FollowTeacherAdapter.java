/*
 * Binds each followed-teacher entry to one list row: the name, a circle-cropped avatar, and a
 * follow or unfollow control chosen by the entry's liked flag. convert forwards to the overridable
 * bindTeacher. The cancel, follow and avatar views are registered as child-click targets, so taps
 * on them reach the adapter's child-click listener rather than being handled here.
 */
package com.pelnonor.pandastudent.mine.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.pandalibrary.common.widget.GlideCircleTransform;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.mine.model.FollowTeacherModel;

/**
 * Description :关注老师列表
 */
public class FollowTeacherAdapter extends BaseQuickAdapter<FollowTeacherModel.TeacherModel, BaseViewHolder> {

    /**
     * Set once by the constructor and used both to load the avatar and to resolve its address
     * through getTeacherPic.
     */
    private Context context;

    public FollowTeacherAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FollowTeacherModel.TeacherModel teacherModel) {
        bindTeacher(baseViewHolder, teacherModel);
    }

    /**
     * 绑定老师数据
     *
     * @param holder  当前ViewHolder
     * @param teacher 老师数据
     */
    protected void bindTeacher(BaseViewHolder holder, FollowTeacherModel.TeacherModel teacher) {

        // Exactly one of the two controls is visible: a liked teacher shows the cancel control,
        // and any other teacher shows the follow control.
        holder.setVisible(R.id.tv_cancel_follow, teacher.isLiked());
        holder.setVisible(R.id.ll_follow, !teacher.isLiked());
        holder.setText(R.id.tv_teacher_name, teacher.getTeacherName());
        // The same drawable is used as placeholder and as error image, so a failed load still
        // shows the logo in the avatar slot.
        ImageLoader.with(context)
                .load(teacher.getTeacherPic(context))
                .placeholder(R.drawable.concent_image_logo)
                .error(R.drawable.concent_image_logo)
                .transform(new GlideCircleTransform(context))
                .into((ImageView) holder.getView(R.id.iv_teacher));

        holder.addOnClickListener(R.id.tv_cancel_follow);
        holder.addOnClickListener(R.id.ll_follow);
        holder.addOnClickListener(R.id.iv_teacher);

    }

}
