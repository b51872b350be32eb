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
	 * Set only by parseGroups when the response has "total". It is static and never reset, so it
	 * keeps the last value seen.
	 */
	public static int totalGroups;

	/**
	 * Empty input returns null. A response without "groups" returns an empty list. On malformed
	 * JSON the error is logged and the groups parsed so far are returned.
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
					// Each element is turned back into text and parsed again by parseGroup.
					groups.add(parseGroup(groupsArr.getJSONObject(i).toString()));
				}
			}
			if (jsonObj.has("total")) {
				totalGroups = jsonObj.getInt("total");
			}
		} catch (JSONException e) {
			Logger.error(TAG, "[getGroups] parser groups error : " + e.getMessage());
		}
		return groups;
	}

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
					// The owning group is recorded only when a non-empty id was passed.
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

	public static ECGroup parseGroup(String data) throws JSONException {
		if (StringUtil.isNullOrEmpty(data)) {
			return null;
		}
		ECGroup group = new ECGroup();
		JSONObject obj = new JSONObject(data);
		if (obj.has("groupId")) {
			group.setGroupId(obj.getString("groupId"));
		}
		if (obj.has("name")) {
			group.setName(obj.getString("name"));
		}

		if (obj.has("city")) {
			group.setCity(obj.getString("city"));
		}

		if (obj.has("province")) {
			group.setProvince(obj.getString("province"));
		}

		if (obj.has("owner")) {
			group.setOwner(obj.getString("owner"));
		}
		if ((obj.has("groupDomain"))) {
			String groupDomain = obj.getString("groupDomain");
			if (!TextUtils.isEmpty(groupDomain)) {
				group.setGroupDomain(groupDomain);
			}

		}
		if (obj.has("remark")) {
			String remark = obj.getString("remark");
			if (!StringUtil.isNullOrEmpty(remark)) {
				// A non-empty remark is Base64-decoded and turned into a string with the platform
				// default charset. An empty remark is stored unchanged.
				byte[] textByte = Base64.decode(remark.getBytes(),
						Base64.DEFAULT);
				String textDecode = new String(textByte);
				remark = textDecode;
			}
			group.setGroupDomain(remark);
		}
		if (obj.has("permission")) {
			int permissionVal = obj.getInt("permission");
			// Values above 3 are capped, for example 7 becomes index 3 of Permission.
			int permission = permissionVal > 3 ? 3 : permissionVal;
			group.setPermission(ECGroup.Permission.values()[permission]);
		}
		if (obj.has("declared")) {
			group.setDeclare(obj.getString("declared"));
		}

		if (obj.has("scope")) {
			int scope = obj.getInt("scope");
			// Values above 5 are capped to index 5 of Scope.
			group.setScope(ECGroup.Scope.values()[(scope > 5 ? 5 : scope)]);
		}
		if (obj.has("type")) {
			group.setGroupType(obj.getInt("type"));
		}
		if (obj.has("numbers")) {
			group.setCount(obj.getInt("numbers"));
		}
		if (obj.has("createdate")) {
			group.setDateCreated(obj.getString("createdate"));
		}
		if (obj.has("isNotice")) {
			// Only 1 counts as true; any other number is false. anonymity follows the same rule.
			group.setIsNotice(obj.getInt("isNotice") == 1 ? true : false);
		}
		if (obj.has("isDiscuss")) {
			group.setIsDiscuss(obj.getBoolean("isDiscuss"));
		}
		if (obj.has("anonymity")) {
			group.setAnonymity(obj.getInt("anonymity") == 1 ? true : false);
		}
		return group;
	}

	public static ECGroupMember parseGroupMember(String data) throws JSONException {
		if (StringUtil.isNullOrEmpty(data)) {
			return null;
		}
		ECGroupMember groupMember = new ECGroupMember();
		JSONObject obj = new JSONObject(data);
		if (obj.has("member")) {
			groupMember.setVoipAccount(obj.getString("member"));
		}
		if (obj.has("phone")) {
			groupMember.setTel(obj.getString("phone"));
		}
		if (obj.has("remark")) {
			groupMember.setRemark(obj.getString("remark"));
		}
		if (obj.has("display")) {
			groupMember.setDisplayName(obj.getString("display"));
		}
		if (obj.has("nickName")) {
			// Read after "display", so nickName wins when both keys are present.
			groupMember.setDisplayName(obj.getString("nickName"));
		}
		if (obj.has("speakState")) {
			groupMember.setBan(StringUtil
					.intToBoolean(obj.getInt("speakState")));
		}
		if (obj.has("role")) {
			int role = obj.getInt("role");
			// Values up to 0 become 1 and values above 3 become 3. The result is then shifted to a
			// zero-based index, for example 1 gives index 0 and 5 gives index 2.
			if (role <= 0) {
				role = 1;
			}
			groupMember.setRole(ECGroupMember.Role.values()[(role > 3 ? 3 : role) - 1]);
		}
		if (obj.has("sex")) {
			groupMember.setSex(obj.getInt("sex"));
		}
		if (obj.has("mail")) {
			groupMember.setEmail(obj.getString("mail"));
		}
		return groupMember;
	}
}
