package com.pelnonor.pandastudent.wxsubscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnonor.core.base.BaseApplication;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandastudent.R;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat service notifications. Opened with subscribed=true once the server has stored the
 * student's openId (POST /app/user/pushWeixin), it says the notifications are on; with false it
 * offers to turn them on, which asks WeChat for a one-time subscribe message. WeChat answers
 * through WXEntryActivity, which opens MainActivity with the openId to report.
 */
public class SubscribeWXActivity extends AppCompatActivity {
    private static final String EXTRA_SUBSCRIBED = "subscribed";
    /**
     * The subscribe-message template and scene the app asks WeChat for.
     */
    private static final String TEMPLATE_ID = "YOUR_WX_TEMPLATE_ID";
    private static final int SCENE = 1000;

    public static void launch(boolean subscribed) {
        Context context = BaseApplication.getContext();
        Intent intent = new Intent(context, SubscribeWXActivity.class);
        intent.putExtra(EXTRA_SUBSCRIBED, subscribed);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean subscribed = getIntent().getBooleanExtra(EXTRA_SUBSCRIBED, false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        text.setId(R.id.tv_subscribe_state);
        text.setGravity(Gravity.CENTER);
        text.setText(subscribed ? R.string.subscribe_wx_success : R.string.subscribe_wx_hint);
        root.addView(text);
        Button button = new Button(this);
        button.setId(R.id.btn_subscribe);
        button.setText(subscribed ? R.string.subscribe_wx_done : R.string.subscribe_wx_open);
        button.setOnClickListener(v -> {
            if (!subscribed) {
                requestSubscribe();
            }
            finish();
        });
        root.addView(button);
        setContentView(root);
    }

    private void requestSubscribe() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), false);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showInfo(R.string.subscribe_wx_uninstalled);
            return;
        }
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.scene = SCENE;
        req.templateID = TEMPLATE_ID;
        api.sendReq(req);
    }
}
