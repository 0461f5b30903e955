/*
 * Supplies the presenter with Observables for the two message requests. Retrofit's Rx call adapter
 * sends the request only when the presenter subscribes, and it sends it again for each new
 * subscription.
 */
package com.pelnonor.pandastudent.message.repository;

import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.pandastudent.message.api.MessageApi;
import com.pelnonor.pandastudent.message.model.MessageModel;
import com.pelnonor.pandastudent.message.model.MsgStatusModel;
import com.pelnonor.pandastudent.ServiceFactory;

import io.reactivex.Observable;

/**
 * Each call builds a new MessageApi service and passes the request through
 * RxSchedulers.ioMainTransformer(). The arguments are forwarded unchanged.
 */
public class MessageRepository {
    /**
     * pageIndex is zero-based as the presenter passes it, and it is sent as page_num.
     */
    public Observable<MessageModel> fetchMessages(int pageIndex, int pageSize) {
        return ServiceFactory.createService(MessageApi.class).fetchMessages(pageIndex, pageSize)
                .compose(RxSchedulers.ioMainTransformer());
    }

    /**
     * The result only matters for its success flag or errors, because MsgStatusModel carries no
     * data.
     */
    public Observable<MsgStatusModel> changeMessageStatus(int messageId) {
        return ServiceFactory.createService(MessageApi.class).changeMessageStatus(messageId)
                .compose(RxSchedulers.ioMainTransformer());
    }
}
