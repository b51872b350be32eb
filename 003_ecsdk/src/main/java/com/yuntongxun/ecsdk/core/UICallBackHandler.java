/*
 * Turns native-side traffic into callbacks that run on the UI thread. Replies to earlier requests
 * carry a serial number, which fetches the registered ServiceCallbackEntry from CallBackMgr. After
 * an instanceof check, the result code becomes an error object through ECSDKUtils.buildError, the
 * body is parsed with ConferenceParser, and the typed listener is called through
 * ECHandlerHelper.postRunnOnUI. Pushed events enter through onHandleNotification, keyed by an int,
 * or callBackContent, keyed by the JSON noteType, and become notification objects for the single
 * OnConferenceListener field. setConferenceListener must run first, or the notification parsers
 * log and drop events.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceManager.LiveOperateType;
import com.yuntongxun.ecsdk.ECConferenceManager.OnCancelPublishVideoInConferenceListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnCancelPublishVoiceInConferenceListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnConferebceStartLiveListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnConferenceCommonListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnConferenceGetAppSettingListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnConferenceGetPlayUrlListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnConferenceMediaControlListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnConferenceAudioPlayListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnConferenceRecordListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnConferenceSendCmdListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnConferenceStopLiveListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnConferenceSwitchMembersListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnCreateConferenceListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnDeleteConferenceAbstractListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnDeleteConferenceListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnExtendDurationInConferenceListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnGetConferenceAbstractListListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnGetConferenceListWithCondition;
import com.yuntongxun.ecsdk.ECConferenceManager.OnGetConferenceListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnGetConferenceRecordListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnGetConferenceRoomListListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnGetConferenceSummaryListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnGetMembersListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnInviteMemberListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnJoinOrQuitConferenceListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnKickMemberListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnLockConferenceListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnPublishVideoInConferenceListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnPublishVoiceInConferenceListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnRejectInvitationListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnSetMemberRoleListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnShareScreenInConferenceListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnStartOrStopWhiteboardListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnStopShareScreenInConferenceListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnUpdateConferenceAbstractListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnUpdateConferenceListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnUpdateMemberListener;
import com.yuntongxun.ecsdk.ECConferenceManager.OnUpdateiHistoryConferenceListener;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECConferenceProfile;
import com.yuntongxun.ecsdk.OnConferenceListener;
import com.yuntongxun.ecsdk.conference.ECConferenceCancelInviteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceCmdNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceDeleteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceExtendNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceInviteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceInviteResultNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceJoinNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceKickOutNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceMediaControlNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceMemberInfoNotification;
import com.yuntongxun.ecsdk.conference.ECConferencePersonInfoChangeNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceQuitNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceRecomContactNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceRemindBeforeNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceSpeakingMembersNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceSubscribeNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceUpdateNotification;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.model.CallBackMgr;
import com.yuntongxun.ecsdk.core.model.CallBackMgr.ServiceCallbackEntry;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.utils.ConferenceHelper;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * E网通SDK呼叫接口的消息通知管理器 ：<br/>
 * 1，将服务接口调用的返回通过UI线程通知APP;<br/>
 * 2，将服务的TCP推送的呼叫事件，通过UI线程通知APP;<br/>
 * 
 */
public class UICallBackHandler implements IMeeting ,IUICallBack{


	/**
	 * Log tag taken from ECLogger for this class. Three log calls pass literal tags instead: the
	 * code log in onCreateMeeting and the two room-info debug lines in logicInviteMsg.
	 */
	private static final String TAG = ECLogger.getLogger(UICallBackHandler.class);
	
	/**
	 * Receiver for pushed conference events, set only through setConferenceListener. While it is
	 * null, each notification parser still parses its message but returns before posting, so the
	 * event is lost rather than queued for a later listener.
	 */
	private OnConferenceListener listener;
	

	
	/**
	 * Completes a create request. Unlike the other replies, it also uses entry.obj, the
	 * ECConferenceInfo kept in the entry. It fills that object in place from the reply and hands
	 * the same instance to the listener, so whoever holds the entry's object sees the parsed
	 * fields too.
	 */
	@Override
	public void onCreateMeeting(int responseID, int reason, final String msg) {
		 // CallBackMgr maps the serial number to the entry whose listener this reply must reach;
		 // the returned entry also carries the extra object used just below.
		 final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(responseID);
		 // A missing entry or a listener of another type ends here with only an error log, so
		 // nothing is ever delivered for this serial number.
		 if(entry == null || !(entry.listener instanceof OnCreateConferenceListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		 final OnCreateConferenceListener cb = (OnCreateConferenceListener) entry.listener;
		 // The cast assumes the create request stored an ECConferenceInfo in entry.obj; this
		 // object is both filled below and passed to the listener.
		 final ECConferenceInfo conference = (ECConferenceInfo) entry.obj;
		 ECLogger.e("onCreateMeeting", "code is "+reason);
		 // The conference id is copied from the reply when ConferenceHelper.isTrue accepts the
		 // code or the code is exactly 814028. For any other code the id keeps its old value, but
		 // the body is still parsed and the failure code is still delivered.
		 if(ConferenceHelper.isTrue(reason) || reason==814028) {
			String confId=parseConferenceID(msg);
			 conference.setConferenceId(confId);
		 }
		 // parseConf runs on every reply, success or not. A body that is not JSON is printed and
		 // logged, and the callback is still posted with the conference as filled so far.
		 try {
			ConferenceParser.parseConf(conference, new JSONObject(msg));
		} catch (JSONException e) {
			e.printStackTrace();
			ECLogger.printErrStackTrace(TAG, e, " onCreateMeeting parse is error ");
		}
		// The anonymous Runnable can only capture final locals, so the parameter is copied into a
		// final variable; most reply handlers below repeat this copy.
		final int code = reason;
		 // Only the listener call moves to the UI thread; the lookup, id copy and parsing above
		 // all run on the calling thread.
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onCreateConference(ECSDKUtils.buildError(code), conference);
			}
		});
		    
