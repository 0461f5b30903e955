package com.pelnonor.pandastudent2.api;

import com.pelnonor.pandalibrary.classroom.model.MusicListModel;
import com.pelnonor.pandalibrary.model.XyzBaseModel;
import com.pelnonor.pandastudent.timetable.model.StatusModel;
import com.pelnonor.pandastudent2.model.ImTokenModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 学生互动课堂接口
 */
public interface ClassroomApi {

    /**
     * IM token for the data channel of the class, with the class assistant's phone and name.
     */
    @GET("/app/classroom/im_token")
    Observable<ImTokenModel> getImToken(
            @Query("schedule_id") int scheduleId
    );

    /**
     * A new IM token, when the one in use was refused.
     */
    @POST("/app/classroom/refresh_im_token")
    Observable<ImTokenModel> refreshImToken(
            @Query("schedule_id") int scheduleId
    );

    /**
     * 课堂曲谱图片列表
     */
    @GET("/app/classroom/tunes")
    Observable<MusicListModel> getMusicList(
            @Query("teacher_id") int teacherId,
            @Query("h5_cid") String h5CID,
            @Query("token") String token,
            @Query("schedule_id") int scheduleId,
            @Query("count") int count
    );

    /**
     * 课堂设置：type 1 means the room is not settled yet (ask again); channel is the AV channel
     * to use.
     */
    @GET("/app/classroom/room_setting")
    Observable<XyzBaseModel<StatusModel.SettingModel>> getRoomSetting(
            @Query("channel_name") String channelName,
            @Query("uid") int uid
    );
}
