/*
 * Declares the contract for pushing and pulling live streams. The id from createLiveStream is the
 * handle every other method takes: a view and capture settings are applied to that id, playback or
 * publishing is started and stopped on it, and releaseLiveStream frees it. Network state changes
 * come back through the listener, tagged with the same id.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

/**
 * 直播推拉流管理接口. A stream is created first; its id is then passed to every other call.
 * Methods that return int give the engine's result, or -1 when the service could not be reached.
 */
public interface ECLiveStreamManager {

    /**
     * 设置推拉流网络状态回调
     *
     * @param listener 回调
     */
    void setOnLiveStreamListener(OnLiveStreamListener listener);

    /**
     * 创建推拉流对象
     *
     * @return 推拉流对象ID, 0 表示失败
     */
    long createLiveStream();

    /**
     * 设置推拉流对象的显示窗口
     *
     * @param liveStreamID 推拉流对象ID
     * @param view         显示窗口
     */
    int setLiveStream(long liveStreamID, ECOpenGlView view);

    /**
     * 播放(拉流)
     *
     * @param liveStreamID 推拉流对象ID
     * @param rtmp         拉流地址
     */
    int playLiveStream(long liveStreamID, String rtmp);

    /**
     * 推流
     *
     * @param liveStreamID 推拉流对象ID
     * @param rtmp         推流地址
     */
    int pushLiveStream(long liveStreamID, String rtmp);

    /**
     * 停止推流或拉流
     *
     * @param liveStreamID 推拉流对象ID
     */
    int stopLiveStream(long liveStreamID);

    /**
     * 释放推拉流对象
     *
     * @param liveStreamID 推拉流对象ID
     */
    int releaseLiveStream(long liveStreamID);

    /**
     * 设置采集参数
     *
     * @param liveStreamID 推拉流对象ID
     * @param cameraIndex  摄像头
     * @param maxFps       最大帧率
     * @param connectRel   是否自动调整码率
     * @param bitrate      码率
     * @param frameDegree  视频帧旋转角度
     */
    int setLiveStreamConfig(long liveStreamID, int cameraIndex, int maxFps, boolean connectRel, int bitrate, ECLiveStreamDegree frameDegree);

    /**
     * 设置采集参数, 视频帧不旋转
     */
    int setLiveStreamConfig(long liveStreamID, int cameraIndex, int maxFps, boolean connectRel, int bitrate);

    /**
     * 切换摄像头
     *
     * @param liveStreamID 推拉流对象ID
     * @param cameraIndex  摄像头
     */
    int switchLiveStreamCamera(long liveStreamID, int cameraIndex);

    /**
     * 设置视频帧旋转角度
     *
     * @param liveStreamID 推拉流对象ID
     * @param frameDegree  旋转角度
     */
    int setLiveVideoFrameDegree(long liveStreamID, ECLiveStreamDegree frameDegree);

    /**
     * 视频帧旋转角度
     */
    enum ECLiveStreamDegree {
        /**
         * The four quarter turns a video frame may be rotated by; the shorter setLiveStreamConfig
         * overload stands for the first one.
         */
        ECLiveFrameDegree_0,
        ECLiveFrameDegree_90,
        ECLiveFrameDegree_180,
        ECLiveFrameDegree_270
    }

    /**
     * 推拉流网络状态
     */
    enum ECLiveStreamStatusCode {
        /**
         * Passed to OnLiveStreamListener together with the stream id. The connection states come
         * first, followed by success and failure pairs for pushing and for playing.
         */
        Disconnected,
        Connecting,
        ConnectSuccess,
        ConnectFailed,
        TimeOut,
        PushSuccess,
        PushFailed,
        PlaySuccess,
        PlayFailed
    }
}
