/*
 * Shared base for meeting push parsers. It holds the MeetingMessageDispatcher that receives
 * end-of-meeting notices, flags empty push payloads as errors, and copies the sender, receiver and
 * meeting-number fields common to every meeting message. Subclasses call parseCommonFields on a
 * fresh message before reading their own keys.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseMeetingParser {

    private static final String TAG = "ECSDK." + BaseMeetingParser.class.getSimpleName();

    protected MeetingMessageDispatcher session;

    protected BaseMeetingParser(MeetingMessageDispatcher session) {
        this.session = session;
    }

    /**
     * An empty payload counts as an error and is logged, so callers can return null before parsing
     * JSON.
     */
    protected static boolean isPushError(String meetingMsg) {
        if (StringUtil.isEmpty(meetingMsg)) {
            ECLog.error(TAG, "Meeting push msg error %s", meetingMsg);
            return true;
        }

        return false;
    }

    /**
     * getString throws JSONException for a present key whose value is JSON null, which aborts the
     * caller's whole parse.
     */
    protected static void parseCommonFields(ECMeetingMsg meeting, JSONObject json) throws JSONException {
        String temp;
        if (json.has("sender")) {
            temp = json.getString("sender");
            meeting.setSender(temp);
        }

        if (json.has("receiver")) {
            temp = json.getString("receiver");
            meeting.setReceiver(temp);
        }

        if (json.has("chatroomid")) {
            temp = json.getString("chatroomid");
            meeting.setMeetingNo(temp);
        }

        // interphoneid is read after chatroomid, so when both keys exist the intercom id
        // overwrites the meeting number.
        if (json.has("interphoneid")) {
            temp = json.getString("interphoneid");
            meeting.setMeetingNo(temp);
        }
    }

    protected final void notifyMeetingEvent(String accound, String meetingNo, ECMeetingManager.ECMeetingType type) {
        // The end listener fires only for a non-null session and only when accound equals the
        // dispatcher's core account or is the literal "meeting_over".
        if (session != null && (session.getCoreAccount().equals(accound) || "meeting_over".equals(accound))) {
            session.stateListener.onMeetingEnd(meetingNo, type);
        }
    }

    /**
     * Mutable holder for a payload string; rawPackage starts true through both its initializer and
     * the constructor.
     */
    public static final class MeetingPayload {
        public String value;
        public boolean rawPackage = true;

        public MeetingPayload(String value) {
            this.value = value;
            this.rawPackage = true;
        }
    }

}
