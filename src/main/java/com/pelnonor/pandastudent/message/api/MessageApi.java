package com.pelnonor.pandastudent.message.api;

import com.pelnonor.pandastudent.message.model.MessageModel;
import com.pelnonor.pandastudent.message.model.MsgStatusModel;

import io.reactivex.m;

import retrofit2.a.f;
import retrofit2.a.o;
import retrofit2.a.t;

public interface MessageApi {
    /**
     * page_num takes the zero-based counter from MessagePresenter, and page_size is always 20.
     */
    @f(a = "/app/user/messages")
    m<MessageModel> fetchMessages(
            @t(a = "page_num") int pageIndex,
            @t(a = "page_size") int pageSize);

    /**
     * Called when the message screen closes, with the first item's id.
     */
    @o(a = "/app/user/messages/change_status")
    m<MsgStatusModel> changeMessageStatus(@t(a = "message_id") int messageId);
}
