package com.yuntongxun.ecsdk.pcloud;

import com.yuntongxun.ecsdk.core.IListener;

public interface ILZYun {

    /**
     * 设置音视频回调
     */
    void setCaptureDataCallbackEnabled(boolean mVoice, boolean mVideo, OnMediaDataCallBackListener mListener);

    /**
     * Audio gets a VoiceDataCB and returns bytes. Video gets a VideoDataCB and returns nothing.
     */
    interface OnMediaDataCallBackListener extends IListener {

        /**
         * 音频音轨数据回调
         *
         * @param buffer   外部音频流
         * @param callback 合流后的音频流回调
         */
        public byte[] onAudioCallBack(byte[] buffer, VoiceDataCB callback);

        /**
         * 视频画面回调
         *
         * @param buffer   采集的视频数据
         * @param callback 视频合流返回的回调
         */
        public void onVideoCallBack(byte[] buffer, VideoDataCB callback);

    }

    /**
     * 获取视频统计数据
     */
    public String getStatsReports();

}
