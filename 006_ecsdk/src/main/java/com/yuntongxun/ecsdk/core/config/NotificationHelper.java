/*
 * Turns incoming message summaries into a single status-bar notification, resolving the sender's
 * display name first. pushNotification looks the nickname up in local contacts. When none is
 * stored and a connection service exists, it parks the info in mPendingSyncs and asks
 * SessionController to sync that contact, and mSyncCallback shows the notification when the reply
 * arrives. showNotification records the sender in a per-sender count map, asks the registered
 * UnreadCounter for the total, builds title, ticker and text from these, picks sound and vibration
 * from NotifySettings, and posts under one fixed id. All state lives in one shared instance, and
 * reset clears the counters.
 */
package com.yuntongxun.ecsdk.core.config;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.ServiceConfig;
import com.yuntongxun.ecsdk.core.logging.Logger;
import com.yuntongxun.ecsdk.core.device.AppContext;
import com.yuntongxun.ecsdk.core.device.SessionController;
import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.setup.NotifySettings;
import com.yuntongxun.ecsdk.core.storage2.AccountStorage;
import com.yuntongxun.ecsdk.core.storage2.StorageManager;
import com.yuntongxun.ecsdk.core.storage3.ContactDao;

import java.util.HashMap;

public class NotificationHelper {

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking or null check.
	 */
	private static NotificationHelper INSTANCE = new NotificationHelper();
	public static NotificationHelper getInstance(){
		return INSTANCE;
	}

	private NotificationHelper(){}

	/**
	 * Maps each sender's userId to the number of notifications shown for it since the last reset;
	 * the map's size, not the sum of its values, is the sender count in the text.
	 */
	private HashMap<String, Integer> mNotifyCounts = new HashMap<String, Integer>();
	/**
	 * Infos waiting for a contact sync, keyed by userId; there is at most one per user, so later
	 * messages from that user are dropped until the sync callback removes the entry.
	 */
	private HashMap<String, NotifyInfo> mPendingSyncs = new HashMap<String, NotifyInfo>();
	/**
	 * Snapshot of the provider's unread total, refreshed on every showNotification; it is 0 when
	 * no provider is set.
	 */
	private int mUnreadCount = 0;
	private UnreadCounter mCountProvider;

	/**
	 * Context from the latest pushNotification call, kept so the asynchronous sync callback can
	 * post with it.
	 */
	private Context mContext;
	private static final String TAG = Logger.getTag(NotificationHelper.class);

	public static interface UnreadCounter {
		public int getUnreadCount();
	}

	/**
	 * Callers in this package fill the package-visible fields; a null nickName means the sender's
	 * display name is still unknown.
	 */
	public static final class NotifyInfo {
		String userId;
		String nickName;
		String content;
		int msgType;
		public boolean synced;
		String sessionId;

		public final boolean hasNickName(){
			return nickName != null;
		}
	}

	/**
	 * Reads the nickname from the contact store into userInfo and returns true only when the store
	 * was reached and still holds no nickname for that user. It returns false when storage is
	 * unavailable or the lookup throws, and callers treat that as "no sync needed", so the
	 * notification shows with whatever name is set.
	 */
	private static boolean ensureContact(NotifyInfo userInfo) {
		try {
			AccountStorage storage = StorageManager.getStorage();
			if (storage == null) {
				return false;
			}
			ContactDao contact = storage.getContactDao();
			userInfo.nickName = contact.getNickName(userInfo.userId);

			return userInfo.nickName == null;
		} catch (Exception e) {
			Logger.printErrStackTrace(TAG, e, "get Exception on insertContact");
		}

		return false;
	}

	public final void pushNotification(Context context, NotifyInfo notifyInfo) {
		mContext = context;
		// A sync starts only when no nickname came with the message and the local store has none
		// either; otherwise control falls through and the notification shows at once.
		if (!notifyInfo.hasNickName() && ensureContact(notifyInfo)) {
            // A sync for this user is already in flight, so this message produces no notification
            // of its own.
            if (mPendingSyncs.containsKey(notifyInfo.userId)) {
            	return;
			}
    		// Without a connection service no sync can run, so the notification is shown with the
    		// userId as the name.
    		if (AppContext.getConnectionService() != null) {
    			mPendingSyncs.put(notifyInfo.userId, notifyInfo);
    			Logger.d(TAG, "start sync contact nickName userId %s", notifyInfo.userId);
    			SessionController.syncContact(notifyInfo.userId, mSyncCallback);
    			return;
    		}
		}
		showNotification(context, notifyInfo);
	}

