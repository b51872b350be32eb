/*
 * Converts the conference server's integer codes into the SDK's conference enums and serializes
 * member lists into JSON strings for conference requests. Each get method is a pure lookup from
 * one integer to one enum constant. Each falls back to a fixed constant for codes it does not
 * list, so an unknown code cannot be told apart from that default. The ToString builders share
 * buildMemberId, which joins an account id with a numeric device code from getDeviceTypeNum. The
 * builders differ in their root key, in what they return for an empty list, and in whether a
 * member that fails to serialize is kept.
 */
package com.yuntongxun.ecsdk.core.utils;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceEnums.ECAccountVersion;
import com.yuntongxun.ecsdk.ECConferenceEnums.ECConferenceAutoLive;
import com.yuntongxun.ecsdk.ECConferenceEnums.ECConferenceDeleteNotificationType;
import com.yuntongxun.ecsdk.ECConferenceEnums.ECConferenceNotificationType;
import com.yuntongxun.ecsdk.ECConferenceEnums.ECConferenceType;
import com.yuntongxun.ecsdk.ECConferenceEnums.ECConferenceVoiceMode;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议数据格式化帮助类
 */
public class ConferenceHelper {

    private static final String TAG = ECLogger.getLogger(ConferenceHelper.class);

    /**
     * Only the exact code 200 counts as success; every other value, including other 2xx codes,
     * returns false.
     */
    public static boolean isTrue(int errorCode) {
        if (errorCode == 200) {
            return true;
        }
        return false;
    }

    /**
     * 0 maps to temporary; any other value, negative or unknown included, maps to permanent.
     */
    public static ECConferenceType getConfType(int confType) {
        if (confType == 0) {
            return ECConferenceType.ECConferenceType_Temporary;
        }
        return ECConferenceType.ECConferenceType_Permanent;
    }

    public static ECConferenceVoiceMode getVoiceMode(int voiceMode) {
        // Starting at All means codes outside 0 to 3, for example 7, return All, the same result
        // as code 1.
        ECConferenceVoiceMode mode = ECConferenceVoiceMode.ECConferenceVoiceMode_All;
        switch (voiceMode) {
            case 0:
                mode = ECConferenceVoiceMode.ECConferenceVoiceMode_OnlyBackground;
                break;
            case 1:
                mode = ECConferenceVoiceMode.ECConferenceVoiceMode_All;
                break;
            case 2:
                mode = ECConferenceVoiceMode.ECConferenceVoiceMode_None;
                break;
            case 3:
                mode = ECConferenceVoiceMode.ECConferenceVoiceMode_OnlyPrompt;
                break;
        }
        return mode;
    }

    public static ECConferenceAutoLive getAutoLive(int autoMode) {
        // Only 1 enables auto live; 0 and any unlisted code keep the disabled default.
        ECConferenceAutoLive mode = ECConferenceAutoLive.KAutoLiveDisable;
        switch (autoMode) {
            case 0:
                mode = ECConferenceAutoLive.KAutoLiveDisable;
                break;
            case 1:
                mode = ECConferenceAutoLive.KAutoLiveEnable;
                break;
        }
        return mode;
    }


