/*
 * Turns data-channel callbacks into MessageDispatcher broadcasts, so that other components can
 * react to connection state, peer presence, sync progress and in-session commands. Connection
 * problems become WARNING or ERROR broadcasts. Each carries a "component_message" built from a
 * numeric code and a second value. Command callbacks pass their raw string along under
 * "message_data". The only state is messageId, which has to be set before a join finishes if the
 * join outcome is to be answered through sendResult. Each method picks broadcast or broadcastAsync
 * on its own, and there is no shared rule between them.
 */
package com.pelnonor.core.component.datachannel;

import com.logging.core.Logger;
import com.pelnonor.core.component.core.BroadcastResult;
import com.pelnonor.core.component.core.CMessage;
import com.pelnonor.core.component.core.MessageDispatcher;
import com.pelnonor.core.component.core.message.ComponentMessageBuilder;
import com.pelnonor.core.component.datachannel.api.ChannelEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered as the ChannelEventListener of a data channel. Every callback is stateless apart from
 * messageId, so one instance can serve repeated connect and join cycles.
 */
public class DataChannelEventManager implements ChannelEventListener {

    /**
     * Package-private and never cleared, so every later join callback answers the same request id.
     * When it is null, join outcomes are not answered through sendResult at all.
     */
    String messageId;
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public void onDataChannelConnected() {
        Logger.tag("DataChannelEventManager").log("onDataChannelConnected");
        // The 2000L argument is passed along with the handleLocalSyncResult callback. The callback
        // only acts when the result reports failure.
        MessageDispatcher.broadcastAsync(CMessage.MessageType.LOCAL_SYNC_START, new HashMap<>(), result -> handleLocalSyncResult(result),
           2000L);
        // Runs immediately after broadcastAsync returns, without waiting for its callback. It
        // requests local sync from offset 0.
        onLocalSyncReq(0);
    }

    /**
     * Any unsuccessful result, whatever caused it, is rebroadcast as LOCAL_SYNC_TIMEOUT with an
     * empty payload. A successful result produces nothing.
     */
    private static void handleLocalSyncResult(BroadcastResult result) {
        if (!result.isSuccess) {
            Logger.tag("DataChannelEventManager").log("onDataChannelConnected:LOCAL_SYNC_TIMEOUT");
            MessageDispatcher.broadcast(CMessage.MessageType.LOCAL_SYNC_TIMEOUT, new HashMap<>());
        }
    }

    @Override
    public void onDataChannelReconnecting() {
        Logger.tag("DataChannelEventManager").log("onDataChannelReconnecting");
        Map<String, Object> map = new HashMap<>();
        // The build codes used in this class are 306 (reconnecting) and 307 (reconnected), which
        // go out as WARNING, and 301, 302, 303 and 304, which go out as ERROR. State changes pass
        // a fixed 1000 as the second argument.
        map.put("component_message", ComponentMessageBuilder.build(306, 1000));
        MessageDispatcher.broadcast(CMessage.MessageType.WARNING, map);
    }

    @Override
    public void onDataChannelReconnected() {
        Logger.tag("DataChannelEventManager").log("onDataChannelReconnected");
        Map<String, Object> map = new HashMap<>();
        map.put("component_message", ComponentMessageBuilder.build(307, 1000));
        MessageDispatcher.broadcast(CMessage.MessageType.WARNING, map);
    }

    @Override
    public void onDataChannelDisconnected(String channelId) {
        Logger.tag("DataChannelEventManager").log("onDataChannelDisconnected");
        Map<String, Object> map = new HashMap<>();
        // The channelId parameter is ignored, so receivers cannot tell which channel was lost.
        map.put("component_message", ComponentMessageBuilder.build(303, 1000));
        MessageDispatcher.broadcast(CMessage.MessageType.ERROR, map);
    }

    @Override
    public void onDataChannelError(String channelId, int errorCode) {
        Logger.tag("DataChannelEventManager").log("onDataChannelError");
        Map<String, Object> map = new HashMap<>();
        // Unlike the state-change codes, the second argument here is the channel's own errorCode.
        // For example, errorCode 5 yields build(302, 5).
        map.put("component_message", ComponentMessageBuilder.build(302, errorCode));
        MessageDispatcher.broadcast(CMessage.MessageType.ERROR, map);
    }

    @Override
    public void onDataChannelNetworkStatusChange(String channelId, int status) {
        // Network status changes are only logged and never broadcast.
        Logger.tag("DataChannelEventManager").log("onDataChannelNetworkStatusChange");
    }

    @Override
    public void onCreateDataChannelFailure(int errorCode) {
        Logger.tag("DataChannelEventManager").log("onCreateDataChannelFailure");
        Map<String, Object> map = new HashMap<>();
        map.put("component_message", ComponentMessageBuilder.build(301, errorCode));
        MessageDispatcher.broadcast(CMessage.MessageType.ERROR, map);
    }

