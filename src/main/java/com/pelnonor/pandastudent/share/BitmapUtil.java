/*
 * Converts bitmaps to and from byte and Base64 forms. compressToJpegBytes encodes at full JPEG
 * quality, and decodeBase64Bitmap turns a Base64 string into a bitmap after a JPEG round trip.
 * scaleAndCompressFile resizes a file's image to a target width, then lowers JPEG quality until
 * the output fits a size limit. toBase64DataUri wraps bytes as a JPEG data URI. The methods are
 * static and independent; WxShare uses the first two for thumbnails and shared images.
 */
package com.pelnonor.pandastudent.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtil {

    public static byte[] compressToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        try {
            // A null or recycled bitmap gives null, and so does any exception during compression.
            // The stream is closed in finally in every case.
            if (bitmap == null || bitmap.isRecycled()) {
                return null;
            }
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static Bitmap decodeBase64Bitmap(String base64String) {
        // Flag 0 is Base64.DEFAULT. The bitmap is re-encoded as JPEG at quality 100 and decoded
        // again, so the result has passed through JPEG and any transparency in the source is lost.
        byte[] input = Base64.decode(base64String, 0);
        Bitmap bmp = BitmapFactory.decodeByteArray(input, 0, input.length);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 将本地文件压缩到 limitKb 以内,并放大/缩小到指定宽度，保持长宽比
     *
     * @param pic        文件路径
     * @param limitKb    压缩文件大小上限
     * @param targetWidth 放大/缩小[目标宽度]
     */
    public static byte[] scaleAndCompressFile(String pic, int limitKb, int targetWidth) {
        Bitmap bitmap = BitmapFactory.decodeFile(pic);
        if (bitmap == null || bitmap.isRecycled())
            return null;
        int ow = bitmap.getWidth();
        int oh = bitmap.getHeight();

        if (ow > 0 && targetWidth > 0) {
            int tw = targetWidth;
            // The height keeps the aspect ratio and is rounded by adding 0.5 before truncation. A
            // 600 by 401 image scaled to width 300 gives 401 * 300 / 600 = 200.5, plus 0.5, which
            // truncates to 201.
            int th = (int) (oh * (1f * tw) / ow + 0.5);

            Bitmap newBitmap = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(newBitmap);
            Matrix m = new Matrix();
            float r = 1f * tw / ow;
            m.postScale(r, r, 0, 0);
            Paint p = new Paint();
            p.setFlags(Paint.ANTI_ALIAS_FLAG);
            cv.drawBitmap(bitmap, m, p);
            // newBitmap is always created fresh by createBitmap, so the source is recycled and
            // only the scaled copy is used below.
            if (newBitmap != bitmap) {
                bitmap.recycle();
            }
            bitmap = newBitmap;
            Log.d("BitmapUtil", "--scale bitmap ow:" + ow + "  oH:" + oh + "  tw:" + tw + "  tH:" + th);
        }

        int quality = 100;
        ByteArrayOutputStream baos = null;
        while (true) {
            try {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                // Quality drops after each attempt, so encodings run at 100, 90, and on down to
                // 10. After the attempt at 10, quality reaches 0 and that result is returned even
                // if it is over the limit. A limitKb of 0 or less returns the quality-100 result;
                // a limitKb of 32 accepts up to 32768 bytes.
                quality = quality - 10;
                if (quality <= 0 || limitKb <= 0 || baos.toByteArray().length <= limitKb * 1024)
                    return baos.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } catch (Throwable t) {
                return null;
            } finally {
                if (baos != null) try {
                    baos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static String toBase64DataUri(byte[] data) {
        // Null or empty input gives null. Otherwise the unwrapped Base64 text gets the
        // "data:image/jpeg;base64," prefix so it can serve as an image data URI.
        if (data != null && data.length > 0) {
            String result = Base64.encodeToString(data, Base64.NO_WRAP);
            if (!result.startsWith("data:image")) {
                result = "data:image/jpeg;base64," + result;
            }
            return result;
        }
        return null;
    }
}
