package com.pelnonor.pandastudent.index.service;

import com.pelnonor.core.model.LikeModel;

import io.reactivex.m;

import retrofit2.a.f;

/**
 * Retrofit GET of the like configuration from /app/config/praise.
 */
public interface PraiseApi {
    @f(a = "/app/config/praise")
    m<LikeModel> getPraise();
}
