/*
 * Turns SDK broadcasts into typed callbacks on an app-supplied subclass. onReceive drops null
 * intents, tags hardware shortcut-key broadcasts and passes the intent to receiveImp. receiveImp
 * first checks for the connection-state action, then switches on the sdk_notify_option_type extra
 * to reach the call, message, person-version, soft-version and notification-click handlers.
 * Message broadcasts branch again on sdk_notify_message_type and read their payload from the
 * sdk_im_message extra. Subclasses must implement the received-message, group-notice and
 * notification-clicked hooks; the other hooks do nothing unless overridden.
 */
package com.yuntongxun.ecsdk.booter;

import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.core.ECSDKController;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.YuntxApplicationContext;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.ArrayList;

/**
 * 用于通知事件处理多种广播通知基类（初始化，呼叫到达、IM到达、通知被点击、网络和账号异常）
 * 本类负责统一接收（内部接收和外部调用）通知触发的广播事件的二次解析。
 * 提供IM呼叫的基本事件，开发者相应的事件实现
 */
public abstract class ECNotifyReceiver extends ECDeviceNotifyReceiver {

    private static final String TAG = ECLogger.getLogger(ECNotifyReceiver.class);
    /**
     * 用于定义IM消息携带的消息对象
     */
    public static final String EXTRA_MESSAGE = "sdk_im_message";
    /**
     * 文本消息子类型
     */
    public static final int OPTION_SUB_NORMAL = 17;
    /**
     * 自定义消息子类
     */
    public static final int OPTION_SUB_CUSTOM = 18;
    /**
     * 群公告消息子类型
     */
    public static final int OPTION_SUB_GROUP = 19;
    /**
     * 个人消息提醒广播类型
     */
    public static final int OPTION_SUB_MESSAGE_NOTIFY = 20;
    /**
     * 当前登录用户多终端状态通知
     */
    public static final int OPTION_SUB_MULTI_DEVICE = 21;
    /**
     *用户（服务器）在线状态订阅推送消息
     */
    public static final int OPTION_SUB_USER_PRESENCE = 22;
    /**
     *提供SDK不能识别的消息透传能力类型
     */
    public static final int OPTION_SUB_MESSAGE_OTHER = 23;

    /**
     * Set to the context of the most recent broadcast that passed the opcode check in receiveImp.
     * getContext returns null until such a broadcast arrives. Connection-state broadcasts that
     * return early do not update it.
     */
    private Context mContext;
    /**
     * 广播通知类型 {@link #NF_TYPE_MESSAGE}
     */
    public static final String NF_TYPE="notification_type";
    /**
     * 点击通知后携带的数据对象键（session id/单聊用于主界面进行会话查询）
     */
    public static final String NF_EXTRA_SESSION="Main_Session";
    /**
     * 当点击通知后携带的数据对象键（用户(发送人)的登录帐号）
     */
    public static final String NF_EXTRA_FROM_USER_ID="Main_from_userid";
    /**
     * 当点击通知后携带的数据对象键（用户(发送人)的昵称）
     */
    public static final String NF_EXTRA_FROM_USERNAME="Main_from_username";
    /**
     * 当点击通知后携带的数据对象键（最后一条消息的类型）
     */
    public static final String NF_EXTRA_LAST_MSG_TYPE="MainUI_User_Last_Msg_Type";


    /**
     * Reads the package name from the ECSDKController singleton's context, and returns an empty
     * string when that controller has no context yet.
     */
    private static String  getPackageName(){
        ECSDKController ecsdkController =ECSDKController.getInstance();
        Context context = ecsdkController.getContext();
        if(context==null){
            return "";
        }

        return context.getPackageName();
    }
    /**
     * Returns the context stored by receiveImp, so it is only meaningful during or after a
     * dispatched broadcast.
     */
    public Context getContext(){
        return mContext;
    }

