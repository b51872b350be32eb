/*
 * Stores meeting records in a SQLite table named meetings, through an ECSqliteDB passed in at
 * construction. MeetingFactory supplies the CREATE_SQL statements to whatever builds the schema,
 * so the table must exist before the insert, query and delete methods run. Rows come from
 * MeetingInner objects, either one at a time through ContentValues or as a batch through one
 * prepared statement inside a single transaction. Lookups map an unlisten meeting number back to
 * its original number, and deletes remove every row of a given type.
 */
package com.yuntongxun.ecsdk.core.storgemeeting;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.storage.CCPStorage;
import com.yuntongxun.ecsdk.core.storagebase.ECSqliteDB;
import com.yuntongxun.ecsdk.core.storagebase.IFactory;

import java.util.List;

/**
 * 会议DB存储器
 */
public class MeetingStorage extends CCPStorage {
    
    public static final String TABLE_NAME = "meetings";

    public static final String COLUMN_NAME_MEETINGNO = "meetingNo";

    public static final String COLUMN_UNLISTENMEETINGNO = "meetingNoUnlisten";
    
    public static final String COLUMN_NAME_LISTEN = "listen";
    
    public static final String COLUMN_NAME_TYPE = "type";
    
    public static final String COLUMN_NAME_RESERVED1 = "reserved1";

    public static final String COLUMN_NAME_RESERVED2 = "reserved2";

    private static final String INDEX_MEETINGNO = "meetingsNoIndex";

    private static final String INDEX_UNLISTENMEETING = "meetingsNoUnlistenIndex";
    
    /**
     * meetingNo is the primary key and both meetingNo and meetingNoUnlisten also get unique
     * indexes, so inserting a second row with an existing non-null value in either column fails;
     * reserved1 is created but no method here writes it.
     */
    public static final String[] CREATE_SQL = new String[]{
        "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " 
        + COLUMN_NAME_MEETINGNO + " TEXT default '' " + " PRIMARY KEY , \n "  
        + COLUMN_UNLISTENMEETINGNO + " TEXT,  \n "
        + COLUMN_NAME_LISTEN + "  INT,\n " 
        + COLUMN_NAME_TYPE + "  INT,\n "
        + COLUMN_NAME_RESERVED1 + " INT,\n "
        + COLUMN_NAME_RESERVED2 + " TEXT);",
        "CREATE UNIQUE INDEX IF NOT EXISTS "  + MeetingStorage.INDEX_MEETINGNO + " ON " + MeetingStorage.TABLE_NAME + " (" + COLUMN_NAME_MEETINGNO + ")",
        "CREATE UNIQUE INDEX IF NOT EXISTS "  + MeetingStorage.INDEX_UNLISTENMEETING + " ON " + MeetingStorage.TABLE_NAME + " (" + COLUMN_UNLISTENMEETINGNO + ")"
    };

    private final ECSqliteDB mSqliteDB;

    /**
     * The database handle is kept for the instance's lifetime and used by every method below.
     */
    public MeetingStorage(ECSqliteDB mSqliteDB) {
        this.mSqliteDB = mSqliteDB;
    }

    /**
     * 工厂方法实现类, 提供建表语句
     */
    public static class MeetingFactory implements IFactory {

        @Override
        public String[] buildSql() {
            // The table statement comes first because the two index statements that follow need
            // the table to exist.
            return CREATE_SQL;
        }
    }
    
    /**
     * 入库结果
     */
    public boolean onBatchMeeting(List<MeetingInner> list) {
        SQLiteStatement insert = null;
        // Holds -1 until beginTransaction returns, and the finally block passes whatever value it
        // holds to endTransaction.
        int currentTimeMillis = -1;
        try {
            // The value returned here acts as the token that setTransactionSuccessful and
            // endTransaction must receive back.
            currentTimeMillis = mSqliteDB.beginTransaction();
            // A null or empty list still opens and ends a transaction, but returns false without
            // marking it successful.
            if (list == null || list.isEmpty()) {
                return false;
            }

            // One statement is compiled and rebound for each element, so the placeholder positions
            // 1 to 5 must match the binding order in the loop.
            insert = mSqliteDB.getSQLiteStatement("INSERT INTO " + TABLE_NAME
                    + " (" + COLUMN_NAME_MEETINGNO + " , "
                    + COLUMN_NAME_TYPE + " , " + COLUMN_NAME_LISTEN + " , "
                    + COLUMN_UNLISTENMEETINGNO + " , " + COLUMN_NAME_RESERVED2+ ") "
                    + "VALUES (?,?,?,?,?)");
            for (int i = 0; i < list.size(); i++) {
                MeetingInner meeting = list .get(i);
                insert.bindString(1, meeting.meetingNo);
                insert.bindLong(2, meeting.type);
                insert.bindLong(3, meeting.listen);
                insert.bindString(4, meeting.meetingNoUnListen);
                insert.bindString(5, meeting.content);
                // Any exception from a bind or an insert, such as a duplicate meetingNo, jumps to
                // the catch, so setTransactionSuccessful is skipped and the method returns false.
                insert.executeInsert();
            }
            mSqliteDB.setTransactionSuccessful(currentTimeMillis);
        } catch (Exception e) {
            ECLogger.printErrStackTrace("ECSDK.MeetingStorage", e, "");
            return false;
        } finally {
            // Runs on every path, including the early return for an empty list.
            mSqliteDB.endTransaction(currentTimeMillis);
        }
        return true;
    }
    
    public long insertMeeting(MeetingInner meeting) {
        // Rejects a null meeting, or one whose meetingNo fails ECSDKUtils.isNullOrNil, with -1
        // before the database is touched.
        if (meeting == null || ECSDKUtils.isNullOrNil(meeting.meetingNo)) {
            return -1;
        }
        // The result of startInsert is returned unchanged to the caller.
        return mSqliteDB.startInsert(TABLE_NAME, null, meeting.buildContentValues());
    }

    /**
     * 查询
     */
    public String getOriginalMeetingNo(String unlistenNo) {
        final String sql = "select " + COLUMN_NAME_MEETINGNO + " from " + TABLE_NAME + " where " 
            + COLUMN_UNLISTENMEETINGNO + " = ?";
        Cursor c = mSqliteDB.startRawQuery(sql, new String[]{String.valueOf(unlistenNo)});
        String originalNo = null;
        // With no match the result stays null; if several rows matched, the last one in cursor
        // order wins.
        if (c.moveToLast()) {
            originalNo = c.getString(0);
        }
        c.close();
        return originalNo;
    }

    /**
     * 删除
     */    
    public long delMeetings(int type) {
        // Removes every row whose type column equals the argument and returns whatever startDelete
        // reports.
        return mSqliteDB.startDelete(TABLE_NAME, COLUMN_NAME_TYPE + "=?", new String[]{String.valueOf(type)});
    }
}
