/*
 * Wraps two StudentApi calls: sign-out and fetching a Qiniu upload token. Each method builds the
 * service through ServiceFactory and composes RxSchedulers' ioMainTransformer, so thread switching
 * is set up here rather than by each caller.
 */
package com.pelnonor.pandastudent.mine.repository;

import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.pandastudent.ServiceFactory;
import com.pelnonor.pandastudent.mine.api.StudentApi;
import com.pelnonor.pandastudent.mine.model.QiNiuTokenModel;
import com.pelnonor.pandastudent.mine.model.SignOutModel;

import io.reactivex.Observable;

/**
 * 注销登录相关Repository
 */
public class AccountRepository {

    /**
     * 注销登录接口
     */
    public Observable<SignOutModel> signOut() {
        return ServiceFactory.createService(StudentApi.class).signOut().compose(RxSchedulers.<SignOutModel>ioMainTransformer());
    }

    /**
     * 获取七牛token
     */
    public Observable<QiNiuTokenModel> getQiNiuToken() {
        // The token reply's errors list must be checked by the caller, because QiNiuTokenModel has
        // no success helper.
        return ServiceFactory.createService(StudentApi.class).getQiniuToken().compose(RxSchedulers.<QiNiuTokenModel>ioMainTransformer());
    }

}
