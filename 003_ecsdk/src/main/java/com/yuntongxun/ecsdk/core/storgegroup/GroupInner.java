/*
 * Holds one group's fields parsed from a JSON string and turns them into a row for the groups
 * table. The raw JSON is stored as well, in the reserved2 column.
 */
package com.yuntongxun.ecsdk.core.storgegroup;

import android.content.ContentValues;

import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupInner {
        /** 群组ID，唯一标识 */
        public String groupId;
        /** 群组名字 */
        public String name;
        /** 群组成员数 */
        public int count;
        /** 群组管理者 */
        public String owner;
        /** 群组权限 */
        public int permission = 1;

        public String content;



    /**
     * A content value for which isNullOrNil holds leaves every field unchanged. Otherwise the raw
     * text is kept before parsing, and each JSON key is optional. Invalid JSON or a key of the
     * wrong type throws JSONException, with earlier fields already set.
     */
    public void setInput(String content) throws JSONException {
        if(ECSDKUtils.isNullOrNil(content)) {
                return;
        }
        this.content = content;
        JSONObject json = new JSONObject(content);
        if(json.has("groupId")){
            this.groupId = json.getString("groupId");
        }
        if(json.has("name")){
            this.name= json.getString("name");
        }
        if(json.has("owner")){
            this.owner = json.getString("owner");
        }
        if(json.has("permission")){
            this.permission = json.getInt("permission");
        }
        if(json.has("numbers")){
            this.count = json.getInt("numbers");
        }
    }
    /**
     * Column names match GroupStorage.CREATE_SQL: the "numbers" count goes to count, and the raw
     * JSON goes to reserved2, from which GroupStorage.getECgroups rebuilds groups. reserved1 is
     * not set.
     */
    public ContentValues buildContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("groupId", groupId);
        contentValues.put("groupName", name);
        contentValues.put("roomowner", owner);
        contentValues.put("count", count);
        contentValues.put("permission", permission);
        contentValues.put("reserved2", content);

        return contentValues;
    }
}
