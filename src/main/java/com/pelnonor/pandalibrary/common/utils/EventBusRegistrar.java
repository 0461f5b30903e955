package com.pelnonor.pandalibrary.common.utils;

import com.b.a.e;

import org.greenrobot.eventbus.EventBus;

public class EventBusRegistrar {

    public static void register(Object object) {
        if (object == null) {
            e.a("EventBusUtils").b("registe failed by null object");
            return;
        }

        if (EventBus.getDefault().isRegistered(object)) {
            e.a("EventBusUtils").b("registe %s failed by repeat", object.getClass().getName());
            return;
        }

        // 注册整个类對象的所有方法
        EventBus.getDefault().register(object);
        e.a("EventBusUtils").b("registe %s succ", object.getClass().getName());
    }
}
