/*
 * Bridges the customer-service desk API to a remote ICustomerService over a binder. Most request
 * methods forward their arguments, and when the service accepts the request they store the
 * caller's listener with a context value in CallBackMgr under the returned serial number. The
 * service later reports the outcome through mCustomerServiceCallback: onCustomerBatch finds the
 * stored entry and picks a private handler by the listener's type, and that handler posts the
 * result to the UI thread. When the service refuses a request or the remote call throws, the
 * listener gets an error without waiting for the service. The constructor needs a non-null service
 * and registers the callback, and destroy unregisters it and drops the service and the push
 * listener.
 */
package com.yuntongxun.ecsdk.core;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMcmCmdMessage;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.OnCustomChatListener;
import com.yuntongxun.ecsdk.core.base.im.IMNativeObject;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.model.CallBackMgr;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.service.ICustomerService;
import com.yuntongxun.ecsdk.core.service.ICustomerServiceCallback;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能客服 外部功能管理实现类
 */
public class CustomerServiceController implements ECDeskManager {

    private static final String TAG = ECLogger.getLogger(CustomerServiceController.class);

    /**
     * 推送消息回调OnChatReceiveListener
     */
    private OnChatReceiveListener mReceiveListener;

    /**
     * AIDL ICustomerService
     */
    private ICustomerService mService;

    /**
     * The same instance is registered in the constructor and unregistered in destroy, so it must
     * stay one final object for the controller's lifetime.
     */
    protected final ICustomerServiceCallback mCustomerServiceCallback = new ICustomerServiceCallback.Stub() {

        // Called by the remote service with the serial number from a successful request, its
        // result state and the engine's answer text ("" when it has none). The matching entry is
        // looked up in CallBackMgr, and an unknown serial number is logged and dropped. Every
        // handler below posts to the UI thread, because AIDL stub calls arrive on a binder thread.
        @Override
        public void onCustomerBatch(int serialNumber, int state, String answer) {
            CallBackMgr.ServiceCallbackEntry callback = CallBackMgr
                    .getServiceCallback(serialNumber);
            if (callback == null) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }
            // The first matching instanceof wins, so a listener that implements two of these
            // interfaces is handled by the earlier branch. A listener of none of these types gets
            // no result.
            if (callback.listener instanceof OnStartConsultationListener) {
                onStartCallback(state, callback.arg, (OnStartConsultationListener) callback.listener);
            } else if (callback.listener instanceof OnFinishConsultationListener) {
                onFinishCallback(state, callback.arg, (OnFinishConsultationListener) callback.listener);
            } else if (callback.listener instanceof ECChatManager.OnSendMessageListener) {
                onSendCallback(state, callback);
            } else if (callback.listener instanceof OnSubmitSatisfactionListener) {
                onSubmitSatisfactionCallback(state, callback.arg, (OnSubmitSatisfactionListener) callback.listener);
            } else if (callback.listener instanceof OnSendAgentCommandListener) {
                onSendAgentCallback(state, callback);
            } else if(callback.listener instanceof OnReadyOrNotListener) {
                onReadyOrNot(state, callback);
            } else if (callback.listener instanceof OnAgentEventListener) {
                onAgentEvent(state, callback);
            } else if (callback.listener instanceof OnAgentWithUserListener) {
                onAgentWithUser(state, callback);
            } else if (callback.listener instanceof OnUpGradeServiceListener) {
                onUpGradeService(state, callback);
            } else if (callback.listener instanceof OnSetReplyListener) {
                onSet(state, callback);
            } else if (callback.listener instanceof OnQueryQueueListener) {
                // Only the queue and agent-info queries use the answer text; every other handler
                // works from the state alone.
                onQueryQueue(state, answer, (OnQueryQueueListener) callback.listener);
            } else if (callback.listener instanceof OnGetAgentInfoListener) {
                onGetAgentInfo(state, answer, (OnGetAgentInfoListener) callback.listener);
            }
        }

