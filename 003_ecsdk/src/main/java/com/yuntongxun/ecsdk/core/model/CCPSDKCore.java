/*
 * Lazily created process-wide holder that ties the SDK's file layout to account storage. Building
 * the instance first runs getECSDK_MsgPathForSDCard to choose and create the media root, then
 * passes that path to a new CCPAccountStorage. getAccountStorage sets that storage up on demand
 * from the uin saved in the config file, so callers need not call setUserUin themselves after a
 * restart. release resets the account storage but keeps the singleton.
 */
package com.yuntongxun.ecsdk.core.model;

import android.content.Context;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.storage.ConfigFileStorage;
import com.yuntongxun.ecsdk.core.storage.ConstantsStorage;

import java.io.File;

/**
 * 	CCP-SDK核心对象
 *  维护CCP配置文件的信息
 *  账户存储
 */
public class CCPSDKCore {

	public static final String TAG = ECLogger.getLogger(CCPSDKCore.class);
    private static CCPSDKCore sInstance = null;
    /**
     * Field initializers run before the constructor body, so this folder exists by the time the
     * path is passed to CCPAccountStorage.
     */
    private final String mECSDK_MsgSDCardPath = getECSDK_MsgPathForSDCard();
    private final CCPAccountStorage mAccountStorage;
    private ConfigFileStorage mConfigFileStorage;
    private Context mContext;

    private CCPSDKCore() {
    	mAccountStorage = new CCPAccountStorage(mECSDK_MsgSDCardPath) ;
        mConfigFileStorage = ConfigFileStorage.getConfigFileStorage();
    }

    /**
     * Callers reach the instance only through the static methods of this class.
     */
    private static CCPSDKCore getInstance() {
        if(sInstance == null) {
            sInstance = new CCPSDKCore();
        }
        return sInstance;
    }
    
    /**
     * 设置外部自定义Context
     * @param context
     */
	public static void setContext(Context context) {
		getInstance().mContext = context;
    }
	
	/**
     * 获取外部自定义Context
     * @return
     */
	public static Context getContext() {
		return getInstance().mContext;
	}
	
	/**
	 * Returns the package name of the application.
	 * 
	 * @return The package name
	 */
	public static String getPackageName() {
		return YuntxPushCore.getPackageName();
	}
	
    /**
     * 账户存储，未就绪时按配置中保存的uin自动初始化
     * @return
     */
    public static CCPAccountStorage getAccountStorage() {
    	CCPAccountStorage accountStorage = getInstance().mAccountStorage;
    	// When no uin is set, the Integer saved in the config file under key 16 is used; a missing
    	// or 0 value leaves the storage unready, so its guarded getters still throw.
    	if(accountStorage == null || accountStorage.isDatabaseRead()) {
            Integer uin = (Integer) getInstance().mConfigFileStorage.get(16);
            if(uin != null && uin != 0) {
            	ECLogger.w(TAG, "auto set up account storage");
            	accountStorage.setUserUin(uin);
            }
        } 
    	
    	return accountStorage;
    }
    
    public static void release() {
		if(sInstance == null) {
			return ;
		}
		
		// Only the uin is cleared; the database is not closed here, and the next setUserUin opens
		// storage again.
		if(sInstance.mAccountStorage != null) {
			sInstance.mAccountStorage.reset();
		}
	}


    
    private final static String ECSDK_MSG = "ECSDK_Msg/";
	public static String getPath() {
		String initPath = YuntxPushCore.getFilePath();
		// Falls back to "yuntongxun" when no folder name is configured; e.g. "demo" gives
		// EXTERNAL_STORAGE_ROOT + "/demo/ECSDK_Msg/".
		if(ECSDKUtils.isNullOrNil(initPath)) {
			initPath = "yuntongxun";
		}
		
		String appRootPath = ConstantsStorage.EXTERNAL_STORAGE_ROOT + "/" + initPath + "/";
		return appRootPath + ECSDK_MSG;
    }
    
    public static String getECSDK_MsgPathForSDCard() {
    	// Starts from the internal SDK data folder and switches to the external path only if the
    	// external root exists and the folder there exists or can be made.
    	String result = ConstantsStorage.SDK_DATA_PATH;
        File dir = new File(result);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (new File(ConstantsStorage.EXTERNAL_STORAGE_ROOT).exists()) {
            File file = new File(getPath());
            if (file.exists() || file.mkdirs()) {
            	result = getPath();
            }
            // The camera, video, config and log folders are made only when external storage
            // exists.
            file = new File(ConstantsStorage.ECSDK_CAMERA_DIR_ROOT);
            if(!file.exists()) {
            	file.mkdirs();
            }
            file = new File(ConstantsStorage.ECSDK_VIDEO_DIR_ROOT);
            if(!file.exists()) {
            	file.mkdirs();
            }
            file = new File(ConstantsStorage.ECSDK_CONFIG_DIR_ROOT);
            if(!file.exists()) {
            	file.mkdirs();
            }
            file = new File(ConstantsStorage.ECSDK_LOG_DIR_ROOT);
            if(!file.exists()) {
            	file.mkdirs();
            }
            
        }
        // Makes sure whichever folder was chosen exists before it is returned.
        File dirFile = new File(result);
    	if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return result;
    }
}
