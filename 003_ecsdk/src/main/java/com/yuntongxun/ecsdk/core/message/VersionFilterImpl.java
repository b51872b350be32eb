/*
 * Orders incoming push messages by version against the last version kept in SettingsHolder.
 * Type-28 notices carry only a version. Without a gap or an ongoing sync they trigger a native
 * sync, and otherwise they are queued in the dispatcher. Other messages are parsed. Those arriving
 * during a sync or after a gap go to the dispatcher, while the rest reach the listener directly
 * and advance the stored version. Sync results go to the dispatcher while it is syncing, or are
 * parsed here and delivered on the handler's thread.
 */
package com.yuntongxun.ecsdk.core.message;

import android.content.Context;

import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.core.PushMessage;
import com.yuntongxun.ecsdk.core.PushMessageHandler;
import com.yuntongxun.ecsdk.core.SettingsHolder;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.platformtools.AppContextHolder;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.platformtools.NotificationHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息版本过滤实现类
 *
 */
public final class VersionFilterImpl implements VersionFilter {
	private Context context;
	private OnChatReceiveListener listener ;
	protected MessageDispatcher dispatcher ; 
	private ECHandlerHelper handler = new ECHandlerHelper();
	
	public VersionFilterImpl(Context context) {
		super();
		this.context = context;
		this.listener = null ;
		// The dispatcher receives this filter as a back-reference.
		this.dispatcher = new MessageDispatcherImpl(this.context ,this);
	}

	@Override
    public void setOnChatReceiveListener(OnChatReceiveListener l) {
	    listener = l ;
    }

	@Override
    public void setServerMsgVersion(int type, int version) {
		if (dispatcher != null) {
			dispatcher.setServerMsgVersion(type, version);
		}
		else {
			ECLog.warn("ECSDK.MessageVersionFilter", "[setServerMsgVersion] error mCoreMsgDispatcher = null");
		}
    }

	@Override
    public void onReceiveMessage(int type, String msg, int version) {
		// On this path msg is not used; only the version matters.
		if(type == 28) { // 收到消息通知 ,判断消息是否有序
			onReceiveMessageVersion(version);
		}
		else {
			// 普通消息回调
			ECLog.debug("ECSDK.MessageVersionFilter", "[onReceiveMessage] " + msg);
	        PushMessage pushMessage = PushMessageHandler.parsePushMessage(msg);
	        if(pushMessage == null) {
	        	ECLog.warn("ECSDK.MessageVersionFilter", "[onReceiveMessage] parser pushMsg error , then ignore.");
	        	return;
	        }
	        
	        //判断是否需要先同步再分发消息
	        if(isSyncing() || (pushMessage.version - SettingsHolder.getInstance().getStoredInt() > 1)) {
	        	// Gap example: stored version 5 and incoming version 7 gives 7 - 5 = 2 > 1, so the
	        	// message is queued. Version 6 would take the direct path.
	        	ECLog.debug("ECSDK.MessageVersionFilter", "[onReceiveMessage] isSyncing or version interval greater than 1 , then insert version " + pushMessage.version);
	        	dispatcher.insertMessage(pushMessage);
	        	// After queueing, canDispatch decides whether a local notification is shown; the
	        	// listener is not called here.
	        	if(dispatcher.canDispatch()) {
	        		dispatchMessage(pushMessage);
	        	}
	        }
	        else {
	        	// When canDispatch is true, a notification replaces the listener callback, and the
	        	// stored version is not advanced on this branch.
	        	if(dispatcher.canDispatch()) {
	        		dispatchMessage(pushMessage);
	        	}
	        	else {
	        		PushMessageHandler.dispatchPushMessage(pushMessage, listener);
                    // The stored version only moves forward, so a late, older message cannot lower
                    // it.
                    if (pushMessage.version > SettingsHolder.getInstance().getStoredInt()) {
                        SettingsHolder.getInstance().setStoredInt(pushMessage.version);
                    }
	        	}
	        	
	        }
		}
    }
	
