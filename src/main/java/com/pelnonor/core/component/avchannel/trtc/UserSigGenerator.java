/*
 * Signs a user id for TRTC room entry. genUserSig takes the current time in seconds, signs the
 * four TLS fields with hmacSha256, puts them and the signature into a JSON document, deflates it
 * and encodes the result with base64UrlEncode. Any exception is printed and gives "".
 */
package com.pelnonor.core.component.avchannel.trtc;

import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 生成 TRTC 进房用的 UserSig（TLS 2.0 签名）：HMAC-SHA256 over the identifier, app id, time and
 * expiry, packed as JSON, deflated and written in TRTC's URL-safe base64.
 */
public class UserSigGenerator {

    /**
     * Seven days, in seconds.
     */
    private static final long EXPIRE_TIME = 7 * 24 * 60 * 60;

    /**
     * Returns "" when no secret key is configured or signing fails; entering the room then fails
     * and is reported through the channel listener.
     */
    public static String genUserSig(int sdkAppId, String secretKey, String userId) {
        // TextUtils.isEmpty also treats null as empty, so a null key returns "" as well.
        if (TextUtils.isEmpty(secretKey)) {
            return "";
        }
        // This one currTime value goes into both the signed text and the TLS.time field, so the
        // two always agree.
        long currTime = System.currentTimeMillis() / 1000;
        try {
            String sig = hmacSha256(sdkAppId, userId, currTime, EXPIRE_TIME, secretKey);
            JSONObject sigDoc = new JSONObject();
            sigDoc.put("TLS.ver", "2.0");
            sigDoc.put("TLS.identifier", userId);
            sigDoc.put("TLS.sdkappid", sdkAppId);
            sigDoc.put("TLS.expire", EXPIRE_TIME);
            sigDoc.put("TLS.time", currTime);
            sigDoc.put("TLS.sig", sig);

            Deflater compressor = new Deflater();
            compressor.setInput(sigDoc.toString().getBytes(StandardCharsets.UTF_8));
            compressor.finish();
            byte[] buffer = new byte[2048];
            // A single deflate call writes into the 2048-byte buffer. Only the first length bytes
            // are then encoded.
            int length = compressor.deflate(buffer);
            // end releases the Deflater's native resources once the bytes are copied out.
            compressor.end();
            return base64UrlEncode(Arrays.copyOfRange(buffer, 0, length));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String hmacSha256(int sdkAppId, String identifier, long currTime, long expire, String secretKey) throws Exception {
        // Each of the four fields is written as "name:value" followed by a newline, in this fixed
        // order. The same text must be reproduced exactly for the signature to match.
        String contentToBeSigned = "TLS.identifier:" + identifier + "\n"
                + "TLS.sdkappid:" + sdkAppId + "\n"
                + "TLS.time:" + currTime + "\n"
                + "TLS.expire:" + expire + "\n";
        Mac hmac = Mac.getInstance("HmacSHA256");
        hmac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] signed = hmac.doFinal(contentToBeSigned.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the signature on one line with no line breaks.
        return Base64.encodeToString(signed, Base64.NO_WRAP);
    }

    private static String base64UrlEncode(byte[] input) {
        String base64 = Base64.encodeToString(input, Base64.NO_WRAP);
        // Maps the three standard base64 symbols one for one, '+' to '*', '/' to '-' and '=' to
        // '_'. For example, "ab+/==" becomes "ab*-__".
        return base64.replace('+', '*').replace('/', '-').replace('=', '_');
    }
}
