package com.yuntongxun.ecsdk.core;

/**
 * 根节点服务器地址配置
 * <p>
 * 服务器地址参考{@link #serverAddresses}。
 * </p>
 * 
 * @see #getBaseUrl()
 */
public final class ServerConfig {
	
	/** 节点服务器地址  */
	public static String[] serverAddresses = {
		"203.0.113.1:8090",
		"203.0.113.2:8090"
	};
	
	/** 当前服务器节点，默认使用 LVS 地址列表中的第一个地址  */
	public static String currentServer = com.yuntongxun.ecsdk.core.device.ServerConfig.LVS_ADDRS[0];
	
	/**
	 * 获取主BASE URL
	 * @return the base url
	 */
	public static String getBaseUrl() {
		// currentServer is host:port without a scheme. Appended paths must carry their own leading
		// slash.
		return "http://" + currentServer;
	}
}
