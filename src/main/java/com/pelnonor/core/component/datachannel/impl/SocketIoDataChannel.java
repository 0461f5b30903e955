/*
 * Runs a Socket.IO connection for one room and turns its events into AuthListener and listener
 * callbacks. create builds a WebSocket-only client and binds every server and lifecycle event to a
 * handler, and login stores the credentials and connects. On each connect the client emits an
 * authenticate request; a successful reply either reports success to the AuthListener or, while
 * reconnecting, re-joins the room directly. The join reply sets the joined flag and notifies the
 * inherited listener, which also gets remote-user, message and reconnect events. The reconnecting
 * flag is set on the first reconnect attempt and cleared on disconnect, reconnect failure and
 * destroy, and it decides which auth path runs.
 */
package com.pelnonor.core.component.datachannel.impl;

import com.logging.core.Logger;
import com.google.gson.Gson;
import com.pelnonor.core.alarm.AlarmDispatcher;
import com.pelnonor.core.alarm.AlarmFactory;
import com.pelnonor.core.component.core.CMessage;
import com.pelnonor.core.component.core.ComponentMessage;
import com.pelnonor.core.component.core.MessageDispatcher;
import com.pelnonor.core.component.datachannel.api.AbstractDataChannel;
import com.pelnonor.core.component.datachannel.api.AuthListener;
import com.pelnonor.core.component.datachannel.codec.ResponseParser;
import com.pelnonor.core.component.datachannel.payload.AuthRequestPayload;
import com.pelnonor.core.component.datachannel.payload.AuthResponsePayload;
import com.pelnonor.core.component.datachannel.payload.JoinStatusPayload;
import com.pelnonor.core.component.datachannel.payload.RemoteDisconnectPayload;
import com.pelnonor.core.component.datachannel.payload.RemoteJoinPayload;
import com.pelnonor.core.component.datachannel.payload.RemoteLeavePayload;
import com.pelnonor.core.component.datachannel.payload.RemoteSyncPayload;
import com.pelnonor.core.component.datachannel.payload.RoomJoinPayload;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SocketIoDataChannel extends AbstractDataChannel {

    String url;
    String path;
    String ssid;
    /**
     * True from the first reconnect attempt until a disconnect, a reconnect failure or destroy;
     * handleConnect and handleAuth read it.
     */
    private boolean reconnecting = false;
    private boolean destroyed = false;
    /**
     * The first non-zero auth status goes to onAuthTokenFailed and every later one to
     * onAuthFailure. Nothing here sets it back to true.
     */
    private boolean firstAuthAttempt = true;
    /**
     * True only after a join reply with status 0, and cleared by every disconnect, error and
     * reconnect event; send passes it on to the alarm counter.
     */
    private boolean joined = false;
    /*socket io*/
    private Socket socket;
    private String uid;
    private String token;
    private String roomId;
    private AuthListener callback;

    /**
     * Only stores the settings; no socket exists until create or login runs.
     */
    public SocketIoDataChannel(String url, String path, String ssid) {
        this.url = url;
        this.path = path;
        this.ssid = ssid;
    }

    @Override
    public void create() {
        // A socket that was already built is not rebuilt; the stored roomId is simply joined
        // again.
        if (socket != null) {
            Logger.tag("SocketIoDataChannel").debug("Already created: [%s][%s][%s]!", url, path, ssid);
            joinChannel();
            return;
        }

        setDestroyed(false);
        setReconnecting(false);
        try {
            Logger.tag("SocketIoDataChannel").debug("create: [%s][%s][%s]", url, path, ssid);

            // WebSocket is the only transport. Up to 6 reconnect attempts are made, with delays
            // starting at 1000 ms, capped at 5000 ms and jittered by 25%.
            IO.Options opts = new IO.Options();
            opts.transports = new String[]{WebSocket.NAME};
            opts.reconnectionAttempts = 6;
            opts.reconnectionDelay = 1000;
            opts.reconnectionDelayMax = 5000;
            opts.randomizationFactor = 0.25;
            opts.path = path;
            // The ssid reaches the server as a query parameter on the handshake.
            opts.query = "ssid=" + ssid;

            // The socket is only built here; it is connected by login.
            socket = IO.socket(url, opts);

            // Handlers are bound before any connect, so the first connect and authenticate events
            // are never missed.
            socket.on(Socket.EVENT_CONNECT, this::onConnectEvent)
                    .on("authenticate", this::onAuthenticateEvent)
                    .on("join", this::onJoinEvent)
                    .on("remote_disconnect", this::onRemoteDisconnectEvent)
                    .on("remote_join", this::onRemoteJoinEvent)
                    .on("remote_leave", this::onRemoteLeaveEvent)
                    .on("remote_sync", this::onRemoteSyncEvent)
                    .on("msg", this::onMsgEvent)
                    .on("sync", this::onSyncEvent)
                    .on("system", this::onSystemEvent)
                    .on("kickout", this::onKickoutEvent)
                    .on(Socket.EVENT_DISCONNECT, this::onDisconnectEvent)
                    .on(Socket.EVENT_CONNECT_TIMEOUT, this::onConnectTimeoutEvent)
                    .on(Socket.EVENT_CONNECT_ERROR, this::onConnectErrorEvent)
                    .on(Socket.EVENT_RECONNECT, this::onReconnectEvent)
                    .on(Socket.EVENT_RECONNECT_ATTEMPT, this::onReconnectAttemptEvent)
                    .on(Socket.EVENT_RECONNECT_FAILED, this::onReconnectFailedEvent)
                    .on(Socket.EVENT_RECONNECT_ERROR, this::onReconnectErrorEvent)
                    .on(Socket.EVENT_RECONNECTING, this::onReconnectingEvent)
                    .on(Socket.EVENT_ERROR, this::onErrorEvent);

        } catch (URISyntaxException e) {
            // On a malformed URL the socket stays null, so login returns without connecting.
            e.printStackTrace();
        }

    }

    private void onConnectEvent(Object[] objects) {
        handleConnect();
    }

    private void onAuthenticateEvent(Object[] objects) {
        handleAuth(objects);
    }

    private void onJoinEvent(Object[] objects) {
        handleJoinResult(objects);
    }

    private void onRemoteDisconnectEvent(Object[] objects) {
        handleRemoteDisconnect(objects);
    }

    private void onRemoteJoinEvent(Object[] objects) {
        handleRemoteJoin(objects);
    }

    private void onRemoteLeaveEvent(Object[] objects) {
        handleRemoteLeave(objects);
    }

    private void onRemoteSyncEvent(Object[] objects) {
        handleRemoteSync(objects);
    }

    private void onMsgEvent(Object[] objects) {
        handleMsg(objects);
    }

    private void onSyncEvent(Object[] objects) {
        handleSync(objects);
    }

    /**
     * System events share the msg handler and parser.
     */
    private void onSystemEvent(Object[] objects) {
        handleMsg(objects);
    }

    /**
     * The kickout arguments are ignored.
     */
    private void onKickoutEvent(Object[] objects) {
        handleKickout();
    }

    private void onDisconnectEvent(Object[] objects) {
        handleDisconnect(objects);
    }

    private void onConnectTimeoutEvent(Object[] objects) {
        handleConnectTimeout(objects);
    }

    private void onConnectErrorEvent(Object[] objects) {
        handleConnectError(objects);
    }

    private void onReconnectEvent(Object[] objects) {
        handleReconnect(objects);
    }

    private void onReconnectAttemptEvent(Object[] objects) {
        handleReconnectAttempt(objects);
    }

    private void onReconnectFailedEvent(Object[] objects) {
        handleReconnectFailed(objects);
    }

    private void onReconnectErrorEvent(Object[] objects) {
        handleReconnectError(objects);
    }

    private void onReconnectingEvent(Object[] objects) {
        handleReconnecting(objects);
    }

    private void onErrorEvent(Object[] objects) {
        handleError(objects);
    }

    /**
     * Returns false for null or empty data, for text that does not parse as a JSON object, or
     * before a socket exists. True means only that the event was emitted; delivery is not
     * confirmed.
     */
    @Override
    public boolean send(String data, boolean sync) {
        if (data == null || data.isEmpty()) {
            return false;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json == null || socket == null) {
            return false;
        }

        // A sync send goes out on the "sync" event and any other send on "msg".
        if (sync) {
            socket.emit("sync", json);
        } else {
            socket.emit("msg", json);
        }

        // Counted even before the room is joined; the current joined state goes along with the
        // count.
        AlarmDispatcher.getInstance().setSendPackCount(joined);
        return true;
    }

    /**
     * Emitting leave before disconnecting lets the server receive it while the link is still up.
     * Nulling the socket makes the next create or login build a new client.
     */
    @Override
    public void destroy() {
        Logger.tag("SocketIoDataChannel").debug("destroy!");
        setDestroyed(true);
        if (socket != null) {
            socket.emit("leave");
            socket.disconnect();
            socket.close();
            socket = null;
            setReconnecting(false);
        }
    }

    /**
     * The client is created lazily on first login. If create fails, the call returns silently with
     * no callback fired.
     */
    public void login(String uid, String token, String roomId, AuthListener callback) {
        if (socket == null) {
            create();
        }

        if (socket == null) {
            return;
        }

        // These must be stored before connect(), because handleConnect reads uid and token and
        // handleAuth reads the callback. They are reused on every reconnect.
        this.uid = uid;
        this.token = token;
        this.roomId = roomId;
        this.callback = callback;
        socket.connect();
    }

    /**
     * Joins the stored roomId. Callers only reach this when the socket is non-null.
     */
    private void joinChannel() {
        Logger.tag("SocketIoDataChannel").info("joinChannel!");
        RoomJoinPayload payload = new RoomJoinPayload();
        payload.roomId = roomId;
        socket.emit("join", payload.toJson());
    }

    /**
     * Runs on the first connect and again after each reconnect. The listener hears about a
     * reconnect before re-authentication has finished.
     */
    private void handleConnect() {
        Logger.tag("SocketIoDataChannel").info("EVENT_CONNECT: call!");
        AlarmDispatcher.getInstance().send(AlarmFactory.createDataChannelConnectAlarm());

        if (isReconnecting() && listener != null) {
            listener.onDataChannelReconnected();
        }

        AuthRequestPayload payload = new AuthRequestPayload();
        payload.uid = this.uid;
        payload.token = this.token;
        // Guards against destroy having nulled the socket before this event was handled.
        if (socket != null) {
            socket.emit("authenticate", payload.toJson());
        }
    }

    private void handleDisconnect(Object[] objects) {
        Logger.tag("SocketIoDataChannel").info("EVENT_DISCONNECT: call![%s]", describeArgs(objects));
        joined = false;
        // Clearing the flag lets the next reconnect attempt start a new cycle and notify the
        // listener again.
        setReconnecting(false);
    }

    /**
     * Only the AuthListener is told; the socket itself stays open.
     */
    private void handleKickout() {
        Logger.tag("SocketIoDataChannel").info("KickoutInfo.KICKOUT_EVENT: call!");
        if (callback != null) {
            callback.onAuthKickOut();
        }

    }

    /**
     * Expects exactly one argument, a JSONObject, which is parsed together with the roomId by
     * ResponseParser.parseSyncResp.
     */
    private void handleSync(Object[] args) {
        if (args.length == 1 && listener != null) {
            ResponseParser.parseSyncResp((JSONObject) args[0], roomId, listener);
        }
    }


    /**
     * Payloads that are not a single JSONObject, or that arrive with no listener, are dropped.
     */
    private void handleMsg(Object[] args) {
        Logger.tag("SocketIoDataChannel").debug("SocketIoData.MSG_EVENT: call!");
        if (args.length == 1 && listener != null && args[0] instanceof JSONObject) {
            ResponseParser.parse((JSONObject) args[0], roomId, listener, null);
        }
    }

    /**
     * Gson parses the argument's JSON text into the payload, and only the uid is passed on. The
     * three remote handlers below work the same way.
     */
    private void handleRemoteSync(Object[] args) {
        Logger.tag("SocketIoDataChannel").info("RemoteSyncInfo.SYNC_EVENT: call!");
        if (args.length == 1 && listener != null) {
            RemoteSyncPayload payload = new Gson().fromJson(args[0].toString(), RemoteSyncPayload.class);
            listener.onRemoteUserSyncing(payload.uid);
        }
    }

    private void handleRemoteLeave(Object[] args) {
        Logger.tag("SocketIoDataChannel").info("RemoteLeaveInfo.LEAVE_EVENT!: call!");
        if (args.length == 1 && listener != null) {
            RemoteLeavePayload payload = new Gson().fromJson(args[0].toString(), RemoteLeavePayload.class);
            listener.onRemoteUserLeave(payload.uid);
        }
    }

    private void handleRemoteJoin(Object[] args) {
        Logger.tag("SocketIoDataChannel").info("RemoteJoinInfo.JOIN_EVENT: call!");
        if (args.length == 1 && listener != null) {
            RemoteJoinPayload payload = new Gson().fromJson(args[0].toString(), RemoteJoinPayload.class);
            listener.onRemoteUserJoin(payload.uid);
        }
    }

    private void handleRemoteDisconnect(Object[] args) {
        Logger.tag("SocketIoDataChannel").info("RemoteDisconnectInfo.DISCONNECT_EVENT: call!");
        if (args.length == 1 && listener != null) {
            RemoteDisconnectPayload payload = new Gson().fromJson(args[0].toString(), RemoteDisconnectPayload.class);
            listener.onRemoteUserDisconnected(payload.uid);
        }
    }

    /**
     * With no listener the method returns before touching joined, which then keeps its old value.
     */
    private void handleJoinResult(Object[] args) {
        Logger.tag("SocketIoDataChannel").info("JoinResult.JOIN_EVENT: call![" + listener + "]");
        if (listener == null) {
            return;
        }
        if (args.length == 1) {
            JoinStatusPayload payload = new Gson().fromJson(args[0].toString(), JoinStatusPayload.class);
            // A reply with status 0 reports connected and then joined. A status of 3, for example,
            // calls onJoinDataChannelFailure(3, "").
            if (payload.status == 0) {
                listener.onDataChannelConnected();
                listener.onJoinDataChannelSuccess();
                joined = true;
            } else {
                listener.onJoinDataChannelFailure(payload.status, "");
                joined = false;
            }
        } else {
            // A reply that is not exactly one argument is reported as failure code 1000.
            listener.onJoinDataChannelFailure(1000, "");
            joined = false;
        }
    }

    /**
     * Without a registered callback the auth reply is ignored, even during a reconnect, so the
     * room is not re-joined.
     */
    private void handleAuth(Object[] args) {
        Logger.tag("SocketIoDataChannel").info("LoginResult.AUTH_EVENT: call![%s]",
                isReconnecting());

        if (callback == null) {
            return;
        }

        if (args.length == 1) {
            AuthResponsePayload payload = new Gson().fromJson(args[0].toString(), AuthResponsePayload.class);

            if (payload.status == 0) {
                // On a reconnect, success re-joins the room straight away without raising the auth
                // alarm or calling onAuthSuccess again.
                if (isReconnecting()) {
                    joinChannel();
                } else {
                    AlarmDispatcher.getInstance().send(AlarmFactory
                            .createDataChannelAuthAlarm());
                    callback.onAuthSuccess();
                }
            } else {
                // The first failure in the object's lifetime is reported as a token failure. Later
                // failures pass on the server status, for example onAuthFailure(5) for status 5.
                if (firstAuthAttempt) {
                    firstAuthAttempt = false;
                    callback.onAuthTokenFailed();
                } else {
                    callback.onAuthFailure(payload.status);
                }
            }
        } else {
            callback.onAuthFailure(1000);
        }
    }

    /**
     * Socket.IO fires this once its reconnect attempts, 6 here, are used up. The failure goes to
     * the listener if there is one, or else is broadcast as an ERROR component message.
     */
    private void handleReconnectFailed(Object[] objects) {
        joined = false;
        setReconnecting(false);
        Logger.tag("SocketIoDataChannel").info("EVENT_RECONNECT_FAILED![%s]", describeArgs(objects));
        if (listener != null) {
            listener.onCreateDataChannelFailure(1003);
        } else {
            Map<String, Object> payload = new HashMap<>();
            payload.put("component_message",
                    ComponentMessage.Builder.build(301, 1003));
            MessageDispatcher.broadcast(CMessage.MessageType.ERROR, payload);
        }
    }

    private void handleError(Object[] objects) {
        Logger.tag("SocketIoDataChannel").info("EVENT_ERROR: call![%s]", describeArgs(objects));
        joined = false;
    }

    private void handleReconnecting(Object[] objects) {
        Logger.tag("SocketIoDataChannel").info("EVENT_RECONNECTING: call![%s]", describeArgs(objects));
        joined = false;
    }

    private void handleReconnectError(Object[] objects) {
        Logger.tag("SocketIoDataChannel").info("EVENT_RECONNECT_ERROR![%s]", describeArgs(objects));
        joined = false;
    }

    /**
     * Fires once per attempt, but only the first attempt in a cycle sets the flag and notifies.
     * Six attempts therefore give a single onDataChannelReconnecting, or a single WARNING
     * broadcast when no listener is set.
     */
    private void handleReconnectAttempt(Object[] objects) {
        Logger.tag("SocketIoDataChannel").info("EVENT_RECONNECT_ATTEMPT![%s][%s]", isReconnecting(), describeArgs(objects));
        joined = false;
        if (isReconnecting()) {
            return;
        }

        setReconnecting(true);
        if (listener != null) {
            listener.onDataChannelReconnecting();
        } else {
            Map<String, Object> payload = new HashMap<>();
            payload.put("component_message",
                    ComponentMessage.Builder.build(306, 1000));
            MessageDispatcher.broadcast(CMessage.MessageType.WARNING, payload);
        }
    }

    /**
     * Only logs. Re-authentication and the re-join are driven by the connect event that follows a
     * reconnect.
     */
    private void handleReconnect(Object[] objects) {
        Logger.tag("SocketIoDataChannel").info("EVENT_RECONNECT: call![%s]", describeArgs(objects));
    }

    private void handleConnectError(Object[] objects) {
        Logger.tag("SocketIoDataChannel").info("EVENT_CONNECT_ERROR![%s]", describeArgs(objects));
        joined = false;
    }

    private void handleConnectTimeout(Object[] objects) {
        Logger.tag("SocketIoDataChannel").info("EVENT_CONNECT_TIMEOUT![%s]", describeArgs(objects));
        joined = false;
    }

    private void setReconnecting(boolean reconnecting) {
        this.reconnecting = reconnecting;
    }

    private boolean isReconnecting() {
        return reconnecting;
    }

    private void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    /**
     * A single exception argument is shown as its message and cause, and any other single argument
     * by its toString. Zero, several or null arguments give "unknown".
     */
    private String describeArgs(Object[] args) {
        if (args == null || args.length != 1) {
            return "unknown";
        } else if (args[0] instanceof Exception) {
            Exception exception = (Exception) args[0];
            return "[" + exception.getMessage() + "][" + exception.getCause() + "]";
        } else {
            return args[0].toString();
        }
    }
}