    /**
     * Final so that every broadcast takes the same path; subclasses react through the on* hooks
     * instead of overriding this method.
     */
    public final void onReceive(Context context, Intent intent) {

        if(intent==null){
            return ;
        }
        // Broadcasts from the hardware shortcut key get sdk_notify_option_type set to 3 before the
        // shared handling.
        boolean fromKeyMsg = intent.getBooleanExtra("intent_from_shoot_key",false);
        //判断硬件快捷键消息
        if(fromKeyMsg){
            // Any opcode already on the intent is overwritten, so receiveImp routes a shortcut-key
            // broadcast to onServicePersonVersion with the sdk_person_version extra, which
            // defaults to 0.
            intent.putExtra("sdk_notify_option_type",3);
        }
        receiveImp(context,intent);


    }

    /**
     * Maps the connect extra to a state: "0" gives CONNECT_SUCCESS and "1" gives CONNECTING.
     * Anything else, including a missing extra (null), gives CONNECT_FAILED, because
     * equalsIgnoreCase returns false for null.
     */
    private ECDevice.ECConnectState getState(String temp){
        if("0".equalsIgnoreCase((temp))){
            return ECDevice.ECConnectState.CONNECT_SUCCESS;
        } else if("1".equalsIgnoreCase(temp)){
            return ECDevice.ECConnectState.CONNECTING;
        }else{
            return ECDevice.ECConnectState.CONNECT_FAILED;
        }
    }
    /**
     * 接收广播后事件响应处理基类实现
     * @param receiveIntent 广播通知携带的数据对象
     */
    private void receiveImp(Context mContext,Intent receiveIntent) {
        // onReceive already rejects null intents; this check guards any other caller.
        if(receiveIntent==null){
            ECLogger.e(TAG,"receiveImp receiveIntent == null");
            return ;
        }
        ECLogger.i(TAG,"intent:action "+receiveIntent.getAction());
        // The connection-state action is the application package name followed by
        // ".action.CONNECT_STATE", compared case-insensitively. For example, a package com.example
        // produces com.example.action.CONNECT_STATE.
        if((new StringBuilder().append(YuntxApplicationContext.getPackageName()).append(".action.CONNECT_STATE").toString()).equalsIgnoreCase(receiveIntent.getAction())){
            ECLogger.d(TAG, "receive connect state broadcast");
            ECError e = new ECError();
            String errorCode = receiveIntent.getStringExtra("code");
            String msg = receiveIntent.getStringExtra("msg");
            e.errorCode = Integer.valueOf(errorCode);
            e.errorMsg = msg;
            String connectStateTemp = receiveIntent.getStringExtra("connect");
            // 错误码 171314 不回调连接状态，继续按操作类型处理
            if(e.errorCode != 171314) {
                onConnectState(mContext, getState(connectStateTemp), e);
                return;
            }
        }
        // A missing extra reads as 0 and is rejected below, so a broadcast that matches neither
        // the connection-state action nor carries an opcode produces no callback.
        int opcode = receiveIntent.getIntExtra("sdk_notify_option_type",0);

        if(opcode == 0){
            ECLogger.e(TAG, "receiveImp invalid opcode.");
            return ;
        }

        this.mContext = mContext;
        // Opcodes 1, 2, 3, 4, 5 and 7 reach a handler. Opcode 8 is accepted silently, and any
        // other value, such as 6, is only logged.
        switch (opcode){
            case 1:{
                ECLogger.d(TAG, "receive call event ");
                onCallArrived(mContext, receiveIntent);
                break;
            }
            case 2:
            case 5:{
                // Both message opcodes share this branch. A true sdk_im_history_message flag means
                // the intent carries a list of messages instead of a single one.
                boolean isHistory = receiveIntent.getBooleanExtra("sdk_im_history_message", false);
                if(isHistory){
                    handlerHistoryMessage(mContext,receiveIntent);
                }else{
                    handlerMessageArrived(mContext, receiveIntent);
                }
                break;
            }
            case 3: {
                ECLogger.d(TAG, "receive person version event");

                int personVersion = receiveIntent.getIntExtra("sdk_person_version", 0);
                onServicePersonVersion(mContext, personVersion);
                break;
            }
            case 4: {
                handlerSoftVersion(mContext, receiveIntent);
                break;
            }
            case 7: {
                onNotificationClick(mContext,receiveIntent);
                break;
            }

            case 8:{
                break;
            }
            default:{
                ECLogger.d(TAG, "Not defined opcode %d ",opcode);
                break;
            }
        }

    }

