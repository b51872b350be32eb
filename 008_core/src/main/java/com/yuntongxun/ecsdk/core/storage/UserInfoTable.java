package com.yuntongxun.ecsdk.core.storage;

import com.yuntongxun.ecsdk.core.database.Database;
import com.yuntongxun.ecsdk.core.database.SchemaProvider;

public final class UserInfoTable extends DataChangeNotifier {
	private UserInfoStore store;

    public static final class UserInfoSchema implements SchemaProvider {
		@Override
		public final String[] getSchema() {
			return createStatements;
		}
	}

    /**
     * UserInfoStore reads columns by index, so id, type and value must keep this order. Each id
     * holds one row, which replace overwrites.
     */
    public static final String[] createStatements = {
			"CREATE TABLE IF NOT EXISTS userinfo ( id INTEGER PRIMARY KEY, type INT, value TEXT )"
    };

	public UserInfoTable(Database database) {
		this.store = new UserInfoStore(database);
	}

	public final Object getValue(int id) {
		return this.store.getValue(id);
	}

	public final void setValue(int id, Object value) {
		this.store.setValue(id,value);
	}
}
