/*
 * Retrofit declaration of the registration call: it posts a UserBodyModel as the request body and
 * yields the RegisterModel response as an Observable.
 */
package com.pelnonor.pandastudent.register.api;

import com.pelnonor.pandastudent.register.model.RegisterModel;
import com.pelnonor.pandastudent.register.model.UserBodyModel;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface RegisterApi {
    @POST("/app/auth/user_info")
    Observable<RegisterModel> submitUserInfo(@retrofit2.http.Body UserBodyModel body);
}
