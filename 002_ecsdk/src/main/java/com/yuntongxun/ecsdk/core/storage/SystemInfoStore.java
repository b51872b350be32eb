/*
 * Loads the whole map from its file once, in the constructor, and serves reads from memory; each
 * putAndSave updates memory and then rewrites the entire file.
 */
package com.yuntongxun.ecsdk.core.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide map with int keys, persisted by Java serialization to systemInfo.cfg under
 * StoragePaths.msgDir. It is created lazily on first access.
 */
public final class SystemInfoStore {
	public static SystemInfoStore getInstance() {
		if(instance == null) {
			instance = new SystemInfoStore((new StringBuilder()).append(StoragePaths.msgDir).append("systemInfo.cfg").toString());
		}

		return instance;
	}

	/**
	 * A missing file is created, and an empty file gives an empty map. Any exception while
	 * creating or reading, such as unreadable content, also leaves an empty map, so the old values
	 * are gone from memory and the file is overwritten on the next putAndSave.
	 */
	private SystemInfoStore(String filePath) {
		this.values = null;
		this.filePath = filePath;

		try {
			File file;
			if(!(file = new File(this.filePath)).exists()) {
				file.createNewFile();
			}

			if(file.length() == 0L) {
				this.values = new HashMap();
				return;
			}

			FileInputStream fileStream = new FileInputStream(file);
			ObjectInputStream objectStream = new ObjectInputStream(fileStream);
			this.values = (Map)objectStream.readObject();
			objectStream.close();
			fileStream.close();
		} catch(Exception e) {
			this.values = new HashMap();
			return;
		}

	}

	public final Object get(int key) {
		return this.values.get(key);
	}

	/**
	 * A stored value of any type is returned as it is; the String default is used only when the
	 * key is absent or mapped to null.
	 */
	public final Object getOrDefault(int key, String defaultValue) {
		Object value = this.get(key);
		return value == null ? defaultValue : value;
	}

	/**
	 * The map is changed before writing and an IOException is swallowed, so after a failed write
	 * memory holds the new value while the file still holds the old map.
	 */
	public final void putAndSave(int key, Object value) {
		this.values.put(key, value);

		try {
			FileOutputStream fileStream = new FileOutputStream(this.filePath);
			ObjectOutputStream objectStream;
			(objectStream = new ObjectOutputStream(fileStream)).writeObject(this.values);
			objectStream.close();
			fileStream.flush();
			fileStream.close();
		} catch(IOException e) {
			return;
		}

	}

	private static SystemInfoStore instance = null;
	private Map<Integer, Object> values;
	private String filePath;

}
