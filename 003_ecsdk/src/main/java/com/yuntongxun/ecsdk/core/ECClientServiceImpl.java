package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.base.im.AudioRecordManager;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.NetStatusUtil;
import com.yuntongxun.ecsdk.exception.ECClientException;

import java.lang.reflect.Method;

/**
 * <p/>
 * Manager SDK Support component control .
 */
public class ECClientServiceImpl {

    /**
     * Log Tag .
     */
    private static final String TAG = ECLogger.getLogger(ECClientServiceImpl.class);

    /**
     * Android Context.
     */
    private Context mContext;

    /**
     * Core Controller Manager .
     */
    private ECCoreControlManager mCoreControlManager;

    /**
     * Record SDK init Manager error .
     */
    private Exception mInitControlManagerError;

    /**
     * SDK Init Manager with Core Service instance get context for SDK Framework
     * base component usage .
     */
    public void initialize(Context context) {
        // Initialization is one-shot per instance. A second call throws even with the same
        // context, until destroy() clears mContext.
        if (mContext != null) {
            throw new RuntimeException("Service initialize() double-called");
        }
        if (context == null) {
            throw new IllegalArgumentException(
                    "Context cannot be null");
        }
        mContext = context;
        //init Media
        try {
            // A failure in setUpMedia never stops this step. A core manager failure is stored
            // rather than thrown, which leaves mCoreControlManager null. Callers must check
            // getInitControlManagerError.
            setUpMedia();
            mCoreControlManager = ECCoreControlManager.getInstance(mContext);
        } catch (ECClientException e) {
            ECLogger.printErrStackTrace(TAG, e, "get ECClientException");
            mInitControlManagerError = e;
        } catch (UnsatisfiedLinkError e) {
            // A native library load failure is turned into ECClientException so it is reported the
            // same way as other init errors.
            mInitControlManagerError = new ECClientException(e.getMessage());
        }
    }

    /**
     * Creates the media component by reflection, if it is present .
     */
    private void setUpMedia() {
        try {
            // The media component is optional. A missing class or method, or an exception from
            // create, is only logged and initialization continues.
            Class cls = Class.forName("com.yuntongxun.ecsdk.V3Media");
            Method method = cls.getMethod("create", Context.class, String.class);
            method.invoke(null, mContext, "RL_Media_V3");
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "getClassNotFoundException");
        }
    }


    /**
     * SDK destroy manager and release all connections and system service instance.
     */
    public void destroy() {
        ECLogger.e(TAG, "[ECClientServiceImpl - destroy] ECClientServiceImpl destroy.");

        if (mCoreControlManager != null) {
            mCoreControlManager.destroy();
            mCoreControlManager = null;
        }

        // The core manager is torn down before the push core and the audio recorder are released.
        YuntxPushCore.destroy();
        //Release record handler .
        AudioRecordManager.release();

        // After this, initialize() may be called again on the same instance.
        if (mContext != null) {
            mContext = null;
        }
        mInitControlManagerError = null;
    }

    /**
     * 通知网络状态改变.
     */
    public void notifyConnectChanged() {
        try {
            final boolean conn = NetStatusUtil.isConnected(mContext);
            final int netType = NetStatusUtil.transferNetType(mContext);
            ECLogger.d(TAG, "[notifyApnEvents] tell so the network changed.");
            ECLogger.d(TAG, "[notifyApnEvents] netType %d , haveConnection %b , reconnect true ", netType, conn);

            // The native layer is not notified when the core manager was never created or has been
            // destroyed. Any exception here is only printed.
            if (handleCheckAction()) {
                mCoreControlManager.onNetworkChanged(NetStatusUtil.transferNetType(mContext), -1, ECSDKUtils.getHostIp());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean handleCheckAction() {
        if (mCoreControlManager == null) {
            return false;
        }

        return true;
    }

    /**
     * Returns the core controller instance .
     */
    public ECCoreControlManager getCoreControlManager() {
        return mCoreControlManager;
    }

    /**
     * Get Init SDK Core controller error .
     *
     * @return the error info .
     */
    public Exception getInitControlManagerError() {
        return mInitControlManagerError;
    }
}
