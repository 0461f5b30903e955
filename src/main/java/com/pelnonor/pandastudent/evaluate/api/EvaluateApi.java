/*
 * Declares the two form-encoded POST calls that like or unlike a teacher, each sending the
 * teacher_id field and emitting the server's EvaluateResponse.
 */
package com.pelnonor.pandastudent.evaluate.api;

import com.pelnonor.pandastudent.evaluate.model.EvaluateResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface EvaluateApi {

  @POST("/app/user/like")
  @FormUrlEncoded
  Observable<EvaluateResponse> likeTeacher(@Field("teacher_id") int teacherId);

  @POST("/app/user/unlike")
  @FormUrlEncoded
  Observable<EvaluateResponse> unlikeTeacher(@Field("teacher_id") int teacherId);
}
