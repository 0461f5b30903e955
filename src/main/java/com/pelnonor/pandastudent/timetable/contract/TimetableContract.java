package com.pelnonor.pandastudent.timetable.contract;

import com.pelnonor.core.mvp.BaseView;
import com.pelnonor.pandastudent.timetable.model.CourseListModel;
import com.pelnonor.pandastudent.timetable.model.MessageModel;
import com.pelnonor.pandastudent.timetable.model.StatusModel;

import java.util.List;

/**
 * Callbacks the presenter makes only while getView() is non-null. The default methods are the
 * ones only one of the two views (the home Flutter fragment, the native TimetableFragment) acts on.
 */
public interface TimetableContract {
  interface TimetableView extends BaseView {
    void hideLoading();

    void onRefreshFinished();

    void showError(String errorMessage);

    void showCourseList(CourseListModel model);

    void showScheduleList(List<CourseListModel.ScheduleModel> list);

    void onLoadFailed();

    void onCommentSuccess();

    void showClassStatus(StatusModel evt);

    default void onEnterClassroomFailed() {
    }

    /**
     * Carries the id the cancel request was made for, so the view knows which row it concerns.
     */
    void onCancelScheduleSuccess(int scheduleId);

    default void onRecommendUpdated() {
    }

    void showMessage(MessageModel evt);

    /**
     * scheduleId is passed back with the message so the view can act on the same schedule.
     */
    void showLeaveConfirm(int scheduleId, String cancelInfo);

    default void showProgress() {
    }

    default void onNetworkError() {
    }

    default void showEmptyView() {
    }
  }
}
