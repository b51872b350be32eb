/*
 * Turns raw push payload strings into PushMessage or OfflineMessage objects and routes received
 * push messages to the app. Chat pushes are converted and handed to the listener on the UI thread.
 * Group notices are parsed from the push's domain JSON into a GroupNoticeData, mapped by auditType
 * to a specific ECGroupNoticeMessage subclass, and delivered the same way. When the listener is
 * null, a system notification is shown instead. All methods are static and the class keeps no
 * state of its own.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.core.offline.OfflineMessageFactory;
import com.yuntongxun.ecsdk.core.session.SessionHolder;
import com.yuntongxun.ecsdk.im.group.ECDismissGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage.ECGroupMessageType;
import com.yuntongxun.ecsdk.im.group.ECInviterMsg;
import com.yuntongxun.ecsdk.im.group.ECJoinGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECProposerMsg;
import com.yuntongxun.ecsdk.im.group.ECQuitGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECRemoveMemberMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyInviteGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyJoinGroupMsg;
import com.yuntongxun.ecsdk.platformtools.AppContextHolder;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.platformtools.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息处理器
 * */
public final class PushMessageHandler {
	
	
	/**
	 * Returns null only for empty content. A JSON error is logged, and the message is still
	 * returned with whatever fields parseJson set before failing.
	 */
	public static PushMessage parsePushMessage(String content) {
		
		if(ECSDKUtils.isEmptyString(content)) {
			return null;
		}
		PushMessage message = new PushMessage();
		try {
			message.parseJson(content);
		} catch (JSONException e) {
			e.printStackTrace();
			ECLog.e("ECSDK.ECHandlePushMessageLogic", "[handlePushMsg] error: " + e.getMessage());
		}
		return message;
	}
	/**
	 * Returns null when content is empty, is not valid JSON, has no "version" key, or when the
	 * factory yields null for that version.
	 */
	public static OfflineMessage parseOfflineMessage(String content) {
		
		if(ECSDKUtils.isEmptyString(content)) {
			return null;
		}
		
		OfflineMessage message = null;
		try {
			JSONObject jsonObject = new JSONObject(content);
			if(jsonObject.has("version")) {
				
				message = OfflineMessageFactory.createByVersion(jsonObject.getInt("version"));
				if(message != null) {
					// Keeps the raw JSON on the message and marks it with type 1.
					message.content = content;
					message.type = 1;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ECLog.e("ECSDK.ECHandlePushMessageLogic", "[handleOffineMsg] error: " + e.getMessage());
		}
		return message;
	}
	
	
	public static void dispatchPushMessage(final PushMessage push ,
			final OnChatReceiveListener listener) {
		
		// Relies on the declared order of PushType: any type whose ordinal lies between TEXT and
		// FILE is treated as a chat message. Types outside this range, other than group notice,
		// are dropped without any callback.
		if(push.msgType >= PushMessage.PushType.PUSHTYPE_TEXT.ordinal() && 
				push.msgType <= PushMessage.PushType.PUSHTYPE_FILE.ordinal()) {
			// The null check on the listener runs later, on the UI thread. Either the notification
			// or the listener callback happens there.
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				
				@Override
				public void run() {
					
					if(listener == null) {
						NotificationHelper.getInstance().showNotification(AppContextHolder.getContext(), push.msgContent, push.msgSender,
								push.msgType);
						return;
					}
					listener.OnReceivedMessage(push.toEcMessage());
				}
			});
			
			return;
		}
		if(push.msgType == PushMessage.PushType.PUSHTYPE_GROUP_NOTICE.ordinal()) {
			dispatchGroupNotice(push, listener);
		}
	}
	
