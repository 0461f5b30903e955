/*
 * Checks app start under the runner that starts the shared test server. The Application from the
 * manifest stores the version and channel and writes Logger output to a log file. The splash
 * ignores Back and asks for the FlutterMainActivity route 2000 ms after creation. The foreground
 * flag drops only when the activity stops. The splash test points ARouter at this test's
 * Application just before the route is due.
 */
package com.pelnonor.pandastudent;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.pelnonor.core.util.LogFileUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandastudent.index.ui.SplashActivity;
import com.pelnonor.pandastudent.index.ui.main.FlutterMainActivity;
import com.pelnonor.pandastudent.launch.RouteLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class AppStartTest {

    @Test
    public void applicationFromManifestWritesVersionAndLogs() throws Exception {
        PandaStudentApplication app = (PandaStudentApplication) RuntimeEnvironment.getApplication();

        assertEquals("4.5.20.520", UserDataPrefs.get(app, "app_version", ""));
        assertEquals("master", UserDataPrefs.get(app, "app_channel", ""));

        Logger.t("AppStartTest").d("logger line %d", 42);
        File[] logs = new File(LogFileUtils.getLogBasePath(app)).listFiles();
        // Exactly one file is expected in the log folder, so the text check reads the file the
        // line went to.
        assertEquals(1, logs.length);
        String text = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("logger line 42"));
    }

    @Test
    public void splashIgnoresBackThenAsksForTheFlutterMainRouteAfter2000ms() {
        RouteLogger routes = new RouteLogger();
        ARouter.setLogger(routes);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // Taken before setup, so the idle below counts from creation rather than from the end of
        // setup.
        long created = SystemClock.uptimeMillis();
        SplashActivity splash = controller.setup().get();

        splash.onBackPressed();
        // Idles to 1 ms before the 2000 ms mark, whatever setup used. For example, if setup took
        // 300 ms, the looper idles 1699 ms and the route is not yet due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 1999 - SystemClock.uptimeMillis()));
        assertFalse(splash.isFinishing());

        // Until this call, ARouter holds an earlier test's Application. It is set right before the
        // last 1 ms, so the delayed route runs against the current one.
        RouterSupport.useCurrentApplication();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(splash.isFinishing());
        // The route opens FlutterMainActivity.
        assertEquals("[]", routes.lost.toString());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FlutterMainActivity.class.getName(), started.getComponent().getClassName());
        controller.pause().stop();
    }

    @Test
    public void aScreenResumedFromUnderADialogIsBackgroundOnceStopped() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(PandaStudentApplication.isForeground());
        // The pause and resume stand for a dialog covering the screen and then leaving it; only
        // the final stop should clear the foreground flag.
        controller.pause().resume().pause().stop();
        assertFalse(PandaStudentApplication.isForeground());
    }
}
