/*
 * Keeps settings in a map from integer id to object, loaded once from a file under the SDK data
 * path and written back whole with Java serialization on every set. getConfigFileStorage creates
 * the single instance on its first call and creates the parent data directory if it is missing.
 */
package com.yuntongxun.ecsdk.core.storage;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class ConfigFileStorage implements IConfigStorage{

	private static ConfigFileStorage mConfig = null;
	private static final String TAG = ECLogger.getLogger(ConfigFileStorage.class);
	
	private String mConfigPath;
	
	private Map<Integer, Object> mConfigMap = null;
	
	private ConfigFileStorage(String path) {
		mConfigPath = path;
		initConfig();
	}
	
	public static ConfigFileStorage getConfigFileStorage() {
		if(mConfig == null) {
			mConfig = new ConfigFileStorage(ConstantsStorage.SDK_DATA_PATH + "systemInfo.cfg");
		}
		File file = new File(ConstantsStorage.SDK_DATA_PATH_PARENT);
		if(!file.exists()) {
			file.mkdir();
		}
		return mConfig;
	}
	
	private void initConfig() {
		try {
			File file = new File(mConfigPath);
			if(!file.exists()) {
				file.createNewFile();
			}
			// A new or empty file cannot be read as an object stream, so it starts an empty map;
			// any read or cast failure below also falls back to an empty map.
			if(file.length() == 0) {
				mConfigMap = new HashMap<Integer, Object>();
				return ;
			}
			FileInputStream configStream = new FileInputStream(file);
			
			ObjectInputStream oin = new ObjectInputStream(configStream);
			mConfigMap = (Map<Integer,Object>) oin.readObject();
			
			oin.close();
			configStream.close();
		} catch (Exception e) {
			mConfigMap = new HashMap<Integer, Object>();
		}
		
	}
	
	@Override
	public Object get(int userID) {
		return mConfigMap.get(userID);
	}
	
	public Object get(int userID, String defValue) {
		Object value = get(userID);
		// A stored null and a missing id both give defValue.
		if(value == null) {
			return defValue;
		}
		return value;
	}

	@Override
	public void set(int userID, Object val) {
		// The map is updated before writing, so a failed save leaves memory and file out of step
		// until the next successful set.
		mConfigMap.put(userID, val);
		saveConfig();
	}
	
	private void saveConfig() {
		try {
			// Truncates the file and rewrites the whole map each time.
			FileOutputStream fout = new FileOutputStream(mConfigPath);
            ObjectOutputStream oout = new ObjectOutputStream(fout);
            
            oout.writeObject(mConfigMap);
            oout.close();
            
            fout.flush();
            fout.close();
		} catch (IOException e) {
			ECLogger.printErrStackTrace(TAG, e, "get IOException");
		}
	}
}
