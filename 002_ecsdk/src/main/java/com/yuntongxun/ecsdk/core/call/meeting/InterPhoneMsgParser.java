/*
 * Turns intercom push messages into typed message objects. parseMeetingMsg chooses the message
 * type from the numeric code, rejects empty payloads, parses the JSON and fills the common fields
 * through the base class, then any type-specific participant or time fields. Exit and over
 * messages also tell the dispatcher's state listener that the meeting ended. For an exit, this
 * happens only when the leaving account matches the dispatcher's account. Malformed JSON, an empty
 * payload or an unrecognized code all yield null.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneControlMicMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneExitMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneInviteMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneJoinMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneOverMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneReleaseMicMsg;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class InterPhoneMsgParser extends BaseMeetingParser {


    protected InterPhoneMsgParser(MeetingMessageDispatcher session) {
        super(session);
    }


    /**
     * Returns null for a code outside the six handled constants, an empty payload or malformed
     * JSON; otherwise it returns a new message whose type matches the code.
     */
    public final ECInterPhoneMeetingMsg parseMeetingMsg(int code, String meetingMsg) {
        try {

            if (code == MeetingMessageDispatcher.InterPhoneMsgRange.INTERPHONE_MSG_1) {
                if (isPushError(meetingMsg)) {
                    return null;
                }

                ECInterPhoneInviteMsg m = new ECInterPhoneInviteMsg(ECInterPhoneMeetingMsg.ECInterPhoneMeetingMsgType.INVITE);
                JSONObject json = new JSONObject(meetingMsg);
                parseCommonFields(m, json);


                // from and who values are reduced to the account part returned by
                // StringUtil.parseContact before being stored.
                if (json.has("from")) {
                    String temp = json.getString("from");
                    m.setFrom(StringUtil.parseContact(temp).account);
                }

                // datecreated is converted through StringUtil.parseDateTime; when the key is
                // missing, the time stays unset.
                if (json.has("datecreated")) {
                    m.setTime(StringUtil.parseDateTime(json.getString("datecreated")));
                }

                return m;
            } else if (code == MeetingMessageDispatcher.InterPhoneMsgRange.INTERPHONE_MSG_2) {
                if (isPushError(meetingMsg)) {
                    return null;
                }

                ECInterPhoneJoinMsg m = new ECInterPhoneJoinMsg(ECInterPhoneMeetingMsg.ECInterPhoneMeetingMsgType.JOIN);
                JSONObject json = new JSONObject(meetingMsg);
                parseCommonFields(m, json);

                if (json.has("who")) {
                    String temp = json.getString("who");
                    m.setWho(StringUtil.parseContact(temp).account);
                }

                return m;
            } else if (code == MeetingMessageDispatcher.InterPhoneMsgRange.INTERPHONE_MSG_3) {
                // The exit payload is parsed here to decide on the notification and again on
                // return, so the caller receives a different instance from the one used for
                // notifying.
                ECInterPhoneExitMsg ecInterPhoneExitMsg = parseExitMsg(meetingMsg);
                if (ecInterPhoneExitMsg == null) {
                    return null;
                }
                // onMeetingEnd fires only when who matches the dispatcher's core account, so
                // another member leaving does not end the meeting locally.
                notifyMeetingEvent(ecInterPhoneExitMsg.getWho(), ecInterPhoneExitMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_INTERCOM);
                return parseExitMsg(meetingMsg);
            } else if (code == MeetingMessageDispatcher.InterPhoneMsgRange.INTERPHONE_MSG_4) {
                ECInterPhoneOverMsg m = null;

                // The over branch does not return early on an empty payload; it leaves m null so
                // that the check below skips the notification.
                if (!isPushError(meetingMsg)) {
                    m = new ECInterPhoneOverMsg(ECInterPhoneMeetingMsg.ECInterPhoneMeetingMsgType.OVER);
                    JSONObject json = new JSONObject(meetingMsg);
                    parseCommonFields(m, json);
                }

                if (m != null) {
                    // Passing the literal "meeting_over" satisfies notifyMeetingEvent's account
                    // check, so every non-empty over message ends the meeting for a non-null
                    // session.
                    notifyMeetingEvent("meeting_over", m.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_INTERCOM);
                }
                return m;
            } else if (code == MeetingMessageDispatcher.InterPhoneMsgRange.INTERPHONE_MSG_5) { //获取主持人控麦
                if (isPushError(meetingMsg)) {
                    return null;
                }
                // The control-mic and release-mic branches parse identically apart from the
                // message type, and both keep only the account from who.
                ECInterPhoneControlMicMsg msg = new ECInterPhoneControlMicMsg(ECInterPhoneMeetingMsg.ECInterPhoneMeetingMsgType.CONTROL_MIC);
                JSONObject json = new JSONObject(meetingMsg);
                parseCommonFields(msg, json);

                if (json.has("who")) {
                    String temp = json.getString("who");
                    msg.setWho(StringUtil.parseContact(temp).account);
                }
                return msg;

            } else if (code == MeetingMessageDispatcher.InterPhoneMsgRange.INTERPHONE_MSG_6) { //释放控麦
                if (isPushError(meetingMsg)) {
                    return null;
                }

                ECInterPhoneReleaseMicMsg msg = new ECInterPhoneReleaseMicMsg(ECInterPhoneMeetingMsg.ECInterPhoneMeetingMsgType.RELEASE_MIC);
                JSONObject json = new JSONObject(meetingMsg);
                parseCommonFields(msg, json);

                if (json.has("who")) {
                    String temp = json.getString("who");
                    msg.setWho(StringUtil.parseContact(temp).account);
                }
                return msg;
            }
        } catch (JSONException e) {
            ECLog.error("ECSDK.InterPhoneMeetingMsgParser", e, "get JSONException");
        }

        return null;
    }

    /**
     * Lets JSONException propagate, so the catch in parseMeetingMsg handles failures from both
     * parses; an empty payload returns null.
     */
    private static ECInterPhoneExitMsg parseExitMsg(String meetingMsg) throws JSONException {
        if (isPushError(meetingMsg)) {
            return null;
        }

        ECInterPhoneExitMsg m = new ECInterPhoneExitMsg(ECInterPhoneMeetingMsg.ECInterPhoneMeetingMsgType.EXIT);
        JSONObject json = new JSONObject(meetingMsg);
        parseCommonFields(m, json);

        if (json.has("who")) {
            String temp = json.getString("who");
            m.setWho(StringUtil.parseContact(temp).account);
        }
        return m;
    }

}
