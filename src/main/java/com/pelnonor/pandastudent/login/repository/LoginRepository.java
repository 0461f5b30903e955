/*
 * Wraps the login, config, market and profile endpoints as Observables for the presenter. Each
 * method obtains its Retrofit service from ServiceFactory, issues the call and composes
 * RxSchedulers.ioMainTransformer, so every call goes through that one shared transformer.
 */
package com.pelnonor.pandastudent.login.repository;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.pandalibrary.base.model.ConfigModel;
import com.pelnonor.pandalibrary.base.model.ResponseModel;
import com.pelnonor.pandalibrary.common.api.ApiService;
import com.pelnonor.pandastudent.ServiceFactory;
import com.pelnonor.pandastudent.login.api.LoginApi;
import com.pelnonor.pandastudent.login.model.LoginModel;
import com.pelnonor.pandastudent.login.model.VerCodeModel;
import com.pelnonor.pandastudent.mine.api.UserApi;
import com.pelnonor.pandastudent.mine.model.UserProfile;

import io.reactivex.Observable;

public class LoginRepository {

    /**
     * The sendType argument fills the audio form field of sendVerCode.
     */
    public Observable<VerCodeModel> fetchVerCode( String mobile, String sendType,String countryCode) {
        return ServiceFactory.createService(LoginApi.class)
                .sendVerCode(mobile,sendType,countryCode)
                .compose(RxSchedulers.ioMainTransformer());
    }

    public Observable<LoginModel> signIn(String userName,
                                String password,
                                String from,
                                String countryCode) {
        // Adds the Sensors Analytics anonymous ID, read at call time, as the sc_device_id field.
        // oneKeyLogin sends the same value.
        return ServiceFactory.createService(LoginApi.class)
                .signIn(userName, password, from,countryCode,SensorsDataAPI.sharedInstance().getAnonymousId())
                .compose(RxSchedulers.ioMainTransformer());
    }





    /**
     * Passes the fixed leading argument 1 to ApiService.fetchConfig, ahead of the caller's app
     * name and version.
     */
    public Observable<ConfigModel> fetchConfig(String appName, String appVersion) {
        return ServiceFactory.createService(ApiService.class)
                .fetchConfig(1, appName, appVersion)
                .compose(RxSchedulers.ioMainTransformer());
    }



    public Observable<ResponseModel> postMarket(String eventType,String payload) {
        return ServiceFactory.createService(LoginApi.class)
                .postEvent(eventType,payload)
                .compose(RxSchedulers.ioMainTransformer());
    }

    public Observable<LoginModel> oneKeyLogin( String accessToken ) {
        return ServiceFactory.createService(LoginApi.class)
                .oneKeyLogin( accessToken, SensorsDataAPI.sharedInstance().getAnonymousId())
                .compose(RxSchedulers.ioMainTransformer());
    }
    /**
     * Uses UserApi.getSensorProfile instead of LoginApi. The response wraps the UserProfile in a
     * ResponseModel, and the presenter checks its success flag.
     */
    public Observable<ResponseModel<UserProfile>> fetchUserProfile() {
        return ServiceFactory.createService(UserApi.class)
                .getSensorProfile()
                .compose(RxSchedulers.ioMainTransformer());
    }


}
