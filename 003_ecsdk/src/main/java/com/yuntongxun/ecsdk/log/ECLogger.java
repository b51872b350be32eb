/*
 * Offers four level-named static methods, verbose, debug, info and error, each passing tag, format
 * and args straight to core.debug.ECLogger. There are no warn or stack-trace variants here.
 */
package com.yuntongxun.ecsdk.log;

/**
 * The logger under the name these files import; each call hands on to core.debug.ECLogger.
 */
public final class ECLogger {

    private ECLogger() {
    }

    public static void verbose(String tag, String format, Object... args) {
        com.yuntongxun.ecsdk.core.debug.ECLogger.v(tag, format, args);
    }

    public static void debug(String tag, String format, Object... args) {
        com.yuntongxun.ecsdk.core.debug.ECLogger.d(tag, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        com.yuntongxun.ecsdk.core.debug.ECLogger.i(tag, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        com.yuntongxun.ecsdk.core.debug.ECLogger.e(tag, format, args);
    }
}
