package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.call.meeting.BaseListener;

/**
 * VoIP音视频通话相关业务接口提供
 * <p>
 * 包含VoIP呼叫类型及对应呼叫事件定义
 * </p>
 * 
 */
public interface ECVoIPCallManager {
	/**
	 * 
	 * 设置VoIP呼叫监听器
	 * <p>Important Notes: </p>
	 * <ul>
	 * <li>
	 * (1)实现该接口需要开发者在初始化SDK之后调用注册进来。</li>
	 * <li>(2)该接口的监听者会接收到来自服务器主动推送过来的通知消息。</li>
	 * </ul>
	 * @param listener 音视频通话呼叫事件监听器
	 */
	public void setOnVoIPCallListener(OnVoIPListener listener);
	
	/**
	 * VoIP 呼叫监听器
	 */
	public interface OnVoIPListener {
		/**
		 * VoIP呼叫事件监听方法 
		 * @param event VoIP事件 
		 */
		public void onCallEvents(VoIPCall event);
	}
	
	/**
	 * 发起VoIP回拨呼叫
	 * 
	 * @param callback 呼叫信息实体类{@link ECVoIPCallManager.CallBackEntity}
	 * @param listener 发送完成回调函数
	 */
	public void makeCallBack(CallBackEntity callback, OnMakeCallBackListener listener);
	
	/**
	 * 回拨呼叫实体
	 * 
	 *
	 */
	public class CallBackEntity {
		
		/**
		 * 主叫号码
		 */
		public String caller;
		
		/**
		 * 被叫号码
		 */
		public String called;
		
		/**
		 * 主叫的显示号码
		 */
		public String callerSerNum;
		
		/**
		 * 被叫的显示号码
		 */
		public String calledSerNum;
	}
	
	/**
	 * VoIP呼叫动作类型定义
	 * 
	 *
	 */
	public enum CallType {
		/**
		 * 语音呼叫
		 */
		VOICE, 
		/**
		 * 视频呼叫
		 */
		VIDEO,
		/**
		 * 直拨呼叫
		 */
		DIRECT;
	}
	
	/**
	 * Reply to makeCallBack. It carries caller and called together with the status code.
	 */
	public static interface OnMakeCallBackListener extends BaseListener{
		/**
		 * 回拨呼叫响应回调函数
		 * @param error
		 * 返回状态码
		 * @param caller
		 * 主叫号码ID
		 * @param called
		 * 被叫号码
		 */
		public void onMakeCallback(ECError error, String caller, String called);
	}
	
	/**
	 * VoIP通话事件实体定义
	 * 
	 *
	 */
	public class VoIPCall {
		/**
		 * 通话呼叫标识
		 */
		public String callId;
		/**
		 * 主叫账号
		 */
		public String caller;
		
		/**
		 * 通话呼叫方向
		 */
		public ECCallDirect direct;
		
		/**
		 * 当前通话类型
		 */
		public CallType callType;
		/**
		 * 状态码
		 */
		public int reason;
		/**
		 * VoIP通话的状态
		 */
		public ECCallState callState;
		
		/**
		 * 呼出的目的账号
		 */
		public String called;
	}
	
	/**
	 * VoIP 方向类型定义
	 * 
	 *
	 */
	public enum ECCallDirect {
		/**
		 * VoIP外呼
		 */
		EC_OUTGOING,
		/**
		 * VoIP来电
		 */
		EC_INCOMING;
	}
	
	/**
	 * VoIP 事件状态定义
	 * 
	 *
	 */
	public static enum ECCallState {
		/**
		 * 正在拨号
		 */
		ECCALL_PROCEEDING,
		/**
		 * 已经在振铃
		 */
		ECCALL_ALERTING,
		/**
		 * 通话已接听
		 */
		ECCALL_ANSWERED,
		/**
		 * 通话已暂停
		 */
		ECCALL_PAUSED,
		/**
		 * 远端暂停本通VoIP通话 
		 */
		ECCALL_PAUSED_BY_REMOTE,
		/**
		 * 通话已释放
		 */
		ECCALL_RELEASED,
		/**
		 * 呼叫失败
		 */
		ECCALL_FAILED;
	}
	
	/**
	 * 接听呼叫事件
	 * 
	 * @param callid
	 *            呼叫事件ID
	 *            <p>
	 *            1、对应{@link com.yuntongxun.ecsdk.ECVoIPCallManager.VoIPCall#callId}
	 */

	public void acceptCall(String callid);

	/**
	 * 拒绝呼叫事件（包含语音、视频呼叫）
	 * 
	 * @param callid
	 *            此参数为回调函数中返回VoIP事件实体中的ID
	 *            <p>
	 *            1、对应{@link com.yuntongxun.ecsdk.ECVoIPCallManager.VoIPCall#callId}
	 * @param reason
	 *            拒绝呼叫原因
     */
	public void rejectCall(String callid, int reason);

	/**
	 * 挂断呼叫
	 * 
	 * @param callid
	 *             用于标识结束当前通话事件 此参数为回调函数中返回VoIP{@link VoIPCall}中的ID
	 */
	public void releaseCall(String callid) ;

	/**
	 * 根据VoIP 呼叫类型生成对应的呼叫事件
	 * 
	 * @param type
	 *            音视频呼叫类型 此参数由{@link com.yuntongxun.ecsdk.ECVoIPCallManager.CallType}定义
	 * @param callee
	 *            被叫号码ID
	 * @return 呼叫成功之后的呼叫事件ID
	 *            <p>
	 *            呼叫事件ID,在回调函数的VoIP 实体中{@link VoIPCall#callId}
	 */
	public String makeCall(CallType type, String callee);
}
