/*
 * Routes navigation requests that come either as a numeric type with a SmallProgram payload or as
 * a deep-link Uri. For a Uri, handleAction reads the first path segment ("inside" or "outside")
 * and then the segment after it. The query parameters url, action, scheduleId and smallProgramId
 * then pick one target: an in-app activity, the in-app web view, an external browser or a WeChat
 * mini program. Both entry points share openBrowser and launchMiniProgram. Unrecognized types,
 * segments or values fall through and do nothing. The only state written is one preference entry,
 * for the enterClassroom action.
 */
package com.pelnonor.pandastudent.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.Information;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.base.LibBaseApplication;
import com.pelnonor.pandalibrary.model.SmallProgram;
import com.pelnonor.pandalibrary.webview.NormalWebViewActivity;
import com.pelnonor.pandastudent.PandaStudentApplication;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.index.ui.main.MainActivity;
import com.pelnonor.pandastudent.practicerecord.ui.CourseEvaluateActivity;
import com.pelnonor.pandastudent.practicerecord.ui.PracticeRecordActivity;
import com.pelnonor.pandastudent.timetable.ui.OrderCourseActivity;

/**
 * 页面跳转工具类
 */

public class ActionUtils {

    // 版本号
    public static String getVersionName() {
        return "4.5.20";
    }

    /**
     * 按类型处理点击事件 2跳转H5 3跳转小程序 4浏览器打开 7练习记录 8预约课程 9课程评价
     *
     * @param type         类型
     * @param smallProgram 内容
     */

    public static void openByType(Context context, int type, SmallProgram smallProgram) {
        // A null payload ends the call before the type is checked. For types 2, 3 and 4 an empty
        // baseUrl ends it without navigating, and so does an empty smallProgramId for type 3. Any
        // type outside 2, 3, 4, 7, 8 and 9 matches no case and does nothing.
        if (null == smallProgram) {
            return;
        }
        switch (type) {
            case 2:
                if (TextUtils.isEmpty(smallProgram.getBaseUrl())) {
                    break;
                }
                NormalWebViewActivity.start(smallProgram.getBaseUrl());
                break;
            case 3:
                if (TextUtils.isEmpty(smallProgram.getSmallProgramId()) ||
                        TextUtils.isEmpty(smallProgram.getBaseUrl())) {
                    break;
                }
                launchMiniProgram(context, smallProgram.getSmallProgramId(), smallProgram.getBaseUrl());
                break;
            case 4:
                if (TextUtils.isEmpty(smallProgram.getBaseUrl())) {
                    break;
                }
                openBrowser(context, smallProgram.getBaseUrl());
                break;
            case 7:
                // Passes an empty string as the second argument, where the deep-link route in
                // handleRecordAction passes the signForShare query value.
                PracticeRecordActivity.start(smallProgram.getScheduleId(), "");
                break;
            case 8:
                OrderCourseActivity.start();
                break;
            case 9:
                CourseEvaluateActivity.start(smallProgram.getScheduleId());
                break;
        }
    }


    public static void handleAction(Uri uri) {
        // For a path of /inside/page the first segment is "inside". A null path, or one without a
        // leading slash, yields "", so neither branch below runs.
        String pageType = getFirstPathSegment(uri.getPath());
        Logger.t("ActionUtils").d("handleAction->跳转类型%s", pageType);
        if (pageType.equals("inside")) {
            handleJumpInside(uri);
        } else if (pageType.equals("outside")) {
            handleJumpOutside(uri);
        }
    }

    /**
     * 跳转小程序页面的规则:
     * /outside/applet?url=&smallProgramId=
     * 跳转H5页面的规则:
     * /outside/h5?url=
     */

    private static void handleJumpOutside(Uri uri) {
        // For /outside/applet the text after "outside/" is "applet". Both url and smallProgramId
        // are read up front, though the h5 branch uses only url.
        String jumpOutsideType = getPathAfterSegment(uri.getPath(), "outside");
        Logger.t("ActionUtils").d("handleJumpOutside->落地页类型%s", jumpOutsideType);
        String url = uri.getQueryParameter("url");
        Logger.t("ActionUtils").d("handleJumpOutside->url:%s", url);
        String smallProgramId = uri.getQueryParameter("smallProgramId");
        Logger.t("ActionUtils").d("handleJumpOutside->小程序id:%s", smallProgramId);
        if (jumpOutsideType.equals("h5")) {
            // The application context is passed here, which is why openBrowser adds
            // FLAG_ACTIVITY_NEW_TASK before starting the activity.
            openBrowser(PandaStudentApplication.getContext(), url);
        } else if (jumpOutsideType.equals("applet")) {
            launchMiniProgram(PandaStudentApplication.getContext(), smallProgramId, url);
        }
    }

    /**
     * 跳转应用内页面的规则:
     * /inside/page?url=&action=
     * 跳转H5页面的规则:
     * /inside/h5?url=
     */
    private static void handleJumpInside(Uri uri) {
        String jumpInsideType = getPathAfterSegment(uri.getPath(), "inside");
        Logger.t("ActionUtils").d("handleJumpInside->落地页类型%s", jumpInsideType);
        String url = uri.getQueryParameter("url");
        Logger.t("ActionUtils").d("handleJumpInside->url:%s", url);
        String action = uri.getQueryParameter("action");
        Logger.t("ActionUtils").d("handleJumpInside->action:%s", action);
        if (jumpInsideType.equals("page")) {
            // The whole Uri is passed on because handleInnerPage and its callees read url, action
            // and scheduleId again themselves.
            handleInnerPage(uri);
        } else if (jumpInsideType.equals("h5")) {
            NormalWebViewActivity.start(url);
        }
    }


