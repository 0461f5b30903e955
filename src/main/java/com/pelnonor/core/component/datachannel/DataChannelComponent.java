package com.pelnonor.core.component.datachannel;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.component.core.AckMonitor;
import com.pelnonor.core.component.core.BaseComponent;
import com.pelnonor.core.component.core.CMessage;
import com.pelnonor.core.component.core.ComponentMessage;
import com.pelnonor.core.component.core.MessageDispatcher;
import com.pelnonor.core.component.core.ResponseCallback;
import com.pelnonor.core.component.datachannel.api.AbstractDataChannel;
import com.pelnonor.core.component.datachannel.api.AuthListener;
import com.pelnonor.core.component.datachannel.api.Session;
import com.pelnonor.core.component.datachannel.codec.DataChannelFactory;
import com.pelnonor.core.component.datachannel.codec.SyncPacker;

import java.util.Arrays;
import java.util.List;

/**
 * 数据通道组件：课堂的 socket.io 连接。It logs in (authenticate, then join), sends REMOTE
 * messages to the room, waits for the remote ack of requests, and runs the sync that replays the
 * room's stored messages after every join. Incoming messages reach the other components through
 * DataChannelEventManager.
 */
public class DataChannelComponent extends BaseComponent implements AuthListener {

    private static final String NAME = "DataChannelComponent";

    /**
     * Service of the local login command; outside the message type range.
     */
    private static final int SERVICE_LOGIN = 4001;

    /**
     * Login answers only once the room is joined, which takes a connect, an authenticate and a
     * join round trip.
     */
    private static final long LOGIN_TIMEOUT = 20000L;

    /**
     * UI events: the IM token was refused, so the class reconnects with a fresh one (229); this
     * user was kicked out of the room (230).
     */
    private static final int UI_EVENT_RECONNECT_CLASS = 229;
    private static final int UI_EVENT_KICKED_OUT = 230;

    /**
     * The data channel implementation; socket.io is the only one.
     */
    public enum DataChannelType {
        SOCKET_IO
    }

    private DataChannelType type;
    private String url;
    private String path;
    private String ssid;
    private AbstractDataChannel channel;
    private Session session;
    private DataChannelEventManager eventManager;
    private String loginCallId;
    /**
     * The LOCAL_SYNC_START call, answered when the sync completes.
     */
    private String syncStartCallId;

    private List<Integer> supportedMessageTypes = Arrays.asList(
            CMessage.MessageType.REMOTE.value(),
            CMessage.MessageType.REMOTE_LIST.value(),
            CMessage.MessageType.LOCAL_SYNC_START.value(),
            CMessage.MessageType.LOCAL_SYNC_REQ.value(),
            CMessage.MessageType.LOCAL_SYNC_COMPLETE.value()
    );

    /**
     * url, path and ssid come from the class status: the socket.io server, its path and the
     * session id sent on the handshake. classType is the data channel number of the class.
     */
    public DataChannelComponent(int classType, String url, String path, String ssid) {
        Logger.t(NAME).d("DataChannelComponent: classType:%d, url:%s, path:%s", classType, url, path);
        this.type = DataChannelType.SOCKET_IO;
        this.url = url;
        this.path = path;
        this.ssid = ssid;
        createChannel();
        setReady(true);
    }

    /**
     * Logs in to the room; callback gets success once the room is joined.
     */
    public static void sendLoginMessage(String uid, String token, String roomId, ResponseCallback callback) {
        CMessage message = MessageDispatcher.obtainMessage(NAME);
        message.setService(SERVICE_LOGIN);
        message.addParam("uid", uid);
        message.addParam("token", token);
        message.addParam("room_id", roomId);
        MessageDispatcher.sendAsync(message, callback, LOGIN_TIMEOUT);
    }

    private void createChannel() {
        channel = DataChannelFactory.createDataChannel(type, url, path, ssid);
        eventManager = new DataChannelEventManager();
        channel.setChannelEventListener(eventManager);
        session = DataChannelFactory.createAuthenticator(type, channel);
        channel.create();
    }

    private void releaseChannel() {
        if (session != null) {
            session.quit();
        }
        if (channel != null) {
            channel.destroy();
        }
        AckMonitor.getInstance().clear();
    }

