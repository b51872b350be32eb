/*
 * Stores the SDK's start-up flag and login account in the "system_config_prefs" store, and starts
 * the client service from them. The "settings_fully_exit" flag written by setFullyExit gates
 * ensureServiceRunning, which the broadcast receivers call; a full exit also blanks the stored
 * account. Accounts are kept DES-encrypted behind a marker prefix, and getLoginAccount rewrites a
 * plain stored value into that form.
 */
package com.yuntongxun.ecsdk.booter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.context.NetworkUtils;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.DES;

public class BooterPrefs {
    private static final String TAG = Logger.getLogTag(BooterPrefs.class);
    /**
     * Starts the client service unless the user fully exited.
     *
     * @return whether the service was started
     */
    public static boolean ensureServiceRunning(Context host, String booterType) {
        SharedPreferences mPrefs = host.getSharedPreferences(
                "system_config_prefs", getPrefsMode());
        // The default is true, so until setFullyExit(false) has been committed the service is
        // never started here.
        if (mPrefs.getBoolean("settings_fully_exit", true)) {
            // no need to ensure running
            Logger.debug(TAG, "no need to start service");
            return false;
        }
        Logger.debug(TAG, "ensure service running, type=" + booterType);
        Intent intent = new Intent(host, ECClientService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // API 26 and later need startForegroundService for this start; an exception from
            // either call is swallowed and true is still returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                host.startForegroundService(intent);
            } else {
                host.startService(intent);
            }
        }catch (Exception e) {

        }
        // Pushes a connection-change notice only when the push core's connect code is 171032, a
        // network is up and the core service exists.
        if(YuntxPushCore.connectCode == 171032 && NetworkUtils.isConnected(host) && ECClientService.getCoreService() != null) {
            ECClientService.getCoreService().notifyConnectChanged();
        }
        return true;
    }

    public static void setFullyExit(Context host, boolean fully) {
        SharedPreferences mPrefs = host.getSharedPreferences(
                "system_config_prefs", getPrefsMode());
        mPrefs.edit().putBoolean("settings_fully_exit", fully).commit();
        if(fully) {
            saveLoginAccount(host,"");
        }
    }

    public static void saveLoginAccount(Context host, String username) {
        SharedPreferences mPrefs = host.getSharedPreferences("system_config_prefs", getPrefsMode());
        SharedPreferences.Editor editor = mPrefs.edit();
        // Empty or null names are stored unchanged, without the prefix.
        if(!TextUtils.isEmpty(username)) {
            username = DES.encryptDES(username,"KEY_HERE");
            editor.putString("login_account", "lh***s"+username).commit();
        } else {
            editor.putString("login_account", username).commit();
        }
    }

    public static String getLoginAccount(Context host) {
        SharedPreferences mPrefs = host.getSharedPreferences("system_config_prefs", getPrefsMode());
        String username = mPrefs.getString("login_account", null);
        if(!TextUtils.isEmpty(username)) {
            // A plain stored value is rewritten encrypted with the prefix, yet this call still
            // returns the plain value; later calls take the decrypt branch.
            if(!username.startsWith("lh***s")) {
                String encodeAccount = DES.encryptDES(username,"KEY_HERE");
                mPrefs.edit().putString("login_account", "lh***s"+encodeAccount).commit();
            } else {
                // substring(6) strips the six-character prefix before decrypting.
                return DES.decryptDES(username.substring(6), "KEY_HERE");
            }
        }
        // Null when nothing is stored, empty after a full exit.
        return username;
    }

    /**
     * Method to get the preferences mode dependent on OS. Specifically, HONEYCOMB+
     * introduces new MODE if its usage desired, if not the existing ones are fine
     *
     * @return the desired mode for accessing SharedPreferences object
     */
    public static int getPrefsMode() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) ?
                Context.MODE_MULTI_PROCESS
                :
                Context.MODE_PRIVATE;
    }
}
