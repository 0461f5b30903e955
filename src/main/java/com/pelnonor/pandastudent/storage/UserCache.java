/*
 * Stores the user info model and the user profile as Gson JSON strings through MmkvHelper, under
 * the keys UserInfoModel and userProfile, and reads them back. Saving user info is refused unless
 * the model reports success, and a completed save then notifies FlutterBridge. Both readers return
 * null when nothing is stored.
 */
package com.pelnonor.pandastudent.storage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelnonor.flutter.interaction.FlutterBridge;
import com.pelnonor.pandalibrary.common.utils.MmkvHelper;
import com.pelnonor.pandastudent.mine.model.UserInfoModel;
import com.pelnonor.pandastudent.mine.model.UserProfile;

public class UserCache {


    /**
     * 持久化个人信息
     *
     * @return 是否正确返回
     */
    public static boolean saveUserInfo(UserInfoModel userInfoModel) {
        //如果不成功，则不保存
        if (!userInfoModel.isSuccessful()) {
            // Nothing is written in this case, so any previously stored model stays readable.
            return false;
        }

        String jsonData = new Gson().toJson(userInfoModel);
        MmkvHelper.put("UserInfoModel", jsonData);
        // The notification comes after the put, so anything reacting to it reads the new JSON.
        FlutterBridge.Companion.getInstance().notifyUserInfoChanged();
        return true;
    }


    public static UserInfoModel getUserInfo() {
        String localInfo = MmkvHelper.get("UserInfoModel");
        // A missing or empty entry and a string Gson cannot parse both come back as null. That is
        // why callers such as registerSuperProperties check for null.
        if (TextUtils.isEmpty(localInfo)) {
            return null;
        }
        UserInfoModel userInfoModel;
        try {
            userInfoModel = new Gson().fromJson(localInfo, UserInfoModel.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
        return userInfoModel;
    }

    /**
     * 持久化用户个人信息数据
     *
     * @return 是否正确反回
     */
    public static boolean saveUserProfile(UserProfile userProfileData) {
        if (userProfileData == null) {
            // A null profile is rejected with false and nothing is written, so an earlier saved
            // profile remains.
            return false;
        }

        String jsonData = new Gson().toJson(userProfileData);
        MmkvHelper.put("userProfile", jsonData);
        return true;
    }

    public static UserProfile getUserProfile() {
        String userInfo = MmkvHelper.get("userProfile");
        // A missing or empty entry yields null, which setSensorsUserProfile treats as no cached
        // data.
        if (TextUtils.isEmpty(userInfo)) {
            return null;
        }
        return new Gson().fromJson(userInfo, UserProfile.class);
    }



}
