/*
 * One static method that sends a tag and a ready-made message, with no format arguments, to
 * core.debug.ECLogger.
 */
package com.yuntongxun.ecsdk.logging;

/**
 * The logger under the name these files import; each call hands on to core.debug.ECLogger.
 */
public final class ECLogger {

    private ECLogger() {
    }

    /**
     * Its only caller reports a failed lookup, so the message goes out at error level.
     */
    public static void log(String tag, String msg) {
        com.yuntongxun.ecsdk.core.debug.ECLogger.e(tag, msg);
    }
}
