/*
 * Runs network diagnostics off the main thread. execute starts a new thread that creates the
 * netlog folder in the cache and writes a header with app, user and device details. It then
 * appends one timed block per URL from diagnoseUrl. Only when the whole file was written is the
 * listener, read at that moment, handed the file, and that call runs on the background thread.
 */
package com.pelnonor.netdoctor;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

/**
 * 网络诊断：for each URL it times the DNS lookup and an HTTP request, writes the results with
 * the app and device details to a log file, and hands the file to the listener. Each execute runs
 * on its own background thread, so the task can be run again.
 */
public class LogUploadTask {

    public interface OnLogFileReadyListener {
        void onLogFileReady(File file);
    }

    private static final int TIMEOUT_MS = 10000;

    private final File logDir;
    private final String version;
    private final String userId;
    private final String appName;
    /**
     * volatile because it is set on the caller's thread and read on the diagnosis thread.
     */
    private volatile OnLogFileReadyListener listener;

    public LogUploadTask(Context context, String version, String userId, String appName) {
        this.logDir = new File(context.getCacheDir(), "netlog");
        this.version = version;
        this.userId = userId;
        this.appName = appName;
    }

    public void setOnLogFileReadyListener(OnLogFileReadyListener listener) {
        this.listener = listener;
    }

    public void execute(String... urls) {
        // Each call gets its own thread. Runs stamped in the same second share one file name.
        new Thread(() -> diagnose(urls), "net-doctor").start();
    }

    private void diagnose(String[] urls) {
        if (!logDir.exists() && !logDir.mkdirs()) {
            Logger.t("LogUploadTask").d("cannot create %s", logDir);
            // Without the folder nothing is written and the listener is not called.
            return;
        }
        CharSequence stamp = DateFormat.format("yyyyMMddHHmmss", System.currentTimeMillis());
        File file = new File(logDir, "netlog_" + stamp + ".log");
        try (Writer writer = new FileWriter(file)) {
            writer.write("app: " + appName + " " + version + "\n");
            writer.write("user: " + userId + "\n");
            writer.write("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + "\n");
            writer.write("time: " + stamp + "\n");
            for (String url : urls) {
                // Each URL is trimmed first. A failure inside diagnoseUrl is written into its own
                // block, so one bad URL does not stop the ones after it.
                writer.write(diagnoseUrl(url.trim()));
            }
        } catch (IOException e) {
            Logger.t("LogUploadTask").d("write %s failed: %s", file, e.getMessage());
            // A write error skips the listener, so it is never handed a file that stopped partway.
            return;
        }
        OnLogFileReadyListener current = listener;
        if (current != null) {
            current.onLogFileReady(file);
        }
    }

    private static String diagnoseUrl(String url) {
        StringBuilder log = new StringBuilder("\n[").append(url).append("]\n");
        try {
            URL target = new URL(url);
            long dnsStart = System.currentTimeMillis();
            // getAllByName throws UnknownHostException for a name that does not resolve, which
            // ends this block with an error line and no http line.
            InetAddress[] addresses = InetAddress.getAllByName(target.getHost());
            log.append("dns: ").append(System.currentTimeMillis() - dnsStart).append(" ms");
            for (InetAddress address : addresses) {
                log.append(' ').append(address.getHostAddress());
            }
            log.append('\n');

            long httpStart = System.currentTimeMillis();
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code;
            try {
                // getResponseCode connects, sends the request and waits for the status line, so
                // the http time includes connecting. Each step is bounded by the 10 s timeouts,
                // and disconnect runs even when the call throws.
                code = connection.getResponseCode();
            } finally {
                connection.disconnect();
            }
            log.append("http: ").append(code).append(", ").append(System.currentTimeMillis() - httpStart).append(" ms\n");
        } catch (Exception e) {
            // Any exception, a malformed URL included, becomes one error line after whatever lines
            // were already appended.
            log.append("error: ").append(e).append('\n');
        }
        return log.toString();
    }
}
