/*
 * JNI bindings for workbench messages: callback registration, a send call with a shorter Java
 * overload, and an account setting passed as JSON.
 */
package com.yuntongxun.ecsdk.core.jni;

public class IMCMMessageNative {
    public static native void setMcmMessageCallBackParams(Object callBackObj, String callBackClassName, String callBackMethodName);

    ///发送工作台消息
    public static String sendMCMMessage(int msgType,String to, String content){
        // Fills userData, url, fileName and extra with empty strings, not null.
        return sendMCMMessage(msgType,to,content,"","","","");
    }
    public static native String sendMCMMessage(int msgType,String to, String content ,String userData,String url,String fileName,String extra);

    public static native int setMcmOsUintAccount(String json);

}
