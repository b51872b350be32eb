/*
 * Bridges customer-service (consultation) messaging between the app and a native messaging
 * library. Outgoing requests go through the static send methods, which pack their arguments into
 * the fixed seven-argument `IMCMMessageNative.sendMCMMessage` call, or its `sendMCMMessageTo`
 * variant, keyed by an `McmEvent` code. Incoming traffic comes back through
 * `onMCMMessageServiceCallback`, which native code calls on the instance registered in `create`.
 * That callback turns each event into a queue-state notification, a received `ECMessage` or an
 * `ECMcmCmdMessage`, and hands it to the shared `CoreSession`, the dispatch callback or a
 * broadcast. `create` must run before callbacks can arrive, and `release` clears the session and
 * context so that later callbacks skip their notifications.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Base64;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECMcmCmdMessage;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.message.file.FileMessageSender;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.chat.CoreSession;
import com.yuntongxun.ecsdk.core.config.ConsultationListener;
import com.yuntongxun.ecsdk.core.device.AppContext;
import com.yuntongxun.ecsdk.core.device.IDispatchCallback;
import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.jni.IMCMMessageNative;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心服务系统 , 实现业务垂直需求 ,目前关注的是客服聊天雏形
 */
public class CustomerServiceMessenger extends BaseService {

    private static final String TAG = Logger.getLogTag(CustomerServiceMessenger.class);


    /**
     * 接收回调事件并向上分发
     */
    private CoreSession session;
    /**
     * Told only through `onRelease` in `release`; stored by `setListener` and not used anywhere
     * else in this class.
     */
    private ConsultationListener listener;

    /**
     * Private so that instances come only from `create`, which also attaches the session and
     * registers the native callback.
     */
    private CustomerServiceMessenger(Context context) {
        super(context);
    }

    /**
     * Notifies the listener first, then drops the session and context; callbacks that arrive
     * afterwards see null and skip session notifications and broadcasts instead of failing.
     */
    @Override
    public final void release() {
        if(listener != null) {
            listener.onRelease();
        }
        this.session = null;
        this.context = null;
    }

    /**
     * 创建消息服务
     *
     * @param context
     * @param session
     * @return
     */
    public static CustomerServiceMessenger create(Context context, CoreSession session) {
        // The new instance is registered with native code together with a method name and a JNI
        // signature, so `onMCMMessageServiceCallback` must keep that exact name and its (int,
        // String, int, int) parameters returning void, or the native library cannot call it.
        CustomerServiceMessenger customerServiceMessenger =
                new CustomerServiceMessenger(context);
        customerServiceMessenger.session = session;
        //设置C SDK反转回调;
        IMCMMessageNative.setMcmMessageCallBackParams(
                customerServiceMessenger, "onMCMMessageServiceCallback",
                "(ILjava/lang/String;II)V");
        return customerServiceMessenger;
    }

    public final void setListener(ConsultationListener listener) {
        this.listener = listener;
    }

    /**
     * Command codes passed as the first argument of the native send calls; for example,
     * `UserEvt_SubmitInvestigate` is sent as 0x15 (21) and `AgentEvt_SendMCM` as 0x35 (53).
     */
    public static enum McmEvent {
        //user
        UserEvt_StartAsk(1),  //咨询请求
        UserEvt_EndAsk(2),  //结束咨询
        UserEvt_SendMSG(3),  //发送文本消息
        UserEvt_SendMail(4),  //邮件
        UserEvt_SendWXMsg(5),  //微信请求
        UserEvt_GetAGList(6),  //请求获取客服上下班列表----
        UserEvt_RespAGList(7),  //响应论询获取客服列表
        UserEvt_IRCN(8),  //人工响铃 机器人转人工非协助模式
        UserEvt_SendMCM(9), // 1,nCmdId==9 消息中心通用命令 2,工号/坐席名称
        UserEvt_SubmitInvestigate(0x15),  //提交满意度
        //agent

