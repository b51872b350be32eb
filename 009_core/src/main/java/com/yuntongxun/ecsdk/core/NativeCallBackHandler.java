/*
 * Takes callbacks from the native layer as an event code, message, state and serial number, and
 * routes each code to its handler. Codes 0 and 21 go to the version filter. Connection, kickoff,
 * subscription, session and generic events go to the EventListener on the calling thread.
 * Person-info results for 22 and 23 are posted to the UI thread, and code 26 writes report
 * settings into the config store. dispatchEvent catches exceptions thrown on the calling thread,
 * so a failing handler does not reach the native caller. release() clears the filter, listener and
 * helper, after which setVersion only logs.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.log.LogUtil;
import com.yuntongxun.ecsdk.core.filter.VersionFilter;
import com.yuntongxun.ecsdk.core.filter.VersionFilterImpl;
import com.yuntongxun.ecsdk.core.parser.ResultParser;
import com.yuntongxun.ecsdk.core.data.StateReport;
import com.yuntongxun.ecsdk.core.config.ConfigStore;
import com.yuntongxun.ecsdk.core.property.PropertySetter;
import com.yuntongxun.ecsdk.core.jni.ConnectorInfo;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.StringUtils;
import com.yuntongxun.ecsdk.platformtools.UserAgentUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理SDK的回调消息
 */
public class NativeCallBackHandler {
    /**
     * Log tag shared by this handler's debug and error output.
     */
    static final String TAG = "ECSDK." + NativeCallBackHandler.class.getSimpleName();
    /**
     * Used to build the version filter and, in reportDeviceInfo, to reach the Wi-Fi and telephony
     * system services.
     */
    Context context;

    /**
     * 获取个人信息监听
     */
    ECChatManager.OnGetPersonInfoListener getPersonInfoListener;

    /**
     * Read only when event 22 arrives; if it is null at that moment, the set-person-info result is
     * dropped.
     */
    ECChatManager.OnSetPersonInfoListener setPersonInfoListener;

    /**
     * SDK Event Listener
     */
    private EventListener listener;

    /**
     * Handles events 0 and 21 and holds the chat receive listener; set to null by release().
     */
    private VersionFilter versionFilter;

    /**
     * post helper
     */
    private ECHandlerHelper handlerHelper;

    /**
     * The listener may be null, in which case every listener-dependent event is skipped, including
     * the connect-state update for event 1.
     */
    public NativeCallBackHandler(Context context, EventListener l) {
        this.context = context;
        listener = l;
        handlerHelper = new ECHandlerHelper();
        versionFilter = new VersionFilterImpl(context);
    }

    /**
     * 设置消息接收监听器
     *
     * @param listener
     */
    public final void setChatReceiveListener(OnChatReceiveListener listener) {
        // The listener is stored in the version filter rather than here, so it only takes effect
        // through that filter's handling of events 0 and 21.
        versionFilter.setOnChatReceiveListener(listener);
    }

    /**
     * jni层的消息通过此回调到此对象中
     *
     * @param event        事件类型
     * @param message      携带数据
     * @param state        状态码
     * @param serialNumber 序列号
     */
    public void eventCallBack(int event, String message, int state, int serialNumber) {
        // Turns a null message into the nil string before logging and dispatch, so the branches
        // below never see null.
        String msg = StringUtils.nullAsNil(message);
        LogUtil.debug(TAG,
                "[eventCallBack]"
                        + "  event: " + event +
                        ", id: " + "" +
                        ", message: " + msg +
                        ", state: " + state +
                        " ,serialNumber: " + serialNumber);
        // The Object returned by dispatchEvent is discarded.
        dispatchEvent(event, msg, state, serialNumber);
    }

