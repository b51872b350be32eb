/*
 * Turns results and server pushes for audio/video conferences into calls on application listeners.
 * Request results arrive with a serial number (the reason argument). Most result handlers look up
 * the pending entry in CallbackRegistry, check that its listener is the expected
 * ECConferenceManager listener type, parse any response body with ConferenceJsonParser, and post
 * the listener call through ECHandlerHelper.postRunnOnUI with an error built from the response
 * code. Pushed notifications arrive as JSON bodies tagged with a numeric note type; onNotifyEvent
 * and onVoipCallNotifyEvent pick a notification class by that type, fill it field by field and
 * deliver it to the single OnConferenceListener kept in the listener field. That field is the only
 * mutable state, set by setOnMeetingListener; while it is null, pushes are logged and dropped, and
 * request results do not depend on it.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECConferenceProfile;
import com.yuntongxun.ecsdk.OnConferenceListener;
import com.yuntongxun.ecsdk.conference.ECConferenceCancelInviteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceCmdNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceDeleteNotification;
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
import com.yuntongxun.ecsdk.core.convert.EnumConverter;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.store.CallbackRegistry;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音视频会议回调与通知处理类
 */
public class ConferenceNotificationHandler implements IMeeting,
		ConferenceCallbackListener {
	/**
	 * Log tag derived from this class through Logger2.getLogTag; the first log call in
	 * onCreateMeeting passes the method name as its tag instead, and every other log call here
	 * uses this one.
	 */
	private final static String TAG = Logger2.getLogTag(ConferenceNotificationHandler.class);

  /**
   * 会议通知回调接口
   */
  private OnConferenceListener listener;

	/**
	 * Completes a create-conference request. Unlike the other result handlers it hands back the
	 * request object itself: the ECConferenceInfo stored as the pending request is filled in place
	 * from the response and then passed to the listener.
	 */
	@Override
	public void onCreateMeeting(int reason, int responseCode, String body) {
		// reason is the serial number the request was registered under; the success log below
		// prints the same number. A missing entry or a listener of another type both fall through
		// to the error log, and no callback fires.
		CallbackRegistry.PendingCallback callback = CallbackRegistry
				.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnCreateConferenceListener) {
			final ECConferenceManager.OnCreateConferenceListener listener = (ECConferenceManager.OnCreateConferenceListener) callback.listener;
			// The cast assumes the request stored under this serial number is an ECConferenceInfo;
			// only the listener type is checked beforehand.
			final ECConferenceInfo confInfo = (ECConferenceInfo) callback.request;
			Logger2.printErr("onCreateMeeting", "code is " + responseCode);
			// The conference id is copied from the body's confId only on success or when the code
			// is 814028; for any other code the id keeps whatever the request object already held.
			// For example, a body of {"confId":"abc"} with a failing code leaves the id untouched,
			// while the same body with code 814028 sets it to abc.
			if (EnumConverter.isSuccess(responseCode)
					|| responseCode == 814028) {
				confInfo.setConferenceId(parseConferenceId(body));
			}
			// The whole body is parsed into the info object whatever the response code. A body
			// that is not a JSON object throws JSONException, which is logged with its stack
			// trace, and the listener is still notified with the object as filled so far.
			try {
				JSONObject object = new JSONObject(body);
				ConferenceJsonParser.fillConferenceInfo(confInfo, object);
			} catch (JSONException e) {
				e.printStackTrace();
				Logger2.printErrStackTrace(TAG, e," onCreateMeeting parse is error ");
			}

			// The listener and info are captured as finals so the posted runnable can use them
			// after this method returns; the error object is built inside the runnable from
			// responseCode.
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
          listener.onCreateConference(StringUtils.buildError(responseCode), confInfo);
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * Reads confId from a response body and never lets an exception escape: a non-JSON body is
	 * logged, and a missing key leaves the value null, which is then passed through
	 * StringUtils.nullAsNil before returning.
	 */
	private static String parseConferenceId(String body) {
		String conferenceId = null;
		try {
			JSONObject obj = new JSONObject(body);
			if (obj.has("confId")) {
				conferenceId = obj.getString("confId");
			}
		} catch (JSONException e) {
			Logger2.printErrStackTrace(TAG, e, "get Exception on parseConferenceID");
		}
		return StringUtils.nullAsNil(conferenceId);
	}

	/**
	 * The result handlers from here on share one shape: look up the pending callback by serial
	 * number, require the expected listener type, then post a single listener call carrying
	 * StringUtils.buildError(responseCode). This one has no body, so the delete listener learns
	 * only the outcome.
	 */
	@Override
	public void onDeleteMeeting(int reason, final int responseCode) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry
				.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnDeleteConferenceListener) {
			// This local listener shadows the OnConferenceListener field of the same name. Request
			// results go only to the listener registered with the request, never to the
			// notification listener.
			final ECConferenceManager.OnDeleteConferenceListener listener = (ECConferenceManager.OnDeleteConferenceListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
          listener.onDeleteConference(StringUtils.buildError(responseCode));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * Reports an update-conference result; no body is passed in, so only the response code reaches
	 * OnUpdateConferenceListener.
	 */
	@Override
	public void onUpdateMeeting(int reason, final int responseCode) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnUpdateConferenceListener) {
			final ECConferenceManager.OnUpdateConferenceListener listener = (ECConferenceManager.OnUpdateConferenceListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
          listener.onUpdateConference(StringUtils.buildError(responseCode));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * The app-setting body is parsed inside the posted task rather than before posting, so
	 * parseAppSetting runs when the task executes and also runs on failure codes.
	 */
	@Override
	public void onGetAppSettings(int reason, final int responseCode,
			final String body) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnConferenceGetAppSettingListener) {
			final ECConferenceManager.OnConferenceGetAppSettingListener listener = (ECConferenceManager.OnConferenceGetAppSettingListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
          listener.onConferenceGetAppSetting(StringUtils.buildError(responseCode),
							ConferenceJsonParser.parseAppSetting(body));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * Lock result: the code alone reaches OnLockConferenceListener.
	 */
	@Override
	public void onLockMeeting(int reason, final int responseCode) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnLockConferenceListener) {
			final ECConferenceManager.OnLockConferenceListener listener = (ECConferenceManager.OnLockConferenceListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
          listener.onLockConference(StringUtils.buildError(responseCode));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * Conference details are parsed from the body with parseConference inside the posted task and
	 * passed along with the error, whatever the response code.
	 */
	@Override
	public void onGetMeetingInfo(int reason, final int responseCode,
			final String body) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnGetConferenceListener) {
			final ECConferenceManager.OnGetConferenceListener listener = (ECConferenceManager.OnGetConferenceListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
          listener.onGetConference(StringUtils.buildError(responseCode),
							ConferenceJsonParser.parseConference(body));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * Search results: the body is parsed with parseConferenceList inside the posted task, so a
	 * failing code still passes whatever that parser makes of the body.
	 */
	@Override
	public void onSearchMeetings(int reason, final int responseCode,
			final String body) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnGetConferenceListWithCondition) {
			final ECConferenceManager.OnGetConferenceListWithCondition listener = (ECConferenceManager.OnGetConferenceListWithCondition) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
          listener.OnGetConferenceListWithCondition(StringUtils.buildError(responseCode),
							ConferenceJsonParser.parseConferenceList(body));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * Join and quit share OnJoinOrQuitConferenceListener. Join passes parseJoinInfo(body) as the
	 * second argument, while quit passes null.
	 */
	@Override
	public void onJoinMeeting(int reason, final int responseCode,
			final String body) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnJoinOrQuitConferenceListener) {
			final ECConferenceManager.OnJoinOrQuitConferenceListener listener = (ECConferenceManager.OnJoinOrQuitConferenceListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
          listener.onJoinOrQuitConference(StringUtils.buildError(responseCode),
							ConferenceJsonParser.parseJoinInfo(body));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * Quit has no body, so the shared join/quit listener receives null in place of join info; a
	 * quit request must be registered with the same listener type as join, or this handler logs an
	 * error and drops the result.
	 */
	@Override
	public void onQuitMeeting(int reason, final int responseCode) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnJoinOrQuitConferenceListener) {
			final ECConferenceManager.OnJoinOrQuitConferenceListener listener = (ECConferenceManager.OnJoinOrQuitConferenceListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
          listener.onJoinOrQuitConference(StringUtils.buildError(responseCode),
							null);
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * Member-update result; only the error reaches OnUpdateMemberListener.
	 */
	@Override
	public void onUpdateMember(int reason, final int responseCode) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnUpdateMemberListener) {
			final ECConferenceManager.OnUpdateMemberListener listener = (ECConferenceManager.OnUpdateMemberListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
          listener.onUpdateMember(StringUtils.buildError(responseCode));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * The single-member lookup reuses OnGetMembersListener by wrapping the parsed member in a
	 * list. The list is built before posting and always holds exactly one entry, whatever
	 * parseMemberInfo returns for the body.
	 */
	@Override
	public void onGetSingleMember(int reason, final int responseCode,
			final String body) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnGetMembersListener) {
			final ECConferenceManager.OnGetMembersListener listener = (ECConferenceManager.OnGetMembersListener) callback.listener;
			final List<ECConferenceMemberInfo> members = new ArrayList<ECConferenceMemberInfo>();
			members.add(ConferenceJsonParser.parseMemberInfo(body));
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
          listener.onGetMember(StringUtils.buildError(responseCode),
							members);
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * Member-list result: the body is parsed with parseMemberList inside the posted task.
	 */
	@Override
	public void onGetMembers(int reason, final int responseCode,
			final String body) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnGetMembersListener) {
			final ECConferenceManager.OnGetMembersListener listener = (ECConferenceManager.OnGetMembersListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
          listener.onGetMember(StringUtils.buildError(responseCode),
							ConferenceJsonParser.parseMemberList(body));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * Invite result; the listener method is onInviteMembers, and it receives only the error.
	 */
	@Override
	public void onInviteMember(int reason, final int responseCode) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnInviteMemberListener) {
			final ECConferenceManager.OnInviteMemberListener listener = (ECConferenceManager.OnInviteMemberListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
          listener.onInviteMembers(StringUtils.buildError(responseCode));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * Kick result for OnKickMemberListener; code only.
	 */
	@Override
	public void onKickOffMember(int reason, final int responseCode) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnKickMemberListener) {
			final ECConferenceManager.OnKickMemberListener listener = (ECConferenceManager.OnKickMemberListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
          listener.onKickMembers(StringUtils.buildError(responseCode));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * Media-control request result. The push that reports media changes to members is handled
	 * separately under note type 22 in onNotifyEvent.
	 */
	@Override
	public void onMediaControl(int reason, final int responseCode) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnConferenceMediaControlListener) {
			final ECConferenceManager.OnConferenceMediaControlListener listener = (ECConferenceManager.OnConferenceMediaControlListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
          listener.onConferenceMediaControl(StringUtils.buildError(responseCode));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * Record result, delivered to OnConferenceRecordListener with the error only.
	 */
	@Override
	public void recordMeeting(int reason, final int responseCode) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnConferenceRecordListener) {
			final ECConferenceManager.OnConferenceRecordListener listener = (ECConferenceManager.OnConferenceRecordListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
          listener.onConferenceRecord(StringUtils.buildError(responseCode));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * Publish-video result; the code alone reaches OnPublishVideoInConferenceListener.
	 */
	@Override
	public void onOnPublishVideoInConference(int reason, final int responseCode) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnPublishVideoInConferenceListener) {
			final ECConferenceManager.OnPublishVideoInConferenceListener listener = (ECConferenceManager.OnPublishVideoInConferenceListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
          listener.onOnPublishVideoInConference(StringUtils.buildError(responseCode));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * Cancel-publish-video has its own listener type, distinct from publish. A request must
	 * register the matching type, or the result is dropped with an error log.
	 */
	@Override
	public void onCancelPublishVideoInConference(int reason,
			final int responseCode) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnCancelPublishVideoInConferenceListener) {
			final ECConferenceManager.OnCancelPublishVideoInConferenceListener listener = (ECConferenceManager.OnCancelPublishVideoInConferenceListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
          listener.onCancelPublishVideoInConference(StringUtils.buildError(responseCode));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * Publish-voice result, delivered with the error only.
	 */
	@Override
	public void onPublishVoiceInMeeting(int reason, final int responseCode) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnPublishVoiceInConferenceListener) {
			final ECConferenceManager.OnPublishVoiceInConferenceListener listener = (ECConferenceManager.OnPublishVoiceInConferenceListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
          listener.onPublishVoiceInConference(StringUtils
							.buildError(responseCode));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * Cancel-publish-voice result, with its own listener type separate from publish-voice.
	 */
	@Override
	public void onCancelPublishVoiceInMeeting(int reason, final int responseCode) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnCancelPublishVoiceInConferenceListener) {
			final ECConferenceManager.OnCancelPublishVoiceInConferenceListener listener = (ECConferenceManager.OnCancelPublishVoiceInConferenceListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
          listener.onCancelPublishVoiceInConference(StringUtils
							.buildError(responseCode));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * Screen-share start result; code only.
	 */
	@Override
	public void onShareScreenInMeeting(int reason, final int responseCode) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnShareScreenInConferenceListener) {
			final ECConferenceManager.OnShareScreenInConferenceListener listener = (ECConferenceManager.OnShareScreenInConferenceListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
          listener.onShareScreenInConference(StringUtils
							.buildError(responseCode));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * Screen-share stop result, using a listener type separate from the start result.
	 */
	@Override
	public void onStopShareScreenInMeeting(int reason, final int responseCode) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnStopShareScreenInConferenceListener) {
			final ECConferenceManager.OnStopShareScreenInConferenceListener listener = (ECConferenceManager.OnStopShareScreenInConferenceListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
          listener.onStopShareScreenInConference(StringUtils
							.buildError(responseCode));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * Dispatches pushed conference events by noteType. Types 2 (join), 3 (quit), 19 (command) and
	 * 22 (media control) are parsed inline; 1, 4, 5, 7 and 17 go to the notify helpers below; 6
	 * and every other value are ignored. When parsing fails with JSONException, the notification
	 * is still delivered, carrying only the fields read before the exception.
	 */
	@Override
	public void onNotifyEvent(String body, int noteType) {

		switch (noteType) {
		case 2: // 成员加入会议通知
			// Join notification: confId, the joining member's account filled from the message's
			// top-level fields by fillAccount, the optional members list and an optional inviter.
			final ECConferenceJoinNotification conferenceJoinNotification = new ECConferenceJoinNotification();
			try {
				JSONObject logicJoinMsg = new JSONObject(body);
				// confId is optional; without it, conferenceId keeps the notification's initial
				// value.
				if (logicJoinMsg.has("confId")) {
					conferenceJoinNotification.conferenceId = logicJoinMsg
							.getString("confId");
				}
				ECAccountInfo joinMember = new ECAccountInfo();
				ConferenceJsonParser.fillAccount(logicJoinMsg, joinMember);
				if (logicJoinMsg.has("members")) {
					List<ECConferenceMemberInfo> membersList = new ArrayList<ECConferenceMemberInfo>();
					JSONArray memberArray = logicJoinMsg.getJSONArray("members");
					// Each member object is turned back into text because parseMemberInfo takes a
					// JSON string, not a JSONObject.
					for (int i = 0; i < memberArray.length(); i++) {
						membersList.add(ConferenceJsonParser
								.parseMemberInfo(memberArray.getJSONObject(i).toString()));
					}
					conferenceJoinNotification.setMembersList(membersList);
				}
				// The joining member is attached only after the members list has parsed; a
				// JSONException in that list skips this line, and the notification then has no
				// member set.
				conferenceJoinNotification.setMember(joinMember);
				// The inviter's account type is read from the top-level memberIdType key, and that
				// key is required here: a message with inviter but no memberIdType throws, so
				// setInviter below is skipped. version stays optional.
				if (logicJoinMsg.has("inviter")) {
					ECAccountInfo inviterAct = new ECAccountInfo();
					inviterAct.setAccountId(logicJoinMsg.getString("inviter"));
					inviterAct.setEcAccountType(EnumConverter
							.toAccountType(logicJoinMsg.getInt("memberIdType")));
					if (logicJoinMsg.has("version")) {
						inviterAct.setAccountVersion(EnumConverter
								.toAccountVersion(logicJoinMsg.getInt("version")));
					}
					conferenceJoinNotification.setInviter(inviterAct);
				}
			} catch (JSONException e) {
				// Parse errors are only printed; the partly filled notification is still delivered
				// below.
				e.printStackTrace();
			}
			// The listener check comes after parsing, so a missing listener still costs a full
			// parse. return ends onNotifyEvent rather than just the case; nothing follows the
			// switch, so the effect matches break.
			if (listener == null) {
				Logger2.printErr(TAG, "notify ui error listener is null");
				return;
			}
			// Delivery is deferred through ECHandlerHelper.postRunnOnUI; the notification variable
			// is final so the runnable can capture it.
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
          listener.onReceivedConferenceNotification(conferenceJoinNotification);
				}
			});

			Logger2.printDebug(TAG, "notify UI success  ");
			break;

		case 3: // 会议成员退出通知
			// Quit notification: confId, an action converted by EnumConverter.toAction, and the
			// leaving member's account.
			final ECConferenceQuitNotification conferenceQuitNotification = new ECConferenceQuitNotification();
			try {
				JSONObject logicQuitMsg = new JSONObject(body);

				if (logicQuitMsg.has("confId")) {
					conferenceQuitNotification.conferenceId = logicQuitMsg
							.getString("confId");
				}
				if (logicQuitMsg.has("action")) {
					conferenceQuitNotification.action = EnumConverter
							.toAction(logicQuitMsg.getInt("action"));
				}

				ECAccountInfo member = new ECAccountInfo();
				ConferenceJsonParser.fillAccount(logicQuitMsg, member);
				// memberIdType and version are applied after fillAccount, so if fillAccount also
				// sets these fields, the values read here win.
				if (logicQuitMsg.has("memberIdType")) {
					member.setEcAccountType(EnumConverter.toAccountType(logicQuitMsg
							.getInt("memberIdType")));
				}

				if (logicQuitMsg.has("version")) {

					member.setAccountVersion(EnumConverter.toAccountVersion(logicQuitMsg
							.getInt("version")));
				}
				// member is assigned last, so a JSONException in any earlier read leaves it unset
				// on the delivered notification, though confId and action may already be filled.
				conferenceQuitNotification.member = member;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (listener == null) {
				Logger2.printErr(TAG, "notify ui error listener is null");
				return;
			}
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
          listener.onReceivedConferenceNotification(conferenceQuitNotification);
				}
			});
			Logger2.printDebug(TAG, "notify UI success  ");
			break;

		case 19: // 会议中命令消息上报
			// Command notification: confId, the raw cmdData string, and the sending member's
			// account.
			final ECConferenceCmdNotification conferenceConmmandNotification = new ECConferenceCmdNotification();
			try {
				JSONObject logicCmdNotificationMsg = new JSONObject(body);
				if (logicCmdNotificationMsg.has("confId")) {
					conferenceConmmandNotification.conferenceId = logicCmdNotificationMsg
							.getString("confId");
				}
				// cmdData is passed through as text without any further parsing.
				if (logicCmdNotificationMsg.has("cmdData")) {
					conferenceConmmandNotification
							.setCmdData(logicCmdNotificationMsg
									.getString("cmdData"));
				}
				ECAccountInfo account = new ECAccountInfo();
				ConferenceJsonParser.fillAccount(logicCmdNotificationMsg, account);
				if (logicCmdNotificationMsg.has("memberIdType")) {
					account.setEcAccountType(EnumConverter
							.toAccountType(logicCmdNotificationMsg.getInt("memberIdType")));
				}
				if (logicCmdNotificationMsg.has("version")) {
					account.setAccountVersion(EnumConverter
							.toAccountVersion(logicCmdNotificationMsg.getInt("version")));
				}
				// The sender is attached last, after the optional type and version reads; an
				// exception in either leaves the sender unset.
				conferenceConmmandNotification.setSender(account);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (listener == null) {
				Logger2.printErr(TAG, "notify ui error listener is null");
				return;
			}
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
          listener.onReceivedConferenceNotification(conferenceConmmandNotification);
				}
			});
			Logger2.printDebug(TAG, "notify UI success  ");
			break;

		case 4: // 成员被踢出会议通知
			// Kick-out parsing is shared with the type 4 branch of onVoipCallNotifyEvent through
			// notifyKickOut.
			notifyKickOut(body);
			break;

		case 5: // 与会人成员信息更新通知
			// Member-info updates are parsed only here, through notifyMemberInfo.
			notifyMemberInfo(body);
			break;

		case 7: // 被邀请的成员回复邀请是否加入会议的通知
			// Also reached from onVoipCallNotifyEvent when its noteType is 7.
			notifyInviteResult(body);
			break;

		case 17: // 会议信息更新通知
			// Also reached from onVoipCallNotifyEvent for noteType 17.
			notifyUpdate(body);
			break;

		case 22: // 会议中与会人媒体控制通知
			// Media-control notification: action, confId, the operator's account in two forms (the
			// id string and the raw memberIdType int in public fields, plus the full ECAccountInfo
			// through setOperator), sendTime, and allMember.
			final ECConferenceMediaControlNotification conferenceMediaControlNotification = new ECConferenceMediaControlNotification();
			try {
				JSONObject logicMediaControlNotificationMsg = new JSONObject(
						body);
				if (logicMediaControlNotificationMsg.has("action")) {
					conferenceMediaControlNotification.action = EnumConverter
							.toAction(logicMediaControlNotificationMsg.getInt("action"));
				}
				if (logicMediaControlNotificationMsg.has("confId")) {
					conferenceMediaControlNotification.conferenceId = logicMediaControlNotificationMsg
							.getString("confId");
				}

				ECAccountInfo operatorAct = new ECAccountInfo();
				ConferenceJsonParser.fillAccount(logicMediaControlNotificationMsg,
						operatorAct);
				// The operator id string is copied right after fillAccount, before type and
				// version are applied, so it reflects only what fillAccount filled in.
				conferenceMediaControlNotification.operator = operatorAct
						.getAccountId();
				if (logicMediaControlNotificationMsg.has("memberIdType")) {
					operatorAct
							.setEcAccountType(EnumConverter
									.toAccountType(logicMediaControlNotificationMsg
											.getInt("memberIdType")));
					// The raw memberIdType int is kept alongside the converted account type; both
					// are set only when the key is present.
					conferenceMediaControlNotification.operatorIdType = logicMediaControlNotificationMsg
							.getInt("memberIdType");
				}
				if (logicMediaControlNotificationMsg.has("version")) {
					operatorAct.setAccountVersion(EnumConverter
							.toAccountVersion(logicMediaControlNotificationMsg
									.getInt("version")));
				}
				// setOperator receives the same account object whose id was copied above, now with
				// type and version applied.
				conferenceMediaControlNotification.setOperator(operatorAct);
				if (logicMediaControlNotificationMsg.has("sendTime")) {
					conferenceMediaControlNotification.sendTime = logicMediaControlNotificationMsg
							.getString("sendTime");
				}
				// allMember is read as an int and passed on unconverted.
				if (logicMediaControlNotificationMsg.has("allMember")) {
					conferenceMediaControlNotification
							.setAllMember(logicMediaControlNotificationMsg
									.getInt("allMember"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (listener == null) {
				Logger2.printErr(TAG, "notify ui error listener is null");
				return;
			}
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
          listener.onReceivedConferenceNotification(conferenceMediaControlNotification);
				}
			});
			Logger2.printDebug(TAG, "notify UI success  ");
			break;
		case 1: // 会议被删除通知
			// Also reached from onVoipCallNotifyEvent for noteType 1.
			notifyDelete(body);
			break;
		// Note type 6 carries an invite; its payload is parsed in onVoipCallNotifyEvent and is not
		// handled here.
		case 6:
			break;
		// Unknown types are dropped without a log.
		default:
			break;
		}

	}

	/**
	 * Speaking-members push. The member field is itself JSON text holding a members array; each
	 * entry becomes an ECAccountInfo, and its account id is collected in a parallel list in the
	 * same order. Both lists are set only when member is present; otherwise the notification
	 * carries at most confId.
	 */
	@Override
	public void onSpeakingMemberNotify(String body) {
		final ECConferenceSpeakingMembersNotification conferenceSpeakingMembersNotification = new ECConferenceSpeakingMembersNotification();
		List<ECAccountInfo> members = null;
		List<String> memberList = null;
		try {
			JSONObject logicSpeakingInviteMsg = new JSONObject(body);
			if (logicSpeakingInviteMsg.has("confId")) {
				conferenceSpeakingMembersNotification
						.setConfId(logicSpeakingInviteMsg.getString("confId"));
			}
			members = new ArrayList<ECAccountInfo>();
			memberList = new ArrayList<String>();
			if (logicSpeakingInviteMsg.has("member")) {
				// member is read as a string and parsed a second time. Inside it, members is
				// required, so member text without that array throws and neither list is set.
				String member = logicSpeakingInviteMsg.getString("member");
				JSONObject memberObj = new JSONObject(member);
				JSONArray memberArray = memberObj.getJSONArray("members");
				for (int i = 0; i < memberArray.length(); i++) {
					ECAccountInfo actOjb = new ECAccountInfo();
					JSONObject memberInfoObj = memberArray.getJSONObject(i);
					// parseAccount fills the account from the memberId string. Without memberId
					// the entry keeps a fresh account, and whatever getAccountId returns for it is
					// still added to memberList.
					if (memberInfoObj.has("memberId")) {
						ConferenceJsonParser.parseAccount(
								memberInfoObj.getString("memberId"), actOjb);

					}
					if (memberInfoObj.has("memberIdType")) {
						actOjb.setEcAccountType(EnumConverter.toAccountType(memberInfoObj
								.getInt("memberIdType")));
					}
					// Adding to both lists in one step keeps index i of the account list and of
					// the id list pointing at the same member.
					members.add(actOjb);
					memberList.add(actOjb.getAccountId());
				}
				conferenceSpeakingMembersNotification.setSpeakMembers(members);
				conferenceSpeakingMembersNotification.setMembers(memberList);
			}

		} catch (Exception e) {
			// The broad catch covers any exception from the nested parsing. As with the other
			// pushes, the notification is still delivered with what was filled.
			e.printStackTrace();
		}
		if (listener == null) {
			Logger2.printErr(TAG, "notify ui error listener is null");
			return;
		}

		ECHandlerHelper.postRunnOnUI(new Runnable() {

			@Override
			public void run() {
        listener.onReceivedConferenceNotification(conferenceSpeakingMembersNotification);

			}
		});

		Logger2.printDebug(TAG, "notify UI success  ");

	}

	/**
	 * Invite-result notification from note type 7 on either dispatch path: confId, the invitee's
	 * account (id from invitee, type from inviteeIdType, both also copied into public fields), and
	 * the cause string stored as the result.
	 */
	private void notifyInviteResult(String body) {
		final ECConferenceInviteResultNotification conferenceInviteResultNotification = new ECConferenceInviteResultNotification();
		try {
			JSONObject logicInviteResultMsg = new JSONObject(body);
			if (logicInviteResultMsg.has("confId")) {
				conferenceInviteResultNotification.conferenceId = logicInviteResultMsg
						.getString("confId");
			}
			ECAccountInfo inviteeAct = new ECAccountInfo();
			if (logicInviteResultMsg.has("invitee")) {
				ConferenceJsonParser.parseAccount(
						logicInviteResultMsg.getString("invitee"), inviteeAct);
				// The plain invitee id is copied right after parseAccount, before inviteeIdType is
				// applied to the account.
				conferenceInviteResultNotification.invitee = inviteeAct
						.getAccountId();
			}
			if (logicInviteResultMsg.has("inviteeIdType")) {
				inviteeAct.setEcAccountType(EnumConverter.toAccountType(logicInviteResultMsg
						.getInt("inviteeIdType")));
				conferenceInviteResultNotification.inviteeIdType = logicInviteResultMsg
						.getInt("inviteeIdType");
			}
			conferenceInviteResultNotification.setInviter(inviteeAct);
			// cause is passed to setResult as a string, unconverted.
			if (logicInviteResultMsg.has("cause")) {
				conferenceInviteResultNotification
						.setResult(logicInviteResultMsg.getString("cause"));
			}

		} catch (JSONException e) {

		}
		// Parse errors are not printed in this helper; delivery happens with whatever was read
		// before the exception.
		if (listener == null) {
			Logger2.printErr(TAG, "notify ui error listener is null");
			return;
		}
		ECHandlerHelper.postRunnOnUI(new Runnable() {

			@Override
			public void run() {
        listener.onReceivedConferenceNotification(conferenceInviteResultNotification);
			}
		});
		Logger2.printDebug(TAG, "notify UI success  ");
	}

	/**
	 * Builds an update notification, called from both onNotifyEvent and onVoipCallNotifyEvent for
	 * note type 17. The updater's account is read and attached first, then each conference field
	 * is copied only when its key exists.
	 */
	private void notifyUpdate(String body) {
		final ECConferenceUpdateNotification conferenceupdateNotification = new ECConferenceUpdateNotification();
		try {
			JSONObject roomUpdateMsg = new JSONObject(body);
			ECAccountInfo updaterAct = new ECAccountInfo();
			ConferenceJsonParser.fillAccount(roomUpdateMsg, updaterAct);
			if (roomUpdateMsg.has("memberIdType")) {
				updaterAct.setEcAccountType(EnumConverter.toAccountType(roomUpdateMsg
						.getInt("memberIdType")));
			}
			if (roomUpdateMsg.has("version")) {
				updaterAct.setAccountVersion(EnumConverter.toAccountVersion(roomUpdateMsg
						.getInt("version")));
			}
			// Attaching the updater before the optional fields means a JSONException in any of
			// them still leaves the updater, and every field read before it, on the delivered
			// notification.
			conferenceupdateNotification.member = updaterAct;
			if (roomUpdateMsg.has("confId")) {
				conferenceupdateNotification.conferenceId = roomUpdateMsg
						.getString("confId");
			}
			if (roomUpdateMsg.has("confName")) {
				conferenceupdateNotification.setConfName(roomUpdateMsg
						.getString("confName"));
			}
			// action and state are passed as raw ints here, while the quit and media-control
			// pushes convert action through EnumConverter.
			if (roomUpdateMsg.has("action")) {
				conferenceupdateNotification.setAction(roomUpdateMsg
						.getInt("action"));
			}
			if (roomUpdateMsg.has("state")) {
				conferenceupdateNotification.setState(roomUpdateMsg
						.getInt("state"));
			}
			if (roomUpdateMsg.has("liveStartTime")) {
				conferenceupdateNotification.setLiveStartTime(roomUpdateMsg
						.getString("liveStartTime"));
			}
			if (roomUpdateMsg.has("startTime")) {
				conferenceupdateNotification.setStartTime(roomUpdateMsg
						.getString("startTime"));
			}
			if (roomUpdateMsg.has("confTopic")) {
				conferenceupdateNotification.setConfTopic(roomUpdateMsg
						.getString("confTopic"));
			}
			if (roomUpdateMsg.has("sendTime")) {
				conferenceupdateNotification.sendTime = roomUpdateMsg
						.getString("sendTime");
			}
			// wbInfo is copied as a plain string, without parsing.
			if (roomUpdateMsg.has("wbInfo")) {
				conferenceupdateNotification.setWbInfo(roomUpdateMsg
						.getString("wbInfo"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (listener == null) {
			Logger2.printErr(TAG, "notify ui error listener is null");
			return;
		}

		ECHandlerHelper.postRunnOnUI(new Runnable() {

			@Override
			public void run() {
        listener.onReceivedConferenceNotification(conferenceupdateNotification);
			}
		});
		Logger2.printDebug(TAG, "notify UI success  ");
	}

	/**
	 * Member-info notification from note type 5: confId, an action converted with toAction, and
	 * the members parsed one object at a time with parseMemberInfo.
	 */
	private void notifyMemberInfo(String body) {
		final ECConferenceMemberInfoNotification conferencememberInfoNotification = new ECConferenceMemberInfoNotification();

		try {
			JSONObject memberInfoMsg = new JSONObject(body);
			if (memberInfoMsg.has("confId")) {
				conferencememberInfoNotification.conferenceId = memberInfoMsg
						.getString("confId");
			}
			if (memberInfoMsg.has("action")) {
				conferencememberInfoNotification.action = EnumConverter
						.toAction(memberInfoMsg.getInt("action"));
			}

			// The members list is set even when the key is missing, so listeners get an empty list
			// rather than none, unless parsing fails before setMembers.
			List<ECConferenceMemberInfo> membersList = new ArrayList<ECConferenceMemberInfo>();
			JSONArray memberArray;
			JSONObject obj;
			if (memberInfoMsg.has("members")) {
				memberArray = memberInfoMsg.getJSONArray("members");
				// The length > 0 guard only skips a loop that would not run anyway; an empty array
				// gives the same empty list.
				if (memberArray != null && memberArray.length() > 0) {
					for (int i = 0; i < memberArray.length(); i++) {
						obj = (JSONObject) memberArray.get(i);
						membersList.add(ConferenceJsonParser
								.parseMemberInfo(obj.toString()));
					}

				}
			}
			conferencememberInfoNotification.setMembers(membersList);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (listener == null) {
			Logger2.printErr(TAG, "notify ui error listener is null");
			return;
		}
		ECHandlerHelper.postRunnOnUI(new Runnable() {

			@Override
			public void run() {
        listener.onReceivedConferenceNotification(conferencememberInfoNotification);
			}
		});
		Logger2.printDebug(TAG, "notify UI success  ");

	}

	/**
	 * Builds a kick-out notification, reached from note type 4 on both dispatch paths. Conference
	 * fields come first, then the top-level account that becomes member, then the kickedMembers
	 * array, with each entry wrapped in an ECConferenceMemberInfo.
	 */
	private void notifyKickOut(String body) {
		final ECConferenceKickOutNotification conferenceKickOutNotification = new ECConferenceKickOutNotification();
		try {
			JSONObject kickoffMsg = new JSONObject(body);
			ECAccountInfo actInfo = new ECAccountInfo();
			if (kickoffMsg.has("confId")) {
				conferenceKickOutNotification.conferenceId = kickoffMsg
						.getString("confId");
			}
			if (kickoffMsg.has("confName")) {
				conferenceKickOutNotification.confName = kickoffMsg
						.getString("confName");
			}
			if (kickoffMsg.has("startTime")) {
				conferenceKickOutNotification.startTime = kickoffMsg
						.getString("startTime");
			}
			if (kickoffMsg.has("state")) {
				conferenceKickOutNotification.state = kickoffMsg
						.getInt("state");
			}
			if (kickoffMsg.has("sendTime")) {
				conferenceKickOutNotification.sendTime = kickoffMsg
						.getString("sendTime");
			}

			// The top-level account fields describe the account attached as member below;
			// memberIdType and version are applied after fillAccount.
			ConferenceJsonParser.fillAccount(kickoffMsg, actInfo);
			if (kickoffMsg.has("memberIdType")) {
				actInfo.setEcAccountType(EnumConverter
						.toAccountType(kickoffMsg.getInt("memberIdType")));
			}
			if (kickoffMsg.has("version")) {
				actInfo.setAccountVersion(EnumConverter.toAccountVersion(kickoffMsg
						.getInt("version")));
			}
			List<ECConferenceMemberInfo> kickedMembers = new ArrayList<ECConferenceMemberInfo>();
			ECConferenceMemberInfo conferenceMemberInfo;
			ECAccountInfo account;
			JSONArray kickedArray;
			JSONObject accountObj;
			if (kickoffMsg.has("kickedMembers")) {
				kickedArray = kickoffMsg.getJSONArray("kickedMembers");
				for (int i = 0; i < kickedArray.length(); i++) {

					// Each kicked entry is parsed the same way as the top-level account:
					// fillAccount, then optional memberIdType and version.
					accountObj = (JSONObject) kickedArray.get(i);
					conferenceMemberInfo = new ECConferenceMemberInfo();
					account = new ECAccountInfo();
					ConferenceJsonParser.fillAccount(accountObj, account);
					if (accountObj.has("memberIdType")) {
						account.setEcAccountType(EnumConverter
								.toAccountType(accountObj.getInt("memberIdType")));
					}
					if (accountObj.has("version")) {
						account.setAccountVersion(EnumConverter
								.toAccountVersion(accountObj.getInt("version")));
					}
					conferenceMemberInfo.setMember(account);
					kickedMembers.add(conferenceMemberInfo);
				}
			}
			// The kicked list and the member are assigned only after the whole loop. A
			// JSONException anywhere earlier leaves both unset, though confId and the other
			// leading fields survive.
			conferenceKickOutNotification.kickedMembers = kickedMembers;
			conferenceKickOutNotification.member = actInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (listener == null) {
			Logger2.printErr(TAG, "notify ui error listener is null");
			return;
		}
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
        listener.onReceivedConferenceNotification(conferenceKickOutNotification);
			}
		});
		Logger2.printDebug(TAG, "notify UI success  ");
	}

	/**
	 * Delete notification for note type 1 on both dispatch paths: confId, sendTime, startTime,
	 * state, confName, and an action converted with EnumConverter.toDeleteAction.
	 */
	private void notifyDelete(String body) {
		final ECConferenceDeleteNotification conferenceDeleteNotification = new ECConferenceDeleteNotification();
		try {
			JSONObject delectConferenceMsg = new JSONObject(body);
			if (delectConferenceMsg.has("confId")) {
				conferenceDeleteNotification.conferenceId = delectConferenceMsg
						.getString("confId");
			}
			if (delectConferenceMsg.has("sendTime")) {
				conferenceDeleteNotification.sendTime = delectConferenceMsg
						.getString("sendTime");
			}
			if (delectConferenceMsg.has("startTime")) {
				conferenceDeleteNotification
						.setStartTime(delectConferenceMsg
								.getString("startTime"));
			}
			if (delectConferenceMsg.has("state")) {
				conferenceDeleteNotification.setState(delectConferenceMsg.getInt("state"));
			}
			if (delectConferenceMsg.has("confName")) {
				conferenceDeleteNotification.setConfName(delectConferenceMsg.getString("confName"));
			}
			// Delete uses toDeleteAction rather than the toAction mapping used by the quit,
			// member-info and media-control pushes.
			if (delectConferenceMsg.has("action")) {
				conferenceDeleteNotification.setAction(EnumConverter
						.toDeleteAction(delectConferenceMsg.getInt("action")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (listener == null) {
			Logger2.printErr(TAG, "notify ui error listener is null");
			return;
		}
		ECHandlerHelper.postRunnOnUI(new Runnable() {

			@Override
			public void run() {
        listener.onReceivedConferenceNotification(conferenceDeleteNotification);
			}
		});
		Logger2.printDebug(TAG, "notify UI success  ");
	}

	/**
	 * Holds one notification listener. A later call replaces the earlier one, and passing null
	 * makes the push handlers log and drop their notifications. Request results are unaffected
	 * because they use the listener stored with each request.
	 */
	@Override
	public void setOnMeetingListener(OnConferenceListener listener) {
		this.listener = listener;
	}

	/**
	 * Reject-invitation result, delivered through OnRejectInvitationListener.onRejectResult with
	 * the error only.
	 */
	@Override
	public void onRejectMember(int reason, final int responseCode) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnRejectInvitationListener) {
			final ECConferenceManager.OnRejectInvitationListener listener = (ECConferenceManager.OnRejectInvitationListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
          listener.onRejectResult(StringUtils.buildError(responseCode));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}

	/**
	 * Second push path: noteType is read from inside the JSON body instead of being passed in. The
	 * handled values are 6 (invite), 24 (scheduled-conference invite), 17, 1, 30 and 31, 25, 4,
	 * 12, and 7; others are ignored. inviteTime is used only for type 6.
	 */
	@Override
	public void onVoipCallNotifyEvent(String body, long inviteTime) {
		// Bodies that StringUtils.isNullOrNil accepts are ignored without a log.
		if (!StringUtils.isNullOrNil(body)) {
			try {
				JSONObject logicMsg = new JSONObject(body);
				// getInt throws when noteType is missing or not numeric, which jumps to the outer
				// catch, so nothing is delivered.
				int noteType = logicMsg.getInt("noteType");
				// Invite notification: conference fields, creator and inviter accounts, the
				// callImmediately and reserveEnable ints, and the inviteTime argument.
				if (noteType == 6) { //6 代表邀请通知（收到会议邀请）
					Logger2.printDebug(TAG,"onNotifyEvent for notetype 6 ");
					final ECConferenceInviteNotification conferenceInviteNotification = new ECConferenceInviteNotification();

					try {
						// The body is parsed again into a fresh object inside an inner try, so
						// this branch's JSON errors are caught locally and still lead to delivery.
						JSONObject logicInviteMsg = new JSONObject(body);
						if (logicInviteMsg.has("confId")) {
							conferenceInviteNotification.conferenceId = logicInviteMsg
									.getString("confId");
						}
						if (logicInviteMsg.has("confName")) {
							conferenceInviteNotification.confName = logicInviteMsg
									.getString("confName");
						}
						if (logicInviteMsg.has("password")) {
							conferenceInviteNotification.password = logicInviteMsg
									.getString("password");
						}
						if (logicInviteMsg.has("appData")) {
							conferenceInviteNotification.appData = logicInviteMsg
									.getString("appData");
						}
						if (logicInviteMsg.has("mediaType")) {
							conferenceInviteNotification.mediaType = logicInviteMsg
									.getInt("mediaType");
						}
						if (logicInviteMsg.has("state")) {
							conferenceInviteNotification.state = logicInviteMsg
									.getInt("state");
						}
						if (logicInviteMsg.has("startTime")) {
							conferenceInviteNotification.startTime = logicInviteMsg
									.getString("startTime");
						}
						if (logicInviteMsg.has("sendTime")) {
							conferenceInviteNotification.sendTime = logicInviteMsg
									.getString("sendTime");
						}
						ECAccountInfo creatorAct = new ECAccountInfo();
						if (logicInviteMsg.has("creator")) {
							ConferenceJsonParser.parseAccount(logicInviteMsg.getString("creator"),creatorAct);
							// The creator's id is copied to the public field right after
							// parseAccount; type and name are set on the account afterwards and
							// copied as well.
							conferenceInviteNotification.creatorId = creatorAct
									.getAccountId();

						}
						if (logicInviteMsg.has("creatorIdType")) {
							creatorAct.setEcAccountType(EnumConverter
									.toAccountType(logicInviteMsg.getInt("creatorIdType")));
							conferenceInviteNotification.creatorIdType = logicInviteMsg
									.getInt("creatorIdType");
						}
						if (logicInviteMsg.has("creatorName")) {
							creatorAct.setUserName(logicInviteMsg
									.getString("creatorName"));
							conferenceInviteNotification.creatorName = creatorAct
									.getUserName();
						}
						conferenceInviteNotification.setCreator(creatorAct);
						ECAccountInfo inviterActInfo = new ECAccountInfo();
						// Unlike the creator, the inviter's id and type are kept only on the
						// account object; just its name is copied to a public field.
						if (logicInviteMsg.has("inviter")) {
							ConferenceJsonParser.parseAccount(logicInviteMsg.getString("inviter"),inviterActInfo);
						}
						if (logicInviteMsg.has("inviterIdType")) {
							inviterActInfo.setEcAccountType(EnumConverter
									.toAccountType(logicInviteMsg.getInt("inviterIdType")));
						}
						if (logicInviteMsg.has("inviterName")) {
							inviterActInfo.setUserName(logicInviteMsg
									.getString("inviterName"));
							conferenceInviteNotification.inviterName = inviterActInfo
									.getUserName();
						}
						conferenceInviteNotification.setInviter(inviterActInfo);
						if (logicInviteMsg.has("callImmediately")) {
							conferenceInviteNotification.callImmediately = logicInviteMsg
									.getInt("callImmediately");
						}
						if (logicInviteMsg.has("reserveEnable")) {
							conferenceInviteNotification.reserveEnable = logicInviteMsg
									.getInt("reserveEnable");
						}

						// inviteTime is set last, so any JSONException earlier in this branch
						// leaves it unset on the delivered notification.
						conferenceInviteNotification.setInviteTime(inviteTime);

					} catch (JSONException e) {
						e.printStackTrace();

					}
					// return ends the whole method; nothing follows this branch, so it only skips
					// delivery and the success log.
					if (listener == null) {
						Logger2.printErr(TAG, "notify ui error listener is null");
						return;
					}
					ECHandlerHelper.postRunnOnUI(new Runnable() {
						@Override
						public void run() {
			        listener.onReceivedConferenceNotification(conferenceInviteNotification);
						}
					});
					Logger2.printDebug(TAG, "notify UI success  ");
					
				} else if(noteType == 24) { //预约会议 邀请通知
					Logger2.printDebug(TAG, "onNotifyEvent for notetype 24 ");
					// Scheduled-conference invite: confId, confName, password, appData, startTime,
					// duration, sendTime and the inviter's account.
					final ECConferenceSubscribeNotification notification = new ECConferenceSubscribeNotification();
					
					try {
						JSONObject logicInviteMsg = new JSONObject(body);
						if (logicInviteMsg.has("confId")) {
							notification.conferenceId = logicInviteMsg
									.getString("confId");
						}
						if (logicInviteMsg.has("confName")) {
							notification.confName = logicInviteMsg
									.getString("confName");
						}
						if (logicInviteMsg.has("password")) {
							notification.password = logicInviteMsg
									.getString("password");
						}
						if (logicInviteMsg.has("appData")) {
							notification.appData = logicInviteMsg
									.getString("appData");
						}
						if (logicInviteMsg.has("startTime")) {
							notification.startTime = logicInviteMsg
									.getString("startTime");
						}
						// duration is kept as a string, like startTime.
						if (logicInviteMsg.has("duration")) {
							notification.duration = logicInviteMsg
									.getString("duration");
						}
						ECAccountInfo inviterActInfo = new ECAccountInfo();
						if (logicInviteMsg.has("sendTime")) {
							notification.sendTime = logicInviteMsg
									.getString("sendTime");
						}
						// Here the inviter id is set directly with setAccountId rather than
						// through parseAccount as in the type 6 branch.
						if (logicInviteMsg.has("inviter")) {
							inviterActInfo.setAccountId(logicInviteMsg
									.getString("inviter"));
						}
						if (logicInviteMsg.has("inviterIdType")) {
							inviterActInfo.setEcAccountType(EnumConverter
									.toAccountType(logicInviteMsg.getInt("inviterIdType")));
						}
						// The inviter is assigned after every read, so a JSONException leaves it
						// unset.
						notification.inviter = inviterActInfo;
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (listener == null) {
						Logger2.printErr(TAG, "notify ui error listener is null");
						return;
					}
					ECHandlerHelper.postRunnOnUI(new Runnable() {
						
						@Override
						public void run() {
			          listener.onReceivedConferenceNotification(notification);
						}
					});

					
					Logger2.printDebug(TAG, "notify UI success  ");
				} else if(noteType == 17) { //会议更新通知
					Logger2.printDebug(TAG, "onNotifyEvent for notetype 17 ");
				    notifyUpdate(body);
				} else if (noteType == 1) { //会议删除通知
					Logger2.printDebug(TAG, "onNotifyEvent for notetype 1 ");
					notifyDelete(body);
					
				} else if (noteType == 30 || noteType == 31) {
         Logger2.printDebug(TAG, "onNotifyEvent for notetype " + noteType);
					try {

						// getJSONObject requires confAppParam to be an object; otherwise it throws
						// into this branch's own catch, and nothing is delivered.
						JSONObject logicMsg1 = new JSONObject(body);
						if (logicMsg1.has("confAppParam")) {
							JSONObject confAppParam = logicMsg1
									.getJSONObject("confAppParam");
							if (confAppParam.has("InnerType")) {
								int innerType = confAppParam.getInt("InnerType");
								if (innerType == 1) {// 推荐联系人通知
									final ECConferenceRecomContactNotification conferenceRecomContactNotification = new ECConferenceRecomContactNotification();
									try {
										// InnerType is known to exist at this point; it is copied
										// onto the notification.
										if (confAppParam.has("InnerType")) {
											conferenceRecomContactNotification
													.setInnerType(confAppParam
															.getInt("InnerType"));
										}
										// A malformed Profiles entry throws from parseProfiles and
										// leaves the profiles unset; the notification is still
										// delivered.
										conferenceRecomContactNotification
												.setProfiles(parseProfiles(confAppParam));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									if (listener == null) {
										Logger2.printErr(TAG, "notify ui error listener is null");
										return;
									}
		
									ECHandlerHelper.postRunnOnUI(new Runnable() {
		
										@Override
										public void run() {
							        listener.onReceivedConferenceNotification(conferenceRecomContactNotification);
		
										}
									});
		
									Logger2.printDebug(TAG, "notify UI success  ");
									
								} else if (innerType == 2) {
									// 个人信息变更通知
									final ECConferencePersonInfoChangeNotification notification = new ECConferencePersonInfoChangeNotification();
									try {
										if (confAppParam.has("InnerType")) {
											notification.setInnerType(confAppParam
													.getInt("InnerType"));
										}
										// The info-change notice carries the same profile list,
										// plus the optional Text content and Url.
										notification.setProfiles(parseProfiles(confAppParam));
										if (confAppParam.has("Text")) {
											notification.setContent(confAppParam.getString("Text"));
										}
										if (confAppParam.has("Url")) {
											notification.setMsgUrl(confAppParam.getString("Url"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									if (listener == null) {
										Logger2.printErr(TAG, "notify ui error listener is null");
										return;
									}
									
									ECHandlerHelper.postRunnOnUI(new Runnable() {
										
										@Override
										public void run() {
							        listener.onReceivedConferenceNotification(notification);
										}
									});
									
									Logger2.printDebug(TAG, "notify UI success  ");
								}
							}

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				} else if (noteType == 25) { 
					Logger2.printDebug(TAG, "onNotifyEvent for notetype 25");
					// Reminder before a conference starts: confId, confName, remindBeforeStart as
					// an int, appData, sendTime, duration, startTime, and the creator's account,
					// whose id, type and name are also copied to public fields.
					final ECConferenceRemindBeforeNotification notification = new ECConferenceRemindBeforeNotification();
					try {
						JSONObject conferenceRemindBeforeMsg = new JSONObject(body);
						if (conferenceRemindBeforeMsg.has("confId")) {
							notification.conferenceId = conferenceRemindBeforeMsg
									.getString("confId");
						}
						if (conferenceRemindBeforeMsg.has("confName")) {
							notification.setConfName(conferenceRemindBeforeMsg
									.getString("confName"));
						}
						if (conferenceRemindBeforeMsg.has("remindBeforeStart")) {
							notification.setRemineBeforeStart(conferenceRemindBeforeMsg
									.getInt("remindBeforeStart"));
						}
						if (conferenceRemindBeforeMsg.has("appData")) {
							notification.setAppData(conferenceRemindBeforeMsg
									.getString("appData"));
						}
						if (conferenceRemindBeforeMsg.has("sendTime")) {
							notification.sendTime = conferenceRemindBeforeMsg
									.getString("sendTime");
						}
						if (conferenceRemindBeforeMsg.has("duration")) {
							notification.setDuration(conferenceRemindBeforeMsg
									.getString("duration"));
						}
						if (conferenceRemindBeforeMsg.has("startTime")) {
							notification.setStartTime(conferenceRemindBeforeMsg
									.getString("startTime"));
						}
						ECAccountInfo creatorAct = new ECAccountInfo();
						// As in the invite branch, the creator id is copied right after
						// parseAccount, before type and name are set on the account.
						if (conferenceRemindBeforeMsg.has("creator")) {
							ConferenceJsonParser.parseAccount(conferenceRemindBeforeMsg.getString("creator"),creatorAct);
							notification.creator = creatorAct.getAccountId();
						}
						if (conferenceRemindBeforeMsg.has("creatorIdType")) {
							creatorAct.setEcAccountType(EnumConverter
									.toAccountType(conferenceRemindBeforeMsg
											.getInt("creatorIdType")));
							notification.creatorIdType = conferenceRemindBeforeMsg
									.getInt("creatorIdType");
						}
						if (conferenceRemindBeforeMsg.has("creatorName")) {
							creatorAct.setUserName(conferenceRemindBeforeMsg
									.getString("creatorName"));
							notification.creatorName = creatorAct.getUserName();
						}
						notification.setCreator(creatorAct);

					} catch (JSONException e) {
						e.printStackTrace();
            // This branch also logs the parse error message, not only the stack trace.
            Logger2.printErr(TAG,"ECConferenceRemindBeforeNotification parse error " + e.getMessage());
					}

					if (listener == null) {
						Logger2.printErr(TAG, " notify ui error listener is null");
						return;
					}

					ECHandlerHelper.postRunnOnUI(new Runnable() {
						
						@Override
						public void run() {
							listener.onReceivedConferenceNotification(notification);

						}
					});

					Logger2.printDebug(TAG, "notify UI success  ");
					
					
				} else if (noteType == 4) { //成员被踢出会议通知
          // Kick-out reuses notifyKickOut, the same parser as type 4 in onNotifyEvent.
          Logger2.printDebug(TAG, "onNotifyEvent for notetype 4");
					notifyKickOut(body);	
				} else if (noteType == 12) { //取消邀请通知
          Logger2.printDebug(TAG, "onNotifyEvent for notetype 12");
					// Cancel-invite is handled only on this path.
					notifyCancelInvite(body);
				} else if (noteType == 7) {
          Logger2.printDebug(TAG, "onNotifyEvent for notetype 7");
					// The invite result shares notifyInviteResult with type 7 in onNotifyEvent.
					notifyInviteResult(body);
				}
				
			} catch (JSONException e) {
				// Reached only when the body is not a JSON object or has no integer noteType; each
				// branch catches its own parse errors.
				e.printStackTrace();
				Logger2.printErr(TAG, e.getMessage());
			}
		} else {
			return;
		}

	}
	
	/**
	 * Cancel-invite notification, reached only from type 12 in onVoipCallNotifyEvent: sendTime,
	 * confId, and the members parsed with parseMemberInfo, stored as answer members. The full body
	 * is logged at debug level first.
	 */
	private void notifyCancelInvite(String body) {
		
		final ECConferenceCancelInviteNotification cancelInviteNotification = new ECConferenceCancelInviteNotification();
		try {
			JSONObject logicCancelInviteMsg = new JSONObject(body);
			Logger2.printDebug(TAG, "logicCancelInviteMsg is " + logicCancelInviteMsg.toString());
			if (logicCancelInviteMsg.has("sendTime")) {
				cancelInviteNotification.sendTime = logicCancelInviteMsg.getString("sendTime");
			}
			if (logicCancelInviteMsg.has("confId")) {
				cancelInviteNotification.conferenceId = logicCancelInviteMsg.getString("confId");
			}
			List<ECConferenceMemberInfo> members = new ArrayList<ECConferenceMemberInfo>();
			JSONArray memberArray;
			JSONObject obj;
			if (logicCancelInviteMsg.has("members")) {
				memberArray = logicCancelInviteMsg.getJSONArray("members");
				if (memberArray != null && memberArray.length() > 0) {
					for (int i = 0; i < memberArray.length(); i++) {
						// A non-object element makes this cast throw ClassCastException; the catch
						// of Exception below absorbs it, so the answer members stay unset.
						obj = (JSONObject) memberArray.get(i);
						members.add(ConferenceJsonParser.parseMemberInfo(obj.toString()));
					}
				}
			}
			cancelInviteNotification.setAnswerMembers(members);
		 
		} catch (Exception e) {
			// Failures are printed, and delivery still happens with what was filled.
			e.printStackTrace();
		}
		if (listener == null) {
      Logger2.printErr(TAG, "notify ui error listener is null");
			return;
		}
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
        listener.onReceivedConferenceNotification(cancelInviteNotification);
			}
		});
    Logger2.printDebug(TAG, "notify UI success  ");
    
	}

	/**
	 * Converts the Profiles array of a confAppParam object into ECConferenceProfile objects. A
	 * missing Profiles key yields an empty list. Every profile key is optional, so {"UserId":"u1"}
	 * gives a profile with only the user id set. Gender, UserType and FirstLogin are read as ints
	 * and the rest as strings; a wrong type throws JSONException to the caller.
	 */
	private static List<ECConferenceProfile> parseProfiles(
			JSONObject logicMsg1) throws JSONException {
		List<ECConferenceProfile> profiles = new ArrayList<ECConferenceProfile>();
		JSONArray profileArray;
		if (logicMsg1.has("Profiles")) {
			profileArray = logicMsg1.getJSONArray("Profiles");
			for (int i = 0; i < profileArray.length(); i++) {
				ECConferenceProfile profile = new ECConferenceProfile();

				JSONObject profileObj = profileArray.getJSONObject(i);
				if (profileObj.has("UserId")) {
					profile.setUserId(profileObj.getString("UserId"));
				}
				if (profileObj.has("NickName")) {
					profile.setNickName(profileObj.getString("NickName"));
				}
				if (profileObj.has("PhotoUrl")) {
					profile.setPhotoUrl(profileObj.getString("PhotoUrl"));
				}
				if (profileObj.has("Email")) {
					profile.setEmail(profileObj.getString("Email"));
				}
				if (profileObj.has("Mobile")) {
					profile.setMobile(profileObj.getString("Mobile"));
				}
				if (profileObj.has("Gender")) {
					profile.setGender(profileObj.getInt("Gender"));
				}
				if (profileObj.has("UpdatedAt")) {
					profile.setUpdateAt(profileObj.getString("UpdatedAt"));
				}
				if (profileObj.has("UserType")) {
					profile.setUserType(profileObj.getInt("UserType"));
				}
				if (profileObj.has("FirstLogin")) {
					profile.setFirstLogin(profileObj.getInt("FirstLogin"));
				}
				if (profileObj.has("CompanyUserId")) {
					profile.setCompanyUserId(profileObj.getString("CompanyUserId"));
				}
				profiles.add(profile);
			}
		}
		return profiles;
	}
	
	/**
	 * Same handling as onGetMembers: OnGetMembersListener receives the list that parseMemberList
	 * builds inside the posted task.
	 */
	@Override
	public void onGetMemebers(int reason, final int responseCode,
			final String body) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnGetMembersListener) {
			final ECConferenceManager.OnGetMembersListener listener = (ECConferenceManager.OnGetMembersListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
          listener.onGetMember(StringUtils.buildError(responseCode),
							ConferenceJsonParser.parseMemberList(body));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}	
	}
	
	/**
	 * Room-list result, parsed with parseRoomList inside the posted task.
	 */
	@Override
	public void onGetConferenceRoomList(int reason, final int responseCode, final String body) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnGetConferenceRoomListListener) {
			final ECConferenceManager.OnGetConferenceRoomListListener listener = (ECConferenceManager.OnGetConferenceRoomListListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
          listener.onGetConferenceRoomList(StringUtils.buildError(responseCode),
							ConferenceJsonParser.parseRoomList(body));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}	
	}

	/**
	 * Starting and stopping a whiteboard both report through
	 * OnStartOrStopWhiteboardListener.onStartOrStop, so the callback itself does not say which
	 * operation finished; only the listener registered with the request distinguishes them.
	 */
	@Override
	public void startWb(int reason, int responseCode) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnStartOrStopWhiteboardListener) {
			final ECConferenceManager.OnStartOrStopWhiteboardListener listener = (ECConferenceManager.OnStartOrStopWhiteboardListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
          listener.onStartOrStop(StringUtils.buildError(responseCode));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
		
	}

	/**
	 * Stop follows the same path as startWb, including the same listener method.
	 */
	@Override
	public void stopWb(int reason, int responseCode) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnStartOrStopWhiteboardListener) {
			final ECConferenceManager.OnStartOrStopWhiteboardListener listener = (ECConferenceManager.OnStartOrStopWhiteboardListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
          listener.onStartOrStop(StringUtils.buildError(responseCode));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
		
	}
	
	/**
	 * Abstract-upload result; the body is parsed with parseAbstract inside the posted task.
	 */
	@Override
	public void uploadTextAbstract(int reason, int responseCode, String body) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnUpdateConferenceAbstractListener) {
			final ECConferenceManager.OnUpdateConferenceAbstractListener listener = (ECConferenceManager.OnUpdateConferenceAbstractListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
          listener.onUpdateConferenceAbstract(StringUtils.buildError(responseCode), 
							ConferenceJsonParser.parseAbstract(body));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}
	
	/**
	 * Abstract-list result, parsed with parseAbstractList inside the posted task.
	 */
	@Override
	public void getConferenceAbstractList(int reason, int responseCode, String body) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnGetConferenceAbstractListListener) {
			final ECConferenceManager.OnGetConferenceAbstractListListener listener = (ECConferenceManager.OnGetConferenceAbstractListListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
          listener.onGetConferenceAbstractList(StringUtils.buildError(responseCode), 
							ConferenceJsonParser.parseAbstractList(body));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}
	
	/**
	 * Abstract-delete result; code only.
	 */
	@Override
	public void deleteConferenceAbstract(int reason, int responseCode) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnDeleteConferenceAbstractListener) {
			final ECConferenceManager.OnDeleteConferenceAbstractListener listener = (ECConferenceManager.OnDeleteConferenceAbstractListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
          listener.onDeleteConferenceAbstract(StringUtils.buildError(responseCode));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}
	
	/**
	 * History-conference update result; code only.
	 */
	@Override
	public void updateHistoryConference(int reason, int responseCode) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnUpdateiHistoryConferenceListener) {
			final ECConferenceManager.OnUpdateiHistoryConferenceListener listener = (ECConferenceManager.OnUpdateiHistoryConferenceListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
          listener.onUpdateiHistoryConference(StringUtils.buildError(responseCode));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}
	
	/**
	 * Command-send result; the push that delivers commands to members is note type 19 in
	 * onNotifyEvent.
	 */
	@Override
	public void onSendConferenceCommand(int reason, int responseCode) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnConferenceSendCmdListener) {
			final ECConferenceManager.OnConferenceSendCmdListener listener = (ECConferenceManager.OnConferenceSendCmdListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
          listener.onConferenceSendCmd(StringUtils.buildError(responseCode));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}
	
	/**
	 * Live-stream results are routed by operateType, which is compared with ordinals of
	 * ECConferenceManager.LiveOperateType, so the caller's numbering must follow that enum's
	 * declaration order. There is no instanceof check: the listener stored for the serial number
	 * must match the type for operateType, or the cast throws. An operateType that matches none of
	 * the four constants does nothing and logs nothing.
	 */
	@Override
	public void onResult(final int reason, final String liveId, final int responseCode, final String liveUrl , int operateType) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback == null) {
			Logger2.printErr(TAG, "notify UI error callback null");
			return;
		}

		// START and GET_URLS both deliver liveId and liveUrl; STOP delivers only liveId, and
		// SWITCH_MEMBER only the error.
		if (operateType == ECConferenceManager.LiveOperateType.START.ordinal()) {
			final ECConferenceManager.OnConferebceStartLiveListener listener = (ECConferenceManager.OnConferebceStartLiveListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
          listener.onResult(StringUtils.buildError(responseCode),liveId, liveUrl);
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else if (operateType == ECConferenceManager.LiveOperateType.STOP.ordinal()){
			final ECConferenceManager.OnConferenceStopLiveListener listener = (ECConferenceManager.OnConferenceStopLiveListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
          listener.onResult(StringUtils.buildError(responseCode),liveId);
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else if (operateType == ECConferenceManager.LiveOperateType.GET_URLS.ordinal()) {
			final ECConferenceManager.OnConferenceGetPlayUrlListener listener = (ECConferenceManager.OnConferenceGetPlayUrlListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
          listener.onResult(StringUtils.buildError(responseCode),liveId,liveUrl);
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else if (operateType == ECConferenceManager.LiveOperateType.SWITCH_MEMBER.ordinal()) {
			final ECConferenceManager.OnConferenceSwitchMembersListener listener = (ECConferenceManager.OnConferenceSwitchMembersListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
          listener.onResult(StringUtils.buildError(responseCode));
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		}
	}
	
	/**
	 * Passes the raw body, type and pingMode straight to onHandleThreeNotification without
	 * parsing; the notification listener is checked before posting.
	 */
	@Override
	public void onConferenceThreeNotification(final String body, final int type, final int pingMode) {
		if (listener == null) {
			Logger2.printErr(TAG, "notify ui error listener is null");
			return;
		}
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
        listener.onHandleThreeNotification(body, type, pingMode);
			}
		});
		Logger2.printDebug(TAG, "notify UI success  ");
	}
	
	/**
	 * Role-change result: the raw body string is passed to the listener unparsed, beside the
	 * error.
	 */
	@Override
	public void onSetMemberRole(int reason, final int responseCode, final String body) {
		CallbackRegistry.PendingCallback callback = CallbackRegistry.getCallback(reason);
		if (callback != null
				&& callback.listener instanceof ECConferenceManager.OnSetMemberRoleListener) {
			final ECConferenceManager.OnSetMemberRoleListener listener = (ECConferenceManager.OnSetMemberRoleListener) callback.listener;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
          listener.onSetMemberRoleResult(StringUtils.buildError(responseCode), body);
				}
			});
			Logger2.printDebug(TAG, "notify UI success serialNum %d", reason);
		} else {
			Logger2.printErr(TAG, "notify UI error callback null");
		}
	}
	
	/**
	 * Accepts ConferenceData and does nothing with it.
	 */
	@Override
	public void call(ConferenceData conferenceData) {
		
	}
	
	
}
