package com.yuntongxun.ecsdk.core.filter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.ECPacketDefineAction;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.model.CCPAccountStorage;
import com.yuntongxun.ecsdk.core.model.CCPSDKCore;
import com.yuntongxun.ecsdk.core.network.YuntxAutoAuth;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.PusherNotifyBuilder;
import com.yuntongxun.ecsdk.core.storage.ContactStorage;

import java.util.HashMap;

/**
 * 通知管理器
 */
public class ECSDKNotificationMgr {
    /**
     * Blink timings in milliseconds, passed together with NOTIFY_LIGHTS to setLights or to the
     * legacy ledOnMS and ledOffMS fields.
     */
    private static final int NOTIFY_ON_MS = 300;
    private static final int NOTIFY_OFF_MS = 1000;
    private static final int NOTIFY_LIGHTS = 16711936;  // 灯光闪烁颜色
    /**
     * Every push notification is posted under this one id, so each new notice replaces the
     * previous one rather than stacking. forceCancelNotification removes it by the same id.
     */
    public static final int NOTIFY_ID_PUSH_CONTENT = 35;
    private static final String TAG = ECLogger.getLogger(com.yuntongxun.ecsdk.core.filter.ECSDKNotificationMgr.class);
    private Context mContext;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ECSDKNotificationMgr ourInstance = new ECSDKNotificationMgr();
    private ECSDKNotificationMgr() {
    }
    public static ECSDKNotificationMgr getInstance() {
        return ourInstance;
    }

    /** fromUser , count*/
    private java.util.HashMap<String, Integer> fromUsers = new java.util.HashMap<String, Integer>();
    /**
     * Notices waiting for a contact sync, keyed by sender id. Only one notice per sender is held;
     * others arriving while that sync is pending are dropped in showNotification.
     */
    private java.util.HashMap<String, com.yuntongxun.ecsdk.core.filter.ECSDKNotificationMgr.NoticeItem> mNotices = new HashMap<String, NoticeItem>();
    /**
     * Refreshed from mCallback on every dispatch; it is 0 when no listener is set.
     */
    private int notificationNum = 0;


    protected void calculateUnreadCount() {
        if(mCallback != null) {
            notificationNum = mCallback.onNotifyCount();
        } else {
            notificationNum = 0;
        }
    }

    /**
     * Fills notice.userName from the contact storage as a side effect. Returns true only when the
     * lookup ran without error and found no name, which means a contact sync is worth starting.
     * Returns false when a name was found, when there is no storage, or when the lookup threw.
     */
    private boolean queryNickName(final com.yuntongxun.ecsdk.core.filter.ECSDKNotificationMgr.NoticeItem notice) {
        try {
            CCPAccountStorage storage = CCPSDKCore.getAccountStorage();
            if(storage == null) {
                return false;
            }
            notice.userName = storage.getContactStoragee().getUserName(notice.fromUserName);
            if(notice.userName != null) {
                return false;
            }
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on insertContact");
            return false;
        }
        return true;
    }

    /**
     * 显示通知，昵称未知时先同步联系人信息
     * @param notice
     */
    public final void showNotification(Context mContext,final NoticeItem notice) {
        if(notice == null) {
            return ;
        }
        this.mContext = mContext;
        // Runs only when no display name is known. queryNickName may fill the name, and then the
        // notice falls through and is shown at once.
        if(!notice.isUserName() && queryNickName(notice)) {
            // A sync for this sender is already pending, so this notice is discarded and not
            // queued.
            if(mNotices.containsKey(notice.fromUserName)) {
                return ;
            }
            YuntxAutoAuth autoAuth = YuntxPushCore.getAutoAuth();
            if(autoAuth != null) {
                // Stored before the sync starts so that onSyncContact can find it by userId.
                // Without autoAuth the notice is shown with the raw sender id.
                mNotices.put(notice.fromUserName, notice);
                ECLogger.d(TAG, "start sync contact nickName userId %s", notice.fromUserName);
                autoAuth.syncContactInfo(notice.fromUserName, mContactObserver);
                return;
            }
        }
        dispatchNotification(mContext, notice);
    }

    /**
     * Inserts a contact only when none exists for userId. An existing entry keeps its old
     * nickname.
     */
    private void reSaveUserName(String userId, String nickName) {
        try {
            CCPAccountStorage storage = CCPSDKCore.getAccountStorage();
            if(storage == null) {
                return ;
            }
            ContactStorage contactStorage = storage.getContactStoragee();
            if(!contactStorage.isContains(userId)) {
                PersonInfo personInfo = new PersonInfo();
                personInfo.setUserId(userId);
                personInfo.setNickName(nickName);
                contactStorage.insertContact(personInfo, "");
            }
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on insertContact");
        }
    }

