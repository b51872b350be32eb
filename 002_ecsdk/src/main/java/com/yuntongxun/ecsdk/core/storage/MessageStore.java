/*
 * Keeps messages in the CacheMsginfo table keyed by version number, with an isGet flag, a sync
 * attempt count (syncNum) and a notify flag. insertVersionRange adds placeholder rows for a range
 * of versions and updateMsg fills them, while insertMsg stores a pushed message with isGet already
 * 1. The query methods return runs of consecutive versions that still have isGet 0 or are not yet
 * notified. markNotified, clearNotify and deleteMsg then move those rows on.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.ecsdk.core.OfflineMessage;
import com.yuntongxun.ecsdk.core.PushMessage;
import com.yuntongxun.ecsdk.core.db.DatabaseWrapper;
import com.yuntongxun.ecsdk.core.db.SqlProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MessageStore extends EventSource {
	/**
	 * Matches the row by msgver only and overwrites isGet, content, syncNum and crc from the
	 * message. Returns -1 for a null message, otherwise whatever update returns.
	 */
	public final long updateMsg(OfflineMessage message) {
		if(message == null) {
			return -1L;
		} else {
			DatabaseWrapper db = this.dbHelper;
			ContentValues values;
			values = new ContentValues();
			values.put("isGet", Integer.valueOf(message.isGet));
			values.put("content", message.content);
			values.put("syncNum", Integer.valueOf(message.syncNum));
			values.put("crc", Integer.valueOf(message.crc));
			return db.update("CacheMsginfo", values, (new StringBuilder("msgver=")).append(message.msgVersion).toString());
		}
	}

	/**
	 * There is no where clause, so syncNum goes back to 0 on every row; the value is given as the
	 * text "0".
	 */
	public final long resetSyncNum() {
		ContentValues values;
		(values = new ContentValues()).put("syncNum", "0");
		return this.dbHelper.update("CacheMsginfo", values, (String)null);
	}

	/**
	 * Inserts one placeholder row per version from from to to inclusive, all in one transaction;
	 * e.g. 5 and 7 insert 5, 6 and 7. It returns false when from is zero or below or greater than
	 * to, and on any exception such as an existing msgver. In those cases the transaction is ended
	 * without being marked successful.
	 */
	public final boolean insertVersionRange(int from, int to) {
		int transaction = -1;

		try {
			transaction = this.dbHelper.beginTransaction();
			if(from <= 0 || from > to) {
				return false;
			}

			SQLiteStatement statement = this.dbHelper.compileStatement("INSERT INTO CacheMsginfo (msgver) VALUES (?)");
			while(from <= to) {
				statement.bindLong(1, (long)from);
				statement.executeInsert();
				from++;
			}
			this.dbHelper.setTransactionSuccessful(transaction);
			return true;
		} catch(Exception e) {
			return false;
		} finally {
			this.dbHelper.endTransaction(transaction);
		}
	}

	/**
	 * Returns 0 when the query yields no cursor or no row.
	 */
	public final int getMaxVersion() {
		Cursor cursor;
		if((cursor = this.dbHelper.rawQuery("select max(msgver) as maxVersion from CacheMsginfo")) != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
			int maxVersion = cursor.getInt(cursor.getColumnIndex("maxVersion"));
			cursor.close();
			return maxVersion;
		} else {
			return 0;
		}
	}

	/**
	 * A pushed message is stored with isGet 1, syncNum 1, notify 0 and crc 0. Returns -1 for null,
	 * otherwise the insert result.
	 */
	public final long insertMsg(PushMessage message) {
		if(message == null) {
			return -1L;
		} else {
			ContentValues values;
			(values = new ContentValues()).put("msgver", Integer.valueOf(message.msgVersion));
			values.put("crc", Integer.valueOf(0));
			values.put("syncNum", Integer.valueOf(1));
			values.put("notify", Integer.valueOf(0));
			values.put("content", message.content);
			values.put("isGet", Integer.valueOf(1));
			return this.dbHelper.insert("CacheMsginfo", values);
		}
	}

	/**
	 * Checks only the syncNum of the single row the query returns, with no ordering. It is true
	 * when that value is 2 or more, e.g. 2 gives true and 1 gives false; an empty table gives
	 * false.
	 */
	public final boolean isSyncedTwice() {
		Cursor cursor;
		if((cursor = this.dbHelper.rawQuery("select syncNum from CacheMsginfo LIMIT 1")) != null && cursor.getCount() > 0) {
			int syncNum;
			cursor.moveToFirst();
			syncNum = cursor.getInt(0);
			cursor.close();
			if(syncNum >= 2) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns up to 10 rows with isGet 0 and fewer than 3 sync attempts, cut at the first break in
	 * msgver as the cursor yields them: versions 4, 5, 7 give 4 and 5. Returns null, not an empty
	 * list, when no row matches.
	 */
	public final List<OfflineMessage> queryPendingSync() {
		Cursor cursor = this.dbHelper.rawQuery("select msgver ,content ,isGet,syncNum ,crc from CacheMsginfo where isGet = 0 and syncNum < 3 LIMIT 10");
		List list = null;
		if(cursor.getCount() > 0) {
			OfflineMessage previous = null;
			list = new ArrayList();

			while(cursor.moveToNext()) {
				OfflineMessage current;
				(current = new OfflineMessage()).readFromCursor(cursor);
				if(previous != null && current.msgVersion - previous.msgVersion > 1) {
					break;
				}

				list.add(current);
				previous = current;
			}
		}

		cursor.close();
		return list;
	}

	/**
	 * Looks at one row with syncNum under 3 and returns true only if its isGet is 1; no such row
	 * gives false.
	 */
	public final boolean isPendingGet() {
		Cursor cursor = this.dbHelper.rawQuery("select syncNum ,isGet from CacheMsginfo where syncNum <3 limit 1");
		boolean pending = false;
		if(cursor.getCount() > 0) {
			cursor.moveToFirst();
			if(cursor.getInt(1) == 1) {
				pending = true;
			}
		}

		cursor.close();
		return pending;
	}

	/**
	 * Uses the same gap rule and null-on-empty result as queryPendingSync, but for rows with isGet
	 * 1 not yet notified, and with no row limit.
	 */
	public final List<OfflineMessage> queryUnnotified() {
		Cursor cursor = this.dbHelper.rawQuery("select msgver ,content ,isGet,syncNum ,crc from CacheMsginfo where isGet = 1 and notify = 0");
		List list = null;
		if(cursor.getCount() > 0) {
			list = new ArrayList();
			OfflineMessage previous = null;

			while(cursor.moveToNext()) {
				OfflineMessage current;
				(current = new OfflineMessage()).readFromCursor(cursor);
				if(previous != null && current.msgVersion - previous.msgVersion > 1) {
					break;
				}

				list.add(current);
				previous = current;
			}
		}

		cursor.close();
		return list;
	}

	/**
	 * Builds the where clause from the messages' versions, skipping null entries and adding a
	 * comma only after the first version: versions 3, null, 4 give msgver IN (3,4). A null or
	 * empty list does nothing.
	 */
	public final void markNotified(List<OfflineMessage> messages) {
		if(messages != null && !messages.isEmpty()) {
			StringBuilder where = new StringBuilder("msgver IN (");
			int prefixLength = where.length();
			Iterator iterator = messages.iterator();

			while(true) {
				OfflineMessage message;
				do {
					if(!iterator.hasNext()) {
						where.append(")");
						ContentValues values;
						(values = new ContentValues()).put("notify", Integer.valueOf(1));
						this.dbHelper.update("CacheMsginfo", values, where.toString());
						return;
					}
				} while((message = (OfflineMessage)iterator.next()) == null);

				if(where.length() > prefixLength) {
					where.append(",");
				}

				where.append(message.msgVersion);
			}
		}
	}

	/**
	 * Sets notify back to 0 on all rows with isGet 1, so queryUnnotified returns them again.
	 */
	public final void clearNotify() {
		ContentValues values;
		(values = new ContentValues()).put("notify", Integer.valueOf(0));
		this.dbHelper.update("CacheMsginfo", values, " isGet = 1");
	}

	/**
	 * Deletes only when both the version and the notify flag match, so a row whose notify differs
	 * is kept.
	 */
	public final long deleteMsg(int msgVersion, int notify) {
		return this.dbHelper.delete("CacheMsginfo", "msgver=? and notify=?", new String[]{String.valueOf(msgVersion), String.valueOf(notify)});
	}

	public MessageStore(DatabaseWrapper dbWrapper) {
		this.dbHelper = dbWrapper;
	}

	public static final class MsgInfoSchema implements SqlProvider {
		@Override
		public final String[] getCreateSql() {
			return MessageStore.CREATE_TABLE_SQL;
		}
	}

	private final DatabaseWrapper dbHelper;
	/**
	 * Defaults leave syncNum, notify and isGet at 0 and crc null, so placeholder rows from
	 * insertVersionRange match queryPendingSync until updateMsg fills them.
	 */
	public static final String[] CREATE_TABLE_SQL = new String[]{"CREATE TABLE IF NOT EXISTS CacheMsginfo ( msgver INTEGER PRIMARY KEY, crc INT, syncNum INT default 0 , notify INT default 0, content TEXT , isGet int default 0)"};
}
