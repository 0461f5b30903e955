/*
 * Fills each schedule row with its long title, start weekday and course name. convert forwards to
 * the overridable bindSchedule, and the constructor hands the initial list to the base adapter.
 */
package com.pelnonor.pandastudent.mine.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.timetable.model.SchedulesListModel;

import java.util.List;

/**
 * Description :剩余课程列表
 */
public class RemainCourseAdapter extends BaseQuickAdapter<SchedulesListModel.ScheduleModel, BaseViewHolder> {

    public RemainCourseAdapter(Context context, int layoutResId, List<SchedulesListModel.ScheduleModel> data) {
        super(layoutResId, data);
        // Stores the context in the base adapter's own mContext field rather than in a separate
        // field.
        mContext = context;

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SchedulesListModel.ScheduleModel schedule) {
        bindSchedule(baseViewHolder, schedule);
    }

    protected void bindSchedule(BaseViewHolder baseViewHolder, SchedulesListModel.ScheduleModel schedule) {
        baseViewHolder.setText(R.id.tv_time, schedule.getScheduleTitleLong());
        baseViewHolder.setText(R.id.tv_week, schedule.getStartWeekday());
        baseViewHolder.setText(R.id.tv_course_name, schedule.getCourseName());
    }
}
