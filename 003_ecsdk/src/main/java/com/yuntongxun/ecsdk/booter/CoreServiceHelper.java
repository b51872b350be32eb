/*
 * These helpers hold SDK settings in one shared-preferences file: the fully-exit flag that decides
 * whether the background service is started, the sandbox flag, the login account stored in
 * encrypted form, the process id, and two offline-message counters. checkService reads the exit
 * flag; unless the flag is set, it starts ECClientService and may notify the core service that the
 * connection changed. Every accessor opens the file with getSpMode and writes with commit, so each
 * write finishes before the call returns.
 */
package com.yuntongxun.ecsdk.booter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.Logger;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.DES;
import com.yuntongxun.ecsdk.core.platformtools.NetStatusUtil;

public class CoreServiceHelper {

	private static final String TAG = ECLogger.getLogger(CoreServiceHelper.class);

    /**
     * SharePrefer系统配置文件名
     */
    public static final String SYSTEM_CONFIG_PREFS = "system_config_prefs";

    /**
     * 判断客户是否完全退出的配置
     */
    public static final String SETTINGS_FULLY_EXIT = "settings_fully_exit";

    /**
     * 登录账号加密用的DES密钥
     */
    private static final String DES_KEY = "REPLACE_ME";


    /**
     * Returns false without starting anything when the user has fully exited; otherwise it
     * requests the service start and returns true. The type argument only appears in the log.
     */
    public static boolean checkService(Context context, String type) {
        Logger.d(TAG, "checkService");
    	ECLogger.d(TAG, "checkService");

        SharedPreferences preferences = context.getSharedPreferences(
                SYSTEM_CONFIG_PREFS, getSpMode());
        //status=true表明是用户强制退出,============status=false时默认所有机制不做改变
        if(preferences.getBoolean(SETTINGS_FULLY_EXIT, true)){
        	ECLogger.d(TAG, "no need to start service");
        	return false;
        }
        ECLogger.d(TAG, "ensure service running, type=" + type);
        Intent intent = new Intent(context, ECClientService.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		try {
				    // From API 26 the service is started as a foreground service. A failed start
				    // does not change the true result.
				    if (Build.VERSION.SDK_INT < 26) {
					    context.startService(intent);
				    } else {
					    context.startForegroundService(intent);
				    }
			    } catch (Exception e) {

		        }

        // When the push core's connectCode holds 171032, the network is connected and the core
        // service exists, the core service gets the same connection-changed call that
        // ConnectionReceiver makes.
        if (YuntxPushCore.connectCode == 171032 && NetStatusUtil.isConnected(context) && ECClientService.getCoreService() != null) {
            ECClientService.getCoreService().notifyConnectChanged();
        }
        return true;
    }

    public static void bindService(Context context) {

    }


    /**
     * A status of true marks the user as fully exited and clears the stored account. A status of
     * false lets checkService start the service again.
     */
    public static void exit(Context context, boolean status) {
        Logger.e(TAG, "exit");
        ECLogger.e(TAG, "exit");
        context.getSharedPreferences(SYSTEM_CONFIG_PREFS,
                getSpMode())
                .edit()
                .putBoolean(SETTINGS_FULLY_EXIT, status)
                .commit();

        if (status) {
            setUserid(context, "");
        }
    }


    /**
     * 设置环境等配置数据
     */
    private static final String SANDBOX_TYPE = "sandbox_type";
    public static void setSandbox(Context context, boolean type) {
        Logger.e(TAG, "setSandbox");
        ECLogger.e(TAG, "setSandbox");
        context.getSharedPreferences(SYSTEM_CONFIG_PREFS, getSpMode())
                .edit().putBoolean(SANDBOX_TYPE, type).commit();
    }

    /**
     * 设置登录的账号用户名
     */
    private static final String LOGIN_ACCOUNT = "login_account";
    /**
     * A non-empty id is stored as the six-character "lh***s" prefix followed by the DES output,
     * which getLoginAccount strips before decrypting. A null or empty id is stored unchanged.
     */
    public static void setUserid(Context context, String userid) {
        Logger.e(TAG, "setUserid");
        ECLogger.e(TAG, "setUserid");
        SharedPreferences.Editor editor = context.getSharedPreferences(SYSTEM_CONFIG_PREFS, getSpMode()).edit();
        // 加密后的账号以"lh***s"为前缀存储
        if (!TextUtils.isEmpty(userid)) {
            String sname = DES.encryptDES(userid, DES_KEY);
            String sd = "lh***s" + sname;
            editor.putString(LOGIN_ACCOUNT, sd).commit();
        } else {
            editor.putString(LOGIN_ACCOUNT, userid).commit();
        }
    }


    public static String getLoginAccount(Context context) {
        Logger.e(TAG, "getLoginAccount");
        ECLogger.e(TAG, "getLoginAccount");
        SharedPreferences preferences = context.getSharedPreferences(SYSTEM_CONFIG_PREFS, getSpMode());
        String loginAccount = preferences.getString(LOGIN_ACCOUNT, null);
        // Returns null when nothing is stored, and an empty string when exit cleared the account.
        if (TextUtils.isEmpty(loginAccount)) {
            return loginAccount;
        }
        // 未加密的旧数据，加密后重新保存
        if (!loginAccount.startsWith("lh***s")) {
            String sname = DES.encryptDES(loginAccount, DES_KEY);
            String sd = "lh***s" + sname;
            preferences.edit().putString(LOGIN_ACCOUNT, sd).commit();
            return loginAccount;
        } else {
            // substring(6) removes exactly the six-character prefix that setUserid adds.
            loginAccount = DES.decryptDES(loginAccount.substring(6), DES_KEY);
        }
        return loginAccount;
    }


    /**
     * 存储进程id
     */
    public static void setProcessId(Context context, int pid) {
        Logger.e(TAG, "setProcessId");
        ECLogger.e(TAG, "setProcessId");
        context.getSharedPreferences(SYSTEM_CONFIG_PREFS, getSpMode()).edit().putInt("process_id", pid).commit();
    }

    public static int getProcessId(Context context) {
        Logger.e(TAG, "getProcessId");
        ECLogger.e(TAG, "getProcessId");
        // Returns 0 when no process id has been stored.
        return context.getSharedPreferences(SYSTEM_CONFIG_PREFS, getSpMode()).getInt("process_id", 0x00);
    }


    //Android3.0以上使用Context.MODE_MULTI_PROCESS，以便多进程间读取最新配置
    public static int getSpMode() {
        // Above API 11, MODE_MULTI_PROCESS makes the file reload so that values written by another
        // process are seen.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS:Context.MODE_PRIVATE;
    }



    public static void setOfflineMsgCount(Context context, int count) {
        context.getSharedPreferences(SYSTEM_CONFIG_PREFS, getSpMode())
                .edit()
                .putInt("pull_offlineMsgCount", count)
                .commit();
    }

    /**
     * Defaults to 0 when unset; stored under its own key, separate from the push counter.
     */
    public static int getOfflineMsgCount(Context context){
        return context.getSharedPreferences(SYSTEM_CONFIG_PREFS,getSpMode()).getInt("pull_offlineMsgCount", 0);
    }


    public static void setPushOfflineMsgCount(Context context, int count) {
        context.getSharedPreferences(SYSTEM_CONFIG_PREFS, getSpMode())
                .edit()
                .putInt("push_offlineMsgCount", count)
                .commit();
    }

    /**
     * Defaults to 0 when unset; stored separately from the pull counter above.
     */
    public static int getPushOfflineMsgCount(Context context){
        return context.getSharedPreferences(SYSTEM_CONFIG_PREFS,getSpMode()).getInt("push_offlineMsgCount", 0);
    }


}
