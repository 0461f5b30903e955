// Stand-in for the Qiniu cloud storage SDK uploader (com.qiniu.android.storage), not served. The
// "upload" keeps the data on this machine: the file is copied under its key into the folder named
// by the system property "qiniu.stub.dir" (default: java.io.tmpdir + "/qiniu-stub"). The handlers
// run on the calling thread before put returns.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {
    private static final int STATUS_OK = 200;
    private static final int STATUS_CANCELLED = -2;
    private static final int STATUS_INVALID_ARGUMENT = -4;
    private static final int STATUS_LOCAL_IO_ERROR = -7;

    /**
     * The token is not checked. A missing file, a cancel or a copy error gives a result that is
     * not OK and has its error set.
     */
    public void put(File file, String key, String token, UpCompletionHandler completionHandler,
            UploadOptions options) {
        if (file == null || !file.isFile()) {
            complete(completionHandler, key,
                    new ResponseInfo(STATUS_INVALID_ARGUMENT, "file not found: " + file), null);
            return;
        }
        if (options != null && options.cancellationSignal != null
                && options.cancellationSignal.isCancelled()) {
            complete(completionHandler, key, new ResponseInfo(STATUS_CANCELLED, "cancelled by user"), null);
            return;
        }
        try {
            File target = new File(storageDir(), key != null ? key : file.getName());
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            complete(completionHandler, key, new ResponseInfo(STATUS_LOCAL_IO_ERROR, e.toString()), null);
            return;
        }
        if (options != null && options.progressHandler != null) {
            options.progressHandler.progress(key, 1.0);
        }
        JSONObject response = new JSONObject();
        try {
            response.put("key", key);
        } catch (JSONException e) {
            // put only throws for a null name or a non-finite number, neither of which occurs here
        }
        complete(completionHandler, key, new ResponseInfo(STATUS_OK, null), response);
    }

    private static File storageDir() {
        String dir = System.getProperty("qiniu.stub.dir");
        if (dir == null || dir.isEmpty()) {
            dir = System.getProperty("java.io.tmpdir") + File.separator + "qiniu-stub";
        }
        return new File(dir);
    }

    private static void complete(UpCompletionHandler handler, String key, ResponseInfo info,
            JSONObject response) {
        if (handler != null) {
            handler.complete(key, info, response);
        }
    }
}
