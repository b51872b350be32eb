/*
 * Starts a red-packet plugin purely through reflection. It loads the plugin class by name, gets
 * its singleton and calls initContext with the app context and a fixed auth tag, so there is no
 * compile-time dependency on that library.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

import java.lang.reflect.Method;

public class RedPacketIniter extends IThirdPluginIniter {
	private static final String TAG = ECLogger.getLogger(RedPacketIniter.class);
	protected RedPacketIniter(Context ctx) {
		super(ctx);
	}
	/**
	 * 初始化
	 */
	@Override
	protected void init(String pkg) {
		Class<?> clazz;
		try {
			ECLogger.d(TAG, "begin init redpackplugin");
			clazz = Class.forName("com.yunzhanghu.redpacketsdk.RedPacket");
			Method method = clazz.getMethod("getInstance");
			Object object = method.invoke(null);
			method = clazz.getMethod("initContext", Context.class,String.class);
			method.setAccessible(true);
			method.invoke(object, context,"AUTH_METHOD_YTX");
			ECLogger.d(TAG, "init redpacket success");
		} catch (Exception e) {
			ECLogger.d(TAG, "init redpacketplugin found a exception"+e.getLocalizedMessage());
		}

	}
	@Override
	protected String getName() {
		return "REDPACKET";
	}

}
