/*
 * Retrofit multipart POST that sends a feedback type and text, plus any number of file parts
 * supplied as a map from part names to bodies.
 */
package com.pelnonor.pandastudent.feedback.api;

import com.pelnonor.pandastudent.feedback.model.FeedbackModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface FeedbackApi {

    @Multipart
    @POST("/app/user/opinion")
     Observable<FeedbackModel> submitFeedback(@Part("type") int type, @Part("content") String content, @PartMap Map<String,RequestBody> file);



}
