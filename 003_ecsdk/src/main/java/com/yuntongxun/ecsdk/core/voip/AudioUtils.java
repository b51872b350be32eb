/*
 * Adapts Android audio settings to particular handsets by matching Build.BRAND and the
 * space-stripped Build.MODEL against hard-coded names. SetAudioMode picks an AudioManager mode for
 * starting or ending a call, unless an AudioManagerForceSetter is registered, in which case that
 * setter's mode wins. SetPlayoutSpeaker routes playout between earpiece and speaker, using live
 * headset and Bluetooth state when a context is available, and for many devices first calls
 * SetAudioMode(manager, true). The get* adjusters take the caller's default sample rate, channel
 * config, audio source or stream type and return it or a device-specific replacement. The
 * registered setter is static and shared by every caller.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;

public class AudioUtils {
    private static final String TAG = ECLogger.getLogger(AudioUtils.class);
    /**
     * While non-null, this overrides all device tables in SetAudioMode, including the calls
     * SetPlayoutSpeaker makes into it.
     */
    private static AudioManagerForceSetter sAudioModeForceSetter = null;

    public static void registAudioModeForceSetter(AudioManagerForceSetter setter) {
        sAudioModeForceSetter = setter;
    }

    public static void unregistAudioModeForceSetter() {
        sAudioModeForceSetter = null;
    }

    /**
     * Mode values are AudioManager constants: 0 is MODE_NORMAL, 2 MODE_IN_CALL and 3
     * MODE_IN_COMMUNICATION; enable means a call is starting.
     */
    public static void SetAudioMode(AudioManager manager, boolean enable) {
        if (manager == null) {
            ECLogger.e(TAG, "Could not set audio mode - no audio manager");
            return;
        }
        // In forced mode the enable flag is ignored, so starting and ending a call both apply the
        // same stored mode.
        if (sAudioModeForceSetter != null) {
            int mode = sAudioModeForceSetter.getAudioMode();
            ECLogger.e(TAG, "try to set forceMode");
            if (manager.getMode() != mode) {
                manager.setMode(mode);
                ECLogger.e(TAG, "forceMode finally mode" + mode);
                return;
            }
            return;
        }
        // Default for devices no rule matches: 3 when enabling, 0 when disabling, e.g. brand
        // "Google" with enable true gives 3.
        int mode = 0;
        int curapiLevel = manager.getMode();
        String bandString = getBrandString();
        String modelString = getModelString();
        int apiLevel = getSdkApiLevel();
        ECLogger.i(TAG, "SetAudioMode: current mode = " + curapiLevel + " startCall = " + enable);
        ECLogger.i(TAG, "SetAudioMode: brandString = " + bandString + " modelString = " + modelString);
        ECLogger.i(TAG, "SetAudioMode: apiLevel = " + apiLevel);
        if (enable) {
            mode = 3;
        } else {
            mode = 0;
        }
        // Samsung only changes the default on API level 8; other Samsung levels keep 3/0.
        if (bandString.equalsIgnoreCase("Samsung")) {
            if (apiLevel == 8) {
                if (enable) {
                    mode = 4;
                } else {
                    mode = 0;
                }
            }
        } else if (bandString.equals("Lenovo")) {
            if (modelString.equalsIgnoreCase("LenovoS850e") || modelString.equalsIgnoreCase("LenovoA60") || modelString.equalsIgnoreCase("LenovoA780") || modelString.equalsIgnoreCase("LenovoA820e")) {
                if (enable) {
                    mode = 2;
                } else {
                    mode = 0;
                }
            }
        } else if (bandString.equalsIgnoreCase("Huawei")) {
            if (enable) {
                mode = 3;
            } else {
                mode = 0;
            }
        } else if (bandString.equalsIgnoreCase("ZTE")) {
            if (modelString.equalsIgnoreCase("N918St")) {
                if (enable) {
                    mode = 3;
                } else {
                    mode = 0;
                }
            }
            // The GrandSIILTE check sits inside this negated list, but its model is not in the
            // list, so that model always reaches it.
            if (!(modelString.equalsIgnoreCase("ZTEU880E") || modelString.equalsIgnoreCase("ZTEV985") || modelString.equalsIgnoreCase("ZTEU950") || modelString.equalsIgnoreCase("ZTE-TU880") || modelString.equalsIgnoreCase("ZTE-TU960s") || modelString.equalsIgnoreCase("ZTEU793"))) {
                if (modelString.equalsIgnoreCase("ZTEGrandSIILTE")) {
                    if (enable) {
                        mode = 2;
                    } else {
                        mode = 0;
                    }
                }
            }
        } else if (bandString.equalsIgnoreCase("motorola")) {
            if (modelString.equals("MOT-XT788")) {
                if (enable) {
                    mode = 2;
                } else {
                    mode = 0;
                }
            }
        } else if (bandString.equalsIgnoreCase("Coolpad")) {
            if (modelString.equals("Coolpad5950")) {
                if (enable) {
                    mode = 4;
                } else {
                    mode = 0;
                }
            } else if (modelString.equalsIgnoreCase("Coolpad5890") || modelString.equalsIgnoreCase("7260")) {
                if (enable) {
                    mode = 2;
                } else {
                    mode = 0;
                }
            }
        } else if (bandString.equalsIgnoreCase("xiaomi")) {
            // For these three models the speakerphone is also turned off whenever the mode is set,
            // whether the call is starting or ending.
            if (modelString.equals("MI1S") || modelString.equals("HM1SC") || modelString.equals("MI1SC")) {
                if (enable) {
                    mode = 3;
                } else {
                    mode = 0;
                }
                manager.isSpeakerphoneOn();
                manager.setSpeakerphoneOn(false);
            } else if (enable) {
                mode = 2;
            } else {
                mode = 0;
            }
        } else if (bandString.equalsIgnoreCase("Sony")) {
            if (modelString.equals("M35c")) {
                if (enable) {
                    mode = 2;
                } else {
                    mode = 0;
                }
            }
        } else if (bandString.equalsIgnoreCase("Nokia")) {
            if (modelString.equalsIgnoreCase("Nokia_X")) {
                if (enable) {
                    mode = 3;
                } else {
                    mode = 0;
                }
            }
        } else if (bandString.equalsIgnoreCase("ErenEben")) {
            if (modelString.equalsIgnoreCase("EBENM1")) {
                if (enable) {
                    mode = 3;
                } else {
                    mode = 0;
                }
            }
        } else if (!(bandString.equalsIgnoreCase("yusu") || bandString.equalsIgnoreCase("yusuH701") || bandString.equalsIgnoreCase("yusuA2") || bandString.equalsIgnoreCase("qcom") || bandString.equalsIgnoreCase("motoME525") || bandString.equalsIgnoreCase("lge") || bandString.equalsIgnoreCase("SEMC") || modelString.equalsIgnoreCase("HTCA510e") || bandString.equalsIgnoreCase("ChanghongV10") || modelString.equalsIgnoreCase("MT788") || modelString.equalsIgnoreCase("MI-ONEPlus"))) {
            // Models here get 2/0 although they do not match any named brand branch above.
            if (modelString.equals("MI2S") || modelString.equals("MI2") || modelString.equals("2014811") || modelString.equals("Coolpad5891") || modelString.equals("Coolpad5891") || modelString.equals("LenovoA788t")) {
                if (enable) {
                    mode = 2;
                } else {
                    mode = 0;
                }
            } else if (modelString.equalsIgnoreCase("XE1109S") || modelString.equalsIgnoreCase("XE1103H")) {
                if (enable) {
                    mode = 3;
                } else {
                    mode = 0;
                }
                if (modelString.equalsIgnoreCase("XE1103H")) {
                    if (enable) {
                        mode = 3;
                    } else {
                        mode = 0;
                    }
                }
            }
        } else if (enable) {
            mode = 2;
        } else {
            mode = 0;
        }
        YuntxPushCore.getMode();
        ECLogger.e(TAG, "SetAudioMode: mode = " + mode + " current mode:" + manager.getMode() + " innerMode" + " ");
        // setMode is called only when the mode differs, so repeated calls with the same flag leave
        // the manager untouched and only log.
        if (manager.getMode() != mode) {
            manager.setMode(mode);
            ECLogger.e(TAG, "setmode finally =" + mode);
            return;
        }
        ECLogger.d(TAG, "Could not set audio mode (" + mode + ") for current device");
    }

    /**
     * The sample rate is adjusted only when enable is true; otherwise the caller's rate passes
     * through, e.g. (44100, false) returns 44100.
     */
    public static int getSampleRate(int samplerate, boolean enable) {
        boolean isAbNormalDevice = false;
        if (!enable) {
            return samplerate;
        }
        int samplerateResult = samplerate;
        String bandString = getBrandString();
        if (bandString.equalsIgnoreCase("Huawei")) {
            if (getModelString().equals("HUAWEIG520-0000") || getModelString().equals("HUAWEIC8813Q") || getModelString().equals("HUAWEIG610-C00")) {
                isAbNormalDevice = true;
            } else if (getModelString().equals("HUAWEIC8815")) {
                isAbNormalDevice = true;
            }
            if (isAbNormalDevice) {
                samplerateResult = 16000;
            }
        } else if (bandString.equalsIgnoreCase("Nokia")) {
            if (getModelString().equals("Nokia_X")) {
                samplerateResult = 16000;
            }
        } else if (bandString.equals("Lenovo")) {
            if (getModelString().equals("LenovoA788t")) {
                samplerateResult = 8000;
            } else if (getModelString().equals("LenovoA760")) {
                samplerateResult = 16000;
            }
        } else if ((bandString.equalsIgnoreCase("Coolpad") && getModelString().equals("Coolpad5890")) || getModelString().equals("Coolpad5891") || getModelString().equals("Coolpad5950")) {
            samplerateResult = 16000;
        }
        return samplerateResult;
    }

    /**
     * The manager must be non-null, since this method calls it without the null check SetAudioMode
     * has.
     */
    public static void SetPlayoutSpeaker(AudioManager manager, boolean enable) {
        if (null != YuntxPushCore.getContext()) {
            // With a context present the caller's enable flag is replaced: the speaker is chosen
            // exactly when no wired headset and no Bluetooth profile is connected.
            enable = getheadsetStatsu(YuntxPushCore.getContext());
        }
        int apiLevel = getSdkApiLevel();
        String bandString = getBrandString();
        String modelString = getModelString();
        ECLogger.d(TAG, "SetPlayoutSpeaker: apiLevel = %d", Integer.valueOf(apiLevel));
        ECLogger.d(TAG, "SetPlayoutSpeaker: bandString =  %s , modelString = %s", getBrandString(), getModelString());
        // On API levels 3 and 4 only the mode is switched, 0 for speaker and 2 for earpiece, and
        // speakerphone is left as it was.
        if (3 == apiLevel || 4 == apiLevel) {
            if (enable) {
                manager.setMode(0);
            } else {
                manager.setMode(2);
            }
        } else if (bandString.equalsIgnoreCase("Samsung") && (5 == apiLevel || 6 == apiLevel || 7 == apiLevel)) {
            if (enable) {
                manager.setMode(2);
                manager.setSpeakerphoneOn(enable);
                ECLogger.d(TAG, "Samsung and Samsung 2.1 and down devices:route audio to  back speaker success");
                return;
            }
            manager.setSpeakerphoneOn(enable);
            manager.setMode(0);
            ECLogger.d(TAG, "Samsung and Samsung 2.1 and down devices:route audio to  earpiece success");
        } else if (bandString.equals("yusu") || bandString.equals("yusuH701") || bandString.equals("yusuA2") || bandString.equals("qcom") || bandString.equals("motoME525")) {
            manager.setMode(2);
            manager.setSpeakerphoneOn(enable);
        } else if ((bandString.equals("Huawei") && modelString.equals("HUAWEIP6-C00")) || Build.MODEL.replaceAll(" ", "").equals("HUAWEIP6-U06")) {
            manager.setMode(0);
            manager.setSpeakerphoneOn(enable);
        } else if (bandString.equals("Lenovo") && (modelString.equals("LenovoA788t") || modelString.equals("LenovoA760"))) {
            manager.setMode(2);
            manager.setSpeakerphoneOn(enable);
        } else if (bandString.equals("Huawei") && (modelString.equals("U9200") || modelString.equalsIgnoreCase("HUAWEIY300-0000"))) {
            if (enable) {
                manager.setMode(0);
                manager.setSpeakerphoneOn(enable);
                return;
            }
            manager.setSpeakerphoneOn(enable);
            // Going back to the earpiece on these models re-runs SetAudioMode with enable true,
            // which may apply a forced mode if one is registered.
            SetAudioMode(manager, true);
        } else if (bandString.equalsIgnoreCase("Nokia") && modelString.equalsIgnoreCase("Nokia_X")) {
            if (enable) {
                manager.setMode(2);
            } else {
                manager.setMode(0);
            }
        } else if (bandString.equalsIgnoreCase("xiaomi")) {
            // The mode set by SetAudioMode is then overwritten by the explicit 2/0 below, so on
            // Xiaomi the final mode depends only on enable.
            SetAudioMode(manager, true);
            manager.setSpeakerphoneOn(enable);
            if (enable) {
                manager.setMode(2);
            } else {
                manager.setMode(0);
            }
        } else if (modelString.equalsIgnoreCase("MI2") || modelString.equalsIgnoreCase("MI2S") || Build.MODEL.replace(" ", "").equalsIgnoreCase("HMNOTE1LTETD")) {
            SetAudioMode(manager, true);
            manager.setSpeakerphoneOn(enable);
        } else if (bandString.equalsIgnoreCase("Nokia") && modelString.equalsIgnoreCase("Nokia_X")) {
            SetAudioMode(manager, true);
            manager.setSpeakerphoneOn(enable);
        } else if (bandString.equalsIgnoreCase("ErenEben")) {
            if (modelString.equalsIgnoreCase("EBENM1")) {
                manager.setSpeakerphoneOn(enable);
                SetAudioMode(manager, true);
            }
        } else if (modelString.equalsIgnoreCase("HUAWEIC8815")) {
            SetAudioMode(manager, true);
            manager.setSpeakerphoneOn(enable);
        } else if (bandString.equalsIgnoreCase("Coolpad")) {
            SetAudioMode(manager, true);
            manager.setSpeakerphoneOn(enable);
        } else if (bandString.equalsIgnoreCase("ZTE")) {
            SetAudioMode(manager, true);
            manager.setSpeakerphoneOn(enable);
        } else if (modelString.equalsIgnoreCase("XE1109S") || modelString.equalsIgnoreCase("XE1103H")) {
            // The explicit 3/0 that follows replaces whatever SetAudioMode chose for these car
            // models.
            SetAudioMode(manager, true);
            manager.setSpeakerphoneOn(enable);
            if (enable) {
                manager.setMode(3);
            } else {
                manager.setMode(0);
            }
            if (modelString.equalsIgnoreCase("XE1103H")) {
                if (enable) {
                    manager.setMode(3);
                } else {
                    manager.setMode(0);
                }
            }
        } else {
            // Default route: only speakerphone is toggled, leaving the current mode unchanged.
            ECLogger.d(TAG, "Non-Samsung and Samsung 2.2 and up devices:route audio to  back speaker? %b success.  mode = %d", Boolean.valueOf(enable), Integer.valueOf(manager.getMode()));
            manager.setSpeakerphoneOn(enable);
        }
    }

    /**
     * Channel config is replaced only when enable is true and the brand is exactly "Lenovo"; 16 is
     * AudioFormat.CHANNEL_IN_MONO. The old/new pair is logged even when unchanged.
     */
    public static int getChannelConfig(int channelConfig, boolean enable) {
        int oldChannelConfig = channelConfig;
        if (enable && getBrandString().equals("Lenovo")) {
            if (getModelString().equals("LenovoA788t") || getModelString().equals("LenovoA820e")) {
                channelConfig = 16;
            } else if (getModelString().equals("ZTEU793") || getModelString().equals("ZTEU950")) {
                channelConfig = 16;
            } else if (getModelString().equalsIgnoreCase("MIRROR_XIAOYI_C18")) {
                channelConfig = 1;
            }
        }
        ECLogger.d(TAG, "GetChannelConfig: changed. old = %d  new = %d ", Integer.valueOf(oldChannelConfig), Integer.valueOf(channelConfig));
        return channelConfig;
    }

    /**
     * Audio source values follow MediaRecorder.AudioSource: 1 MIC, 4 VOICE_CALL, 7
     * VOICE_COMMUNICATION; MI3W and HUAWEIY310-T10 are matched on model alone, under any brand.
     */
    public static int getAudioSource(int audioSource) {
        int oldAudioSource = audioSource;
        if (getModelString().equals("MI3W") || getModelString().equals("HUAWEIY310-T10")) {
            audioSource = 4;
        } else if (getBrandString().equals("Lenovo")) {
            if (getModelString().equals("LenovoA788t")) {
                audioSource = 4;
            } else if (getModelString().equals("LenovoA760")) {
                audioSource = 7;
            }
        } else if (getModelString().equalsIgnoreCase("MIRROR_XIAOYI_C18")) {
            audioSource = 1;
        } else if (getModelString().equalsIgnoreCase("vivoX20A")) {
            audioSource = 7;
        }
        ECLogger.d(TAG, "getAudioSource: changed old =  %d  new = %d", Integer.valueOf(oldAudioSource), Integer.valueOf(audioSource));
        return audioSource;
    }

    /**
     * Stream type 0 is AudioManager.STREAM_VOICE_CALL and 1 is STREAM_SYSTEM; unmatched devices
     * get the caller's value back unchanged.
     */
    public static int getStreamType(int streamType) {
        boolean isAbNormalDevice = true;
        // This check uses the raw Build.MODEL, spaces included, and returns before the log line,
        // so these models always get 0 whatever was passed in.
        if (Build.MODEL.equalsIgnoreCase("XE1109S") || Build.MODEL.equalsIgnoreCase("XE1103H")) {
            ECLogger.d(TAG, "adapter for car xe1109s or xe1103h");
            return 0;
        }
        int oldStreamType = streamType;
        if (getBrandString().equalsIgnoreCase("motorola")) {
            if (getModelString().equals("MOT-XT788")) {
                streamType = 1;
            }
        } else if (getBrandString().equalsIgnoreCase("Huawei")) {
            // Only these listed Huawei models switch to 1; other Huawei models keep the passed
            // value.
            if (getModelString().equals("HUAWEIC8813Q") || getModelString().equals("HUAWEIY300-0000") || getModelString().equals("HUAWEIG520-0000") || getModelString().equals("HUAWEIC8813")) {
                isAbNormalDevice = true;
            } else {
                isAbNormalDevice = false;
            }
            if (isAbNormalDevice) {
                streamType = 1;
            }
        } else if (getBrandString().equalsIgnoreCase("Lenovo")) {
            if (getModelString().equals("LenovoA788t") || getModelString().equals("LenovoA820e")) {
                streamType = 1;
            } else if (getBrandString().equalsIgnoreCase("innos_smartphone")) {
                streamType = 1;
            }
        }
        ECLogger.d(TAG, "GetStreamType: changed. old = %d  new = %d", Integer.valueOf(oldStreamType), Integer.valueOf(streamType));
        return streamType;
    }

    private static String getBrandString() {
        return Build.BRAND;
    }

    /**
     * Spaces are removed so that, for example, "Lenovo A760" matches the table entry "LenovoA760";
     * a null model yields an empty string that matches no entry.
     */
    private static String getModelString() {
        String modelString = "";
        if (Build.MODEL != null) {
            return Build.MODEL.replaceAll(" ", "");
        }
        return modelString;
    }

    private static int getSdkApiLevel() {
        return Integer.parseInt(Build.VERSION.SDK);
    }

    private static String getBoardString() {
        String boardString = "";
        if (Build.BOARD != null) {
            return Build.BOARD;
        }
        return boardString;
    }

    /**
     * Returns true when playout should go to the speaker: no wired headset and no connected
     * Bluetooth profile. A null context yields true.
     */
    private static boolean getheadsetStatsu(Context mContext) {
        if (mContext == null) {
            return true;
        }
        // "audio" is the value of Context.AUDIO_SERVICE.
        boolean isPhoneOn = !((AudioManager) mContext.getSystemService("audio")).isWiredHeadsetOn();
        BluetoothAdapter mBT = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth state is consulted only when an adapter exists and is enabled; otherwise the
        // wired-headset answer stands.
        if (mBT != null && mBT.isEnabled()) {
            // Profiles 2 and 1 are BluetoothProfile.A2DP and HEADSET; a state of 2 is
            // STATE_CONNECTED.
            int a2dpState = mBT.getProfileConnectionState(2);
            int mHeadsetState = mBT.getProfileConnectionState(1);
            int earState = mBT.getProfileConnectionState(3);
            int newState = -1;
            if (a2dpState == 2) {
                newState = a2dpState;
            } else if (mHeadsetState == 2) {
                newState = mHeadsetState;
            } else if (earState == 2) {
                newState = earState;
            }
            // Any profile in the connected state sends audio away from the speaker, even when no
            // wired headset is present.
            if (newState != -1) {
                isPhoneOn = false;
            }
        }
        return isPhoneOn;
    }
}