    @Override
    public void onJoinDataChannelSuccess() {
        Logger.tag("DataChannelEventManager").log("onJoinDataChannelSuccess");
        // A join success with no messageId is only logged.
        if (messageId != null) {
            MessageDispatcher.sendResult(messageId, true, "onJoinDataChannelSuccess");
        }
    }

    @Override
    public void onJoinDataChannelFailure(int errorCode, String desc) {
        Logger.tag("DataChannelEventManager").log("onJoinDataChannelFailure");
        // desc becomes the failure text of the reply.
        if (messageId != null) {
            MessageDispatcher.sendResult(messageId, false, desc);
        }
        // Broadcast whether or not messageId is set, so listeners learn of the failure even when
        // no request is waiting on it.
        Map<String, Object> map = new HashMap<>();
        map.put("component_message", ComponentMessageBuilder.build(304, errorCode));
        MessageDispatcher.broadcast(CMessage.MessageType.ERROR, map);
    }

    @Override
    public void onRemoteUserJoin(String channelId) {
        Logger.tag("DataChannelEventManager").log("onRemoteUserJoin");
        // The channelId is not put in the payload, so every join looks the same to receivers.
        MessageDispatcher.broadcast(CMessage.MessageType.PEER_USER_JOIN, new HashMap<>());
    }

    @Override
    public void onRemoteUserLeave(String channelId) {
        Logger.tag("DataChannelEventManager").log("onRemoteUserLeave");
        MessageDispatcher.broadcast(CMessage.MessageType.PEER_USER_LEAVE, new HashMap<>());
    }

    @Override
    public void onRemoteUserDisconnected(String channelId) {
        Logger.tag("DataChannelEventManager").log("onRemoteUserDisconnected");
        // A dropped peer is reported exactly like one that left on purpose, as PEER_USER_LEAVE.
        MessageDispatcher.broadcast(CMessage.MessageType.PEER_USER_LEAVE, new HashMap<>());
    }

    @Override
    public void onRemoteUserSyncing(String channelId) {
        Logger.tag("DataChannelEventManager").log("onRemoteUserSyncing");
        MessageDispatcher.broadcast(CMessage.MessageType.PEER_USER_SYNCING, new HashMap<>());
    }

    @Override
    public void onRemoteUserSyncCompleted() {
        Logger.tag("DataChannelEventManager").log("onRemoteUserSyncCompleted");
        MessageDispatcher.broadcastAsync(CMessage.MessageType.PEER_USER_SYNC_COMPLETE, new HashMap<>());
    }

    @Override
    public void onRemoteUserSyncReq(String from) {
        Logger.tag("DataChannelEventManager").log("onRemoteUserSyncReq");
        Map<String, Object> p = new HashMap<>();
        // The requesting peer's id is the only payload entry.
        p.put("from", from);
        MessageDispatcher.broadcastAsync(CMessage.MessageType.REMOTE_USER_SYNC_REQ, p);
    }

    @Override
    public void onRemoteUserSyncReqCompleted() {
        Logger.tag("DataChannelEventManager").log("onRemoteUserSyncReqCompleted");
        MessageDispatcher.broadcastAsync(CMessage.MessageType.REMOTE_USER_SYNC_REQ_COMPLETED, new HashMap<>());
    }

    @Override
    public void onLocalSyncReq(int seq) {
        Logger.tag("DataChannelEventManager").logFormat("onLocalSyncReq[%d]", seq);
        Map<String, Object> p = new HashMap<>();
        // The seq argument reaches receivers under the key "offset". The connect handler always
        // passes 0.
        p.put("offset", seq);
        MessageDispatcher.broadcast(CMessage.MessageType.LOCAL_SYNC_REQ, p);
    }

    @Override
    public void onLocalSyncCompleted() {
        Logger.tag("DataChannelEventManager").log("onLocalSyncCompleted");
        MessageDispatcher.broadcastAsync(CMessage.MessageType.LOCAL_SYNC_COMPLETE, new HashMap<>());
    }

    @Override
    public void onCmdPageChanged(String message) {
        Logger.tag("DataChannelEventManager").logFormat("onCmdPageChanged[%s]", message);
        Map<String, Object> p = new HashMap<>();
        p.put("message_data", message);
        // A command and its ACK map to the same message type with the same payload shape. The same
        // holds for LIKE, RING, SWITCH_VIDEO_MODE and CAMERA_STATE, so receivers must tell them
        // apart from the message content.
        MessageDispatcher.broadcastAsync(CMessage.MessageType.STAFF_PAGE_CHANGED, p);
    }

    @Override
    public void onCmdPageChangedACK(String message) {
        Logger.tag("DataChannelEventManager").logFormat("onCmdPageChangedACK[%s]", message);
        Map<String, Object> p = new HashMap<>();
        p.put("message_data", message);
        MessageDispatcher.broadcastAsync(CMessage.MessageType.STAFF_PAGE_CHANGED, p);
    }

