/*
 * Process-wide holder of the call manager and listener, built on an eagerly created singleton.
 * initialize takes the context from AppContext. Only when SetupFlags is enabled does it create the
 * native call manager, bind it with a new CallListener into the network and call components, and
 * register those plus a BasicComponent with AppContext. destroy releases the manager and clears
 * the singleton. After that, initialize returns false and getCallManager returns null unless
 * instance is set again.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.call.CallListener;
import com.yuntongxun.ecsdk.core.call.CallManager2;
import com.yuntongxun.ecsdk.core.callback.AppContext;
import com.yuntongxun.ecsdk.core.component.BasicComponent;
import com.yuntongxun.ecsdk.core.component.CallComponent;
import com.yuntongxun.ecsdk.core.component.NetworkUtil;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.SetupFlags;

public class VoipCoreManager {

    private static final String TAG = Logger.getTag(VoipCoreManager.class);
    static VoipCoreManager instance = new VoipCoreManager();
    private CallManager2 callManager;
    private CallListener callListener;
    protected Context context;

    public static boolean initialize() {

        if (instance == null) {
            return false;
        }
        VoipCoreManager coreManager = instance;
        Context context = AppContext.getContext();
        coreManager.context = context;
        // With SetupFlags disabled, the native setup is skipped and false is returned, but the
        // context is still stored.
        if (SetupFlags.isEnabled() && coreManager.initNativeComponents()) {
            return true;
        }
        return false;
    }

    public static CallManager2 getCallManager() {
        if (instance == null) {
            return null;
        }
        return instance.callManager;
    }

    private boolean initNativeComponents()
    {
        try {

            CallManager2 callManager;
            CallListener callListener;

            NetworkUtil networkUtil = new NetworkUtil();
            CallComponent callComponent = new CallComponent();

            // Only UnsatisfiedLinkError is caught below; any other exception from these steps
            // reaches the caller.
            callManager = CallManager2.create(context, networkUtil);
            callListener = new CallListener();

            // The fields are set before binding; the catch below clears them if a later step fails.
            this.callManager = callManager;
            this.callListener = callListener;

            networkUtil.bind(callManager, callListener);
            callComponent.bind(callManager, callListener);

            AppContext.addComponent(networkUtil);
            AppContext.addComponent(callComponent);
            AppContext.addComponent(new BasicComponent());

        } catch (UnsatisfiedLinkError error) {
            // native 库加载失败
            Logger.printErrStackTrace(TAG, error, "get UnsatisfiedLinkError");
            // A native library failure also turns off the IM feature flag.
            SetupFlags.disable(SetupFlags.Feature.IM);
            this.callManager = null;
            this.callListener = null;
        }

        // Reads the field, not the local declared inside try; it is null after a link failure.
        return callManager != null;
    }

    public static void destroy() {
        if (instance == null) {
            return;
        }
        if (instance.callManager != null) {
            // release runs before the field is cleared, and a repeated destroy does nothing once
            // instance is null.
            instance.callManager.release();
            instance.callManager = null;
        }
        instance.callListener = null;
        instance = null;
    }

}
