/*
 * Serves the binder side of IVoIPSetupService by forwarding most calls to one of two held
 * implementations: CallSetupServiceImpl for audio, codec, SRTP, video, network and ringtone
 * settings, and NativeVoIPServiceImpl for current-call queries, cameras and recording.
 * setSetupServiceImpl must run before any forwarding method, since both fields start null.
 * Enum-typed settings cross the interface as strings and are turned into ECVoIPSetupManager
 * constants with valueOf, which throws IllegalArgumentException for a name that matches no
 * constant. getStreamType, setAudioManagerMode and initDeviceInApp carry their own logic instead
 * of delegating.
 */
package com.yuntongxun.ecsdk.core.service;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.core.base.sound.RingPlayer;
import com.yuntongxun.ecsdk.core.call.CallSetupServiceImpl;
import com.yuntongxun.ecsdk.core.call.NativeVoIPServiceImpl;
import com.yuntongxun.ecsdk.core.call.voip.CallServiceUserData;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.voip.AudioManagerForceSetter;
import com.yuntongxun.ecsdk.core.voip.IStreamType;
import com.yuntongxun.ecsdk.core.voip.VideoCaptureDeviceInfoAndroid;
import com.yuntongxun.ecsdk.pcloud.AudioDataProxy;

/**
 * VoIP 接口服务控制接口
 *
 */
public class CallSetupServiceStub extends IVoIPSetupService.Stub {

    /**
     * Target of the setup and configuration calls; while null, every method that forwards to it
     * throws NullPointerException.
     */
    protected CallSetupServiceImpl mServiceImpl;
    protected NativeVoIPServiceImpl mCallService;
    /**
     * Gives the fallback stream type in getStreamType; it may stay null, which that method
     * handles.
     */
    private IStreamType mAudioDevice;

    public AudioDataProxy getProxy() {
        return proxy;
    }

    public void setProxy(AudioDataProxy proxy) {
        this.proxy = proxy;
    }

    public AudioDataProxy proxy;

    /**
     * Besides storing both, hands the setup implementation to the call service so it can reach it;
     * a null call service skips that link, and a null serviceImpl is passed on as is.
     */
    public void setSetupServiceImpl(NativeVoIPServiceImpl impl, CallSetupServiceImpl serviceImpl) {
        mCallService = impl;
        mServiceImpl = serviceImpl;

        if (mCallService != null) {
            mCallService.setCallSetupServiceImpl(mServiceImpl);
        }
    }

    public void setAudioDevice(IStreamType audioDevice) {
        this.mAudioDevice = audioDevice;
    }


    @Override
    public int setMute(boolean mute) {
        return mServiceImpl.setMute(mute);

    }

    @Override
    public void setSipCallTimeout(int timeout) {
        mServiceImpl.setSipCallTimeout(timeout);
    }

    @Override
    public int setShieldMosaic(boolean isShield) {
        return mServiceImpl.setShieldMosaic(isShield);
    }

    @Override
    public int setReportEngineEnable(boolean enable) {
        return mServiceImpl.setReportEngineEnable(enable);
    }

    @Override
    public void appendUserData(String key, String value) {
        // Key and value are logged separately at debug level, then kept in the static
        // CallServiceUserData store rather than in either implementation.
        ECLogger.d("appendUserData", key);
        ECLogger.d("appendUserData", value);
        CallServiceUserData.setUserData(key, value);

    }

    @Override
    public void setNetSize(float netSize) {
        // The float is forwarded as the scale factor for the audio codec packet size.
        mServiceImpl.setAudioCodecPacsizeScale(netSize);
    }

    @Override
    public int setMagicSound(String callSId, boolean enable, int type, int waveCount) {
        return mServiceImpl.setMagicSound(callSId, enable, type, waveCount);

    }

    @Override
    public int setAudiolevelStatus(boolean openAudioRecord, boolean openRecordTimer) {
        return mServiceImpl.setAudiolevelStatus(openAudioRecord, openRecordTimer);
    }

    @Override
    public int setPlayoutGain(String callId, float volume) {
        return mServiceImpl.setPlayoutGain(callId, volume);
    }

    @Override
    public int setAudioMicrophoneGain(String callId, float gain) {
        return mServiceImpl.setAudioMicrophoneGain(callId, gain);
    }

    @Override
    public int enableLoudSpeaker(boolean isOn) {
        return mServiceImpl.enableLoudSpeaker(isOn);

    }

    @Override
    public String inviteJoinThreePartConf(String serial, String callId, String memeber) {
        return mServiceImpl.inviteJoinThreePartConf(serial, callId, memeber);

    }

    @Override
    public String sendCmdToRest(int confType, String request, String param) {
        return mServiceImpl.sendCmdToRest(confType, request, param);
    }

