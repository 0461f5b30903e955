/*
 * Wraps timetable network calls as RxJava Observables for callers. Each method gets a TimetableApi
 * from ServiceFactory, calls one endpoint with its arguments, and applies
 * RxSchedulers.ioMainTransformer() before returning. All methods follow this same three-step path
 * and keep no state between calls. The endpoint each method calls is named in its comment below,
 * so read that rather than the method name when choosing one.
 */
package com.pelnonor.pandastudent.timetable.api2;

import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.pandastudent.ServiceFactory;
import com.pelnonor.pandastudent.timetable.api.TimetableApi;
import com.pelnonor.pandastudent.timetable.model.CancelScheduleModel;
import com.pelnonor.pandastudent.timetable.model.CourseBaseModel;
import com.pelnonor.pandastudent.timetable.model.CourseListModel;
import com.pelnonor.pandastudent.timetable.model.MessageModel;
import com.pelnonor.pandastudent.timetable.model.StatusModel;

import io.reactivex.Observable;

public class TimetableRepository {
    /**
     * Passes the status filter array, paging offset, limit and sort key unchanged to
     * getCourseList.
     */
    public Observable<CourseListModel> fetchCourseList(int[] typeStatus, int offset, int limit, String sort) {
        return ServiceFactory.createService(TimetableApi.class)
                .getCourseList(typeStatus, offset, limit, sort)
                .compose(RxSchedulers.ioMainTransformer());
    }

    /**
     * Calls enterClassroom with the schedule id and a fixed second argument of 1 that callers
     * cannot change.
     */
    public Observable<StatusModel> fetchStatus(int scheduleId) {
        return ServiceFactory.createService(TimetableApi.class)
                .enterClassroom(scheduleId, 1)
                .compose(RxSchedulers.ioMainTransformer());
    }

    /**
     * Calls setUserNote, sending cancel_reason as the note text for the given schedule.
     */
    public Observable<CourseBaseModel> fetchCourseBase(int scheduleId, String cancel_reason) {
        return ServiceFactory.createService(TimetableApi.class)
                .setUserNote(scheduleId, cancel_reason)
                .compose(RxSchedulers.ioMainTransformer());
    }

    /**
     * Calls cancelSchedule for the given schedule and yields a CourseBaseModel.
     */
    public Observable<CourseBaseModel> fetchCourseInfo(int scheduleId) {
        return ServiceFactory.createService(TimetableApi.class)
                .cancelSchedule(scheduleId)
                .compose(RxSchedulers.ioMainTransformer());
    }

    /**
     * Calls getCancelScheduleInfo and yields a CancelScheduleModel.
     */
    public Observable<CancelScheduleModel> cancelSchedule(int scheduleId) {
        return ServiceFactory.createService(TimetableApi.class)
                .getCancelScheduleInfo(scheduleId)
                .compose(RxSchedulers.ioMainTransformer());
    }

    /**
     * Calls likeTeacher for the given schedule.
     */
    public Observable<CourseBaseModel> fetchCourseDetail(int scheduleId) {
        return ServiceFactory.createService(TimetableApi.class)
                .likeTeacher(scheduleId)
                .compose(RxSchedulers.ioMainTransformer());
    }

    /**
     * Passes the schedule id, type string and status code straight to getConfigMessage.
     */
    public Observable<MessageModel> fetchMessages(int scheduleId, String type,int typeStatus) {
        return ServiceFactory.createService(TimetableApi.class)
                .getConfigMessage(scheduleId, type, typeStatus)
                .compose(RxSchedulers.ioMainTransformer());
    }
}
