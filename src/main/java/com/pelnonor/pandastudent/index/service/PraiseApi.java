/*
 * Retrofit declaration of the GET request for the praise config, emitted as a LikeModel.
 */
package com.pelnonor.pandastudent.index.service;

import com.pelnonor.core.model.LikeModel;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface PraiseApi {
    @GET("/app/config/praise")
    Observable<LikeModel> getPraise();
}
