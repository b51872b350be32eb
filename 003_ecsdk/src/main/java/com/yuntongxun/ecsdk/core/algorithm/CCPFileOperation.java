package com.yuntongxun.ecsdk.core.algorithm;

import android.os.Environment;

import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.storage.ConstantsStorage;

import java.io.File;
import java.io.IOException;

import junit.framework.Assert;

/**
 * 用于描述整个应用以及UI框架当中用到的持久化类
 * 对应除用户信息存放在数据库以外的其他信息存储或类
 */
public class CCPFileOperation {

	/**
	 * Clear the folder: deletes the files inside, keeps the directories
	 */
	public static void clearFolder( File folder){
		// A null folder fails the assertion, while a path that does not exist is simply ignored.
		Assert.assertNotNull(folder);
		if(!folder.exists()){
			return;
		}
		// Plain files are deleted, whether passed in directly or reached through recursion.
		if(folder.isFile()){
			folder.delete();
			return;
		}
		if(folder.isDirectory()){
			// Directories are walked but never deleted, so only files are removed and the folder
			// tree stays in place.
			for(File child:folder.listFiles()){
				clearFolder(child);
			}
		}
	}

	/*************************************************************************
	                            SDK 文件存取框架
	 ************************************************************************/
	
	
	/**
	 * @return and build ecsdk log folder
	 */
	public static File getTraceFolder(){
		File folder = new File(ConstantsStorage.ECSDK_LOG_DIR_ROOT);
		if(!folder.exists()){
			folder.mkdir();
		}
		return folder;
	}
	
	/**
	 * @return and build yuntongxun log folder
	 */
	public static File getSDKLogFolder(){

        // If YuntxPushCore gives no path or an empty one, the "Yuntongxun" folder under external
        // storage is used instead.
        String filePath = ECSDKUtils.nullAsNil(YuntxPushCore.getFilePath());
        String hom = ECSDKUtils.isNullOrNil(filePath) ? "/Yuntongxun" : "/" + filePath;
		File home = new File(getExternalStorePath() + hom);
		File ecsdk = new File(home,"ECSDK");
		File log = new File(home,"log");
		// mkdir creates only one level, so home must exist before ECSDK and log can be made inside
		// it.
		if(!home.exists()){
			home.mkdir();
		}
		if(!ecsdk.exists()){
			ecsdk.mkdir();
		}
		if(!log.exists()){
			log.mkdir();
		}
		return log;
	}
	
	public static String getECSDKPathName(){
        String filePath = ECSDKUtils.nullAsNil(YuntxPushCore.getFilePath());
        String hom = ECSDKUtils.isNullOrNil(filePath) ? "/Yuntongxun" : "/" + filePath;
		File home = new File(getExternalStorePath() + hom);
		File ecsdk = new File(home,"ECSDK");
		// The ECSDK folder is created here together with the parent home folder when it is
		// missing, and only on mounted external storage (else the path starts with "null").
		if(!ecsdk.exists() && isExistExternalStore()){
			ecsdk.mkdirs();
		}
		return ecsdk.getAbsolutePath();
	}
	
	public static File getLocalAccountFile(){
		File file = new File(CCPFileOperation.getECSDKPathName(),"local.txt");
		// An empty file is created when it is absent. A creation failure is only printed, and the
		// File is returned either way.
		if(!file.exists() || !file.isFile()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	
	public static String getLogPathName(){
		String logName = CCPFileOperation.getSDKLogFolder().getAbsolutePath();
		File file = new File(logName,"ECSDK_log.log");
		if(!file.exists() || !file.isFile()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file.getAbsolutePath();
	}
	
	/**
	 * @return
	 * Return the external storage path, or null if none is mounted
	 */
	public static String getExternalStorePath(){
		String path = null;
		// Stays null when the storage state is anything other than mounted.
		if(isExistExternalStore()){
			path = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
		}
		return path;
	}
	
	/**
	 * @return
	 * Returns whether an external storage device is mounted
	 */
	public static boolean isExistExternalStore(){
		return Environment.getExternalStorageState()
		.equals(android.os.Environment.MEDIA_MOUNTED);
	}
	
}
