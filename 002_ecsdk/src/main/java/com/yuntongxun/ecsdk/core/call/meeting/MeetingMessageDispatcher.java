/*
 * Routes incoming meeting notifications by their numeric type to one of three parsers and passes
 * parsed voice and intercom messages to one global OnMeetingListener on the UI thread.
 * dispatchMeetingMsg checks the voice range 301 to 305, then the video range 601 to 605, then the
 * intercom range 201 to 206. The ranges do not overlap, so at most one parser is tried for a given
 * type. Each parser is built with a reference to this dispatcher. getCoreAccount returns the call
 * manager's id, or an empty string when there is no manager.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.OnMeetingListener;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.core.call.CallManager;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

/**
 * 会议业务消息分发器
 */
public class MeetingMessageDispatcher {
	/*定义LOG TAG*/
	private static final String TAG = "ECSDK." + MeetingMessageDispatcher.class.getSimpleName() ;

	/*定义会议管理器*/
	protected CallManager coreManager ;

	/**
	 * 构造函数
	 * @param coreManager 会议管理器对象
	 */
	public MeetingMessageDispatcher(CallManager coreManager){
		this.coreManager = coreManager ;
	}

	/**
	 * 返回Core接口账号
	 */
	protected final String getCoreAccount(){
		// Without a call manager the account is the empty string, not null.
		if(coreManager != null) {
			return coreManager.getCallId();
		}
		return "";
	}

	/**
	 * 视频音频会议解析对象 , 作为内部成员对象
	 */
	private VideoMeetingParser 		videoMeetingParser = new VideoMeetingParser(this);

	/**
	 * 语音会议解析对象 , 作为内部成员对象
	 */
	private VoiceMeetingMsgParser voiceMeetingParser = new VoiceMeetingMsgParser(this);

	/**
	 * 对讲会议解析对象 , 作为内部成员对象
	 */
	private InterPhoneMsgParser interPhoneMeetingParser = new InterPhoneMsgParser(this);

	/**
	 * Empty body; calling it only makes the JVM load and initialise this class.
	 */
	public static void init(){}

	/**
	 * 会议监听器
	 */
	private OnMeetingListener meetingListener ;

	/**
	 * 会议状态监听器
	 */
	protected MeetingStateListener stateListener ;

	/**
	 * 设置会议全局监听器实例对象
	 */
	public final void setMeetingListener(OnMeetingListener l){

		// A null argument is accepted and stops delivery, since every dispatch checks the field
		// for null before posting.
		meetingListener = l ;
	}

