/*
 * Callbacks the schedule list screen implements for a first page of schedules, pages appended by
 * load-more, their error messages, and hiding the loading state.
 */
package com.pelnonor.pandastudent.practicerecord.contract;

import com.pelnonor.core.mvp.BaseView;
import com.pelnonor.pandastudent.timetable.model.SchedulesListModel;

import java.util.List;

public interface SchedulesContract {
    interface SchedulesView extends BaseView {
        void showSchedules(List<SchedulesListModel.ScheduleModel> schedules);
        void showError(String message);
        void hideLoading();
        void appendSchedules(List<SchedulesListModel.ScheduleModel> schedule);
        void showLoadMoreError(String message);
    }
}
