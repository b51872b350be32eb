package com.yuntongxun.ecsdk.core.jni;

/**
 * Static JNI bridge for MCM messages; like the other bridges here it loads no library itself.
 */
public class IMCMMessageNative {

    /**
     * BQMM和 表单 提交时回调函数
     * @param cb
     * @param param1
     * @param param2
     */
    public static native void setMcmMessageCallBackParams(Object cb, String param1, String param2);

    /**
     * 表单设置account
     * @param account
     * @return
     */
    public static native int setMcmOsUintAccount(String account);

    /**
     * Convenience form: extra, scannerExtra, mr and t always go to native code as empty strings,
     * never null.
     */
    public static String sendSimpleMessage(int type, String content, String recepient) {
        return sendMCMMessage(type, content, recepient, "", "", "", "");
    }

    /**
     * 发送单聊或群聊消息
     * @param type
     * @param content
     * @param recipient
     * @param extra
     * @param scannerExtra 高拍仪使用
     * @param mr
     * @param t
     * @return
     */
    public static native String sendMCMMessage(int type, String content, String recipient, String extra, String scannerExtra, String mr, String t);

}
