/*
 * Defines the callbacks SettingPresenter uses for sign-out progress and outcome, the Qiniu token
 * result and messages.
 */
package com.pelnonor.pandastudent.mine.contract;

import com.pelnonor.core.mvp.BaseView;
import com.pelnonor.pandastudent.mine.model.QiNiuTokenModel;

public interface SettingContract {

    interface View2 extends BaseView {

        // 显示签退中
        void showSigningOut();

        // 退出成功
        void onSignOutSuccess();

        // 消息
        void showMessage(String msg);

        // 显示退出错误
        void showSignOutError(String message);

        // 显示七牛结果
        void showQiniuToken(QiNiuTokenModel data);

    }
}
