/*
 * Process-wide singleton that reads and writes one integer version value, kept under key 1 of the
 * account storage's config storage. Both accessors are synchronized on the instance, so a read and
 * a write of that value never interleave.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.storage2.AccountStorage;
import com.yuntongxun.ecsdk.core.storage2.StorageManager;
import com.yuntongxun.ecsdk.core.storage3.ConfigStorage;

/**
 * 设备上元信息存储
 */
public final class DeviceConfig {

    /**
     * Created eagerly when the class loads, and the constructor fetches the account storage at
     * that point.
     */
    private static DeviceConfig instance = new DeviceConfig();
    private AccountStorage settings;


    public static DeviceConfig getInstance() {
        return instance;
    }

    private DeviceConfig() {
        if (settings == null) {
            settings = StorageManager.getAccountStorage();
        }
    }


    public final synchronized int getCurVersion() {
        // The getter and setter share key 1; the stored object is cast to Integer before
        // StringUtil.toInt converts it.
        final Integer curVersion = (Integer) settings.getConfigStorage().get(1);
        return StringUtil.toInt(curVersion);
    }

    public final synchronized void setCurVersion(int avCurVersion) {
        ConfigStorage cs = settings.getConfigStorage();

        Logger.d("ECDeviceSDK.ECLogger", "xyz setCurVersion =" + avCurVersion);

        cs.set(1, avCurVersion);
    }
}
