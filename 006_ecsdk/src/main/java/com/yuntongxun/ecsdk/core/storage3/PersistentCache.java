/*
 * Keeps one process-wide map from integer keys to objects, backed by a single file in the internal
 * message data directory. The constructor loads the whole map once, and every put rewrites the
 * whole file, so reads are served only from memory.
 */
package com.yuntongxun.ecsdk.core.storage3;

import com.yuntongxun.ecsdk.core.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class PersistentCache {
	private static PersistentCache instance;
	private Map<Integer, Object> data = null;
	private String path;
	private static final String TAG = Logger.getTag(PersistentCache.class); 

	private PersistentCache(String path){
		this.path = path;
		try {
			File cacheFile = new File(this.path);
			if(!cacheFile.exists()){
				cacheFile.createNewFile();
			}
			if (cacheFile.length() == 0) {
				this.data = new HashMap<Integer, Object>();
			} else {
				// 从持久化文件中读取数据
				FileInputStream fis;
				fis = new FileInputStream(cacheFile);
				ObjectInputStream ois;
				ois = new ObjectInputStream(fis);
				this.data = (Map<Integer, Object>) ois.readObject();
				ois.close();
				fis.close();
			}
		} catch (Exception e) {
			// Any failure while creating or deserializing the file, including a missing directory
			// or corrupt content, starts with an empty map.
			this.data = new HashMap<Integer, Object>();
		}
	}

	public static PersistentCache getInstance() {
		if (instance == null) {
			instance = new PersistentCache(StoragePaths.msgDataDir+"systemInfo.cfg");
		}
		// 确保持久化目录存在
		File dir = new File(StoragePaths.msgDataDirNoSlash);
		if(!dir.exists())
			dir.mkdir();
		return instance;
	}
	public final Object get(int key){
			return data.get(key); 
	}
	
	public final Object getOrDefault(int key,String defaultValue){
		Object value = get(key);
		// Only an absent or null value is replaced by the default.
		value=(value==null)?value=defaultValue:value;
		return value;
	}
	
	public final void put(int key, Object value){
		// The map is updated before the write, so if an IOException occurs, including for a value
		// that cannot be serialized, the entry stays in memory but is missing from disk.
		data.put(key, value);
		try {
			FileOutputStream fos = new FileOutputStream(path);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(data);
			oos.close();
			fos.flush(); 
			fos.close();
		} catch (IOException e) {
			Logger.printErrStackTrace(TAG, e, "get IOException");
		}
	}
}
