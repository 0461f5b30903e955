// Stand-in for CC component bus 2.x (com.billy.cc.core.component.CC), not served. A small working
// in-process bus: components are kept by name; a call runs the component's onCall(cc) and returns
// the result the component sends with sendCCResult, either during onCall (onCall returned false)
// or later (onCall returned true; the call then waits up to its timeout, 0 = no limit).
package com.billy.cc.core.component;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class CC {
    private static final Map<String, l> COMPONENTS = new ConcurrentHashMap<>();
    private static final Map<String, CC> RUNNING_CALLS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_CALL_ID = new AtomicLong();

    private final String componentName;
    private final String actionName;
    private final Map<String, Object> params;
    private final long timeout;
    private final String callId;
    private volatile boolean async;

    private final CountDownLatch finished = new CountDownLatch(1);
    private volatile CCResult result;

    private CC(Builder builder) {
        this.componentName = builder.componentName;
        this.actionName = builder.actionName;
        this.params = builder.params;
        this.timeout = builder.timeout;
        this.callId = "cc-" + NEXT_CALL_ID.incrementAndGet();
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(componentName);
    }

    /**
     * A component registered under a name already in use replaces the earlier one.
     */
    public static void registerComponent(l component) {
        if (component != null && component.getName() != null) {
            COMPONENTS.put(component.getName(), component);
        }
    }

    /**
     * Removes the name only while it still maps to this component.
     */
    public static void unregisterComponent(l component) {
        if (component != null && component.getName() != null) {
            COMPONENTS.remove(component.getName(), component);
        }
    }

    public static boolean hasComponent(String componentName) {
        return componentName != null && COMPONENTS.containsKey(componentName);
    }

    /**
     * Ends the running call with this id. A call that already ended, or an unknown id, is ignored.
     */
    public static void sendCCResult(String callId, CCResult result) {
        if (callId == null) {
            return;
        }
        CC cc = RUNNING_CALLS.get(callId);
        if (cc != null) {
            cc.finish(result);
        }
    }

    public String getCallId() {
        return callId;
    }

    public String getActionName() {
        return actionName;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public boolean isAsync() {
        return async;
    }

    /**
     * Blocking call on the calling thread.
     */
    public CCResult call() {
        async = false;
        return process();
    }

    /**
     * Runs the call on a pool thread and hands the result to the callback there. Returns the call
     * id at once.
     */
    public String callAsync(IComponentCallback callback) {
        async = true;
        RUNNING_CALLS.put(callId, this);
        g.threadPool(() -> {
            CCResult ccResult = process();
            if (callback != null) {
                callback.onResult(this, ccResult);
            }
        });
        return callId;
    }

    private CCResult process() {
        RUNNING_CALLS.put(callId, this);
        l component = componentName != null ? COMPONENTS.get(componentName) : null;
        if (component == null) {
            finish(new CCResult(CCResult.CODE_ERROR_NO_COMPONENT_FOUND,
                    "no component found for name:" + componentName, null));
            return result;
        }

        boolean resultLater;
        try {
            resultLater = component.onCall(this);
        } catch (RuntimeException e) {
            finish(new CCResult(CCResult.CODE_ERROR_EXCEPTION_RESULT, e.toString(), null));
            return result;
        }
        if (!resultLater) {
            finish(new CCResult(CCResult.CODE_ERROR_CALLBACK_NOT_INVOKED,
                    "component.onCall returned false but sent no result", null));
            return result;
        }

        try {
            boolean done = true;
            if (timeout > 0) {
                done = finished.await(timeout, TimeUnit.MILLISECONDS);
            } else {
                finished.await();
            }
            if (!done) {
                finish(new CCResult(CCResult.CODE_ERROR_TIMEOUT, "timeout", null));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            finish(new CCResult(CCResult.CODE_ERROR_TIMEOUT, "interrupted", null));
        }
        return result;
    }

    /**
     * The first result wins; later ones are dropped. Ending a call tells the call-id listeners.
     */
    private void finish(CCResult ccResult) {
        synchronized (this) {
            if (finished.getCount() == 0) {
                return;
            }
            result = ccResult;
            finished.countDown();
        }
        RUNNING_CALLS.remove(callId);
        b.removeCallId(callId);
    }

    public static class Builder {
        private final String componentName;
        private String actionName;
        private final Map<String, Object> params = new HashMap<>();
        private long timeout;

        private Builder(String componentName) {
            this.componentName = componentName;
        }

        public Builder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        /**
         * Adds the entries to the params; a null map adds nothing.
         */
        public Builder addParams(Map<String, Object> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        /**
         * In milliseconds; 0 waits without limit.
         */
        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public CC build() {
            return new CC(this);
        }
    }
}
