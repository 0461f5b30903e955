/*
 * Rounds a Glide image's corners with a radius of 4 dp, turned into pixels once for the device;
 * equals, hashCode and the disk cache key are all derived from that radius, so Glide's caches
 * share one result among instances with equal radii.
 */
package com.pelnonor.pandalibrary.common.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds an image's corners by 4 dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.pelnonor.pandalibrary.common.widget.GlideRoundTransform";

    private final int radius;

    public GlideRoundTransform(Context context) {
        // E.g. a density of 2.75 gives 4 × 2.75 = 11 px.
        radius = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Writes the ID followed by the radius, e.g. ID + "11", so the disk key matches what
        // equals compares.
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }
}
