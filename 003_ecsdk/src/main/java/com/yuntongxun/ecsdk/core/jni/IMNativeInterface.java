/*
 * JNI bindings for instant messaging: offline sync, sending text and files, downloads, message
 * operations, top contacts, receipts, and disturb, mute and push-display settings. Also holds
 * AMR-NB codec entry points and whole-file WAV/AMR conversion. The create/free codec calls take no
 * handle, and the Java layer tracks no codec state.
 */
package com.yuntongxun.ecsdk.core.jni;

public class IMNativeInterface {

    public static native void setIMCallBackParams(Object callBackObj, String callBackClassName,
                                                  String callBackMethodName);

    //将离线消息拉取到本地，用于更新消息中心
    public static native int syncMessage(String params);

    //发送文本/透传消息
    public static native String sendMessage(int msgType ,String contentText, String sendContent
                                            ,String to , boolean isEncrypt ,String isBurn);

    //发送文件
    public static native String uploadFile(String fileName ,String url  ,String fileMd5,
                                           String thumbUrl ,String toContact  ,String filePath, String thumbPath,
                                            int fileSize  ,int msgType ,  int isEncrypt,
                                           String sendContent, String tempUrl,int isOriginal , boolean isBurn ,String sEncryKey, String extra);

    //下载文件
    public static native String downloadFile(String fileName ,String url,String thumb  , int msgType  ,int isEncrypt);

    //音频转码 录音获取的PCM格式转成AMR
    public static native int AmrNBCreateEnc();
    public static native int AmrNBCreateDec();
    public static native int AmrNBFreeEnc();
    public static native int AmrNBFreeDec();
    /**
     * Works on caller-supplied byte arrays; no buffer sizes are checked at the Java level.
     */
    public static native int AmrNBEncode(byte[] encoded, int mode, byte[] pcm, int format);
    public static native int AmrNBEncoderInit(int mode);
    public static native int AmrNBDecode(byte[] input, int length, byte[] output);
    public static native String AmrNBVersion(); //返回lib版本号
    //消息操作
    public static native String operateMessage(String msgId,String leaver,int operType);

    /**
     * ISoundTouch.run treats a result above zero as success and zero or below as failure; the same
     * holds for DecodeAMRFileToWAVEFile.
     */
    public static native int EncodeWAVEFileToAMRFile(String wav,String amr);
    public static native int DecodeAMRFileToWAVEFile(String amr,String wav);
    
    public static native String setTopContact(String contact,boolean isTop);
    public static native String getTopContact();
    public static native String queryMessageReceipt(String msgId, String queryUserId);
    /**
     * Identifies the send to cancel by an int sequence id and reports nothing back.
     */
    public static native void cancelSendMessage(int seqID);

    /**
     * 获取红包Token
     */
    public static native String getRedpacketToken();

    /**
     * Takes a boolean flag and returns a String result, unlike setMuteNotify, which takes an int.
     */
    public static native String setDisturb(String groupId, boolean isDisturb);
    
    /// 设置离线消息是否提示外设 0 不提示 1提示
    public static native String setMuteNotify(String appKey, int mute);
	
    /// 推送通知设置 只显示 用户名 或者  显示用户名和消息内容
    public static native String setPushDisplayDetail(int detail);
}
