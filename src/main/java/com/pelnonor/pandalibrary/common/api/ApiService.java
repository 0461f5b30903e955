package com.pelnonor.pandalibrary.common.api;

import com.pelnonor.pandalibrary.base.model.ConfigModel;
import com.pelnonor.pandalibrary.base.model.ErrorsListModel;

import io.reactivex.m;

import retrofit2.a.c;
import retrofit2.a.e;
import retrofit2.a.f;
import retrofit2.a.o;
import retrofit2.a.t;

public interface ApiService {

    @e
    @o(a = "/app/user/pushWeixin")
    m<ErrorsListModel> pushWeixinOpenId(
            @c(a = "weixin_openid") String weixinOpenId,
            @c(a = "scene") int scene
    );

    /**
     * 获取系统配置
     *
     * @param plattype 平台编号
     * @param apptype  app类型
     * @param appver   app版本
     */
    @f(a = "/app/config/index")
    m<ConfigModel> fetchConfig(@t(a = "platform") int plattype,
                               @t(a = "apptype") String apptype,
                               @t(a = "appver") String appver);

}
