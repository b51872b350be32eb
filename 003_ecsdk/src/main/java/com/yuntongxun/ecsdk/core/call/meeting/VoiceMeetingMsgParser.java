/*
 * Turns voice-meeting push notifications into typed message objects. parseMeetingMsg picks a
 * private parser by the integer tag. Each parser returns null for an empty body; otherwise it
 * fills the shared fields through the inherited parseBaseMsg and then the optional keys it knows.
 * Only dismiss and remove-member events also call isWhetherMeeting with the voice meeting type;
 * join and exit messages are returned without it. None of these parsers read datastate, datasource
 * or media address keys. A JSONException from any parser is logged and yields null.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.CallHelper;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingDeleteMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingExitMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingJoinMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMemberForbidOpt;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingRejectMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingRemoveMemberMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingTransformMemberMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceMeetingMsgParser extends BaseMeetingParser implements IMeetingMsgParser<ECVoiceMeetingMsg> {

    /**
     * Log tag from ECLogger, used only when parseMeetingMsg reports a JSONException.
     */
    private final static String TAG = ECLogger.getLogger(VoiceMeetingMsgParser.class);

    protected VoiceMeetingMsgParser(MeetingMessageProcessor processor) {
        super(processor);
    }

    /**
     * Has no empty-body check of its own. Each parser performs it, so an empty body returns null
     * from whichever branch the tag selects, and an unknown tag returns null without parsing
     * anything.
     */
    @Override
    public ECVoiceMeetingMsg parseMeetingMsg(int tag, String msgBody) {
        try {

    		if(tag == MeetingMessageProcessor.VoiceMeetingPushVar.VAR_CHAT_ROOM_JOIN) {
    		    ECVoiceMeetingJoinMsg joinMsg = parseMeetingJoinMsg(msgBody);
    			return joinMsg;
    		} else if(tag == MeetingMessageProcessor.VoiceMeetingPushVar.VAR_CHAT_ROOM_EXIT) {
    		    ECVoiceMeetingExitMsg exitMsg = parseMeetingExitMsg(msgBody);
    			return exitMsg;
    		} else if(tag == MeetingMessageProcessor.VoiceMeetingPushVar.VAR_CHAT_ROOM_DISMISS) {

                ECVoiceMeetingDeleteMsg msg = parseMeetingDelMsg(msgBody);
                // 接收到会议解散
                if(msg != null) {
                    // A dismissal names no member, so only the meeting number is passed and who is
                    // null.
                    isWhetherMeeting("meeting_over", null, msg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE);
                }
                return msg;
			} else if(tag == MeetingMessageProcessor.VoiceMeetingPushVar.VAR_CHAT_ROOM_REMOVE_MEMBER) {

			    ECVoiceMeetingRemoveMemberMsg reqState = parseMeetingMemberDelMsg(msgBody);
                // Members flagged as mobile numbers are returned without calling isWhetherMeeting,
                // as in the video parser.
                if(reqState != null && !reqState.isMobile()) {
                    isWhetherMeeting("meeting_remove", reqState.getWho(), reqState.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE);
                }
                return reqState;

			} else if(tag == MeetingMessageProcessor.VoiceMeetingPushVar.VAR_CHAT_ROOM_SPEAK_OPT) {

			    ECVoiceMeetingMsg result = parseMeetingMemberOptMsg(msgBody);
			    // 主持人设置成员禁言/取消禁言
				return result;

			} else if(tag == MeetingMessageProcessor.VoiceMeetingPushVar.VAR_REJECT_INVITE) {

                ECVoiceMeetingRejectMsg rejectMsg =  parseMeetingRejectInviteMsg(msgBody);
                return rejectMsg;
			
            } else if (tag == MeetingMessageProcessor.VoiceMeetingPushVar.VAR_VOICE_TRANSFORM_MEMBER_STATE) {

                ECVoiceMeetingTransformMemberMsg transformMemberMsg = parseMeetingTransformMemberMsg(msgBody);
                return transformMemberMsg;
            }

        } catch (JSONException e) {
            // The exception is only logged; control falls to the final return null.
            ECLogger.printErrStackTrace(TAG, e, "get JSONException");
        }
        return null;
    }

    /**
     * Empty because this class declares no instance state of its own to free.
     */
    @Override
    public void release() {

    }

    /**
     * Besides who, a voice join carries the member's forbid options and the inviter. who is
     * wrapped in a one-element array for setWhos.
     */
    private ECVoiceMeetingJoinMsg parseMeetingJoinMsg(String msgBody) throws JSONException {
        if(isMsgNullOrNil(msgBody)) {
            return null;
        }

        ECVoiceMeetingJoinMsg joinMsg = new ECVoiceMeetingJoinMsg();
        JSONObject object = new JSONObject(msgBody);
        parseBaseMsg(joinMsg, object);
        if(object.has("who")) {
            String who = object.getString("who");
            CallHelper.MobileFilter filter = CallHelper.filterMobileNumber(who);
            joinMsg.setWhos(new String[]{filter.number});
            joinMsg.setIsMobile(filter.isMobile);
        }

        if(object.has("forbid")) {
            // getForbidOptions is given the whole object and runs only when the forbid key is
            // present, so a join without it leaves the forbid field unset.
            joinMsg.setForbid(getForbidOptions(object));
        }

        if(object.has("inviter")) {
            joinMsg.setInviter(object.getString("inviter"));
        }

        return joinMsg;
    }

    /**
     * Member-left event: base fields plus the filtered who and its mobile flag.
     */
    private ECVoiceMeetingExitMsg parseMeetingExitMsg(String msgBody) throws JSONException {
        if(isMsgNullOrNil(msgBody)) {
            return null;
        }
        ECVoiceMeetingExitMsg exitMsg = new ECVoiceMeetingExitMsg();
        JSONObject object = new JSONObject(msgBody);

        parseBaseMsg(exitMsg, object);

        if(object.has("who")) {
            String who = object.getString("who");
            CallHelper.MobileFilter filter = CallHelper.filterMobileNumber(who);
            exitMsg.setWhos(new String[]{filter.number});
            exitMsg.setIsMobile(filter.isMobile);
        }

        return exitMsg;
    }

    /**
     * A dismissal needs only the base fields, so no other key is read.
     */
    private ECVoiceMeetingDeleteMsg parseMeetingDelMsg(String msgBody) throws JSONException {
        if(isMsgNullOrNil(msgBody)) {
            return null;
        }
        ECVoiceMeetingDeleteMsg delMsg = new ECVoiceMeetingDeleteMsg();
        JSONObject object = new JSONObject(msgBody);

        parseBaseMsg(delMsg, object);

        return delMsg;
    }

    /**
     * who is stored as a single string, and its mobile flag decides in parseMeetingMsg whether
     * isWhetherMeeting runs.
     */
    private ECVoiceMeetingRemoveMemberMsg parseMeetingMemberDelMsg(String msgBody) throws JSONException {
        if(isMsgNullOrNil(msgBody)) {
            return null;
        }

        ECVoiceMeetingRemoveMemberMsg delMemberMsg = new ECVoiceMeetingRemoveMemberMsg();
        JSONObject object = new JSONObject(msgBody);

        parseBaseMsg(delMemberMsg, object);

        if(object.has("who")) {
            String who = object.getString("who");
            CallHelper.MobileFilter filter = CallHelper.filterMobileNumber(who);
            delMemberMsg.setWho(filter.number);
            delMemberMsg.setIsMobile(filter.isMobile);
        }

        return delMemberMsg;
    }

    /**
     * Speaking ban or unban set by the host. The filtered member goes to setMember, and the forbid
     * options are read from the whole object only when the forbid key exists.
     */
    private ECVoiceMeetingMemberForbidOpt parseMeetingMemberOptMsg(String msgBody) throws JSONException {
        if(isMsgNullOrNil(msgBody)) {
            return null;
        }


        ECVoiceMeetingMemberForbidOpt memberForbidOpt = new ECVoiceMeetingMemberForbidOpt();
        JSONObject object = new JSONObject(msgBody);

        parseBaseMsg(memberForbidOpt, object);

        if(object.has("who")) {
            String who = object.getString("who");
            CallHelper.MobileFilter filter = CallHelper.filterMobileNumber(who);
            memberForbidOpt.setMember(filter.number);
            memberForbidOpt.setIsMobile(filter.isMobile);
        }

        if(object.has("forbid")) {
            memberForbidOpt.setForbid(getForbidOptions(object));
        }

        return memberForbidOpt;
    }

    /**
     * The reject cause is read from the nested "custom" JSON, either as "cause" or "errorCode".
     */
    private ECVoiceMeetingRejectMsg parseMeetingRejectInviteMsg(String msgBody) throws JSONException {

        if(isMsgNullOrNil(msgBody)) {
            return null;
        }

        ECVoiceMeetingRejectMsg rejectMsg = new ECVoiceMeetingRejectMsg();

        JSONObject object = new JSONObject(msgBody);

        parseBaseMsg(rejectMsg, object);

        if(object.has("who")) {

            String who = object.getString("who");
            CallHelper.MobileFilter filter = CallHelper.filterMobileNumber(who);

            rejectMsg.setWho(filter.number);
            rejectMsg.setIsMobile(filter.isMobile);
        }

        if(object.has("custom")) {
            String custom = object.getString("custom");
            // An empty custom string is skipped, leaving code unchanged.
            if(!TextUtils.isEmpty(custom)) {
                JSONObject resultObj = new JSONObject(custom);
                // "cause" wins when both keys exist. An invalid custom string or a non-numeric
                // code throws JSONException, and the dispatcher then returns null instead of a
                // partly filled message.
                if(resultObj.has("cause")) {
                    rejectMsg.code = resultObj.getInt("cause");
                } else if(resultObj.has("errorCode")) {
                    rejectMsg.code = resultObj.getInt("errorCode");
                }
            }
        }

        return rejectMsg;
    }

    /**
     * Only the mobile flag is kept from who. confRole, userdate and mem_type are copied as raw
     * strings when present.
     */
    private ECVoiceMeetingTransformMemberMsg parseMeetingTransformMemberMsg(String msgBody) throws JSONException {
    	if(isMsgNullOrNil(msgBody)) {
    		return null;
    	}
    	ECVoiceMeetingTransformMemberMsg transformMemberMsg = new ECVoiceMeetingTransformMemberMsg();
    	JSONObject object = new JSONObject(msgBody);
    	parseBaseMsg(transformMemberMsg, object);
    	if(object.has("who")) {
    		transformMemberMsg.setIsMobile(CallHelper.filterMobileNumber(object.getString("who")).isMobile);
    	}
    	
    	if(object.has("confRole")) {
    		transformMemberMsg.setConfRole(object.getString("confRole"));
    	}
    	
    	if(object.has("userdate")) {
    		transformMemberMsg.setUserdate(object.getString("userdate"));
    	}
    	
    	if(object.has("mem_type")) {
    		transformMemberMsg.setMem_type(object.getString("mem_type"));
    	}
    	return transformMemberMsg;
    }

}
