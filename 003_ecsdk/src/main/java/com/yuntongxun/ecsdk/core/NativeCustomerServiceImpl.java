/*
 * Connects the SDK's customer-service features to the native messaging engine in both directions.
 * Outgoing requests normalise null strings to empty, pack extra parameters into small JSON strings
 * and pass them to IMCMMessageNative.sendMCMMessage. The engine's result string is returned either
 * unchanged or wrapped in a RetValueSerialNumber. Incoming events arrive through
 * onMCMMessageServiceCallback, which init registers with the native layer by name and signature,
 * and are sent to send-result, pushed-message or command handlers. Those handlers share
 * mServiceCallBack and mContext, which destroy clears.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Base64;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECMcmCmdMessage;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.base.im.IMNativeObject;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.filter.IFilter;
import com.yuntongxun.ecsdk.core.jni.IMCMMessageNative;
import com.yuntongxun.ecsdk.core.network.IServiceCallback;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.service.ICustomerServiceCallback;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come only from the static init methods, because the constructor is private; every init
 * call registers the newly built instance with the native layer.
 */
public class NativeCustomerServiceImpl extends IService {

    private static final String TAG = ECLogger.getLogger(NativeCustomerServiceImpl.class);

    /**发送消息类型*/
    public static final int EVENT_SEND_MCM_MESSAGE = 1;
    /**收到消息的类型*/
    public static final int EVENT_RECEIVE_MCM_MESSAGE = 2;
    /**收到指令的类型*/
    public static final int EVENT_RECEIVE_MCM_CMD_MESSAGE = 3;

    /**消息接收发送回调业务*/
    private ICustomerServiceCallback mServiceCallBack;
    /**消息转换器*/
    private IFilter mFilter;

    private NativeCustomerServiceImpl(Context context) {
        super(context);
    }

    /**
     * After this runs, send results and commands are no longer forwarded, because both handlers
     * null-check mServiceCallBack. Broadcast delivery in onPushMessage is dropped because mContext
     * is null. Native send calls are not affected.
     */
    public void destroy() {
        if (mFilter != null) {
            mFilter.destroy();
        }
        mServiceCallBack = null;
        mContext = null;
    }


    /**
     * With no callback, send results and pushed commands are dropped, but received messages are
     * still delivered through onPushMessage.
     */
    public static NativeCustomerServiceImpl init(Context context) {
        return init(context, null);
    }

    public static NativeCustomerServiceImpl init(Context context, ICustomerServiceCallback callBack) {
        NativeCustomerServiceImpl impl = null;
        impl = new NativeCustomerServiceImpl(context);
        impl.mServiceCallBack = callBack;
        // The descriptor "(ILjava/lang/String;II)V" must match onMCMMessageServiceCallback(int,
        // String, int, int) exactly; renaming that method or changing its parameters breaks the
        // native lookup.
        IMCMMessageNative.setMcmMessageCallBackParams(impl, "onMCMMessageServiceCallback", "(ILjava/lang/String;II)V");
        return impl;
    }

    public void setMessageFilter(IFilter filter) {
        mFilter = filter;
    }

    /**
     * native c++回调客服消息的回调方法.
     * <p>注意，native 层按方法名查找此方法，请勿修改此方法</p>
     *
     * @param eventType 回调事件{@link #EVENT_SEND_MCM_MESSAGE}
     * {@link #EVENT_RECEIVE_MCM_MESSAGE}{@link #EVENT_RECEIVE_MCM_CMD_MESSAGE}
     * @param message  收到消息内容
     * @param state 消息状态
     * @param serialNumber 消息流水号
     */
    public void onMCMMessageServiceCallback(int eventType, String message, int state, int serialNumber) {
        ECLogger.d(TAG, "[onCustomerServiceCallback] event:" + eventType + " ,state:" + state + " ,serialNumber:" + serialNumber + " , message:" + message);
        // Event types other than the three constants are only logged and then ignored.
        switch (eventType) {
            case EVENT_SEND_MCM_MESSAGE://发送消息回调
                onSendMessage(state, serialNumber, message);
                break;
            case EVENT_RECEIVE_MCM_MESSAGE://收到消息
                // The raw text is parsed into an ECPushMsgInner; a null result means parsing
                // failed, and nothing is delivered for this event.
                ECPushMsgInner pushMsg = ECHandlePushMessageLogic.handlePushMsg(message);
                if(pushMsg == null){
                    ECLogger.e(TAG, "[onReceiveMessage] parser pushMsg error , then ignore.");
                    return;
                }
                onPushMessage(pushMsg.getMessage());
                break;
            case EVENT_RECEIVE_MCM_CMD_MESSAGE://收到客服指令
                onReceiveCommand(serialNumber, message);
                break;
        }
    }

