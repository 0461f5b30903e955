/*
 * Wraps StudentApi course calls: remaining lesson amount and schedule lists. Each builds the
 * service through ServiceFactory and composes the shared ioMainTransformer before returning the
 * Observable.
 */
package com.pelnonor.pandastudent.mine.repository;

import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.pandastudent.ServiceFactory;
import com.pelnonor.pandastudent.mine.api.StudentApi;
import com.pelnonor.pandastudent.mine.model.RemainingCourseAmountModel;
import com.pelnonor.pandastudent.timetable.model.SchedulesListModel;

import io.reactivex.Observable;

/**
 * 课程相关 Repository
 */
public class CourseRepository {

    /**
     * 获取剩余课时
     */
    public Observable<RemainingCourseAmountModel> getRemainingCourseAmount() {
        return ServiceFactory.createService(StudentApi.class).getRemainingAmount()
                .compose(RxSchedulers.<RemainingCourseAmountModel>ioMainTransformer());
    }


    /**
     * @param type      0: 退钢琴  1：逃课 合并
     * @param timeStart 开始时间  戳类型数字
     * @param timeEnd   结束时间戳
     * @param leaveId   请假ID
     */
    public Observable<SchedulesListModel> getSchedules(int[] type, int timeStart,
                                                     int timeEnd, String leaveId) {
        // All four arguments pass straight through to StudentApi.getSchedules. type is an array so
        // several kinds can be requested together, for example {0, 1}. The start and end times are
        // int values.
        return ServiceFactory.createService(StudentApi.class)
                .getSchedules(type, timeStart, timeEnd, leaveId)
                .compose(RxSchedulers.<SchedulesListModel>ioMainTransformer());
    }
}
