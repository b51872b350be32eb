package com.yuntongxun.ecsdk.core.jni;

import com.yuntongxun.ecsdk.core.model.FilterAuth;

/**
 * 功能函数 JNI接口
 */
public class NativeInterface {

	/**
	 * Public and mutable. Nothing in this class reads it.
	 */
	public static boolean IM_CONF = false;

	static {
		/** 加载底层对应的核心库 */
		if(FilterAuth.sVersionType == FilterAuth.VERSION_TYPE.IM){
			// The library set is chosen once, when this class is first initialized, from
			// FilterAuth.sVersionType. That value must be set before NativeInterface is first
			// used, since changing it later reloads nothing. IM loads serphone alone, without
			// ECMedia.
			System.loadLibrary("serphone");
		}else if(FilterAuth.sVersionType == FilterAuth.VERSION_TYPE.IM_VOICE){
			// IM_VOICE loads the _voice variants instead, ECMedia_Voice before serphone_voice.
			System.loadLibrary("ECMedia_Voice");
			System.loadLibrary("serphone_voice");
		} else {
			// Any other type takes this branch, including a null sVersionType, since null matches
			// neither == comparison.
			System.loadLibrary("ECMedia");
			System.loadLibrary("serphone");
		}
	}

	/**
	 * 初始化Singting环境的接口,只有调用了该函数以后才可以使用其他的接口函数
	 * 
	 * @return 执行之后的状态
	 */
	public static native int initialize();

	/**
	 * 反初始化Singting环境的接口
	 */
	public static native int unInitialize();

	/**
	 * 设置底层回调JAVA层的对象以及所执行的函数
	 * 
	 * @param fnc
	 *            回调函数所在的对象
	 * @param nameClass
	 *            回调类名
	 * @param nameMethodProcess
	 *            回调函数名（接收参数（Object,String）并无返回值）
	 */
	public static native void setCallBackParams(Object fnc, String nameClass, String nameMethodProcess);

	/**
	 * 通过该方法来连接指定的Singting服务器，并登陆 <br/>
	 * 建议外层调用前先对输入的参数做一次合法性判断
	 * 
	 * @param ccpUrl
	 *            服务器地址
	 * @param ccpPort
	 *            服务器端口
	 * @param voipAccount
	 *            登陆帐号
	 * @param accountType
	 *            账号类型
	 * @param voipPassword
	 *            登陆密码
	 * @param nTimeOut
	 *            超时时间
	 * @param transportType
	 *            RequestTransType
	 * @param appId 应用ID
	 * @param userName  登陆的用户名
	 * @param sdkPassword sdk密码
	 * @param ecversioncode 服务器版本号
	 * @param deviceId 设备ID
	 * @return
	 */
	public static native String connectToCCP(String ccpUrl, String ccpPort, String voipAccount, int accountType,String voipPassword, int nTimeOut, int transportType,
			int server_type, String appId, String userName, String sdkPassword, String deviceId, String ecversioncode, String extra);

	/**
	 * 设置服务器
	 * 
	 * @param ccpUrlArr
	 *            服务器地址
	 * @param count
	 *            服务器长度
	 * @return 执行之后的状态值
	 */
	public static native int setServerArr(String ccpUrlArr, int count, int server_type);
	
	public static native int setAppInfo(String appInfo);
	 /**
     * 扩展信息
     * @param appkey   CCPPush平台分配的足迹统计平台AppKey
     * @param imei     设备的IMIE
     * @param hw_uuid  设备的TBOX UUID（为空则默认取IMIE）
     * @param model    android 设备model值
     * @param version  sdk version 
     * @param ext      应用自定义扩展信息 
     * @param platform   平台 Android是2、IOS是0
     * @param phone_info 原型机信息
     * @return 0代表执行正常
     */
	public static native String reportDeviceInfo(String appkey, String imei, String hw_uuid,String model, String version, String ext,int platform, int phone_info);
	
	public static native int reportDeviceToken(String clientID, String deviceToken, String appid, String appkey); 
	
	public static native String setPersonInfo(String voipAccount, int sex, String nickName, String mobile, String sign, String deviceToken);
	
	public static native String getPersonInfo(String voipAccount);
  
	/**
	 * 设置其他超时
	 *
	 * requestTimeOut       请求包超时 单位 秒   default : 60
	 * retryTime            http请求中资源问题时 重连时间 单位 秒  default :35
	 *
	 * 若请求失败返回回应包错误
	 */
	public static native int setTimeOutAckResp(int requestTimeOut, int retryTime);
	
	
	//0x00000001 HTTANY    0x00000002 HTTPS    0x00000004 SOCK
	//keepAlive: 0 no use, 1:enable ios can set for the signal certificate , 3:disable this
	public static native int setHttpsPort(int port, int debug, int keepAlive);

	public static native int enableSecureTansport(boolean secure, boolean sipVerify, boolean xcapVerify);

	//0x00000001 SSDP_V4    0x00000002 SSDP_V6
	public static native int setNetworkProxy(String host, int port, int level, String name, String password, int version);

	/*
	    target指get取值
		    requestType:
            0x00:所有域名的解析方式
            0x01:pop3
            0x02:rtp
            0x03:pres
            0x04:ssi
            0x05:turn0x06:crmap
	    使用时需要高20位做位移,例如 set:
            (EDNS_TYPE_AUTO<<20 | EDNS_TYPE_WEBSERVICE)
	 */
	public static native int setDNS( int dnsTarget, String turnAddr, int turnport, boolean isIpAddr);

	public static native int disConnectToCCP();

	public static native void setTraceFlag(boolean trace, String logPath, int traceLevel, String name, String address, int ectraceSize, int traceNum);

	public static native void setNetworkType(int type, int channelCount, String localIPv4, String localIPv6);


	public static native int setEncryptEnabled(boolean enable);
	
	public static native int encryptBase64Tool(byte[] data, String aesKey, String signKey);
	
	public static native int decryptBase64Tool(byte[] data, String aesKey, String signKey);

	public static native int sendKeepAlive();
	
	public static native void setPrivateCloud(String host, String port);
	
	public static native String getVersion();
	
	public static native String getUserState(String[] users);
	
	public static native int getSerialNumber();
	
	public static native String publishPresence(int catalogID, int customID, String content);
	
	public static native String getOnlineMultiDevice();
	
	public static native void setFrontToBack(boolean foreground);
	
	public static native int setSdkVersion(int version);
	
	public static native int setInternalDNS(int ResolvType, String SDNSServer, int SDNSPort);
 
	/**
	 * 循环保活 超过6小时 返回logout 
	 * true 开启 false关闭 default false
	 * */
	public static native int setCycleKeepAlive(boolean enable); 
	
	/**
	 * 设置心跳包超时重联时间
	 * 单位：秒     
	 * retryTime   default 30min
	 * relinkTime  default  1min
	 */
	public static native void setKeepAliveTimeout(int retryTime, int relinkTime);
	
	/**
	 * 获取红包token
	 * @return 红包token
	 */
	public static native String getRedpacketToken();


	/**
	 * 设置在线子状态
	 * @param status 业务层的担当状态
	 * @return   0 ： 成功， 非0： 错误码
	 */
	public static native String setOnlineSubState(int status);

    /**
     * 设置媒体包超时
     * 单位秒
     * @param timeout
     */
	public static native void setMediaPacketTimeout(int timeout);


    /**
     * 获取错误码的描述
     * @param errorCode 错误码
     * @return
     */
    public static native String queryErrorDescribe(int errorCode);

	/**
	 * 文件上传下载超时设置
	 * @param timeout
	 */
	public static native void setTimeOutFileResp(int timeout);
}
