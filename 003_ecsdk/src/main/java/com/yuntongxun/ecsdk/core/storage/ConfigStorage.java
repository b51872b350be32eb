package com.yuntongxun.ecsdk.core.storage;

import com.yuntongxun.ecsdk.core.storagebase.ECSqliteDB;
import com.yuntongxun.ecsdk.core.storagebase.IFactory;

/**
 * Config Storage
 */
public class ConfigStorage extends CCPStorage {

	/**
	 * Schema for config rows: one row per integer id, with a type column and a TEXT value column.
	 * CREATE IF NOT EXISTS lets the script run again on an existing database.
	 */
	public static final String[] CREATE_SQL = new String[] {
			"CREATE TABLE IF NOT EXISTS userinfo ( id INTEGER PRIMARY KEY, type INT, value TEXT )",
	};

	private CCPConfigDBStorage mConfigDBStorage;

	/**
	 * @param sqliteDB
	 */
	public ConfigStorage(ECSqliteDB sqliteDB) {
		mConfigDBStorage = new CCPConfigDBStorage(sqliteDB);
	}

	/**
	 * Get config By profile type
	 * 
	 * @param configKey
	 */
	public Object get(int configKey) {
		// Same as get(configKey, null), so a missing key yields null.
		return mConfigDBStorage.get(configKey, null);
	}

	/**
	 * @param configKey
	 * @param value
	 * @return
	 */
	public Object get(int configKey, Object value) {
		return mConfigDBStorage.get(configKey, value);
	}
	/**
	 * Add config By profie type
	 * 
	 * @param configKey
	 * @param value
	 */
	public void set(int configKey, Object value) {
		mConfigDBStorage.set(configKey, value);
	}

	public static class ConfigFactory implements IFactory {

		@Override
		public String[] buildSql() {
			// Returns the shared static array itself, not a copy.
			return CREATE_SQL;
		}

	}

}
