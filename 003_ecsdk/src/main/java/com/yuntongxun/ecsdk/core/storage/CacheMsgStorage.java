/*
 * Persists offline push messages in the CacheMsginfo table, keyed by a message version number,
 * with a sync attempt count, notify and fetched flags, and the raw content. Version slots can be
 * created empty in bulk, filled by updateSync or createPushMessage, then read back in runs of
 * consecutive versions: getSyncMsgVersion returns unfetched slots to sync, and getNotifyMsg
 * returns fetched but not yet notified messages. updateNotify and markNotify set the notify flag,
 * and the delete methods prune by version range, notify state or explicit lists. Of these methods
 * only updateSync calls doNotify.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.ecsdk.core.ECHandlePushMessageLogic;
import com.yuntongxun.ecsdk.core.ECPushMsgInner;
import com.yuntongxun.ecsdk.core.OffLineMsgInner;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.storagebase.ECSqliteDB;
import com.yuntongxun.ecsdk.core.storagebase.IFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线消息 数据库缓存表
 *
 */
 public class CacheMsgStorage extends CCPStorage {

	// 消息表字段
	 final static String DB_TABLE_OFFLINEMSG_COLUMN_MSGVER    = "msgver";
	 final static String DB_TABLE_OFFLINEMSG_COLUMN_CRC       = "crc";
	 final static String DB_TABLE_OFFLINEMSG_COLUMN_SYNC_NUM  = "syncNum";
	 final static String DB_TABLE_OFFLINEMSG_COLUMN_NOTIFY    = "notify";
	 final static String DB_TABLE_OFFLINEMSG_COLUMN_CONTENT   = "content";
	 final static String DB_TABLE_OFFLINEMSG_COLUMN_ISGET     = "isGet";
	 
	// 离线消息数据库管理 创建使用方法集合
	public static final String[] CREATE_SQL = new String[] {
			"CREATE TABLE IF NOT EXISTS " + getTableName()
					+ " ( " + DB_TABLE_OFFLINEMSG_COLUMN_MSGVER + " INTEGER PRIMARY KEY" + ", "
					+ DB_TABLE_OFFLINEMSG_COLUMN_CRC	+ " INT" + ", "
					+ DB_TABLE_OFFLINEMSG_COLUMN_SYNC_NUM
					+ " INT default 0 " + ", "
					+ DB_TABLE_OFFLINEMSG_COLUMN_NOTIFY
					+ " INT default 0" + ", "
					+ DB_TABLE_OFFLINEMSG_COLUMN_CONTENT	+ " TEXT " + ", "
					+ DB_TABLE_OFFLINEMSG_COLUMN_ISGET
					+ " int default 0" + ")" };

	private final ECSqliteDB mSqliteDB;
	
	 /**
	  * Hands CREATE_SQL to the database layer through IFactory.buildSql.
	  */
	 public static class CacheMsgFactory implements IFactory {
		@Override
		public String[] buildSql() {
			return CREATE_SQL;
		}

	}
	
	 private static String getTableName() {
		return "CacheMsginfo";
	}
	 
	public CacheMsgStorage(ECSqliteDB mDB) {
		this.mSqliteDB = mDB;
	}

	/**
	 * 更新消息集合为同步状态
	 * @param arraylist OffLineMsgInner 离线消息集合
	 * @return
	 */
	public  boolean updateSync(List<OffLineMsgInner> arraylist) {
		if (arraylist == null || arraylist.isEmpty()) {
			return false;
		}
		// Starts at -1 so endTransaction in finally receives a value even if beginTransaction
		// throws.
		int transaction = -1;
		try {
			transaction = mSqliteDB.beginTransaction();
			for (OffLineMsgInner inner : arraylist) {
				// Each message updates its own row, matched by its version; a version with no row
				// is not created here.
				this.mSqliteDB.startUpdate(getTableName(),
						inner.buildContentValues(),
						CacheMsgStorage.DB_TABLE_OFFLINEMSG_COLUMN_MSGVER
								+ "=" + inner.version, null);
			}
			mSqliteDB.setTransactionSuccessful(transaction);
			// Observers get the "*" event here, before endTransaction runs in finally.
			doNotify();
			return true;
		} catch (Exception e) {
			ECLogger.printErrStackTrace("ECSDK.CacheMsgStorage",
					e, "get Exception on updateSync");
		} finally {
			mSqliteDB.endTransaction(transaction);
		}
		return false;
	}
	
	/**
	 * 重置FailMsg
	 * @return 
	 */
	public  long resetFailMsg() {
		// No where clause, so every row's attempt count goes back to 0 and rows with three or more
		// attempts qualify for getSyncMsgVersion again.
		ContentValues values = new ContentValues();
		values.put(CacheMsgStorage.DB_TABLE_OFFLINEMSG_COLUMN_SYNC_NUM, "0");
		return this.mSqliteDB.startUpdate(getTableName(),
				values, null, null);
	}

	/**
	 * 创建离线消息版本号集合
	 * @param startVer
	 * @param endVer
	 * @return
	 */
	public boolean createMsgVer(int startVer, int endVer) {
		// 开启一个事务
		int transaction = -1;
		try {
			SQLiteStatement statement;
			transaction = this.mSqliteDB.beginTransaction();
			// The range check runs inside the transaction, so a rejected range also passes through
			// endTransaction without being marked successful.
			if (startVer <= 0 || startVer > endVer) {
				return false;
			}
			// One compiled INSERT is rebound per version; e.g. createMsgVer(5, 7) inserts empty
			// slots 5, 6 and 7. An existing version violates the primary key, the exception skips
			// setTransactionSuccessful and the method returns false.
			statement = mSqliteDB.getSQLiteStatement("INSERT INTO "
					+ getTableName()
					+ " (msgver) VALUES (?)");
			for (; startVer <= endVer; ++startVer) {
				statement.bindLong(1, startVer);
				statement.executeInsert();
			}
			mSqliteDB.setTransactionSuccessful(transaction);
			return true;
		} catch (Exception e) {
			ECLogger.printErrStackTrace("ECSDK.Storage",
					e, "get Exception on createMsgVer");
		} finally {
			mSqliteDB.endTransaction(transaction);
		}
		return false;
	}

	/**
	 * 获取本地离线消息版本号最大值
	 * @return
	 */
	public int getMaxVersion() {
		// Stays 0 if the query throws or yields no row.
		int maxVersion = 0;
		Cursor cursor = null;
		try {
			String sql = "select max(" + DB_TABLE_OFFLINEMSG_COLUMN_MSGVER
					+ ") as maxVersion from " + getTableName();

			cursor = this.mSqliteDB.startRawQuery(sql, null);
			if (cursor != null
					&& cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					maxVersion = cursor.getInt(cursor.getColumnIndex("maxVersion"));
				}
			}
		} catch (Exception e) {
			ECLogger.printErrStackTrace("ECSDK.Storage",
					e, "get Exception on getMaxVersion");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return maxVersion;
	}

	/**
	 * 插入离线消息到数据库
	 * @return
	 */
	public long createPushMessage(ECPushMsgInner pushMessageInner) {
		// 过虑非法数据
		if (pushMessageInner == null) {
			return -1L;
		}
		ContentValues values = new ContentValues();
		// crc receives the message's creation time, and the row is written as already fetched
		// (isGet 1), tried once and not yet notified.
		values.put(DB_TABLE_OFFLINEMSG_COLUMN_MSGVER, pushMessageInner.version);
		values.put(DB_TABLE_OFFLINEMSG_COLUMN_CRC, pushMessageInner.msgDateCreated);
		values.put(DB_TABLE_OFFLINEMSG_COLUMN_SYNC_NUM, 1);
		values.put(DB_TABLE_OFFLINEMSG_COLUMN_NOTIFY, 0);
		values.put(DB_TABLE_OFFLINEMSG_COLUMN_CONTENT, pushMessageInner.srcContent);
		values.put(DB_TABLE_OFFLINEMSG_COLUMN_ISGET, 1);
		return this.mSqliteDB.startInsert(getTableName(), null, values);
	}
	

	/**
	 * 判断是不是连续失败的历史消息
	 * @param msgver
	 * @return
	 */
	public  boolean isFirstFail(int msgver) {
		// Looks at the nearest stored version above msgver, not msgver itself; e.g. with rows 10
		// and 11 where 11 has syncNum 2, isFirstFail(10) is true.
		String sql = "select " + DB_TABLE_OFFLINEMSG_COLUMN_SYNC_NUM + " from "
				+ getTableName() + " where "
				+ CacheMsgStorage.DB_TABLE_OFFLINEMSG_COLUMN_MSGVER + " > "
				+ msgver + " order by " + DB_TABLE_OFFLINEMSG_COLUMN_MSGVER
				+ " asc LIMIT 1";
		
		Cursor cursor = this.mSqliteDB.startRawQuery(sql, null);
		if (cursor != null) {
			boolean ret = false;
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				if (cursor.getInt(0) >= 2) {
					ret = true;
				}
			}
			cursor.close();
			return ret;
		}
		return false;
	}

	 /**
		 * 同步离线消息
		 * @param version
		 * @param num
		 * @return
		 */
	 public List<OffLineMsgInner> getSyncMsgVersion(int version,
				int num) {
		// 消息没有同步过
		// 消息同步失败次数小于3次
		// 消息在最大的查询消息版本号之后
		String sql = new StringBuilder().
		append("select ").
		append(DB_TABLE_OFFLINEMSG_COLUMN_MSGVER).
		append(" ,").
		append(DB_TABLE_OFFLINEMSG_COLUMN_CONTENT).
		append(" ,").
		append(DB_TABLE_OFFLINEMSG_COLUMN_ISGET).
		append(",").
		append(DB_TABLE_OFFLINEMSG_COLUMN_SYNC_NUM).
		append(" ,").
		append(DB_TABLE_OFFLINEMSG_COLUMN_CRC).
		append(" from ").
		append(getTableName()).
		append(" where ").
		append(DB_TABLE_OFFLINEMSG_COLUMN_ISGET).
		append(" = ").
		append(0).
		append(" and ").
		append(DB_TABLE_OFFLINEMSG_COLUMN_SYNC_NUM).
		append(" < 3 and ").
		append(DB_TABLE_OFFLINEMSG_COLUMN_MSGVER).
		append(" > ").
		append(version).
		append(" LIMIT ").
		append(num).
		toString();

		// Selects unfetched rows with fewer than three attempts above version, capped at num;
		// msgver, content, isGet, syncNum and crc are listed in the same order the other two
		// readers use before setCursor.
		Cursor cursor = this.mSqliteDB.startRawQuery(sql, null);
		List<OffLineMsgInner> msgVers = null;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				msgVers = new ArrayList<OffLineMsgInner>();
				OffLineMsgInner inner = null;
				// Stops at the first gap between neighbours: rows 11, 12 and 14 return 11 and 12,
				// so a missing version holds back everything after it.
				while (cursor.moveToNext()) {
					OffLineMsgInner temp = new OffLineMsgInner();
					temp.setCursor(cursor);
					if (inner != null) {
						if (temp.version - inner.version > 1) {
							// 出现缺号的现象
							break;
						}
					}
					inner = temp;
					// 出现跳号  当前版本号很前一个版本的号大于1，那么就跳出了
					msgVers.add(inner);
				}
			}
			cursor.close();
		}
		// Null, not an empty list, when the cursor is null or has no rows.
		return msgVers;
	}

	/**
	 * 用来检查是否有未通知的离线消息
	 * @param version
	 * @return
	 */
	public  boolean checkHasSyncMsgNotify(int version) {
		boolean ret = false;
		Cursor cursor = null;
		try {
			String sql = new StringBuilder().
					append("select ").
					append(DB_TABLE_OFFLINEMSG_COLUMN_SYNC_NUM).
					append(" ,").
					append(DB_TABLE_OFFLINEMSG_COLUMN_ISGET).
					append(" from ").
					append(getTableName()).
					append(" where ").
					append(DB_TABLE_OFFLINEMSG_COLUMN_SYNC_NUM).
					append(" <3 and ").
					append(DB_TABLE_OFFLINEMSG_COLUMN_MSGVER)
					.append(" > ")
					.append(version)
					.append(" limit 1").
					toString();

			// Takes the first row above version with fewer than three attempts, whatever its
			// isGet, and reports true only when that row has isGet 1.
			cursor = this.mSqliteDB.startRawQuery(sql, null);
			if (cursor == null) {
				return ret;
			}
			if (cursor.getCount() > 0  ) {
				cursor.moveToFirst();
				int flag = cursor.getInt(1);
				if (flag == 1) {
					ret = true;
				}
			}
		} catch (Exception e) {
			ECLogger.printErrStackTrace("ECSDK.Storage",
					e, "get Exception on checkHasSyncMsgNotify");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * 根据条件获取未通知或者失败的离线消息
	 * @param version
	 * @param maxver
	 * @return
	 */
	public  List<OffLineMsgInner> getNotifyMsg(int version, int maxver) {
		// When version is not below maxver there is no upper bound; otherwise versions in
		// (version, maxver] are returned.
		if (version >= maxver) {
			return getHasSyncMsg(version);
		} 
		return getHasSyncMsg(version, maxver);
	}

	/**
	 * 获取已经同步 没有通知的消息集合
	 * @param version
	 * @return
	 */
	private  List<OffLineMsgInner> getHasSyncMsg(int version) {
		// Fetched but not notified messages above version; the same gap rule as getSyncMsgVersion
		// cuts the list at the first missing version.
		String sql = new StringBuilder()
				.append("select ")
				.append(DB_TABLE_OFFLINEMSG_COLUMN_MSGVER).append(" ,")
				.append(DB_TABLE_OFFLINEMSG_COLUMN_CONTENT).append(" ,")
				.append(DB_TABLE_OFFLINEMSG_COLUMN_ISGET).append(",")
				.append(DB_TABLE_OFFLINEMSG_COLUMN_SYNC_NUM).append(" ,")
				.append(DB_TABLE_OFFLINEMSG_COLUMN_CRC).append(" from ")
				.append(getTableName()).append(" where ")
				.append(DB_TABLE_OFFLINEMSG_COLUMN_ISGET).append(" = ")
				.append(1).append(" and ").append(DB_TABLE_OFFLINEMSG_COLUMN_NOTIFY)
				.append(" = 0 and ").append(DB_TABLE_OFFLINEMSG_COLUMN_MSGVER)
				.append(" > ").append(version).toString();


		Cursor cursor = this.mSqliteDB.startRawQuery(sql, null);
		List<OffLineMsgInner> arr = null;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				arr = new ArrayList<OffLineMsgInner>();
				OffLineMsgInner inner = null;
				while (cursor.moveToNext()) {
					OffLineMsgInner temp = new OffLineMsgInner();
					temp.setCursor(cursor);
					if (inner != null) {
						if (temp.version - inner.version > 1) {
							break;
						}
					}
					inner = temp;
					arr.add(inner);
				}
			}
			cursor.close();
		}
		return arr;
	}


	/**
	 * 获取version --  maxver 之间的离线消息能内容
	 * @param version 离线消息最小版本号
	 * @param maxver 离线消息最大版本号
	 * @return
	 */
	private List<OffLineMsgInner> getHasSyncMsg(int version, int maxver) {

		// Same as the single-argument query with msgver <= maxver added, so e.g. (10, 13) covers
		// 11 to 13 at most.
		String sql = new StringBuilder().
		append("select ").
		append(DB_TABLE_OFFLINEMSG_COLUMN_MSGVER).
		append(" ,").
		append(DB_TABLE_OFFLINEMSG_COLUMN_CONTENT).
		append(" ,").
		append(DB_TABLE_OFFLINEMSG_COLUMN_ISGET).
		append(",").
		append(DB_TABLE_OFFLINEMSG_COLUMN_SYNC_NUM).
		append(" ,").
		append(DB_TABLE_OFFLINEMSG_COLUMN_CRC).
		append(" from ").
		append(getTableName()).
		append(" where ").
		append(DB_TABLE_OFFLINEMSG_COLUMN_ISGET).
		append(" = ").
		append(1).
		append(" and ").
		append(DB_TABLE_OFFLINEMSG_COLUMN_NOTIFY).
		append(" = 0 and ").
		append(DB_TABLE_OFFLINEMSG_COLUMN_MSGVER).
		append(" > ").
		append(version).
		append(" and ").
		append(DB_TABLE_OFFLINEMSG_COLUMN_MSGVER).
		append(" <=").
		append(maxver).toString();

		Cursor cursor = this.mSqliteDB.startRawQuery(sql, null);
		List<OffLineMsgInner> msgVers = null;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				msgVers = new ArrayList<OffLineMsgInner>();
				OffLineMsgInner inner = null;
				while (cursor.moveToNext()) {
					OffLineMsgInner temp = new OffLineMsgInner();
					temp.setCursor(cursor);
					if (inner != null) {
						if (temp.version - inner.version > 1) {
							break;
						}
					}
					inner = temp;
					msgVers.add(inner);
				}
			}
			cursor.close();
		}
		return msgVers;
	}
	

	/**
	 * 获取未读的离线消息数目
	 * @param version
	 * @return
	 */
	public int getUnreadCount(int version) {
		int ret = 0;
		// Counts the rows getHasSyncMsg(version) would match, without its gap cut-off.
		String sql = new StringBuilder().
				append("select count(").
				append(DB_TABLE_OFFLINEMSG_COLUMN_MSGVER).
				append(") from ")
				.append(getTableName()).
				append(" where ")
				.append(DB_TABLE_OFFLINEMSG_COLUMN_ISGET)
				.append(" = ").
				append(1).
				append(" and ")
				.append(DB_TABLE_OFFLINEMSG_COLUMN_NOTIFY)
				.append(" = 0 and ").
				append(DB_TABLE_OFFLINEMSG_COLUMN_MSGVER)
				.append(" > ").
				append(version).
				toString();

		Cursor cursor = this.mSqliteDB.startRawQuery(sql, null);
		if(cursor == null) {
			return ret;
		}
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			ret = cursor.getInt(0);
		}
		cursor.close();
		return ret;
	}

	/**
	 * 标记消息通知成功的状态
	 * @param notifyMsg
	 */
	public  void updateNotify( List<OffLineMsgInner> notifyMsg) {
		// 过滤数据
		if (notifyMsg == null || notifyMsg.isEmpty()) {
			return;
		}
		StringBuilder inSql = new StringBuilder();
		// eg: select * from tbl where tbl.id in (1,2,3); 
		inSql.append(DB_TABLE_OFFLINEMSG_COLUMN_MSGVER + " IN (");
		// The length after "msgver IN (" marks where the first id goes, so a comma is added only
		// before later ids; null entries are skipped, e.g. versions 3 and 5 give msgver IN (3,5).
		int initLen = inSql.length();
		for (OffLineMsgInner inner : notifyMsg) {
			if (inner != null) {
				if (inSql.length() > initLen) {
					inSql.append(",");
				}
				inSql.append(inner.version);
			}
		}
		inSql.append(")");
		ContentValues values = new ContentValues();
		values.put(CacheMsgStorage.DB_TABLE_OFFLINEMSG_COLUMN_NOTIFY,
				Integer.valueOf(1));
		this.mSqliteDB.startUpdate(getTableName(), values,
				inSql.toString(), null);
	}

	/**
	 * 标记单条消息为已通知
	 * @param inner
	 */
	public void markNotify(OffLineMsgInner inner) {
		if (null == inner) {
			return ;
		}

		ContentValues values = new ContentValues();
		values.put(CacheMsgStorage.DB_TABLE_OFFLINEMSG_COLUMN_NOTIFY,
				Integer.valueOf(1));
		this.mSqliteDB.startUpdate(getTableName(), values,
				DB_TABLE_OFFLINEMSG_COLUMN_MSGVER
						+ " = " + inner.version, null);
	}

	/**
	 * 更新所有未通知成功的状态
	 */
	public void updateAllReNotify() {
		ContentValues values = new ContentValues();
		values.put(CacheMsgStorage.DB_TABLE_OFFLINEMSG_COLUMN_NOTIFY,
				Integer.valueOf(0));
		// Every fetched row goes back to notify 0, so getNotifyMsg and getUnreadCount report them
		// again.
		mSqliteDB.startUpdate(getTableName(), values,
				" " + CacheMsgStorage.DB_TABLE_OFFLINEMSG_COLUMN_ISGET
						+ " = " + 1, null);
	}

	public  long delNotifyMsg(int minVersion) {
		return delNotifyMsg(minVersion, false);
	}
	/**
	 * 删除通知的消息
	 * @param minVersion
	 * @param always
	 * @return
	 */
	public  long delNotifyMsg(int minVersion, boolean always) {
		// The flag selects which notify state is deleted: false removes notified rows (notify 1)
		// at or below minVersion, true removes rows with notify 0.
		int check = 1;
		if (always) {
			check = 0;
		}
		return this.mSqliteDB.startDelete(
				getTableName(),
				CacheMsgStorage.DB_TABLE_OFFLINEMSG_COLUMN_MSGVER
						+ "<=? and " + CacheMsgStorage.DB_TABLE_OFFLINEMSG_COLUMN_NOTIFY
						+ "=?",
				new String[] { String.valueOf(minVersion),
						String.valueOf(check) });
	}
	
	public long delNotifyMsg(boolean always) {
		// Keeps the newest hundred versions: with a maximum of 250, rows at or below 150 go; an
		// empty table gives a cutoff of -100.
		int maxver = getMaxVersion() - 100;
		ECLogger.d("ECSDK.CacheMsgStorage", "start del ver %d", Integer.valueOf(maxver));
		return delNotifyMsg(maxver, always);
	}

	
	/**
	 * 删除失效的消息
	 * @param vers
	 * @return
	 */
	public  long delInvalidMsg(int[] vers) {
		if (null == vers || vers.length == 0) {
			// -1 marks an empty request; otherwise the versions are joined with commas into an IN
			// list.
			return -1;
		}
		return delInvalidMsg(ECSDKUtils.arrayToString(vers, ","));
	}
	// 删除旧版本的消息
	public long delInvalidMsg(String vers) {
		if (ECSDKUtils.isNullOrNil(vers)) {
			return -1;
		}
		return this.mSqliteDB.startDelete(getTableName(),
				CacheMsgStorage.DB_TABLE_OFFLINEMSG_COLUMN_MSGVER
						+ " IN (" + vers + ")", null);
	}

	/**
	 *  删除版本号不小于msgver的消息
	 * @param msgver
	 * @return
	 */
	public  long delRollbackMsg(int msgver) {
		// Drops msgver and every later version.
		return mSqliteDB.startDelete(getTableName(),
				CacheMsgStorage.DB_TABLE_OFFLINEMSG_COLUMN_MSGVER
						+ " >= " + msgver, null);
	}
	
	public  boolean checkRollbackMsg(int msgver, long crc) {
		// Returns false only when the row at msgver exists, its content parses and its creation
		// time equals crc; a missing row, a null parse result or a different time all give true.
		boolean result = true;
		String sql = "select "
				+ CacheMsgStorage.DB_TABLE_OFFLINEMSG_COLUMN_CONTENT + " from "
				+ getTableName() + " where "
				+ DB_TABLE_OFFLINEMSG_COLUMN_MSGVER + " = " + msgver;
		Cursor cursor = this.mSqliteDB.startRawQuery(sql, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				ECPushMsgInner inner = null;
				inner = ECHandlePushMessageLogic.handlePushMsg(cursor
						.getString(0));
				if (inner != null) {
					if (inner.msgDateCreated == crc) {
						result = false;
					}
				}
			}
			cursor.close();
		}
		return result;
	}
	
	public  int tryCount() {
		int ret = 0;
		// Counts every row, fetched or not.
		String sql = "select count(" + DB_TABLE_OFFLINEMSG_COLUMN_MSGVER
				+ ") from " + getTableName();
		Cursor cursor = this.mSqliteDB.startRawQuery(sql, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				ret	= cursor.getInt(0);
			}
			cursor.close();
		}
		return ret;
	}

}