    /**
     * Passes each message in the list to onReceivedMessage in list order. A missing list produces
     * no callback, and an empty list produces no calls.
     */
    private void handlerHistoryMessage(Context context, Intent receiveIntent) {
		if(receiveIntent ==null){
			return  ;
		}
		
		ArrayList<ECMessage> messageList = receiveIntent.getParcelableArrayListExtra(EXTRA_MESSAGE);
		if(messageList==null){
			return ;
		}
		
		for(ECMessage message :messageList){
			onReceivedMessage(context, message);
		}
		
	}

	private void handlerMessageArrived(Context context, Intent receiveIntent) {


        // The -1 default marks a missing subtype. Values 17 to 23 match the OPTION_SUB_*
        // constants, and any other value falls to the default branch and is ignored without a log.
        int msgSubType = receiveIntent.getIntExtra("sdk_notify_message_type", -1);

        if(msgSubType == -1){
            ECLogger.e(TAG,"receive invalid msgSubType %d ", msgSubType);
            return ;
        }

        switch (msgSubType){
            case OPTION_SUB_NORMAL:
            case OPTION_SUB_CUSTOM:{
                ECLogger.d(TAG, "receive message arrived event");
                ECMessage msg = receiveIntent.getParcelableExtra(EXTRA_MESSAGE);
                if(msg == null){
                    ECLogger.e(TAG, "receive message error , msg null");
                    break;
                }
                // Subtype 17 goes to the abstract onReceivedMessage; subtype 18 goes to
                // onReceiveDeskMessage, which does nothing unless overridden.
                if(msgSubType == OPTION_SUB_NORMAL){//文本消息
                    onReceivedMessage(context, msg);
                }else{//其他类型消息
                    onReceiveDeskMessage(context,msg);
                }


                break;
            }
            case OPTION_SUB_GROUP:{
                ECLogger.d(TAG, "receive group notice arrived event");
                ECGroupNoticeMessage msg = receiveIntent.getParcelableExtra(EXTRA_MESSAGE);
                if(msg == null){
                    ECLogger.e(TAG, "receive group notice message error , msg null");
                    break;
                }
                onReceiveGroupNoticeMessage(context, msg);
                break;
            }
            case OPTION_SUB_MESSAGE_NOTIFY :{
                ECLogger.d(TAG, "receive notify message");
                ECMessageNotify msg = receiveIntent.getParcelableExtra(EXTRA_MESSAGE);
                if(msg == null){
                    ECLogger.e(TAG, "receive notify message error , msg null");
                    break;
                }
                onReceiveMessageNotify(context, msg);
                break;
            }
            case OPTION_SUB_MULTI_DEVICE:{
                ECLogger.d(TAG, "receive multi device notify message");
                ArrayList<ECMultiDeviceState> msg = receiveIntent.getParcelableArrayListExtra(EXTRA_MESSAGE);

                if(msg == null){
                    ECLogger.e(TAG, "receive multi device notify message error , ECMultiDeviceState null");
                    break;
                }

                // The array is sized to the list, so toArray fills it in place; for example, a
                // list of two states gives a two-element array in the same order.
                ECMultiDeviceState[] deviceStates = new ECMultiDeviceState[msg.size()];
                msg.toArray(deviceStates);
                onReceiveMultiDeviceState(context, deviceStates);
                break;
            }
            case OPTION_SUB_USER_PRESENCE:{
                ECLogger.d(TAG, "receive user presence notify message");
                ArrayList<ECUserState> msg = receiveIntent.getParcelableArrayListExtra(EXTRA_MESSAGE);

                if(msg == null){
                    ECLogger.e(TAG, "receive user presence notify message error , ECUserState null");
                    break;
                }
                ECUserState[] userStates = new ECUserState[msg.size()];
                msg.toArray(userStates);
                onReceiveFriendsPublishPresence(context, userStates);
                break;
            }
            case OPTION_SUB_MESSAGE_OTHER:{
                ECLogger.d(TAG, "receive user other notify message");
                // No null check is made here, so onReceiveServerUndefineMessage can receive null
                // when the extra is absent.
                String msg = receiveIntent.getStringExtra(EXTRA_MESSAGE);
                onReceiveServerUndefineMessage(context, msg);
                break;
            }
            default:
                break;
        }

    }

