/*
 * Turns JSON text returned for group queries into ECGroup and ECGroupMember objects. The list
 * parsers walk the "groups" or "members" array and re-serialise each element for the single-object
 * parsers. Those parsers copy only the keys that are present and leave absent fields at the
 * defaults of the new object. The list parsers catch JSON errors and log them, but the
 * single-object parsers throw them. parseGroups also records the "total" count in a shared static
 * field.
 */
package com.yuntongxun.ecsdk.core;

import android.text.TextUtils;
import android.util.Base64;

import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组信息解析
 */
public class GroupJsonParser {
	private static final String TAG = Logger.getTag(GroupJsonParser.class);
	/**
	 * Shared static count that parseGroups overwrites only when the response has "total", so a
	 * response without it leaves the previous count in place.
	 */
	public static int totalGroups;

	/**
	 * Returns null for null or empty input and an empty list when "groups" is missing. On a JSON
	 * error it logs and returns the groups parsed before the failure.
	 */
	public static List<ECGroup> parseGroups(String data) {

		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<ECGroup> groups = new ArrayList<ECGroup>();
		try {
			JSONObject jsonObj = new JSONObject(data);
			if (jsonObj.has("groups")) {
				JSONArray groupsArr = jsonObj.getJSONArray("groups");
				for (int i = 0; i < groupsArr.length(); i++) {
					// Each array element is turned back into a string so that parseGroup can parse
					// it on its own; an error in any element ends the loop through the catch
					// below.
					groups.add(parseGroup(groupsArr.getJSONObject(i).toString()));
				}
			}
			// This is read after the array, so if a group fails to parse, totalGroups keeps its
			// old value.
			if (jsonObj.has("total")) {
				totalGroups = jsonObj.getInt("total");
			}
		} catch (JSONException e) {
			Logger.error(TAG, "[getGroups] parser groups error : " + e.getMessage());
		}
		return groups;
	}

