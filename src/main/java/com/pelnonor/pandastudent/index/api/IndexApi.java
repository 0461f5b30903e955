package com.pelnonor.pandastudent.index.api;

import com.pelnonor.core.model.LikeModel;
import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.pandalibrary.base.model.ConfigModel;
import com.pelnonor.pandalibrary.base.model.ErrorsListModel;
import com.pelnonor.pandastudent.ServiceFactory;
import com.pelnonor.pandastudent.index.service.PraiseApi;
import com.pelnonor.pandastudent.mine.api.StudentApi;
import com.pelnonor.pandastudent.mine.model.QiNiuTokenModel;
import com.pelnonor.pandastudent.mine.model.SignOutModel;
import com.pelnonor.pandastudent.timetable.api.TimetableApi;
import com.pelnonor.pandastudent.timetable.model.MessageModel;
import com.pelnonor.pandalibrary.common.api.ApiService;
import com.pelnonor.core.base.RetryUtils;

import io.reactivex.m;

/**
 * Every call builds its service through ServiceFactory and appends
 * RxSchedulers.ioMainTransformer(), so callers subscribe to the returned stream with no further
 * setup.
 */
public class IndexApi {
  public m<QiNiuTokenModel> getQiNiuToken() {
    return ServiceFactory.createService(StudentApi.class).getQiNiuToken().a(RxSchedulers.ioMainTransformer());
  }

  public m<ConfigModel> getConfig(String appVersion, String appBuild) {
    // This is the only call here wrapped in RetryUtils.retry, tagged "getConfig". The leading 1 is
    // passed to ApiService.getConfig unchanged.
    return ServiceFactory.createService(ApiService.class).getConfig(1, appVersion, appBuild)
        .b(RetryUtils.retry("getConfig"))
        .a(RxSchedulers.ioMainTransformer());
  }

  public m<ErrorsListModel> getErrorsList(String date,int pageSize) {
    return ServiceFactory.createService(ApiService.class).getErrorsList(date,pageSize).a(RxSchedulers.ioMainTransformer());
  }

  public m<LikeModel> getLike() {
    return ServiceFactory.createService(PraiseApi.class).getLike()
        .a(RxSchedulers.ioMainTransformer());
  }

  public m<MessageModel> getMessages(int types, String timetableId, int position) {
    return ServiceFactory.createService(TimetableApi.class).getMessages(types, timetableId, position)
        .a(RxSchedulers.ioMainTransformer());
  }

  public m<SignOutModel> signOut() {
    return ServiceFactory.createService(StudentApi.class).signOut().a(RxSchedulers.ioMainTransformer());
  }
}
