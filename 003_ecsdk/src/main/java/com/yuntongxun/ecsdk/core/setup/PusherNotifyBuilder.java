/*
 * Keeps the notification settings for offline pushes in one shared static instance: icons, sound,
 * vibration, the new-message flag, the ringtone and a do-not-disturb window. It mirrors them to
 * the SharedPreferences from YuntxPushCore.getNotifyKeyPref. Settings handed over through
 * init(ECNotifyOptions) mark the instance as user-supplied and are written to those preferences.
 * The no-argument init either reloads the settings from the preferences or, once they are
 * user-supplied, writes them again; neither path touches the preferences until UserAgent.isReady()
 * is true. The do-not-disturb check reads its window straight from the preferences and compares it
 * with the current time in GMT+8.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * <p>离线推送通知栏提示设置</p>
 */
public class PusherNotifyBuilder {
    private static final String TAG = ECLogger.getLogger(PusherNotifyBuilder.class);
    private static PusherNotifyBuilder ourInstance = new PusherNotifyBuilder();

    public static PusherNotifyBuilder getInstance() {
        return ourInstance;
    }

    /**
     * Before any init the window runs from 23:00 to 08:00 with sound and vibration on. Icon values
     * of 0 or less make the getters fall back to the app icon.
     */
    protected int mIcon;
    protected int mLargeIcon;
    protected boolean mSilenceTimeEnable;
    protected int mStartHourOfDay = 23;
    protected int mStartMinute = 0;
    protected int mEndHourOfDay = 8;
    protected int mEndMinute = 0;
    protected boolean mSoundEnable = true;
    protected boolean mShakeEnable = true;
    protected boolean mNewMsgNotify;
    protected Uri mRingtoneUri;
    /**
     * Set to true by init(ECNotifyOptions); it decides whether the no-argument init reads the
     * preferences or writes them.
     */
    protected boolean mFromUser;

    public static String mSettingRingtoneValue = null;

    public static void init(ECNotifyOptions options) {
        if(ourInstance == null) {
            ourInstance = new PusherNotifyBuilder();
        }
        ourInstance.mFromUser = true;
        ourInstance.mIcon = options.getIcon();
        ourInstance.mLargeIcon = options.getLargeIcon();
        ourInstance.mSilenceTimeEnable = options.isSilenceTimeEnable();
        ourInstance.mStartHourOfDay = options.getStartHourOfDay();
        ourInstance.mStartMinute = options.getStartMinute();
        ourInstance.mEndHourOfDay = options.getEndHourOfDay();
        ourInstance.mEndMinute = options.getEndMinute();
        ourInstance.mSoundEnable = options.isSoundEnable();
        ourInstance.mShakeEnable = options.isShakeEnable();
        ourInstance.mNewMsgNotify = options.isNewMsgNotify();
        ourInstance.mRingtoneUri = options.getRingtoneUri();

        update();
    }

    public static Bitmap getLargeIcon() {
        // A value of 0 or less is replaced by the app icon and kept in the field, so the fallback
        // lookup runs once.
        if(ourInstance.mLargeIcon <= 0) {
            ourInstance.mLargeIcon = getAppIcon();
        }
        return BitmapFactory.decodeResource(YuntxPushCore.getContext().getResources(), ourInstance.mLargeIcon);
    }

    public static int getNotificationIcon() {
        if(ourInstance.mIcon <= 0) {
            ourInstance.mIcon = getAppIcon();
        }
        return ourInstance.mIcon;
    }

    public static boolean isNewMsgNotify() {
        boolean newMsgNotify = ourInstance.mNewMsgNotify;
        ECLogger.d(TAG, "is new message notify %b ",newMsgNotify);
        return ourInstance.mNewMsgNotify;
    }

    public static boolean isDoNotDisturb() {
        SharedPreferences sp = YuntxPushCore.getNotifyKeyPref();
        // Only the stored flag and window count here, not mSilenceTimeEnable or the start and end
        // fields. The stored values match those fields after update or initDefault has run.
        if(!sp.getBoolean("notify_disturb_time_full", false)) {
            return false;
        }
        int beginTimeHour = sp.getInt("DoNotDisturb_begin_time_hour", 23);
        int beginTimeMin = sp.getInt("DoNotDisturb_begin_time_min", 0);
        int endTimeHour = sp.getInt("DoNotDisturb_end_time_hour", 8);
        int endTimeMin = sp.getInt("DoNotDisturb_end_time_min", 0);
        return getActiveTimeFlag(beginTimeHour,beginTimeMin,endTimeHour,endTimeMin);
    }

    public static boolean isSound() {
        // Sound, and vibration below, are turned off inside the do-not-disturb window whatever
        // their own flags say.
        return !isDoNotDisturb() && ourInstance.mSoundEnable;
    }

    public static boolean isShake() {
        return !isDoNotDisturb() && ourInstance.mShakeEnable;
    }

    public static String getRingtone() {
        if(ourInstance.mRingtoneUri != null) {
            return ourInstance.mRingtoneUri.toString();
        }
        return null;
    }

    private PusherNotifyBuilder() {
    }

    public static void init() {
        if(ourInstance == null) {
            ourInstance = new PusherNotifyBuilder();
        }
        // Before user settings exist the stored values are loaded; afterwards the user settings
        // are written back, so the preferences follow the app's choice.
        if(!ourInstance.mFromUser) {
            initDefault();

        } else {
            update();
        }
    }

