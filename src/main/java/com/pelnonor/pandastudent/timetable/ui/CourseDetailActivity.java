/*
 * Shows the web page for one scheduled course inside the shared WebViewActivity shell. initView
 * stores the schedule id from the intent, and getUrl appends it to the base address kept in user
 * prefs. shouldOverrideUrl handles two custom-scheme links from the page: one posts a timetable
 * refresh event and closes the screen, and the other shows the error view.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.text.TextUtils;

import com.logging.core.Logger;
import com.pelnonor.pandalibrary.common.WebViewActivity;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.student.R;

import org.greenrobot.eventbus.EventBus;

public class CourseDetailActivity extends WebViewActivity {
    private int scheduleId = 0;

    @Override
    public void initView() {
        // This is read before super.initView() so that scheduleId is already set when the base class
        // builds the URL there. A missing extra leaves it at 0.
        scheduleId = getIntent().getIntExtra("schedule_id", 0);
        super.initView();
    }

    @Override
    protected String getTitleText() {
        return "课程详情";
    }

    @Override
    protected int getStatusBarBackground() {
        return R.color.colorText;
    }

    @Override
    protected boolean isNaviBarVisible() {
        return false;
    }

    @Override
    protected int getRetryBackground() {
        return R.drawable.btn_login_bg;
    }

    @Override
    protected String getUrl() {
        final String vue_url = (String) UserDataPrefs.get(this, "vue_url", "");

        // With a stored base B and id 42, the result is B followed by student/courseDetail/42. No
        // slash is added between them, so the base must carry its own. With no stored base, the
        // URL starts at student.
        String url = String.format("%s%s/%d", vue_url, "student/courseDetail", scheduleId);
        Logger.tag("CourseDetail").log("getWebUrl->%s", url);
        return url;
    }


    @Override
    protected boolean shouldOverrideUrl(String url) {
        // Returns true only for the two custom-scheme prefixes, which tells the caller the link
        // was handled. An empty url or any other link returns false and loads as usual.
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("panda://closeViewRequest")) {
                // The refresh event goes out before finish(), so subscribers can reload the
                // timetable list while this screen closes.
                EventBus.getDefault().post("EVENT_REFRESH_TIMETABLE_LIST");
                finish();
                result = true;
            } else if (url.startsWith("panda://errorNotify")) {
                //错误页
                showErrorView();
                result = true;
            }
        }
        return result;
    }

}
