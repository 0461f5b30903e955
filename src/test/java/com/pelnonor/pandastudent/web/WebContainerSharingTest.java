package com.pelnonor.pandastudent.web;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandalibrary.webview.NormalWebViewActivity;
import com.pelnonor.pandastudent.mine.ui.InviteUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invite page, and the web container's own page links on it (the screen leaves them to the container): images
 * shared to WeChat, and an image picked for the page.
 */
@RunWith(StandInRunner.class)
public class WebContainerSharingTest {

    /**
     * A 4 by 4 ARGB bitmap filled with one opaque colour, enough to compress into a valid image.
     */
    private static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        return bitmap;
    }

    /**
     * PNG ignores the quality argument. NO_WRAP keeps the Base64 on one line so it fits in a
     * single URL parameter after Uri.encode.
     */
    private static String base64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Built from the test's own intent, so no recorded start is needed; the base is stored first
     * because the screen builds its URL from it.
     */
    private InviteUserActivity openInvite() {
        WebPages.useStandInPages();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteUserActivity.class);
        return Robolectric.buildActivity(InviteUserActivity.class, intent).setup().get();
    }

    @Test
    public void invitePageLoadsRecommendAndItsDetailOpensInTheWebPage() {
        // Keeps the base for the checks below; openInvite stores it again.
        String vueUrl = WebPages.useStandInPages();
        InviteUserActivity page = openInvite();
        String loaded = WebPages.shadow(page.getWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(vueUrl + "Recommend?appVersion="));

        // The detail link starts NormalWebViewActivity with entry_url set to the base plus
        // RecommendDetail.
        page.findViewById(R.id.tv_invite_detail).performClick();
        NormalWebViewActivity detail = WebPages.openStarted(NormalWebViewActivity.class);
        assertEquals(vueUrl + "RecommendDetail", detail.getIntent().getStringExtra("entry_url"));
    }

    @Test
    public void imageSharedToWeChatNeedsWeChatAndUnknownTypesAreLeftToThePage() {
        InviteUserActivity page = openInvite();
        // Uri.encode escapes the +, / and = of Base64, so the whole image stays one query value.
        String image = Uri.encode(base64(picture()));

        // The WeChat session type is taken by native (true) and ends in the invite toast when no
        // client is installed; sceneQQ is not handled, so it returns false.
        assertTrue(WebPages.navigate(page.getWebView(), "panda://shareImage?type=sceneWeiXinSession&imageData=" + image));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.invite_wx_uninstalled),
                ShadowToast.getTextOfLatestToast());
        assertFalse(WebPages.navigate(page.getWebView(), "panda://shareImage?type=sceneQQ&imageData=" + image));
    }

    @Test
    public void savingAnImageAsksForStorageFirst() {
        InviteUserActivity page = openInvite();
        assertTrue(WebPages.navigate(page.getWebView(),
                "panda://shareImage?type=sceneSaveToLocal&imageData=" + Uri.encode(base64(picture()))));
        // The last permission request made by the activity: write and then read storage.
        // assertArrayEquals also checks this order.
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertNotNull(asked);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
    }

    @Test
    public void pickedImageGoesBackToThePageAsBase64() throws Exception {
        InviteUserActivity page = openInvite();
        Application app = RuntimeEnvironment.getApplication();
        // With both permissions granted, uploadImage starts the picker for result with request
        // code 188.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        assertTrue(WebPages.navigate(page.getWebView(), "panda://callNative?type=uploadImage"));
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);

        // A real JPEG in the cache directory; its file Uri is returned as the picker's data.
        File file = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));

        ShadowWebView web = WebPages.shadow(page.getWebView());
        String script = web.getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("callbackHandler(\"") && script.endsWith("\")"));
        // 17 is the length of the text callbackHandler(" and 2 the length of "), so the substring
        // is the Base64 alone.
        byte[] jpeg = Base64.decode(script.substring(17, script.length() - 2), Base64.NO_WRAP);
        // Every JPEG stream opens with the bytes 0xFF 0xD8, so this shows the page was sent JPEG
        // data.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }
}
