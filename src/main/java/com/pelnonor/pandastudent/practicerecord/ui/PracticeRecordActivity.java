package com.pelnonor.pandastudent.practicerecord.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandalibrary.share.ShareDialog;
import com.pelnonor.pandalibrary.share.ShareMessageFactory;
import com.pelnonor.pandalibrary.webview.WebViewActivity;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.analytics.CourseEventTracker;
import com.pelnonor.pandastudent.evaluate.ui.EvaluateActivity;

public class PracticeRecordActivity extends WebViewActivity implements WbShareCallback {

    /**
     * Report id taken from the schedule_id extra in getWebUrl; stays 0 when the intent has no
     * extras.
     */
    int scheduleId;

    String signForShare;

    /**
     * Share address built in getWebUrl from the base URL and signForShare; null until getWebUrl
     * has run, and read only by shareRecordToScene.
     */
    private String shareUrl;

    /**
     * Called by the share dialog with the chosen scene name, which shareRecordToScene then
     * matches.
     */
    private ShareDialog.OnShareListener shareListener = (String platform) -> shareRecordToScene(platform);


    @Override
    public void finish() {
        // The web view is destroyed after super.finish; the null check skips this when no view was
        // created.
        super.finish();
        if (getWebView() != null) {
            getWebView().destroy();
        }
    }

    /**
     * Opens this screen through its ARouter path; the two extras feed scheduleId and signForShare.
     */
    public static void start(int scheduleId, String signForShare) {
        Logger.t("PracticeRecordActivity").d("PracticeRecordActivity-startActivity MTMTMT");
        ARouter.getInstance()
                .build("/practicerecord/new/activity")
                .withInt("schedule_id", scheduleId)
                .withString("sign_for_share", signForShare)
                .navigation();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1000 reloads the report page; any other result with non-null data is
        // passed to the Weibo handler, which reports back through the onWbShare callbacks on this
        // activity.
        if (resultCode == 1000) {
            reloadPage();
        } else if (data != null) {
            weiboShareHandler.doResultIntent(data, this);
        }
    }

