/*
 * Sends a profile update as a map of named RequestBody parts through UserApi.updateUserInfo. The
 * reply parses into EditingInfoModel, whose isSccuess tells success.
 */
package com.pelnonor.pandastudent.mine.repository;

import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.pandastudent.ServiceFactory;
import com.pelnonor.pandastudent.mine.api.UserApi;
import com.pelnonor.pandastudent.mine.model.EditingInfoModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * 编辑个人信息Repository
 */
public class EditingInfoRepository {

    public Observable<EditingInfoModel> uploadEditingInfo(Map<String, RequestBody> map) {
        // The map is passed through unchanged; callers build each part and its key.
        return ServiceFactory.createService(UserApi.class).updateUserInfo(map).compose(RxSchedulers.<EditingInfoModel>ioMainTransformer());
    }
}
