/*
 * Implements both the VoIP call interface and the VoIP setup interface on one singleton wired to
 * the core control manager passed to getInstance. setSession takes two collaborators from the
 * session: a NativeVoIPServiceImpl for call actions and a CallControl for setup. Most methods
 * first check that the relevant collaborator is non-null and otherwise return a neutral value such
 * as -1, 0, false, null or an empty array; many then call static CallControl or
 * NativeVoIPServiceImpl methods, so the field mainly acts as a readiness gate. release clears the
 * references and drops the instance so the next getInstance builds a new one.
 */
package com.yuntongxun.ecsdk.core;

import android.view.SurfaceView;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.core.call.CallControl;
import com.yuntongxun.ecsdk.core.call.NativeVoIPServiceImpl;

/**
 * 实现VoIP外呼接口
 */
public class ECVoIPCallImpl extends ComponentBase implements
        ECVoIPCallManager, ECVoIPSetupManager {

    /**
     * Created at class load; release sets it to null and getInstance then recreates it.
     */
    private static ECVoIPCallImpl instance = new ECVoIPCallImpl();

    /**
     * Rewires the singleton to the given core manager on every call, so callers after a reconnect
     * get the same object bound to the new session; a null coreManager throws
     * IllegalArgumentException.
     */
    protected static ECVoIPCallImpl getInstance(ECCoreControlManager coreManager) {
        if (coreManager == null) {
            throw new IllegalArgumentException("create VoIP Call interface error , mCoreManager null");
        }

        if (instance == null) {
            synchronized (ECVoIPCallImpl.class) {
                if (instance == null) {
                    instance = new ECVoIPCallImpl();
                }
            }
        }

        instance.setSession(coreManager);
        return instance;
    }

    /**
     * Set by setSession from a live session; whether it is null decides if the setup methods act
     * at all.
     */
    private CallControl setupManager;

    /**
     * Source of call actions; every call method is skipped while it is null.
     */
    protected NativeVoIPServiceImpl callManager;

    private ECVoIPCallImpl() {
    }

    @Override
    public final void setSession(ECCoreControlManager mCoreManager) {
        // When session is null after the base call, callManager and setupManager keep whatever
        // they held before.
        super.setSession(mCoreManager);
        if (session != null) {
            callManager = session.getDbManager();
            setupManager = session.getCacheManager();
        }
    }

    @Override
    public int setMute(boolean isMute) {
        if (setupManager != null) {
            // Returns the native status code; -1 means no setup collaborator is set.
            return CallControl.setMute(isMute);
        }
        return -1;
    }

    @Override
    public int enableLoudSpeaker(boolean isDisable) {
        if (setupManager != null) {
            return CallControl.setLoudspeaker(isDisable);
        }
        return -1;
    }

    @Override
    public boolean getLoudSpeakerStatus() {
        // && binds tighter than ?:, so the whole conjunction picks true or false; with no setup
        // collaborator the result is false and CallControl is not queried.
        return setupManager != null
                && CallControl.isLoudspeakerOn() ? true
                : false;
    }

    @Override
    public boolean getMuteStatus() {
        return setupManager != null
                && CallControl.isMuted() ? true
                : false;
    }

    @Override
    public int setSrtpEnabled(boolean isEnabled, SrtpMode mode, int alg, String sKey) {
        if (setupManager != null) {
            return CallControl.getStatusCode();
        }
        return 0;
    }

    @Override
    public String getCurrentCall() {
        if (callManager != null) {
            return callManager.getCurrentCallId();
        }
        return null;
    }

    @Override
    public CallType getCallType(String sessionId) {
        if (callManager != null) {
            return callManager.getCurrentCallType();
        }
        return null;
    }

    @Override
    public CameraInfo[] getCameraInfos() {
        // Returns an empty array rather than null when no call collaborator is set, so callers can
        // iterate the result directly.
        return callManager != null ? NativeVoIPServiceImpl.getCameraInfo() : new CameraInfo[]{};
    }

    @Override
    public void selectCamera(int cameraType, int frameRate, int bitRates, Rotate rotate, boolean mirrorOpen) {
        if (callManager != null) {
            NativeVoIPServiceImpl.selectCamera(cameraType, frameRate, bitRates, rotate, mirrorOpen);
        }
    }


    @Override
    public void setVideoView(SurfaceView local, SurfaceView remote) {
        if (callManager != null) {
            callManager.setVideoView(local, remote);
        }
    }

    @Override
    public void setVoIPCallUserInfo(VoIPCallUserInfo callUserInfo) {
        if (callManager != null) {
            NativeVoIPServiceImpl.setUserInfo(callUserInfo);
        }
    }

    @Override
    public void setIncomingSoundEnabled(boolean enabled) {
        if (setupManager != null) {
            // Stored through setupManager.setSendEnabled; isIncomingSoundEnabled reads the same
            // flag back through isSendEnabled.
            setupManager.setSendEnabled(enabled);
        }
    }

    @Override
    public boolean isIncomingSoundEnabled() {
        return setupManager != null
                && setupManager.isSendEnabled() ? true
                : false;
    }

    @Override
    public void setOutgoingSoundEnabled(boolean enabled) {
        if (setupManager != null) {
            // Stored through the receive flag, which isOutgoingSoundEnabled reads back.
            setupManager.setReceiveEnabled(enabled);
        }
    }

    @Override
    public boolean isOutgoingSoundEnabled() {
        return setupManager != null
                && setupManager.isReceiveEnabled() ? true
                : false;
    }

    @Override
    public void setDisconnectSoundEnabled(boolean enabled) {
        if (setupManager != null) {
            // Stored through the speaker flag, which isDisconnectSoundEnabled reads back.
            setupManager.setSpeakerEnabled(enabled);
        }
    }

    @Override
    public boolean isDisconnectSoundEnabled() {
        return setupManager != null
                && setupManager.isSpeakerEnabled() ? true
                : false;
    }

    @Override
    public int setAudioConfigEnabled(AudioType type, boolean enabled, AudioMode mode) {
        return 0;
    }

    @Override
    public boolean getAudioConfig(AudioType type) {
        return false;
    }

    @Override
    public AudioMode getAudioConfigMode(AudioType type) {
        return null;
    }

    @Override
    public void setVideoBitRates(int bitRates) {
        if (setupManager != null) {
            CallControl.setVideoBitRate(bitRates);
        }
    }

    @Override
    public void setCodecEnabled(Codec codec, boolean enabled) {
        if (setupManager != null) {
            CallControl.setCodecEnabled(codec, enabled);
        }
    }

    @Override
    public boolean getCodecEnabled(Codec codec) {
        if (setupManager != null) {
            return CallControl.isCodecEnabled(codec);
        }
        return false;
    }

    @Override
    public CallStatisticsInfo getCallStatistics(String callId, boolean reset) {
        if (setupManager != null) {
            // callId and reset are passed through unchanged; null when no setup collaborator is
            // set.
            return CallControl.getCallStatistics(callId, reset);
        }
        return null;
    }

    @Override
    public NetworkStatistic getNetworkStatistic(String callId) {
        if (setupManager != null) {
            return CallControl.getNetworkStatistic(callId);
        }
        return null;
    }

    @Override
    public String makeCall(CallType model, String userDefined) {
        // Yields whatever id makeCall returns, or null when no call collaborator is set.
        return callManager != null ? callManager.makeCall(model, userDefined)
                : null;
    }

    @Override
    public void makeCallBack(CallBackEntity entity, OnMakeCallBackListener listener) {
        if (callManager != null) {
            callManager.makeCallback(entity, listener);
        }
    }

    @Override
    public void rejectCall(String sessionId, int reason) {
        if (callManager != null) {
            callManager.rejectCall(sessionId, reason);
        }
    }

    @Override
    public void releaseCall(String sessionId) {
        if (callManager != null) {
            callManager.releaseCall(sessionId);
        }
    }

    @Override
    public void acceptCall(String sessionId) {
        if (callManager != null) {
            callManager.acceptCall(sessionId);
        }
    }

    @Override
    public void setOnVoIPCallListener(OnVoIPListener listener) {
        if (callManager != null) {
            callManager.setVoIPListener(listener);
        }
    }

    /**
     * Static teardown: logs, calls clearReferences, nulls the setup collaborator and drops the
     * singleton; a second call finds instance null and returns right after logging.
     */
    public static void release() {
        ECLog.info("ECSDK.ECVoIPCallImpl", "[release] ECVoIPCallImpl instance destroy.");
        if (instance == null) {
            return;
        }

        instance.clearReferences();
        instance.setupManager = null;
        instance = null;
    }

}
