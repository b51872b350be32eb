/*
 * Static helpers that turn server JSON strings into SDK model objects (personal info, subscribed
 * user presence, multi-device online states and group read/unread members) and turn personal info
 * into ContentValues for storage. The list parsers re-serialize each array element and hand it to
 * the matching single-object parser. A missing key leaves its field unset. Blank input or a
 * JSONException yields null, and the exception is logged.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import android.content.ContentValues;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECPresenceType;
import com.yuntongxun.ecsdk.ECReadMessageMember;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.setup.AndroidDeviceIdFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务基础模块
 */
public class CommLogicUtils {

	private static final String TAG = ECLogger.getLogger(CommLogicUtils.class);

	/**
	 * Checks presence only: a key holding JSON null still passes, so the typed getter that follows
	 * decides the outcome.
	 */
	public static boolean containsKey(JSONObject json, String key) {
		return json.has(key);
	}
	
	/**
	 * 解析个人信息对象
	 */
	public static PersonInfo getPerson(String jsonString) {
		try {
			// Blank input returns null rather than an empty PersonInfo.
			if (ECSDKUtils.isNullOrNil(jsonString)) {
				return null;
			}

			PersonInfo personinfo = new PersonInfo();
			JSONObject json = new JSONObject(jsonString);
			if (containsKey(json, "version")) {
				personinfo.setVersion(json.getInt("version"));
			}
			if (containsKey(json, "sex")) {
				int sex = json.getInt("sex");
				// The server sex code goes through getEnumValue, and the result is used as a
				// 1-based position in PersonInfo.Sex, hence the "- 1"; e.g. a result of 1 selects
				// the first constant.
				sex = ECSDKUtils.getEnumValue(PersonInfo.Sex.values().length, sex);
				personinfo.setSex(PersonInfo.Sex.values()[sex - 1]);
			}
			if (containsKey(json, "nickname")) {
				personinfo.setNickName(json.getString("nickname"));
			}
			if (containsKey(json, "birth")) {
				personinfo.setBirth(json.getString("birth"));
			}
			if (containsKey(json, "sign")) {
				personinfo.setSign(json.getString("sign"));
			}
			if (containsKey(json, "region")) {
				personinfo.setRegion(json.getString("region"));
			}
			if (containsKey(json, "phoneNumber")) {
				personinfo.setPhoneNumber(json.getString("phoneNumber"));
			}
			return personinfo;
		} catch (JSONException e) {
			e.printStackTrace();
			ECLogger.printErrStackTrace(TAG, e, "get JSONException");
			return null;
		}
	}
	
	public static ContentValues buildContactContentValues(PersonInfo personinfo, String providerContent) {
		// No row is built without a userid, which is also the only text field stored without
		// nullAsNil.
		if (personinfo == null || ECSDKUtils.isNullOrNil(personinfo.getUserId())) {
			return null;
		}

		ContentValues values = new ContentValues();
		values.put("userid", personinfo.getUserId());
		values.put("nickname", ECSDKUtils.nullAsNil(personinfo.getNickName()));
		values.put("birth", ECSDKUtils.nullAsNil(personinfo.getBirth()));
		values.put("sign", ECSDKUtils.nullAsNil(personinfo.getSign()));
		// A missing sex is written back into the caller's PersonInfo as MALE, so the argument is
		// changed as a side effect; sex is stored as the enum ordinal, which starts at 0.
		if (personinfo.getSex() == null) {
			personinfo.setSex(PersonInfo.Sex.MALE);
		}
		values.put("sex", Integer.valueOf(personinfo.getSex().ordinal()));
		values.put("version", Integer.valueOf(personinfo.getVersion()));
		// providerContent is stored as given, null included.
		values.put("providerContent", providerContent);
		return values;
	}

	/**
	 * 解析订阅好友列表
	 */
	public static ECUserState[] getUserStates(String json, boolean isRestState) {
		if (!ECSDKUtils.isNullOrNil(json)) {
			try {
				JSONObject jsonobj = new JSONObject(json);
				// Either key passes this check, but isRestState alone picks which array is read;
				// e.g. isRestState true with only "users" present makes getJSONArray throw, and
				// the result is null.
				if (!jsonobj.has("users") && !jsonobj.has("friends")) {
					return null;
				}
				
				String arrayKey = isRestState ? "friends" : "users";
				JSONArray array = jsonobj.getJSONArray(arrayKey);
				// The result has one slot per array element, in order; a slot is null when its
				// element fails to parse, e.g. a non-numeric "network".
				ECUserState[] states = new ECUserState[array.length()];
				for (int i = 0; i < array.length(); i++) {
					// 解析好友队象并添加
					states[i] = onSyncGetUserState(array.getJSONObject(i)
							.toString());
				}
				return states;
			} catch (JSONException e) {
				ECLogger.printErrStackTrace(TAG, e, "get JSONException");
				return null;
			}
		}
		return null;
	}

