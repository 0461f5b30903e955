/*
 * Turns base64 text holding gzip-compressed data back into a UTF-8 string. decode base64-decodes
 * it with Android's Base64, then uncompressGZIP inflates the bytes.
 */
package com.pelnonor.core.component.datachannel.codec;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

public class GzipCodec {

    public static byte[] uncompressGZIP(byte[] data) {
        // Null or empty input yields null rather than an empty array.
        if (data == null || data.length == 0) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(data);

        try (GZIPInputStream ungzip = new GZIPInputStream(in)) {
            byte[] buffer = new byte[256];
            int n = 0;
            // read returns -1 at the end of the stream, which ends the loop; each pass copies up
            // to 256 bytes.
            while ((n = ungzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return out.toByteArray();
    }

    public static String decode(String base64ZipData) {
        String json = "";
        try {
            json = new String(uncompressGZIP(Base64.decode(base64ZipData, Base64.DEFAULT)), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return json;
    }
}
