/*
 * Builds the SDK's storage path constants once, when the class is first loaded, from the push
 * core's file path and application context. Static fields are set in the order they are written,
 * so FILE_DIR and APP_FOLDER exist before the paths that concatenate them; loading the class
 * before a context is registered throws and leaves every constant unset.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.content.Context;
import android.os.Environment;

import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

public class ConstantsStorage {
	
	public final static String SDK_FOLDER = "ECSDK_Msg";
	public static String FILE_DIR = getPath();
	
	/**
	 * Falls back to the fixed folder name "yuntongxun" when ECSDKUtils.isNullOrNil rejects the
	 * configured path.
	 */
	public static String getPath() {
		String filePath = YuntxPushCore.getFilePath();
		if (ECSDKUtils.isNullOrNil(filePath)) {
			return "yuntongxun";
		}
		
		return filePath;
	}

	public final static String APP_FOLDER;
	
	static  {
		Context context = YuntxPushCore.getContext();
		if(context==null){
			throw new RuntimeException("ECApplicationContext not initialized.");
		}
		APP_FOLDER = context.getFilesDir().getParentFile().getAbsolutePath() + "/";
	}

	public final static  String EXTERNAL_STORAGE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * SDK_DATA_PATH_PARENT below holds the same text without the trailing slash.
	 */
	public final static String SDK_DATA_PATH = APP_FOLDER+ SDK_FOLDER +"/";
	public final static String SDK_DATA_PATH_PARENT = new StringBuilder().append(APP_FOLDER).append("").append(SDK_FOLDER).toString();
	
	/**
	 * For example, with external root "/sdcard" and the fallback FILE_DIR this gives
	 * "/sdcard/yuntongxun/ECSDK_Msg/", the base of the four sub-folders that follow.
	 */
	public static final String ECSDK_DIR_ROOT = new StringBuilder()
	.append(EXTERNAL_STORAGE_ROOT).append("/").append(FILE_DIR).append("/")
	.append(SDK_FOLDER).append("/").toString();
	
	public static final String ECSDK_CAMERA_DIR_ROOT = ECSDK_DIR_ROOT + "Camera/";
	
	public static final String ECSDK_VIDEO_DIR_ROOT = ECSDK_DIR_ROOT + "Video/";
	
	public static final String ECSDK_CONFIG_DIR_ROOT = ECSDK_DIR_ROOT + "config/";
	
	public static final String ECSDK_LOG_DIR_ROOT = ECSDK_DIR_ROOT + "log/";
	
	public static final String SERVER_XML_FILENAME = "sdk_server_config";

	

}
