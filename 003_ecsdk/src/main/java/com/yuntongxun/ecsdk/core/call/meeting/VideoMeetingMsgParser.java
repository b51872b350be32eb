/*
 * Turns video-meeting push notifications into typed message objects. parseMeetingMsg picks a
 * private parser by the integer tag. Each parser builds a fresh message, fills the shared fields
 * through the inherited parseBaseMsg or parseBaseScreenMsg, then copies only the optional JSON
 * keys it knows. For join, exit, dismiss and remove-member events the dispatcher also calls the
 * inherited isWhetherMeeting with an event name and the video meeting type. It skips that call for
 * join and exit events of the local user and for removals of mobile members. An empty body, an
 * unknown tag or any JSONException raised while parsing all end in a null result.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.CallHelper;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingDeleteMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingExitMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingJoinMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMemberForbidOpt;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingRejectMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingRemoveMemberMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingScreenPubMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingScreenStopPubMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingSwitchMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingTransformMemberMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingVideoFrameActionMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no instance fields of its own, so one instance can parse any number of messages in
 * turn; the processor lives in BaseMeetingParser.
 */
public class VideoMeetingMsgParser extends BaseMeetingParser implements IMeetingMsgParser<ECVideoMeetingMsg> {

    /**
     * Log tag obtained from ECLogger; in this class it is only used when a JSONException is
     * reported.
     */
    private final static String TAG = ECLogger.getLogger(VideoMeetingMsgParser.class);
    
    /**
     * The processor is only handed up to BaseMeetingParser; this class keeps no separate reference
     * to it.
     */
    protected VideoMeetingMsgParser(MeetingMessageProcessor processor) {
        super(processor);
    }

    /**
     * Returns null for an empty body, for a tag matching no branch, and when any parser throws
     * JSONException. Otherwise it returns the message built by the matching parser, whether or not
     * isWhetherMeeting was also called.
     */
    @Override
    public ECVideoMeetingMsg parseMeetingMsg(int tag, String msgBody) {

        if(isMsgNullOrNil(msgBody)) {
            return null;
        }

        try {

        	// The first member id is compared with UserAgent.getUserid() so the local user's own
        	// join does not trigger isWhetherMeeting. This branch passes the meeting number and
        	// then the member, while the exit branch below passes the member and then the meeting
        	// number.
        	if(tag == MeetingMessageProcessor.VideoMeetingPushVar.VAR_VIDEO_CONFERENCE_JOIN) {
        		ECVideoMeetingJoinMsg joinMsg = parserJoinMsg(msgBody);
        		if(joinMsg != null && !UserAgent.getUserid().equals(joinMsg.getWhos()[0])) {
        			isWhetherMeeting("meeting_join", joinMsg.getMeetingNo(), joinMsg.getWhos()[0], ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO);
        		}
        		return joinMsg;
        	} else if(tag == MeetingMessageProcessor.VideoMeetingPushVar.VAR_VIDEO_CONFERENCE_EXIT) {
        		ECVideoMeetingExitMsg exitMsg = parserExitMsg(msgBody);
        		if(exitMsg != null && !UserAgent.getUserid().equals(exitMsg.getWhos()[0])) {
        			isWhetherMeeting("meeting_exit", exitMsg.getWhos()[0], exitMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO);
        		}
        		return exitMsg;
        	} else if(tag == MeetingMessageProcessor.VideoMeetingPushVar.VAR_VIDEO_CONFERENCE_DISMISS) {
        		// 会议结束
                ECVideoMeetingDeleteMsg msg = parserMeetingOverMsg(msgBody);
                // A dismissal names no member, so null is passed as the who argument;
                // isWhetherMeeting runs whenever parsing produced a message.
                if(msg != null) {
                    isWhetherMeeting("meeting_over", null, msg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO);
                }
                return msg;
            } else if(tag == MeetingMessageProcessor.VideoMeetingPushVar.VAR_VIDEO_CONFERENCE_REMOVE_MEMBER) {
                // 被移除会议
            	ECVideoMeetingRemoveMemberMsg msg = parserRemoveMemberMsg(msgBody);
            	// Members that CallHelper.filterMobileNumber flagged as mobile numbers are
            	// returned without calling isWhetherMeeting.
            	if(msg != null && !msg.isMobile()) {
            		isWhetherMeeting("meeting_remove", msg.getWho(), msg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO);
            	}
                return msg;
            } else if(tag == MeetingMessageProcessor.VideoMeetingPushVar.VAR_VIDEO_FRAME_PUBLISH
                    || tag == MeetingMessageProcessor.VideoMeetingPushVar.VAR_VIDEO_FRAME_UN_PUBLISH) {
            	// 推流信息
            	return parserVideoFrameActionMsg(msgBody);
            } else if(tag == MeetingMessageProcessor.VideoMeetingPushVar.VAR_REJECT_INVITE) {
            	// 拒绝加入会议
            	return parserRejectInviteMsg(msgBody);
            } else if(tag == MeetingMessageProcessor.VideoMeetingPushVar.VAR_VIDEO_TRANSFORM_MEMBER_STATE) {
            	// 成员状态变更
            	return parserTransformMemberMsg(msgBody);
            } else if(tag == MeetingMessageProcessor.VideoMeetingPushVar.VAR_VIDEO_SPEAK_OPT) {
            	// 会议中禁言，解禁事件
                return parseMeetingMemberOptMsg(msgBody);
            } else if(tag == MeetingMessageProcessor.VideoMeetingPushVar.VAR_VIDEO_TRANSFORM_MEMBER_SCREEN_PUBLISH) {

                // Screen-share start and stop use their own parsers, which fill common fields
                // through parseBaseScreenMsg instead of parseBaseMsg.
                return parsePublishMsg(msgBody);

            }else if(tag == MeetingMessageProcessor.VideoMeetingPushVar.VAR_VIDEO_TRANSFORM_MEMBER_SCREEN_UNPUBLISH) {

                return parseUnPublishMsg(msgBody);

            }

        } catch (JSONException e) {
            // The exception is only logged; control then falls to the final return null, so
            // callers see a failed parse the same way as an unknown tag.
            ECLogger.printErrStackTrace(TAG, e, "get JSONException");
        }
        return null;
    }

