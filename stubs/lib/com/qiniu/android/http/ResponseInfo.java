// Stand-in for the Qiniu cloud storage SDK upload result (com.qiniu.android.http), not served.
package com.qiniu.android.http;

public class ResponseInfo {
    private final int statusCode;
    /**
     * Null when the upload succeeded.
     */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo:status:" + statusCode + ", error:" + error + "}";
    }
}
