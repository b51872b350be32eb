/*
 * Gives static access to settings in the ConfigStore of the AccountStorage that is current when
 * this class is first initialized, plus two SystemInfoStore values with literal fallbacks. The
 * single instance is built during class initialization and never replaced, so a storage obtained
 * later from AccountStorageProvider is not seen here.
 */
package com.yuntongxun.ecsdk.core.device;

import com.yuntongxun.ecsdk.core.account.AccountStorage;
import com.yuntongxun.ecsdk.core.account.AccountStorageProvider;
import com.yuntongxun.ecsdk.core.storage.ConfigStore;
import com.yuntongxun.ecsdk.core.storage.SystemInfoStore;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

public final class ConfigManager {
	public static ConfigStore getStore() {
		return instance.engine.getConfigStore();
	}

	/**
	 * Ids 10 to 13 are read with no default, so an unset id reaches StringUtil as null.
	 */
	public static int getIntSetting12() {
		return StringUtil.toInt((Object) (Integer)getStore().getById(12));
	}

	public static int getIntSetting13() {
		return StringUtil.toInt((Object) (Integer)getStore().getById(13));
	}

	public static boolean getBoolSetting11() {
		return StringUtil.unboxBoolean((Boolean)getStore().getById(11));
	}

	public static int getIntSetting10() {
		return StringUtil.toInt((Object) (Integer)getStore().getById(10));
	}

	public static String getDefaultUser() {
		return (String) SystemInfoStore.getInstance().getOrDefault(23, "examplevendor");
	}

	public static String getDefaultPassword() {
		return (String)SystemInfoStore.getInstance().getOrDefault(24, "YOUR_DEFAULT_PASSWORD");
	}

	private static ConfigManager instance = new ConfigManager();

	private ConfigManager() {
		if(this.engine == null) {
			this.engine = AccountStorageProvider.getAccountStorage();
		}
	}

	private AccountStorage engine;
}
