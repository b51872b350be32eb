/*
 * Turns JSON strings into ECGroup and ECGroupMember objects. The list parsers read the "groups" or
 * "members" array, serialize each element back to a string and pass it to the single-object
 * parser, which copies each key that is present into the model through setters. A JSONException
 * inside a list parse is logged and the items parsed so far are returned, whereas the
 * single-object parsers let it propagate. parseGroups also stores the "total" value in the static
 * totalCount, which each later response carrying that key overwrites.
 */
package com.yuntongxun.ecsdk.core;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.platformtools.ECSDKUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupParser {
    
    /**
     * Holds the last "total" read by parseGroups and is shared by all callers; a response without
     * that key leaves it unchanged.
     */
    public static int totalCount;

    /**
     * Null or empty content gives null, while valid content without a "groups" key gives an empty
     * list.
     */
    public static List<ECGroup> parseGroups(String content) {
        if (TextUtils.isEmpty(content))
            return null;
        List<ECGroup> groups = new ArrayList<ECGroup>();
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("groups")) {
                JSONArray array = jsonObject.getJSONArray("groups");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // An element that is not an object throws here and ends the loop, keeping the
                    // groups added before it.
                    groups.add(parseGroup(object.toString()));
                }
            }

            if (jsonObject.has("total")) {
               // Read after the loop, so a failure in the array leaves totalCount at its old
               // value.
               totalCount = jsonObject.getInt("total");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ECLog.error("ECSDK.GroupServiceLogic", "[getGroups] parser groups error : " + e.getMessage());
        }
        return groups;
    }

    /**
     * Same null and empty rules as parseGroups; every parsed member is tagged with groupId through
     * setBelong.
     */
    public static List<ECGroupMember> parseGroupMembers(String groupId, String content) {
        if (TextUtils.isEmpty(content))
            return null;

        List<ECGroupMember> members = new ArrayList<ECGroupMember>();
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("members")) {
                JSONArray array = jsonObject.getJSONArray("members");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    ECGroupMember member = parseGroupMember(object.toString());
                    // parseGroupMember returns null only for empty content, and a serialized
                    // object is at least "{}", so member is non-null here.
                    member.setBelong(groupId);
                    members.add(member);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ECLog.error("ECSDK.GroupServiceLogic",
                    "[getGroupMembers] parser groupmember error : " + e.getMessage());
        }
        return members;
    }

    public static ECGroup parseGroup(String content) throws JSONException {
        if (ECSDKUtils.isEmptyString(content))
            return null;
        ECGroup group = new ECGroup();
        JSONObject jsonObject = new JSONObject(content);
        if (jsonObject.has("groupId")) {
            group.setGroupId(jsonObject.getString("groupId"));
        }

        if (jsonObject.has("name")) {
            group.setName(jsonObject.getString("name"));
        }

        if (jsonObject.has("city")) {
            group.setCity(jsonObject.getString("city"));
        }

        if (jsonObject.has("province")) {
            group.setProvince(jsonObject.getString("province"));
        }

        if (jsonObject.has("owner")) {
            group.setOwner(jsonObject.getString("owner"));
        }

        if (jsonObject.has("remark")) {
            // The value is Base64 text; decoded bytes become a String in the platform default
            // charset, an empty value stays empty, and the result is stored with setGroupDomain.
            String remark = jsonObject.getString("remark");
            if (!ECSDKUtils.isEmptyString(remark)) {
                byte[] buffer = android.util.Base64.decode(remark.getBytes(),
                        android.util.Base64.DEFAULT);
                remark = new String(buffer);
            }
            group.setGroupDomain(remark);
        }

        if (jsonObject.has("permission")) {
            // Values above 3 are capped at 3 before the enum lookup; example: permission 7 maps to
            // Permission.values()[3].
            int indexPermission = jsonObject.getInt("permission") > 3 ? 3
                    : jsonObject.getInt("permission");
            group.setPermission(ECGroup.Permission.values()[indexPermission]);
        }

        if (jsonObject.has("declared")) {
            group.setDeclare(jsonObject.getString("declared"));
        }

        if (jsonObject.has("scope")) {
            // Same cap with ceiling 5: scope 9 maps to Scope.values()[5].
            int scopeIndex = jsonObject.getInt("scope") > 5 ? 5
                    : jsonObject.getInt("scope");
            group.setScope(ECGroup.Scope.values()[scopeIndex]);
        }

        if (jsonObject.has("type")) {
            group.setGroupType(jsonObject.getInt("type"));
        }

        if (jsonObject.has("numbers")) {
            group.setCount(jsonObject.getInt("numbers"));
        }

        if (jsonObject.has("createdate")) {
            group.setDateCreated(jsonObject.getString("createdate"));
        }
        
        if (jsonObject.has("isNotice")) {
            // Only exactly 1 counts as true; 0, 2 or any other value gives false.
            group.setIsNotice(jsonObject.getInt("isNotice") == 1);
        }
        return group;
    }

    public static ECGroupMember parseGroupMember(String content) throws JSONException {
        if (ECSDKUtils.isEmptyString(content))
            return null;
        ECGroupMember groupMember = new ECGroupMember();
        JSONObject jsonObject = new JSONObject(content);

        if (jsonObject.has("member")) {
            groupMember.setVoipAccount(jsonObject.getString("member"));
        }

        if (jsonObject.has("nickName")) {
            groupMember.setDisplayName(jsonObject.getString("nickName"));
        }
        
        if (jsonObject.has("speakState")) {
            // The ban flag is the result of ECSDKUtils.isValueTwo applied to speakState.
            groupMember.setBan(ECSDKUtils.isValueTwo(jsonObject.getInt("speakState")));
        }
        if (jsonObject.has("role")) {
            groupMember.setRole(jsonObject.getInt("role"));
        }

        if (jsonObject.has("sex")) {
            groupMember.setSex(jsonObject.getInt("sex"));
        }
        return groupMember;
    }
}
