/*
 * Mutable holder for group attributes, filled from a JSON string by updateFromJson. Only keys
 * present in the JSON overwrite fields. groupId is the exception: it is reset to null when neither
 * of its spellings is present. Numeric codes are parsed from strings with defaults, and boolean
 * flags are true only for the integer 1.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.platformtools.ECSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class GroupInfo {
    
    public String admin;

    public boolean anonymity;

    public int auditType;

    public int confirm;

    /**
     * 群组创建时间
     */
    public long createTime;

    public String declared;

    // 群组描述
    public String groupDescription;

    // 表示群组ID
    public String groupId;

    // 群组标示
    public String groupCode;

    // 群组名称
    public String groupName;

    // 群组扩展字段
    public String ext;
    
    // 最大群成员数
    public int maxMembers;

    // 群成员列表
    public String member;

    public String nickName;
    
    public boolean target;
    
    /**
     * Malformed JSON or a value of the wrong type raises JSONException, which is caught and
     * printed. Fields assigned before the failing key keep their new values, and later fields stay
     * unchanged.
     */
    public final void updateFromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if(object.has("admin")) {
                this.admin = object.getString("admin");
            }
            
            if(object.has("auditType")) {
                // The value is read as a string and parsed. For example, "2" gives 2, and "x"
                // falls back to -1.
                this.auditType = ECSDKUtils.parseIntOrDefault(object.getString("auditType"), -1);
            }
            
            if(object.has("confirm")) {
                // An unparsable confirm value falls back to 1, not -1 as for auditType.
                this.confirm = ECSDKUtils.parseIntOrDefault(object.getString("confirm"), 1);
            }
            
            if(object.has("declared")) {
                this.declared = object.getString("declared");
            }
            
            // The camel-case key wins, and the lowercase key is the fallback. If neither is
            // present, groupId becomes null, unlike the other fields, which keep their old values.
            if(object.has("groupId")) {
                this.groupId = object.getString("groupId");
            }else if(object.has("groupid")){
                this.groupId = object.getString("groupid");
            }else {
                this.groupId = null;
            }
            
            if(object.has("groupName")) {
                this.groupName = object.getString("groupName");
            }
            
            if(object.has("member")) {
                this.member = object.getString("member");
            }
            
            if(object.has("nickName")) {
                this.nickName = object.getString("nickName");
            }
            
            if(object.has("ext")) {
                this.ext = object.getString("ext");
            }
            
            if(object.has("target")) {
                // Only 1 gives true, so 0 or 2 give false. A non-integer value throws and aborts
                // the parsing of anonymity.
                this.target = object.getInt("target") == 1;
            }
            
            if(object.has("anonymity")) {
                this.anonymity = object.getInt("anonymity") == 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
   

}
