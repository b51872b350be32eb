/*
 * Owns one SQLiteDatabase handle. initECDatabase opens the file and runs the table SQL of every
 * factory in the static map. The start* methods each wrap one SQLite call and report it to
 * ECDBTest along with whether a transaction is open. The ticket methods wrap SQLite's nested
 * transactions. Everything except addIFactory and close needs a successful initECDatabase first,
 * because close and a failed init leave the handle null. A factory added after opening gets its
 * tables only at the next initECDatabase.
 */
package com.yuntongxun.ecsdk.core.storagebase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户数据库, 每个账户一个数据库文件
 * The tables come from the IFactory instances registered with addIFactory. The start* methods
 * pass their SQL and values to SQLite unchanged; an error other than a failed insert or replace
 * (which answer -1) is thrown to the caller.
 */
public class ECSqliteDB {

	private static final String TAG = ECLogger.getLogger(ECSqliteDB.class);

	/**
	 * Table factories keyed by the number given to addIFactory, shared by every database.
	 */
	private static final HashMap<Integer, IFactory> mFactories = new HashMap<Integer, IFactory>();

	private SQLiteDatabase mDatabase;

	/**
	 * Last transaction ticket handed out; tickets are positive, so a caller that holds -1 never
	 * began a transaction.
	 */
	private int mTransactionTicket = 0;

	/**
	 * 注册建表工厂, 同一个key再次注册时替换之前的工厂
	 */
	public static void addIFactory(IFactory factory, int key) {
		synchronized (mFactories) {
			mFactories.put(key, factory);
		}
	}

	/**
	 * Opens or creates the database file at dbPath and runs the statements of every registered
	 * factory in one transaction. A database that was open before is closed first.
	 *
	 * @return false when the file cannot be opened or a statement fails
	 */
	public boolean initECDatabase(String dbPath) {
		// Releases any previous handle before the field is overwritten, so a second call does not
		// keep two files open.
		close();
		try {
			mDatabase = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			// All factories' statements share one transaction: if any statement throws,
			// setTransactionSuccessful is skipped and endTransaction rolls back the earlier ones,
			// so no half-built schema is committed.
			mDatabase.beginTransaction();
			try {
				// The lock keeps addIFactory from changing the map during iteration. HashMap order
				// is unspecified, so one factory's SQL must not depend on another factory's
				// tables.
				synchronized (mFactories) {
					for (Map.Entry<Integer, IFactory> entry : mFactories.entrySet()) {
						for (String sql : entry.getValue().buildSql()) {
							mDatabase.execSQL(sql);
						}
					}
				}
				mDatabase.setTransactionSuccessful();
			} finally {
				mDatabase.endTransaction();
			}
			ECLogger.i(TAG, "init database %s , tables of %d factories", dbPath, mFactories.size());
			return true;
		} catch (SQLException e) {
			ECLogger.printErrStackTrace(TAG, e, "init database %s fail", dbPath);
			// On failure the half-open handle is closed and nulled, like the state before any
			// open.
			close();
		}
		return false;
	}

	public Cursor startRawQuery(String sql, String[] selectionArgs) {
		ECDBTest.init();
		// selectionArgs fill the ? placeholders of sql in order; the caller owns the returned
		// cursor and must close it.
		Cursor cursor = mDatabase.rawQuery(sql, selectionArgs);
		ECDBTest.test("startRawQuery", cursor, inTransaction());
		return cursor;
	}

	/**
	 * Reads every column of the matching rows, in the table's column order.
	 */
	public Cursor startQuery(String table, String selection, String[] selectionArgs, String orderBy) {
		ECDBTest.init();
		// A null column list is what selects every column; grouping and having are not offered
		// here.
		Cursor cursor = mDatabase.query(table, null, selection, selectionArgs, null, null, orderBy);
		ECDBTest.test("startQuery", cursor, inTransaction());
		return cursor;
	}