    private static void handleInnerPage(Uri uri) {
        String url = uri.getQueryParameter("url");
        // Without a url the target page is unknown, so nothing happens. A non-empty action turns a
        // plain tab switch into a specific action on that tab.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String action = uri.getQueryParameter("action");
        boolean isMainAction = !TextUtils.isEmpty(action);
        Logger.t("ActionUtils").d("handleInnerPage->action:%s", action);
        switch (url) {
            case "mainPageHome":
                // isMainAction being true guarantees that action is non-null. The switch
                // statements in handleHomePageAction and handleRecordAction rely on this, because
                // switching on a null String throws.
                if (!isMainAction) {
                    MainActivity.open();
                } else {
                    handleHomePageAction(uri);
                }
                break;
            case "practiceRecordHome":
                if (!isMainAction) {
                    // The tab index is passed as a string: "1" for practice records and "2" for
                    // the personal center. mainPageHome calls open() with no index.
                    MainActivity.openWithSkipIndex("1");
                } else {
                    handleRecordAction(uri);
                }
                break;
            case "personalCenterHome":
                // An action on personalCenterHome is ignored, so such a link does nothing.
                if (!isMainAction) {
                    MainActivity.openWithSkipIndex("2");
                }
                break;
            default:
                break;

        }
    }

    private static void handleRecordAction(Uri uri) {
        String action = uri.getQueryParameter("action");
        Logger.t("ActionUtils").d("handleRecordAction->action:%s", action);
        try {
            // Integer.parseInt throws NumberFormatException for a missing (null) or non-numeric
            // scheduleId such as "abc". The catch only logs the value, so no page opens. An
            // unknown action matches no case.
            switch (action) {
                case "recordDetail":
                    PracticeRecordActivity.start(Integer.parseInt(uri.getQueryParameter("scheduleId")), uri.getQueryParameter("signForShare"));
                    break;
                case "recordDetailTest":
                    CourseEvaluateActivity.start(Integer.parseInt(uri.getQueryParameter("scheduleId")));
                    break;
            }
        } catch (NumberFormatException e) {
            Logger.t("ActionUtils").d("handleRecordAction->scheduleId:%s", uri.getQueryParameter("scheduleId"));
        }
    }

    private static void handleHomePageAction(Uri uri) {
        String action = uri.getQueryParameter("action");
        Logger.t("ActionUtils").d("handleHomePageAction->action:%s", action);
        switch (action) {
            case "appointmentCourse":
                OrderCourseActivity.start();
                break;
            case "enterClassroom":
                // enterClassroom does not navigate. It only stores the full link string under the
                // "enter_class_uri" preference key.
                UserDataPrefs.put(LibBaseApplication.getContext(), "enter_class_uri", uri.toString());
                break;
            default:
                break;
        }
    }

    private static void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // resolveActivity returns null when no app can handle the link. In that case the call does
        // nothing instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static void launchMiniProgram(Context context, String userName, String pathNoEncoder) {
        // A new API object is created on each call, using the app id from resources. When WeChat
        // is missing, a toast is shown and no request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(context, context.getString(R.string.wx_app_id));
        boolean isInstalled = api.isWXAppInstalled();
        if (!isInstalled) {
            ToastUtils.showInfo(R.string.invite_wx_uninstalled);
            return;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = pathNoEncoder;                          //拉起小程序页面的可带参路径
        api.sendReq(req);
    }

    /*** 取路径的第一段
     *
     * @param path  如 /inside/page
     * @return  inside
     */
    private static String getFirstPathSegment(String path) {
        if (TextUtils.isEmpty(path) || !path.startsWith("/")) {
            return "";
        }
        try {
            int start = 1;
            // For "/inside/page", end is 7 and the result is "inside". A path with no second
            // slash, such as "/inside", makes indexOf return -1, so substring throws and the catch
            // returns "".
            int end = path.indexOf("/", start);
            String result = path.substring(start, end);
            return TextUtils.isEmpty(result) ? "" : result;
        } catch (Exception e) {
            return "";
        }
    }

    private static String getPathAfterSegment(String path, String segment) {
        if (TextUtils.isEmpty(path) || !path.startsWith("/")) {
            return "";
        }
        try {
            // start is the index just past the segment and its trailing slash. For
            // "/outside/applet" with "outside" it is 1 + 7 + 1 = 9, which gives "applet". Any
            // exception from substring becomes "".
            int start = path.indexOf(segment) + segment.length() + 1;
            String result = path.substring(start);
            return TextUtils.isEmpty(result) ? "" : result;
        } catch (Exception e) {
            return "";
        }
    }

    public static void openCustomerService(Context context) {
        // Builds the chat session info from the fixed app key and the phone number stored under
        // the "mobile" preference key, which defaults to an empty string. It then opens the
        // customer-service chat.
        Information information = new Information();
        information.setApp_key("YOUR_SOBOT_APP_KEY");
        information.setUser_tels((String) UserDataPrefs.get(context, "mobile", ""));
        ZCSobotApi.openZCChat(context, information);
    }

}
