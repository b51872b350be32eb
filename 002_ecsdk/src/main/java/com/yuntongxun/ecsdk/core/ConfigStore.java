/*
 * Process-wide singleton that gives synchronized access to one int setting. The value is stored
 * under key 1 in the account storage's config store and read back through StringUtil.toInt.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.account.AccountStorage;
import com.yuntongxun.ecsdk.core.account.AccountStorageProvider;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

public final class ConfigStore {

    /**
     * Created eagerly when the class loads, so the account storage is fetched only once.
     */
    private static ConfigStore INSTANCE = new ConfigStore();

    private AccountStorage store;
    private ConfigStore() {
        if(store == null) {
            store = AccountStorageProvider.getAccountStorage();
        }
    }

    public static ConfigStore getInstance() {
        return INSTANCE;
    }


    public final synchronized int getIntValue() {
        Integer result = (Integer) store.getConfigStore().getValue(Integer.valueOf(1));
        return StringUtil.toInt(result);
    }

    public final synchronized void setIntValue(int value) {
        store.getConfigStore().setValue(1, new Integer(value));
    }
}
