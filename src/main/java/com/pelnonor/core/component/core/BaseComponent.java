/*
 * Base for components that are reached through onCall, where each call is unpacked into a
 * CMessage. A "component_message" parameter with msgId 0 is handled here as a core lifecycle
 * command: destroy, ready query, wait-for-ready, reset or reset-ready. Everything else goes to the
 * subclass's handleMessage. A ready flag guarded by stateLock decides whether a wait-for-ready
 * call is answered at once or parked in pendingCallIds until setReady(true) answers it. The
 * constructor runs onCreate before any subclass constructor body, so subclass fields assigned
 * there are still unset inside onCreate.
 */
package com.pelnonor.core.component.core;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.l;
import com.pelnonor.core.component.core.ComponentMessage;
import com.pelnonor.core.component.core.CoreCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseComponent implements l {
    /**
     * Every component also registers for CORE, which is how lifecycle broadcasts reach all of
     * them.
     */
    private static List<Integer> coreMessageTypes = Arrays.asList(CMessage.MessageType.CORE.value());

    // 子类可以重写以处理子类关注的信息类型
    protected abstract void handleMessage(CMessage message);

    // 子类可重写以定义局部资源的创建
    protected abstract void onCreate();

    // 子类必须重写，以定义资源在组件复用时的重置逻辑
    protected abstract void onReset();

    /**
     * Hook run for command 4 after the flag is cleared; the default does nothing.
     */
    protected void onResetReady(){

    }

    // 子类必须重写，以定义局部资源的销毁
    protected abstract void onDestroy();

    // 子类必须重写，以指定该组件关注的信息类型
    protected abstract List<Integer> getMessageTypes();

    // 汇集该组件关注的所有信息类型
    protected List<Integer> collectMessageTypes() {
        // CORE comes first, then the subclass's types; a null list from getMessageTypes leaves
        // only CORE.
        List<Integer> types = new ArrayList<>(coreMessageTypes);
        List<Integer> messageTypes = getMessageTypes();
        if (messageTypes != null) {
            types.addAll(messageTypes);
        }

        return types;
    }

    private final Lock stateLock = new ReentrantLock();
    /**
     * Volatile, so the lock-free read in the ready query sees the latest value.
     */
    private volatile boolean ready = false;
    private List<String> pendingCallIds = new CopyOnWriteArrayList<>();

    /**
     * Setting true under the lock sends a success result for every parked call id and then empties
     * the list, so a wait call in onCall either sees ready or is parked before the flush.
     */
    protected void setReady(boolean ready) {
        stateLock.lock();
        this.ready = ready;
        if (ready) {
            for (String callId : pendingCallIds) {
                MessageDispatcher.sendResult(callId, true, getName());
            }
            pendingCallIds.clear();
        }
        stateLock.unlock();
    }

    private void addPendingCallId(String callId) {
        pendingCallIds.add(callId);
    }

    private void markNotReady() {
        stateLock.lock();
        this.ready = false;
        stateLock.unlock();
    }

    protected BaseComponent() {
        onCreate();
    }

    @Override
    public boolean onCall(CC cc) {
        // 在此拆解消息包, 处理核心事件
        CMessage message = new CMessage(getName());
        message.setMessageId(cc.getCallId());
        // The action name must be an integer string, or parseInt throws.
        message.setService(Integer.parseInt(cc.getActionName()));
        message.addParams(cc.getParams());

        ComponentMessage componentMessage = message.getParamItem("component_message");
        // A msgId of 0 marks a core command; any other message, or no such parameter, goes to the
        // subclass.
        if (componentMessage != null && componentMessage.msgId == 0) {
            CoreCommand command = (CoreCommand) componentMessage;
            switch (command.type) {
                case 0:
                    markNotReady();
                    onDestroy();

                    // 如果是组建销毁指令，则子类不需要处理该消息
                    MessageDispatcher.sendResult(message.getMessageId(), true, getName());
                    break;

                case 1:
                    // 组建接收到查询就绪状态指令后的返回
                    MessageDispatcher.sendResult(message.getMessageId(), ready, getName());
                    break;

                case 2:
                    // 未就绪时挂起该调用，就绪后统一返回
                    stateLock.lock();
                    if (ready) {
                        MessageDispatcher.sendResult(message.getMessageId(), true, getName());
                    } else {
                        addPendingCallId(message.getMessageId());
                    }
                    stateLock.unlock();
                    break;

                case 3:
                    markNotReady();
                    onReset();

                    // 如果是组建重置指令，则子类不需要处理该消息
                    MessageDispatcher.sendResult(message.getMessageId(), true, getName());
                    break;

                case 4:
                    markNotReady();
                    onResetReady();

                    // 如果是组建进入停止准备指令，则子类不需要处理该消息
                    MessageDispatcher.sendResult(message.getMessageId(), true, getName());
                    break;
            }
        } else {
            // 子类需要处理的消息
            handleMessage(message);
        }
        // The same value is returned whichever branch ran.
        return cc.isAsync();
    }
}
