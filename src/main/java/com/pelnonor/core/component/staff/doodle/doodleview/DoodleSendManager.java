/*
 * A single shared instance queues locally drawn doodle steps and drains them into one broadcast
 * each time its timer fires. sendDoodle only appends to the pending list under that list's lock.
 * flush moves everything queued into a batch of stored DoodleMessages and sends the batch only
 * when it is not empty. startSendTask starts the repeating timer, endSendTask stops it and sends
 * what is left, and setCurrentImageId flushes before it records a new image, so steps queued under
 * one image id go out apart from those queued after the change.
 */
package com.pelnonor.core.component.staff.doodle.doodleview;

import android.content.Context;
import android.os.Handler;

import com.pelnonor.core.component.core.CMessage;
import com.pelnonor.core.component.core.ComponentMessage;
import com.pelnonor.core.component.core.MessageDispatcher;
import com.pelnonor.core.component.staff.doodle.model.DoodleModel;
import com.pelnonor.core.component.staff.message.DoodleMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 笔迹发送：local doodle steps are collected and sent to the room in batches every
 * SEND_INTERVAL ms, one REMOTE_LIST per batch, while the staff pages are shown.
 */
public class DoodleSendManager {

    /**
     * At 100 ms, a running timer sends at most about ten batches per second.
     */
    private static final long SEND_INTERVAL = 100L;

    private static final DoodleSendManager INSTANCE = new DoodleSendManager();

    private final List<DoodleModel> pending = new ArrayList<>();
    private Handler handler;
    private volatile int currentImageId;
    /**
     * The task posts itself again after every flush, so the loop keeps going until endSendTask
     * sets handler to null and the null check stops the reposting.
     */
    private final Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            flush();
            if (handler != null) {
                handler.postDelayed(this, SEND_INTERVAL);
            }
        }
    };

    private DoodleSendManager() {
    }

    public static DoodleSendManager getInstance() {
        return INSTANCE;
    }

    /**
     * Any earlier loop is cancelled first so only one loop runs; the new Handler uses the
     * context's main looper, so timed flushes run on the main thread.
     */
    public synchronized void startSendTask(Context context) {
        if (handler != null) {
            handler.removeCallbacks(sendTask);
        }
        handler = new Handler(context.getMainLooper());
        handler.postDelayed(sendTask, SEND_INTERVAL);
    }

    /**
     * Sends what is still queued, then stops.
     */
    public synchronized void endSendTask() {
        if (handler != null) {
            handler.removeCallbacks(sendTask);
            handler = null;
        }
        // This flush also runs when no timer was running, so steps queued before the stop still go
        // out.
        flush();
    }

    /**
     * The page in view changed: steps drawn on the previous image go out in their own batch.
     */
    public void setCurrentImageId(int imageId) {
        // currentImageId starts at 0, so the first call with any other id flushes whatever was
        // queued until then.
        if (imageId != currentImageId) {
            flush();
            currentImageId = imageId;
        }
    }

    public void sendDoodle(DoodleModel model) {
        synchronized (pending) {
            pending.add(model);
        }
    }

    private void flush() {
        List<ComponentMessage> batch = new ArrayList<>();
        // Building the batch and clearing pending happen under one lock, so a step added from
        // another thread lands in exactly one batch, this one or the next.
        synchronized (pending) {
            for (DoodleModel model : pending) {
                // The true flag builds stored messages, so every queued step is kept for later
                // replay.
                batch.add(DoodleMessage.build(model, true));
            }
            pending.clear();
        }
        // An idle tick with nothing queued sends no message at all.
        if (batch.isEmpty()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The whole batch travels under one key in a single REMOTE_LIST broadcast, however many
        // steps it holds.
        params.put("component_message_list", batch);
        MessageDispatcher.broadcastAsync(CMessage.MessageType.REMOTE_LIST, params);
    }
}
