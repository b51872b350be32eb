/*
 * Translates the SDK's AudioMode enum into the per-type integer modes the native VoIP layer takes,
 * and back, and wraps the native audio-config calls. The code treats AudioMode ordinals from 5
 * upward as echo-cancel modes and from 10 upward as noise-suppression modes. A native mode is the
 * ordinal minus that offset, and the reverse adds it back. For in-range values, getAudioMode and
 * fromIntValue undo each other, and both depend on the enum's declaration order, so reordering
 * AudioMode changes every value sent to native.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;

public class AudioModeSetting {

    private static final String TAG = ECLogger.getLogger(AudioModeSetting.class);

    /**
     * For example, an echo-cancel mode with ordinal 7 is sent to native as 2.
     */
    private static final int AUDIO_EC_INDEX = 5;
    private static final int AUDIO_NS_INDEX = 10;

    /**
     * Turns DTX on, enables echo cancellation in EC_Aecm mode, which goes to native as EC_Aecm's
     * ordinal minus 5, and enables codec NACK.
     */
    public static void initDefault() {
        IVoIPNative.setDtxEnabled(true);
        setAudioConfigEnable(ECVoIPSetupManager.AudioType.AUDIO_EC, true, ECVoIPSetupManager.AudioMode.EC_Aecm);
        IVoIPNative.setCodecNack(true, true);
    }

    /**
     * The codec is identified to native by its enum ordinal. Only a native result of 0 counts as
     * success.
     */
    private static boolean closeH264() {
        int ret = IVoIPNative.setCodecEnabled(ECVoIPSetupManager.Codec.Codec_H264.ordinal(), false);

        ECLogger.d(TAG, "close codec h264 ret %d ", ret);
        if (ret == 0) {
            return true;
        }
        return false;
    }

    /**
     * A null type or mode returns -1 without any native call. Otherwise the native return code is
     * passed back unchanged, and the type is sent as its ordinal.
     */
    public static int setAudioConfigEnable(ECVoIPSetupManager.AudioType type,
                                           boolean enable, ECVoIPSetupManager.AudioMode mode) {

        if (type == null || mode == null) {
            ECLogger.e(TAG, "set audio config error AudioType %s , mode %s ", type, mode);
            return -1;
        }

        int tmp = getAudioMode(type, mode);
        int ret = IVoIPNative.setAudioConfigEnabled(type.ordinal(), enable, tmp);
        ECLogger.d(TAG, "set audio config type %s , enable %b , mode %s , ret %d ", type, enable, mode, ret);
        return ret;
    }

    public static boolean getAudioConfig(ECVoIPSetupManager.AudioType type) {
        boolean enable = IVoIPNative.getAudioConfig(type.ordinal());
        ECLogger.d(TAG, "get audio config %s , enable %b ", type, enable);
        return enable;
    }

    public static ECVoIPSetupManager.AudioMode getAudioConfigMode(ECVoIPSetupManager.AudioType type) {
        ECVoIPSetupManager.AudioMode mode = fromIntValue(type,
                IVoIPNative.getAudioConfigMode(type.ordinal()));
        ECLogger.d(TAG, "get audio config %s , mode %s ", mode);
        return mode;
    }


    /**
     * Types other than AUDIO_EC and AUDIO_NS use the value directly as an ordinal. For example,
     * AUDIO_NS with value 1 gives index 11.
     */
    public static ECVoIPSetupManager.AudioMode fromIntValue(ECVoIPSetupManager.AudioType type, int value) {
        if (type == null) {
            return null;
        }
        int index = value;
        ECVoIPSetupManager.AudioMode[] modes = ECVoIPSetupManager.AudioMode.values();
        if (type == ECVoIPSetupManager.AudioType.AUDIO_EC) {
            index = value + AUDIO_EC_INDEX;
        } else if (type == ECVoIPSetupManager.AudioType.AUDIO_NS) {
            index = value + AUDIO_NS_INDEX;
        }
        // Out-of-range indexes are clamped to the first or last constant instead of throwing, so
        // any native value yields some AudioMode.
        if (index < 0) {
            index = 0;
        }
        if (index >= modes.length) {
            index = modes.length - 1;
        }
        ECVoIPSetupManager.AudioMode mActiveMode = modes[index];
        ECLogger.d(TAG, "form audio mode value %s ", mActiveMode);
        return mActiveMode;
    }

    /**
     * A mode below its type's offset is replaced by a default: EC_Aecm for echo cancellation,
     * NS_VeryHighSuppression for noise suppression. The mode must be non-null.
     */
    public static int getAudioMode(ECVoIPSetupManager.AudioType type, ECVoIPSetupManager.AudioMode mode) {
        if (type == ECVoIPSetupManager.AudioType.AUDIO_EC) {
            if (mode.ordinal() >= AUDIO_EC_INDEX) {
                return mode.ordinal() - AUDIO_EC_INDEX;
            }
            return ECVoIPSetupManager.AudioMode.EC_Aecm.ordinal() - AUDIO_EC_INDEX;
        } else if (type == ECVoIPSetupManager.AudioType.AUDIO_NS) {
            if (mode.ordinal() >= AUDIO_NS_INDEX) {
                return mode.ordinal() - AUDIO_NS_INDEX;
            }
            return ECVoIPSetupManager.AudioMode.NS_VeryHighSuppression.ordinal() - AUDIO_NS_INDEX;
        }
        return mode.ordinal();
    }

}
