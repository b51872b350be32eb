/*
 * Stores meeting records in a SQLite table keyed by meetingNo, with a second, unique number in
 * meetingNoUnlisten. createStatements builds the table and two unique indexes, and
 * MeetingSqlProvider returns them through buildSql. saveMeeting inserts one row from a
 * MeetingInner, and findMeetingNoByUnlistenNo maps the second number back to meetingNo.
 * deleteByType removes the rows of one type.
 */
package com.yuntongxun.ecsdk.core.meeting;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.core.storagebase.ECSqliteDB;
import com.yuntongxun.ecsdk.core.storagebase.IFactory;
import com.yuntongxun.ecsdk.core.storgemeeting.MeetingInner;
import com.yuntongxun.ecsdk.core.storage.EventSource;
import com.yuntongxun.ecsdk.platformtools.ECSDKUtils;

/**
 * 多媒体或调频组会议
 * 用于持久化调频组呼叫对讲组
 */
public final class MeetingDao extends EventSource{

    /**
     * These statements run in order. The unique index on meetingNoUnlisten rejects two rows
     * sharing a non-null value, while SQLite still allows several NULLs.
     */
    public static final String[] createStatements = {
            "CREATE TABLE IF NOT EXISTS meetings ( meetingNo TEXT default '' "
                    + " PRIMARY KEY , \n meetingNoUnlisten TEXT,  \n listen  INTEGER,\n type  "
                    + "INTEGER,\n reserved1 INT,\n reserved2 TEXT);",

            "CREATE UNIQUE INDEX IF NOT EXISTS meetingsNoIndex ON meetings (meetingNo)",

            "CREATE UNIQUE INDEX IF NOT EXISTS meetingsNoUnlistenIndex ON meetings ("
                    + "meetingNoUnlisten)",
    };

    /**
     * SQL 管理器
     */
    public final static class MeetingSqlProvider implements IFactory {

        @Override
        public final String[] buildSql() {
            return MeetingDao.createStatements;
        }

    }

    private final ECSqliteDB database;

    public MeetingDao(ECSqliteDB database) {
        this.database = database;
    }
    /**
     * 保存调频组基本信息
     */
    public final long saveMeeting(MeetingInner meetingInfo) {
        // Records without a meeting number are refused with -1 before the database is touched.
        if (meetingInfo == null || ECSDKUtils.isEmptyString(meetingInfo.meetingNo)) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("meetingNo", meetingInfo.meetingNo);
        values.put("type", meetingInfo.type);
        values.put("listen", meetingInfo.listen);
        values.put("meetingNoUnlisten", meetingInfo.meetingNoUnListen);
        // The content field is stored in the reserved2 column.
        values.put("reserved2", meetingInfo.content);
        return database.startInsert("meetings", null, values);
    }

    /**
     * 根据监听号码获取会议室号码
     */
    public final String findMeetingNoByUnlistenNo(String unlistenNo) {
        StringBuilder sql = new StringBuilder();
        // A null unlistenNo becomes the text null through String.valueOf, so it matches no NULL
        // column.
        sql.append("select meetingNo from meetings where meetingNoUnlisten = '");
        // 转义单引号，防止SQL注入
        sql.append(String.valueOf(unlistenNo).replace("'", "''")).append("'");
        Cursor cursor = database.startRawQuery(sql.toString(), null);
        String meetingNo = null;
        // If no row matches, meetingNo stays null; because of the unique index, at most one row
        // can match.
        if(cursor.moveToLast()) {
            meetingNo = cursor.getString(0);
        }
        cursor.close();
        return meetingNo;
    }

    public final long deleteByType(int type) {
        // The type is bound as a parameter rather than spliced into the SQL.
        String[] whereArgs = { String.valueOf(type) };
        return database.startDelete("meetings", "type=?", whereArgs);
    }
}
