/*
 * Holds the context handed in by a subclass's constructor and leaves initPlugin for each plugin to
 * implement. The context field is protected and non-final, so subclasses can reach it or replace
 * it.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

/**
 * Base of the optional third-party plugins that are started by reflection (RedPacketPlugin and
 * the others run through CallbackRunnable or DelayedCallTask).
 */
public abstract class PluginBase {

    /**
     * The application context the plugin is started with.
     */
    protected Context context;

    protected PluginBase(Context context) {
        this.context = context;
    }

    /**
     * Starts the plugin with the parameter its runnable was given.
     */
    protected abstract void initPlugin(String params);
}
