/*
 * Computes the SDK's storage paths once, when the class loads. Media, config and log folders go
 * under external storage, and the message data folder goes inside the app's private data
 * directory. No directories are created here.
 */
package com.yuntongxun.ecsdk.core.storage3;

import android.content.Context;
import android.os.Environment;

import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.device.AppContext;

import java.io.File;

public final class StoragePaths {
	public static String appDirName;
	public final static String appDataDir;
	
	public final static String externalDir ;
	public final static String msgRootDir;
	public final static String msgDataDir;
	public final static String msgDataDirNoSlash;
	
	public final static String cameraDir;
	public final static String videoDir;
	public final static String configDir;
	public final static String logDir;
	
	static {
		String dirName = AppContext.getAppName() ;
		if(StringUtil.isEmpty(dirName)){
			// For example, with no app name the camera folder becomes
			// <external>/yuntongxun/ECSDK_Msg/Camera/.
			dirName = "yuntongxun";
		}
		appDirName = dirName;
		
		externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		msgRootDir = externalDir + "/" + appDirName + "/ECSDK_Msg/";
		
		cameraDir = msgRootDir+"Camera/";
		videoDir = msgRootDir+"Video/";
		configDir = msgRootDir+"config/";
		logDir = msgRootDir+"log/";
		
		final Context context = AppContext.getContext();
		if (null == context) {
			// Throwing here makes class initialization fail, so every later access to this class
			// fails as well.
			throw new RuntimeException("ECApplicationContext not initialized.");
		}
		final File filesDir = context.getFilesDir();
		// The parent of getFilesDir is the app's private data root, so msgDataDir sits beside
		// files/ rather than inside it.
		appDataDir = filesDir.getParentFile().getAbsolutePath() + "/";
		msgDataDir = appDataDir + "ECSDK_Msg/";
		msgDataDirNoSlash = appDataDir + "ECSDK_Msg";
	}

}
