// Stand-in for org.webrtc.audio.JavaAudioDeviceModule (WebRTC; served only as Android AARs with native
// libraries). Compile-time replacement written from V3MediaImpl: a builder keeping the options and
// error callbacks, and a module identified by a handle (there is no native module on a JVM).
package org.webrtc.audio;

import android.content.Context;

import java.util.concurrent.atomic.AtomicLong;

public class JavaAudioDeviceModule implements AudioDeviceModule {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    private final Context context;
    private final boolean useHardwareAcousticEchoCanceler;
    private final boolean useHardwareNoiseSuppressor;
    private final AudioRecordErrorCallback audioRecordErrorCallback;
    /**
     * The echo canceler and noise suppressor flags and both callbacks are only kept: nothing calls
     * the callbacks, whereas WebRTC's module calls them when AudioRecord or AudioTrack fails.
     */
    private final AudioTrackErrorCallback audioTrackErrorCallback;
    private final long nativeAudioDeviceModule;

    private JavaAudioDeviceModule(Builder builder) {
        this.context = builder.context;
        this.useHardwareAcousticEchoCanceler = builder.useHardwareAcousticEchoCanceler;
        this.useHardwareNoiseSuppressor = builder.useHardwareNoiseSuppressor;
        this.audioRecordErrorCallback = builder.audioRecordErrorCallback;
        this.audioTrackErrorCallback = builder.audioTrackErrorCallback;
        // The handle is a counter from 1, unique per module in this process, not a pointer to a
        // native module as in WebRTC.
        this.nativeAudioDeviceModule = NEXT_HANDLE.getAndIncrement();
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    public long getNativeAudioDeviceModulePointer() {
        return nativeAudioDeviceModule;
    }

    public static class Builder {
        private final Context context;
        private boolean useHardwareAcousticEchoCanceler;
        private boolean useHardwareNoiseSuppressor;
        private AudioRecordErrorCallback audioRecordErrorCallback;
        private AudioTrackErrorCallback audioTrackErrorCallback;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setUseHardwareAcousticEchoCanceler(boolean use) {
            this.useHardwareAcousticEchoCanceler = use;
            return this;
        }

        public Builder setUseHardwareNoiseSuppressor(boolean use) {
            this.useHardwareNoiseSuppressor = use;
            return this;
        }

        public Builder setAudioRecordErrorCallback(AudioRecordErrorCallback callback) {
            this.audioRecordErrorCallback = callback;
            return this;
        }

        public Builder setAudioTrackErrorCallback(AudioTrackErrorCallback callback) {
            this.audioTrackErrorCallback = callback;
            return this;
        }

        public AudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule(this);
        }
    }

    /**
     * No codes are raised by this stand-in: it opens no audio device of its own.
     */
    public enum AudioRecordStartErrorCode {
    }

    /**
     * This enum is empty like the record codes, unlike WebRTC's, which has start-exception and
     * state-mismatch codes.
     */
    public enum AudioTrackStartErrorCode {
    }

    public interface AudioRecordErrorCallback {
        void onWebRtcAudioRecordInitError(String errorMessage);

        void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioRecordError(String errorMessage);
    }

    public interface AudioTrackErrorCallback {
        void onWebRtcAudioTrackInitError(String errorMessage);

        void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioTrackError(String errorMessage);
    }
}
