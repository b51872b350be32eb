package com.yuntongxun.ecsdk;

/**
 * 推拉流网络状态回调接口, set with
 * {@link ECLiveStreamManager#setOnLiveStreamListener(OnLiveStreamListener)}.
 */
public interface OnLiveStreamListener {

    /**
     * 推拉流网络状态改变
     *
     * @param liveStreamID 推拉流对象ID
     * @param status       网络状态
     */
    void onLiveStreamNetWorkStatus(long liveStreamID, ECLiveStreamManager.ECLiveStreamStatusCode status);
}
