/*
 * Loads user info and exposes it as LiveData wrapped in ResponseModel, which holds either the
 * model or an error. Each getUserInfo call starts a new request, registers it through
 * addDisposable and returns the same LiveData. Observers of that LiveData therefore see every
 * later result. On success the model is saved to UserCache before observers are told.
 */
package com.pelnonor.pandastudent.mine.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.orhanobut.logger.Logger;
import com.pelnonor.pandalibrary.base.model.ResponseModel;
import com.pelnonor.pandalibrary.base.viewmodel.BaseViewModel;
import com.pelnonor.pandastudent.mine.model.UserInfoModel;
import com.pelnonor.pandastudent.mine.model.UserProfile;
import com.pelnonor.pandastudent.mine.repository.UserInfoRepository;
import com.pelnonor.pandastudent.storage.UserCache;

public class UserInfoViewModel extends BaseViewModel {

    private static final String TAG = UserInfoViewModel.class.getSimpleName();

    private MutableLiveData<ResponseModel<UserInfoModel>> userInfoLiveData = new MutableLiveData<>();
    private MutableLiveData<ResponseModel<UserProfile>> userProfileLiveData = new MutableLiveData<>();
    private UserInfoRepository repository = new UserInfoRepository();

    /**
     * 获取用户信息
     */
    public LiveData<ResponseModel<UserInfoModel>> getUserInfo() {
        // Each call subscribes again, so repeated calls send repeated requests that all feed this
        // single LiveData.
        addDisposable(repository.getUserInfo()
                .subscribe(UserInfoViewModel.this::handleUserInfo, UserInfoViewModel.this::handleUserInfoError));

        return userInfoLiveData;
    }

    /**
     * 处理UserInfo
     */
    private void handleUserInfo(UserInfoModel model) throws Exception {
        // Caching comes before setValue, so the cache already holds the model when observers run.
        // On failure only the first error in the list is logged and passed on.
        if (model.isSuccessful()) {
            UserCache.saveUserInfo(model);
            userInfoLiveData.setValue(new ResponseModel<>(model));
        } else {
            Logger.t(TAG).e("getUserInfoError->%s", model.getErrors().get(0).getErrMsg());
            userInfoLiveData.setValue(new ResponseModel<UserInfoModel>(model.getErrors().get(0)));
        }
    }


    /**
     * 处理获取UserInfo的错误
     */
    private void handleUserInfoError(Throwable throwable) throws Exception {
        // Network or parse failures are wrapped by the base class's toErrorModel, so observers get
        // an error ResponseModel in both failure paths.
        Logger.t(TAG).e("getUserInfoError->%s", throwable.getMessage());
        userInfoLiveData.setValue(new ResponseModel<UserInfoModel>(toErrorModel(throwable)));
    }
}
