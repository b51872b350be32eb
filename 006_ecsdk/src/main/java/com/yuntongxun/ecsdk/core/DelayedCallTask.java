/*
 * Runnable that, when run, passes the stored string to the target plugin's initPlugin, and does
 * nothing if no target was given.
 */
package com.yuntongxun.ecsdk.core;

public final class DelayedCallTask implements Runnable {

    private String callArg;
    private PluginBase target;

    @Override
    public final void run() {
        if (target != null) {
            target.initPlugin(callArg);
        }
    }

    protected DelayedCallTask(PluginBase plugin, String argument) {
        callArg = argument;
        target = plugin;
    }
}
