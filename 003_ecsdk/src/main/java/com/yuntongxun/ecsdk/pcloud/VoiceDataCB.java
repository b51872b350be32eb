/*
 * Wraps a single account string that is set once in the constructor and is final afterwards;
 * getAccount is its only accessor.
 */
package com.yuntongxun.ecsdk.pcloud;

/**
 * 音频数据回调 ({@link ILZYun.OnMediaDataCallBackListener#onAudioCallBack}) 所属的通话成员.
 */
public class VoiceDataCB {

    /** 数据所属成员帐号 */
    private final String account;

    public VoiceDataCB(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
