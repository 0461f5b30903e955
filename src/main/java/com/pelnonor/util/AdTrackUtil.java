/*
 * Reads a tracking id for this app from another app's content provider and keeps it in the static
 * hwTrackId for later readers. The app's package name goes in the selection-args slot of the
 * query, and the id is taken from column index 4 of the first row.
 */
package com.pelnonor.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.logging.core.Logger;

public class AdTrackUtil {

    /**
     * Empty until initHwTrackId reads a row with more than four columns; a failed call leaves the
     * previous value in place.
     */
    public static String hwTrackId = "";

    public static void initHwTrackId(Context context) {

        Logger.tag("AdTrackUtil").log("MTMTMT initHwTrackId" + context.getPackageName());
        Cursor cursor = null;
        Uri uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5");
        ContentResolver cr = context.getContentResolver();
        try {
            cursor = cr.query(uri, null, null,
                    new String[]{context.getPackageName()}, null);
            if (null != cursor) {
                // The return value is not checked: with an empty cursor getString throws, and the
                // catch below logs the error without changing hwTrackId.
                cursor.moveToFirst();
                int column = cursor.getColumnCount();
                if (column > 4) {
                    hwTrackId = cursor.getString(4);
                } else {
                    Logger.tag("AdTrackUtil").log("MTMTMT initHwTrackId->%s", "appgallery not support");
                }
            }
        } catch (Exception e) {
            Logger.tag("AdTrackUtil").log("MTMTMT initHwTrackId->%s", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
