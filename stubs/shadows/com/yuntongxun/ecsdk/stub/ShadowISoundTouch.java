package com.yuntongxun.ecsdk.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the voicechange library behind core/jni/ISoundTouch, which can't be had here:
 * nothing is loaded by its static initializer; newInstance / deleteInstance keep the instances
 * by handle, each with its tempo, pitch and speed; processFile writes the output WAV file from the
 * input one (ShadowIMNativeInterface's plain 8 kHz 16-bit PCM files), its length changed by
 * tempo and speed (the samples are picked at that pace; no real time stretching, and the pitch is
 * kept, not applied). A call on no instance, or with a tempo or speed that is not above 0, fails
 * with its reason in getErrorMsg.
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.ISoundTouch", isInAndroidSdk = false)
public class ShadowISoundTouch {

    /** Instances by handle: {tempo, pitch in semitones, speed}. */
    private static final Map<Long, float[]> INSTANCES = new HashMap<Long, float[]>();
    private static long handles;
    private static String error = "";

    /**
     * Robolectric runs this in place of the real class's static initializer, so none of that
     * block's work happens.
     */
    @Implementation
    protected static void __staticInitializer__() {
        // the voice changer is what this stands in for: nothing to load
    }

    @Implementation
    protected static synchronized long newInstance() {
        INSTANCES.put(++handles, new float[]{1f, 0f, 1f});
        return handles;
    }

    @Implementation
    protected void deleteInstance(long handle) {
        synchronized (ShadowISoundTouch.class) {
            INSTANCES.remove(handle);
        }
    }

    @Implementation
    protected void setTempo(long handle, float tempo) {
        set(handle, 0, tempo);
    }

    @Implementation
    protected void setPitchSemiTones(long handle, float pitch) {
        set(handle, 1, pitch);
    }

    @Implementation
    protected void setSpeed(long handle, float speed) {
        set(handle, 2, speed);
    }

    private static synchronized void set(long handle, int which, float value) {
        float[] settings = INSTANCES.get(handle);
        if (settings != null) {
            settings[which] = value;
        }
    }

    /** Returns 0 when the output is written, -1 with the reason in getErrorMsg otherwise. */
    @Implementation
    protected int processFile(long handle, String in, String out) {
        float pace;
        synchronized (ShadowISoundTouch.class) {
            float[] settings = INSTANCES.get(handle);
            if (settings == null) {
                error = "no instance " + handle;
                return -1;
            }
            pace = settings[0] * settings[2];
            if (!(settings[0] > 0) || !(settings[2] > 0)) {
                error = "tempo " + settings[0] + " and speed " + settings[2] + " must be above 0";
                return -1;
            }
        }
        try {
            byte[] pcm = ShadowIMNativeInterface.readWav(in);
            if (pcm == null) {
                error = in + " is no WAV file";
                return -1;
            }
            int samples = pcm.length / 2;
            int length = Math.round(samples / pace);
            byte[] changed = new byte[2 * length];
            for (int i = 0; i < length; i++) {
                int from = Math.min(samples - 1, (int) (i * pace));
                changed[2 * i] = pcm[2 * from];
                changed[2 * i + 1] = pcm[2 * from + 1];
            }
            ShadowIMNativeInterface.writeWav(out, changed);
            return 0;
        } catch (Exception e) {
            error = e.toString();
            return -1;
        }
    }

    @Implementation
    protected static synchronized String getErrorMsg() {
        return error;
    }
}
