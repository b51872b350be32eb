/*
 * Connects the app-facing meeting API to a native meeting layer and to the VoIP call service.
 * Requests such as create, query, dismiss and remove go to IMeetingNativeInterface, and a
 * MeetingEntry is stored under the serial number each one returns. The native layer later calls
 * onMeetingServiceCallback, which switches on the event code, takes the matching entry back out of
 * mRequestEntry and forwards the result to IMeetingServiceCallback or IMeetingMessageCallback.
 * Creating with auto-join, or joining, also places a call through NativeVoIPServiceImpl and
 * installs this object as that service's call-event pre-processor, so the call's events reach
 * dispatchCallServiceEvent and are handled on mHandler's thread. mServiceCallId, mSerialNumber and
 * mInnerMeetingNumber describe the single active meeting call, and destroy resets them and quits
 * the handler's looper.
 */
package com.yuntongxun.ecsdk.core.call;

import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;

import com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPCallManager.CallType;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.CallHelper;
import com.yuntongxun.ecsdk.core.IService;
import com.yuntongxun.ecsdk.core.QueryResult;
import com.yuntongxun.ecsdk.core.RetValueSerialNumber;
import com.yuntongxun.ecsdk.core.ThirdPluginDataCache;
import com.yuntongxun.ecsdk.core.call.NativeVoIPServiceImpl.InnerCallRunningType;
import com.yuntongxun.ecsdk.core.call.meeting.MeetingLogic;
import com.yuntongxun.ecsdk.core.call.meeting.MeetingMessageProcessor;
import com.yuntongxun.ecsdk.core.call.meeting.MeetingMsgLogic;
import com.yuntongxun.ecsdk.core.call.voip.CallServiceUserData;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.IMeetingNativeInterface;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.service.IMeetingMessageCallback;
import com.yuntongxun.ecsdk.core.service.IMeetingServiceCallback;
import com.yuntongxun.ecsdk.core.setup.MeetingParams;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.storgemeeting.MeetingInner;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the call service's meeting delegate, registered in setCallService, and as its
 * call-event pre-processor, which is installed only while a meeting call is placed and removed
 * again when event 6 is handled.
 */
