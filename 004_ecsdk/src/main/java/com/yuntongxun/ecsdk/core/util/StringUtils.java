/*
 * Gives code that imports this name an emptiness test for strings by delegating to ECSDKUtils; the
 * class holds no state.
 */
package com.yuntongxun.ecsdk.core.util;

import com.yuntongxun.ecsdk.platformtools.ECSDKUtils;

/**
 * The string helpers under the name the 004 files import. Each one hands on to ECSDKUtils.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String s) {
        return ECSDKUtils.isEmptyString(s);
    }
}
