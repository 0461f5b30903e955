/*
 * Builds the RegisterApi service through ServiceFactory on each call. It returns the submit
 * Observable with RxSchedulers.ioMainTransformer applied, and the presenter subscribes to it.
 */
package com.pelnonor.pandastudent.register.repository;

import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.pandastudent.ServiceFactory;
import com.pelnonor.pandastudent.register.api.RegisterApi;
import com.pelnonor.pandastudent.register.model.RegisterModel;
import com.pelnonor.pandastudent.register.model.UserBodyModel;

import io.reactivex.Observable;

public class RegisterRepository {
    public Observable<RegisterModel> submitUserInfo(UserBodyModel userBody) {
        return ServiceFactory.createService(RegisterApi.class).submitUserInfo(userBody)
                .compose(RxSchedulers.ioMainTransformer());
    }
}