public class NativeMeetingCoreServiceImpl extends IService implements
		NativeVoIPServiceImpl.OnMeetingDelegate ,NativeVoIPServiceImpl.OnPretreatmentCallEvent {

	private static final String TAG = ECLogger
			.getLogger(NativeMeetingCoreServiceImpl.class);

	/**
	 * 创建多媒体会议请求消息的类型
	 */
	public static final int MEETING_MULTI_MEDIA_CREATE = 1;
	/**
	 * 查询会议成员请求消息的类型
	 */
	public static final int MEETING_QUERY_MEMBER = 2;
	/**
	 * 解散多媒体会议请求消息的类型
	 */
	public static final int MEETING_DISMISS = 3;
	/**
	 * 查询会议信息请求消息的类型
	 */
	public static final int MEETING_QUERY_ALL = 4;
	/**
	 * 邀请（加入）成员加入多媒体会议请求消息类型
	 */
	public static final int MEETING_INVITE_JOIN = 5;
	/**
	 * 删除多媒体会议成员请求消息的类型
	 */
	public static final int MEETING_DEL_MEMBER = 6;
	/**
	 * 创建对讲请求消息的类型
	 */
	public static final int MEETING_INTER_PHONE_CREATE = 7;
	/**
	 * 对讲流速控制请求消息的类型
	 */
	public static final int MEETING_INTER_PHONE_CONTROL_MIC = 8;
	
	/**
	 * 接收会议消息推送
	 */
	public static final int MEETING_RECEIVE_MESSAGE = 9;
	
	/**
	 *  获自己视频帧
	 */
	public static final int MEETING_VIDEO_PUBLISH = 10;
	/**
	 *  注销获自己视频帧
	 */
	public static final int MEETING_VIDEO_CANCEL_PUBLISH = 11;
	
	/**
	 *  获取会议成员视频帧
	 */
	public static final int MEETING_REQUEST_VIDEO_RESULT = 12;
	/**
	 *  取消获取会议成员视频帧
	 */
	public static final int MEETING_STOP_VIDEO_RESPONSE = 13;
	
	/**
	 * 设置会议成员讲/听
	 */
	public static final int MEETING_SET_MEMBER_SPEAK_LISTEN_RESPONSE = 0x0103;
	
	/**
	 * 第三方业务相关事件消息通知
	 */
	public static final int THIRD_MESSAGE = 0x15fa9;
	
	/**
	 * 会议数据分发
	 */
	public static final int DATA_PUBLISH = 100000;
	/**
	 * Both data codes go to shareData; this one passes share as false.
	 */
	public static final int DATA_UNPUBLISH = 100001;
	
	
	/**
	 * Private so that instances come only from init, which also registers the native callback and
	 * builds the message processor.
	 */
	private NativeMeetingCoreServiceImpl(Context context) {
		super(context);
	}

	/**
	 * The native layer is told to call onMeetingServiceCallback on this instance, matching the JNI
	 * signature of (int event, String message, int error, int serialNumber). The listener captures
	 * mService, so each notice is checked against whatever mInnerMeetingNumber holds when it
	 * arrives, not at registration time.
	 */
	public static NativeMeetingCoreServiceImpl init(Context context) {

		final NativeMeetingCoreServiceImpl mService = new NativeMeetingCoreServiceImpl(
				context);
		IMeetingNativeInterface.setMeetingCallBackParams(mService,"onMeetingServiceCallback", "(ILjava/lang/String;II)V");

		mService.mMeetingMessageProcessor = new MeetingMessageProcessor(mService);
		mService.mMeetingMessageProcessor.setMeetingOperate(new MeetingMessageProcessor.OnMeetingEventListener() {
			@Override
			public void onMeetingOver(final String meetingNo, final ECMeetingType type) {
				// A notice for any other meeting is dropped. An empty number, or a null
				// mInnerMeetingNumber because no meeting is active, also only logs, so exitMeeting
				// runs only for the current meeting.
				if(ECSDKUtils.isNullOrNil(meetingNo) || !meetingNo.equals(mService.mInnerMeetingNumber)){
					ECLogger.d(TAG , "meeting over error meetingNo %s , mInnerMeetingNumber %s" , meetingNo , mService.mInnerMeetingNumber);
					return ;
				}
				mService.exitMeeting(type);
				ECLogger.d(TAG , "meeting over meetingNo %s , type %s" , meetingNo , type);
			}

			@Override
			public void onJoinMeeting(final String meetingNo, String account, ECMeetingType meetingType) {
				// Both branches here only log; no capture view is set up for a joining member.
				if (!ECSDKUtils.isNullOrNil(meetingNo) && !ECSDKUtils.isNullOrNil(account) && meetingType == ECMeetingType.MEETING_MULTI_VIDEO) {
					ECLogger.d(TAG, "init capture view %s ", account);
					return;
				}
				ECLogger.v(TAG , "don't need initViewCaptureView account %s meetingType %s", account, meetingType);
			}

			@Override
			public void onMemberExitMeeting(final String meetingNo, final String account, ECMeetingType meetingType) {
				// Only multi-video meetings with a known number and account release the member's
				// render. Voice and intercom exits only log.
				if (!ECSDKUtils.isNullOrNil(meetingNo) && !ECSDKUtils.isNullOrNil(account) && meetingType == ECMeetingType.MEETING_MULTI_VIDEO) {
					ECLogger.d(TAG, "release capture Render %s ", account);
					mService.releaseViewCaptureRender(meetingNo, account);
					return;
				}
				ECLogger.v(TAG , "don't need releaseViewCaptureView account %s meetingType %s", account, meetingType);
			}
		});
		return mService;
	}
	
	/**
	 * The stop request for the member's stream runs later on the handler thread, while
	 * deleteRender runs at once on the caller's thread. When mHandler is null, as after destroy,
	 * only the render is deleted.
	 */
	protected void releaseViewCaptureRender(final String meetingNo , final String account) {
		if (mHandler != null) {
			mHandler.postRunnOnThead(new Runnable() {
				@Override
				public void run() {
					//cancel call member video 
					String value = ThirdPluginDataCache.getValue(account);
					// The cached value is expected as host:port. A value without exactly one colon
					// leaves ip empty and port 0, while "host:5000" gives ip "host" and port 5000.
					String[] splitPort = value.split("\\:");
					String ip = "";
					int port = 0;
					if (splitPort != null && splitPort.length == 2) {
						ip = splitPort[0];
						port = Integer.parseInt(splitPort[1]);
					}
					// The password is passed as empty, and the account is given without prefix
					// because cancelRequestMemberVideoInVideoMeeting adds the app prefix itself.
					cancelRequestMemberVideoInVideoMeeting(meetingNo , "" , account, ip, port);
				}
			});
		}
		YuntxPushCore.deleteRender(account);
	}

	/**
	 * Every request-result handler reads this field into a local first and returns after logging
	 * when it is null, so results that arrive before it is set are lost.
	 */
	public void setMeetingServiceCallback(IMeetingServiceCallback callback) {
		this.mServiceCallback = callback;
	}

	private NativeVoIPServiceImpl mCallServiceImpl;
	/**
	 * Registers this object as the meeting delegate of the given service. Passing null clears the
	 * reference but leaves the old service still pointing at this object.
	 */
	public void setCallService(NativeVoIPServiceImpl callService) {
		this.mCallServiceImpl = callService;
		if(this.mCallServiceImpl != null){
			this.mCallServiceImpl.setOnMeetingDelegate(this);
		}
	}
	
	/**
	 * 注入来电事件分发器
	 */
	private void injectionCallEventDispatcher() {
		// Called from fetchCallMeeting before the call is placed, so the call's first events
		// already reach dispatchCallServiceEvent.
		if(this.mCallServiceImpl != null) {
			this.mCallServiceImpl.setOnPretreatmentCallEvent(this);
		}
	}
	
	/**
	 * 卸载来电事件分发器
	 */
	private void unInjectionCallEventDispatcher() {
		// Called when event 6 is handled, so call events after the meeting ends go back to the
		// ordinary call path.
		if(this.mCallServiceImpl != null) {
			this.mCallServiceImpl.setOnPretreatmentCallEvent(null);
		}
	}
	
	/**
	 * 从缓存中查询会议的原始id，查不到时返回传入的会议号
	 */
	private String queryMeetingAllIdForMultiMeeting(String meetingNo) {
		// An empty number comes back unchanged. Otherwise the original id cached by MeetingLogic
		// is used when one exists, and the input is kept when the cache has none.
		if(ECSDKUtils.isNullOrNil(meetingNo)) {
			return meetingNo;
		}
		final String id = MeetingLogic.getOriginalMeetingNo(meetingNo);
		ECLogger.d(TAG , "query meeting original id from cache %s , after %s" , meetingNo , id);
		return !ECSDKUtils.isNullOrNil(id) ? id : meetingNo;
	}
	
	
	/**
	 * 处理上层传进来的会议号
	 * @param meetingType
	 * @param meetingNo
	 * @return
	 */
	private String dealWithMeetingNo(ECMeetingType meetingType , String meetingNo) {
		// A null type skips MeetingLogic and keeps the number as given.
		return meetingType != null ? MeetingLogic.dealWithMeetingNo(meetingType, meetingNo) : meetingNo;
	}

	protected IMeetingMessageCallback mMeetingCallback;
	/**
	 * The listener is kept here for permission and video-ratio notices and also handed to the
	 * message processor for pushed meeting messages.
	 */
	public void setOnMeetingListener(IMeetingMessageCallback callback) {
		this.mMeetingCallback = callback;
		setProcessMeetingCallback(mMeetingCallback);
	}
	
	private void setProcessMeetingCallback(IMeetingMessageCallback callback) {
		// The processor is null only after destroy, and then only the field is updated.
		if(this.mMeetingMessageProcessor != null) {
			this.mMeetingMessageProcessor.setOnMeetingListener(callback);
		}
	}

	protected IMeetingServiceCallback mServiceCallback;
	private MeetingMessageProcessor mMeetingMessageProcessor;
	private InnerCallRunningType mInnerCallRunningType ;
	/**
	 * 调用会议接口时，需要存储UI层的标识，以便回调时通知
	 */
	private final Map<Integer, MeetingEntry> mRequestEntry = Collections.synchronizedMap(new LinkedHashMap<Integer, MeetingEntry>());

    /**
     * Each constructor fills one aspect of a request: number and account for dismiss and member
     * removal, meeting type for create and query, and the mic flag for intercom control. Fields
     * not set stay null or false, and each handler checks only the field its request filled.
     */
    public static class MeetingEntry {
        String meetingNo;
        String account;
        ECMeetingType mCurrentMeetingType;
        boolean isControl;

        public MeetingEntry(String meetingNo, String account) {
            this.meetingNo = meetingNo;
            this.account = account;
        }
        
        public MeetingEntry(ECMeetingType type) {
            this.mCurrentMeetingType = type;
        }
        
        public MeetingEntry(boolean isControl) {
            this.isControl = isControl;
        }
    }
    
    /**
     * 记录会议管理器是否在跟服务器通讯
     */
    private int mSerialNumber = -1;

	/**
	 * Set on create from the dealWithMeetingNo form of the number, and on join from the raw
	 * number. It must be non-empty, along with a running type, for getCallServiceRunningType to
	 * report a meeting.
	 */
	private String mInnerMeetingNumber;
	/**
	 * Call id returned by makeCallByRunningType. It is non-empty only while a meeting call exists,
	 * and releaseCallNoneVoip uses it and then clears it.
	 */
	private String mServiceCallId;
	/**
	 * Meeting call events are posted to this helper. Its looper is quit and the field set to null
	 * in destroy.
	 */
	private ECHandlerHelper mHandler = new ECHandlerHelper();
	/**
	 * Static, so a value set through any instance applies to all of them. Only 0 and 1 produce
	 * server JSON in genServerjsondata.
	 */
	private static int sRtpprofiletype = 0;

	/**
	 * 初始化对应创建多方会议的类型
	 * @param meetingType
	 */
	private void putCallServiceRunningType(ECMeetingType meetingType) {
		// Shared meetings run as a video conference. A null or unlisted type leaves the previous
		// running type in place and only logs.
		if(meetingType == ECMeetingType.MEETING_MULTI_VOICE) {
			this.mInnerCallRunningType = InnerCallRunningType.RUNNING_TYPE_CHAT_ROOM;
		}else if(meetingType == ECMeetingType.MEETING_INTERCOM) {
			this.mInnerCallRunningType = InnerCallRunningType.RUNNING_TYPE_INTERCOM;
		}else if(meetingType == ECMeetingType.MEETING_MULTI_VIDEO || meetingType == ECMeetingType.MEETING_SHARED) {
			this.mInnerCallRunningType = InnerCallRunningType.RUNNING_TYPE_VIDEO_CONFERENCE;
		}else {
			ECLogger.d(TAG ,"put call service running error , meetingType %s , running type %s" ,meetingType, mInnerCallRunningType);
			return ;
		}
		ECLogger.d(TAG ,"put call service running type %s" , mInnerCallRunningType);
	}
	
	/**
	 * 格式化meetingType转换为c++服务器对应的值
	 * @param meetingType
	 * @return
	 */
	private int formatNativeMeetingTypeValue(ECMeetingType meetingType) {
		// meetingType must be non-null. MEETING_SHARED maps to its ordinal plus 3 and
		// MEETING_INTERCOM to a fixed 3. Every other type maps to its ordinal plus 1, so a type at
		// ordinal 0 is sent as 1.
		if(meetingType == ECMeetingType.MEETING_SHARED) {
			return meetingType.ordinal() + 3;
		}
		if(meetingType == ECMeetingType.MEETING_INTERCOM) {
			return 3;
		}
		return meetingType.ordinal() + 1;
	}
	
	
	
	/**
	 * Clears references and pending entries, and puts the auto-join flag back to its default of
	 * true, so a later meeting starts from a clean state.
	 */
	public void destroy() {
		this.mCallServiceImpl = null;
		this.mInnerCallRunningType = null;
		if (mMeetingMessageProcessor != null) {
			mMeetingMessageProcessor.release();
			mMeetingMessageProcessor = null;
		}
		mMeetingCallback = null;
		mServiceCallback = null;
		mContext = null;
		if(mRequestEntry != null) {
	    	mRequestEntry.clear();
	    }
		mInnerMeetingNumber = null;
		mServiceCallId = null;
		mSerialNumber = -1;
		sMultiVoiceAutoJoin = true;
		
		if(mHandler != null) {
            // Quitting the looper ends the handler's thread, and runnables still queued there do
            // not run.
            Looper looper = mHandler.getLooper();
            if (looper != null) {
            	looper.quit();
            }
        }
		mHandler = null;
	}
	
	@Override
	public boolean isCaptureFlag(){
		// This service never asks for capture.
		return false;
	}

	
	/**
	 * 获取call service当前正在运行会议类型
	 * @return
	 */
	@Override
	public InnerCallRunningType getCallServiceRunningType() {
		// putCallServiceRunningType alone does not mark a meeting as running; the meeting number
		// must also be set, as it is after a create with auto-join or after a join.
		if(mInnerCallRunningType == null || ECSDKUtils.isNullOrNil(mInnerMeetingNumber)) {
		    return InnerCallRunningType.RUNNING_TYPE_NONE;
		}
		return mInnerCallRunningType;
	}

	
	/**
	 * 处理ims邀请消息。也即是拆分sdp信息，区分语音、视频、多媒体会议；
	 * @param callType	语音、视频
	 * @param caller	发起端
	 * @param called	接收者
	 * @param sdp		sdp消息
	 * @return			true 代表此次邀请事件为多方会议邀请，false为语聊、视聊
	 */
	@Override
	public boolean onCallInviteArrived(ECVoIPCallManager.CallType callType , String caller , String called , String[] sdp) {
		// Scans the SDP lines for the first one starting with "confid" whose getLastwords(item,
		// "=") result is non-empty, and returns true as soon as one is found. A null array, or no
		// such line, gives false and leaves the invite to normal call handling.
		if(sdp == null) {
			return false;
		}
		for (String item : sdp) {
			if(ECSDKUtils.isNullOrNil(item) || !item.startsWith("confid")) {
				continue;
			}
			
			final String meetingNo = ECSDKUtils.getLastwords(item, "=");
			if(ECSDKUtils.isNullOrNil(meetingNo)){
			   continue;	
			}
			
			// The derived type is used only in the log line.
			final ECMeetingType meetingType = callType == CallType.VIDEO ? ECMeetingType.MEETING_MULTI_VIDEO : ECMeetingType.MEETING_MULTI_VOICE;
			ECLogger.d(TAG , "on meeting invite arrived meetingType %s , caller %s , meetingNo %s" , meetingType, caller , meetingNo);
			return true;
		}
		return false;
	}

	//------------ 来电事件分发 ------------//
	/**
	 * 除正常语聊、视聊事件外，对多方会议、对讲会议分发
	 */
	@Override
	public boolean dispatchCallServiceEvent(final int event, final String callId, final int reason) {
		//无须在此分发语聊、视聊事件
		if(mInnerCallRunningType == null || mInnerCallRunningType == InnerCallRunningType.RUNNING_TYPE_NONE || mInnerCallRunningType == InnerCallRunningType.RUNNING_TYPE_VoIP) {
			// With no meeting running, events are left to the normal call path by returning false.
			// Event 6 still releases the native video conference for whatever mInnerMeetingNumber
			// holds.
			if(event == 6) {
				ECLogger.d(TAG ,"releaseVideoConference = confId"+this.mInnerMeetingNumber);
				IMeetingNativeInterface.releaseVideoConference(ECSDKUtils.nullAsNil(MeetingLogic.getMeetingNo(this.mInnerMeetingNumber).meetingNo));
			}
			return false;
		}
		
		// Handling is posted to the handler thread, and true is returned at once to mark the event
		// as taken.
		mHandler.postRunnOnThead(new Runnable() {
			@Override
			public void run() {
				switch (event) {
				// Event 4 caches the call id and then falls through into the handling of event 5.
				case 4 :
					ECLogger.d(TAG , "dispatchCallServiceEvent callId %s" , callId);
					ThirdPluginDataCache.putValue("com.ccp.phone.meeting_call_id", callId);
					// 继续执行事件5的处理
				case 5 :
					// A pending create or join result is reported once, with reason as its error
					// code. The serial is then reset to -1 so that later events do not report it
					// again.
					if(mSerialNumber != -1) {
						onMultiMeetingCallback(mSerialNumber, reason, mInnerMeetingNumber);
						mSerialNumber = -1;
					}
					// Any reason other than 200 tears down the meeting call and its native
					// conference.
					if(reason != 200) {
						releaseCallNoneVoip();
					}
					break;
				case 7 :
					handleOnPermission();
					break;
				// The order matters. The secret key is cleared and the dispatcher removed first;
				// the processor is then told of the cut while mInnerMeetingNumber is still set;
				// and the number is cleared only after the native conference is released.
				case 6:
					//清空参会人员列表
			        final boolean clearMeetingSecretKey = CallServiceUserData.clearMeetingSecretKey();
			        ECLogger.d(TAG , "del meeting secret key result %b" , clearMeetingSecretKey);
			        
			        //卸载来电事件分发器
			        unInjectionCallEventDispatcher();
			        //分发已挂断事件
			        dispatcherLocalOnCallReleasedToMeeting();
					ECLogger.d(TAG ,"releaseVideoConference = =confId"+mInnerMeetingNumber);
                    // nullAsNil turns a missing inner meeting number into an empty string before
                    // the release call.
                    final int ret = IMeetingNativeInterface.releaseVideoConference(ECSDKUtils.nullAsNil(MeetingLogic.getMeetingNo(mInnerMeetingNumber).meetingNo));
                    mInnerMeetingNumber = null;
                    ECLogger.d(TAG , "release meeting ret %d " , ret );
					break;
				default:
					break;
				}
			}
		});
		return true;
	}
	
	/**
	 * 本地分发已挂断事件给会议消息分发器
	 */
	private void dispatcherLocalOnCallReleasedToMeeting() {
		// Maps the running type back to a meeting type. Shared meetings run as a video conference
		// and so are reported as MEETING_MULTI_VIDEO, and an unset type is passed on as null.
		if(mMeetingMessageProcessor == null) {
			ECLogger.e(TAG , "send receive meeting msg error mMeetingMessageProcessor null");
			return ;
		}
		ECMeetingType meetingType = null;
		if(mInnerCallRunningType == InnerCallRunningType.RUNNING_TYPE_INTERCOM) {
			meetingType = ECMeetingType.MEETING_INTERCOM;
		}else if(mInnerCallRunningType == InnerCallRunningType.RUNNING_TYPE_CHAT_ROOM) {
			meetingType = ECMeetingType.MEETING_MULTI_VOICE;
		}else if(mInnerCallRunningType == InnerCallRunningType.RUNNING_TYPE_VIDEO_CONFERENCE) {
			meetingType = ECMeetingType.MEETING_MULTI_VIDEO;
		}
		mMeetingMessageProcessor.onReceiveMeetingCut(meetingType, this.mInnerMeetingNumber);
	}

	/**
	 * 多方通话中，通讯大小发生变化接口
	 * @param ratio
	 * @return
	 */
	@Override
	public boolean onReceiveCallVideoRatioChanged(VideoRatio ratio) {
		// Tags the ratio with the current meeting number when there is one. It returns true even
		// when the remote call throws, and false only for a null ratio or listener.
		if(ratio == null) {
			ECLogger.e(TAG , "handle video ration change fail , sRatio null");
			return false;
		}
		
		if(mMeetingCallback == null) {
			ECLogger.e(TAG , "notify video ratio change fail callback null");
			return false;
		}
		try {
			if(this.mInnerMeetingNumber != null) {
				ratio.setCallId(this.mInnerMeetingNumber);
			}
			mMeetingCallback.onVideoRatioChanged(ratio);
			ECLogger.d(TAG , "notify video ratio change success");
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on VideoRatioChanged");
		}
		return true;
	}

	/**
	 * An instance field despite its prefix. It is set by createMultiMeetingByType and
	 * createInterPhoneMeeting, read when the native create result arrives, and reset to true by
	 * destroy.
	 */
	private boolean sMultiVoiceAutoJoin = true;
	/**
	 * 在底层创建会议后，判断是否需要自动加入会议
	 * @param serialNumber
	 * @param error
	 * @param meetingNo
	 */
	private void onPrepareCallMeeting(int serialNumber, int error ,String meetingNo) {

		ECLogger.d(TAG , " onPrepareCallMeeting isAutoJoin %b" , sMultiVoiceAutoJoin);
		// Auto-join needs the create result 200, the flag set, and a call service. A missing entry
		// returns with no callback at all.
		if(error == 200 && sMultiVoiceAutoJoin && this.mCallServiceImpl != null) {
			// The entry is taken out here and put back under the same serial below, so that
			// onMultiMeetingCallback can remove it once the call result is reported.
			final MeetingEntry meetingEntry = this.getMeetingEntry(serialNumber, true);
			if(meetingEntry == null) {
				ECLogger.e(TAG , "onPrepareCallMeeting un know meeting type ");
				return ;
			}
			meetingEntry.meetingNo = meetingNo;
			
			// The stored number is the processed form, while fetchCallMeeting dials the raw number
			// after mapping it through the original-id cache.
			this.mInnerMeetingNumber = dealWithMeetingNo(meetingEntry.mCurrentMeetingType, meetingNo);
			if(fetchCallMeeting(meetingNo , null , meetingEntry.mCurrentMeetingType)) {
				//将call id替换成业务层可识别的SerialNum
				this.mSerialNumber = serialNumber;
				this.mRequestEntry.put(mSerialNumber, meetingEntry);
				return ;
			}
			ECLogger.e(TAG , "fetch call error ");
		}
		// Reached when the create failed, auto-join is off, no call service is set, or dialing
		// failed. In those cases the result is reported immediately with the native error and
		// number.
		onMultiMeetingCallback(serialNumber , error, meetingNo);
	}

	
	/**
	 * 根据会议类型自动加入会议
	 * @param meetingNo
	 * @param meetingPwd
	 * @param meetingType
	 */
	private boolean fetchCallMeeting(String meetingNo, String meetingPwd,
			ECMeetingType meetingType) {
		// Returns false without side effects when there is no call service or no number. Otherwise
		// it prepares user data, installs the dispatcher and dials, returning whether a call id
		// came back.
		if (this.mCallServiceImpl == null) {
			return false;
		}

		if (ECSDKUtils.isNullOrNil(meetingNo)) {
			return false;
		}

		// Invite user data is cleared first, so a password left from an earlier join does not
		// carry into a meeting joined without one.
		CallServiceUserData.clearUserDataForInvite();
		// 有会议密码时传递会议密码
		if (!ECSDKUtils.isNullOrNil(meetingPwd)) {
			CallServiceUserData.setMeetingPassword(meetingPwd);
		}
		
		injectionCallEventDispatcher();
		
		meetingNo = queryMeetingAllIdForMultiMeeting(meetingNo);
		
		// MEETING_MULTI_VIDEO dials as VIDEO and MEETING_SHARED as SHARE; every other type dials
		// as VOICE.
		CallType type = (meetingType == ECMeetingType.MEETING_MULTI_VIDEO || meetingType == ECMeetingType.MEETING_SHARED) ? CallType.VIDEO
				: CallType.VOICE;
		if (meetingType == ECMeetingType.MEETING_SHARED) {
			type = CallType.SHARE;
		}
		// Uses the running type set earlier by putCallServiceRunningType, so callers must set it
		// before calling this method.
		this.mServiceCallId = this.mCallServiceImpl.makeCallByRunningType(type,
				meetingNo, this.mInnerCallRunningType, null);

		if (ECSDKUtils.isNullOrNil(this.mServiceCallId)) {
			return false;
		}

		return true;
	}
	
	/**
	 * 释放多方会议通话
	 * @return
	 */
	private boolean releaseCallNoneVoip() {
		// Returns false when no meeting call id is held or no call service is set. Otherwise the
		// native conference is released first when a number is known, then the call is released
		// and its id cleared.
		if(ECSDKUtils.isNullOrNil(this.mServiceCallId) || this.mCallServiceImpl == null) {
			 return false;
		}
        
		ECLogger.d(TAG ,"releaseCallNoneVoip = "+this.mServiceCallId);
        ECLogger.d(TAG ,"releaseCallNoneMeetingNo = "+this.mInnerMeetingNumber);
        
		if(!ECSDKUtils.isNullOrNil(this.mInnerMeetingNumber)) {
			MeetingInner meetingInner = MeetingLogic.getMeetingNo(this.mInnerMeetingNumber);
			ECLogger.d(TAG ,"releaseCallNoneMeetingNoInner = "+meetingInner.meetingNo);
			IMeetingNativeInterface.releaseVideoConference(ECSDKUtils.nullAsNil(meetingInner.meetingNo));
		}
		
		this.mCallServiceImpl.releaseCall(mServiceCallId);
		mServiceCallId = null;
		ECLogger.d(TAG ,"releaseCallNoneVoip = "+this.mServiceCallId);
		return true;
	}


	public String getUserid() {
		return UserAgent.getUserid();
	}

	/**
	 * 接收多方会议 多方对讲相关的回调，如创建、解散、成员邀请加入、查询、删除等等
	 * @param event			request 类型 
	 * @param message		服务器返回的消息
	 * @param error			错误码
	 * @param serialNumber	请求serial number
	 */
	public void onMeetingServiceCallback(final int event ,final String message , final int error ,final int serialNumber) {
		// Entry point from the native layer, registered in init. Each event code is routed to one
		// handler, and an unknown code is ignored.
		ECLogger.d(TAG, "MeetingCoreService:: event %d , message %s , state %d , serialNumber %d " , event , message , error , serialNumber);
		switch (event) {
		// Both create kinds go through the same auto-join logic.
		case MEETING_INTER_PHONE_CREATE :
		case MEETING_MULTI_MEDIA_CREATE :
			onPrepareCallMeeting(serialNumber , error, message);
			break;
		case MEETING_DISMISS :
			onMultiMeetingDismiss(serialNumber  , error ,message);
			break;
		case MEETING_INVITE_JOIN :
			onInviteMemberCallback(serialNumber , error , message);
			break;
		case MEETING_DEL_MEMBER :
	        onMultiMeetingRemoveMember(serialNumber  , error , message);
			break;
		case MEETING_INTER_PHONE_CONTROL_MIC :
		    onInterPhoneControlMicCallback(serialNumber  , error ,message);
            break;
            
		case MEETING_VIDEO_PUBLISH :
		    obtainVideoFrame(true, serialNumber, error);
		    break;
		case MEETING_VIDEO_CANCEL_PUBLISH :
			obtainVideoFrame(false, serialNumber, error);
			break;
		case MEETING_REQUEST_VIDEO_RESULT :
			// For member video request and stop results, the serialNumber argument carries the
			// result code. 0 is reported as 200 and any other value is passed through unchanged,
			// so 0 becomes 200 and 3 stays 3.
			final int errorCode = serialNumber == 0 ? 200 : serialNumber;
					
			obtainMemberVideoFrame(true, message, errorCode);
			break;
		case MEETING_STOP_VIDEO_RESPONSE :
		    obtainMemberVideoFrame(false, message, serialNumber == 0 ? 200 : serialNumber);
		    break;
		case MEETING_SET_MEMBER_SPEAK_LISTEN_RESPONSE :
			handleSetMemberSpeak(serialNumber , error);
			break;
		case MEETING_RECEIVE_MESSAGE : 
			onReceiveMeetingMessage(serialNumber, message);
			break;
		case MEETING_QUERY_MEMBER :
			handleQueryMeetingMembers(serialNumber , error , message);
			break;
		case MEETING_QUERY_ALL :
			handleQueryMeetings(serialNumber , error , message);
			break;
		case DATA_PUBLISH : 
			shareData(true , error, serialNumber);
			break;
		case DATA_UNPUBLISH : 
			shareData(false , error, serialNumber);
			break;
		case THIRD_MESSAGE :
			logicThirdMessage(message , error);
			break;
		}
	}

	/**
	 * The serial number is passed to the UI unchanged, without any entry lookup.
	 */
	private void shareData(boolean share , int error , int serialNumber) {
		final IMeetingServiceCallback callback = mServiceCallback;
		if(callback == null) {
			ECLogger.e(TAG , "notify ui error , callback null ");
			return ;
		}
		try {
			callback.onDataResult(share , error, serialNumber);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on shareData");
		}
	}

	/**
	 * Here the error argument is the event code. For events 601 and 602, member is the text after
	 * "$" only when "$" sits at index 6 or 8 and at least one character follows it; "abcdef$u1"
	 * gives "u1".
	 */
	private void logicThirdMessage(String message ,int event) {
		
		if(ECSDKUtils.isNullOrNil(message)) {
    		return ;
    	}
    	
    	try {
    		String who = "";
    		String member = "";
			JSONObject dataJson = new JSONObject(message);
			if(dataJson.has("who")) {
				who = dataJson.getString("who");
			}
			if(event == 601 || event == 602) {
				int index = who.indexOf("$");
	        	if(index == 6 && who.length() > 7) {
	        		member = who.substring(index + 1);
				}else if(index == 8 && who.length() > 9){
					member = who.substring(index + 1);
				}
			}
        	
			switch (event) {
    		// Each key is read with getString, so a missing key throws JSONException. That skips
    		// all later caching and also the forward to the call service.
    		case 601:
    			//appprefix
    			MeetingMsgLogic.setAppPrefix(ECSDKUtils.nullAsNil(dataJson.getString("receiverprefix")));
    			
    			//roomid
    			String roomId = ECSDKUtils.nullAsNil(dataJson.getString("roomid"));
				//videosource
    			String videosource = ECSDKUtils.nullAsNil(dataJson.getString("videosource"));
    			//crypto
    			String crypto = ECSDKUtils.nullAsNil(dataJson.getString("crypto"));
    			//cryptokey
    			String cryptokey = ECSDKUtils.nullAsNil(dataJson.getString("cryptokey"));
    			//receiverprefix
    			String receiverprefix = ECSDKUtils.nullAsNil(dataJson.getString("receiverprefix"));
    			
    			
    			// videosource is split as host:port. Without exactly one colon the whole string
    			// becomes ip and port is 0.
    			String ip = videosource;
    			int port = 0;
    			String[] splitPort = videosource.split("\\:");
    			if(splitPort != null && splitPort.length == 2) {
    				ip = splitPort[0];
    				port = Integer.parseInt(splitPort[1]);
    			}
    			
    			// The room id is cut to its first 30 characters before caching.
    			if(roomId.length() > 30 ) {
    				roomId = roomId.substring(0, 30);
    			}
    			
    			// These cached values are read back through getValue, and "member" is also matched
    			// in obtainMemberVideoFrame.
    			ThirdPluginDataCache.putValue("roomid", roomId);
    			ThirdPluginDataCache.putValue("crypto", crypto);
    			ThirdPluginDataCache.putValue("cryptokey", cryptokey);
    			ThirdPluginDataCache.putValue("port", String.valueOf(port));
    			ThirdPluginDataCache.putValue("member", member);
    			ThirdPluginDataCache.putValue("videoSource", ip);
    			ThirdPluginDataCache.putValue("receiverprefix", receiverprefix);
    			break;
    		}
			
			// Every parsed message is forwarded to the call service, not just event 601.
			if(this.mCallServiceImpl != null) {
				this.mCallServiceImpl.onReceThirdMessage(message, event);
            }
		} catch (JSONException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on logicThirdMessage");
		}
	}


	/**
	 * The serial and error are passed through as the native layer reported them; no entry is
	 * stored for this request.
	 */
	private void handleSetMemberSpeak(int serialNumber, int error) {
		final IMeetingServiceCallback callback = mServiceCallback;
		if(callback == null) {
			ECLogger.e(TAG , "notify ui error , callback null ");
			return ;
		}
		try {
			callback.onSetMemberSpeakListen(serialNumber , error);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleSetMemberSpeak");
		}
	}
	
	/**
	 * Pushed meeting messages are handed to the processor along with their serial number.
	 */
	private void onReceiveMeetingMessage(int serialNumber , String message) {
		if(mMeetingMessageProcessor == null) {
			ECLogger.e(TAG , "send receive meeting msg error mMeetingMessageProcessor null");
			return ;
		}
		mMeetingMessageProcessor.onReceiveMeetingMessage(serialNumber , message);
	}
	
	
	/**
	 * 创建多方会议
	 * @param params		会议参数（名字、密码、标签等）
	 * @param type			会议类型
	 * @return
	 */
	public String createMultiMeetingByType(MeetingParams params ,ECMeetingType type) {
		
		// Null parameters become empty strings before they reach the native call.
		String meetingName = ECSDKUtils.nullAsNil(params.getMeetingName());
		String password = ECSDKUtils.nullAsNil(params.getMeetingPwd());
		String keywords = ECSDKUtils.nullAsNil(params.getKeywords());
		String domain = ECSDKUtils.nullAsNil(params.getDomain());
		String userData = ECSDKUtils.nullAsNil(params.getAsUserData());
		
		// Auto-join is recorded before the busy check, so a rejected create still changes the flag
		// for the next create result.
		sMultiVoiceAutoJoin = params.isAutoJoin();
		
		ECLogger.d(TAG , " createMultiMeetingByType isAutoJoin %b" , sMultiVoiceAutoJoin);
		
		// When the call service is missing or busy, a fixed error result is returned without any
		// native request.
		if(this.mCallServiceImpl == null || this.mCallServiceImpl.isCallServiceBusy()) {
			ECLogger.e(TAG , "create multi meeting error , Call service in task %s" , this.mCallServiceImpl != null ? this.mCallServiceImpl.getCallServiceTaskName() : null);
			return RetValueSerialNumber.from(170486);
		}
		
		// The running type must be set before the native create, because auto-join dialing reads
		// it when the result arrives.
		putCallServiceRunningType(type);
		
		//多人语音会议需要设置会议密码
		if(!ECSDKUtils.isNullOrNil(password) && type == ECMeetingType.MEETING_MULTI_VOICE) {
			password = CallServiceUserData.setMeetingPassword(password);
		}
		
		// Voice mode is sent as its ordinal plus 1.
		final RetValueSerialNumber createMultimediaMeeting = RetValueSerialNumber.from(IMeetingNativeInterface.createMultimediaMeeting(formatNativeMeetingTypeValue(type) ,
				meetingName, password, keywords, params.getVoiceMod().ordinal() + 1, params.getSquare(), params.isAutoClose(), params.isAutoDelete(), domain, params.getCallBackMode(), userData ,params.getIsPrivate()));
		// An entry is stored only when the native call reports success, so the create result can
		// find the meeting type again.
		if(createMultimediaMeeting.isRetTrue()) {
			mRequestEntry.put(createMultimediaMeeting.getSerialNum(), new MeetingEntry(type));
		}
		return createMultimediaMeeting.from();
	}
	
    /**
     * 创建多方会议回调
     * @param serialNumber
     * @param error
     * @param meetingNo
     */
	private void onMultiMeetingCallback(int serialNumber, int error, String meetingNo) {
		// The entry is removed only after the UI call succeeds; when it throws RemoteException the
		// entry stays in the map.
		if(mServiceCallback == null) {
			ECLogger.e(TAG , "notify remote error , IMeetingServiceCallback null");
			return ;
		}
		
		try {
			mServiceCallback.onMeetingStart(serialNumber, error , meetingNo);
			ECLogger.d(TAG , "onMultiMeetingCallback error %d meetingNo %s" ,  error ,  meetingNo);
			mRequestEntry.remove(serialNumber);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on onMultiMeetingCallback");
		}
	
	}
	
	
	/**
	 * 加入多媒体会议
	 * @param meetingNo
	 * @param meetingPassword
	 * @param meetingType
	 * @return
	 */
	public String joinMeetingByType(String meetingNo , String meetingPassword , ECMeetingType meetingType) {
		// Null arguments become empty strings before use.
		meetingNo = ECSDKUtils.nullAsNil(meetingNo);
		meetingPassword = ECSDKUtils.nullAsNil(meetingPassword);
		
		// A shared meeting is joined as a multi-video meeting.
		ECMeetingType trueMeetingType = meetingType == ECMeetingType.MEETING_SHARED ? ECMeetingType.MEETING_MULTI_VIDEO : meetingType;
		
		if(this.mCallServiceImpl != null && !this.mCallServiceImpl.isCallServiceBusy()) {
			putCallServiceRunningType(trueMeetingType);
			
			if(fetchCallMeeting(meetingNo, meetingPassword , trueMeetingType)) {
				// Join stores the raw number, unlike create, which stores the dealWithMeetingNo
				// form.
				this.mInnerMeetingNumber = meetingNo;
				// The serial is derived from the call id's hash, and no MeetingEntry is stored.
				// The start result arrives through call event 4 or 5 under this serial.
				this.mSerialNumber = mServiceCallId.hashCode();
				return RetValueSerialNumber.from("retvalue:0, serialNum:" + mSerialNumber).from();
			}
		}
		
		ECLogger.e(TAG , "join meeting error , Call service in task %s" , this.mCallServiceImpl != null ? this.mCallServiceImpl.getCallServiceTaskName() : this.mCallServiceImpl);
		return RetValueSerialNumber.from(170486);
	}
	
	/**
	 * 设置流格式
	 * @param rtpprofiletype
	 */
	public void setRtpprofiletype(int rtpprofiletype) {
		// Affects every later invite from any instance, because genServerjsondata reads the static
		// field.
		NativeMeetingCoreServiceImpl.sRtpprofiletype = rtpprofiletype;
	}

    /**
     *  上层接口扩充：
     * 	{"rtpprofiletype":0|1}
     * @return
     */
    private String genServerjsondata() {
        // A value of 1 gives {"rtpprofiletype":"1"}, with the digit as a JSON string. Any value
        // other than 0 or 1 logs and returns an empty string.
        String result = "";
        JSONObject json = new JSONObject();
        
        if(sRtpprofiletype == 0 || sRtpprofiletype == 1) {
        	final String rtpprofiletype = sRtpprofiletype + "";
	        try {
	            json.put("rtpprofiletype", rtpprofiletype);
	        } catch (JSONException e) {
	        	ECLogger.printErrStackTrace(TAG, e, "genServeruserdata Exception");
	        }
        }else {
        	ECLogger.e(TAG, "genServerjsondata is illegal "+sRtpprofiletype);
        	return result;
        }

        result = json.toString(); 
        return result;
    }
	
	/**
	 * 邀请成员加入多媒体会议
	 * @param meetingNo	会议id
	 * @param members	成员
	 * @param isVoIP	是否为VoIP号
	 * @return
	 */
	public String inviteMembersJoinToMeeting(String meetingNo, String[] members, boolean isVoIP) {
		ECLogger.d(TAG ,"inviteMembersJoinToMeeting meetingNo =%s,members =%s",meetingNo ,members);
		// This overload resets both type flags to true and sends an empty member name, domain and
		// user data.
		return IMeetingNativeInterface.inviteJoinMultiMediaMeeting(meetingNo, buildInviteParams(members, isVoIP) , true ,true,"","","", genServerjsondata());
	}
	/**
	 * 邀请成员加入多媒体会议
	 * @param meetingNo	会议id
	 * @param members	成员
	 * @param isVoIP	是否为VoIP号
	 * @return
	 */
	public String inviteMembersJoinToMeeting(String meetingNo, String[] members, boolean isVoIP ,boolean resetType ,boolean resetChairType , String memberName , String domain , String userData) {
		ECLogger.d(TAG ,"inviteMembersJoinToMeeting meetingNo =%s,members =%s",meetingNo ,members);
		// Null name, domain and user data become empty strings before the native invite.
		return IMeetingNativeInterface.inviteJoinMultiMediaMeeting(meetingNo, buildInviteParams(members, isVoIP) , resetType ,resetChairType, ECSDKUtils.nullAsNil(memberName), ECSDKUtils.nullAsNil(domain),ECSDKUtils.nullAsNil(userData), genServerjsondata());
	}
	
	
	
	/**
	 * 邀请成员加入多媒体会议
	 * @param meetingNo
	 * @param members
	 * @param isVoIP
	 * @param memberName
	 * @param domain
	 * @param userData
	 * @return
	 */
	public String inviteMembersJoinToMeeting(String meetingNo, String[] members, boolean isVoIP , String memberName , String domain , String userData) {
		// Same as the full overload with both reset flags set to true.
		return IMeetingNativeInterface.inviteJoinMultiMediaMeeting(meetingNo, buildInviteParams(members, isVoIP) , true ,true, ECSDKUtils.nullAsNil(memberName), ECSDKUtils.nullAsNil(domain),ECSDKUtils.nullAsNil(userData), genServerjsondata());
	}
	
	
	
	/**
	 * isvoip is written as 0 when isVoIP is true and 1 when it is false. For example ["a"] with
	 * true gives {"members":[{"useracc":"a","isvoip":0}]}. A JSONException yields an empty string.
	 */
	private String buildInviteParams(String[] members, boolean isVoIP) {
		try {
			JSONArray membersJsonArray = new JSONArray();
			for (String item : members) {
				JSONObject dataJson = new JSONObject();
				dataJson.put("useracc", item);
				dataJson.put("isvoip", isVoIP ? 0 : 1);
				membersJsonArray.put(dataJson);
			}
			JSONObject json = new JSONObject();
			json.put("members", membersJsonArray);
			final String result = json.toString();
			ECLogger.d(TAG , "result "+result);
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The native message is passed on as the meeting number; no entry is looked up.
	 */
	private void onInviteMemberCallback(int serialNumber, int error, String meetingNo) {
		
		final IMeetingServiceCallback callback = mServiceCallback;
		if(callback == null) {
			ECLogger.e(TAG , "notify remote error , callback null");
			return ;
		}
		
		try {
			callback.onMeetingInvite(serialNumber , error , meetingNo);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on onInviteMemberCallback");
		}
	}

	/**
	 * 查询多方会议成员信息
	 * @param meetingNo
	 * @return
	 */
	public String queryMeetingMembersByType(String meetingNo , ECMeetingType meetingType) {
		// A null number is sent as empty. The type is stored so the result can be parsed for the
		// matching meeting kind.
		meetingNo = ECSDKUtils.nullAsNil(meetingNo);
		final RetValueSerialNumber queryMeetingMembers = RetValueSerialNumber.from(IMeetingNativeInterface.queryMeetingMembers(formatNativeMeetingTypeValue(meetingType) ,meetingNo));
		if(queryMeetingMembers.isRetTrue()) {
			mRequestEntry.put(queryMeetingMembers.getSerialNum(), new MeetingEntry(meetingType));
		}
		return queryMeetingMembers.from();
	}
	
	/**
	 * A null callback returns before the entry is taken, so the entry stays in the map. The result
	 * is parsed whatever the error code, and a null QueryResult for an unsupported type is still
	 * sent.
	 */
	private void handleQueryMeetingMembers(int serialNumber, int error, String result) {
		final IMeetingServiceCallback callback = this.mServiceCallback;
		if(callback == null) {
			ECLogger.e(TAG , "notify remote error , callback null");
			return ;
		}
		
		final MeetingEntry meetingEntry = this.getMeetingEntry(serialNumber, true);
		if(meetingEntry == null || meetingEntry.mCurrentMeetingType == null) {
			ECLogger.e(TAG , "meeting type error on QueryMeetingMembers ");
			return ;
		}
		
		final ECMeetingType meetingType = meetingEntry.mCurrentMeetingType;
		QueryResult queryResult = null;
		final List parserMeetingMsg = MeetingMsgLogic.handleMeetingMemberResult(meetingType , result);
		queryResult = QueryResult.getQueryResult(meetingType);
		if(queryResult != null) {
			queryResult.setValue(parserMeetingMsg);
		}
		
		try {
			callback.onQueryMeetingMembers(serialNumber, error , queryResult);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on onInviteMemberCallback");
		}
	}

	/**
	 * 创建对讲请求
	 * @param members
	 * @param expires
	 * @param isLoudsSpeaker 创建者是否自动加入 (isAutoJoin)
	 * @return
	 */
	public String createInterPhoneMeeting(String[] members , int expires , boolean isLoudsSpeaker) {
		
		// The loudspeaker flag also serves as the auto-join flag for the create result.
		sMultiVoiceAutoJoin = isLoudsSpeaker;
		if(this.mCallServiceImpl == null || this.mCallServiceImpl.isCallServiceBusy()) {
			return RetValueSerialNumber.from(170486);
		}
		
		putCallServiceRunningType(ECMeetingType.MEETING_INTERCOM);
		final RetValueSerialNumber meetingKeys = RetValueSerialNumber.from(IMeetingNativeInterface.createInterphoneMeeting(members , expires , isLoudsSpeaker));
		if(meetingKeys.isRetTrue()) {
			mRequestEntry.put(meetingKeys.getSerialNum(), new MeetingEntry(ECMeetingType.MEETING_INTERCOM));
		}
		return meetingKeys.from();
	}
	
	/**
	 * 控制对讲流速
	 * @param isControl
	 * @param meetingNo
	 * @return
	 */
	public String controlIntercomMic(boolean isControl , String meetingNo) {
		
		// No busy check is made here. The requested state is stored so that the callback can
		// report it back.
		final RetValueSerialNumber meetingKeys = RetValueSerialNumber.from(IMeetingNativeInterface.controlInterphoneMic(isControl , meetingNo));
		if(meetingKeys.isRetTrue()) {
			mRequestEntry.put(meetingKeys.getSerialNum(), new MeetingEntry(isControl));
		}
		return meetingKeys.from();
	}
	
	private void onInterPhoneControlMicCallback(int serialNumber, int error, String meetingNo) {
		
		final IMeetingServiceCallback callback = mServiceCallback;
		if(callback == null) {
			ECLogger.e(TAG , "notify remote error , callback null");
			return ;
		}
		
		try {
			final MeetingEntry meetingEntry = this.getMeetingEntry(serialNumber, true);
			// When no entry is found within getMeetingEntry's wait, the state is reported as
			// controlled (true).
			final boolean control = meetingEntry == null ? true : meetingEntry.isControl;
			callback.onIntercomMicState(serialNumber, error , control , meetingNo);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on onInterPhoneControlMicCallback");
		}
	}
	
	/**
	 * 删除多方会议
	 * @param meetingNo			要删除的会议id
	 * @param meetingType		要删除的会议类型
	 * @return
	 */
	public String deleteMultiMeetingByType(String meetingNo ,ECMeetingType meetingType) {
		// The entry keeps the number, with a null account, so the dismiss callback can fill in an
		// empty number.
		final RetValueSerialNumber retSerialNum = RetValueSerialNumber.from(IMeetingNativeInterface.dismissMultiMediaMeeting(formatNativeMeetingTypeValue(meetingType) ,meetingNo));
		if(retSerialNum.isRetTrue()) {
			mRequestEntry.put(retSerialNum.getSerialNum(), new MeetingEntry(meetingNo, null));
		}
		return retSerialNum.from();
	}
	

	private void onMultiMeetingDismiss(int serialNumber, int error, String meetingNo) {
		//解散会议，主动释放通话
		if(error == 200) {
			releaseCallNoneVoip();
		}
		onMultiMeetingDismissCallback(serialNumber , error , meetingNo);
	}
	
	/**
	 * 删除多方会议回调
	 * @param serialNumber	
	 * @param error
	 */
	private void onMultiMeetingDismissCallback(int serialNumber, int error , String oMeetingNo) {
		final IMeetingServiceCallback callback = mServiceCallback;
		if(callback == null) {
			ECLogger.e(TAG , "notify ui error , callback null");
			return ;
		}
		
		try {
			final MeetingEntry meetingEntry = getMeetingEntry(serialNumber , true);
			// The number comes from the native message, then from the stored entry, and finally
			// from the current inner meeting number.
			final String meetingNo = ECSDKUtils.isNullOrNil(oMeetingNo) ? (meetingEntry != null ? meetingEntry.meetingNo : mInnerMeetingNumber) : oMeetingNo;
			callback.onMeetingOver(serialNumber , error , meetingNo);

			// getMeetingEntry has already removed the entry, so this removal changes nothing.
			mRequestEntry.remove(serialNumber);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on onMultiMeetingDismissCallback");
		}
	}
	
	/**
	 * 删除多方会议中指定成员
	 * @param meetingNo		会议id
	 * @param meetingType	会议类型
	 * @param account		会议成员
	 * @param isVoipAccount	账号是否为VoIP号
	 * @return
	 */
	public String removeMemberFromMultiMeetingByType(String meetingNo, ECMeetingType meetingType, String account, boolean isVoipAccount) {

		// The native flag is the inverse of isVoipAccount.
		final RetValueSerialNumber retSerialNum = RetValueSerialNumber.from(IMeetingNativeInterface.deleteMemberMultiMediaMeeting(formatNativeMeetingTypeValue(meetingType) , meetingNo, account, !isVoipAccount));
		if(retSerialNum.isRetTrue()) {
			mRequestEntry.put(retSerialNum.getSerialNum(), new MeetingEntry(meetingNo, account));
		}
		return retSerialNum.from();
	}
	
	/**
	 * 删除多方会议中指定成员回调
	 * @param serialNumber
	 * @param error
	 */
	private void onMultiMeetingRemoveMember(int serialNumber, int error ,String oMeetingNo) {
		final IMeetingServiceCallback callback = mServiceCallback;
		if(callback == null) {
			ECLogger.e(TAG , "notify ui error , callback null");
			return ;
		}
		
		try {
			final MeetingEntry meetingEntry = getMeetingEntry(serialNumber , true);
			// Entries from deleteMultiMeetingByType have a null account, so a serial that maps to
			// one ends here with no callback.
			if(meetingEntry == null || meetingEntry.account == null) {
				ECLogger.e(TAG , "onMultiMeetingRemoveMember remove meeting member fail");
				return ;
			}
			
			// The stored number is used only when the message is empty and the entry holds a
			// number; otherwise the message is used.
			final String meetingNo = ECSDKUtils.isNullOrNil(oMeetingNo) && meetingEntry.meetingNo != null ? meetingEntry.meetingNo : oMeetingNo;
			callback.onMeetingMemberRemove(serialNumber , error , meetingNo);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on onMultiMeetingDismissCallback");
		}
	}
	
	/**
	 * 退出多媒体会议
	 * @param meetingType
	 * @return
	 */
	public boolean exitMeeting(ECMeetingType meetingType) {
		// The type is only logged. Success means a meeting call id was held and has now been
		// released.
		ECLogger.d(TAG , "exit meeting type %s " , meetingType);
		if(releaseCallNoneVoip()) {
			ECLogger.d(TAG , "exit meeting success mServiceCallId %s , mInnerCallRunningType %s" , this.mServiceCallId , this.mInnerCallRunningType);
			return true;
		}
		ECLogger.e(TAG , "exit meeting error mServiceCallId %s , mCallServiceImpl %s " , this.mServiceCallId , this.mCallServiceImpl);
		return false;
	}

	/**
	 * 查询已创建的会议
	 * @param meetingName
	 * @param meetingType
	 * @param start
	 * @param step
	 * @param isQueryMember
	 * @return
	 */
	public String queryMeetings(String meetingName, ECMeetingType meetingType, int start, int step, boolean isQueryMember) {

		// The type is stored so the result can be parsed into meetings of the right kind.
		final RetValueSerialNumber retSerialNum = RetValueSerialNumber.from(IMeetingNativeInterface.queryMultiMediaMeetings(formatNativeMeetingTypeValue(meetingType), meetingName, start, step, isQueryMember));
		if(retSerialNum.isRetTrue()) {
			mRequestEntry.put(retSerialNum.getSerialNum(), new MeetingEntry(meetingType));
		}
		return retSerialNum.from();
	}
	
	/**
	 * 多方会议查询结果回调
	 * @param serialNumber
	 * @param error
	 * @param result
	 */
	private void handleQueryMeetings(int serialNumber, int error, String result) {
		
		final IMeetingServiceCallback callback = mServiceCallback;
		if(callback == null) {
			ECLogger.e(TAG , "notify ui error , callback null ");
			return ;
		}
		
		final MeetingEntry meetingEntry = this.getMeetingEntry(serialNumber, true);
		if(meetingEntry == null || meetingEntry.mCurrentMeetingType == null) {
			ECLogger.e(TAG , "handleQueryMeetings fail type null");
			return ;
		}
		
		final ECMeetingType meetingType = meetingEntry.mCurrentMeetingType;
		
		// The elapsed time is measured only for the log line.
		final long beginTime = ECSDKUtils.nowMilliSecond();
		List meetings = null;
		// Meetings are parsed only for error 200; other results send a null list.
		if(error == 200) {
			meetings = MeetingLogic.getMeetings(meetingType ,result);
		}

		ECLogger.i(TAG , "end parser meeting and change meetingNo %d " ,  ECSDKUtils.nowMilliSecond() - beginTime);
		try {
			callback.onQueryMeetings(serialNumber  , error , meetings);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on onQueryMeetingsCallback");
		}
	}
	
	/**
	 * Runs on the handler thread for call event 7 and asks the UI for the record-audio permission.
	 */
	private void handleOnPermission() {
		final IMeetingMessageCallback callback = mMeetingCallback;
		if(callback == null) {
			ECLogger.e(TAG , "notify ui error , callback null ");
			return ;
		}
		ECLogger.i(TAG , "handleOnPermission ");
		try {
			// 通知上层需要录音权限
			callback.onMeetingPermission("android.permission.RECORD_AUDIO");
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on handleOnPermission");
		}
	}
	
	
	/**
	 * 获取本地视频帧
	 * @param display
	 */
	public String obtainSelfVideoFrameInVideoMeeting(final boolean display , final String captureName) {
		// The result arrives later as event 10 or 11 and is reported through obtainVideoFrame.
		return IMeetingNativeInterface.obtainVideo(display , captureName);
	}
	
	/**
	 * 设置本地视频帧
	 * @param display
	 * @param result
	 */
	private void obtainVideoFrame(boolean display , int serialNumber , int result) {
		
		// The display flag comes from the event code: true for publish and false for cancel.
		final IMeetingServiceCallback callback = mServiceCallback;
		if(callback == null) {
			ECLogger.e(TAG , "notify ui error , callback null");
			return ;
		}
		
		try {
			callback.onSelfVideoFrameChanged(serialNumber , result , display);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on onObtainVideoFrameCallback");
		}
	}
	
	
	/**
	 * confId must be non-null. An id of 30 or more characters yields characters 14 to 29 (16
	 * characters), and one of 22 to 29 characters yields characters 14 to 21 (8 characters).
	 * Shorter ids stay whole, so a 25-character id gives 8 characters.
	 */
	private String formatConferenceId(String confId) {
		String result = confId;
		if(confId.length() >= 30) {
			result = confId.substring(14, 30);
		}else if(confId.length() >= 22) {
			result = confId.substring(14, 22);
		}
		return result;
	}
	
	/**
	 * 首先向成功加入会议音视频frame，并在ui层显示该成员帧
	 * @param confId
	 * @param convertPass
	 * @param displayName
	 * @return
	 */
	public int requestMemberVideoInVideoMeeting(String confId , String convertPass , String displayName, String ip ,int port) {
		// The native video address is set before the request. A non-VoIP account is sent as the
		// app prefix plus "$" plus the name, while the display view keeps the unprefixed name; no
		// crypto is sent.
		IMeetingNativeInterface.setVideoMeetingAddr(ip);
		String value = formatConferenceId(confId);
		String displayView = displayName;
		if(!ECSDKUtils.isVoIPAccount(displayName)) {
			displayName = UserAgent.getAppPrefix() + "$" + displayName;
		}
		
		int requestVideo = IMeetingNativeInterface.requestMemberVideo(value, convertPass, displayName, displayView, ip, port, "", "");
	    ECLogger.d(TAG , "request member Video frame , meetingNo %s , meetingPwd %s , account %s   displayView %s  ,ip %s , port %d ,ret %d " , confId , convertPass , displayName , displayName , ip ,port ,requestVideo);
	    return requestVideo;
	}

	/**
	 * A non-empty render overrides the display view, and null crypto values are sent as empty
	 * strings.
	 */
	public int requestMemberVideoInVideoMeetingCry(String confId , String convertPass , String displayName ,String render, String ip ,int port, String crypto, String cryptoKey) {
		IMeetingNativeInterface.setVideoMeetingAddr(ip);
		String value = formatConferenceId(confId);
		
		String displayView = displayName;
		if(!ECSDKUtils.isNullOrNil(render)) {
			displayView = render;
		}
		
		if(!ECSDKUtils.isVoIPAccount(displayName)) {
			displayName = UserAgent.getAppPrefix() + "$" + displayName;
		}
		
		int requestVideo = IMeetingNativeInterface.requestMemberVideo(value, convertPass, displayName, displayView, ip, port, ECSDKUtils.nullAsNil(crypto), ECSDKUtils.nullAsNil(cryptoKey));
	    ECLogger.d(TAG , "request member Video frame , meetingNo %s , meetingPwd %s , account %s   displayView %s  ,ip %s , port %d ,ret %d " , confId , convertPass , displayName , displayName , ip ,port ,requestVideo);
	    return requestVideo;
	}

	/**
	 * Unlike the two methods above, the id and account are sent as given, with no formatting or
	 * prefix, and the account also serves as the display view.
	 */
	public int requestMemberVideo(String confId , String convertPass , String account , String ip ,int port, String crypto, String cryptoKey){
		IMeetingNativeInterface.setVideoMeetingAddr(ip);
		return IMeetingNativeInterface.requestMemberVideo(confId, convertPass, account, account, ip, port, crypto, cryptoKey);
	}
	
	/**
	 * 取消向成员请求音视频frame
	 * @param meetingNo			会议id
	 * @param meetingPassword	会议Password
	 * @param account			会议成员
	 * @param ip				视频地址
	 * @param port				视频端口
	 */
	public int cancelRequestMemberVideoInVideoMeeting(String meetingNo, String meetingPassword, String account, String ip ,int port) {
		
		// The id is formatted and the account prefixed exactly as in the request methods, so the
		// stop refers to the same stream.
		final String value = formatConferenceId(meetingNo);

		
		if(!ECSDKUtils.isVoIPAccount(account)) {
			account = UserAgent.getAppPrefix() + "$" + account;
		}
		
		ECLogger.d(TAG , "cancel request member Video frame begin  , meetingNo %s , meetingPwd %s , account %s  "
				                   + ", ip %s , port %d" , meetingNo , meetingPassword , account , ip ,port);
		int ret = IMeetingNativeInterface.stopMemberVideo(value, meetingPassword, account, ip, port);
		ECLogger.d(TAG , "cancel request member Video frame end  , meetingNo %s , meetingPwd %s , account %s  ,ret %d "
				+ ", ip %s , port %d" , meetingNo , meetingPassword , account ,ret , ip ,port);
		// The outcome is reported synchronously, here rather than through a native event.
		final IMeetingServiceCallback callback = mServiceCallback;
		if(callback == null) {
			ECLogger.e(TAG , "notify remote error , callback null");
			return ret;
		}
		
		try {
			// The stop result is reported as a member frame change with display false and the
			// formatted id, like a request result: 0 as 200 and the account without its prefix.
			callback.onObtainMemberVideoFrame(ret == 0 ? 200 : ret , false, value, CallHelper.filterMobileNumber(account).number);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on onObtainMemberVideoFrameCallback");
		}
		return ret;
	}
	
	/**
	 *  取得数据解析
	 * @param display
	 * @param message
	 * @param error
	 */
	private void obtainMemberVideoFrame(boolean display , String message, int error) {
		// The message is JSON holding "meetingId" and "sip". The account is stripped by
		// filterMobileNumber before it is compared and reported.
		if(ECSDKUtils.isNullOrNil(message)) {
			ECLogger.e(TAG , "obtain member video frame callback error .");
			return ;
		}
		
		try {
			JSONObject dataJson = new JSONObject(message);
			String meetingNo = null;
			if(dataJson.has("meetingId")) {
				meetingNo = dataJson.getString("meetingId");
			}
			
			String account = null;
			if(dataJson.has("sip")) {
				account = dataJson.getString("sip");
			}
			
			account = CallHelper.filterMobileNumber(account).number;
			
			final IMeetingServiceCallback callback = mServiceCallback;
			// When the account matches the member cached from event 601, only onResult is called
			// and the frame callback is skipped.
			if(account.equalsIgnoreCase(ThirdPluginDataCache.getValue("member"))) {
            	//请求的成员是个与第三方定制的特殊成员
            	try {
        			callback.onResult(error);
        			ECLogger.d(TAG , "cancel or request member video router to third callback");
        			return ;
        		} catch (RemoteException e) {
        			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on third ");
        			return ;
        		}
            }
			
			if(callback == null) {
				ECLogger.e(TAG , "notify remote error , callback null");
				return ;
			}
			
			try {
				callback.onObtainMemberVideoFrame(error , display, meetingNo, account);
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on onObtainMemberVideoFrameCallback");
			}
			return ;
		} catch (JSONException e) {
			ECLogger.printErrStackTrace(TAG, e, "get JSONException");
			return ;
		}
	}
	
	
	/**
	 * 重置会议视频窗口
	 * @param account
	 * @param displayView
	 * @return
	 */
	public int resetVideoMeetingWindow(String account , View displayView) {
		// Non-VoIP accounts get the app prefix and "$", matching how member video was requested.
		if(!ECSDKUtils.isVoIPAccount(account)) {
			account = UserAgent.getAppPrefix() + "$" + account;
		}
		
		int ret = IMeetingNativeInterface.resetVideoMeetingWindow(account, displayView);
		
		ECLogger.d(TAG , "reset video meeting account %s , window %s  , ret %d" , account ,  displayView , ret);
		
		return ret;
	}


	/**
	 * 设置听说成员信息
	 * @param account	参与会议的对象
	 * @param state		成员状态 1-听、2-说、3-听说 4-上麦 5-下麦
	 * @param meetingNo	会议id
	 * @return 事务id
	 */
	public String setMemberSpeakListen(String account, int state ,
			String meetingNo , int meetingType ,boolean isAppVoip) {
		// No entry is stored. The result arrives as MEETING_SET_MEMBER_SPEAK_LISTEN_RESPONSE and
		// is passed through by handleSetMemberSpeak.
		ECLogger.d(TAG , "setMemberSpeakListen for account %s  ,state %d ,meetingNum %s" , account , state , meetingNo);
		return IMeetingNativeInterface.setMemberSpeakListen(meetingType, meetingNo, account, isAppVoip, state);
	}

	/**
	 * 设置分享的窗口
	 * @param device
	 * @param encodePara
	 * @return
	 */
	 public int setLocalShareDevice(String device , boolean encodePara) {
		// A null device is sent as an empty string.
		return IMeetingNativeInterface.setLocalShareDevice(ECSDKUtils.nullAsNil(device), encodePara);
	}

	/**
	 * 设置屏幕共享的Activity
	 */
	public void setShare(String activity) {
		// A null activity name is sent as an empty string.
		IMeetingNativeInterface.setScreenShareActivity(ECSDKUtils.nullAsNil(activity)); 
	}

	
	/**
	 * 第三方确定的 keyword
	 * @param key
	 * @return
	 */
	public String getValue(String key) {
		// Reads values that logicThirdMessage cached from event 601, or the call id cached on call
		// event 4.
		ECLogger.d(TAG , "getValue by k %s" , key);
		return ThirdPluginDataCache.getValue(key);
	}
	
	
	/**
	 * A native callback can arrive before the caller has stored the entry, so this blocks the
	 * calling thread: up to 11 checks 300 ms apart, about 3.3 seconds, before giving up with null.
	 * An interrupt is logged and the polling goes on.
	 */
	public MeetingEntry getMeetingEntry(final int serialNumber , boolean remove ) {
		int retryTime = 0;
		while (retryTime <= 10 && !mRequestEntry.containsKey(serialNumber)) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			retryTime++;
			ECLogger.v(TAG,"[getServiceCallback] retry: " + retryTime);
		}
		
		final MeetingEntry retMeetingNo = mRequestEntry.get(serialNumber);
	    if( retMeetingNo != null ) {
	    	// With remove set, each entry is handed out once; a second lookup for the same serial
	    	// waits the full time and then returns null.
	    	if(remove) {
	    		mRequestEntry.remove(serialNumber);
	    	}
	    	ECLogger.v(TAG , "Meeting entry size %d" , mRequestEntry.size());
	    }
	    
	    return retMeetingNo;
	}
}
