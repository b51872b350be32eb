/*
 * Declares two static JNI methods: one sets callback parameters, the other sends a message.
 */
package com.yuntongxun.ecsdk.core.jni;

public class IMCMMessageNative {
    
     public static native void setMcmMessageCallBackParams(Object callBack, String appId, String bid);
     public static native String sendMCMMessage(int type, String msgId, String vp);
}
