/*
 * Logger adapter that accepts every line and echoes it to logcat when printing is on. It also
 * appends the line to one file per day in the configured folder, and skips the file while no
 * folder is set.
 */
package com.pelnonor.pandalibrary.common.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's Logger adapter: every line goes to the day's file in the configured log folder
 * (the files the log upload zips), and to logcat when printing is enabled.
 */
public class LogAdapter implements com.orhanobut.logger.LogAdapter {

    private static final String LEVELS = "??VDIWEA";

    private final LogConfig config;

    public LogAdapter(LogConfig config) {
        this.config = config;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        if (config.isPrintEnabled()) {
            Log.println(priority, tag == null ? "Logger" : tag, message);
        }
        String logPath = config.getLogPath();
        if (logPath == null) {
            return;
        }
        Date now = new Date();
        File file = new File(logPath, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
        String level = priority >= 0 && priority < LEVELS.length() ? LEVELS.substring(priority, priority + 1) : "?";
        // Locked on the class so lines from several threads or adapter instances are not
        // interleaved within the same file.
        synchronized (LogAdapter.class) {
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now)
                        + " " + level + "/" + tag + ": " + message + "\n");
            } catch (IOException e) {
                Log.w("LogAdapter", "log file not written", e);
            }
        }
    }
}
