/*
 * Static logging shortcuts that forward every call to core.debug.ECLogger, with several names per
 * level: v and verbose log at verbose, d, debug and printf at debug, i and info at info, w and
 * warn at warn, and e and error at error. The overloads that take a Throwable, and logException,
 * go to printErrStackTrace so that the stack trace is logged with the message.
 */
package com.yuntongxun.ecsdk.log;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

/**
 * The logger under the name these files import; each call hands on to core.debug.ECLogger.
 */
public final class ECLog {

    /**
     * The constructor is private because the class offers only static methods.
     */
    private ECLog() {
    }

    public static void v(String tag, String format, Object... args) {
        ECLogger.v(tag, format, args);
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

    /**
     * printf is not a separate level; it logs at debug with the format and args passed through
     * unchanged.
     */
    public static void printf(String tag, String format, Object... args) {
        ECLogger.d(tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        ECLogger.i(tag, format, args);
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

    public static void e(String tag, Throwable tr, String format, Object... args) {
        ECLogger.printErrStackTrace(tag, tr, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        ECLogger.e(tag, format, args);
    }

    public static void error(String tag, Throwable tr, String format, Object... args) {
        ECLogger.printErrStackTrace(tag, tr, format, args);
    }

    public static void logException(String tag, Throwable tr, String format, Object... args) {
        ECLogger.printErrStackTrace(tag, tr, format, args);
    }
}