        AgentEvt_KFOnWork(0x2F),  //坐席上班
        AgentEvt_KFOnWorkResp(0x30),  //坐席上班回应
        AgentEvt_KFOffWork(0x31),  //坐席下班
        AgentEvt_KFOffWorkResp(0x32),  //坐席下班响应
        AgentEvt_KFStateOpt(0x33),  //状态操作
        AgentEvt_KFStateResp(0x34),  //坐席状态操作响应
        AgentEvt_SendMCM(0x35),  //发送消息中心命令
        AgentEvt_EndUserSession(0x36),  //结束用户会话
        AgentEvt_TransKF(0x37),  //转移客服
        AgentEvt_TransKFResp(0x38),  //转移等待用户列表
        AgentEvt_EnterCallService(0x39),  //进入可以咨询服务
        AgentEvt_EnterCallSerResp(0x3A),  //进入可以咨询服务响应
        NotifyAgent_NewUserAsk(0x3B),  //总机转args 分配坐席
        NotifyAgent_UserEndAsk(0x3C),  //用户结束会话
        NotifyCM_UserAgentSession(0x3D),  //创建用户与坐席绘会话ID
        NotifyUser_IRMsg(0x3E),  //机器人消息 图文混排以JSON格式
        NotifyAgent_ImHistory(0x3F),  //用户会话历史记录  历史记录以JSON格式
        NotifyUser_EndAsk(0x40),  //坐席结束用户会话


        AgentEvt_Ready(0x41),  //坐席ready
        AgentEvt_NotReady(0x42),//坐席非ready
        AgentEvt_StartIMWithUser(0x43),//坐席选择继续对话与会话个数
        AgentEvt_StopIMWithUser(0x44),//坐席选择结束与会话个数
        AgentEvt_TransferQueue(0x45),//坐席转移会话
        AgentEvt_EnterImConf(0x46),//坐席加入会议
        AgentEvt_MakeCall(0x47),//坐席拨打电话
        AgentEvt_AnswerCall(0x48),//坐席接听电话
        AgentEvt_ReleaseCall(0x49),//坐席释放电话
        AgentEvt_SendNotify(0x4a),//坐席发送会议询问通知 tojson数据
        AgentEvt_ExitImConf(0x4b);//坐席推出会议

        /**
         * The initializer value of 1 is always overwritten by the constructor, so each constant
         * carries the code given in its declaration.
         */
        private int value = 1;

        private McmEvent(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }


    /**
     * Entry point for native code: event 1 reports a queue-state change, event 2 carries a pushed
     * chat message, and event 3 carries a command message; any other event is only logged.
     */
    public void onMCMMessageServiceCallback(int event, String message, int state,
                                            int serialNumber) {
        Logger.d(TAG, "[onCustomerServiceCallback] event:" + event + " ,state:" + state + " ,serialNumber:" +
                serialNumber + " , message:" + message);
        switch (event) {
            /**用户咨询请求变更事件**/
            case 1:
                try {
                    if (session != null) {
                        // Forwards the serial number and queue state unchanged; a RemoteException
                        // from the session is logged and not rethrown.
                        session.notifyQueueState(serialNumber, state);
                    }
                } catch (RemoteException e) {
                    Logger.logException(TAG, e, "get RemoteException onCustomerServiceCallback");
                }
                break;


            /**消息推送消息到达事件**/
            case 2:
                // 消息解析
                PushMsgInner pushMsg = MessageJsonConverter.parseMessage(message);
                // An unparsable payload ends the callback at once with `return`, so nothing is
                // dispatched for it.
                if (pushMsg == null) {
                    Logger.error(TAG, "[onReceiveMessage] parser pushMsg error , then ignore.");
                    return;
                }

                //分发接收事件
                ECMessage ecMessage = pushMsg.toECMessage();
                IDispatchCallback dispatchCallback = AppContext.getDispatchCallback();
                // Without a registered dispatch callback, the message is broadcast with option
                // type 2 and message type 18, limited to holders of the receive permission; if
                // `release` has already cleared the context, the message is dropped.
                if (dispatchCallback == null) {
                    //发送广播
                    Logger.e(TAG, "dispatch receive message on Broadcast");
                    Intent msgIntent = new Intent(ServiceConfig.ACTION_MESSAGE);
                    msgIntent.putExtra("sdk_notify_option_type", 2);
                    msgIntent.putExtra("sdk_notify_message_type", 18);
                    msgIntent.putExtra("sdk_im_message", ecMessage);
                    if (context != null) {
                        context.sendBroadcast(msgIntent, ServiceConfig.PERMISSION_RECEIVE_MSG);
                    }

                } else {
                    try {
                        dispatchCallback.onReceive(ecMessage);
                    } catch (RemoteException e) {
                        Logger.logException(TAG, e, "get RemoteException");
                    }
                }
                break;


            /**转义成ECMcmMessage***/
            case 3:
                // The serial number given by native code becomes the command message's identity
                // and is passed to the session again on notify.
                ECMcmCmdMessage cmdMsg = new ECMcmCmdMessage(serialNumber);
                // 消息解析
                try {
                    //消息JSON解析
                    JSONObject messageObject = new JSONObject(message);
                    if (messageObject.has("msgSender")) {
                        cmdMsg.setSender(messageObject.getString("msgSender"));
                    }

                    if (messageObject.has("nickName")) {
                        cmdMsg.setNickName(messageObject.getString("nickName"));
                    }


                    if (messageObject.has("msgjsondata")) {
                        String msgdata = messageObject.getString("msgjsondata");
                        String resultMsg = null;
                        // An empty or missing payload leaves the data null rather than empty;
                        // otherwise the Base64 text is decoded and read back as a string in the
                        // platform default charset.
                        if(!StringUtil.isEmpty(msgdata)) {
                            // msgjsondata 为 Base64 编码的数据
                            byte [] encryption = Base64.decode(msgdata.getBytes(), Base64.DEFAULT);
                            resultMsg = new String(encryption);
                        }
                        cmdMsg.setData(resultMsg);
                    }

                    if (messageObject.has("userAccount")) {
                        cmdMsg.setUserAccount(messageObject.getString("userAccount"));
                    }

                    if (messageObject.has("osUnityAccount")) {
                        cmdMsg.setOsUnityAccount(messageObject.getString("osUnityAccount"));
                    }

                    if (messageObject.has("queueType")) {
                        cmdMsg.setQueueType(messageObject.getInt("queueType"));
                    }

                    if (messageObject.has("serviceUpgradeQueueType")) {
                        cmdMsg.setServiceUpgradeQueueType(messageObject.getInt("serviceUpgradeQueueType"));
                    }


                    if (session != null) {
                        session.notifyCommandMessage(serialNumber, cmdMsg);
                    }
                } catch (JSONException e) {
                    Logger.logException(TAG, e, "get JSONException ");
                } catch (RemoteException e) {
                    Logger.logException(TAG, e, "get RemoteException ");
                }
                break;
        }
    }

