/*
 * Eagerly created singleton that keeps one settings store from SettingsFactory and exposes a
 * single integer saved under config key 1; the get and set methods synchronize on the holder.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.settings.SettingsFactory;
import com.yuntongxun.ecsdk.core.settings.SettingsStore;
import com.yuntongxun.ecsdk.platformtools.ECSDKUtils;

public final class SettingsHolder {
    private static SettingsHolder INSTANCE = new SettingsHolder();
    private SettingsStore settings;

    public static SettingsHolder getInstance() {
        return INSTANCE;
    }

    private SettingsHolder() {
        // settings is always null during construction, so a new store is always created.
        if(this.settings == null) {
            this.settings = SettingsFactory.create();
        }

    }

    public final synchronized int getStoredInt() {
        // The stored value is cast to Integer, so a value of any other type under key 1 throws
        // ClassCastException.
        return ECSDKUtils.intOrZero((Integer)this.settings.getConfig().getValue(Integer.valueOf(1)));
    }

    public final synchronized void setStoredInt(int value) {
        this.settings.getConfig().set(1, new Integer(value));
    }
}
