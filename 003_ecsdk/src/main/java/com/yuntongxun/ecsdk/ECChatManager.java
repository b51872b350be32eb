package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.IListener;
import com.yuntongxun.ecsdk.exception.ECRecordException;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.util.ArrayList;

/**
 * 消息管理对象
 * 
 */
public interface ECChatManager {
	
	/**
	 * Result of readMessage, which sends a read receipt for one message.
	 */
	public interface OnReadMessageListener extends IListener {

		/**
		 * 已读消息回执回调
		 *
		 * @param error   错误对象. 错误码{<code>200</code> 请求成功}
		 *                400 参数错误， 请检查方法中参数是否为null
		 *                401	当前账号还未登陆, 请检查账号是否登陆成功
		 *                400018	非当前发件人，没有权限查询该消息成员列表
		 * @param message 发送消息对象
		 */
		void onReadMessageResult(ECError error, ECMessage message);
	}


	/**
	 * Result of queryMessageReadStatus. Read and unread members arrive as two separate lists in
	 * one call.
	 */
	public interface OnQueryMessageReadStatusListener extends IListener {

		/**
		 * 查询消息群组读取状态结果回调
		 *
		 * @param error            错误对象 . 错误码{<code>200</code> 请求成功}
		 *                         400 参数错误， 请检查方法中参数是否为null
		 *                         400018	非当前发件人，没有权限查询该消息成员列表
		 * @param vecReadMembers   已读群成员列表
		 * @param vecUnreadMembers 未读群成员列表
		 */
		void onQueryMessageReadStatusResult(ECError error, ArrayList<ECReadMessageMember> vecReadMembers, ArrayList<ECReadMessageMember> vecUnreadMembers);
	}

	/**
	 * Result of getSessionsOfTop. sessionsArr holds the ids of every pinned session.
	 */
	public interface OnGetSessionsOfTopListener extends IListener {

		/**
		 * 查询置顶回调
		 *
		 * @param error       错误对象. 错误码{<code>200</code> 请求成功}
		 *                    <p>
		 *                    500 非单聊或群组消息不支持该操作
		 *                    400 参数为空或参数错误
		 * @param sessionsArr 所有置顶的id
		 */
		void onGetSessionsOfTopResult(ECError error, String[] sessionsArr);
	}

	/**
	 * Result of setSessionToTop. The session id is passed back so the caller can tell which call
	 * finished.
	 */
	public interface OnSetContactToTopListener extends IListener {

		/**
		 * 设置消息置顶 结果回调
		 *
		 * @param error   错误对象. 错误码{<code>200</code> 请求成功}
		 *                <p>
		 *                500 非单聊或群组消息不支持该操作
		 *                400 参数为空或参数错误
		 * @param session 置顶的消息id
		 */
		void onSetContactResult(ECError error, String session);
	}

	/**
	 * Result of revokeMessage. Only single-chat messages can be revoked, and the 400 code also
	 * covers messages older than two minutes.
	 */
	public interface OnRevokeMessageListener extends IListener {
		/**
		 * 撤销消息结果回调
		 * 
		 * @param error
		 *            错误码 . 错误码{<code>200</code> 请求成功}
		 *            <br>500  非单聊消息不支持该操作
		 *            <br>400  发送的参数不合法/消息已超过2分钟
		 * @param message
		 *            返回的消息
		 */
		void onRevokeMessage(ECError error, ECMessage message);
	}

	/**
	 * Result of changeVoice. The params passed back carry the path of the converted output.
	 */
	public interface OnChangeVoiceListener extends IListener {
		/**
		 * 变声结果回调
		 *
		 * @param error  错误码 . 错误码{<code>200</code> 请求成功}
		 *               <br>500  该功能暂不支持
		 *               <br>400  发送的参数错误
		 * @param params 返回的成功转换后的路径
		 */
		void onChangeVoice(ECError error, Parameters params);
	}

	/**
	 * Result of deleteMessage. It reports the same codes as revoke, including the two-minute
	 * limit.
	 */
	public interface OnDeleteMessageListener extends IListener {
		/**
		 * 删除消息结果回调
		 * 
		 * @param error
		 *            错误码 . 错误码{<code>200</code> 请求成功}
		 *            <br>500  非单聊消息不支持该操作
		 *            <br>400  发送的参数不合法/消息已超过2分钟
		 * @param message
		 *            返回的消息
		 */
		void onDeleteMessage(ECError error, ECMessage message);
	}
	
	/**
	 * Shared progress callback for both downloads and sends. It does not extend IListener, so it
	 * is only used mixed into the listeners below. progress counts toward totalLen for the message
	 * msgId.
	 */
	public interface OnProgressNotifyListener {
		
		/**
		 * 附件下载进度通知
		 * @param msgId    消息ID
		 * @param progress 下载进度
		 * @param totalLen 附件总长度
		 */
		void onProgress(String msgId, long progress, long totalLen);
		
	}
	
