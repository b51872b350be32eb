/*
 * Recognises debug-command text by its prefix and reads the boolean after it. isEnableDebug checks
 * the prefix itself, so it can be called on any text.
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

/**
 * 调试命令协议: 文本消息 "enableDebug://true" 或 "enableDebug://false" 打开或关闭 Trace 日志.
 */
public class FilterProtocol {

    private static final String DEBUG_PROTOCOL = "enableDebug://";

    /**
     * True when the text is a debug command.
     */
    public static boolean filter(String msg) {
        return !ECSDKUtils.isNullOrNil(msg) && msg.startsWith(DEBUG_PROTOCOL);
    }

    /**
     * The switch a debug command carries; anything but "true" (any case) turns it off.
     */
    public static boolean isEnableDebug(String msg) {
        if (!filter(msg)) {
            return false;
        }
        return Boolean.parseBoolean(msg.substring(DEBUG_PROTOCOL.length()).trim());
    }
}
