/*
 * Wraps a UserInfoCache over the userinfo table so config values can be read and written by
 * numeric id; writes go through the cache, which persists them and posts change events.
 */
package com.yuntongxun.ecsdk.core.storage;

import com.yuntongxun.ecsdk.core.storagebase.ECSqliteDB;
import com.yuntongxun.ecsdk.core.storagebase.IFactory;

public final class ConfigStore extends EventSource {
	public ConfigStore(ECSqliteDB dbWrapper) {
		this.cache = new UserInfoCache(dbWrapper);
	}

	public final Object getById(int id) {
		return this.cache.getValue(id, null);
	}

	/**
	 * Always reads id 1, returning defaultValue when that row is absent.
	 */
	public final Object getIdOrDefault(Object defaultValue) {
		return this.cache.getValue(1, defaultValue);
	}

	public final void setValue(int id, Object value) {
		this.cache.putValue(id, value);
	}

	private UserInfoCache cache;

	public static final class UserInfoSchema implements IFactory {
		@Override
		public final String[] buildSql() {
			return ConfigStore.CREATE_TABLE_SQL;
		}
	}

	public static final String[] CREATE_TABLE_SQL = new String[]{"CREATE TABLE IF NOT EXISTS userinfo ( id INTEGER PRIMARY KEY, type INT, value TEXT )"};
}