    /**
     * 基于JNI层不同的意图封装的
     */

    /**
     * 客服满意度调查
     *
     * @param jsonArray
     * @return 发送结果
     */
    public static String submitSatisfaction(String jsonArray) {
        // Null input becomes an empty string before it is handed to native code in the fifth slot.
        jsonArray = StringUtil.nullToEmpty(jsonArray);
        String result = IMCMMessageNative.sendMCMMessage(
                McmEvent.UserEvt_SubmitInvestigate.getValue(), "", "", "", jsonArray, "", "");
        Logger.d(TAG, "[submitSatisfaction]  message %s , result :%s", jsonArray, result);
        return result;
    }

    /**
     * 开始咨询
     *
     * @param companyId       咨询的接收方
     * @param queueType       队列类型
     * @param upgradeSvrType  请求考虑升级的目标队列类型
     * @param activityName    附加数据
     * @param accessId        接入号码
     * @return 发送结果
     */
    public static String startConsultation(String companyId, int queueType, int upgradeSvrType, String activityName, String accessId) {
        // The queue JSON goes in the sixth native argument and the access-id JSON in the fifth;
        // `companyId` is the receiver and a null activity name is sent as empty.
        String queueJson = buildQueueTypeJson(queueType, upgradeSvrType);
        String accessIdJson = buildAccessIdJson(accessId);
        String result = IMCMMessageNative.sendMCMMessage(
                McmEvent.UserEvt_StartAsk.getValue(), companyId, "", StringUtil.nullToEmpty(activityName), accessIdJson, queueJson, "");
        Logger.d(TAG, "[startConsultation] agent: %s , queueType %d , userData %s , accessId %s , result :%s"
                , companyId, queueType, activityName, accessId, result);
        return result;
    }

