/*
 * Forwards call settings to the native VoIP layer through static methods: mute, loudspeaker, codec
 * enablement and video bit rate. Each method logs the native result and returns it uninterpreted.
 * The two statistics getters take a JSON string from native code and copy known keys into
 * CallStatisticsInfo or NetworkStatistic objects, returning null when the string is empty or
 * malformed. Instances only carry three local booleans for send, receive and speaker, which start
 * true and are read by no native call in this class.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.platformtools.ECSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CallControl {

    private static final String TAG = "ECSDK." + CallControl.class.getSimpleName();

    private boolean sendEnabled = true;
    private boolean receiveEnabled = true;
    private boolean speakerEnabled = true;

    public CallControl() {
    }


    public static int setMute(boolean isMute) {
        // The native status code is returned as-is; this layer neither checks nor converts it.
        int ret = IVoIPNative.setMute(isMute);
        ECLog.debug(TAG, "set call mute %B  , ret %d ", isMute, ret);
        return ret;
    }

    public static int setLoudspeaker(boolean isSpeaker) {
        int ret = IVoIPNative.enableLoudsSpeaker(isSpeaker);
        ECLog.debug(TAG, "set call speaker on %B  , ret %d ", isSpeaker, ret);
        return ret;
    }

    public static boolean isLoudspeakerOn() {
        // Reads the speaker state from the native layer rather than from the speakerEnabled field,
        // so the two can disagree.
        boolean onSpeaker = IVoIPNative.getLoudsSpeakerStatus();
        ECLog.debug(TAG, "get call speaker on %B", onSpeaker);
        return onSpeaker;
    }

    public static boolean isMuted() {
        // Queries native state each time instead of caching, so the result reflects the last
        // setMute that the native layer accepted.
        boolean isMute = IVoIPNative.getMuteStatus();
        ECLog.debug(TAG, "get call mute %B", isMute);

        return isMute;
    }

    /**
     * Only stores the flag locally; nothing here forwards it to IVoIPNative.
     */
    public final void setSendEnabled(boolean enabled) {
        this.sendEnabled = enabled;
    }

    public final boolean isSendEnabled() {
        return sendEnabled;
    }

    public final void setReceiveEnabled(boolean receiveEnabled) {
        this.receiveEnabled = receiveEnabled;
    }

    public final boolean isReceiveEnabled() {
        return receiveEnabled;
    }


    public final void setSpeakerEnabled(boolean enabled) {
        this.speakerEnabled = enabled;

    }

    public final boolean isSpeakerEnabled() {
        return this.speakerEnabled;

    }

    public static int getStatusCode() {
        return 0;
    }

    /**
     * 设置编解码器是否启用
     */
    public static int setCodecEnabled(ECVoIPSetupManager.Codec codec, boolean enabled) {
        // A null codec is rejected with -1 before reaching native code, since codec.ordinal()
        // would throw on null.
        if (codec == null) {
            ECLog.error(TAG, "set codec error Codec null");
            return -1;
        }

        // The codec is identified to native code by its enum ordinal, so reordering
        // ECVoIPSetupManager.Codec constants changes which codec is addressed; for example, the
        // third constant is sent as 2.
        int ret = IVoIPNative.setCodecEnabled(codec.ordinal(), enabled);
        ECLog.debug(TAG, "set codec %s , enabled %b ret %d", codec, enabled, ret);

        return ret;
    }

    public static boolean isCodecEnabled(ECVoIPSetupManager.Codec codec) {
        if (codec == null) {
            // A null codec is reported as disabled instead of throwing.
            return false;
        }

        boolean ret = IVoIPNative.getCodecEnabled(codec.ordinal());
        ECLog.debug(TAG, "is codec support %b", ret);

        return ret;
    }

    public static CallStatisticsInfo getCallStatistics(String callId, boolean cleanStats) {
        // cleanStats is passed straight to native code together with the call id.
        String ret = IVoIPNative.getCallStatistics(ECSDKUtils.nullToEmpty(callId), cleanStats);
        // An empty native result skips parsing and falls through to the error log and the null
        // return.
        if (!ECSDKUtils.isEmptyString(ret)) {

            JSONObject json;
            try {
                // Each field is copied only when its key is present, so missing keys keep the
                // CallStatisticsInfo default. For example, {"rttMs":40} sets only the round-trip
                // time to 40. A present value that getInt cannot convert throws JSONException, and
                // then the whole result is discarded.
                CallStatisticsInfo info = new CallStatisticsInfo();
                json = new JSONObject(ret);

                if (json.has("fractionLost")) {
                    int fractionLost = json.getInt("fractionLost");
                    info.setFractionLost(fractionLost);
                }

                if (json.has("cumulativeLost")) {
                    int cumulativeLost = json.getInt("cumulativeLost");
                    info.setCumulativeLost(cumulativeLost);
                }

                if (json.has("extendedMax")) {
                    int extendedMax = json.getInt("extendedMax");
                    info.setExtendedMax(extendedMax);
                }
                if (json.has("jitterSamples")) {
                    int jitterSamples = json.getInt("jitterSamples");
                    info.setJitterSamples(jitterSamples);
                }
                if (json.has("rttMs")) {
                    int rttMs = json.getInt("rttMs");
                    info.setRttMs(rttMs);
                }
                if (json.has("bytesSent")) {
                    int bytesSent = json.getInt("bytesSent");
                    info.setBytesSent(bytesSent);
                }
                if (json.has("packetsSent")) {
                    int packetsSent = json.getInt("packetsSent");
                    info.setPacketsSent(packetsSent);
                }

                if (json.has("bytesReceived")) {
                    int bytesReceived = json.getInt("bytesReceived");
                    info.setBytesReceived(bytesReceived);
                }
                if (json.has("packetsReceived")) {
                    int packetsReceived = json.getInt("packetsReceived");
                    info.setPacketsReceived(packetsReceived);
                }

                return info;

            } catch (JSONException e) {
                // After this log, control falls to the error log below, so malformed JSON returns
                // null just like an empty string.
                ECLog.error(TAG, e, "get JSONException");
            }
        }

        ECLog.error(TAG, "get call statistic error %s ", ret);

        return null;
    }

    /**
     * 设置视频比特率
     */
    public static void setVideoBitRate(int bitRate) {
        // The native call returns no value here, so a rejected bit rate is not reported.
        IVoIPNative.setVideoBitRates(bitRate);
        ECLog.debug(TAG, "set video bit rates %d", bitRate);
    }

    public static NetworkStatistic getNetworkStatistic(String callId) {
        String ret = IVoIPNative.getNetworkStatistic(ECSDKUtils.nullToEmpty(callId));
        if (!ECSDKUtils.isEmptyString(ret)) {

            JSONObject json;
            try {
                // Uses the same key-by-key copy as getCallStatistics, with mobile and Wi-Fi byte
                // counts stored separately. For example, {"duration":30,"wifiRx":1024} sets
                // duration 30 and Wi-Fi received bytes 1024, leaving the other counts at their
                // defaults.
                NetworkStatistic info = new NetworkStatistic();
                json = new JSONObject(ret);

                if (json.has("duration")) {
                    int duration = json.getInt("duration");
                    info.setDuration(duration);
                }
                if (json.has("mobileTx")) {
                    int tx = json.getInt("mobileTx");
                    info.setMobileTxBytes(tx);
                }
                if (json.has("mobileRx")) {
                    int rx = json.getInt("mobileRx");
                    info.setMobileRxBytes(rx);
                }
                if (json.has("wifiTx")) {
                    int tx = json.getInt("wifiTx");
                    info.setWifiTxBytes(tx);
                }
                if (json.has("wifiRx")) {
                    int rx = json.getInt("wifiRx");
                    info.setWifiRxBytes(rx);
                }
                return info;
            } catch (JSONException e) {
                ECLog.error(TAG, e, "get JSONException");
            }
        }

        // Reached both for an empty native string and after a JSONException, and it logs the raw
        // string in either case.
        ECLog.error(TAG, "get network statistic error %s ", ret);

        return null;
    }
}
