/*
 * Declares the timetable HTTP endpoints for Retrofit, each returning an RxJava Observable of its
 * response model. GET calls and enterClassroom send their arguments as query parameters, while the
 * FormUrlEncoded POSTs send them as form fields in the request body.
 */
package com.pelnonor.pandastudent.timetable.api;

import com.pelnonor.pandastudent.timetable.model.CancelScheduleModel;
import com.pelnonor.pandastudent.timetable.model.CourseBaseModel;
import com.pelnonor.pandastudent.timetable.model.CourseListModel;
import com.pelnonor.pandastudent.timetable.model.MessageModel;
import com.pelnonor.pandastudent.timetable.model.StatusModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TimetableApi {
  /**
   * Retrofit repeats the array query once per element, so {1, 2} is sent as status[]=1&status[]=2.
   */
  @GET("/app/new_course/home_page_list")
  Observable<CourseListModel> getCourseList(
    @Query("status[]") int[] statusList,
    @Query("cp") int cp,
    @Query("num") int num,
    @Query("order") String order
  );

  @FormUrlEncoded
  @POST("/app/new_course/set_user_note")
  Observable<CourseBaseModel> setUserNote(
    @Field("schedule_id") int schedule_id,
    @Field("user_note") String user_note
  );

  @GET("/app/config/message")
  Observable<MessageModel> getConfigMessage(
    @Query("user_type") int user_type,
    @Query("app_version") String app_version,
    @Query("message_type") int message_type
  );

  /**
   * Unlike the other POSTs, this one has no form body; schedule_id and newVersion go in the URL
   * query.
   */
  @POST("/app/schedule/enterClassroom")
  Observable<StatusModel> enterClassroom(
    @Query("schedule_id") int schedule_id,
    @Query("newVersion") int newVersion
  );

  @FormUrlEncoded
  @POST("/app/new_course/cancel_schedule_alert_info")
  Observable<CancelScheduleModel> getCancelScheduleInfo(
    @Field("schedule_id") int schedule
  );

  @FormUrlEncoded
  @POST("/app/user/schedule_cancel")
  Observable<CourseBaseModel> cancelSchedule(
    @Field("schedule_id") int schedule
  );

  @FormUrlEncoded
  @POST("/app/user/like")
  Observable<CourseBaseModel> likeTeacher(
    @Field("teacher_id") int teacher_id
  );
}
