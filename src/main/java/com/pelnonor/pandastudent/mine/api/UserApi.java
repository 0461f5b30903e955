package com.pelnonor.pandastudent.mine.api;

import com.pelnonor.pandalibrary.base.model.ResponseModel;
import com.pelnonor.pandastudent.mine.model.EditingInfoModel;
import com.pelnonor.pandastudent.mine.model.UserInfoModel;
import com.pelnonor.pandastudent.mine.model.UserProfile;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * Description : 个人信息模块
 */
public interface UserApi {

    // 获取用户信息
    @GET("/app/user/user_info")
    Observable<UserInfoModel> getUserInfo();

    // 更新用户信息
    @Multipart
    @POST("/app/auth/user_info")
    Observable<EditingInfoModel> updateUserInfo(@PartMap Map<String, RequestBody> params);

    // 神策埋点用户信息
    @GET("/app/user/sensors/profile")
    Observable<ResponseModel<UserProfile>> getSensorProfile();

}
