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

import io.reactivex.m;

/**
 * Each call creates a fresh service. Every request except fetchUserProfile applies
 * ioMainTransformer.
 */
public class LoginRepository {

    public m<VerCodeModel> fetchVerCode( String mobile, String sendType,String countryCode) {
        return ServiceFactory.createService(LoginApi.class)
                .sendVerCode(mobile,sendType,countryCode)
                .a(RxSchedulers.ioMainTransformer());
    }

    public m<LoginModel> signIn(String userName,
                                String password,
                                String from,
                                String countryCode) {
        // password is posted as the "code" field. The Sensors anonymous id is fetched at call time
        // and posted as sc_device_id.
        return ServiceFactory.createService(LoginApi.class)
                .signIn(userName, password, from,countryCode,SensorsDataAPI.sharedInstance().getAnonymousId())
                .a(RxSchedulers.ioMainTransformer());
    }





    public m<ConfigModel> fetchConfig(String appName, String appVersion) {
        return ServiceFactory.createService(ApiService.class)
                .fetchConfig(1, appName, appVersion)
                .a(RxSchedulers.ioMainTransformer());
    }



    public m<ResponseModel> postMarket(String eventType,String payload) {
        return ServiceFactory.createService(LoginApi.class)
                .postEvent(eventType,payload)
                .a(RxSchedulers.ioMainTransformer());
    }

    public m<LoginModel> oneKeyLogin( String accessToken ) {
        // The Sensors anonymous id is sent as sc_device_id here too, matching signIn.
        return ServiceFactory.createService(LoginApi.class)
                .oneKeyLogin( accessToken, SensorsDataAPI.sharedInstance().getAnonymousId())
                .a(RxSchedulers.ioMainTransformer());
    }
    public m<ResponseModel<UserProfile>> fetchUserProfile() {
        // This uses the pandastudent2 ServiceFactory.
        return com.pelnonor.pandastudent2.api.ServiceFactory.createService(UserApi.class)
                .getSensorProfile()
                .a(RxSchedulers.ioMainTransformer());
    }


}
