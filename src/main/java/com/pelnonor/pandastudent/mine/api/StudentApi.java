package com.pelnonor.pandastudent.mine.api;

import com.pelnonor.pandastudent.mine.model.FollowTeacherModel;
import com.pelnonor.pandastudent.mine.model.QiNiuTokenModel;
import com.pelnonor.pandastudent.mine.model.RemainingCourseAmountModel;
import com.pelnonor.pandastudent.mine.model.SignOutModel;
import com.pelnonor.pandastudent.timetable.model.SchedulesListModel;

import io.reactivex.m;

import retrofit2.a.f;
import retrofit2.a.o;
import retrofit2.a.t;

/**
 * Retrofit endpoints for the student's remaining courses, schedules, followed teachers, sign-out
 * and Qiniu token. Paging values cp with size or num pass through unchanged; the callers own page
 * tracking.
 */
public interface StudentApi {

    // 获取剩余课程数量
    @f(a = "/app/schedule/schedule_num")
    m<RemainingCourseAmountModel> getRemainingAmount();

    // 关注老师列表
    @f(a = "/app/user/like_list")
    m<FollowTeacherModel> getFollowedTeachers(@t(a = "cp") int cp, @t(a = "size") int size);

    // 课程列表
    @f(a = "/app/schedule/new_list")
    m<SchedulesListModel> getSchedules(@t(a = "status[]") int[] status, @t(a = "cp") int cp, @t(a = "num") int num, @t(a = "order") String order);

    // 登出
    @o(a = "/app/auth/signout")
    m<SignOutModel> signOut();

    // 获取七牛Token
    @f(a = "/api/qiniu/token")
    m<QiNiuTokenModel> getQiniuToken();

}
