/*
 * Rings locally when a RING message arrives. It parses the incoming "message_data" into a
 * ComponentMessage and, through RemoteMessageSender, sends an ack for msgId 1001 or otherwise a
 * result for the message's sequence. It then posts the ring to the UI thread and reports success
 * to its caller. sendRingToRemote starts such an exchange from this side by broadcasting a
 * ComponentMessage to REMOTE handlers.
 */
package com.pelnonor.core.component.ring;

import android.app.Activity;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.component.core.BaseComponent;
import com.pelnonor.core.component.core.CMessage;
import com.pelnonor.core.component.core.MessageDispatcher;
import com.pelnonor.core.component.core.ComponentMessage;
import com.pelnonor.core.component.core.MessageEnvelope;
import com.pelnonor.core.component.core.remote.RemoteMessageSender;
import com.pelnonor.core.component.ring.ui.RingReminder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RingComponent extends BaseComponent {

    private Activity activity;

    private RingReminder ringReminder;

    /**
     * ringReminder is built only after BaseComponent's constructor has already run onCreate, so
     * onCreate must not use it.
     */
    public RingComponent(Activity activity) {
        this.activity = activity;
        ringReminder = new RingReminder(activity);
    }

    @Override
    protected void handleMessage(CMessage message) {
        Logger.t("RingComponent").d(message.getParams());
        MessageEnvelope envelope = MessageEnvelope.parse((String) message.getParamItem("message_data"), ComponentMessage.getType());
        ComponentMessage componentMessage = ComponentMessage.get(envelope);
        if (componentMessage.msgId == 1001) {
            RemoteMessageSender.sendAckToRemote(2001, componentMessage.seq);
            // The dialog and sound are UI work, so both branches post to the activity's UI thread
            // instead of ringing on the calling thread.
            activity.runOnUiThread(this::startRingAfterAck);
        } else {
            RemoteMessageSender.sendResultForLocalWaiting(componentMessage.seq);
            activity.runOnUiThread(this::startRingAfterResult);
        }
        // Success is reported whichever branch ran, possibly before the posted ring has executed.
        MessageDispatcher.sendResult(message.getMessageId(), true, "success");
    }

    private void startRingAfterAck() {
        ringReminder.doRing();
    }

    private void startRingAfterResult() {
        ringReminder.doRing();
    }

    @Override
    protected void onCreate() {
        // Ready as soon as it is created, so wait-for-ready calls are answered at once.
        setReady(true);
    }

    @Override
    protected void onReset() {
        setReady(true);
    }

    @Override
    protected void onDestroy() {
        ringReminder.release();
    }

    @Override
    protected List<Integer> getMessageTypes() {
        return Arrays.asList(CMessage.MessageType.RING.value());
    }

    public static void sendRingToRemote() {
        Logger.d("sendRingToRemote:");
        ComponentMessage message = ComponentMessage.build(1001, 2, false);
        Map<String, Object> msgParams = new HashMap<>();
        msgParams.put("component_message", message);
        MessageDispatcher.broadcastAsync(CMessage.MessageType.REMOTE, msgParams);
    }

    @Override
    public String getName() {
        return "RingComponent";
    }
}
