/*
 * Turns server JSON for group lists and member lists into ECGroup and ECGroupMember objects. Each
 * array element is converted back to a JSON string and handed to the object's setInput. List-level
 * keys are read here, and the static totalCount carries the last reported total from one call to
 * the next.
 */
package com.yuntongxun.ecsdk.core;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 群组相关数据解析
 */
public final class GroupJsonParser {

	/**
	 * Static and shared across calls. It is set only when a response has a "total" key, so a
	 * response without one leaves the previous value in place.
	 */
	public static int totalCount = 0;
	
	/**
	 * 解析群组列表json
	 */
	public static List<ECGroup> parseGroups(String json) {
		// Null or empty input gives null, while a valid object without a "groups" key gives an
		// empty list, so callers must handle both cases.
		if(TextUtils.isEmpty(json)) {
			return null;
		}
		List<ECGroup> groups = new ArrayList<ECGroup>();
		
		// If a JSONException is thrown partway through the array, it is logged and the groups
		// already added are still returned, so the list can be partial.
		try {
			JSONObject obj = new JSONObject(json);
			if(obj.has("groups")) {
				JSONArray gsJsons = obj.getJSONArray("groups");
				for(int i=0;i<gsJsons.length();i++) {
					groups.add(parseGroup(gsJsons.getJSONObject(i).toString()));
				}
			}
			if(obj.has("total")) {
				totalCount = obj.getInt("total");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ECLog.error("ECSDK.GroupServiceLogic", "[getGroups] parser groups error : " + e.getMessage());
		}
		
		return groups;
	}
	
	/**
	 * 解析群组成员列表json
	 */
	public static List<ECGroupMember> parseGroupMembers(String groupId, String json) {
		if(TextUtils.isEmpty(json))
			return null;
		List<ECGroupMember> members = new ArrayList<ECGroupMember>();
		try {
			JSONObject obj = new JSONObject(json);
			if(obj.has("members")) {
				JSONArray ms = obj.getJSONArray("members");
				
				for(int i=0;i<ms.length();i++) {
					ECGroupMember member =  parseGroupMember(ms.getJSONObject(i).toString());
					// The owning group comes from the caller's groupId argument, not from the
					// element's JSON.
					member.setBelong(groupId);
					members.add(member);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			ECLog.error("ECSDK.GroupServiceLogic", "[getGroupMembers] parser groupmember error : " + e.getMessage());
		}
		return members;
	}
	
	public static ECGroup parseGroup(String json) {
		ECGroup group = new ECGroup();
		group.setInput(json);
		return group;
	}
	
	public static ECGroupMember parseGroupMember(String json) {
		ECGroupMember member = new ECGroupMember();
		member.setInput(json);
		return member;
	}

}
