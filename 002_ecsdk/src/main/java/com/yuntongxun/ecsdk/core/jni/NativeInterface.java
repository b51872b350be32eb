package com.yuntongxun.ecsdk.core.jni;

/**
 * JNI-C接口
 */

public class NativeInterface {
	/**
	 * Loads libserphone.so from the app's native library directory. This must run before any
	 * native method in this package, or those calls throw UnsatisfiedLinkError. A repeat call with
	 * the same name in one class loader is ignored.
	 */
	public static void loadNativeLibrary() {
		// load so
		System.loadLibrary("serphone");
	}

	/**
	 * A native status code is returned as int. Its meaning is decided by the native side.
	 */
	public static native int initialize();

	/**
	 * Counterpart to initialize, and also returns a native int status.
	 */
	public static native int unInitialize();

	// ------------------------------- For NativeCallback 方法 ---------------------------
	/**
	 * 设置JNI回调参数
	 * @param callBack 回调对象
	 * @param clientIdentify 客户标识
	 * @param clientType 客户端类型
	 */
	public static native void setCallBackParams(Object callBack, String clientIdentify, String clientType);

	/**
	 * 连接通讯平台
	 * @param server 连接服务器地址，格式为127.0.0.1:8080
	 * @param identify 客户标识
	 * @param pass 密码
	 * @param clientType 客户端类型
	 * @param clientVersion 客户端版本
	 * @param ver 协议版本
	 * @param clientValidLen 可用长度
	 * @param netype 网络类型  wifi/2g/3g/4g
	 */
	public static native String connectToCCP(String server, String identify, String pass, int clientType, String clientVersion,
													int ver, int clientValidLen, int netype,String extra);

	/**
	 * 设置地址
	 * @param zone
	 * 			   区域
	 * @param server
	 * 			   连接服务器地址，格式为127.0.0.1:8080
	 * @return 操作结果，0表示操作成功，非零表示操作失败
	 */
	public static native int setServerAddress(String zone, String server, int type, String apiDomains,int handle_2G3G);
    

	/**
	 * Both arguments are passed as text, so the port travels as a string such as "8080".
	 */
	public static native int setServerArr(String serPort, String domains);

	/**
	 * Six arguments in fixed order: three Strings, meid, then two ints. The descriptor is
	 * (Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;II)I.
	 */
	public static native int reportDeviceInfo(String packageName, String sdkversion, String systemName, String meid,int netStatus,int bssType);
    
    /**
     * 上传用户数据
     * @param jsonStr 用户数据
     */
	public static native String setPersonInfo(String reqId, int bussType, String jsonStr,String sign);

	/**
	 * The result is an unparsed native string.
	 */
	public static native String getPersonInfo(String identify);

    public static native int setTimeOutAckResp(int time, int total);

	
	 /**
     * 断开连接通讯平台
     * @return 操作结果，0表示操作成功，非零表示操作失败
     */
    public static native int disConnectToCCP();
    
    /**
     * Seven arguments. The descriptor is
     * (ZLjava/lang/String;ILjava/lang/String;Ljava/lang/String;II)V, so reordering the ints and
     * Strings breaks the binding.
     */
    public static native void setTraceFlag(boolean flag, String levelDir, int level,
			String encrypt, String fileName, int fileSize, int flush);
    
    /**
     * 同步消息
     */
    public static native int syncMessage(String reqId);
    
    /**
     * 发送消息
     * @param userType 类型，1:点对点，2:群组 
     * @param user 对方号码
     */
	public static native String sendMessage(int userType, String reqId, String user,
			String vp, String msgid);

	/**
	 * 上传文件
	 */
	public static native String uploadFile(String reqId, String account,String localPath,String fileName,  String mimeType,
            String attach ,String logFile, int msgType,int receiverType,int attachType);

	/**
	 * 下载文件
	 */
	public static native String downloadFile(String reqId, String fileUrl ,String savePath, int msgType, int receiverType);
    
	/**
	 * 更新网络状态
	 * @param type 网络类型
	 * @param subType 网络子类型
	 * @param netName 网络名称
	 * @param netType 网络类型字符串
	 */
	public static native void setNetworkType(int type, int subType, String netName, String netType);
	
	/**
	 * 设置加密标志
	 * @param encryptFlag 加密标志，true代表加密，false代表不加密
	 * @return 操作结果，0表示操作成功，非零表示操作失败
	 */
	public static native int setEncryptEnabled(boolean encryptFlag);

	// ---------------------------------- 工具方法 -------------------------------
	/**
	 * Base64加密
	 * @param buffer
	 * @param clientId
	 * @param seed
	 */
	public static native int encryptBase64Tool(byte[] buffer, String clientId, String seed);

	/**
	 * Base64解密
	 * @param buffer
	 * @param clientId
	 * @param seed
	 */
	public static native int decryptBase64Tool(byte[] buffer, String clientId, String seed);
	
	// ---------------------------------- AMR-NB编解码相关方法 -----------------------------------
	/**
	 * 创建amrNB编码器
	 * @return 编码器对象
	 */
	public static native int AmrNBCreateEnc();
	/**
	 * 创建amrNB解码器
	 * @return 解码器对象
	 */
	public static native int AmrNBCreateDec();
	/**
	 * 释放amrNB编码器
	 * @return 操作结果，0表示操作成功，非零表示操作失败
	 */
	
	public static native int AmrNBFreeEnc();
	/**
	 * 释放amrNB解码器
	 * @return 操作结果，0表示操作成功，非零表示操作失败
	 */
	public static native int AmrNBFreeDec();
	/**
	 * 对指定数据进行amrNB编码
	 * @param inBuf 输入缓冲buffer
	 * @param inSize 输入数据长度
	 * @param outBuf 输出编码后的数据buffer
	 * @param outSize 输出buffer长度
	 * @return 输出长度
	 */
	public static native int AmrNBEncode(byte[] inBuf, int inSize, byte[] outBuf, int outSize);
	
	/**
	 *  初始化
	 * @param dtx
	 */
	public static native int AmrNBEncoderInit(int dtx);
	
	/**
	 * 对指定数据进行amrNB解码
	 * @param inBuf 输入缓冲buffer
	 * @param outBuf 输出编码后的数据buffer
	 * @return 输出长度
	 */
	public static native int AmrNBDecode(byte[] inBuf, int inSize, byte[] outBuf);
	/**
	 * 获取amrNB版本
	 * @return amrNB版本号
	 */
	public static native String AmrNBVersion();

    /**
     * 启动心跳
     * @param keepAwake
     */
    public static native int setCycleKeepAlive(boolean keepAwake);

    /**
     * 发送心跳包
     */
    public static native int sendKeepAlive();

    /**
     * ip and port are both Strings here, unlike the int ports used elsewhere.
     */
    public static native void setPrivateCloud(String ip, String port);
}
