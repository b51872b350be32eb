/*
 * Static facade that passes debug, warning and error calls, with their format and arguments
 * unchanged, to ECLogger.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

/**
 * The logger under the name these files import; each call hands on to core.debug.ECLogger.
 */
public final class Logger {

    /**
     * Private so the class is used only through its static methods.
     */
    private Logger() {
    }

    public static void d(String tag, String format, Object... args) {
        ECLogger.d(tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        ECLogger.w(tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        ECLogger.e(tag, format, args);
    }
}