	/**
	 * @return the new row id, or -1 when the row could not be inserted
	 */
	public long startInsert(String table, String nullColumnHack, ContentValues values) {
		ECDBTest.init();
		// nullColumnHack names a column to set to NULL when values is empty, since SQLite cannot
		// insert a row with no columns.
		long rowId = mDatabase.insert(table, nullColumnHack, values);
		ECDBTest.test("startInsert", null, inTransaction());
		return rowId;
	}

	/**
	 * Inserts the row, replacing a row that has the same key.
	 *
	 * @return the row id, or -1 on failure
	 */
	public long startReplace(String table, String nullColumnHack, ContentValues values) {
		ECDBTest.init();
		// Follows SQLite's INSERT OR REPLACE: the clashing row is deleted and a new one inserted,
		// so columns missing from values get their defaults rather than the old values.
		long rowId = mDatabase.replace(table, nullColumnHack, values);
		ECDBTest.test("startReplace", null, inTransaction());
		return rowId;
	}

	/**
	 * @return the number of rows changed
	 */
	public int startUpdate(String table, ContentValues values, String whereClause, String[] whereArgs) {
		ECDBTest.init();
		// A null whereClause updates every row, as with startDelete.
		int count = mDatabase.update(table, values, whereClause, whereArgs);
		ECDBTest.test("startUpdate", null, inTransaction());
		return count;
	}

	/**
	 * A null whereClause deletes every row.
	 *
	 * @return the number of rows deleted
	 */
	public int startDelete(String table, String whereClause, String[] whereArgs) {
		ECDBTest.init();
		int count = mDatabase.delete(table, whereClause, whereArgs);
		ECDBTest.test("startDelete", null, inTransaction());
		return count;
	}

	/**
	 * Compiles sql for repeated use; the caller binds the values of its ? parameters.
	 */
	public SQLiteStatement getSQLiteStatement(String sql) {
		return mDatabase.compileStatement(sql);
	}

	/**
	 * 开启事务
	 *
	 * @return the ticket to pass to setTransactionSuccessful and endTransaction. Transactions
	 *         nest: the work is committed when the outermost one ends and every one was marked
	 *         successful.
	 */
	public synchronized int beginTransaction() {
		// SQLite's transaction is begun before a ticket is issued, so if beginning throws, no
		// ticket is handed out.
		mDatabase.beginTransaction();
		// Increment first, then check: past Integer.MAX_VALUE the counter wraps to
		// Integer.MIN_VALUE and is reset to 1, keeping every ticket positive.
		if (++mTransactionTicket <= 0) {
			mTransactionTicket = 1;
		}
		return mTransactionTicket;
	}

	/**
	 * A ticket below 1 means beginTransaction was not reached, so nothing is marked.
	 */
	public void setTransactionSuccessful(int ticket) {
		if (ticket <= 0) {
			ECLogger.w(TAG, "setTransactionSuccessful without transaction , ticket %d", ticket);
			return;
		}
		// Only the ticket's sign is checked, so this marks the innermost open transaction; calls
		// must pair with beginTransaction in nesting order.
		mDatabase.setTransactionSuccessful();
	}

	/**
	 * Ends the transaction of the ticket, rolling it back unless it was marked successful. A
	 * ticket below 1 means beginTransaction was not reached, so nothing is ended.
	 */
	public void endTransaction(int ticket) {
		if (ticket <= 0) {
			ECLogger.w(TAG, "endTransaction without transaction , ticket %d", ticket);
			return;
		}
		// Like setTransactionSuccessful, this acts on the innermost open transaction whatever
		// positive ticket is given.
		mDatabase.endTransaction();
	}

	private int inTransaction() {
		// Turned into 1 or 0 for the ECDBTest report.
		return mDatabase.inTransaction() ? 1 : 0;
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		if (mDatabase == null) {
			return;
		}
		// A handle already closed is not closed again, but it is still dropped.
		if (mDatabase.isOpen()) {
			mDatabase.close();
		}
		mDatabase = null;
		ECLogger.i(TAG, "database closed");
	}
}
