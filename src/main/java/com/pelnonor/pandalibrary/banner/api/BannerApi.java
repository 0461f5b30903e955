package com.pelnonor.pandalibrary.banner.api;

import com.pelnonor.pandalibrary.banner.model.BannerResponse;
import com.pelnonor.pandalibrary.base.model.ResponseModel;

import io.reactivex.m;

import retrofit2.a.f;
import retrofit2.a.t;

public interface BannerApi {
    /**
     * position selects the banner slot; BannerViewModel asks for 3, 1 and 6.
     */
    @f(a = "app/config/app_banner")
    m<ResponseModel<BannerResponse>> fetchBanners(@t(a = "position") int position);
}
