/*
 * Holds one group push notification in public fields and fills them from a JSON string through
 * setJsonResult. Each key is copied only when present, so an absent key keeps the field's earlier
 * value, while groupId is always overwritten. A JSONException stops the fill partway and prints
 * the stack trace, keeping whatever fields were set before it.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 群组推送信息 Entity .
 */
public class ECGroupPushMsg {

    /**
     * 群组ID .
     */
    public String groupId;

    /**
     * 处理结果 .
     */
    public int confirm;

    /**
     * 群组名称 .
     */
    public String groupName;
    /**
     * 管理员昵称 .
     */
    public String adminNickName;
    /**
     * 管理员账号（邀请者） .
     */
    public String admin;
    /**
     * 群成员 .
     */
    public String member;
    /**
     * 邀请理由/申请加入理由 .
     */
    public String declared;
    /**
     * 版本信息 .
     */
    public int version;
    /**
     * nick Name properties .
     */
    public String nickName;
    /**
     * Id properties .
     */
    public String id;
    /**
     * 创建时间 .
     */
    public long dateCreate;
    /**
     * 发送者 .
     */
    public String sender;
    /**
     * 是否为讨论组 .
     */
    public boolean isDiscuss;
    /**
     * 在消息/公告中附带的自定义字段
     */
    public String ext;

    /**
     * 审核类型 .
     */
    public int auditType;

    /**
     * 是否是匿名群.
     */
    public boolean isAnonymity;

    /**
     * 成员列表 .
     */
    public String members;
    /**
     * 版本号 .
     */
    public String ver;

    /**
     * Json format data set call method by so .
     *
     * @param json
     */
    public void setJsonResult(String json) {

        JSONObject result;
        try {
            result = new JSONObject(json);

            if (result.has("admin")) {
                this.admin = result.getString("admin");
            }
            if (result.has("auditType")) {
                // auditType is read with getString, so a numeric JSON value arrives as its text
                // form. ECSDKUtils.getInt is given -1 here and 1 for confirm below.
                auditType = ECSDKUtils.getInt(result.getString("auditType"), -1);
            }


            if (result.has("confirm")) {
                confirm = ECSDKUtils.getInt(result.getString("confirm"), 1);
            }

            if (result.has("declared")) {
                declared = result.getString("declared");
            }

            // groupId is assigned without a has check, so a payload with neither key spelling
            // resets it to null.
            groupId = getGroupId(result);
            if (result.has("groupName")) {
                groupName = result.getString("groupName");
            }

            if (result.has("member")) {
                member = result.getString("member");
            }

            if (result.has("nickName")) {
                nickName = result.getString("nickName");
            }

            if (result.has("adminNickName")) {
                adminNickName = result.getString("adminNickName");
            }

            if (result.has("ext")) {
                ext = result.getString("ext");
            }

            if (result.has("target")) {
                // Only a target of exactly 1 marks a discussion group; any other number sets
                // isDiscuss false. A non-numeric value throws JSONException, which skips
                // anonymity, memberList and ver.
                isDiscuss = result.getInt("target") == 1;
            }

            if (result.has("anonymity")) {
                //true 为匿名群
                isAnonymity = result.getInt("anonymity") == 1;
            }

            if (result.has("memberList")) {
                // memberList is kept as its raw string in members and is not parsed here.
                this.members = result.getString("memberList");
            }


            if (result.has("ver")) {
                this.ver = result.getString("ver");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The camel-case key "groupId" is checked before the lowercase "groupid", so when both exist
     * the camel-case value wins. The method returns null when neither key exists.
     */
    private String getGroupId(JSONObject result) throws JSONException {
        if (result.has("groupId")) {
            return  result.getString("groupId");
        }
        if (result.has("groupid")) {
            return  result.getString("groupid");
        }
        return null;
    }

}
