/*
 * Routes native meeting push events to per-type parsers and forwards the resulting message objects
 * to a single IMeetingMessageCallback. onReceiveMeetingMessage tries the voice, video and intercom
 * handlers in that order. Each handler checks whether the event code falls in its block, parses
 * the payload, and hands the result to postMeetingCallBack, which wraps it in a NoticeEntry keyed
 * by the meeting type name. onReceiveMeetingCut builds an empty cut message for the meeting type
 * and is delivered the same way. The parsers and callbacks sit in fields that release() clears,
 * after which every handler reports false.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.NoticeEntry;
import com.yuntongxun.ecsdk.core.call.NativeMeetingCoreServiceImpl;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.service.IMeetingMessageCallback;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneCutMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingCutMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingCutMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;

public class MeetingMessageProcessor {

    private static final String TAG = ECLogger.getLogger(MeetingMessageProcessor.class);

    /**
     * Receiver of all parsed messages; null until setOnMeetingListener is called, and while null
     * postMeetingCallBack drops every message.
     */
    private IMeetingMessageCallback mMeetingMsgCallback ;

    /**
     * Each parser is built with this processor; release() nulls all three, which makes the
     * matching handle method log and return false.
     */
    private VideoMeetingMsgParser sVideoMeetingParser = new VideoMeetingMsgParser(this);

    private VoiceMeetingMsgParser sVoiceMeetingParser = new VoiceMeetingMsgParser(this);

    private InterPhoneMeetingMsgParser sInterPhoneMeetingParser =
            new InterPhoneMeetingMsgParser(this);

    protected NativeMeetingCoreServiceImpl mService ;

    /**
     * Set by setMeetingOperate and cleared by release(); nothing in this class reads it.
     */
    protected OnMeetingEventListener mOverMeetingCallback ;

    public MeetingMessageProcessor(NativeMeetingCoreServiceImpl service ) {
        this.mService = service ;
    }

    /**
     * The service may be null, in which case an empty string is returned instead of a user id.
     */
    protected String getUserId() {
        if(mService != null) {
            return mService.getUserid() ;
        }
        return "";
    }

    /**
     * After this, every handle method stops at its null-parser check, so onReceiveMeetingMessage
     * logs each code as unknown. postMeetingCallBack also returns false because the callback is
     * gone. Nothing re-creates the parsers, so a released processor stays inert.
     */
    public void release() {
        sInterPhoneMeetingParser = null;
        sVoiceMeetingParser      = null ;
        sVideoMeetingParser      = null ;

        mMeetingMsgCallback = null ;

        mOverMeetingCallback = null ;
    }

    public void setOnMeetingListener(IMeetingMessageCallback listener) {
        this.mMeetingMsgCallback = listener ;
    }

    /**
     * Stops at the first handler that claims the code. The blocks do not overlap (voice 301–307,
     * video 601–610 plus 807/808, intercom 201–206); for example, 203 fails the voice and video
     * tests and is handled as intercom. A handler also returns false when its parse yields null,
     * so such an event falls through the other handlers and reaches the error log.
     */
    public void onReceiveMeetingMessage(int var, String data) {

        if(handleVoiceMeetingMsgVar(var, data)) {
            ECLogger.d(TAG, "voice meeting msg var %d", var) ;
            return;
        }

        if(handleVideoMeetingMsgVar(var, data)) {
            ECLogger.d(TAG, "video meeting msg var %d", var) ;
            return;
        }

        if(handleInterPhoneMeetingMsgVar(var, data)) {
            ECLogger.d(TAG, "inter phone meeting msg var %d", var) ;
            return;
        }

        ECLogger.e(TAG, "find new msg var %d", var) ;
    }

    /**
     * Only intercom, multi-voice, multi-video and shared types produce a message. Shared reuses
     * the video cut message but is still posted under the MEETING_SHARED name. Any other type, or
     * null, leaves msg null and the cut is only logged.
     */
    public void onReceiveMeetingCut(ECMeetingManager.ECMeetingType meetingType , String confId) {
        ECMeetingMsg msg = null ;

        if(meetingType == ECMeetingManager.ECMeetingType.MEETING_INTERCOM) {
            msg = new ECInterPhoneCutMsg();
        } else if(meetingType == ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE) {
            msg = new ECVoiceMeetingCutMsg() ;
        }else if(meetingType == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO
                || meetingType == ECMeetingManager.ECMeetingType.MEETING_SHARED) {
            msg = new ECVideoMeetingCutMsg();
        }

        if(msg == null) {
            ECLogger.e(TAG, "onReceiveMeetingCut has an error , msg is null") ;
            return;
        }

        // The cut message carries only the conference id.
        msg.setMeetingNo(confId);

        postMeetingCallBack(meetingType, msg) ;
    }

    /**
     * Returns true only when the callback exists and the call completes. A RemoteException is
     * logged and then reaches the same false return as a missing callback. The callback receives
     * the enum name string, such as "MEETING_MULTI_VOICE", not the enum.
     */
    public boolean postMeetingCallBack(ECMeetingManager.ECMeetingType meetingType , ECMeetingMsg msg) {
        if(meetingType == null) {
            ECLogger.e(TAG, "notify meeting msg fail , meetingType null") ;
            return false ;
        }

        if(mMeetingMsgCallback != null) {
            try {
                // Pairs the message with its runtime class, so a cut message is labelled with its
                // own subclass rather than ECMeetingMsg.
                NoticeEntry entry = new NoticeEntry(msg.getClass(), msg);
                mMeetingMsgCallback.onReceiveMeetingMsg(meetingType.name(), entry) ;

                ECLogger.d(TAG, "notify meeting msg success.") ;

                return true ;
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on notify meeting msg") ;
            }
        }

        ECLogger.e(TAG, "notify meeting msg fail , callback null") ;
        return false ;
    }

    /**
     * 判定当前推送的消息是否为语音会议消息
     * @param varNum  推送事件key
     * @return 当前事件是否为会议事件定义
     */
    private boolean isVoiceMeetingVar(int varNum) {
        // Inclusive range 301–307 (VAR_CHAT_ROOM_JOIN to VAR_VOICE_TRANSFORM_MEMBER_STATE). A voice
        // code above 307 is only routed if this upper bound is widened.
        if(varNum < VoiceMeetingPushVar.VAR_CHAT_ROOM_JOIN
                || varNum > VoiceMeetingPushVar.VAR_VOICE_TRANSFORM_MEMBER_STATE) {
            return false ;
        }

        return true ;
    }

    private boolean isVideoMeetingVar(int varNum) {

        // The screen share codes 807/808 lie outside the 601–610 block, so they are matched one by
        // one before the range test.
        if(varNum == VideoMeetingPushVar.VAR_VIDEO_TRANSFORM_MEMBER_SCREEN_PUBLISH
                || varNum == VideoMeetingPushVar.VAR_VIDEO_TRANSFORM_MEMBER_SCREEN_UNPUBLISH ) {
            return true ;
        }


        if(varNum < VideoMeetingPushVar.VAR_VIDEO_CONFERENCE_JOIN
                || varNum > VideoMeetingPushVar.VAR_VIDEO_TRANSFORM_MEMBER_STATE) {
            return false ;
        }

        return true ;
    }

    /**
     * Inclusive range 201–206, from VAR_INTERCOM_INVITE to VAR_INTERCOM_RELEASE_MIC.
     */
    private boolean isInterPhoneMeetingVar(int varNum) {

        if(varNum < InterPhonePushVar.VAR_INTERCOM_INVITE
                || varNum > InterPhonePushVar.VAR_INTERCOM_RELEASE_MIC) {
            return false ;
        }

        return true ;
    }

    /**
     * Returns true once the code is in the voice range and parses, even if delivery fails, so the
     * caller tries no other handler. False means no parser, a code outside the range, or a null
     * parse.
     */
    public boolean handleVoiceMeetingMsgVar(int var, String data) {
        if(sVoiceMeetingParser == null) {
            ECLogger.e(TAG, "parser voice meeting msg error VoiceMeetingParser null") ;
            return false;
        }

        if(isVoiceMeetingVar(var)) {
            ECVoiceMeetingMsg regInfo = sVoiceMeetingParser.parseMeetingMsg(var, data);
            if(regInfo == null) {
                ECLogger.d(TAG, "parse receive voice meeting msg error.") ;
                return false ;
            }

            if(postMeetingCallBack(ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE, regInfo)) {
                ECLogger.d(TAG, "notify receive voice meeting msg success.") ;
            }

            return true ;
        }

        return false;
    }

    /**
     * Same contract as the voice handler. Every parsed video code, including screen share 807/808,
     * is posted as MEETING_MULTI_VIDEO.
     */
    public boolean handleVideoMeetingMsgVar(int var , String data) {
        if(sVideoMeetingParser == null) {
            ECLogger.e(TAG, "parser video meeting msg error VideoMeetingParser null") ;
            return false;
        }

        if(isVideoMeetingVar(var)) {
            ECVideoMeetingMsg regInfo = sVideoMeetingParser.parseMeetingMsg(var, data);
            if(regInfo == null) {
                ECLogger.d(TAG, "parse receive video meeting msg error.") ;
                return false ;
            }


            if(postMeetingCallBack(ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO, regInfo)) {
                ECLogger.d(TAG, "notify video meeting msg success.") ;
            }

            return true ;
        }

        return false;
    }

    /**
     * Same contract as the voice handler, posting under MEETING_INTERCOM.
     */
    public boolean handleInterPhoneMeetingMsgVar(int var , String data) {
        if(sInterPhoneMeetingParser == null) {
            ECLogger.e(TAG, "parser inter phone meeting msg error InterPhoneMeetingParser null") ;
            return false;
        }

        if(isInterPhoneMeetingVar(var)) {
            ECInterPhoneMeetingMsg regInfo = sInterPhoneMeetingParser.parseMeetingMsg(var, data);
            if(regInfo == null) {
                ECLogger.d(TAG, "parse receive intercom meeting msg error.") ;
                return false ;
            }

            if(postMeetingCallBack(ECMeetingManager.ECMeetingType.MEETING_INTERCOM, regInfo)) {
                ECLogger.d(TAG, "notify intercom meeting msg success.") ;
            }

            return true ;
        }

        return false;
    }

    /**
     * Video push codes. isVideoMeetingVar uses JOIN and TRANSFORM_MEMBER_STATE as inclusive range
     * bounds and tests the two SCREEN codes individually.
     */
    public static class VideoMeetingPushVar {
        /** 成员加入会议 */
        public static int VAR_VIDEO_CONFERENCE_JOIN = 601 ;
        /** 成员退出会议 */
        public static int VAR_VIDEO_CONFERENCE_EXIT = 602 ;
        /** 会议解散 */
        public static int VAR_VIDEO_CONFERENCE_DISMISS = 603 ;
        /** 踢出成员 */
        public static int VAR_VIDEO_CONFERENCE_REMOVE_MEMBER = 604 ;
        /** 禁言相关 */
        public static int VAR_VIDEO_SPEAK_OPT = 606 ;
        /** 视频帧发布流通知消息 */
        public static int VAR_VIDEO_FRAME_PUBLISH = 607 ;
        /** 视频帧取消发布流通知消息 */
        public static int VAR_VIDEO_FRAME_UN_PUBLISH = 608 ;
        /** 拒绝多方会议邀请 */
        public static int VAR_REJECT_INVITE = 609;

        public static int VAR_VIDEO_TRANSFORM_MEMBER_STATE = 610;

        /** 分享 */
        /** 开启SCREEN流 */
        public static int VAR_VIDEO_TRANSFORM_MEMBER_SCREEN_PUBLISH = 807;
        /** 关闭SCREEN流 */
        public static int VAR_VIDEO_TRANSFORM_MEMBER_SCREEN_UNPUBLISH = 808 ;

    }

    /**
     * Voice push codes. isVoiceMeetingVar uses the first and last as inclusive range bounds.
     */
    public static class VoiceMeetingPushVar {
        /** 成员加入语音会议 */
        public static int VAR_CHAT_ROOM_JOIN = 301 ;
        /** 成员退出语音会议 */
        public static int VAR_CHAT_ROOM_EXIT = 302 ;
        /** 语音会议解散 */
        public static int VAR_CHAT_ROOM_DISMISS = 303 ;
        /** 语音会议踢出成员 */
        public static int VAR_CHAT_ROOM_REMOVE_MEMBER = 304 ;
        /** 语音会议禁言 */
        public static int VAR_CHAT_ROOM_SPEAK_OPT = 305 ;

        /**
         * Has the same name as the video VAR_REJECT_INVITE but a different value (306 against
         * 609), so it must be qualified by its enclosing class.
         */
        public static int VAR_REJECT_INVITE = 306;

        public static int VAR_VOICE_TRANSFORM_MEMBER_STATE = 307;
    }

    /**
     * Intercom push codes; INVITE and RELEASE_MIC bound the range tested by
     * isInterPhoneMeetingVar.
     */
    public static class InterPhonePushVar {
        /** 群呼 */
        public static int VAR_INTERCOM_INVITE = 201 ;
        /** 设备加入群呼 */
        public static int VAR_INTERCOM_JOIN = 202 ;
        /** 设备退出群呼 */
        public static int VAR_INTERCOM_EXIT = 203 ;
        /** 设备被踢出群呼 */
        public static int VAR_INTERCOM_OVER = 204 ;
        /** 设备上麦 */
        public static int VAR_INTERCOM_CONTROL_MIC = 205 ;
        /** 设备下麦 */
        public static int VAR_INTERCOM_RELEASE_MIC = 206 ;
    }

    /**
     * Lifecycle listener stored by setMeetingOperate; no method in this class invokes it.
     */
    public interface OnMeetingEventListener{
        void onMeetingOver(String confId , ECMeetingManager.ECMeetingType meetingType) ;

        void onJoinMeeting(String confId , String account , ECMeetingManager.ECMeetingType meetingType) ;

        void onMemberExitMeeting(String confId , String account , ECMeetingManager.ECMeetingType meetingType) ;
    }

    public void setMeetingOperate(OnMeetingEventListener listener) {
        this.mOverMeetingCallback = listener ;
    }
}
