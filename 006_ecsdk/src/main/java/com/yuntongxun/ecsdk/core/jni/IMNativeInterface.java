package com.yuntongxun.ecsdk.core.jni;

/**
 * Static JNI bridge for IM messages, files and the AMR codec. It loads no library, so natives
 * resolve only after NativeInterface.loadLibraries or similar has run. ISoundTouch treats a result
 * greater than 0 from the WAV/AMR file conversions as success and anything else as failure.
 */
public class IMNativeInterface {
    /* 以下为c层调用接口 */
    public static native void setIMCallBackParams(Object objectRef, String method, String prameter);

    /**
     * 同步消息
     *
     * @param date
     * @return
     */
    public static native int syncMessage(String date);

    /**
     * 发送消息
     *
     * @param type
     * @param target
     * @param extra
     * @param param
     * @param encrypt
     * @param query
     * @return
     */
    public static native String sendMessage(int type, String target, String extra, String param,
                                            boolean encrypt, String query);

    /**
     * 上传文件
     *
     * @param fileName
     * @param ext
     * @param remotePath
     * @param md5
     * @param type
     * @param description
     * @param fileSize
     * @param version
     * @param score
     * @param level
     * @param path
     * @param thumb
     * @param thumbSize
     * @param encrypt
     * @param algorithm
     * @param algorithmExtra
     * @return
     */
    public static native String uploadFile(String fileName, String ext, String remotePath,
                                           String md5, String type, String description,
                                           int fileSize, int version, int score, int level,
                                           String path, String thumb, int thumbSize,
                                           boolean encrypt, String algorithm, String algorithmExtra);

    /**
     * 下载文件
     *
     * @param path
     * @param object   id
     * @param type
     * @param size
     * @param average
     * @return
     */
    public static native String downloadFile(String path, String object, String type,
                                             int size, int average);

    /**
     * amr type
     *
     * @return
     */
    public static native int AmrNBCreateEnc();

    /**
     * The codec create/free calls take no handle, so any codec state they create is kept on the
     * native side rather than in Java.
     */
    public static native int AmrNBCreateDec();

    public static native int AmrNBFreeEnc();

    public static native int AmrNBFreeDec();

    /**
     * indexIn and indexOut are offsets into the in and out arrays.
     */
    public static native int AmrNBEncode(byte[] in, int indexIn, byte[] out, int indexOut);

    /**
     * Takes the AMR-NB mode for the encoder.
     */
    public static native int AmrNBEncoderInit(int mode);

    public static native int AmrNBDecode(byte[] in, int mode, byte[] out);

    public static native String AmrNBVersion();

    /**
     * 操作消息
     *
     * @param contact
     * @param msg
     * @param operate
     * @return
     */
    public static native String operateMessage(String contact, String msg, int operate);

    /**
     * 编码wav 2 amr
     *
     * @param path
     * @param fileName
     * @return
     */
    public static native int EncodeWAVEFileToAMRFile(String path, String fileName);

    /**
     * 解码amr 2 wav
     *
     * @param path
     * @param fileName
     * @return
     */
    public static native int DecodeAMRFileToWAVEFile(String path, String fileName);

    /**
     * 会话置顶
     *
     * @param contact 对方id
     * @param top
     * @return
     */
    public static native String setTopContact(String contact, boolean top);

    /**
     * 会话置顶列表查询
     *
     * @return
     */
    public static native String getTopContact();

    /**
     * 查询消息和回执关系
     *
     * @param groupId
     * @param messageId
     * @return
     */
    public static native String queryMessageReceipt(String groupId, String messageId);

    public static native void cancelSendMessage(int id);

    /**
     * 获取红包Token
     *
     * @return
     */
    public static native String getRedpacketToken();

    /**
     * 会话免打扰
     *
     * @param contact
     * @param disturb
     * @return
     */
    public static native String setDisturb(String contact, boolean disturb);

    /**
     * 设置推送显示详情
     *
     * @param mode
     * @return
     */
    public static native String setPushDisplayDetail(int mode);
}
