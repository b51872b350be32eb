/*
 * Sets up and tears down the SDK's core service objects around one Android Context, and hands out
 * manager instances built on the shared core control manager. initialize2 must be called once
 * before the getters are used. It stores the context and obtains the core control manager, keeping
 * any ECClientException for getInitException. It then links the media manager to the database
 * manager, registers a connectivity receiver and starts the heartbeat alarm. The inner receiver
 * tracks connection state and network type, and on meaningful changes it pushes the current
 * network type to the core control manager. destroy undoes all of this and clears context, so
 * initialize2 can run again afterwards.
 */
package com.yuntongxun.ecsdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.core.media.record.AudioRecordManager;
import com.yuntongxun.ecsdk.core.call.meeting.MeetingManagerImpl;
import com.yuntongxun.ecsdk.core.jni.HeartAlarm;
import com.yuntongxun.ecsdk.core.sound.MediaManager;
import com.yuntongxun.ecsdk.exception.ECClientException;
import com.yuntongxun.ecsdk.platformtools.NetworkUtil;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * 本地Client服务
 */
public final class ClientServiceImpl {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 联接服务代理
     */
    private ECCoreControlManager coreControlManager;

    /**
     * 数据管理器
     */
    private MediaManager dataManager;

    /**
     * Holds the exception thrown while getting the core control manager in initialize2; it stays
     * null when that succeeded and is cleared by destroy.
     */
    private Exception initException;

    /**
     * 网络状态广播接收器
     */
    private ConnectivityReceiver connectivityReceiver;

    /**
     * Must run before the getters, which read coreControlManager; that field stays null until this
     * runs, and also when getInstance throws. A second call without destroy in between throws,
     * because context is already set.
     */
    public final void initialize2(Context context) {
        /* 资源内部管理,不允许二次调用 */
        if(this.context != null) {
            throw new RuntimeException("Service initialize() double-called");
        }

        if(context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        this.context = context;
        // A failure here is not rethrown. Initialization continues with a null core control
        // manager, so the receiver and alarm still start, and callers find the cause through
        // getInitException.
        try {
            coreControlManager = ECCoreControlManager.getInstance(context);
        } catch (ECClientException e) {
            e.printStackTrace();
            initException = e;
        }
        dataManager = MediaManager.getInstance(context);

        // Both checks are needed because coreControlManager is null when getInstance threw above.
        if(coreControlManager != null && coreControlManager.getDbManager() != null) {
            coreControlManager.getDbManager().setMediaManager(dataManager);
        }
        // The receiver's constructor reads the active network through the context field, so it
        // must be created after context is assigned.
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectivityReceiver, intentFilter);

        // The heartbeat alarm starts with the network type seen at initialization; destroy stops
        // it.
        HeartAlarm.start(this.context , NetworkUtil.getNetworkType(this.context));
    }

    /**
     * 网络状态广播
     */
    private final class ConnectivityReceiver extends BroadcastReceiver {
        /**
         * Connection state as of the last broadcast. It starts true, so the first broadcast that
         * reports no connectivity counts as a disconnect.
         */
        private boolean connected = true;
        /**
         * Active network type from the last detection, or -1 when no network is active.
         */
        private int networkType = -1;
        /**
         * Last type seen while a network was active. Unlike networkType it is kept while offline,
         * so reconnecting on the same type is not reported as a change.
         */
        private int lastNetworkType = -1;
        /**
         * SSID read from the WifiManager at the last detection while a network was active; null
         * otherwise.
         */
        private String wifiSsid;
        /**
         * Start time for the 20000 ms check in onReceive. It is set on disconnect and, by the
         * constructor, when no network is active at start.
         */
        private long lastConnectTime = 0;
        /**
         * Set on a disconnect whose broadcast also saw a network change, so the next broadcast
         * pushes the network type even if it sees no change itself.
         */
        private boolean reconnectPending;

        /**
         * Primes the detection fields, so the first broadcast is compared against the state at
         * registration; the change result from this call is discarded.
         */
        public ConnectivityReceiver() {
            detectNetworkChange();
            if (networkType == -1) {
                lastConnectTime = StringUtil.currentTime();
            }
        }