    /**
     * With a null accessId, `JSONObject.put` removes the key, so the result is "{}"; otherwise,
     * for example, "a1" gives {"accessId":"a1"}.
     */
    private static String buildAccessIdJson(String accessId) {
        JSONObject queueJson = new JSONObject();
        try {
            queueJson.put("accessId", accessId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return queueJson.toString();
    }

    /**
     * The upgrade type is left out when it equals 38388: queueType 2 with upgradeSvrType 5 gives
     * {"queueType":2,"serviceUpgradeQueueType":5}, while 2 with 38388 gives {"queueType":2}.
     */
    private static String buildQueueTypeJson(int queueType, int upgradeSvrType) {
        JSONObject queueJson = new JSONObject();
        try {
            queueJson.put("queueType", queueType);
            if(upgradeSvrType != 38388) {
                queueJson.put("serviceUpgradeQueueType", upgradeSvrType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return queueJson.toString();
    }

    /**
     * 结束咨询
     *
     * @param agent 结束的客服帐号
     * @return 发送结果
     */
    public static String finishConsultation(String agent) {
        Logger.d(TAG, "[finishConsultation] agent :" + agent);
        // The built message is addressed to the agent but is not passed to native code; only the
        // event code, agent and an empty payload are sent.
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setTo(agent);
        McmEvent endEvent = McmEvent.UserEvt_EndAsk;
        String msgJson = StringUtil.nullToEmpty("");
        String result = IMCMMessageNative.sendMCMMessageTo(endEvent.getValue(), agent, msgJson);
        Logger.d(TAG, "[sendMCMMessage] to: %s , message %s , result :%s", agent, msgJson, result);
        // The native result is parsed and its raw form returned, so callers get the same string
        // format as from the other send paths.
        return RetValue.parse(result).getRawResult();
    }

    /**
     * Stamps the message as an outgoing, sending message with a time-based provisional id, sender
     * from the stored user id, and the recipient as session id, then picks a send path by type;
     * `isReceiver` selects the user-side event or file type and otherwise the agent-side one.
     */
    public static String sendMessage(ECMessage msg, String transaction, boolean isReceiver) {
        ECMessage.Type msgType = msg.getType();
        // Provisional id only; after a successful send it is replaced with an id derived from the
        // native serial number, so callers should read the id after this method returns.
        msg.setMsgId(FileMessageSender.buildMsgId(String.valueOf(StringUtil.currentTicks())));
        msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
        msg.setDirection(ECMessage.Direction.SEND);
        msg.setFrom(UserAgent.getStoredUserId());
        msg.setMsgTime(StringUtil.currentTimeMillis());
        msg.setSessionId(msg.getTo());
        String result;
        if (msgType == ECMessage.Type.TXT) {
            // A TXT message whose body is not a text body is refused with code 170012 without
            // calling native code.
            if (msg.getBody() instanceof ECTextMessageBody == false) {
                Logger.error(TAG, "ECMessage be without ECTextMessageBody .");
                result = RetValue.formatRetValue(170012);
            } else {
                ECTextMessageBody body = (ECTextMessageBody) msg.getBody();
                // 发送的内容不能为空
                if (body.getMessage() == null || body.getMessage().trim().length() == 0) {
                    result = RetValue.formatRetValue(170002);
                } else if (body.getMessage().length() > 4096) { // 发送的内容长度不能超过4096
                    result = RetValue.formatRetValue(170001);
                } else {
                    McmEvent sendEvent = isReceiver ? McmEvent.UserEvt_SendMSG : McmEvent.AgentEvt_SendMCM;
                    // Only text messages forward `transaction`; the location path below passes an
                    // empty string, so no companyId is attached to locations.
                    RetValue retvalue = sendMcmMessage(sendEvent, msg.getTo(), body.getMessage(), msg.getType().ordinal(), transaction);
                    if (retvalue.isSuccess()) {
                        msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
                        msg.setMsgId(FileMessageSender.msgIdFromSerial(retvalue.getSerialNumber()));
                    }
                    result = retvalue.getRawResult();
                }
            }
        } else if (msgType == ECMessage.Type.LOCATION) { //发送位置消息
            if (msg == null || msg.getBody() instanceof ECLocationMessageBody == false) {
                Logger.error(TAG, "ECMessage can't be without ECLocationMessageBody .");
                result = RetValue.formatRetValue(170012);
            } else {
                ECLocationMessageBody body = (ECLocationMessageBody) msg.getBody();
                McmEvent sendEvent = isReceiver ? McmEvent.UserEvt_SendMSG : McmEvent.AgentEvt_SendMCM;
                // The location body is serialized to JSON and sent as the message text with the
                // same event choice as text.
                RetValue retvalue = sendMcmMessage(sendEvent, msg.getTo(), MessageJsonConverter.locationToJson(body), msg.getType().ordinal(), "");
                if (retvalue.isSuccess()) {
                    msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
                    msg.setMsgId(FileMessageSender.msgIdFromSerial(retvalue.getSerialNumber()));
                }
                result = retvalue.getRawResult();
            }
        } else if (msg.isMultimediaBody()) {
            ECFileMessageBody body = (ECFileMessageBody) msg.getBody();
            int fileSendType = isReceiver ? FileMessageSender.FileSendType.USER : FileMessageSender.FileSendType.AGENT;
            RetValue retvalue = FileMessageSender.sendFile(body.getLocalUrl(), msg.getTo(), "", msgType.ordinal(), fileSendType, msg.getOpenId());
            if (retvalue.isSuccess()) {
                msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
                msg.setMsgId(FileMessageSender.msgIdFromSerial(retvalue.getSerialNumber()));
            }
            result = retvalue.getRawResult();
        } else {
            result = RetValue.formatRetValue(170012);
            Logger.error(TAG, "[sendMessage]handle unknown message type. " + msg.getType());
        }
        return result;
    }

    /**
     * Builds the sixth native argument from the message type and the seventh from the company id,
     * then wraps the native result in a `RetValue`.
     */
    private static RetValue sendMcmMessage(McmEvent sendEvent, String receiver, String message,
                                             int msgType, String transaction) {
        message = StringUtil.nullToEmpty(message);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgType", msgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json;
        // The same JSON object feeds both slots: with transaction "c1" and msgType 1 both become
        // {"msgType":1,"companyId":"c1"}; with an empty transaction the sixth is {"msgType":1} and
        // the seventh is "".
        if(StringUtil.isEmpty(transaction)) {
            json = "";
        } else {
            try {
                jsonObject.put("companyId", transaction);
                json = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                json = "";
            }
        }
        String result = IMCMMessageNative.sendMCMMessage(
                sendEvent.getValue(), receiver, message, "", "", jsonObject.toString(), json);
        Logger.d(TAG, "[sendMCMMessage] to: %s , message %s , result :%s", receiver, message, result);
        return RetValue.parse(result);
    }

    /**
     * Sends a caller-built command with every string argument turned from null to empty, so native
     * code never receives null from this path.
     */
    private static String doSendRawMcmMessage(int sendEvent, String receiver, String message,
                                     String msgTpl, String msgTplBody, String customerId, String osUnityAccount) {
        message = StringUtil.nullToEmpty(message);
        receiver = StringUtil.nullToEmpty(receiver);
        msgTpl = StringUtil.nullToEmpty(msgTpl);
        msgTplBody = StringUtil.nullToEmpty(msgTplBody);
        customerId = StringUtil.nullToEmpty(customerId);
        osUnityAccount = StringUtil.nullToEmpty(osUnityAccount);
        // 坐席上下班及状态类命令需要附带坐席工号
        if((sendEvent == 65) || (sendEvent ==66) || (sendEvent ==67) || (sendEvent ==49)){
            JSONObject jsonObj = new JSONObject();

            try {
                jsonObj.put("agentId", RedPacketCache.getString("agentId"));
            } catch (JSONException e) {
                Logger.logException(TAG,e,"buildAgentId value");
            }
            customerId = jsonObj.toString();
        }
        String result = IMCMMessageNative.sendMCMMessage(
                sendEvent, receiver, message, msgTpl, msgTplBody, customerId, osUnityAccount);
        Logger.d(TAG, "[sendMCMMessage] to: %s , message %s , result :%s", receiver, message, result);
        return result;
    }

    /**
     * 发送坐席操作命令
     *
     * @param managerType  坐席操作类型
     * @param locationId   定位号码
     * @param agentId      坐席工号
     * @param ccsType      坐席管理组
     * @param extra        扩展字段#1,用于传递与定位号码无关的数据
     * @return
     */
    public static String sendAgentEvent(ECDeskManager.ECAgentManagerType managerType, String locationId, int agentId, int ccsType, String extra) {
        // The agent id is stored as a string and the group type as a number, for example agentId
        // 1001 and ccsType 2 give {"agentId":"1001","CCSType":2}, which goes in the sixth native
        // argument.
        JSONObject object = new JSONObject();
        try {
            object.put("agentId", String.valueOf(agentId));
            object.put("CCSType", ccsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = object.toString();
        // The event code comes from the manager type, the location id is the receiver, and `extra`
        // fills the fifth slot; the raw native result is returned unparsed.
        return IMCMMessageNative.sendMCMMessage(managerType.event(), locationId, "", "", extra, data, "");
    }

    /**
     * Public entry for arbitrary command codes; it takes the agent-id substitution in
     * `doSendRawMcmMessage` for the agent status codes.
     */
    public static String sendRawMcmMessage(int messageType, String receiver, String message,
                                           String msgTpl, String msgTplBody, String customerId, String osUnityAccount) {
        return doSendRawMcmMessage(messageType,receiver,message,msgTpl,msgTplBody,customerId,osUnityAccount);
    }

    /**
     * Returns the native library's integer result unchanged; the account is passed as given, with
     * no null-to-empty conversion.
     */
    public static int setOsUnityAccount(String account) {
        return IMCMMessageNative.setMcmOsUintAccount(account);
    }
}
