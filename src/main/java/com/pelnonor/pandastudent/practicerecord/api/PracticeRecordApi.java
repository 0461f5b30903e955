/*
 * Retrofit endpoints for following and unfollowing a teacher by form-encoded teacher_id, fetching
 * one schedule's detail, and paging the schedule list; each returns an Observable of the parsed
 * response model.
 */
package com.pelnonor.pandastudent.practicerecord.api;

import com.pelnonor.pandastudent.practicerecord.model.FollowModel;
import com.pelnonor.pandastudent.practicerecord.model.PracticeContentModel;
import com.pelnonor.pandastudent.timetable.model.SchedulesListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PracticeRecordApi {
    @FormUrlEncoded
    @POST("/app/user/like")
    Observable<FollowModel> followTeacher(@Field("teacher_id") int teacherId);

    @FormUrlEncoded
    @POST("/app/user/unlike")
    Observable<FollowModel> unfollowTeacher(@Field("teacher_id") int teacherId);

    @GET("/app/schedule/detail")
    Observable<PracticeContentModel> getScheduleDetail(
            @Query("schedule_id") int scheduleId,
            @Query("user_type") int userType
    );

    /**
     * Retrofit repeats the array query once per element, so {1, 2} becomes status[]=1&status[]=2;
     * cp is the page number and num the page size.
     */
    @GET("/app/schedule/new_list")
    Observable<SchedulesListModel> getScheduleList(
            @Query("status[]") int[] status,
            @Query("cp") int page_no,
            @Query("num") int page_size,
            @Query("order") String sort);

}