    /**
     * Builds a screen-share stop message from the base screen fields plus the optional who and
     * datastate keys; a missing key leaves its field unset.
     */
    private ECVideoMeetingScreenStopPubMsg parseUnPublishMsg(String msgBody) throws JSONException {
        ECVideoMeetingScreenStopPubMsg msg = new ECVideoMeetingScreenStopPubMsg();
        JSONObject object = new JSONObject(msgBody);
        parseBaseScreenMsg(msg, object);
        if(object.has("who")) {
            String member = object.getString("who");
            // filterMobileNumber splits the raw id into a number and a mobile flag. The number is
            // wrapped in a one-element array because setWho takes an array on this message type.
            CallHelper.MobileFilter filter = CallHelper.filterMobileNumber(member);
            msg.setWho(new String[]{filter.number});
            msg.setIsMobile(filter.isMobile);
        }

        if(object.has("datastate")) {
            msg.setDataState(object.getString("datastate"));
        }

        return msg;
    }

    /**
     * Same who handling as the stop parser, plus datasource, which is stored both split into ip
     * and port and as the raw string.
     */
    private ECVideoMeetingScreenPubMsg parsePublishMsg(String msgBody) throws JSONException {
        ECVideoMeetingScreenPubMsg msg = new ECVideoMeetingScreenPubMsg();
        JSONObject object = new JSONObject(msgBody);
        parseBaseScreenMsg(msg, object);
        if(object.has("who")) {
            String member = object.getString("who");
            CallHelper.MobileFilter filter = CallHelper.filterMobileNumber(member);
            msg.setWho(new String[]{filter.number});
            msg.setIsMobile(filter.isMobile);
        }

        // data source is given as "ip:port"
        String ds = "datasource".toLowerCase();
        // The key is looked up in lowercase, and org.json keys are case-sensitive, so only an
        // exact "datasource" key matches.
        if(object.has(ds)) {
            String dataSource = object.getString(ds);
            if(!ECSDKUtils.isNullOrNil(dataSource)) {
                // If split returns the pieces around the colon, a value such as "host:9000" yields
                // ip "host" and a port parsed from "9000". With no colon only the ip is set. The
                // port text goes to getInt with 0 as the default argument.
                String[] dss = ECSDKUtils.split(dataSource, ":");
                if(dss != null) {
                    if(dss.length > 0) {
                        msg.setIp(dss[0]);
                    }

                    if(dss.length > 1) {
                        msg.setPort(ECSDKUtils.getInt(dss[1], 0));
                    }
                }
            }
        }

        if(object.has("datastate")) {
            msg.setDataState(object.getString("datastate"));
        }
        // The unsplit datasource string is kept as well, so callers can read either form.
        if(object.has("datasource")) {
            msg.setDataSource(object.getString("datasource"));
        }
        return msg;
    }

