/*
 * Keeps notification-bar settings in one static instance and mirrors them to the app's
 * SharedPreferences. setOptions copies caller options in and marks them configured.
 * loadFromPreferences either pushes configured values out or, if none were given, reads stored
 * ones back. Whether sound or vibration may play depends on the in-memory switches and on a
 * do-not-disturb window, which is read from preferences rather than from the instance and checked
 * against the current time in GMT+8. Preferences are read or written only once UserAgent reports
 * ready.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.device.AppContext;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 配置VoIP在Android系统中通知栏的状态配置。
 */
public class NotifySettings {

	private static final String logTag = Logger.tagOf(NotifySettings.class);

	private static NotifySettings instance = new NotifySettings();
	
	/**
	 * True only after setOptions, and it decides whether loadFromPreferences writes the instance
	 * out or overwrites it from storage.
	 */
	protected  boolean configured;

	protected int icon;

	protected int largeIcon;

	/**
	 * 设置消息送达通知
	 */
	protected boolean newMsgNotify;

	protected boolean silenceTimeEnable;
	protected int startHourOfDay = 23;
	protected int startMinute =  0;
	protected int endHourOfDay = 8;
	protected int endMinute =  0;

	protected boolean soundEnable = true;
	
	protected boolean shakeEnable = true;

	protected Uri ringtoneUri;

	private NotifySettings() {
	}

	/**
	 * options must be non-null. The values are saved right away only if UserAgent is ready;
	 * otherwise they stay in memory until a later loadFromPreferences sees configured set and
	 * writes them.
	 */
	public static void setOptions(ECNotifyOptions options) {
		if (instance == null) {
			instance = new NotifySettings();
		}
        instance.configured = true;
		instance.icon = options.getIcon();
		instance.largeIcon = options.getLargeIcon();
		instance.silenceTimeEnable = options.isSilenceTimeEnable();
		instance.startHourOfDay = options.getStartHourOfDay();
		instance.startMinute = options.getStartMinute();
		instance.endHourOfDay = options.getEndHourOfDay();
		instance.endMinute = options.getEndMinute();
		instance.soundEnable = options.isSoundEnable();
		instance.shakeEnable = options.isShakeEnable();
		instance.newMsgNotify = options.isNewMsgNotify();
		instance.ringtoneUri = options.getRingtoneUri();
		saveToPreferences();
	}

	public static int getIcon() {
		// A non-positive id is replaced lazily with the application icon. Without a context that
		// lookup gives -1, so it is retried on the next call.
		if(instance.icon <= 0) {
			instance.icon = getAppIcon();
		}
		return instance.icon;
	}

	public static Bitmap getLargeIconBitmap(){
		if(instance.largeIcon <= 0) {
			instance.largeIcon = getAppIcon();
		}
		return BitmapFactory.decodeResource(AppContext.getContext().getResources(), instance.largeIcon);
	}
	
	public static boolean isNewMsgNotify() {
		boolean isNotify = instance.newMsgNotify;
		Logger.debug(logTag, "is new message notify %b ", isNotify);
		return instance.newMsgNotify;
	}

	/**
	 * Uses the stored enable flag and window, so changes made through setOptions count here only
	 * after saveToPreferences has committed them.
	 */
	private static boolean isDoNotDisturb() {
		SharedPreferences pre = AppContext.getPreferences();
		boolean complete = pre.getBoolean("notify_disturb_time_full", false);

		if(complete) {
			int beginHourOfDay = pre.getInt("DoNotDisturb_begin_time_hour", 23);
			int beginMinute    = pre.getInt("DoNotDisturb_begin_time_min", 0);
			int endHourOfDay   = pre.getInt("DoNotDisturb_end_time_hour", 8);
			int endMinute      = pre.getInt("DoNotDisturb_end_time_min", 0);

			return compareTime(beginHourOfDay, beginMinute, endHourOfDay, endMinute, System.currentTimeMillis());
		}
		return false;
	}

