/*
 * Initializes an external payment SDK through reflection when the plugin is started, so there is
 * no compile-time dependency on it. It loads the SDK class, gets its singleton from getInstance,
 * and calls initContext with the stored context and a fixed auth string. Any failure, including
 * the class being absent, is logged and swallowed.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.log.Logger2;

import java.lang.reflect.Method;

public class RedPacketPlugin extends PluginBase
{
  private static final String TAG = Logger2.getTag(RedPacketPlugin.class);

  protected RedPacketPlugin(Context context)
  {
    super(context);
  }

  @Override
  protected final void initPlugin(String params)
  {
    try
    {
      Logger2.d(TAG, "begin init redpackplugin");
      Class redPacketClass = Class.forName("com.yunzhanghu.redpacketsdk.RedPacket");
      Object redPacket = redPacketClass.getMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
      Method initContext = redPacketClass.getMethod("initContext", new Class[] { Context.class, String.class });
      // Allows the invoke to proceed even if initContext is not public.
      initContext.setAccessible(true);
      initContext.invoke(redPacket, new Object[] { this.context, "AUTH_METHOD_YTX" });
      Logger2.d(TAG, "init redpacket success");
    }
    catch (Exception e)
    {
      Logger2.d(TAG, "init redpacketplugin found a exception" + e.getLocalizedMessage());
    }
  }
}
