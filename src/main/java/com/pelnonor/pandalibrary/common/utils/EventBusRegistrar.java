/*
 * Registers a subscriber with the default EventBus only when it is non-null and not yet
 * registered, logging the outcome at error level in each case, so a second call for the same
 * object just logs.
 */
package com.pelnonor.pandalibrary.common.utils;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

public class EventBusRegistrar {

    public static void register(Object object) {
        if (object == null) {
            Logger.t("EventBusUtils").e("registe failed by null object");
            return;
        }

        if (EventBus.getDefault().isRegistered(object)) {
            Logger.t("EventBusUtils").e("registe %s failed by repeat", object.getClass().getName());
            return;
        }

        // 注册整个类對象的所有方法
        EventBus.getDefault().register(object);
        Logger.t("EventBusUtils").e("registe %s succ", object.getClass().getName());
    }
}
