/*
 * Sends customer-desk events and messages through the native MCM layer and routes the native
 * callbacks back to listeners. Each send returns a reply string that is parsed into
 * RetValueSerialNumber. On success the listener is stored in CallbackTools under the serial
 * number. Later, native code calls onMCMMessageServiceCallback with event 1 and that number, and
 * the stored listener is notified on the UI thread. Failures found at send time reach the listener
 * after 500 ms instead. Event 2 carries incoming messages to the MessageFilter. Instances are made
 * through create, which registers the native callback.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.core.account.CallbackTools;
import com.yuntongxun.ecsdk.core.media.record.MessageIdGenerator;
import com.yuntongxun.ecsdk.core.jni.IMCMMessageNative;
import com.yuntongxun.ecsdk.core.message.MessageFilter;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

import java.util.UUID;

public class DeskMessageManager extends ContextHolder {

    private static final String TAG = "ECSDK." + DeskMessageManager.class.getSimpleName();
    /**
     * Receiver for incoming messages (event 2); while it is unset, those messages are dropped.
     */
    private MessageFilter callback;
    /**
     * Handler whose thread runs the native callbacks before listeners are posted to the UI thread.
     */
    private ECHandlerHelper handler;

    private DeskMessageManager(Context context, ECHandlerHelper handler) {
        super(context);
        this.handler = handler;
    }

    /**
     * Registers the new instance with the native layer as the target of
     * onMCMMessageServiceCallback, by method name and JNI signature (int, String, int, int,
     * returning void). Renaming that method or changing its parameters stops delivery.
     */
    public static DeskMessageManager create(Context context, ECHandlerHelper handler) {
        DeskMessageManager deskMessageManager = new DeskMessageManager(context, handler);
        IMCMMessageNative.setMcmMessageCallBackParams(deskMessageManager, "onMCMMessageServiceCallback", "(ILjava/lang/String;II)V");
        return deskMessageManager;
    }

    public final void setCallback(MessageFilter callback) {
        this.callback = callback;
    }

    /**
     * Called from native code, and all work moves to the handler thread. Event 1 is the result of
     * an earlier send: it is keyed by serialNumber and carries state as its result code. Event 2
     * passes state, message and serialNumber on to the filter. Other events are ignored.
     */
    public void onMCMMessageServiceCallback(final int event , final String message , final int state , final int serialNumber) {
        ECLog.debug(TAG, "[onMCMMessageServiceCallback] event:" + event + " ,state:" + state + " ,serialNumber:" + serialNumber + " , message:" + message);
        handler.postRunnOnThead(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case 1:
                        // Keyed by the serial number as a string, matching the putCallback calls
                        // in the send methods.
                        CallbackTools.ServiceCallback serviceCallback = CallbackTools.getCallback(String.valueOf(serialNumber));
                        // A result with no stored entry, listener or message is only logged.
                        if (serviceCallback == null || serviceCallback.listener == null || serviceCallback.message == null) {
                            ECLog.error(TAG, "[handleOnSendMcmMessageEvent] error : " + state);
                            return;
                        }
                        DeskCallback listener = serviceCallback.listener;
                        final ECMessage storedMessage = serviceCallback.message;
                        boolean processed = false;
                        // Consultation listeners are checked first; a send-message listener is
                        // notified only when neither of them matched.
                        if (listener instanceof ECDeskManager.OnStartConsultationListener) {
                            final ECDeskManager.OnStartConsultationListener startConsultationListener = (ECDeskManager.OnStartConsultationListener) listener;
                            ECHandlerHelper.postRunnOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    startConsultationListener.onStartConsultation(StringUtil.mapErrorCode(state), storedMessage.getTo());
                                }
                            });
                            processed = true;
                        } else if (listener instanceof ECDeskManager.OnFinishConsultationListener) {
                            final ECDeskManager.OnFinishConsultationListener endConsultationListener = (ECDeskManager.OnFinishConsultationListener) listener;
                            ECHandlerHelper.postRunnOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    endConsultationListener.onFinishConsultation(StringUtil.mapErrorCode(state), storedMessage.getTo());
                                }
                            });
                            processed = true;
                        }

                        if(!processed) {
                            if (listener instanceof ECDeskManager.OnSendDeskMessageListener) {
                                // Only a state of 200 marks the stored message as sent; any other
                                // state marks it failed before the listener is told.
                                storedMessage.setMsgStatus(state == 200 ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
                                final ECDeskManager.OnSendDeskMessageListener sendMessageListener = (ECDeskManager.OnSendDeskMessageListener) listener;
                                ECHandlerHelper.postRunnOnUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendMessageListener.onSendMessageComplete(StringUtil.mapErrorCode(state), storedMessage);
                                    }
                                });
                            }
                        }

                        break;
                    case 2:
                        if(callback != null) {
                            callback.onReceive(state , message ,serialNumber);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Sends the start event to agent with an empty body. The ECMessage built here only carries the
     * agent as recipient, so the later result can report it through getTo.
     */
    public final void startConsultation(final String agent , final ECDeskManager.OnStartConsultationListener startConsultationListener) {
        ECLog.debug(TAG, "[startConsultation] agent :" + agent);
        final ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setTo(agent);
        // 触发一个事件
        RetValueSerialNumber retValueSerialNumber = sendMcmMessage(DeskEvent.UserEvt_StartAsk, agent, "");

        // The event is sent even without a listener; nothing is stored then, so its later result
        // finds no callback and is only logged.
        if(startConsultationListener == null) {
            return;
        }

        // On a failed send, the listener gets the mapped code on the UI thread after 500 ms, and
        // no callback is stored.
        if(!retValueSerialNumber.isSuccess()) {
            final int code = retValueSerialNumber.getCode();
            // 系统异常
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    startConsultationListener.onStartConsultation(StringUtil.mapErrorCode(code), agent);
                }
            }, 500);
            return;
        }

        int serialNumber = retValueSerialNumber.getSerialNumber();
        CallbackTools.putCallback(String.valueOf(serialNumber) , new CallbackTools.ServiceCallback(message , startConsultationListener));
    }

    /**
     * Same flow as startConsultation, but with the end event and the finish listener.
     */
    public final void finishConsultation(final String agent , final ECDeskManager.OnFinishConsultationListener finishConsultationListener) {
        ECLog.debug(TAG, "[finishConsultation] agent :" + agent);
        final ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setTo(agent);
        // 触发一个事件
        RetValueSerialNumber retValueSerialNumber = sendMcmMessage(DeskEvent.UserEvt_EndAsk, agent, "");

        if(finishConsultationListener == null) {
            return;
        }

        if(!retValueSerialNumber.isSuccess()) {
            final int code = retValueSerialNumber.getCode();
            // 系统异常
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    finishConsultationListener.onFinishConsultation(StringUtil.mapErrorCode(code), agent);
                }
            }, 500);
            return;
        }

        int serialNumber = retValueSerialNumber.getSerialNumber();
        CallbackTools.putCallback(String.valueOf(serialNumber) , new CallbackTools.ServiceCallback(message , finishConsultationListener));
    }

    /**
     * 发送私聊消息,根据消息类型发送不同消息,消息状态变更以服务器回调为准
     * @param message ECMessage体
     * @param sendDeskMessageListener 发送消息后回调
     */
    public final String sendDeskMessage(final ECMessage message, final ECDeskManager.OnSendDeskMessageListener sendDeskMessageListener) {
        if(message == null || message.getTo() == null) {
            ECLog.error(TAG, "[sendtoDeskMessage] message null or receiver empty.");
            return null;
        }
        ECMessage.Type type = message.getType();
        // A provisional id made from the timestamp is set first, so a failed send still returns an
        // id; a successful send replaces it with one made from the serial number.
        String tempMessageId = String.valueOf(StringUtil.timeStamp());
        message.setMsgId(MessageIdGenerator.generateMsgId(tempMessageId));
        message.setMsgStatus(ECMessage.MessageStatus.SENDING);
        // 发生消息方向 , 发送
        message.setDirection(ECMessage.Direction.SEND);
        int errorCode;
        if(type == ECMessage.Type.TXT) {
            // 触发一个事件
            if(!(message.getBody() instanceof ECTextMessageBody)) {
                // A TXT message whose body is not text throws instead of reporting through the
                // listener.
                throw new IllegalArgumentException("ECMessage hsn't ECTextMessageBody .");
            }
            ECTextMessageBody body =  (ECTextMessageBody) message.getBody();
            // Empty or blank text is not sent and fails with code 170012.
            if(body.getMessage() == null || body.getMessage().trim().length() == 0) {
                errorCode = 170012;
            } else {
                RetValueSerialNumber retValueSerialNumber = sendMcmMessage(DeskEvent.UserEvt_SendMSG, message.getTo(), body.getMessage());
                if(retValueSerialNumber.isSuccess()) {
                    String serialNumber = String.valueOf(retValueSerialNumber.getSerialNumber());
                    errorCode = 200;
                    message.setMsgStatus(ECMessage.MessageStatus.SENDING);
                    message.setMsgId(MessageIdGenerator.generateMsgId(serialNumber));
                    CallbackTools.putCallback(serialNumber, new CallbackTools.ServiceCallback(message , sendDeskMessageListener));
                } else {
                    errorCode = retValueSerialNumber.getCode();
                }
            }
        } else if(type == ECMessage.Type.FILE || type == ECMessage.Type.IMAGE || type == ECMessage.Type.VOICE) {
            // FILE, IMAGE and VOICE bodies are cast to ECFileMessageBody and sent from their local
            // path by MessageIdGenerator, with the type's ordinal and a random UUID as the message
            // id.
            ECFileMessageBody imageBody = (ECFileMessageBody) message.getBody();
            String msgId = UUID.randomUUID().toString();
            RetValueSerialNumber retValueSerialNumber = MessageIdGenerator.sendFileMessage(msgId, imageBody.getLocalUrl(),message.getTo(), "" , type.ordinal() , MessageIdGenerator.MessageSide.MCUSERSIDE);
            if(retValueSerialNumber.isSuccess()) {
                String serialNumber = String.valueOf(retValueSerialNumber.getSerialNumber());
                errorCode = 200;
                message.setMsgStatus(ECMessage.MessageStatus.SENDING);
                message.setMsgId(MessageIdGenerator.generateMsgId(serialNumber));
                CallbackTools.putCallback(serialNumber, new CallbackTools.ServiceCallback(message , sendDeskMessageListener));
            } else {
                errorCode = retValueSerialNumber.getCode();
            }
        } else {
            // Other types fail with the same code 170012 without being sent.
            errorCode = 170012;
            ECLog.error(TAG, "[sendMessage]handle unknown message type. " + message.getType());
        }

        final int code = errorCode;
        // 200 is this method's own success marker, set only after a successful send; the native
        // reply signals success with code 0.
        if(errorCode != 200) {
            // 系统异常
            message.setMsgStatus(ECMessage.MessageStatus.FAILED);
            // The listener is checked inside the runnable, so with a null listener the status is
            // still set to FAILED but no callback runs.
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    if(sendDeskMessageListener != null) {
                        sendDeskMessageListener.onSendMessageComplete(StringUtil.mapErrorCode(code), message);
                    }
                }
            }, 500);
        }
        return message.getMsgId();
    }

    /**
     * Encodes the text with StringUtil.encodeMessage, passes the event's numeric value to the
     * native send and parses the reply. A malformed reply yields code -1 and counts as a failure.
     */
    private static RetValueSerialNumber sendMcmMessage(DeskEvent event, String dest, String message) {
        message = StringUtil.encodeMessage(message);
        String result = IMCMMessageNative.sendMCMMessage(event.getValue(),dest, message);
        ECLog.debug(TAG, "[sendMCMMessage] to: %s , message %s , result :%s", dest, message, result);
        return RetValueSerialNumber.parse(result);
    }

    /**
     * Numeric event codes handed to the native layer through getValue; the numbers are sent, not
     * the ordinals. This class sends only the start, end and send-message user events.
     */
    public enum DeskEvent {
        UserEvt_StartAsk(1),
        UserEvt_EndAsk(2),
        UserEvt_SendMSG(3),
        UserEvt_SendMail(4),
        UserEvt_SendWXMsg(5),
        UserEvt_GetAGList(6),
        UserEvt_RespAGList(7),
        UserEvt_IRCN(8),

        AgentEvt_KFStateOpt(51),
        AgentEvt_KFStateResp(52),
        AgentEvt_SendMCM(53),
        AgentEvt_EndUserSession(54),
        AgentEvt_TransKF(55),
        AgentEvt_TransKFResp(56),
        AgentEvt_EnterCallService(57),
        AgentEvt_EnterCallSerResp(58),

        AgentNoty_NewUserAsk(59),
        AgentNoty_UserEndAsk(60),
        UserAgentSess_MessageNotify(61);

        private int value = 1;
        private DeskEvent(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }
}
