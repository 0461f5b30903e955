/*
 * Drives the feedback screen through taps, toasts and the opinions the shared server recorded. The
 * screen is opened by FeedbackActivity.start, and the intent it starts is built into a real
 * activity. One test signs in, picks a label, text and two gallery images, and expects one new
 * opinion with type 3, that text and both file names. The other test is signed out and expects a
 * toast for the missing label, then one for the missing text, then a failure toast with nothing
 * recorded.
 */
package com.pelnonor.pandastudent.feedback;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.RouterSupport;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.feedback.ui.FeedbackActivity;
import com.pelnonor.standin.AccountEndpoints;

import com.pelnonor.pandastudent.NetworkSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class FeedbackActivityTest {

    private Application app;

    @Before
    public void setUp() {
        NetworkSupport.useCurrentApplication();
        // start takes no Context and goes through ARouter, so ARouter must point at this test's
        // Application before open runs.
        RouterSupport.useCurrentApplication();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private FeedbackActivity open() {
        FeedbackActivity.start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    @Test
    public void sendsLabelTextAndPickedImagesAndCloses() throws Exception {
        // The cookie carries the sign-in value the server issues for user 1001, so the server
        // accepts the opinion.
        UserDataPrefs.setCookie(app, "app_user=" + AccountEndpoints.signIn("1001"));
        // The opinion list lives on a server shared by every test of the process, so counts are
        // checked relative to this starting size.
        int before = AccountEndpoints.opinions().size();
        FeedbackActivity screen = open();

        // The user picks two pictures in the gallery.
        tap(screen.findViewById(R.id.btn_add_img));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Both images go in one ClipData, as a multi-select gallery returns them.
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("images", Uri.fromFile(picture("a.png")));
        clip.addItem(new ClipData.Item(Uri.fromFile(picture("b.png"))));
        picked.setClipData(clip);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked);

        tap(screen.findViewById(R.id.btn_suggestion));
        ((EditText) screen.findViewById(R.id.et_content)).setText("课后希望能收到更详细的点评");
        tap(screen.findViewById(R.id.tv_right));

        Waits.until(screen::isFinishing);
        assertEquals("反馈发送成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> opinions = AccountEndpoints.opinions();
        assertEquals(before + 1, opinions.size());
        // The new opinion is at index before, the first one after those already recorded.
        Map<String, Object> sent = opinions.get(before);
        assertEquals(3, sent.get("type"));
        assertEquals("课后希望能收到更详细的点评", sent.get("content"));
        // The names pass through a TreeSet, so the check does not depend on the map's order.
        assertEquals("[a.png, b.png]", new java.util.TreeSet<>(((Map<?, ?>) sent.get("files")).keySet()).toString());
    }

    @Test
    public void asksForALabelThenForTextAndReportsAFailedSend() {
        UserDataPrefs.removeCookie(app);
        int before = AccountEndpoints.opinions().size();
        FeedbackActivity screen = open();

        // Neither a label nor text is set: the label is asked for first.
        tap(screen.findViewById(R.id.tv_right));
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());

        tap(screen.findViewById(R.id.btn_production_usage));
        tap(screen.findViewById(R.id.tv_right));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        // Signed out: the server refuses the opinion and the screen stays open.
        ((EditText) screen.findViewById(R.id.et_content)).setText("打不开琴谱");
        tap(screen.findViewById(R.id.tv_right));
        // The failure toast comes after the server answers on another thread, so the test waits
        // for it rather than checking at once.
        Waits.until(() -> "反馈发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The unchanged count shows the refused send left no record.
        assertEquals(before, AccountEndpoints.opinions().size());
    }

    private File picture(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // A 40x30 PNG in the cache folder gives the screen a real image file behind each picked
        // Uri.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        return file;
    }

    private static void tap(View view) {
        // Drains the main looper after the click, so whatever the click posted runs before the
        // next check.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
