package com.pelnonor.pandastudent.index.contract;

import com.pelnonor.core.mvp.BaseView;
import com.pelnonor.pandalibrary.base.model.ConfigModel;
import com.pelnonor.pandastudent.mine.model.QiNiuTokenModel;
import com.pelnonor.pandastudent.timetable.model.MessageModel;

/**
 * Callbacks an index screen implements so its presenters can push results to it: the config and
 * messages, the upload token, a loading state, and the success or error outcome of sign-out and
 * subscription requests.
 */
public interface IndexContract {

    interface IndexView extends BaseView {
        void showConfig(ConfigModel result);

        void showMessage(MessageModel result);

        void showQiNiuToken(QiNiuTokenModel result);

        /**
         * Both presenters pass either the server's first error message or a localized fallback
         * string.
         */
        void showQiNiuError(String errMsg);

        void showLoading();

        void showSignOutError(String errMsg);

        void showSubscribeError(String errMsg);

        void onSignOutSuccess();

        void onSubscribeSuccess();
    }
}
