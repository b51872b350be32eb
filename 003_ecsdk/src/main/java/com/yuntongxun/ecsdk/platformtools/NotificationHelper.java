/*
 * Posts one status-bar notification for incoming messages and folds later messages into a summary.
 * A singleton keeps a total message count and a per-sender count. Each showNotification call
 * raises both until reset clears them. Together they decide whether the title names the sender or
 * the app, and whether the text is the pushed content, a type tag or a count. Notify options can
 * suppress the notification or turn off sound and vibration. Tapping the notification opens the
 * app's launch activity.
 */
package com.yuntongxun.ecsdk.platformtools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.log.ECLog;

import java.util.HashMap;

public final class NotificationHelper {
    private static NotificationHelper instance;
    /**
     * Messages notified since the last reset, across all senders.
     */
    private int messageCount;
    /**
     * Messages per sender since the last reset. Its size is the number of distinct senders.
     */
    private HashMap<String, Integer> senderCounts;

    static {
        NotificationHelper.instance = new NotificationHelper();
    }

    public static NotificationHelper getInstance() {
        return NotificationHelper.instance;
    }

    private NotificationHelper() {
        this.senderCounts = new HashMap<String, Integer>();
        this.messageCount = 0;
    }

    public final void showNotification(final Context context, final String pushContent, final String fromUserName, final int msgType) {
        final ECNotifyOptions notifyOptions = AppContextHolder.getNotifyOptions();
        // Only an explicit opt-out stops here, and it returns before the counters change. Null
        // options go on as enabled.
        if (notifyOptions != null && !notifyOptions.isNewMsgNotify()) {
            return;
        }
        ++this.messageCount;
        final HashMap<String, Integer> senderCounts = this.senderCounts;
        int value;
        // A sender's first message starts at 1. HashMap also accepts a null fromUserName as one
        // sender.
        if (this.senderCounts.get(fromUserName) == null) {
            value = 1;
        }
        else {
            value = this.senderCounts.get(fromUserName) + 1;
        }
        senderCounts.put(fromUserName, value);
        ECLog.v("ECSDK.ECSDKNotificationMgr", new StringBuilder("showNotification pushContent\uff1a ").append(pushContent).append(", fromUserName: ").append(fromUserName).append(" ,msgType: ").append(msgType).toString());
        final Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(AppContextHolder.getPackageName());
        // These are FLAG_ACTIVITY_SINGLE_TOP and FLAG_ACTIVITY_CLEAR_TOP, so an existing task is
        // reused instead of stacking a new activity.
        launchIntentForPackage.addFlags(536870912);
        launchIntentForPackage.addFlags(67108864);
        // 1073741824 is PendingIntent.FLAG_ONE_SHOT. Request code 35 matches the notification id
        // below.
        final PendingIntent activity = PendingIntent.getActivity(context, 35, launchIntentForPackage, 1073741824);
        String ticker;
        // The ticker describes only this message. Types other than the four listed show the app
        // name.
        if (msgType == ECMessage.Type.TXT.ordinal()) {
            ticker = String.format("%s发来1条消息", fromUserName);
        }
        else if (msgType == ECMessage.Type.IMAGE.ordinal()) {
            ticker = String.format("%s发来1张图片", fromUserName);
        }
        else if (msgType == ECMessage.Type.VOICE.ordinal()) {
            ticker = String.format("%s发来1段语音", fromUserName);
        }
        else if (msgType == ECMessage.Type.FILE.ordinal()) {
            ticker = String.format("%s发来1个文件", fromUserName);
        }
        else {
            ticker = getAppName(context);
        }
        // For example, two messages from A then one from B give size 2 and messageCount 3. The
        // title is then the app name and the text says 2 contacts sent 3 messages. Three messages
        // from A alone give title A and a three-message count.
        final int size = this.senderCounts.size();
        final int messageCount = this.messageCount;
        String title;
        if (size > 1) {
            title = getAppName(context);
        }
        else {
            title = fromUserName;
        }
        String content = pushContent;
        if (size > 1) {
            content = String.format("%1$d个联系人发来%2$d条消息", size, messageCount);
        }
        else if (messageCount > 1) {
            content = String.format("发来%d条消息", messageCount, messageCount);
        }
        else if (msgType != ECMessage.Type.TXT.ordinal()) {
            if (msgType == ECMessage.Type.FILE.ordinal()) {
                content = "[文件]";
            }
            else if (msgType == ECMessage.Type.VOICE.ordinal()) {
                content = "[语音]";
            }
            else if (msgType == ECMessage.Type.IMAGE.ordinal()) {
                content = "[图片]";
            }
        }
        boolean mNewMsgShake;
        if (notifyOptions != null) {
            mNewMsgShake = notifyOptions.isShakeEnable();
        }
        else {
            mNewMsgShake = true;
        }
        boolean sound;
        if (notifyOptions != null) {
            sound = notifyOptions.isSoundEnable();
        }
        else {
            sound = true;
        }
        int defaults;
        boolean soundDisabled;
        // Four combinations: both on gives DEFAULT_ALL, sound only gives DEFAULT_SOUND, vibrate
        // only gives DEFAULT_VIBRATE, and neither gives DEFAULT_LIGHTS. soundDisabled marks the
        // last two for masking.
        if (sound && mNewMsgShake) {
            defaults = Notification.DEFAULT_ALL;
            soundDisabled = false;
        }
        else if (sound && !mNewMsgShake) {
            defaults = Notification.DEFAULT_SOUND;
            soundDisabled = false;
        }
        else if (!sound && mNewMsgShake) {
            defaults = Notification.DEFAULT_VIBRATE;
            soundDisabled = true;
        }
        else if (!sound && !mNewMsgShake) {
            // Masked later to DEFAULT_LIGHTS & DEFAULT_VIBRATE = 0, so with sound and vibration off
            // no defaults remain at all.
            defaults = Notification.DEFAULT_LIGHTS;
            soundDisabled = true;
        }
        else {
            defaults = Notification.DEFAULT_ALL;
            soundDisabled = false;
        }
        final int icon = context.getApplicationInfo().icon;
        Notification notification;
        // Above Honeycomb the builder is used. Otherwise the legacy fields and setLatestEventInfo
        // fill the notification.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            // -16711936 is 0xFF00FF00, opaque green. The LED is on for 300 ms and off for 1000 ms.
            final Notification.Builder builder = new Notification.Builder(context).setLights(-16711936, 300, 1000).setSmallIcon(icon).setTicker(ticker).setContentTitle(title).setContentText(content).setContentIntent(activity);
            // without sound only the vibrate default may remain
            if (soundDisabled) {
                defaults &= Notification.DEFAULT_VIBRATE;
            }
            ECLog.d("ECSDK.NotificationBuilder", new StringBuilder("defaults flag ").append(defaults).toString());
            builder.setDefaults(defaults);
            notification = builder.getNotification();
        }
        else {
            final Notification legacyNotification = new Notification();
            legacyNotification.ledARGB = -16711936;
            legacyNotification.ledOnMS = 300;
            legacyNotification.ledOffMS = 1000;
            // the LED fields above take effect only with FLAG_SHOW_LIGHTS
            legacyNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
            legacyNotification.icon = icon;
            legacyNotification.tickerText = ticker;
            // Here the value is logged before masking, unlike the builder branch, so the log can
            // show bits that are then dropped.
            ECLog.d("ECSDK.NotificationBuilder", new StringBuilder("defaults flag ").append(defaults).toString());
            if (soundDisabled) {
                defaults &= Notification.DEFAULT_VIBRATE;
            }
            legacyNotification.defaults = defaults;
            legacyNotification.setLatestEventInfo(context, title, content, activity);
            notification = legacyNotification;
        }
        // Posted under fixed id 35, so each call replaces the previous notification rather than
        // adding one.
        // tapping dismisses the notification
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        ((NotificationManager)context.getSystemService("notification")).notify(35, notification);
    }

    private static String getAppName(final Context context) {
        if (context == null) {
            return "";
        }
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Until this runs, the counts keep growing across calls and the summary text keeps
     * accumulating.
     */
    public final void reset() {
        this.messageCount = 0;
        this.senderCounts.clear();
    }
}
