/*
 * Defines the callbacks EditingInfoPresenter uses to report a saved profile or an error message to
 * its screen.
 */
package com.pelnonor.pandastudent.mine.contract;

import com.pelnonor.core.mvp.BaseView;

/**
 * Description : 编辑信息
 */
public interface EditInfoContract {

    interface View2 extends BaseView {

        // 显示保存成功
        void showSaveSuccess();

        // 显示消息
        void showMessage(String message);

    }

}
