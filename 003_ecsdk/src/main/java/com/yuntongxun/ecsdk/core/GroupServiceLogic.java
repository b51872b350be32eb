/*
 * Turns server JSON for chat groups and group members into ECGroup and ECGroupMember objects, and
 * hands out the current account's group and config storage. getGroups and getGroupMembers walk a
 * "groups" or "members" array and pass each element back as a string to getGroup or
 * getGroupMember. Those delegate to setGroupInput or setGroupMemberInput, which copy each known
 * key only when it is present. Numeric codes are clamped before they index an enum. getGroups also
 * stores the response's "total" in the shared static mGroupTotalCount, which every later response
 * that carries "total" overwrites.
 */
package com.yuntongxun.ecsdk.core;

import android.text.TextUtils;
import android.util.Base64;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.model.CCPSDKCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.storage.ConfigStorage;
import com.yuntongxun.ecsdk.core.storgegroup.GroupInner;
import com.yuntongxun.ecsdk.core.storgegroup.GroupStorage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupServiceLogic {

    private static final String TAG = ECLogger.getLogger(GroupServiceLogic.class);

    /**
     * Value of the "anonymity" key that marks a group as anonymous in setGroupInput; any other
     * number gives false.
     */
    public static final int IS_ANONYMITY = 1;
    // 群组范围（ID）最大值
    private static final int SCOPE_MAX_VALUE = 5;
    // 加组模式（permission）最大值
    private static final int PERMISSION_MAX_VALUE = 3;

    /**
     * Written only when a response has "total", so a response without it leaves the count from an
     * earlier call in place.
     */
    public static int mGroupTotalCount;

    /**
     * 解析群组数据
     */
    public static List<ECGroup> getGroups(String input) {
        // Empty or null input returns null rather than an empty list, so callers must handle both.
        if (TextUtils.isEmpty(input))
            return null;
        List<ECGroup> list = new ArrayList<ECGroup>();
        ECGroup group = null;
        try {
            JSONObject obj = new JSONObject(input);
            if (obj.has("groups")) {
                JSONArray localArray = obj.getJSONArray("groups");
                int localSize = localArray.length();
                for (int i = 0; i < localSize; i++) {
                    JSONObject item = localArray.getJSONObject(i);
                    // Each element is re-serialized and parsed again by setGroupInput; a non-empty
                    // object string never yields null here.
                    group = GroupServiceLogic.getGroup(item.toString());
                    // Entries whose groupId is missing or empty are dropped, and they do not
                    // reduce the separately reported total.
                    if (null == group.getGroupId() || "".equals(group.getGroupId()))
                        continue;
                    list.add(group);
                }
            }
            if (obj.has("total")) {
                mGroupTotalCount = obj.getInt("total");
            }
        } catch (JSONException e) {
            ECLogger.e(TAG, "[getGroups] parser groups error : " + e.getMessage());
        }
        return list;
    }

    /**
     * 解析群组成员
     */
    public static List<ECGroupMember> getGroupMembers(String belong, String input) {
        // Same contract as getGroups: empty input gives null, while a body without "members" gives
        // an empty list.
        if (TextUtils.isEmpty(input))
            return null;
        List<ECGroupMember> members = new ArrayList<ECGroupMember>();
        ECGroupMember member = null;
        try {
            JSONObject object = new JSONObject(input);
            if (object.has("members")) {

                JSONArray localArray = object.getJSONArray("members");
                int localSize = localArray.length();
                for (int i = 0; i < localSize; i++) {
                    JSONObject item = localArray.getJSONObject(i);
                    member = getGroupMember(item.toString());
                    // The caller's belong value is stamped on every member only when it is
                    // non-empty. Unlike getGroups, members are kept even without an account.
                    if (!ECSDKUtils.isNullOrNil(belong)) {
                        member.setBelong(belong);
                    }
                    members.add(member);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

            ECLogger.e(TAG, "[getGroupMembers] parser groupmember error : " + e.getMessage());
        }
        return members;
    }

    /**
     * 设置群组信息
     */
    public static ECGroup getGroup(String input) throws JSONException {
        return GroupServiceLogic.setGroupInput(input);
    }

    /**
     * Only wraps the raw string via setInput; nothing is parsed or validated at this point.
     */
    public static GroupInner getGroupInner(String input) throws JSONException {
        GroupInner resule = new GroupInner();
        resule.setInput(input);
        return resule;
    }

    /**
     * 设置群组成员实体
     */
    public static ECGroupMember getGroupMember(String input) throws JSONException {
        return GroupServiceLogic.setGroupMemberInput(input);
    }

    /**
     * Resolved on each call through CCPSDKCore's account storage, so it follows whichever account
     * is current.
     */
    public static GroupStorage getGroupStorage() {
        return CCPSDKCore.getAccountStorage().getGroupStorage();
    }

    /**
     * 获取 ConfigStorage
     */
    public static ConfigStorage getConfigStorage() {
        return CCPSDKCore.getAccountStorage().getConfigStorage();
    }

    /**
     * 解析群组信息
     */
    protected static ECGroup setGroupInput(String input) {
        if (ECSDKUtils.isNullOrNil(input)) {
            return null;
        }
        ECGroup group = new ECGroup();
        JSONObject object = null;

        // Shared scratch value for the permission and scope clamps below.
        int result = -1;
        try {
            object = new JSONObject(input);
            if (object.has("groupId"))
                group.setGroupId(object.getString("groupId"));
            if (object.has("name"))
                group.setName(object.getString("name"));
            if (object.has("city"))
                group.setCity(object.getString("city"));
            if (object.has("province"))
                group.setProvince(object.getString("province"));
            if (object.has("owner"))
                group.setOwner(object.getString("owner"));

            // An empty groupDomain string is ignored rather than stored.
            if (object.has("groupDomain")) {
                String groupDomain = object.getString("groupDomain");
                if (!TextUtils.isEmpty(groupDomain)) {
                    group.setGroupDomain(groupDomain);
                }
            }

            if (object.has("remark")) {
                String input_remark = object.getString("remark");
                byte[] arrayInput = null;
                // A non-empty remark is Base64-decoded and rebuilt as a String with the platform
                // default charset; an empty remark is passed on unchanged.
                if (!ECSDKUtils.isNullOrNil(input_remark)) {
                    arrayInput = Base64.decode(input_remark.getBytes(), Base64.DEFAULT);
                    input_remark = new String(arrayInput);
                }
                group.setGroupDomain(input_remark);
            }
            if (object.has("permission")) {
                // Permission is clamped to 0..3 and used as an enum index, e.g. 7 becomes 3 and -2
                // becomes 0.
                result = object.getInt("permission") > PERMISSION_MAX_VALUE ? PERMISSION_MAX_VALUE
                        : object.getInt("permission");
                result = result < 0 ? 0 : result;
                group.setPermission(ECGroup.Permission.values()[result]);
            }
            if (object.has("declared"))
                group.setDeclare(object.getString("declared"));
            if (object.has("scope")) {
                // Scope is clamped to 0..5 the same way, e.g. 9 becomes index 5.
                result = object.getInt("scope") > SCOPE_MAX_VALUE ? SCOPE_MAX_VALUE : object
                        .getInt("scope");
                result = result < 0 ? 0 : result;
                group.setScope(ECGroup.Scope.values()[result]);
            }
            if (object.has("type")) {
                group.setGroupType(object.getInt("type"));
            }
            if (object.has("numbers"))
                group.setCount(object.getInt("numbers"));

            if (object.has("createdate"))
                group.setDateCreated(object.getString("createdate"));
            // Only the number 1 counts as true; 2 or 0 both give false.
            if (object.has("isNotice"))
                group.setIsNotice(object.getInt("isNotice") == 1);
            // Read as a JSON boolean; a value that org.json cannot coerce throws and stops parsing
            // at this point.
            if (object.has("isDiscuss"))
                group.setIsDiscuss(object.getBoolean("isDiscuss"));
            if (object.has("anonymity"))
                group.setAnonymity(object.getInt("anonymity") == IS_ANONYMITY);
            if (object.has("groupPhoto"))
                group.setGroupPhoto(object.getString("groupPhoto"));
            if (object.has("isForbid"))
                group.setForbid(object.getBoolean("isForbid"));

            if (object.has("isManage"))
                group.setIsManage(object.getInt("isManage"));
            if (object.has("isAtAll"))
                group.setIsAtAll(object.getInt("isAtAll"));

            // inviteOperation is true only when the number equals 1.
            if (object.has("inviteOperation"))
                group.setInvite(object.getInt("inviteOperation") == 1);
        } catch (JSONException e) {
            // malformed input: keep the fields parsed so far
        }
        // Because every key is checked with has(), an exception here comes from unparseable input
        // or a wrongly typed value. The group is returned with only the fields set before that
        // point.
        return group;

    }

    /**
     * 解析群组成员信息
     */
    public static ECGroupMember setGroupMemberInput(String input) {
        // Null or empty input returns null, while any other input returns an object, even when it
        // is only partly filled.
        if (ECSDKUtils.isNullOrNil(input)) {
            return null;
        }
        ECGroupMember groupMember = new ECGroupMember();
        JSONObject object = null;
        int result = -1;
        try {
            object = new JSONObject(input);
            if (object.has("member"))
                groupMember.setVoipAccount(object.getString("member"));
            if (object.has("phone"))
                groupMember.setTel(object.getString("phone"));
            if (object.has("remark"))
                groupMember.setRemark(object.getString("remark"));
            if (object.has("display"))
                groupMember.setDisplayName(object.getString("display"));
            // nickName is read after display, so it wins when both keys are present.
            if (object.has("nickName"))
                groupMember.setDisplayName(object.getString("nickName"));
            if (object.has("speakState"))
                groupMember
                        .setBan(ECSDKUtils.nullAsGet(object.getInt("speakState"), 2));
            if (object.has("role")) {
                // Role is forced into 1..3 and shifted to a zero-based index: 0 or -4 give index
                // 0, 2 gives index 1, and 5 gives index 2.
                result = object.getInt("role") <= 0 ? 1 : object.getInt("role");
                result = result > PERMISSION_MAX_VALUE ? PERMISSION_MAX_VALUE : result;
                groupMember.setRole(ECGroupMember.Role.values()[result - 1]);
            }
            if (object.has("sex"))
                groupMember.setSex(object.getInt("sex"));

            if (object.has("mail"))
                groupMember.setEmail(object.getString("mail"));
            if (object.has("memberRole"))
                groupMember.setMemberRoleName(object.getString("memberRole"));

        } catch (JSONException e) {
            // malformed input: keep the fields parsed so far
        }
        // As in setGroupInput, a parse failure leaves the remaining keys unset, but the member is
        // still returned.
        return groupMember;
    }
}
