package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.IListener;
import com.yuntongxun.ecsdk.core.ISubListener;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.pcloud.IGuanDian;
import com.yuntongxun.ecsdk.pcloud.IGuangDian;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

import org.webrtc.VideoFrame;

public interface ECVoIPCallManager extends IGuanDian, IGuangDian {

    /**
     * Every VoIPCall carries one of these states. The factory methods on VoIPCall always set
     * ECCALL_FAILED.
     */
    enum ECCallState {
        // 呼出中
        ECCALL_PROCEEDING,
        // 已振铃
        ECCALL_ALERTING,
        // 通话中
        ECCALL_ANSWERED,
        // 通话已暂停
        ECCALL_PAUSED,
        // 对方通话暂停
        ECCALL_PAUSED_BY_REMOTE,
        // 通话释放中
        ECCALL_RELEASED,
        // 失败
        ECCALL_FAILED,
        // 相机权限禁用
        ECCALL_CAMERA_PERMISSION,
        // 录音权限禁用
        ECCALL_AUDIO_PERMISSION,
    }

    /***
     * 媒体变更类型
     */
    enum MediaChangeType {
        /**
         * Tells whether a media change was negotiated through the server or directly between
         * peers.
         */
        PASSBYSERVER, // 通过服务器请求媒体请求事件
        P2P // p2p交互媒体协商事件
    }

    /***
     * @说明 呼叫类型,主要区分是做语音和视频呼叫
     */
    enum CallType {
        // 语音电话
        VOICE,
        // 视频电话
        VIDEO,
        // 点对点通信
        DIRECT,
        // 单独的屏幕共享呼叫
        SHARE,
        // 屏幕共享通话
        SHARE_CALL,
        // 语音边共享
        VOICE_SHARE_CALL,
        // 视频边共享
        VIDEO_SHARE_CALL,
        // polycom双流呼叫
        POLYCOM_DOUBLE_CURRENT_CALL,
        // Cisco双流呼叫
        CISCO_DOUBLE_CURRENT_CALL,
        // 切换为polycom双流呼叫
        POLYCOM_SWITCH_DOUBLE_CURRENT_CALL,
    }

    /***
     * @说明 VOIP 呼叫方向
     */
    enum ECCallDirect {
        // 呼出(自己作为来电者)
        EC_OUTGOING,
        // 来电(自己作为被叫方)
        EC_INCOMING,
    }

    /**
     * 视频类型,包含普通视频和双流视频两种
     * */
    enum VideoType {
        /**
         * Passed to setVideoType to choose between normal and double-stream video.
         */
        NORMAL, // 普通视频
        DOUBLE_STREAM, // 双流视频
    }

    /**
     * 视频媒体数据回调
     * */
    interface OnCallProcessMultiDataListener extends OnCallProcessDataListener {
        /**
         * Extends the single-stream data callback, so an implementation must provide both
         * onCallProcessData and this video variant.
         */
        byte[] onCallProcessVideoData(byte[] frame, boolean keyFrame);
    }

    /***
     * 媒体数据回调
     */
    interface OnCallProcessDataListener {
        byte[] onCallProcessData(byte[] frame, boolean keyFrame);
    }

    /**
     * 回拨结果回调
     */
    interface OnMakeCallBackListener extends IListener {
        /**
         * @param enumError
         * @param caller
         * @param called
         */
        void onMakeCallback(ECError enumError, String caller, String called);

    }

    /**
     * 删除指定录像文件
     */
    interface OnRecordP2pDeleteListener extends IListener {
        /**
         *
         * @param enumError
         * @param recordId
         * @param recordInfo
         */
        void onResult(ECError enumError, String recordId, String recordInfo);

    }

    /**
     * 获取P2p录制文件列表
     */
    interface OnRecordP2pGetFileListListener extends IListener {
        /**
         *
         * @param enumError
         * @param recordId
         * @param recordInfo
         */
        void onResult(ECError enumError, String recordId, String recordInfo);

    }

    /**
     * 切换录制成员
     */
    interface OnRecordP2pSwitchMemberListener extends IListener {
        /**
         *
         * @param enumError
         * @param recordId
         * @param recordInfo
         */
        void onResult(ECError enumError, String recordId, String recordInfo);

    }

