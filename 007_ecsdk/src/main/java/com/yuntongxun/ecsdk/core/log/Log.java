/*
 * A two-method facade over ECLogger: getLogTag builds a tag from a class, and d writes a debug
 * line under that tag.
 */
package com.yuntongxun.ecsdk.core.log;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

/**
 * The logger under the name these files import; each call hands on to core.debug.ECLogger.
 */
public final class Log {

    private Log() {
    }

    public static String getLogTag(Class<?> clz) {
        return ECLogger.getLogger(clz);
    }

    public static void d(String tag, String format, Object... args) {
        ECLogger.d(tag, format, args);
    }
}
