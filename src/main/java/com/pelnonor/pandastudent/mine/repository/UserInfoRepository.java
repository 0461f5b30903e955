package com.pelnonor.pandastudent.mine.repository;

import com.pelnonor.core.base.RxThreadHelper;
import com.pelnonor.pandastudent.mine.model.UserInfoModel;
import com.pelnonor.pandastudent2.api.ServiceFactory;
import com.pelnonor.pandastudent.mine.api.UserApi;

import io.reactivex.Observable;

/**
 * Unlike the other repositories here, this one takes ServiceFactory from the pandastudent2.api
 * package and uses RxThreadHelper.switchThread.
 */
public class UserInfoRepository {

    //获取用户信息
    public Observable<UserInfoModel> getUserInfo() {
        return ServiceFactory.createService(UserApi.class).getUserInfo()
                .a(RxThreadHelper.<UserInfoModel>switchThread());
    }
}
