/*
 * Implements ARouter's ILogger to keep only the paths named in "no route match" warnings; every
 * other log call is dropped and monitor mode reports off. The lost list grows in the order the
 * warnings arrive, duplicates kept.
 */
package com.pelnonor.pandastudent.launch;

import com.alibaba.android.arouter.facade.template.ILogger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ARouter logger for runs and tests: records the paths ARouter found no route for.
 */
public class RouteLogger implements ILogger {

    /**
     * Group 1 captures the text between the brackets: a warning containing "no route match the
     * path [/index/main/activity]" yields "/index/main/activity".
     */
    private static final Pattern NO_ROUTE = Pattern.compile("no route match the path \\[([^\\]]+)\\]");

    public final List<String> lost = new ArrayList<>();

    @Override public void showLog(boolean show) { }
    @Override public void showStackTrace(boolean show) { }
    @Override public void debug(String tag, String message) { }
    @Override public void info(String tag, String message) { }
    @Override public void error(String tag, String message) { }
    @Override public void error(String tag, String message, Throwable e) { }
    @Override public void monitor(String message) { }
    @Override public boolean isMonitorMode() { return false; }
    @Override public String getDefaultTag() { return "ARouter"; }

    @Override
    public void warning(String tag, String message) {
        // String.valueOf turns a null message into "null", so the matcher never gets null. find
        // looks anywhere in the message, not only at its start.
        Matcher m = NO_ROUTE.matcher(String.valueOf(message));
        if (m.find()) {
            lost.add(m.group(1));
        }
    }
}