    /**
     * 停止录制P2p通话
     */
    interface OnStopRecordP2PListener extends IListener {
        /**
         * 停止P2P录制结果
         * @param enumError
         * @param recordId
         * @param recordInfo
         */
        void onResult(ECError enumError, String recordId, String recordInfo);
    }

    /**
     * 启动P2P录制
     */
    interface OnStartRecordP2PListener extends IListener {
        /**
         * 启动P2P录制结果
         * @param enumError
         * @param recordId
         * @param recordInfo
         */
        void onResult(ECError enumError, String recordId, String recordInfo);
    }

    /**
     * This and the listener interfaces that follow declare no methods of their own; all their
     * callbacks come from ISubListener.
     */
    interface OnThirdMemberVideoListener extends ISubListener {

    }

    /**
     * 通知邀请结果
     */
    interface OnThreeInviteListener extends ISubListener {

    }

    /**
     * 发送Info消息
     */
    interface OnSendCmdListener extends ISubListener {

    }


    /**
     * 暂停当前通话
     */
    interface OnPauseCallListener extends ISubListener {

    }

    /**
     * 恢复当前通话
     */
    interface OnResumeCallListener extends ISubListener {

    }

    /**
     * SDK 相关事件回调
     *
     */
    interface OnVoIPListener extends OnCallMediaUpdateListener, OnVideoRatioChangeListener {

        /**
         * 媒体变化事件
         *
         * @param mediaChangedInfo 媒体变化信息描述
         */
        void onMediaDestinationChanged(VoipMediaChangedInfo mediaChangedInfo);

        /**
         * 接收到DTMF码
         *
         * @param callId 通话呼叫Id
         * @param dtmf   键盘值.
         */
        void onDtmfReceived(String callId, char dtmf);

        /**
         * 通话回调状态
         *
         * @param call   通话信息
         */
        void onCallEvents(VoIPCall call);
    }

    /**
     * 带有发言权事件空实现的 {@link OnVoIPListener}
     */
    abstract class DefaultOnVoipListener implements OnVoIPListener {
        /**
         * Empty bodies let a subclass ignore floor events. The OnVoIPListener methods stay
         * abstract and must still be written.
         */
        public void onFloorStatusNotify(String callId, int status) {
        }

        public void onFloorEventNotify(String callId, int event, int reason) {
        }
    }


    /***
     * @说明 主要用于监听通话过程中视频分辨率的变化
     */
    interface OnVideoRatioChangeListener {
        /***
         * 视频长宽发生变化时回调
         *
         * @param videoRatio 视频宽高的对象
         */
        void onVideoRatioChanged(VideoRatio videoRatio);
    }

    /**
     * 通话媒体状态通知接口
     */
    interface OnCallMediaUpdateListener {
        /***
         * 对端请求切换音视频类型
         *
         * @param callId  通话呼叫Id
         * @param type 切换到的目标呼叫媒体类型
         */
        void onSwitchCallMediaTypeRequest(String callId, CallType type);

        /**
         * 对端响应切换音视频类型请求
         *
         * @param callId 通话呼叫Id
         * @param type 切换的呼叫媒体类型
         */
        void onSwitchCallMediaTypeResponse(String callId, CallType type);
    }


	void setVideoType(VideoType videoType);

	int setLocalCamera(String callId, boolean enable);

	int setSoftSpeak(String callId, boolean enable);

	int resetMicCapture(String callId, boolean enable);

	int resetVideoView(String callId, String target);

	int setLocalShareDevice(String callId, boolean enable);

	int setRequestKeyFrameMode(int mode);

	/**
	 * 发起通话
	 *
	 * @param type        呼叫类型见{@link CallType}
	 * @param called      接收方用户账号
	 * @return 当前发送的CallId
	 */
	String makeCall(CallType type, String called);


	/**
	 * 指定pstn主叫号码发起通话.
	 *
	 * @param type        呼叫类型见{@link CallType}
	 * @param called      接收方用户账号
	 * @param pstnNumber  	pstn号码
	 * @return 当前发送的CallId
	 */
	String makeCall(CallType type, String called, String pstnNumber);

