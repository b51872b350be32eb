/*
 * Filters incoming push packets by message version before passing them to an offline-message
 * processor. onReceive first drops a version equal to the one just before it. It then compares the
 * version with the SDK's current version from SDKVersionManager: a gap of 50 or more registers a
 * rollback version, while a smaller gap drops version packets and drops data packets the processor
 * reports as already seen. Surviving version packets (type 28) become delayed version syncs, and
 * data packets are parsed and queued. Unversioned messages skip these checks, but only listed
 * types pass.
 */
package com.yuntongxun.ecsdk.core.filter;

import android.content.Context;

import com.yuntongxun.ecsdk.core.ECHandlePushMessageLogic;
import com.yuntongxun.ecsdk.core.ECPushMsgInner;
import com.yuntongxun.ecsdk.core.SDKVersionManager;
import com.yuntongxun.ecsdk.core.debug.ECLogger;

public class MessageVersionFilter implements IFilter {
	private static final String TAG = ECLogger.getLogger(MessageVersionFilter.class);
	/**
	 * Created with this filter as its back-reference. setServerMsgVersion, notifyReceived,
	 * onSyncMessageResult and destroy check it for null, since destroy clears it.
	 */
	protected IOfflineMsgProcessor mCoreMsgDispatcher;
	/**最近一次收到的版本号*/
	private int mPreviousVersion = -1;
	/**若收到版本号<=当前版本号-ROLL_BACK_VERSION_CONT [包含ROLL_BACK_VERSION_CONT] 检查为非法版本号 设置回滚版本 */
	public static final int ROLL_BACK_VERSION_CONT = 50;
	public final static int ID_MESSAGE_VERSION = 28;
	public MessageVersionFilter(Context context) {
		this.mCoreMsgDispatcher = new OfflineMessageDelivery(context , this);
	}
	
	/**
	 * sdk接收到消息版本号后回调的接口
	 * @param osVersion  操作系统消息版本
	 * @param serverVersion 服务器消息版本
	 */
	public void setServerMsgVersion(int serverVersion, int osVersion) {
		if(mCoreMsgDispatcher != null) {
			mCoreMsgDispatcher.setVersion(serverVersion, osVersion);
		} else {
		    ECLogger.e(TAG ,"[setServerMsgVersion] error mCoreMsgDispatcher = null");
		}
	}
	
	@Override
	public void notifyReceived() {
		if(mCoreMsgDispatcher != null) {
			mCoreMsgDispatcher.notifyReceived();
		}
	}

	
	@Override
	public void onReceive(int pakType, String content ,int version) {
		// Runs before the current-version comparison. The very first call only records its version
		// and lets the packet through.
		if (checkRepeatPreviousVersion(version)) {
			ECLogger.d(TAG ,"[onReceive] receive repeat version :" +version);
			return;
		}
		if(isRollbackOrRepeatPreviousMsg(pakType , content , version)) {
			ECLogger.v(TAG, "ignore version %d " ,version);
			return ;
		} else if(pakType == ID_MESSAGE_VERSION){
			onReceiveMessageVersion(version);
		} else {
			onReceiveMessage(content);
		}
	}

