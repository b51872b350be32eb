/*
 * Sends text and media messages and downloads attachments through the native layer, drives voice
 * recording through the configured RecordManager, and passes group and profile requests to the
 * session's managers after checking arguments and the session. A successful native send or
 * download returns a serial number. The message and its listener are parked in CallbackTools under
 * that number, and onMessageReport later looks the entry up, updates the status and notifies the
 * listener on the UI thread. A main-looper handler drops send callbacks ten seconds after their
 * report. release discards the singleton and all parked callbacks.
 */
package com.yuntongxun.ecsdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessageBody;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.core.account.CallbackTools;
import com.yuntongxun.ecsdk.core.media.record.MediaTools;
import com.yuntongxun.ecsdk.core.media.record.RecordManager;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.exception.ECRecordException;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.im.ESpeakStatus;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.ECStorageUtils;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import java.util.UUID;

/**
 * Singleton that serves both the chat and group interfaces. getInstance rebinds the shared
 * instance to the client passed in, so the most recent caller's session is the one used.
 */
public class ECMessageManager extends ComponentBase implements ECChatManager, ECGroupManager {
	/** 当前调用类日志打印 **/
	public static final String LOG_TAG = "ECSDK." + ECMessageManager.class.getSimpleName();
	private static ECMessageManager instance = null;
	
	private ECMessageManager() {
	}
	
	/**
	 * The null check on client comes first, so an invalid client neither creates nor rebinds the
	 * instance. Creation uses double-checked locking on the class. setSession runs on every call
	 * outside the lock, replacing any earlier session.
	 */
	protected static ECMessageManager getInstance(ECClient client) {
		if(client == null) {
			throw new IllegalArgumentException("create Message interface error , mCoreManager null");
		}
		if (instance == null) {
			synchronized (ECMessageManager.class) {
				if (instance == null) {
					instance = new ECMessageManager();
				}
			}
		}
		instance.setSession(client);
		return instance;
	}
	
	/**
	 * Clears the component's references and every parked callback. Reports that arrive afterwards
	 * find no callback in onMessageReport and are ignored. The next getInstance builds a fresh
	 * instance.
	 */
	public static void release() {
		if(instance == null) {
			return ;
		}
		
		ECLog.d(LOG_TAG, "[release] ECMessageManager instance destroy.");
		instance.clearReferences();
		CallbackTools.clearCallbacks();
		instance = null;
	}
	
