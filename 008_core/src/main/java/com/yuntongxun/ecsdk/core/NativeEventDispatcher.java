/*
 * Receives every event the native layer reports and routes it by its integer code to the app's
 * ServiceCallback, to system broadcasts, to KeyValueStore or to the registered EventListener.
 * create registers eventCallBack with NativeInterface, so instances must come from create rather
 * than the private constructor. setCallback must run before listener events arrive, or those
 * events are dropped. A registration result that needs a token sets the isneedtoken flag that
 * reportDeviceToken checks later. Alarm events go through startAlarmManager, which keeps an
 * AlarmTimer whose trigger feeds its last value back in.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.booter.Alarm;
import com.yuntongxun.ecsdk.core.callback.AppContext;
import com.yuntongxun.ecsdk.core.callback.ContactSyncCallback;
import com.yuntongxun.ecsdk.core.callback.ServiceCallback;
import com.yuntongxun.ecsdk.core.data.ContactSyncHelper;
import com.yuntongxun.ecsdk.core.data.PersonInfoParser;
import com.yuntongxun.ecsdk.core.jni.NativeCallResult;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.jni.PlatformComm;
import com.yuntongxun.ecsdk.core.log.LogHelper;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.SetupConfig;
import com.yuntongxun.ecsdk.core.storage.ConfigStorage;
import com.yuntongxun.ecsdk.core.util.DebugInfo;
import com.yuntongxun.ecsdk.core.util.PersonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class NativeEventDispatcher extends BaseManager {

    private static final String TAG = Logger.getTag(NativeEventDispatcher.class);
    private EventListener callback;
    private AlarmTimer alarmTask;
    private NativeEventDispatcher(Context context) {
        super(context);
    }

    public static NativeEventDispatcher create(Context context) {
        NativeEventDispatcher dispatcher = new NativeEventDispatcher(context);
        // The native side finds the method by name and JNI descriptor, which here reads (int,
        // String, int, int) returning Object. Renaming eventCallBack or changing its parameters
        // breaks this lookup.
        NativeInterface.setCallBackParams(dispatcher, "eventCallBack", "(ILjava/lang/String;II)Ljava/lang/Object;");
        return dispatcher;
    }

    public final void setCallback(EventListener callback) {
        this.callback = callback;
    }

    /**
     * Static, so setting it ignores event 35 for every dispatcher; other events are unaffected.
     */
    public static boolean alarmDisabled = false;

    /**
     * Always returns null. uri is passed raw to the parsers but becomes a non-null message for
     * logging and for events 9999, 26 and 27. Unknown codes are logged and otherwise ignored.
     */
    public Object eventCallBack(int event, String uri, int errorcode, int serialNumber) {
        String message = DebugInfo.nullToEmpty(uri);
        Logger.d(TAG, "[eventCallBack]  event: " + event + ", id: , message: " + message
                +", state: " + errorcode +" ,serialNumber: "+serialNumber);
        switch (event) {
            case 35:
                if(!alarmDisabled) {
                    // Event 35 passes errorcode as the alarm key and serialNumber as the alarm
                    // value.
                    startAlarmManager(errorcode, serialNumber);
                }
                break;
            case 34:
                ServiceCallback eventResultCallback = AppContext.getServiceCallback();
                if (eventResultCallback == null) {
                    Logger.e(TAG, "notify ui error");
                    break;
                }
                try {
                    eventResultCallback.onEventResult(serialNumber, errorcode);
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }
                break;
            case 544:
                // The JSON in uri goes to KeyValueStore.saveFromJson, which keeps only its
                // timestamp and redPacketToken fields.
                KeyValueStore.saveFromJson(uri);
                break;
            case 98002:
                // Unlike events 34 and 97003, a missing service callback is skipped here without
                // an error log.
                if (AppContext.hasServiceCallback()) {
                    try {
                        AppContext.getServiceCallback().onSetMute(serialNumber, errorcode);
                    } catch (RemoteException ex) {
                        Logger.printErrStackTrace(TAG, ex, "get RemoteException on setMute");
                    }
                }
                break;
            case 97003:
                ServiceCallback requestResultCallback = AppContext.getServiceCallback();
                if (requestResultCallback == null) {
                    Logger.e(TAG, "notify ui error");
                    break;
                }
                try {
                    requestResultCallback.onRequestResult(serialNumber, errorcode);
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }
                break;
            case 22:
            case 23:
                // Event 22 carries no person data, so only a version read from uri is forwarded,
                // with a null PersonInfo.
                boolean hasPersonInfo = event == 23;
                if (!hasPersonInfo) {
                    notifyPersonInfo(serialNumber, errorcode, DebugInfo.parseInt(uri, 0), null);
                    break;
                }
                int version = 0;
                PersonInfo personInfo = PersonParser.parsePersonInfo(uri);
                boolean syncCallbackWaiting = false;
                if (personInfo != null) {
                    version = personInfo.getVersion();
                    // A pending request stored under the same serial number lends its user id to
                    // the parsed info.
                    ContactSyncHelper.PendingCallback pendingCallback = ContactSyncHelper.getPendingCallback(serialNumber, AppContext.context);
                    if (pendingCallback != null) {
                        personInfo.setUserId(pendingCallback.userId);
                        if (pendingCallback.callback instanceof ContactSyncCallback.Stub) {
                            syncCallbackWaiting = true;
                            Logger.d(TAG, "notify sync contact complete , user %s", personInfo.getUserId());
                        }
                    }

                    // When the pending callback is a ContactSyncCallback.Stub, the service
                    // callback is not notified of this result.
                    if (syncCallbackWaiting) {
                        break;
                    }
                    notifyPersonInfo(serialNumber, errorcode, version, personInfo);
                    break;
                } else {
                    // Unparseable person data is still reported, with version 0 and null info, so
                    // the serial number gets an answer.
                    notifyPersonInfo(serialNumber, errorcode, version, null);
                    break;
                }
            case 1:
                if (callback == null) {
                    Logger.e(TAG, "notify ui register result error , callback null");
                    break;
                }
                // The listener receives this dispatcher and decides the result. A null result is
                // tolerated but nothing further is done with it.
                NativeCallResult result = callback.onRegister(errorcode, uri, this);
                if (result != null) {
                    Logger.d(TAG, "isneed = " + result.isNeedToken() + "--" + result.detail);
                }
                if (result != null && result.isNeedToken()) {
                    // Stored as the string 1 so that reportDeviceToken sends the token later;
                    // nothing in this code clears it.
                    KeyValueStore.putString("isneedtoken", "1");
                }
                if (result != null)
                    Logger.d(TAG, "register success then begin reportdeviceinfo");
                break;
            case 30:
                // Example: serialNumber 0 with errorcode 200 broadcasts the states as message type
                // 22 under the SDK permission. serialNumber 0 with 404, or any non-zero serial
                // number, goes to the service callback instead.
                ECUserState[] states = PersonParser.parseUserStates(uri, serialNumber == 0);
                if (serialNumber == 0 && errorcode == 200) {
                    Intent intent = new Intent(ReceiverActions.ACTION_SDK_NOTIFY);
                    intent.putExtra("sdk_notify_option_type", 2);
                    intent.putExtra("sdk_notify_message_type", 22);
                    intent.putParcelableArrayListExtra("sdk_im_message", states != null ? new ArrayList(Arrays.asList(states)) : null);
                    this.context.sendBroadcast(intent, ReceiverActions.PERMISSION_SDK_NOTIFY);
                    Logger.d(TAG, "notify UserStateByBroadcast ok");
                } else {
                    ServiceCallback userStateCallback = AppContext.getServiceCallback();
                    if (userStateCallback == null) {
                        Logger.e(TAG, "notify ui error");
                        break;
                    }
                    try {
                        userStateCallback.onUserState(serialNumber, errorcode, states);
                    } catch (RemoteException ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case 32:
                // Event 32 is accepted with no action.
                break;
            case 36:
                // Same split as event 30: serial 0 with code 200 is broadcast as message type 21,
                // and anything else answers through the service callback.
                List devices = PersonParser.parseMultiDevices(uri);
                if (serialNumber == 0 && errorcode == 200) {
                    Intent intent = new Intent(ReceiverActions.ACTION_SDK_NOTIFY);
                    intent.putExtra("sdk_notify_option_type", 2);
                    intent.putExtra("sdk_notify_message_type", 21);
                    intent.putParcelableArrayListExtra("sdk_im_message", (ArrayList) devices);
                    this.context.sendBroadcast(intent, ReceiverActions.PERMISSION_SDK_NOTIFY);
                    Logger.d(TAG, "notify MultiDeviceByBroadcast ok");
                } else {
                    ServiceCallback deviceStateCallback = AppContext.getServiceCallback();
                    if (deviceStateCallback == null) {
                        Logger.e(TAG, "notify ui error");
                        break;
                    }
                    try {
                        deviceStateCallback.onMultiDeviceState(serialNumber, errorcode, devices);
                    } catch (RemoteException ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case 9999:
                 if(callback != null) {
                     callback.onMessage(message);
                 }
                break;
            case 19:
                if (callback != null) {
                    // A null uri becomes an empty account. errorcode and serialNumber fill the
                    // listener's totalSize and realSize, in that order.
                    callback.onContactSync(TextUtils.isEmpty(uri) ? "" : uri, errorcode, serialNumber);
                }
                break;
            case 26:
                try {
                    // All four config values are stored before LogHelper.refresh runs, so the
                    // refresh sees them. Any exception, including a parse failure, skips the
                    // remaining steps and is only logged.
                    PersonInfoParser syncupInfo = PersonInfoParser.parse(message);
                    ConfigStorage config = SetupConfig.getConfigStorage();
                    config.set(11, Boolean.valueOf(syncupInfo.testServer));
                    config.set(12, Integer.valueOf(syncupInfo.svn));
                    config.set(10, Integer.valueOf(syncupInfo.buildTime));
                    config.set(13, Integer.valueOf(syncupInfo.buildVersion));
                    LogHelper.refresh();
                } catch (Exception pe) {
                    Logger.printErrStackTrace(TAG, pe, "get Exception on eventCallBack");
                }
                break;
            case 27:
                try {
                    if (callback != null) {
                        // serialNumber and errorcode fill the listener's serialNumber and event
                        // parameters.
                        callback.onDeviceEvent(message, serialNumber, errorcode);
                    }
                } catch (Exception pe) {
                    Logger.printErrStackTrace(TAG, pe, "get Exception on eventCallBack");
                }
                break;
        }
        return null;
    }

    /**
     * Sends the token only after a registration result asked for one; otherwise the flag reads as
     * an empty string and nothing is sent. The locale is sent in its toString form, such as en_US.
     */
    public static void reportDeviceToken(String token) {
        String isneedtoken = KeyValueStore.getString("isneedtoken");
        if ("1".equalsIgnoreCase(isneedtoken)) {
            String currLanguage = Locale.getDefault().toString();
            NativeInterface.reportDeviceToken(token, DebugInfo.nullToEmpty(currLanguage), DebugInfo.nullToEmpty(DebugInfo.getDeviceInfo()));
            Logger.d(TAG, "finish report deviceToken");
        } else {
            Logger.d(TAG, "unneed report token");
        }
    }

    /**
     * Does nothing when no service callback is set; a RemoteException is logged.
     */
    private static void notifyPersonInfo(int serialNumber, int state, int version, PersonInfo personInfo) {
        if (AppContext.hasServiceCallback()){
            try{
                AppContext.getServiceCallback().onPersonInfo(serialNumber, state, version, personInfo);
            } catch (RemoteException e) {
                    Logger.printErrStackTrace(TAG, e, "get RemoteException on call notifyDisConnect");
            }
        }
    }

    /**
     * Null info returns the error string retvalue:170002, serialNum:0 without a native call. Null
     * text fields become empty and a null sex becomes MALE. Sex is sent as its ordinal plus one,
     * so the first enum constant is sent as 1.
     */
    public static String updatePersonInfo(PersonInfo personInfo) {
        if (personInfo == null) {
            return RetValue.buildResult(170002);
        }
        String nickName = DebugInfo.nullToEmpty(personInfo.getNickName());
        String birth = DebugInfo.nullToEmpty(personInfo.getBirth());
        String sign = DebugInfo.nullToEmpty(personInfo.getSign());
        PersonInfo.Sex sex = personInfo.getSex();
        if (sex == null) {
            sex = PersonInfo.Sex.MALE;
        }
        return NativeInterface.setPersonInfo(nickName, sex.ordinal() + 1, birth, sign);
    }

    public static String getPersonInfo(String account) {
        // An empty account returns the same error string as updatePersonInfo instead of calling
        // native code.
        if (DebugInfo.isEmpty(account)) {
            Logger.e(TAG, "get person info error username null");
            return RetValue.buildResult(170002);
        }
        return NativeInterface.getPersonInfo(DebugInfo.nullToEmpty(account));
    }

    /**
     * Receives event 9999 through onMessage, 27 through onDeviceEvent, 1 through onRegister and 19
     * through onContactSync; each of these is dropped while no listener is set.
     */
    public interface EventListener {

        void onMessage(String message);

        void onDeviceEvent(String message, int serialNumber,  int event);

        NativeCallResult onRegister(int errorcode, String uri, NativeEventDispatcher dispatcher);

        void onContactSync(String account, int totalSize, int realSize);
    }

    /**
     * Retriggers with key 3, which notifies the platform only when the value changed; it always
     * returns true.
     */
    final boolean triggerAlarm(int key) {
        startAlarmManager(3, key);
        return true;
    }

    /**
     * Example: on the first call mValue is still -1, so verified is false; a later call with 20
     * after 10 sets verified. Key 0 only records the value and possibly notifies, without starting
     * the alarm. Every other key starts the alarm with value.
     */
    private void startAlarmManager(int key, int value) {
        if (alarmTask == null) {
            alarmTask = new AlarmTimer((byte) 0);
        }
        // 与上次设置的值不同时需要重新触发
        boolean verified = alarmTask.mValue != -1 && alarmTask.mValue != value;
        alarmTask.mValue = value;

        Logger.d(TAG, "startAlarmMgr mAlarmInit %b , triggerKey %d , mTrigger %b ", AppContext.alarmInitialized, key, verified);
        // Any key other than 3 notifies whenever alarms are initialized, while key 3 notifies only
        // on a changed value.
        if (AppContext.alarmInitialized && (verified || key != 3)) {
            PlatformComm.notifyAlarmChange();
        }

        if (key == 0) {
            return;
        }

        PlatformComm.startAlarm(value, alarmTask);

    }

    /**
     * Remembers the value last given to startAlarmManager, with -1 meaning none yet. Only a
     * trigger with interval 1304 reacts, by retriggering with the stored value, and every trigger
     * reports true.
     */
    private final class AlarmTimer implements Alarm.OnTriggerListener {

        private AlarmTimer() {
        }

        int mValue = -1;
        AlarmTimer(byte b) {
            this();
        }

        @Override
        public final boolean trigger(long interval) {
            if (interval == 1304) {
                NativeEventDispatcher.this.triggerAlarm(mValue);
            }
            return true;
        }
    }

}
