/*
 * Sends CMessages to components by name through CC, either one at a time or as a broadcast to
 * every handler that ComponentManager lists for a message type. Components use sendResult to
 * answer a pending call. Synchronous sends return a ComponentResult, and asynchronous ones report
 * through a ResponseCallback. Asynchronous broadcasts fold the per-component replies in a
 * BroadcastCollector into one BroadcastResult for a ResultCallback. A separate static listener
 * carries UI events.
 */
package com.pelnonor.core.component.core;

import android.util.Log;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 组件消息的发送与广播
 */
public class MessageDispatcher {

    /**
     * Counts down one reply per target, and the reply that brings the count to zero delivers the
     * result. That result carries every failed component's error message and an overall flag that
     * any failure clears.
     */
    private static class BroadcastCollector {
        private volatile AtomicInteger pendingCount = new AtomicInteger(0);
        private volatile List<String> results = Collections.synchronizedList(new LinkedList<>());
        private volatile boolean allSucceeded = true;
        private volatile ResultCallback callback;

        BroadcastCollector(ResultCallback callback, int pending) {
            // Without a callback the count stays 0 and createCallback returns null, so replies are
            // dropped.
            if (callback == null) {
                return;
            }
            this.callback = callback;

            pendingCount.set(pending);
        }

        ResponseCallback createCallback() {
            if (callback == null) {
                return null;
            }
            return this::onSingleResult;
        }

        /**
         * Example: with three targets where the second fails, the third reply takes the count from
         * 1 to 0 and delivers false with one error message.
         */
        private void onSingleResult(CMessage msg, ComponentResult result) {
            if (!result.isSuccess()) {
                results.add(result.getErrorMessage());
                allSucceeded = false;
            }

            if (pendingCount.decrementAndGet() == 0) {
                callback.onResult(new BroadcastResult(allSucceeded, results));
            }
        }
    }

    public static interface UiEventListener {
        void onUiEvent(int uiEventID, Object params);
    }

    private static UiEventListener uiEventListener;

    /**
     * These methods are synchronized on the class, so swapping the listener and dispatching to it
     * never interleave; the listener runs on the caller's thread while that lock is held.
     */
    public synchronized static void setUiEventListener(UiEventListener listener) {
        uiEventListener = listener;
    }

    public synchronized static void sendUiEvent(int uiEventID, Object params) {
        if (uiEventListener != null) {
            uiEventListener.onUiEvent(uiEventID, params);
        }
    }

    public synchronized static void sendUiEvent(int uiEventID) {
        sendUiEvent(uiEventID, null);
    }

    public static CMessage obtainMessage(String componentId) {
        return new CMessage(componentId);
    }

    /**
     * The action name is the service number as text, which BaseComponent.onCall parses back with
     * parseInt.
     */
    public static ComponentResult send(CMessage message) {
        CCResult ccResult = CC
                .obtainBuilder(message.getComponentId())
                .setActionName(message.getService() + "")
                .addParams(message.getParams())
                .build()
                .call();

        return new ComponentResult(ccResult);
    }

    /**
     * The callback may be null; deliverAsyncResult then drops the result.
     */
    public static String sendAsync(CMessage message, ResponseCallback callback, long timeOut) {
        return CC
                .obtainBuilder(message.getComponentId())
                .setActionName(message.getService() + "")
                .addParams(message.getParams())
                .setTimeout(timeOut)
                .build()
                .callAsync((cc, result) -> deliverAsyncResult(callback, message, cc, result));
    }

    private static void deliverAsyncResult(ResponseCallback callback, CMessage message, CC cc, CCResult ccResult) {
        if (callback != null) {
            callback.onResult(message, new ComponentResult(ccResult));
        }
    }

    public static String sendAsync(CMessage message, ResponseCallback callback) {
        return sendAsync(message, callback, 2000L);
    }

    /**
     * The text becomes the success result's "info" value or the error message; BaseComponent
     * passes its own name here.
     */
    public static void sendResult(String messageId, boolean succeeded, String message) {
        if (succeeded) {
            CC.sendCCResult(messageId, CCResult.success("info", message));
        } else {
            CC.sendCCResult(messageId, CCResult.error(message));
        }
    }

    /**
     * Sends to each handler in turn, one after another. Overall success is false if any call
     * fails, and errors gets one entry per handler, successful ones included.
     */
    public static BroadcastResult broadcast(CMessage.MessageType type, Map<String, Object> params) {
        CopyOnWriteArrayList<String> names = ComponentManager.getMessageHandlers(type);
        if (names == null) {
            return BroadcastResult.createNoHandlersResult();
        }

        BroadcastResult result;
        boolean isSuccess = true;
        List<String> errors = new ArrayList<>(names.size());
        for (String name : names) {
            CMessage message = obtainMessage(name);
            message.setService(type.value());
            message.addParams(params);

            ComponentResult componentResult = send(message);
            if (!componentResult.isSuccess()) {
                isSuccess = false;
            }
            errors.add(componentResult.getErrorMessage());
        }
        result = new BroadcastResult(isSuccess, errors);

        return result;
    }

    public static void broadcastAsync(CMessage.MessageType type, Map<String, Object> params, ResultCallback callback, long timeOut) {
        CopyOnWriteArrayList<String> names = ComponentManager.getMessageHandlers(type);
        // Without a callback, the combined result is only logged.
        if (callback == null) {
            callback = MessageDispatcher::logBroadcastResult;
        }

        if (names == null) {
            callback.onResult(BroadcastResult.createNoHandlersResult());
            return;
        }

        // Every send gets its callback from the one shared collector, whose count starts at the
        // number of handlers.
        BroadcastCollector collector = new BroadcastCollector(callback, names.size());
        for (String name : names) {
            CMessage message = obtainMessage(name);
            message.setService(type.value());
            message.addParams(params);
            sendAsync(message, collector.createCallback(), timeOut);
        }
    }

    private static void logBroadcastResult(BroadcastResult result) {
        Log.d("CMessageManager", "broadcastAsync: got result:" + result.toString());
    }

    public static void broadcastAsync(CMessage.MessageType type, Map<String, Object> params, ResultCallback callback) {
        // Uses a default timeout of 2000, the same default as sendAsync.
        broadcastAsync(type, params, callback, 2000L);
    }

    public static void broadcastAsync(CMessage.MessageType type, Map<String, Object> params) {
        broadcastAsync(type, params, null);
    }
}
