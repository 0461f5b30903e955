/*
 * Callbacks a data channel raises for connection state, peer presence, sync progress and
 * in-session commands. DataChannelEventManager implements every one of them by rebroadcasting
 * through MessageDispatcher. Most Cmd callbacks come paired with an Ack variant, and each passes
 * its raw message string on unchanged.
 */
package com.pelnonor.core.component.datachannel.api;

public interface ChannelEventListener {

    void onDataChannelConnected();///成功连接上数据通道
    void onDataChannelReconnecting();///数据通道正在重连回调
    void onDataChannelReconnected();///数据通道重连成功回调
    void onDataChannelDisconnected(String message);///数据通道连接断开
    void onDataChannelError(String message, int errorCode);///数据通道发生错误, 此错误非致命错误
    void onDataChannelNetworkStatusChange(String remoteId, int status);///用户网络状态发生变化

    /**
     * Unlike join failure, creation failure gives only a code and no description.
     */
    void onCreateDataChannelFailure(int errorCode);
    void onJoinDataChannelSuccess();///加入数据通道成功
    void onJoinDataChannelFailure(int errorCode, String message);///加入数据通道失败

    void onRemoteUserJoin(String remoteId);
    void onRemoteUserLeave(String remoteId);
    void onRemoteUserDisconnected(String remoteId);///远端用户连接断开
    void onRemoteUserSyncing(String remoteId);
    void onRemoteUserSyncCompleted();
    void onRemoteUserSyncReq(String remoteId);///远端用户发出同步请求，以期重连后能收到远端用户最新的消息数据
    void onRemoteUserSyncReqCompleted();///远端用户同步请求完毕

    /**
     * lastSeq reaches receivers as "offset". DataChannelEventManager also calls this itself with 0
     * as soon as the channel connects.
     */
    void onLocalSyncReq(int lastSeq);///本地用户发出同步请求，以期重连后能收到远端用户最新的消息数据
    void onLocalSyncCompleted();///本端用户同步请求完毕

    void onCmdPageChanged(String message);
    void onCmdPageChangedACK(String message);
    void onCmdLike(String message);
    void onCmdLikeAck(String message);
    void onCmdRing(String message);
    void onCmdRingAck(String message);
    void onCmdRemoteSyncNetworkStat(String message);
    void onCmdSyncStaff(String message);// 网盟路演文图片触发上传的回调
    void onCmdSyncStaffAck(String message);// 网盟收到上传路演文图片完毕后回调
    /**
     * type is passed on as message_id_key alongside the message text.
     */
    void onEvtDoodle(int type, String evtDoodle);
    void onCmdVideoMode(String message);// 通知远端用户切换视频模式
    void onCmdVideoModeAck(String message);// 发送通知远端用户切换视频模式的ack
    void onEvtAudio(String evtAudio);// 同步mic状态
    void onCmdCameraState(String cameraState);// 同步摄像头状态，是开启还是关闭
    void onCmdCameraStateAck(String cameraStateAck);// 发送同步摄像头状态消息的回执ack
    void onEvtSyncStaff();///同步路演文动作，发送独立的通知事件通知外部调用
}
