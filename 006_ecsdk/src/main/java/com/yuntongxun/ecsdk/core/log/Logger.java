/*
 * A static facade over ECLogger that offers several names for each operation, so code written
 * against different spellings logs the same way. The tag getters all call ECLogger.getLogger; the
 * level methods pass tag, format and arguments to v, d, i, w or e; every overload taking a
 * Throwable ends in ECLogger.printErrStackTrace.
 */
package com.yuntongxun.ecsdk.core.log;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

/**
 * The logger under the name these files import; each call hands on to core.debug.ECLogger.
 */
public final class Logger {

    private Logger() {
    }

    /**
     * getTag, getLogTag, tag and tagOf are interchangeable.
     */
    public static String getTag(Class<?> clz) {
        return ECLogger.getLogger(clz);
    }

    public static String getLogTag(Class<?> clz) {
        return ECLogger.getLogger(clz);
    }

    public static String tag(Class<?> clz) {
        return ECLogger.getLogger(clz);
    }

    public static String tagOf(Class<?> clz) {
        return ECLogger.getLogger(clz);
    }

    /**
     * Changes the level on ECLogger itself, so it also affects JLogController and Log, which
     * forward there too.
     */
    public static void setLevel(int level) {
        ECLogger.setLevel(level);
    }

    public static void verbose(String tag, String format, Object... args) {
        ECLogger.v(tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        ECLogger.d(tag, format, args);
    }

    public static void debug(String tag, String format, Object... args) {
        ECLogger.d(tag, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        ECLogger.i(tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        ECLogger.w(tag, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        ECLogger.w(tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        ECLogger.e(tag, format, args);
    }

    /**
     * When given a Throwable, e and error print the stack trace instead of calling ECLogger.e.
     */
    public static void e(String tag, Throwable tr, String format, Object... args) {
        ECLogger.printErrStackTrace(tag, tr, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        ECLogger.e(tag, format, args);
    }

    public static void error(String tag, Throwable tr, String format, Object... args) {
        ECLogger.printErrStackTrace(tag, tr, format, args);
    }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        ECLogger.printErrStackTrace(tag, tr, format, args);
    }

    public static void logException(String tag, Throwable tr, String format, Object... args) {
        ECLogger.printErrStackTrace(tag, tr, format, args);
    }

    public static void printException(String tag, Throwable tr, String format, Object... args) {
        ECLogger.printErrStackTrace(tag, tr, format, args);
    }
}
