/*
 * Wraps the OneKeyLoginManager singleton in three steps: SDK init followed by a phone-info
 * prefetch, opening the authorization page with the config from OneKeyLoginConfigFactory, and
 * releasing. Callers get results only as booleans or as a passed-through code and result, via the
 * two nested callback interfaces. Every callback use is guarded by a null check, so callers may
 * pass null.
 */
package com.pelnonor.pandastudent.onekeylogin;

import android.content.Context;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginHelper {

    /**
     * 初始化闪验一键登录
     */
    public static void startOneKeyLoginInit(Context context, InitResultCallback initCallback) {
        /**闪验SDK初始化*/
        OneKeyLoginManager.getInstance().init(context, "SHANYAN_APP_ID", (code, result) -> {
            // The prefetch is attempted only when init reports 1022 and the int returned into
            // networkType is non-zero. Any other init outcome reports false at once.
            int networkType = new com.chuanglan.shanyan_sdk.f.b().a(context);
            if (code == 1022 && networkType != 0) {
                /**预取号**/
                OneKeyLoginManager.getInstance().getPhoneInfo((GetPhoneInfoListener) (code1, result1) -> {
                    // Init counts as successful only when the prefetch also returns 1022. For
                    // example, init 1022 followed by prefetch 1023 reports false.
                    if (code1 == 1022) {
                        if (initCallback != null)
                            initCallback.onInitResult(true);
                    } else {
                        if (initCallback != null)
                            initCallback.onInitResult(false);
                    }
                });
            } else {
                if (initCallback != null)
                    initCallback.onInitResult(false);
            }
        });
        // Called right after init is requested; this method does not wait for the init callback
        // before making this call.
        OneKeyLoginManager.getInstance().c(false);
    }

    /**
     * 设置授权页配置
     */
    public static void initOneKeyLogin(Context context) {
        ShanYanUIConfig build = OneKeyLoginConfigFactory.buildOneKeyLoginConfig(context);
        OneKeyLoginManager.getInstance().setAuthThemeConfig(build, null);
    }

    /**
     * 授权检测
     */
    public static void getLoginAuthStatus(Context context, boolean isActivityFinish, LoginAuthCallback authCallback) {
        // The config is rebuilt and applied on every call, so each page opening gets freshly built
        // custom views.
        initOneKeyLogin(context);
        OneKeyLoginManager.getInstance().openLoginAuth(isActivityFinish, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(final int code, final String result) {
                // 授权页成功拉起的回调
                Log.e("OneKeyLoginUtils", "getOpenLoginAuthStatus: MTMTMT " + code + " " + result);
                // Only code 1000 from the page-opening callback counts as success.
                if (code == 1000) {
                    if (authCallback != null)
                        authCallback.onAuthStatus(true);
                } else {
                    if (authCallback != null)
                        authCallback.onAuthStatus(false);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(final int code, final String result) {
                // 一键登录结果的回调
                Log.e("OneKeyLoginUtils", "getOneKeyLoginStatus: MTMTMT " + code);
                // The login code and result string are passed on unchanged, and interpreting them
                // is left to the caller.
                if (authCallback != null)
                    authCallback.onOneKeyResult(code, result);
            }
        });
    }

    /**
     * Also invoked by the bottom text view that OneKeyLoginConfigFactory adds to the page.
     */
    public static void releaseOneKeyLogin() {
        OneKeyLoginManager.getInstance().c();
    }

    /**
     * Receives both callbacks of getLoginAuthStatus: the page-opening status as a boolean and the
     * raw login result.
     */
    public interface LoginAuthCallback {

        /**
         * 一键登录授权状态
         */
        void onAuthStatus(boolean isSuccess);

        /**
         * 一键登录返回结果
         */
        void onOneKeyResult(int code, String result);
    }

    public interface InitResultCallback {

        /**
         * 初始化结果回调
         */
        void onInitResult(boolean isSuccess);
    }
}
