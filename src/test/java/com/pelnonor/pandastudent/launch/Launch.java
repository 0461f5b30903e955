/*
 * Runs the app as a plain Java program: main hands start to JUnitCore so the StandInRunner and
 * native graphics annotations apply, and the exit code is 0 only when start passed. start follows
 * the app from its launcher activity along the chain of activities it starts, stopping when a
 * screen starts nothing within its time or after MAX_SCREENS screens. A RouteLogger installed
 * first collects the ARouter paths that had no route, and these are printed after the chain ends.
 */
package com.pelnonor.pandastudent.launch;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pelnonor.pandastudent.StandInRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (README): runs the app as Android starts it, under Robolectric.
 * The manifest's Application is created, the launcher activity is opened, and each activity the
 * app starts is opened from its recorded intent. Each screen's class and visible texts are
 * printed; the last screen is saved as target/screen.png.
 * Not a test (its name does not end in Test): started by `mvn -q test-compile exec:exec@start`.
 */
@RunWith(StandInRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /** Seconds of app time each screen gets before the next started activity is looked for. */
    private static final int SECONDS_PER_SCREEN = 3;
    /**
     * Caps the chain, so at most 8 screens of up to 3 seconds each are run even if screens keep
     * starting one another.
     */
    private static final int MAX_SCREENS = 8;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getClass().getName());
        RouteLogger routes = new RouteLogger();
        // Installed before any screen opens, so route misses during the whole launch are recorded.
        ARouter.setLogger(routes);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first launcher activity the manifest declares for this package; if none
        // resolves, get(0) throws and the run fails.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // The explicit component lets each step of the loop load the activity class by name.
        Intent intent = launcher.setComponent(new ComponentName(app, info.activityInfo.name));

        Activity last = null;
        for (int screen = 0; intent != null && screen < MAX_SCREENS; screen++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            last = activity;
            print(activity);
            // Cleared so the wait below looks only for an activity started by this screen.
            intent = null;
            for (int s = 0; s < SECONDS_PER_SCREEN && intent == null; s++) {
                // Moves the clock on one second, then runs the tasks that are due now, including
                // any posted while that second ran.
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO);
                // A start may go through the activity or through the application context, so both
                // shadows are checked, the activity's first.
                intent = shadowOf(activity).getNextStartedActivity();
                if (intent == null) {
                    intent = shadowOf(app).getNextStartedActivity();
                }
            }
            if (intent != null) {
                System.out.println("  -> starts " + intent.getComponent().getClassName());
            }
        }
        for (String path : routes.lost) {
            System.out.println("  ARouter could not open " + path);
        }
        if (last != null) {
            // The last screen built is saved even if it is already finishing.
            save(last, new File("target/screen.png"));
        }
    }

    private static void print(Activity activity) {
        System.out.println("screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("  text: " + text);
        }
    }

    /**
     * Depth-first, so texts come out in layout order. A view that is not VISIBLE is skipped
     * together with all its children, and empty texts are left out.
     */
    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Before layout the decor view can measure 0 by 0, so 480 by 800 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getPath());
    }
}