    public static ECConferenceEnums.ECControlMediaAction getMediaAction(int controlMode) {
        // Codes form sparse groups: 0 to 3 for listen and speak, 10 to 13 for video, 20 to 23 for
        // screen, and 50 upward for role, live, publishing, layout and hand actions. Any code not
        // listed, such as 4 or 100, falls through to OpenListen and so looks the same as a real
        // code 1.
        switch (controlMode) {
            case -1:
                return ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_MoreChange;
            case 0:
                return ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_CloseListen;
            case 1:
                return ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenListen;
            case 2:
                return ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_CloseSpeak;
            case 3:
                return ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenSpeak;
            case 10:
                return ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_CloseLookVideo;
            case 11:
                return ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenLookVideo;
            case 12:
                return ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_StopPublish;
            case 13:
                return ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_PublishVideo;
            case 20:
                return ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_CloseLookScreen;
            case 21:
                return ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenLookScreen;
            case 22:
                return ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_CloseScreen;
            case 23:
                return ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenScreen;
            case 50:
                return ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_SetRole;
            case 51:
                return ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_UserInfo;
            case 66:
                return ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_MultiMediaRemove;
            case 67:
                return ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_MemberQuit;
            case 69:
                return ECConferenceEnums.ECControlMediaAction.ECControlAction_ConfLiveStart;
            case 70:
                return ECConferenceEnums.ECControlMediaAction.ECControlAction_ConfLiveStop;
            case 71:
                return ECConferenceEnums.ECControlMediaAction.ECControlAction_ConfLiveSwitch;
            case 72:
                return ECConferenceEnums.ECControlMediaAction.ECControlAction_ConfLiveGetPlayUrl;
            case 75:
                return ECConferenceEnums.ECControlMediaAction.ECControlAction_ConfFileChanged;
            case 76:
                return ECConferenceEnums.ECControlMediaAction.ECControlAction_ConfAbstractChanged;
            case 77:
                return ECConferenceEnums.ECControlMediaAction.ECControlAction_ApplyPublishVoiceByModerator;
            case 78:
                return ECConferenceEnums.ECControlMediaAction.ECControlAction_AcceptPublishVoiceByModerator;
            case 79:
                return ECConferenceEnums.ECControlMediaAction.ECControlAction_RejectPublishVoiceByModerator;
            case 80:
                return ECConferenceEnums.ECControlMediaAction.ECControlAction_StopPublishVoiceByModerator;
            case 81:
                return ECConferenceEnums.ECControlMediaAction.ECControlAction_ApplyPublishVoiceBySelf;
            case 82:
                return ECConferenceEnums.ECControlMediaAction.ECControlAction_AcceptPublishVoiceBySelf;
            case 83:
                return ECConferenceEnums.ECControlMediaAction.ECControlAction_RejectPublishVoiceBySelf;
            case 84:
                return ECConferenceEnums.ECControlMediaAction.ECControlAction_StopPublishVoiceBySelf;
            case 92:
                return ECConferenceEnums.ECControlMediaAction.ECControlAction_ControlSetConfLayout;
            case 121:
                return ECConferenceEnums.ECControlMediaAction.ECControlAction_ControlMemberDisconnect;
            case 126:
                return ECConferenceEnums.ECControlMediaAction.ECControlAction_CancelRaiseHandBySelf;
        }
        return ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenListen;
    }

    public static ECConferenceDeleteNotificationType getDelNotifyAction(int deleteReason) {
        // Reasons 60 to 65 map one to one; anything else is reported as deleted by user, the same
        // as 60.
        switch (deleteReason) {
            case 60:
                return ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYUSER;
            case 61:
                return ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYIDLECONF;
            case 62:
                return ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYEXCEEDLIMIT;
            case 63:
                return ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYCONFLICTINCONFROOMERROR;
            case 64:
                return ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYCONFLICTINCONFROOMPRIVATE;
            case 65:
                return ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYCONFLICTINCONFROOMORGPUB;
            default:
                return ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYUSER;
        }

    }

    public static ECConferenceNotificationType getNotifyAction(int action) {
        // Only actions 1 to 6, 17 and 22 are recognized; any other value, including 0, returns
        // Delete, the same as code 1.
        switch (action) {
            case 1:
                return ECConferenceNotificationType.ECConferenceNotificationType_Delete;
            case 2:
                return ECConferenceNotificationType.ECConferenceNotificationType_Join;
            case 3:
                return ECConferenceNotificationType.ECConferenceNotificationType_Quit;
            case 4:
                return ECConferenceNotificationType.ECConferenceNotificationType_KickOut;
            case 5:
                return ECConferenceNotificationType.ECConferenceNotificationType_MemberInfo;
            case 6:
                return ECConferenceNotificationType.ECConferenceNotificationType_Invite;
            case 17:
                return ECConferenceNotificationType.ECConferenceNotificationType_Update;
            case 22:
                return ECConferenceNotificationType.ECConferenceNotificationType_MediaControl;
        }
        return ECConferenceNotificationType.ECConferenceNotificationType_Delete;
    }


    public static ECAccountVersion getAccountVersion(int accountVersion) {
        // Codes 8, 9 and 12 select the third-party account versions; every other code, including
        // 0, yields UnKnow, which inviteMemberToString then leaves out of the JSON.
        switch (accountVersion) {
            case 8:
                return ECAccountVersion.ECAccountVersion_ThirdCisco;
            case 9:
                return ECAccountVersion.ECAccountVersion_ThirdPolycom;
            case 12:
                return ECAccountVersion.ECAccountVersion_ThirdSip;
        }
        return ECAccountVersion.ECAccountVersion_UnKnow;
    }

