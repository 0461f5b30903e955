/*
 * Turns a Retrofit response body into T with Gson, first checking it for not-logged-in errors. The
 * body is read into one trimmed string and logged in the debug flavor. It is then parsed once as
 * BaseResponse, and a NotLoginEvent is posted on the EventBus if needed. Finally the string is
 * parsed again by the adapter into the requested type.
 */
package com.pelnonor.core.converter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.pelnonor.core.base.BaseApplication;
import com.pelnonor.core.model.BaseResponse;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;
import com.pelnonor.core.model.NotLoginEvent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

final class GsonResponseBodyConverter<T> implements retrofit2.Converter<ResponseBody,T>{

  private final Gson gson;
  private final TypeAdapter<T> adapter;

  GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override
  public T convert(ResponseBody value) throws IOException {
    try {
      // The whole body is read as a string because it can be consumed only once but is parsed
      // twice below.
      String string = value.string();
      string = string.trim();
      if (BaseApplication.getContext().getBuildFlavor().equalsIgnoreCase("debug")) {
        Log.d("GsonResponseBodyConvert", string);
      }
      Gson gsonT = new Gson();
      BaseResponse baseResponse = gsonT.fromJson(string, BaseResponse.class);
      if(baseResponse!=null){
        List<ErrorsModel> errors = baseResponse.getErrors();
        if (errors != null && errors.size() > 0) {
          for(ErrorsModel errorsModel:errors){
            // One event is posted for each matching error, so a body that lists both codes posts
            // two events.
            if (errorsModel.getErrNo().equals("user_not_login") || errorsModel.getErrNo().equals("teacher_not_login")){
              com.orhanobut.logger.Logger.t("GsonResponseBodyConvert").d("convert->%s","not login");
              EventBus.getDefault().post(new NotLoginEvent());
            }
          }
        }
      }
      ByteArrayInputStream bais = new ByteArrayInputStream(string.getBytes());
      InputStreamReader reader = new InputStreamReader(bais);
      JsonReader jsonReader = gson.newJsonReader(reader);
      return adapter.read(jsonReader);
    } catch (Exception e) {
      com.orhanobut.logger.Logger.t("GsonResponseBodyConvert").d("convert->%s",e.getMessage());
      e.printStackTrace();
      // Any failure, including bad JSON, reaches Retrofit as an IOException. An existing
      // IOException is passed on without wrapping.
      throw e instanceof IOException ? (IOException) e : new IOException(e);
    } finally {
      // Closing in finally releases the body after both success and failure.
      value.close();
    }

  }
}
