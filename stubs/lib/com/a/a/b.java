// Stand-in for an image compressor (com.a.a.b, shipped with obfuscated names; the
// Compressor-1.x / CompressHelper builder API), not served. It does the real work: the image is
// scaled down to fit the max size, compressed with Bitmap.compress and written into destDir.
// Builder b.a: a(Context); a(int) quality, a(CompressFormat) format, b(float) max height,
// a(float) max width, a(String) dest dir, a() build. b.a(File) compresses to a new File.
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class b {
    private final int quality;
    private final Bitmap.CompressFormat format;
    private final float maxHeight;
    private final float maxWidth;
    private final String destDir;

    private b(a builder) {
        this.quality = builder.quality;
        this.format = builder.format;
        this.maxHeight = builder.maxHeight;
        this.maxWidth = builder.maxWidth;
        this.destDir = builder.destDir;
    }

    /**
     * Returns the compressed copy in destDir, keeping the source name with the format's
     * extension. Null when the source cannot be decoded as an image.
     */
    public File a(File source) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }

        // Power-of-two subsampling first, then an exact scale to fit inside maxWidth x maxHeight.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth
                && bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        float ratio = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        if (ratio < 1f) {
            int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
            int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }

        File dir = new File(destDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            bitmap.recycle();
            throw new IllegalStateException("cannot create " + dir);
        }
        File target = new File(dir, baseName(source.getName()) + extension(format));
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + target, e);
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    private static String baseName(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static String extension(Bitmap.CompressFormat format) {
        switch (format) {
            case PNG:
                return ".png";
            case JPEG:
                return ".jpg";
            default:
                return ".webp";
        }
    }

    public static class a {
        private int quality = 80;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        private float maxHeight = 1280f;
        private float maxWidth = 720f;
        private String destDir;

        public a(Context context) {
            this.destDir = context.getCacheDir().getPath() + File.separator + "images";
        }

        public a a(int quality) {
            this.quality = quality;
            return this;
        }

        public a a(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        public a b(float maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public a a(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public a a(String destDir) {
            this.destDir = destDir;
            return this;
        }

        public b a() {
            return new b(this);
        }
    }
}
