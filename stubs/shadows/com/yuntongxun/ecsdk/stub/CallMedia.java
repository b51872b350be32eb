package com.yuntongxun.ecsdk.stub;

import android.util.Log;

import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;
import com.yuntongxun.ecsdk.core.voip.AudioDeviceAndroid;
import com.yuntongxun.ecsdk.core.voip.CaptureCapabilityAndroid;
import com.yuntongxun.ecsdk.core.voip.ScreenCaptureAndroid;
import com.yuntongxun.ecsdk.core.voip.VideoCaptureDeviceInfoAndroid;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the native engine's media path in an answered call. On answer the engine creates
 * its audio device (core/voip AudioDeviceAndroid, over the platform's AudioRecord and AudioTrack)
 * and starts recording and playout, and for a share call starts the screen capture (core/voip
 * ScreenCaptureAndroid, which asks the app for the screen). Then every 20 ms it records a frame
 * through the device (the microphone's silence, or what the app's audio data proxy provides),
 * shows it to the app as capture data and for processing ({@link ShadowICallBytesNative}), and
 * sends what comes back to the far side; the far side's frame (silence) is processed and played.
 * A call carrying video does the same every 100 ms with a blank picture of the call's video size
 * (the selected camera's capture size, else 640 x 480), while the app asks for pictures. It all runs on the engine thread and stops,
 * closing the audio device, once the call has ended, or at once when the engine is reset.
 */
final class CallMedia {

    private static final long TICK_MS = 20;
    private static final int SAMPLE_RATE = 16000;
    /** 20 ms of 16-bit mono audio. */
    private static final int AUDIO_FRAME = SAMPLE_RATE / 50 * 2;
    private static final int TICKS_PER_PICTURE = 5;
    private static final int[] DEFAULT_VIDEO_SIZE = {640, 480};
    /** The call types that share the screen: SHARE_CALL (4) and SHARE (5). */
    static final int SHARE_CALL = 4;
    static final int SHARE = 5;

    /** The media of the answered call, null when none runs. */
    private static CallMedia current;

    private final ShadowIVoIPNative.Call call;
    private volatile AudioDeviceAndroid audio;
    private volatile ScreenCaptureAndroid screen;
    private byte[] picture;
    private int ticks;

    private CallMedia(ShadowIVoIPNative.Call call) {
        this.call = call;
    }

    /** Starts the media of call when it is answered, delayMs from now. */
    static void start(final ShadowIVoIPNative.Call call, long delayMs) {
        NativeEngine.later(delayMs, new Runnable() {
            @Override
            public void run() {
                CallMedia media = new CallMedia(call);
                CallMedia previous;
                synchronized (NativeEngine.class) {
                    if (ShadowIVoIPNative.CALLS.get(call.id) != call || !call.answered) {
                        return;
                    }
                    previous = current;
                    current = media;
                }
                close(previous);
                media.open();
                media.tick();
            }
        });
    }

    private void open() {
        try {
            AudioDeviceAndroid device = (AudioDeviceAndroid) construct(AudioDeviceAndroid.class);
            Field context = AudioDeviceAndroid.class.getDeclaredField("_context");
            context.setAccessible(true);
            context.set(device, RuntimeEnvironment.getApplication());
            int source = (Integer) jni(null, "getAudioSourceType");
            jni(device, "InitRecording", source, SAMPLE_RATE);
            jni(device, "StartRecording");
            jni(device, "InitPlayback", SAMPLE_RATE);
            jni(device, "StartPlayback");
            audio = device;
        } catch (Exception e) {
            Log.e(NativeEngine.TAG, "audio device not started", e);
        }
        if (call.share) {
            screen = new ScreenCaptureAndroid();
            screen.CaptureScreen(null, call.id.hashCode());
        }
    }

    private void tick() {
        boolean ended;
        synchronized (NativeEngine.class) {
            if (current == this && ShadowIVoIPNative.CALLS.get(call.id) != call) {
                current = null;
            }
            ended = current != this;
            ticks++;
        }
        if (ended) {
            close(this);
            return;
        }
        try {
            byte[] sent = send(record(), false);
            synchronized (NativeEngine.class) {
                call.audioHeard = sent;
            }
            play(ShadowICallBytesNative.processed(call.id, new byte[AUDIO_FRAME], false, 0));
            if (call.video && ticks % TICKS_PER_PICTURE == 1 && ShadowICallBytesNative.wantsPictures()) {
                send(picture(), true);
                ShadowICallBytesNative.processed(call.id, picture(), true, 0);
            }
        } catch (Exception e) {
            Log.e(NativeEngine.TAG, "media frame lost", e);
        }
        NativeEngine.later(TICK_MS, new Runnable() {
            @Override
            public void run() {
                tick();
            }
        });
    }

    /** What the far side gets of a frame captured here: the frame as the app's processing returns it. */
    private byte[] send(byte[] frame, boolean video) {
        if (frame == null) {
            return null;
        }
        ShadowICallBytesNative.captured(call.id, frame, video);
        return ShadowICallBytesNative.processed(call.id, frame, video, 1);
    }

    /** A frame recorded through the audio device, null when it records none. */
    private byte[] record() throws Exception {
        AudioDeviceAndroid device = audio;
        if (device == null || (Integer) jni(device, "RecordAudio", AUDIO_FRAME) < 0) {
            return null;
        }
        ByteBuffer buffer = ((ByteBuffer) field(device, "_recBuffer")).duplicate();
        buffer.rewind();
        byte[] frame = new byte[AUDIO_FRAME];
        buffer.get(frame);
        return frame;
    }

    private void play(byte[] frame) throws Exception {
        AudioDeviceAndroid device = audio;
        if (device == null) {
            return;
        }
        ByteBuffer buffer = ((ByteBuffer) field(device, "_playBuffer")).duplicate();
        buffer.rewind();
        buffer.put(frame, 0, Math.min(frame.length, buffer.remaining()));
        jni(device, "PlayAudio", Math.min(frame.length, AUDIO_FRAME));
    }

    /** A black I420 picture of the call's video size. */
    private byte[] picture() {
        if (picture == null) {
            int[] size = videoSize();
            int luma = size[0] * size[1];
            picture = new byte[luma * 3 / 2];
            Arrays.fill(picture, luma, picture.length, (byte) 128);
        }
        return picture.clone();
    }

    /** The size of the camera the engine reads (its capture size), else 640 x 480. */
    private static int[] videoSize() {
        VideoCaptureDeviceInfoAndroid info = VideoCaptureDeviceInfoAndroid.sInstance;
        List<AndroidVideoCaptureDevice> devices = new ArrayList<AndroidVideoCaptureDevice>();
        if (info != null) {
            synchronized (info.deviceList) {
                devices.addAll(info.deviceList);
            }
        }
        CaptureCapabilityAndroid cap = ShadowIVoIPNative.capability(ShadowIVoIPNative.wantedCamera(), devices);
        return cap != null ? new int[]{cap.width, cap.height} : DEFAULT_VIDEO_SIZE;
    }

    /** A screen frame given to capture reaches the far side while capture is the running share call's. */
    static void screenFrame(Object capture) {
        synchronized (NativeEngine.class) {
            CallMedia media = current;
            if (media != null && media.screen == capture && ShadowIVoIPNative.CALLS.get(media.call.id) == media.call) {
                media.call.screenFrames++;
            }
        }
    }

    /** The engine stops recording and playout. */
    private static void close(CallMedia media) {
        AudioDeviceAndroid audio = null;
        if (media != null) {
            synchronized (media) {
                audio = media.audio;
                media.audio = null;
            }
        }
        if (audio == null) {
            return;
        }
        try {
            jni(audio, "StopRecording");
            jni(audio, "StopPlayback");
        } catch (Exception e) {
            Log.e(NativeEngine.TAG, "audio device not stopped", e);
        }
    }

    static void reset() {
        close(current);
        current = null;
    }

    private static Object field(AudioDeviceAndroid device, String name) throws Exception {
        Field f = AudioDeviceAndroid.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(device);
    }

    private static Object construct(Class<?> c) throws Exception {
        java.lang.reflect.Constructor<?> constructor = c.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /** Calls a method of the engine's AudioDeviceAndroid the way JNI does, whatever its access. */
    private static Object jni(Object target, String method, Object... args) throws Exception {
        return NativeEngine.jni(AudioDeviceAndroid.class, target, method, args);
    }
}
