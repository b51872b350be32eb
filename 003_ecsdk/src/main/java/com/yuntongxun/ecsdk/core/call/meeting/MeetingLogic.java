/*
 * Turns server meeting-list JSON into ECMeeting objects and keeps a per-account cache of meeting
 * numbers in MeetingStorage. For multi-voice, shared and multi-video meetings, a number longer
 * than 30 characters is shortened to its 30-character base before it is handed out. The full
 * number is stored so getOriginalMeetingNo can look it up later. getMeetings replaces the cached
 * entries of one type with those from a fresh list, while dealWithMeetingNo adds a single entry
 * when a number is used directly.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.CallHelper;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.model.CCPSDKCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.storgemeeting.MeetingInner;
import com.yuntongxun.ecsdk.core.storgemeeting.MeetingStorage;
import com.yuntongxun.ecsdk.meeting.ECMeeting;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Meeting logical processing
 */
public class MeetingLogic {

    private static final String TAG = ECLogger.getLogger(MeetingLogic.class);

    /**
     * Empty input or a JSON error yields an ECMeeting holding only the fields read before the
     * failure; every key is optional.
     */
    private static ECMeeting getMeeting(String meetingMsg) {
        ECMeeting meeting = new ECMeeting();
        if (!ECSDKUtils.isNullOrNil(meetingMsg)) {
            try {
                JSONObject jsonObject = new JSONObject(meetingMsg);
                if (jsonObject.has("meetingId".toLowerCase(Locale.ROOT))) {
                    meeting.setMeetingNo(jsonObject.getString("meetingId".toLowerCase(Locale.ROOT)));
                }
                if (jsonObject.has("name")) {
                    meeting.setMeetingName(jsonObject.getString("name"));
                }
                if (jsonObject.has("creator")) {
                    meeting.setCreator(CallHelper.filterMobileNumber(jsonObject.getString("creator")).number);
                }
                if (jsonObject.has("square")) {
                    meeting.setSquare(jsonObject.getInt("square"));
                }
                if (jsonObject.has("validate")) {
                    // Only the value 2 marks the meeting as requiring validation; any other number
                    // means false.
                    meeting.setValidate(jsonObject.getInt("validate") == 2);
                }
                if (jsonObject.has("keywords")) {
                    meeting.setKeywords(jsonObject.getString("keywords"));
                }
                if (jsonObject.has("joined")) {
                    meeting.setJoined(jsonObject.getInt("joined"));
                }
                if (jsonObject.has("creatornickname")) {
                    meeting.setCreatorNickName(jsonObject.getString("creatornickname"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return meeting;
    }

    public static List<ECMeeting> getMeetings(ECMeetingManager.ECMeetingType meetingType , String meetingContent) {

        // The cache for this type is cleared before anything else, so an empty response still
        // empties it and then returns null.
        long resultMeeting = getMeetingStorage().delMeetings(meetingType.ordinal());

        ECLogger.d(TAG, "del meeting cache meetingType %s  result %b", meetingType , resultMeeting);
        if(TextUtils.isEmpty(meetingContent)) {
            return null;
        }
        List<ECMeeting> meetings = new ArrayList<ECMeeting>();
        List<MeetingInner> meetingInners = new ArrayList<MeetingInner>();

        try {
            JSONObject jsonObject = new JSONObject(meetingContent);
            if (jsonObject.has("meetings")) {
                JSONArray json = jsonObject.getJSONArray("meetings");
                for (int i = 0; i < json.length(); i++) {
                    ECMeeting ecMeeting = getMeeting(json.getJSONObject(i).toString());
                    // Only the three checked types are trimmed and cached; each cached entry
                    // stores the whole response as its content, along with the type ordinal.
                    if(check(meetingType)) {
                        MeetingInner inner = getMeetingNo(ecMeeting.getMeetingNo());
                        ecMeeting.setMeetingNo(inner.meetingNoUnListen);
                        inner.type = meetingType.ordinal();
                        inner.content = meetingContent;
                        meetingInners.add(inner);
                    }
                    meetings.add(ecMeeting);
                }
            }
        } catch (JSONException e) {
            // A parse error stops the loop but keeps the meetings already read, and those are
            // still cached below.
            e.printStackTrace();
            ECLogger.e(TAG, "[getMeetings] parser meetings error : " + e.getMessage());
        }

        if(!meetingInners.isEmpty()) {
            getMeetingStorage().onBatchMeeting(meetingInners);
        }

        return meetings;
    }

    /**
     * Same splitting as BaseMeetingParser.getMeetingNo: up to 30 characters is kept unchanged with
     * listen 11, and a longer number is split into a 30-character head and a listen suffix.
     */
    public static MeetingInner getMeetingNo(String meetingNo) {
        MeetingInner meetingInner = new MeetingInner();
        meetingInner.meetingNo = meetingNo;
        if(!ECSDKUtils.isNullOrNil(meetingNo) && meetingNo.length() > 30) {

            String subStrMeetingNo = meetingNo.substring(0 ,30);
            meetingInner.meetingNoUnListen = subStrMeetingNo;
            String listen = meetingNo.replace(subStrMeetingNo, "");
            meetingInner.listen = ECSDKUtils.getInt(listen, 11);

        } else {
            meetingInner.meetingNoUnListen = meetingNo;
            meetingInner.listen = 11;
        }
        return meetingInner;
    }

    private static boolean check(ECMeetingManager.ECMeetingType type) {
        // The meeting types that use the trimmed number form and the cache.
        return type == ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE
                || type == ECMeetingManager.ECMeetingType.MEETING_SHARED
                || type == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO;
    }

    /**
     * 从会议缓存中取原始会议号码
     */
    public static String getOriginalMeetingNo(String meetingNo) {
        return getMeetingStorage().getOriginalMeetingNo(meetingNo);
    }

    /**
     * 缓存会议号码，获取处理后的会议号码
     *
     * @param meetingType 会议类型
     * @param meetingNo 会议号码
     * @return 处理后的号码
     */
    public static String dealWithMeetingNo(ECMeetingManager.ECMeetingType meetingType, String meetingNo) {
        // For a checked type, the full number is cached with empty content and the trimmed head is
        // returned; for example, a 31-character number comes back as its first 30 characters.
        // Other types pass through uncached.
        if (check(meetingType)) {
            MeetingInner inner = getMeetingNo(meetingNo);
            if (inner != null) {
                inner.type = meetingType.ordinal();
                inner.content = "";
                getMeetingStorage().insertMeeting(inner);
                return inner.meetingNoUnListen;
            }
        }
        return meetingNo;
    }

    public static MeetingStorage getMeetingStorage() {
        // Resolved on every call, so it follows whichever account storage CCPSDKCore currently
        // holds.
        return CCPSDKCore.getAccountStorage().getMeetingStorage();
    }
}
