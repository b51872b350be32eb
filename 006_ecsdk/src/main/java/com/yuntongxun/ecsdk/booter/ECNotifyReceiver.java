/*
 * A base receiver turns SDK broadcasts into typed callbacks for an app subclass. onReceive first
 * handles the package-scoped CONNECT_STATE action, mapping its code, msg and connect extras to
 * onConnectState; every other broadcast is routed by the "sdk_notify_option_type" extra to call,
 * message, person-version, soft-version and notification-click callbacks. Message broadcasts are
 * split further by "sdk_notify_message_type" and carry their payload as a Parcelable, a Parcelable
 * list or a string under EXTRA_MESSAGE. onReceivedMessage, onReceiveGroupNoticeMessage and
 * onNotificationClicked must be implemented; the other callbacks do nothing unless overridden.
 */
package com.yuntongxun.ecsdk.booter;

import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.context.AppContext;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.ArrayList;

/**
 * <p>本类实现com.yuntongxun.ecsdk.booter.ECDeviceNotifyReceiver</p>
 */
public abstract class ECNotifyReceiver extends ECDeviceNotifyReceiver {
    private static final String TAG = Logger.getLogTag(ECNotifyReceiver.class);
    /**
     * 消息对象在Intent中的键
     */
    public static final String EXTRA_MESSAGE = "sdk_im_message";
    /**
     * 普通消息事件
     */
    public static final int OPTION_SUB_NORMAL = 17;
    /**
     * 自定义消息事件
     */
    public static final int OPTION_SUB_CUSTOM = 18;
    /**
     * 群通知消息事件
     */
    public static final int OPTION_SUB_GROUP = 19;

    /**
     * 消息通知
     */
    public static final int OPTION_SUB_MESSAGE_NOTIFY = 20;

    /**
     * 多端状态管理
     */
    public static final int OPTION_SUB_MULTI_DEVICE = 21;

    /**
     * 订阅获取用户状态
     */
    public static final int OPTION_SUB_USER_PRESENCE = 22;

    /**
     * 未定义事件
     */
    public static final int OPTION_SUB_MESSAGE_OTHER = 23;


    /**
     * 通知推送intent处理参数
     */
    public static final String NF_EXTRA_FROM_USER_ID = "Main_from_userid";
    /**
     * 通知推送intent处理参数
     */
    public static final String NF_EXTRA_FROM_USERNAME = "Main_from_username";

    /**
     * 会话信息
     */
    public static final String NF_EXTRA_SESSION = "Main_Session";
    public static final String NF_EXTRA_LAST_MSG_TYPE = "MainUI_User_Last_Msg_Type";


    /**
     * Passed as the id argument to onNotificationClicked for each notification click.
     */
    public static final int NF_TYPE_MESSAGE = 0x21;
    public static final String NF_TYPE      = "notification_type";

    /**
     * Set by each broadcast routed by option type, but not by connect-state broadcasts; null until
     * the first such broadcast arrives.
     */
    private Context receiverContext = null;

    /**
     * 获取该组件绑定的Context对象
     *
     * @return Context
     */
    public Context getContext() {
        return receiverContext;
    }

    public void onBind(Context context) {
    }

    public void onUnbind(Context context) {
    }