	/**
	 * 设置srtp呼叫模式
	 *
	 * @param status 控制srtp加密方式
	 * @param length 加密密钥长度
	 */
    void setSrtpEnable(int status, int length);


	/**
 	 *  启动双方通话录制
	 *
	 * @param sessionId 	会话ID
	 * @param callback 		录制启动回调
	 */
	void startRecordP2P(String sessionId, String fileId, String uuid, String duration, String beginTime, String reserved1,
						String style, String timeSpan, String remainLocal, OnStartRecordP2PListener callback);

	/**
	 * 停止P2P录制
	 *
	 * @param sessionId 会话ID
	 * @param callback 录制停止回调
	 */
	void stopRecordP2P(String sessionId, String fileId, OnStopRecordP2PListener callback);

	/**
	 * 切换录制成员
	 *
	 * @param sessionId 会话ID
	 * @param call_id	成员CallId
	 * @param userData	用户数据
	 * @param type	 	操作方法
	 * @param style		录制类型
	 * @param callback	录制切换成员回调
	 */
	void recordP2pSwitchMember(String sessionId, String call_id, String userData, String type, String style,
							   OnRecordP2pSwitchMemberListener callback);

	/**
	 * 获取P2p录制文件列表
	 *
	 * @param acLimit		acLimit
	 * @param fileId	文件id
	 * @param callback  录制文件列表回调
	 */
	void recordP2pGetFileList(String acLimit, String fileId, OnRecordP2pGetFileListListener callback);

	/**
	 * 删除指定录像文件
	 *
	 * @param acLimit   	acLimit
	 * @param sessionId 	会话id
	 * @param fileId    	文件id
	 * @param fileName		文件名
	 * @param onRecordP2pDeleteListener  删除指定录制回调
	 *
	 */
	void recordP2pDelete(String acLimit, String sessionId, String fileId, String fileName, OnRecordP2pDeleteListener onRecordP2pDeleteListener);


	/**
	 * 回拨
	 *
	 * @param callBackEntity 回拨对象
	 * @param onMakeCallBackListener 回拨结果回调
	 */
	void makeCallBack(CallBackEntity callBackEntity, OnMakeCallBackListener onMakeCallBackListener);

	/**
	 * Plain holder passed to makeCallBack, with no constructor or validation. The four number
	 * fields are public and assigned directly, so null fields reach makeCallBack unchanged.
	 */
	class CallBackEntity {
		/**
		 * 主叫号码
		 */
		public String caller;

		/**
		 * 主叫中继号码
		 */
		public String callerSerNum;

		/**
		 * 被叫中继号码
		 */
		public String calledSerNum;

		/**
		 * 被叫号码
		 */
		public String called;

		/**
		 * 最大通话时长
		 */
		private int maxCallTime;

		/**
		 * 用户数据
		 */
		private String userData;
	}

	/**
	 * 拒接来电
	 *
	 * @param callId Id
	 * @param reason 原因码
	 */
	void rejectCall(String callId, int reason);


	/***
	 * 释放呼叫
	 *
	 * @param callid 呼叫的id
	 */
	void releaseCall(String callid);

	/**
	 * 接听来电
	 *
	 * @param callId 呼叫会话Id
	 */
	void acceptCall(String callId);


	/**
	 * 接听来电，返回结果
	 *
	 * @param callId Id
	 * @return result code
	 */
	int acceptCallForResult(String callId);

	/**
	 * 发送DTMF码
	 *
	 * @param callId 呼叫会话Id
	 * @param dtmf   DTMF键盘值
	 */
	void sendDTMF(String callId, char dtmf);

	/**
	 * 请求切换呼叫媒体类型
	 *
	 * @param callId     会话id
	 * @param newMediaType 新媒体请求类型
	 */
	void requestSwitchCallMediaType(String callId, CallType newMediaType);

	/**
	 * 回复呼叫媒体类型切换请求
	 *
	 * @param callId     会话id
	 * @param actionCode 决策,决定是否接受切换
	 */
	void responseSwitchCallMediaType(String callId, SwitchMediaTypeAction actionCode);


