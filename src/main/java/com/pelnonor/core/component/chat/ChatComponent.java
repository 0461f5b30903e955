package com.pelnonor.core.component.chat;

import android.app.Activity;

import com.pelnonor.core.R;
import com.pelnonor.core.component.core.BaseComponent;
import com.pelnonor.core.component.core.CMessage;
import com.pelnonor.core.component.core.ComponentMessage;
import com.pelnonor.core.component.core.MessageDispatcher;

import java.util.Arrays;
import java.util.List;

/**
 * 课堂聊天组件：what the classroom tells the student. The data and AV channels broadcast their
 * failures as ERROR and their passing troubles as WARNING, each a ComponentMessage whose msgId
 * says what failed and whose detail carries the channel's own code; this turns them into the UI
 * events the classroom presenter shows. It is ready as soon as it exists and again after a reset.
 */
public class ChatComponent extends BaseComponent {

    /**
     * WARNING codes: the data channel is reconnecting (306) or reconnected (307); the AV SDK
     * warned (312, detail = its warning code).
     */
    private static final int WARN_DATA_CHANNEL_RECONNECTING = 306;
    private static final int WARN_DATA_CHANNEL_RECONNECTED = 307;
    private static final int WARN_AV_CHANNEL = 312;

    /**
     * ERROR codes: the data channel gave up reconnecting (301) or its room refused this user
     * (304, detail = the server's status); the AV channel could not be created or lost its
     * connection (309) or could not be joined (310); this user was kicked out of the AV channel
     * (311); the AV SDK reported an error (313, detail = its error code).
     */
    private static final int ERR_DATA_CHANNEL_CREATE = 301;
    private static final int ERR_DATA_CHANNEL_JOIN = 304;
    private static final int ERR_AV_CHANNEL_CREATE = 309;
    private static final int ERR_AV_CHANNEL_JOIN = 310;
    private static final int ERR_AV_CHANNEL_KICK_OUT = 311;
    private static final int ERR_AV_CHANNEL = 313;

    /**
     * UI events of ClassroomPresenter.onUiEvent: data channel reconnecting (208) and reconnected
     * (209), re-enter the classroom (226), quit dialog with a message (228), kicked out (230), AV
     * error (234) and AV notice (235) by code.
     */
    private static final int UI_EVENT_RECONNECTING = 208;
    private static final int UI_EVENT_RECONNECTED = 209;
    private static final int UI_EVENT_RE_ENTER_CLASS = 226;
    private static final int UI_EVENT_QUIT_WITH_MESSAGE = 228;
    private static final int UI_EVENT_KICKED_OUT = 230;
    private static final int UI_EVENT_AV_ERROR = 234;
    private static final int UI_EVENT_AV_NOTICE = 235;

    private Activity activity;

    public ChatComponent(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void handleMessage(CMessage message) {
        ComponentMessage payload = message.getParamItem("component_message");
        CMessage.MessageType type = CMessage.MessageType.valueOf(message.getService());
        if (payload == null || (type != CMessage.MessageType.ERROR && type != CMessage.MessageType.WARNING)) {
            MessageDispatcher.sendResult(message.getMessageId(), false, getName() + " handles no service " + message.getService());
            return;
        }
        int code = payload.msgId;
        int detail = payload.detail;
        if (type == CMessage.MessageType.WARNING) {
            switch (code) {
                case WARN_DATA_CHANNEL_RECONNECTING:
                    sendUiEvent(UI_EVENT_RECONNECTING, null);
                    break;
                case WARN_DATA_CHANNEL_RECONNECTED:
                    sendUiEvent(UI_EVENT_RECONNECTED, null);
                    break;
                case WARN_AV_CHANNEL:
                    sendUiEvent(UI_EVENT_AV_NOTICE, detail);
                    break;
                default:
                    break;
            }
        } else {
            switch (code) {
                case ERR_DATA_CHANNEL_CREATE:
                case ERR_AV_CHANNEL_CREATE:
                case ERR_AV_CHANNEL_JOIN:
                    // A channel is gone: every component is reset and the class logged in again.
                    sendUiEvent(UI_EVENT_RE_ENTER_CLASS, null);
                    break;
                case ERR_DATA_CHANNEL_JOIN:
                    Activity current = activity;
                    if (current != null) {
                        sendUiEvent(UI_EVENT_QUIT_WITH_MESSAGE, current.getString(R.string.err_msg_data_channel_join_failed, detail));
                    }
                    break;
                case ERR_AV_CHANNEL_KICK_OUT:
                    sendUiEvent(UI_EVENT_KICKED_OUT, null);
                    break;
                case ERR_AV_CHANNEL:
                    sendUiEvent(UI_EVENT_AV_ERROR, detail);
                    break;
                default:
                    break;
            }
        }
        MessageDispatcher.sendResult(message.getMessageId(), true, getName());
    }

    /**
     * Channels broadcast from their own threads; the presenter shows dialogs, so the event is
     * raised on the UI thread. Nothing is raised once the component is destroyed.
     */
    private void sendUiEvent(int uiEventId, Object params) {
        Activity current = activity;
        if (current != null) {
            current.runOnUiThread(() -> MessageDispatcher.sendUiEvent(uiEventId, params));
        }
    }

    @Override
    protected void onCreate() {
        setReady(true);
    }

    @Override
    protected void onReset() {
        setReady(true);
    }

    @Override
    protected void onDestroy() {
        activity = null;
    }

    @Override
    protected List<Integer> getMessageTypes() {
        return Arrays.asList(CMessage.MessageType.WARNING.value(), CMessage.MessageType.ERROR.value());
    }

    @Override
    public String getName() {
        return "ChatComponent";
    }
}