	/**
	 * 附件下载结果通知
	 * 
	 *
	 */
	public interface OnDownloadMessageListener extends OnProgressNotifyListener,IListener {
		
		/**
		 * 下载附件结果回调
		 * 
		 * @param error
		 *            错误码 . 错误码{<code>200</code> 请求成功}
		 *            <br>500 网络错误
		 *            <br>400 消息为空或消息内容体为空
		 * @param message
		 *            附件下载结果
		 */
		void onDownloadMessageComplete(ECError error, ECMessage message);

	}
	
	/**
	 * 发送消息结果回调接口，如果为多媒体消息
	 *
	 */
	public interface OnSendMessageListener extends OnProgressNotifyListener, IListener{
		/**
		 * 发送消息接口
		 * @param error
		 *           错误码 . 错误码{<code>200</code> 请求成功}
		 *           <br>500 发送消息失败，SDK内部错误
		 *           <br>400 发送参数错误
		 *           <br>423 用户在黑名单里（不可发送）
		 * @param message
		 *            发送消息对象
		 *            注：如果为空，表示用户不存在
		 */
		void onSendMessageComplete(ECError error, ECMessage message);
		
	}
	
	/**
	 * 设置个人信息监听
	 *
	 */
	public interface OnSetPersonInfoListener extends ECDevice.OnSetPersonInfoListener{

		/**
		 * Re-declared so chat-manager methods take this narrower type. The signature is unchanged
		 * from ECDevice's listener.
		 */
		@Override
		void onSetPersonInfoComplete(ECError error, int version);
	}
	
	/**
	 * 获取个人信息监听
	 *
	 */
	public interface OnGetPersonInfoListener extends ECDevice.OnGetPersonInfoListener{

		/**
		 * Re-declared for the same reason as the set-info listener. The signature is unchanged.
		 */
		@Override
		void onGetPersonInfoComplete(ECError error, PersonInfo personInfo);
	}
	
	/**
	 * 语音录制超过60s或超过60s停止录制回调通知接口
	 *
	 */
	public interface OnRecordTimeoutListener extends IListener {
		/**
		 * 如果达到上限，则显示提示信息： 录音达到60s的上限,Amr格式只能60s
		 * 
		 * @param amrTimestamp
		 *           录音时长
		 *           
		 */
		void onRecordingTimeOut(long amrTimestamp);
		
		/**
		 * 录音发生变化时通知
		 * 
		 * @param amplitude
		 *            音量刻度，暂定7个刻度
		 */
		void onRecordingAmplitude(double amplitude);
	}

	/**
	 * Adds a send result to the recording callbacks, so one listener covers recording and sending
	 * a real-time voice message.
	 */
	public interface OnRealTimeMessageListener extends OnRecordTimeoutListener {

		/**
		 * Called once the real-time voice message has been sent or has failed.
		 */
		void onSendRealTimeMessageComplete(ECError error, ECMessage message);
	}

	/**
	 * Result of getRedpacketToken. appReqInfo carries the returned token data.
	 */
	public interface OnGetRedPacketTokenListener extends IListener {
		/**
		 * 获取token回调
		 *
		 * @param error      错误码
		 * @param appReqInfo 回调信息
		 */
		void onGetRedPacketToken(ECError error, String appReqInfo);
	}

	/**
	 * Passed to stopVoiceRecording. Unlike most listeners here it does not extend IListener.
	 */
	public interface OnStopVoiceRecordingListener {
		/**
		 * 录音完成回调
		 */
		void onRecordingComplete();
	}

	/**
	 * 发送文本消息，多媒体文件消息（如果需要发送多媒体文件消息，多媒体文件路径必须传完整，否则发送无法成功！）
	 * 
	 * @param message
	 *            ECMessage,如果消息类型为多媒体，则需要设置中ECFileMessageBody(多媒体文本体)
	 * @param listener
	 *            发送消息回调
	 * @return 消息ID
	 * @see OnSendMessageListener
	 */
	public String sendMessage(ECMessage message, OnSendMessageListener listener);

	/**
	 * 发送实时语音接口
	 *
	 * @param recordingListener 录制结果回调接口
	 * @see OnStopVoiceRecordingListener
	 */
	public void stopVoiceRecording(OnStopVoiceRecordingListener recordingListener);


	/**
	 * 发送实时语音接口
	 *
	 * @param message           ECMessage,如果消息类型为多媒体，则需要设置中ECFileMessageBody(多媒体文本体)
	 * @param recordingListener 录制结果回调接口
	 */
	public void startVoiceRecording(ECMessage message, OnRecordTimeoutListener recordingListener) throws ECRecordException;

