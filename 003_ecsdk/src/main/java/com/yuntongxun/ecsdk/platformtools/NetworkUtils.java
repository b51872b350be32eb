/*
 * A single static lookup that returns NetStatusUtil.transferNetType for the given context
 * unchanged; the class holds no state and cannot be instantiated.
 */
package com.yuntongxun.ecsdk.platformtools;

import android.content.Context;

import com.yuntongxun.ecsdk.core.platformtools.NetStatusUtil;

/**
 * The network type under the name ECSDKUtils uses; core.platformtools.NetStatusUtil holds it.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * 0 is Wi-Fi; see NetStatusUtil for the other values.
     */
    public static int getNetworkType(Context context) {
        return NetStatusUtil.transferNetType(context);
    }
}
