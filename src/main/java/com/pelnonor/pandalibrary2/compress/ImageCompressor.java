/*
 * Shrinks an image file to fit a maximum width and height without enlarging it, then writes it in
 * the chosen format and quality into a "compressed" folder of the cache directory. The Builder
 * collects the settings. compressToFile first reads only the image bounds, then picks a
 * power-of-two sample size so that decoding stays at or above the target size, then scales to the
 * exact size and writes. Whenever the file can't be read, decoded or written, the input file is
 * returned.
 */
package com.pelnonor.pandalibrary2.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Scales an image down to fit a maximum width and height (keeping its ratio) and writes it again in the
 * chosen format and quality, into the app's cache directory. Used before uploading avatars and feedback images.
 */
public class ImageCompressor {

    private final int quality;
    private final Bitmap.CompressFormat compressFormat;
    private final float maxWidth;
    private final float maxHeight;
    private final File destinationDir;

    private ImageCompressor(Builder builder) {
        this.quality = builder.quality;
        this.compressFormat = builder.compressFormat;
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
        this.destinationDir = new File(builder.context.getCacheDir(), "compressed");
    }

    /**
     * Compresses the image file into a new file; when the file can't be read as an image, the file itself is
     * returned so the caller still has something to send.
     */
    public File compressToFile(File imageFile) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return imageFile;
        }
        // Never above 1, so nothing is enlarged; 3000×4000 with 720×960 gives min(0.24, 0.24) =
        // 0.24.
        float scale = Math.min(1f, Math.min(maxWidth / bounds.outWidth, maxHeight / bounds.outHeight));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(scale);
        Bitmap decoded = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (decoded == null) {
            return imageFile;
        }
        // At least 1 px per side, so a very small scale can't give an empty bitmap; 3000 × 0.24 =
        // 720.
        int width = Math.max(1, Math.round(bounds.outWidth * scale));
        int height = Math.max(1, Math.round(bounds.outHeight * scale));
        Bitmap scaled = decoded.getWidth() == width && decoded.getHeight() == height
                ? decoded : Bitmap.createScaledBitmap(decoded, width, height, true);

        destinationDir.mkdirs();
        String name = imageFile.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        // The hex hash of the source path keeps same-named files from different folders apart, and
        // the same path with the same format maps to the same output file, which is overwritten.
        File out = new File(destinationDir, base + "_"
                + Integer.toHexString(imageFile.getAbsolutePath().hashCode()) + "." + extension());
        try (OutputStream stream = new FileOutputStream(out)) {
            scaled.compress(compressFormat, quality, stream);
        } catch (IOException e) {
            return imageFile;
        }
        return out;
    }

    private static int sampleSize(float scale) {
        int sample = 1;
        // Doubles only while scale × sample stays at or below 1, so the decoded image is never
        // smaller than the target. For scale 0.24 the sample goes 1, 2, then 4, decoding 3000×4000
        // as 750×1000.
        while (scale * sample * 2 <= 1f) {
            sample *= 2;
        }
        return sample;
    }

    private String extension() {
        if (compressFormat == Bitmap.CompressFormat.PNG) {
            return "png";
        }
        if (compressFormat == Bitmap.CompressFormat.JPEG) {
            return "jpg";
        }
        // Any format other than PNG or JPEG is named webp.
        return "webp";
    }

    public static class Builder {
        private final Context context;
        private int quality = 80;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        private float maxWidth = 720f;
        private float maxHeight = 960f;

        public Builder(Context context) {
            // Holds the application context when there is one; the compressor only uses it to find
            // the cache directory.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        public Builder setMaxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public ImageCompressor build() {
            return new ImageCompressor(this);
        }
    }
}