	/**
	 * @return true if rollback or repeat msg
	 */
	private boolean isRollbackOrRepeatPreviousMsg(int pakType ,String content , int version) {
		/**
		 * 1.小于当前版本 检查消息是否相同  
		 * 2.检查是不是当前版本
		 */
		if (version <= getCurVersion()) {
			/**
			 * 非法版本 设置回滚版本
			 */
			if (getCurVersion() - version >= ROLL_BACK_VERSION_CONT) {
				ECLogger.d(TAG,"[onReceive] receive invalid version :"+ version);
				// For example, with current 120 and incoming 70, the gap is 50 and a rollback is
				// set. The method still returns false, so the packet goes on to normal handling.
				this.mCoreMsgDispatcher.setRollbackVersion(version);
			} else if(pakType == ID_MESSAGE_VERSION){
			    // A version packet inside the window, such as 100 against current 120, is simply
			    // dropped.
			    return true;
			} else {
				/**
				 * 在版本号合法范围内 逻辑上应该忽略 但存在版本号相同 消息不同的情况 这里处理下增加消息是否相重复的判断
				 */
				ECPushMsgInner msg = ECHandlePushMessageLogic.handlePushMsg(content);
				if(msg != null) {
					// A false result means the processor treats this message as already delivered.
					// Content that fails to parse falls through to false and is then dropped by
					// onReceiveMessage.
					if(!this.mCoreMsgDispatcher.checkRollbackMsg(msg.version, msg.msgDateCreated)) {
						ECLogger.d(TAG,"[onReceive] receive repeat version :"+ version);
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Only the single previous version is kept, so 5,5 is rejected but 5,6,5 passes here.
	 */
	private boolean checkRepeatPreviousVersion(int version) {
		if(mPreviousVersion == -1) {
			mPreviousVersion = version;
			return false ;
		}
		/**
		 * 前一条消息版本号和后一条一样 忽略
		 */
		if(version == mPreviousVersion) {
			return true ;
		}
		mPreviousVersion = version ;
		return false ;
	}
	
	/**
	 * 处理数据消息
	 *
	 * @param content
	 */
	private void onReceiveMessage(String content) {
	    ECPushMsgInner pushMsg = ECHandlePushMessageLogic.handlePushMsg(content);
		if (pushMsg == null) {
			ECLogger.e(TAG,"[onReceiveMessage] parser pushMsg error , then ignore.");
			return;
		}
	    // true asks the processor to apply its version checks to this message.
	    mCoreMsgDispatcher.onPushMsgNotifyDelayed(pushMsg , true);
	}
	
	public void onReceiveNoVersionMessage(String content) {
	    ECPushMsgInner pushMsg = ECHandlePushMessageLogic.handlePushMsg(content);
		if (pushMsg == null) {
			ECLogger.e(TAG,"[onReceiveNoVersionMessage] parser pushMsg error , then ignore.");
			return;
		}
		
		// 仅处理支持的无版本号消息类型
		switch(pushMsg.msgType) {
			// Only these message types are accepted without a version; every other type is logged
			// and dropped.
			case 26:
			case 12:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				break;
			default:
				ECLogger.e(TAG,"[onReceiveNoVersionMessage] found unsupport no version message, then ignore.");
				return;
		}
	   
	    // false because these messages carry no version to check.
	    mCoreMsgDispatcher.onPushMsgNotifyDelayed(pushMsg , false);
	}
	
	/**
	 * 版本号回调
	 *
	 * @param version
	 */
	private void onReceiveMessageVersion(int version) {
		ECLogger.d(TAG, "[onReceiveMessageVersion] version:" +version);
		mCoreMsgDispatcher.onSyncVersionDelayed(version);
	}


	/**
	 * 同步回调
	 */
	public void onSyncMessageResult(int error, String originMsg) {
		if(mCoreMsgDispatcher != null) {
			mCoreMsgDispatcher.onSyncMessageCallback(error, originMsg);
		} else {
		    ECLogger.e(TAG ,"[onSyncMessageResult] error :"+error +" ,result:"+originMsg);
		}
	}

	@Override
	public int onReportMessageVersion() {
		int version = getCurVersion();
		// A negative current version, such as one not yet set, is reported as 0.
		if (version < 0) {
			version = 0;
		}
		ECLogger.d(TAG, "report message version %d" ,version);
		return version;
	}
	
	private int getCurVersion() {
		return SDKVersionManager.getInstance().getCurVersion();
	}

	@Override
	public void destroy() {
		ECLogger.d(TAG,"destroy");
		if(mCoreMsgDispatcher != null) {
			mCoreMsgDispatcher.destroy();
			mCoreMsgDispatcher = null;
		}
	}
}