    public static ECConferenceEnums.ECAccountType getMemberType(int type) {

        // The initial value is always replaced by the if/else: 1 yields PhoneNumber and every
        // other value yields AppNumber.
        ECConferenceEnums.ECAccountType ecAccountType = ECConferenceEnums.ECAccountType.ECAccountType_PhoneNumber;

        if (type == 1) {
            ecAccountType = ECConferenceEnums.ECAccountType.ECAccountType_PhoneNumber;
        } else {
            ecAccountType = ECConferenceEnums.ECAccountType.ECAccountType_AppNumber;
        }
        return ecAccountType;
    }

    public static ECConferenceEnums.ECConfAbstractType getAbstractType(int type) {

        // 1 yields Private and every other value, including 0, yields Public; the initial value
        // never survives.
        ECConferenceEnums.ECConfAbstractType ecAbstractType = ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Private;
        if (type == 1) {
            ecAbstractType = ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Private;
        } else {
            ecAbstractType = ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Public;
        }
        return ecAbstractType;
    }

    public static String memberToString(List<ECConferenceMemberInfo> list) {
        // Returns a bare JSON array, and "[]" for a null or empty list, unlike the builders below
        // that wrap the array in a named root object.
        JSONArray arrays = new JSONArray();
        if (list != null && list.size() > 0) {
            for (ECConferenceMemberInfo member : list) {
                JSONObject jsonObject = new JSONObject();
                try {
                    ECAccountInfo accountInfo = member.getMember();
                    // idType is the enum constant's declaration position plus one, so the first
                    // declared account type is sent as 1, and reordering ECAccountType changes the
                    // value sent.
                    jsonObject.put("idType", accountInfo.getEcAccountType().ordinal() + 1);
                    jsonObject.put("memberId", buildMemberId(accountInfo));
                } catch (JSONException e) {
                    ECLogger.printErrStackTrace(TAG, e, "get Exception on memberToString");
                }
                // The object is appended even when a put failed, so a member can appear with only
                // idType or as an empty object.
                arrays.put(jsonObject);
            }
        }
        return arrays.toString();
    }

    public static String buildMemberId(ECAccountInfo accountInfo) {

        // A null account yields an empty id instead of an exception.
        if (accountInfo == null) {
            return "";
        }

        // Without a known device type the bare account id is sent; otherwise a numeric device
        // suffix is added after an @.
        if (accountInfo.getDeviceType() == null || accountInfo.getDeviceType() == ECDeviceType.UN_KNOW) {
            return accountInfo.getAccountId();
        }

        // Example: account id 1001 on IPHONE gets device number 2, giving the id "1001@2".
        int deviceNum = getDeviceTypeNum(accountInfo.getDeviceType());
        return accountInfo.getAccountId() + "@" + deviceNum;
    }

    private static int getDeviceTypeNum(ECDeviceType deviceType) {

        // UN_KNOW and any device type without a case here keep 0. deviceType must not be null,
        // because a switch on a null enum throws NullPointerException; buildMemberId checks for
        // null before calling.
        int deviceNum = 0;
        switch (deviceType) {
            case UN_KNOW:
                break;
            case ANDROID_PHONE:
                deviceNum = 1;
                break;
            case IPHONE:
                deviceNum = 2;
                break;
            case IPAD:
                deviceNum = 10;
                break;
            case ANDROID_PAD:
                deviceNum = 11;
                break;
            case PC:
                deviceNum = 20;
                break;
            case WEB:
                deviceNum = 21;
                break;
            case MAC:
                deviceNum = 22;
                break;
            case ANDROID_LANDLINE:
                deviceNum = 30;
                break;
            case ANDROID_TV:
                deviceNum = 31;
                break;
            case ANDROID_BOX:
                deviceNum = 32;
                break;
            case WebPage:
                deviceNum = 33;
                break;
            case WE_CHAT:
                deviceNum = 51;
                break;
        }
        return deviceNum;
    }

    public static String mediaControlMemberToString(List<ECConferenceMemberInfo> list) {
        JSONArray array = new JSONArray();
        JSONObject root = new JSONObject();
        // A null or empty list returns a bare "[]", while a non-empty list returns an object like
        // {"members":[...]}, so callers receive two different JSON shapes.
        if (list == null || (list != null && list.size() <= 0)) {
            return array.toString();
        }

        for (ECConferenceMemberInfo member : list) {
            JSONObject meberObject = new JSONObject();
            try {
                meberObject.put("idType", member.getMember().getEcAccountType().ordinal() + 1);
                meberObject.put("memberId", buildMemberId(member.getMember()));
                // The array append sits inside the try, so a member whose fields fail to serialize
                // is dropped rather than added half-filled.
                array.put(meberObject);
            } catch (JSONException e) {
                ECLogger.printErrStackTrace(TAG, e, "get Exception on mediaControlMemberToString");
            }
        }

        try {
            root.put("members", array);
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on mediaControlMemberToString");
        }
        return root.toString();
    }

