package com.pelnonor.core.net.service;

import com.pelnonor.core.model.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 统计服务：课堂告警与音视频统计上报，基地址来自 "stat_service"。
 */
public interface StatService {

    /**
     * systemLogBrief names the report kind: stat, lv, rv or alarm.
     */
    @POST("/app/stat/report")
    Observable<BaseResponse> reportStat(@Query("brief") String systemLogBrief, @Body RequestBody body);
}
