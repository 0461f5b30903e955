package com.pelnonor.uploadstaff2.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.pelnonor.core.util.UserDataPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picture helpers of the staff library: full URLs for the paths the server sends, the date
 * heads of the history grid and the capture of a marked-up picture.
 */
public class CoverUrlHelper {

    /**
     * Returns "" for an empty path and a path starting with "http" (also "https") as it is.
     * Anything else is relative to the image service and gets the stored "image_service" prefix
     * (from the app config), as MusicListModel.TunesModel.getFullPicUrl does.
     */
    public static String getCoverUrl(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.startsWith("http")) {
            return path;
        }
        String base = (String) UserDataPrefs.get(context, "image_service", "");
        return base + path;
    }

    /**
     * Like getCoverUrl, but a picture already on this device (an absolute file path, a file: or
     * content: URI) is returned as it is, so Glide loads it from the device.
     */
    public static String resolveCoverUrl(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String trimmed = path.trim();
        if (trimmed.startsWith("/") && new File(trimmed).exists()) {
            return trimmed;
        }
        if (trimmed.startsWith("file:") || trimmed.startsWith("content:")) {
            return trimmed;
        }
        return getCoverUrl(context, trimmed);
    }

    /**
     * Turns a history date such as "2024-05-12" (a time after the date is ignored) into the
     * head title "2024年05月12日". A title that is not such a date is returned as it is.
     */
    public static String formatHeadTitle(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        String trimmed = date.trim();
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        in.setLenient(false);
        try {
            Date parsed = in.parse(trimmed.length() > 10 ? trimmed.substring(0, 10) : trimmed);
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(parsed);
        } catch (ParseException e) {
            return trimmed;
        }
    }

    /**
     * Draws the view as it is on screen (picture and strokes) into a JPEG file in the app's
     * cache folder and returns that file.
     *
     * @throws IOException if the view has no size yet or the file cannot be written.
     */
    public static File captureView(View view) throws IOException {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            throw new IOException("view has no size to capture");
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        File file = new File(view.getContext().getCacheDir(),
                "staff_report_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("could not encode the capture");
            }
        } finally {
            bitmap.recycle();
        }
        return file;
    }
}
