/*
 * Declares the student-side HTTP endpoints as a Retrofit interface. Each method returns an RxJava
 * Observable, and the request is sent when that Observable is subscribed.
 */
package com.pelnonor.pandastudent.mine.api;

import com.pelnonor.pandastudent.mine.model.FollowTeacherModel;
import com.pelnonor.pandastudent.mine.model.QiNiuTokenModel;
import com.pelnonor.pandastudent.mine.model.RemainingCourseAmountModel;
import com.pelnonor.pandastudent.mine.model.SignOutModel;
import com.pelnonor.pandastudent.timetable.model.SchedulesListModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths begin with a slash, so Retrofit resolves them against the host of the base URL. The
 * schedule query sends status[] once per array element, so {1, 2} becomes status[]=1&status[]=2.
 */
public interface StudentApi {

    // 获取剩余课程数量
    @GET("/app/schedule/schedule_num")
    Observable<RemainingCourseAmountModel> getRemainingAmount();

    // 关注老师列表
    @GET("/app/user/like_list")
    Observable<FollowTeacherModel> getFollowedTeachers(@Query("cp") int cp, @Query("size") int size);

    // 课程列表
    @GET("/app/schedule/new_list")
    Observable<SchedulesListModel> getSchedules(@Query("status[]") int[] status, @Query("cp") int cp, @Query("num") int num, @Query("order") String order);

    // 登出
    @POST("/app/auth/signout")
    Observable<SignOutModel> signOut();

    // 获取七牛Token
    @GET("/api/qiniu/token")
    Observable<QiNiuTokenModel> getQiniuToken();

}
