/*
 * Assembles the ShanYanUIConfig for the one-key login authorization page from two custom views and
 * a fixed chain of builder settings. A text view offering another login method is pinned to the
 * bottom centre. Clicking it calls OneKeyLoginHelper.releaseOneKeyLogin and records a tab-click
 * event. A second view, inflated from layout_one_key, sits above it with fixed size and margins
 * and has an empty click handler. The agreement links point to HTML pages bundled in the app's
 * assets.
 */
package com.pelnonor.pandastudent.onekeylogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.pelnonor.core.analytics.Tracker;
import com.pelnonor.core.util.DisplayUtils;
import com.pelnonor.pandastudent.R;

public class OneKeyLoginConfigFactory {

    /**
     * The dialog width passed to setDialogTheme is the screen width in pixels run through
     * DisplayUtils.px2dp and cast to int, with a fixed 360 beside it. The cast truncates, so a
     * result of 360.7 becomes 360. A new config and new views are built on every call.
     */
    @SuppressLint("WrongConstant")
    public static ShanYanUIConfig buildOneKeyLoginConfig(Context context) {
        final int weight = DisplayUtils.getScreenWidth(context);
        int height = DisplayUtils.getFullScreenHeight(context);
        boolean show = ((float) height / (float) weight) > 1.6f;

        // Built in code rather than inflated. Its RelativeLayout.LayoutParams rules only take
        // effect when the SDK places it in a RelativeLayout parent.
        TextView tvBackRegister = new TextView(context);
        String text = "其他方式登录";
        tvBackRegister.setText(text);
        tvBackRegister.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvBackRegister.setTextColor(context.getResources().getColor(R.color.app_title));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A bottom margin of 120dp, converted to pixels for the current screen, lifts the text
        // above the bottom edge.
        params.setMargins(0, 0, 0, DisplayUtils.dp2px(context, 120));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvBackRegister.setLayoutParams(params);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null root, so the XML root's own layout attributes are not applied. The
        // size and rules are set in code instead: full width less 30dp on each side, 264dp tall,
        // and 66dp above the bottom.
        LinearLayout topLayout = (LinearLayout) inflater.inflate(R.layout.layout_one_key, null);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 264));
        params2.setMargins(DisplayUtils.dp2px(context, 30), 0,
                DisplayUtils.dp2px(context, 30), DisplayUtils.dp2px(context, 66));
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        topLayout.setLayoutParams(params2);

        // 授权页配置
        return new ShanYanUIConfig.Builder()
                .y(true).g(true)
                .r(280)
                .E(50)
                .w(175)
                .I(254)
                .u(24)
                .j(true)
                .d(context.getResources().getDrawable(R.drawable.bg_onkey_login_bt))
                .v(Gravity.CENTER)
                .B(55)
                .l(true)
                .c(true)
                .a("用户服务协议", "file:///android_asset/service_agreement.html")
                .b("隐私协议", "file:///android_asset/privacy_policy.html")
                .p(true)
                .f(context.getResources().getDrawable(R.mipmap.select_button_login))
                .e(context.getResources().getDrawable(R.mipmap.select_button_login_gray))
                .b(20, 6)
                //隐私条款
                .setPrivacyText("勾选表示同意", "和", "、", "、", "")
                .h(true)
                .q(true)
                .C(11)
                .f(true)
                .n(false)
                .setDialogTheme(true, (int) DisplayUtils.px2dp(context,
                        DisplayUtils.getScreenWidth(context)), 360, 0, 0, true)
                .addCustomView(tvBackRegister, true, false, new ShanYanCustomInterface() {
                    // Clicking the bottom text calls releaseOneKeyLogin first and then tracks
                    // pa_login_type_tab_click.
                    @Override
                    public void onClick(Context context, View view) {
                        OneKeyLoginHelper.releaseOneKeyLogin();
                        Tracker.track("pa_login_type_tab_click");
                    }
                })
                .addCustomView(topLayout, false, false, new ShanYanCustomInterface() {
                    // The top layout has a no-op click handler.
                    @Override
                    public void onClick(Context context, View view) {
                    }
                })
                .build();

    }
}
