/*
 * Retrofit declaration of the banner config request, which sends the placement as the position
 * query parameter.
 */
package com.pelnonor.pandalibrary.banner.api;

import com.pelnonor.pandalibrary.banner.model.BannerResponse;
import com.pelnonor.pandalibrary.base.model.ResponseModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BannerApi {
    @GET("app/config/app_banner")
    Observable<ResponseModel<BannerResponse>> fetchBanners(@Query("position") int position);
}