    @Override
    public void initView() {
        // Must come before super.initView, because signForShare is only set by injection and
        // getWebUrl builds shareUrl from it.
        ARouter.getInstance().inject(this);
        super.initView();
        // The Weibo SDK is installed and the share handler registered here, before any share can
        // run, since shareWeiboLink and onActivityResult both use weiboShareHandler.
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "all");
        WbSdk.install(this, authInfo);
        weiboShareHandler = new WbShareHandler(this);
        weiboShareHandler.registerApp();
        shareDialog = new ShareDialog(this);
    }

    @Override
    protected String getWebUrl() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt gives 0 when schedule_id is missing from the extras.
            scheduleId = extras.getInt("schedule_id");
        }
        String vueBaseUrl = getVueBaseUrl();

        // No separator is added, so the path is appended straight to vueBaseUrl: base B with
        // scheduleId 42 gives B followed by courseReport/student/42.
        String report = String.format("%s%s%d", vueBaseUrl, "courseReport/student/", scheduleId);
        Logger.t("PracticeRecordActivity").d("getWebUrl->%s", report);
        // Built here alongside the report URL, so shareRecordToScene depends on getWebUrl having
        // run; a null signForShare becomes the text null in the path.
        shareUrl = vueBaseUrl + "shareReport/student/" + signForShare;
        Logger.t("PracticeRecordActivity").d("getWebUrl->share url:%s", shareUrl);
        return report;
    }

    /**
     * @param requestUrl 请求的URL
     * @return 是否需要拦截
     */
    @Override
    protected boolean handleCustomScheme(String requestUrl) {
        Logger.t("PracticeRecordActivity").d("onReceiveWebUrlLoading-MTMTMT->%s", requestUrl);
        // Empty or null URLs are never intercepted.
        if (TextUtils.isEmpty(requestUrl)) {
            return false;
        }

        //分享网页链接
        if (requestUrl.startsWith("panda://shareWebURL")) {
            // Share links return whatever handleShareImage returns, so an unknown type is not
            // intercepted.
            return handleShareImage(requestUrl);
        }
        //关闭当前的页面
        else if (requestUrl.startsWith("panda://closeViewRequest")) {
            finish();
            return true;
        }
        //显示网络错误的页面
        else if (requestUrl.startsWith("panda://errorNotify")) {
            showErrorState();
            return true;
        }
        //老师评价
        else if (requestUrl.startsWith("panda://rateViewRequest")) {
            // Returns false when the query cannot be parsed, after rateTeacher has shown an error
            // toast.
            return rateTeacher(requestUrl);
        }
        return false;
    }

    @Override
    protected int getTitleBarColor() {
        return R.color.white;
    }

    @Override
    protected boolean useCustomActionBar() {
        return true;
    }

    @Override
    protected boolean shouldKeepTitle() {
        return false;
    }

    @Override
    public void onWbShareSuccess() {
        ToastUtils.showSuccess(R.string.share_ok);
    }

    @Override
    public void onWbShareFail() {
        ToastUtils.showError(R.string.share_failed);
    }

    @Override
    public void onWbShareCancel() {
        ToastUtils.showError(R.string.share_cancel);
    }

    @OnClick(R.id.iv_share)
    public void shareClick(View view) {
        shareDialog.show(shareListener);
        // Each click shows the dialog and logs a tracking event; the platform picked in the dialog
        // reaches shareRecordToScene through shareListener.
        CourseEventTracker.track(R.string.event_key_pa_lianqin_report_share_click);
    }

    @Override
    protected boolean handleShareImage(String url) {
        Uri uri = Uri.parse(url);
        String type = uri.getQueryParameter("type");
        // This local shareUrl shadows the field: the link shared here comes from the page's url
        // query parameter, not from getWebUrl.
        String shareUrl = uri.getQueryParameter("url");
        String title = uri.getQueryParameter("title");
        String description = uri.getQueryParameter("description");
        Logger.t("PracticeRecordActivity").d("handleWebParams->type:[%s],shareUrl:[%s],title:[%s],description:[%s]", type, shareUrl, title, description);
        // Returns false when type is empty or not a known scene.
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        // For example type=sceneWeiXinTimeline calls shareWeChatLink with scene 1 and returns
        // true; true is returned even when the app is missing and only a toast is shown.
        switch (type) {
            case "sceneWeiXinSession":
                // 微信会话
                shareWeChatLink(0, shareUrl, title, description);
                return true;
            case "sceneWeiXinTimeline":
                // 微信朋友圈
                shareWeChatLink(1, shareUrl, title, description);
                return true;
            case "sceneWeibo":
                shareWeiboLink(shareUrl, title, description, "");
                return true;
        }
        return false;
    }

    private void shareWeChatLink(int scene, String url, String title, String description) {
        // When WeChat is not installed only a toast appears and no request is sent.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showInfo(R.string.practice_share_client_uninstalled);
            return;
        }
        wxApi.sendReq(ShareMessageFactory.createWeChatWebpageReq(this, scene, url, title, description, ""));
    }

    private void shareWeiboLink(String url, String title, String description, String platform) {
        if (!WbSdk.isWbInstall(this)) {
            ToastUtils.showInfo(R.string.practice_share_client_uninstalled);
            return;
        }
        weiboShareHandler.shareMessage(ShareMessageFactory.createWeiboMessage(this, url, title, description, platform), true);
    }

    private boolean rateTeacher(String requestUrl) {
        Uri uri = Uri.parse(requestUrl);
        try {
            // parseInt throws NumberFormatException for a missing or non-numeric scheduleId,
            // teacherId or from, which lands in the catch below.
            int scheduleId = Integer.parseInt(uri.getQueryParameter("scheduleId"));
            int teacherId = Integer.parseInt(uri.getQueryParameter("teacherId"));
            String thumbUrl = uri.getQueryParameter("thumbUrl");
            // parseBoolean yields true only for the text true in any letter case; thumbUrl,
            // hasFollowed and from are only logged.
            boolean hasFollowed = Boolean.parseBoolean(uri.getQueryParameter("attention"));
            int from = Integer.parseInt(uri.getQueryParameter("from"));
            Logger.t("PracticeRecordActivity").d("handleRateTeacher->scheduleId:[%d],teacherId:[%d],thumbUrl:[%s],hasFollowed:[%b],from:[%d]", scheduleId, teacherId, thumbUrl, hasFollowed, from);
            // Request code 1000; the evaluation screen receives only scheduleId and teacherId.
            startActivityForResult(EvaluateActivity.createIntent(this, scheduleId, teacherId), 1000);
            return true;
        } catch (Exception exception) {
            ToastUtils.showError(R.string.rate_teacher_fail);
            Logger.t("PracticeRecordActivity").d("handleRateTeacher->exception:", exception.getMessage());
            return false;
        }
    }

    /**
     * Shares the report link from getWebUrl with fixed title and text. An unknown platform does
     * nothing.
     */
    private void shareRecordToScene(String platform) {
        String title = getString(R.string.share_record_title);
        String description = getString(R.string.share_record_description);
        switch (platform) {
            case "sceneWeiXinSession":
                // 微信会话
                shareWeChatLink(0, shareUrl, title, description);
                break;
            case "sceneWeiXinTimeline":
                // 微信朋友圈
                shareWeChatLink(1, shareUrl, title, description);
                break;
            case "sceneWeibo":
                shareWeiboLink(shareUrl, title, description, "");
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_record;
    }
}