	/**
	 * Passed to responseSwitchCallMediaType to answer a peer's request for a media-type switch.
	 */
	enum SwitchMediaTypeAction {
		// 拒绝切换
		IGNORE,
		// 允许切换
		ACCEPT,
	}

	void setConferenceView(String conferenceId, ECOpenGlView conferenceView);


	/**
	 * The listener set here receives call events, DTMF digits, media destination changes,
	 * media-type switch requests and responses, and video ratio changes.
	 */
	void setOnVoIPCallListener(OnVoIPListener listener);

	/**
	 * Mutable holder with public fields and no accessors; nothing keeps its fields consistent with
	 * each other.
	 */
	class VoIPCall {

		/**
		 * 呼叫id
		 */
		public String callId;

		/**
		 * 主叫帐号
		 */
		public String caller;

		/**
		 * 被叫账户
		 */
		public String called;

		/**
		 * 通话方向{@link ECCallDirect}
		 */
		public ECCallDirect direct;

		/**
		 * 通话状态
		 */
		public ECCallState callState;

		/**
		 * 通话类型
		 */
		public CallType callType;

		/**
		 * 事件说明
		 */
		public int reason;

		/**
		 * @param type
		 * @param called
		 */
		public static VoIPCall createCall(CallType type, String called) {
			// Uses the fixed reason code 170002 when the caller gives none.
			return createCall(type, called, 170002);
		}

		public static VoIPCall createCall(CallType type, String called, int reason) {
			// The caller is taken from UserAgent at the moment the call object is built, not when
			// it is later used.
			String caller = UserAgent.getUserid();
			return createCall(type, called, caller, reason);
		}

		/**
		 * Calls built here always start as EC_OUTGOING with state ECCALL_FAILED, and callId stays
		 * null.
		 */
		public static VoIPCall createCall(CallType type, String called, String caller, int reason) {
			VoIPCall call = new VoIPCall();
			call.called = called;
			call.caller = caller;
			call.callType = type;
			call.callState = ECCallState.ECCALL_FAILED;
			call.direct = ECCallDirect.EC_OUTGOING;
			call.reason = reason;
			return call;
		}
	}

	/***
	 * @说明 远端视频帧回调
	 */
	interface OnFrameChangeListener  {

		/***
		 * 远程视屏帧改变
		 *
		 *
		 * @param bytes     yuv data
		 * @param width     图像宽度
		 * @param height    图像高度
		 * @param rotate    数据旋转角度
		 */
		void onRemoteVideoFrameEvent(String session, byte[] bytes, int width, int height, int rotate);

	}

	/**
	 * Two overloads: one delivers a webrtc VideoFrame, the other raw YUV bytes with width, height
	 * and rotation. An implementation must provide both.
	 */
	interface OnMultiFrameChangeListener {

		/**
		 * 远程视频帧回调
		 * @param session     用户session
		 * @param mediaType   设备类型
		 * @param videoFrame 视频帧
		 */
		void onRemoteVideoFrameEvent(String session, ECDeviceType mediaType, VideoFrame videoFrame);

		/**
		 * 视频图像数据回调
		 * @param session       用户session
		 * @param mediaType     设备类型
		 * @param frame         YUV数据
		 * @param width         宽度
		 * @param height        高度
		 * @param rotate        旋转角度
		 */
		void onRemoteVideoFrameEvent(String session, ECDeviceType mediaType, byte[] frame, int width, int height, int rotate);
	}

	/**
	 * Registers the single-stream frame callback; multi-stream frames go to
	 * setOnMultiFrameChangeListener instead.
	 */
	void setOnFrameChangeListener(OnFrameChangeListener listener);

	/**
	 * 设置多路远端视频帧回调
	 *
	 * @param onMultiFrameChangeListener 帧的回调
	 */
	void setOnMultiFrameChangeListener(OnMultiFrameChangeListener onMultiFrameChangeListener);


	/**
	 * 启动RTP dump
	 * @param callid        呼叫ID
	 * @param mediaType     媒体流类型
	 * @param filePath      文件路径
	 * @param maxSize       最大的文件长度
	 */
	int startRtpDump(String callid, int mediaType, String filePath, int maxSize);

	int stopRtpDump(String callid, int mediaType, int fileId);
}
