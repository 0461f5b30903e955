/*
 * Builds share payloads for the Weibo and WeChat SDKs: a webpage message for Weibo, and webpage or
 * image requests for WeChat. The webpage builders start with the app's launcher icon as the
 * thumbnail. A non-empty Base64 thumb argument replaces it. Each WeChat request carries the
 * caller's scene and a transaction id built from a type prefix and the current time.
 */
package com.pelnonor.pandalibrary.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.orhanobut.logger.Logger;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.pelnonor.core.component.staff.utils.BitmapUtils;
import com.pelnonor.pandalibrary.base.LibBaseApplication;

public class ShareMessageFactory {
    public static WeiboMultiMessage createWeiboMessage(Context ctx, String url, String title, String summary, String thumb) {
        WebpageObject mediaObject = new WebpageObject();
        // Each message gets a freshly generated GUID.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = summary;

        // The launcher icon is decoded first as the fallback. It is replaced only if thumb is
        // non-empty and Base64 decoding succeeds. Malformed Base64 throws, the error is logged,
        // and the icon is kept.
        Bitmap thumbBmp = BitmapFactory.decodeResource(ctx.getResources(), LibBaseApplication.getLibApp().getLauncherIcon());
        if (!TextUtils.isEmpty(thumb)) {
            try {
                byte[] data = Base64.decode(thumb, Base64.DEFAULT);
                thumbBmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (Exception ex) {
                Logger.t("ShareUtils").e("getWBUrlMessage->%s", ex.getMessage());
            }
        }
        mediaObject.setThumbImage(thumbBmp);

        mediaObject.actionUrl = url;
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.mediaObject = mediaObject;
        return message;
    }

    public static SendMessageToWX.Req createWeChatWebpageReq(Context ctx, int scene, String url, String title, String summary, String thumb) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;

        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = title;
        message.description = summary;
        // The icon is turned into bytes up front, so thumbData always has a value when thumb is
        // empty or its decoding fails.
        byte[] bitmapByteArray = BitmapUtils.saveBitmapToByteArray(BitmapFactory.decodeResource(ctx.getResources(), LibBaseApplication.getLibApp().getLauncherIcon()));

        if (!TextUtils.isEmpty(thumb)) {
            try {
                // The decoded bytes go into thumbData exactly as given. Unlike the Weibo path,
                // they are not decoded into a bitmap.
                bitmapByteArray = Base64.decode(thumb, Base64.DEFAULT);
            } catch (Exception ex) {
                Logger.t("ShareUtils").e("getWBUrlMessage->%s", ex.getMessage());
            }
        }
        message.thumbData = bitmapByteArray;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("webpage");
        req.message = message;
        req.scene = scene;
        return req;
    }

    public static SendMessageToWX.Req createWeChatImageReq(int scene, Bitmap bitmap) {
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The thumbnail is always 100x150 whatever the source shape. For example, a 1080x1920
        // bitmap is squeezed to 100x150. The full bitmap still travels in imgObj.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 150, true);
        msg.thumbData = BitmapUtils.saveBitmapToByteArray(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("img");
        req.message = msg;
        req.scene = scene;

        return req;
    }

    private static String buildTransactionId(String type) {
        // "img" at time 12345 gives "img12345". A null type gives just "12345". Two calls with the
        // same type in the same millisecond get the same id.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
