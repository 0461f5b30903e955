/*
 * Declares the Retrofit endpoints for the login flow: requesting a verification code, signing in
 * with mobile and code, one-key token login, and posting a market event. Every call is a
 * form-encoded POST that returns an RxJava Observable of the parsed body.
 */
package com.pelnonor.pandastudent.login.api;

import com.pelnonor.pandalibrary.base.model.ResponseModel;
import com.pelnonor.pandastudent.login.model.LoginModel;
import com.pelnonor.pandastudent.login.model.VerCodeModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi {
    @FormUrlEncoded
    @POST("/app/auth/send_validate_code")
    Observable<VerCodeModel> sendVerCode(@Field("mobile") String mobile,
                                @Field("audio") String sendType,
                                @Field("countryCode") String countryCode);

    /**
     * The password argument is sent as the code field. The sc_device_id field carries whatever
     * device identifier the caller supplies.
     */
    @FormUrlEncoded
    @POST("/app/auth/new_signin")
    Observable<LoginModel> signIn(@Field("mobile") String userName,
                         @Field("code") String password,
                         @Field("from") String from,
                         @Field("countryCode") String countryCode,
                         @Field("sc_device_id") String scDeviceId);


    @FormUrlEncoded
    @POST("/app/market")
    Observable<ResponseModel> postEvent(@Field("event_type") String eventType, @Field("payload") String payload);

    @FormUrlEncoded
    @POST("/app/login/one_key")
    Observable<LoginModel> oneKeyLogin(@Field("token") String token,
                              @Field("sc_device_id") String scDeviceId);

}
