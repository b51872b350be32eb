/*
 * One static getter that returns YuntxPushCore.getPackageName unchanged; the private constructor
 * keeps the class from being instantiated.
 */
package com.yuntongxun.ecsdk.core.app;

import com.yuntongxun.ecsdk.core.network.YuntxPushCore;

/**
 * The application data under the name the 004 files import. It hands on to YuntxPushCore, where
 * the SDK keeps them.
 */
public final class AppInfo {

    private AppInfo() {
    }

    public static String getPackageName() {
        return YuntxPushCore.getPackageName();
    }
}