        /**
         * Returns true when a network is active and either its type differs from the last known
         * type or the SSID differs from the previous reading. Example: with lastNetworkType 1, an
         * active type 0 gives true. Going offline gives networkType -1 and false, and
         * lastNetworkType stays 1.
         */
        private boolean detectNetworkChange() {
            int preConnectType = lastNetworkType;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                networkType = networkInfo.getType();
                lastNetworkType = networkType;
            } else {
                networkType = -1;
            }

            // Having no active network never counts as a change by itself.
            boolean changed = (networkType != -1) && (lastNetworkType != preConnectType);
            if (networkType != -1) {
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wm.getConnectionInfo();
                if (info != null) {
                    String preSsid = wifiSsid;
                    wifiSsid = info.getSSID();
                    // A null SSID reading always counts as a change, because of the null test.
                    if (wifiSsid == null || !wifiSsid.equals(preSsid)) {
                        changed = true;
                    }
                } else {
                    wifiSsid = null;
                }
            } else {
                wifiSsid = null;
            }
            return changed;
        }

        @Override
        public final void onReceive(final Context context, Intent intent) {
            if (context == null) {
                return;
            }

            // Connectivity comes from the EXTRA_NO_CONNECTIVITY flag, and the device counts as
            // connected when the extra is absent.
            boolean haveConnection = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            boolean wasConnected = connected;
            connected = haveConnection;
            boolean networkChanged = detectNetworkChange();
            ECLog.debug("ECSDK.ConnectivityReceiver", "[onReceive] network state: " + haveConnection + ", " + "connect type changed: " + networkChanged);
            // On a drop from connected to disconnected, the receiver records the time, remembers
            // whether the network also changed and reports the current network type.
            if (wasConnected && !haveConnection) {
                lastConnectTime = System.currentTimeMillis();
                reconnectPending = networkChanged;
                ECLog.debug("ECSDK.ConnectivityReceiver", "[onReceive] haveConnection false , then cancle post Reconnect!");
                if (coreControlManager != null) {
                    coreControlManager.setNetworkType(NetworkUtil.getNetworkType(ClientServiceImpl.this.context) , StringUtil.getNetworkName());
                }
            } else if (!wasConnected && haveConnection && !networkChanged && (System.currentTimeMillis() - lastConnectTime > 20000)) {
                ECLog.debug("ECSDK.ECClientServiceImpl", "current net work type %d ", networkType);

                boolean isConnected = NetworkUtil.isConnected(ClientServiceImpl.this.context);
                // This local shadows the field of the same name; the field still holds the type
                // found by detectNetworkChange.
                int networkType = NetworkUtil.getNetworkType(ClientServiceImpl.this.context);
                try {
                    ECLog.debug("ECSDK.ECClientServiceImpl", "[notifyApnEvents] tell so the network changed.");
                    // Connection is read a second time, and both reads must be true before the
                    // type is pushed.
                    if(isConnected && NetworkUtil.isConnected(ClientServiceImpl.this.context)) {
                        if (coreControlManager != null) {
                            coreControlManager.setNetworkType(networkType, StringUtil.getNetworkName());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (networkChanged || reconnectPending) {
                reconnectPending = false;
                ECLog.debug("ECSDK.ECClientServiceImpl", "current net work type %d ", networkType);

                boolean isConnected = NetworkUtil.isConnected(ClientServiceImpl.this.context);
                int networkType = NetworkUtil.getNetworkType(ClientServiceImpl.this.context);
                try {
                    ECLog.debug("ECSDK.ECClientServiceImpl", "[notifyApnEvents] tell so the network changed.");
                    if(isConnected && NetworkUtil.isConnected(ClientServiceImpl.this.context)){
                        if (coreControlManager != null) {
                            coreControlManager.setNetworkType(networkType, StringUtil.getNetworkName());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Unregisters the receiver, stops the heartbeat, and releases the core control manager and the
     * singleton managers handed out by the getters.
     */
    public final void destroy() {
        ECLog.error("ECSDK.ECClientServiceImpl", "[ECClientServiceImpl - destroy] ECClientServiceImpl destroy.");
        if(context != null) {
            // Skipped when initialize2 never ran, since no receiver was registered then.
            context.unregisterReceiver(connectivityReceiver);
        }
        HeartAlarm.stop(this.context);
        connectivityReceiver = null;

        if(coreControlManager != null) {
            coreControlManager.destroy();
            coreControlManager = null;
        }

        MediaManager.release();
        dataManager = null;
        // 释放录音机资源
        AudioRecordManager.release();
        // 释放聊天实现
        ECMessageManager.release();
        // 释放会议实现
        MeetingManagerImpl.release();
        // 释放语音实现
        ECVoIPCallImpl.release();
        ECDeskServiceImpl.release();
        context = null;
        initException = null;
    }

    /**
     * 获取数据管理
     * @return 返回数据管理
     */
    public final MediaManager getDataManager() {
        return dataManager;
    }

    /**
     * Re-initializes the SDK controller from parameters carried in the intent, but only when the
     * controller is neither initializing nor initialized. With missing or invalid parameters it
     * only logs and returns.
     */
    public final void restoreState(final Intent intent , ECClientService.ECServiceBinder binder) {
        ECLog.debug("ECSDK.ECClientServiceImpl", "[restoreState] action:" + intent.getAction());
        ECSDKController controller = ECSDKController.getInstance();
        ECLog.debug("ECSDK.ECClientServiceImpl", "[restoreState] ECSDKController state [Initializing :" + controller.isInitializing() + " , Initialized:" + controller.isInitialized() + "]");
        if(!controller.isInitializing() && !controller.isInitialized()) {
            // 未初始化时,使用Intent中携带的初始化参数重新初始化
            ECInitParams params = intent.getParcelableExtra("com.yuntongxun.client.impl.ECDevice.DEVICES_INFO");
            if(params == null || !params.validate()) {
                ECLog.debug("ECSDK.ECClientServiceImpl", "[restoreState] init params validate :false");
                return;
            }

            ECLog.debug("ECSDK.ECClientServiceImpl", "[restoreState] init params validate :" + params.validate());

            // Reads the context field, so initialize2 must have run first.
            controller.reinitialize(context.getApplicationContext(), binder, params);
        }
    }

    /**
     * 获取自动管理类
     * @return 服务管理器
     */
    public final ECCoreControlManager getCoreControlManager() {
        ECLog.debug("ECSDK.ECClientServiceImpl", "[getCoreControlManager] return mCoreControlManager :" + coreControlManager);
        return coreControlManager;
    }

    /**
     * 获取初始化异常
     * @return 返回异常
     */
    public final Exception getInitException() {
        return initException;
    }

    /**
     * 获取聊天管理类实现
     * @return 消息管理类(即时消息和私信消息)
     */
    public final ECChatManager getChatManager() {
        // These getters pass coreControlManager along as it is, including null when initialize2
        // failed to obtain it.
        return buildChatManager();
    }

    /**
     * The same ECMessageManager serves getChatManager and getGroupManager, and each fetch gives it
     * the AudioRecordManager instance again.
     */
    private ECMessageManager buildChatManager() {
        ECMessageManager messageManager = ECMessageManager.getInstance(coreControlManager);
        if(messageManager != null) {
            messageManager.setConfig(AudioRecordManager.getInstance());
        }
        return messageManager;
    }

    /**
     * 获取群组管理类
     * @return 群组管理类
     */
    public final ECGroupManager getGroupManager() {
        return buildChatManager();
    }

    /**
     * 获取语音呼叫管理类实现
     * @return 语音呼叫管理类
     */
    public final ECVoIPCallManager getVoIPCallManager() {
        // VoIP calls and VoIP setup are both served by the same ECVoIPCallImpl from getInstance.
        return ECVoIPCallImpl.getInstance(coreControlManager);
    }

    /**
     * 获取语音服务管理类实现
     * @return 语音服务管理类
     */
    public final ECVoIPSetupManager getVoIPSetupManager() {
        return ECVoIPCallImpl.getInstance(coreControlManager);
    }

    /**
     * 获取会议管理类实现
     * @return 会议管理类
     */
    public final ECMeetingManager getMeetingManager() {
        return MeetingManagerImpl.getInstance(coreControlManager);
    }

    public final ECDeskManager getDeskManager() {
        return ECDeskServiceImpl.getInstance(coreControlManager);
    }
}
