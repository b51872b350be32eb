package com.yuntongxun.ecsdk.core.jni;

import com.yuntongxun.ecsdk.core.storage2.SdkConfig;

/**
 * Core JNI bridge. Nothing declared here works until loadLibraries has loaded the library set for
 * the current edition.
 */
public class NativeInterface {
	/**
	 * Must be set before loadLibraries runs; when true, it overrides the edition check.
	 */
	public static boolean useConfLibrary = false;
	
	/**
	 * Exactly one branch runs: the conference library, the IM library, the voice pair, or the
	 * default pair for every other edition.
	 */
	public static void loadLibraries() {
		if(useConfLibrary) {
			System.loadLibrary("serphone_im_conf");
			return;
		}
		if(SdkConfig.edition == SdkConfig.Edition.IM) {
			System.loadLibrary("serphone");
			return;
		}
		
		if(SdkConfig.edition == SdkConfig.Edition.VOICE) {
			// Keep ECMedia_Voice ahead of serphone_voice. Older Android linkers do not resolve
			// app-bundled dependencies on their own, so a library that another one links against
			// must be loaded first.
			System.loadLibrary("ECMedia_Voice");
			System.loadLibrary("serphone_voice");
			return;
		}
		
		// Default for editions other than IM and VOICE; the media library is loaded before
		// serphone.
		System.loadLibrary("ECMedia");
		System.loadLibrary("serphone");
	}


	/**
	 * initialize
	 * 
	 * @return
	 */
	public static native int initialize();

	/**
	 * uninitialize
	 * 
	 * @return
	 */
	public static native int unInitialize();

	/**
	 * set callback object reference and parameter
	 * 
	 * @param objectRef
	 *            callback class reference object
	 * @param strCallBack
	 *            callback modulename
	 * @param strParam
	 *            parameter info
	 */
	public static native void setCallBackParams(Object objectRef,
			String strCallBack, String strParam);
	
	public static native String connectToCCP(String host, String port,
			String token, int connectType, String clientVersion,
			int tokenType, int soTimeout, int tryReconnect,
			String uiApi26,
			String uiApi27,
			String uiApi28,
			String version);

	/**
	 * set reload server details
	 * 
	 * @param host
	 * @param port
	 * @param flag
	 * @return
	 */
	public static native int setServerArr(String host, int port, int flag);

	/**
	 * report device info
	 *
	 * @param brand
	 * @param model
	 * @param abis
	 * @param packageName
	 * @param version
	 * @param resolution
	 * @param pushtype
	 * @param hasSim
	 * @return
	 */
	public static native String reportDeviceInfo(
			String brand,
			String model,
			String abis,
			String packageName,
			String version,
			String resolution,
			int pushtype,
			int hasSim);

	/**
	 * 推送上报
	 * 
	 * @param pushToken
	 *            push token
	 * @param pushType
	 *            push type
	 * @param packageName
	 *            APP package info
	 * @param extra
	 *            extra
	 * 
	 * @return 上报返回结果
	 */
	public static native int reportDeviceToken(String pushToken,
			String pushType, String packageName, String extra);
	
	/**
	 * set personal info
	 *
	 * @param name
	 * @param sex
	 * @param birth
	 * @param sign
	 * @param avatar
	 * @param extra
	 * @return
	 */
	public static native String setPersonInfo(String name, int sex,
			String birth, String sign, String avatar, String extra);

	/**
	 * get person information
	 * 
	 * @param userId
	 *            user id
	 * @return
	 */
	public static native String getPersonInfo(String userId);
	
	
	
	/**  
	 * set sdk send timeout and reconnect times.
	 * @param timeout   
	 * @param tryTimes   
	 * @return
	 */
	public static native int setTimeOutAckResp(int timeout,int tryTimes);
	
	/**  
	 * set sdk https port.
	 * @param port
	 * @param controlFlag
	 * @param flag
	 * @return
	 */
	public static native int setHttpsPort(int port,int controlFlag,int flag);
	
