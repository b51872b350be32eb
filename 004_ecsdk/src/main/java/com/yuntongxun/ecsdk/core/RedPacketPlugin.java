package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.log.Logger2;

import java.lang.reflect.Method;

public class RedPacketPlugin extends PluginBase
{
  private static final String TAG = Logger2.getTag(RedPacketPlugin.class);

  protected RedPacketPlugin(Context paramContext)
  {
    super(paramContext);
  }

  @Override
  protected final void initPlugin(String paramString)
  {
    try
    {
      Logger2.d(TAG, "begin init redpackplugin");
      // Loaded by reflection, so this plugin runs without the red packet library; if it is absent,
      // the exception is caught and only logged.
      Class localClass = Class.forName("com.yunzhanghu.redpacketsdk.RedPacket");
      Object localObject = localClass.getMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
      Method localMethod = localClass.getMethod("initContext", new Class[] { Context.class, String.class });
      localMethod.setAccessible(true);
      // initContext is called on the getInstance singleton with this plugin's context and a fixed
      // auth string.
      localMethod.invoke(localObject, new Object[] { this.context, "AUTH_METHOD_YTX" });
      Logger2.d(TAG, "init redpacket success");
    }
    catch (Exception localException)
    {
      Logger2.d(TAG, "init redpacketplugin found a exception" + localException.getLocalizedMessage());
    }
  }
}
