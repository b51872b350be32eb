/*
 * Holds the SQL that creates the groups table and its index, exposed through CreateSqlProvider. A
 * GroupTable instance only keeps the database it is given.
 */
package com.yuntongxun.ecsdk.core.cache;

import com.yuntongxun.ecsdk.core.storagebase.ECSqliteDB;
import com.yuntongxun.ecsdk.core.storagebase.IFactory;
import com.yuntongxun.ecsdk.core.storage.EventSource;

public final class GroupTable extends EventSource {

    private final ECSqliteDB database;
    /**
     * IF NOT EXISTS lets both statements run again on an existing database. groupId is the primary
     * key and defaults to an empty string.
     */
    public final static String createStatements[] = new String[]{
            "CREATE TABLE IF NOT EXISTS groups ( groupId TEXT default ''  PRIMARY KEY , \n" +
                    " groupName TEXT,  \n roomowner TEXT,  \n count  INTEGER,\n permission INTEGER,\n reserved1 INT,\n" +
                    " reserved2 TEXT);",
            "CREATE UNIQUE INDEX IF NOT EXISTS groupMembersgroupNameIndex ON groups (groupId)",
    };

    public final static class CreateSqlProvider implements IFactory {
        @Override
        public final String[] buildSql() {
            return createStatements;
        }
    }

    public GroupTable(ECSqliteDB dbw) {
        database = dbw;
    }
}
