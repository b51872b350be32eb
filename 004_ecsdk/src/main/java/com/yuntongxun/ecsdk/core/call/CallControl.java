/*
 * Provides static entry points for in-call controls: mute, speaker, DTMF, media-type switching,
 * codecs, audio devices, snapshots, NAT, SRTP, and tuning of SDP, RTP and MTU. Nearly every method
 * forwards to IVoIPNative and returns its integer or string result unchanged, often after logging
 * it. Audio device calls go to AudioDeviceControl, and listener calls go to VoipListenerRegistry.
 * Call ids are passed through StringUtils.formatCallId for DTMF, media switching and the two
 * statistics queries; the other methods pass the id as given. getCallStatistics and
 * getNetworkStatistic turn a JSON string from native code into value objects, or return null.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.core.config.AppInfo;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.ring.RingPlayer;
import com.yuntongxun.ecsdk.core.voip.VoipCallListener;
import com.yuntongxun.ecsdk.core.voip.VoipListenerRegistry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础功能控制类
 */
public class CallControl {

    private static final String TAG = Logger2.getTag(CallControl.class);

    public static int setMute(boolean enabled) {
        // 扬声器静音
        int ret = IVoIPNative.setMute(enabled);
        // The native result code is returned unchanged; the log records both the requested state
        // and that code.
        Logger2.d(TAG, "set call mute %B  , ret %d ", enabled, ret);
        return ret;
    }

    /**
     * 设置免提
     *
     * @param on 是否启动免提 true 则启用免提， false 停用免提
     */
    public static int setSpeakerOn(boolean on) {
        // When a ring player exists, it gets the new speaker state before the native speaker is
        // switched. With no ring player, only the native call is made.
        RingPlayer ring = AppInfo.getRingPlayer();
        if (null != ring) {
            ring.setSpeakerStatus(on);
        }
        int ret = IVoIPNative.enableLoudsSpeaker(on);
        Logger2.d(TAG, "set call speaker on %B  , ret %d ", on, ret);
        return ret;
    }

    /**
     * 获取扬声器开启状态
     */
    public static boolean getSpeakerStatus() {
        boolean enable = IVoIPNative.getLoudsSpeakerStatus();
        Logger2.d(TAG, "get call speaker on %B", enable);
        return enable;
    }

    /**
     * 获取静音状态
     */
    public static boolean getMuteStatus() {
        boolean muteStatus = IVoIPNative.getMuteStatus();
        Logger2.d(TAG, "get call mute %B", muteStatus);
        return muteStatus;
    }


    public static int reserved() {
        // Returns the constant 0 without touching native code.
        return 0;
    }

    /**
     * 设置视频水印
     *
     * @param callId
     * @param fileName
     * @param fileNameLen
     * @param width
     * @param height
     * @param posX
     * @param posY
     * @param logoName
     * @param logoHeight
     * @param fontsize
     * @param fontTxtColor
     */
    public static int setVideoWatermark(String callId, String fileName, int fileNameLen, String width, int height, int posX, String posY, String logoName, int logoHeight, int fontsize, int fontTxtColor) {
        Logger2.d(TAG, "setVideoWatermark ");
        return IVoIPNative.setVideoWatermark(callId, fileName, fileNameLen, width, height, posX, posY, logoName, logoHeight, fontsize, fontTxtColor);
    }

    /**
     * 是否屏蔽马赛克
     *
     * @param mSwitch true 屏蔽
     */
    public static int setShieldMosaic(boolean mSwitch) {
        return IVoIPNative.setShieldMosaic(mSwitch);
    }


    /**
     * 发送dtmf
     */
    public static int sendDtmf(String callId, char dtmfKey) {
        // The formatted id, not the raw one, is both sent to native code and logged.
        String cId = StringUtils.formatCallId(callId);
        int ret = IVoIPNative.sendDTMF(cId, dtmfKey);
        Logger2.d(TAG, "send dtmf callId %s  dtmf %s , ret %d ", cId, dtmfKey, ret);
        return ret;
    }

    /**
     * 会话中切换音频或视频
     */
    public static void switchMediaType(String sessionId, ECVoIPCallManager.CallType callType) {
        // VIDEO maps to 1 and every other CallType maps to 0. The native result is only logged, so
        // callers get no success or failure indication.
        boolean ret = (callType == ECVoIPCallManager.CallType.VIDEO) ? true
                : false;
        int state = IVoIPNative.requestSwitchCallMediaType(
                StringUtils.formatCallId(sessionId), ret ? 1 : 0);
        Logger2.d(TAG, "switch call media type request callid %s callType %s ret %d",
                sessionId, callType, state);
    }

