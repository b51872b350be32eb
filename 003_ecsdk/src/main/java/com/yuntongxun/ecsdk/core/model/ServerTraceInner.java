/*
 * Parses server log settings from a JSON string and saves them into ConfigStorage.
 */
package com.yuntongxun.ecsdk.core.model;

import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.storage.ConfigStorage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * service log 配置参数对象
 */
public class ServerTraceInner {

	/**
	 * -1 and false mean the setting was not given.
	 */
	public int level = -1;
	public int timeout =  -1;
	public int policy = -1;
	public boolean enabled = false ;
	
	public static ServerTraceInner setContent(String content) {
		ServerTraceInner inner = new ServerTraceInner() ; 
		// Null or empty input yields the defaults.
		if(ECSDKUtils.isNullOrNil(content)) {
			return inner ;
		}
		// A bad value stops parsing, and fields read before it keep their values; e.g. a
		// non-numeric level leaves policy and timeout at -1.
		try {
			JSONObject json = new JSONObject(content);
			if(json.has("enable")) {
				// Only 1 turns tracing on; e.g. {"enable":2} leaves it false.
				inner.enabled = json.getInt("enable")==1;
			}
			if(json.has("level")) {
				inner.level = json.getInt("level");
			}
			if(json.has("policy")) {
				inner.policy = json.getInt("policy")  ;
			}
			if(json.has("timeout")) {
				inner.timeout = json.getInt("timeout")  ;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return inner ;
	}
	
	public void save() {
		ConfigStorage config =UserAgent.getConfigStorage();
		// Each setting is written under its own numeric config key.
		config.set(11, enabled) ;
		config.set(12, policy) ;
		config.set(10, level) ;
		config.set(13, timeout) ;
	}
}
