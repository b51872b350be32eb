/*
 * Gives callers access to the userinfo key-value store and supplies its table schema.
 * UserInfoSchema hands the create statement to the database layer through IFactory. getValue and
 * setValue forward to a UserInfoStore, which sends its own change notifications.
 */
package com.yuntongxun.ecsdk.core.storage;

import com.yuntongxun.ecsdk.core.storagebase.ECSqliteDB;
import com.yuntongxun.ecsdk.core.storagebase.IFactory;

public final class UserInfoTable extends DataChangeNotifier {
	private UserInfoStore store;

    public static final class UserInfoSchema implements IFactory {
		@Override
		public final String[] buildSql() {
			// Returns the shared static array itself, not a copy.
			return createStatements;
		}
	}

    public static final String[] createStatements = {
			"CREATE TABLE IF NOT EXISTS userinfo ( id INTEGER PRIMARY KEY, type INT, value TEXT )"
    };

	public UserInfoTable(ECSqliteDB database) {
		this.store = new UserInfoStore(database);
	}

	public final Object getValue(int id) {
		return this.store.getValue(id);
	}

	public final void setValue(int id, Object value) {
		this.store.setValue(id,value);
	}
}
