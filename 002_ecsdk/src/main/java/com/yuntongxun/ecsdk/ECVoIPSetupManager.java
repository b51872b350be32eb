package com.yuntongxun.ecsdk;

import android.view.SurfaceView;

/**
 * VoIP通话会话管理流程
 */
public interface ECVoIPSetupManager {

    /**
     * The AGC_, EC_ and NS_ prefixes match AUDIO_AGC, AUDIO_EC and AUDIO_NS in AudioType, the
     * other argument of setAudioConfigEnabled.
     */
    public static enum AudioMode {
        AGC_Unchanged,
        AGC_Default,
        AGC_AdaptiveAnalog,
        AGC_AdaptiveDigital,
        AGC_FixedDigital,

        // Echo control (EC)
        EC_Unchanged,
        EC_Default,
        EC_Conference,
        EC_Aec,
        EC_Aecm,

        // Noise suppression (NS)
        NS_Unchanged,
        NS_Default,
        NS_Conference,
        NS_LowSuppression,
        NS_ModerateSuppression,
        NS_HighSuppression,
        NS_VeryHighSuppression
    }

    public static enum AudioType {

        // Automatic control the audio volume(AGC)
        AUDIO_AGC,

        // Echo control (EC)
        AUDIO_EC,

        // Noise suppression (NS)
        AUDIO_NS
    }

    /**
     * Audio and video codecs share one enum. Only Codec_VP8 and Codec_H264 sit under the Video
     * heading.
     */
    public static enum Codec {
        Codec_iLBC,
        Codec_G729,
        Codec_PCMU,
        Codec_PCMA,

        // Video
        Codec_VP8,
        Codec_H264,

        Codec_SILK8K,
        Codec_SILK12K,
        Codec_SILK16K
    }

    public static enum SrtpMode {
        USER,
        STANDARD
    }

    public int setMute(boolean mute);

    public int enableLoudSpeaker(boolean enable);

    public boolean getLoudSpeakerStatus();

    public boolean getMuteStatus();

    /**
     * 设置SRTP
     *
     * @param enabled 是否开启
     * @param mode 加密模式
     * @param verf 是否使用验证消息
     * @param key  密码
     * @return 返回错误码
     */
    public int setSrtpEnabled(boolean enabled, SrtpMode mode, int verf, String key);


    /**
     * 获取通话ID
     *
     * @return 返回当前通话的ID
     */
    public String getCurrentCall();

    /**
     * 获取通话类型
     *
     * @param callId 通话实例ID
     * @return 返回通话类型
     */
    public ECVoIPCallManager.CallType getCallType(String callId);


    /*****************************************摄像头相关配置****************************************************/

    public enum Rotate {
        //自动旋转
        ROTATE_AUTO,
        /**
         * The fixed angles are in degrees, e.g. ROTATE_90 for a quarter turn.
         */
        ROTATE_0,
        ROTATE_90,
        ROTATE_180,
        ROTATE_270
    }

    public CameraInfo[] getCameraInfos();

    public void selectCamera(int cameraID, int fps, int bitrate, Rotate rotate, boolean destroy);

    /**
     * 设置视频窗口
     *
     * @param selfView  本地视频窗口
     * @param remoteView 远端视频窗口
     */
    public void setVideoView(SurfaceView selfView, SurfaceView remoteView);

    public void setVoIPCallUserInfo(VoIPCallUserInfo info);

    /**
     * 设置是否关闭/开启铃声（接听方播放）
     *
     * @param enabled true,开启，否则，关闭
     */
    public void setIncomingSoundEnabled(boolean enabled);

    /**
     * 获取是否关闭/开启铃声
     *
     * @return true,当前已经打开，否则，没有
     */
    public boolean isIncomingSoundEnabled();

    /**
     * 设置回铃音是否开启（主叫方播放）
     *
     * @param enabled true,开启，否则，关闭
     */
    public void setOutgoingSoundEnabled(boolean enabled);

    /**
     * 获取当前回铃音状态
     *
     * @return true,开启，否则，关闭
     */
    public boolean isOutgoingSoundEnabled();

    /**
     * Follows the same on/off pattern as the incoming and outgoing tone settings.
     */
    public void setDisconnectSoundEnabled(boolean enabled);

    public boolean isDisconnectSoundEnabled();

    public int setAudioConfigEnabled(AudioType audioType, boolean enabled, AudioMode audioMode);

    public boolean getAudioConfig(AudioType audioType);

    public AudioMode getAudioConfigMode(AudioType audioType);

    public void setVideoBitRates(int bitRates);

    public void setCodecEnabled(Codec codec, boolean enabled);

    public boolean getCodecEnabled(Codec codec);

    public CallStatisticsInfo getCallStatistics(String callId, boolean reset);

    public NetworkStatistic getNetworkStatistic(String callId);

}
