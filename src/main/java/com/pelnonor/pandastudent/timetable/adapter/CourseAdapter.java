/*
 * Binds timetable schedule rows in a multi-type list. Each item is cast to a ScheduleModel and
 * bound by its view type. Types 1 and 2 fill course text through bindCourseState or bindCourseInfo
 * and action labels through bindActions, type 3 fills only course text, and types 4 to 6 only
 * register click targets. Clicks are passed on as child-view clicks. The id and flag set by
 * setEnterClassState are the only state shared across rows, and they pick the type-2 enter button
 * label.
 */
package com.pelnonor.pandastudent.timetable.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.core.util.DateStringUtils;
import com.pelnonor.pandalibrary.common.widget.GlideCircleTransform;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.timetable.model.CourseListModel;

import java.util.List;

public class CourseAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Schedule id whose enter button reads re-enter; 0 means none, since setEnterClassState stores
     * 0 whenever it is disabled.
     */
    private int currentEnterClassId = 0;
    private boolean enterClassEnabled;


    public CourseAdapter(List data) {
        super(data);
        // View types 1-3 are schedule items, 4-6 are guide and empty-list entries
        addItemType(1, R.layout.item_course_normal);
        addItemType(2, R.layout.item_course_test);
        addItemType(3, R.layout.item_course_device);

        addItemType(4, R.layout.item_course_guide_test);
        addItemType(5, R.layout.item_course_guide_report);
        addItemType(6, R.layout.item_course_list_empty);
    }

    /**
     * Every item, including guide and empty-list entries, must be a ScheduleModel, or this cast
     * throws ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (CourseListModel.ScheduleModel) item);
    }

    // Remembers the schedule whose classroom was entered so its button offers re-entering
    public void setEnterClassState(int id, boolean enabled) {
        this.enterClassEnabled = enabled;
        // Example: setEnterClassState(42, true) stores 42, so only the type-2 row with schedule id
        // 42 shows re-enter; setEnterClassState(42, false) stores 0 and every row shows enter.
        // Nothing here redraws rows, so the change appears only on rows bound afterwards.
        currentEnterClassId = !enabled ? 0 : id;
    }

    protected void bindItem(BaseViewHolder holder, CourseListModel.ScheduleModel model) {

        switch (holder.getItemViewType()) {
            case 1:
                bindCourseState(holder, model);
                bindActions(holder, model);

                holder.addOnClickListener(R.id.ll_enter_class);
                holder.addOnClickListener(R.id.iv_cover_image);

                ImageView imageView = (ImageView) holder.getView(R.id.iv_cover_image);

                ImageLoader.with(mContext)
                    .load(model.getTeacherThumb(mContext))
                    .placeholder(R.drawable.concent_image_logo)
                    .error(R.drawable.concent_image_logo)
                    .transform(new GlideCircleTransform(mContext))
                    .into(imageView);

                holder.addOnClickListener(R.id.ll_cancel_class);
                break;
            case 2:
                bindCourseInfo(holder, model);
                bindActions(holder, model);

                holder.addOnClickListener(R.id.ll_enter_class);
                // All three conditions are needed, so a schedule with id 0 never shows re-enter;
                // both branches set the text so a reused row never keeps a stale label.
                if (enterClassEnabled &&
                    model.getScheduleId() == currentEnterClassId &&
                    currentEnterClassId != 0) {
                    holder.setText(R.id.tv_enter_class, R.string.course_reenter_class);
                } else {
                    holder.setText(R.id.tv_enter_class, R.string.course_enter_class);
                }
                holder.addOnClickListener(R.id.ll_enter_class);
                break;
            case 3:
                bindCourseInfo(holder, model);
                holder.addOnClickListener(R.id.ll_course_device);
                break;
            case 4:
                // Guide and empty-list rows bind no data and expose one clickable container each.
                holder.addOnClickListener(R.id.fl_guide_test);
                break;
            case 5:
                holder.addOnClickListener(R.id.fl_guide_call);
                break;
            case 6:
                holder.addOnClickListener(R.id.fl_guide_order);
                break;
            default:
                break;
        }
    }

    /**
     * For types 2 and 3, a schedule whose status is not Order and that DateStringUtils.isIn24H
     * accepts shows enter-class text once its start is before the current time, and about-to-start
     * text otherwise; every other schedule shows the order text. Example: start 1000 and current
     * 1500 give enter-class, while start 2000 gives about-to-start.
     */
    private void bindCourseInfo(BaseViewHolder holder, CourseListModel.ScheduleModel model) {


        holder.setText(R.id.tv_course_name, model.getCourseName());
        holder.setText(R.id.tv_course_time, model.getScheduleTitle());

        TextView tvCourseState = (TextView) holder.getView(R.id.tv_course_state);

        if (model.getStatusEnum(model.getStatus()) != CourseListModel.ScheduleBeanStatusEnum.Order &&
            DateStringUtils.isIn24H(model.getStartTimestamp(), model.getCurrentTime())) {

            if (model.getStartTimestamp() < model.getCurrentTime()) {
                tvCourseState.setText(R.string.course_state_enter_class);
            } else {
                tvCourseState.setText(R.string.course_state_about_to_start);
            }
        } else {
            tvCourseState.setText(R.string.course_state_order);
        }
    }

    /**
     * Same decision as bindCourseInfo, used for type 1, but a started class hides the state text
     * and shows the separate start view instead. Each branch sets the visibility of both views
     * because rows are reused.
     */
    private void bindCourseState(BaseViewHolder holder, CourseListModel.ScheduleModel model) {

        holder.setText(R.id.tv_course_name, model.getCourseName());
        holder.setText(R.id.tv_course_time, model.getScheduleTitle());

        TextView tvCourseState = (TextView) holder.getView(R.id.tv_course_state);
        TextView tvCourseStateStart = (TextView) holder.getView(R.id.tv_course_state_start);

        if (model.getStatusEnum(model.getStatus()) != CourseListModel.ScheduleBeanStatusEnum.Order &&
            DateStringUtils.isIn24H(model.getStartTimestamp(), model.getCurrentTime())) {

            if (model.getStartTimestamp() < model.getCurrentTime()) {
                tvCourseStateStart.setVisibility(View.VISIBLE);
                tvCourseState.setVisibility(View.GONE);
            } else {
                tvCourseStateStart.setVisibility(View.GONE);
                tvCourseState.setVisibility(View.VISIBLE);
                tvCourseState.setText(R.string.course_state_about_to_start);
                tvCourseState.setTextColor(mContext.getResources().getColor(R.color.color_course_about_to_start));
            }
        } else {
            tvCourseStateStart.setVisibility(View.GONE);
            tvCourseState.setVisibility(View.VISIBLE);
            tvCourseState.setText(R.string.course_state_order);
            tvCourseState.setTextColor(mContext.getResources().getColor(R.color.color_course_order));
        }
    }

    /**
     * The upload label appears only when the flag equals "0", so null or any other value gives the
     * view label; a null or empty note gives make-comment, any other note gives show-comment.
     */
    private void bindActions(BaseViewHolder holder, CourseListModel.ScheduleModel model) {
        if (TextUtils.equals(model.getImgIsUploaded(), "0")) {
            holder.setText(R.id.tv_upload_staff, R.string.title_upload);
        } else {
            holder.setText(R.id.tv_upload_staff, R.string.title_view_music);
        }

        if (TextUtils.isEmpty(model.getUserNote())) {
            holder.setText(R.id.tv_make_comment, R.string.course_make_comment);
        } else {
            holder.setText(R.id.tv_make_comment, R.string.course_show_comment);
        }

        holder.addOnClickListener(R.id.ll_upload_staff);
        holder.addOnClickListener(R.id.ll_make_comment);
    }


}
