package com.pelnonor.pandastudent.timetable.contract;

import com.pelnonor.core.mvp.BaseView;
import com.pelnonor.pandastudent.timetable.model.CourseListModel;
import com.pelnonor.pandastudent.timetable.model.MessageModel;
import com.pelnonor.pandastudent.timetable.model.StatusModel;

import java.util.List;

/**
 * Callbacks the presenter makes only while getView() is non-null.
 */
public interface TimetableContract {
  interface TimetableView extends BaseView {
    void hideLoading();

    void hideRefreshing();

    void showError(String errorMessage);

    void showCourseList(CourseListModel model);

    void appendCourses(List<CourseListModel.ScheduleModel> list);

    void onLoadFailed();

    void onCommentCommitted();

    void showEnterClassroomStatus(StatusModel evt);

    void onEnterClassroomFailed();

    /**
     * Carries the id the cancel request was made for, so the view knows which row it concerns.
     */
    void onScheduleCancelled(int scheduleId);

    void onFollowed();

    void showMessage(MessageModel evt);

    /**
     * scheduleId is passed back with the message so the view can act on the same schedule.
     */
    void showCancelInfo(int scheduleId, String cancelInfo);
  }
}
