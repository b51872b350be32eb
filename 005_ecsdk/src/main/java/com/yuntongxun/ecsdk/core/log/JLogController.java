/*
 * Five static calls, one per log level plus a stack-trace variant, each passing its tag, format
 * and arguments unchanged to the matching ECLogger method, so output and filtering are whatever
 * ECLogger does.
 */
package com.yuntongxun.ecsdk.core.log;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

/**
 * The logger under the name these files import; each call hands on to core.debug.ECLogger.
 */
public final class JLogController {

    private JLogController() {
    }

    /**
     * Callers keep the returned tag and pass it as the first argument of every log call.
     */
    public static String getTag(Class<?> clz) {
        return ECLogger.getLogger(clz);
    }

    public static void d(String tag, String format, Object... args) {
        ECLogger.d(tag, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        ECLogger.i(tag, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        ECLogger.w(tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        ECLogger.e(tag, format, args);
    }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        ECLogger.printErrStackTrace(tag, tr, format, args);
    }
}
