/*
 * Stores groups in the SQLite table "groups", keyed by groupId. GroupInner supplies the column
 * values. Reads rebuild ECGroup objects from the raw JSON kept in reserved2. The table also serves
 * row counts, a last id, and a clear-all. GroupFactory hands CREATE_SQL to the database layer, so
 * the table must exist through it before any method here runs.
 */
package com.yuntongxun.ecsdk.core.storgegroup;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.core.GroupServiceLogic;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.storage.CCPStorage;
import com.yuntongxun.ecsdk.core.storagebase.ECSqliteDB;
import com.yuntongxun.ecsdk.core.storagebase.IFactory;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GroupStorage extends CCPStorage {

    /**
     * Supplies CREATE_SQL: the groups table with groupId as primary key, plus a unique index on
     * groupId whose concatenated name is groupMembersgroupNameIndex.
     */
    public static class GroupFactory implements IFactory {
        @Override
        public String[] buildSql() {
            return CREATE_SQL;
        }
    }
    /** 群组信息表创建语法 */
    public static final String[] CREATE_SQL = new String[] { "CREATE TABLE IF NOT EXISTS groups ( "
            + "groupId" + " TEXT default ''  PRIMARY KEY , \n " + "groupName" + " TEXT,  \n "
            + "roomowner" + " TEXT,  \n " + "count" + "  INTEGER,\n " + "permission" + " INTEGER,\n "
            + "reserved1" + " INT,\n " + "reserved2" + " TEXT);", "CREATE UNIQUE INDEX IF NOT EXISTS groupMembers" + "groupName" + "Index ON groups (" + "groupId" + ")" };
    private final ECSqliteDB mSqliteDB;
    
    public GroupStorage(ECSqliteDB sqliteDB) {
        mSqliteDB = sqliteDB;
    }

    /**
     * 插入一条群组信息
     * 
     * @param groupInner 群组信息
     * @return 插入群组信息本地生成的自增id
     */
    public long insertGroup(GroupInner groupInner) {
        long id = -1;
        // A null GroupInner, or one whose groupId fails the isNullOrNil check, is not inserted,
        // and -1 is returned.
        if (groupInner != null && !ECSDKUtils.isNullOrNil(groupInner.groupId)) {
            ContentValues contentValues = groupInner.buildContentValues();
            id = mSqliteDB.startInsert("groups", null, contentValues);
        }
        return id;
    }

    public List<ECGroup> getECgroups(){

        // Skips rows with a null or empty groupId and reads only the raw JSON column, so other
        // columns do not affect the result.
        Cursor cursor = mSqliteDB.startRawQuery("select reserved2 from groups where groupId IS NOT NULL and groupId <>'' ", null);
        List<ECGroup> groups = new ArrayList<ECGroup>();
        if (cursor.getCount() > 0) {
            while(cursor.moveToNext()) {
                try {
                    // A row whose JSON throws is printed and skipped, and a null parse result is
                    // dropped, so one bad row does not end the whole read.
                    ECGroup group = GroupServiceLogic.getGroup(cursor.getString(0));
                    if(group != null) {
                        groups.add(group);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        cursor.close();
        return groups;
    }

    public String getLastGroupId() {
        Cursor cursor = mSqliteDB.startRawQuery("select groupId from groups ", null);
        String last_id = null;
        // Takes the last row of an unordered select, so "last" follows the cursor's row order;
        // returns null for an empty table.
        if (cursor.moveToLast()) {
            last_id =cursor.getString(0);
        }
        cursor.close();
        return last_id;

    }

    public int delAll() {
        return mSqliteDB.startDelete("groups", null, null);
    }

    public int getCount() {
        // count(groupId) counts only rows with a non-null groupId; an empty table yields 0.
        Cursor cursor = mSqliteDB.startRawQuery("select count(groupId) from groups", null);
        int count = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getInt(0);

        }

        cursor.close();
        return count;
    }

}
