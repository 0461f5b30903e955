/*
 * Exposes three banner placements as LiveData: home uses position 3, float 1 and splash 6. Each
 * getter starts a new request through BannerRepository, registers it with addDisposable, and
 * returns the same LiveData every time, so an observer attached once receives every later load. A
 * failure is turned by toErrorModel into a ResponseModel and posted to the same LiveData, so
 * observers handle success and error in one place.
 */
package com.pelnonor.pandalibrary.banner.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelnonor.pandalibrary.banner.model.BannerResponse;
import com.pelnonor.pandalibrary.banner.repository.BannerRepository;
import com.pelnonor.pandalibrary.base.model.ResponseModel;
import com.pelnonor.pandalibrary.base.viewmodel.BaseViewModel;

public class BannerViewModel extends BaseViewModel{
    private MutableLiveData<ResponseModel<BannerResponse>> homeBanners = new MutableLiveData<>();
    private MutableLiveData<ResponseModel<BannerResponse>> floatBanners = new MutableLiveData<>();
    private MutableLiveData<ResponseModel<BannerResponse>> splashBanners = new MutableLiveData<>();
    private BannerRepository repository = new BannerRepository();

    public LiveData<ResponseModel<BannerResponse>> getHomeBanners() {
        // Calling this again starts another request instead of returning a cached result; each
        // response overwrites the previous value.
        addDisposable(repository.loadBanners(3)
                .subscribe(this::onHomeBannersLoaded, this::onHomeBannersError));

        return homeBanners;
    }

    private void onHomeBannersLoaded(ResponseModel<BannerResponse> responseModel) throws Exception {
        // setValue must run on the main thread, so this relies on the stream delivering its
        // results there.
        homeBanners.setValue(responseModel);
    }

    private void onHomeBannersError(Throwable throwable) throws Exception {
        homeBanners.setValue(new ResponseModel<>(toErrorModel(throwable)));
    }


    public LiveData<ResponseModel<BannerResponse>> getFloatBanners() {
        addDisposable(repository.loadBanners(1)
                .subscribe(this::onFloatBannersLoaded, this::onFloatBannersError));

        return floatBanners;
    }

    private void onFloatBannersLoaded(ResponseModel<BannerResponse> responseModel) throws Exception {
        floatBanners.setValue(responseModel);
    }
    private void onFloatBannersError(Throwable throwable) throws Exception {
        floatBanners.setValue(new ResponseModel<>(toErrorModel(throwable)));
    }

    public LiveData<ResponseModel<BannerResponse>> getSplashBanners() {
        addDisposable(repository.loadBanners(6)
                .subscribe(this::onSplashBannersLoaded, this::onSplashBannersError));

        return splashBanners;
    }

    private void onSplashBannersLoaded(ResponseModel<BannerResponse> responseModel) throws Exception {
        splashBanners.setValue(responseModel);
    }
    private void onSplashBannersError(Throwable throwable) throws Exception {
        splashBanners.setValue(new ResponseModel<>(toErrorModel(throwable)));
    }
}
