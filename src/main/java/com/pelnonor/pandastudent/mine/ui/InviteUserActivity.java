/*
 * Web screen built on WebViewActivity that loads the invite page, shown with a kept white title
 * bar. A detail link opens a second page in NormalWebViewActivity and records an analytics event.
 */
package com.pelnonor.pandastudent.mine.ui;

import butterknife.OnClick;

import com.logging.core.Logger;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.webview.NormalWebViewActivity;
import com.pelnonor.pandalibrary.webview.WebViewActivity;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.analytics.CourseEventTracker;

public class InviteUserActivity extends WebViewActivity {
    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected String getWebUrl() {
        // Concatenates with no separator: a base of "X/" yields "X/Recommend", so the base must
        // end with its own separator.
        String postUrl = String.format("%s%s", getVueBaseUrl(), "Recommend");
        Logger.tag("InviteUserActivity").log("getWebUrl->%s", postUrl);
        return postUrl;
    }

    /**
     * InviteUserActivity_ViewBinding attaches this handler to R.id.tv_invite_detail.
     */
    @OnClick(R.id.tv_invite_detail)
    public void openInviteDetail() {
        // The detail URL comes from the stored "vue_url" preference plus "RecommendDetail", not
        // from getVueBaseUrl as the main page does.
        NormalWebViewActivity.start(String.format("%s%s", (String) UserDataPrefs.get(this, "vue_url", ""), "RecommendDetail"));
        CourseEventTracker.track(R.string.event_key_pa_invite_details_click);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected int getTitleBarColor() {
        return R.color.white;
    }

    @Override
    protected boolean shouldKeepTitle() {
        return true;
    }

    @Override
    protected boolean useCustomActionBar() {
        return false;
    }
}
