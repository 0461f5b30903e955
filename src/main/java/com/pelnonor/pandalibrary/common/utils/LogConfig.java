package com.pelnonor.pandalibrary.common.utils;

/**
 * Settings of the app's log adapter: the folder the log files go to, and whether lines are
 * also printed to logcat.
 */
public class LogConfig {

    private static final LogConfig INSTANCE = new LogConfig();

    private String logPath;
    private boolean printEnabled = true;

    public static LogConfig getInstance() {
        return INSTANCE;
    }

    public LogConfig setLogPath(String logPath) {
        this.logPath = logPath;
        return this;
    }

    public String getLogPath() {
        return logPath;
    }

    public void setPrintEnabled(boolean printEnabled) {
        this.printEnabled = printEnabled;
    }

    public boolean isPrintEnabled() {
        return printEnabled;
    }
}