	/**
	 * 解析并派发会议变更消息通知
	 */
	public final void dispatchMeetingMsg(int msgType , String desc){
		// 尝试解析成音频会议消息并分发
		if(voiceMeetingParser != null) {
			// Voice messages are types 301 through 305 inclusive; for example, 303 goes to the
			// voice parser, while 306 falls through to the later checks.
			boolean isMsg = msgType >= VoiceMsgRange.VOICE_MSG_1
					&& msgType <= VoiceMsgRange.VOICE_MSG_5;
			if(isMsg) {
				final ECVoiceMeetingMsg voiceMeetingMsg = voiceMeetingParser.parseMsg(msgType, desc);
				// A null parse result is not delivered; control falls through to the video and
				// intercom checks, which cannot match a voice-range type, and ends at the final
				// log.
				if (voiceMeetingMsg != null) {
					if(meetingListener != null){
						// Delivery is posted to the UI thread, so this method returns before the
						// listener runs.
						ECHandlerHelper.postRunnOnUI(new Runnable() {
							@Override
							public void run() {
								meetingListener.onReceiveVoiceMeetingMsg(voiceMeetingMsg);
								ECLog.debug(TAG , "notify receive voice meeting msg success.");
							}
						});
					}
					ECLog.debug(TAG , "voice meeting msg var %d" , msgType);
					return ;
				}
				ECLog.debug(TAG , "parse receive voice meeting msg error.");
			}
		}else{
			ECLog.error(TAG , "parser voice meeting msg error VoiceMeetingParser null");
		}

		{
			// 尝试解析成视频会议消息并分发
			if(videoMeetingParser != null) {
				// Types 601 to 605 are matched, but no parsed message is delivered for them, so
				// control always goes on to the intercom check and the final log.
				boolean isMsg = msgType >= VideoMsgRange.VIDEO_MSG_1
						&& msgType <= VideoMsgRange.VIDEO_MSG_5;
				if(isMsg) {
					VideoMeetingParser.parse();
					ECLog.debug(TAG , "parse receive video meeting msg error.");
				}
			}else{
				ECLog.error(TAG , "parser video meeting msg error VideoMeetingParser null");
			}
		}

		{
			// 尝试解析成对讲消息并分发
			if(interPhoneMeetingParser != null) {
				// The intercom range is six types wide, 201 to 206 inclusive.
				boolean isMsg = msgType >= InterPhoneMsgRange.INTERPHONE_MSG_1
						&& msgType <= InterPhoneMsgRange.INTERPHONE_MSG_6;
				if(isMsg) {
					final ECInterPhoneMeetingMsg interPhoneMeetingMsg = interPhoneMeetingParser.parseMeetingMsg(msgType, desc);
					if (interPhoneMeetingMsg != null) {
						if(meetingListener != null){
							ECHandlerHelper.postRunnOnUI(new Runnable() {
								@Override
								public void run() {
									meetingListener.onReceiveInterPhoneMeetingMsg(interPhoneMeetingMsg);
									ECLog.debug(TAG , "notify receive intercom meeting msg success.");
								}
							});
						}
						ECLog.debug(TAG , "inter phone meeting msg var %d" , msgType);
						return ;
					}
					ECLog.debug(TAG , "parse receive intercom meeting msg error.");
				}
			}else{
				ECLog.error(TAG , "parser inter phone meeting msg error InterPhoneMeetingParser null");
			}

		}

		// Reached for a type outside all three ranges, for any video-range type, and for an
		// in-range type whose parse returned null.
		ECLog.error(TAG , "find new msg var %d" , msgType);
	}


	/**
	 * 设置会议状态信息监听器
	 */
	public final void setStateListener(MeetingStateListener listener){
		stateListener = listener ;
	}

	/**
	 * 视频会议事件范围
	 */
	public static final class VideoMsgRange {
		/**
		 * Only the first and last constant of each group are compared in dispatchMeetingMsg; the
		 * ones in between just name members of the range.
		 */
		public static  int VIDEO_MSG_1 = 601 ;
		public static  int VIDEO_MSG_2 = 602 ;
		public static  int VIDEO_MSG_3 = 603 ;
		public static  int VIDEO_MSG_4 = 604 ;
		public static  int VIDEO_MSG_5 = 605 ;
	}
	


	/**
	 * 音频会议事件范围
	 */
	public static final class VoiceMsgRange {
		public static  int VOICE_MSG_1 = 301 ;
		public static  int VOICE_MSG_2 = 302 ;
		public static  int VOICE_MSG_3 = 303 ;
		public static  int VOICE_MSG_4 = 304 ;
		public static  int VOICE_MSG_5 = 305 ;
	}

	/**
	 * 对讲事件范围
	 */
	public static final class InterPhoneMsgRange {
		public static  int INTERPHONE_MSG_1 = 201 ;
		public static  int INTERPHONE_MSG_2 = 202 ;
		public static  int INTERPHONE_MSG_3 = 203 ;
		public static  int INTERPHONE_MSG_4 = 204 ;
		public static  int INTERPHONE_MSG_5 = 205 ;
		public static  int INTERPHONE_MSG_6 = 206 ;
	}
	
	/**
	 * 会议状态监听器
	 */
	public interface MeetingStateListener{
		/**
		 * 通知会议变更
		 */
		void onMeetingStateChanged(String meetingNo, ECMeetingManager.ECMeetingType meetingType);
	}



}
