/*
 * Reference-counts one shared EglBase by owner object, doing all bookkeeping under the
 * EglBaseProvider class lock.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.gl.EglBase;

import java.util.HashSet;
import java.util.Set;

/**
 * 共享的根 EGL 环境. 媒体引擎和各渲染视图用 {@link #instance(Object)} 取得并登记为使用者,
 * 用完 {@link #release(Object)}; 最后一个使用者释放后 EGL 环境被释放, 下次 instance 重新创建.
 */
public class EglBaseProvider {

    private static final String TAG = ECLogger.getLogger(EglBaseProvider.class);

    private static EglBaseProvider sInstance;

    private final EglBase rootEglBase;

    /**
     * A set, so adding the same owner twice counts once and a single release drops it.
     */
    private final Set<Object> owners = new HashSet<Object>();

    private EglBaseProvider() {
        rootEglBase = EglBase.create();
    }

    public static synchronized EglBaseProvider instance(Object owner) {
        if (sInstance == null) {
            sInstance = new EglBaseProvider();
        }
        sInstance.owners.add(owner);
        return sInstance;
    }

    public EglBase getRootEglBase() {
        return rootEglBase;
    }

    public void release(Object owner) {
        synchronized (EglBaseProvider.class) {
            // remove returns false for an owner that was never added or was already released, so
            // such a call changes nothing.
            if (owners.remove(owner) && owners.isEmpty()) {
                ECLogger.d(TAG, "release root egl base");
                rootEglBase.release();
                // Clears the static slot only if it still points here, so a release on an old
                // provider leaves a newer one in place.
                if (sInstance == this) {
                    sInstance = null;
                }
            }
        }
    }
}
