package com.pelnonor.pandastudent.mine.api;

import com.pelnonor.pandalibrary.base.model.ResponseModel;
import com.pelnonor.pandastudent.mine.model.EditingInfoModel;
import com.pelnonor.pandastudent.mine.model.UserInfoModel;
import com.pelnonor.pandastudent.mine.model.UserProfile;

import io.reactivex.m;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.a.f;
import retrofit2.a.l;
import retrofit2.a.o;
import retrofit2.a.r;

/**
 * Description : 个人信息模块
 */
public interface UserApi {

    // 获取用户信息
    @f(a = "/app/user/user_info")
    m<UserInfoModel> getUserInfo();

    // 更新用户信息
    @l
    @o(a = "/app/auth/user_info")
    m<EditingInfoModel> updateUserInfo(@r Map<String, RequestBody> params);

    // 神策埋点用户信息
    @f(a = "/app/user/sensors/profile")
    m<ResponseModel<UserProfile>> getSensorProfile();

}
