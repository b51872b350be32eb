package com.yuntongxun.ecsdk;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.TextureView;

import com.yuntongxun.ecsdk.core.IListener;
import com.yuntongxun.ecsdk.pcloud.AudioDataProxy;
import com.yuntongxun.ecsdk.pcloud.ILZYun;
import com.yuntongxun.ecsdk.pcloud.ISJJY;
import com.yuntongxun.ecsdk.pcloud.VideoDataCB;
import com.yuntongxun.ecsdk.pcloud.VoiceDataCB;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

/**
 * Most setters here return an int result; the void ones give the caller no result to check.
 */
public interface ECVoIPSetupManager extends ISJJY {

    /**
     * 设置麦克风采集增益值
     *
     * @param callid 通话callid
     * @param level 增益调节值
     */
    int setAudioMicrophoneGain(String callid, float level);

    /**
     * 设置播放输出增益值
     *
     * @param callId    当前呼叫ID
     * @param level     增益值
     */
    int setPlayoutGain(String callId, float level);


    /**
     * 音量增益设置开关
     *
     * @param enable  true or false
     * @param pl_enable true or false
     */
    int setAudiolevelStatus(boolean enable, boolean pl_enable);

    /**
     * 设置编码器是否启用red
     *
     * @param enable true or false
     */
    int setCodecRed(boolean enable);

    /**
     * Shield mosaic enable
     *
     * @param enable true or false
     */
    int setShieldMosaic(boolean enable);

    /**
     * 设置媒体数据处理回调
     *
     * @param listener        数据处理监听器
     */
    void setProcessDataEnabled(String callid, boolean target,
                               boolean needYuv, ECVoIPCallManager.OnCallProcessDataListener listener);

    /**
     * 停止远端媒体
     */
    void stopIncomingMedia();


    /**
     * 通过callid获取对应的sid
     *
     * @param callId callid
     */
    String getCallSid(String callId);


    /**
     * @param audioDataProxy the proxy of audio data
     */
    void setAudioDataProxy(AudioDataProxy audioDataProxy);


    /**
     * 媒体数据回调开关
     *
     * @param enableAudio    true--enable false--disable
     * @param enableVideo    true--enable false--disable
     * @param dataCallBack   数据回调
     */
    void setCaptureDataCallbackEnabled(boolean enableAudio, boolean enableVideo, OnMediaDataCallBackListener dataCallBack);

    /**
     * 媒体数据回调开关
     *
     * @param enableAudio    true--enable false--disable
     * @param enableVideo    true--enable false--disable
     * @param dataCallBack   数据回调
     */
    void setCaptureDataCallbackEnabled(boolean enableAudio, boolean enableVideo, ILZYun.OnMediaDataCallBackListener dataCallBack);

    /**
     * 麦克风静音/取消静音
     *
     * @param mute true--设置静音  false--设置取消静音
     */
    int setMute(boolean mute);

    /**
     * Unlike setMute, this returns no result code.
     */
    void setCapture(boolean enable);

    /**
     * 获取麦克风状态--静音/取消静音
     *
     * @return true 静音  false 未静音
     */
    boolean getMuteStatus();

    /**
     * 启用或停止扬声器外放
     *
     * @param enable true 启用扬声器播放  false 停止使用扬声器播放
     */
    int enableLoudSpeaker(boolean enable);

    /**
     * 设置srtp
     */
    int setSrtpEnabled(boolean value, SrtpMode type, int keyLen, String secure);

    /**
     * 开关魔音
     *
     * @param callId       当前呼叫ID
     * @param enable       是否开启魔音(true开启  false停止)
     * @param soundType    音频特效类型
     * @param excursionType 音频效果类型
     */
    int setMagicSound(String callId, boolean enable, int soundType, int excursionType);

    /**
     * 开关魔音
     *
     * @param callId       当前呼叫ID
     * @param enable       是否开启魔音(true开启  false停止)
     * @param soundType    音频特效类型
     */
    int setEasyMagicSound(String callId, boolean enable, int soundType);

    /**
     * 获取扬声器状态
     *
     * @return true 正在使用扬声器  false 未使用扬声器外放
     */
    boolean getLoudSpeakerStatus();

    /**
     * 美颜滤镜
     *
     * @param enable 是否启用美颜
     */
    int setBeautyFilter(boolean enable);

    /**
     * 视频滤镜开关
     *
     * @param enable 是否启用
     */
    void setVideoFilterEnable(boolean enable);

    /**
     * 设置levelIdc
     */
    int setLevelIdc(int level, int profile, float fps, int mode);

    /**
     * 设置SDP profile
     */
    int setSDPProfile(int profile, int mode);


