package com.pelnonor.pandastudent.practicerecord.api;

import com.pelnonor.pandastudent.timetable.model.CourseBaseModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The student's rating of the teacher of one past lesson (whole stars 1-5) with an optional comment.
 * The path is not named anywhere in the app; the stand-in server serves it under this one.
 */
public interface CommentTeacherApi {
    @FormUrlEncoded
    @POST("/app/schedule/teacher_rate")
    Observable<CourseBaseModel> rateTeacher(
            @Field("schedule_id") int scheduleId,
            @Field("teacher_rate") int rate,
            @Field("content") String content);
}