	/**  
	 * set secur tansport
	 * @param unsecurTansport   true:unsecur tansport, false: secur transport
	 * @param enableHttps master switch
	 * @param verify certificated
	 * @return
	 */
	public static native int enableSecureTansport(boolean unsecurTansport, boolean enableHttps, boolean verify);
	
	
	/**
	 * set https proxy
	 * @param proxyHost
	 * @param proxyPort
	 * @param proxyType
	 * @param userName
	 * @param userPwd
	 * @param flag
	 * @return
	 */
	public static native int setNetworkProxy(String proxyHost, int proxyPort,
			int proxyType, String userName, String userPwd, int flag);

	/**
	 * set agent ddns
	 * 
	 * @param localProxy
	 *            dns type
	 * @param proxyIp
	 *            agent ip address
	 * @param proxyPort
	 *            agent port
	 * @param isIPV6
	 *            is support ipv6
	 * @return
	 */
	public static native int setDNS(int localProxy, String proxyIp,
			int proxyPort, boolean isIPV6);

	/**
	 * disconnect cloud communication
	 * 
	 * @return
	 */
	public static native int disConnectToCCP();

	/**
	 * enable trace information
	 * 
	 * @param enable
	 *            true open / false close
	 * @param filePath
	 *            trace file directory
	 * @param nLevel
	 *            trace level
	 */
	public static native void setTraceFlag(boolean enable, String filePath,
			int nLevel, String fileName, String fileSuffix,
			int nEveryFileSize, int nTotalSize);

	/**
	 * set network type
	 * 
	 * @param networktype
	 *            network type
	 * @param subtype
	 *            sub type
	 * @param subtypestr
	 *            extra info
	 */
	public static native void setNetworkType(int networktype, int subtype,
			String subtypestr,String pbxUrl);

	/**
	 * set encrypt swtich
	 * 
	 * @param enable
	 *            true 启用, false 禁用
	 * @return
	 */
	public static native int setEncryptEnabled(boolean enable);

	/**
	 * encrypt tool of base64
	 * 
	 * @param value
	 * @param key
	 * @param isHttps
	 * @return
	 */
	public static native int encryptBase64Tool(byte[] value, String key,
			String isHttps);

	/**
	 * decode tool of base64
	 * 
	 * @param value
	 * @param key
	 * @param isHttps
	 * @return
	 */
	public static native int decryptBase64Tool(byte[] value, String key,
			String isHttps);

	/**
	 * send heartbeat
	 * 
	 * @return
	 */
	private static native int sendKeepAlive();

	/**
	 * private cloud
	 * 
	 * @param busipro
	 *            busi协议号
	 * @param mediapro
	 *            音视频协议号
	 */
	public static native void setPrivateCloud(String busipro, String mediapro);

	/**
	 * get sdk version
	 * 
	 * @return sdk version
	 */
	public static native String getVersion();

	/**
	 * get friend state
	 * 
	 * @param voipNumber
	 * @return
	 */
	public static native String getUserState(String[] voipNumber);

	/**
	 * get serial number
	 * 
	 * @return serial number
	 */
	public static native int getSerialNumber();


/*****************************************	 PRESENCE	***************************************/

	public static native String publishPresence(int ver,int state,String hint);

	public static native String getOnlineMultiDevice();

	public static native void setFrontToBack(boolean isFront);

	/**
	 * Takes only the major version as an int.
	 */
	public static native int setSdkVersion(int sdkMajorVersion);

	public static native int setInternalDNS(int dnsType, String dnsIp, int dnsPort);

	public static native int setCycleKeepAlive(boolean cycle);

	/**
	 * Takes separate foreground and background values in one call.
	 */
	public static native void setKeepAliveTimeout(int frontTimeout, int backTimeout);

	/**
	 * Same name as IMNativeInterface.getRedpacketToken, but JNI symbol names include the class, so
	 * the two bind to different native functions.
	 */
	public static native String getRedpacketToken();

	public static native String setOnlineSubState(int sub);

	public static native void setMediaPacketTimeout(int ms);
}