    @Override
    public String getNativeCallId() {
        return mServiceImpl.getNativeCallId();
    }

    @Override
    public String getStatsReports() {
        return mServiceImpl.getStatsReports();
    }

    @Override
    public void setSrtpEnable(int type, int cipherLen) {
        mServiceImpl.setSrtpEnable(type, cipherLen);

    }

    @Override
    public boolean getLoudSpeakerStatus() {
        return mServiceImpl.getLoudSpeakerStatus();
    }

    @Override
    public boolean getMuteStatus() {
        return mServiceImpl.getMuteStatus();
    }

    @Override
    public String enableVideoView(boolean remote, boolean local) {
        // Returns null without touching either implementation.
        return null;
    }

    @Override
    public int setSrtpEnabled(boolean enable, String mode, int type, String key) {

        // valueOf is case-sensitive, so mode must equal an SrtpMode constant name exactly or the
        // call throws before anything is changed.
        ECVoIPSetupManager.SrtpMode srtpMode = ECVoIPSetupManager.SrtpMode.valueOf(mode);
        return mServiceImpl.setSrtpEnabled(enable, srtpMode, type, key);
    }

    @Override
    public String getCurrentCall() {
        // Current-call queries go to the native call service, not to mServiceImpl.
        return mCallService.getCurrentCallId();
    }

    @Override
    public void stopIncomingMedia() {
        mCallService.stopIncomingMedia();
    }

    @Override
    public String getCallType(String sessionId) {
        // sessionId is not consulted; the type is the call service's current one, returned as its
        // enum name, or null when it has none.
        ECVoIPCallManager.CallType type = mCallService.getCallType();
        if (type != null) {
            return type.name();
        }
        return null;
    }

    /**
     * 获取视频设备列表
     */
    @Override
    public CameraInfo[] getCameraInfos() {
        return mCallService.getCameraInfos();
    }

    @Override
    public int startRecordPlayout(String callId, String filePath) {
        return mCallService.startRecordPlayout(callId, filePath);
    }

    @Override
    public int stopRecordPlayout(String callId) {
        return mCallService.stopRecordPlayout(callId);
    }

    @Override
    public int startRecordMicrophone(String filePath) {
        return mCallService.startRecordMicrophone(filePath);
    }

    @Override
    public int stopRecordMicrophone() {
        return mCallService.stopRecordMicrophone();
    }

    @Override
    public int startRecordSendVoice(String filePath) {
        return mCallService.startRecordSendVoice(filePath);
    }

    @Override
    public int stopRecordSendVoice() {
        return mCallService.stopRecordSendVoice();
    }

    @Override
    public void selectCamera(int cameraId, int rotate, int fps, String internal, boolean enable, float bitRate) {
        // internal is the name of a Rotate constant and is converted here; a bad name throws
        // before the camera is touched.
        mCallService.selectCamera(cameraId, rotate, fps, ECVoIPSetupManager.Rotate.valueOf(internal), enable, bitRate);
    }

    @Override
    public int openVideoPermissionInCall(String callSId) {
        return mCallService.openVideoPermissionInCall(callSId);
    }

    @Override
    public void setVoIPCallUserInfo(VoIPCallUserInfo userData) {
        mCallService.setVoIPCallUserInfo(userData);
    }

    /**
     * 设置来电铃声
     *
     * @param url         conf://ring?ringName=ringtone
     *                    请求uri
     *                    参数 铃声名字 ：ringName=重要铃声.wav
     */
    @Override
    public void setCallRingToneUri(boolean switchPoint, String url, String name) {
        mServiceImpl.setCallRingToneUri(switchPoint, url, name);
    }

    /**
     * 设置挂机动作铃声
     */
    @Override
    public void setHangUpRingToneUri(boolean switchPoint, String url, String name) {
        mServiceImpl.setHangUpRingToneUri(switchPoint, url, name);
    }


    // call setup
    @Override
    public int setAudioConfigEnabled(String audioType, boolean enabled, String audioMode) {
        // Both strings are converted before forwarding, so a bad type or mode name throws
        // IllegalArgumentException and no setting is applied.
        ECVoIPSetupManager.AudioType type = ECVoIPSetupManager.AudioType.valueOf(audioType);
        ECVoIPSetupManager.AudioMode mode = ECVoIPSetupManager.AudioMode.valueOf(audioMode);
        return mServiceImpl.setAudioConfigEnabled(type, enabled, mode);
    }

    @Override
    public boolean getAudioConfig(String audioType) {
        // Converts the type name before the lookup, with the same exception for an unknown name.
        return mServiceImpl.getAudioConfig(ECVoIPSetupManager.AudioType.valueOf(audioType));
    }

