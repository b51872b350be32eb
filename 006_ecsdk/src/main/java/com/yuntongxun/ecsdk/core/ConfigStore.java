/*
 * Receives integer-coded events from the native layer through eventCallBack and routes each one by
 * its code. Depending on the code, an event goes to the EventCallback set with setCallback, to the
 * dispatch callback held by AppContext, to a permission-protected broadcast, or into storage.
 * create registers the callback with NativeInterface, so setCallback must run before events
 * arrive; until then, events that need the callback are dropped. State shared between calls is the
 * alarmTask trigger, a lazily built deviceInfoReporter, and the "isneedtoken" flag that register
 * events write and reportToken reads. Static helpers send device tokens and person info straight
 * to NativeInterface.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.booter.Alarm;
import com.yuntongxun.ecsdk.core.common.ExpirableTask;
import com.yuntongxun.ecsdk.core.common.Logger;
import com.yuntongxun.ecsdk.core.context.ContactValuesBuilder;
import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.device.AppContext;
import com.yuntongxun.ecsdk.core.device.IDispatchCallback;
import com.yuntongxun.ecsdk.core.device.SessionController;
import com.yuntongxun.ecsdk.core.jni.Connector;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.jni.PlatformComm;
import com.yuntongxun.ecsdk.core.setup.DeviceInfoReporter;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.storage2.ServiceCallbackCache;
import com.yuntongxun.ecsdk.core.storage2.StorageConfig;
import com.yuntongxun.ecsdk.core.storage3.ConfigStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ConfigStore extends BaseService {

    private static final String TAG = Logger.getLogTag(ConfigStore.class);
    /**
     * Receives register, state, notify and message events; when null, those events are dropped and
     * only a register event logs an error.
     */
    private ConfigStore.EventCallback callback;
    /**
     * Static, so it applies to every instance; while true, event 35 never starts or stops an
     * alarm.
     */
    public static boolean ignoreAlarms = false;
    /**
     * Built on first use and then kept, so its trigger value survives between startAlarm calls and
     * can be compared with the next one.
     */
    private AlarmTask alarmTask;
    /**
     * Built on the first register result that returns a Connector, then reused for later ones.
     */
    protected DeviceInfoReporter deviceInfoReporter;

    /**
     * Private so instances come only from create, which always registers the native callback.
     */
    private ConfigStore(Context context) {
        super(context);
    }

    public static ConfigStore create(Context context) {
        ConfigStore service = new ConfigStore(context);
        // The JNI signature string matches eventCallBack(int, String, int, int) returning Object;
        // changing that method's parameters or return type requires changing this string too.
        NativeInterface.setCallBackParams(service, "eventCallBack",
                "(ILjava/lang/String;II)Ljava/lang/Object;");
        return service;
    }

    public final void setCallback(EventCallback cb) {
        callback = cb;
    }

    /**
     * Every path returns null; the return value carries no data.
     */
    public Object eventCallBack(int event, String id, int state, int serialNumber) {
        // Null id becomes empty; this value is what events 9999, 27 and 26 pass on, while other
        // events use id itself.
        String message = StringUtil.nullToEmpty(id);
    	Logger.d(TAG,"[eventCallBack]  event: " + event + ", id: , message: " + message
    			+ ", state: " + state + " ,serialNumber: " + serialNumber);
        switch (event) {
            case 9999:
                if (null != callback) {
                    callback.onMessage(message);
                }
                break;
            case 19:
                if (null != callback) {
                    // Null or empty id is sent as "", so the listener never sees null.
                    if (TextUtils.isEmpty(id)) {
                        id = "";
                    }
                    callback.onStateChanged(id, state, serialNumber);
                }
                break;
            case 30:
                ECUserState[] userState = null;
                // The boolean passed to the parser is true only when serialNumber is 0.
                if (serialNumber == 0) {
                    userState = ContactValuesBuilder.parseUserStates(id, true);
                } else {
                    userState = ContactValuesBuilder.parseUserStates(id, false);
                }

                // Only serialNumber 0 with state 200 is broadcast; for example, serialNumber 5
                // with state 200 goes to the dispatch callback instead.
                if (serialNumber == 0 && state == 200) {
                    Intent intent = new Intent(ServiceConfig.ACTION_MESSAGE);
                    intent.putExtra("sdk_notify_option_type", 2);
                    intent.putExtra("sdk_notify_message_type", 22);
                    intent.putParcelableArrayListExtra(
                            "sdk_im_message", ((userState != null) ? new ArrayList<ECUserState>(Arrays.asList(userState)) : null));
                    // Receivers need PERMISSION_RECEIVE_MSG to get this broadcast.
                    context.sendBroadcast(intent, ServiceConfig.PERMISSION_RECEIVE_MSG);
                    Logger.d(TAG, "notify UserStateByBroadcast ok");
                } else {

                    IDispatchCallback idNotifyCallback = AppContext.getDispatchCallback();
                    if (null == idNotifyCallback) {
                        Logger.logError(TAG, "notify ui error");
                        // Without a dispatch callback the user states are dropped after logging.
                        break;
                    }
                    try {
                        idNotifyCallback.onUserStates(serialNumber, state, userState);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case 544:
                RedPacketCache.saveFromJson(id);
                break;
            case 27:
                try {
                    // Any exception the listener throws is caught and logged, so it never reaches
                    // the native caller.
                    if (callback != null) {
                        callback.onNotify(message, serialNumber, state);
                    }
                } catch (Exception e) {
                    Logger.logError(TAG, e, "get Exception on eventCallBack");
                }
                break;
            case 23:
            case 22: {
                PersonInfo info = null;
                // Event 23 carries a person-info payload in id; event 22 carries only a number in
                // id.
                if (event == 23) {
                    info = ContactValuesBuilder.parsePersonInfo(id);
                    int version = 0;
                    if (info != null) {
                        version = info.getVersion();
                        // This local shadows the callback field inside this block; it is the entry
                        // cached for this serialNumber.
                        ServiceCallbackCache.CallbackEntry callback = ServiceCallbackCache.takeCallback(serialNumber, false);
                        if (callback != null) {
                            boolean executed = false;
                            // The user id comes from the cached entry, and the contact is stored
                            // before the listener is told.
                            info.setUserId(callback.userId);
                            MessageJsonConverter.insertContact(info, id);
                            if (callback.listener instanceof SessionController.RequestCallback) {
                                ((SessionController.RequestCallback) callback.listener)
                                        .onResponse(info.getUserId());
                                executed = true;
                                Logger.d(TAG, "notify sync contact complete , user %s", info.getUserId());
                            }

                            if (executed) {
                                // A handled RequestCallback ends the event here, so
                                // notifyPersonInfo is skipped for it.
                                return null;
                            }
                        }
                    }
                    // Reached when parsing fails (version 0, info null), when no entry is cached,
                    // or when the listener is not a RequestCallback.
                    notifyPersonInfo(serialNumber, state, version, info);
                } else {

                    // id is read as the version, with 0 as the fallback; for example, "7" gives
                    // version 7.
                    notifyPersonInfo(serialNumber, state,
                            StringUtil.parseInt(id, 0), null);
                }
                break;
            }
            case 34:
                IDispatchCallback idNotifyCallback = AppContext.getDispatchCallback();
                if (null == idNotifyCallback) {
                    Logger.logError(TAG, "notify ui error");
                    break;
                }
                try {
                    // state is passed through as the result for this serialNumber.
                    idNotifyCallback.onConfigResult(serialNumber, state);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case 32:
                if (null != deviceInfoReporter) {
                    DeviceInfoReporter.onReportResult(state);
                }
                break;
            case 35:
                // state becomes triggerKey and serialNumber becomes the trigger passed on to
                // PlatformComm.
                if (!ignoreAlarms) {
                    startAlarm(state, serialNumber);
                }
                break;
            case 26:
                try {
                    // A parse or storage failure is logged; any keys already written before the
                    // failure stay written.
                    StorageConfig storageConfig = StorageConfig.parse(message);
                    ConfigStorage configStorage = UserAgent.getConfigStorage();
                    configStorage.putValue(11, storageConfig.enable);
                    configStorage.putValue(12, storageConfig.policy);
                    configStorage
                            .putValue(10, storageConfig.level);
                    configStorage.putValue(13,
                            storageConfig.timeout);
                    // Runs only after all four keys (10 to 13) are stored.
                    ExpirableTask.reset();
                    break;
                } catch (Exception e) {
                    Logger.logError(TAG, e, "get Exception on eventCallBack");
                }
                break;
            case 1:
                // Callback after registration
                if (callback != null) {
                    // A null Connector skips token flagging, device reporting and the version
                    // update.
                    Connector connector = callback.onRegisterResult(state, id, this);
                    if (connector != null) {
                        Logger.d(TAG, "isneed = " + connector.isApple() + "--" + connector.appleFlag);
                        }
                    if (connector != null) {
                        if(connector.isApple()){
                            // Sets the flag that reportToken checks; nothing here clears it.
                            RedPacketCache.putString("isneedtoken","1");
                        }
                    }
                    if (connector != null) {
                        Logger.d(TAG, "register success then begin reportdeviceinfo");
                        if (deviceInfoReporter == null)
                            deviceInfoReporter = new DeviceInfoReporter(context);
                            
                        // Locating starts only when device info has not been uploaded yet.
                        if (DeviceInfoReporter.isUploaded()) {
                            Logger.e(TAG, "device info isReport");
                        } else {
                            deviceInfoReporter.startLocating();
                        }
                        
                        AppContext.getVersionManager().updateVersion(connector.version, connector.historyVersion);
                    }
                } else {
                    Logger.logError(TAG, "notify ui register result error , callback null");
                }
                break;
            case 36: {
                // Multi Device
                List devices = ContactValuesBuilder.parseMultiDevices(id);
                if (serialNumber == 0 && state == 200) {
                    Intent intent = new Intent(ServiceConfig.ACTION_MESSAGE);
                    intent.putExtra("sdk_notify_option_type", 2);
                    intent.putExtra("sdk_notify_message_type", 21);
                    // The cast requires parseMultiDevices to return an ArrayList, or a
                    // ClassCastException is thrown here.
                    intent.putParcelableArrayListExtra("sdk_im_message", (ArrayList) devices);
                    context.sendBroadcast(intent, ServiceConfig.PERMISSION_RECEIVE_MSG);
                    Logger.d(TAG, "notify MultiDeviceByBroadcast ok");
                } else {

                    IDispatchCallback idNotifyCallback2 = AppContext.getDispatchCallback();
                    if (null == idNotifyCallback2) {
                        Logger.logError(TAG, "notify ui error");
                        break;
                    }
                    try {
                        idNotifyCallback2.onMultiDeviceState(serialNumber, state, devices);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }
                break;
            }
            case 98002:
                // Unlike the other dispatch cases, a missing callback is skipped silently.
                if (AppContext.hasDispatchCallback()) {
                    try {
                        AppContext.getDispatchCallback().onSetMute(serialNumber, state);
                    } catch (RemoteException e) {
                        Logger.logError(TAG, e, "get RemoteException on setMute");
                    }
                }
                break;
            case 97003: {
                IDispatchCallback idNotifyCallback3 = AppContext.getDispatchCallback();
                if (null == idNotifyCallback3) {
                    Logger.logError(TAG, "notify ui error");
                    break;
                }
                try {
                    idNotifyCallback3.onSwitchResult(serialNumber, state);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * Reports only when a register result has flagged "1" (ignoring case); otherwise the token is
     * just logged as not needed.
     */
    public static void reportToken(String token) {
        if ("1".equalsIgnoreCase(RedPacketCache.getString("isneedtoken"))) {
            // Null parts become empty strings, so the native call always gets four non-null
            // strings.
            String language = StringUtil.nullToEmpty(Locale.getDefault().toString());
            String version = StringUtil.nullToEmpty(StringUtil.getVersion());
            String account = StringUtil.nullToEmpty(UserAgent.checkUserAccount());
            NativeInterface.reportDeviceToken(token, language, version, account);
            Logger.d(TAG, "reportToken finish report deviceToken %s %s", language, version);
        } else {
            Logger.d(TAG, "unneed report token");
        }

    }

    /**
     * Same report as reportToken, but without checking the stored flag.
     */
    public static void reportTokenForce(String token) {
        String language = StringUtil.nullToEmpty(Locale.getDefault().toString());
        String version = StringUtil.nullToEmpty(StringUtil.getVersion());
        String account = StringUtil.nullToEmpty(UserAgent.checkUserAccount());
        NativeInterface.reportDeviceToken(token, language, version, account);
        Logger.d(TAG, "reportTokenForce finish report deviceToken %s %s", language, version);
    }

    
    /**
     * type receives the event's serialNumber; without a dispatch callback nothing is sent.
     */
    private static void notifyPersonInfo(int type, int result, int version, PersonInfo info) {
        if(AppContext.hasDispatchCallback()) {
            try {
                AppContext.getDispatchCallback().onPersonInfo(type, result, version, info);
            } catch (RemoteException e) {
                Logger.logError(TAG, e, "get RemoteException on call notifyDisConnect");
            }
        }
    }
    
    /**
     * Returns an error code string before any native call when info is null (170002) or the sign
     * is longer than 128 characters (170012).
     */
    public static String setPersonInfo(PersonInfo info) {
        if (info == null) {
            return RetValue.formatRetValue(170002);
        }
        String nickName = StringUtil.nullToEmpty(info.getNickName());
        String birth = StringUtil.nullToEmpty(info.getBirth());
        String sign = StringUtil.nullToEmpty(info.getSign());
        // A sign of exactly 128 characters passes; 129 fails.
        if (sign.length() > 128) {
        	Logger.logError(TAG, "person sign length is more than 128");
        	return RetValue.formatRetValue(170012);
		}
        String country = StringUtil.nullToEmpty(info.getRegion());
        String customInfo = StringUtil.nullToEmpty(info.getRegion());
        PersonInfo.Sex sex = info.getSex();
        if (sex == null) {
            // A missing sex is sent as MALE.
            sex = PersonInfo.Sex.MALE;
        }
        // Sex is sent as its enum position plus one: the first declared constant sends 1, the
        // second 2.
        return NativeInterface.setPersonInfo(nickName, sex.ordinal()+1, birth, sign,
                country, customInfo);
    }

    public static String getPersonInfo(String userName) {
        // Null or empty names return 170002 without calling native code.
        if (StringUtil.isNullOrEmpty(userName)) {
            Logger.logError(TAG, "get person info error username null");
            return RetValue.formatRetValue(170002);
        }
        return NativeInterface.getPersonInfo(StringUtil.nullToEmpty(userName));
    }
    
    /**
     * Called by PlatformComm when an alarm fires; it can re-arm itself through triggerAlarm.
     */
    private final class AlarmTask implements Alarm.AlarmListener {

        /**
         * -1 means no trigger has been set yet, so the first startAlarm never counts as a change.
         */
        int trigger = -1;

        @Override
        public final boolean onAlarm(long expiredTime) {
        	// When RedPacketCache reports expiry at the current time, a new token is fetched from
        	// native code; here it is only logged.
        	if(RedPacketCache.isExpired(System.currentTimeMillis())){
        		String token=NativeInterface.getRedpacketToken();
        		Logger.d(TAG, " onRedPackageRequest %s" + token);
        	}else{
        		Logger.logInfo(TAG, " red package not Invalid");
        	}
            // Only an expiredTime of 1304 re-arms the alarm, with the last stored trigger.
            if (expiredTime == 1304)
                triggerAlarm(trigger);
            // Always returns true.
            return true;
        }

    }

    /**
     * triggerKey is the event state and trigger is the value passed to PlatformComm.startAlarm.
     */
    private void startAlarm(int triggerKey, int trigger) {
        if (alarmTask == null) {
            alarmTask = new AlarmTask();
        }
        boolean mTrigger = false;
        // True only when a previous trigger exists and differs; for example, stored 30 then new 60
        // gives true, while stored -1 or the same 60 gives false.
        mTrigger = (alarmTask.trigger != -1 && alarmTask.trigger != trigger);
        alarmTask.trigger = trigger;

        Logger.d(TAG, "startAlarmMgr mAlarmInit %b , triggerKey %d , mTrigger %b ", AppContext.alarmInit,
                triggerKey, mTrigger);

        if (AppContext.alarmInit) {
            // A re-arm (key 3) with an unchanged trigger keeps the running alarm; any other key,
            // or a changed trigger, stops it first if alarms are initialised.
            if (mTrigger || triggerKey != 3) {
                PlatformComm.stopAlarm();
            }
        }
        // Key 0 only stops the alarm (when initialised) and never restarts it.
        if (triggerKey == 0) {
            return;
        }

        PlatformComm.startAlarm(trigger, alarmTask);

    }

    /**
     * Uses key 3, so the same trigger restarts without a stop; always returns true.
     */
    final boolean triggerAlarm(int trigger) {
        startAlarm(3, trigger);
        return true;
    }
    
    
    public interface EventCallback {

        /**
         * The returned Connector drives token flagging, device reporting and the version update;
         * returning null skips all three.
         */
        Connector onRegisterResult(int state, String account, ConfigStore service);
        
        /**
         * reason receives the event's serialNumber, and username is never null.
         */
        void onStateChanged(String username, int state, int reason);
        
        /**
         * type receives serialNumber and message is never null.
         */
        void onNotify(String message, int type, int state);
        
        /**
         * Receives the payload of event 9999, never null.
         */
        void onMessage(String jsonStr);
    }

    
}
