package com.pelnonor.pandastudent.practicerecord.api;

import com.pelnonor.pandastudent.practicerecord.model.FollowModel;
import com.pelnonor.pandastudent.practicerecord.model.PracticeContentModel;
import com.pelnonor.pandastudent.timetable.model.SchedulesListModel;

import io.reactivex.m;

import retrofit2.a.c;
import retrofit2.a.e;
import retrofit2.a.f;
import retrofit2.a.o;
import retrofit2.a.t;

/**
 * Follow and unfollow take the same teacher_id and both return a FollowModel.
 */
public interface PracticeRecordApi {
    @e
    @o(a = "/app/user/like")
    m<FollowModel> followTeacher(@c(a = "teacher_id") int teacherId);

    @e
    @o(a = "/app/user/unlike")
    m<FollowModel> unfollowTeacher(@c(a = "teacher_id") int teacherId);

    @f(a = "/app/schedule/detail")
    m<PracticeContentModel> getScheduleDetail(
            @t(a = "schedule_id") int scheduleId,
            @t(a = "user_type") int userType
    );

    /**
     * The page number is sent as cp and the page size as num. order is passed through as given.
     */
    @f(a = "/app/schedule/new_list")
    m<SchedulesListModel> getScheduleList(
            @t(a = "status[]") int[] status,
            @t(a = "cp") int page_no,
            @t(a = "num") int page_size,
            @t(a = "order") String sort);

}
