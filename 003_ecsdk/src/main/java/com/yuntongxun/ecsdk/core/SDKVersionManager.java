/*
 * Process-wide singleton that keeps an SDK version integer in the account's config storage under
 * key 1. Its methods are synchronized, so reads and writes from different threads do not
 * interleave.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.model.CCPAccountStorage;
import com.yuntongxun.ecsdk.core.model.CCPSDKCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.storage.ConfigStorage;

/**
 * SDK 版本管理类
 *
 */
public class SDKVersionManager {

    /**
     * Created eagerly, so the account storage is fetched once when the class is first loaded.
     */
    private static SDKVersionManager ourInstance = new SDKVersionManager();

    public static SDKVersionManager getInstance() {
        return ourInstance;
    }
    public static final int SDK_VERSION_INIT = 0;
    private CCPAccountStorage mAccountStorage;
    private SDKVersionManager() {
        initAccountStorage();
    }

    private void initAccountStorage() {
        if (mAccountStorage == null) {
        	mAccountStorage = CCPSDKCore.getAccountStorage();
        }
    }


    /**
     * 获取当前版本
     */
    public synchronized int getCurVersion() {
        // Returns SDK_VERSION_INIT (0) when no version has been stored yet.
        return ECSDKUtils.nullAsNil((Integer)mAccountStorage.getConfigStorage().get(1 ,SDK_VERSION_INIT));
    }


    /**
     * 重置当前版本
     */
    public synchronized void resertVersion() {
        // Resetting writes 0 rather than removing the key, so later reads see the same value as a
        // fresh install.
        setCurVersion(SDK_VERSION_INIT);
    }

    public synchronized void setCurVersion(final int curVersion) {
    	ConfigStorage configStorage = mAccountStorage.getConfigStorage();
        ECLogger.d("ECDeviceSDK.ECLogger", "lhs setCurVersion ="+curVersion);
    	configStorage.set(1, curVersion);
    }




}