    private static void initDefault() {
        // Without a ready UserAgent the preferences are not read, and the fields keep whatever
        // values they already hold.
        if(!UserAgent.isReady()) {
            return;
        }
        SharedPreferences sp = YuntxPushCore.getNotifyKeyPref();
        ourInstance.mIcon = sp.getInt("notify_icon", getAppIcon());
        ourInstance.mSilenceTimeEnable = sp.getBoolean("notify_disturb_time_full", false);
        ourInstance.mStartHourOfDay = sp.getInt("DoNotDisturb_begin_time_hour", 23);
        ourInstance.mStartMinute = sp.getInt("DoNotDisturb_begin_time_min", 0);
        ourInstance.mEndHourOfDay = sp.getInt("DoNotDisturb_end_time_hour", 8);
        ourInstance.mEndMinute = sp.getInt("DoNotDisturb_end_time_min", 0);
        ourInstance.mSoundEnable = sp.getBoolean("notify_sound", true);
        ourInstance.mShakeEnable = sp.getBoolean("notify_shake", true);
        ourInstance.mNewMsgNotify = sp.getBoolean("notify_new_message", true);
        // The ringtone is set only when a non-empty string is stored; otherwise any earlier
        // mRingtoneUri is kept.
        if(!ECSDKUtils.isNullOrNil(sp.getString("notify_ringtone", null))) {
            ourInstance.mRingtoneUri = Uri.parse(sp.getString("notify_ringtone", null));
        }
        ourInstance.mLargeIcon = sp.getInt("notify_large_icon", getAppIcon());
        ourInstance.mFromUser = false;
        ECLogger.d(TAG, "init default notify builder.");
    }

    /**
     * Returns -1 when there is no context or no ApplicationInfo.
     */
    private static int getAppIcon() {
        Context appContext = YuntxPushCore.getContext();
        if(appContext == null) {
            return -1;
        }
        int icon = -1;
        if(appContext.getApplicationInfo() != null) {
            icon = appContext.getApplicationInfo().icon;
        }
        return icon;
    }

    private static void update() {
        // Only user-supplied settings are persisted; defaults loaded by initDefault are never
        // written back.
        if(!ourInstance.mFromUser) {
            return;
        }
        if(!UserAgent.isReady()) {
            return;
        }
        ECLogger.d(TAG, "update notify builder.");
        SharedPreferences.Editor editor = YuntxPushCore.getNotifyKeyPref().edit();
        editor.putBoolean("notify_sound", ourInstance.mSoundEnable);
        editor.putBoolean("notify_shake", ourInstance.mShakeEnable);
        editor.putBoolean("notify_new_message", ourInstance.mNewMsgNotify);
        // A null ringtone writes nothing, so an earlier stored ringtone stays in the preferences
        // and initDefault loads it again.
        if(ourInstance.mRingtoneUri != null) {
            editor.putString("notify_ringtone", ourInstance.mRingtoneUri.toString());
        }
        editor.putBoolean("notify_disturb_time_full", ourInstance.mSilenceTimeEnable);
        editor.putInt("notify_icon", ourInstance.mIcon);
        editor.putInt("notify_large_icon", ourInstance.mLargeIcon);
        editor.putInt("DoNotDisturb_begin_time_hour", ourInstance.mStartHourOfDay);
        editor.putInt("DoNotDisturb_begin_time_min", ourInstance.mStartMinute);
        editor.putInt("DoNotDisturb_end_time_hour", ourInstance.mEndHourOfDay);
        editor.putInt("DoNotDisturb_end_time_min", ourInstance.mEndMinute);
        // commit writes to storage synchronously before it returns.
        editor.commit();
    }

    public static boolean getActiveTimeFlag(int activeStartHour, int activeStartMin, int activeEndHour, int activeEndMin) {
        long ts = System.currentTimeMillis();
        // Uses the fixed GMT+8 zone rather than the device zone, so the window is always judged by
        // that zone's hour and minute.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        calendar.setTimeInMillis(ts);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        // 跨越午夜的时间段，如 23:00 - 08:00
        if (activeStartHour > activeEndHour) {
            // Example for 23:00-08:00: at 07:30 the hour 7 is below 8, which gives true. At 08:00
            // the hour equals the end hour and 0 <= 0, which gives true. At 08:05 every test
            // fails, which gives false. Both end minutes count as inside the window.
            return hour > activeStartHour || (hour == activeStartHour && min >= activeStartMin)
                    || hour < activeEndHour || (hour == activeEndHour && min <= activeEndMin);
        }
        // Covers a window within one day, where the start hour is not after the end hour. Example
        // 09:30-18:00: at 12:00 the hour falls between the two, which gives true. At 09:10 the
        // start-minute check gives false. At 18:10 the end-minute check gives false.
        if (hour < activeStartHour) {
            return false;
        }
        if (hour == activeStartHour) {
            if (min < activeStartMin) {
                return false;
            }
        } else if (hour == activeEndHour) {
            if (min <= activeEndMin) {
                return true;
            }
            return false;
        } else if (hour < activeEndHour) {
            return true;
        } else {
            return false;
        }
        // Reached only when the hour equals the start hour and the minute is at or after the start
        // minute.
        return true;
    }
}
