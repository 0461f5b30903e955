/*
 * Keeps a static registry from message-type code to the names of the components handling it, and
 * registers each component with CC alongside. MessageDispatcher's broadcasts read their target
 * lists from here. Each lifecycle helper broadcasts a CoreCommand under "component_message" as a
 * CORE message, which BaseComponent.onCall acts on. Register and unregister both call
 * collectMessageTypes, so they touch the same keys only when getMessageTypes returns the same list
 * both times.
 */
package com.pelnonor.core.component.core;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.g;
import com.pelnonor.core.component.core.CoreCommand;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ComponentManager {
    private static ConcurrentHashMap<Integer, CopyOnWriteArrayList<String>> handlersByType = new ConcurrentHashMap<>();

    public static void registerComponent(BaseComponent component) {
        registerHandlerTypes(component);
        CC.registerComponent(component);
    }

    public static void unregisterComponent(BaseComponent component) {
        unregisterHandlerTypes(component);
        CC.unregisterComponent(component);
    }

    /**
     * True only if CC knows the name and it is listed under the type's code; CORE and MAX_MESSAGE
     * share code 999 and therefore one list.
     */
    public static boolean isMessageHandler(CMessage.MessageType type, String component) {
        if (CC.hasComponent(component)) {
            CopyOnWriteArrayList<String> components = handlersByType.get(type.value());
            if (components != null && components.contains(component)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the registry's own list, or null when no component registered the type; broadcasts
     * treat null as having no handlers.
     */
    public static CopyOnWriteArrayList<String> getMessageHandlers(CMessage.MessageType type) {
        return handlersByType.get(type.value());
    }

    /**
     * Synchronous broadcast of command 1, which each component answers with its ready flag; this
     * is true only when every handler reports ready, and false when none is registered.
     */
    public static boolean checkAllComponentsReady() {
        Map<String, Object> params = new HashMap<>();
        CoreCommand message = CoreCommand.build(1);
        params.put("component_message", message);
        BroadcastResult result = MessageDispatcher.broadcast(CMessage.MessageType.CORE, params);
        return result.isSuccess;
    }

    /**
     * Command 2 makes each component answer once it is ready, and the callback receives one
     * BroadcastResult after every component's call has produced a result.
     */
    public static void waitAllComponentsReady(ResultCallback callback, long timeout) {
        Map<String, Object> params = new HashMap<>();
        CoreCommand message = CoreCommand.build(2);
        params.put("component_message", message);
        MessageDispatcher.broadcastAsync(CMessage.MessageType.CORE, params, callback, timeout);
    }

    /**
     * Commands 0, 3 and 4 run destroy, reset and reset-ready in each component; here and in the
     * next two methods the broadcast result is discarded.
     */
    public static void destroyAllComponents() {
        Map<String, Object> params = new HashMap<>();
        CoreCommand message = CoreCommand.build(0);
        params.put("component_message", message);
        MessageDispatcher.broadcast(CMessage.MessageType.CORE, params);
    }

    public static void resetAllComponents() {
        Map<String, Object> params = new HashMap<>();
        CoreCommand message = CoreCommand.build(3);
        params.put("component_message", message);
        MessageDispatcher.broadcast(CMessage.MessageType.CORE, params);
    }

    public static void resetAllComponentsReady() {
        Map<String, Object> params = new HashMap<>();
        CoreCommand message = CoreCommand.build(4);
        params.put("component_message", message);
        MessageDispatcher.broadcast(CMessage.MessageType.CORE, params);
    }

    public static void threadPool(Runnable runnable) {
        g.threadPool(runnable);
    }

    private static void registerHandlerTypes(BaseComponent component) {
        List<Integer> messageTypes = component.collectMessageTypes();
        if (messageTypes == null) {
            return;
        }

        for (Integer type : messageTypes) {
            // A get followed by putIfAbsent means two threads adding the same new type end up
            // sharing one list, so neither overwrites the other's entry.
            CopyOnWriteArrayList<String> handlers = handlersByType.get(type);
            if (handlers == null) {
                handlers = new CopyOnWriteArrayList<>();
                CopyOnWriteArrayList<String> existing = handlersByType.putIfAbsent(type, handlers);
                if (existing != null) {
                    handlers = existing;
                }
            }
            // A component registered twice is listed twice, and each unregister removes only one
            // occurrence.
            handlers.add(component.getName());
            handlersByType.put(type, handlers);
        }
    }

    private static void unregisterHandlerTypes(BaseComponent component) {
        List<Integer> messageTypes = component.collectMessageTypes();
        if (messageTypes == null) {
            return;
        }

        for (Integer type : messageTypes) {
            CopyOnWriteArrayList<String> handlers = handlersByType.get(type);
            if (handlers != null) {
                handlers.remove(component.getName());
                // Empty lists are dropped so that getMessageHandlers returns null, which broadcast
                // reports as no handlers.
                if (handlers.size() == 0) {
                    handlersByType.remove(type);
                } else {
                    handlersByType.replace(type, handlers);
                }
            }
        }
    }
}