    private void onSendMessage(int code, int serialNumber, String answer) {
        try {
            if (mServiceCallBack != null) {
                // The native state arrives as code and is forwarded after the serial number, which
                // is the order onCustomerBatch takes; the engine's answer text goes with them.
                mServiceCallBack.onCustomerBatch(serialNumber, code, answer);
            }
        } catch (RemoteException e) {
            // A RemoteException from the callback is logged and not rethrown, so the native
            // calling thread never sees it.
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException onCustomerServiceCallback");
        }
    }

    private void onReceiveCommand(int serialNumber, String message) {
        // Every field is optional: a key missing from the JSON leaves that field at whatever the
        // ECMcmCmdMessage constructor set.
        ECMcmCmdMessage cmdMessage = new ECMcmCmdMessage(serialNumber);
        try {
            // Any JSONException stops the whole command before onPushCommand. This includes
            // malformed text and a non-numeric queueType, since getInt throws for it. The listener
            // is then never told about this serial number.
            JSONObject o = new JSONObject(message);
            if(o.has("msgSender")){
                cmdMessage.setSender(o.getString("msgSender"));
            }
            if(o.has("nickName")){
                cmdMessage.setNickName(o.getString("nickName"));
            }
            if(o.has("msgjsondata")){
                // msgjsondata arrives as base64 text and is stored decoded; a null or empty value
                // stores null.
                cmdMessage.setData(toBase64Encode(o.getString("msgjsondata")));
            }
            if(o.has("userAccount")){
                cmdMessage.setUserAccount(o.getString("userAccount"));
            }
            if(o.has("osUnityAccount")){
                cmdMessage.setOsUnityAccount(o.getString("osUnityAccount"));
            }
            if(o.has("queueType")){
                cmdMessage.setQueueType(o.getInt("queueType"));
            }
            if(o.has("serviceUpgradeQueueType")){
                cmdMessage.setServiceUpgradeQueueType(o.getInt("serviceUpgradeQueueType"));
            }
            if (mServiceCallBack != null) {
                mServiceCallBack.onPushCommand(serialNumber, cmdMessage);
            }
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException ");
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException ");
        }
    }

    /**
     * 发送满意度评价方法
     */
    public String submitSatisfaction(String message) {
        // The satisfaction text goes in the fifth argument slot and the other string slots stay
        // empty; a null message is sent as an empty string.
        String nonNullMsg = ECSDKUtils.nullAsNil(message);
        String result =  IMCMMessageNative.sendMCMMessage(MCMEventDefInner.UserEvt_SubmitInvestigate.getEventTypeValue(), "", "", "", nonNullMsg, "", "");
        ECLogger.d(TAG, "[submitSatisfaction]  message %s , result :%s", nonNullMsg, result);
        return result;
    }

    /**
     * 分发收到的消息对象
     */
    private void onPushMessage(ECMessage message) {
        IServiceCallback serviceCallback = null;
        // A registered service callback from YuntxPushCore takes priority. Without one, the
        // message is broadcast as ACTION_MESSAGE, limited to receivers that hold
        // PERMISSION_RECEIVE_MSG.
        if((serviceCallback = YuntxPushCore.getServiceCallback()) == null){
            ECLogger.v(TAG, "dispatch receive message on Broadcast");
            Intent intent = new Intent(ECPacketDefineAction.ACTION_MESSAGE);
            intent.putExtra("sdk_notify_option_type", 2);
            intent.putExtra("sdk_notify_message_type", 18);
            intent.putExtra("sdk_im_message" , message);
            // After destroy() the context is gone, so the message is logged and dropped.
            if (mContext == null) {
                ECLogger.e(TAG, "[onPushMessage] context is null, then ignore.");
                return;
            }
            mContext.sendBroadcast(intent ,
                    ECPacketDefineAction.PERMISSION_RECEIVE_MSG);
            return;
        }
        try {
            serviceCallback.onReceiveDeskMessage(message);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
        }
    }

