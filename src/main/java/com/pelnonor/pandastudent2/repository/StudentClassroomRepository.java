/*
 * Wraps ClassroomApi calls as Observables for the student classroom. Each method builds a fresh
 * service through ServiceFactory, may reshape or retry the stream, and applies the shared
 * RxSchedulers transformer last. getMusicList retries a bounded number of times with growing
 * delays. getRoomSettings keeps polling every five seconds until the server returns a setting
 * whose type is not 1. No state is kept between calls.
 */
package com.pelnonor.pandastudent2.repository;

import com.orhanobut.logger.Logger;
import com.pelnonor.pandalibrary.classroom.model.MusicListModel;
import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.pandastudent.ServiceFactory;
import com.pelnonor.pandastudent.timetable.model.StatusModel;
import com.pelnonor.pandalibrary.model.XyzBaseModel;
import com.pelnonor.pandastudent2.api.ClassroomApi;
import com.pelnonor.pandastudent2.model.ImTokenModel;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 学生互动课堂相关数据仓库
 */
public class StudentClassroomRepository {

    /**
     * 获取IM服务登录聊天的im_token
     */
    public Observable<ImTokenModel> getImToken(int roomId) {
        // A new service proxy is created on every call; the repository caches nothing.
        ClassroomApi classroomApi = ServiceFactory.createService(ClassroomApi.class);
        return classroomApi.getImToken(roomId)
                .compose(RxSchedulers.ioMainTransformer());
    }

    /**
     * 获取音乐绘本
     */
    public Observable<MusicListModel> getMusicList(int teacherId, String h5CID, String token, int scheduleId, int count) {
        ClassroomApi classroomApi = ServiceFactory.createService(ClassroomApi.class);

        return classroomApi.getMusicList(teacherId, h5CID, token, scheduleId, count)
                .retryWhen(throwableFlowable -> {
                    // The retryWhen handler runs once per subscription, so each subscriber starts
                    // counting failures from zero.
                    AtomicInteger atomicInteger = new AtomicInteger();
                    // 第4次失败后不再重试
                    return throwableFlowable.takeWhile(t -> atomicInteger.getAndIncrement() != 3)
                            .flatMap(new Function<Throwable, ObservableSource<?>>() {
                                @Override
                                public ObservableSource<?> apply(Throwable t) throws Exception {
                                    Logger.t("StudentClassroomRepository").d("getMusicPictureList retry->count:%d", atomicInteger.get());
                                    // The delay equals the failure count after the increment:
                                    // failures 1, 2 and 3 wait 1, 2 and 3 seconds before
                                    // resubscribing. On the fourth failure takeWhile sees 3 and
                                    // stops, which completes the handler, so the stream ends with
                                    // completion and emits neither an item nor an error.
                                    return Observable.timer(atomicInteger.get(), TimeUnit.SECONDS);//进行重试

                                }
                            });
                })
                .compose(RxSchedulers.ioMainTransformer());

    }

    /**
     * 获取IM服务登录聊天的im_token
     */
    public Observable<ImTokenModel> getImTokenById(int roomId) {

        ClassroomApi classroomApi = ServiceFactory.createService(ClassroomApi.class);
        // Same shape as getImToken, but it calls refreshImToken on the API.
        return classroomApi.refreshImToken(roomId)
                .compose(RxSchedulers.ioMainTransformer());

    }

    /**
     * 课堂状态接口
     */
    public Observable<StatusModel.SettingModel> getRoomSettings(String channelName, int uid) {
        ClassroomApi classroomApi = ServiceFactory.createService(ClassroomApi.class);
        return classroomApi.getRoomSetting(channelName, uid)
                .flatMap(new Function<XyzBaseModel<StatusModel.SettingModel>, ObservableSource<StatusModel.SettingModel>>() {
                    @Override
                    public ObservableSource<StatusModel.SettingModel> apply(XyzBaseModel<StatusModel.SettingModel> baseModel) throws Exception {
                        // A server-reported error becomes a stream error carrying the first
                        // error's message, and the retryWhen below retries it like any other
                        // failure.
                        if (baseModel.getErrors() != null && !baseModel.getErrors().isEmpty()) {
                            Throwable error = new Throwable(baseModel.getErrors().get(0).getErrMsg());
                            return Observable.error(error);
                        } else {
                            final StatusModel.SettingModel roomSettingModel = (StatusModel.SettingModel) baseModel.getData();
                            if (roomSettingModel.getType() == 1) {
                                // 返回错误，由重试逻辑继续轮询
                                Throwable error = new Throwable("\u8f6e\u8be2");
                                return Observable.error(error);
                            }
                            // Emits the setting once and never calls onComplete, so subscribers
                            // get one item while the stream stays open.
                            return Observable.create((ObservableOnSubscribe<StatusModel.SettingModel>) emitter -> {
                                Logger.t("StudentClassroomRepository").d(" roomSettingModel.getType()============>" + roomSettingModel.getType());
                                emitter.onNext(roomSettingModel);
                            });
                        }
                    }
                })
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwableFlowable) throws Exception {
                        // Every error, whether server-reported or the type-1 polling signal,
                        // schedules a resubscribe after 5 seconds. There is no attempt limit, so
                        // polling continues until a non-type-1 setting arrives or the subscriber
                        // disposes.
                        return throwableFlowable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                Logger.t("StudentClassroomRepository").d("throwableFlowable============>" + throwable.toString());
                                return Observable.timer(5L, TimeUnit.SECONDS);
                            }
                        });
                    }
                })
                .compose(RxSchedulers.ioMainTransformer());
    }
}