	/**
	 * Runs when a contact sync answers; a null account, or one with no pending entry, is ignored.
	 * The entry is removed before showing, so a later message can start a new sync. The nickname
	 * is read again from the store; if it is still null, the userId is used as the name.
	 */
	final SessionController.RequestCallback mSyncCallback = new SessionController.RequestCallback() {
		@Override
		public final void onResponse(String account) {
			if (account == null) {
				return;
			}
			NotifyInfo userInfo = mPendingSyncs.remove(account);
			if (userInfo == null) {
				return;
			}
			ensureContact(userInfo);
			showNotification(mContext, userInfo);
		}
	};

	private void showNotification(Context context, NotifyInfo notifyInfo) {
		if (notifyInfo == null) {
			return;
		}
		// A nickname that came with the message is saved as a new contact when the store has none
		// for that userId, so later lookups in ensureContact find it.
		if (notifyInfo.hasNickName()) {
			try {
				AccountStorage storage = StorageManager.getStorage();
				if (storage != null) {
					ContactDao contact = storage.getContactDao();
					String username = notifyInfo.userId;
					String nickName = notifyInfo.nickName;
					if (!contact.contains(username)) {
						PersonInfo personInfo = new PersonInfo();
						personInfo.setUserId(username);
						personInfo.setNickName(nickName);
						contact.insert(personInfo, "");
					}
				}
			} catch (Exception e) {
				Logger.printErrStackTrace(TAG, e, "get Exception on insertContact");
			}
		}
		mUnreadCount = mCountProvider != null ? mCountProvider.getUnreadCount() : 0;
		// Counts this sender: a first message stores 1 and later ones add 1. For example, two
		// messages from A and one from B give {A=2, B=1}, whose size is 2.
		mNotifyCounts.put(notifyInfo.userId, 
				mNotifyCounts.get(notifyInfo.userId) == null ? 1 :
					mNotifyCounts.get(notifyInfo.userId) + 1);
		String pushContent = notifyInfo.content;
		Logger.info(TAG, "showNotification pushContent： " + pushContent + 
				", fromUserName: " + notifyInfo.userId+ " ,msgType: "+notifyInfo.msgType);
		String fromName = notifyInfo.nickName == null ? notifyInfo.userId : notifyInfo.nickName;
		// A click broadcasts ServiceConfig.ACTION_NOTIFICATION_CLICK carrying the sender name,
		// session id and message-type ordinal.
		Intent intent = new Intent(ServiceConfig.ACTION_NOTIFICATION_CLICK);
		intent.putExtra("sdk_notify_option_type", 7);
		intent.putExtra("notification_type", 33);
		intent.putExtra("Main_from_username", fromName);
		intent.putExtra("Main_Session", notifyInfo.sessionId);
		intent.putExtra("MainUI_User_Last_Msg_Type", notifyInfo.msgType);
		// The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras
		// are replaced by those of the most recent message.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, 1,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		String tickerText;
		// Ticker text names the sender and the kind of content for text, image, voice and file
		// messages; any other type falls back to the app label.
		if (notifyInfo.msgType == ECMessage.Type.TXT.ordinal()) {

			tickerText = String.format("%s发来1条消息", fromName);
		} else if (notifyInfo.msgType == ECMessage.Type.IMAGE.ordinal()) {
			tickerText = String.format("%s发来1张图片", fromName);
		} else if (notifyInfo.msgType == ECMessage.Type.VOICE.ordinal()) {
			tickerText = String.format("%s发来1段语音", fromName);
		} else if (notifyInfo.msgType == ECMessage.Type.FILE.ordinal()) {
			tickerText = String.format("%s发来1个文件", fromName);
		} else {
			tickerText = getAppName(context);
		}

		CharSequence contentText;
		final CharSequence contentTitle;
		int notifyCount = mNotifyCounts.size();
		int msgCount = mUnreadCount;
		// With two or more distinct senders, the title becomes the app label and the text reports
		// the sender count and unread total; for example, {A=2, B=1} with 5 unread gives 2
		// contacts and 5 messages. With one sender, the text shows the unread total if it is above
		// 1, otherwise the message itself or a bracketed tag for file, voice or image.
		if (notifyCount > 1) {
			contentTitle = getAppName(context);
		} else {
			contentTitle = fromName;
		}
		if (notifyCount > 1) {
			contentText = String
					.format("%1$d个联系人发来%2$d条消息", notifyCount, msgCount);
		} else if (msgCount > 1) {
			contentText = String.format("发来%d条消息", msgCount);
		} else {
			contentText = pushContent;
			if (notifyInfo.msgType == ECMessage.Type.TXT.ordinal()) {
				contentText = pushContent;
			} else if (notifyInfo.msgType == ECMessage.Type.FILE.ordinal()) {
				contentText = "[文件]";
			} else if (notifyInfo.msgType == ECMessage.Type.VOICE.ordinal()) {
				contentText = "[语音]";
			} else if (notifyInfo.msgType == ECMessage.Type.IMAGE.ordinal()) {
				contentText = "[图片]";
			}

		}

		String ringtoneUri = NotifySettings.getRingtone();
		int audioStreamType;
		boolean soundOff;
		boolean vibrateEnable = NotifySettings.canShake();
		boolean soundEnable = NotifySettings.canPlaySound();
		// Chooses the defaults flags. A custom ringtone replaces the default sound, so only
		// vibration, or lights when vibration is off, is kept as a default. When sound is off, the
		// later masking leaves at most the vibrate bit, and 0 when vibration is also off.
		if (soundEnable && vibrateEnable) {
			audioStreamType = Notification.DEFAULT_ALL;
			if (!StringUtil.isEmpty(ringtoneUri))
				audioStreamType = Notification.DEFAULT_VIBRATE;
			soundOff = false;
		} else if (soundEnable && !vibrateEnable) {
			if (StringUtil.isEmpty(ringtoneUri))
				audioStreamType = Notification.DEFAULT_SOUND;
			else
				audioStreamType = Notification.DEFAULT_LIGHTS;
			soundOff = false;
		} else if (!soundEnable && vibrateEnable) {
			audioStreamType = Notification.DEFAULT_VIBRATE;
			soundOff = true;
		} else if (!soundEnable && !vibrateEnable) {
			audioStreamType = Notification.DEFAULT_LIGHTS;
			soundOff = true;
		} else {
			audioStreamType = Notification.DEFAULT_ALL;
			soundOff = false;
		}
		Notification notifyDetails = null;
		// Uses Notification.Builder on API levels above 11 and fills Notification fields directly
		// on older ones.
		if (Build.VERSION.SDK_INT > 11) {
			Notification.Builder mBuilder = new Notification.Builder(context);
			mBuilder.setLights(16711936, 300, 1000)
					.setSmallIcon(NotifySettings.getIcon())
					.setLargeIcon(NotifySettings.getLargeIconBitmap())
					.setTicker(tickerText).setContentTitle(contentTitle)
					.setContentText(contentText).setContentIntent(contentIntent);
			// Masking with DEFAULT_VIBRATE keeps only the vibrate bit, so a silent setting drops
			// the sound and lights defaults. A custom ringtone other than the default is set
			// explicitly and likewise strips the default sound.
			if (soundOff) {
				audioStreamType &= Notification.DEFAULT_VIBRATE;
			} else if (audioStreamType != Notification.DEFAULT_SOUND
					&& !StringUtil.isEmpty(ringtoneUri)
					&& !ringtoneUri.equals(NotifySettings.defaultRingtone)) {
				mBuilder.setSound(Uri.parse(ringtoneUri));
				audioStreamType &= Notification.DEFAULT_VIBRATE;
			}
			Logger.d("ECSDK.NotificationBuilder", "defaults flag "
					+ audioStreamType);
			mBuilder.setDefaults(audioStreamType);
			notifyDetails = mBuilder.getNotification();
		} else {
			notifyDetails = new Notification();
			notifyDetails.ledARGB = 16711936;
			notifyDetails.ledOnMS = 300;
			notifyDetails.ledOffMS = 1000;
			notifyDetails.flags |= Notification.FLAG_SHOW_LIGHTS;
			notifyDetails.icon = NotifySettings.getIcon();
			notifyDetails.largeIcon = NotifySettings.getLargeIconBitmap();
			notifyDetails.tickerText = tickerText;
			Logger.d("ECSDK.NotificationBuilder", "defaults flag "
					+ audioStreamType);
			if (soundOff) {
				audioStreamType &= Notification.DEFAULT_VIBRATE;
			} else if (audioStreamType != Notification.DEFAULT_SOUND
					&& !ringtoneUri
							.equals(NotifySettings.defaultRingtone)) {
				notifyDetails.sound = Uri.parse(ringtoneUri);
				audioStreamType &= Notification.DEFAULT_VIBRATE;
			}

			notifyDetails.defaults = audioStreamType;
		}
		// Auto-cancel removes the notification when the user taps it.
		notifyDetails.flags |= Notification.FLAG_AUTO_CANCEL;
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Every call uses the same id, so each message replaces the previous notification instead
		// of adding another.
		manager.notify(35, notifyDetails);
	}

	private static String getAppName(Context context) {
		if (context == null) {
			return "";
		}
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * Clears the sender counts so the next notification starts from one sender again; the unread
	 * total is fetched again on the next show.
	 */
	public final void reset() {
		mUnreadCount = 0;
		mNotifyCounts.clear();
	}

	/**
	 * Registers the source of the unread total. With none set, totals read as 0, and the
	 * single-sender text shows the message content.
	 */
	public static void setCountProvider(UnreadCounter unreadCounter) {
		if (INSTANCE == null) {
			return;
		}
		INSTANCE.mCountProvider = unreadCounter;
	}
}
