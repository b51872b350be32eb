/*
 * Parses group intercom push messages into typed ECInterPhoneMeetingMsg objects. parseMeetingMsg
 * picks a private parser by action code. Each parser returns null for empty content, builds a
 * JSONObject, fills sender, receiver and meeting number through parseBaseMsg, then reads its own
 * keys. Exit and over pushes also notify the over-meeting callback through the inherited
 * isWhetherMeeting before the message is returned. A JSONException from any parser is logged and
 * becomes a null result, as does an unknown action.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.CallHelper;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneControlMicMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneExitMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneInviteMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneJoinMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneOverMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneReleaseMicMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interphone push msg parser
 */
public class InterPhoneMeetingMsgParser extends BaseMeetingParser implements IMeetingMsgParser<ECInterPhoneMeetingMsg> {

    private static final String TAG = ECLogger.getLogger(InterPhoneMeetingMsgParser.class);

    protected InterPhoneMeetingMsgParser(MeetingMessageProcessor messageProcessor) {
        super(messageProcessor);
    }

    @Override
    public ECInterPhoneMeetingMsg parseMeetingMsg(int action, String content) {
        try {
            // 邀请群组对讲成员推送
            if (action == MeetingMessageProcessor.InterPhonePushVar.VAR_INTERCOM_INVITE) {
                // Invite and join pushes are returned without firing any callback.
                return parserInviteMsg(content);
            }
            else if (action == MeetingMessageProcessor.InterPhonePushVar.VAR_INTERCOM_JOIN) {
                return parseJoinMsg(content);
            }
            else if (action == MeetingMessageProcessor.InterPhonePushVar.VAR_INTERCOM_EXIT) {
                // The exit is reported as a member exit for who, via isWhetherMeeting with state
                // "meeting_exit", which reaches onMemberExitMeeting. The message returned comes
                // from a second parse of the same content, not this instance.
                ECInterPhoneExitMsg msg = parseExitMsg(content);
                if (msg != null) {
                    isWhetherMeeting("meeting_exit", msg.getWho(),
                            msg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_INTERCOM);
                }
                return parseExitMsg(content);
            }
            else if (action == MeetingMessageProcessor.InterPhonePushVar.VAR_INTERCOM_OVER) {
                ECInterPhoneOverMsg msg = parseInterPhoneOverMsg(content);
                if (msg != null) {
                    // With state "meeting_over", the base class substitutes the over marker for
                    // who, so the null here still ends the meeting through onMeetingOver.
                    isWhetherMeeting("meeting_over", null,
                            msg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_INTERCOM);
                }
                return msg;
            }
            // 夺麦推送
            else if (action == MeetingMessageProcessor.InterPhonePushVar.VAR_INTERCOM_CONTROL_MIC) {
                // Microphone grab and release pushes are only parsed, with who filtered through
                // CallHelper.
                return parseControlMicMsg(content);
            }
            // 放麦推送
            else if (action == MeetingMessageProcessor.InterPhonePushVar.VAR_INTERCOM_RELEASE_MIC) {
                return parseReleaseMicMsg(content);
            }
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException");
        }
        // Reached for unhandled action codes and after a logged JSONException.
        return null;
    }


    /**
     * No resources are held, so there is nothing to free.
     */
    @Override
    public void release() {

    }

    /**
     * 解析 邀请成员加入群组对讲消息
     *
     * @param pushMsg 群组对讲推送消息
     * @return 推送消息对象
     */
    private ECInterPhoneInviteMsg parserInviteMsg(String pushMsg) throws JSONException {

        if (isMsgNullOrNil(pushMsg)) {
            return null;
        }

        ECInterPhoneInviteMsg joinMsg = new ECInterPhoneInviteMsg();
        JSONObject jsonObject = new JSONObject(pushMsg);
        // 解析基本消息
        parseBaseMsg(joinMsg, jsonObject);

        // 邀请方
        if (jsonObject.has("from")) {
            // The inviter id goes through CallHelper.filterMobileNumber, keeping only its number
            // part.
            joinMsg.setFrom(CallHelper.filterMobileNumber(jsonObject.getString("from")).number);
        }

        if (jsonObject.has("datecreated")) {
            // datecreated is converted with ECSDKUtils.getTimeMills into the message time.
            joinMsg.setTime(ECSDKUtils.getTimeMills(jsonObject.getString("datecreated")));
        }

        return joinMsg;
    }

