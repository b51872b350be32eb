package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECMcmCmdMessage;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.filter.IFilter;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.service.ICustomerService;
import com.yuntongxun.ecsdk.core.service.ICustomerServiceCallback;

/**
 * <p/>
 * AIDL for SDK Customer Service Proxy Implement .
 */
public class CustomerServiceStub extends ICustomerService.Stub {


    /**
     * Log Tag .
     */
    private static final String TAG = ECLogger.getLogger(CustomerServiceStub.class);
    /**
     * Native customer service implement .
     */
    protected NativeCustomerServiceImpl mServiceImpl;

    /**
     * Current CustomerService Stub .
     */
    protected static CustomerServiceStub INSTANCE;

    /**
     * Remote broadcast service implement .
     */
    private final RemoteCallbackList<ICustomerServiceCallback> mCallbackList = new RemoteCallbackList<ICustomerServiceCallback>();


    /**
     * Destroy CustomerService Service proxy .
     */
    public void destroy() {
        // kill() unregisters every callback and makes later register() calls do nothing, so
        // setCallback has no effect after destroy.
        if (mCallbackList != null) {
            mCallbackList.kill();
        }

        if (mServiceImpl != null) {
            mServiceImpl.destroy();
        }
        // Once INSTANCE is cleared, broadcastCallback returns early and native events are dropped
        // without error.
        INSTANCE = null;
    }

    /**
     * Create the CustomerService interface Service .
     */
    public CustomerServiceStub(IFilter filter) {
        // The callback proxy is static and shared, so it always broadcasts to the list of the most
        // recently constructed stub. Setting INSTANCE before the native impl is created means
        // events raised during init already reach this stub's list.
        INSTANCE = this;
        Context context = YuntxPushCore.getContext();
        mServiceImpl = NativeCustomerServiceImpl.init(context, sCallbackProxy);

        //在信令模块初始化的时候就去设置接收到即时消息的接口
        mServiceImpl.setMessageFilter(filter);
    }


    /**
     * Send customer service consultation request .
     */
    @Override
    public String startConsultation(String agent, int queueType, int upgradeQueueType, String userData, String accessId) {
        return mServiceImpl.startConsultation(agent, queueType, upgradeQueueType, userData, accessId);
    }

    /**
     * Finish Consultation rtc stream .
     *
     * @param agent
     */
    @Override
    public String finishConsultation(String agent) {
        return mServiceImpl.finishConsultation(agent);
    }

    /**
     * Save Agent Id info to the plugin data cache .
     */
    @Override
    public void saveAgentId(String agentId) {
        // getAgentId reads this same key, so the two literals must stay identical.
        ThirdPluginDataCache.putValue("agentId", agentId);
    }

    /**
     * read agentId from the plugin data cache .
     */
    @Override
    public String getAgentId() {
        return ThirdPluginDataCache.getValue("agentId");
    }

    /**
     * 发送消息给指定的客服
     */
    @Override
    public String sendToDeskMessage(ECMessage msg, String toDeskId, boolean isSendMode) {
        return mServiceImpl.sendToDeskMessage(msg, toDeskId, isSendMode);
    }

    /**
     * 发送坐席管理命令, typeName 为 {@link ECDeskManager.ECAgentManagerType} 的名称
     */
    @Override
    public String sendAgentCommand(String typeName, String agent, int agentNo, int ccsType, String data) {
        // valueOf throws IllegalArgumentException if typeName is not an exact constant name, and
        // NullPointerException if it is null. Only agent and data go through nullAsNil; the
        // other arguments are passed as given.
        return mServiceImpl.sendAgentCommand(ECDeskManager.ECAgentManagerType.valueOf(typeName), ECSDKUtils.nullAsNil(agent), agentNo, ccsType, ECSDKUtils.nullAsNil(data));
    }

    @Override
    public String sendMCMMessage(int eventType, String to, String message, String msgTpl, String msgTplBody, String customerId, String osUnityAccount) {
        return mServiceImpl.sendMCMMessage(eventType, to, message, msgTpl, msgTplBody, customerId, osUnityAccount);
    }


    @Override
    public String submitSatisfaction(String satisfaction) {
        return mServiceImpl.submitSatisfaction(satisfaction);
    }

    @Override
    public int setMcmOsUintAccount(String osUnityAccount) {
        return mServiceImpl.setMcmOsUintAccount(osUnityAccount);
    }

    /**
     * Add the observer of CustomerService callback from user .
     */
    @Override
    public void setCallback(ICustomerServiceCallback callback) {
        // RemoteCallbackList keeps one entry per callback binder, so registering the same callback
        // twice still delivers each event once.
        mCallbackList.register(callback);
    }

    @Override
    public void unregisterCallback(ICustomerServiceCallback callback) {
        mCallbackList.unregister(callback);
    }

    private interface ServiceCallbackWrapper {
        void call(ICustomerServiceCallback callback) throws RemoteException;
    }

    /**
     * an Call Back instance handler for CustomerService SDK Core Framework event to notify Service callback .
     */
    private static final ICustomerServiceCallback sCallbackProxy = new ICustomerServiceCallback.Stub() {


        @Override
        public final void onCustomerBatch(final int serialNumber, final int errorCode, final String answer) {
            broadcastCallback(new ServiceCallbackWrapper() {

                @Override

                public void call(ICustomerServiceCallback callback) throws RemoteException {
                    callback.onCustomerBatch(serialNumber, errorCode, answer);
                }
            });

        }

        @Override
        public final void onPushCommand(final int command, final ECMcmCmdMessage message) {

            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(ICustomerServiceCallback callback) throws RemoteException {
                    callback.onPushCommand(command, message);
                }
            });
        }

        // Synchronized because a RemoteCallbackList allows only one broadcast at a time. Two
        // threads entering beginBroadcast together would throw IllegalStateException.
        private synchronized void broadcastCallback(ServiceCallbackWrapper call) {
            // INSTANCE is read on every event rather than captured, so the proxy follows stub
            // replacement and destroy().
            RemoteCallbackList<ICustomerServiceCallback> list = INSTANCE == null ? null : INSTANCE.mCallbackList;
            if (list == null) {
                return;
            }
            // beginBroadcast takes a snapshot of the registered callbacks. finishBroadcast in the
            // finally block must always run, or every later broadcast fails.
            int N = list.beginBroadcast();
            try {
                for (int i = 0; i < N; i++) {
                    try {
                        // Each callback is isolated. A RemoteException (for example from a dead
                        // client process) is ignored and a RuntimeException is only logged, so the
                        // remaining callbacks still get the event.
                        call.call(list.getBroadcastItem(i));
                    } catch (RemoteException e) {

                    } catch (RuntimeException e) {
                        ECLogger.e(TAG, "Caught RuntimeException in broadcast", e);
                    }
                }
            } finally {
                list.finishBroadcast();
            }
        }
    };
}