    /**
     * 设置RTP Keepalive间隔
     */
    int setRtpKeepaliveInterval(int ms, int sid);

    /**
     * 设置最大传输单元
     */
    int setMTU(int value);


    /**
     * 设置音频核心模块配置
     *
     * @param type 音频核心设置的类型{@link AudioType}
     * @param enable 设置的参数开关true为开，false关
     * @param value 设置的参数值{@link AudioMode}
     */
    int setAudioConfigEnabled(AudioType type, boolean enable, AudioMode value);

    /**
     * 设置系统audio manager模式
     *
     * @param model 设置的system audio manager模式
     */
    int setAudioManagerMode(int model);

    /**
     * 获取音频核心模块配置开关
     *
     * @param type 音频核心设置的类型{@link AudioType}
     */
    boolean getAudioConfig(AudioType type);

    /**
     * 获取音频核心模块配置模式
     *
     * @param type 具体的类型 AGC EC NS
     * @return 对应的Mode
     */
    AudioMode getAudioConfigMode(AudioType type);

    /**
     * 设置媒体输出使用的StreamType
     */
    void setAudioTrackPlayStreamType(int stream);

    /**
     * 获取通话统计报告
     */
    String getStatsReports();

    /***
     * 获取网络统计信息
     */
    NetworkStatistic getNetworkStatistic(String callId);

    /**
     * 获取编解码器是否启用
     *
     * @param codec 编解码器
     */
    boolean getCodecEnabled(Codec codec);

    /**
     * 设置编解码器是否启用
     *
     * @param codec  编解码器
     * @param enable 是否启用
     */
    void setCodecEnabled(Codec codec, boolean enable);

    /**
     * 设置最大码率
     *
     * @param bitrates 最大码率
     *
     */
    void setVideoBitRates(int bitrates);

    /**
     * 查询呼叫
     */
    String queryCall();

    /**
     * 获取当前呼叫的统计信息
     *
     * @param callId 呼叫id
     * @param clear  是否清零
     */
    CallStatisticsInfo getCallStatistics(String callId, boolean clear);


    /**
     * 音频核心模块类型
     * 与{@link #setAudioConfigEnabled(AudioType, boolean, AudioMode)}和
     * {@link #getAudioConfig(AudioType)}相关
     */
    enum AudioType {
        /**
         * 自动增益
         */
        AUDIO_AGC,

        /**
         * 回声消除
         */
        AUDIO_EC,

        /**
         * 噪音抑制
         */
        AUDIO_NS,
    }

    /**
     * Each mode belongs to one AudioType by its prefix: AGC_ to AUDIO_AGC, EC_ to AUDIO_EC, NS_ to
     * AUDIO_NS. setAudioConfigEnabled takes the type and the mode separately, so the caller must
     * pair them, for example AUDIO_NS with NS_HighSuppression. Nothing in the enum enforces this
     * pairing.
     */
    enum AudioMode {
        /**
         * 自动增益的音频模式
         */
        AGC_Unchanged,
        AGC_Default,
        AGC_AdaptiveAnalog,
        AGC_AdaptiveDigital,
        AGC_FixedDigital,

        /**
         * 回声消除的音频模式
         */
        EC_Unchanged,
        EC_Default,
        EC_Conference,
        EC_Aec,
        EC_Aecm,

        /**
         * 噪音抑制的音频模式
         */
        NS_Unchanged,
        NS_Default,
        NS_Conference,
        /**
         * The noise suppression strengths are declared in rising order, from LowSuppression to
         * VeryHighSuppression.
         */
        NS_LowSuppression,
        NS_ModerateSuppression,
        NS_HighSuppression,
        NS_VeryHighSuppression,
    }


    /***
     * 编解码器;与{@link #setCodecEnabled(Codec, boolean)}和
     * {@link #getCodecEnabled(Codec)}相关
     */
    enum Codec {
        /**
         * Audio and video codecs share this enum. SILK and OPUS appear once per sample rate, so
         * each rate is switched on or off separately through setCodecEnabled.
         */
        Codec_iLBC,
        Codec_G729,
        Codec_PCMU,
        Codec_PCMA,
        Codec_H264,
        Codec_SILK8K,
        Codec_AMR,
        Codec_VP8,
        Codec_SILK16K,
        Codec_OPUS48,
        Codec_OPUS16,
        Codec_OPUS8,
    }

    /***
     * srtp模式
     */
    enum SrtpMode {

        /**
         * 用户srtp
         */
        USER,

        /**
         * 标准srtp
         */
        STANDARD,
    }


    /***
     * 旋转角度
     */
    enum Rotate {
        /**
         * ROTATE_AUTO comes first, then fixed angles in 90-degree steps. These values are passed
         * to selectCamera.
         */
        ROTATE_AUTO,
        ROTATE_0,
        ROTATE_90,
        ROTATE_180,
        ROTATE_270,
    }