    /**
     * 解析成员加入群组对讲消息
     * @param joinMsg 推送的消息
     */
    private ECInterPhoneJoinMsg parseJoinMsg(String joinMsg) throws JSONException {

        if (isMsgNullOrNil(joinMsg)) {
            return null;
        }

        ECInterPhoneJoinMsg msg = new ECInterPhoneJoinMsg();
        JSONObject jsonObject = new JSONObject(joinMsg);
        // 解析基本消息
        parseBaseMsg(msg, jsonObject);

        if (jsonObject.has("who")) {
            // who is reduced to its number part the same way as the inviter.
            msg.setWho(CallHelper.filterMobileNumber(jsonObject.getString("who")).number);
        }

        return msg;
    }

    private ECInterPhoneExitMsg parseExitMsg(String exitMsg) throws JSONException {
        if (isMsgNullOrNil(exitMsg)) {
            return null;
        }

        ECInterPhoneExitMsg exitInterPhoneMsg = new ECInterPhoneExitMsg();
        JSONObject jsonObject = new JSONObject(exitMsg);
        // 解析基本消息
        parseBaseMsg(exitInterPhoneMsg, jsonObject);

        if (jsonObject.has("who")) {
            String origin = jsonObject.getString("who");
            // Unlike the other parsers, this uses the inherited filterMobileNumber, which can also
            // record the app prefix found before a "$".
            exitInterPhoneMsg.setWho(filterMobileNumber(origin).number);
        }

        return exitInterPhoneMsg;
    }

    private ECInterPhoneOverMsg parseInterPhoneOverMsg(String pushMsg) throws JSONException {
        if (isMsgNullOrNil(pushMsg)) {
            return null;
        }

        ECInterPhoneOverMsg overInterPhoneMsg = new ECInterPhoneOverMsg();
        JSONObject jsonObject = new JSONObject(pushMsg);
        // 解析基本消息
        parseBaseMsg(overInterPhoneMsg, jsonObject);
        // Over messages carry only the base fields; the meeting number comes from whichever
        // meeting key parseBaseMsg finds first.
        return overInterPhoneMsg;
    }

    private ECInterPhoneControlMicMsg parseControlMicMsg(String controlMicMsg) throws JSONException {
        if (isMsgNullOrNil(controlMicMsg)) {
            return null;
        }

        ECInterPhoneControlMicMsg msg = new ECInterPhoneControlMicMsg();
        JSONObject jsonObject = new JSONObject(controlMicMsg);
        // 解析基本消息
        parseBaseMsg(msg, jsonObject);

        // 夺麦方
        if (jsonObject.has("who")) {
            msg.setWho(CallHelper.filterMobileNumber(jsonObject.getString("who")).number);
        }

        return msg;
    }


    private ECInterPhoneReleaseMicMsg parseReleaseMicMsg(String releaseMic) throws JSONException {
        if (isMsgNullOrNil(releaseMic)) {
            return null;
        }

        ECInterPhoneReleaseMicMsg msg = new ECInterPhoneReleaseMicMsg();
        JSONObject jsonObject = new JSONObject(releaseMic);
        // 解析基本消息
        parseBaseMsg(msg, jsonObject);
        // 放麦方
        if (jsonObject.has("who")) {
            msg.setWho(CallHelper.filterMobileNumber(jsonObject.getString("who")).number);
        }

        return msg;
    }


}
