// Stand-in for the Qiniu cloud storage SDK completion callback (com.qiniu.android.storage), not served.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
