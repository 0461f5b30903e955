/*
 * Static app settings. It stores version and channel labels in user prefs at startup and reads
 * them back, sets up the global logger, and holds an in-memory string list. saveVersionAndChannel
 * must run before the two getters return anything other than an empty string.
 */
package com.pelnonor.pandastudent;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.util.LogFileUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.base.flavor.FlavorUrlConfig;
import com.pelnonor.pandalibrary.common.utils.ChannelInfo;
import com.pelnonor.pandalibrary.common.utils.LogAdapter;
import com.pelnonor.pandalibrary.common.utils.LogConfig;

import java.util.List;

public class AppConfig {

    /**
     * Null until setStringCache is called; the getter returns the same list reference it was
     * given.
     */
    private static List<String> stringCache;

    public static boolean isDebugMode() {
        return FlavorUrlConfig.isMaster();
    }

    public static void saveVersionAndChannel(Context context) {
        String flavor = FlavorUrlConfig.getFlavorName();
        UserDataPrefs.put(context, "app_version", "4.5.20" + "." + 520);
        String channelName = ChannelInfo.getInstance().getChannelName();
        // In debug mode the raw channel name is kept. Otherwise a channel other than master or
        // googlemaster becomes "name:flavor", so abc with flavor prod gives "abc:prod". A null,
        // master or googlemaster channel gives just the flavor.
        String version = isDebugMode() ? channelName :
                ((channelName != null && !channelName.equals("master") && !channelName.equals("googlemaster")) ?
                        channelName + ":" + flavor :
                        flavor);
        UserDataPrefs.put(context, "app_channel", version);
    }

    public static String getAppVersion(Context context) {
        return (String) UserDataPrefs.get(context, "app_version", "");
    }

    public static String getAppChannel(Context context) {
        return (String) UserDataPrefs.get(context, "app_channel", "");
    }

    public static void initLogger(Context context) {
        // Removes earlier adapters so that calling this again does not add a second adapter and
        // print every line twice.
        Logger.clearLogAdapters();
        String logPath = LogFileUtils.getLogBasePath(context);
        LogConfig logConfig = LogConfig.getInstance().setLogPath(logPath);
        // Printing is on only when isDebugMode is false.
        logConfig.setPrintEnabled(!isDebugMode());
        Logger.addLogAdapter(new LogAdapter(logConfig));
        Logger.t("LoggerSdk").d("init ok");
    }

    public static void setStringCache(List<String> list) {
        stringCache = list;
    }

    public static List<String> getStringCache() {
        return stringCache;
    }
}
