/*
 * Lazily created singleton that passes desk consultation calls (start, finish, send message) on to
 * the message service of the core control manager it captured when it was built. Each call does
 * nothing when that manager is null. release clears the manager and the instance, so the next
 * getInstance builds a new object and reads the manager again.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.log.ECLog;

public class ECDeskServiceImpl implements ECDeskManager {
    private static ECDeskServiceImpl INSTANCE = null;
    private ECCoreControlManager coreManager;


    /**
     * The outer null test skips the lock once the instance exists; the inner test stops two
     * threads that both saw null from each creating an instance.
     */
    protected static ECDeskServiceImpl getInstance() {
        if(INSTANCE == null) {
            synchronized(ECDeskServiceImpl.class) {
                if(INSTANCE == null) {
                    INSTANCE = new ECDeskServiceImpl();
                }
            }
        }

        return INSTANCE;
    }

    private ECDeskServiceImpl() {
        // The manager is read only once, here, so a later change in the controller is not seen
        // until release and a new getInstance.
        this.coreManager = ECSDKController.getInstance().getCoreControlManager();
        ECLog.debug("ECSDK.ECDeskServiceImple", "[initECDeskServiceImpl] init mCoreManager ："+this.coreManager);
    }

    @Override
    public void startConsultation(String target, OnStartConsultationListener listener) {
        // With no manager the call returns at once and the listener is never called.
        if(this.coreManager != null) {
            this.coreManager.getMcmMessageService().startConsultation(target, listener);
        }

    }

    @Override
    public void finishConsultation(String target, OnFinishConsultationListener listener) {
        if(this.coreManager != null) {
            this.coreManager.getMcmMessageService().finishConsultation(target, listener);
        }

    }

    @Override
    public void sendtoDeskMessage(ECMessage message, OnSendDeskMessageListener listener) {
        if(this.coreManager != null) {
            this.coreManager.getMcmMessageService().sendDeskMessage(message, listener);
        }

    }

    public static void release() {
        ECLog.debug("ECSDK.ECDeskServiceImple", "[release] ECDeskServiceImpl instance destory.");
        if(INSTANCE == null) {
            return;
        }

        // INSTANCE is non-null at this point, so getInstance returns the current object instead of
        // building a new one.
        getInstance().coreManager = null;
        INSTANCE = null;
    }
}