    /**
     * Parses a member-joined event. Besides the base fields it reads who, the publish flag, crypto
     * type and key, the video source, inviter, datastate and datasource, each only when its key is
     * present.
     */
    private ECVideoMeetingJoinMsg parserJoinMsg(String msgBody) throws JSONException {
    	ECVideoMeetingJoinMsg joinMsg = new ECVideoMeetingJoinMsg();
    	JSONObject object = new JSONObject(msgBody);
        parseBaseMsg(joinMsg, object);

    	if(object.has("who")) {
    		String member = object.getString("who");
    		CallHelper.MobileFilter filter = CallHelper.filterMobileNumber(member);
    		joinMsg.setWhos(new String[]{filter.number});
    		joinMsg.setIsMobile(filter.isMobile);
    	}

    	// The key looked up is "videostate". Only the exact string "1" marks the member as
    	// publishing, so "0", "true" or any other value gives false.
    	if(object.has("videoState".toLowerCase())) {
    		joinMsg.setIsPublish("1".equals(object.getString("videoState".toLowerCase())));
    	}

    	if(object.has("crypto")) {
    		joinMsg.setVideoCryptoType(object.getString("crypto"));
    	}

    	if(object.has("cryptokey")) {
    		joinMsg.setVideoCryptoKey(object.getString("cryptokey"));
    	}

    	// video source is given as "ip:port"
    	String vSource = "videoSource".toLowerCase();
    	if(object.has(vSource)) {
    		String videoSource = object.getString(vSource);
    		// An empty or nil source is skipped, leaving ip and port unset; otherwise it is split
    		// on the colon like the screen-share datasource.
    		if(!ECSDKUtils.isNullOrNil(videoSource)) {
    			String[] vSources = ECSDKUtils.split(videoSource, ":");
    			if(vSources != null) {
    				if(vSources.length > 0) {
    					joinMsg.setIp(vSources[0]);
    				}

    				if(vSources.length > 1) {
    					int port = ECSDKUtils.getInt(vSources[1], 0);
    					joinMsg.setPort(port);
    				}
    			}
    		}
    	}

    	if(object.has("inviter")) {
    	    joinMsg.setInviter(object.getString("inviter"));
        }

        if(object.has("datastate")) {
            joinMsg.setDataState(object.getString("datastate"));
        }
        if(object.has("datasource")) {
            joinMsg.setDataSource(object.getString("datasource"));
        }
        return joinMsg;
    }

    /**
     * Member-left event: same who handling as the join parser, with no video or crypto fields,
     * then datastate and datasource.
     */
    private ECVideoMeetingExitMsg parserExitMsg(String msgBody) throws JSONException {
    	ECVideoMeetingExitMsg exitMsg = new ECVideoMeetingExitMsg();
    	JSONObject object = new JSONObject(msgBody);
    	parseBaseMsg(exitMsg, object);
    	if(object.has("who")) {
    		String member = object.getString("who");
    		CallHelper.MobileFilter filter = CallHelper.filterMobileNumber(member);
    		exitMsg.setWhos(new String[]{filter.number});
    		exitMsg.setIsMobile(filter.isMobile);
    	}

        if(object.has("datastate")) {
            exitMsg.setDataState(object.getString("datastate"));
        }
        if(object.has("datasource")) {
            exitMsg.setDataSource(object.getString("datasource"));
        }
    	return exitMsg;
    }


    /**
     * A dismissal carries only the base fields plus datastate and datasource; no member key is
     * read.
     */
    private ECVideoMeetingDeleteMsg parserMeetingOverMsg(String msgBody) throws JSONException {
    	ECVideoMeetingDeleteMsg deleteMsg = new ECVideoMeetingDeleteMsg();
    	JSONObject object = new JSONObject(msgBody);
    	parseBaseMsg(deleteMsg, object);

        if(object.has("datastate")) {
            deleteMsg.setDataState(object.getString("datastate"));
        }
        if(object.has("datasource")) {
            deleteMsg.setDataSource(object.getString("datasource"));
        }


    	return deleteMsg;
    }

