/*
 * Keeps a map from integer ids to arbitrary objects in memory and saves it with Java serialization
 * to one file under the message directory. getInstance lazily builds the single shared instance,
 * and its constructor loads the map from the file. getItem reads the map, and putItem updates it
 * and rewrites the whole file.
 */
package com.yuntongxun.ecsdk.core.storage;

import com.yuntongxun.ecsdk.core.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class FileConfigStore {
	private static final String TAG = Logger.getTag(FileConfigStore.class);

	private static FileConfigStore cfg;
	private String filePath;
	private Map<Integer, Object> values = null;

	/**
	 * A missing file is created. An empty file, or any failure while reading or casting, starts an
	 * empty map, so values is non-null after construction.
	 */
	private FileConfigStore(String fileName) {
		filePath = fileName;
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			if (file.length() == 0L) {
				values = new HashMap<Integer, Object>();
			} else {
				FileInputStream fis = new FileInputStream(file);
				ObjectInputStream ois = new ObjectInputStream(fis);
                values = (Map<Integer, Object>)ois.readObject();
				ois.close();
				fis.close();
			}
		} catch (Exception e) {
			values = new HashMap<Integer, Object>();
		}
	}

	public static FileConfigStore getInstance() {
		if (cfg == null) {
			cfg = new FileConfigStore(StoragePaths.msgDir + "systemInfo.cfg");
		}
		// Runs on every call, after the instance exists, and creates the message root directory if
		// it is absent.
		File storageDir = new File(StoragePaths.msgDirRoot);
		if (!storageDir.exists()) {
			storageDir.mkdir();
		}
		return cfg;
	}

	/**
	 * Returns null for an id that was never stored.
	 */
	public final Object getItem(int id) {
		return values.get(Integer.valueOf(id));
	}

	/**
	 * The map entry changes before the write. On an IOException, including a value that cannot be
	 * serialized, the new value stays in memory but the file keeps its old contents.
	 */
	public final void putItem(int id, Object value) {
		values.put(Integer.valueOf(id), value);
		try {
			FileOutputStream fos = new FileOutputStream(filePath);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(values);
			oos.close();
			fos.flush();
			fos.close();
		} catch (IOException e) {
			Logger.error(TAG, e, "get IOException");
		}
	}
}
