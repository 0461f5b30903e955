/*
 * Sends content to WeChat through one IWXAPI held by a single instance from getInstance. Web page
 * and mini program shares need a thumbnail. The WithUrlImage variants load it with Glide and,
 * whether the load succeeds or fails, call shareWebpage or shareMiniProgram. Those two scale the
 * thumbnail or substitute the app icon, then compress it to JPEG bytes before building the
 * request. Other methods share a Base64 image, copy text and then open WeChat, or launch a mini
 * program from JSON arguments. Five public methods first call ensureWxInstalled, which shows a
 * toast and returns false when WeChat is absent.
 */
package com.pelnonor.pandastudent.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelnonor.core.base.BaseApplication;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandalibrary.base.LibBaseApplication;
import com.pelnonor.pandastudent.R;
import com.pelnonor.util.JsonUtils;

import org.json.JSONObject;

public class WxShare {

    /**
     * The single instance is created on the first getInstance call and reused afterwards, so the
     * api field is set up only once.
     */
    private static WxShare instance;

    public static WxShare getInstance() {
        if (instance == null) {
            instance = new WxShare();
        }
        return instance;
    }


    private IWXAPI api;

    private WxShare() {
        // The API is created with the app id exposed by the library application, and the false
        // flag turns off signature checking.
        api = WXAPIFactory.createWXAPI(BaseApplication.getContext(),
                LibBaseApplication.getContext().getWXAppId(), false);
    }

    public IWXAPI getApi() {
        return api;
    }


    public void shareWebpageWithUrlImage(int scene, String title, String url, String imgUrl, String description) {
        // The installation check runs before the image download, so nothing is loaded when WeChat
        // is missing. shareWebpage repeats the check.
        if (!ensureWxInstalled()) return;

        Glide.with(BaseApplication.getContext())
                .asBitmap()
                .load(imgUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        onBitmapLoaded(resource, transition);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);

                        // When the image cannot be loaded, the launcher icon is decoded and shared
                        // instead. It is recycled only after shareWebpage has run synchronously
                        // and already compressed its scaled copy into thumbData.
                        Bitmap bitmap = BitmapFactory.decodeResource(
                                BaseApplication.getContext().getResources(),
                                R.mipmap.ic_launcher);
                        shareWebpage(scene, title, url, bitmap, description);
                        bitmap.recycle();
                    }

                    public void onBitmapLoaded(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        shareWebpage(scene, title, url, bitmap, description);
                    }
                });
    }

    public boolean isAppInstalled() {
        if (api != null)
            return api.isWXAppInstalled();
        return false;
    }

    public boolean ensureWxInstalled() {
        boolean installed = api.isWXAppInstalled();
        if (!installed) {
            ToastUtils.showShort("请安装微信客户端!");
        }
        return installed;
    }

    public void shareWebpage(int scene, String title, String url, Bitmap bitmap, String description) {
        if (!ensureWxInstalled()) return;

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        final int thumbSize = 150;
        // The thumbnail is forced to 150 by 150 pixels whatever the source aspect ratio, then
        // stored as full-quality JPEG bytes.
        bitmap = Bitmap.createScaledBitmap(bitmap, thumbSize, thumbSize, true);
        msg.thumbData = BitmapUtil.compressToJpegBytes(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        // Scene 0 shares to a chat and every other value shares to the timeline. shareImage, by
        // contrast, passes scene through unchanged.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);
    }


    public void shareImage(int scene, String base64Img) {
        if (!ensureWxInstalled()) return;

        // The Base64 string is decoded through BitmapUtil, which re-encodes it as JPEG, before
        // being wrapped as the image object.
        WXImageObject imgObj = new WXImageObject(BitmapUtil.decodeBase64Bitmap(base64Img));

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img";
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * 参数包含copyText(复制到粘贴板的内容)、copyMsg(复制后的提示)、noInstalledMsg(未安装微信时的提示)
     */
    public void copyAndOpenWx(JSONObject args, Context context) {
        if (!ensureWxInstalled()) {
            // When WeChat is missing, ensureWxInstalled has already shown its own toast. A second
            // toast follows, with noInstalledMsg or a default text.
            String noInstalledMsg = JsonUtils.optString(args, "noInstalledMsg");
            ToastUtils.showShort(TextUtils.isEmpty(noInstalledMsg) ? "未安装微信!" : noInstalledMsg);
            return;
        }

        String copyText = JsonUtils.optString(args, "copyText");
        // The clipboard copy and its message happen only for a non-empty copyText. WeChat is
        // opened afterwards either way, and a toast reports when openWXApp returns false.
        if (!TextUtils.isEmpty(copyText)) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", copyText);
            clipboard.setPrimaryClip(clip);

            String copyMsg = JsonUtils.optString(args, "copyMsg");
            if (!TextUtils.isEmpty(copyMsg)) {
                ToastUtils.showShort(copyMsg);
            }
        }

        if (!api.openWXApp()) {
            ToastUtils.showShort("微信打开失败!");
        }
    }

    public void launchMiniProgramFromJson(JSONObject args) {
        if (!ensureWxInstalled()) return;

        String userName = JsonUtils.optString(args, "originalId");
        String pathNoEncoder = JsonUtils.optString(args, "path");
        int miniprogramType = JsonUtils.optInt(args, "miniprogramType");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = pathNoEncoder; //拉起小程序页面的可带参路径
        // A miniprogramType of 1 or 2 selects the preview build; any other value, such as 0,
        // selects the release build.
        req.miniprogramType = miniprogramType == 1 || miniprogramType == 2 ?
                WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW : WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }


    public void shareMiniProgramWithUrlImage(String webPageUrl,
                                             int miniProgramType,
                                             String userName,
                                             String path,
                                             String title,
                                             String description,
                                             String imageUrl) {

        // Unlike shareWebpageWithUrlImage, no installation check runs before loading. A failed
        // load shares with a null bitmap, which shareMiniProgram replaces with the launcher icon.
        Glide.with(BaseApplication.getContext())
                .asBitmap()
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        onBitmapLoaded(resource, transition);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        shareMiniProgram(webPageUrl, miniProgramType, userName, path, title, description, null);
                    }

                    public void onBitmapLoaded(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        shareMiniProgram(webPageUrl, miniProgramType, userName, path, title, description, bitmap);
                    }
                });
    }

    public void shareMiniProgram(String webPageUrl,
                                 int miniProgramType,
                                 String userName,
                                 String path,
                                 String title,
                                 String description,
                                 Bitmap bitmap) {

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webPageUrl;
        // miniProgramType goes straight into the SDK field, without the 1-or-2 mapping used in
        // launchMiniProgramFromJson.
        miniProgramObj.miniprogramType = miniProgramType;
        miniProgramObj.userName = userName;                // 填写小程序原始id
        miniProgramObj.path = path;

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = description;

        // 没有可用的图片时用应用图标作缩略图
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), R.mipmap.ic_launcher);
        }
        msg.thumbData = BitmapUtil.compressToJpegBytes(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram";
        req.message = msg;
        // Mini program cards are always sent to a chat session; this method takes no scene
        // parameter.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
    }
}