	/**
	 * 解析好友状态对象
	 */
	public static ECUserState onSyncGetUserState(String json) {
		if (!ECSDKUtils.isNullOrNil(json)) {
			try {
				ECUserState state = new ECUserState();
				JSONObject jsobj = new JSONObject(json);
				if (jsobj.has("useracc")) {
					state.setUserId(jsobj.getString("useracc"));
				}
				if (jsobj.has("network")) {
					state.setNetworkType(NetStatusUtil.getNetworkObj(jsobj
							.getInt("network")));
				}
				// When both "state" and "type" are present, the later "type" check sets the online
				// flag; only a value of exactly 1 means online.
				if (jsobj.has("state")) {
					state.setIsOnline(jsobj.getInt("state") == 1);
				}
				if (jsobj.has("type")) {
					state.setIsOnline(jsobj.getInt("type") == 1);
				}
				if (jsobj.has("device")) {
					state.setDeviceType(AndroidDeviceIdFactory
							.getDeviceType(jsobj.getInt("device")));
				}
				if (jsobj.has("nickName")) {
					state.setNickName(jsobj.getString("nickName"));
				}
				if (jsobj.has("substate")) {
					int submode = jsobj.getInt("substate");
					ECDevice.ECPresenceMode[] modes = ECDevice.ECPresenceMode.values();
					// substate is used directly as a 0-based index into ECPresenceMode;
					// out-of-range values leave the mode unset instead of throwing.
					if (submode >= 0 && submode < modes.length) {
						state.setPresenceMode(modes[submode]);
					}
				}
				if (jsobj.has("timestamp")) {
					state.setTimestamp(jsobj.getString("timestamp"));
				}
				if (jsobj.has("userdata")) {
					state.setUserData(jsobj.getString("userdata"));
				}
				if (jsobj.has("subType")) {
					int subvalue = jsobj.getInt("subType");
					// Unlike substate, subType goes through getEnumValue and is used as a 1-based
					// position; e.g. a result of 2 selects the second ECPresenceType.
					subvalue = ECSDKUtils.getEnumValue(ECPresenceType.values().length, subvalue);
					state.setPresenceType(ECPresenceType.values()[subvalue - 1]);
				}
				return state;
			} catch (JSONException e) {
				ECLogger.printErrStackTrace(TAG, e, "get JSONException");
			}
		}
		return null;
	}

	/**
	 * 解析多终端在线状态列表
	 */
	public static List<ECMultiDeviceState> getMultiDeviceArray(String xml) {
		if (!ECSDKUtils.isNullOrNil(xml)) {
			try {
				JSONObject jsobj = new JSONObject(xml);
				// Without "devices" the result is null, while an empty array yields an empty list.
				if (!jsobj.has("devices")) {
					return null;
				}
				JSONArray array = jsobj.getJSONArray("devices");
				List<ECMultiDeviceState> list = new ArrayList<ECMultiDeviceState>();
				for (int i = 0; i < array.length(); i++) {
					ECMultiDeviceState state = getMultiDevice(array
							.getJSONObject(i).toString());
					// Elements that fail to parse are dropped, so list positions need not match
					// array positions.
					if (state != null) {
						list.add(state);
					}
				}
				return list;
			} catch (JSONException e) {
				ECLogger.printErrStackTrace(TAG, e, "get JSONException");
			}
		}
		return null;
	}

	/**
	 * 解析群组成员已读未读回执列表
	 */
	public static ArrayList<ECReadMessageMember> getReadStateArray(String xml, String arrName) {
		if (!ECSDKUtils.isNullOrNil(xml)) {
			try {
				JSONObject jsobj = new JSONObject(xml);
				// The caller chooses which array key to read, so the same parser serves any member
				// list with this element shape.
				if (!jsobj.has(arrName)) {
					return null;
				}
				JSONArray array = jsobj.getJSONArray(arrName);
				ArrayList<ECReadMessageMember> list = new ArrayList<ECReadMessageMember>();
				for (int i = 0; i < array.length(); i++) {
					ECReadMessageMember feedback = toMessageFeedBack(array
							.getJSONObject(i).toString());
					// Unparseable entries are skipped rather than stored as null, unlike the array
					// built by getUserStates.
					if (feedback != null) {
						list.add(feedback);
					}
				}
				return list;
			} catch (JSONException e) {
				ECLogger.printErrStackTrace(TAG, e,
						"get JSONException on parse message read or unread member");
			}
		}
		return null;
	}

	/**
	 * 解析已读未读成员对象
	 */
	public static ECReadMessageMember toMessageFeedBack(String json) {
		if (!ECSDKUtils.isNullOrNil(json)) {
			try {
				ECReadMessageMember feedback = new ECReadMessageMember();
				JSONObject jsobj = new JSONObject(json);
				if (jsobj.has("useracc")) {
					feedback.setAccount(jsobj.getString("useracc"));
				}
				// The time is kept as the raw string, with no conversion.
				if (jsobj.has("time")) {
					feedback.setTimestamp(jsobj.getString("time"));
				}
				return feedback;
			} catch (JSONException e) {
				ECLogger.printErrStackTrace(TAG, e, "get JSONException on toMessageFeedBack");
			}
		}
		return null;
	}
	
	/**
	 * 解析终端设备在线状态对象
	 */
	public static ECMultiDeviceState getMultiDevice(String json) {
		if (!ECSDKUtils.isNullOrNil(json)) {
			try {
				ECMultiDeviceState device = new ECMultiDeviceState();
				JSONObject jsobj = new JSONObject(json);
				if (jsobj.has("deviceType")) {
					device.setDeviceType(AndroidDeviceIdFactory
							.getDeviceType(jsobj.getInt("deviceType")));
				}
				if (jsobj.has("state")) {
					// Only a state of exactly 1 counts as online; a missing key leaves the flag at
					// its default.
					device.setIsOnline(jsobj.getInt("state") == 1);
				}
				return device;
			} catch (JSONException e) {
				ECLogger.printErrStackTrace(TAG, e, "get JSONException");
			}
		}
		return null;
	}

}
