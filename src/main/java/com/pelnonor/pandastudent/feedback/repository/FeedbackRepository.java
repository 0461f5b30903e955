/*
 * Builds the Retrofit feedback service on each call and starts the multipart submission. It
 * applies the shared ioMainTransformer before returning the stream, whose callbacks in the
 * presenter update views.
 */
package com.pelnonor.pandastudent.feedback.repository;

import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.pandastudent.ServiceFactory;
import com.pelnonor.pandastudent.feedback.api.FeedbackApi;
import com.pelnonor.pandastudent.feedback.model.FeedbackModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public class FeedbackRepository {

    public Observable<FeedbackModel> submitFeedback(int type, String content, Map<String ,RequestBody> requestBodyMap) {
        return ServiceFactory.createService(FeedbackApi.class)
                .submitFeedback(type, content, requestBodyMap)
                .compose(RxSchedulers.ioMainTransformer());
    }


}
