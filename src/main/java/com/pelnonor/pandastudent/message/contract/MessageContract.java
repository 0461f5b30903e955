/*
 * Callbacks the message presenter uses to hand list pages, errors and the result of a status
 * change to the screen.
 */
package com.pelnonor.pandastudent.message.contract;

import com.pelnonor.core.mvp.BaseView;
import com.pelnonor.pandastudent.message.model.MessageModel.MessageItem;

import java.util.List;

public class MessageContract {

    public interface MessageView extends BaseView {
        /**
         * isRefresh true means the list replaces the current data; false means it is appended as
         * the next page.
         */
        void showMessages(boolean isRefresh, List<MessageItem> messages);

        void showErrorMessage(String errMsg);

        void showErrorResId(int resId);

        void onStatusUpdated();

        void onStatusUpdateFailed();
    }
}
