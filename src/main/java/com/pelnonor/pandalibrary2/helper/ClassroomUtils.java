/*
 * Helpers for classroom code that read stored user preferences to pick a contact phone number or
 * to test whether a course type id is marked as a device course. They also map numeric audio/video
 * channel codes to localized messages. Preference values come from UserDataPrefs with empty-string
 * defaults. Message text comes from string resources of the library's application context and is
 * formatted with the code itself.
 */
package com.pelnonor.pandalibrary2.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.base.LibBaseApplication;

public class ClassroomUtils {
    /**
     * Returns the stored ca_mobile value when it is non-empty; otherwise it returns ucs_tel, which
     * may itself be empty.
     */
    public static String getContactPhone(Context context) {
        String caMobile = String.valueOf(UserDataPrefs.get(context, "ca_mobile", ""));
        String ucsTel = String.valueOf(UserDataPrefs.get(context, "ucs_tel", ""));
        if (!TextUtils.isEmpty(caMobile)) {
            return caMobile;
        }
        return ucsTel;
    }

    public static boolean isDeviceCourseType(Context context, String typeId) {
        if (TextUtils.isEmpty(typeId)) {
            return false;
        }
        // Null or empty ids return false before any preference is read.
        return isContain(context, "device_course_typeids", "device_course_typeid", typeId);
    }

    // The list key holds ",id1,id2," style values; the old key holds a single id.
    private static boolean isContain(Context context, String key, String oldKey, String typeId) {
        // Example: with the list key holding ',3,7,' and typeId '7', the search text is ',7,' and
        // matches; typeId '17' builds ',17,' and does not match, because the required commas on
        // both sides stop partial-id hits.
        String obj = (String) UserDataPrefs.get(context, key, "");
        // The old single-id key is read only when the list key is empty, and it then needs an
        // exact match.
        if (obj == null || obj.isEmpty()) {
            String obj2 = (String) UserDataPrefs.get(context, oldKey, "");
            if (obj2 == null || obj2.isEmpty()) {
                return false;
            }
            Log.e("ClassroomUtils", "isContain: MTMTMT " + obj2);
            return obj2.equals(typeId);
        }
        Log.e("ClassroomUtils", "isContain: MTMTMT " + obj);
        return obj.contains("," + typeId + ",");
    }

    public static String getAvChannelErrorMessage(int errorCode) {
        String str;
        Context context = LibBaseApplication.getContext();
        // Several codes share one message, and any code not listed gives an empty string.
        switch (errorCode) {
            case 1:
                str = context.getString(R.string.av_channel_error_1);
                break;
            case 10:
                str = context.getString(R.string.av_channel_error_2);
                break;
            case 16:
                str = context.getString(R.string.av_channel_error_8);
                break;
            case 20:
                str = context.getString(R.string.av_channel_error_10);
                break;
            case 101:
                str = context.getString(R.string.av_channel_error_3);
                break;
            case 104:
                str = context.getString(R.string.av_channel_error_9);
                break;
            case 113:
                str = context.getString(R.string.av_channel_error_4);
                break;
            case 1005:
            case 1006:
            case 1008:
            case 1009:
            case 1010:
                str = context.getString(R.string.av_channel_error_7);
                break;
            case 1014:
                str = context.getString(R.string.av_channel_error_11);
                break;
            case 1003:
            case 1501:
            case 1600:
            case 1601:
            case 1602:
            case 1603:
                str = context.getString(R.string.av_channel_error_6);
                break;
            default:
                str = "";
                break;
        }
        // The code is passed as the only format argument, so a message resource can embed it with
        // a placeholder; an empty string formats to an empty result.
        return String.format(str, new Object[]{Integer.valueOf(errorCode)});
    }

    public static String getAvChannelNoticeMessage(int noticeCode) {
        String str;
        Context context = LibBaseApplication.getContext();
        // Works like the error mapping, but covers only three notice codes and returns an empty
        // string for any other code.
        switch (noticeCode) {
            case 1019:
                str = context.getString(R.string.av_channel_error_12);
                break;
            case 1032:
                str = context.getString(R.string.av_channel_error_13);
                break;
            case 1052:
                str = context.getString(R.string.av_channel_error_14);
                break;
            default:
                str = "";
                break;
        }
        return String.format(str, new Object[]{Integer.valueOf(noticeCode)});
    }
}
