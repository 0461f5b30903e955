package com.pelnonor.core.component.audio;

import android.app.Activity;

import com.pelnonor.core.component.core.BaseComponent;
import com.pelnonor.core.component.core.CMessage;
import com.pelnonor.core.component.core.MessageDispatcher;

import java.util.List;

/**
 * 课堂音频组件。No message type is routed to it yet, so it only takes part in the component
 * lifecycle (CORE): it is ready as soon as it exists and again after a reset.
 */
public class AudioComponent extends BaseComponent {

    private Activity activity;

    public AudioComponent(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void handleMessage(CMessage message) {
        MessageDispatcher.sendResult(message.getMessageId(), false, getName() + " handles no service " + message.getService());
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

    /**
     * Core messages only.
     */
    @Override
    protected List<Integer> getMessageTypes() {
        return null;
    }

    @Override
    public String getName() {
        return "AudioComponent";
    }
}