	/**
	 * 发送实时语音接口
	 *
	 * @param voiceMessageBody  多媒体文本体
	 * @param recordingListener 录制结果回调接口
	 */
	void startVoiceRecording(ECVoiceMessageBody voiceMessageBody, OnRecordTimeoutListener recordingListener) throws ECRecordException;

	/**
	 * 上报崩溃信息 <b>IMEI、IMSI只可在中国大陆地区获取，中国大陆以外无法采集到IMEI、IMSI信息，为空即可</b>
	 * 
	 * @param imei
	 *            手机IMEI
	 * @param imsi
	 *            手机IMSI
	 * @param model
	 *            手机型号
	 * @param brand
	 *            手机品牌
	 * @param osName
	 *            操作系统名称
	 * @param osVersion
	 *            操作系统版本
	 * @param height
	 *            手机屏幕高度（像素）
	 * @param width
	 *            手机屏幕宽度（像素）
	 */
	void reportDeviceInfo(String imei, String imsi, String model, String brand, String osName, String osVersion, int height, int width);

	/**
	 * 取消，暂停发送多媒体文件消息的时候类 取消，暂停发送多媒体文件消息,该方法仅限在阻塞调用的线程中使用，如果在其它尝试调用该方法是错误的
	 * 
	 * @param message
	 *            发送的消息对象
	 */
	public ECError cancelSendMessage(ECMessage message);

	/**
	 * 异步接口 异步下载多媒体文件消息（有些消息只包括附件缩略图），调用该接口用于下载附件
	 * 
	 * @param message
	 *            待下载的消息对象
	 * @param listener
	 *            异步回调接口，用于通知下载结果
	 * @see OnDownloadMessageListener
	 */
	void downloadMediaMessage(ECMessage message, OnDownloadMessageListener listener);
	
	/**
	 * 下载多媒体文件消息中的缩略图，有些多媒体消息是不带缩略图的，比如语音
	 * 
	 * @param message
	 *            待下载的消息对象
	 * @param listener
	 *            回调接口
	 */
	void downloadThumbnailMessage(ECMessage message, OnDownloadMessageListener listener);
	
	/**
	 * 设置个人信息
	 * 
	 * @param nickName
	 *            昵称,选填（0-25个字符）
	 * @param sex
	 *            性别,选填 0表示男性 1表示女性
	 * @param birth
	 *            生日,选填(生日的日期，格式为：yyyy-MM-dd)
	 * @param listener
	 *            设置结果回调
	 */
	void setPersonInfo(String nickName, PersonInfo.Sex sex, String birth,OnSetPersonInfoListener listener);
	
	/**
	 * 设置个人信息
	 * <p><strong>注意：</strong>方法设置不支持签名</p>
	 * @param personInfo 个人信息
	 * @param listener
	 *            设置结果回调
	 */
	void setPersonInfo(PersonInfo personInfo, OnSetPersonInfoListener listener);

	/**
	 * 获取个人信息
	 * @param listener 取个人信息结果回调监听
	 */
	void getPersonInfo(OnGetPersonInfoListener listener);
	
	/**
	 * 获取个人信息
	 * 
	 * @param uid 账号（注意请设置为您的appid）
	 * @param listener 取个人信息结果回调监听
	 */
	void getPersonInfo(String uid,OnGetPersonInfoListener listener) ;

	/**
	 * 删除消息
	 *
	 * @param message 需要删除的消息
	 */
	void deleteMessage(ECMessage message, OnDeleteMessageListener listener);

	/**
	 * 撤销消息
	 *
	 * @param message 需要撤销的消息
	 */
	void revokeMessage(ECMessage message, OnRevokeMessageListener listener);

	/**
	 * 变声
	 *
	 * @param message  变声参数
	 * @param listener 监听回调
	 */
	void changeVoice(Parameters message, OnChangeVoiceListener listener);

	/**
	 * 设置消息的置顶
	 *
	 * @param conversationId 需要置顶的消息id
	 * @param Params         是否置顶
	 * @param listener       监听回调
	 */
	void setSessionToTop(String conversationId, boolean Params, OnSetContactToTopListener listener);

	/**
	 * 获取所有置顶的消息
	 *
	 * @param listener 监听回调
	 */
	void getSessionsOfTop(OnGetSessionsOfTopListener listener);


	/**
	 * 查询消息已读群组读取状态，调用该接口，需通知服务器，获取到的数据会带有读取状态
	 *
	 * @param message  需要查询的消息
	 * @param listener 监听回调
	 */
	void queryMessageReadStatus(ECMessage message, OnQueryMessageReadStatusListener listener);

	/**
	 * 获取红包token
	 *
	 * @param listener 监听回调
	 */
	void getRedpacketToken(OnGetRedPacketTokenListener listener);

	/**
	 * 发送已读回执
	 * @param message 需要发送已读回执的消息
	 * @param listener 监听回调
     */
	void readMessage(ECMessage message, OnReadMessageListener listener);
}
