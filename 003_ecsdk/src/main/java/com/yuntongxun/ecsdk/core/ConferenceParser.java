/*
 * Turns JSON text from conference server responses into the SDK's conference model objects: app
 * settings, conferences, members, room details, room lists, summaries, record files and abstracts.
 * The list readers getConferList, getMembers and getConfAbstractsList take an array from a named
 * key and hand each element, re-serialized to a string, to the single-item readers getConference,
 * getMember and getAbstract. getConference and getJoinInfo both fill their result through
 * parseConf. Identifiers of the form account@number, for members and the creator, are split by
 * parseMemberIdByString. A key is copied only when it is present, and JSON errors are caught
 * inside the reader, except in parseInfo, so the caller gets back whatever was filled before the
 * failure.
 */
package com.yuntongxun.ecsdk.core;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConfAbstract;
import com.yuntongxun.ecsdk.ECConfRecordFile;
import com.yuntongxun.ecsdk.ECConfRoomInfo;
import com.yuntongxun.ecsdk.ECConfSummary;
import com.yuntongxun.ecsdk.ECConferenceAppSettingInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECConferenceRoomInfo;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.AndroidDeviceIdFactory;
import com.yuntongxun.ecsdk.core.utils.ConferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceParser {
	/**
	 * Log tag shared by every error and debug message in this class.
	 */
	private static final String TAG = ECLogger.getLogger(ConferenceParser.class);

	/**
	 * Reads the conference app settings object; an absent key leaves that field at the default set
	 * by ECConferenceAppSettingInfo's constructor.
	 */
	public static ECConferenceAppSettingInfo getConfAppSetting(String json) {
		
		ECConferenceAppSettingInfo settingInfo = new ECConferenceAppSettingInfo();
		// Null or empty input skips parsing and returns the fresh, unfilled settings object rather
		// than null.
		if (ECSDKUtils.isNullOrNil(json)) {
			 return settingInfo;
		}
		
		JSONObject jsonObject = null;
		try {
			jsonObject =  new JSONObject(json);
			
			// Keys are read in a fixed order, and getInt/getString throw on a value of the wrong
			// type; once one throws, the later keys are skipped and the partly filled object is
			// still returned.
			if (jsonObject.has("maxMember")) {
				settingInfo.setMaxMember(jsonObject.getInt("maxMember"));
			}
			
			if (jsonObject.has("appData")) {
				settingInfo.setAppData(jsonObject.getString("appData"));
			}
			
			if (jsonObject.has("mediaVendor")) {
				settingInfo.setMediaVendor(jsonObject.getInt("mediaVendor"));
			}

			if (jsonObject.has("appId")) {
				settingInfo.setAppId(jsonObject.getString("appId"));
			}

			// Each element of the telNum array is read with getString, and the list replaces any
			// previous value; an empty array yields an empty list rather than leaving the field
			// unset.
			if (jsonObject.has("telNum")) {
				List<String> numbers = new ArrayList<String>();
				JSONArray jsonArray = jsonObject.getJSONArray("telNum");
				for (int j = 0; j < jsonArray.length(); j++) {
					numbers.add(jsonArray.getString(j));
				}
				settingInfo.setTelNums(numbers);
			}
			
			if (jsonObject.has("minMember")) {
				settingInfo.setMinMember(jsonObject.getInt("minMember"));
			}
			
			if (jsonObject.has("multiTerminal")) {
				settingInfo.setMultiTerminal(jsonObject.getInt("multiTerminal"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return settingInfo;
	}
	
	/**
	 * Parses one conference object. It returns an empty ECConferenceInfo for null or empty input
	 * or for text that is not a JSON object, so callers such as getConferList never get null.
	 */
	public static ECConferenceInfo getConference(String json) {
		ECConferenceInfo conference = new ECConferenceInfo();
		if (ECSDKUtils.isNullOrNil(json)) {
			return conference;
		}
		JSONObject jsonObject;

		try {
			jsonObject = new JSONObject(json);
			parseConf(conference, jsonObject);
		} catch (JSONException e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception on getConference");
		}

		return conference;
	}
	
	/**
	 * Copies every known conference key from an already parsed object into the given conference.
	 * getConference and getJoinInfo share it, so a key added here reaches both.
	 */
	public static void parseConf(ECConferenceInfo conference, JSONObject jsonObject) {
		// A single catch covers the whole body, so one bad value, such as a non-numeric maxMember,
		// stops parsing there: the fields set before it stay, and later fields, including the
		// creator, are left untouched.
		try {
			if (jsonObject.has("confId")) {
				conference.setConferenceId(jsonObject.getString("confId"));
			}
			if (jsonObject.has("suggestMaxMember")) {
				conference.setSuggestMaxMember(jsonObject.getInt("suggestMaxMember"));
			}
			if (jsonObject.has("confName")) {
				conference.setConfName(jsonObject.getString("confName"));
			}

			if (jsonObject.has("confType")) {
				// confType, voiceMode and autoLive arrive as integers and are mapped to enums by
				// ConferenceHelper; contentType below is mapped by this class's own getConfType
				// instead.
				conference.setConfType(ConferenceHelper.getConfType(jsonObject.getInt("confType")));
			}

			if (jsonObject.has("voiceMode")) {
				conference.setVoiceMode(ConferenceHelper.getVoiceMode(jsonObject.getInt("voiceMode")));
			}
			
			if (jsonObject.has("autoLive")) {
				conference.setAutoLive(ConferenceHelper.getAutoLive(jsonObject.getInt("autoLive")));
			}
			
			if (jsonObject.has("ownerPassword")) {
				conference.setOwnerPassword(jsonObject.getString("ownerPassword"));
			}
			if (jsonObject.has("confRoomId")) {
				conference.setConfRoomId(jsonObject.getString("confRoomId"));
			}
			if (jsonObject.has("password")) {
				conference.setPassword(jsonObject.getString("password"));
			}
			if (jsonObject.has("maxPublishVoiceMember")) {
				conference.setMaxPublishVoiceMember(jsonObject.getInt("maxPublishVoiceMember"));
			}
			if (jsonObject.has("createTime")) {
				conference.setCreateTime(jsonObject.getString("createTime"));
			}
			if (jsonObject.has("updateTime")) {
				conference.setUpdateTime(jsonObject.getString("updateTime"));
			}
			if (jsonObject.has("maxMember")) {
				conference.setMaxMember(jsonObject.getInt("maxMember"));
			}
			if (jsonObject.has("contentType")) {
				// For example, contentType 2 becomes ECConference_ContentTypeEnterpriseCloud, and
				// an unknown value such as 9 becomes ECConference_ContentTypeCommon.
				conference.setContentType(getConfType(jsonObject
						.getInt("contentType")));
			}
			if (jsonObject.has("state")) {
				conference.setState(jsonObject.getInt("state"));
			}
			
			if (jsonObject.has("reserveEnable")) {
				conference.setReserveEnable(jsonObject.getInt("reserveEnable"));
			}

			if (jsonObject.has("duration")) {
				conference.setDuration(jsonObject.getLong("duration"));
			}

			if (jsonObject.has("reserveStartTime")) {
				conference.setReserveStartTime(jsonObject.getString("reserveStartTime"));
			}

			if (jsonObject.has("appData")) {
				conference.setAppData(jsonObject.getString("appData"));
			}

			if (jsonObject.has("mediaType")) {
				conference.setMediaType(jsonObject.getLong("mediaType"));
			}

			if (jsonObject.has("layoutIdx")) {
				conference.setLayoutIdx(jsonObject.getString("layoutIdx"));
			}

			if (jsonObject.has("layoutPos")) {
				conference.setLayoutPos(jsonObject.getString("layoutPos"));
			}

			if (jsonObject.has("mainVenue")) {
				conference.setMainVenue(jsonObject.getString("mainVenue"));
			}
			if (jsonObject.has("memberCount")) {
				conference.setMemberCount(jsonObject.getInt("memberCount"));
			}

			// Each member element is turned back into a string and parsed by getMember. That
			// method catches its own errors, so a malformed member field yields a partly filled
			// member, while a non-object element makes getJSONObject throw and ends parseConf.
			if (jsonObject.has("members")) {
				List<ECConferenceMemberInfo> lstroomMemberData = new ArrayList<ECConferenceMemberInfo>();
				JSONArray jsonArray = jsonObject.getJSONArray("members");

				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject memberJson = jsonArray.getJSONObject(j);
					lstroomMemberData.add(getMember(memberJson.toString()));
				}

				conference.setMemberInfos(lstroomMemberData);
			}

			if (jsonObject.has("startTime")) {
				conference.setStartTime(jsonObject.getString("startTime"));
			}

			if (jsonObject.has("endTime")) {
				conference.setEndTime(jsonObject.getString("endTime"));
			}

			if (jsonObject.has("confTopic")) {
				conference.setConfTopic(jsonObject.getString("confTopic"));
			}

			if (jsonObject.has("joinState")) {
				conference.setJoinState(jsonObject.getInt("joinState"));
			}

			if (jsonObject.has("wbInfo")) {
				conference.setWbInfo(jsonObject.getString("wbInfo"));
			}

			if (jsonObject.has("allowCallOut")) {
				conference.setAllowCallOut(jsonObject.getInt("allowCallOut"));
			}

			if (jsonObject.has("confRoomType")) {
				conference.setConfRoomType(jsonObject.getInt("confRoomType"));
			}

			// confRoomInfo is read as a string and parsed again by parseInfo. parseInfo throws
			// instead of catching, so a malformed room object ends parseConf here through the
			// outer catch.
			if (jsonObject.has("confRoomInfo")) {
				conference.setRoomInfo(parseInfo(jsonObject
						.getString("confRoomInfo")));
			}
			
			if (jsonObject.has("autoLivePlayerUrls")) {
				conference.setAutoLiveUrlInfo(jsonObject.getString("autoLivePlayerUrls"));
			}
			
			if (jsonObject.has("autoLiveChannelId")) {
				conference.setAutoLiveChannelId(jsonObject.getString("autoLiveChannelId"));
			}
			
			if (jsonObject.has("backupLinkNode")) {
				conference.setBackupLinkNode(jsonObject.getString("backupLinkNode"));
			}
			
			if (jsonObject.has("confAbstractCount")) {
				conference.setConfAbstractCount(jsonObject.getInt("confAbstractCount"));
			}
			
			if (jsonObject.has("confFileCount")) {
				conference.setConfFileCount(jsonObject.getInt("confFileCount"));
			}
			
			if (jsonObject.has("multiTerminal")) {
				conference.setMultiTerminal(jsonObject.getInt("multiTerminal"));
			}

			if (jsonObject.has("telNum")) {
				List<String> numbers = new ArrayList<String>();
				JSONArray jsonArray = jsonObject.getJSONArray("telNum");
				for (int j = 0; j < jsonArray.length(); j++) {
					numbers.add(jsonArray.getString(j));
				}
				conference.setTelNums(numbers);
			}
			
			if (jsonObject.has("chatGroupId")) {
				conference.setChatGroupId(jsonObject.getString("chatGroupId"));
			}
			
			if (jsonObject.has("liveStartTime")) {
				conference.setLiveStartTime(jsonObject.getString("liveStartTime"));
			}
			//表示会议创建者，跟memberid一样，要解析一个@后面的deviceType和@前面的AccountId
			ECAccountInfo account = new ECAccountInfo();
			// The account type is set to AppNumber whatever the creator's identifier looks like.
			if (jsonObject.has("creator")) {
				parseMemberIdByString(jsonObject.getString("creator"),account);
				account.setEcAccountType(ECConferenceEnums.ECAccountType.ECAccountType_AppNumber);
			}
			
			// When there is no creator key, an empty ECAccountInfo is still attached, so after a
			// successful parse getCreator is not null.
			conference.setCreator(account);
			
		} catch (JSONException e) {
			e.printStackTrace();
			ECLogger.printErrStackTrace(TAG, e, " parseConf is error ");
		}
		
	}

	/**
	 * Parses one member object into an ECConferenceMemberInfo and a nested ECAccountInfo. Null or
	 * empty input returns an empty member.
	 */
	public static ECConferenceMemberInfo getMember(String json) {
		ECConferenceMemberInfo member = new ECConferenceMemberInfo();
		if (ECSDKUtils.isNullOrNil(json)) {
			 return member;
		}
		
		JSONObject jsonObject = null;

		try {
			jsonObject =  new JSONObject(json);
			
			if (jsonObject.has("userName")) {
				member.setUserName(jsonObject.getString("userName"));
			}

			
			ECAccountInfo account = new ECAccountInfo();

			// parseMemberId fills accountId and deviceType from memberId; the account type is set
			// afterwards so the id-type keys decide it.
			parseMemberId(jsonObject, account);

			if (jsonObject.has("idType")) {
				account.setEcAccountType(ConferenceHelper.getMemberType(jsonObject.getInt("idType")));
			}
			
			// When both idType and memberIdType are present, memberIdType is applied second and
			// wins.
			if (jsonObject.has("memberIdType")) {
				account.setEcAccountType(ConferenceHelper.getMemberType(jsonObject.getInt("memberIdType")));
			}

			// version is read twice: here it becomes the account's version enum through
			// ConferenceHelper, and below its raw integer is stored on the member.
			if (jsonObject.has("version")) {
				account.setAccountVersion(ConferenceHelper.getAccountVersion(jsonObject.getInt("version")));;
			} 
			
			if (jsonObject.has("phoneNumber")) {
				account.setPhoneNumber(jsonObject.getString("phoneNumber"));
			}
			
			if (jsonObject.has("inviteResult")) {
				account.setInviteResult(jsonObject.getString("inviteResult"));
			} 

			if (jsonObject.has("roleId")) {
				account.setRoleId(jsonObject.getInt("roleId"));
			} 
			
			if (jsonObject.has("videoSsrc")) {
				account.setVideoSsrc(jsonObject.getString("videoSsrc"));
			} 


			// The account is attached before actionTime is read further down, and actionTime is
			// written to this same account object.
			member.setMember(account);

			if (jsonObject.has("version")) {
				member.setVersion(jsonObject.getInt("version"));
			}

			if (jsonObject.has("myLayoutIdx")) {
				member.setMyLayoutIdx(jsonObject.getString("myLayoutIdx"));
			}

			if (jsonObject.has("myLayoutPos")) {
				member.setMyLayoutPos(jsonObject.getString("myLayoutPos"));
			}

			if (jsonObject.has("myMainVenue")) {
				member.setMyMainVenue(jsonObject.getString("myMainVenue"));
			}

			if (jsonObject.has("state")) {
				member.setState(jsonObject.getInt("state"));
			}

			if (jsonObject.has("actionTime")) {
				account.setActionTime(jsonObject.getString("actionTime"));
			}

			if (jsonObject.has("appData")) {
				member.setAppData(jsonObject.getString("appData"));
			}

			if (jsonObject.has("joinTime")) {
				member.setJoinTime(jsonObject.getString("joinTime"));
			}

			if (jsonObject.has("leaveTime")) {
				member.setLeaveTime(jsonObject.getString("leaveTime"));
			}
			if(jsonObject.has("deviceUserId")){
			    member.setDeviceUserId(jsonObject.getString("deviceUserId"));
			}
			// masterUserId uses the same account@number form as memberId and goes into a separate
			// account object, so the member's own account is not changed.
			if(jsonObject.has("masterUserId")){
				ECAccountInfo masterAccountInfo = new ECAccountInfo();

				parseMemberIdByString(jsonObject.getString("masterUserId"),masterAccountInfo);
				member.setMasterInfo(masterAccountInfo);
			}
			
		} catch (JSONException e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception on getMember");
		}

		return member;
	}
	
	/**
	 * Parses a conference room details object. Unlike the other readers it lets JSONException out,
	 * both for malformed text and for a wrong-typed value, so the caller decides what happens.
	 */
	public static ECConfRoomInfo parseInfo(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		ECConfRoomInfo roomInfo = new ECConfRoomInfo();
		if (jsonObject.has("city")) {
			roomInfo.setCity(jsonObject.getString("city"));
		}

		if (jsonObject.has("position")) {
			roomInfo.setPosition(jsonObject.getString("position"));
		}

		if (jsonObject.has("deviceUserId")) {
			roomInfo.setDeviceUserId(jsonObject.getString("deviceUserId"));
		}

		if (jsonObject.has("confRoomType")) {
			roomInfo.setConfRoomType(jsonObject.getInt("confRoomType"));
		}

		if (jsonObject.has("memberId")) {
			roomInfo.setMemberId(jsonObject.getString("memberId"));
		}

		if (jsonObject.has("confRoomName")) {
			roomInfo.setConfRoomName(jsonObject.getString("confRoomName"));
		}

		if (jsonObject.has("idType")) {
			roomInfo.setIdType(jsonObject.getInt("idType"));
		}

		if (jsonObject.has("capacity")) {
			roomInfo.setCapacity(jsonObject.getInt("capacity"));
		}

		if (jsonObject.has("photoUrl")) {
			roomInfo.setPhotoUrl(jsonObject.getString("photoUrl"));
		}

		return roomInfo;
	}
	
	
	/**
	 * Maps the numeric contentType to its enum: 1 gives Entity, 2 EnterpriseCloud, 3
	 * EnterpriseEntity, and 0 or any other value, including negatives, falls back to Common.
	 */
	public static ECConferenceEnums.ECConferenceContentType getConfType(
			int contentType) {
		switch (contentType) {
		case 1:
			return ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeEntity;
		case 2:
			return ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeEnterpriseCloud;
		case 3:
			return ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeEnterpriseEntity;
		case 0:
		default:
			return ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;

		}
	}
	
	/**
	 * Reads the confs array, and each element goes through getConference. A missing confs key
	 * returns an empty list; an error after some elements keeps the conferences added so far.
	 */
	public static List<ECConferenceInfo> getConferList(String json) {
		List<ECConferenceInfo> list = new ArrayList<ECConferenceInfo>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("confs")) {
				JSONArray jsonArray = jsonObject.getJSONArray("confs");
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(getConference(jsonArray.getJSONObject(i).toString()));
				}
			}

		} catch (JSONException e) {
			ECLogger.e(TAG, "[getConferList] parser conferences error : " + e.getMessage());
		}
		return list;
	}
	
	
	/**
	 * Same pattern as getConferList, using the members array and getMember; the log text still
	 * says getConferList.
	 */
	public static List<ECConferenceMemberInfo> getMembers(String json)  {
		List<ECConferenceMemberInfo> list = new ArrayList<ECConferenceMemberInfo>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("members")) {
				JSONArray jsonArray = jsonObject.getJSONArray("members");
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(getMember(jsonArray.getJSONObject(i).toString()));
				}
			}

		} catch (JSONException e) {	
			ECLogger.e(TAG, "[getConferList] parser conferencesMembers error : " + e.getMessage());
		}
		return list;
	}
	
	/**
	 * The join response wraps the conference under conf, and its own top-level joinState goes to
	 * memberJoinState. That keeps it apart from any joinState inside conf, which parseConf stores
	 * through setJoinState.
	 */
	public static ECConferenceInfo getJoinInfo(String json) {
		ECConferenceInfo joinInfo = new ECConferenceInfo();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("conf")) {
				parseConf(joinInfo, jsonObject.getJSONObject("conf"));
			}
			if(jsonObject.has("joinState")){
				joinInfo.setMemberJoinState(jsonObject.getInt("joinState"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return joinInfo ;
	
	}
	
	/**
	 * Builds one ECConferenceRoomInfo per element of confRooms, reading only the room id,
	 * joinState, maxMember and multiTerminal; the server key confRoomId is stored as roomId.
	 */
	public static List<ECConferenceRoomInfo> getRoomId(String json) {
		
		List<ECConferenceRoomInfo> roomInfos = new ArrayList<ECConferenceRoomInfo>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("confRooms")) {
				JSONArray jsonArray = jsonObject.getJSONArray("confRooms");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject roomJson =  jsonArray.getJSONObject(i);
					ECConferenceRoomInfo info = new ECConferenceRoomInfo();
					
					if(roomJson.has("confRoomId")){
						info.setRoomId(roomJson.getString("confRoomId"));
					}
					if(roomJson.has("joinState")){
						info.setJoinState(roomJson.getInt("joinState"));
					}

                    // A wrong-typed value here throws out of the loop, so this room and every
                    // later room are dropped while earlier rooms are kept.
                    if (roomJson.has("maxMember")) {
                        info.setMaxMember(roomJson.getInt("maxMember"));
                    }
                    if (roomJson.has("multiTerminal")) {
                        info.setMultiTerminal(roomJson.getInt("multiTerminal"));
                    }
					roomInfos.add(info);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return roomInfos;
	}
	
	/**
	 * Builds one ECConfSummary per element of confSummarys. memberId is kept as the raw string and
	 * is not split into account and device type the way members are.
	 */
	public static List<ECConfSummary> getSummary(String json){
		List<ECConfSummary> confSummarys = new ArrayList<ECConfSummary>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("confSummarys")) {
				JSONArray jsonArray = jsonObject.getJSONArray("confSummarys");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject summaryJson =  jsonArray.getJSONObject(i);
					ECConfSummary info = new ECConfSummary();
					
					if(summaryJson.has("confId")){
						info.setConfId(summaryJson.getString("confId"));
					}
					
					if(summaryJson.has("confSummaryId")){
						info.setConfSummaryId(summaryJson.getString("confSummaryId"));
					}
					
					if(summaryJson.has("memberId")){
						info.setMemberId(summaryJson.getString("memberId"));
					}
					
					if(summaryJson.has("summaryText")){
						info.setSummaryText(summaryJson.getString("summaryText"));
					}
					
					if(summaryJson.has("startTimestamp")){
						info.setStartTimestamp(summaryJson.getString("startTimestamp"));
					}
					
					if(summaryJson.has("endTimestamp")){
						info.setEndTimestamp(summaryJson.getString("endTimestamp"));
					}
					
					if(summaryJson.has("idType")){
						info.setIdType(summaryJson.getInt("idType"));
					}
					
					confSummarys.add(info);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return confSummarys;
	}
	
	/**
	 * Builds one ECConfRecordFile per element of confRecordFiles. fileSize and fileStatus are read
	 * as strings, and only recordType is read as an integer.
	 */
	public static List<ECConfRecordFile> getFiles(String json){
		List<ECConfRecordFile> recordFiles = new ArrayList<ECConfRecordFile>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("confRecordFiles")) {
				
				JSONArray jsonArray = jsonObject.getJSONArray("confRecordFiles");
				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject fileJson =  jsonArray.getJSONObject(i);
					ECConfRecordFile info = new ECConfRecordFile();
					
					if(fileJson.has("confId")){
						info.setConfId(fileJson.getString("confId"));
					}
					
					if(fileJson.has("fileUrl")){
						info.setFileUrl(fileJson.getString("fileUrl"));
					}
					
					if(fileJson.has("startTime")){
						info.setStartTime(fileJson.getString("startTime"));
					}
					
					if(fileJson.has("endTime")){
						info.setEndTime(fileJson.getString("endTime"));
					}
					
					if(fileJson.has("fileSize")){
						info.setFileSize(fileJson.getString("fileSize"));
					}
					
					if(fileJson.has("fileStatus")){
						info.setFileStatus(fileJson.getString("fileStatus"));
					}
					
					if(fileJson.has("recordType")){
						info.setRecordType(fileJson.getInt("recordType"));
					}
					recordFiles.add(info);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return recordFiles;
	}
	
	/**
	 * Catches every Exception, not only JSONException, so even an unexpected failure returns the
	 * abstracts collected so far.
	 */
	public static List<ECConfAbstract> getConfAbstractsList(String json) {
		List<ECConfAbstract> list = new ArrayList<ECConfAbstract>();
	   try {
		JSONObject jObject = new JSONObject(json);
		
		   if (jObject.has("confAbstracts")) {
				JSONArray cArray = jObject.getJSONArray("confAbstracts");
				for (int i = 0; i < cArray.length(); i++) {
					list.add(getAbstract(cArray.getJSONObject(i).toString()));
				}
		   }
	   } catch (Exception e) {
		   e.printStackTrace();
	   }
	
		return list;
	}
	
	/**
	 * Parses one conference abstract, including the member who owns it. The full input is logged
	 * at info level before parsing.
	 */
	public static ECConfAbstract getAbstract(String json) {
		ECConfAbstract ecCA =  new ECConfAbstract();
		
		ECLogger.i(TAG, "getAbstract json is "+json);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);

			if (jsonObject.has("confId")) {
				ecCA.setConfId(jsonObject.getString("confId"));
			}

			if (jsonObject.has("abstractId")) {
				ecCA.setAbstractId(jsonObject.getString("abstractId"));
			}
			if (jsonObject.has("abstractData")) {
				ecCA.setAbstractData(jsonObject.getString("abstractData"));
			}
			if (jsonObject.has("createTime")) {
				ecCA.setCreateTime(jsonObject.getString("createTime"));
			}
			if (jsonObject.has("updateTime")) {
				ecCA.setUpdateTime(jsonObject.getString("updateTime"));
			}
			if (jsonObject.has("abstractType")) {
				ecCA.setType(ConferenceHelper.getAbstractType(jsonObject.getInt("abstractType")));
			}
			ECAccountInfo account = new ECAccountInfo();

			// memberId is split before idType is applied, as in getMember, so the account type
			// comes only from idType.
			parseMemberId(jsonObject, account);
			
			if (jsonObject.has("idType")) {
				account.setEcAccountType(ConferenceHelper.getMemberType(jsonObject.getInt("idType")));
			}
			
			ecCA.setMember(account);
		} catch (JSONException e) {
			e.printStackTrace();
		}

        return ecCA;
    }
	
	/**
	 * Reads memberId when present and delegates the splitting; a wrong-typed memberId is logged
	 * and leaves the account unchanged.
	 */
	public static void parseMemberId(JSONObject jsonObject, ECAccountInfo account) {
		try {
			
			if (jsonObject.has("memberId")) {
				parseMemberIdByString(jsonObject.getString("memberId"),account);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ECLogger.printErrStackTrace(TAG, e, "parseMemberId error ");
		}
	}

	/**
	 * Splits an identifier into account id and device type. For example, "1001@2" sets accountId
	 * to "1001" and deviceType to AndroidDeviceIdFactory.getDeviceType(2), while "1001" alone sets
	 * only accountId.
	 */
	public static void parseMemberIdByString(String memberId,ECAccountInfo account) {
		try {
			ECLogger.d(TAG,"parseMemberIdByString memberid is "+memberId);
			// Null or empty input leaves the account untouched.
			if (!TextUtils.isEmpty(memberId)) {

				if (memberId.contains("@")) {
					// Only the first two parts are used: "a@b@3" gives accountId "a" and then
					// tries to parse "b". With a trailing @, as in "1001@", split drops the empty
					// part, the length is 1, and nothing is set.
					String[] arryidByDid = memberId.split("@");
					if (arryidByDid.length > 1) {
						account.setAccountId(arryidByDid[0]);
						// accountId is set before the suffix is parsed, so a non-numeric suffix
						// such as "1001@x" keeps accountId "1001". Its NumberFormatException is
						// caught below, and deviceType stays unset.
						account.setDeviceType(AndroidDeviceIdFactory.getDeviceType(Integer.parseInt(arryidByDid[1])));
					}
				} else {
					account.setAccountId(memberId);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ECLogger.printErrStackTrace(TAG, e, "parseMemberIdByString error ");
		}
	}

}
