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
        screens.put("/timetable/ordercourse/activity", com.pelnonor.pandastudent.timetable.ui.OrderCourseActivity.class);
        screens.put("/timetable/teacherdetail/activity", com.pelnonor.pandastudent.timetable.ui.TeacherDetailActivity.class);
        screens.put("/practicerecord/new/activity", com.pelnonor.pandastudent.practicerecord.ui.PracticeRecordActivity.class);
        screens.put("/practicerecord/courseevaluate/activity", com.pelnonor.pandastudent.practicerecord.ui.CourseEvaluateActivity.class);
        screens.put("/mine/about/activity", com.pelnonor.pandastudent.mine.ui.AboutUsActivity.class);
        screens.put("/feedback/activity", com.pelnonor.pandastudent.feedback.ui.FeedbackActivity.class);
        screens.put("/login/activity", com.pelnonor.pandastudent.login.ui.LoginActivity.class);
        screens.put("/register/activity", com.pelnonor.pandastudent.register.ui.RegisterActivity.class);
        screens.put("/index/fluttermain/activity", com.pelnonor.pandastudent.index.ui.main.FlutterMainActivity.class);
        screens.put("/index/main/activity", com.pelnonor.pandastudent.index.ui.main.MainActivity.class);
        screens.put("/mine/remaining/activity", com.pelnonor.pandastudent.mine.ui.RemainingCourseActivity.class);
        screens.put("/mine/privacy/activity", com.pelnonor.pandastudent.mine.ui.PrivacyPolicyActivity.class);
        screens.put("/mine/followteacher/activity", com.pelnonor.pandastudent.mine.ui.FollowTeacherActivity.class);
        screens.put("/mine/setting/activity", com.pelnonor.pandastudent.mine.ui.SystemSettingsActivity.class);
        screens.put("/message/activity", com.pelnonor.pandastudent.message.ui.MessageActivity.class);
        screens.put("/practicerecord/content/activity", com.pelnonor.pandastudent.practicerecord.ui.PracticeRecordContentActivity.class);
        return screens;
    }

    static void register() {
        // ARouter's own services (interceptors, @Autowired injection) are routes of arouter-api's group "arouter",
        // which the APK scan would have found: hand it over too, then let ARouter fetch its interceptor service
        // again (init found none, and every navigation goes through it).
        ARouter.getInstance().addRouteGroup(new com.alibaba.android.arouter.routes.ARouter$$Group$$arouter());
        try {
            java.lang.reflect.Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                    .getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