	/**
	 * Both bounds are inclusive to the minute. Hour and minute come from a fixed GMT+8 calendar,
	 * not from the device's zone.
	 */
	private static boolean compareTime(int beginHourOfDay, int beginMinute, int endHourOfDay, int endMinute, long timeMillis) {

		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));

		calendar.setTimeInMillis(timeMillis);

		int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
		int nowMin = calendar.get(Calendar.MINUTE);

		// 跨越午夜的时间段，如 23:00 - 08:00
		if(beginHourOfDay > endHourOfDay) {
			// The window wraps past midnight when the begin hour exceeds the end hour. With
			// 23:00-08:00, both 23:30 and 08:00 match, but 08:01 does not.
			return nowHour > beginHourOfDay || (nowHour == beginHourOfDay && nowMin >= beginMinute)
					|| nowHour < endHourOfDay || (nowHour == endHourOfDay && nowMin <= endMinute);
		}
		// Same-day window, for example 12:30-14:15: at 12:40 the begin-minute test passes, at
		// 14:10 the end-minute test passes, at 13:05 the hour lies between the bounds, and at
		// 15:00 no test holds.
		if(nowHour >= beginHourOfDay ) {
			return (nowHour == beginHourOfDay ? (nowMin >= beginMinute ? true : false ) : (nowHour == endHourOfDay ? (nowMin <= endMinute ? true : false ) : (nowHour < endHourOfDay ? true : false )));
		}
		return false;
	}

	public static boolean canPlaySound() {
		// Sound is blocked inside the quiet window or when disabled, and canShake applies the same
		// rule to vibration.
		return (isDoNotDisturb() || !instance.soundEnable) ? false : true;
	}
	
	public static boolean canShake() {
		return (isDoNotDisturb() || !instance.shakeEnable) ? false : true;
	}

	public static String getRingtone() {
		return (instance.ringtoneUri != null) ? instance.ringtoneUri.toString() : null;
	}
 
	private static final String PREF_NOTIFY_ICON = "notify_icon";

	public static void loadFromPreferences() {
		if (instance == null) {
			instance = new NotifySettings();
		}

		// Configured values win: they are written out instead of being replaced by older stored
		// ones.
		if(instance.configured) {
			saveToPreferences();
		} else {
			if(UserAgent.isReady()) {
				SharedPreferences sharedPreferences = AppContext.getPreferences();
				// Missing keys fall back to the class defaults, with the app icon used for both
				// icons.
				instance.icon = sharedPreferences.getInt(PREF_NOTIFY_ICON, getAppIcon());
				instance.silenceTimeEnable = sharedPreferences.getBoolean("notify_disturb_time_full", false);
				instance.startHourOfDay = sharedPreferences.getInt("DoNotDisturb_begin_time_hour", 23);
				instance.startMinute = sharedPreferences.getInt("DoNotDisturb_begin_time_min", 0);
				instance.endHourOfDay = sharedPreferences.getInt("DoNotDisturb_end_time_hour", 8);
				instance.endMinute = sharedPreferences.getInt("DoNotDisturb_end_time_min", 0);

				instance.soundEnable = sharedPreferences.getBoolean("notify_sound", true);
				instance.shakeEnable = sharedPreferences.getBoolean("notify_shake", true);
				instance.newMsgNotify = sharedPreferences.getBoolean("notify_new_message", true);

				String notifyRingtone = sharedPreferences.getString("notify_ringtone", null);
				if(!StringUtil.isNullOrEmpty(notifyRingtone)) {
					instance.ringtoneUri = Uri.parse(sharedPreferences.getString("notify_ringtone", null));
				}
				instance.largeIcon = sharedPreferences.getInt("notify_large_icon", getAppIcon());
				// Left false so loaded values are not written back; only setOptions enables
				// saving.
				instance.configured = false;
				Logger.debug(logTag, "init default notify builder.");
			}
		}
	}
	
	/**
	 * 获取应用程序的图标
	 */
	private static int getAppIcon() {
		// Returns -1 when there is no context or application info, which callers treat as unset
		// because they test for values <= 0.
		Context context = AppContext.getContext();
		if (context == null) {
			return -1;
		}
		if (context.getApplicationInfo() != null) {
			return context.getApplicationInfo().icon;
		}
		return -1;
	}

	private static void saveToPreferences() {
        if(!instance.configured) {
			return;
		}
		if(!UserAgent.isReady()){
			return ;
		}
		Logger.debug(logTag, "update notify builder.");
		SharedPreferences.Editor editor = AppContext.getPreferences().edit();
		editor.putBoolean("notify_sound", instance.soundEnable);
		editor.putBoolean("notify_shake", instance.shakeEnable);
		editor.putBoolean("notify_new_message", instance.newMsgNotify);
		// A null ringtone leaves any previously stored ringtone in the preferences.
		if(instance.ringtoneUri != null) {
			editor.putString("notify_ringtone", instance.ringtoneUri.toString());
		}
		// silenceTimeEnable is stored under the same key that isDoNotDisturb reads as its enable
		// switch.
		editor.putBoolean("notify_disturb_time_full", instance.silenceTimeEnable);
		editor.putInt("notify_icon", instance.icon);
		editor.putInt("notify_large_icon", instance.largeIcon);
		editor.putInt("DoNotDisturb_begin_time_hour", instance.startHourOfDay);
		editor.putInt("DoNotDisturb_begin_time_min", instance.startMinute);
		editor.putInt("DoNotDisturb_end_time_hour", instance.endHourOfDay);
		editor.putInt("DoNotDisturb_end_time_min", instance.endMinute);
		editor.commit();
	}

	public static String defaultRingtone = null;

}