    private void dispatchNotification(Context context,final NoticeItem notice) {
        if(notice == null) {
            ECLogger.d(TAG, "[dispatchNotification] notice is null");
            return ;
        }
        if(context == null) {
            ECLogger.d(TAG, "[dispatchNotification] context is null");
            return ;
        }
        if(notice.isUserName()) {
            reSaveUserName(notice.fromUserName, notice.userName);
        }
        // The unread total must be refreshed before the content text below is built from
        // notificationNum.
        calculateUnreadCount();
        Integer fromNumbers = fromUsers.get(notice.fromUserName);
        // Per-sender counter. fromUsers.size() is the number of distinct senders since the last
        // resetNotificationCount.
        fromUsers.put(notice.fromUserName, fromNumbers == null ? 1 : fromNumbers + 1);
        ECLogger.w(TAG, "showNotification pushContent： "
                + notice.pushContent + ", fromUserName: " + notice.fromUserName
                + " ,msgType: " + notice.lastMsgType);
        String showUser = ECSDKUtils.isNullOrNil(notice.userName) ? notice.fromUserName : notice.userName;
        Intent notifyClick = new Intent(ECPacketDefineAction.ACTION_NOTIFICATION_CLICK);
        notifyClick.putExtra("sdk_notify_option_type", 7);
        notifyClick.putExtra("notification_type", 33);
        notifyClick.putExtra("Main_from_username", showUser);


        notifyClick.putExtra("Main_Session", notice.sessionId);
        notifyClick.putExtra("MainUI_User_Last_Msg_Type", notice.lastMsgType);
        // Request code 1 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent. Its extras are overwritten by the latest notice, so a click always opens
        // the newest sender.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, notifyClick, PendingIntent.FLAG_UPDATE_CURRENT);

        final String tickerText = getTickerText(context, showUser, notice.lastMsgType);
        final int fromSize = fromUsers.size();
        final int talkerCount = notificationNum;
        final Bitmap bitmap = null;
        final String contentTitle = getContentTitle(context, fromSize, showUser);
        final String contentText = getContentText(fromSize, talkerCount, notice.pushContent, notice.lastMsgType);
        boolean vibrate = false;
        String ringtone = PusherNotifyBuilder.getRingtone();
        int defaults = Notification.DEFAULT_ALL;
        boolean isShake = PusherNotifyBuilder.isShake();
        boolean isSound = PusherNotifyBuilder.isSound();
        // Mapping of the settings to Notification defaults. With sound and shake, a custom
        // ringtone gives vibrate only (the ringtone is set in buildNotification) and no ringtone
        // gives DEFAULT_ALL. With sound only, a custom ringtone gives lights and no ringtone gives
        // DEFAULT_SOUND.
        if (isSound && isShake) {
            defaults = Notification.DEFAULT_VIBRATE;

            if (ECSDKUtils.isNullOrNil(ringtone)) {
                // 全声音
                defaults = Notification.DEFAULT_ALL;
            }

        } else if (isSound && !isShake) {

            defaults = Notification.DEFAULT_LIGHTS;
            if (ECSDKUtils.isNullOrNil(ringtone)) {
                defaults = Notification.DEFAULT_SOUND;
            }
        } else if (!isSound && isShake) {
            // With vibrate true, buildNotification masks defaults with DEFAULT_VIBRATE, which
            // leaves 2 here.
            vibrate = true;
            defaults = Notification.DEFAULT_VIBRATE;
        } else if (!isSound && !isShake) {
            // Masked in buildNotification as DEFAULT_LIGHTS(4) & DEFAULT_VIBRATE(2) = 0, so the
            // notification is posted with no defaults at all.
            vibrate = true;
            defaults = Notification.DEFAULT_LIGHTS;
        }

        Notification notification = com.yuntongxun.ecsdk.core.filter.ECSDKNotificationMgr.NotificationBuilder.buildNotification(context, 
                defaults, ringtone, vibrate, tickerText, contentTitle, contentText, bitmap, pendingIntent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动取消

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFY_ID_PUSH_CONTENT, notification);
    }