    @Override
    public String sendMessage(final ECMessage message, final OnSendMessageListener listener) {
    	// A missing message or receiver throws instead of going through the listener, because
    	// there is nothing to report against.
    	if(message == null || message.getTo() == null ) {
    		ECLog.error(LOG_TAG, "[sendMessage]send ECMessage is " + message);
    		throw new IllegalArgumentException("ECMessage is null or msg receiver null");
    	}
    	
    	final ECMessage sentMessage = message;
    	final ECMessage.Type type = message.getType();
        // A provisional local id is set before any validation, so even a rejected message returns
        // a non-null id. A successful native call replaces it with an id built from the native
        // serial number.
        sentMessage.setMsgId(MediaTools.buildMsgId(String.valueOf(StringUtil.nextLocalId())));
        // 发送中状态
        sentMessage.setMsgStatus(ECMessage.MessageStatus.SENDING);
        sentMessage.setDirection(ECMessage.Direction.SEND);
        
		// ret stays 200 on success. Any other value set by the type branches below marks the send
		// as failed.
		int ret = 200;
		if(type == ECMessage.Type.TXT) {
			if(!(sentMessage.getBody() instanceof ECTextMessageBody)) {
				throw new IllegalArgumentException("ECMessage be without ECTextMessageBody .");
			}
			ECTextMessageBody msgBody = (ECTextMessageBody) sentMessage.getBody();
			// Null or whitespace-only text gives code 170012 without a native call. Text longer
			// than 2048 characters gives 170001.
			if(msgBody.getMessage() == null || msgBody.getMessage().trim().length() == 0) {
				ret = 170012;
			} else if(msgBody.getMessage().length() > 2048) {// 单条文本消息长度上限
				ret = 170001;
			} else {
				// 以 enableDebug:// 开头的文本消息用于开关SDK调试日志
				final String content = msgBody.getMessage();
				boolean flag = StringUtil.isEmpty(content) ? false:content.startsWith("enableDebug://");
				if(flag) {
					ECClient.setTraceFlag(content.startsWith("enableDebug://") ? StringUtil.parseBoolean(content.toString().substring(14)):false);
				}
				
				final String to = sentMessage.getTo();
				final String text = msgBody.getMessage();
				// Null user data is replaced with an empty string before it is passed to the
				// native call.
				final String userData = sentMessage.getUserData() == null ? "" : sentMessage.getUserData();
				// The first argument is the TXT enum ordinal. The response string is parsed into a
				// code and a serial number.
				String response = NativeInterface.sendMessage(ECMessage.Type.TXT.ordinal(), to, text, userData, "");
				
				ECLog.d("ECSDK.IMNativeObject", "[sendTextMessage] msgType: " + ECMessage.Type.TXT.name() + ", to:"+ to + " ,message:" + text + " ,userdata:" + userData);
				
				RetValueSerialNumber retValue = RetValueSerialNumber.parse(response);
				if(retValue.isSuccess()) {
					// The serial number becomes the CallbackTools key that onMessageReport looks
					// up with the id it receives, and the returned message id is built from it.
					String msgKey = String.valueOf(retValue.getSerialNumber());
				    sentMessage.setMsgStatus(ECMessage.MessageStatus.SENDING);
				    sentMessage.setMsgId(MediaTools.buildMsgId(msgKey));
				    CallbackTools.putCallback(msgKey, new CallbackTools.ServiceCallback(sentMessage, listener));
				} else {
					ret = retValue.getCode();
				}
			}
		} else if(type == ECMessage.Type.FILE 
				|| type == ECMessage.Type.IMAGE
				|| type == ECMessage.Type.VOICE
				|| type == ECMessage.Type.VIDEO) {
			// Precondition: media types must carry an ECFileMessageBody, or this cast throws
			// ClassCastException.
			ECFileMessageBody body = (ECFileMessageBody) message.getBody();
			// The random UUID goes only to sendMediaFile. On success the callback is parked under
			// the returned serial number, exactly as for text.
			RetValueSerialNumber retValue = MediaTools.sendMediaFile(UUID.randomUUID().toString()
					, body.getLocalUrl(), sentMessage.getTo(), sentMessage.getUserData(), type.ordinal());
			if(retValue.isSuccess()) {
				String msgKey = String.valueOf(retValue.getSerialNumber());
			    sentMessage.setMsgStatus(ECMessage.MessageStatus.SENDING);
			    sentMessage.setMsgId(MediaTools.buildMsgId(msgKey));
			    CallbackTools.putCallback(msgKey, new CallbackTools.ServiceCallback(sentMessage, listener));
			} else {
				ret = retValue.getCode();
			}
			
		} else {
			// Any type other than TXT, FILE, IMAGE, VOICE or VIDEO fails with 170012 without
			// reaching the native layer.
			ret = 170012;
			ECLog.error(LOG_TAG, "[sendMessage]handle unknown message type. " + message.getType());
		}
		
		final int code = ret;
		// The status becomes FAILED at once. The listener is posted to the UI thread 500 ms later,
		// which is after this method has returned the id. With a null listener the failure shows
		// only in the status.
		if(code != 200) {
			sentMessage.setMsgStatus(ECMessage.MessageStatus.FAILED);
			ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
				@Override
				public void run() {
					if(listener != null) {
						listener.onSendMessageComplete(StringUtil.buildError(code), sentMessage);
					}
				}
			}, 500);
			
		}
        // The id is returned whether or not the send started. The outcome comes only through the
        // listener or the message status.
        return sentMessage.getMsgId();
    }
    
	// ==============  Voice Audio Methods  =========================
	@Override
	public void startVoiceRecording(ECMessage message, OnRecordTimeoutListener timeout) {
		// Start and stop share lock, so they cannot interleave their RecordManager calls.
		synchronized(lock) {
			// Free space is checked first, so a full disk throws even when no RecordManager is
			// configured.
			if(!ECStorageUtils.hasEnoughSpace()) {
				ECLog.error(LOG_TAG, "[startVoiceRecording] ERROR start voice recoding error: The SDcard not enough disk space " +
						"available for the print file. Delete some files.");
				throw new ECRecordException("The SDcard not enough disk space " +
						"available for the print file. Delete some files.");
			}
			
			// Without a RecordManager from setConfig, the call only logs and returns. The timeout
			// listener is not stored in that case.
			if(config == null) {
				ECLog.error(LOG_TAG, "[startVoiceRecording] start voice recoding error , RecordManager uninitialized.");
				return;
			}
			// The id is assigned before the body check, so a message whose body is not a voice
			// body still has its id overwritten when the exception is thrown.
			message.setMsgId(MediaTools.buildMsgId("startVoiceRecording"));
			ECMessageBody body = message.getBody();
			if(!(body instanceof ECVoiceMessageBody)) {
				ECLog.error(LOG_TAG, "[startVoiceRecording] ERROR : The ECMessage's body not ECVoiceMessageBody .");
				throw new ECRecordException("The ECMessage's body not ECVoiceMessageBody.");
			}
			ECVoiceMessageBody voiceBody = (ECVoiceMessageBody) body;
			// Each start replaces the timeout listener. amplitudeListener reads it for amplitude
			// and timeout events.
			recordTimeoutListener = timeout;
			// Recording is keyed by the id built above and written to the voice body's local path.
			config.startRecording(message.getMsgId(), voiceBody.getLocalUrl());
			ECLog.error(LOG_TAG, "[startVoiceRecording] current in process of voice recoding , msgId : " + message.getMsgId() + ".");
		}
	}

	/**
	 * Monitor shared by startVoiceRecording and stopVoiceRecording.
	 */
	Object lock = new Object();
    
	@Override
	public void stopVoiceRecording(OnStopVoiceRecordingListener stoped) {
		// The stop listener is stored before the lock and before the config check, so it is kept
		// even when no RecordManager exists. amplitudeListener.onComplete reports to it.
		this.stopRecordingListener = stoped;
		synchronized(lock) {
			ECLog.info(LOG_TAG, "[stopRealTimeMessage] prepare stop voice recoding.");
			if(config == null) {
				ECLog.error(LOG_TAG, "[stopRealTimeMessage] ERROR: stop voice recoding error , RecordManager uninitialized.");
				return;
			}
			config.stopRecording();
			ECLog.info(LOG_TAG, "[stopRealTimeMessage] voice recoding stoped.");
		}
	}
	
	@Override
	public void stopPlayVoiceMessage() {
	    
	}
    
    @Override
    public void downloadMediaMessage(final ECMessage message,final OnDownloadMessageListener listener) {
    	// A null message or a body that is not a file body is ignored without any listener call.
    	if(message == null || !(message.getBody() instanceof ECFileMessageBody)) {
    		return;
    	}
    	
    	downloadMessage(message, false, listener);
    }
    
    @Override
    public void downloadThumbnailMessage(ECMessage message, OnDownloadMessageListener listener) {
    	if(message == null || !(message.getBody() instanceof ECFileMessageBody)) {
    		return;
    	}
    	
    	// true requests the thumbnail. downloadMessage honours it only for IMAGE messages with an
    	// ECImageMessageBody; other file types download the full remote file.
    	downloadMessage(message, true, listener);
    }
    
    /**
     * Chooses the source URL and asks the native layer to download it to the body's local path. On
     * success it parks the message and listener under the returned serial number. It returns false
     * when the type is not downloadable or the native call fails.
     */
    private boolean downloadMessage(final ECMessage message,boolean thu,final OnDownloadMessageListener listener) {
    	if(message == null || !(message.getBody() instanceof ECFileMessageBody)) {
    		return false;
    	}
    	String destUrl = null;
		
		final ECFileMessageBody msgBody = (ECFileMessageBody) message.getBody();
		// For example, an IMAGE message with thu true downloads getThumbnailFileUrl. The same
		// message with thu false, or a VOICE message with either value, downloads getRemoteUrl.
		if (message.getType() == ECMessage.Type.IMAGE && message.getBody() instanceof ECImageMessageBody && thu) {//下载缩略图
            ECImageMessageBody imgBody  = (ECImageMessageBody) message.getBody();
            destUrl = imgBody.getThumbnailFileUrl();
        } else {
        	//文件类消息下载原文件，其他类型不下载
            if (message.getType() == ECMessage.Type.FILE 
				|| message.getType() == ECMessage.Type.IMAGE
				|| message.getType() == ECMessage.Type.VOICE
				|| message.getType() == ECMessage.Type.VIDEO){
                destUrl = msgBody.getRemoteUrl();
            }else{
                // Types outside FILE, IMAGE, VOICE and VIDEO return false without notifying the
                // listener.
                return false;
            }
        }

    	// The random key is only the request key. On success it is replaced by the serial number,
    	// so that download reports find the callback.
    	String msgKey = UUID.randomUUID().toString();

		String pathName = msgBody.getLocalUrl();
		int fileSize = 0;
		// fileSize is passed as 0, together with the message type ordinal.
		String req = NativeInterface.downloadFile(destUrl, msgKey, pathName, fileSize, message.getType().ordinal());
		ECLog.d("ECSDK.IMNativeObject", "[downFileRequest] " + req + " , pathName:" + pathName);
		RetValueSerialNumber retValue = RetValueSerialNumber.parse(req);
		boolean success = true;
		if(retValue.isSuccess()) {
			msgKey = String.valueOf(retValue.getSerialNumber());
            CallbackTools.putCallback(msgKey, new CallbackTools.ServiceCallback(message, listener));
		} else {
			// Failure follows sendMessage: the status becomes FAILED now, and the listener is
			// called on the UI thread 500 ms later.
			message.setMsgStatus(ECMessage.MessageStatus.FAILED);
			final int err = retValue.getCode();
			success = false;
			ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
				@Override
				public void run() {
					if(listener != null) {
						listener.onDownloadMessageComplete(StringUtil.buildError(err), message);
					}
				}
			}, 500);
		}
		
    	return success;
    }
    
	@Override
	public void setPersonInfo(String nickName, PersonInfo.Sex sex, String birth, OnSetPersonInfoListener listener) {
		// A null sex defaults to MALE. No signature is set, so the other overload sends it as an
		// empty string.
		PersonInfo personInfo = new PersonInfo();
		personInfo.setBirth(birth);
		personInfo.setNickName(nickName);
		personInfo.setSex(sex == null ? PersonInfo.Sex.MALE : sex);
		setPersonInfo(personInfo, listener);
	}
	
	@Override
	public void setPersonInfo(PersonInfo mPersonInfo, OnSetPersonInfoListener listener) {
		// The listener is called directly and synchronously here, so it must not be null.
		if(this.session == null) {
			ECLog.error(LOG_TAG, "SDK interface access error ,CoreManager null");
			listener.onSetPersonInfoComplete(StringUtil.buildNotInitError(), -1);
			return;
		}
		
		ConnectionManager connectionManager = this.session.getConnectionManager();
		// The listener is stored on the shared ConnectionManager rather than passed to the native
		// call. This method calls it only on an immediate failure. A later call overwrites the
		// stored field.
		connectionManager.personInfoSetListener = listener;
		String nickName = StringUtil.nullAsEmpty(mPersonInfo.getNickName());
		String birth = StringUtil.nullAsEmpty(mPersonInfo.getBirth());
		String sign = StringUtil.nullAsEmpty(mPersonInfo.getSign());
		PersonInfo.Sex sex = mPersonInfo.getSex();
		if(sex == null) {
			sex = PersonInfo.Sex.MALE;
		}
		// 性别按枚举序号加1传给底层
		RetValueSerialNumber retValue = RetValueSerialNumber.parse(NativeInterface.setPersonInfo(nickName, sex.ordinal() + 1, birth, sign));
		// Only an immediate native failure is reported here, synchronously on the caller's thread.
		if(!retValue.isSuccess()) {
			listener.onSetPersonInfoComplete(StringUtil.buildError(retValue.getCode()), -1);
		}
	}
	
	@Override
	public void getPersonInfo(OnGetPersonInfoListener listener) {
		// Falls back to the user id from the session's init params. With no session or params an
		// empty id is passed on, and the overload then reports the missing session.
		String userNumber = "";
		if(this.session != null && this.session.getInitParams() != null) {
			userNumber = this.session.getInitParams().getUserId();
		}
		getPersonInfo(userNumber, listener);
	}
	
	@Override
	public void getPersonInfo(String userId, OnGetPersonInfoListener listener) {
		ECLog.d(LOG_TAG, "[getPersonInfo] mCoreManager :" + this.session);
		if(this.session == null) {
			ECLog.error(LOG_TAG, "SDK interface access error ,CoreManager null");
			listener.onGetPersonInfoComplete(StringUtil.buildNotInitError(), null);
			return;
		}
		
		ConnectionManager connectionManager = this.session.getConnectionManager();
		// Same pattern as setPersonInfo: the listener is parked on ConnectionManager, and the
		// return value of the native call is not examined.
		connectionManager.personInfoGetListener = listener;
		NativeInterface.getPersonInfo(StringUtil.nullAsEmpty(userId));
	}
	
	@Override
	public void createGroup(ECGroup group, OnCreateGroupListener listener) {
		// Each group method checks its arguments first and the session second. Either failure
		// calls the listener synchronously and returns. Otherwise the call is delegated to
		// SessionManager. Argument errors always use code 170012.
		if(group == null) {
			ECLog.error(LOG_TAG, "create group error params null");
			listener.onCreateGroupComplete(StringUtil.buildError(170012), group);
			return;
		}
		
		if(this.session == null) {
			ECLog.error(LOG_TAG, "SDK interface access error ,CoreManager null");
			// Here the group argument is replaced by null in the callback, unlike the
			// argument-error path above.
			listener.onCreateGroupComplete(StringUtil.buildNotInitError(), null);
			return;
		}
		this.session.getSessionManager().createGroup(group, listener);
	}

	@Override
	public void modifyGroup(ECGroup group, OnModifyGroupListener listener) {
		if(group == null) {
			ECLog.error(LOG_TAG, "modify group error params null");
			listener.onModifyGroupComplete(StringUtil.buildError(170012), group);
			return;
		}
		if(this.session == null) {
			ECLog.error(LOG_TAG, "SDK interface access error ,CoreManager null");
			listener.onModifyGroupComplete(StringUtil.buildNotInitError(), group);
			return;
		}
		this.session.getSessionManager().modifyGroup(group, listener);
	}


	@Override
	public void deleteGroup(String groupId, OnDeleteGroupListener listener) {
		if(StringUtil.isEmpty(groupId)) {
			ECLog.error(LOG_TAG, "delete group error params , groupId null");
			listener.onDeleteGroupComplete(StringUtil.buildError(170012), groupId);
			return;
		}
		if(this.session == null) {
			ECLog.error(LOG_TAG, "SDK interface access error ,CoreManager null");
			listener.onDeleteGroupComplete(StringUtil.buildNotInitError(), groupId);
			return;
		}
		this.session.getSessionManager().deleteGroup(groupId, listener);
	}

	@Override
	public void searchPublicGroups(ECGroupMatch search, OnSearchPublicGroupsListener listener) {
		if(search == null) {
			ECLog.error(LOG_TAG, "search group error , params ECGroupMatch null");
			listener.onSearchPublicGroupsComplete(StringUtil.buildError(170012), null);
			return;
		}
		if(this.session == null) {
			ECLog.error(LOG_TAG, "SDK interface access error ,CoreManager null");
			listener.onSearchPublicGroupsComplete(StringUtil.buildNotInitError(), null);
			return;
		}
		this.session.getSessionManager().searchPublicGroups(search, listener);
	}


	@Override
	public void getGroupDetail(String groupId, OnGetGroupDetailListener listener) {
		if(StringUtil.isEmpty(groupId)) {
			ECLog.error(LOG_TAG, "obtain group detail error , params groupId null");
			listener.onGetGroupDetailComplete(StringUtil.buildError(170012), null);
			return;
		}
		if(this.session == null) {
			ECLog.error(LOG_TAG, "SDK interface access error ,CoreManager null");
			listener.onGetGroupDetailComplete(StringUtil.buildNotInitError(), null);
			return;
		}
		this.session.getSessionManager().getGroupDetail(groupId, listener);
	}

	@Override
	public void joinGroup(String groupId, String declared, OnJoinGroupListener listener) {
		if(StringUtil.isEmpty(groupId)) {
			ECLog.error(LOG_TAG, "join group detail error , params groupId null");
			listener.onJoinGroupComplete(StringUtil.buildError(170012), groupId);
			return;
		}
		if(this.session == null) {
			ECLog.error(LOG_TAG, "SDK interface access error ,CoreManager null");
			listener.onJoinGroupComplete(StringUtil.buildNotInitError(), groupId);
			return;
		}
		this.session.getSessionManager().joinGroup(groupId, declared, listener);
	}


	@Override
	public void inviteJoinGroup(String groupId, String declared,String[] members, InvitationMode mode, OnInviteJoinGroupListener listener) {
		// Both the group id and a non-empty members array are required.
		if(StringUtil.isEmpty(groupId) || StringUtil.isEmptyArray(members)) {
			ECLog.error(LOG_TAG, "invite member join group error , params groupId %s , members %s ", groupId ,members);
			listener.onInviteJoinGroupComplete(StringUtil.buildError(170012), groupId, members);
			return;
		}
		
		if(this.session == null) {
			ECLog.error(LOG_TAG, "SDK interface access error ,CoreManager null");
			// From this method on, a missing session is reported with 170012 instead of the
			// not-initialized error used above.
			listener.onInviteJoinGroupComplete(StringUtil.buildError(170012), groupId, members);
			return;
		}
		this.session.getSessionManager().inviteJoinGroup(groupId, declared, members, mode, listener);
	}
	
	@Override
	public void inviteJoinGroup(String groupId, String declared, String[] members, int mode, OnInviteJoinGroupListener listener) {
		// Only 1 maps to FORCE_PULL. Every other integer, for example 0 or 2, maps to
		// NEED_CONFIRM.
		InvitationMode _mode = mode == 1 ? InvitationMode.FORCE_PULL : InvitationMode.NEED_CONFIRM;
		inviteJoinGroup(groupId, declared, members, _mode, listener);
	}


	@Override
	public void deleteGroupMember(String groupId, String member, OnDeleteGroupMembersListener listener) {
		if(StringUtil.isEmpty(groupId) || StringUtil.isEmpty(member)) {
			ECLog.error(LOG_TAG, "del group member error , params groupId %s , member %s ", groupId ,member);
			listener.onDeleteGroupMembersComplete(StringUtil.buildError(170012), groupId, member);
			return;
		}
		if(this.session == null) {
			ECLog.error(LOG_TAG, "SDK interface access error ,CoreManager null");
			listener.onDeleteGroupMembersComplete(StringUtil.buildError(170012), groupId, member);
			return;
		}
		this.session.getSessionManager().deleteGroupMember(groupId, member, listener);
	}


	@Override
	public void quitGroup(String groupId, OnQuitGroupListener listener) {
		if(StringUtil.isEmpty(groupId)) {
			ECLog.error(LOG_TAG, "quit group error , params groupId %s ", groupId );
			listener.onQuitGroupComplete(StringUtil.buildError(170012), groupId);
			return;
		}
		if(this.session == null) {
			ECLog.error(LOG_TAG, "SDK interface access error ,CoreManager null");
			listener.onQuitGroupComplete(StringUtil.buildError(170012), groupId);
			return;
		}
		this.session.getSessionManager().quitGroup(groupId, listener);
	}

	@Override
	public void modifyMemberCard(ECGroupMember member, OnModifyMemberCardListener listener) {
		if(member == null) {
			ECLog.error(LOG_TAG, "modify group member card error , params ECGroupMember null");
			listener.onModifyMemberCardComplete(StringUtil.buildError(170012), null);
			return;
		}
		if(this.session == null) {
			ECLog.error(LOG_TAG, "SDK interface access error ,CoreManager null");
			listener.onModifyMemberCardComplete(StringUtil.buildError(170012), member);
			return;
		}
		
		this.session.getSessionManager().modifyMemberCard(member, listener);
	}

	@Override
	public void queryMemberCard(String member, String groupId, OnQueryMemberCardListener listener) {
		if(StringUtil.isEmpty(member) || StringUtil.isEmpty(groupId)) {
			ECLog.error(LOG_TAG, "query group member card error , params member %s , groupId %s" , member ,groupId);
			listener.onQueryMemberCardComplete(StringUtil.buildError(170012), null);
			return;
		}
		if(this.session == null) {
			ECLog.error(LOG_TAG, "SDK interface access error ,CoreManager null");
			listener.onQueryMemberCardComplete(StringUtil.buildError(170012), null);
			return;
		}

		this.session.getSessionManager().queryMemberCard(member, groupId, listener);
	}

	@Override
	public void queryGroupMembers(String groupId, OnQueryGroupMembersListener listener) {
		if(StringUtil.isEmpty(groupId)) {
			ECLog.error(LOG_TAG, "query group members error , params groupId %s" , groupId);
			listener.onQueryGroupMembersComplete(StringUtil.buildError(170012), null);
			return;
		}
		if(this.session == null) {
			ECLog.error(LOG_TAG, "SDK interface access error ,CoreManager null");
			listener.onQueryGroupMembersComplete(StringUtil.buildError(170012), null);
			return;
		}
		
		this.session.getSessionManager().queryGroupMembers(groupId, listener);
	}
	
	@Override
	public void queryGroupMembers(String groupId, String borderMember,int pageCount, OnQueryGroupMembersListener listener) {
		// Only the group id is required. borderMember may be empty here.
		if(StringUtil.isEmpty(groupId)) {
			ECLog.error(LOG_TAG, "query group members by page error , params groupId %s" , groupId);
			listener.onQueryGroupMembersComplete(StringUtil.buildError(170012), null);
			return;
		}
		if(this.session == null) {
			ECLog.error(LOG_TAG, "SDK interface access error ,CoreManager null");
			listener.onQueryGroupMembersComplete(StringUtil.buildError(170012), null);
			return;
		}

		this.session.getSessionManager().queryGroupMembers(groupId, borderMember, pageCount ,listener);
	}
	
	@Override
	public void queryOwnGroups(OnQueryOwnGroupsListener listener) {
		if(this.session == null) {
			ECLog.error(LOG_TAG, "SDK interface access error ,CoreManager null");
			listener.onQueryOwnGroupsComplete(StringUtil.buildError(170012), null);
			return;
		}
		
		this.session.getSessionManager().queryOwnGroups(listener);
	}
	
	@Override
	public void queryOwnGroups(String borderMember,int pageCount, OnQueryOwnGroupsListener listener) {
		// The paged form of the own-groups query requires a non-empty border id.
		if(StringUtil.isEmpty(borderMember)) {
			ECLog.error(LOG_TAG, "query groups by page error , params borderGroupId %s" , borderMember);
			listener.onQueryOwnGroupsComplete(StringUtil.buildError(170012), null);
			return;
		}
		if(this.session == null) {
			ECLog.error(LOG_TAG, "SDK interface access error ,CoreManager null");
			listener.onQueryOwnGroupsComplete(StringUtil.buildError(170012), null);
			return;
		}
		this.session.getSessionManager().queryOwnGroups(borderMember, pageCount ,listener);
	}

	@Override
	public void forbidMemberSpeakStatus(String groupId, String member, ESpeakStatus enable, OnForbidMemberSpeakStatusListener listener) {
		// A null speak status counts as a bad argument, just like an empty id.
		if(StringUtil.isEmpty(groupId) || StringUtil.isEmpty(member) || enable == null) {
			ECLog.error(LOG_TAG, "forbid group member speak error , params groupId %s ,member %s , ESpeakStatus %s " ,groupId ,member, enable);
			listener.onForbidMemberSpeakStatusComplete(StringUtil.buildError(170012), groupId, member);
			return;
		}
		if(this.session == null) {
			ECLog.error(LOG_TAG, "SDK interface access error ,CoreManager null");
			listener.onForbidMemberSpeakStatusComplete(StringUtil.buildError(170012), groupId, member);
			return;
		}
		this.session.getSessionManager().forbidMemberSpeakStatus(groupId, member, enable, listener);
	}

	@Override
	public void ackJoinGroupRequest(String groupId, String applicant, ECAckType enable, OnAckJoinGroupRequestListener listener) {
		if(StringUtil.isEmpty(groupId) || StringUtil.isEmpty(applicant) || enable == null) {
			ECLog.error(LOG_TAG, "ask join group request error , params groupId %s ,member %s , ECAckType %s " ,groupId ,applicant, enable);
			listener.onAckJoinGroupRequestComplete(StringUtil.buildError(170012), groupId, applicant);
			return;
		}
		if(this.session == null) {
			ECLog.error(LOG_TAG, "SDK interface access error ,CoreManager null");
			listener.onAckJoinGroupRequestComplete(StringUtil.buildError(170012), groupId, applicant);
			return;
		}
		this.session.getSessionManager().ackJoinGroupRequest(groupId, applicant, enable, listener);
	}

	@Override
	public void ackInviteJoinGroupRequest(String groupId, ECAckType enable, String invite, OnAckInviteJoinGroupRequestListener listener) {
		if(StringUtil.isEmpty(groupId) || StringUtil.isEmpty(invite) || enable == null) {
			ECLog.error(LOG_TAG, "ask invite group request error , params groupId %s ,invite %s , ECAckType %s " ,groupId ,invite, enable);
			listener.onAckInviteJoinGroupRequestComplete(StringUtil.buildError(170012), groupId);
			return;
		}
		if(this.session == null) {
			ECLog.error(LOG_TAG, "SDK interface access error ,CoreManager null");
			listener.onAckInviteJoinGroupRequestComplete(StringUtil.buildError(170012), groupId);
			return;
		}
		this.session.getSessionManager().ackInviteJoinGroupRequest(groupId, enable, invite, listener);
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	@Override
	public final void setConfig(RecordManager config) {
		super.setConfig(config);
		// A non-null config gets amplitudeListener. The recorder's amplitude, timeout and
		// completion events then reach the listeners stored by the start and stop methods.
		if(this.config != null) {
			this.config.setRecordListener(amplitudeListener);
		}
	}
	
	@Override
	public void setGroupMessageOption(ECGroupOption groupOption, OnSetGroupMessageOptionListener listener) {
		if(groupOption == null || StringUtil.isEmpty(groupOption.getGroupId())) {
			ECLog.error(LOG_TAG, "set group msg option error , params ECGroupOption %s " ,groupOption);
			// When the option itself is null, the listener receives an empty group id.
			listener.onSetGroupMessageOptionComplete(StringUtil.buildError(170012), groupOption == null ? "" : groupOption.getGroupId());
			return;
		}
		if(this.session == null) {
			ECLog.error(LOG_TAG, "SDK interface access error ,CoreManager null");
			listener.onSetGroupMessageOptionComplete(StringUtil.buildError(170012), groupOption.getGroupId());
			return;
		}
		// A rule or push value of NONE is replaced in place with NORMAL or PUSH, so the caller's
		// option object is changed before delegation.
		if(groupOption.getRule() == ECGroupOption.Rule.NONE) {
			groupOption.setRule(ECGroupOption.Rule.NORMAL);
		}
		if(groupOption.getPush() == ECGroupOption.ApplePush.NONE) {
			groupOption.setPush(ECGroupOption.ApplePush.PUSH);
		}
		this.session.getSessionManager().setGroupMessageOption(groupOption, listener);
	}
    
    /**
     * Stored by stopVoiceRecording and read by amplitudeListener.onComplete. Only the latest one
     * is kept.
     */
    private OnStopVoiceRecordingListener stopRecordingListener;
    /**
     * Stored by startVoiceRecording. Amplitude and timeout events go only to the latest one.
     */
    private OnRecordTimeoutListener recordTimeoutListener;
    
	/**
	 * Receives native send and download reports. It finds the parked callback by msgId, notifies
	 * its listener on the UI thread, and then either removes the callback or schedules its
	 * removal.
	 */
	public final void onMessageReport(final int evenced , final String msgId , String message , final int status) {
		ECLog.d(LOG_TAG, "[onMessageReport] receive message report that msgId :" + msgId + " , status : " + status + " , msg : " + message);
		// Removes a pending callback-removal message (what 2) for this msgId only, before this
		// report is handled.
		handler.removeMessages(2, msgId);
		// msgId is already a String, so the lookup key is msgId itself.
		final CallbackTools.ServiceCallback callback = CallbackTools.getCallback(String.valueOf(msgId));
		final CallbackListener callbackListener = callback == null ? null : callback.listener;
		// A report with event 28 and a parked download listener is passed on with its raw status,
		// and the callback is removed at once. The message status is left unchanged here.
		if(callbackListener instanceof OnDownloadMessageListener
				&& evenced == 28) {
			ECLog.d(LOG_TAG, "[onMessageReport] download file report .");
			if(callback != null && callback.listener != null
					&& (callback.listener instanceof OnDownloadMessageListener)) {
				final ECMessage msg = callback.message;
				final OnDownloadMessageListener listener = (OnDownloadMessageListener) callback.listener;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onDownloadMessageComplete(StringUtil.buildError(status), msg);
					}
				});
			}
			CallbackTools.removeCallback(String.valueOf(msgId));
			return ;
		}
		
		// A report with no parked message or listener is ignored. This happens after release or
		// after the 10 s removal has run.
		if(callback == null || callback.message == null || callbackListener == null) {
			return;
		}
		final ECMessage msg = callback.message;
		// Only status 200 counts as success. Any other value marks the message FAILED.
		msg.setMsgStatus(status == 200 ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				((OnSendMessageListener) callbackListener).onSendMessageComplete(StringUtil.buildError(status), msg);
			}
		});
		/**
		 * 10秒后移除该消息的回调
		 * */
		Message msgData = handler.obtainMessage(2);
		// Removal waits 10 s, so a further report for the same id in that window still finds the
		// callback. Each new report first cancels the pending removal and then schedules a new
		// one.
		msgData.obj = msgId;
		handler.sendMessageDelayed(msgData,10000);
	}
	
	/**
	 * Passes RecordManager events to the most recently stored listeners. Each event does nothing
	 * when its listener is null.
	 */
	private RecordManager.OnRecordListener amplitudeListener = new RecordManager.OnRecordListener() {
		@Override
		public void onAmplitude(double amplitude) {
			if(recordTimeoutListener != null) {
				recordTimeoutListener.onRecordingAmplitude(amplitude);
			}
		}
		
		@Override
		public void onTimeout() {
			if(recordTimeoutListener != null) {
				// The listener always receives the fixed value 60000.
				recordTimeoutListener.onRecordingTimeOut(60000);
			}
		}

		@Override
		public void onComplete() {
			if(stopRecordingListener != null) {
				stopRecordingListener.onRecordingComplete();
			}
		}
	};
	
	/**
	 * Bound to the main looper. It treats each message's obj as a CallbackTools key and removes
	 * that callback. onMessageReport posts these messages with what 2.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg == null) {
				return ;
			}
			String msgId = (String) msg.obj;
			if(msgId == null) {
				return;
			}
			// The check keeps keys that are already removed out of the log.
			if(CallbackTools.hasCallback(msgId)) {
				CallbackTools.removeCallback(msgId);
				ECLog.d(LOG_TAG, "[handleMessage] remove msg key :" + msgId);
			}
		};
	};
}