    /**
     * 处理回调事件
     *
     * @param event
     * @param msg
     * @param state
     * @param serialNumber
     * @return 始终为null
     */
    private Object dispatchEvent(int event, String msg, int state, int serialNumber) {
        // Exceptions thrown on this thread by any branch are logged and swallowed; exceptions
        // inside runnables posted to the UI thread are not caught here.
        try {
            switch (event) {
                case 0:
                    versionFilter.onReceive(state, msg, serialNumber);

                    break;
                case 1:
                    if (listener != null) {
                        // The connect state is recorded before the message is parsed, and only
                        // when a listener is present.
                        SdkCore.instance.setConnectState(state);

                        // 解析服务器返回的连接信息
                        final ConnectorInfo info = new ConnectorInfo();
                        // A nil message skips parsing, so the listener gets a ConnectorInfo whose
                        // fields all keep their defaults.
                        if (msg != null && !StringUtils.isNullOrNil(msg)) {
                            try {
                                // Every key is optional. A JSONException stops parsing at the
                                // failing key, keeps the fields set before it, and the callback
                                // below still runs.
                                JSONObject object = new JSONObject(msg);
                                if (object.has("connectorId")) {
                                    info.connectorId = object.getString("connectorId");
                                }
                                if (object.has("version")) {
                                    info.version = object.getInt("version");
                                }
                                if (object.has("historyver")) {
                                    info.historyVersion = object.getInt("historyver");
                                }
                                if (object.has("collect")) {
                                    info.collect = object.getInt("collect");
                                }
                                if (object.has("authState")) {
                                    info.authState = object.getInt("authState");
                                }
                                if (object.has("kickoffText")) {
                                    info.kickoffText = object.getString("kickoffText");
                                }
                                if (object.has("pversion")) {
                                    info.pversion = object.getInt("pversion");
                                }
                                if (object.has("softVersion")) {
                                    info.softVersion = object.getString("softVersion");
                                }
                                if (object.has("updateMode")) {
                                    // An updateMode outside the ordinal range of UpdateMode is
                                    // ignored, so the connect callbacks are still called.
                                    int mode = object.getInt("updateMode");
                                    if (mode >= 0 && mode < ConnectorInfo.UpdateMode.values().length) {
                                        info.updateMode = ConnectorInfo.UpdateMode.values()[mode];
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Only state 200 delivers the parsed info; any other state reports just
                        // the code through onConnectError, and the parsed info is discarded.
                        if (state == 200) {
                            listener.onConnectorInfo(info);
                        } else {
                            listener.onConnectError(state);
                        }
                    }
                    break;
                case 21:
                    // Unlike event 0, no serial number is passed on.
                    versionFilter.onNotify(state, msg);
                    break;
                case 20:
                case 28:
                    // 状态码为0或200时按200处理
                    int code = state != 0
                            && state != 200 ? state
                            : 200;
                    // The original event code, 20 or 28, is kept, and the serial goes out as a
                    // string through onEvent.
                    notifyListener(event, msg, code, serialNumber);
                    break;

                case 22:
                    // 通知设置个人信息结果
                    if (setPersonInfoListener != null) {
                        final int stateCode = state;
                        // The message is turned into an integer only inside the runnable, on the
                        // UI thread, so this method's catch does not cover a non-numeric value.
                        final String value = new String(msg);
                        // Delivery is asynchronous, and the field is read again when the runnable
                        // runs.
                        ECHandlerHelper.postRunnOnUI(new Runnable() {
                            @Override
                            public void run() {
                                setPersonInfoListener.onSetPersonInfoComplete(StringUtils.buildError(stateCode), Integer.valueOf(value));
                            }
                        });
                    }
                    break;

                case 23:
                    // 通知获取个人数据
                    final int stateCode = state;
                    // Parsing happens on the calling thread; only the delivery is posted to the UI
                    // thread.
                    final PersonInfo info = new PersonInfo();
                    try {
                        // If parsing throws JSONException, the listener is still called with the
                        // state code and whatever was parsed.
                        info.setPersonInfo(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The null check runs on the UI thread at delivery time, so a listener set
                    // after the event arrived still receives it. A null listener makes the parsed
                    // info disappear silently.
                    ECHandlerHelper.postRunnOnUI(new Runnable() {
                        @Override
                        public void run() {
                            if (getPersonInfoListener != null)
                                getPersonInfoListener.onGetPersonInfoComplete(StringUtils.buildError(stateCode), info);
                        }
                    });
                    break;

                case 19:
                    // 服务器踢出
                    if (listener != null) {
                        // Called on the native callback thread, not posted.
                        listener.onKickoff();
                    }
                    break;

                case 7:
                    // Unlike events 20 and 28, the state is passed through unchanged, so 0 stays
                    // 0.
                    notifyListener(event, msg, state, serialNumber);
                    break;

                case 25:
                    // The message is parsed even when no listener is set. The serial number is
                    // handed to the listener as its first, type argument.
                    ResultParser parser = new ResultParser().parse(msg);
                    if (listener != null) {
                        listener.onSubscriptionNotify(serialNumber, parser.pid, parser.uid);
                    }
                    break;

                case 26:
                    // Runs whether or not a listener is set; the four parsed report values go into
                    // the config store under fixed property keys.
                    final StateReport report = StateReport.parse(msg);
                    PropertySetter setter = ConfigStore.getPropertySetter();
                    setter.set(11, report.enabled);
                    setter.set(12, report.level);
                    setter.set(10, report.mode);
                    setter.set(13, report.option);
                    // The refresh comes after all four values are set, so it reads the full new
                    // set.
                    SdkCore.refreshConfig();
                    break;

                case 27:
                    if (listener != null) {
                        // The raw message is forwarded without parsing.
                        listener.onSessionMessage(msg, serialNumber);
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(TAG, "eventCallBack post error " + e.getMessage());
        }

        // Every path returns null.
        return null;
    }

    /**
     * 上报硬件信息
     */
    protected final void reportDeviceInfo() {
        // Work runs on the helper's background thread. The report is built only inside the
        // location callback, so nothing is sent until a location is delivered.
        this.handlerHelper.postRunnOnThead(new Runnable() {
            @Override
            public void run() {
                UserAgentUtils.getLocation(context, new UserAgentUtils.LocationCallback() {
                    @Override
                    public void onLocation(int latitude, int longitude) {
                        Context context = NativeCallBackHandler.this.context;
                        // Produces strings such as "Android;<release>;<brand>-<model>;".
                        String user_agent = "Android;" + android.os.Build.VERSION.RELEASE + ";" + android.os.Build.BRAND + "-"
                                + android.os.Build.MODEL + ";";
                        LogUtil.debug("ECSDK.UserAgentUtils", "User_Agent : " + user_agent);
                        user_agent = StringUtils.nullAsNil(user_agent);

                        String address = null;
                        // The Wi-Fi MAC address is used when available; otherwise it becomes nil
                        // below.
                        WifiManager wm = (WifiManager) NativeCallBackHandler.this.context.getSystemService(Context.WIFI_SERVICE);
                        if (wm != null) {
                            WifiInfo wi = wm.getConnectionInfo();
                            if (wi != null) {

                                address = wi.getMacAddress();
                            }
                        }
                        address = StringUtils.nullAsNil(address);

                        String imsi = "";
                        TelephonyManager tm = (TelephonyManager) NativeCallBackHandler.this.context.getSystemService(Context.TELEPHONY_SERVICE);
                        // The subscriber ID is used only when it is non-nil; otherwise the empty
                        // default stays.
                        if (tm != null && !StringUtils.isNullOrNil(tm.getSubscriberId())) {
                            imsi = tm.getSubscriberId();
                        }
                        imsi = StringUtils.nullAsNil(imsi);
                        // Reads the user ID from the current SdkCore login info and turns null
                        // into nil.
                        String userid = StringUtils.nullAsNil(SdkCore.instance.loginInfo.getUserId());
                        LogUtil.debug(TAG,
                                "[reportDeviceInfo] deviceAngent:" + user_agent + " , macAddr:" + address + " ,imsi:" + imsi + " ,userId:" + userid
                                        + " ,latitude："
                                        + latitude + " ,longitude："
                                        + longitude);
                        // All four strings are non-null by this point; latitude and longitude come
                        // straight from the location callback.
                        NativeInterface.reportDeviceInfo(user_agent, address, imsi, userid, latitude, longitude);
                    }
                });
            }
        });
    }

    /**
     * 通知回调类型
     *
     * @param what
     * @param msg
     * @param state
     * @param serial
     */
    private void notifyListener(int what, String msg, int state, int serial) {
        // With no listener the event is dropped, and any exception thrown by onEvent is swallowed
        // without a log.
        if (listener != null)
            try {
                listener.onEvent(what, String.valueOf(serial), msg, state);
            } catch (Exception e) {
                // Nothing
            }

    }

    /**
     * Every method here is called on the thread that invoked eventCallBack; none is posted to the
     * UI thread.
     */
    public interface EventListener {

        /**
         * @param state
         */
        public void onConnectError(int state);

        /**
         * @param info
         */
        public void onConnectorInfo(ConnectorInfo info);

        /**
         * @param message
         * @param serialNumber
         */
        public void onSessionMessage(String message, int serialNumber);

        /**
         * @param event
         * @param serialNumber
         * @param message
         * @param state
         */
        public void onEvent(int event, String serialNumber, String message, int state);

        /**
         * 服务器踢出
         */
        public void onKickoff();

        /**
         * 订阅信息通知
         *
         * @param type
         * @param pid
         * @param uid
         */
        void onSubscriptionNotify(int type, int pid, int uid);

    }

    /**
     * 释放资源
     */
    public final void release() {
        // The null check makes a second release() call harmless for the filter.
        if (null != versionFilter) {
            versionFilter.release();
            versionFilter = null;
        }
        // Clearing the listener makes later listener-dependent events skip their callbacks.
        listener = null;
        handlerHelper = null;
    }

    /**
     * 设置当前版本号回调
     *
     * @param ver
     * @param histotyVer
     */
    public final void setVersion(int ver, int histotyVer) {
        LogUtil.debug(TAG, "[setVersion] version: " + ver + " ,historyVer: " + histotyVer);
        // After release() the version filter is null, so the version is only logged, not applied.
        if (null != versionFilter) {
            versionFilter.setVersion(ver, histotyVer);
        } else {
            LogUtil.debug(TAG, "[setVersion] error mVersionFilter null");
        }
    }
}