    @Override
    public void onCmdLike(String message) {
        Logger.tag("DataChannelEventManager").logFormat("onCmdLike[%s]", message);
        Map<String, Object> p = new HashMap<>();
        p.put("message_data", message);
        MessageDispatcher.broadcastAsync(CMessage.MessageType.LIKE, p);
    }

    @Override
    public void onCmdLikeAck(String message) {
        Logger.tag("DataChannelEventManager").logFormat("onCmdLikeAck[%s]", message);
        Map<String, Object> p = new HashMap<>();
        p.put("message_data", message);
        MessageDispatcher.broadcastAsync(CMessage.MessageType.LIKE, p);
    }

    @Override
    public void onCmdRing(String message) {
        Logger.tag("DataChannelEventManager").logFormat("onCmdRing[%s]", message);
        Map<String, Object> p = new HashMap<>();
        p.put("message_data", message);
        MessageDispatcher.broadcastAsync(CMessage.MessageType.RING, p);
    }

    @Override
    public void onCmdRingAck(String message) {
        Logger.tag("DataChannelEventManager").logFormat("onCmdRingAck[%s]", message);
        Map<String, Object> p = new HashMap<>();
        p.put("message_data", message);
        MessageDispatcher.broadcastAsync(CMessage.MessageType.RING, p);
    }

    @Override
    public void onCmdRemoteSyncNetworkStat(String message) {
        // This command is only logged; nothing is broadcast.
        Logger.tag("DataChannelEventManager").logFormat("onCmdRemoteSyncNetworkStat[%s]", message);
    }

    @Override
    public void onCmdSyncStaff(String message) {
        Logger.tag("DataChannelEventManager").logFormat("onCmdSyncStaff[%s]", message);
        Map<String, Object> p = new HashMap<>();
        // Only the command carries message_id_key 1005; its Ack below has no such key. That key is
        // what separates the two on SYNC_STAFF_IMAGES.
        p.put("message_id_key", 1005);
        p.put("message_data", message);
        MessageDispatcher.broadcastAsync(CMessage.MessageType.SYNC_STAFF_IMAGES, p);
    }

    @Override
    public void onCmdSyncStaffAck(String message) {
        Logger.tag("DataChannelEventManager").logFormat("onCmdSyncStaffAck[%s]", message);
        Map<String, Object> p = new HashMap<>();
        p.put("message_data", message);
        MessageDispatcher.broadcastAsync(CMessage.MessageType.SYNC_STAFF_IMAGES, p);
    }

    @Override
    public void onEvtDoodle(int type, String message) {
        Map<String, Object> p = new HashMap<>();
        // The doodle type goes under the same message_id_key key that onCmdSyncStaff uses. This
        // callback, unlike the others, writes no log entry.
        p.put("message_id_key", type);
        p.put("message_data", message);
        MessageDispatcher.broadcast(CMessage.MessageType.SYNC_STAFF_DOODLE, p);
    }

    @Override
    public void onCmdVideoMode(String message) {
        Logger.tag("DataChannelEventManager").logFormat("onCmdVideoMode![%s]", message);
        Map<String, Object> p = new HashMap<>();
        p.put("message_data", message);
        MessageDispatcher.broadcast(CMessage.MessageType.SWITCH_VIDEO_MODE, p);
    }

    @Override
    public void onCmdVideoModeAck(String message) {
        Logger.tag("DataChannelEventManager").logFormat("onCmdVideoModeAck![%s]", message);
        Map<String, Object> p = new HashMap<>();
        p.put("message_data", message);
        MessageDispatcher.broadcast(CMessage.MessageType.SWITCH_VIDEO_MODE, p);
    }

    @Override
    public void onEvtAudio(String message) {
        Logger.tag("DataChannelEventManager").logFormat("onEvtAudio![%s]", message);
        Map<String, Object> p = new HashMap<>();
        p.put("message_data", message);
        MessageDispatcher.broadcast(CMessage.MessageType.SYNC_MIC_STATE, p);
    }

    @Override
    public void onCmdCameraState(String message) {
        Logger.tag("DataChannelEventManager").logFormat("onCmdCameraState![%s]", message);
        Map<String, Object> p = new HashMap<>();
        p.put("message_data", message);
        MessageDispatcher.broadcast(CMessage.MessageType.CAMERA_STATE, p);
    }

    @Override
    public void onCmdCameraStateAck(String message) {
        Logger.tag("DataChannelEventManager").logFormat("onCmdCameraStateAck![%s]", message);
        Map<String, Object> p = new HashMap<>();
        p.put("message_data", message);
        MessageDispatcher.broadcast(CMessage.MessageType.CAMERA_STATE, p);
    }

    @Override
    public void onEvtSyncStaff() {
        Logger.tag("DataChannelEventManager").log("onEvtSyncStaff!");
        // The payload is empty. This event only signals that an image sync should start.
        MessageDispatcher.broadcastAsync(CMessage.MessageType.SYNC_STAFF_IMAGES_FROM_SERVER, new HashMap<>());
    }
}
