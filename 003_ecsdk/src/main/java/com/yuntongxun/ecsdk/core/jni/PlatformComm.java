package com.yuntongxun.ecsdk.core.jni;

import android.content.Context;
import android.os.Process;

import com.yuntongxun.ecsdk.booter.Alarm;
import com.yuntongxun.ecsdk.booter.CoreServiceHelper;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;

/**
 * 系统功能接口函数
 * 
 */
public class PlatformComm {
	private static final String TAG = ECLogger.getLogger(PlatformComm.class);

	/**
	 * 系统初始化
	 * 
	 * @param 包名
	 * @param 目录名
	 * @param 版本号
	 * @param 代理字段
	 */
	public static native int init(String package_name, String dir_path, String ver_code, String agent);

	/**
	 * 离线直接被动的进程启动
	 * @param context
	 */
	public static void initProcess(Context context) {
		// Keeps one pid on record. A pid saved by an earlier process is killed first, then this
		// process's pid replaces it. A saved pid equal to this process's own pid is not killed.
		int savedProcessId = CoreServiceHelper.getProcessId(context);
		int processId = 0;
		if (savedProcessId > 0 && savedProcessId != Process.myPid()) {
			processId = savedProcessId;
			// Android only lets an app kill its own processes, so a saved pid now held by another
			// app is not killed.
			Process.killProcess(processId);
			ECLogger.d(TAG , "killProcess pid %d " , processId);
			// Cleared before the new pid is stored, so if this process dies in between, the next
			// start does not kill the same pid again.
			CoreServiceHelper.setProcessId(context, 0);
		}
		processId = Process.myPid();
		ECLogger.d(TAG , "process id %d" , processId );
		CoreServiceHelper.setProcessId(context, processId);
	}
	
	/**
	 * 获取唯一的串号
	 * @return
	 */
	private static String getUserSerial(Context context) {
		if (context == null) {
			ECLogger.d(TAG, "[getUserSerial] ctx is null");
			return null;
		}
		// Every failure below returns null instead of throwing: no context, no user service, or a
		// failed reflective call.
		Object userManager = context.getSystemService("user");
		if (userManager == null) {
			ECLogger.e(TAG, "userManager not exsit !!!");
			return null;
		}
		try {
			Object myUserHandle = Process.class.getMethod("myUserHandle",  (Class<?>[]) null).invoke(Process.class, (Object[]) null);
			// The reflective result is unboxed from Long. Any other return type throws and is
			// caught below.
			long userSerial = (long) userManager.getClass().getMethod("getSerialNumberForUser", myUserHandle.getClass()).invoke(userManager, myUserHandle);
			return String.valueOf(userSerial);
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception on getUserSerial");
			return null;
		}
	}

	/**
	 * @param type   {@link android.app.AlarmManager}
	 * @param elapsedRealtime 延时的启动时间
	 * 
	 * 过期时间
	 */
	public static boolean startAlarm(int type, int elapsedRealtime) {
		// Each alarm helper returns false instead of throwing when no push context is set or the
		// alarm call fails.
		if(YuntxPushCore.getContext() == null) {
			return false;
		}
		 
		try {
			return Alarm.startPeriodicWakeUp(type, elapsedRealtime, YuntxPushCore.getContext());
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception ");
		}
		
		return false;
	}
	
	/**
	 * 
	 * @param type         {@link android.app.AlarmManager}
	 * @param elapsedRealtime 延时的启动时间
	 * @param listener    {@link  Alarm.OnAlarmCallback}
	 * @return
	 */
	public static boolean startAlarm(int type, int elapsedRealtime,  Alarm.OnAlarmCallback listener) {
		if(YuntxPushCore.getContext() == null) {
			return false;
		}
		
		try {
			return Alarm.startPeriodicWakeUp(type, elapsedRealtime, listener, YuntxPushCore.getContext());
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception ");
		}
		
		return false;
	}
	
	
	/**
	 * 停止闹钟
	 * @param type  {@link android.app.AlarmManager}
	 * @return
	 */
	public static boolean stopAlarm( int type) {
		if(YuntxPushCore.getContext() == null) {
			return false;
		}
		
		try {
			return Alarm.stopPeriodicWakeUp(type, YuntxPushCore.getContext());
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception ");
		}
		
		return false;
	}
	
	public interface CoreInnerListener {
		
		/**
		 * 重启进程
		 */
		void restartProcess();
		
	}
}
