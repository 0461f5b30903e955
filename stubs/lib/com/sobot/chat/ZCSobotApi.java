// Stand-in for the Sobot customer chat SDK (com.sobot.chat), not served. Customer chat is plain
// here: init and logout are accepted, and opening the chat does nothing, as there is no service.
package com.sobot.chat;

import android.content.Context;
import android.util.Log;

import com.sobot.chat.api.model.Information;

public class ZCSobotApi {
    private static final String TAG = "ZCSobotApi";

    private ZCSobotApi() {
    }

    public static void initSobotSDK(Context context, String appKey, String partnerId) {
    }

    public static void openZCChat(Context context, Information information) {
        Log.d(TAG, "openZCChat: no customer chat service here");
    }

    public static void outCurrentUserZCLibInfo(Context context, String reason) {
    }
}