	/**
	 * Works like parseGroups, and also stamps each member with groupId unless that id is null or
	 * empty, in which case the member's belong field is left unset.
	 */
	public static List<ECGroupMember> parseGroupMembers(String groupId, String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<ECGroupMember> members = new ArrayList<ECGroupMember>();
		try {
			JSONObject jsonObj = new JSONObject(data);
			if (jsonObj.has("members")) {
				JSONArray membersArr = jsonObj.getJSONArray("members");
				for (int i = 0; i < membersArr.length(); i++) {
					ECGroupMember groupMember = parseGroupMember(membersArr
							.getJSONObject(i).toString());
					if (!StringUtil.isNullOrEmpty(groupId)) {
						groupMember.setBelong(groupId);
					}
					members.add(groupMember);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.error(TAG, "[getGroupMembers] parser groupmember error : "
					+ e.getMessage());
		}
		return members;
	}

	/**
	 * Returns null for null or empty text and throws JSONException for malformed JSON or for a key
	 * whose value has the wrong type.
	 */
	public static ECGroup parseGroup(String data) throws JSONException {
		if (StringUtil.isNullOrEmpty(data)) {
			return null;
		}
		ECGroup group = new ECGroup();
		JSONObject jsonObj = new JSONObject(data);
		if (jsonObj.has("groupId")) {
			group.setGroupId(jsonObj.getString("groupId"));
		}
		if (jsonObj.has("name")) {
			group.setName(jsonObj.getString("name"));
		}

		if (jsonObj.has("city")) {
			group.setCity(jsonObj.getString("city"));
		}

		if (jsonObj.has("province")) {
			group.setProvince(jsonObj.getString("province"));
		}

		if (jsonObj.has("owner")) {
			group.setOwner(jsonObj.getString("owner"));
		}
		if ((jsonObj.has("groupDomain"))) {
			String groupDomain = jsonObj.getString("groupDomain");
			// An empty groupDomain value is skipped rather than stored.
			if (!TextUtils.isEmpty(groupDomain)) {
				group.setGroupDomain(groupDomain);
			}

		}
		if (jsonObj.has("remark")) {
			String remark = jsonObj.getString("remark");
			// A non-empty remark is Base64-decoded and turned into a String with the platform
			// default charset; an empty remark is passed on without decoding.
			if (!StringUtil.isNullOrEmpty(remark)) {
				byte[] textByte = Base64.decode(remark.getBytes(),
						Base64.DEFAULT);
				remark = new String(textByte);
			}
			group.setGroupDomain(remark);
		}
		if (jsonObj.has("permission")) {
			int permissionVal = jsonObj.getInt("permission");
			// Values above 3 are clamped to 3 before they index the Permission enum; for example,
			// 7 becomes 3 and selects values()[3].
			int permission = permissionVal > 3 ? 3 : permissionVal;
			group.setPermission(ECGroup.Permission.values()[permission]);
		}
		if (jsonObj.has("declared")) {
			group.setDeclare(jsonObj.getString("declared"));
		}

		if (jsonObj.has("scope")) {
			int scope = jsonObj.getInt("scope");
			// Scope is clamped the same way at 5, so a value of 9 selects values()[5].
			group.setScope(ECGroup.Scope.values()[(scope > 5 ? 5 : scope)]);
		}
		if (jsonObj.has("type")) {
			group.setGroupType(jsonObj.getInt("type"));
		}
		if (jsonObj.has("numbers")) {
			group.setCount(jsonObj.getInt("numbers"));
		}
		if (jsonObj.has("createdate")) {
			group.setDateCreated(jsonObj.getString("createdate"));
		}
		if (jsonObj.has("isNotice")) {
			// Only the integer 1 counts as true; 0, 2 or any other number gives false.
			group.setIsNotice(jsonObj.getInt("isNotice") == 1 ? true : false);
		}
		if (jsonObj.has("isDiscuss")) {
			// Unlike isNotice, this key is read with getBoolean, which accepts a JSON boolean or
			// the strings "true" and "false" but throws for a number.
			group.setIsDiscuss(jsonObj.getBoolean("isDiscuss"));
		}
		if (jsonObj.has("anonymity")) {
			group.setAnonymity(jsonObj.getInt("anonymity") == 1 ? true : false);
		}
		return group;
	}

	/**
	 * Maps one member object and, like parseGroup, returns null for empty text and throws on
	 * malformed JSON.
	 */
	public static ECGroupMember parseGroupMember(String data) throws JSONException {
		if (StringUtil.isNullOrEmpty(data)) {
			return null;
		}
		ECGroupMember groupMember = new ECGroupMember();
		JSONObject jsonObj = new JSONObject(data);
		if (jsonObj.has("member")) {
			groupMember.setVoipAccount(jsonObj.getString("member"));
		}
		if (jsonObj.has("phone")) {
			groupMember.setTel(jsonObj.getString("phone"));
		}
		if (jsonObj.has("remark")) {
			groupMember.setRemark(jsonObj.getString("remark"));
		}
		if (jsonObj.has("display")) {
			groupMember.setDisplayName(jsonObj.getString("display"));
		}
		// This key is read after "display", so when both are present the display name ends up as
		// nickName.
		if (jsonObj.has("nickName")) {
			groupMember.setDisplayName(jsonObj.getString("nickName"));
		}
		if (jsonObj.has("speakState")) {
			groupMember.setBan(StringUtil
					.intToBoolean(jsonObj.getInt("speakState")));
		}
		if (jsonObj.has("role")) {
			int role = jsonObj.getInt("role");
			// Roles are 1-based on the wire: 0 or negative values become 1, values above 3 become
			// 3, and then 1 is subtracted for the enum index. For example, 2 selects values()[1]
			// and 5 selects values()[2].
			if (role <= 0) {
				role = 1;
			}
			groupMember.setRole(ECGroupMember.Role.values()[(role > 3 ? 3 : role) - 1]);
		}
		if (jsonObj.has("sex")) {
			groupMember.setSex(jsonObj.getInt("sex"));
		}
		if (jsonObj.has("mail")) {
			groupMember.setEmail(jsonObj.getString("mail"));
		}
		return groupMember;
	}
}
