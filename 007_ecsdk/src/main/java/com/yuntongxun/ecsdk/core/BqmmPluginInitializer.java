/*
 * Starts an optional external library by looking up its class at runtime, so this module runs
 * whether or not that jar is present. The key check and all reflection failures end quietly in a
 * log line, and initPlugin never throws.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.core.log.Log;

import java.lang.reflect.Method;

public class BqmmPluginInitializer extends PluginBase{

	private final static String logTag = Log.getLogTag(BqmmPluginInitializer.class);
	
	protected BqmmPluginInitializer(Context context) {
		super(context);
	}
	
	@Override
	protected final void initPlugin(String activityAppKey) {
		try {
			// A null or empty key, or one of three characters or fewer, returns before any
			// reflection. For example, "abc" is skipped.
			if(TextUtils.isEmpty(activityAppKey) || activityAppKey.length() <= 3){
				return;
			}
			Log.d(logTag, "begin init BQMMiniter");
			Log.d(logTag, "key is %s", "******");
			// When the jar is absent, Class.forName throws ClassNotFoundException. The catch below
			// turns that into a log line instead of a crash.
			Class<?> clazzBqmm = Class.forName("com.melink.bqmmsdk.sdk.BQMM");
			Method getInstanceMethod = clazzBqmm.getMethod("getInstance");
			// getInstance is static, so it is invoked with a null target.
			Object instance = getInstanceMethod.invoke(null);
			Method setConfigMethod = clazzBqmm.getMethod("setThirdPartyInitConfig", Context.class, String.class ,String.class);
			setConfigMethod.setAccessible(true);
			setConfigMethod.invoke(instance, context, "YOUR_BQMM_APP_ID" , activityAppKey);
			Log.d(logTag, "init BQMMPlugin successed");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(logTag, "init bmqq plugin failed could not found support jar," +
					"exception is"+e.getLocalizedMessage());
		} 
	}	
	
}
