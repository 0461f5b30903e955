package com.pelnonor.pandalibrary.banner.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.o;

import com.pelnonor.pandalibrary.banner.model.BannerResponse;
import com.pelnonor.pandalibrary.banner.repository.BannerRepository;
import com.pelnonor.pandalibrary.base.model.ResponseModel;
import com.pelnonor.pandalibrary.base.viewmodel.BaseViewModel;

/**
 * Each getter starts a new request and returns the same LiveData, so repeated calls fetch again.
 * Slots: 3 home, 1 float, 6 splash.
 */
public class BannerViewModel extends BaseViewModel{
    private o<ResponseModel<BannerResponse>> homeBanners = new o<>();
    private o<ResponseModel<BannerResponse>> floatBanners = new o<>();
    private o<ResponseModel<BannerResponse>> splashBanners = new o<>();
    private BannerRepository repository = new BannerRepository();

    public LiveData<ResponseModel<BannerResponse>> getHomeBanners() {
        // Every call adds a new subscription through addDisposable.
        addDisposable(repository.loadBanners(3)
                .a(this::onHomeBannersLoaded, this::onHomeBannersError));

        return homeBanners;
    }

    private void onHomeBannersLoaded(ResponseModel<BannerResponse> responseModel) throws Exception {
        homeBanners.a(responseModel);
    }

    private void onHomeBannersError(Throwable throwable) throws Exception {
        // Errors arrive through the same LiveData as an error-wrapped ResponseModel, so observers
        // must check the model rather than expect a separate error path.
        homeBanners.a(new ResponseModel<>(toErrorModel(throwable)));
    }


    public LiveData<ResponseModel<BannerResponse>> getFloatBanners() {
        addDisposable(repository.loadBanners(1)
                .a(this::onFloatBannersLoaded, this::onFloatBannersError));

        return floatBanners;
    }

    private void onFloatBannersLoaded(ResponseModel<BannerResponse> responseModel) throws Exception {
        floatBanners.a(responseModel);
    }
    private void onFloatBannersError(Throwable throwable) throws Exception {
        floatBanners.a(new ResponseModel<>(toErrorModel(throwable)));
    }

    public LiveData<ResponseModel<BannerResponse>> getSplashBanners() {
        addDisposable(repository.loadBanners(6)
                .a(this::onSplashBannersLoaded, this::onSplashBannersError));

        return splashBanners;
    }

    private void onSplashBannersLoaded(ResponseModel<BannerResponse> responseModel) throws Exception {
        splashBanners.a(responseModel);
    }
    private void onSplashBannersError(Throwable throwable) throws Exception {
        splashBanners.a(new ResponseModel<>(toErrorModel(throwable)));
    }
}