    /**
     * base64解码
     * @param data base64编码后的数据
     * @return 返回解码后的数据
     */
    private String toBase64Encode(String data) {
        // The data is decoded with DEFAULT flags and turned back into text with the platform
        // default charset; null or empty input returns null.
        if(!ECSDKUtils.isNullOrNil(data)){
            byte[] encode = Base64.decode(data.getBytes(), Base64.DEFAULT);
            return new String(encode);
        }
        return null;
    }

    /**
     * 发起会话
     *
     * @param to           用户账号
     * @param queue        开始会话时需设置的值
     * @param serviceQueue 发起网页升级时需设置的值
     * @param userData     用户自定义数据
     * @param accessId     客户来源ID
     * @return 开始会话返回值
     */
    public String startConsultation(String to, int queue, int serviceQueue, String userData, String
            accessId) {
        // userData goes in the fourth slot, {"accessId": ...} in the fifth and the queue JSON in
        // the sixth. For example, queue 5 with serviceQueue 38388 gives {"queueType":5}, and
        // serviceQueue 7 gives {"queueType":5,"serviceUpgradeQueueType":7}.
        String initMessage = buildJsonStr(queue, serviceQueue);
        String accessMsg = buildMsgData(accessId);
        String result = IMCMMessageNative.sendMCMMessage(MCMEventDefInner.UserEvt_StartAsk.getEventTypeValue(), to, "", ECSDKUtils.nullAsNil(userData), accessMsg, initMessage, "");
        ECLogger.d(TAG, "[startConsultation] agent: %s , queueType %d , userData %s , accessId %s , result :%s", to, queue, userData, accessId, result);
        return result;
    }

