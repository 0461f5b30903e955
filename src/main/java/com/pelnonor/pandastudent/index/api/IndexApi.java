/*
 * Wraps the remote calls used by the index screens as RxJava Observables. Each method gets a
 * service from ServiceFactory, calls one endpoint and applies RxSchedulers.ioMainTransformer. Only
 * getConfig adds retrying. The class has no fields, so calls share no state.
 */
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

import io.reactivex.Observable;

public class IndexApi {
  /**
   * The service is fetched from ServiceFactory on each call rather than kept in a field.
   */
  public Observable<QiNiuTokenModel> getQiNiuToken() {
    return ServiceFactory.createService(StudentApi.class).getQiniuToken().compose(RxSchedulers.ioMainTransformer());
  }

  public Observable<ConfigModel> getConfig(String appVersion, String appBuild) {
    // retryWhen sits before compose so each resubscription that RetryUtils.retry("getConfig") asks
    // for repeats the request itself. Errors it gives up on reach the subscriber.
    return ServiceFactory.createService(ApiService.class).fetchConfig(1, appVersion, appBuild)
        .retryWhen(RetryUtils.retry("getConfig"))
        .compose(RxSchedulers.ioMainTransformer());
  }

  /**
   * The date and page size go straight to ApiService.pushWeixinOpenId, with no checks here on
   * either value.
   */
  public Observable<ErrorsListModel> getErrorsList(String date,int pageSize) {
    return ServiceFactory.createService(ApiService.class).pushWeixinOpenId(date,pageSize).compose(RxSchedulers.ioMainTransformer());
  }

  public Observable<LikeModel> getLike() {
    return ServiceFactory.createService(PraiseApi.class).getPraise()
        .compose(RxSchedulers.ioMainTransformer());
  }

  /**
   * All three arguments are forwarded unchanged to TimetableApi.getConfigMessage.
   */
  public Observable<MessageModel> getMessages(int types, String timetableId, int position) {
    return ServiceFactory.createService(TimetableApi.class).getConfigMessage(types, timetableId, position)
        .compose(RxSchedulers.ioMainTransformer());
  }

  public Observable<SignOutModel> signOut() {
    return ServiceFactory.createService(StudentApi.class).signOut().compose(RxSchedulers.ioMainTransformer());
  }
}