    /**
     * Registered through setScreenCaptureListener; provideData returns the ScreenShareVO that
     * supplies a custom screen-share source.
     */
    interface OnCustomScreenShareListener {

        ScreenShareVO provideData();
    }

    /**
     * 媒体数据回调
     * 使用{@link #setCaptureDataCallbackEnabled(boolean, boolean, OnMediaDataCallBackListener)}开启
     */
    interface OnMediaDataCallBackListener extends IListener {

        /**
         * @param bytes
         * @param voiceDataInfo
         */
        void onAudioCallBack(byte[] bytes, VoiceDataCB voiceDataInfo);

        /**
         * @param bytes
         * @param videoDataInfo
         */
        void onVideoCallBack(byte[] bytes, VideoDataCB videoDataInfo);
    }

    /***
     * 设置自定义屏幕共享数据提供者
     *
     * @param capturer 屏幕共享数据提供者
     */
    void setScreenCaptureListener(OnCustomScreenShareListener capturer);


    /**
     * 设置屏幕采集所用的Activity
     *
     * @param context
     */
    void setScreenCaptureActivity(Activity context);

    int setReportEngineEnable(boolean enable);

    /**
     * 设置本地视频显示界面
     *
     * @param surfaceView 本地视频表面
     */
    void setVideoView(SurfaceView surfaceView);

    /**
     * 同时展示远程和本地页面
     *
     * @param localSurface      本地视频表面
     * @param remoteSurface     远程视频表面
     */
    void setVideoView(SurfaceView localSurface, SurfaceView remoteSurface);

    /**
     * 设置本地、远程和远程共享屏幕视频表面
     *
     * @param localSurface          本地视频表面
     * @param remoteSurface         远程视频表面
     * @param remoteShareSurface    远程共享屏幕表面
     */
    void setVideoView(SurfaceView localSurface, SurfaceView remoteSurface,
                      SurfaceView remoteShareSurface);

    /**
     * 使用SurfaceView，TextureView进行渲染
     *
     * @param localSurface          本地视频表面
     * @param remoteSurface 远程视频表面
     */
    void setNewVideoView(SurfaceView localSurface,
                         TextureView remoteSurface);

    /**
     * 设置采集画面
     *
     * @param captureSurface Texture 采集画面
     */
    void setCaptureView(TextureView captureSurface);

    /**
     * 设置采集画面
     *
     * @param surfaceView Surface 采集画面
     */
    void setCaptureView(SurfaceView surfaceView);

    /**
     * 设置远程视频渲染界面
     *
     * @param remoteSurface 远程视频渲染SurfaceView
     */
    void setRemoteView(SurfaceView remoteSurface);

    /**
     * 设置远程视频渲染界面
     *
     * @param callid          callID
     * @param ecOpenGLView    ECOpenGLView
     */
    void setRemoteView(String callid, ECOpenGlView ecOpenGLView);

    /**
     * 自定义摄像头显示界面
     *
     * @param localOpenGL  本地采集界面
     * @param remoteOpenGL 远程显示窗口
     */
    void setGlDisplayWindow(ECOpenGlView localOpenGL, final ECOpenGlView remoteOpenGL);

    /**
     * 设置本地和远程以及共享屏幕的渲染窗口
     *
     * @param localOpenGL         本地采集界面
     * @param remoteOpenGL        远程显示窗口
     * @param captureShareOpenGL  本地共享屏幕窗口
     * @param receiverShareOpenGL 远程共享屏幕窗口
     */
    void setGlDisplayWindow(ECOpenGlView localOpenGL, final ECOpenGlView remoteOpenGL,
                            final ECOpenGlView captureShareOpenGL,
                            final ECOpenGlView receiverShareOpenGL);

	/**
	 * 启动播放录音
	 *
	 * @param callid 呼叫ID
	 * @param recordFile 录音文件
	 */
	int startRecordPlayout(String callid, String recordFile);

	/**
	 * 停止播放录音
	 *
	 * @param callid 呼叫ID
	 */
	int stopRecordPlayout(String callid);

	/**
	 * 启动麦克风录音
	 *
	 * @param recordFile 录音文件
	 */
	int startRecordMicrophone(String recordFile);

	/**
	 * 停止麦克风录音
	 */
	int stopRecordMicrophone();

	/***
	 * 启动发送语音录制
	 *
	 * @param recordFile 录音文件
	 */
	int startRecordSendVoice(String recordFile);

	/***
	 * 停止发送语音录制
	 */
	int stopRecordSendVoice();