    /**
     * Unlike join and exit, the member number is stored as a single string via setWho. The mobile
     * flag set here decides in parseMeetingMsg whether isWhetherMeeting is called.
     */
    private ECVideoMeetingRemoveMemberMsg parserRemoveMemberMsg(String msgBody) throws JSONException {
    	ECVideoMeetingRemoveMemberMsg removeMemberMsg = new ECVideoMeetingRemoveMemberMsg();
    	JSONObject object = new JSONObject(msgBody);
    	parseBaseMsg(removeMemberMsg, object);
    	if(object.has("who")) {
    		CallHelper.MobileFilter filter = CallHelper.filterMobileNumber(object.getString("who"));
    		String whos = filter.number;
    		removeMemberMsg.setWho(whos);
    		removeMemberMsg.setIsMobile(filter.isMobile);
    	}
        if(object.has("datastate")) {
            removeMemberMsg.setDataState(object.getString("datastate"));
        }
        if(object.has("datasource")) {
            removeMemberMsg.setDataSource(object.getString("datasource"));
        }
    	return removeMemberMsg;
    }
    
    /**
     * Builds a switch message with the same who, datastate and datasource handling as the
     * remove-member parser.
     */
    private ECVideoMeetingMsg parserSwitchMsg(String msgBody) throws JSONException {
    	ECVideoMeetingSwitchMsg switchMsg = new ECVideoMeetingSwitchMsg();
    	JSONObject object = new JSONObject(msgBody);
    	parseBaseMsg(switchMsg, object);
    	if(object.has("who")) {
    		CallHelper.MobileFilter filter = CallHelper.filterMobileNumber(object.getString("who"));
    		String whos = filter.number;
    		switchMsg.setWho(whos);
    		switchMsg.setIsMobile(filter.isMobile);
    	}
        if(object.has("datastate")) {
            switchMsg.setDataState(object.getString("datastate"));
        }
        if(object.has("datasource")) {
            switchMsg.setDataSource(object.getString("datasource"));
        }
    	return switchMsg;
    }
    
    /**
     * Handles both the publish and unpublish frame tags. The publish flag comes from the
     * videostate value in the body, because the tag itself is not passed in.
     */
    private ECVideoMeetingVideoFrameActionMsg parserVideoFrameActionMsg(String msgBody) throws JSONException {
    	ECVideoMeetingVideoFrameActionMsg videoFrameActionMsg = new ECVideoMeetingVideoFrameActionMsg();
    	JSONObject object = new JSONObject(msgBody);
    	parseBaseMsg(videoFrameActionMsg, object);

        if(object.has("who")) {
            String member = object.getString("who");
            CallHelper.MobileFilter filter = CallHelper.filterMobileNumber(member);
            videoFrameActionMsg.setMember(filter.number);
            videoFrameActionMsg.setIsMobile(filter.isMobile);
        }

    	if(object.has("videoState".toLowerCase())) {
    		videoFrameActionMsg.setIsPublish("1".equals(object.getString("videoState".toLowerCase())));
    	}

    	// video source is given as "ip:port"
    	String vSource = "videoSource".toLowerCase();
    	if(object.has(vSource)) {
    		String videoSource = object.getString(vSource);
    		// Unlike the join parser, the source is not checked for emptiness first. Only the null
    		// and length checks on the split result guard the ip and port setters.
    		String[] vSources = ECSDKUtils.split(videoSource, ":");
    		if(vSources != null) {
    			if(vSources.length > 0) {
    				videoFrameActionMsg.setIp(vSources[0]);
    			}

    			if(vSources.length > 1) {
    				int port = ECSDKUtils.getInt(vSources[1], 0);
    				videoFrameActionMsg.setPort(port);
    			}
    		}
    	}
        if(object.has("datastate")) {
            videoFrameActionMsg.setDataState(object.getString("datastate"));
        }
        if(object.has("datasource")) {
            videoFrameActionMsg.setDataSource(object.getString("datasource"));
        }
    	return videoFrameActionMsg;
    }