    /**
     * 状态栏默认Tip显示内容
     * @param context
     * @param showUser
     * @param lastMsgType
     * @return
     */
    public final String getTickerText(Context context, String showUser, int lastMsgType) {
        String tickertext = null;
        // lastMsgType is compared with ECMessage.Type ordinals, so reordering that enum changes
        // which text is chosen.
        if (lastMsgType == ECMessage.Type.TXT.ordinal()) {
            tickertext = String.format("%s发来1条消息", showUser);
        } else if (lastMsgType == ECMessage.Type.IMAGE.ordinal()) {
            tickertext = String.format("%s发来1张图片", showUser);
        } else if (lastMsgType == ECMessage.Type.VOICE.ordinal()) {
            tickertext = String.format("%s发来1段语音", showUser);
        } else if (lastMsgType == ECMessage.Type.FILE.ordinal()) {
            tickertext = String.format("%s发来1个文件", showUser);
        } else {
            tickertext = getAppName(context);
        }
        return tickertext;
    }

    /**
     * 状态栏默认标题
     * @param context
     * @param fromSize 消息发起人
     * @param showUser 显示用户
     * @return
     */
    public final String getContentTitle(Context context, int fromSize, String showUser) {
        // With more than one sender the title cannot name a single person, so the app label is
        // used.
        return fromSize > 1 ? getAppName(context) : showUser;
    }



    private String getAppName(Context context) {
        if(context == null) {
            return "";
        }
        final PackageManager packageManager = context.getPackageManager();
        ApplicationInfo appInfo = context.getApplicationInfo();
        return appInfo.loadLabel(packageManager).toString();
    }

    /**
     * 状态栏默认标题副标题
     * @param fromSize 消息发起人
     * @param talkerCount 未读消息
     * @param pushContent 默认通知栏内容
     * @param lastMsgType 最后一条未读消息类型
     * @return
     */
    public final String getContentText(int fromSize, int talkerCount, String pushContent, int lastMsgType) {
        // Priority order: several senders, then several messages from one sender, then a per-type
        // label. For example 3 senders and 5 unread messages give "3个联系人发来5条消息". talkerCount is 0
        // when no listener is set.
        if (fromSize > 1) {
            return String.format("%1$d个联系人发来%2$d条消息", fromSize, talkerCount);
        } else if (talkerCount > 1) {
            return String.format("发来%d条消息", talkerCount);
        } else if (lastMsgType == ECMessage.Type.TXT.ordinal()) {
            return pushContent;
        } else if (lastMsgType == ECMessage.Type.FILE.ordinal()) {
            return "[文件]";
        } else if (lastMsgType == ECMessage.Type.VOICE.ordinal()) {
            return "[语音]";
        } else if (lastMsgType == ECMessage.Type.IMAGE.ordinal()) {
            return "[图片]";
        }
        return pushContent;
    }

    /**
     * 取消通知消息
     */
    private void cancel() {
        if(YuntxPushCore.getContext() == null) {
            ECLogger.d(TAG, "[cancel] YuntxPushCore.getContext() is null");
            return ;
        }
        NotificationManager notificationManager = (NotificationManager) YuntxPushCore.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        // Cancels id 0, not NOTIFY_ID_PUSH_CONTENT. forceCancelNotification clears both ids.
        notificationManager.cancel(0);
    }

    /**
     * 取消显示在通知栏的通知提示
     */
    public final void forceCancelNotification() {
        cancel();
        if(YuntxPushCore.getContext() == null) {
            ECLogger.d(TAG, "[cancel] YuntxPushCore.getContext() is null");
            return ;
        }
        NotificationManager notificationManager = (NotificationManager) YuntxPushCore.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        notificationManager.cancel(NOTIFY_ID_PUSH_CONTENT);
    }

    /**
     * Lets the next notification count senders from zero. Notices waiting in mNotices are not
     * touched.
     */
    public void resetNotificationCount() {
        notificationNum = 0;
        fromUsers.clear();
    }

    /**
     * The listener is asked for the unread total on every dispatch.
     */
    public static void setOnNotifyCountListener(OnNotifyCountListener callback) {
        if(ourInstance == null) {
            return ;
        }
        ourInstance.mCallback = callback;
    }

    public interface OnNotifyCountListener {
        public int onNotifyCount();
    }

    private OnNotifyCountListener mCallback;

    /**
     * 监听联系人同步
     */
    final YuntxAutoAuth.OnSyncContactListener mContactObserver = new YuntxAutoAuth.OnSyncContactListener() {

        @Override
        public void onSyncContact(String userId) {
            if(userId == null) {
                return ;
            }
            // Removing the entry ensures each pending notice is shown at most once. The result is
            // null for ids that this manager never queued.
            final com.yuntongxun.ecsdk.core.filter.ECSDKNotificationMgr.NoticeItem noticeItem = mNotices.remove(userId);
            if(noticeItem == null) {
                return ;
            }
            // The lookup result is ignored. If the name is still unknown, the notice is shown with
            // the sender id. The context used is the one from the latest showNotification call.
            queryNickName(noticeItem);
            dispatchNotification(mContext, noticeItem);
        }
    };

