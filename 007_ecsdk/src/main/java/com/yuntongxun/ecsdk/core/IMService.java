/*
 * Connects the native IM layer with Java callers. `create` builds the service and registers
 * `onIMServiceCallBack` with `IMNativeInterface`, so native events arrive here. An optional
 * interceptor may consume each event first; otherwise the version events go to the
 * `VersionFilter`. The static methods check `ECMessage` bodies, stamp the message fields, pass the
 * work to `MessageTransport` or `IMNativeInterface`, and return that layer's result text. The
 * voice-recording methods share `lock` and the recorder supplied through `setVoiceRecorder`, so
 * recording can only start once a recorder has been set.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.message.transport.MessageTransport;
import com.yuntongxun.ecsdk.core.message.transport.VoiceRecorder;
import com.yuntongxun.ecsdk.core.log.DebugSwitch;
import com.yuntongxun.ecsdk.core.log.Log;
import com.yuntongxun.ecsdk.core.filter.DefaultVersionFilter;
import com.yuntongxun.ecsdk.core.filter.VersionFilter;
import com.yuntongxun.ecsdk.core.util.CoreUtils;
import com.yuntongxun.ecsdk.core.jni.IMNativeInterface;
import com.yuntongxun.ecsdk.core.setup.AccountInfo;
import com.yuntongxun.ecsdk.exception.ECRecordException;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECUserStateMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;

import java.util.UUID;

public class IMService extends CoreBase {
	private static final String TAG = Log.getTag(IMService.class);
	/**
	 * 版本过虑拦截处理
	 */
	private VersionFilter versionFilter;
	/**
	 * 录音互斥标识锁
	 */
	final Object lock = new Object();
	/**
	 * 语音录音管理器
	 */
	private VoiceRecorder voiceRecorder;

	/**
	 * Set through `setEventInterceptor`. While it is null, every native event goes straight to the
	 * switch in `onIMServiceCallBack`.
	 */
	private IMEventInterceptor eventInterceptor;

	/**
	 * Returning true marks the event as handled, and `onIMServiceCallBack` then returns null at
	 * once. Returning false lets the service run its own version handling for that event.
	 */
	public static interface IMEventInterceptor {
		public boolean onEvent(int eventId, String id, int state, int reason, String result);
	}

	/**
	 * Private, so instances come only from `create`, which also registers the native callback. The
	 * constructor builds the first `DefaultVersionFilter` and calls `MessageTransport.init` before
	 * any send can run.
	 */
	private IMService(Context context) {
		super(context);

		this.versionFilter = new DefaultVersionFilter(context);

		MessageTransport.init();
	}

	public static IMService create(Context ctx) {
		// The instance is passed to the native layer by method name with a JNI descriptor of (int,
		// String, int, int, String) returning Object. The signature of `onIMServiceCallBack` must
		// keep matching that name and descriptor.
		IMService instance = new IMService(ctx);
		// 设置回调函数
		IMNativeInterface.setIMCallBackParams(instance, "onIMServiceCallBack",
				"(ILjava/lang/String;IILjava/lang/String;)Ljava/lang/Object;");
		return instance;
	}

	/**
	 * IM核心服务接口回调
	 * 
	 * @param eventId
	 *            SDK事件分类
	 * @param id
	 *            消息内容或者标识ID
	 * @param state
	 *            负责某种事件类型传递状态
	 * @param reason
	 *            事件序列号
	 * @param result
	 *            回调结果
	 */
	public Object onIMServiceCallBack(int eventId, String id, int state, int reason, String result) {
		Log.debug(TAG, "[onIMServiceCallBack]  event: " + eventId + ", id: , message: " + CoreUtils.nullToEmpty(id)
				+ ", state: " + state + " ,serialNumber: " + reason);

		// When the interceptor consumes an event, the native caller gets null and the version
		// filter is never touched, even for event 29.
		if (eventInterceptor != null && eventInterceptor.onEvent(eventId, id, state, reason, result)) {
			return null;
		}
		// Only event IDs 0, 21, 22 and 29 are handled here; any other ID leaves the switch and
		// returns null.
		switch (eventId) {
		// Events 0, 21, 22 and 29 recreate the filter if releaseVersionFilter cleared it, so native
		// callbacks arriving after a release still find a filter.
		case 0: // 推送过来的消息进行过虑
			if (versionFilter == null) {
				Log.error(TAG, "create IFilter for Push Message");
				versionFilter = new DefaultVersionFilter(context);
			}
			versionFilter.handlePushMessage(state, id, reason);
			break;
		case 22: // 无版本号的推送消息
			if (versionFilter == null) {
				Log.error(TAG, "create IFilter for Push  NoVersionMessage");
				versionFilter = new DefaultVersionFilter(context);
			}
			versionFilter.handleNoVersionPush(id);
			break;
		case 21: // 同步SDK层版本
			if (versionFilter == null) {
				Log.error(TAG, "create IFilter for Version Update");
				versionFilter = new DefaultVersionFilter(context);
			}
			versionFilter.onVersionUpdate(state, id);
			break;
		case 29: // 上报消息版本
			if (versionFilter == null) {
				Log.error(TAG, "create IFilter for Report Message Version");
				versionFilter = new DefaultVersionFilter(context);
			}
			// This is the only branch whose value goes back to the native caller; every other path
			// through this method returns null.
			return versionFilter.getVersionReport();

		}
		return null;
	}

	/**
	 * 获取版本过虑拦截器
	 * 
	 * @return VersionFilter
	 */
	public final VersionFilter getVersionFilter() {
		// Returns null after `releaseVersionFilter` until one of the native version events creates
		// a new filter.
		return versionFilter;
	}

	/**
	 * 设置SDK内部版本
	 * 
	 * @param version
	 *            版本号
	 * @param historyVer
	 *            历史版本号
	 */
	public final void setVersion(int version, int historyVer) {
		Log.debug(TAG, "[setVersion] version: " + version + " ,historyVer: " + historyVer);
		// With no filter, the version pair is only logged and dropped; nothing here keeps it for a
		// filter created later.
		if (versionFilter != null) {
			versionFilter.setVersion(version, historyVer);
		} else {
			Log.debug(TAG, "[setVersion] error mVersionFilter null");
		}
	}

	public final void resetVersionFilter() {
		if (versionFilter != null) {
			versionFilter.reset();
		}
	}

	/**
	 * 发送消息接口IM 接口 发送消息服务
	 * 
	 * @param src
	 *            消息体
	 * @return 表示
	 */
	public static String sendMessage(ECMessage src) {
		// Changes `src` in place. The ID, status, direction, sender, time and session are all set
		// before any check, so a message that is rejected still returns with these fields changed.
		final ECMessage msgBody = src;
		ECMessage.Type resultType = msgBody.getType();
		String result = "";
		// A provisional local ID built from a fresh sequence number. It is replaced by an ID
		// derived from the transport's message ID only when a send succeeds.
		msgBody.setMsgId(MessageTransport.generateMessageId(String.valueOf(CoreUtils.nextSequence()))); // 生成消息ID
		msgBody.setMsgStatus((ECMessage.MessageStatus.SENDING));
		msgBody.setDirection(ECMessage.Direction.SEND);
		msgBody.setFrom(AccountInfo.getCurrentAccount());
		msgBody.setMsgTime(CoreUtils.currentTime());
		// The session ID is always the recipient ID, whatever the message type.
		msgBody.setSessionId(msgBody.getTo());
		if (resultType == ECMessage.Type.TXT) {
			if(!(msgBody.getBody() instanceof ECTextMessageBody)) {
				Log.warn(TAG, "ECMessage can't be without ECTextMessageBody .");
				result = SendResult.errorMessage(170012);
			} else {
				ECTextMessageBody body = (ECTextMessageBody) msgBody.getBody();
				// Blank text (null or whitespace only) fails with code 170002 before the length
				// check. Text longer than 2048 chars fails with 170001: a 2049-char message is
				// refused and a 2048-char one goes on.
				if(body.getMessage()==null
						|| body.getMessage().trim().length() == 0) {
					result = SendResult.errorMessage(170002);
				} else if (body.getMessage().length()>2048){
					result = SendResult.errorMessage(170001);
				} else {
					String debugTextBody = body.getMessage();
					if (!CoreUtils.isEmpty(debugTextBody)
							&& debugTextBody.startsWith("enableDebug://")) {
						boolean enable = debugTextBody.startsWith("enableDebug://")
								? CoreUtils.parseBoolean(debugTextBody.toString().substring("enableDebug://".length()))
								: false;
						DebugSwitch.setEnabled(enable);//设置调试模式
					}
					String userData = CoreUtils.nullToEmpty(msgBody.getUserData());
					SendResult sendResult = null;
					// The recipient is upper-cased before the check, so IDs starting with G or g
					// that also carry at-members go through `sendTextWithAt`. Every other text,
					// including a G recipient with an empty at-list, uses plain `sendText`.
					if(msgBody.getTo().toUpperCase().startsWith("G")
									&& !CoreUtils.isEmptyList(body.getAtMembers())){
						sendResult = MessageTransport.sendTextWithAt(msgBody.getTo()
								, body.getMessage()
								, userData
								, msgBody.isAnonymity(),body.getAtMembers());
					} else {
						sendResult = MessageTransport.sendText(msgBody.getTo()
								, body.getMessage()
								, userData
								, msgBody.isAnonymity());
					}
					// On failure, the message keeps its provisional ID. The result text from the
					// transport is returned in both cases.
					if (sendResult.isSuccess()) {//正确的回调,将状态设为 SENDING
						msgBody.setMsgStatus(ECMessage.MessageStatus.SENDING);
						msgBody.setMsgId(MessageTransport.generateMessageId(sendResult.getMessageId()));
					}
					result = sendResult.getResultText();
				}
			}
		} else if (resultType == ECMessage.Type.LOCATION) {
			if(msgBody == null
					|| !(msgBody.getBody() instanceof ECLocationMessageBody)) {
				Log.warn(TAG, "ECMessage can't be without ECLocationMessageBody .");
				result = SendResult.errorMessage(170012);
			} else {
				ECLocationMessageBody body = (ECLocationMessageBody) msgBody.getBody();
				String userData = CoreUtils.nullToEmpty(msgBody.getUserData());
				// The location body is converted to JSON by `MessageHelper` before sending, and
				// null user data becomes an empty string.
				SendResult sendResult = MessageTransport.sendLocation(msgBody.getTo(),
						MessageHelper.toLocationJson(body),
						msgBody.getType(),
						userData ,
						msgBody.isAnonymity());
				if (sendResult.isSuccess()) {
					// 正确的回调,将状态设为SENDING
					msgBody.setMsgStatus(ECMessage.MessageStatus.SENDING);
					msgBody.setMsgId(MessageTransport.generateMessageId(sendResult.getMessageId()));
				}
				result = sendResult.getResultText();

			}
		} else if (resultType == ECMessage.Type.STATE) {
			if(!(msgBody.getBody() instanceof ECUserStateMessageBody)) {
				Log.warn(TAG, "ECMessage can't be without ECUserStateMessageBody .");
				result = SendResult.errorMessage(170012);
			} else {
				ECUserStateMessageBody body = (ECUserStateMessageBody) msgBody.getBody();
				// The 1024 limit applies to the body text and the user data together. For example,
				// 1000 + 25 = 1025 fails with 170001, while 1000 + 24 = 1024 is sent.
				int totalCount  = CoreUtils.nullToEmpty(body.getMessage()).length()
						+ CoreUtils.nullToEmpty(msgBody.getUserData()).length();
				if(totalCount>1024){
					result = SendResult.errorMessage(170001);
				} else {
					String userData = CoreUtils.nullToEmpty(msgBody.getUserData());
					// State messages reuse `sendTextWithAt` with an empty at-member string. Unlike
					// text messages, a blank body is not refused here.
					SendResult sendResult = MessageTransport
							.sendTextWithAt(msgBody.getTo()
									, body.getMessage()
									, userData
									, msgBody.isAnonymity()
									, "");
					if (sendResult.isSuccess()) {
						msgBody.setMsgStatus(ECMessage.MessageStatus.SENDING);
						msgBody.setMsgId(MessageTransport.generateMessageId(sendResult.getMessageId()));
					}
					result = sendResult.getResultText();
				}

			}
		} else if (MessageHelper.isFileType(resultType) && !(msgBody.getBody() instanceof ECFileMessageBody)) {
			Log.warn(TAG, "ECMessage can't be without ECFileMessageBody .");
			result = SendResult.errorMessage(170012);
		} else if (MessageHelper.isFileType(resultType)) {
			// 文件消息
			ECFileMessageBody fileBody = (ECFileMessageBody) msgBody.getBody();
			// From here the body is an ECFileMessageBody, as checked by the branch above.
			String msgName = "";
			// A null or empty file name is sent as an empty string.
			if(!TextUtils.isEmpty(fileBody.getFileName())){
				msgName = fileBody.getFileName();
			}
			// The code starts at 7 and becomes the type's ordinal for image bodies or compressed
			// files. RICH_TEXT then overrides it with 8, whatever was chosen before.
			int state = 7;
			if (fileBody instanceof ECImageMessageBody || fileBody.isCompress()) {//图片消息或压缩文件
				state = msgBody.getType().ordinal();
			}

			String payLoad = "";
			ECMessage.Type type = msgBody.getType();
			// Only RICH_TEXT, IMAGE and VIDEO build a payload, and each cast requires the body
			// subclass to match the type. Other file types send an empty payload.
			if (type == ECMessage.Type.RICH_TEXT) {
				state = 8;
				payLoad = MessageTransport.buildRichTextPayload((ECPreviewMessageBody) msgBody.getBody());
			} else if (type == ECMessage.Type.IMAGE) {
				payLoad = MessageTransport.buildImagePayload((ECImageMessageBody) msgBody.getBody());
			} else if (type == ECMessage.Type.VIDEO) {
				payLoad = MessageTransport.buildVideoPayload((ECVideoMessageBody) msgBody.getBody());
			}
			SendResult sendResult = MessageTransport.sendFile(
					fileBody.getLocalUrl(), 
					msgBody.getTo(),
					msgBody.getUserData(),
					state,
					msgBody.isAnonymity(),
					payLoad,
					msgName);
			if (sendResult.isSuccess()) {//正确的回调,将状态设为SENDING
				msgBody.setMsgStatus(ECMessage.MessageStatus.SENDING);
				msgBody.setMsgId(MessageTransport.generateMessageId(sendResult.getMessageId()));
			}
			result = sendResult.getResultText();
		} else {
			result = SendResult.errorMessage(170012);
			Log.warn(TAG, "[sendMessage]handle unknown message type. "+msgBody.getType());
		}
		return result;
	}

	/**
	 * 删除指定的消息 接口IM接口 删除本地消息删除指定消息
	 * 
	 * @param msgId
	 *            制定消息ID
	 * @return 表示
	 */
	public static String deleteMessage(String msgId) {
		// 删除消息
		int msgVer = CoreUtils.parseInt(msgId, -1);
		// A `msgId` that parses to a positive integer is used as the version directly. Otherwise
		// the text after the last '|' is parsed; for example, "abc|42" gives 42. If neither
		// attempt yields a value above zero, the method returns 170012.
		if(msgVer > 0) {
			Log.debug(TAG, "get msgVer by parseInt");
		} else {
			int parse = msgId.lastIndexOf("|");
			if(parse != -1) {
				String ver = msgId.substring(parse + 1, msgId.length());
				msgVer = CoreUtils.parseInt(ver, -1);
				Log.debug(TAG, "found message ver %d", msgVer);
			}
		}
		if(msgVer > 0) {
			Log.debug(TAG, "del message ver %d", msgVer);
			// Deletion is an operate call with the version as first argument, an empty message ID,
			// and the ordinal of DELETE.
			return IMNativeInterface.operateMessage(String.valueOf(msgVer), "",
					ECMessageNotify.NotifyType.DELETE.ordinal());
		}
		Log.warn(TAG, "del message fail , invalid msgId %s", msgId);
		return SendResult.errorMessage(170012);
	}

	/**
	 * 操作指定的消息 接口IM接口 操作本地消息操作指定消息
	 * 
	 * @param msgId
	 *            制定消息ID
	 * @param operator
	 *            消息动作状态 参见类型为 ECMessageNotify.NotifyType定义
	 * @return 表示 请参照错误码allcode表
	 */
	public static String operateMessage(String msgId, int operator) {
		// Same as the three-argument form with an empty version string.
		return operateMessage("", msgId, operator);
	}

	/**
	 * 操作指定的消息 接口IM接口 操作本地消息操作指定消息
	 *
	 * @param version 版本号
	 * @param msgId 操作消息ID
	 * @param operator 消息动作状态 参见类型为 ECMessageNotify.NotifyType定义
	 * @return 表示 请参照错误码allcode表
	 */
	public static String operateMessage(String version, String msgId, int operator) {
		Log.debug(TAG, "operate msg  version %s ,msgId %s , value %d", version, msgId, operator);
		return IMNativeInterface.operateMessage(version, msgId, operator);
	}

	/**
	 * 设置聊天对象为置顶
	 * 
	 * @param contact
	 *            表示联系到ID或者群组ID
	 * @param top
	 *            true 置顶
	 * @return 表述码
	 */
	public static String setContactToTop(String contact, boolean top) {
		// An empty or null contact is refused with 170002 before the native call.
		if (CoreUtils.isEmpty(contact)){
			return SendResult.errorMessage(170002);
		}
		Log.debug(TAG, "setContactToTop for contact = " + contact);
		return IMNativeInterface.setTopContact(contact, top);
	}

	/**
	 * 获取置顶联系人
	 * 
	 * @return 表述码
	 */
	public static String getTopContact() {
		Log.debug(TAG, "query isTop by contact");
		return IMNativeInterface.getTopContact();
	}

	/**
	 * 取消文件传输
	 * 
	 * */
	public static void cancelSendMessage(int serid) {
		Log.debug(TAG, "cancelSendMessage");
		// The serial number is passed to the native layer unchanged.
		IMNativeInterface.cancelSendMessage(serid);
	}

	private boolean stopRealTimeMessage() {
		// Holding `lock` keeps a stop from interleaving with `startVoiceRecording`. The method
		// returns false only when no recorder has been set, and true once `stop` returns.
		synchronized (lock) {
			Log.info(TAG, "[stopRealTimeMessage] prepare stop voice recoding.");
			if (voiceRecorder == null) {
				Log.warn(TAG, "[stopRealTimeMessage] ERROR: stop voice recoding error , RecordManager uninitialized.");
				return false;
			}

			voiceRecorder.stop();

			Log.info(TAG, "[stopRealTimeMessage] voice recoding stop.");
			return true;
		}
	}

	/**
	 * 开始语音录制 接口IM 接口开始语音录制
	 * 
	 * @param msgSerial
	 *            语音消息序列号
	 * @param path
	 *            录制文件生成路径
	 * @return true表示开始录制
	 * @throws ECRecordException
	 */
	public final boolean startVoiceRecording(int msgSerial, String path) throws ECRecordException {
		synchronized (lock) {
			// Disk space is checked before the recorder, so a full disk throws even when no
			// recorder has been set.
			if (!CoreUtils.hasEnoughDiskSpace()) {
				Log.warn(TAG, "[startVoiceRecording] ERROR start voice recoding error: The SDCard not enough disk space available for the print file. Delete some files.");
				throw new ECRecordException("The SDCard not enough disk space available for the print file. Delete some files.");
			}

			if (voiceRecorder == null) {
				Log.warn(TAG, "[startVoiceRecording] start voice recoding error , RecordManager uninitialized.");
				return false;
			}

			// The serial number is turned into a string and used as the recording ID.
			voiceRecorder.start(String.valueOf(msgSerial), path);
			Log.debug(TAG, "[startVoiceRecording] current in process of voice recoding , msgId : " + msgSerial + ".");
			return true;
		}
	}

	/**
	 * 停止语音录制IM 接口停止语音录制
	 * 
	 * @return true为录制成功
	 */
	public final boolean stopVoiceRecording() {
		// Public entry for stopping; all the work and locking happens in `stopRealTimeMessage`.
		return stopRealTimeMessage();
	}

	/**
	 * 处理文件消息的文件传输
	 * 
	 * @param isThumbnail
	 *            是否为缩略图
	 * @param uploadMessage
	 *            文件消息体
	 * @return 表示 请参照错误码allcode表
	 */
	public static String sendFileMessage(boolean isThumbnail, ECMessage uploadMessage) {
		// Both paths require a non-null message, an `ECFileMessageBody` and a file type, and both
		// refuse with 170012. They differ only in the order of the checks, the log text, and the
		// flag passed to `buildFileResult`.
		if (isThumbnail) {
			// 缩略图
			if (uploadMessage == null || !MessageHelper.isFileType(uploadMessage.getType())
					|| !(uploadMessage.getBody() instanceof ECFileMessageBody)) {
				Log.warn(TAG, "ECMessage null or without ECFileMessageBody .");
				return SendResult.errorMessage(170012);
			}
			SendResult result = buildFileResult(uploadMessage, true);
			return result.getResultText();
		} else {
			// 原文件
			if (uploadMessage == null || !(uploadMessage.getBody() instanceof ECFileMessageBody)) {
				Log.warn(TAG, "ECMessage null or without ECFileMessageBody .");
				return SendResult.errorMessage(170012);
			}
			if (!MessageHelper.isFileType(uploadMessage.getType())) {
				Log.warn(TAG, "ECMessage Type without File/Image/Voice/Video .");
				return SendResult.errorMessage(170012);
			}
			SendResult result = buildFileResult(uploadMessage, false);
			return result.getResultText();
		}
	}

	private static SendResult buildFileResult(ECMessage uploadMessage, boolean isThumbnail) {
		ECFileMessageBody fileBody = (ECFileMessageBody) uploadMessage.getBody();

		// The category here is 7 unless the file is compressed. Unlike `sendMessage`, an
		// uncompressed image still gets 7.
		int category = !fileBody.isCompress() ?  7 : uploadMessage.getType().ordinal();
		String remoteUrl = fileBody.getRemoteUrl();
		// For a thumbnail, the URL comes from the type-specific body. If the type and the body
		// class do not match, `remoteUrl` becomes null and that null is what `downloadFile`
		// receives.
		if (isThumbnail) {
			ECMessage.Type type = uploadMessage.getType();
			if (type == ECMessage.Type.IMAGE && uploadMessage.getBody() instanceof ECImageMessageBody) {
				remoteUrl = ((ECImageMessageBody) uploadMessage.getBody()).getThumbnailFileUrl();
			} else if (type == ECMessage.Type.VIDEO && uploadMessage.getBody() instanceof ECVideoMessageBody) {
				remoteUrl = ((ECVideoMessageBody) uploadMessage.getBody()).getThumbnailUrl();
			} else if(type == ECMessage.Type.RICH_TEXT
					&& uploadMessage.getBody() instanceof ECPreviewMessageBody) {
				remoteUrl = ((ECPreviewMessageBody) uploadMessage.getBody()).getThumbnailFileUrl();
			} else {
				remoteUrl = null;
			}
		}
		// A new random UUID string is generated for every call.
		SendResult result = MessageTransport.downloadFile(remoteUrl ,
														  UUID.randomUUID().toString(),
														  fileBody.getLocalUrl(),
														  category);
		return result;
	}

	/**
	 * After release, setVersion and resetVersionFilter do nothing until event 0, 21, 22 or 29
	 * recreates a filter.
	 */
	public final void releaseVersionFilter() {
		if (versionFilter != null) {
			// The filter's own release runs before the reference is dropped.
			versionFilter.release();
			versionFilter = null;
		}
		versionFilter = null;
	}

	/**
	 * @return 默认为空字符串
	 */
	public static String getDefaultString() {
		return "";
	}

	public final void setVoiceRecorder(VoiceRecorder voiceRecorder) {
		this.voiceRecorder = voiceRecorder;
	}

	/**
	 * Replaces any earlier interceptor; passing null makes the service handle every event itself.
	 */
	public final void setEventInterceptor(IMEventInterceptor eventInterceptor) {
		this.eventInterceptor = eventInterceptor;
	}

	/**
	 * 获取文本消息对方是否读取消息回执状态
	 * @param msgId   messageID
	 * @return        获取本条message送达状态
	 */
	public static String queryMessageReadStatus(String msgId,String msgVersion) {
		Log.debug(TAG, "queryMessageReadStatus messageId %s msgVersion %s", msgId, msgVersion);
		// Both IDs are passed to the native receipt query as given, and its text is returned.
		return IMNativeInterface.queryMessageReceipt(msgId, msgVersion) ;
	}
}
