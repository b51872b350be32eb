/*
 * Converts voice-meeting push payloads into typed message objects, and picks the class by the
 * numeric code from MeetingMessageDispatcher.VoiceMsgRange. Each branch rejects payloads that
 * isPushError flags, then fills shared fields through the inherited parseCommonFields and adds its
 * own. The participant account comes from "who" or "member", and StringUtil.parseAccount splits it
 * into a value and a mobile flag. "forbid" codes go through parseForbidOptions. Delete and
 * remove-member messages also raise a meeting event through notifyMeetingEvent. Unknown codes,
 * flagged errors and JSONExceptions give null.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingDeleteMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingExitMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingJoinMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMemberForbidOpt;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingRemoveMemberMsg;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceMeetingMsgParser extends BaseMeetingParser {
	private static final String logTag = "ECSDK." 
			+ VoiceMeetingMsgParser.class.getSimpleName();
	/**
	 * The dispatcher is handed to BaseMeetingParser. The protected constructor limits creation to
	 * this package and subclasses.
	 */
	protected VoiceMeetingMsgParser(MeetingMessageDispatcher dispatcher) {
		super(dispatcher);
	}


	/**
	 * The type must equal one of the VoiceMsgRange constants exactly; any other code skips every
	 * branch and reaches the final return null.
	 */
	public final ECVoiceMeetingMsg parseMsg(final int type, final String jsonString) {
		try {
			if (type == MeetingMessageDispatcher.VoiceMsgRange.JOIN) {
				if (isPushError(jsonString)) {
					return null;
				}
				ECVoiceMeetingJoinMsg joinMsg = new ECVoiceMeetingJoinMsg(
						ECVoiceMeetingMsg.ECVoiceMeetingMsgType.JOIN);
				final JSONObject dataJSON = new JSONObject(jsonString);
				parseCommonFields(joinMsg, dataJSON);
				
				if (dataJSON.has("who")) {
                    MeetingPayload payload = StringUtil
                            .parseAccount(dataJSON.getString("who"));
					// The single "who" account is wrapped as a one-element whos array, and the
					// payload's enabled flag becomes the mobile flag.
					joinMsg.setWhos(new String[]{payload.value});
					joinMsg.setIsMobile(payload.enabled);
				}
				
				if (dataJSON.has("forbid")) {
					// parseForbidOptions checks "forbid" again itself, so it would still return
					// its defaults if called without this guard.
					joinMsg.setForbid(parseForbidOptions(dataJSON));
				}
				return joinMsg;
			} else if (type == MeetingMessageDispatcher.VoiceMsgRange.EXIT) {
				if (isPushError(jsonString)) {
					return null;
				}
				ECVoiceMeetingExitMsg exitMsg = new ECVoiceMeetingExitMsg(
						ECVoiceMeetingMsg.ECVoiceMeetingMsgType.EXIT);
				final JSONObject dataJSON = new JSONObject(jsonString);
				parseCommonFields(exitMsg, dataJSON);
				if (dataJSON.has("who")) {
                    MeetingPayload payload = StringUtil
                            .parseAccount(dataJSON.getString("who"));
					exitMsg.setWhos(new String[]{payload.value});
					exitMsg.setIsMobile(payload.enabled);
				}
				return exitMsg;
			} else if (type == MeetingMessageDispatcher.VoiceMsgRange.DELETE) {
				// A flagged error leaves deleteMsg null, which skips the event below and is
				// returned as null.
				ECVoiceMeetingDeleteMsg deleteMsg = null;
				// 解散会议
				if (!isPushError(jsonString)) {
					deleteMsg = new ECVoiceMeetingDeleteMsg(
							ECVoiceMeetingMsg.ECVoiceMeetingMsgType.DELETE);
					final JSONObject dataJSON = new JSONObject(jsonString);
					parseCommonFields(deleteMsg, dataJSON);
				}
				
				// The event fires only after a full parse. A JSONException thrown while building
				// the message jumps to the catch before this point, so no "meeting_over" event is
				// sent.
				if (deleteMsg != null) {
					notifyMeetingEvent("meeting_over", 
					        deleteMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE);
				}
				return deleteMsg;
			} else if (type == MeetingMessageDispatcher.VoiceMsgRange.REMOVE_MEMBER) {
				ECVoiceMeetingRemoveMemberMsg removeMemberMsg = null;
				if (!isPushError(jsonString)) {
					removeMemberMsg = new ECVoiceMeetingRemoveMemberMsg(
							ECVoiceMeetingMsg.ECVoiceMeetingMsgType.REMOVE_MEMBER);
					final JSONObject dataJSON = new JSONObject(jsonString);
					parseCommonFields(removeMemberMsg, dataJSON);
					
					if (dataJSON.has("who")) {
                        MeetingPayload payload = StringUtil
                                .parseAccount(dataJSON.getString("who"));
                        removeMemberMsg.setWho(payload.value);
                        removeMemberMsg.setIsMobile(payload.enabled);
					}
				}
				
				if (removeMemberMsg != null) {
					// The removed member's account from "who" is passed as the event name, where
					// the delete branch passes "meeting_over".
					notifyMeetingEvent(removeMemberMsg.getWho(), 
	                        removeMemberMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE);
				}
				return removeMemberMsg;
			} else if (type == MeetingMessageDispatcher.VoiceMsgRange.SPEAK_OPT) {
				if (isPushError(jsonString)) {
					return null;
				}
				ECVoiceMeetingMemberForbidOpt forbidMsg = new ECVoiceMeetingMemberForbidOpt(
						ECVoiceMeetingMsg.ECVoiceMeetingMsgType.SPEAK_OPT);
				final JSONObject dataJSON = new JSONObject(jsonString);
				parseCommonFields(forbidMsg, dataJSON);
				
				// This message reads its account from "member" rather than "who" and stores it
				// through the singular setMember.
				if (dataJSON.has("member")) {
                    MeetingPayload payload = StringUtil
                            .parseAccount(dataJSON.getString("member"));
					forbidMsg.setMember(payload.value);
					forbidMsg.setIsMobile(payload.enabled);
					
				}
				
				if (dataJSON.has("forbid")) {
					forbidMsg.setForbid(parseForbidOptions(dataJSON));
				}

				return forbidMsg;
			}
		} catch (JSONException e) {
            // A JSONException in any branch is logged here and the method returns null.
            ECLog.e(logTag, e, "get JSONException");
		}
		return null;
	}
	
	// "forbid": ones digit is the listen state, tens digit the speak state
	private static ECVoiceMeetingMsg.ForbidOptions parseForbidOptions(final JSONObject dataJSON)
			throws JSONException {
		// With no "forbid" key both options stay 1. Otherwise, for example, 10 gives inListen 0
		// and inSpeak 1. 123 gives inListen 3 and inSpeak 12, because every digit above the ones
		// digit stays in inSpeak.
		ECVoiceMeetingMsg.ForbidOptions forbidOptions = new ECVoiceMeetingMsg.ForbidOptions(1, 1);
		if (dataJSON.has("forbid")) {
			int forbid;
			forbid = dataJSON.getInt("forbid");
			int inListen = forbid % 10;
			int inSpeak = forbid / 10;
			forbidOptions.inListen = inListen;
			forbidOptions.inSpeak = inSpeak;
			
		}
		return forbidOptions;
	}

}
