package com.yuntongxun.ecsdk.pcloud;

/**
 * 外部音频数据源: 设置后, 通话需要音频数据时从这里取.
 */
public interface AudioDataProxy {

    /**
     * @return 送入通话的一帧音频数据
     */
    byte[] provideAudioData();
}
