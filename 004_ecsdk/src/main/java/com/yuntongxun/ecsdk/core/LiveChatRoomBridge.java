/*
 * Exposes the native live chat room library as static calls that log their arguments and return
 * the native result string unchanged. It also routes native events back to one listener. create
 * registers an instance's nativeCall with the native side, and setCallBack supplies the listener
 * that nativeCall forwards to. Until a listener is set, events are logged and dropped. A
 * RemoteException thrown by the listener is swallowed, so it never reaches native code.
 */
package com.yuntongxun.ecsdk.core;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECLiveChatRoomMemberInfoBuilder;
import com.yuntongxun.ecsdk.ECLiveControlOption;
import com.yuntongxun.ecsdk.ECLiveNotifyWrapper;
import com.yuntongxun.ecsdk.core.jni.NativeLiveChatRoom;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.ILiveChatRoomCallBack;

/**
 * Bridge to the native live chat room library; native results are forwarded to the registered callback.
 */
public class LiveChatRoomBridge {


	 public static final String TAG = Logger2.getTag(LiveChatRoomBridge.class);

	    /**
	     * nativeCall compares its event argument against these codes; a code not listed here
	     * reaches the empty default and is ignored.
	     */
	    private final int EVENT_SEND_MSG = 91000;
	    private final int EVENT_ENTER_ROOM = 91001;
	    private final int EVENT_EXIT_ROOM = 91002;
	    private final int EVENT_GET_ROOM_INFO = 91003;
	    private final int EVENT_GET_ROOM_MEMBERS = 91004;
	    private final int EVENT_KICK_MEMBER = 91005;
	    private final int EVENT_UPDATE_ROOM = 91006;
	    private final int EVENT_UPDATE_ROLE = 91007;
	    private final int EVENT_UPDATE_STATE = 91008;
	    private final int EVENT_UPDATE_SELF = 91009;
	    private final int EVENT_RECEIVE_MESSAGE = 91010;

	    /**
	     * Null until setCallBack runs; every branch of nativeCall checks it and drops the event
	     * when it is null.
	     */
	    private ILiveChatRoomCallBack listener;
	
	    public final void setCallBack(ILiveChatRoomCallBack callback){
	    	 ChatRoomParser.logDebug(TAG, "setCallBack in NativeLiveChatRoomImpl"); 
	    	listener= callback;
	    }
	    
	    /**
	     * Returns the native result string as is; no parsing happens here.
	     */
	    public static String queryLiveChatRoomInfo(String roomId){
	    	Logger2.d(TAG, "queryLiveChatRoomInfo by roomId %s", roomId);
	    	return NativeLiveChatRoom.queryLiveChatRoomInfo(roomId);
	    }
	    
	    /**
	     * Null-safe logging, so optional wrapper or builder arguments can be logged before they
	     * are handed to native code.
	     */
	    private static void logObject(Object object){
	    	Logger2.d(TAG, (object == null ? "obj is null" : object.toString()));
	    }
	    
	    public static String updateSelfInfo(String roomId,String nickName,String pExt){
	    	Logger2.d(TAG,"updateSelfInfo roomId %s,nickName %s,pExt %s ",  roomId, nickName, pExt);
	    	return NativeLiveChatRoom.updateSelfInfo( roomId, nickName, pExt);
	    }

	/**
	 * option and op are only logged here; both reach the native call unchanged.
	 */
	public static String updateMemberState(String roomId,String userName,ECLiveControlOption option,ECLiveNotifyWrapper op){
		Logger2.d(TAG,"updateMemberState roomId %s,userId %s", roomId, userName);
			logObject(option);
			logObject(op);
	    	return NativeLiveChatRoom.updateMemberState( roomId, userName,option,op);
	    }
	
	public static String updateMemberRole(String roomId,String userName,int role,ECLiveNotifyWrapper op){
		Logger2.d(TAG,"updateMemberRole roomId %s,userId %s, type %d ", roomId, userName, role);
		logObject(op);
	    	return NativeLiveChatRoom.updateMemberRole( roomId, userName,role,op);
	    }
	
	
	public static String updateRoomInfo(String roomId,String roomName,String roomDes,String roomNotice,int muteMode,ECLiveNotifyWrapper op){
		Logger2.d(TAG,"updateRoomInfo roomId %s,roomName %s,desc %s ,roomExt %s,mutemode %d ", roomId, roomName, roomDes,roomNotice,muteMode);
		logObject(op);
	    	return NativeLiveChatRoom.updateRoomInfo( roomId, roomName,roomDes,roomNotice,muteMode,op);
	    }
	
	public static String kickMember(String roomId,String userId,ECLiveNotifyWrapper op){
		Logger2.d(TAG,"kickMember roomId %s,userId %s ", roomId, userId);
		logObject(op);
		return NativeLiveChatRoom.kickMember( roomId, userId,op);
	}
	
	/**
	 * offset and pageSize pass straight through to native code for paging; no range check happens
	 * here.
	 */
	public static String queryChatRoomMembers(String roomId,String userId,int offset,int pageSize){
		Logger2.d(TAG,"queryChatRoomMembers roomId %s,userId %s,type %d,pageSize %d  "
				, roomId, userId,offset,pageSize);
		return NativeLiveChatRoom.queryChatRoomMembers( roomId, userId,offset,pageSize);
	}
	
	public static String exitLiveChatRoom(String roomId,ECLiveNotifyWrapper op){
		Logger2.d(TAG, "exitLiveChatRoom roomId %s", roomId); 
		logObject(op);
		return NativeLiveChatRoom.exitLiveChatRoom(roomId,op);
	}

