/*
 * Turns JSON member-list replies from meeting queries into ECMeetingMember objects.
 * handleMeetingMemberResult parses the outer object and applies any voipprefix value through
 * setAppPrefix. It then passes each entry of the members array, as text, to the parser for the
 * given meeting type: intercom, voice, or video (video also serves shared meetings). Each per-type
 * parser fills the fields it finds and finishes with setMeetingMemberType for the common type
 * field. setAppPrefix pushes the prefix into the native meeting layer and saves it to config
 * storage.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.CallHelper;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.IMeetingNativeInterface;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.storage.ConfigFileStorage;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;
import com.yuntongxun.ecsdk.meeting.ECVideoMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECVoiceMeetingMember;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMember;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingMsgLogic {

    private static final String TAG = ECLogger.getLogger(MeetingMsgLogic.class);

    /**
     * Returns null for empty data, a missing members key or a malformed outer object. Otherwise it
     * returns a list that may be empty: entries whose parser returns null are skipped, and a type
     * outside the four handled ones yields no members at all.
     */
    public static List<ECMeetingMember> handleMeetingMemberResult(
            ECMeetingManager.ECMeetingType meetingType, String data) {

        if(ECSDKUtils.isNullOrNil(data)) {
            return null ;
        }

        try {
            JSONObject jsonObject = new JSONObject(data) ;

            // The key is looked up as "voipprefix". The prefix is applied before the members
            // check, so it takes effect even when the reply has no members array.
            if(jsonObject.has("voipPrefix".toLowerCase())) {
                String appPrefix = jsonObject.getString("voipPrefix".toLowerCase()) ;
                setAppPrefix(appPrefix);
            }

            if(!jsonObject.has("members")) {
                return null ;
            }

            JSONArray members = jsonObject.getJSONArray("members");
            List<ECMeetingMember> mErrorInfos = new ArrayList<ECMeetingMember>() ;
            for(int i = 0; i < members.length() ; i++) {

                ECMeetingMember member = null;
                // Each entry is turned back into text because the per-type parsers take a JSON
                // string.
                JSONObject object = (JSONObject)members.getJSONObject(i);
                if(ECMeetingManager.ECMeetingType.MEETING_INTERCOM == meetingType) {
                    member = handleInterPhoneMeetingMemberResult(object.toString());
                } else if(ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE == meetingType) {
                    member = handleVoiceMeetingMemberResult(object.toString()) ;
                } else if(ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO == meetingType
                        || ECMeetingManager.ECMeetingType.MEETING_SHARED == meetingType) {
                    member = handleVideoMeetingMemberResult(object.toString()) ;
                }

                if(member != null) {
                    mErrorInfos.add(member) ;
                }
            }

            return mErrorInfos ;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds a voice member from one entry. Absent keys leave fields at their defaults, and a JSON
     * error yields null so the caller skips the entry.
     */
    private static ECVoiceMeetingMember handleVoiceMeetingMemberResult(String data) {
        try {
            ECVoiceMeetingMember info = new ECVoiceMeetingMember() ;

            JSONObject object = new JSONObject(data) ;
            if(object.has("member")) {
                // The filtered result supplies both the number and the mobile flag, which are
                // stored separately.
                CallHelper.MobileFilter filter = CallHelper.filterMobileNumber(object.getString("member")) ;
                info.setNumber(filter.number);
                info.setIsMobile(filter.isMobile);
            }

            ECMeetingMsg.ForbidOptions options = new ECMeetingMsg.ForbidOptions() ;
            if(object.has("forbid")) {
                // forbid is read as text holding two digits: the tens digit is the listen flag and
                // the units digit the speak flag. For example, "10" gives inListen 1 and inSpeak
                // 0. Non-numeric text makes Integer.parseInt throw NumberFormatException, which
                // the JSONException catch does not handle.
                int forbidNum = Integer.parseInt(object.getString("forbid")) ;
                int inListen = forbidNum / 10 ;
                int inSpeak  = forbidNum % 10 ;
                options.inListen = inListen;
                options.inSpeak = inSpeak;
            }
            // setForbid is reached on every successful path, with a fresh ForbidOptions left at
            // its defaults when forbid is absent.
            info.setForbid(options);

            setMeetingMemberType(info , object);

            return  info ;
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException") ;
        }

        return null;
    }

    /**
     * Follows the voice parser's steps, adding video crypto fields, publish state, the video
     * source address and the data channel fields.
     */
    private static ECVideoMeetingMember handleVideoMeetingMemberResult(String data) {
        try {
            ECVideoMeetingMember info = new ECVideoMeetingMember() ;

            JSONObject object = new JSONObject(data) ;
            if(object.has("member")) {
                CallHelper.MobileFilter filter = CallHelper.filterMobileNumber(object.getString("member")) ;
                info.setNumber(filter.number);
                info.setIsMobile(filter.isMobile);
            }

            if(object.has("videocryptotype")) {
                String datacryptotype = object.getString("videocryptotype");
                info.setVideoCryptoType(datacryptotype);
            }
            if(object.has("videocryptokey")) {
                String datacryptokey = object.getString("videocryptokey");
                info.setVideoCryptoKey(datacryptokey);
            }
            ECMeetingMsg.ForbidOptions options = new ECMeetingMsg.ForbidOptions() ;
            if(object.has("forbid")) {
                int forbidNum = Integer.parseInt(object.getString("forbid")) ;
                int inListen = forbidNum / 10 ;
                int inSpeak  = forbidNum % 10 ;
                options.inListen = inListen;
                options.inSpeak = inSpeak;
            }
            info.setForbid(options);

            // Only the exact string "1" marks the member as publishing; any other value, such as
            // "0", sets false.
            if(object.has("videoState".toLowerCase())
                    ) {
                info.setIsPublish("1".equals(object.getString("videoState".toLowerCase())));
            }

            if(object.has("videoSource".toLowerCase())) {
                String videoSourceInfo = object.getString("videoSource".toLowerCase()) ;
                if(!ECSDKUtils.isNullOrNil(videoSourceInfo)) {
                    String[] info1 = ECSDKUtils.split(videoSourceInfo, ":");
                    if(info1 != null) {
                        if(info1.length > 0) {
                            info.setIp(info1[0]);
                        }

                        if(info1.length > 1) {
                            info.setPort(ECSDKUtils.getInt(info1[1], 0));
                        }
                    }
                }
            }

            if (object.has("datasource".toLowerCase())) {
                String datasourceinfo=object.getString("datasource".toLowerCase());
                if(!ECSDKUtils.isNullOrNil(datasourceinfo)) {
                    // datasource uses the same colon layout. The part before the colon becomes the
                    // data source and the part after is read as the data state, so "abc:1" gives
                    // source abc and state 1.
                    String[] info2 = ECSDKUtils.split(datasourceinfo, ":");
                    if(info2 != null) {
                        if(info2.length > 0) {
                            info.setDataSource(info2[0]);
                        }

                        if(info2.length > 1) {
                            info.setDataState(ECSDKUtils.getInt(info2[1], 0));
                        }
                    }
                }
            }
            // Unlike the video crypto fields above, an empty data crypto value is not stored.
            if (object.has("datacryptotype".toLowerCase())) {
                String datacryptotype = object.getString("datacryptotype");
                if (!ECSDKUtils.isNullOrNil(datacryptotype)) {
                    info.setDatacryptotype(datacryptotype);
                }
            }
            if (object.has("datacryptokey".toLowerCase())) {
                String datacryptokey = object.getString("datacryptokey");
                if (!ECSDKUtils.isNullOrNil(datacryptokey)) {
                    info.setDatacryptokey(datacryptokey);
                }
            }

            setMeetingMemberType(info , object);

            return  info ;
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException") ;
        }

        return null;
    }

    /**
     * Builds an intercom member. mic and online are numeric codes passed through getEnumValue and
     * then used as 1-based indexes into the enum constants.
     */
    private static ECInterPhoneMeetingMember handleInterPhoneMeetingMemberResult(String data) {
        try {

            // Starts with an empty member id, which is replaced only when a member key is present.
            ECInterPhoneMeetingMember info = new ECInterPhoneMeetingMember("") ;

            JSONObject object = new JSONObject(data) ;
            if(object.has("member")) {
                CallHelper.MobileFilter member = CallHelper.filterMobileNumber(object.getString("member")) ;
                info.setMember(member.number);
            }

            if(object.has("mic")) {
                int micValue = object.getInt("mic") ;
                micValue = ECSDKUtils.getEnumValue(ECInterPhoneMeetingMember.Mic.values().length, micValue) ;
                // Index value - 1 means a mic value of 1 maps to the first Mic constant.
                ECInterPhoneMeetingMember.Mic mic = ECInterPhoneMeetingMember.Mic.values()[micValue - 1];
                info.setMic(mic);
            }

            if(object.has("online")) {
                int onlineValue = object.getInt("online") ;
                onlineValue = ECSDKUtils.getEnumValue(ECInterPhoneMeetingMember.Mic.values().length, onlineValue) ;
                ECInterPhoneMeetingMember.Online online = ECInterPhoneMeetingMember.Online.values()[onlineValue - 1];
                info.setOnline(online);
            }

            setMeetingMemberType(info , object);

            return  info ;
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException") ;
        }

        return null ;
    }

    /**
     * Shared by all three per-type parsers. It does nothing for null arguments and leaves the type
     * unset when the key is missing. The type value is 1-based, so 1 selects the first Type
     * constant. A JSONException here propagates, so the caller's catch turns the whole member into
     * null.
     */
    private static void setMeetingMemberType(ECMeetingMember info , JSONObject object) throws JSONException {
        if(info == null || object == null) {
            return ;
        }

        if(object.has("type")) {
            int typeValue = object.getInt("type") ;
            typeValue = ECSDKUtils.getEnumValue(ECMeetingMember.Type.values().length, typeValue) ;
            ECMeetingMember.Type type = ECMeetingMember.Type.values()[typeValue - 1];
            info.setType(type);
        }
    }

    /**
     * nullAsNil replaces a null prefix before use. When isVoIPAccount rejects the current user id,
     * the native layer gets the prefix with "$" appended, so "abc" becomes "abc$". Otherwise the
     * native prefix is set to an empty string. In both branches the prefix without "$" is stored
     * in config entry 25.
     */
    public static void setAppPrefix(String prefix) {
        prefix = ECSDKUtils.nullAsNil(prefix);

        if(!ECSDKUtils.isVoIPAccount(UserAgent.getUserid())) {
            int ret = IMeetingNativeInterface.setVideoConferenceLocalNamePrefix(prefix.concat("$"));
            ECLogger.d(TAG, "set app prefix %s , ret %d" ,prefix, ret) ;
        } else {
            IMeetingNativeInterface.setVideoConferenceLocalNamePrefix("");
            ECLogger.d(TAG, "no need set self app prefix") ;
        }

        ConfigFileStorage sotrage = ConfigFileStorage.getConfigFileStorage();
        sotrage.set(25, prefix);

    }
}
