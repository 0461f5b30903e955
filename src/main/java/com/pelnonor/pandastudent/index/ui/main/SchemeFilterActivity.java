/*
 * Receives deep-link intents, saves their URI for later handling and forwards to the Flutter main
 * route. The URI is stored under action_uri, the key MainActivity.handlePushUri reads and clears
 * on resume, and this activity finishes once navigation arrives.
 */
package com.pelnonor.pandastudent.index.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandastudent.PandaStudentApplication;

public class SchemeFilterActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Without a data URI nothing is stored or routed.
        if (uri == null) return;
        Logger.t(SchemeFilterActivity.class.getSimpleName()).d("onCreate->%s", uri.toString());
        // Saved before navigation starts, so the value is already in place when the target screen
        // resumes.
        UserDataPrefs.put(PandaStudentApplication.getContext(), "action_uri", uri.toString());
        ARouter.getInstance()
                .build("/index/fluttermain/activity")
                .navigation(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        // Finishing only on arrival keeps this activity alive until the route is
                        // reached.
                        finish();
                    }
                });
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later intents are only reported to the push analytics helper; they are not stored or
        // routed like the first one.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
