/*
 * Shared helpers for meeting push parsers. Subclasses fill the common sender, receiver and meeting
 * number of an ECMeetingMsg through parseBaseMsg or parseBaseScreenMsg, then read their own keys.
 * Room-state changes flow through isWhetherMeeting, joinMeeting and exitMeeting into the
 * over-meeting callback of the MeetingMessageProcessor given to the constructor. Each of these
 * routes does nothing while that processor or its callback is null.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.CallHelper;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.storgemeeting.MeetingInner;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Meeting Parser
 */
public class BaseMeetingParser {

    private static final String TAG = ECLogger.getLogger(BaseMeetingParser.class);

    public static MeetingInner getMeetingNo(String meetingNo) {

        MeetingInner meetingInner = new MeetingInner();
        meetingInner.meetingNo = meetingNo;
        // A number of up to 30 characters is kept whole with listen 11. A longer one keeps its
        // first 30 characters as meetingNoUnListen and passes the rest to getInt with 11 as the
        // second argument, so a 32-character number ending in "05" parses "05". meetingNo always
        // holds the full input.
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

    /**
     * Source of the local user id and of the meeting callbacks; when it is null, those callbacks
     * are skipped.
     */
    protected MeetingMessageProcessor mMessageProcessor;

    protected BaseMeetingParser(MeetingMessageProcessor messageProcessor) {
        mMessageProcessor = messageProcessor;
    }

    protected boolean isMsgNullOrNil(String content) {
        if(ECSDKUtils.isNullOrNil(content)) {
            ECLogger.e(TAG, "Meeting push msg error %s", content);
            return true;
        }
        return false;
    }

    protected void parseBaseMsg(ECMeetingMsg meetingMsg, JSONObject json) throws JSONException {
        if(json == null || meetingMsg == null) {
            return ;
        }

        if(json.has("sender")) {
            meetingMsg.setSender(json.getString("sender"));
        }

        if(json.has("receiver")) {
            meetingMsg.setReceiver(json.getString("receiver"));
        }

        // 多方语音呼叫推送
        if (json.has("chatroomid")) {
            // Meeting keys are tried in the order chatroomid, interphoneid, roomid, and the first
            // one present wins; only chatroomid is trimmed to its 30-character base.
            meetingMsg.setMeetingNo(getMeetingNo(json.getString("chatroomid")).meetingNoUnListen);
            return ;
        }

        // 群组对讲呼叫推送
        if (json.has("interphoneid")) {
            meetingMsg.setMeetingNo(json.getString("interphoneid"));
            return ;
        }

        // getMeetingNo returns this short key unchanged, so the test checks "roomid" itself and
        // its value is stored untrimmed.
        String key = "roomId".toLowerCase(Locale.ROOT);
        // 共享呼叫推送
        if (json.has(getMeetingNo(key).meetingNoUnListen)) {
            meetingMsg.setMeetingNo(json.getString(key));
        }
    }

    protected void parseBaseScreenMsg(ECMeetingMsg meetingMsg, JSONObject json) throws JSONException {

        if(json == null || meetingMsg == null) {
            return ;
        }

        if(json.has("sender")) {
            meetingMsg.setSender(json.getString("sender"));
        }

        if(json.has("receiver")) {
            meetingMsg.setReceiver(json.getString("receiver"));
        }
        // Screen messages read only roomid, trimmed through getMeetingNo.
        if(json.has("roomid")){
            meetingMsg.setMeetingNo(getMeetingNo(json.getString("roomid")).meetingNoUnListen);
        }

    }

    protected void isWhetherMeeting(String roomState , String who , String meetingNo , ECMeetingManager.ECMeetingType meetingType) {
        // Over and remove share the three-argument overload: remove passes the affected member,
        // and over passes the marker "meeting_over" in place of who. Join is tested separately,
        // but the states are distinct strings, so at most one branch runs.
        if("meeting_over".equals(roomState) || "meeting_remove".equals(roomState)) {
            isWhetherMeeting(meetingNo, "meeting_remove".equals(roomState) ? who : "meeting_over", meetingType);
        } else if("meeting_exit".equals(roomState)) {
            exitMeeting(meetingNo, who, meetingType);
        }
        if("meeting_join".equals(roomState)) {
            joinMeeting(meetingNo, who, meetingType);
        }
    }

    protected void isWhetherMeeting(String meetingNo , String who , ECMeetingManager.ECMeetingType meetingType) {
        if(mMessageProcessor == null || mMessageProcessor.mOverMeetingCallback == null) {
            return ;
        }
        // Ends the meeting for this client when the local user or the over marker is given; any
        // other member is reported as an ordinary exit.
        if(mMessageProcessor.getUserId().equals(who) || "meeting_over".equals(who)) {
            mMessageProcessor.mOverMeetingCallback.onMeetingOver(meetingNo, meetingType);
            return ;
        }
        exitMeeting(meetingNo, who, meetingType);
    }

    protected void joinMeeting(String meetingNo , String who , ECMeetingManager.ECMeetingType meetingType) {
        if(mMessageProcessor == null || mMessageProcessor.mOverMeetingCallback == null) {
            return ;
        }
        mMessageProcessor.mOverMeetingCallback.onJoinMeeting(who, meetingNo, meetingType);
    }

    protected void exitMeeting(String meetingNo , String who , ECMeetingManager.ECMeetingType meetingType) {
        if(mMessageProcessor == null || mMessageProcessor.mOverMeetingCallback == null) {
            return ;
        }
        mMessageProcessor.mOverMeetingCallback.onMemberExitMeeting(meetingNo, who, meetingType);
    }

    /**
     * 解析禁言、禁听状态
     */
    protected ECMeetingMsg.ForbidOptions getForbidOptions(JSONObject json) throws JSONException {
        ECMeetingMsg.ForbidOptions options = new ECMeetingMsg.ForbidOptions();
        if(json == null) {
            return options;
        }
        if(json.has("forbid")) {
            // 个位为禁言状态，其余高位为禁听状态
            int forbid = json.getInt("forbid");
            // Example: forbid 21 gives inListen 2 and inSpeak 1; forbid 5 gives inListen 0.
            // Without the key the options stay as constructed.
            int inListen = forbid /10;
            int inSpeak = forbid % 10;

            options.inListen = inListen;
            options.inSpeak = inSpeak;
        }
        return options;
    }

    /**
     * 解析电话号码
     */
    public static CallHelper.MobileFilter filterMobileNumber(String id) {
        CallHelper.MobileFilter filter = new CallHelper.MobileFilter(id , true);
        // An id like "abc$1001" is split at the first "$": number becomes "1001", isMobile becomes
        // false, and "abc" is saved as the app prefix only if UserAgent has none yet. An id
        // without "$" that isVoIPAccount accepts stays whole but is marked non-mobile; anything
        // else keeps the constructor values.
        if(!ECSDKUtils.isNullOrNil(id) && id.contains("$")) {
            filter.isMobile = false;
            filter.number = id.substring(id.indexOf("$") + 1);
            if(!UserAgent.isPrefixInit()) {
                MeetingMsgLogic.setAppPrefix(id.substring(0, id.indexOf("$")) );
            }
        } else if(ECSDKUtils.isVoIPAccount(id)) {
            filter.isMobile = false;
            filter.number = id;
        }
        return filter;
    }
}
