/*
 * Plugin that, on initialization, finds a red-packet SDK class by reflection and calls initContext
 * on its singleton with the plugin's context and a fixed auth string. Any failure, including the
 * class being absent, is caught and only logged.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.log.Logger;

import java.lang.reflect.Method;

public class RedPacketPlugin extends BasePlugin {

    private static final String logTag = Logger.getLogTag(RedPacketPlugin.class);

    protected RedPacketPlugin(Context context) {
        super(context);
    }

    @Override
    protected final void initPlugin(String appKey) {
        try {
            Logger.d(logTag, "begin init redpackplugin");
            Class<?> clazz = Class.forName("com.yunzhanghu.redpacketsdk.RedPacket");
            Method getInstance = clazz.getMethod("getInstance");
            // getInstance is static, so it is invoked with a null receiver.
            Object redPacketInstance = getInstance.invoke(null);
            Method initContext = clazz.getMethod("initContext", Context.class, String.class);
            initContext.setAccessible(true);
            initContext.invoke(redPacketInstance, context, "AUTH_METHOD_YTX");
            Logger.d(logTag, "init redpacket success");
        } catch (Exception e) {
            Logger.d(logTag, "init redpacketplugin found a exception" + e.getLocalizedMessage());
        }
    }
}