	/**
	 * 处理消息通知
	 * @param version 消息版本号
	 */
	private void onReceiveMessageVersion(int version) {
		 ECLog.debug("ECSDK.MessageVersionFilter", 
	        		"[onReceiveMessageVersion] version:" + version);
		 //是否正在同步消息 OR 是否需要同步消息
	    if(isSyncing() || (version - SettingsHolder.getInstance().getStoredInt() > 1)) {
	        	// Same gap rule as for messages: with 5 stored, notice 6 triggers
	        	// syncMessage("6"), while notice 8 is queued.
	        	ECLog.debug("ECSDK.MessageVersionFilter", "[onReceiveMessageVersion] isSyncing or version interval greater than 1 , then insert version " + version);
	        	dispatcher.insertVersion(version);
        }
        else {
        	String ver = String.valueOf(version);
        	ECLog.debug("ECSDK.MessageVersionFilter", "[syncMessage] version :" + ver);
        	NativeInterface.syncMessage(ver);
        }
	}
	
	private boolean isSyncing() {
		// After destroy() the dispatcher is null and the filter reports not syncing.
		if (dispatcher == null) {
			return false ;
		}
		return dispatcher.isSyncing();
	}

	@Override
    public void onSyncMessageResult(int resultCode, final String extras) {
		// When no sync is in progress, the result is handled here and resultCode is only logged.
		if(dispatcher == null || !isSyncing()) {
			ECLog.debug("ECSDK.MessageVersionFilter", 
	        		"[onSyncMessageResult] error :" + resultCode + " ,result:" + extras);
			handler.postRunnOnThead(new Runnable() {
				@Override
				public void run() {
					try {
						// The listener is read once, so a later change to the field does not
						// affect this run.
						final OnChatReceiveListener l = listener ;
						JSONObject jsonObj;
						if (!ECSDKUtils.isEmptyString(extras)
								&& (jsonObj = new JSONObject(extras)).has("messages")) {
							JSONArray jsonArray = jsonObj.getJSONArray("messages");
							// With no listener the stored version is left untouched.
							if(l == null) {
								return;
							}

                            PushMessage pushMessage;
                            // Tracks the highest version delivered, starting from the stored one
                            // so it never drops; for example, stored 5 and messages 6, 8, 7 end at
                            // 8.
                            int version = SettingsHolder.getInstance().getStoredInt();
                            for (int i=0;i<jsonArray.length();i++) {
                                pushMessage = PushMessageHandler.parsePushMessage(jsonArray.getJSONObject(i).toString());
                                if (pushMessage == null) {
                                    // Entries that fail to parse are skipped and do not affect the
                                    // version.
                                    continue;
                                }
                                if (pushMessage.version >= version) {
                                    version = pushMessage.version;
                                }
                                PushMessageHandler.dispatchPushMessage(pushMessage, l);
                            }
                            // Written once after the loop, so an empty array rewrites the same
                            // value.
                            SettingsHolder.getInstance().setStoredInt(version);
                        }
                    } catch (JSONException e) {
						// Malformed extras end here, and the stored version is kept if parsing
						// fails before the write.
						e.printStackTrace();
					}
					
				}
			});
			return ;
		}
		// During a sync the dispatcher owns the result handling.
		dispatcher.onSyncMessageResult(resultCode, extras);
    }

	@Override
    public void destroy() {
		ECLog.debug("ECSDK.MessageVersionFilter", "destory");
	    listener = null ;
	    if(dispatcher != null) {
	    	// Released before the reference is dropped so the dispatcher can clean up.
	    	dispatcher.release();
	    	dispatcher = null ;
	    }
	    handler = null ;
    }
	
	public OnChatReceiveListener getListener() {
		return listener;
	}

	/**
	 * 分发消息
	 * 
	 * @param pushMessage 推送消息
	 */
	private static void dispatchMessage(PushMessage pushMessage) {
		if (pushMessage == null) {
			return;
		}
		// Group notices show fixed text instead of their content.
		if(	pushMessage.msgType != PushMessage.PushType.PUSHTYPE_GROUP_NOTICE.ordinal()) {
			showNotification(pushMessage.msgContent, pushMessage.msgSender, pushMessage.msgType);
		}else {
			showNotification("群组状态通知消息", pushMessage.msgSender, pushMessage.msgType);
		}
	}

	/**
	 * The sender is passed as the gname argument of the notification.
	 */
	private static void showNotification(String contet, String gname , int msgType) {
		NotificationHelper.getInstance().showNotification(
				AppContextHolder.getContext(), contet, gname,msgType);
	}

}
