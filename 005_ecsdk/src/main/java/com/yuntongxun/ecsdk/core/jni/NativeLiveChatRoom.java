/*
 * Declares the static native calls for a live chat room, each taking the caller's serial string.
 * setCallBackParams gives native code the callback object along with a method name and method
 * signature.
 */
package com.yuntongxun.ecsdk.core.jni;

import com.yuntongxun.ecsdk.ECLiveChatRoomMemberInfoBuilder;
import com.yuntongxun.ecsdk.ECLiveControlOption;
import com.yuntongxun.ecsdk.ECLiveNotifyWrapper;

public class NativeLiveChatRoom {
	
	/**
	 * Entering, leaving, kicking, and the room, role and state updates take an ECLiveNotifyWrapper
	 * result; the two queries, updateSelfInfo and sendMessage do not.
	 */
	public native static String enterLiveChatRoom(String serial, ECLiveChatRoomMemberInfoBuilder member, ECLiveNotifyWrapper result);
	
	public native static String exitLiveChatRoom(String serial,ECLiveNotifyWrapper result);
	
	public native static String queryChatRoomMembers(String serial,String tag,int size,int supporterType);
	
	public native static String kickMember(String serial,String member,ECLiveNotifyWrapper result);
	
	public native static String updateRoomInfo(String serial,String roomName,String desc,String roomExt,int muteMode,ECLiveNotifyWrapper result);
	
	public native static String updateMemberRole(String serial,String member,int role,ECLiveNotifyWrapper result);
	
	public native static String updateMemberState(String serial,String member,ECLiveControlOption options,ECLiveNotifyWrapper result);

	public native static String updateSelfInfo(String serial,String nickName,String extraData);
	
	public native static String queryLiveChatRoomInfo(String serial);
	
	public native static String sendMessage(int type,String serial,String sessionId,String text,boolean revoke,String msgId);
	
	public native static void setCallBackParams(final Object callback,String methodName,String methodSignature);
}
