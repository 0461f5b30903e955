/*
 * Requests the banners for one placement through the shared Retrofit client.
 */
package com.pelnonor.pandalibrary.banner.repository;

import com.pelnonor.core.network.ApiClient;
import com.pelnonor.pandalibrary.banner.api.BannerApi;
import com.pelnonor.pandalibrary.banner.model.BannerResponse;
import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.pandalibrary.base.model.ResponseModel;

import io.reactivex.Observable;

public class BannerRepository {

    public Observable<ResponseModel<BannerResponse>> loadBanners(int position) {
        // A service is created on each call, and the stream is composed with
        // RxSchedulers.ioMainTransformer() before the caller subscribes.
        return ApiClient.getInstance().createRetrofitService(BannerApi.class)
                .fetchBanners(position)
                .compose(RxSchedulers.ioMainTransformer());
    }
}
