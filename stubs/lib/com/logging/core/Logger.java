// Stand-in for the app's tagged logger family (com.logging.core.Logger and its nine kin: one API
// under ten names), not served. tag/forTag/withTag give a printer for the tag; each verb hands on
// to the orhanobut logger: error -> e, warn -> w, info -> i, every other verb -> d.
package com.logging.core;

public class Logger {
    private final String tag;

    protected Logger(String tag) {
        this.tag = tag;
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public static Logger forTag(String tag) {
        return new Logger(tag);
    }

    public static Logger withTag(String tag) {
        return new Logger(tag);
    }

    private com.orhanobut.logger.Printer printer() {
        return com.orhanobut.logger.Logger.t(tag);
    }

    public void debug(String format, Object... args) {
        printer().d(format, args);
    }

    public void debug(Object object) {
        printer().d(object);
    }

    public void log(String format, Object... args) {
        printer().d(format, args);
    }

    public void log(Object object) {
        printer().d(object);
    }

    public void logFormat(String format, Object... args) {
        printer().d(format, args);
    }

    public void logFormat(Object object) {
        printer().d(object);
    }

    public void debugFormat(String format, Object... args) {
        printer().d(format, args);
    }

    public void debugFormat(Object object) {
        printer().d(object);
    }

    public void printf(String format, Object... args) {
        printer().d(format, args);
    }

    public void printf(Object object) {
        printer().d(object);
    }

    public void print(String format, Object... args) {
        printer().d(format, args);
    }

    public void print(Object object) {
        printer().d(object);
    }

    public void logObject(String format, Object... args) {
        printer().d(format, args);
    }

    public void logObject(Object object) {
        printer().d(object);
    }

    public void error(String format, Object... args) {
        printer().e(format, args);
    }

    public void error(Object object) {
        printer().e(String.valueOf(object));
    }

    public void warn(String format, Object... args) {
        printer().w(format, args);
    }

    public void warn(Object object) {
        printer().w(String.valueOf(object));
    }

    public void info(String format, Object... args) {
        printer().i(format, args);
    }

    public void info(Object object) {
        printer().i(String.valueOf(object));
    }
}
