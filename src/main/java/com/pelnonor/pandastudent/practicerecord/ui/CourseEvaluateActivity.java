package com.pelnonor.pandastudent.practicerecord.ui;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.pelnonor.pandalibrary.webview.WebViewActivity;
import com.pelnonor.pandastudent.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程评价
 */
public class CourseEvaluateActivity extends WebViewActivity {

    /**
     * Filled by ARouter injection in initView and read again from the intent in getWebUrl; 0 when
     * the extra is absent.
     */
    int scheduleId = 0;

    /**
     * 启动课程报告的评价
     *
     * @param scheduleId 课程评价的学习记录
     */
    public static void start(int scheduleId) {
        ARouter.getInstance()
                .build("/practicerecord/courseevaluate/activity")
                .withInt("schedule_id", scheduleId)
                .navigation();
    }

    @Override
    public void initView() {
        super.initView();
        // Injection runs after super.initView here because getWebUrl reads schedule_id from the
        // intent itself and does not depend on injected fields.
        ARouter.getInstance().inject(this);
        setTitleText(getString(R.string.practice_record_teacher_evaluation_text));
    }

    @Override
    public void finish() {
        super.finish();
        if (getWebView() != null) {
            getWebView().destroy();
        }
    }

    @Override
    protected String getWebUrl() {
        scheduleId = getIntent().getIntExtra("schedule_id", 0);
        String vueBaseUrl = getVueBaseUrl();
        // There is no separator between base and path, so the base must end with "/". For example,
        // base "B/" and id 42 give "B/studentPage/newScheduleCommentReport/42".
        String newScheduleCommentReport = String.format("%s%s/%d", vueBaseUrl, "studentPage/newScheduleCommentReport", scheduleId);
        Logger.t("CourseEvaluate").d("getWebUrl->%s", newScheduleCommentReport);
        return newScheduleCommentReport;
    }


    /**
     * @param requestUrl 请求的URL
     * @return 是否需要拦截
     */
    @Override
    protected boolean handleCustomScheme(String requestUrl) {
        if (TextUtils.isEmpty(requestUrl)) {
            return false;
        }

        //关闭当前的页面
        if (requestUrl.startsWith("panda://closeViewRequest")) {
            // Posted before finish() so the event goes out while this page is still active.
            EventBus.getDefault().post("event_refresh_course_list");
            finish();
            return true;
        }
        //显示网络错误的页面
        else if (requestUrl.startsWith("panda://errorNotify")) {
            showErrorState();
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

    @Override
    protected boolean shouldKeepTitle() {
        return false;
    }
}
