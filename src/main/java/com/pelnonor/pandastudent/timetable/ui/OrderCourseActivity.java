package com.pelnonor.pandastudent.timetable.ui;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.logging.core.Logger;
import com.pelnonor.pandalibrary.webview.WebViewActivity;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.wxsubscribe.SubscribeWXActivity;

/**
 * 订课WebView活动页
 */
public class OrderCourseActivity extends WebViewActivity {

    private boolean needsWxSubscribe;

    public static void start() {
        ARouter.getInstance().build("/timetable/ordercourse/activity").navigation();
    }

    @Override
    protected String getWebUrl() {
        // format inserts no separator, so the Vue base URL must end with "/" for the path to form.
        String webUrl = String.format("%s%s", this.getVueBaseUrl(), "chooseCourse");
        Logger.tag("OrderCourseActivity").log("getWebUrl->%s", webUrl);
        return webUrl;
    }

    @Override
    protected boolean shouldKeepTitle() {
        return false;
    }

    @Override
    protected boolean handleCustomScheme(String url) {
        Logger.tag("OrderCourseActivity").log("onReceiveWebUrlLoading->%s", url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith("panda://closeViewRequest")) {
            if (needsWxSubscribe) {
                SubscribeWXActivity.launch(false);
            }
            finish();
            return true;
        }

        if (url.startsWith("panda://errorNotify")) {
            showErrorState();
            return true;
        }

        if (url.startsWith("panda://needWXSubscribe")) {
            needsWxSubscribe = true;
            return true;
        }

        return false;
    }

    @Override
    protected int getTitleBarColor() {
        return R.color.colorText;
    }

    @Override
    protected boolean useCustomActionBar() {
        return true;
    }
}