    /**
     * A null accessId yields "{}", because org.json's put with a null value removes the key
     * instead of storing it.
     */
    private String buildMsgData(String accessId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("accessId", accessId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    private String buildJsonStr(int queue, int serviceQueue) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("queueType", queue);
            // 38388 表示未设置升级队列
            if (serviceQueue != 38388) {
                obj.put("serviceUpgradeQueueType", serviceQueue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 结束会话
     *
     * @return 结束会话返回值
     */
    public String finishConsultation(String to) {
        ECLogger.d(TAG, "[finishConsultation] agent :" + to);
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setTo(to);
        // The end request carries an empty message, and the caller gets RetValueSerialNumber's
        // string form of the engine result.
        RetValueSerialNumber number = sendCustomerMessage(MCMEventDefInner.UserEvt_EndAsk, to, "");
        return number.from();
    }

    /**
     * 发送消息至客服
     *
     * @param agent 组织ID，文本消息时随消息发送
     * @param isOriginMsg 是否以用户端身份发送
     */
    public String sendToDeskMessage(ECMessage message, String agent, boolean isOriginMsg) {

        // The message is stamped before dispatch. The msgId set next is provisional and is
        // replaced by an ID derived from the native serial number once a send request is accepted.
        // setSessionId copies getTo, so the recipient must be set before this call.
        ECMessage.Type msgType = message.getType();
        message.setMsgId(IMNativeObject.getUniqueID(String.valueOf(ECSDKUtils.getIntRandom(2048, 1))));
        //消息发送中
        message.setMsgStatus(ECMessage.MessageStatus.SENDING);
        message.setDirection(ECMessage.Direction.SEND);
        message.setFrom(UserAgent.getUserid());
        message.setMsgTime(ECSDKUtils.nowMilliSecond());
        message.setSessionId(message.getTo());

        String msgResult = "";
        if (msgType == ECMessage.Type.TXT) {
            msgResult = pretreatmentTextMessage(message, agent, isOriginMsg);
        } else if (msgType == ECMessage.Type.LOCATION) {
            msgResult = pretreatmentLocationMessage(message, isOriginMsg);
        } else if (message.isMultimediaBody()) {
            RetValueSerialNumber mediaMsg = null;
            ECFileMessageBody msgBody = (ECFileMessageBody) message.getBody();
            // isOriginMsg picks the user side or the channel side, just as the text and location
            // paths pick UserEvt_SendMSG or AgentEvt_SendMCM.
            IMNativeObject.MCMType type = isOriginMsg? IMNativeObject.MCMType.MCUSERSIDE : IMNativeObject.MCMType.MCCHANNELSIDE;
            // The type code sent to native is msgType.ordinal(), so reordering the ECMessage.Type
            // constants changes the codes the engine receives; the text and location paths use it
            // the same way.
            mediaMsg = IMNativeObject.upLoadMsgFile(msgBody.getLocalUrl(), message.getTo(), "", msgType.ordinal(), type, message.getOpenId());
            if (mediaMsg.isRetTrue()) {//添加请求成功
                //消息发送中
                message.setMsgStatus(ECMessage.MessageStatus.SENDING);
                // The status is set to SENDING again only when the upload request was accepted;
                // otherwise the provisional msgId stays.
                message.setMsgId(IMNativeObject.getUniqueID(mediaMsg.getSerialNum()));
            }
            msgResult = mediaMsg.from();
        } else {
            // Any other type gets the 170012 result string without calling native code.
            msgResult = RetValueSerialNumber.from(170012);
            ECLogger.e(TAG, "[sendMessage]handle unknown message type. " + message.getType());
        }
        return msgResult;
    }

    private String pretreatmentLocationMessage(ECMessage message, boolean isOriginMsg) {
        // A null message or a body that is not a location body returns the 170012 result instead
        // of sending.
        if(message != null && (message.getBody() instanceof ECLocationMessageBody)){
            ECLocationMessageBody body = (ECLocationMessageBody) message.getBody();
            RetValueSerialNumber number = sendCustomerMessageEXt(isOriginMsg?
                            MCMEventDefInner.UserEvt_SendMSG : MCMEventDefInner.AgentEvt_SendMCM,
                    message.getTo(), ECHandlePushMessageLogic.toLocation(body), message.getType().ordinal(), "");
            if (number.isRetTrue()) {
                //消息发送中
                message.setMsgStatus(ECMessage.MessageStatus.SENDING);
                message.setMsgId(IMNativeObject.getUniqueID(number.getSerialNum()));
            }
            return number.from();
        }
        ECLogger.e(TAG, "ECMessage can't be without ECLocationMessageBody .");
        return RetValueSerialNumber.from(170012);
    }

    private String pretreatmentTextMessage(ECMessage message, String agent, boolean isOriginMsg) {
        if (!(message.getBody() instanceof ECTextMessageBody)) {
            ECLogger.e(TAG, "ECMessage be without ECTextMessageBody .");
            return RetValueSerialNumber.from(170012);
        }
        ECTextMessageBody messageBody = (ECTextMessageBody) message.getBody();
        // Checks run in order: wrong body type gives 170012, blank text gives 170002 and text
        // longer than 4096 chars gives 170001. For example, "   " fails as blank, while text of
        // exactly 4096 chars passes and is sent.
        if ((messageBody.getMessage() == null) || (messageBody.getMessage().trim().length() == 0)) {
            //消息不能为空
            return RetValueSerialNumber.from(170002);
        }

        if (messageBody.getMessage().length() > 4096) {
            //您发送的消息已超出最大承载范围
            return RetValueSerialNumber.from(170001);
        }

        // agent is passed as the company ID, so it is sent only when it is non-empty; see
        // sendCustomerMessageEXt.
        RetValueSerialNumber retValueSerialNumber = sendCustomerMessageEXt(isOriginMsg ?
                        MCMEventDefInner.UserEvt_SendMSG : MCMEventDefInner.AgentEvt_SendMCM,
                message.getTo(), messageBody.getMessage(), message.getType().ordinal(), agent);
        if (retValueSerialNumber.isRetTrue()) {
            //消息发送中
            message.setMsgStatus(ECMessage.MessageStatus.SENDING);
            message.setMsgId(IMNativeObject.getUniqueID(retValueSerialNumber.getSerialNum()));
        }
        return retValueSerialNumber.from();
    }

    /**
     * 调用mcm 接口
     * @param eventType 事件类型
     * @param to 目的id
     * @param message 消息内容
     * @return 返回值id类
     */
    public static RetValueSerialNumber sendCustomerMessage(MCMEventDefInner eventType, String to, String message) {
        // Only the message is null-normalised here; to is passed to native as it is.
        String nonNullMsg = ECSDKUtils.nullAsNil(message);
        String result =  IMCMMessageNative.sendMCMMessage(eventType.getEventTypeValue(), to, nonNullMsg);
        ECLogger.d(TAG, "[sendMCMMessage] to: %s , message %s , result :%s", to, nonNullMsg, result);
        return RetValueSerialNumber.from(result);
    }

    public static String sendCustomerMessage(int eventType, String to, String message, String msgTpl, String msgTplBody, String customerId, String osUnityAccount) {
        String nonNullMsg = ECSDKUtils.nullAsNil(message);
        String nonNullTo = ECSDKUtils.nullAsNil(to);
        String nonNullTpl = ECSDKUtils.nullAsNil(msgTpl);
        String nonNullTplBody = ECSDKUtils.nullAsNil(msgTplBody);
        String nonNullCustomerId = ECSDKUtils.nullAsNil(customerId);
        String nonNullAccount = ECSDKUtils.nullAsNil(osUnityAccount);
        // For these four agent events, whatever customerId the caller passed is replaced by
        // {"agentId": cached value} read from ThirdPluginDataCache. If the cache returns null,
        // "{}" is sent.
        if (eventType == MCMEventDefInner.AgentEvt_Ready.getEventTypeValue()
                || eventType == MCMEventDefInner.AgentEvt_NotReady.getEventTypeValue()
                || eventType == MCMEventDefInner.AgentEvt_StartIMWithUser.getEventTypeValue()
                || eventType == MCMEventDefInner.AgentEvt_KFOffWork.getEventTypeValue()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("agentId", ThirdPluginDataCache.getValue("agentId"));
            } catch (JSONException e) {
                ECLogger.printErrStackTrace(TAG, e, "buildAgentId value");
            }
            nonNullCustomerId = jsonObject.toString();
        }

        // Argument order to native: event, to, message, template, template body, customer/agent
        // JSON, unity account.
        String result = IMCMMessageNative.sendMCMMessage(eventType, nonNullTo, nonNullMsg, nonNullTpl, nonNullTplBody, nonNullCustomerId, nonNullAccount);
        ECLogger.d(TAG, "[sendMCMMessage] to: %s , message %s , result :%s", nonNullTo, nonNullMsg, result);
        return result;
    }

    /**
     * 调用mcm 接口，附带消息类型与组织ID
     * @param eventType 事件类型
     * @param to              目的id
     * @param message         消息内容
     * @param msgTpl          消息类型
     * @param customerId      组织ID
     * @return 返回值id类
     */
    public static RetValueSerialNumber sendCustomerMessageEXt(MCMEventDefInner eventType, String to,
                                                              String message, int msgTpl, String customerId) {
        String nonNullMsg = ECSDKUtils.nullAsNil(message);
        // The sixth slot always carries the msgType JSON. The seventh slot stays empty unless a
        // company ID is given. For example, msgTpl 1 with customerId "c1" sends
        // {"msgType":1,"companyId":"c1"} in both slots, and a null customerId sends {"msgType":1}
        // and "".
        JSONObject obj = new JSONObject();
        try {
            obj.put("msgType", msgTpl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String customerIdJson = "";
        /*组织ID*/
        if (!ECSDKUtils.isNullOrNil(customerId)) {
            try {
                obj.put("companyId", customerId);
                customerIdJson = obj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // obj.toString() runs after companyId may have been added, so the sixth slot then holds
        // the same JSON as customerIdJson.
        String result = IMCMMessageNative.sendMCMMessage(eventType.getEventTypeValue(), to, nonNullMsg, "", "", obj.toString(), customerIdJson);
        ECLogger.d(TAG, "[sendMCMMessage] to: %s , message %s , result :%s", to, nonNullMsg, result);
        return RetValueSerialNumber.from(result);
    }

    /**
     * set 员工CC工号
     * @param type 指令类型
     * @param agent 目标客服
     * @param agentNo 工号
     * @param ccsType CCS类型
     * @param data 附加数据
     */
    public String sendAgentCommand(ECDeskManager.ECAgentManagerType type, String agent, int agentNo, int ccsType, String data) {
        // agentNo is stored as a string while CCSType stays numeric. For example, 1001 and 2 give
        // {"agentId":"1001","CCSType":2}. data goes in the fifth slot and the event code comes
        // from type.event().
        JSONObject obj = new JSONObject();
        try {
            obj.put("agentId", String.valueOf(agentNo));
            obj.put("CCSType", ccsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String agentId = obj.toString();
        return IMCMMessageNative.sendMCMMessage(type.event(), agent, "", "", data, agentId, "");
    }

    /**
     * 发送mcm 消息
     * @param eventType 事件类型
     * @param to 目标 对象
     * @param message 消息内容
     * @param msgTpl 模板参数
     * @param msgTplBody 模板内容参数
     * @param customerId 客户id
     * @param osUnityAccount 客户统一标示
     * @return 返回结果
     */
    public String sendMCMMessage(int eventType, String to, String message, String msgTpl, String msgTplBody, String customerId, String osUnityAccount) {
        // Instance form of the static seven-argument sendCustomerMessage, with identical null
        // handling and agent-event substitution.
        return sendCustomerMessage(eventType, to, message,  msgTpl,  msgTplBody,  customerId,  osUnityAccount);
    }

    /**
     * 设置组织唯一标识
     * @return 设置结果
     * @param osUnityAccount
     */
    public int setMcmOsUintAccount(String osUnityAccount) {
        // The native return code is passed back to the caller unchanged.
        return IMCMMessageNative.setMcmOsUintAccount(osUnityAccount);
    }


    /**
     * 事件类型
     */
    public enum MCMEventDefInner {
        /**
         * Each constant's number is the event code sent to and received from the native engine;
         * the codes are not contiguous, so lookups must go through getEventTypeValue, not
         * ordinal().
         */
        UserEvt_StartAsk (0x01),

        UserEvt_EndAsk (0x02),

        UserEvt_SendMSG (0x03),

        UserEvt_SendMail (0x04),

        UserEvt_SendWXMsg (0x05),

        UserEvt_GetAGList (0x06),

        UserEvt_RespAGList (0x07),

        UserEvt_IRCN (0x08),

        UserEvt_SendMCM (0x09),

        UserEvt_SubmitInvestigate (0x15),

        AgentEvt_KFOnWork (0x2f),

        AgentEvt_KFOnWorkResp (0x30),

        AgentEvt_KFOffWork (0x31),

        AgentEvt_KFOffWorkResp (0x32),

        AgentEvt_KFStateOpt (0x33),

        AgentEvt_KFStateResp (0x34),

        AgentEvt_SendMCM (0x35),

        AgentEvt_EndUserSession (0x36),

        AgentEvt_TransKF (0x37),

        AgentEvt_TransKFResp (0x38),

        AgentEvt_EnterCallService (0x39),

        AgentEvt_EnterCallSerResp (0x3A),

        NotifyAgent_NewUserAsk (0x3B),

        NotifyAgent_UserEndAsk (0x3C),

        NotifyCM_UserAgentSession (0x3D),

        NotifyUser_IRMsg (0x3E),

        NotifyAgent_ImHistory (0x3F),

        NotifyUser_EndAsk (0x40),

        AgentEvt_Ready (0x41),

        AgentEvt_NotReady (0x42),

        AgentEvt_StartIMWithUser (0x43),

        AgentEvt_StopIMWithUser (0x44),

        AgentEvt_TransferQueue (0x45),

        AgentEvt_EnterImConf (0x46),

        AgentEvt_MakeCall (0x47),

        AgentEvt_AnswerCall (0x48),

        AgentEvt_ReleaseCall (0x49),

        AgentEvt_SendNotify (0x4A),

        AgentEvt_ExitImConf (0x4B);

        /**
         * Holds the event code despite its name; the constructor always overwrites the 0x01
         * initial value.
         */
        private int authType = 0x01;

        private MCMEventDefInner(int value) {
            authType = value;
        }

        /**
         * 枚举转换值
         */
        public final int getEventTypeValue() {
            return authType;
        }

        /**
         * Find the enum based on the event value
         */
        public static MCMEventDefInner fromId(int id) {
            // Linear scan over all constants. An unknown id returns UserEvt_StartAsk rather than
            // null, so fromId(0x16) and fromId(0x01) give the same result.
            for (MCMEventDefInner type : values()) {
                if (type.getEventTypeValue() == id) {
                    return type;
                }
            }
            return UserEvt_StartAsk;
        }
    }

}
