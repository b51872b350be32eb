/*
 * Chooses the root directory for per-account data and creates the SDK's folders once, inside a
 * lazily built singleton that owns one AccountStorage rooted there. getAccountStorage returns that
 * account storage. When no uin is set, it first restores the uin saved in the persistent cache.
 */
package com.yuntongxun.ecsdk.core.storage2;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.device.AppContext;
import com.yuntongxun.ecsdk.core.storage3.PersistentCache;
import com.yuntongxun.ecsdk.core.storage3.StoragePaths;

import java.io.File;

public class StorageManager {
    public final static String TAG = Logger.getTag(StorageManager.class);

    private final String storagePath;
    private final AccountStorage accountStorage;
    private PersistentCache settings;

    private static StorageManager instance = null;

    private StorageManager() {

        // The internal message directory is the default root. It is replaced by the app-specific
        // external directory only when externalDir exists and that directory either exists or can
        // be created.
        String path = StoragePaths.msgDataDir;
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        f = new File(StoragePaths.externalDir);
        if (f.exists()) {
            f = new File(getMsgDbDir());
            if (f.exists() || f.mkdirs()) {
                path = getMsgDbDir();
            }

            f = new File(StoragePaths.cameraDir);
            if (!f.exists()) {
                f.mkdirs();
            }

            f = new File(StoragePaths.videoDir);
            if (!f.exists()) {
                f.mkdirs();
            }

            f = new File(StoragePaths.configDir);
            if (!f.exists()) {
                f.mkdirs();
            }

            f = new File(StoragePaths.logDir);
            if (!f.exists()) {
                f.mkdirs();
            }
        }
        f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        storagePath = path;
        accountStorage = new AccountStorage(storagePath);
        settings = PersistentCache.getInstance();
    }

    private static StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }

    public static AccountStorage getAccountStorage() {
        AccountStorage a = getInstance().accountStorage;
        if (a != null && !a.isUnset()) {
            return a;
        }
        // restore the last stored user uin, if any
        Integer uin = (Integer) getInstance().settings.get(16);
        if (uin != null && uin.intValue() != 0) {
            Logger.warn(TAG, "auto set up account storage");
            // setUin can throw StorageException, e.g. when the database fails to open, and the
            // exception reaches the caller.
            a.setUin(uin.intValue());
        }
        return a;
    }

    public static void reset() {
        // Does nothing before first use. Otherwise it only clears the uin, so the next
        // getAccountStorage may restore it from the saved value.
        if (instance == null) {
            return;
        }
        AccountStorage a = instance.accountStorage;
        if (a != null) {
            a.reset();
        }
    }

    private static String getMsgDbDir() {
        String path = StoragePaths.externalDir;
        String appname = AppContext.getAppName();
        // An empty app name yields externalDir + "/examplevendor/ECSDK_Msg/". The path ends with
        // "/", so AccountStorage can append the hashed user name directly.
        if (StringUtil.isNullOrEmpty(appname)) {
            appname = "examplevendor";
        }
        return path + "/" + appname + "/ECSDK_Msg/";
    }

}
