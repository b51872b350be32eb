/*
 * Runs a third-party plugin initializer with its stored key on the executing thread, and does
 * nothing when the initializer is null.
 */
package com.yuntongxun.ecsdk.core;

/**
 * 异步的第三方插件初始化类
 * 
 * 
 */
public class PluginInitRunnable implements Runnable {

	@Override
	public void run() {
		if (null != iThirdPluginIniter) {
			iThirdPluginIniter.init(key);
		}
	}

	private String key;
	private IThirdPluginIniter iThirdPluginIniter;

	protected PluginInitRunnable(IThirdPluginIniter ini, String key) {
		this.key = key;
		iThirdPluginIniter = ini;
	}

}