    public static String mediaRecorderMemberToString(List<ECConferenceMemberInfo> list) {
        // Unlike the other builders, this one returns an empty string, not "[]", for a null or
        // empty list.
        if (list == null || list.size() == 0) {
            return "";
        }

        JSONArray array = new JSONArray();
        JSONObject root = new JSONObject();
        if (list.size() <= 0) {
            return array.toString();
        }

        for (ECConferenceMemberInfo member : list) {
            JSONObject meberObject = new JSONObject();
            try {
                meberObject.put("idType", member.getMember().getEcAccountType().ordinal() + 1);
                meberObject.put("memberId", buildMemberId(member.getMember()));
                array.put(meberObject);
            } catch (JSONException e) {
                ECLogger.printErrStackTrace(TAG, e, "get Exception on mediaRecorderMemberToString");
            }
        }

        try {
            // For a non-empty list the result has the same {"members":[...]} shape as
            // mediaControlMemberToString.
            root.put("members", array);
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on mediaRecorderMemberToString");
        }
        return root.toString();
    }

    public static String inviteMemberToString(List<ECConferenceMemberInfo> list) {

        JSONArray array = new JSONArray();
        JSONObject root = new JSONObject();
        // Null or empty input gives "[]"; otherwise the result is {"inviteMembers":[...]}.
        if (list == null || (list != null && list.size() <= 0)) {
            return array.toString();
        }
        for (ECConferenceMemberInfo member : list) {
            // Entries with no account are skipped, so the output array can be shorter than the
            // input list.
            if (member.getMember() == null) {
                continue;
            }
            JSONObject memberObject = new JSONObject();
            try {
                memberObject.put("idType", member.getMember().getEcAccountType().ordinal() + 1);

                memberObject.put("memberId", buildMemberId(member.getMember()));

                // Optional fields are added only when set: phoneNumber and userName when
                // non-empty, roleId when positive, and version when not UnKnow. Unset fields are
                // left out rather than sent as empty values.
                if (!TextUtils.isEmpty(member.getMember().getPhoneNumber())) {
                    memberObject.put("phoneNumber", ECSDKUtils.nullAsNil(member.getMember().getPhoneNumber()));
                }

                int roleId = member.getMember().getRoleId();
                if (roleId > 0) {
                    memberObject.put("roleId", roleId);
                }

                if (!TextUtils.isEmpty(member.getMember().getUserName())) {
                    memberObject.put("userName", ECSDKUtils.nullAsNil(member.getMember().getUserName()));
                }

                if (member.getMember().getAccountVersion() != ECAccountVersion.ECAccountVersion_UnKnow) {
                    // version carries the enum's getValue, not its ordinal as idType does.
                    memberObject.put("version", member.getMember().getAccountVersion().getValue());
                }

                array.put(memberObject);
            } catch (JSONException e) {
                ECLogger.printErrStackTrace(TAG, e, "get Exception on inviteMemberToString");
            }
        }

        try {
            // If adding the root key fails, the error is logged and the method returns an empty
            // object "{}".
            root.put("inviteMembers", array);
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on inviteMemberToString");
        }
        return root.toString();
    }

    public static String kickMemberToString(List<ECConferenceMemberInfo> list) {

        JSONArray array = new JSONArray();
        JSONObject root = new JSONObject();
        // Same shapes as the invite builder: "[]" for null or empty input, otherwise
        // {"kickMembers":[...]} with only idType and memberId for each member.
        if (list == null || (list != null && list.size() <= 0)) {
            return array.toString();
        }
        for (ECConferenceMemberInfo member : list) {
            JSONObject meberObject = new JSONObject();
            try {
                meberObject.put("idType", member.getMember().getEcAccountType().ordinal() + 1);
                meberObject.put("memberId", buildMemberId(member.getMember()));

                array.put(meberObject);
            } catch (JSONException e) {
                ECLogger.printErrStackTrace(TAG, e, "get Exception on kickMemberToString");
            }
        }

        try {
            root.put("kickMembers", array);
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on kickMemberToString");
        }
        return root.toString();
    }


}
