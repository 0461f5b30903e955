/*
 * Fetches the current user's info through UserApi.getUserInfo and composes the shared
 * ioMainTransformer; UserInfoViewModel subscribes to it.
 */
package com.pelnonor.pandastudent.mine.repository;

import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.pandastudent.mine.model.UserInfoModel;
import com.pelnonor.pandastudent.ServiceFactory;
import com.pelnonor.pandastudent.mine.api.UserApi;

import io.reactivex.Observable;

public class UserInfoRepository {

    //获取用户信息
    public Observable<UserInfoModel> getUserInfo() {
        return ServiceFactory.createService(UserApi.class).getUserInfo()
                .compose(RxSchedulers.<UserInfoModel>ioMainTransformer());
    }
}