	public static String enterLiveChatRoom(String roomId,ECLiveChatRoomMemberInfoBuilder builder,ECLiveNotifyWrapper op){
		Logger2.d(TAG, "enterLiveChatRoom roomId %s", roomId); 
		logObject(builder);
		logObject(op);
		return NativeLiveChatRoom.enterLiveChatRoom(roomId,builder,op);
	}
	
	/**
	 * isPri reaches native code but is not part of the log line.
	 */
	public static String sendMessage(int type, String contents,String to,String msgId,boolean isPri,String atList){
		  Logger2.d(TAG, "sendMessage msgType %d,msgContent %s,msgReceiver %s,msgDomain %s,ext %s",
	             		type,contents,to,msgId,atList); 
		  return NativeLiveChatRoom.sendMessage(type, contents, to, msgId, isPri,atList);
	}
	

	/**
	 * The descriptor "(ILjava/lang/String;II)V" is the JNI signature of void nativeCall(int,
	 * String, int, int). Renaming nativeCall or changing its parameters would stop native code
	 * from finding it.
	 */
	public static LiveChatRoomBridge create() {
		LiveChatRoomBridge bridge = new LiveChatRoomBridge();
		NativeLiveChatRoom.setCallBackParams(bridge, "nativeCall", "(ILjava/lang/String;II)V");
		return bridge;
	}

	
	// Called from native code by name; forwards each event to the registered callback.
	public void nativeCall(int event,String result, int status,int serialNum) {
    	Logger2.d(TAG, "onLiveChatRoomCallBack event %d,message %s, state %d,serialNum %d ",
    			event,result, status,serialNum);
		// Events that carry a result string are grouped first; every other known event forwards
		// only serialNum and status.
		switch(event){
			
			// These four events share one try block, and the inner switch on the same event picks
			// the listener method.
			case EVENT_ENTER_ROOM:	
			case EVENT_GET_ROOM_INFO:
			case EVENT_GET_ROOM_MEMBERS:
			case EVENT_RECEIVE_MESSAGE:
                // A RemoteException from any of these listener calls is caught and ignored.
                try {
					// Mapping: enter room goes to onRoomStatusWithInfo, room members to
					// onMediaInfo, room info to onMemberStatusWithInfo, and received message to
					// onMessage.
					switch (event) {
						case EVENT_ENTER_ROOM:
							// With no listener, the event is logged and nativeCall returns at
							// once, so the event is lost.
							if (listener == null) {
								ChatRoomParser.logInfo(TAG, " enter room error");
								return ;
							}
							listener.onRoomStatusWithInfo(serialNum, status,result);
							break;
						case EVENT_GET_ROOM_MEMBERS:
							if (listener == null) {
								ChatRoomParser.logInfo(TAG, " get room members error");
								return ;
							}
							listener.onMediaInfo(serialNum, status, result);
							break;
						case EVENT_GET_ROOM_INFO:
							if (listener == null) {
								ChatRoomParser.logInfo(TAG, " get room info error");
								return ;
							}
							listener.onMemberStatusWithInfo(serialNum, status, result);
							break;
						case EVENT_RECEIVE_MESSAGE:
							if (listener == null) {
								ChatRoomParser.logInfo(TAG, " receive Message error");
								return ;
							}
							// Only the result text is forwarded; serialNum and status are not
							// passed on for received messages.
							listener.onMessage(result);
							break;
					}
					
				} catch (RemoteException e) {
				}
				
				break;			

            // Status-only events: send goes to onRoomStatus, exit to onMemberStatus, kick to
            // onMediaState, update room to onVideoState, update role to onAudioState, update state
            // to onNetworkState, and update self to onErrorCode.
            case EVENT_SEND_MSG:
                if (listener == null) {
                	Logger2.error(TAG, "handleSendMsg error");
                	return ;
                	}

                try {
                    listener.onRoomStatus(serialNum, status);
                } catch (RemoteException e) {
                }
			break;
			case EVENT_EXIT_ROOM:
				if (listener == null) {
					Logger2.error(TAG, "handleExit error");
					return ;
				}
                
                try {
                    listener.onMemberStatus(serialNum, status);
                } catch (RemoteException e) {
                }
			break;
			case EVENT_KICK_MEMBER:
				
				if (listener == null) {
					Logger2.error(TAG, "handleKickMember error");
					return ;
				}
                
                try {
                    listener.onMediaState(serialNum, status);
                } catch (RemoteException e) {
                }
			break;
			case EVENT_UPDATE_ROOM:
				
				if (listener == null) {
					Logger2.error(TAG, "handleUpdateRoom error");
					return ;
				}
                
                try {
                    listener.onVideoState(serialNum, status);
                } catch (RemoteException e) {
                }
			break;
			case EVENT_UPDATE_ROLE:

				if (listener == null) {
					Logger2.error(TAG, "handleUpdateRole error");
					return ;
				}
                
                try {
                    listener.onAudioState(serialNum, status);
                } catch (RemoteException e) {
                }
			break;
			case EVENT_UPDATE_STATE:
				
				if (listener == null) {
					Logger2.error(TAG, "handleUpdateState error");
					return ;
				}
                
                try {
                    listener.onNetworkState(serialNum, status);
                } catch (RemoteException e) {
                }
			break;
			case EVENT_UPDATE_SELF:

				if (listener == null) {
					Logger2.error(TAG, "haneleUpdateSelf error ");
					return ;
				}
                
                try {
                    listener.onErrorCode(serialNum, status);
                } catch (RemoteException e) {
                }
			break;
				
			// Unknown event codes fall through here and are ignored after the log line at the top.
			default:
		}
		
	}

}
