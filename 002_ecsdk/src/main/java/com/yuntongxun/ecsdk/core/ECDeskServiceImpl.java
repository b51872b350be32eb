/*
 * Exposes the customer-service desk API as a process-wide singleton that forwards each call to the
 * DeskMessageManager of the core manager it was last bound to. release clears the references and
 * drops the instance, so the next getInstance creates a new one.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.log.ECLog;

/**
 * 客服模块接口实现
 */
public class ECDeskServiceImpl extends ComponentBase implements ECDeskManager {

    private static ECDeskServiceImpl instance = null;

    protected static ECDeskServiceImpl getInstance(
            ECCoreControlManager coreManager) {
        if (coreManager == null) {
            throw new IllegalArgumentException(
                    "create Meeting interface error , mCoreManager null");
        }
        if (instance == null) {
            synchronized (ECDeskServiceImpl.class) {
                if (instance == null) {
                    instance = new ECDeskServiceImpl();
                }
            }
        }
        // The session is rebound on every call, so the most recent core manager is the one used.
        instance.setSession(coreManager);
        return instance;
    }

    private ECDeskServiceImpl() {

    }

	@Override
	public void startConsultation(String customID, OnStartConsultationListener callback) {
		// While no session is bound, the call is dropped silently and the callback never runs.
		if(session != null) {
			session.getServiceManager().startConsultation(customID, callback);
		}
	}

	@Override
	public void finishConsultation(String customID,OnFinishConsultationListener callback) {
		if(session != null) {
			session.getServiceManager().finishConsultation(customID, callback);
		}
	}
	
	@Override
	public void sendtoDeskMessage(ECMessage send,OnSendDeskMessageListener callback) {
		if(session != null) {
			session.getServiceManager().sendDeskMessage(send, callback);
		}
	}

	/**
	 * 释放实例
	 * 
	 */
	public static void release() {
		ECLog.debug("ECSDK.ECDeskServiceImple",
				"[release] ECDeskServiceImpl instance destroy.");
		if (instance == null) {
			return;
		}
		instance.clearReferences();
		instance = null;
	}
}
