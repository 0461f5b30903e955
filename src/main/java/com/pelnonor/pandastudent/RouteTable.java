package com.pelnonor.pandastudent;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ARouter paths of the app's screens. ARouter finds its route tables by scanning the APK (or through its
 * Gradle plugin); neither is there, so the groups are handed to ARouter here, once ARouter is initialised.
 * A path's group is its first segment, as ARouter derives it.
 */
final class RouteTable {

    private RouteTable() {
    }

    private static Map<String, Class<?>> screens() {
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        return screens;
    }

    static void register() {
        Map<String, Map<String, Class<?>>> groups = new LinkedHashMap<>();
        for (Map.Entry<String, Class<?>> screen : screens().entrySet()) {
            String group = screen.getKey().split("/")[1];
            groups.computeIfAbsent(group, g -> new LinkedHashMap<>()).put(screen.getKey(), screen.getValue());
        }
        for (Map.Entry<String, Map<String, Class<?>>> group : groups.entrySet()) {
            ARouter.getInstance().addRouteGroup(atlas -> {
                for (Map.Entry<String, Class<?>> screen : group.getValue().entrySet()) {
                    atlas.put(screen.getKey(), RouteMeta.build(RouteType.ACTIVITY, screen.getValue(),
                            screen.getKey(), group.getKey(), -1, Integer.MIN_VALUE));
                }
            });
        }
    }
}