    public static class NoticeItem {
        String fromUserName;
        String userName;
        /**  显示内容*/
        String pushContent;
        public boolean isGroupNotice;
        int lastMsgType;
        /** 会话ID */
        String sessionId;
        /**
         * True once a display name is known; the name then replaces fromUserName in the
         * notification text.
         */
        public boolean isUserName() {
            return !ECSDKUtils.isNullOrNil(userName);
        }
        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        /**
         * 群组消息
         *
         * @param groupId
         * @param pushContent
         * @return
         */
        public static NoticeItem createGroupNotice(String groupId, String pushContent,int lastMsgType) {
            NoticeItem item = new com.yuntongxun.ecsdk.core.filter.ECSDKNotificationMgr.NoticeItem();
            item.isGroupNotice = true;
            item.fromUserName = groupId;
            item.pushContent = pushContent;
            item.lastMsgType = lastMsgType;
            return item;
        }

        /**
         * 创建一条消息记录
         *
         * @return
         */
        public static NoticeItem create(final String fromUserName, final String userName,
                final String push_content, int lastMsgType) {
            NoticeItem item = new com.yuntongxun.ecsdk.core.filter.ECSDKNotificationMgr.NoticeItem();
            item.isGroupNotice = false;
            item.userName = userName;
            item.fromUserName = fromUserName;
            item.pushContent = push_content;
            item.lastMsgType = lastMsgType;
            return item;
        }

    }
    static class NotificationBuilder {
        public static final String TAG = "ECSDK.NotificationBuilder";
        public static Notification buildNotification(Context context, int defaults, String sound, boolean vibrate, String tickerText, String contentTitle, String contentText, Bitmap largeIcon, PendingIntent pendingIntent) {
            Notification notification = null;
            // API 12 and above use Notification.Builder; older versions fill the legacy
            // Notification fields directly.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                Notification.Builder builder = new Notification.Builder(context);
                builder.setLights(com.yuntongxun.ecsdk.core.filter.ECSDKNotificationMgr.NOTIFY_LIGHTS, com.yuntongxun.ecsdk.core.filter.ECSDKNotificationMgr.NOTIFY_ON_MS, com.yuntongxun.ecsdk.core.filter.ECSDKNotificationMgr.NOTIFY_OFF_MS)
                        .setSmallIcon(PusherNotifyBuilder.getNotificationIcon())
                        .setLargeIcon(PusherNotifyBuilder.getLargeIcon())
                        .setTicker(tickerText).setContentTitle(contentTitle)
                        .setContentText(contentText).setContentIntent(pendingIntent);
                if (vibrate) {
                    defaults &= Notification.DEFAULT_VIBRATE;
                } else if (defaults != Notification.DEFAULT_SOUND && !TextUtils.equals(sound, PusherNotifyBuilder.mSettingRingtoneValue)) {
                    builder.setSound(Uri.parse(sound));
                    defaults &= Notification.DEFAULT_VIBRATE;
                }

                ECLogger.d(TAG, "defaults flag " + defaults);
                builder.setDefaults(defaults);

                // A non-null largeIcon replaces the icon from PusherNotifyBuilder set above.
                if (largeIcon != null) {
                    builder.setLargeIcon(largeIcon);
                }
                notification = builder.getNotification();

            } else {
                notification = new Notification();
                notification.ledARGB = com.yuntongxun.ecsdk.core.filter.ECSDKNotificationMgr.NOTIFY_LIGHTS;
                notification.ledOnMS = com.yuntongxun.ecsdk.core.filter.ECSDKNotificationMgr.NOTIFY_ON_MS;
                notification.ledOffMS = com.yuntongxun.ecsdk.core.filter.ECSDKNotificationMgr.NOTIFY_OFF_MS;
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                notification.icon = PusherNotifyBuilder.getNotificationIcon();
                notification.largeIcon=PusherNotifyBuilder.getLargeIcon();
                notification.tickerText = tickerText;
                ECLogger.d(TAG, "defaults flag " + defaults);
                if (vibrate) {
                    defaults &= Notification.DEFAULT_VIBRATE;
                } else if (defaults != Notification.DEFAULT_SOUND && !sound.equals(PusherNotifyBuilder.mSettingRingtoneValue)) {
                    notification.sound = Uri.parse(sound);
                    defaults &= Notification.DEFAULT_VIBRATE;
                }
                notification.defaults = defaults;
            }

            return notification;
        }

    }

}
