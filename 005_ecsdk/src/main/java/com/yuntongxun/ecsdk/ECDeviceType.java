package com.yuntongxun.ecsdk;

/**
 * 终端设备类型
 */
public enum ECDeviceType {
	/**
	 * <p><b>未知的终端类型</b></p>
	 */
	UN_KNOW,
	
	/**
	 * <p><b>ANDROID智能机类型</b></p>
	 */
	ANDROID_PHONE,

	/**
	 * <p><b>IPHONE智能机类型</b></p>
	 */
	IPHONE,

	/**
	 * <p><b>IPAD终端类型</b></p> 
	 */
	IPAD,

	/**
	 * <p><b>ANDROID平板终端类型</b></p> 
	 */
	ANDROID_PAD,

	/**
	 * <p><b>PC客户端终端类型</b></p> 
	 */
	PC,

	/**
	 * <p><b>网页Web终端类型</b></p> 
	 */
	WEB,

	/**
	 * <p><b>ANDROID固定电话终端类型</b></p> 
	 */
    ANDROID_LANDLINE,

	/**
	 * <p><b>MAC OS终端类型</b></p> 
	 */
	MAC,
	
	/**
	 * <p><b>ANDROID_TV终端类型</b></p> 
	 */
	ANDROID_TV,
	
};