    @Override
    protected void handleMessage(CMessage message) {
        int service = message.getService();
        if (service == SERVICE_LOGIN) {
            login(message);
            return;
        }
        switch (CMessage.MessageType.valueOf(service)) {
            case REMOTE: {
                ComponentMessage componentMessage = message.getParamItem("component_message");
                sendToRemote(message, componentMessage, SyncPacker.packMessage(componentMessage));
                break;
            }
            case REMOTE_LIST: {
                List<ComponentMessage> messages = message.getParamItem("component_message_list");
                ComponentMessage first = messages != null && !messages.isEmpty() ? messages.get(0) : null;
                sendToRemote(message, first, first != null ? SyncPacker.packListMessage(messages) : null);
                break;
            }
            case LOCAL_SYNC_START:
                // Answered when LOCAL_SYNC_COMPLETE arrives; if the sync takes too long the caller
                // times out and reports LOCAL_SYNC_TIMEOUT.
                syncStartCallId = message.getMessageId();
                break;
            case LOCAL_SYNC_REQ: {
                int offset = message.getParamItem("offset", 0);
                boolean sent = channel.send(SyncPacker.packSyncReq(offset), true);
                MessageDispatcher.sendResult(message.getMessageId(), sent, "sync from " + offset);
                break;
            }
            case LOCAL_SYNC_COMPLETE:
                if (syncStartCallId != null) {
                    MessageDispatcher.sendResult(syncStartCallId, true, "sync complete");
                    syncStartCallId = null;
                }
                // The stored messages are in; the peer is asked to send its live state (3008).
                channel.send(SyncPacker.packNimSyncReq(), false);
                MessageDispatcher.sendResult(message.getMessageId(), true, "sync complete");
                break;
            default:
                MessageDispatcher.sendResult(message.getMessageId(), false, "unsupported service " + service);
                break;
        }
    }

    private void login(CMessage message) {
        String uid = message.getParamItem("uid");
        String token = message.getParamItem("token");
        String roomId = message.getParamItem("room_id");
        Logger.t(NAME).d("login: uid:%s, room:%s", uid, roomId);
        if (loginCallId != null) {
            // A login again (new token, re-entry) starts from a new connection, so the server
            // sees a fresh authenticate.
            releaseChannel();
            createChannel();
        }
        loginCallId = message.getMessageId();
        eventManager.setMessageId(loginCallId);
        SyncPacker.setUid(uid);
        session.login(uid, token, roomId, this);
    }

    /**
     * A request (1xxx, not a sync message) is answered when the remote ack with its seq arrives;
     * everything else is answered once it has been emitted.
     */
    private void sendToRemote(CMessage message, ComponentMessage componentMessage, String json) {
        if (componentMessage == null || !channel.send(json, false)) {
            MessageDispatcher.sendResult(message.getMessageId(), false, "send failed");
            return;
        }
        boolean waitsForAck = componentMessage.msgId >= 1000 && componentMessage.msgId < 2000
                && !componentMessage.description.isSync;
        if (waitsForAck) {
            AckMonitor.getInstance().monitor(componentMessage.seq, message.getMessageId());
        } else {
            MessageDispatcher.sendResult(message.getMessageId(), true, "sent");
        }
    }

    /**
     * Authenticated: a second create on the open socket sends "join".
     */
    @Override
    public void onAuthSuccess() {
        Logger.t(NAME).d("onAuthSuccess");
        channel.create();
    }

    @Override
    public void onAuthFailure(int reason) {
        Logger.t(NAME).d("onAuthFailure:%d", reason);
        eventManager.onJoinDataChannelFailure(reason, "authenticate failed");
    }

    /**
     * The IM token was refused: this login fails and the class reconnects with a fresh token.
     */
    @Override
    public void onAuthTokenFailed() {
        Logger.t(NAME).d("onAuthTokenFailed");
        if (loginCallId != null) {
            MessageDispatcher.sendResult(loginCallId, false, "token failed");
        }
        MessageDispatcher.sendUiEvent(UI_EVENT_RECONNECT_CLASS);
    }

    @Override
    public void onAuthKickOut() {
        Logger.t(NAME).d("onAuthKickOut");
        MessageDispatcher.sendUiEvent(UI_EVENT_KICKED_OUT);
    }

    @Override
    protected void onCreate() {
        // The channel needs the constructor's arguments, so it is built there.
        Logger.t(NAME).d("onCreate");
    }

    @Override
    protected void onReset() {
        releaseChannel();
        createChannel();
        setReady(true);
    }

    @Override
    protected void onDestroy() {
        releaseChannel();
    }

    @Override
    protected List<Integer> getMessageTypes() {
        return supportedMessageTypes;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