    @Override
    public String getAudioConfigMode(String audioType) {
        // The returned mode is turned back into its constant name; a null mode from the
        // implementation would throw NullPointerException here.
        return mServiceImpl.getAudioConfigMode(
                ECVoIPSetupManager.AudioType.valueOf(audioType)).name();
    }

    @Override
    public void setVideoBitRates(int bitRate) {
        mServiceImpl.setVideoBitRates(bitRate);
    }

    @Override
    public void setCodecEnabled(String codec, boolean enabled) {
        // The codec name must match an ECVoIPSetupManager.Codec constant.
        mServiceImpl.setCodecEnabled(ECVoIPSetupManager.Codec.valueOf(codec), enabled);
    }

    @Override
    public boolean getCodecEnabled(String codec) {
        return mServiceImpl.getCodecEnabled(ECVoIPSetupManager.Codec.valueOf(codec));
    }

    @Override
    public CallStatisticsInfo getCallStatistics(String callId, boolean isVideo) {
        return mServiceImpl.getCallStatistics(callId, isVideo);
    }

    @Override
    public NetworkStatistic getNetworkStatistic(String netWorkType) {
        return mServiceImpl.getNetworkStatistic(netWorkType);
    }

    @Override
    public int getStreamType() {
        // While a ring player exists and is playing a call ring, its stream type wins; otherwise
        // the audio device's track stream type is used, and 0 when no device is set.
        RingPlayer instance = YuntxPushCore.getRingPlayer();
        if (instance != null && instance.isCallRing()) {
            return instance.getStreamType();
        }
        return mAudioDevice != null ? mAudioDevice.getTrackStreamType() : 0;
    }

    @Override
    public int getLocalVideoSnapshot(String callid, String path) {

        return mServiceImpl.getLocalVideoSnapshot(callid, path);
    }

    @Override
    public int getRemoteVideoSnapshot(String callid, String path) {

        return mServiceImpl.getRemoteVideoSnapshot(callid, path);
    }

    @Override
    public String queryCall() {
        return mServiceImpl.queryCall();
    }

    @Override
    public int setEasyMagicSound(String callid, boolean isoutgoing, int zhuanyin) {

        return mServiceImpl.setEasyMagicSound(callid, isoutgoing, zhuanyin);
    }

    @Override
    public int setAudioManagerMode(int mode) {
        // The threshold splits the int: any mode above -10 (for example 0 or -1) registers a new
        // force setter holding that mode, while -10 or lower unregisters it. The result is 0 on
        // both paths.
        if (mode > -10) {
            AudioManagerForceSetter audioSetter = new AudioManagerForceSetter();
            audioSetter.setAudioMode(mode);
            // Registration is static on CallSetupServiceImpl, so it applies no matter which
            // mServiceImpl is held.
            CallSetupServiceImpl.registAudioModeForceSetter(audioSetter);
        } else {
            CallSetupServiceImpl.unregistAudioModeForceSetter();
        }
        return 0;
    }


    @Override
    public int setLevelIdc(int levelIdc, int profile, float framerate, int packetSize) {
        return mServiceImpl.setLevelIdc(levelIdc, profile, framerate, packetSize);
    }

    @Override
    public int setSDPProfile(int sdpProfileHead, int sdpProfileAll) {

        return mServiceImpl.setSDPProfile(sdpProfileHead, sdpProfileAll);
    }

    @Override
    public void setNatTraversal(boolean enable) {

        mServiceImpl.setNatTraversal(enable);
    }

    @Override
    public int setRtpKeepaliveInterval(int rtpKeepAlive, int interval) {
        // Both values are forwarded as given, without range checks here.
        return mServiceImpl.setRtpKeepaliveInterval(rtpKeepAlive, interval);
    }


    @Override
    public int setMTU(int mtu) {
        return mServiceImpl.setMTU(mtu);
    }

    @Override
    public int setVideoWatermark(String filefolder, String filename,
                                 int addposition, String filecolor, int xpos, int ypos, String xstring, String ystring, int xpos2, int ypos2, int type) {
        // All eleven watermark arguments pass through unchanged in the same order.
        return mServiceImpl.setVideoWatermark(filefolder, filename, addposition, filecolor, xpos, ypos, xstring, ystring, xpos2, ypos2, type);
    }

    @Override
    public int initDeviceInApp() {
        // The audio context is set on every call, even when no video capture instance exists.
        IVoIPNative.setAudioContext(YuntxPushCore.getContext());
        // 初始化视频设备
        if (VideoCaptureDeviceInfoAndroid.sInstance != null) {
            // Init runs before reInit on the shared instance; the method then returns 1, or 0 when
            // there is no instance to set up.
            VideoCaptureDeviceInfoAndroid.sInstance.Init();
            VideoCaptureDeviceInfoAndroid.sInstance.reInit();
        } else {
            return 0;
        }
        return 1;
    }
}
