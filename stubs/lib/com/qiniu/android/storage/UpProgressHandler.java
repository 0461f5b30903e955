// Stand-in for the Qiniu cloud storage SDK progress callback (com.qiniu.android.storage), not served.
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
