/*
 * Retrofit interface with two endpoints, each returning an RxJava Observable: a form-encoded POST
 * that sends a weixin_openid with an integer scene, and a GET of configuration taking platform,
 * app type and app version as query parameters.
 */
package com.pelnonor.pandalibrary.common.api;

import com.pelnonor.pandalibrary.base.model.ConfigModel;
import com.pelnonor.pandalibrary.base.model.ErrorsListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @FormUrlEncoded
    @POST("/app/user/pushWeixin")
    Observable<ErrorsListModel> pushWeixinOpenId(
            @Field("weixin_openid") String weixinOpenId,
            @Field("scene") int scene
    );

    /**
     * 获取系统配置
     *
     * @param plattype 平台编号
     * @param apptype  app类型
     * @param appver   app版本
     */
    @GET("/app/config/index")
    Observable<ConfigModel> fetchConfig(@Query("platform") int plattype,
                               @Query("apptype") String apptype,
                               @Query("appver") String appver);

}
