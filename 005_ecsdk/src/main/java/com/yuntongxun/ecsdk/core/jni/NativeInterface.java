/*
 * Holds the static native bindings for the core connection: loading the shared libraries,
 * registering the callback object, connecting and disconnecting, device and push-token reports,
 * tracing, network and proxy settings, presence, and serial numbers. loadLibraries must run before
 * the first native call here, because Java fails a native call whose library is not loaded with
 * UnsatisfiedLinkError.
 */
package com.yuntongxun.ecsdk.core.jni;

import com.yuntongxun.ecsdk.core.config.SdkFlavor;

public class NativeInterface {
	
	public static void loadLibraries() {
		// The SDK flavor picks the libraries. IM loads serphone alone, IM_VOICE loads
		// ECMedia_Voice and then serphone_voice, and every other flavor loads ECMedia and then
		// serphone.
		if (SdkFlavor.current == SdkFlavor.Type.IM) {
			System.loadLibrary("serphone");
		} else if (SdkFlavor.current == SdkFlavor.Type.IM_VOICE) {
			System.loadLibrary("ECMedia_Voice");
			System.loadLibrary("serphone_voice");
		} else {
			System.loadLibrary("ECMedia");
			System.loadLibrary("serphone");
		}
	}

	public native static void setCallBackParams(final Object callback, 
			String callbackName, String callbackMethod);

	public native static String connectToCCP(String appKey, String token, String accountId, int pwindex,
			String prefixUrl, int mode, int international, int protocol, String privateCloud,
			String vpowerId, String vpowerToken, String featureSign);
	
	public native static int initialize();

	public native static String reportDeviceInfo(String devId, String devName,
			String name, String version, String info, String extend, int state,
			int network);

	public native static int reportDeviceToken(String tokenType, String token, String extra);

	public native static int enableSecureTansport(boolean srtp,
			boolean enableSips, boolean enableSipsOnly);

	/**
	 * Both base64 tools take the key as raw bytes and the callback as a String, not as an object.
	 */
	public native static int encryptBase64Tool(byte[] rand_key,
			String request, final String callback);

	public native static int decryptBase64Tool(byte[] rand_key,
			String request, final String callback);
	
	public native static int disConnectToCCP();
	
	/**
	 * 释放资源
	 */
	public native static int unInitialize();

	public native static void setTraceFlag(final boolean bEnableTrace,
			String path, int bufferSize, String serverHost,
			final String prefix, int sipStackLevel, int consoleLevel);

	public native static void setNetworkType(final int netMode,
			final int phoneType, String ip, String operatorName);

	public native static String getVersion();

	public native static String getUserState(String[] state);

	public native static String setPersonInfo(String personInfoid, int state, 
			String timeStr, String tag);

	public native static String getPersonInfo(String state);

	/**
	 * 设置ACK响应时间
	 */
	public native static int setTimeOutAckResp(int timeOutAck,int retrytime);

	public native static int setServerArr(String strArray, int recvortp,
			int spareInviteRoute);

	public native static String publishPresence(int type, int state, String remark);

	
	public native static void setPrivateCloud(String proxyServer, String proxyPrefix);

	public native static int setNetworkProxy(String devId, int proxyType,
			int proxyPort, String serverAddr, String serverPort, int network);

	public native static int setHttpsPort(int value, int network, int timeOut);

	public native static String getOnlineMultiDevice();

	public native static void setFrontToBack(boolean isBackGround);

	public native static int setSdkVersion(int sdkVersion);

	public native static int setCycleKeepAlive(boolean isCycle);
	
	public native static int setEncryptEnabled(boolean enabled);
	
	/**
	 * ISoundTouch.start2 takes its job serial number from here and hands it back through
	 * ProcessCallback.
	 */
	public native static int getSerialNumber();
	
	private native static int sendKeepAlive();
	
	public native static int setInternalDNS(int onOff, String fileDir, int netType);
	
	public native static String getRedpacketToken();

	/**
	 * 设置在线子状态
	 */
	public native static String setOnlineSubState(int subState);
}