    /**
     * 响应切换音频或视频
     *
     * @param sessionId
     * @param action
     */
    public static void responseSwitchMediaType(String sessionId,
                                               ECVoIPCallManager.SwitchMediaTypeAction action) {
        // The enum ordinal is the value native code receives, so reordering the
        // SwitchMediaTypeAction constants changes the response that is sent.
        int aOrdinal = action.ordinal();
        int state = IVoIPNative.responseSwitchCallMediaType(
                StringUtils.formatCallId(sessionId), aOrdinal);
        Logger2.d(TAG, "response switch call media type callid %s action %s ret %d",
                sessionId, action, state);
    }

    public static void notifyRecordEvent(boolean starting, String workPath,
                                         String recordType) {
        // Unlike setSpeakerOn, there is no null check here, so AppInfo must already hold a ring
        // player. Both notify methods use notifyDeviceEvent, passing either the record type or the
        // call id as its third argument.
        AppInfo.getRingPlayer().notifyDeviceEvent(starting, workPath, recordType);
    }

    public static void notifyPlayEvent(boolean play, String playPath,
                                       String callId) {
        AppInfo.getRingPlayer().notifyDeviceEvent(play, playPath, callId);
    }

    /**
     * 设置音频配置
     */
    public static int setAudioDevice(ECVoIPSetupManager.AudioType type, boolean play,
                                     ECVoIPSetupManager.AudioMode mode) {
        // Delegates to AudioDeviceControl; getAudioState and getAudioMode below read back through
        // the same class.
        return AudioDeviceControl.setAudioConfig(type, play, mode);
    }

    public static boolean getAudioState() {
        return AudioDeviceControl.getAudioState();
    }

    public static ECVoIPSetupManager.AudioMode getAudioMode(ECVoIPSetupManager.AudioType type) {
        return AudioDeviceControl.getAudioMode(type);
    }

    /**
     * 设置 Codec
     *
     * @param codec
     * @param enabled
     */
    public static int setCodecEnabled(ECVoIPSetupManager.Codec codec, boolean enabled) {
        // A null codec returns -1 without reaching native code. Otherwise the enum ordinal is the
        // codec index, so reordering the Codec constants changes which codec is switched.
        if (null == codec) {
            Logger2.e(TAG, "set codec error Codec null");
            return -1;
        }
        int set = IVoIPNative.setCodecEnabled(codec.ordinal(), enabled);
        Logger2.d(TAG, "set codec %s , enabled %b ret %d", codec, enabled, set);
        return set;
    }

    /**
     * 查询Codec
     *
     * @param codec
     */
    public static boolean getCodecEnabled(ECVoIPSetupManager.Codec codec) {
        if (null == codec) {
            // A null codec reports false instead of querying native code.
            return false;
        }
        boolean codecEnabled = IVoIPNative.getCodecEnabled(codec.ordinal());
        Logger2.d(TAG, "is codec support %b", codecEnabled);
        return codecEnabled;
    }

    /**
     * 获取通话中音视频状态
     *
     * @param sessionId
     * @param reset
     */
    public static CallStatisticsInfo getCallStatistics(String sessionId,
                                                       boolean reset) {
        // Native code returns the statistics as a JSON string. Each key is optional, and a missing
        // key leaves its setter uncalled. For example, {"rttMs":40,"bytesSent":1200} sets rttMs to
        // 40 and bytesSent to 1200, and every other field keeps its initial value in
        // CallStatisticsInfo. The reset flag is passed straight to native code.
        String callStatics = IVoIPNative.getCallStatistics(
                StringUtils.formatCallId(sessionId), reset);
        if (!StringUtils.isEmpty(callStatics)) {
            try {
                CallStatisticsInfo csInfo = new CallStatisticsInfo();
                JSONObject obj = new JSONObject(callStatics);
                if (obj.has("fractionLost")) {
                    csInfo.setFractionLost(obj.getInt("fractionLost"));
                }
                if (obj.has("cumulativeLost")) {
                    csInfo.setCumulativeLost(obj.getInt("cumulativeLost"));
                }
                if (obj.has("extendedMax")) {
                    csInfo.setExtendedMax(obj.getInt("extendedMax"));
                }
                if (obj.has("jitterSamples")) {
                    csInfo.setJitterSamples(obj.getInt("jitterSamples"));
                }
                if (obj.has("rttMs")) {
                    csInfo.setRttMs(obj.getInt("rttMs"));
                }
                if (obj.has("bytesSent")) {
                    csInfo.setBytesSent(obj.getInt("bytesSent"));
                }
                if (obj.has("packetsSent")) {
                    csInfo.setPacketsSent(obj.getInt("packetsSent"));
                }
                if (obj.has("bytesReceived")) {
                    csInfo.setBytesReceived(obj.getInt("bytesReceived"));
                }
                if (obj.has("packetsReceived")) {
                    csInfo.setPacketsReceived(obj.getInt("packetsReceived"));
                }
                return csInfo;
            } catch (JSONException e) {
                // A value that getInt cannot read as an int throws JSONException. It is logged
                // here, and control falls through to the null return below.
                Logger2.printErrStackTrace(TAG, e, "get JSONException");
            }
        }
        // Reached for an empty native result or a parse failure, so callers must handle null.
        Logger2.e(TAG, "get call statistic error %s ", callStatics);
        return null;
    }