    /**
     * 当点击通知后携带的数据对象
     * @param context
     * @param receiveIntent
     */
    protected void onNotificationClick(Context context, Intent receiveIntent) {

        if(receiveIntent==null){
            return ;
        }
        ECLogger.d(TAG, "receive notification click %s ",receiveIntent.getAction());
        String from = receiveIntent.getStringExtra(NF_EXTRA_FROM_USER_ID);
        String session = receiveIntent.getStringExtra(NF_EXTRA_SESSION);
        // notificationId is always NF_TYPE_MESSAGE (33). session comes from the Main_Session extra
        // and is null when that extra is absent.
        onNotificationClicked(context,NF_TYPE_MESSAGE,session);



    }

    /**
     * The only notification type this class passes to onNotificationClicked.
     */
    public static final int NF_TYPE_MESSAGE=33;

    /**
     * onBind and onUnbind are empty and are not called from the code in this class.
     */
    public void onBind(Context context){}
    public void onUnbind(Context context) {

    }
    /**
     * Called both for live subtype-17 messages and for each entry of a history batch.
     */
    public abstract void onReceivedMessage(Context context, ECMessage msg);

    /**
     * Receives the raw intent for opcode 1 without parsing it; the default does nothing.
     */
    public void onCallArrived(Context context, Intent receiveIntent) {}

    /**
     * Called only for connection-state broadcasts whose code is not 171314.
     */
    public void onConnectState(Context context, ECDevice.ECConnectState state, ECError error) {}

    public abstract void onReceiveGroupNoticeMessage(Context context, ECGroupNoticeMessage msg);


    /**
     * 通知被点击
     * SDK不处理任何通知点击事件，开发者在拿到参数之后自己跳转到相应的界面，
     * @param notificationId 通知类型，如 {@link #NF_TYPE_MESSAGE}
     * @param session 与type有关，当type=NF_TYPE_MESSAGE（点击聊天通知后，对方发来的消息），与session相关
     */
    public abstract void onNotificationClicked(Context context,int notificationId,String session);



    /**
     * onReceiveMessageNotify, onServicePersonVersion and onReceiveDeskMessage default to no-ops,
     * so overriding them is optional.
     */
    public void onReceiveMessageNotify(Context context, ECMessageNotify msg) {

    }
    public void onServicePersonVersion(Context context, int version) {

    }

    public void onReceiveDeskMessage(Context context, ECMessage msg) {

    }

    /**
     * 接收SDK无法解析的透传消息
     * @param context
     * @param msg
     */
    public void onReceiveServerUndefineMessage(Context context, String msg) {
    }

    /**
     * Handles opcode 4. The sdk_soft_desc extra is passed as onSoftVersion's url argument.
     */
    private void handlerSoftVersion(Context context, Intent receiveIntent) {
        ECLogger.d(TAG, "receive softVersion arrived event");
        String mCodeString = receiveIntent.getStringExtra("sdk_softVersion_code");
        int opcode = receiveIntent.getIntExtra("sdk_softVersion", 0);
        String intentDes = receiveIntent.getStringExtra("sdk_soft_desc");
        // sdk_softVersion defaults to 0 when missing, so isUpdate is true only when the sender
        // explicitly sets the value 2.
        boolean isUpdate = opcode == 2 ? true : false;
        onSoftVersion(context, mCodeString, intentDes, isUpdate);
    }

    /**
     * 设置软件版本更新信息,需要重写该方法
     * @param context
     * @param code 版本号
     * @param url 版本描述
     * @param isUpdate sdk_softVersion 为 2 时为 true
     */
    public void onSoftVersion(Context context,String code, String url, boolean isUpdate) {

    }
}