        @Override
        public void onPushCommand(int sn, ECMcmCmdMessage msg) {
            // Pushed commands arrive with no stored entry, so they go straight to the listener and
            // not through CallBackMgr.
            if (mReceiveListener == null) {
                return;
            }
            // The listener is called here on the binder thread, not posted to the UI thread like
            // the request results above.
            if (mReceiveListener instanceof OnCustomChatListener) {
                ((OnCustomChatListener) mReceiveListener).onReceiveMcmCmdMessage(msg);
            } else {
                ECLogger.e(TAG, "onPushCommand error cast class");
                return;
            }

        }
    };

    /**
     * Throws before registering anything when service is null. A RemoteException from setCallback
     * is only logged, and the object is still constructed.
     */
    public CustomerServiceController(ICustomerService service) {
        this.mService = service;
        if (mService == null) {
            throw new IllegalArgumentException("ICustomerService null");
        }

        try {
            mService.setCallback(mCustomerServiceCallback);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException setCallback ");
        }
    }

    /**
     * 设置回调监听消息接口
     */
    public void setOnChatReceiveListener(OnChatReceiveListener listener) {
        // Replaces any earlier listener; passing null stops delivery of pushed commands.
        this.mReceiveListener = listener;
    }

    /**
     * Safe to call twice, because the second call finds mService null. The listener and service
     * are cleared only when unregisterCallback returns normally; on a RemoteException both fields
     * keep their values.
     */
    public void destroy(){
        if (mService != null) {
            try {
                mService.unregisterCallback(mCustomerServiceCallback);
                mReceiveListener = null;
                mService = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startConsultation(final String agent, OnStartConsultationListener callback) {
        // Arguments (agent, int, null, null, callback) match the four-argument overload below, so
        // this path uses queueType 0, null userData and accessId, and that overload's fixed
        // upgrade value.
        startConsultation(agent, 0, null, null, callback);
    }

    @Override
    public void startConsultation(final String agent,int queueType, int upgradeQueueType,String userData, String accessId,OnStartConsultationListener callback) {
        // Reported when the remote call throws; a refused request replaces it with the value the
        // service returned.
        int errorCode = 170013;
        try {
            String serialNumber = mService.startConsultation(agent ,queueType, upgradeQueueType,userData,accessId);
            // The service's string result is parsed into either a serial number for later matching
            // or a return value to report as the error.
            RetValueSerialNumber serial = RetValueSerialNumber.from(serialNumber);
            if (serial.isRetTrue()) {
                // The agent is kept as the entry's arg so onStartCallback can hand the same agent
                // back to the listener.
                CallBackMgr.putServiceCallback(serial, new CallBackMgr.ServiceCallbackEntry(agent, callback));
                return;
            }
            errorCode = serial.getRetvalue();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on startConsultation");
        }

        if (callback != null) {
            final ECError error = ECSDKUtils.buildError(errorCode);
            // The failure result is posted to the UI thread 500 ms later, so the listener never
            // runs inside this call.
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onStartConsultation(error, agent);
                }
            }, 500);
            ECLogger.e(TAG, "notify ui success");
        }
    }
    @Override
    public void startConsultation(final String agent,int queueType, String userData, String accessId,OnStartConsultationListener callback) {
        int errorCode = 170013;
        // This overload sends a fixed value in the position where the other overload sends
        // upgradeQueueType.
        int noUpgradeQueue = 38388;
        try {
            String serialNumber = mService.startConsultation(agent ,queueType, noUpgradeQueue,userData,accessId);
            RetValueSerialNumber serial = RetValueSerialNumber.from(serialNumber);
            if (serial.isRetTrue()) {
                // Registered the same way as the six-argument overload, so both overloads end in
                // onStartCallback.
                CallBackMgr.putServiceCallback(serial, new CallBackMgr.ServiceCallbackEntry(agent, callback));
                return;
            }
            errorCode = serial.getRetvalue();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on startConsultation");
        }

        if (callback != null) {
            final ECError error = ECSDKUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onStartConsultation(error, agent);
                }
            }, 500);
            ECLogger.e(TAG, "notify ui success");
        }
    }

    @Override
    public int setMcmOsUintAccount(String account) {
        try {
            // Returns whatever int the service reports; -1 is returned only when the remote call
            // throws.
            return mService.setMcmOsUintAccount(account);
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setMcmOsUintAccount");
        }
        return -1;
    }

    @Override
    public void finishConsultation(final String agent, final OnFinishConsultationListener callback) {
        int errorCode = 170013;
        try {
            String serialNumber = mService.finishConsultation(agent);
            RetValueSerialNumber serial = RetValueSerialNumber.from(serialNumber);
            if (serial.isRetTrue()) {
                // Results for this entry reach onFinishCallback, which returns the agent stored
                // here as the arg.
                CallBackMgr.putServiceCallback(serial, new CallBackMgr.ServiceCallbackEntry(agent, callback));
                return;
            }
            errorCode = serial.getRetvalue();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on finishConsultation");
        }

        if (callback != null) {
            final ECError error = ECSDKUtils.buildError(errorCode);
            // As with startConsultation, the failure is delivered on the UI thread after 500 ms.
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onFinishConsultation(error, agent);
                }
            }, 500);
            ECLogger.e(TAG, "notify ui success");
        }
    }

    @Override
    public void sendtoDeskMessage(ECMessage msg, OnSendDeskMessageListener callback){
        // The desk and user variants differ only in isToDesk; the variants without a com argument
        // send an empty string.
        sendKFMessage(msg,"",true,callback);
    }

    @Override
    public void sendtoDeskMessageCom(ECMessage msg,String com, OnSendDeskMessageListener callback){
        sendKFMessage(msg,com,true,callback);
    }

    @Override
    public void sendtoUserMessage(ECMessage msg, OnSendUserMessageListener callback){
        sendKFMessage(msg,"",false,callback);
    }

    @Override
    public void sendtoUserMessageCom(ECMessage msg,String com, OnSendUserMessageListener callback){
        sendKFMessage(msg,com,false,callback);
    }


    /**
     * Shared by the four send methods. On acceptance the message itself is stored so that
     * onSendCallback can update the same object later; on failure the message is marked FAILED and
     * the callback runs at once on the calling thread.
     */
    private void sendKFMessage(ECMessage msg, String com,boolean isToDesk, ECChatManager.OnSendMessageListener callback) {

        // Checked before any remote call, so a message without a receiver throws instead of
        // reaching the callback.
        if (msg == null || msg.getTo() == null) {
            ECLogger.e(TAG, "[sendKFMessage]send ECMessage is " + msg);
            throw new IllegalArgumentException("ECMessage is null or msg receiver null");
        }

        // This starting value never reaches the callback: a refusal overwrites it with the
        // service's value and a RemoteException overwrites it with 170013.
        int errorCode = -1;
        try {
            String serialNumber = mService.sendToDeskMessage(msg ,com,isToDesk);
            RetValueSerialNumber serial = RetValueSerialNumber.from(serialNumber);
            if (serial.isRetTrue()) {
                // The ECMessage goes in as the entry's obj, which onSendCallback casts back to
                // ECMessage.
                CallBackMgr.putServiceCallback(serial, new CallBackMgr.ServiceCallbackEntry(msg, callback));
                return;
            }
            errorCode = serial.getRetvalue();
        } catch (RemoteException e) {
            errorCode = 170013;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on sendMessage");
            // A RemoteException means the service returned no id for the message, so one is made
            // from the error code and the current time to give the failed message a key.
            final String lMsgId = IMNativeObject.getUniqueIdForLongKey(errorCode + ECSDKUtils.nowMilliSecond());
            msg.setMsgId(lMsgId);
        }
        // Both failure paths reach here; the status is set before the callback so the listener
        // sees FAILED.
        msg.setMsgStatus(ECMessage.MessageStatus.FAILED);
        if (callback != null) {
            // 通知ECSDK 消息发送失败
            callback.onSendMessageComplete(ECSDKUtils.buildError(errorCode), msg);
        }
    }


    @Override
    public void sendAgentCommand(final ECAgentManagerType type, String agent, int agentNo, int ccsType,String data,OnSendAgentCommandListener callback){
        // A null type returns without calling the callback at all.
        if(type == null) {
            return;
        }

        int errorCode = 170013;
        try {
            // The enum constant's name is sent as the command type string.
            String serialNumber = mService.sendAgentCommand(type.name(),agent,agentNo,ccsType,data);
            RetValueSerialNumber serial = RetValueSerialNumber.from(serialNumber);
            if (serial.isRetTrue()) {
                // The type is stored as obj so that onSendAgentCallback can return the same
                // constant with the result.
                CallBackMgr.putServiceCallback(serial, new CallBackMgr.ServiceCallbackEntry(type, callback));
                return;
            }
            errorCode = serial.getRetvalue();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on sendMessage");
        }

        // Unlike the consultation methods, this failure is delivered synchronously on the calling
        // thread.
        if (callback != null) {
            // 通知ECSDK 消息发送失败
            callback.onSendAgentCommand(ECSDKUtils.buildError(errorCode),type);
        }

    }


    @Override
    public void setCurrentAgentId(String agentId){
        try {
            // A RemoteException is only printed, and the caller gets no signal that the id was not
            // saved.
            mService.saveAgentId(agentId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }



    }

    @Override
    public String getCurrentAgentId(){
        try {
            // Returns the service's value; null is returned only when the remote call throws.
            String agentId = mService.getAgentId();
            return agentId;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    return null;
    }

    @Override
    public void agentReady(OnReadyOrNotListener callback){
        int errorCode = 170013;
        try {
            // Sends command code 65 with all six string slots empty; agentNotReady differs only in
            // code 66. Both results reach onReadyOrNot.
            String serialNumber = mService.sendMCMMessage(65, "","","","", "","");
            RetValueSerialNumber serial = RetValueSerialNumber.from(serialNumber);
            if (serial.isRetTrue()) {
                CallBackMgr.putServiceCallback(serial, new CallBackMgr.ServiceCallbackEntry("", callback));
                return;
            }
            errorCode = serial.getRetvalue();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on agentReady");
        }
        // The failure is reported synchronously on the calling thread.
        if (callback != null) {
            // 通知ECSDK agentReady消息发送失败
            callback.onResult(ECSDKUtils.buildError(errorCode));
        }
    }

    @Override
    public void agentNotReady(OnReadyOrNotListener callback){
        int errorCode = 170013;
        try {
            String serialNumber = mService.sendMCMMessage(66, "", "", "","", "","");
            RetValueSerialNumber serial = RetValueSerialNumber.from(serialNumber);
            if (serial.isRetTrue()) {
                CallBackMgr.putServiceCallback(serial, new CallBackMgr.ServiceCallbackEntry("", callback));
                return;
            }
            errorCode = serial.getRetvalue();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on agentNotReady");
        }
        if (callback != null) {
            // 通知ECSDK agentNotReady消息发送失败
            callback.onResult(ECSDKUtils.buildError(errorCode));
        }
    }

    @Override
    public void agentLogin(String agentId, int serviceCap, String queueType, HashMap agentConf, OnAgentEventListener callback){

        // Entries from agentConf are added first, so the fixed fields put afterwards overwrite any
        // agentConf entry with the same key.
        JSONObject json = new JSONObject();
        // HashMap数据添加
        if (null != agentConf) {
            Iterator keys = agentConf.keySet().iterator();
            while (keys.hasNext()) {
                // Every key must be a String, or this cast throws ClassCastException out of
                // agentLogin. A JSONException for one entry is printed and that entry is skipped.
                String key = (String) keys.next();
                try {
                    json.put(key, agentConf.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // 原有数据添加
        try {
            // Example: agentConf {"agentId":"x","skill":"1"}, agentId "a7", serviceCap 3,
            // queueType "q" gives an object with skill "1", agentId "a7", serviceCap "3" and
            // queueType "q"; serviceCap is sent as text.
            json.put("agentId", agentId);
            json.put("serviceCap", String.valueOf(serviceCap));
            json.put("queueType", queueType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = json.toString();

        int errorCode = 170013;
        try {
            // The JSON text travels in the sixth argument of sendMCMMessage, and the result
            // reaches onAgentEvent.
            String serialNumber = mService.sendMCMMessage(47, "","","","",param, "");
            RetValueSerialNumber serial = RetValueSerialNumber.from(serialNumber);
            if (serial.isRetTrue()) {
                CallBackMgr.putServiceCallback(serial, new CallBackMgr.ServiceCallbackEntry("", callback));
                return;
            }
            errorCode = serial.getRetvalue();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on agentLogin");
        }
        if (callback != null) {
            // 通知ECSDK agentLogin消息发送失败
            callback.onAgentResult(ECSDKUtils.buildError(errorCode));
        }

    }
    @Override
    public void agentLogout(int queueType, OnAgentEventListener callback){

        JSONObject json = new JSONObject();

        try {
            // Here queueType is put as a JSON number, so queueType 3 gives {"queueType":3}, while
            // agentQueryQueue sends its queue code as the text "3".
            json.put("queueType", queueType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String param = json.toString();

        int errorCode = 170013;
        try {
            // Command code 49 carries the JSON in the sixth argument; like agentLogin, the result
            // reaches onAgentEvent.
            String serialNumber = mService.sendMCMMessage(49,"","","","",param, "");
            RetValueSerialNumber serial = RetValueSerialNumber.from(serialNumber);
            if (serial.isRetTrue()) {
                CallBackMgr.putServiceCallback(serial, new CallBackMgr.ServiceCallbackEntry("", callback));
                return;
            }
            errorCode = serial.getRetvalue();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on agentLogout");
        }
        if (callback != null) {
            // 通知ECSDK agentLogout消息发送失败
            callback.onAgentResult(ECSDKUtils.buildError(errorCode));
        }

    }
    @Override
    public void agentStartWithUser(String agentId, String visitorId, OnAgentWithUserListener callback){

        int errorCode = 170013;
        try {
            // The agent id goes in the second argument and the visitor id in the seventh; the
            // agent id is also stored as arg for onAgentWithUser.
            String serialNumber = mService.sendMCMMessage(67, agentId,"","","","", visitorId);
            RetValueSerialNumber serial = RetValueSerialNumber.from(serialNumber);
            if (serial.isRetTrue()) {
                CallBackMgr.putServiceCallback(serial, new CallBackMgr.ServiceCallbackEntry(agentId, callback));
                return;
            }
            errorCode = serial.getRetvalue();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on agentStartWithUser");
        }
        if (callback != null) {
            // 通知ECSDK agentStartWithUser消息发送失败
            callback.onResult(ECSDKUtils.buildError(errorCode), agentId);
        }

    }

    /**
     * 回复全媒体用户消息（短信或微信等）
     * @param agentId   坐席工号
     * @param visitorId 用户id
     * @param chanType  消息通道类型
     * @param callback  坐席请求回调接口
     */
    @Override
    public void agentStartWithUser(String agentId, String visitorId, String chanType, OnAgentWithUserListener callback){

        // The channel type is the only field, so chanType "2" gives {"chanType":"2"}; the visitor
        // id is not sent by this overload.
        JSONObject json = new JSONObject();

        try {
            json.put("chanType", chanType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String param = json.toString();

        int errorCode = 170013;
        try {
            // Command code 114 with the agent id in the second slot and the JSON in the sixth;
            // results share onAgentWithUser with the other user methods.
            String serialNumber = mService.sendMCMMessage(114, agentId,"","","",param, "");
            RetValueSerialNumber serial = RetValueSerialNumber.from(serialNumber);
            if (serial.isRetTrue()) {
                CallBackMgr.putServiceCallback(serial, new CallBackMgr.ServiceCallbackEntry(agentId, callback));
                return;
            }
            errorCode = serial.getRetvalue();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on agentStartWithUser");
        }
        if (callback != null) {
            // 通知ECSDK agentStartWithUser消息发送失败
            callback.onResult(ECSDKUtils.buildError(errorCode), agentId);
        }

    }

    @Override
    public void agentStopWithUser(String agentId, OnAgentWithUserListener callback) {
        int errorCode = 170013;
        try {
            // agentStopWithUser and agentRejectWithUser differ only in command code, 68 here and
            // 81 there, and both store agentId as arg.
            String serialNumber = mService.sendMCMMessage(68, agentId, "", "", "", "", "");
            RetValueSerialNumber serial = RetValueSerialNumber.from(serialNumber);
            if (serial.isRetTrue()) {
                CallBackMgr.putServiceCallback(serial, new CallBackMgr.ServiceCallbackEntry(agentId, callback));
                return;
            }
            errorCode = serial.getRetvalue();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on agentStopWithUser");
        }
        if (callback != null) {
            callback.onResult(ECSDKUtils.buildError(errorCode), agentId);
        }
    }

    @Override
    public void agentRejectWithUser(String agentId, OnAgentWithUserListener callback) {
        int errorCode = 170013;
        try {
            String serialNumber = mService.sendMCMMessage(81, agentId, "", "", "", "", "");
            RetValueSerialNumber serial = RetValueSerialNumber.from(serialNumber);
            if (serial.isRetTrue()) {
                CallBackMgr.putServiceCallback(serial, new CallBackMgr.ServiceCallbackEntry(agentId, callback));
                return;
            }
            errorCode = serial.getRetvalue();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on agentRejectWithUser");
        }
        // The failure is reported synchronously with the agent id passed in.
        if (callback != null) {
            callback.onResult(ECSDKUtils.buildError(errorCode), agentId);
        }
    }

    @Override
    public void userUpGradeService(OnUpGradeServiceListener callback){
        int errorCode = 170013;
        try {
            // Command code 22 with every string slot empty; the result reaches onUpGradeService.
            String serialNumber = mService.sendMCMMessage(22, "","","","", "","");
            RetValueSerialNumber serial = RetValueSerialNumber.from(serialNumber);
            if (serial.isRetTrue()) {
                CallBackMgr.putServiceCallback(serial, new CallBackMgr.ServiceCallbackEntry("", callback));
                return;
            }
            errorCode = serial.getRetvalue();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on userUpGradeService");
        }
        if (callback != null) {
            // 通知ECSDK userUpGrade消息发送失败
            callback.onResult(ECSDKUtils.buildError(errorCode));
        }

    }
    @Override
    public void SetReplyLanguage(int replyType, int queueType, String replyLanguage, OnSetReplyListener callback){

        // Both numbers are sent as text, so replyType 1, queueType 5 and replyLanguage "en" give
        // an object with replyType "1", replyLanguage "en" and queueType "5".
        JSONObject json = new JSONObject();

        try {
            json.put("replyType", String.valueOf(replyType));
            json.put("replyLanguage", replyLanguage);
            json.put("queueType", String.valueOf(queueType));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String param = json.toString();
        int errorCode = 170013;
        try {
            // Command code 133; the result reaches onSet.
            String serialNumber = mService.sendMCMMessage(133, "","","","", param,"");
            RetValueSerialNumber serial = RetValueSerialNumber.from(serialNumber);
            if (serial.isRetTrue()) {
                CallBackMgr.putServiceCallback(serial, new CallBackMgr.ServiceCallbackEntry("", callback));
                return;
            }
            errorCode = serial.getRetvalue();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on SetReplyLanguage");
        }
        if (callback != null) {
            callback.onResult(ECSDKUtils.buildError(errorCode));
        }

    }

    @Override
    public void agentQueryAgentInfo(String agentId, OnGetAgentInfoListener callback){

        // agentId "a7" gives {"agentId":"a7"}; the result comes back as JSON text through
        // onGetAgentInfo.
        JSONObject json = new JSONObject();

        try {
            json.put("agentId", agentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String param = json.toString();
        int errorCode = 170013;
        try {
            String serialNumber = mService.sendMCMMessage(112, "","","","", param,"");
            RetValueSerialNumber serial = RetValueSerialNumber.from(serialNumber);
            if (serial.isRetTrue()) {
                CallBackMgr.putServiceCallback(serial, new CallBackMgr.ServiceCallbackEntry("", callback));
                return;
            }
            errorCode = serial.getRetvalue();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on agentQueryAgentInfo");
        }
        if (callback != null) {
            // A failure passes a null map, the same as onGetAgentInfo does for a non-200 state.
            callback.onResult(ECSDKUtils.buildError(errorCode), null);
        }

    }

    @Override
    public void agentQueryQueue(int queueCode, OnQueryQueueListener callback){

        JSONObject json = new JSONObject();

        try {
            // The queue code is sent under the key "queueType" as text, so queueCode 4 gives
            // {"queueType":"4"}.
            json.put("queueType", String.valueOf(queueCode));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String param = json.toString();
        int errorCode = 170013;
        try {
            String serialNumber = mService.sendMCMMessage(97, "","","","", param,"");
            RetValueSerialNumber serial = RetValueSerialNumber.from(serialNumber);
            if (serial.isRetTrue()) {
                CallBackMgr.putServiceCallback(serial, new CallBackMgr.ServiceCallbackEntry("", callback));
                return;
            }
            errorCode = serial.getRetvalue();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on agentQueryQueue");
        }
        if (callback != null) {
            // A failure passes empty strings for both the count and the info, matching what
            // onQueryQueue gives when a key is missing.
            callback.onResult(ECSDKUtils.buildError(errorCode), "", "");
        }

    }


    @Override
    public void submitSatisfaction(final String satisfaction, final OnSubmitSatisfactionListener callback) {
        // A null or empty value is rejected before any remote call with 170002, delivered
        // synchronously; later failures are delayed 500 ms on the UI thread instead.
        if (ECSDKUtils.isNullOrNil(satisfaction)) {
            ECLogger.e(TAG, "[submitSatisfaction] submitSatisfaction is null or empty");
            if (callback != null) {
                callback.onSubmitSatisfaction(ECSDKUtils.buildError(170002), satisfaction);
            }
            return;
        }
        int errorCode = 170013;
        try {
            String serialNumber = mService.submitSatisfaction(satisfaction);
            RetValueSerialNumber serial = RetValueSerialNumber.from(serialNumber);
            if (serial.isRetTrue()) {
                // The satisfaction text is stored as arg so that onSubmitSatisfactionCallback can
                // return it with the result.
                CallBackMgr.putServiceCallback(serial, new CallBackMgr.ServiceCallbackEntry(satisfaction, callback));
                return;
            }
            errorCode = serial.getRetvalue();
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on submitSatisfaction");
        }


        if (callback != null) {
            final ECError error = ECSDKUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    callback.onSubmitSatisfaction(error, satisfaction);
                }
            }, 500);
        }
    }


    /**
     * 发送消息回调UI
     *
     * @param state
     */
    private void onSendCallback(final int state, CallBackMgr.ServiceCallbackEntry entry) {
        // The entry was registered by sendKFMessage, so obj is the sent ECMessage and the listener
        // is one of the send listeners.
        final ECChatManager.OnSendMessageListener cb = (ECChatManager.OnSendMessageListener) entry.listener;
        final ECMessage msg = (ECMessage) entry.obj;
        if (msg != null) {
            // Only state 200 marks the message SUCCESS; any other state marks it FAILED. The
            // status changes here on the binder thread, before the listener runs on the UI thread.
            msg.setMsgStatus(state == 200 ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
        }
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onSendMessageComplete(ECSDKUtils.buildError(state), msg);
                ECLogger.d(TAG, "notify UI success");
            }
        });
    }

    private void onSendAgentCallback(final int state,CallBackMgr.ServiceCallbackEntry entry){
        final OnSendAgentCommandListener cb = (OnSendAgentCommandListener) entry.listener;
        // obj is the ECAgentManagerType stored by sendAgentCommand, returned so the listener knows
        // which command finished.
        final ECAgentManagerType type = (ECAgentManagerType) entry.obj;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onSendAgentCommand(ECSDKUtils.buildError(state),type);
                ECLogger.d(TAG, "notify UI success");
            }
        });

    }

    /**
     * Serves agentReady and agentNotReady; their empty arg is not used.
     */
    private void onReadyOrNot(final int state, CallBackMgr.ServiceCallbackEntry entry) {
        final OnReadyOrNotListener cb = (OnReadyOrNotListener) entry.listener;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onResult(ECSDKUtils.buildError(state));
                ECLogger.d(TAG, "notify UI success");
            }
        });
    }

    /**
     * agent is the entry's arg, the agent string given to startConsultation.
     */
    private void onStartCallback(final int state, final String agent, final OnStartConsultationListener listener) {
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onStartConsultation(ECSDKUtils.buildError(state), agent);
                ECLogger.d(TAG, "notify UI success");
            }
        });
    }

    private void onFinishCallback(final int state, final String agent, final OnFinishConsultationListener listener) {
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                // agent is the value passed to finishConsultation.
                listener.onFinishConsultation(ECSDKUtils.buildError(state), agent);
            }
        });
    }

    private void onSubmitSatisfactionCallback(final int state, final String satisfaction, final OnSubmitSatisfactionListener listener) {
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                // satisfaction is the text passed to submitSatisfaction.
                listener.onSubmitSatisfaction(ECSDKUtils.buildError(state), satisfaction);
            }
        });
    }

    /**
     * Result handler for SetReplyLanguage, which reports only the state.
     */
    private void onSet(final int state, CallBackMgr.ServiceCallbackEntry entry) {
        final OnSetReplyListener cb = (OnSetReplyListener) entry.listener;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onResult(ECSDKUtils.buildError(state));
                ECLogger.d(TAG, "notify UI success");
            }
        });
    }

    /**
     * Result handler for userUpGradeService; the entry's arg is not used.
     */
    private void onUpGradeService(final int state, CallBackMgr.ServiceCallbackEntry entry) {
        final OnUpGradeServiceListener cb = (OnUpGradeServiceListener) entry.listener;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onResult(ECSDKUtils.buildError(state));
                ECLogger.d(TAG, "notify UI success");
            }
        });
    }


    private void onAgentWithUser(final int state, final CallBackMgr.ServiceCallbackEntry callback) {
        final OnAgentWithUserListener cb = (OnAgentWithUserListener) callback.listener;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                // The entry arg is the agentId string registered by the agentStartWithUser,
                // agentStopWithUser and agentRejectWithUser calls.
                cb.onResult(ECSDKUtils.buildError(state), callback.arg);
                ECLogger.d(TAG, "notify UI success");
            }
        });
    }

    /**
     * The engine answers {"queueCount":..,"queueInfo":..}; both reach the listener as text, "" when
     * the answer has none.
     */
    private void onQueryQueue(final int state, String answer, final OnQueryQueueListener listener) {
        // Parsing happens on the binder thread. optString returns "" for a missing key, so the
        // answer {"queueCount":"4"} gives "4" and "".
        final JSONObject o = toJson(answer);
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onResult(ECSDKUtils.buildError(state), o.optString("queueCount"), o.optString("queueInfo"));
            }
        });
    }

    /**
     * The engine answers the agent's fields as one JSON object; they reach the listener as a map,
     * null when the query failed.
     */
    private void onGetAgentInfo(final int state, String answer, final OnGetAgentInfoListener listener) {
        final JSONObject o = toJson(answer);
        // With state 200 and the answer {"name":"x","status":"1"}, info becomes {name=x,
        // status=1}. With any other state the loop condition stops before the first key and the
        // listener gets null.
        final HashMap<String, String> info = state == 200 ? new HashMap<String, String>() : null;
        for (Iterator<String> keys = o.keys(); info != null && keys.hasNext(); ) {
            String key = keys.next();
            info.put(key, o.optString(key));
        }
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onResult(ECSDKUtils.buildError(state), info);
            }
        });
    }

    /**
     * Null or empty text becomes an empty object. Text that does not parse is logged and also
     * becomes an empty object, so callers never get null.
     */
    private static JSONObject toJson(String answer) {
        try {
            return new JSONObject(ECSDKUtils.isNullOrNil(answer) ? "{}" : answer);
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException on desk answer " + answer);
            return new JSONObject();
        }
    }

    /**
     * Serves agentLogin and agentLogout, whose results carry only the state.
     */
    private void onAgentEvent(final int state, CallBackMgr.ServiceCallbackEntry entry) {
        final OnAgentEventListener cb = (OnAgentEventListener) entry.listener;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                cb.onAgentResult(ECSDKUtils.buildError(state));
                ECLogger.d(TAG, "notify UI success");
            }
        });
    }
}
