/*
 * Holds process-wide static state for the SDK: the application Context and its package name, both
 * set through setContext, plus an eagerly built singleton that carries an IMeeting reference. The
 * two logging queries read the app's manifest meta-data through PackageManager, looked up by the
 * stored package name, so setContext must run with a non-null context first; until then they
 * return false or 0.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.yuntongxun.ecsdk.core.IMeeting;
import com.yuntongxun.ecsdk.core.debug.ECLogger;

/**
 * Yuntongxun android client application context
 *
 */
public class YuntxApplicationContext {

    public static final String TAG = ECLogger.getLogger(YuntxApplicationContext.class);

    /**
     * Application context
     */
    private static Context mContext;

    private static String mPackageName;

    /**
     * Created at class load and returned by getsInatance, so an IMeeting set on it is visible to
     * every caller.
     */
    private static YuntxApplicationContext sInatance = new YuntxApplicationContext();

    private IMeeting iMeeting;

    public static YuntxApplicationContext getsInatance() {
        return sInatance;
    }

    public IMeeting getiMeeting() {
        return iMeeting;
    }

    public void setiMeeting(IMeeting iMeeting){
        this.iMeeting = iMeeting;
    }

    /**
     * Set the application context
     *
     * @param context
     */
    public static void setContext(Context context) {
        // The field is assigned before the null check, so passing null clears the context, while
        // mPackageName keeps its earlier value.
        mContext = context;
        if (mContext == null) {
            return;
        }

        mPackageName = context.getPackageName();
        ECLogger.d(TAG, "setup application context for package: " + mPackageName);

    }

    /**
     * Get current context
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * Get application package name
     */
    public static String getPackageName() {
        return mPackageName;
    }


    public static String getDefaultPreferencePath() {
        // Plain string concatenation, so before any non-null setContext this yields
        // "null_preferences".
        return mPackageName + "_preferences";
    }

    /**
     * 判断APP是否开启Log记录
     *
     * @return 为true时开启日志记录否则不记录日志
     */
    public static boolean getLoggingSwitch() {
        if (mContext == null) {
            return false;
        }
        Context context = getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                // Bundle.getBoolean gives false when the "DEBUG_LOG" key is absent, so a missing
                // entry means logging off.
                return info.metaData.getBoolean("DEBUG_LOG");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * java日志
     *
     * @param logTag 日志TAG
     */
    public static int getJAVALogLevel(final String logTag) {

        if (mContext == null) {
            return 0;
        }
        Context context = getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
            	
                // Bundle.getInt gives 0 for a missing key; the int is turned into a string and
                // parsed back, which yields the same value.
                return Integer.parseInt("" + info.metaData.getInt(logTag));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
