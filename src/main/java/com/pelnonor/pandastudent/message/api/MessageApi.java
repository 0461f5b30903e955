/*
 * Retrofit endpoints for the message list and for changing a message's status, each returned as an
 * RxJava Observable.
 */
package com.pelnonor.pandastudent.message.api;

import com.pelnonor.pandastudent.message.model.MessageModel;
import com.pelnonor.pandastudent.message.model.MsgStatusModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessageApi {
    /**
     * page_num is the page index; the presenter sends 0 first and a page size of 20.
     */
    @GET("/app/user/messages")
    Observable<MessageModel> fetchMessages(
            @Query("page_num") int pageIndex,
            @Query("page_size") int pageSize);

    /**
     * The id travels as a query parameter even though this is a POST.
     */
    @POST("/app/user/messages/change_status")
    Observable<MsgStatusModel> changeMessageStatus(@Query("message_id") int messageId);
}
