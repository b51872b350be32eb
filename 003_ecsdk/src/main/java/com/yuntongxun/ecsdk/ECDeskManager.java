package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.IListener;
import com.yuntongxun.ecsdk.core.ISubListener;

import java.util.HashMap;

public interface ECDeskManager {

    /**
     * Each constant carries a fixed event code rather than its ordinal, and the codes have gaps
     * (23, 47, 49, 55...). Reordering constants leaves event() unchanged; editing a number changes
     * it.
     */
    enum ECAgentManagerType {
        MANAGER_UPDATE(23),
        KF_ON_WORK(47),
        KF_OFF_WORK(49),
        TRANS_KF(55),
        NEW_USER_ASK(59),
        USER_END_ASK(60),
        READY(65),
        NOT_READY(66),
        START_IM_WITH_USER(67),
        STOP_IM_WITH_USER(68),
        TRANSFER_QUEUE(69),
        ENTER_IM_CONF(70),
        MAKE_CALL(71),
        ANSWER_CALL(72),
        RELEASE_CALL(73),
        NEW_USER_CALL_IN(76),
        USER_RELEASE_CALL(77);

        int mValue;

        ECAgentManagerType(int value) {
            mValue = value;
        }

        /**
         * This returns the code given to the constant. For example, READY.event() is 65 and
         * RELEASE_CALL.event() is 73.
         */
        public final int event() {
            return mValue;
        }
    }

    /**
     * 咨询开始
     * @param agent
     * @param listener 咨询回调
     */
    void startConsultation(String agent, OnStartConsultationListener listener);


    /**
     * 咨询开始
     * @param agent
     * @param queueType
     * @param upgradeQueueType
     * @param userData
     * @param accessId
     * @param listener 咨询回调
     */
    void startConsultation(String agent, int queueType, int upgradeQueueType, String userData, String accessId, OnStartConsultationListener listener);


    /**
     * 开始咨询
     * @param agent
     * @param queueType
     * @param userData
     * @param accessId
     * @param listener
     */
    void startConsultation(String agent, int queueType, String userData, String accessId, OnStartConsultationListener listener);


    /**
     * 设置UintAccount
     * @param account
     */
    int setMcmOsUintAccount(String account);

    /**
     * 结束咨询
     * @param agent
     * @param listener
     */
    void finishConsultation(String agent, OnFinishConsultationListener listener);

    void sendtoDeskMessage(ECMessage msg, OnSendDeskMessageListener listener);


    /**
     * This takes an ECMessage plus a session string, whereas sendtoDeskMessage
     * takes the message alone.
     */
    void sendtoDeskMessageCom(ECMessage msg, String session, OnSendDeskMessageListener listener);


    void sendtoUserMessage(ECMessage msg, OnSendUserMessageListener listener);


    void sendtoUserMessageCom(ECMessage msg, String session, OnSendUserMessageListener listener);



    /**
     * The callback hands back the same ECAgentManagerType, so one listener can tell which command
     * a result belongs to.
     */
    void sendAgentCommand(ECAgentManagerType type, String agent, int agentNo, int ccsType, String data, OnSendAgentCommandListener listener);

    void setCurrentAgentId(String agentId);

    String getCurrentAgentId();


    /**
     * agentReady and agentNotReady share OnReadyOrNotListener, whose callback carries only an
     * error. Use separate instances to tell their results apart.
     */
    void agentReady(OnReadyOrNotListener listener);


    void agentNotReady(OnReadyOrNotListener listener);

    void agentLogin(String agentId, int serviceCap, String queueType, HashMap agentConf, OnAgentEventListener listener);

    void agentLogout(int queueType, OnAgentEventListener listener);

    void agentStartWithUser(String agentId, String visitorId, OnAgentWithUserListener listener);


    /**
     * This is the same as the overload above plus an extra String chanType.
     */
    void agentStartWithUser(String agentId, String visitorId, String chanType,OnAgentWithUserListener listener);

    /**
     * Stop, reject and both start overloads share OnAgentWithUserListener. The callback does not
     * say which call it answers.
     */
    void agentStopWithUser(String agentId, OnAgentWithUserListener listener);


    void agentRejectWithUser(String agentId, OnAgentWithUserListener listener);


    /**
     * 升级服务
     * @param listener
     */
    void userUpGradeService(OnUpGradeServiceListener listener);


    /**
     * 设置应答语言
     * @param replyType
     * @param queueType
     * @param replyLanguage
     * @param listener
     */
    void SetReplyLanguage(int replyType,int queueType,String replyLanguage,OnSetReplyListener listener);


    /**
     * 获取通过信息
     * @param agentId 0-返回所有 1-获取会话个数   2-must be tagLevel
     * @param listener
     */
    void agentQueryAgentInfo(String agentId,OnGetAgentInfoListener listener);

    /**
     * queueType is an int here, while agentQueryAgentInfo takes its agentId as a String.
     */
    void agentQueryQueue(int queueType,OnQueryQueueListener listener);


    /**
     * 提升满意度
     * @param satisfactionScale 1 非常满意 2 满意  3 一般 4 不满意 5 非常不满意
     * @param listener
     */
    void submitSatisfaction(String satisfactionScale,OnSubmitSatisfactionListener listener);


    interface OnSendAgentCommandListener extends IListener {
        void onSendAgentCommand(ECError error, ECAgentManagerType type);
    }

    /**
     * This adds nothing to ECChatManager.OnSendMessageListener. The separate user and desk types
     * only keep the two send directions apart.
     */
    interface OnSendUserMessageListener extends ECChatManager.OnSendMessageListener {
    }

    interface OnSendDeskMessageListener extends ECChatManager.OnSendMessageListener {
    }

    interface OnFinishConsultationListener extends IListener {
        void onFinishConsultation(ECError error, String result);
    }

    interface OnSubmitSatisfactionListener extends IListener {
        void onSubmitSatisfaction(ECError error, String result);
    }

    interface OnStartConsultationListener extends IListener {
        void onStartConsultation(ECError error, String result);
    }

    interface OnReadyOrNotListener extends IListener {
        void onResult(ECError error);
    }

    interface OnAgentWithUserListener extends IListener {
        void onResult(ECError error, String result);
    }

    interface OnAgentEventListener extends IListener {
        void onAgentResult(ECError error);
    }

    interface OnQueryQueueListener extends IListener {
        void onResult(ECError error, String first, String second);
    }


    interface OnGetAgentInfoListener extends IListener {
        void onResult(ECError error , HashMap infoMap);
    }

    interface OnUpGradeServiceListener extends IListener {
        void onResult(ECError error );
    }


    /**
     * This extends ISubListener, not IListener like the other listeners here.
     */
    interface OnSetReplyListener extends ISubListener {
    }
}
