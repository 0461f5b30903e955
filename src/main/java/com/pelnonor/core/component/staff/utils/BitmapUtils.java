package com.pelnonor.core.component.staff.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for share messages.
 */
public class BitmapUtils {

    /**
     * JPEG bytes of the bitmap (quality 85), small enough for a share thumbnail; null for no bitmap.
     * The bitmap itself is left untouched.
     */
    public static byte[] saveBitmapToByteArray(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
