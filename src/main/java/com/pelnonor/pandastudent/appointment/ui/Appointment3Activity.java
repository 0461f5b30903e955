package com.pelnonor.pandastudent.appointment.ui;

import android.text.TextUtils;

import com.logging.core.Logger;
import com.pelnonor.pandalibrary.webview.WebViewActivity;
import com.pelnonor.pandastudent.R;

/**
 * 预约测评课WebView活动页: the trial-lesson booking page opened from the timetable's empty-list
 * guide (request 4). The older video page AppointmentActivity shows the same web page.
 */
public class Appointment3Activity extends WebViewActivity {

    @Override
    protected String getWebUrl() {
        // Base URL plus route, with no separator added, e.g. base + "orderExperienceClassVideo".
        String webUrl = String.format("%s%s", this.getVueBaseUrl(), "orderExperienceClassVideo");
        Logger.tag("Appointment3Activity").log("getWebUrl->%s", webUrl);
        return webUrl;
    }

    @Override
    protected boolean handleCustomScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith("panda://closeViewRequest")) {
            // The booking page closes itself when done; the timetable gets RESULT_OK.
            setResult(RESULT_OK);
            finish();
            return true;
        }

        return super.handleCustomScheme(url);
    }

    @Override
    protected int getTitleBarColor() {
        return R.color.colorBlock;
    }

    @Override
    protected boolean useCustomActionBar() {
        return true;
    }
}
