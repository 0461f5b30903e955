/*
 * Receives callbacks from the WeChat Open SDK. onCreate creates and registers the API with the app
 * id from resources and hands it the launching intent. onNewIntent hands it later intents the same
 * way. The SDK then calls onResp, which picks the subscribe-message or the share handler by
 * response type, and each of those handlers finishes the activity.
 */
package com.pelnonor.student.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.logging.core.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.index.ui.main.MainActivity;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Set in onCreate, which runs before onNewIntent, so onNewIntent uses it without a null check.
     */
    private IWXAPI api;


    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        int type = baseResp.getType();
        Logger.tag("WXEntryActivity").debug("onResp-baseResp.type->%d", type);
        // Types other than 18 and 2 match no case, so nothing is shown and the activity is not
        // finished here.
        switch (type) {
            case 18:
                handleSubscribeResp(baseResp);
                break;
            case 2:
                handleShareResp(baseResp);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), false);
        api.registerApp(getString(R.string.wx_app_id));

        try {
            // Exceptions from handling the launch intent are printed and swallowed, so onCreate
            // still completes.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After setIntent, later getIntent calls return this newer intent instead of the launching
        // one.
        setIntent(intent);
        api.handleIntent(intent, this);

    }

    private void handleSubscribeResp(BaseResp baseResp) {
        // The cast relies on onResp sending only type 18 responses here.
        SubscribeMessage.Resp subscribeResp = (SubscribeMessage.Resp) baseResp;
        // Only a zero error code opens the main screen; the activity finishes either way.
        if (subscribeResp.errCode == 0) {
            MainActivity.openFromPush(subscribeResp.openId, subscribeResp.templateID, subscribeResp.action, subscribeResp.reserved, subscribeResp.scene);
        }
        finish();
    }

    private void handleShareResp(BaseResp baseResp) {
        // Error codes other than these three show no toast but still reach finish().
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                ToastUtils.showInfo(R.string.share_failed);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showInfo(R.string.share_cancel);
                break;
            case BaseResp.ErrCode.ERR_OK:
                ToastUtils.showInfo(R.string.share_ok);
                break;
        }
        finish();
    }
}
