package com.yuntongxun.ecsdk.core.jni;

/**
 * These are static JNI bindings. Calling any of them before the native library is loaded throws
 * UnsatisfiedLinkError.
 */
public class IMeetingNativeInterface {

    /**
     * The callback is a plain Object, so its type is not checked at compile time.
     */
    public static native void setMeetingCallBackParams(Object callBack, String appId, String certifyType);

	/**
	 * 创建多方会议
	 *
	 * @param type         多媒体类型
	 * @param reqId		   请求reqid
	 * @param meetingName  会议名
	 * @param password	   密码
	 * @param voiceMod     语音会议模式
	 * @param left		   剩余
	 * @param strictPeriod 严格期间
	 * @param autoJoin     是否自动加入
	 */
	public static native String createMultimediaMeeting(int type, String reqId, String meetingName, String password,
														int voiceMod, int left, boolean strictPeriod, boolean autoJoin);
    
	/**
	 * 查询成员状态
	 *
	 * @param type         多媒体类型
	 */
	public static native String queryMeetingMembers(int type, String reqId);

	/**
	 * 解散多媒体会议
	 *
	 * @param type         多媒体类型
	 */
	public static native String dismissMultiMediaMeeting(int type, String reqId);

	/**
	 * 查询多方会议列表
	 *
	 * @param type         多媒体类型
	 */
	public static native String queryMultiMediaMeetings(int type, String reqId);
	
	/**
	 * 邀请加入多方会议
	 * 
	 * @param reqId		 请求reqid
	 * @param data       多方会议成员
	 * @param voiceMod   语音会议模式
	 * @param remove     是否剔除会议成员
	 */
	public static native String inviteJoinVoiceMultiMediaMeeting(String reqId,   boolean sendInvite,
                                                                 String[] data,  boolean voiceMod,
                                                                 boolean remove, String msg);
	
	/**
	 * 提出多方会议成员
	 * 多人会议可能会调用
	 *
	 * @param type       会议类型
	 * @param data        多方会议成员
	 * @param remove      是否剔除成员
	 */
	public static native String deleteMemberMultiMediaMeeting(int type, String reqId,
			                                                  String data,
                                                              boolean remove);

	/**
	 * 创建对讲会议
	 */
	public static native String createInterphoneMeeting(String[] members);

	/**
	 * The JNI descriptor is (ZLjava/lang/String;)Ljava/lang/String;. Changing the boolean or the
	 * String, or their order, breaks the link to the native function.
	 */
	public static native String controlInterphoneMic(boolean open, String motif);
}
