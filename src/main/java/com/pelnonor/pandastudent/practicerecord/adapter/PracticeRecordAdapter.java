/*
 * Renders each practice-record schedule row: the title and course name, and a course-record button
 * whose icon and colour depend on whether a radio comment exists and has been shown. It also draws
 * a comment-teacher button that depends on comment state and status, and a teacher avatar that is
 * swapped for a fixed image when the course id is in the app's cached string list. Child click ids
 * are registered only for the states in which a button is active, so taps on inactive buttons
 * raise no child-click event.
 */
package com.pelnonor.pandastudent.practicerecord.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.pandalibrary.common.widget.GlideCircleTransform;
import com.pelnonor.pandastudent.AppConfig;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.timetable.model.SchedulesListModel;

public class PracticeRecordAdapter extends BaseQuickAdapter {

    private Context context;

    public PracticeRecordAdapter(Context context, int layout) {
        super(layout);
        this.context = context;
    }

    /**
     * The adapter is raw, so every item is cast here; anything that is not a ScheduleModel fails
     * with ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindScheduleItem(baseViewHolder, (SchedulesListModel.ScheduleModel) o);
    }

    protected void bindScheduleItem(BaseViewHolder holder, SchedulesListModel.ScheduleModel model) {
        holder.setText(R.id.textView_time, model.getScheduleTitle());
        // 课程类别
        holder.setText(R.id.textView_type, model.getCourseName());
        // 课程记录list item
        TextView text = holder.getView(R.id.course_record);
        // 评价老师
        TextView teacherText = holder.getView(R.id.comment_teacher);

        // With no radio comment the text is grey with the "no record" icon, and neither
        // course_record nor course_layout is registered for clicks.
        if(TextUtils.isEmpty(model.getUserRadioComment())) {
            text.setTextColor(context.getResources().getColor(R.color.record_course_text));
            text.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.course_record_no),null,null);
        } else {
            // isShowed picks the plain record icon, otherwise the marked one; the text colour is
            // the same in both.
            if (model.getIsShowed()) {
                text.setTextColor(context.getResources().getColor(R.color.color_444444));
                text.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.course_record),null,null);
            } else {
                text.setTextColor(context.getResources().getColor(R.color.color_444444));
                text.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.course_record_mark),null,null);
            }
            //拿到要点击的子界面的id
            holder.addOnClickListener(R.id.course_record);
            holder.addOnClickListener(R.id.course_layout);
        }
        // 是否评论
        if(model.getIsCommented()) {
            // 已评论
            teacherText.setText(R.string.comment_already);
            teacherText.setTextColor(context.getResources().getColor(R.color.record_course_text));
            teacherText.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.ic_comment_teacher_no),null,null);
        } else {
            // When not yet commented, status "-4" shows the comment prompt in grey with the
            // inactive icon and no click; any other status, e.g. "1", shows it in dark text and
            // registers comment_teacher for clicks.
            if ("-4".equals(model.getStatus())) {
                teacherText.setText(R.string.comment_teacher);
                teacherText.setTextColor(context.getResources().getColor(R.color.record_course_text));
                teacherText.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.ic_comment_teacher_no),null,null);
            } else {
                // 评价
                teacherText.setText(R.string.comment_teacher);
                teacherText.setTextColor(context.getResources().getColor(R.color.color_444444));
                teacherText.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.comment_teacher_no),null,null);
                //拿到要点击的子界面的id
                holder.addOnClickListener(R.id.comment_teacher);
            }
        }
        // Courses outside the cached list show the comment button, the divider and a
        // circle-cropped teacher photo with avatar clicks; listed courses set the button and
        // divider to GONE and show a fixed placeholder image.
        if (!isCourseInList(model.getCourseId())) {
            holder.setVisible(R.id.comment_teacher, true);
            holder.setVisible(R.id.view_divide,true);
            //拿到要点击的子界面的id
            holder.addOnClickListener(R.id.imageView_avatar);
            ImageLoader
                .with(context)
                .load(model.getTeacherThumb(context))
                .placeholder(R.drawable.image_placehoder_user_center)
                .error(R.drawable.concent_image_logo)
                .transform(new GlideCircleTransform(context))
                .into((ImageView) holder.getView(R.id.imageView_avatar));
        } else {
            holder.setGone(R.id.comment_teacher, false);
            holder.setGone(R.id.view_divide,false);
            holder.setImageResource(R.id.imageView_avatar, R.drawable.ic_test_courese_holder);
        }
    }

    // 课程id是否在缓存列表中
    public boolean isCourseInList(String courseId) {
        // A null or empty cache means no course is listed. Empty cache entries are skipped, and a
        // null courseId never matches because equals(null) is false.
        if (AppConfig.getStringCache() == null || AppConfig.getStringCache().isEmpty()) {
            return false;
        } else {
            for (String string : AppConfig.getStringCache()) {
                if (!TextUtils.isEmpty(string) && string.equals(courseId)) {
                    return true;
                }
            }
            return false;
        }
    }
}
