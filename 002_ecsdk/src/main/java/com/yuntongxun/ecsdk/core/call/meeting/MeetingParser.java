/*
 * Turns meeting JSON from the server into ECMeeting objects and keeps the account's local meeting
 * storage in step with it. parseMeetings reads the "meetings" array, clears stored records of that
 * type, and then parses each entry. For multi-party voice and video types, buildMeetingRecord
 * splits each entry's meetingid into a 30-character meeting number and a numeric suffix, and the
 * record is saved with the raw JSON. resolveMeetingNo applies the same split to a single id and
 * saves it, while lookupMeetingNo asks storage for the number held against an id.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.core.account.AccountStorageProvider;
import com.yuntongxun.ecsdk.core.meeting.MeetingRecord;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Meeting业务消息解析器
 */
public class MeetingParser {

    private static final String TAG = "ECSDK."
            + MeetingParser.class.getSimpleName();

    /**
     * Always returns a meeting object: empty JSON gives a bare one, and a JSONException partway
     * through keeps the fields already set.
     */
    private static ECMeeting parseMeeting(ECMeetingManager.ECMeetingType type , String json) {
        ECMeeting meeting = new ECMeeting();
        if(StringUtil.isEmpty(json)){
            return meeting ;
        }

        try {
            JSONObject jsonobj = new JSONObject(json);
            MeetingRecord record = null ;
            if (jsonobj.has("meetingid")) {
                String meetingId = jsonobj.getString("meetingid");
                boolean setNumberPass = false ;
                // Only multi voice and multi video ids are split and recorded; other types use the
                // raw id as the meeting number.
                if(isMultiMeetingType(type)) {
                    record = buildMeetingRecord(meetingId);
                    meeting.setMeetingNo(record.meetingNo);
                    setNumberPass = true ;
                }
                if(!setNumberPass){
                    meeting.setMeetingNo(meetingId);
                }
            }

            if (jsonobj.has("name")) {
                String name = jsonobj.getString("name");
                meeting.setMeetingName(name);
            }

            if (jsonobj.has("creator")) {
                String creator = jsonobj.getString("creator");
                // The creator is cut down to the account part returned by StringUtil.parseAccount
                // before it is stored.
                creator = StringUtil.parseAccount(creator).account ;
                meeting.setCreator(creator);
            }

            if (jsonobj.has("square")) {
                int square = jsonobj.getInt("square");
                meeting.setSquare(square);
            }

            if (jsonobj.has("validate")) {
                int validate = jsonobj.getInt("validate");//已验证才能加入
                // Only the value 2 marks the meeting as validated; 0, 1 or any other number leaves
                // it false.
                meeting.setValidate(validate == 2);
            }

            if (jsonobj.has("keywords")) {
                String keywords = jsonobj.getString("keywords");
                meeting.setKeywords(keywords);
            }

            if (jsonobj.has("joined")) {
                int joined = jsonobj.getInt("joined");
                meeting.setJoined(joined);
            }

            // Saving comes last, so if any getter above throws, the record is not saved.
            if(record != null){
                // The type is stored by ordinal, so reordering the ECMeetingType constants would
                // change how saved records map back to types.
                record.meetingType = type.ordinal();
                record.content = json ;
                AccountStorageProvider.getAccountStorage().getMeetingStorage().save(record);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return meeting;
    }

    public static List<ECMeeting> parseMeetings(ECMeetingManager.ECMeetingType type , String json) {
        // Null or empty input gives null, while valid JSON without a meetings key gives an empty
        // list, so callers must handle both.
        if(TextUtils.isEmpty(json)) {
            return null;
        }

        List<ECMeeting> meetings = new ArrayList<ECMeeting>();
        try {
            JSONObject jsonobj = new JSONObject(json);

            if(!jsonobj.has("meetings")) {
                return meetings;
            }
            // Stored records of this type are cleared only when the meetings key is present, and
            // before new entries are saved, so a full parse leaves only this response's entries of
            // that type.
            AccountStorageProvider.getAccountStorage().getMeetingStorage().clearByType(type.ordinal());
            JSONArray jsonarr = jsonobj.getJSONArray("meetings");
            for (int i = 0 ; i< jsonarr.length() ; i++) {
                JSONObject jsonobjTmp = jsonarr.getJSONObject(i);
                // Each entry is turned back into a string and parsed again by parseMeeting, which
                // also saves its record for multi types.
                meetings.add(parseMeeting(type , jsonobjTmp.toString()));
            }
        }catch(JSONException e) {
            e.printStackTrace();
            ECLog.error(TAG , "[getMeetings] parser meetings error : "+e.getMessage());
        }
        return meetings;
    }

    private static MeetingRecord buildMeetingRecord(String meetingId){
        MeetingRecord record = new MeetingRecord();
        record.meetingId = meetingId ;

        // ids of 30 chars or more carry a numeric suffix after the meeting number
        if (!StringUtil.isEmpty(meetingId) && meetingId.length() >= 30) {
            // For an id of 30 or more characters, the first 30 become the number and the rest goes
            // to StringUtil.parseInt with 11 as its second argument. An id of exactly 30
            // characters passes an empty remainder.
            record.meetingNo = meetingId.substring(0, 30);
            record.suffixCode = StringUtil.parseInt(meetingId.replace(record.meetingNo, "") , 11) ;
        } else {
            record.meetingNo = meetingId;
            // Ids shorter than 30 characters, or empty, are used whole as the number with
            // suffixCode 11.
            record.suffixCode = 11 ;
        }
        return record;
    }


    private static boolean isMultiMeetingType(ECMeetingManager.ECMeetingType type){
        // Any other type, intercom included, returns false.
        if(type == ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE|| type == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO){
            return true ;
        }
        return false ;
    }

    /**
     * 查找会议号
     * @param meetingId 会议ID
     */
    public static String lookupMeetingNo( String meetingId) {
        return AccountStorageProvider.getAccountStorage().getMeetingStorage().queryMeetingNo(meetingId);
    }

    /**
     * Unlike parseMeeting, this saves the record with empty content, so the id-to-number pair is
     * stored without any meeting JSON.
     */
    public static String resolveMeetingNo(ECMeetingManager.ECMeetingType type , String meetingId){
        if(isMultiMeetingType(type)){
            MeetingRecord record = buildMeetingRecord(meetingId);
            record.meetingType = type.ordinal();
            record.content = "" ;
            AccountStorageProvider.getAccountStorage().getMeetingStorage().save(record) ;
            return record.meetingNo ;
        }
        // For types other than multi voice and multi video, the id is returned unchanged and
        // nothing is saved.
        return meetingId ;
    }

}
