/*
 * Wires the chat, group and customer-service stubs into the push core through one static instance.
 * init takes the Context from YuntxPushCore and builds the native IM and group service
 * implementations. It links each implementation to a stub and registers the stubs with
 * YuntxPushCore. destroy tears down the native IM service and drops the instance, so a later init
 * starts from a fresh object.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.util.Log;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.service.ChatServiceStub;
import com.yuntongxun.ecsdk.core.service.GroupServiceStub;

public  class IMPluginController {
    private static final String TAG = ECLogger.getLogger(IMPluginController.class);


    protected Context mContext;

    private IMNativeServiceImpl mIMServiceImpl;

    private NativeGroupServiceImpl mGroupServiceImpl;


    /**
     * Created eagerly; destroy sets it to null, and init recreates it when it finds null.
     */
    static IMPluginController sInstance = new IMPluginController();

    /**
     * Always returns true, so callers cannot detect a failed setup from the result; each call
     * re-runs the full wiring on the current instance.
     */
    public static boolean init() {

        Log.e("ecsdk_trace","IMPluginController [init] sInstance "+sInstance);
        if (sInstance == null) {
            sInstance = new IMPluginController();
        }

        final Context context = YuntxPushCore.getContext();
        sInstance.initChatPlugin(context);
        return true;
    }

    private void initChatPlugin(Context context) {
        mContext = context;
        ChatServiceStub mChatServiceProxy = new ChatServiceStub();
        Log.e("ecsdk_trace","[initChatPlugin] mChatServiceProxy "+mChatServiceProxy);
        mIMServiceImpl = IMNativeServiceImpl.init(mContext);
        // The link runs both ways: the native service reports to the stub as its listener, and the
        // stub forwards calls to the native service.
        mIMServiceImpl.setChatServiceListener(mChatServiceProxy);
        mChatServiceProxy.setIMService(mIMServiceImpl);
        YuntxPushCore.setChatService(mChatServiceProxy);

        GroupServiceStub groupProxy = new GroupServiceStub();
        mGroupServiceImpl = NativeGroupServiceImpl.init(mContext);
        groupProxy.setNativeGroupServiceImpl(mGroupServiceImpl);
        YuntxPushCore.setGroupServiceStub(groupProxy);

        // The customer-service stub is built from the chat stub's filter rather than getting its
        // own.
        YuntxPushCore.setCustomerServiceStub(new CustomerServiceStub(mChatServiceProxy.getFilter()));
    }


    public static void destroy() {
        ECLogger.d(TAG, "[destroy] release .");
        // Returns early when init has not rebuilt the instance since the last destroy, so a
        // repeated destroy does nothing.
        if (sInstance == null) {
            return;
        }

        if (sInstance.mIMServiceImpl != null) {
            sInstance.mIMServiceImpl.destroy();
            sInstance.mIMServiceImpl = null;
        }
        sInstance = null;
    }
}