			// Logged right after posting, so "success" means the Runnable was queued, not that the
			// listener has already run.
			ECLogger.d(TAG, "notify UI success serialNum %d", responseID);
		
	}
	
	/**
	 * Reads the top-level confId string from a reply body. A missing key leaves confId null, and
	 * so does an unparseable body, which is also logged; either way the value then goes through
	 * ECSDKUtils.nullAsNil. Example: {"confId":"c1"} hands the string c1 to nullAsNil.
	 */
	private String parseConferenceID(String msg) {
		String confId = null;
		try {
			JSONObject job = new JSONObject(msg);
			if (job.has("confId")) {
				confId = job.getString("confId");
			}
		} catch (JSONException e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception on parseConferenceID");
		}
		return ECSDKUtils.nullAsNil(confId);
	}

	/**
	 * Delete reply: only the converted code reaches the listener, and the body msg is never read.
	 */
	@Override
	public void onDeleteMeeting(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnDeleteConferenceListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		 final OnDeleteConferenceListener cb = (OnDeleteConferenceListener) entry.listener;
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onDeleteConference(ECSDKUtils.buildError(code));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Extend-duration reply. The second listener argument is null on this path, so any data in msg
	 * is not forwarded to the app.
	 */
	@Override
	public void onExtendDurationInConference(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnExtendDurationInConferenceListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		final OnExtendDurationInConferenceListener cb = (OnExtendDurationInConferenceListener) entry.listener;
		final int code = reason;
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onExtendDurationInConference(ECSDKUtils.buildError(code),null);
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}
	

	/**
	 * Update reply carrying only the converted code; msg is not read.
	 */
	@Override
	public void onUpdateConference(int serialNumber, int reason, String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnUpdateConferenceListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		final OnUpdateConferenceListener cb = (OnUpdateConferenceListener) entry.listener;
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onUpdateConference(ECSDKUtils.buildError(code));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * App-setting reply. ConferenceParser.getConfAppSetting is called inside run(), so the body is
	 * parsed on the UI thread at delivery time; msg is declared final so the Runnable can capture
	 * it.
	 */
	@Override
	public void onGetConferenceAppSetting(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnConferenceGetAppSettingListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		final OnConferenceGetAppSettingListener cb = (OnConferenceGetAppSettingListener) entry.listener;
		 
		final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onConferenceGetAppSetting(ECSDKUtils.buildError(code), ConferenceParser.getConfAppSetting(msg));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Lock reply; the listener receives the code alone.
	 */
	@Override
	public void onLockConference(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnLockConferenceListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		final OnLockConferenceListener cb = (OnLockConferenceListener) entry.listener;
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onLockConference(ECSDKUtils.buildError(code));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Single-conference query. getConference(msg) is evaluated inside run(), so its parsing cost
	 * falls on the UI thread rather than on the caller's thread.
	 */
	@Override
	public void onGetConferenceInfo(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnGetConferenceListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		final OnGetConferenceListener cb = (OnGetConferenceListener) entry.listener;
		 
		  final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onGetConference(ECSDKUtils.buildError(code), ConferenceParser.getConference(msg));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	 
	}

	/**
	 * Conditional conference-list query; getConferList parses msg when the Runnable runs, and the
	 * error object is built from the same code even when that list is empty.
	 */
	@Override
	public void onGetConferenceInfoList(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnGetConferenceListWithCondition)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		 final OnGetConferenceListWithCondition cb = (OnGetConferenceListWithCondition) entry.listener;
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.OnGetConferenceListWithCondition(ECSDKUtils.buildError(code), ConferenceParser.getConferList(msg));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Join reply. It shares OnJoinOrQuitConferenceListener with onMemberQuitConference: a join
	 * delivers getJoinInfo(msg) and a quit delivers null, which is how one listener method serves
	 * both requests.
	 */
	@Override
	public void onMemberJoinConference(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnJoinOrQuitConferenceListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		 final OnJoinOrQuitConferenceListener cb = (OnJoinOrQuitConferenceListener) entry.listener;
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onJoinOrQuitConference(ECSDKUtils.buildError(code), ConferenceParser.getJoinInfo(msg));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Quit reply: same listener type and method as a join, with null where join info would be, and
	 * msg ignored.
	 */
	@Override
	public void onMemberQuitConference(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnJoinOrQuitConferenceListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		 final OnJoinOrQuitConferenceListener cb = (OnJoinOrQuitConferenceListener) entry.listener;
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onJoinOrQuitConference(ECSDKUtils.buildError(code), null);
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Member-update reply; code only, body unread.
	 */
	@Override
	public void onUpdateConferenceMember(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnUpdateMemberListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		 final OnUpdateMemberListener cb = (OnUpdateMemberListener) entry.listener;
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onUpdateMember(ECSDKUtils.buildError(code));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Single-member query. It reuses OnGetMembersListener, the type also used by the member-list
	 * and history-list replies, by wrapping the one parsed member in a new list. Unlike those
	 * variants, it parses before posting, on the calling thread, and the listener always gets a
	 * list of exactly one element, whatever getMember returns.
	 */
	@Override
	public void onGetConferenceMemberInfo(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnGetMembersListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		 final OnGetMembersListener cb = (OnGetMembersListener) entry.listener; 
		 final List<ECConferenceMemberInfo> list = new ArrayList<ECConferenceMemberInfo>();
		 list.add(ConferenceParser.getMember(msg));
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onGetMember(ECSDKUtils.buildError(code), list);
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Member-list reply; ConferenceParser.getMembers(msg) decides the list contents and runs on
	 * the UI thread when the Runnable executes.
	 */
	@Override
	public void onGetConferenceMemberInfoList(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnGetMembersListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		 final OnGetMembersListener cb = (OnGetMembersListener) entry.listener;
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onGetMember(ECSDKUtils.buildError(code), ConferenceParser.getMembers(msg));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Invite reply; only the result code is forwarded.
	 */
	@Override
	public void onConferenceInviteMember(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnInviteMemberListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		 final OnInviteMemberListener cb = (OnInviteMemberListener) entry.listener;
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onInviteMembers(ECSDKUtils.buildError(code));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Kick reply; only the result code is forwarded.
	 */
	@Override
	public void onConferenceKickoutMember(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnKickMemberListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		 final OnKickMemberListener cb = (OnKickMemberListener) entry.listener;
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onKickMembers(ECSDKUtils.buildError(code));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Media-control reply; only the result code is forwarded.
	 */
	@Override
	public void onConferenceMediaControl(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnConferenceMediaControlListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		 final OnConferenceMediaControlListener cb = (OnConferenceMediaControlListener) entry.listener;
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onConferenceMediaControl(ECSDKUtils.buildError(code));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Recording reply; only the result code is forwarded.
	 */
	@Override
	public void onConferenceRecord(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnConferenceRecordListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		 final OnConferenceRecordListener cb = (OnConferenceRecordListener) entry.listener;
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onConferenceRecord(ECSDKUtils.buildError(code));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Reply to an audio play request. The keys of the reply body reach the listener as a map.
	 */
	@Override
	public void onConferenceAudioPlay(int serialNumber, int reason, String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnConferenceAudioPlayListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		 final OnConferenceAudioPlayListener cb = (OnConferenceAudioPlayListener) entry.listener;
		 
		 // Keys are copied one level deep. Each value is whatever JSONObject.get returns, so
		 // nested objects and arrays arrive as JSONObject or JSONArray, and numbers as the boxed
		 // type org.json produced. Example: {"state":1,"file":"a.wav"} gives a map with state→1
		 // and file→"a.wav". A body that fails to parse leaves the map empty, and the listener
		 // still receives it with the code.
		 final HashMap<String, Object> result = new HashMap<String, Object>();
		 try {
			 JSONObject json = new JSONObject(msg);
			 Iterator<String> keys = json.keys();
			 while (keys.hasNext()) {
				 String key = keys.next();
				 result.put(key, json.get(key));
			 }
		 } catch (JSONException e) {
			 ECLogger.printErrStackTrace(TAG, e, "onConferenceAudioPlay error ");
		 }
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onConferenceAudioPlay(ECSDKUtils.buildError(code), result);
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Start-video-publish reply; code only.
	 */
	@Override
	public void onConferenceStartPublishVideo(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnPublishVideoInConferenceListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		 final OnPublishVideoInConferenceListener cb = (OnPublishVideoInConferenceListener) entry.listener;
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onOnPublishVideoInConference(ECSDKUtils.buildError(code));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Stop-video-publish reply; code only.
	 */
	@Override
	public void onConferenceStopPublishVideo(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnCancelPublishVideoInConferenceListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		 final OnCancelPublishVideoInConferenceListener cb = (OnCancelPublishVideoInConferenceListener) entry.listener;
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onCancelPublishVideoInConference(ECSDKUtils.buildError(code));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Start-voice-publish reply; code only.
	 */
	@Override
	public void onConferenceStartPublishVoice(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnPublishVoiceInConferenceListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		 final OnPublishVoiceInConferenceListener cb = (OnPublishVoiceInConferenceListener) entry.listener;
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onPublishVoiceInConference(ECSDKUtils.buildError(code));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Stop-voice-publish reply; code only.
	 */
	@Override
	public void onConferenceStopPublishVoice(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnCancelPublishVoiceInConferenceListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		 final OnCancelPublishVoiceInConferenceListener cb = (OnCancelPublishVoiceInConferenceListener) entry.listener;
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onCancelPublishVoiceInConference(ECSDKUtils.buildError(code));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Start-screen-share reply; code only.
	 */
	@Override
	public void onConferenceStartScreenSharing(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnShareScreenInConferenceListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		final OnShareScreenInConferenceListener cb = (OnShareScreenInConferenceListener) entry.listener;
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onShareScreenInConference(ECSDKUtils.buildError(code));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Stop-screen-share reply; code only.
	 */
	@Override
	public void onConferenceStopScreenSharing(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnStopShareScreenInConferenceListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		 final OnStopShareScreenInConferenceListener cb = (OnStopShareScreenInConferenceListener) entry.listener;
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onStopShareScreenInConference(ECSDKUtils.buildError(code));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Routes pushed messages by the caller-supplied what value. Codes 1, 4, 7, 17 and 26 reach the
	 * same parsers as the matching noteType values in callBackContent; 2, 3, 5, 19 and 22 are
	 * reachable only from here. The value 6 and any unlisted value are dropped with no log.
	 * Messages with noteType 6 go through callBackContent to logicInviteMsg instead.
	 */
	@Override
	public void onHandleNotification(String msg, int what) {
		switch (what) {
		case 1: logicDeleteMsg(msg); break;
		case 2:logicJoinMsg(msg);break;
		case 3:logicQuitMsg(msg);break;
		case 4:logicKickMsg(msg);break;
		case 5:logicOthermsg(msg);break;
		case 6:break;
		case 7:parseConferenceInviteResult(msg);break;
		case 17:logicUpdateConfernece(msg);break;
		case 19: parseCmdMsg(msg);break;
		case 22:logicSelfMsg(msg);break;
		case 26:logicExtendConferenceTime(msg) ;break;
		default:break;
		}
		
	}


	/**
	 * Builds a command notification carrying confId, the cmdData string and a sender account. The
	 * sender's id comes from ConferenceParser.parseMemberId; its type and version are set only
	 * when memberIdType and version are present. A JSON error skips the remaining fields and is
	 * only printed, and the partly filled notification is still delivered.
	 */
	private void parseCmdMsg(final String result) {
		JSONObject json;
		final ECConferenceCmdNotification cmdMgs = new ECConferenceCmdNotification();
		try {
			json = new JSONObject(result);
			if(json.has("confId")){
				cmdMgs.conferenceId = json.getString("confId");
			}
			if(json.has("cmdData")){
				cmdMgs.setCmdData(json.getString("cmdData"));
			}
			// The account is attached last through setSender, so any failure before that call
			// leaves the notification without a sender.
			ECAccountInfo account=new ECAccountInfo();
			ConferenceParser.parseMemberId(json, account);
			if(json.has("memberIdType")){
				account.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("memberIdType")));
			}
			if(json.has("version")){
				account.setAccountVersion(ConferenceHelper.getAccountVersion(json.getInt("version")));
			}
			cmdMgs.setSender(account);     
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		// Parsing happens before this check, so with no listener the work is done and then
		// discarded; the other notification parsers follow the same order.
		if(listener == null) {
			ECLogger.e(TAG, "notify ui error listener is null");
			return;
		}
		
		ECHandlerHelper.postRunnOnUI(new Runnable() {
					
		@Override
		public void run() {
					listener.onReceivedConferenceNotification(cmdMgs);
				}
			});
			
		ECLogger.d(TAG, "notify UI success  ");	
	}

	/**
	 * Builds the speaking-members notification. The member value is itself a JSON document stored
	 * as a string, so it is parsed a second time to reach its members array. Example: a member
	 * string whose members array holds two objects yields two accounts in setSpeakMembers and
	 * their two account ids, in the same order, in setMembers.
	 */
	@Override
	public void onReceiveSpeakingMembers(String msg) {
	    final ECConferenceSpeakingMembersNotification speakMembers=new ECConferenceSpeakingMembersNotification();
	    try {
	    	JSONObject json = new JSONObject(msg);
			if (json.has("confId")) {
				// confId fills both the conference id and the super conference id with the same
				// value.
				speakMembers.setConfId(json.getString("confId"));
				speakMembers.setSuperConferenceId(json.getString("confId"));
			}
			List<ECAccountInfo> speakingMembers=new ArrayList<ECAccountInfo>();
	        List<String> members=new ArrayList<String>();
		    if(json.has("member")){
		    	String string = json.getString("member");
		    	JSONObject object = new JSONObject(string);
		    	JSONArray memberArray = object.getJSONArray("members");
				// Both lists grow inside the loop but are handed over only after it ends, so an
				// error on any element leaves the notification with neither list.
				for(int i=0; i<memberArray.length(); i++){
					ECAccountInfo account = new ECAccountInfo();
					JSONObject obj = memberArray.getJSONObject(i);
					if(obj.has("memberId")){
						ConferenceParser.parseMemberIdByString(obj.getString("memberId"), account);
					}
					
					if (obj.has("memberIdType")) {
						account.setEcAccountType(ConferenceHelper.getMemberType(obj.getInt("memberIdType")));
					}
					speakingMembers.add(account);
					members.add(account.getAccountId());
				}
				speakMembers.setSpeakMembers(speakingMembers);
				speakMembers.setMembers(members);
		    }
	    } catch (Exception e) {
	    	e.printStackTrace();
		}
	
	    if(listener == null) {
			ECLogger.e(TAG, "notify ui error listener is null");
			return;
		}
		
		ECHandlerHelper.postRunnOnUI(new Runnable() {
					
		@Override
			public void run() {
					listener.onReceivedConferenceNotification(speakMembers);
				}
			});
			
		ECLogger.d(TAG, "notify UI success  ");	
	    
	}

	/**
	 * Parses the outcome of an invitation: confId, the invitee id, the invitee type both as a raw
	 * int and as an account type, and the cause string through setResult. The catch block is
	 * empty, so a malformed message is delivered with whatever fields were set before the failure,
	 * and nothing is logged.
	 */
	private void parseConferenceInviteResult(String msg) {
		
		final ECConferenceInviteResultNotification inviteResultNotification = new ECConferenceInviteResultNotification();
		try {
			JSONObject json = new JSONObject(msg);
			
			if(json.has("confId")){
				inviteResultNotification.conferenceId = json.getString("confId");
			}
			
			// The account is passed to setInviter whether or not the invitee keys are present;
			// without them it stays a freshly constructed account.
			ECAccountInfo account = new ECAccountInfo();
			if(json.has("invitee")){
				ConferenceParser.parseMemberIdByString(json.getString("invitee"), account);
				inviteResultNotification.invitee = account.getAccountId();
			}
			if(json.has("inviteeIdType")){
				account.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("inviteeIdType")));
				inviteResultNotification.inviteeIdType = json.getInt("inviteeIdType");
			}
			inviteResultNotification.setInviter(account);
			
			if(json.has("cause")){
				inviteResultNotification.setResult(json.getString("cause"));
			}
		
		} catch (JSONException e) {
			
		}
		
		if(listener == null) {
			ECLogger.e(TAG, "notify ui error listener is null");
			return;
		}
		
		ECHandlerHelper.postRunnOnUI(new Runnable() {
					
		@Override
			public void run() {
					listener.onReceivedConferenceNotification(inviteResultNotification);
				}
			});
			
		ECLogger.d(TAG, "notify UI success  ");	
	}

	/**
	 * Parses the conference-update push reached from both entry points with code 17. Each field is
	 * optional and read only when its key exists. The operating member is built and stored first,
	 * so a type error in a later conference field still leaves the member set, while the fields
	 * after the failure stay at their defaults.
	 */
	private void logicUpdateConfernece(String msg) {
		final ECConferenceUpdateNotification updateNotification = new ECConferenceUpdateNotification();
		JSONObject json;
		try {
			json = new JSONObject(msg);
			ECAccountInfo account = new ECAccountInfo();
		
			ConferenceParser.parseMemberId(json,account);
			if(json.has("memberIdType")){
				account.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("memberIdType")));
			}
			if(json.has("version")){
				account.setAccountVersion(ConferenceHelper.getAccountVersion(json.getInt("version")));
			}
			updateNotification.member = account;
			
			if(json.has("confId")){
				updateNotification.conferenceId = json.getString("confId");
			}
			if(json.has("noteType")){
				// noteType is mapped to the notification type through
				// ConferenceHelper.getNotifyAction, not the media or delete mappers used by the
				// other parsers.
				updateNotification.type = ConferenceHelper.getNotifyAction(json.getInt("noteType"));
			}
			if(json.has("confName")){
				updateNotification.setConfName(json.getString("confName"));
			}
			if(json.has("contentType")){
				updateNotification.setContentType(ConferenceParser.getConfType(json.getInt("contentType")));
			}
			if(json.has("mediaType")){
				updateNotification.setMediaType(json.getInt("mediaType"));
			}
			if(json.has("joinState")){
				updateNotification.setJoinState(json.getInt("joinState"));
			}
			
			// action starts at 0, so a message without it never takes the branch below. getInt
			// runs twice on the same key: once for this local and once for the setter.
			int action = 0;
			if(json.has("action")){
				action = json.getInt("action");
				updateNotification.setAction(json.getInt("action"));
			}
			// Session id, main venue, and layout index and position are read only when action
			// equals 92. For any other action they stay unset even if the message carries them.
			if(action==92) {
				ECLogger.d(TAG, "logicUpdateConfernece found action =92");
				if(json.has("sessionId")) {
					updateNotification.setSessionId(json.getString("sessionId"));
				}
				if(json.has("mainVenue")) {
					updateNotification.setMainVenue(json.getString("mainVenue"));
				}
				if(json.has("layoutIdx")) {
					updateNotification.setLayoutIdx(json.getString("layoutIdx"));
				}
				if(json.has("layoutPos")) {
					updateNotification.setLayoutPos(json.getString("layoutPos"));
				}
				
			}
			if(json.has("maxMember")){
				updateNotification.setMaxMember(json.getInt("maxMember"));
			}
			if(json.has("state")){
				updateNotification.setState(json.getInt("state"));
			}
			if(json.has("liveStartTime")){
				updateNotification.setLiveStartTime(json.getString("liveStartTime"));
			}
			if(json.has("startTime")){
				updateNotification.setStartTime(json.getString("startTime"));
			}
			if(json.has("endTime")){
				updateNotification.setEndTime(json.getString("endTime"));
			}
			if(json.has("confTopic")){
				updateNotification.setConfTopic(json.getString("confTopic"));
			}
			if(json.has("sendTime")){
				updateNotification.sendTime = json.getString("sendTime");
			}
			if(json.has("wbInfo")){
				updateNotification.setWbInfo(json.getString("wbInfo"));
			}
			if(json.has("confRoomInfo")){
				// confRoomInfo is read with getString and handed to ConferenceParser.parseInfo,
				// whose result becomes the notification's room info.
				updateNotification.setInfo(ConferenceParser.parseInfo(json.getString("confRoomInfo")));
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
			ECLogger.printErrStackTrace(TAG, e, "logicUpdateConfernece error ");
		}
		
		if(listener == null) {
			ECLogger.e(TAG, "notify ui error listener is null");
			return;
		}
		
		ECHandlerHelper.postRunnOnUI(new Runnable() {
					
		@Override
			public void run() {
					listener.onReceivedConferenceNotification(updateNotification);
				}
			});
			
		ECLogger.d(TAG, "notify UI success  ");	
	}

	/**
	 * Handles what value 5 as a member-info notification: confId, an action mapped by
	 * getMediaAction, and the members array. An absent or empty array yields an empty list, which
	 * is still set on the notification.
	 */
	private void logicOthermsg(String msg) {
		final ECConferenceMemberInfoNotification  memberinfoNotification = new ECConferenceMemberInfoNotification();
		JSONObject json;
		try {
			json = new JSONObject(msg);
			if(json.has("confId")){
				memberinfoNotification.conferenceId = json.getString("confId");
			}
			if(json.has("action")){
				memberinfoNotification.action = ConferenceHelper.getMediaAction(json.getInt("action"));
			}
			
			List<ECConferenceMemberInfo> members = new ArrayList<ECConferenceMemberInfo>();
			if(json.has("members")){
				JSONArray array=null;
				if((array = json.getJSONArray("members")) != null && array.length() >0) {
					for (int i = 0;i < array.length(); i++ ) {
						// Each element is turned back into text because getMember takes a string;
						// the list keeps the array's order.
						ECConferenceMemberInfo info = ConferenceParser.getMember(((JSONObject)array.get(i)).toString());
						members.add(info);
					}
					
				}
			}
				
			memberinfoNotification.setMembers(members);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		if(listener == null) {
			ECLogger.e(TAG, "notify ui error listener is null");
			return;
		}
		
		ECHandlerHelper.postRunnOnUI(new Runnable() {
					
		@Override
			public void run() {
					listener.onReceivedConferenceNotification(memberinfoNotification);
				}
			});
			
		ECLogger.d(TAG, "notify UI success  ");	
	}

	/**
	 * Handles what value 22 as a media-control notification about an operator. The operator is
	 * recorded twice: as the plain id string right after parseMemberId, and as the full account
	 * through setOperator once type and version are applied.
	 */
	private void logicSelfMsg(String msg) {
		final ECConferenceMediaControlNotification notification = new ECConferenceMediaControlNotification();
		JSONObject json;
		try {
			json = new JSONObject(msg);
			if(json.has("action")){
				notification.action = ConferenceHelper.getMediaAction(json.getInt("action"));
			}
			if(json.has("confId")){
				notification.conferenceId = json.getString("confId");
			}
			
			ECAccountInfo account = new ECAccountInfo();
			ConferenceParser.parseMemberId(json, account);
			// This is read before memberIdType is applied, so this field carries only the id,
			// while operatorIdType below keeps the raw integer type.
			notification.operator = account.getAccountId();
			
			if(json.has("memberIdType")){
				account.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("memberIdType")));
				notification.operatorIdType = json.getInt("memberIdType");
			}
			if(json.has("version")){
				account.setAccountVersion(ConferenceHelper.getAccountVersion(json.getInt("version")));
			}
			
			notification.setOperator(account);
			
			if(json.has("sendTime")){
				notification.sendTime = json.getString("sendTime");
			}
			// allMember is stored as the raw integer without mapping.
			if(json.has("allMember")){
				notification.setAllMember(json.getInt("allMember"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(listener == null) {
			ECLogger.e(TAG, "notify ui error listener is null");
			return;
		}
		
		ECHandlerHelper.postRunnOnUI(new Runnable() {
					
					@Override
					public void run() {
						listener.onReceivedConferenceNotification(notification);
					}
				});
				
				ECLogger.d(TAG, "notify UI success  ");	
		
	}

	/**
	 * Kick push from what value 4 or noteType 4. Top-level keys describe the conference and the
	 * member named by the message's own id, type and version. kickedMembers holds one
	 * ECConferenceMemberInfo per array element, each wrapping an account with its own optional
	 * type and version.
	 */
	private void logicKickMsg(String msg) {
		
		final ECConferenceKickOutNotification kickNotification = new ECConferenceKickOutNotification();
		JSONObject json;
		try {
			json = new JSONObject(msg);
			if(json.has("confId")){
				kickNotification.conferenceId = json.getString("confId");
			}
			ECAccountInfo member = new ECAccountInfo();
			if(json.has("confName")){
				kickNotification.confName = json.getString("confName");
			}
			if(json.has("startTime")){
				kickNotification.startTime = json.getString("startTime");
			}
			if(json.has("state")){
				kickNotification.state = json.getInt("state");
			}
			
			if(json.has("sendTime")){
				kickNotification.sendTime = json.getString("sendTime");
			}
			
			ConferenceParser.parseMemberId(json, member);
			if(json.has("memberIdType")){
				member.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("memberIdType")));
			}
			if(json.has("version")){
				member.setAccountVersion(ConferenceHelper.getAccountVersion(json.getInt("version")));
			}
			
			// The kicked list and the top-level member are attached only after the whole message
			// parses, so a JSON error anywhere above leaves both at the notification's defaults,
			// while confId, name and times set earlier remain.
			List<ECConferenceMemberInfo> kickedMembers = new ArrayList<ECConferenceMemberInfo>();
			
			if(json.has("kickedMembers")){
				JSONArray members = json.getJSONArray("kickedMembers");
				for (int i = 0; i < members.length(); i++) {
					// Each element's memberIdType and version are independent of the top-level
					// keys of the same name. Example: two elements give a list of two, in array
					// order.
					JSONObject jo = (JSONObject) members.get(i);
					ECConferenceMemberInfo info = new ECConferenceMemberInfo();
					ECAccountInfo sub = new ECAccountInfo();
					ConferenceParser.parseMemberId(jo, sub);
					if(jo.has("memberIdType")){
						sub.setEcAccountType(ConferenceHelper.getMemberType(jo.getInt("memberIdType")));
					}
					if(jo.has("version")){
						sub.setAccountVersion(ConferenceHelper.getAccountVersion(jo.getInt("version")));
					}
					
					info.setMember(sub);
					kickedMembers.add(info);
				}
			}
			
			kickNotification.kickedMembers = kickedMembers;
			kickNotification.member = member;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		
		if(listener == null) {
			ECLogger.e(TAG, "notify ui error listener is null");
			return;
		}
		
		ECHandlerHelper.postRunnOnUI(new Runnable() {
					
		@Override
			public void run() {
					listener.onReceivedConferenceNotification(kickNotification);
				}
			});
			
		ECLogger.d(TAG, "notify UI success  ");	
		
	}

	/**
	 * Quit push from what value 3: confId, a media action, and the departing member with optional
	 * type and version. The member is attached last, so a parse error before that leaves it unset.
	 */
	private void logicQuitMsg(String msg) {
		final ECConferenceQuitNotification quitNotification = new ECConferenceQuitNotification();
		JSONObject json;
		try {
			json = new JSONObject(msg);
			if(json.has("confId")){
				quitNotification.conferenceId = json.getString("confId");
			}
			
			if(json.has("action")){
				quitNotification.action = ConferenceHelper.getMediaAction(json.getInt("action"));
			}
			
			ECAccountInfo member = new ECAccountInfo();
			ConferenceParser.parseMemberId(json, member);
			if(json.has("memberIdType")){
				member.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("memberIdType")));
			}
			
			if(json.has("version")){
				member.setAccountVersion(ConferenceHelper.getAccountVersion(json.getInt("version")));
			}
			
			quitNotification.member = member;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		if(listener == null) {
			ECLogger.e(TAG, "notify ui error listener is null");
			return;
		}
		
		ECHandlerHelper.postRunnOnUI(new Runnable() {
					
		@Override
			public void run() {
					listener.onReceivedConferenceNotification(quitNotification);
				}
			});
			
		ECLogger.d(TAG, "notify UI success  ");	
		
	}

	/**
	 * Join push from what value 2. The joining member gets only its id from parseMemberId. The
	 * top-level memberIdType and version are applied to the inviter instead, and only when an
	 * inviter key exists.
	 */
	private void logicJoinMsg(final String result) {
		final ECConferenceJoinNotification joinNotification = new ECConferenceJoinNotification();
		JSONObject json;
		try {
			json = new JSONObject(result);
			if(json.has("confId")){
				joinNotification.conferenceId = json.getString("confId");
			}
			
			if(json.has("appData")){
				joinNotification.appData = json.getString("appData");
			}

			ECAccountInfo member = new ECAccountInfo();
			ConferenceParser.parseMemberId(json, member);
			// setMembersList runs only when a members key exists; otherwise the notification's
			// member list keeps its default.
			if(json.has("members")){
				List<ECConferenceMemberInfo> members = new ArrayList<ECConferenceMemberInfo>();
				JSONArray array = json.getJSONArray("members");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = array.getJSONObject(i);
					members.add(ConferenceParser.getMember(jo.toString()));
				}
				joinNotification.setMembersList(members);
			}
			
			// The joining member is attached after the members array, so a malformed array element
			// leaves it unset.
			joinNotification.setMember(member);
		
			if(json.has("inviter")){
				ECAccountInfo inviter = new ECAccountInfo();
				// The inviter id is taken as the raw string through setAccountId, not through
				// parseMemberIdByString as the creator and inviter ids are in logicInviteMsg.
				inviter.setAccountId(json.getString("inviter"));
				
				if(json.has("memberIdType")){
					inviter.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("memberIdType")));
				}
				if(json.has("version")){
					inviter.setAccountVersion(ConferenceHelper.getAccountVersion(json.getInt("version")));
				}
				
				joinNotification.setInviter(inviter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(listener == null) {
			ECLogger.e(TAG, "notify ui error listener is null");
			return;
		}
		
		ECHandlerHelper.postRunnOnUI(new Runnable() {
					
		@Override
			public void run() {
					listener.onReceivedConferenceNotification(joinNotification);
				}
			});
			
		ECLogger.d(TAG, "notify UI success  ");	
		
	}


	/**
	 * Delete push, from what 1 or noteType 1. The action is mapped by getDelNotifyAction, unlike
	 * the getMediaAction and getNotifyAction mappings in the other parsers. The operator account
	 * is built only when memberId is present, and then gathers type, version, name and role id
	 * from the same top-level object.
	 */
	private void logicDeleteMsg(String result) {
		final ECConferenceDeleteNotification deleteNotification = new ECConferenceDeleteNotification();
		JSONObject json;
		try {
			json = new JSONObject(result);
			if (json.has("confId")) {
				deleteNotification.conferenceId = json.getString("confId");
			}
			if(json.has("sendTime")){
				deleteNotification.sendTime = json.getString("sendTime");
			}
			if(json.has("startTime")){
				deleteNotification.setStartTime(json.getString("startTime"));
			}
			if(json.has("state")){
				deleteNotification.setState(json.getInt("state"));
			}
			if(json.has("confName")){
				deleteNotification.setConfName(json.getString("confName"));
			}
			if(json.has("contentType")){
				deleteNotification.setContentType(ConferenceParser.getConfType(json.getInt("contentType")));
			}
			
			if(json.has("action")){
				deleteNotification.setAction(ConferenceHelper.getDelNotifyAction(json.getInt("action")));
			}
		
			if(json.has("memberId")){
				ECAccountInfo oper = new ECAccountInfo();
				ConferenceParser.parseMemberIdByString(json.getString("memberId"), oper);
				if(json.has("memberIdType")){
					oper.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("memberIdType")));
				}
				if(json.has("version")){
					oper.setAccountVersion(ConferenceHelper.getAccountVersion(json.getInt("version")));
				}
				if(json.has("memberName")){
					oper.setUserName(json.getString("memberName"));
				}
				if(json.has("memberRoleId")) {
					oper.setRoleId(json.getInt("memberRoleId"));
				}
				// Without a memberId key, setOperator is never called, even if memberName or
				// memberRoleId are present.
				deleteNotification.setOperator(oper);
			}
			
			if(json.has("confRoomInfo")){
				ECLogger.d(TAG, "logicDeleteMsg parse confroominfo");
				deleteNotification.setInfo(ConferenceParser.parseInfo(json.getString("confRoomInfo")));		
			}
			// Debug log of the parsed room info; string concatenation prints null when
			// confRoomInfo was absent.
			ECLogger.d(TAG, deleteNotification.getInfo()+"");
		} catch (JSONException e) {
			e.printStackTrace();
			ECLogger.printErrStackTrace(TAG, e, "logicDeleteMsg error ");
		}
		
		if(listener == null) {
			ECLogger.e(TAG, "notify ui error listener is null");
			return;
		}
		
		ECHandlerHelper.postRunnOnUI(new Runnable() {
					
		@Override
			public void run() {
					listener.onReceivedConferenceNotification(deleteNotification);
				}
			});
			
		ECLogger.d(TAG, "notify UI success  ");		
	}

	/**
	 * Replaces the single push listener; passing null silences the notification parsers that check
	 * it. The posted Runnables read the field when they run.
	 */
	@Override
	public void setConferenceListener(OnConferenceListener listener) {
		this.listener = listener;
	}

	/**
	 * Reject-invitation reply; only the result code is forwarded.
	 */
	@Override
	public void onRejectInvite(int serialNumber, int reason, final String msg) {

		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		if (entry == null || !(entry.listener instanceof OnRejectInvitationListener)) {
			ECLogger.e(TAG, "notify UI error callback null");
			return;
		}

		final OnRejectInvitationListener cb = (OnRejectInvitationListener) entry.listener;

		final int code = reason;
		ECHandlerHelper.postRunnOnUI(new Runnable() {

			@Override
			public void run() {
				cb.onRejectResult(ECSDKUtils.buildError(code));
			}
		});

		ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
	}

	/**
	 * Builds the invitation from noteType 6 in callBackContent and stamps it with the time value
	 * supplied there. confId fills both conferenceId and the super conference id. Creator and
	 * inviter are separate accounts, each with an optional id from parseMemberIdByString, an
	 * optional type and an optional name. The creator's id, raw type and name are also copied into
	 * plain fields; the inviter contributes only inviterName.
	 */
	private void logicInviteMsg(long time, String msg) {
		final ECConferenceInviteNotification inviteNotification = new ECConferenceInviteNotification();
		JSONObject json;
		try {
			json = new JSONObject(msg);
			if(json.has("confId")){
				inviteNotification.conferenceId = json.getString("confId");
				inviteNotification.setSuperConferenceId(json.getString("confId"));
			}
			
			if(json.has("confName")){
				inviteNotification.confName = json.getString("confName");
			}
			
			if(json.has("password")){
				inviteNotification.password = json.getString("password");
			}
			
			if(json.has("appData")){
				inviteNotification.appData = json.getString("appData");
			}
			
			if(json.has("mediaType")){
				inviteNotification.mediaType = json.getInt("mediaType");
			}
			
			if(json.has("contentType")){
				inviteNotification.setContentType(ConferenceParser.getConfType(json.getInt("contentType")));
			}
			
			if(json.has("state")){
				inviteNotification.state = json.getInt("state");
			}
			
			if(json.has("startTime")){
				inviteNotification.startTime = json.getString("startTime");
			}
			
			if(json.has("sendTime")){
				inviteNotification.sendTime = json.getString("sendTime");
			}
			
			ECAccountInfo creator = new ECAccountInfo();
			if(json.has("creator")){
				ConferenceParser.parseMemberIdByString(json.getString("creator"), creator);
				// creatorId is copied from the account after parseMemberIdByString has filled it,
				// so it reflects that parser's output rather than the raw creator string.
				inviteNotification.creatorId = creator.getAccountId();
					
			}
			if(json.has("creatorIdType")){
				creator.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("creatorIdType")));
				inviteNotification.creatorIdType = json.getInt("creatorIdType");
			}
			
			if(json.has("creatorName")){
				creator.setUserName(json.getString("creatorName"));
				inviteNotification.creatorName = creator.getUserName();
			}
			
			inviteNotification.setCreator(creator);
			
			ECAccountInfo inviter = new ECAccountInfo();
			
			if(json.has("inviter")){
				ConferenceParser.parseMemberIdByString(json.getString("inviter"), inviter);
			}
			
			if(json.has("inviterIdType")){
				inviter.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("inviterIdType")));
			}
			
			if(json.has("inviterName")){
				inviter.setUserName(json.getString("inviterName"));
				inviteNotification.inviterName = inviter.getUserName();
			}
			
			inviteNotification.setInviter(inviter);
			
			if(json.has("callImmediately")){
				inviteNotification.callImmediately = json.getInt("callImmediately");
			}
			if(json.has("reserveEnable")){
				inviteNotification.reserveEnable = json.getInt("reserveEnable");
			}
			if(json.has("confRoomInfo")){
				ECLogger.d("conf", "parse ivitenotification");
				inviteNotification.setInfo(ConferenceParser.parseInfo(json.getString("confRoomInfo")));
				ECLogger.d("conf", "parse ivitenotification" + inviteNotification.getInfo());
			}
			
			// This runs last, so a JSON error at any earlier key skips it and the invite time
			// stays unset in the delivered notification.
			inviteNotification.setInviteTime(time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		if(listener == null) {
			ECLogger.e(TAG, "notify ui error listener is null");
			return;
		}

		ECHandlerHelper.postRunnOnUI(new Runnable() {

					@Override
					public void run() {
						listener.onReceivedConferenceNotification(inviteNotification);
					}
				});

		ECLogger.d(TAG, "notify UI success  ");		
	}

	/**
	 * Second push entry point, keyed by the message's own noteType. Null or empty text returns at
	 * once. A body without an integer noteType throws, is logged, and delivers nothing. Values 6,
	 * 24, 17, 1, 30, 31, 25, 4, 12, 7 and 26 each map to one parser, and any other value is
	 * ignored. Example: noteType 30 and 31 both go to parseConfAppNofify, which then splits on
	 * InnerType.
	 */
	@Override
	public void callBackContent(String msg, long time) {
		if (ECSDKUtils.isNullOrNil(msg)) {
			return;
		}
		
		try {
			JSONObject json = new JSONObject(msg);
			// getInt throws when noteType is absent or not numeric; that exception is what turns
			// such messages into a logged no-op.
			int event = json.getInt("noteType");
			if(event == 6) {
				ECLogger.d(TAG, "onNotifyEvent for notetype 6 ");
				// Only this path passes the caller's time into a notification.
				logicInviteMsg(time , msg);
			}
			else if(event==24) {
				ECLogger.d(TAG, "onNotifyEvent for notetype 24 ");
				parseSubscribeNotification(msg);
			}
			else if(event==17) {
				ECLogger.d(TAG, "onNotifyEvent for notetype 17 ");
				logicUpdateConfernece(msg);
			} else if(event == 1){
				ECLogger.d(TAG, "onNotifyEvent for notetype 1 ");
				logicDeleteMsg(msg);
			} else if(event == 30 || event == 31){
				ECLogger.d(TAG, "onNotifyEvent for notetype "+event);
				parseConfAppNofify(msg);
			} else if(event == 25){
				ECLogger.d(TAG, "onNotifyEvent for notetype 25");
				parseRemindBeforeStart(msg);
			} else if(event == 4){
				ECLogger.d(TAG, "onNotifyEvent for notetype 4");
				logicKickMsg(msg);
			} else if(event == 12){
				ECLogger.d(TAG, "onNotifyEvent for notetype 12");
				logicCancelInviteMsg(msg);
			}
			else if(event == 7){
				ECLogger.d(TAG, "onNotifyEvent for notetype 7");
				parseConferenceInviteResult(msg);
			}
			else if(event == 26){
				ECLogger.d(TAG, "onNotifyEvent for notetype 26");
				logicExtendConferenceTime(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ECLogger.e(TAG, e.getMessage());
		}
	}
	
	/**
	 * Extension push from what 26 or noteType 26. It carries the conference id, name, send and
	 * start times, the next end time, and the integers reserveEnable, duration, remindBeforeEnd
	 * and state, each read only if present; a failure is printed and the partial notification is
	 * still posted.
	 */
	private void logicExtendConferenceTime(String msg) {
		final ECConferenceExtendNotification extendTimeNotification = new ECConferenceExtendNotification();
		JSONObject json;
		try {
			json = new JSONObject(msg);
			if (json.has("confId")) {
				extendTimeNotification.conferenceId = json.getString("confId");
			}
			if (json.has("confName")) {
				extendTimeNotification.setConfName(json.getString("confName"));
			}
			if (json.has("sendTime")) {
				extendTimeNotification.sendTime = json.getString("sendTime");
			}
			if (json.has("startTime")) {
				extendTimeNotification.setStartTime(json.getString("startTime"));
			}
			if (json.has("nextEndTime")) {
				extendTimeNotification.setNextEndTime(json.getString("nextEndTime"));
			}
			if (json.has("reserveEnable")) {
				extendTimeNotification.setReserveEnable(json.getInt("reserveEnable"));
			}
			if (json.has("duration")) {
				extendTimeNotification.setDuration(json.getInt("duration"));
			}
			if (json.has("remindBeforeEnd")) {
				extendTimeNotification.setRemindBeforeEnd(json.getInt("remindBeforeEnd"));
			}
			if (json.has("state")) {
				extendTimeNotification.setState(json.getInt("state"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(listener == null) {
			ECLogger.e(TAG, "notify ui error listener is null");
			return;
		}
		
        ECHandlerHelper.postRunnOnUI(new Runnable() {
					
		@Override
			public void run() {
					listener.onReceivedConferenceNotification(extendTimeNotification);
				}
			});
			
		ECLogger.d(TAG, "notify UI success  ");	
	}

	/**
	 * Cancel-invite push from noteType 12. The whole message is logged at debug level first.
	 * Members are parsed as in logicOthermsg and stored with setAnswerMembers. The catch takes
	 * Exception, so any failure still delivers the partly built notification.
	 */
	private void logicCancelInviteMsg(String msg) {
		final ECConferenceCancelInviteNotification notification = new ECConferenceCancelInviteNotification();
		JSONObject json;
		try {
			json = new JSONObject(msg);
			ECLogger.d(TAG, "logicCancelInviteMsg is " + json.toString());
			if(json.has("sendTime")) {
				notification.sendTime = json.getString("sendTime");
			}
			
			if(json.has("confId")) {
				notification.conferenceId = json.getString("confId");
			}
			
			List<ECConferenceMemberInfo> members = new ArrayList<ECConferenceMemberInfo>();
			if(json.has("members")) {
				JSONArray array = null;
				if((array = json.getJSONArray("members")) != null && array.length() >0) {
					for (int i = 0;i < array.length(); i++ ) {
						ECConferenceMemberInfo info = ConferenceParser.getMember(((JSONObject)array.get(i)).toString());
						members.add(info);
					}
					
				}
			}
			notification.setAnswerMembers(members);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(listener == null) {
			ECLogger.e(TAG, "notify ui error listener is null");
			return;
		}
		
        ECHandlerHelper.postRunnOnUI(new Runnable() {
					
		@Override
			public void run() {
					listener.onReceivedConferenceNotification(notification);
				}
			});
			
		ECLogger.d(TAG, "notify UI success  ");	
	}

	/**
	 * Dispatcher for noteType 30 and 31. It reads the nested confAppParam object and branches on
	 * its InnerType: the value 1 goes to parseContactRecom, and every other value, including 0,
	 * goes to parsePersonInfoChange. Without confAppParam or InnerType nothing is posted and
	 * nothing is logged.
	 */
	private void parseConfAppNofify(final String msg) {
		try {
			JSONObject json = new JSONObject(msg);
			if(json.has("confAppParam")) {
				JSONObject confAppParam = json.getJSONObject("confAppParam");
				if(confAppParam.has("InnerType")) {
					int type = confAppParam.getInt("InnerType");
					if(type==1) {
						parseContactRecom(confAppParam);
					} else {
						parsePersonInfoChange(confAppParam);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the person-info-change notification from the already parsed confAppParam object.
	 * Profiles are read before Text, Url and ClientSecretKey, so a malformed profile entry stops
	 * parsing there; those three fields stay unset, but the notification is still posted.
	 */
	private void parsePersonInfoChange(JSONObject confAppParam) {
		final ECConferencePersonInfoChangeNotification personInfoChange = new ECConferencePersonInfoChangeNotification();
		try {
			JSONObject json = confAppParam;
			if(json.has("InnerType")) {
				personInfoChange.setInnerType(json.getInt("InnerType"));
			}
			
			personInfoChange.setProfiles(parseProfiles(json));
			
			if(json.has("Text")){
				personInfoChange.setContent(json.getString("Text"));
			}
			if(json.has("Url")) {
				personInfoChange.setMsgUrl(json.getString("Url"));
			}
			if(json.has("ClientSecretKey")) {
				personInfoChange.setClientSecretKey(json.getString("ClientSecretKey"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		if(listener == null) {
			ECLogger.e(TAG, "notify ui error listener is null");
			return;
		}
		
        ECHandlerHelper.postRunnOnUI(new Runnable() {
					
		@Override
			public void run() {
					listener.onReceivedConferenceNotification(personInfoChange);
				}
			});
			
		ECLogger.d(TAG, "notify UI success  ");		
	}

	/**
	 * Converts the optional Profiles array into ECConferenceProfile objects, one per element in
	 * array order, copying each known key only when present. A missing Profiles key gives an empty
	 * list. Example: [{"UserId":"u1","Gender":1}] yields one profile with user id u1 and gender 1,
	 * all else default. Errors propagate to the caller.
	 */
	private List<ECConferenceProfile> parseProfiles(JSONObject json)
			throws JSONException {
		List<ECConferenceProfile> profiles = new ArrayList<ECConferenceProfile>();
		if(json.has("Profiles")) {
			JSONArray profileArray = json.getJSONArray("Profiles");
			for (int i = 0; i < profileArray.length(); i++) {
				ECConferenceProfile profile = new ECConferenceProfile();
				// getJSONObject throws for a non-object element, which abandons the whole list,
				// including profiles already built.
				JSONObject subProfile = profileArray.getJSONObject(i);
				if(subProfile.has("UserId")) {
					profile.setUserId(subProfile.getString("UserId"));
				}
				
				if(subProfile.has("NickName")) {
					profile.setNickName(subProfile.getString("NickName"));
				}
				if(subProfile.has("PhotoUrl")) {
					profile.setPhotoUrl(subProfile.getString("PhotoUrl"));
				}
				if(subProfile.has("Email")) {
					profile.setEmail(subProfile.getString("Email"));
				}
				if(subProfile.has("Mobile")) {
					profile.setMobile(subProfile.getString("Mobile"));
				}
				if(subProfile.has("Gender")) {
					profile.setGender(subProfile.getInt("Gender"));
				}
				if(subProfile.has("UpdatedAt")) {
					profile.setUpdateAt(subProfile.getString("UpdatedAt"));
				}
				if(subProfile.has("UserType")) {
					profile.setUserType(subProfile.getInt("UserType"));
				}
				if(subProfile.has("FirstLogin")) {
					profile.setFirstLogin(subProfile.getInt("FirstLogin"));
				}
				if(subProfile.has("CompanyUserId")) {
					profile.setCompanyUserId(subProfile.getString("CompanyUserId"));
				}
				profiles.add(profile);
			}
		}
		return profiles;
	}

	/**
	 * InnerType 1 branch: only InnerType and the profiles are used. A profile error leaves the
	 * profile list unset, but the notification is still posted.
	 */
	private void parseContactRecom(JSONObject confAppParam) {
		final ECConferenceRecomContactNotification recomContact = new ECConferenceRecomContactNotification();
		try {
			JSONObject json = confAppParam;
			if(json.has("InnerType")) {
				recomContact.setInnerType(json.getInt("InnerType"));
			}
			recomContact.setProfiles(parseProfiles(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(listener == null) {
			ECLogger.e(TAG, "notify ui error listener is null");
			return;
		}
		
        ECHandlerHelper.postRunnOnUI(new Runnable() {
					
		@Override
			public void run() {
					listener.onReceivedConferenceNotification(recomContact);
				}
			});
			
		ECLogger.d(TAG, "notify UI success  ");			
	}

	/**
	 * Parses the reminder pushed before a conference starts (noteType 25).
	 * @param msg
	 */
	private void parseRemindBeforeStart(String msg) {
		final ECConferenceRemindBeforeNotification info = new ECConferenceRemindBeforeNotification();
		JSONObject json;
		try {
			json = new JSONObject(msg);
			
			if(json.has("confId")) {
				info.conferenceId = json.getString("confId");
			}
			
			if(json.has("confName")) {
				info.setConfName(json.getString("confName"));
			}
		
			if(json.has("contentType")) {
				info.setContentType(ConferenceParser.getConfType(json.getInt("contentType")));
			}
			
			if(json.has("remindBeforeStart")) {
				info.setRemineBeforeStart(json.getInt("remindBeforeStart"));
			}
			
			if(json.has("appData")) {
				info.setAppData(json.getString("appData"));
			}
			
			if(json.has("sendTime")) {
				info.sendTime = json.getString("sendTime");
			}
			
			// duration is read as a string here, while logicExtendConferenceTime reads the same
			// key as an integer.
			if(json.has("duration")) {
				info.setDuration(json.getString("duration"));
			}
			
			if(json.has("startTime")) {
				info.setStartTime(json.getString("startTime"));
			}
			
			if(json.has("confRoomInfo")) {
				info.setInfo(ConferenceParser.parseInfo(json.getString("confRoomInfo")));
			}
			
			// Creator handling mirrors logicInviteMsg: id through parseMemberIdByString, type
			// stored both on the account and as the raw int, name stored both on the account and
			// in creatorName.
			ECAccountInfo creator = new ECAccountInfo();
			if(json.has("creator")) {
				ConferenceParser.parseMemberIdByString(json.getString("creator"), creator);
				info.creator = creator.getAccountId();
			}
			
			if(json.has("creatorIdType")) {
				creator.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("creatorIdType")));
				info.creatorIdType = json.getInt("creatorIdType");
			}
			
			if(json.has("creatorName")) {
				creator.setUserName(json.getString("creatorName"));
				info.creatorName = creator.getUserName();
			}
			
			// The creator account is attached even when none of its keys were present.
			info.setCreator(creator);
		} catch (JSONException e) {
			e.printStackTrace();
			ECLogger.e(TAG, "ECConferenceRemindBeforeNotification parse error "+e.getMessage());
		}
		
		if(listener == null) {
			ECLogger.e(TAG, " notify ui error listener is null");
			return;
		}
		
        ECHandlerHelper.postRunnOnUI(new Runnable() {
					
		@Override
			public void run() {
					listener.onReceivedConferenceNotification(info);
				}
			});
			
		ECLogger.d(TAG, "notify UI success  ");	
	}

	/**
	 * History member list. It uses the same OnGetMembersListener type and the same getMembers
	 * parsing as onGetConferenceMemberInfoList, so the two replies look identical to the listener.
	 */
	@Override
	public void onGetHistoryConferenceMemberInfoList(int serialNumber,int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnGetMembersListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		 final OnGetMembersListener cb = (OnGetMembersListener) entry.listener;
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onGetMember(ECSDKUtils.buildError(code), ConferenceParser.getMembers(msg));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Room-list reply; ConferenceParser.getRoomId(msg) supplies the second argument and runs on
	 * the UI thread.
	 */
	@Override
	public void onGetConferenceRoomList(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		if(entry == null || !(entry.listener instanceof OnGetConferenceRoomListListener)){
			ECLogger.e(TAG, "notify UI error callback null");
			return;
		}

		final OnGetConferenceRoomListListener cb = (OnGetConferenceRoomListListener) entry.listener;

		final int code = reason;
		ECHandlerHelper.postRunnOnUI(new Runnable() {

			@Override
			public void run() {
				cb.onGetConferenceRoomList(ECSDKUtils.buildError(code), ConferenceParser.getRoomId(msg));
			}
		});

		ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
	}

	/**
	 * Start-whiteboard reply. It shares onStartOrStop with the stop reply, and the callback itself
	 * carries nothing that says which operation it answers.
	 */
	@Override
	public void onConferenceStartWhiteboardSharing(int serialNumber, int reason,
			final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof  OnStartOrStopWhiteboardListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		final OnStartOrStopWhiteboardListener cb = (OnStartOrStopWhiteboardListener) entry.listener;
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onStartOrStop(ECSDKUtils.buildError(code));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Stop-whiteboard reply; same listener type and method as the start reply above.
	 */
	@Override
	public void onConferenceStopWhiteboardSharing(int serialNumber, int reason,
			final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof  OnStartOrStopWhiteboardListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		final OnStartOrStopWhiteboardListener cb = (OnStartOrStopWhiteboardListener) entry.listener;
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onStartOrStop(ECSDKUtils.buildError(code));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Abstract-update reply; getAbstract(msg) is parsed on the UI thread when the Runnable runs.
	 */
	@Override
	public void onUpdateConferenceAbstract(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		 if(entry == null || !(entry.listener instanceof OnUpdateConferenceAbstractListener)){
			 ECLogger.e(TAG, "notify UI error callback null");
				return;
		 }
		 
		 final OnUpdateConferenceAbstractListener cb = (OnUpdateConferenceAbstractListener) entry.listener;
		 
		 final int code = reason;
		 ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onUpdateConferenceAbstract(ECSDKUtils.buildError(code), ConferenceParser.getAbstract(msg));
			}
		});
		    
			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		
	}

	/**
	 * Abstract-list reply; getConfAbstractsList(msg) builds the list on the UI thread.
	 */
	@Override
	public void onGetConferenceAbstractList(int serialNumber, int reason,
			final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		if (entry == null
				|| !(entry.listener instanceof OnGetConferenceAbstractListListener)) {
			ECLogger.e(TAG, "notify UI error callback null");
			return;
		}

		final OnGetConferenceAbstractListListener cb = (OnGetConferenceAbstractListListener) entry.listener;

		final int code = reason;
		ECHandlerHelper.postRunnOnUI(new Runnable() {

			@Override
			public void run() {
				cb.onGetConferenceAbstractList(ECSDKUtils.buildError(code), ConferenceParser.getConfAbstractsList(msg));
			}
		});

		ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
	}

	/**
	 * Abstract-delete reply; code only.
	 */
	@Override
	public void onDeleteConferenceAbstract(int serialNumber, int reason,
			final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		if (entry == null
				|| !(entry.listener instanceof OnDeleteConferenceAbstractListener)) {
			ECLogger.e(TAG, "notify UI error callback null");
			return;
		}

		final OnDeleteConferenceAbstractListener cb = (OnDeleteConferenceAbstractListener) entry.listener;

		final int code = reason;
		ECHandlerHelper.postRunnOnUI(new Runnable() {

			@Override
			public void run() {
				cb.onDeleteConferenceAbstract(ECSDKUtils.buildError(code));
			}
		});

		ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
	}

	/**
	 * History-conference update reply; code only, body unread.
	 */
	@Override
	public void onUpdateHistoryConference(int serialNumber, int reason,
			final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		if (entry == null
				|| !(entry.listener instanceof OnUpdateiHistoryConferenceListener)) {
			ECLogger.e(TAG, "notify UI error callback null");
			return;
		}

		final OnUpdateiHistoryConferenceListener cb = (OnUpdateiHistoryConferenceListener) entry.listener;

		final int code = reason;
		ECHandlerHelper.postRunnOnUI(new Runnable() {

			@Override
			public void run() {
				cb.onUpdateiHistoryConference(ECSDKUtils.buildError(code));
			}
		});

		ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);	
    }

	/**
	 * Send-command reply; code only.
	 */
	@Override
	public void onConferenceSendCmd(int serialNumber, int reason, final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		if (entry == null
				|| !(entry.listener instanceof OnConferenceSendCmdListener)) {
			ECLogger.e(TAG, "notify UI error callback null");
			return;
		}

		final OnConferenceSendCmdListener cb = (OnConferenceSendCmdListener) entry.listener;

		final int code = reason;
		ECHandlerHelper.postRunnOnUI(new Runnable() {

			@Override
			public void run() {
				cb.onConferenceSendCmd(ECSDKUtils.buildError(code));
			}
		});

		ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
	}


    /**
     * Completes a live-broadcast operation. The entry must exist, and the listener type to cast to
     * is chosen by matching operateType against LiveOperateType ordinals: START and GET_URLS
     * deliver conf and data, STOP delivers conf, and SWITCH_MEMBER delivers only the error. Any
     * other operateType posts and logs nothing. reason, conf and data are final parameters, so the
     * Runnables capture them directly.
     */
    @Override
	public void onConferenceLiveOperate(int serialNumber,final String conf, final int reason,final String data ,int operateType) {
		
    	final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		if (entry == null ) {
			ECLogger.e(TAG, "notify UI error callback null");
			return;
		}
		
		if(operateType == LiveOperateType.START.ordinal()) {
			 final OnConferebceStartLiveListener cb = (OnConferebceStartLiveListener) entry.listener;

			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					cb.onResult(ECSDKUtils.buildError(reason), conf,data);
				}
			});

			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		} else if(operateType == LiveOperateType.STOP.ordinal()) {
			// This local named listener shadows the push-listener field within this branch and the
			// next two.
			final OnConferenceStopLiveListener listener = (OnConferenceStopLiveListener) entry.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					listener.onResult(ECSDKUtils.buildError(reason), conf);
				}
			});

			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		} else if(operateType==LiveOperateType.GET_URLS.ordinal()) {
			final OnConferenceGetPlayUrlListener listener = (OnConferenceGetPlayUrlListener) entry.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					listener.onResult(ECSDKUtils.buildError(reason), conf,data);
				}
			});

			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		} else if(operateType == LiveOperateType.SWITCH_MEMBER.ordinal()) {
			final OnConferenceSwitchMembersListener listener = (OnConferenceSwitchMembersListener) entry.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					listener.onResult(ECSDKUtils.buildError(reason));
				}
			});

			ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
		}
	}

	/**
	 * Forwards the JSON text, ptMode and type unchanged to the push listener's
	 * onHandleThreeNotification on the UI thread; no parsing happens here.
	 */
	@Override
	public void onHandleThreeNotification(final String jsonObject,final int ptMode,final int type) {
        ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
               listener.onHandleThreeNotification(jsonObject,ptMode,type);
			}
		});
			
		ECLogger.d(TAG, "notify UI success  ");
	}

	/**
	 * Member-role reply; the raw body msg is passed through unparsed as the second argument.
	 */
	@Override
	public void onSetMemberRole(int serialNumber, int reason, final String msg) {
        final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		if (entry == null || !(entry.listener instanceof OnSetMemberRoleListener)) {
			ECLogger.e(TAG, "notify UI error callback null");
			return;
		}

		final OnSetMemberRoleListener cb = (OnSetMemberRoleListener) entry.listener;

		final int code = reason;
		ECHandlerHelper.postRunnOnUI(new Runnable() {

			@Override
			public void run() {
				cb.onSetMemberRoleResult(ECSDKUtils.buildError(code), msg);
			}
		});

		ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
	}

	/**
	 * Recording-file list reply; ConferenceParser.getFiles(msg) runs on the UI thread.
	 */
	@Override
	public void onGetConferenceRecordList(int serialNumber, int reason,
			final String msg) {
	     final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		   if (entry == null || !(entry.listener instanceof OnGetConferenceRecordListener)) {
			     ECLogger.e(TAG, "notify UI error callback null");
			     return;
		}

		final OnGetConferenceRecordListener cb = (OnGetConferenceRecordListener) entry.listener;

		final int code = reason;
		ECHandlerHelper.postRunnOnUI(new Runnable() {

			@Override
			public void run() {
				cb.onOnGetConferenceRecord(ECSDKUtils.buildError(code), ConferenceParser.getFiles(msg));
			}
		});

		ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);	
	}

	/**
	 * Summary-list reply; ConferenceParser.getSummary(msg) runs on the UI thread.
	 */
	@Override
	public void onGetConferenceSummaryList(int serialNumber, int reason,
			final String msg) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		if (entry == null || !(entry.listener instanceof OnGetConferenceSummaryListener)) {
			ECLogger.e(TAG, "notify UI error callback null");
			return;
		}

		final OnGetConferenceSummaryListener cb = (OnGetConferenceSummaryListener) entry.listener;

		final int code = reason;
		ECHandlerHelper.postRunnOnUI(new Runnable() {

			@Override
			public void run() {
				cb.onGetConferenceSummary(ECSDKUtils.buildError(code), ConferenceParser.getSummary(msg));
			}
		});

		ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);	
	}

	/**
	 * The raw message is passed to onReceiveSharePosition unparsed. Nothing is posted when no
	 * listener is set.
	 */
	@Override
	public void pushConfEventUI(final String msg) {
		if(listener == null) {
			ECLogger.e(TAG, "notify ui error listener is null");
			return;
		}
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				listener.onReceiveSharePosition(msg);
			}
		});
		
		ECLogger.d(TAG, "notify UI success pushConfEventUI ");
	}

	/**
	 * Here the int named type is the value turned into the error object, and eventData is
	 * forwarded as is. The error log names this method, unlike the shared message in the other
	 * replies.
	 */
	@Override
	public void onConferenceCommon(int serialNumber, int type, final String eventData) {
		final ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNumber);
		if (entry == null || !(entry.listener instanceof OnConferenceCommonListener)) {
			ECLogger.e(TAG, "notify UI onConferenceCommon error callback null");
			return;
		}
		
		final OnConferenceCommonListener cb = (OnConferenceCommonListener) entry.listener;
		
		final int result = type;
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				cb.onConferenceCommon(ECSDKUtils.buildError(result), eventData);
			}
		});


		ECLogger.d(TAG, "notify UI success serialNum %d", serialNumber);	
	}

	/**
	 * Builds the subscription notification from noteType 24: conference id, name, password, app
	 * data, start time, duration as a string, and send time. The inviter account takes the inviter
	 * string as is through setAccountId and its type from inviterIdType. It is attached even when
	 * both keys are absent, as a freshly constructed account.
	 */
	private void parseSubscribeNotification(String msg) {
		final ECConferenceSubscribeNotification inviteNotification=new ECConferenceSubscribeNotification();
		JSONObject json;
		try {
			json = new JSONObject(msg);
			if(json.has("confId")){
				inviteNotification.conferenceId = json.getString("confId");
			}
			if(json.has("confName")){
				inviteNotification.confName = json.getString("confName");
			}
			if(json.has("password")){
				inviteNotification.password = json.getString("password");
			}
			if(json.has("appData")){
				inviteNotification.appData = json.getString("appData");
			}
			if(json.has("startTime")){
				inviteNotification.startTime = json.getString("startTime");
			}
			if(json.has("duration")){
				inviteNotification.duration = json.getString("duration");
			}
			ECAccountInfo accountInfo=new ECAccountInfo();
			if(json.has("sendTime")){
				inviteNotification.sendTime = json.getString("sendTime");
			}
			if(json.has("inviter")){
				accountInfo.setAccountId(json.getString("inviter"));
			}
			if(json.has("inviterIdType")){
				accountInfo.setEcAccountType(ConferenceHelper.getMemberType(json.getInt("inviterIdType")));
			}
			inviteNotification.inviter = accountInfo;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(listener == null) {
			ECLogger.e(TAG, "notify ui error listener is null");
			return;
		}
        ECHandlerHelper.postRunnOnUI(new Runnable() {
					
			@Override
				public void run() {
					 listener.onReceivedConferenceNotification(inviteNotification);
			}
		});
			
		ECLogger.d(TAG, "notify UI success  ");			
		
	}


	@Override
	public void call(ECPushMsgInner t) {
		
	}
	
}
