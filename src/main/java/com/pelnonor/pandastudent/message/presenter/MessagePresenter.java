/*
 * Loads pages of messages and marks a message as read, passing every result to the view. pageIndex
 * is the state shared between calls: a refresh resets it to 0 and each successful page moves it
 * forward by one. Each subscription is registered through addDisposable, and every outcome,
 * including failures, ends in a view callback.
 */
package com.pelnonor.pandastudent.message.presenter;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.message.contract.MessageContract;
import com.pelnonor.pandastudent.message.model.MessageModel;
import com.pelnonor.pandastudent.message.model.MsgStatusModel;
import com.pelnonor.pandastudent.message.repository.MessageRepository;

public class MessagePresenter<V extends MessageContract.MessageView> extends BasePresenter<V> {
    /**
     * Index of the next page to request; for example, a refresh loads page 0 and leaves it at 1,
     * so the next load-more asks for page 1.
     */
    private int pageIndex = 0;

    private MessageRepository repository = new MessageRepository();

    /**
     * userId is not part of the request.
     */
    public void loadMessages(String userId, boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 0;
        }
        // The page size of 20 matches the count the activity uses to decide whether more pages
        // exist.
        addDisposable(repository.fetchMessages(pageIndex, 20)
                .subscribe(model -> onMessagesLoaded(isRefresh, model),
                        this::onMessagesError));
    }

    private void onMessagesLoaded(boolean isRefresh, MessageModel model) throws Exception {
        // On failure the first entry of the error list is shown and pageIndex stays the same, so
        // the same page is requested again.
        if (model.checkResponseSuccess()) {
            getView().showMessages(isRefresh, model.getMessages());
            // Advanced only after a successful page, so a failed load-more does not skip a page.
            pageIndex++;
        } else {
            getView().showErrorMessage(model.getErrors().get(0).getErrMsg());
        }
    }

    /**
     * Every throwable is reported as the same network-error string.
     */
    private void onMessagesError(Throwable e) throws Exception {
        getView().showErrorResId(R.string.network_error);
    }

    public void setMessageStatus(int messageId) {
        addDisposable(repository.changeMessageStatus(messageId)
                .subscribe(this::onStatusResponse, this::logError));
    }

    private void onStatusResponse(MsgStatusModel model) throws Exception {
        if (model.checkResponseSuccess()) {
            getView().onStatusUpdated();
        } else {
            Logger.t(MessagePresenter.class.getSimpleName())
                    .e("getConfigMessage->onError:%s", model.getErrors().get(0).getErrMsg());
            getView().onStatusUpdateFailed();
        }
    }

    /**
     * Also calls onStatusUpdateFailed, so the view gets a callback whether the request fails at
     * the network level or in the response.
     */
    private void logError(Throwable e) throws Exception {
        com.orhanobut.logger.Logger.t(MessagePresenter.class.getSimpleName())
                .e("setMessageStatus->onError:%s", e.getMessage());
        getView().onStatusUpdateFailed();
    }
}
