/*
 * Defines the screen callbacks RemainingCoursePresenter drives for the remaining-course count and
 * the schedule list.
 */
package com.pelnonor.pandastudent.mine.contract;

import com.pelnonor.core.mvp.BaseView;
import com.pelnonor.pandastudent.mine.model.RemainingCourseAmountModel;
import com.pelnonor.pandastudent.timetable.model.SchedulesListModel;

import java.util.List;

/**
 * Description : 剩余课程数量
 */
public interface RemainCourseContract {

    /**
     * showSchedules replaces the list after a first load and appendSchedules adds a further page;
     * failed requests for the count or for schedules end in showLoadError.
     */
    interface View2 extends BaseView {
        // 显示剩余课程
        void showAmount(RemainingCourseAmountModel data);

        // 显示课程安排
        void showSchedules(List<SchedulesListModel.ScheduleModel> schedules);

        // 显示加载更多
        void appendSchedules(List<SchedulesListModel.ScheduleModel> schedules);

        // 显示加载错误
        void showLoadError();

        // 显示消息
        void showMessage(String message);

    }

}
