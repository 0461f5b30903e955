/*
 * Routes a banner tap by its jump type. Type 2 opens the banner's URL either in an outside app or
 * in the in-app web view, and type 1 launches a WeChat mini program; banners with no jump info,
 * and any other type, do nothing.
 */
package com.pelnonor.pandalibrary.banner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.banner.model.BannerItem;
import com.pelnonor.pandalibrary.base.LibBaseApplication;
import com.pelnonor.pandalibrary.webview.NormalWebViewActivity;

/**
 * Description: banner页面跳转
 *
 */
public class BannerRouter {
    public static void handleBannerClick(Context context, String type, BannerItem banner) {
        if (banner == null || banner.getJumpInfo() == null) {
            return;
        }
        switch (type) {
            case "2"://外链
                // openType 0 hands the URL to an outside app; any other value, null included,
                // opens it in NormalWebViewActivity, but only when the URL is non-empty.
                if (banner.getJumpInfo() != null && "0".equalsIgnoreCase(banner.getJumpInfo().openType)) {
                    openUrl(context, banner.getJumpInfo().getUrl());
                } else {
                    if (TextUtils.isEmpty(banner.getJumpInfo().getUrl())) {
                        break;
                    }
                    NormalWebViewActivity.start(banner.getJumpInfo().getUrl());
                }
                break;
            case "1"://小程序
                launchMiniProgram(context, banner.getJumpInfo().getMiniProgramId(), banner.getJumpInfo().getMiniProgramPath());
                break;
        }
    }

    /**
     * 跳转到第三方的浏览器打开url
     */
    private static void openUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // Starting only when some activity resolves the intent avoids ActivityNotFoundException
        // when nothing can open the URL.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // NEW_TASK lets the activity start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * 检测微信是否安装, 如果安装成功，则启动微信小程序
     */
    private static void launchMiniProgram(Context context, String mWxMinId, String mWxPage) {
        // The WeChat app id comes from the application object, not from the passed context.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, LibBaseApplication.getContext().getWXAppId());
        boolean checked = iwxapi.isWXAppInstalled();
        // Without WeChat installed the user gets a toast and no request is sent.
        if (checked) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = mWxMinId; //填小程序原始id
            req.path = mWxPage;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            iwxapi.sendReq(req);
        } else {
            ToastUtils.showInfo(R.string.invite_wx_uninstalled);
        }
    }
}