	public static void dispatchGroupNotice(final PushMessage push, final OnChatReceiveListener listener) {
		GroupNoticeData data = new GroupNoticeData();
		// parse the group notice fields carried in the push domain
		try {
			// If msgDomain is not valid JSON, the exception is swallowed and the data fields keep
			// their initial values. The id, sender, time and version below are still copied from
			// the push.
			JSONObject jsonObject = new JSONObject(push.msgDomain);
			if(jsonObject.has("admin")) {
				data.admin = jsonObject.getString("admin");
			}
			if(jsonObject.has("auditType")) {
				// A non-numeric auditType becomes -1, which matches no case below, so the notice
				// is dropped. For example, "3" becomes 3 and builds a JOIN message, while "x"
				// delivers nothing.
				data.auditType = ECSDKUtils.parseInt(jsonObject.getString("auditType"), -1);
			}
			if(jsonObject.has("confirm")) {
				// An unparseable confirm value falls back to 1.
				data.confirm = ECSDKUtils.parseInt(jsonObject.getString("confirm"), 1);
			}
			if(jsonObject.has("declared")) {
				data.declared = jsonObject.getString("declared");
			}
			if(jsonObject.has("groupId")) {
				data.groupId = jsonObject.getString("groupId");
			}
			if(jsonObject.has("groupName")) {
				data.groupName = jsonObject.getString("groupName");
			}
			if(jsonObject.has("member")) {
				data.member = jsonObject.getString("member");
			}
			if(jsonObject.has("nickName")) {
				data.nickName = jsonObject.getString("nickName");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		data.msgId = push.msgId;
		data.sender = push.msgSender;
		// Uses the push's creation time only when it is positive. Zero or a negative value is
		// replaced by the current clock time.
		data.dateCreated = push.msgDateCreated > 0 ? push.msgDateCreated : ECSDKUtils.getCurrentTimeMillis();
		data.version = push.version;
		
		ECGroupNoticeMessage message = null;
		switch (data.auditType) {
		case 1:
			ECProposerMsg proposerMsg = new ECProposerMsg(ECGroupMessageType.PROPOSE);
			proposerMsg.setProposer(data.member);
			proposerMsg.setNickName(data.nickName);
			proposerMsg.setDeclared(data.declared);
			message = proposerMsg;
			break;
		case 2:
			ECInviterMsg inviterMsg = new ECInviterMsg(ECGroupMessageType.INVITE);
			// For invites, the domain's member field is the admin. The invited member is read from
			// session config value 2, but only when both the session and its config exist;
			// otherwise the member is left unset.
			inviterMsg.setAdmin(data.member);
			if(SessionHolder.getInstance() != null && 
					SessionHolder.getInstance().getConfig() != null) {
				inviterMsg.setMember((String) SessionHolder.getInstance().getConfig().getValue(2));
			}
			inviterMsg.setNickName(data.nickName);
			inviterMsg.setConfirm(data.confirm);
			inviterMsg.setDeclared(data.declared);
			message = inviterMsg;
			break;
		case 3:
			ECJoinGroupMsg joinGroupMsg = new ECJoinGroupMsg(ECGroupMessageType.JOIN);
			joinGroupMsg.setMember(data.member);
			joinGroupMsg.setNickName(data.nickName);
			joinGroupMsg.setDeclared(data.declared);
			message = joinGroupMsg;
			break;
		case 4:
			ECDismissGroupMsg dismissMsg = new ECDismissGroupMsg(ECGroupMessageType.DISMISS);
			// For a dismissal, the domain's member field is stored as the admin.
			dismissMsg.setAdmin(data.member);
			dismissMsg.setNickname(data.nickName);
			message = dismissMsg;
			break;
		case 5:
			ECQuitGroupMsg quitMsg = new ECQuitGroupMsg(ECGroupMessageType.QUIT);
			quitMsg.setMember(data.member);
			quitMsg.setNickName(data.nickName);
			message = quitMsg;
			break;
		case 6:
			ECRemoveMemberMsg removeMember = new ECRemoveMemberMsg(ECGroupMessageType.REMOVE_MEMBER);
			removeMember.setMember(data.member);
			removeMember.setNickName(data.nickName);
			message = removeMember;
			break;
		case 7:
			ECReplyJoinGroupMsg replyJoin = new ECReplyJoinGroupMsg(ECGroupMessageType.REPLY_JOIN);
			replyJoin.setMember(data.member);
			replyJoin.setNickName(data.nickName);
			replyJoin.setConfirm(data.confirm);
			replyJoin.setAdmin(data.admin);
			message = replyJoin;
			break;
		case 8:
			ECReplyInviteGroupMsg replyInvite = new ECReplyInviteGroupMsg(ECGroupMessageType.REPLY_INVITE);
			replyInvite.setMember(data.member);
			replyInvite.setNickName(data.nickName);
			replyInvite.setConfirm(data.confirm);
			message = replyInvite;
			break;
		default:
			break;
		}
		
		final ECGroupNoticeMessage groupMessage = message;
		// No message subclass was built for this auditType, so neither the listener nor a
		// notification is triggered.
		if(message == null) {
			return;
		}
		groupMessage.setSender(data.sender);
		groupMessage.setGroupId(data.groupId);
		groupMessage.setGroupName(data.groupName);
		groupMessage.setDateCreated(ECSDKUtils.getCurrentTimeMillis());
		
		
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				if(listener == null) {
					// Without a listener, a fixed group-status notice text is shown with the
					// sender and the push type.
					NotificationHelper.getInstance().showNotification(AppContextHolder.getContext(), "群组状态通知消息", push.msgSender, push.msgType);
					return;
				}
				
				listener.OnReceiveGroupNoticeMessage(groupMessage);
			}
		});
	}
}
