/*
 * Bridges the native MCM message service to SDK listeners and sends MCM messages down to native
 * code. Native callbacks arrive in onMCMMessageServiceCallback and are handled on a background
 * thread through the shared ECHandlerHelper. Event 1 completes a pending send: its serial number
 * is looked up in EventRegistry and the registered desk listener is notified on the UI thread.
 * Event 2 forwards incoming data to the VersionFilter given to setCallback. sendMcmMessage is
 * static and synchronous; it passes a McmEvent code to IMCMMessageNative and parses the returned
 * string into a McmResponse.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.log.LogUtil;
import com.yuntongxun.ecsdk.core.filter.VersionFilter;
import com.yuntongxun.ecsdk.core.data.EventRegistry;
import com.yuntongxun.ecsdk.core.jni.IMCMMessageNative;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

/**
 * Native MCMMessage Service
 */
public class NativeMCMMessageServiceImpl {

    private Context context;

    /**
     * Supplied by the caller; callbacks are posted to its background thread, not run on the native
     * thread.
     */
    private ECHandlerHelper handlerHelper;

    /**
     * Receives event 2. If it is still null when the runnable runs, that data is dropped.
     */
    private VersionFilter listener;

    public NativeMCMMessageServiceImpl(Context context, ECHandlerHelper handlerHelper) {
        this.context = context;
        this.handlerHelper = handlerHelper;
    }

    /**
     * May be called at any time; the field is read only when a posted runnable runs.
     */
    public final void setCallback(VersionFilter listener) {
        this.listener = listener;
    }

    /**
     * 回调消息
     *
     * @param event
     * @param message
     * @param state
     * @param serialNumber
     */
    public void onMCMMessageServiceCallback(final int event, final String message, final int state, final int serialNumber) {
        LogUtil.debug("ECSDK.NativeMCMMessageServiceImpl",
                "[onMCMMessageServiceCallback]"
                        + " event:" + event
                        + " ,state:" + state
                        + " ,serialNumber:" + serialNumber
                        + " , message:" + message);
        // Every event is handled off the calling thread; codes other than 1 and 2 are ignored.
        this.handlerHelper.postRunnOnThead(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case 1:
                        // 发送SDK 消息回调
                        handleOnSendMcmMessageEvent(serialNumber, state);
                        return;
                    case 2:
                        if (listener != null) {
                            // Uses the same VersionFilter entry point as event 0 in
                            // NativeCallBackHandler.
                            listener.onReceive(state, message, serialNumber);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 发送消息结果处理
     *
     * @param serial
     * @param code
     */
    private void handleOnSendMcmMessageEvent(int serial, int code) {
        // The serial number is looked up as a string key. A missing entry, or one without a
        // listener or message, is logged with the code and dropped.
        EventRegistry.PendingEvent registry = EventRegistry.get(String.valueOf(serial));
        if (registry == null || registry.listener == null || registry.message == null) {
            LogUtil.error("ECSDK.NativeMCMMessageServiceImpl", "[handleOnSendMcmMessageEvent] error : " + code);
            return;
        }

        final ECManager.OnBaseListener listener = registry.listener;
        final ECMessage info = registry.message;
        boolean processed = false;
        // The consultation listeners are checked first, and for them the message status is left
        // unchanged.
        if (listener instanceof ECDeskManager.OnStartConsultationListener) {
            final ECDeskManager.OnStartConsultationListener l = (ECDeskManager.OnStartConsultationListener) listener;
            final int msgCode = code;
            // The recipient is read now, on the background thread, and only the callback is posted
            // to the UI thread.
            final String to = info.getTo();
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    l.onStartConsultation(StringUtils.buildError(msgCode), to);
                }
            });
            processed = true;
        } else if (listener instanceof ECDeskManager.OnFinishConsultationListener) {
            final ECDeskManager.OnFinishConsultationListener l = (ECDeskManager.OnFinishConsultationListener) listener;
            final int msgCode = code;
            final String to = info.getTo();
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    l.onFinishConsultation(StringUtils.buildError(msgCode), to);
                }
            });
            processed = true;
        }

        // The processed flag makes a listener that also implements a consultation interface
        // receive only the consultation callback.
        if (!processed && listener instanceof ECDeskManager.OnSendDeskMessageListener) {
            // 发送消息回调
            if (code == 200) {
                // The status is set before posting, so the callback sees it. Code 200 gives
                // SUCCESS; every other code gives FAILED.
                info.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
            } else {
                info.setMsgStatus(ECMessage.MessageStatus.FAILED);
            }
            final ECDeskManager.OnSendDeskMessageListener l = (ECDeskManager.OnSendDeskMessageListener) listener;
            final int msgCode = code;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onSendMessageComplete(StringUtils.buildError(msgCode), info);
                    }
                }
            });
        }
    }

    /**
     * @param event
     * @param servDesk:    服务坐席
     * @param communicate: 通讯信息
     */
    public static McmResponse sendMcmMessage(McmEvent event, String servDesk, String communicate) {
        // Only the message is turned from null into nil; servDesk is passed through as given.
        String message = StringUtils.nullAsNil(communicate);
        String result = IMCMMessageNative.sendMCMMessage(event.getValue(), servDesk, message);
        LogUtil.printf("ECSDK.NativeMCMMessageServiceImpl",
                "[sendMCMMessage] to: %s"
                        + " , message %s"
                        + " , result :%s", servDesk, message, result);
        // The raw result is logged before McmResponse.parse interprets it.
        return McmResponse.parse(result);
    }

    /**
     * getValue(), not the ordinal, is what reaches native code. For example, UserEvt_StartAsk has
     * ordinal 0 but value 1, and AgentEvt_KFStateOpt has ordinal 8 but value 51.
     */
    public enum McmEvent {
        /**
         * 用户对应的事件
         */
        UserEvt_StartAsk(1),
        UserEvt_EndAsk(2),
        UserEvt_SendMSG(3),
        UserEvt_SendMail(4),
        UserEvt_SendWXMsg(5),
        UserEvt_GetAGList(6),
        UserEvt_RespAGList(7),
        UserEvt_IRCN(8),

        /**
         * 坐席状态选项。
         */
        AgentEvt_KFStateOpt(51),

        /**
         * 坐席状态回应。
         */
        AgentEvt_KFStateResp(52),

        /**客服会话事件**/
        AgentEvt_SendMCM(53),
        AgentEvt_EndUserSession(54),

        /**
         * 坐席转移事件
         */
        AgentEvt_TransKF(55),
        AgentEvt_TransKFResp(56),

        AgentEvt_EnterCallService(57),
        AgentEvt_EnterCallSerResp(58),

        /**
         * 主动通知事件
         */
        AgentNoty_NewUserAsk(59),
        AgentNoty_UserEndAsk(60),

        /**
         * USER Agent会话消息事件
         */
        UserAgentSess_MessageNotify(61);

        /**
         * The default is always overwritten by the constructor.
         */
        private int value = 1;

        McmEvent(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
