package com.pelnonor.pandastudent2.repository;

import com.orhanobut.logger.Logger;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;
import com.pelnonor.core.model.MusicListModel;
import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.pandalibrary.classroom.model.RoomSettingModel;
import com.pelnonor.pandalibrary.model.XyzBaseModel;
import com.pelnonor.pandastudent2.api.ClassroomApi;
import com.pelnonor.pandastudent2.api.ServiceFactory;
import com.pelnonor.pandastudent2.model.ImTokenModel;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.m;
import io.reactivex.p;
import io.reactivex.q;

import org.reactivestreams.Publisher;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 学生互动课堂相关数据仓库
 */
public class StudentClassroomRepository {

    /**
     * 获取IM服务登录聊天的im_token
     */
    public m<ImTokenModel> getImToken(int roomId) {
        // Unlike getImTokenById, this calls getImToken on the API.
        ClassroomApi classroomApi = ServiceFactory.createService(ClassroomApi.class);
        return classroomApi.getImToken(roomId)
                .a(RxSchedulers.ioMainTransformer());
    }

    /**
     * 获取音乐绘本
     */
    public m<MusicListModel> getMusicList(int teacherId, String h5CID, String token, int scheduleId, int count) {
        ClassroomApi classroomApi = ServiceFactory.createService(ClassroomApi.class);

        // The retry handler below spaces attempts by a growing delay. The first three failures are
        // retried. The fourth is filtered out, per the existing comment.
        return classroomApi.getMusicList(teacherId, h5CID, token, scheduleId, count)
                .b(throwableFlowable -> {
                    // This is created inside the handler, so the attempt count is kept per
                    // subscription and is not shared between calls of getMusicList.
                    AtomicInteger atomicInteger = new AtomicInteger();
                    // 第4次失败后不再重试
                    return throwableFlowable.b((Predicate<Throwable>) t -> atomicInteger.getAndIncrement() != 3)
                            .a(new Function<Throwable, Publisher<?>>() {
                                @Override
                                public Publisher<?> apply(Throwable t) throws Exception {
                                    Logger.t("StudentClassroomRepository").d("getMusicPictureList retry->count:%d", atomicInteger.get());
                                    // The filter has already incremented the counter, so the delay
                                    // is 1, 2 and then 3 seconds for the first three failures.
                                    return Flowable.b(atomicInteger.get(), TimeUnit.SECONDS);//进行重试

                                }
                            });
                })
                .a(RxSchedulers.ioMainTransformer());

    }

    /**
     * 获取IM服务登录聊天的im_token
     */
    public m<ImTokenModel> getImTokenById(int roomId) {

        ClassroomApi classroomApi = ServiceFactory.createService(ClassroomApi.class);
        // This calls refreshImToken, not getImToken, so the two token methods hit different
        // endpoints.
        return classroomApi.refreshImToken(roomId)
                .a(RxSchedulers.ioMainTransformer());

    }

    /**
     * 课堂状态接口
     */
    public m<RoomSettingModel> getRoomSettings(String channelName, int uid) {
        ClassroomApi classroomApi = ServiceFactory.createService(ClassroomApi.class);
        return classroomApi.getRoomSetting(channelName, uid)
                .a(new Function<XyzBaseModel<RoomSettingModel>, q<RoomSettingModel>>() {
                    @Override
                    public q<RoomSettingModel> apply(XyzBaseModel<RoomSettingModel> baseModel) throws Exception {
                        // When the server reports errors, only the first message is kept. A null
                        // or empty list counts as success.
                        if (baseModel.getErrors() != null && !baseModel.getErrors().isEmpty()) {
                            Throwable error = new Throwable(((ErrorsModel) baseModel.getErrors().get(0)).getErrMsg());
                            return m.a(error);
                        } else {
                            // If there are no errors, data is assumed non-null. A null here throws
                            // when getType is read.
                            final RoomSettingModel roomSettingModel = (RoomSettingModel) baseModel.getData();
                            // Type 1 is turned into an error only so that the retry handler below
                            // polls again.
                            if (roomSettingModel.getType() == 1) {
                                // 返回错误，由重试逻辑继续轮询
                                Throwable error = new Throwable("\u8f6e\u8be2");
                                return m.a(error);
                            }
                            return m.a((p<RoomSettingModel>) emitter -> {
                                Logger.t("StudentClassroomRepository").d((Object) (" roomSettingModel.getType()============>" + roomSettingModel.getType()));
                                emitter.a(roomSettingModel);
                            });
                        }
                    }
                })
                .b(new Function<Flowable<Throwable>, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(Flowable<Throwable> throwableFlowable) throws Exception {
                        return throwableFlowable.a(new Function<Throwable, Publisher<?>>() {
                            @Override
                            public Publisher<?> apply(Throwable throwable) throws Exception {
                                Logger.t("StudentClassroomRepository").d((Object) ("throwableFlowable============>" + throwable.toString()));
                                return Flowable.b(5L, TimeUnit.SECONDS);
                            }
                        });
                    }
                })
                .a(RxSchedulers.ioMainTransformer());
    }
}
