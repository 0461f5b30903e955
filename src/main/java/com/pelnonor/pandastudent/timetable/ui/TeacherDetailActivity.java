package com.pelnonor.pandastudent.timetable.ui;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.logging.core.Logger;
import com.pelnonor.pandalibrary.webview.WebViewActivity;
import com.pelnonor.pandastudent.R;

/**
 * 老师详情WebView活动页
 */
public class TeacherDetailActivity extends WebViewActivity {

    int teacherId = 0;

    public static void launch (int teacherId) {
        ARouter.getInstance().build("/timetable/teacherdetail/activity")
                .withInt("teacher_id", teacherId).navigation();
    }

    @Override
    public void initView() {
        // Injection must come before super.initView so teacherId holds the passed id rather than
        // the default 0 when the parent proceeds.
        ARouter.getInstance().inject(this);
        super.initView();
    }

    @Override
    protected String getWebUrl() {
        // e.g. id 42 gives the base URL followed by "teacherDetail/app/42"; the base must end with
        // "/".
        String webUrl = String.format("%s%s%d", this.getVueBaseUrl(), "teacherDetail/app/", teacherId);
        Logger.tag("TeacherDetailActivity").log("getWebUrl->%s", webUrl);
        return webUrl;
    }

    @Override
    protected boolean shouldKeepTitle() {
        return false;
    }

    @Override
    protected boolean handleCustomScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith("panda://closeViewRequest")) {
            setResult(RESULT_OK);
            finish();
            return true;
        }

        if (url.startsWith("panda://errorNotify")) {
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
}