    /**
     * 设置视频码率
     *
     * @param bitRate
     */
    public static void setVideoBitRates(int bitRate) {
        // The rate goes to native code unchecked, and nothing is returned to the caller.
        IVoIPNative.setVideoBitRates(bitRate);
        Logger2.d(TAG, "set video bit rates %d", bitRate);
    }

    /**
     * 获取网络流量
     *
     * @param sessionId
     */
    public static NetworkStatistic getNetworkStatistic(String sessionId) {

        // Follows the same pattern as getCallStatistics. The keys duration, mobileTx, mobileRx,
        // wifiTx and wifiRx map to setters, so {"wifiRx":2048} sets only WifiRxBytes, to 2048.
        String networkStatistic = IVoIPNative.getNetworkStatistic(StringUtils
                .formatCallId(sessionId));
        if (!StringUtils.isEmpty(networkStatistic)) {
            try {
                NetworkStatistic networkState = new NetworkStatistic();
                JSONObject obj = new JSONObject(networkStatistic);
                if (obj.has("duration")) {
                    networkState.setDuration(obj.getInt("duration"));
                }
                if (obj.has("mobileTx")) {
                    networkState.setMobileTxBytes(obj.getInt("mobileTx"));
                }
                if (obj.has("mobileRx")) {
                    networkState.setMobileRxBytes(obj.getInt("mobileRx"));
                }
                if (obj.has("wifiTx")) {
                    networkState.setWifiTxBytes(obj.getInt("wifiTx"));
                }
                if (obj.has("wifiRx")) {
                    networkState.setWifiRxBytes(obj.getInt("wifiRx"));
                }
                return networkState;
            } catch (JSONException e) {
                Logger2.printErrStackTrace(TAG, e, "get JSONException");
            }
        }
        // Null here means either an empty native result or JSON that could not be read.
        Logger2.e(TAG, "get network statistic error %s ", networkStatistic);
        return null;
    }

    /**
     * 保存视频截屏
     *
     * @param sessionId
     * @param path
     */
    public static int saveLocalVideoSnapshot(String sessionId, String path) {
        // 截屏
        return IVoIPNative.getLocalVideoSnapshot(sessionId, path);
    }

    /**
     * 保存视频截屏
     *
     * @param sessionId
     * @param path
     */
    public static int saveRemoteVideoSnapshot(String sessionId, String path) {
        // As in saveLocalVideoSnapshot, sessionId is passed without formatCallId, and the native
        // result code is returned.
        return IVoIPNative.getRemoteVideoSnapshot(sessionId, path);
    }

    /**
     * 设置nat穿透
     *
     * @param enable
     */
    public static void setNatTraversal(boolean enable) {
        // This setter logs before calling native code and returns nothing to the caller.
        Logger2.d(TAG, "setNatTraversal = " + enable);
        IVoIPNative.setNatTraversal(enable);
    }

    /**
     * 设置rtp加密
     *
     * @param audio
     * @param video
     */
    public static void setSrtpEnable(int audio, int video) {
        // Both flags go to native code unchanged, with no logging and no result.
        IVoIPNative.setSrtpEnable(audio, video);
    }

    /**
     * 多方会议邀请成员加入
     */
    public static String inviteThreePartConf(String groupMemberList,
                                             String callId, String geoJidVersion) {
        // Arguments go to native code unchecked, and its string result is returned unchanged.
        return IVoIPNative.inviteJoinThreePartConf(groupMemberList, callId,
                geoJidVersion);
    }

    /**
     * 向 rest 接口发送命令
     *
     * @param cmd
     * @param json
     * @param callId
     */
    public static String sendCmdToRest(int cmd, String json, String callId) {
        // All three arguments go to native code unchanged, and its reply string is returned
        // untouched.
        return IVoIPNative.sendCmdToRest(cmd, json, callId);
    }

    /**
     * 获取当前正在通话的callId
     */
    public static String getCurrentCall() {
        // Reads the id directly from native code, with no formatting applied.
        return IVoIPNative.getCurrentCall();
    }

