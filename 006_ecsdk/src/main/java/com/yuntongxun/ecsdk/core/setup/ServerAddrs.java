/*
 * Chooses the server address list for a given service type, switching between production and
 * sandbox sets according to AppContext.isSandbox(). It also supplies the matching names of the
 * address file and raw resource that the config loader reads.
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.core.ECCoreControlManager;
import com.yuntongxun.ecsdk.core.device.AppContext;

public final class ServerAddrs {

	public static final String[] imAddrs = { };
	public static final String[] allAddrs = { };
	public static final String[] voiceAddrs = { };
	
	public static final String[] sandboxImAddrs = { };
	public static final String[]  sandboxAllAddrs = { };
	public static final String[]  sandboxVoiceAddrs = { };

	public static final class AddrType {
		public final static int IM_ADDR = 1;
		public final static int ALL_ADDR = 2;
		public final static int VOICE_ADDR = 3;
		private static final int[] VALUES = { IM_ADDR, ALL_ADDR, VOICE_ADDR };

		public static int[] values() {
			// Returns a copy so callers cannot change the shared constant array.
			return VALUES.clone();
		}
	}

	/**
	 * addrType is one of the AddrType constants, and any other value returns null. The arrays
	 * returned are the shared static fields themselves, so callers must not modify them.
	 */
	public static String[] getAddrs(int addrType) {
		switch (addrType) {
		case AddrType.IM_ADDR: 
			if(getEnvironment() == ECCoreControlManager.ServerType.SANDBOX) {
				return sandboxImAddrs;
			}
			return imAddrs;
		case AddrType.ALL_ADDR: 
			if(getEnvironment() == ECCoreControlManager.ServerType.SANDBOX) {
				return sandboxAllAddrs;
			}
			return allAddrs;
		case AddrType.VOICE_ADDR: 
			if(getEnvironment() == ECCoreControlManager.ServerType.SANDBOX) {
				return sandboxVoiceAddrs;
			}
			return voiceAddrs;
		}
		return null;
	}
	
	private static ECCoreControlManager.ServerType getEnvironment() {
		if(AppContext.isSandbox()) {
			return ECCoreControlManager.ServerType.SANDBOX; 
		} else {
			return ECCoreControlManager.ServerType.PRODUCE;
		}
	}
	
	
	/** 中间服务器配置文件生产xml文件名称。 */
	public static String getServerFileName() {
		if(AppContext.isSandbox()) {
			return "ServerAddr_Sandbox.xml";
		} else {
			return "ServerAddr.xml";
		}
	}

	/** 中间服务器配置文件生产xml资源名称。 */
	public static String getServerResourceName() {
		if(AppContext.isSandbox()) {
			return "serveraddr_sandbox";
		} else {
			return "serveraddr";
		}
	}
	
}
