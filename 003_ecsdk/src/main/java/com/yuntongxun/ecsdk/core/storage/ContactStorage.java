/*
 * Stores contacts in the "contacts" table and answers nickname lookups through a 20-entry LRU
 * cache keyed by userid. Reads check the cache first and fall back to a single-row query, which
 * then fills the cache. Every cache update also passes the userId to the inherited doNotify. A
 * successful insert therefore notifies twice, and a database read that finds a row notifies once.
 * ContactFactory hands the table schema to the storage layer.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.algorithm.CCPLRUMap;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.CommLogicUtils;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.storagebase.ECSqliteDB;
import com.yuntongxun.ecsdk.core.storagebase.IFactory;

public class ContactStorage extends CCPStorage {
	private static final String TAG = ECLogger.getLogger(ContactStorage.class);
	private final ECSqliteDB mSqliteDB;

	/**
	 * Only userid is unique across rows; nickname and version are indexed for lookup and may
	 * repeat.
	 */
	public static final String[] CREATE_SQL = new String[] {
			"CREATE TABLE IF NOT EXISTS contacts (userid TEXT default ''  PRIMARY KEY , nickname TEXT , birth TEXT , sign ,TEXT , sex INTEGER , version  INTEGER , providerContent TEXT ,reserved1 INT, reserved2 INT, reserved3 TEXT ,reserved4 TEXT );\n",
			"CREATE UNIQUE INDEX IF NOT EXISTS userIdIndex ON contacts (userid);\n",
			"CREATE INDEX IF NOT EXISTS nickNameIndex ON contacts (nickname);\n",
			"CREATE INDEX IF NOT EXISTS versionIndex ON contacts (version);" };
	/**
	 * Caches userid to nickname, holding at most 20 entries.
	 */
	private CCPLRUMap<String, String> mContacts = new CCPLRUMap<String, String>(
			20);

	public ContactStorage(ECSqliteDB sqliteDB) {
		this.mSqliteDB = sqliteDB;
	}

	public long insertContact(PersonInfo person, String version) {

		// A missing person or userid is logged and reported as -1 without touching the database.
		if (person == null || ECSDKUtils.isNullOrNil(person.getUserId())) {
			ECLogger.e(TAG, "insert new contacts fail , %s ", person);
			return -1;
		}
		ContentValues values = CommLogicUtils
				.buildContactContentValues(person, version);
		// The cache is updated only after a successful insert, so a failed insert leaves no
		// nickname that the database lacks. A successful insert notifies a second time.
		long startInsert;
		// Only a row id above zero counts as success; zero or a negative result skips both the
		// cache and the notification.
		if ((startInsert = mSqliteDB.startInsert(getTableName(), null, values)) > 0) {
			updateLruMap(person.getUserId(), person.getNickName());
			notifyChange(person.getUserId());
		}
		return startInsert;

	}

	private void updateLruMap(String userId, String nickName) {
		mContacts.update(userId, nickName);
		notifyChange(userId);
	}

	public void notifyChange(String userId) {

		ContactStorage.this.doNotify(userId);

	}

	/**
	 * Returns true for a cached userId or for any row that queryUserName finds, and that query
	 * also caches the name.
	 */
	public boolean isContains(String userId) {
		if (mContacts.checkAndUpTime(userId)) {
			ECLogger.d(TAG, "Contact db contains userId %s", userId);
			return true;
		}

		String queryUserName = queryUserName(userId);
		if (queryUserName != null) {
			return true;
		}
		return false;
	}

	/**
	 * A cache miss costs one query, and a userId with no row yields null.
	 */
	public String getUserName(String userId) {
		if (mContacts.checkAndUpTime(userId)) {
			return mContacts.get(userId);
		}
		return queryUserName(userId);
	}

	public String queryUserName(String userId) {
		// userId is bound as an argument instead of being concatenated into the SQL
		String sql = "select nickname from contacts where userid = ?";
		Cursor c = mSqliteDB.startRawQuery(sql, new String[] { String.valueOf(userId) });
		String nickName = null;
		// Only the first row is read, since userid is the primary key and matches at most one row.
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			nickName = ECSDKUtils.nullAsNil(c.getString(0));
			updateLruMap(userId, nickName);
		}

		// The cursor is closed whether or not a row was found.
		if (c != null)
			c.close();

		return nickName;
	}

	public String getTableName() {
		return "contacts";
	}

	public static class ContactFactory implements IFactory {

		@Override
		public String[] buildSql() {
			return ContactStorage.CREATE_SQL;
		}

	}

}
