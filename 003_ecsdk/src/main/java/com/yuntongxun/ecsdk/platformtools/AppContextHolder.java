/*
 * Holds process-wide static SDK state: the application Context, the package name that
 * NotificationHelper uses to find the launch intent, and notify options. Until setup runs, the
 * context is null and the package name keeps its built-in default. setup needs a non-null context
 * because it reads the package name from it.
 */
package com.yuntongxun.ecsdk.platformtools;

import android.content.Context;

import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.log.ECLog;

public final class AppContextHolder {
    private static Context context;
    private static ECNotifyOptions notifyOptions;
    private static String packageName;

    static {
        AppContextHolder.context = null;
        AppContextHolder.notifyOptions = null;
        AppContextHolder.packageName = "com.yuntongxun.ecsdk";
    }

    public static void setup(final Context context) {
        AppContextHolder.context = context;
        AppContextHolder.packageName = context.getPackageName();
        ECLog.d("ECSDK.ECApplicationContext", "setup application context for package: " + AppContextHolder.packageName);
    }

    public static Context getContext() {
        return AppContextHolder.context;
    }

    public static String getPackageName() {
        return AppContextHolder.packageName;
    }

    /**
     * Replaces the name that setup stored; whichever call runs last wins.
     */
    public static void setPackageName(final String packageName) {
        AppContextHolder.packageName = packageName;
    }

    /**
     * Nothing in this class assigns notifyOptions, so this returns null. NotificationHelper treats
     * null as notifications, sound and vibration all on.
     */
    public static ECNotifyOptions getNotifyOptions() {
        return AppContextHolder.notifyOptions;
    }
}