    /**
     * 设置音频编码打包大小比例
     *
     * @param volumeScale
     */
    public static void setAudioCodecPacsizeScale(float volumeScale) {
        Logger2.d(TAG, "setAudioCodecPacsizeScale is =" + volumeScale);
        IVoIPNative.setAudioCodecPacsizeScale(volumeScale);
    }

    /**
     * 设置变声设置
     */
    public static int setMagicSound(String sessionId, boolean isOn, int timeOut, int codec) {
        Logger2.d(TAG, "setMagicSound callId %s ,pitch %d ,temp %d", sessionId, timeOut, codec);
        // sessionId, isOn, timeOut and codec go to native code in that order, and its result code
        // is returned.
        return IVoIPNative.setMagicSound(sessionId, isOn, timeOut, codec);
    }

    /**
     * 获取统计报告
     */
    public static String getStatsReports() {
        Logger2.d(TAG, "getStatsReports");
        // Returns the native report string unparsed, unlike the two statistics methods above.
        return IVoIPNative.getStatsReports();
    }

    /**
     * 调节通话扬声器音量
     */
    public static int setPlayoutGain(String sessionId, float volumeScale) {
        Logger2.d(TAG, "setPlayoutGain");
        // Like setAudioMicrophoneGain below, this passes sessionId without formatCallId and
        // returns the native code.
        return IVoIPNative.setPlayoutGain(sessionId, volumeScale);
    }

    /**
     * 调节MIC音量
     */
    public static int setAudioMicrophoneGain(String sessionId, float volumeScale) {
        Logger2.d(TAG, "setAudioMicrophoneGain");
        return IVoIPNative.setAudioMicrophoneGain(sessionId, volumeScale);
    }

    /**
     * 查询会话状态
     */
    public static String queryCall() {
        Logger2.d(TAG, "queryCall");
        return IVoIPNative.queryCall();
    }

    /**
     * 扩展的变声方法【区别于setMagicSound方法】
     *
     * @param sessionId
     * @param isOn        是否开启变声
     * @param temp        变声程度
     */
    public static int setEasyMagicSound(String sessionId, boolean isOn, int temp) {
        Logger2.d(TAG, "setEasyMagicSound");
        // Takes a single temp value, while setMagicSound takes timeOut and codec; both return the
        // native result code.
        return IVoIPNative.setEasyMagicSound(sessionId, isOn, temp);
    }

    /**
     * 设置音视频通话监听
     *
     * @param listener
     */
    public static void setCallListener(VoipCallListener listener) {
        // Listener state lives in VoipListenerRegistry; resetCallListener below resets it through
        // the same registry.
        VoipListenerRegistry.setListener(listener);
    }

    /**
     * 重置音视频通话监听
     */
    public static void resetCallListener() {
        VoipListenerRegistry.resetListener();
    }

    /**
     * 设置SDP中的levelIdc参数，应用设置
     *
     * @param width
     * @param height
     * @param fps
     * @param level
     */
    public static int setLevelIdc(int width, int height, float fps, int level) {
        Logger2.d(TAG, "setLevelIdc width " + width + " height " + height
                + " fps " + fps + " level " + level);
        // The four values are logged and passed through unchecked, and the native result code is
        // returned.
        return IVoIPNative.setLevelIdc(width, height, fps, level);
    }

    /**
     * 设置SDP中的profile-level-id参数，应用设置
     *
     * @param profileIndication
     * @param profileCompatibility
     */
    public static int setSDPProfile(int profileIndication,
                                    int profileCompatibility) {
        Logger2.d(TAG, "setSDPProfile profileIndication " + profileIndication
                + " profileCompatibility " + profileCompatibility);

        // Both profile values go to native code unchanged after logging.
        return IVoIPNative.setSDPProfile(profileIndication,
                profileCompatibility);
    }

    /**
     * 动态设置rtp包保活
     *
     * @param audio
     * @param video
     */
    public static int setRtpKeepaliveInterval(int audio, int video) {
        Logger2.d(TAG, "setRtpKeepaliveInterval audioInterval " + audio
                + " videoInterval " + video);
        // The audio and video intervals are sent as a pair, so changing one still resends the
        // other.
        return IVoIPNative.setRtpKeepaliveInterval(audio, video);
    }

    /**
     * 设置MTU
     *
     * @param MTU
     */
    public static int setMTU(int MTU) {
        Logger2.d(TAG, "setMTU " + MTU);
        // The MTU is logged and passed through with no range check here.
        return IVoIPNative.setMTU(MTU);
    }

    /**
     * 设置通话中音量监听开关
     */
    public static int setAudiolevelStatus(boolean isAudioLevelOn, boolean isRecurrenceReport) {
        // Unlike the neighbouring setters, this method does not log before calling native code.
        return IVoIPNative.setAudiolevelStatus(isAudioLevelOn, isRecurrenceReport);
    }

}
