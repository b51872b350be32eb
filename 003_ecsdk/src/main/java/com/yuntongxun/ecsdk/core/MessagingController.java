/*
 * Implements the chat manager API on the client side by forwarding each request over an
 * IChatService binder and matching the service's asynchronous answers back to the caller's
 * listener. When the service accepts a request it returns a RetValueSerialNumber. Its serial keys
 * a CallBackMgr entry that holds the request object and the listener. The IChatServiceCallback
 * stub later looks that entry up by serial and posts the listener call to the UI thread. In the
 * send, download, message-operation and session methods, a failed check, a refusal or a
 * RemoteException is reported straight to the listener on the calling thread instead. getInstance
 * creates the single shared instance and destroy releases it and unregisters the callback.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessageBody;
import com.yuntongxun.ecsdk.ECReadMessageMember;
import com.yuntongxun.ecsdk.Parameters;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.model.CallBackMgr;
import com.yuntongxun.ecsdk.core.platformtools.CommLogicUtils;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.service.IChatService;
import com.yuntongxun.ecsdk.core.service.IChatServiceCallback;
import com.yuntongxun.ecsdk.exception.ECRecordException;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagingController implements ECChatManager {
	/** 日志TAG */
	private static final String TAG = ECLogger.getLogger(MessagingController.class);
	/**
	 * Shared instance built by getInstance; destroy clears it and injectMockController can replace
	 * it.
	 */
	private static MessagingController sInstance = null;
	private final Context mContext;
	/**
	 * Binder to the chat service. It is null after destroy, and methods that check it then report
	 * their default failure code instead of calling out.
	 */
	private IChatService mChatService;
	/**
	 * Listener from the latest stopVoiceRecording call that found a recording running. The
	 * callback stub fires it once on onRecordingComplete and then clears it.
	 */
	private OnStopVoiceRecordingListener mOnStopVoiceRecordingListener;
	/**
	 * Handles person-info requests. The person-info methods fall back to error 170000 when it is
	 * null.
	 */
	private final DispatchController mController;

	/**
	 * Keeps the application context rather than the one passed in, and registers the callback stub
	 * so the service's results can be routed back here. A RemoteException during registration is
	 * only printed, which leaves the service stored but without the callback.
	 */
	protected MessagingController(Context context, IChatService mChatService,
								  DispatchController mController) {
		this.mContext = context.getApplicationContext();
		this.mController = mController;
		try {
			this.mChatService = mChatService;
			Log.e("devuser", "[MessagingController] mChatService " + this.mChatService);
	        this.mChatService.setCallback(mChatServiceCallback);
        } catch (RemoteException e) {
			e.printStackTrace();
        }
		ECLogger.d(TAG, "MessagingController init");
	}
	
	/**
	 * Unregisters the callback and drops the service and the pending stop listener. It also clears
	 * the shared instance, so the next getInstance builds a fresh controller. If unregistering
	 * throws, the service reference is kept, because the assignment after it is skipped.
	 */
	public void destroy() {
		if(mChatService != null) {
			try {
				mChatService.unregisterCallback(mChatServiceCallback);
				mChatService = null;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		mOnStopVoiceRecordingListener = null;
		sInstance = null;
	}
	
	/**
	 * Returns the shared instance and builds it on the first call. While an instance exists, the
	 * context, service and controller arguments are ignored. It is synchronized so two threads
	 * cannot both build one.
	 */
	public static synchronized MessagingController getInstance(Context context, IChatService service,
			DispatchController controller) {
		if(sInstance == null) { 
			sInstance = new MessagingController(context, service, controller);
        }
		return sInstance;
	}

	/**
	 * Mock测试Controller注入
	 */
	public static void injectMockController(MessagingController controller) {
		sInstance = controller;
	}
	

	/**
	 * Returns the message id once the request is handed off, or null when the user data is too
	 * long. A null message or receiver throws IllegalArgumentException. On acceptance, the message
	 * and listener are stored under the returned serial and the final result arrives through
	 * onSendMessageComplete. On refusal or a RemoteException, the message is marked FAILED, the
	 * listener is told at once, and the id is still returned.
	 */
	@Override
	public String sendMessage(ECMessage message, OnSendMessageListener listener) {
		if (message == null || message.getTo() == null) {
			ECLogger.e(TAG, "[sendMessage]send ECMessage is " + message);
			throw new IllegalArgumentException("ECMessage is null or msg receiver null");
		}
		String userData = message.getUserData();
		// User data of 4096 characters or more is rejected before the service is contacted; 4095
		// characters passes. The message status is left unchanged on this path.
		if(!ECSDKUtils.isNullOrNil(userData) && userData.length() >= 4096) {
			if (listener != null) {
				listener.onSendMessageComplete(ECSDKUtils.buildError(170001), message);
			}
			return null;
		}
		// Default code, reported when there is no service or the remote call throws. A refusal
		// from the service replaces it with the service's own value.
		int errorCode = 170013;
		if(mChatService != null) {
			try {
				RetValueSerialNumber ret  = RetValueSerialNumber.from(mChatService.sendMessage(message));
				if (ret.isRetTrue()) {
					// The serial in ret is the key the callback stub uses to find this message and
					// listener when the send finishes.
					CallBackMgr.putServiceCallback(ret, new CallBackMgr.ServiceCallbackEntry(message, listener));
					return message.getMsgId();
                }
				errorCode = ret.getRetvalue();
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on sendMessage");
			}
		} 
		// Reached when there is no service, the call throws or the service refuses. The failure is
		// reported synchronously on the caller's thread, unlike the success path, which is posted
		// to the UI thread.
		message.setMsgStatus(ECMessage.MessageStatus.FAILED);
		if (listener != null) {
			listener.onSendMessageComplete(ECSDKUtils.buildError(errorCode), message);
		}
		return message.getMsgId();
	}

	/**
	 * Checks that the message is a voice message with a voice body, then records into that body's
	 * local file through the body overload.
	 */
	@Override
	public void startVoiceRecording(ECMessage message, OnRecordTimeoutListener listener)
			throws ECRecordException {
		if (message == null || (message.getType() != ECMessage.Type.VOICE)) {
			throw new ECRecordException("start voice recording error ,msgType not voice or null");
		}
		
		if (!(message.getBody() instanceof ECVoiceMessageBody)) {
			ECLogger.e(TAG, "[startVoiceRecording] ERROR : The ECMessage's body not ECVoiceMessageBody .");
			throw new ECRecordException("ERROR :The ECMessage's body not ECVoiceMessageBody.");
		}
		
		ECVoiceMessageBody body = (ECVoiceMessageBody) message.getBody();
		startVoiceRecording(body, listener);
	}
	
	/**
	 * Starts recording into the body's local path. Throws ECRecordException when the path is
	 * missing, a recording is already running, the service refuses, the service is absent or the
	 * call throws a RemoteException. On success, the body and listener are stored under the
	 * returned serial so timeout and amplitude events can reach the listener.
	 */
	@Override
	public void startVoiceRecording(ECVoiceMessageBody body, OnRecordTimeoutListener listener)
			throws ECRecordException {
		if(body == null || ECSDKUtils.isNullOrNil(body.getLocalUrl())) {
			throw new ECRecordException("start voice recording error ,filePath null");
		}
		if (mChatService != null) {
			try {
				// The ECRecordException thrown here is not a RemoteException, so it passes through
				// the catch below to the caller.
				if(mChatService.isRecording()) {
					throw new ECRecordException("start voice recording error , isRecording now");
				}

				RetValueSerialNumber bean = RetValueSerialNumber.from(mChatService.startVoiceRecording(body.getLocalUrl()));
				if (bean.isRetTrue()) {
					CallBackMgr.putServiceCallback(bean, new CallBackMgr.ServiceCallbackEntry(body, listener));
					return;
				}
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on startVoiceRecording");
			}
		}
		throw new ECRecordException("start voice recording error");
	}

	/**
	 * Asks the service to stop only when it reports a recording in progress. With no service, no
	 * recording or a RemoteException, the listener is posted to the UI thread directly, so the
	 * caller is notified even when there is nothing to stop.
	 */
	@Override
	public void stopVoiceRecording(final OnStopVoiceRecordingListener listener) {
		if (mChatService != null) {
			try {
				boolean  isRecording =mChatService.isRecording();
				if (isRecording) {
					// Stored before the stop call so that a completion event arriving right away
					// finds the listener.
					mOnStopVoiceRecordingListener = listener;
					mChatService.stopVoiceRecording();
					return;
				}
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on stopVoiceRecording");
			}
		}
		if(listener != null) {
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					listener.onRecordingComplete();
				}
			});
		}
			
	}


	/**
	 * Packs the three fields into a PersonInfo and uses the object overload.
	 */
	@Override
	public void setPersonInfo(final String nickName, PersonInfo.Sex sex, final String birth,
			OnSetPersonInfoListener listener) {
		PersonInfo personInfo = new PersonInfo();
		personInfo.setNickName(nickName);
		personInfo.setSex(sex);
		personInfo.setBirth(birth);
		setPersonInfo(personInfo, listener);
	}
	
	/**
	 * Delegates to the dispatch controller. Without one, the listener gets code 170000 and a zero
	 * second argument.
	 */
	@Override
	public void setPersonInfo(PersonInfo personInfo, OnSetPersonInfoListener listener) {
		if(mController != null) {
			this.mController.setPersonInfo(personInfo, listener);
		} else if(listener != null) {
			listener.onSetPersonInfoComplete(ECSDKUtils.buildError(170000), 0);
			ECLogger.d(TAG, "notify ui success");
		}
	}

	/**
	 * Takes the current user's id from the dispatch controller's auth parameters and fetches that
	 * user's info.
	 */
	@Override
	public void getPersonInfo(OnGetPersonInfoListener listener) {
		getPersonInfo(mController.getAuthParameters().getUserId(), listener);
	}

	/**
	 * Delegates to the dispatch controller. Without one, the listener gets code 170000 and null
	 * info.
	 */
	@Override
	public void getPersonInfo(String sig, OnGetPersonInfoListener listener) {
		if(mController != null) {
			this.mController.getPersonInfo(sig, listener);
		} else if(listener != null) {
			listener.onGetPersonInfoComplete(ECSDKUtils.buildError(170000), null);
			ECLogger.d(TAG, "notify ui success");
		}
	}

	/**
	 * Downloads the full media file.
	 */
	@Override
	public void downloadMediaMessage(ECMessage msg, OnDownloadMessageListener listener) {
		downloadMessage(false, msg, listener);
	}

	/**
	 * Downloads only the thumbnail.
	 */
	@Override
	public void downloadThumbnailMessage(ECMessage msg, OnDownloadMessageListener listener) {
		downloadMessage(true, msg, listener);
	}

	/**
	 * Shared by both download methods, with the flag passed straight to the service. On
	 * acceptance, the message and listener wait under the serial for progress and completion
	 * events. Otherwise the listener gets the refusal code, or 170013, at once.
	 */
	private void downloadMessage(final boolean isThumnail, final ECMessage msg, final OnDownloadMessageListener listener) {
		int errorCode = 170013;
		if (mChatService != null) {
			try {
				RetValueSerialNumber bean = RetValueSerialNumber.from(mChatService.downloadMediaMessage(isThumnail, msg)) ;
				if (bean.isRetTrue()) {
					CallBackMgr.putServiceCallback(bean, new CallBackMgr.ServiceCallbackEntry(msg, listener));
					return;
				}
				errorCode = bean.getRetvalue();
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on downloadMessage");
			}
		} 
		if (listener != null) {
			listener.onDownloadMessageComplete(ECSDKUtils.buildError(errorCode), msg);
			ECLogger.d(TAG, "notify ui success");
		}
	}

	/**
	 * Forwards the device details to the service in one call. Nothing is returned, and a
	 * RemoteException is ignored.
	 */
	@Override
	public void reportDeviceInfo(String pushToken, String jPushId, String model,
			String sysVersion, String appVersion, String appKey, int connectionPort, int netType) {
		try {
			this.mChatService.reportDeviceInfo(pushToken, jPushId, model, sysVersion, appVersion, appKey, connectionPort, netType);
		} catch (RemoteException exception) {
			
		}
	}
	
	/**
	 * Returns synchronously with code 200 unless a check fails. Received messages cannot be
	 * cancelled. The message id must have the form first|serial, and only the part after the bar
	 * is sent to the service as an int. For example, an id of abc|42 cancels serial 42.
	 */
	@Override
	public ECError cancelSendMessage(final ECMessage msg) {
		ECError err = ECSDKUtils.buildError(200);
		if (msg == null || ECSDKUtils.isNullOrNil(msg.getMsgId())) {
			err.errorCode = 170002;
			err.errorMsg = "\u6d88\u606f\u4e3a\u7a7a\u6216\u8005\u6d88\u606fid\u4e3a\u7a7a";
			return err;
		}
		
		if(msg.getMsgStatus() == ECMessage.MessageStatus.RECEIVE) {
			err.errorCode = 170012;
			err.errorMsg = "\u53d6\u6d88\u4e0d\u80fd\u662f\u63a5\u6536\u7684\u6d88\u606f";
			return err;
		}
		
		// split takes a regular expression, so the bar is escaped. An id with no bar, such as abc,
		// gives one part and is rejected.
		String [] messageIds = msg.getMsgId().split("\\|");
		if(messageIds == null || messageIds.length != 2) {
			err.errorCode = 170012;
			err.errorMsg = "\u6d88\u606fid\u683c\u5f0f\u9519\u8bef";
			return err;
		}
		String serialNumber = messageIds[1];
		if(mChatService != null) {
			try {
				mChatService.cancelSendMessage(Integer.parseInt(serialNumber));
			} catch (RemoteException e) {
				// Only the code changes here. The caller still gets the error object rather than
				// an exception.
				err.errorCode = 170013;
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on cancelSendMessage");
			}
		}
		
		return err;
	}
	
	/**
	 * Only a message with SUCCESS status and a non-empty id can be revoked. The service call is
	 * operateMessage with the REVOKE notify type's ordinal. Its result comes back through the
	 * stub's onDeleteMessage, which picks the revoke path because the stored listener is an
	 * OnRevokeMessageListener.
	 */
	@Override
	public void revokeMessage(final ECMessage msg, final OnRevokeMessageListener listener) {
		if (msg == null || ECSDKUtils.isNullOrNil(msg.getMsgId())) {
			ECLogger.e(TAG, "revoke message error , revokeMessage %s", msg);
			if (isCallbackAvailable(listener)) {
					listener.onRevokeMessage(ECSDKUtils.buildError(170002), msg);
			}
			return;
		}
		if(msg.getMsgStatus() != ECMessage.MessageStatus.SUCCESS) {
			ECLogger.e(TAG, "revoke message error , revokeMessage %s", msg);
			if (isCallbackAvailable(listener)) {
				listener.onRevokeMessage(ECSDKUtils.buildError(170012), msg);
			}
			return;
		}
		
		int retvalue = 170013;
		try {
			RetValueSerialNumber bean = RetValueSerialNumber.from(mChatService.operateMessage(msg.getMsgId(), ECMessageNotify.NotifyType.REVOKE.ordinal()));
			if (bean.isRetTrue()) {
				CallBackMgr.putServiceCallback(bean, new CallBackMgr.ServiceCallbackEntry(msg, listener));
				return;
			}
			retvalue = bean.getRetvalue();
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on revokeMessage");
		}
		if (isCallbackAvailable(listener)) {
			listener.onRevokeMessage(ECSDKUtils.buildError(retvalue), msg);
		}
	}

	/**
	 * Deletes by message id and accepts any status. The result arrives through onDeleteMessage and
	 * is routed by listener type, so the listener stored here decides which user callback fires.
	 */
	@Override
	public void deleteMessage(final ECMessage msg, final OnDeleteMessageListener listener) {
		if (msg == null || ECSDKUtils.isNullOrNil(msg.getMsgId())) {
			ECLogger.e(TAG, "del message error , delMessage %s", msg);
			if (isCallbackAvailable(listener)) {
				listener.onDeleteMessage(ECSDKUtils.buildError(170002), msg);
			}
			return;
		}
		int retvalue = 170013;
		try {
			RetValueSerialNumber bean = RetValueSerialNumber.from(mChatService.delMessage(msg.getMsgId()));
			if (bean.isRetTrue()) {
				CallBackMgr.putServiceCallback(bean, new CallBackMgr.ServiceCallbackEntry(msg, listener));
				return;
			}
			retvalue = bean.getRetvalue();
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on deleteMessage");
		}
		if (isCallbackAvailable(listener)) {
			listener.onDeleteMessage(ECSDKUtils.buildError(retvalue), msg);
		}
	}

	/**
	 * A null Parameters gives code 170002 with null passed back. An empty input file name gives
	 * 170011 with the parameters passed back. Accepted requests keep the parameters under the
	 * serial so onChangeVoice can return them to the listener.
	 */
	@Override
	public void changeVoice(final Parameters params, final OnChangeVoiceListener listener) {
		if (params == null) {
			ECLogger.e(TAG, "change voice fail, Parameters null");
			if (isCallbackAvailable(listener)) {
				listener.onChangeVoice(ECSDKUtils.buildError(170002), null);
			}
			return;
		}
		
		if (ECSDKUtils.isNullOrNil(params.inFileName)) {
			ECLogger.e(TAG, "change voice fail, inFileName null");
			if (isCallbackAvailable(listener)) {
				listener.onChangeVoice(ECSDKUtils.buildError(170011), params);
			}
			return;
		}
		int retvalue = 170013;
		try {
			RetValueSerialNumber bean = RetValueSerialNumber.from(mChatService.changeVoice(params));
			if (bean.isRetTrue()) {
				CallBackMgr.putServiceCallback(bean, new CallBackMgr.ServiceCallbackEntry(params, listener));
				return;
			}
			retvalue = bean.getRetvalue();
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on changeVoice");
		}
		if (isCallbackAvailable(listener)) {
			listener.onChangeVoice(ECSDKUtils.buildError(retvalue), params);
		}
	}

	/**
	 * Asks for the sessions pinned to the top. The entry stores an empty string as its object
	 * because the answer comes as JSON in onGetContactResult.
	 */
	@Override
	public void getSessionsOfTop(OnGetSessionsOfTopListener listener) {
		int retvalue = 170013;
		try {
			RetValueSerialNumber bean = RetValueSerialNumber.from(mChatService.getContactisTops());
			if (bean.isRetTrue()) {
				CallBackMgr.putServiceCallback(bean, new CallBackMgr.ServiceCallbackEntry("", listener));
				return;
			}
			retvalue = bean.getRetvalue();
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getSessionsOfTop");
		}
		if (listener != null) {
			listener.onGetSessionsOfTopResult(ECSDKUtils.buildError(retvalue), null);
		}
	}

	/**
	 * Treats a session id as a group when it starts with G in either case, for example g100 or
	 * G100. Null or empty ids are not groups.
	 */
	private boolean isGroup(String s) {
		if(ECSDKUtils.isNullOrNil(s)) {
			return false;
		}
		if(s != null && s.toUpperCase().startsWith("G")) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Accepts only a group message that was sent successfully and has an id of the form
	 * first|serial. When the first part is shorter than 20 characters, the service is queried by
	 * serial alone with an empty id. Otherwise it is queried by the full id with an empty serial.
	 * For example, abc|7 sends serial 7. Results arrive in onQueryMessageReceipt.
	 */
	@Override
	public void queryMessageReadStatus(final ECMessage msg, final OnQueryMessageReadStatusListener listener) {
		if(msg == null || ECSDKUtils.isNullOrNil(msg.getMsgId())) {
			ECLogger.e(TAG, "queryMessageReadStatus failed found message is null");
			if (isCallbackAvailable(listener)) {
				listener.onQueryMessageReadStatusResult(ECSDKUtils.buildError(170002)
						, null, null);
			}
			return;
		}
		
		if(!isGroup(msg.getSessionId())) {
			ECLogger.e(TAG, "queryMessageReadStatus failed because only support group");
			if (isCallbackAvailable(listener)) {
				listener.onQueryMessageReadStatusResult(ECSDKUtils.buildError(170012)
						, null, null);
			}
			return;
		}
		
		if(msg.getMsgStatus() != ECMessage.MessageStatus.SUCCESS) {
			ECLogger.e(TAG, "message state is not sendsuccess");
			if (isCallbackAvailable(listener)) {
				listener.onQueryMessageReadStatusResult(ECSDKUtils.buildError(170012)
						, null, null);
			}
			return;
		}
		
		String[] datas = msg.getMsgId().split("\\|");
		if(datas.length == 2) {
			String messageId = datas[0];
			String serialNmber = datas[1];
			int retvalue = 170013;
			if (messageId.length() < 20) {
				try {
					RetValueSerialNumber bean = RetValueSerialNumber.from(mChatService.queryMessageReadStatus("", serialNmber));
					if (bean.isRetTrue()) {
						CallBackMgr.putServiceCallback(bean, new CallBackMgr.ServiceCallbackEntry(msg, listener));
						return;
					}
					retvalue = bean.getRetvalue();
				} catch (RemoteException e) {
					ECLogger.printErrStackTrace(TAG, e, "get RemoteException on queryMessageReadStatus");
				}
			} else {
				try {
					RetValueSerialNumber bean = RetValueSerialNumber.from(mChatService.queryMessageReadStatus(msg.getMsgId(), ""));
					if (bean.isRetTrue()) {
						CallBackMgr.putServiceCallback(bean, new CallBackMgr.ServiceCallbackEntry(msg, listener));
						return;
					}
					retvalue = bean.getRetvalue();
				} catch (RemoteException e) {
					ECLogger.printErrStackTrace(TAG, e, "get RemoteException on queryMessageReadStatus");
				}
			}
			if (isCallbackAvailable(listener)) {
				listener.onQueryMessageReadStatusResult(ECSDKUtils.buildError(retvalue)
						, null, null);
			}
		} else {
			ECLogger.e(TAG, "messageid is wrong");
			if (isCallbackAvailable(listener)) {
				listener.onQueryMessageReadStatusResult(ECSDKUtils.buildError(170012)
						, null, null);
			}
			return;
		}
	}

	/**
	 * Requests a token. The service answers in onGetRedPacketToken, and the stored empty string
	 * only fills the object slot of the entry.
	 */
	@Override
	public void getRedpacketToken(OnGetRedPacketTokenListener listener) {
		int retvalue = 170013;
		try {
			RetValueSerialNumber bean = RetValueSerialNumber.from(mChatService.getRedpacketToken());
			if (bean.isRetTrue()) {
				CallBackMgr.putServiceCallback(bean, new CallBackMgr.ServiceCallbackEntry("", listener));
				return;
			}
			retvalue = bean.getRetvalue();
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getRedpacketToken");
		}
		if (listener != null) {
			listener.onGetRedPacketToken(ECSDKUtils.buildError(retvalue), null);
		}
	}

	/**
	 * Marks a message that was sent successfully as read. The id must split into exactly two parts
	 * on the bar. Only the serial after the bar is sent, together with an empty second argument
	 * and the READ notify type's ordinal plus one. The result comes through onDeleteMessage, which
	 * takes the read path because the stored listener is an OnReadMessageListener.
	 */
	@Override
	public void readMessage(final ECMessage msg, final OnReadMessageListener listener) {
		if (msg == null || ECSDKUtils.isNullOrNil(msg.getMsgId())) {
			ECLogger.e(TAG, "readMessage fail, Parameters null");
			if(isCallbackAvailable(listener)) {
				listener.onReadMessageResult(ECSDKUtils.buildError(170002), msg);
			}
			return;
		}
		if(msg.getMsgStatus() != ECMessage.MessageStatus.SUCCESS) {
			ECLogger.e(TAG, "readMessage fail, message status is not send success");
			if(isCallbackAvailable(listener)) {
				listener.onReadMessageResult(ECSDKUtils.buildError(170012), msg);
			}
			return;
		}
		String [] messageIds = msg.getMsgId().split("\\|");
		if(messageIds == null || messageIds.length != 2) {
			ECLogger.e(TAG, "messageid is wrong");
			if (isCallbackAvailable(listener)) {
				listener.onReadMessageResult(ECSDKUtils.buildError(170012), msg);
			}
			return;
		}
		String serialNumber = messageIds[1];
		int retvalue = 170013;
		try {
			RetValueSerialNumber bean = RetValueSerialNumber.from(mChatService.
					readedMessage(serialNumber, "", ECMessageNotify.NotifyType.READ.ordinal() + 1));
			if (bean.isRetTrue()) {
				CallBackMgr.putServiceCallback(bean, new CallBackMgr.ServiceCallbackEntry(msg, listener));
				return;
			}
			retvalue = bean.getRetvalue();
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on readMessage");
		}
		if (isCallbackAvailable(listener)) {
			listener.onReadMessageResult(ECSDKUtils.buildError(retvalue), msg);
		}
	}
	
	
	/**
	 * Pins or unpins a session, and a null or empty id is rejected with 170002. The session id
	 * goes into the callback entry, and onSetContactResult passes the entry's arg back to the
	 * listener.
	 */
	@Override
	public void setSessionToTop(final String sessionId, final boolean isTop, final OnSetContactToTopListener listener) {
		if(ECSDKUtils.isNullOrNil(sessionId)) {
			ECLogger.e(TAG, "setContactToTop found contact = " + sessionId);
			if(listener != null) {
				listener.onSetContactResult(ECSDKUtils.buildError(170002), sessionId);
			}
			return;
		}
		
		int retvalue = 170013;
		try {
			RetValueSerialNumber bean = RetValueSerialNumber.from(mChatService.setContactToTop(sessionId, isTop));
			if (bean.isRetTrue()) {
				CallBackMgr.putServiceCallback(bean, new CallBackMgr.ServiceCallbackEntry(sessionId, listener));
				return;
			}
			retvalue = bean.getRetvalue();
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setSessionToTop");
		}

		if (listener != null) {
			listener.onSetContactResult(ECSDKUtils.buildError(retvalue), sessionId);
		}
	}


	/**
	 * chat 异步回调接口Callback
	 */
	protected final IChatServiceCallback mChatServiceCallback = new IChatServiceCallback.Stub() {
		
		// Finishes a send, with the result argument serving as the serial for the lookup. Status
		// 200 marks the message SUCCESS and any other value marks it FAILED. For file messages,
		// the userData string is written into the body as its remote URL before the listener runs.
		// The lookup flag comes from CallBackMgr.delayDelete, and when it is false, delayPut is
		// called for the serial after the listener has run on the UI thread.
		@Override
		public void onSendMessageComplete(int result, int status, final String userData
				,final String errorMessage) {
            final int serialNum = result;
			final int statusCode = status;
			final String msgg = ECSDKUtils.nullAsNil(errorMessage);
			final boolean delayRet = CallBackMgr.delayDelete(result);
			final CallBackMgr.ServiceCallbackEntry serviceCallback = 
					CallBackMgr.getServiceCallback(result, delayRet);
			if(serviceCallback != null
					&& (serviceCallback.listener instanceof OnSendMessageListener)) {
				final OnSendMessageListener cb = (OnSendMessageListener) serviceCallback.listener;
				ECMessage msg = (ECMessage) serviceCallback.obj;
				if(msg != null) {
                    ECMessageBody msgBody = msg.getBody();
                    if(msgBody instanceof ECFileMessageBody) {
                        ECFileMessageBody body = (ECFileMessageBody) msgBody;
                        if(body != null) {
                            body.setRemoteUrl(userData);
                            msg.setBody(body);
                        }
                    }
                }
				if (statusCode == 200) {
					msg.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
				} else {
					msg.setMsgStatus(ECMessage.MessageStatus.FAILED);
				}
				ECLogger.d(TAG, "prepare notify UI serialNum %d", serialNum);
				final ECMessage finalMsg = msg;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					
					@Override
					public void run() {
						ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
						cb.onSendMessageComplete(ECSDKUtils.buildError(statusCode, msgg), finalMsg);
						if(!delayRet) {
							CallBackMgr.delayPut(serialNum);
						}
						
					}
				});
				
				
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
	        }
		}
		
		// Looks up by serial the entry stored by downloadMessage and posts the result code with
		// the stored message to the UI thread. An entry holding another listener type is only
		// logged.
		@Override
		public void onDownloadMessageComplete(int serialNum, int errorCode) {
			final CallBackMgr.ServiceCallbackEntry serviceCallback = 
					CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null
					&& (serviceCallback.listener instanceof OnDownloadMessageListener)) {
				final OnDownloadMessageListener cb = (OnDownloadMessageListener) serviceCallback.listener;
				final ECMessage message = (ECMessage) serviceCallback.obj;
				final int statusCode = errorCode;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					
					@Override
					public void run() {
						cb.onDownloadMessageComplete(ECSDKUtils.buildError(statusCode), message);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
				
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}
		
		
		// Shared result path for delete, revoke and read requests. All three are keyed by serial
		// in the same table, and the stored listener's type decides which postUIFor helper runs. A
		// missing entry, a null listener or any other listener type is logged and dropped.
		@Override
		public void onDeleteMessage(int serialNum, int errorCode) {
			
			CallBackMgr.ServiceCallbackEntry serviceCallback = 
					CallBackMgr.getServiceCallback(serialNum);
			if (serviceCallback == null || serviceCallback.listener == null) {
				ECLogger.e(TAG, "notify UI error callback null");
				return;
			}
			
			if(!isInstanceOfOperateMessageListener(serviceCallback.listener)) {
				ECLogger.e(TAG, "notify UI error callback null");
				return;
			}
			
			if (serviceCallback.listener instanceof OnDeleteMessageListener) {
				postUIForDeleteMessage(serviceCallback, serialNum, errorCode);
				return;
			}
			
			if (serviceCallback.listener instanceof OnRevokeMessageListener) {
				postUIForRevokeMessage(serviceCallback, serialNum, errorCode);
				return;
			}

			if (serviceCallback.listener instanceof OnReadMessageListener) {
				postUIForReadMessage(serviceCallback, serialNum, errorCode);
			}
		}
		
		
		// True only for the three listener types that onDeleteMessage can dispatch to.
		private boolean isInstanceOfOperateMessageListener(IListener listener) {
			if (listener == null) {
				return false;
			}
			if (listener instanceof OnDeleteMessageListener 
					|| listener instanceof OnRevokeMessageListener 
					|| listener instanceof OnReadMessageListener) {
				return true;
			}
			return false;
		}

		// Posts the revoke result with the stored message to the UI thread.
		private void postUIForRevokeMessage(CallBackMgr.ServiceCallbackEntry serviceCallback, final int serilNum, final int errorCode) {
			final OnRevokeMessageListener revokeListener = (OnRevokeMessageListener) serviceCallback.listener;
			final ECMessage revMessage = (ECMessage) serviceCallback.obj;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					revokeListener.onRevokeMessage(ECSDKUtils.buildError(errorCode), revMessage);
				}
			});
			ECLogger.d(TAG, "notify UI for revokeMessage success serialNum %d", serilNum);
		}
		
		// Posts the delete result with the stored message to the UI thread.
		private void postUIForDeleteMessage(CallBackMgr.ServiceCallbackEntry serviceCallback, final int serilNum, final int errorCode) {
			final OnDeleteMessageListener cb = (OnDeleteMessageListener) serviceCallback.listener;
			final ECMessage delMessage = (ECMessage) serviceCallback.obj;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				
				@Override
				public void run() {
					cb.onDeleteMessage(ECSDKUtils.buildError(errorCode), delMessage);
				}
			});
			ECLogger.d(TAG, "notify UI for deleteMessage success serialNum %d", serilNum);
		}
		
		// Posts the read result with the stored message to the UI thread.
		private void postUIForReadMessage(CallBackMgr.ServiceCallbackEntry serviceCallback, final int serilNum, final int errorCode) {
			final OnReadMessageListener cb = (OnReadMessageListener) serviceCallback.listener;
			final ECMessage readMessage = (ECMessage) serviceCallback.obj;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					cb.onReadMessageResult(ECSDKUtils.buildError(errorCode), readMessage);
				}
			});
			ECLogger.d(TAG, "notify UI for readMessage success serialNum %d", serilNum);
		}
		
		// Reports transfer progress for a pending send or download. The lookup passes false, which
		// fits repeated events for one serial. The message id given to the listener is null when
		// the entry holds no message. The listener receives finished bytes first and then the
		// total, the reverse of the order here.
		@Override
		public void notifyByteProgress(int serlNumber, long total, long finished) {
			final int serialNum = serlNumber;
			final long totalByte = total;
			final long progressByte = finished;
			CallBackMgr.ServiceCallbackEntry serviceCallback = 
					CallBackMgr.getServiceCallback(serialNum, false);
			if(serviceCallback != null
					&& (serviceCallback.listener instanceof OnProgressNotifyListener)) {
				final OnProgressNotifyListener notifyProcess = (OnProgressNotifyListener) serviceCallback.listener;
				ECMessage message = (ECMessage) serviceCallback.obj;
				final String msgId =  message != null ? message.getMsgId() : null;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					
					@Override
					public void run() {
						notifyProcess.onProgress(msgId, progressByte, totalByte);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}
		
		
		
		// Routes a file transfer result. A send goes to onSendMessageComplete with the url as its
		// user data, so file bodies get the uploaded address. Anything else goes to
		// onDownloadMessageComplete. The file type is not used.
		@Override
		public void notifyFileSyncResult(int serialNum, boolean isSend, int fileType, 
				int errorCode, String url, String message) {
			if(isSend) {
				onSendMessageComplete(serialNum, errorCode, url, message);
			} else {
				onDownloadMessageComplete(serialNum, errorCode);
			}
		}
		
		
		// Fetches the recording listener for a serial and passes removeEntry on to the lookup.
		// Returns null, and logs, when there is no entry or it holds another listener type.
		private ECChatManager.OnRecordTimeoutListener getRecordCallback(int serialNum, boolean removeEntry) {
			CallBackMgr.ServiceCallbackEntry serviceCallback = 
					CallBackMgr.getServiceCallback(serialNum, removeEntry);
			ECChatManager.OnRecordTimeoutListener callback = null;
			if(serviceCallback != null
					&& (serviceCallback.listener instanceof OnRecordTimeoutListener)) {
				callback = (OnRecordTimeoutListener) serviceCallback.listener;
				
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
			return callback;
		}
		

		// A timeout ends the recording, so the lookup passes true. The duration is forwarded
		// unchanged.
		@Override
		public void onRecordingTimeOut(int serialNum, final long duration) {
			ECLogger.d(TAG, "onRecordingTimeOut[msgid %d ,duration %d ]", serialNum, duration);
			final OnRecordTimeoutListener cb = getRecordCallback(serialNum, true);
			if(cb == null) {
				return;
			}
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				
				@Override
				public void run() {
					cb.onRecordingTimeOut(duration);
				}
			});
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
		}
		
		// Amplitude events repeat during one recording, so the lookup passes false to keep the
		// entry for later events.
		@Override
		public void onRecordingAmplitude(int serialNum, final double amplitude) {
			ECLogger.d(TAG, "onRecordingAmplitude[msgid %d ,amplitude %f ]", serialNum, amplitude);
			final OnRecordTimeoutListener cb = getRecordCallback(serialNum, false);
			if(cb == null) {
				return;
			}
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					cb.onRecordingAmplitude(amplitude);
				}
			});
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
		}
		
		// Drops the recording entry for the serial with a removing lookup. It then fires the
		// listener saved by stopVoiceRecording rather than the stored recording listener.
		@Override
		public void onRecordingComplete(int serialNum) {
			ECLogger.d(TAG, "onRecordingComplete[msgid %d]", serialNum);
			getRecordCallback(serialNum, true);
			if (mOnStopVoiceRecordingListener == null) {
				ECLogger.e(TAG, "notify UI error callback null");
				return;
			}
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					// Checked again on the UI thread because the field can change between posting
					// and running. Cleared after firing so that one stop request notifies once.
					if(mOnStopVoiceRecordingListener != null) {
						mOnStopVoiceRecordingListener.onRecordingComplete();
						mOnStopVoiceRecordingListener = null;
					}
				}
			});
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
		}
		
		
		// Hands the stored Parameters back to the listener with the result code.
		@Override
        public void onChangeVoice(int result, int errorCode) {
			
			int serialNum = result;
			final int statusCode = errorCode;
			CallBackMgr.ServiceCallbackEntry serviceCallback = 
					CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null
					&& (serviceCallback.listener instanceof OnChangeVoiceListener)) {
				final OnChangeVoiceListener cb = (OnChangeVoiceListener) serviceCallback.listener;
				final Parameters parameters  = (Parameters) serviceCallback.obj;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					
					@Override
					public void run() {
						cb.onChangeVoice(ECSDKUtils.buildError(statusCode), parameters);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}

		// Passes the entry's arg, the string stored with the request, back to the listener as the
		// contact.
		@Override
		public void onSetContactResult(int result, int errorCode) {
			int serialNum = result;
			final int errorCodeValue = errorCode;
			CallBackMgr.ServiceCallbackEntry serviceCallback = 
					CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null
					&& (serviceCallback.listener instanceof OnSetContactToTopListener)) {
				final OnSetContactToTopListener cb = (OnSetContactToTopListener) serviceCallback.listener;
				final String contact  = serviceCallback.arg;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					
					@Override
					public void run() {
						cb.onSetContactResult(ECSDKUtils.buildError(errorCodeValue), contact);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
			
		}

		// The contacts string is parsed on the UI thread just before the listener is called.
		@Override
		public void onGetContactResult(int result, int errorCode, final  String contacts) {
			int serialNum = result;
			final int errorCodeValue = errorCode;
			CallBackMgr.ServiceCallbackEntry serviceCallback = 
					CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null
					&& (serviceCallback.listener instanceof OnGetSessionsOfTopListener)) {
				final OnGetSessionsOfTopListener cb = (OnGetSessionsOfTopListener) serviceCallback.listener;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					
					@Override
					public void run() {
						cb.onGetSessionsOfTopResult(ECSDKUtils.buildError(errorCodeValue), 
								parseGetTopContacts(contacts));
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback is null");
			}
		}
		
		// Reads the contacts array from a JSON object; for example {"contacts":["a","b"]} gives a
		// two-element array. A null or empty string or a missing key gives an empty array. A parse
		// error keeps whatever was added before it, so the listener never receives null.
		private String[] parseGetTopContacts(String json) {
			List<String> contacts = new ArrayList<String>();
			try {
				if(!ECSDKUtils.isNullOrNil(json)) {
					JSONObject jsonObj = new JSONObject(json);
					if(jsonObj.has("contacts")) {
						JSONArray array = jsonObj.getJSONArray("contacts");
						for(int i=0; i<array.length(); i++) {
							contacts.add(array.getString(i));
						}
					}
				}
				
			} catch (JSONException e) {
				ECLogger.e(TAG, "onParseGetTopContacts found exception is " + e.getMessage());
			}
			
			return contacts.toArray(new String[contacts.size()]);
		}
		

		// Builds the read and unread member lists from JSON content with haveread and unread keys.
		// An absent key, empty content or a parse error leaves the lists not yet parsed as null.
		@Override
		public void onQueryMessageReceipt(int result, int errorCode,
				final   String content) {
			int serialNum = result;
			final int errorCodeValue = errorCode;
			CallBackMgr.ServiceCallbackEntry serviceCallback =
					CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null
					&& (serviceCallback.listener instanceof OnQueryMessageReadStatusListener)) {
				final OnQueryMessageReadStatusListener cb = (OnQueryMessageReadStatusListener) serviceCallback.listener;
				ArrayList<ECReadMessageMember> haveread = null;
				ArrayList<ECReadMessageMember> unread = null;
				if(!ECSDKUtils.isNullOrNil(content)) {
					try {
						JSONObject jsonObj = new JSONObject(content);
						if(jsonObj.has("haveread")) {
							haveread = CommLogicUtils.getReadStateArray(content, "haveread");
						}
						if(jsonObj.has("unread")) {
							unread = CommLogicUtils.getReadStateArray(content, "unread");
						}
					} catch (JSONException e) {
						ECLogger.e(TAG, "onQueryMessageReceipt found exception is " + e.getMessage());
					}
				}

				final ArrayList<ECReadMessageMember> readUIArr = haveread;
				final ArrayList<ECReadMessageMember> unreadUIArr = unread;
				ECHandlerHelper.postRunnOnUI(new Runnable() {

					@Override
					public void run() {
						cb.onQueryMessageReadStatusResult(ECSDKUtils.buildError(errorCodeValue),
								readUIArr, unreadUIArr);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback is null");
			}
		}

		// Always reports code 200 together with the token, whatever the token holds.
		@Override
		public void onGetRedPacketToken(int result, final String token) {
			int serialNum = result;
			CallBackMgr.ServiceCallbackEntry serviceCallback =
					CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null
					&& (serviceCallback.listener instanceof OnGetRedPacketTokenListener)) {
				final OnGetRedPacketTokenListener cb = (OnGetRedPacketTokenListener) serviceCallback.listener;
				ECHandlerHelper.postRunnOnUI(new Runnable() {

					@Override
					public void run() {
						cb.onGetRedPacketToken(ECSDKUtils.buildError(200), token);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}

		// Completes a push-display setting request from the device API, which shares this callback
		// and serial table. Only the status code is passed on.
		@Override
		public void onPushDisplayDetailResult(int serialNumber, int statusCode) {
			final int serialNum = serialNumber;
			final int complateCode = statusCode;
			CallBackMgr.ServiceCallbackEntry serviceCallback =
					CallBackMgr.getServiceCallback(serialNum);
			if(serviceCallback != null
					&& (serviceCallback.listener instanceof ECDevice.OnSetPushDisplayCompleteListener)) {
				final ECDevice.OnSetPushDisplayCompleteListener cb = (ECDevice.OnSetPushDisplayCompleteListener) serviceCallback.listener;
				ECHandlerHelper.postRunnOnUI(new Runnable() {

					@Override
					public void run() {
						cb.onComplete(ECSDKUtils.buildError(complateCode));
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}
	};

	/**
	 * 检测回调是否为空提示错误
	 */
	private boolean isCallbackAvailable(IListener listener) {
		// A null listener is logged so that a dropped result shows in the logs. Callers then skip
		// the notification.
		if(listener == null) {
			ECLogger.e(TAG, "notify ui error , listener null");
			return false;
		}
		return true;
	}
}