    /**
     * 通话时更新上报的设备信息
     *
     * @param userInfo 设备信息对象
     */
    void setVoIPCallUserInfo(VoIPCallUserInfo userInfo);

    /**
     * 设置缺省摄像头
     *
     * @param cameraIndex   摄像头序号
     * @param width         预览宽度
     * @param height        预览高度
     * @param rotate        旋转角度 {@link ECVoIPSetupManager.Rotate}
     * @param isSurfaceView 是否SurfaceView
     */
    void selectCamera(int cameraIndex, int width, int height, Rotate rotate, boolean isSurfaceView);

    /**
     * 设置缺省摄像头
     *
     * @param cameraIndex   摄像头序号
     * @param width         预览宽度
     * @param height        预览高度
     * @param rotate        旋转角度
     * @param isSurfaceView 是否SurfaceView
     * @param frameRate     预览帧率
     */
    void selectCamera(int cameraIndex, int width, int height, Rotate rotate, boolean isSurfaceView, float frameRate);


    /**
     * 获取机器可用摄像头信息
     *
     * @return CameraInfo 机器可用的摄像头信息列表{@link CameraInfo}
     */
    CameraInfo[] getCameraInfos();

    /**
     * 设置预览旋转
     */
    void setPreviewRotation(int enable);

    /**
     * 设置视频水印
     *
     * @return 设置结果
     */
    int setVideoWatermark(String waterText, String waterTextFont, int waterTextSize,
                          String waterTextColor, int textPosX, int textPosY, String logoPath, String logoName,
                          int logoWidth, int logoHeight, int logoPos);

    /**
     * 控制远端视频
     */
    void controlRemoteVideoEnable(boolean enable);



    /**
     * 是否开启本地采集
     *
     * @param enable true--启用   false--关闭
     */
    void setNeedCapture(boolean enable);


    /**
     * 设置是否显示远程通信画面
     *
     * @param enable true--显示   false--隐藏
     */
    void setShowRemoteView(boolean enable);

    /***
     * 来电铃声的开关设置
     *
     * @param enable 是否开启铃声
     */
    void setIncomingSoundEnabled(boolean enable);


    /***
     * 获取来电铃声的开关状态
     */
    boolean isIncomingSoundEnabled();

    /***
     * 去电铃声的开关设置
     *
     * @param enable 是否开启铃声
     */
    void setOutgoingSoundEnabled(boolean enable);

    /***
     * 获取去电铃声的开关状态
     */
    boolean isOutgoingSoundEnabled();

    /***
     * 挂机声音的开关设置
     *
     * @param enable 是否开启铃声
     */
    void setDisconnectSoundEnabled(boolean enable);

    /***
     * 获取挂机声音的开关状态
     */
    boolean isDisconnectSoundEnabled();

    /**
     * 设置挂机铃声地址
     */
    void setHangUpRingUrl(boolean enable, String path);

    /**
     * 设置来电铃声地址
     *
     * @param enable true--启用   false--关闭
     */
    void setInComingRingUrl(boolean enable, String path);

    /**
     * 设置回铃音铃声地址
     *
     * @param enable true--启用   false--关闭
     */
    void setOutGoingRingUrl(boolean enable, String path);

    /**
     * 设置占线铃声地址
     *
     * @param enable true--启用   false--关闭
     */
    void setBusyRingTone(boolean enable, String path);


    /**
     * 来电铃声静音
     */
    void setIncomingCallRingSilent();


    /***
     * 获取当前正在使用的通话
     */
    String getCurrentCall();

    String getNativeCallId();

    /**
     * 设置呼叫超时时长
     *
     * @param secounds 超时时间单位秒
     */
    void setSipCallTimeout(int secounds);

    /***
     * 获取当前的媒体呼叫类型
     *
     * @param callId 呼叫会话Id
     * @return 当前媒体呼叫类型{@link ECVoIPCallManager.CallType}
     */
    ECVoIPCallManager.CallType getCallType(String callId);

    int getStreamType();

    /**
     * 打开呼叫视频权限
     *
     * @param callid 当前通话id
     */
    int openVideoPermissionInCall(String callid);

    void initHareWareCodecFactory();


    /**
     * 外部推送屏幕图片数据
     *
     * @param yuv         图片
     * @param w           宽
     * @param h           高
     * @param pushVersion 版本
     */
    void pushScreenFrame(byte[] yuv, int w, int h, int pushVersion);

    V3Media getV3RtcEngine();

    /**
     * 追加通话用户数据
     * @param callId        当前通话id
     */
    void appendUserData(String callId, String sendRateUnit);

    void setNatTraversal(boolean needsymetric);

    /**
     * 初始化设备
     */
    int initDeviceInApp();

    void setAudioCodecPacsizeScale(float scale);
}
