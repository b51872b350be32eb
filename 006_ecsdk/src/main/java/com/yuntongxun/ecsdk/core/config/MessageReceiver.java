/*
 * Checks pushed messages and version notices, then passes them to a NotifyCallback, which the
 * constructor sets to an OfflineSyncHandler. onReceive drops a version equal to the previous
 * call's. It also drops versions at or below the device's current version, unless they lag by 50
 * or more (the callback then rolls back) or the callback reports a timeout. What survives goes on:
 * type 28 to onCountChanged, everything else parsed and sent to onMessage with logic=true. destroy
 * resets the callback and clears it, after which the null-checked methods only log.
 */
package com.yuntongxun.ecsdk.core.config;

import android.content.Context;

import com.yuntongxun.ecsdk.core.MessageJsonConverter;
import com.yuntongxun.ecsdk.core.PushMsgInner;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.DeviceConfig;

/**
 * 推送消息接受接口实现，用于奖E-SDK内核推送管理模块推送的消息进行接受处理
 * 
 */
public class MessageReceiver implements ConsultationListener {

	/**
	 * Logcat tag string
	 */
	private static final String TAG = Logger.getLogTag(MessageReceiver.class);
	
	/**
	 * a callback which have receive message latest
	 */
	protected NotifyCallback mCallback ;
	
	public MessageReceiver(Context context) {
		mCallback = new OfflineSyncHandler(context);
	}
	
	@Override
	public final void setServerMsgVersion(int count, int maxVersion) {
		if (mCallback != null) {
			mCallback.onVersionRange(count, maxVersion);
		} else {
			Logger.error(TAG, "[setServerMsgVersion] error mCoreMsgDispatcher = null");
		}
	}
	
	@Override
	public final void notifyReceived() {
		if (mCallback != null) {
			mCallback.onSyncStart();
		}
	}
	
	/**
	 * Version seen by the previous onReceive call; -1 means none yet, so the first call is never a
	 * repeat. Only one version is remembered, so a sequence such as 5, 6, 5 is not caught here.
	 */
	private int mLastVersion = -1;
	
	@Override
	public final void onReceive(int type, String result, int version) {
		boolean ignore = false;
		if (mLastVersion != -1 && version == mLastVersion) {
			ignore = true;
		} else {
			mLastVersion = version;
		}
		if (ignore) {
			Logger.d(TAG, "[onReceive] receive repeat version :" + version);
			return;
		}
		
		// Example: current version 100 and incoming 40 gives a gap of 60, so the callback rolls
		// back to 39 and the message is still delivered; incoming 90 (gap 10) goes to the repeat
		// check instead.
		if (version <= DeviceConfig.getInstance().getCurVersion()) {
			// over invalid version scope
			if (DeviceConfig.getInstance().getCurVersion() - version >= 50) {
				Logger.d(TAG, "[onReceive] receive invalid version :" + version);
				// roll back the version to before this invalid one
				mCallback.onVersion(version);
			} else {
				// An old type-28 notice is dropped without parsing.
				if (type == 28) {
					ignore = true;
				} else {
					// ignore a repeated message version
					PushMsgInner pushMsg = MessageJsonConverter.parseMessage(result);
					// The message is kept only when onMessageTimeout returns true, and that call
					// also rolls the handler's version back. A result that fails to parse is not
					// dropped here but ends at the parse check below.
					if (pushMsg != null && !mCallback.onMessageTimeout(pushMsg.version, pushMsg.dateCreated)) {
						Logger.d(TAG, "[onReceive] receive repeat version :" + version);
						ignore = true;
					}
				}
			}
		}
		
		if (ignore) {
			Logger.e(TAG, "ignore version %d ", version);
			return;
		}

		if (type == 28) {
			Logger.d(TAG, "[onReceiveMessageVersion] version:" + version);
			mCallback.onCountChanged(version);
		} else {
			// The text is parsed again; the object from the repeat check is not reused.
			PushMsgInner pushMsg = MessageJsonConverter.parseMessage(result);
			if (pushMsg == null) {
				Logger.error(TAG, "[onReceiveMessage] parser pushMsg error , then ignore.");
				return;
			}
			mCallback.onMessage(pushMsg, true);
		}
	}
	
	@Override
	public final void onReceiveNoVersionMessage(String result) {
		PushMsgInner pushMsg = MessageJsonConverter.parseMessage(result);
		if (pushMsg == null) {
			Logger.error(TAG, "[onReceiveNoVersionMessage] parser pushMsg error , then ignore.");
			return;
		}
		
		// Only these msgType values pass. logic=false makes the handler broadcast them without
		// touching versions or storage.
		if (pushMsg.msgType == 26
				|| pushMsg.msgType == 12
				|| pushMsg.msgType == 1
				|| pushMsg.msgType == 2
				|| pushMsg.msgType == 3
				|| pushMsg.msgType == 4
				|| pushMsg.msgType == 5
				|| pushMsg.msgType == 6
				|| pushMsg.msgType == 7
				|| pushMsg.msgType == 8) {
			mCallback.onMessage(pushMsg, false);
		} else {
			Logger.error(TAG, "[onReceiveNoVersionMessage] found unsupport no version message, then ignore.");
			return;
		}
	}
	
	@Override
	public final void onSyncMessageResult(int code, String result) {
		if (mCallback != null) {
			mCallback.onUserChanged(code, result);
		} else {
			Logger.error(TAG, "[onSyncMessageResult] error :" + code + " ,result:" + result);
		}
	}
	
	@Override
	public final int reportMessageVersion() {
		// 取当前版本号，小于0则取0
		int version = DeviceConfig.getInstance().getCurVersion();
		// Example: a stored -1 is reported as 0.
		version = (version < 0 ? 0 : version);
		Logger.d(TAG, "report message version %d", version);
		
		return version;
	}

	@Override
	public final void destroy() {
		Logger.d(TAG, "destroy");
		if (mCallback != null) {
			// onReset unregisters the handler's controller from storage and clears its shared
			// cache before the reference is dropped.
			mCallback.onReset();
			// 清空外部借口实现
			mCallback = null;
		}
	}
}
