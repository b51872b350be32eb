package com.yuntongxun.ecsdk.core.base.suppressor;

/**
 * In the implementations shown, setEnable returns true only when the effect was actually switched
 * on.
 */
public interface Suppressor {
    boolean setEnable();

    boolean isAvailable();

    /**
     * Frees the platform effect, if one was created.
     */
    void release();
}
