package com.pelnonor.pandastudent.mine.repository;

import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.pandastudent.ServiceFactory;
import com.pelnonor.pandastudent.mine.api.StudentApi;
import com.pelnonor.pandastudent.mine.model.QiNiuTokenModel;
import com.pelnonor.pandastudent.mine.model.SignOutModel;

import io.reactivex.m;

/**
 * 注销登录相关Repository
 */
public class AccountRepository {

    /**
     * 注销登录接口
     */
    public m<SignOutModel> signOut() {
        // The result still needs its errors list checked. SignOutModel has no success helper of
        // its own.
        return ServiceFactory.createService(StudentApi.class).signOut().a(RxSchedulers.<SignOutModel>ioMainTransformer());
    }

    /**
     * 获取七牛token
     */
    public m<QiNiuTokenModel> getQiNiuToken() {
        // Callers read getErrors to tell failure apart. QiNiuTokenModel has no success check.
        return ServiceFactory.createService(StudentApi.class).getQiniuToken().a(RxSchedulers.<QiNiuTokenModel>ioMainTransformer());
    }

}