    /**
     * Declared final, so every subclass shares this routing and customises behaviour only through
     * the callbacks.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent ==  null ){
            return ;
        }
        // A broadcast flagged with "intent_from_shoot_key" is forced to option type 3, so it
        // reaches onServicePersonVersion whatever option type it carried.
        if(intent.getBooleanExtra("intent_from_shoot_key",false)) {
            intent.putExtra("sdk_notify_option_type", 3);
        }
        Intent receiveIntent = intent;
        Context receiveContext = context;
        if (receiveIntent == null) {
            Logger.error(TAG, "receiveImp receiveIntent == null");
            return;
        }
        Logger.info(TAG, "intent:action " + receiveIntent.getAction() );
        // The action is compared case-insensitively with the app's package name plus
        // ".action.CONNECT_STATE".
        if((AppContext.getPackageName()+ ".action.CONNECT_STATE").equalsIgnoreCase(receiveIntent.getAction())) {
            Logger.debug(TAG, "receive connect state broadcast");
            ECError error = new ECError();
            String code = receiveIntent.getStringExtra("code");
            String msg = receiveIntent.getStringExtra("msg");
            // The "code" extra must be a decimal integer string; a missing or non-numeric value
            // makes Integer.valueOf throw NumberFormatException.
            error.errorCode = Integer.valueOf(code).intValue();
            error.errorMsg = msg;
            String connectState = receiveIntent.getStringExtra("connect");
            // "0" maps to CONNECT_SUCCESS, "1" to CONNECTING, and anything else, including a
            // missing extra, to CONNECT_FAILED.
            onConnectState(receiveContext, "0".equalsIgnoreCase(connectState) ?  ECDevice.ECConnectState.CONNECT_SUCCESS
                            : "1".equalsIgnoreCase(connectState) ? ECDevice.ECConnectState.CONNECTING : ECDevice.ECConnectState.CONNECT_FAILED,
                    error);
        } else {
            int optionType = receiveIntent.getIntExtra("sdk_notify_option_type", 0);
            // 0 is the default for a missing extra, so such broadcasts are logged and dropped.
            if (optionType == 0) {
                Logger.error(TAG, "receiveImp invalid opcode.");
                return;
            }
            receiverContext = receiveContext;
            // Option type 1 is a call, 2 and 5 are messages, 3 the person version, 4 the soft
            // version and 7 a notification click; 8 is accepted with no action, and any other
            // value is only logged.
            switch (optionType) {
                case 1: {
                    Logger.debug(TAG, "receive call event ");
                    // The whole intent is handed over, so the subclass reads the call's extras
                    // itself.
                    onCallArrived(receiveContext, receiveIntent);
                    break;
                }
                case 2:
                case 5: {
                    boolean isHistMsg = receiveIntent.getBooleanExtra("sdk_im_history_message", false);

                    // History broadcasts carry a list and skip the sub-type check, each element
                    // going to onReceivedMessage.
                    if (isHistMsg) {
                        dispatchHistoryMessages(receiveContext, receiveIntent);
                        break;
                    }

                    int msgSubType = receiveIntent.getIntExtra("sdk_notify_message_type", -1);
                    // -1 is the default, so a missing sub type ends handling here.
                    if (msgSubType == -1) {
                        Logger.error(TAG, "receive invalid msgSubType %d ", msgSubType);
                        return;
                    }

                    switch (msgSubType) {
                        case OPTION_SUB_NORMAL:
                        case OPTION_SUB_CUSTOM: {
                            Logger.debug(TAG, "receive message arrived event");
                            // The payload under EXTRA_MESSAGE is cast to ECMessage; a missing
                            // payload ends handling without any callback.
                            ECMessage msg = (ECMessage) receiveIntent.getParcelableExtra(EXTRA_MESSAGE);
                            if (msg == null) {
                                Logger.error(TAG, "receive message error , msg null");
                                return;
                            }
                            // Normal and custom messages share a payload type; only the callback
                            // differs, onReceivedMessage versus onReceiveDeskMessage.
                            if (msgSubType == OPTION_SUB_NORMAL) {
                                onReceivedMessage(receiveContext, msg);
                            } else {
                                onReceiveDeskMessage(receiveContext, msg);
                            }
                            break;
                        }

                        case OPTION_SUB_GROUP: {
                            Logger.debug(TAG, "receive group notice arrived event");
                            ECGroupNoticeMessage msg = receiveIntent.getParcelableExtra(EXTRA_MESSAGE);
                            if (msg == null) {
                                Logger.error(TAG, "receive group notice message error , msg null");
                                return;
                            }
                            onReceiveGroupNoticeMessage(receiveContext, msg);
                            break;
                        }

                        case OPTION_SUB_USER_PRESENCE: {
                            /**
                             * 订阅获取用户状态推送
                             */
                            Logger.debug(TAG, "receive user presence notify message");
                            ArrayList<ECUserState> msgs = receiveIntent.getParcelableArrayListExtra(EXTRA_MESSAGE);
                            if (msgs == null) {
                                Logger.error(TAG, "receive user presence notify message error , ECUserState null");
                                return;
                            }
                            // The list is copied into an array of exactly its size before the
                            // callback; an empty list yields an empty array.
                            onReceiveFriendsPublishPresence(receiveContext, msgs.toArray(new ECUserState[msgs.size()]));
                            break;
                        }

                        case OPTION_SUB_MESSAGE_NOTIFY: {

                            Logger.debug(TAG, "receive notify message");
                            ECMessageNotify msg = receiveIntent.getParcelableExtra(EXTRA_MESSAGE);
                            if (msg == null) {
                                Logger.error(TAG, "receive notify message error , msg null");
                                return;
                            }
                            onReceiveMessageNotify(receiveContext, msg);
                            break;
                        }
                        case OPTION_SUB_MULTI_DEVICE: {
                            Logger.debug(TAG, "receive multi device notify message");
                            ArrayList<ECMultiDeviceState> msgs = receiveIntent.getParcelableArrayListExtra(EXTRA_MESSAGE);
                            if (msgs == null) {
                                Logger.error(TAG, "receive multi device notify message error , ECMultiDeviceState null");
                                return;
                            }
                            onReceiveMultiDeviceState(receiveContext, msgs.toArray(new ECMultiDeviceState[msgs.size()]));
                            break;
                        }
                        case OPTION_SUB_MESSAGE_OTHER: {
                            Logger.debug(TAG, "receive user other notify message");
                            // A missing string extra reaches onReceiveServerUndefineMessage as
                            // null, since this branch does not check it.
                            String msg = receiveIntent.getStringExtra(EXTRA_MESSAGE);
                            onReceiveServerUndefineMessage(receiveContext, msg);
                        }
                        // Unknown sub types end here without a log line, unlike unknown option
                        // types, which are logged.
                        default:
                            break;
                    }
                    break;
                }
                case 3: {
                    Logger.debug(TAG, "receive person version event");
                    // A missing version extra defaults to 0.
                    int personVersion = receiveIntent.getIntExtra("sdk_person_version", 0);
                    onServicePersonVersion(receiveContext, personVersion);
                    break;
                }
                case 4: {
                    Logger.debug(TAG, "receive softVersion arrived event");
                    String softVersionCode = receiveIntent.getStringExtra("sdk_softVersion_code");
                    int softVersionMode = receiveIntent.getIntExtra("sdk_softVersion", 0);
                    String softVersionDescribe = receiveIntent.getStringExtra("sdk_soft_desc");
                    // Only mode 2 counts as a forced update; for example, mode 1 or a missing
                    // extra (0) gives updateForce false.
                    onSoftVersion(receiveContext, softVersionCode, softVersionDescribe, softVersionMode == 2);
                    break;
                }
                case 7:
                    onNotificationClick(receiveContext, receiveIntent);
                    break;
                case 8:
                    break;
                default:
                    Logger.debug(TAG, "Not defined opcode %d ", optionType);
                    break;
            }
        }
    }

    /**
     * 分发历史消息
     */
    private void dispatchHistoryMessages(Context context,
                                         Intent intent) {
        if (intent == null) {
            return;
        }
        // The history list is read from the same EXTRA_MESSAGE key that single messages use.
        ArrayList<ECMessage> msgs = intent.getParcelableArrayListExtra(EXTRA_MESSAGE);
        if (msgs == null) {
            return;
        }

        // One onReceivedMessage call per element, in list order; a missing list delivers nothing.
        for (ECMessage msg : msgs) {
            onReceivedMessage(context, msg);
        }
    }


    /**
     * 通知点击事件处理
     */
    protected void onNotificationClick(Context receiveContext, Intent intent) {
        if (intent == null) {
            return;
        }
        Logger.debug(TAG, "receive notification click %s ", intent.getAction());
        String from = intent.getStringExtra(NF_EXTRA_FROM_USER_ID);
        // The session extra is forwarded unchanged, null if absent.
        onNotificationClicked(receiveContext, NF_TYPE_MESSAGE, intent.getStringExtra(NF_EXTRA_SESSION));
    }

    /**
     * 收到新消息时回调
     */
    public abstract void onReceivedMessage(Context context, ECMessage msg);


    /**
     * 来电呼叫回调
     */
    public void onCallArrived(Context context, Intent intent) {

    }

    /**
     * 当前连接切换通知
     *
     * @param error   ECError连接状态描述
     * @param connect 当前连接
     */
    public void onConnectState(Context context, ECDevice.ECConnectState connect, ECError error) {

    }


    /**
     * 群组通知消息回调
     */
    public abstract void onReceiveGroupNoticeMessage(Context context, ECGroupNoticeMessage msg);

    /**
     * Notification点击事件回调
     */
    public abstract void onNotificationClicked(Context context, int id, String session);


    /**
     * 消息通知事件
     */
    public void onReceiveMessageNotify(Context context, ECMessageNotify msg) {

    }

    /**
     * Receives the "sdk_person_version" extra of option-type-3 broadcasts; does nothing unless
     * overridden.
     */
    public void onServicePersonVersion(Context context, int version) {

    }

    /**
     * 收到自定义消息
     */
    public void onReceiveDeskMessage(Context context, ECMessage message){

    }

    /**
     * 收到未定义的服务器消息
     */
    public void onReceiveServerUndefineMessage(Context context, String message){

    }

    /**
     * Called for option type 4 with the soft-version code and description extras, either of which
     * may be null; does nothing unless overridden.
     */
    public void onSoftVersion(Context context, String version, String desc, boolean updateForce){}
}
