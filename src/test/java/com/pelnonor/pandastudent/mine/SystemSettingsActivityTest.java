/*
 * Covers the settings screen. It checks the version text, the flavor switch hidden in this build,
 * and a log upload whose success toast follows a token request in the server log. It also checks
 * cache clearing, opening the privacy screen, and logout. Logout runs twice: once with a valid
 * session and once after that session has ended. Each time the test waits for the screen to finish
 * and then expects LoginActivity to be started.
 */
package com.pelnonor.pandastudent.mine;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.RouterSupport;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.pandastudent.mine.ui.PrivacyPolicyActivity;
import com.pelnonor.pandastudent.mine.ui.SystemSettingsActivity;
import com.pelnonor.standin.AccountEndpoints;

import com.pelnonor.pandastudent.NetworkSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class SystemSettingsActivityTest {

    @Before
    public void setUp() {
        NetworkSupport.useCurrentApplication();
        RouterSupport.useCurrentApplication();
    }

    @Test
    public void showsTheVersionUploadsTheLogClearsTheCacheAndOpensPrivacy() {
        Screens.signIn("1001");
        SystemSettingsActivity.start();
        SystemSettingsActivity screen = Screens.openStarted(SystemSettingsActivity.class);

        assertEquals("V4.5.20.520@master", ((TextView) screen.findViewById(R.id.settings_versiontext)).getText().toString());
        // The environment switch is for test builds only.
        assertFalse(screen.findViewById(R.id.settings_flavor).isShown());

        // Waits for the upload's success toast, then checks that the token path appears in the
        // server log.
        Screens.tap(screen.findViewById(R.id.settings_log));
        Waits.until(() -> "日志上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Screens.requests("GET /api/qiniu/token").isEmpty());

        Screens.tap(screen.findViewById(R.id.settings_cache));
        // No wait: clearing the cache shows its toast within the tap.
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        Screens.tap(screen.findViewById(R.id.ll_privacy_policy));
        // Screens.openStarted throws unless PrivacyPolicyActivity was the last activity started.
        Screens.openStarted(PrivacyPolicyActivity.class);
    }

    @Test
    public void logoutEndsTheSessionAndOpensLoginEvenWhenTheServerRefuses() {
        // Only the cookie is set here, without the user_id pref that Screens.signIn also stores.
        String cookie = AccountEndpoints.signIn("1001");
        UserDataPrefs.setCookie(RuntimeEnvironment.getApplication(), "app_user=" + cookie);
        SystemSettingsActivity.start();
        SystemSettingsActivity screen = Screens.openStarted(SystemSettingsActivity.class);

        Screens.tap(screen.findViewById(R.id.setting_login_out));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出登录", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        Screens.tap(dialog.findViewById(R.id.tv_confirm));
        // Polled, because the screen finishes only after the logout request is answered.
        Waits.until(screen::isFinishing);
        // The cookie is read with the screen as Context. isEmpty accepts both null and an empty
        // string as signed out.
        assertTrue(android.text.TextUtils.isEmpty(UserDataPrefs.getCookie(screen)));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.pelnonor.pandastudent.login.ui.LoginActivity", login.getComponent().getClassName());

        // Signed out already: the server refuses, and the app still signs out and opens login.
        SystemSettingsActivity.start();
        // This second instance opens with the cookie already cleared by the first logout.
        SystemSettingsActivity again = Screens.openStarted(SystemSettingsActivity.class);
        Screens.tap(again.findViewById(R.id.setting_login_out));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        Waits.until(again::isFinishing);
        Intent loginAgain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The null check sits inside the condition, so a missing start fails with the intent's
        // text as the message instead of throwing.
        assertTrue(String.valueOf(loginAgain), loginAgain != null
                && "com.pelnonor.pandastudent.login.ui.LoginActivity".equals(loginAgain.getComponent().getClassName()));
    }
}
