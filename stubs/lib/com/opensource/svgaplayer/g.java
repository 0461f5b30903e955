// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), not served (a renderer):
// SVGAParser. Nothing can be fetched or decoded here, so a(URL, ...) (decodeFromURL) reports the
// parse error on the main thread, as the real parser does when a download fails.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.net.URL;
import java.util.List;

public class g {

    public g(Context context) {
    }

    /** ParseCompletion: a(j) on success, a() on error. */
    public interface d {
        void a(j videoItem);

        void a();
    }

    /** PlayCallback: the decoded audio files. */
    public interface e {
        void a(List<File> files);
    }

    public void a(URL url, d callback, e playCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.a();
            }
        });
    }
}