    /**
     * The member number goes to setWho. The reject code comes from the nested "custom" value, a
     * string that is parsed as its own JSON object.
     */
    private ECVideoMeetingMsg parserRejectInviteMsg(String msgBody) throws JSONException {
    	ECVideoMeetingRejectMsg joinMsg = new ECVideoMeetingRejectMsg();
    	JSONObject object = new JSONObject(msgBody);
    	parseBaseMsg(joinMsg, object);
    	if(object.has("who")) {
    		CallHelper.MobileFilter filter = CallHelper.filterMobileNumber(object.getString("who"));
    		String whos = filter.number;
    		joinMsg.setWho(whos);
    		joinMsg.setIsMobile(filter.isMobile);
    	}
    	if(object.has("custom")) {
    		String custom = object.getString("custom");
    		if(!TextUtils.isEmpty(custom)) {
    			JSONObject resultObj = new JSONObject(custom);
    			// "cause" takes precedence over "errorCode", and with neither key code is left
    			// untouched. A non-numeric value or an invalid custom string throws JSONException,
    			// and parseMeetingMsg then returns null for the whole message.
    			if(resultObj.has("cause")) {
    				joinMsg.code = resultObj.getInt("cause");
    			} else if(resultObj.has("errorCode")) {
    				joinMsg.code = resultObj.getInt("errorCode");
    			}
    		}
    	}
        if(object.has("datastate")) {
            joinMsg.setDataState(object.getString("datastate"));
        }
        if(object.has("datasource")) {
            joinMsg.setDataSource(object.getString("datasource"));
        }
    	return joinMsg;
    }
    
    private ECVideoMeetingMsg parserTransformMemberMsg(String msgBody) throws JSONException {
    	// This repeats the empty-body check made by parseMeetingMsg, so a direct call with an
    	// empty body also returns null instead of reaching the JSON constructor.
    	if(isMsgNullOrNil(msgBody)) {
    		return null;
    	}
    	
    	ECVideoMeetingTransformMemberMsg transformMemberMsg = new ECVideoMeetingTransformMemberMsg();
    	JSONObject object = new JSONObject(msgBody);
    	parseBaseMsg(transformMemberMsg, object);
    	if(object.has("who")) {
    		// Only the mobile flag is taken from who; the filtered number itself is not stored on
    		// this message.
    		transformMemberMsg.setIsMobile(CallHelper.filterMobileNumber(object.getString("who")).isMobile);
    	}
    	
    	// confRole, userdate and mem_type are copied as raw strings without any conversion.
    	if(object.has("confRole")) {
    		transformMemberMsg.setConfRole(object.getString("confRole"));
    	}
    	
    	if(object.has("userdate")) {
    		transformMemberMsg.setUserDate(object.getString("userdate"));
    	}
    	
    	if(object.has("mem_type")) {
    		transformMemberMsg.setMemType(object.getString("mem_type"));
    	}
        if(object.has("datastate")) {
            transformMemberMsg.setDataState(object.getString("datastate"));
        }
        if(object.has("datasource")) {
            transformMemberMsg.setDataSource(object.getString("datasource"));
        }
    	return transformMemberMsg;
    }
    
    /**
     * Speaking ban or unban event. The filtered member number goes to setMember, and the forbid
     * options are read only when the key exists.
     */
    private ECVideoMeetingMemberForbidOpt parseMeetingMemberOptMsg(String msgBody) throws JSONException {
    	if(isMsgNullOrNil(msgBody)) {
    		return null;
    	}
    	
    	ECVideoMeetingMemberForbidOpt memberForbidOpt = new ECVideoMeetingMemberForbidOpt();
    	JSONObject object = new JSONObject(msgBody);
    	parseBaseMsg(memberForbidOpt, object);
    	if(object.has("who")) {
            CallHelper.MobileFilter filter = CallHelper.filterMobileNumber(object.getString("who"));
            String who = filter.number;
            memberForbidOpt.setMember(who);
            memberForbidOpt.setIsMobile(filter.isMobile);
    	}
    	if(object.has("forbid")) {
    		// getForbidOptions receives the whole JSON object, not just the forbid value.
    		memberForbidOpt.setForbid(getForbidOptions(object));
    	}
        if(object.has("datastate")) {
            memberForbidOpt.setDataState(object.getString("datastate"));
        }
        if(object.has("datasource")) {
            memberForbidOpt.setDataSource(object.getString("datasource"));
        }
    	return memberForbidOpt;
    }

    /**
     * Empty because this class declares no instance state of its own to free.
     */
    @Override
    public void release() {

    }


}
