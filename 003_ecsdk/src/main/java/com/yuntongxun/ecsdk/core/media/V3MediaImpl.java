/*
 * Captures local call media and routes video frames to renderers: the camera, microphone and
 * screen-share streams are built as WebRTC sources and tracks through the native JMediaV3 bridge.
 * The constructor registers this object as the static instance, takes the shared EGL context and
 * hands the hardware video codec factories and a Java audio device module to native code.
 * startPreview builds the camera and audio objects on first use through initMediaEngine and then
 * starts capture, while stopPreview(true) disposes them along with every proxy sink.
 * publishedScreen and unpublishedScreen manage a separate set of screen objects. Renderers never
 * attach to tracks directly; they attach to ProxyVideoSink entries kept in mRenderSinks, keyed by
 * account plus a "_Video" or "_Screen" suffix.
 */
package com.yuntongxun.ecsdk.core.media;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.yuntongxun.ecsdk.EglBaseProvider;
import com.yuntongxun.ecsdk.V3Media;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.gl.EglBase;
import com.yuntongxun.ecsdk.core.gl.SurfaceTextureHelper;
import com.yuntongxun.ecsdk.core.jni.JMediaV3;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.YuntxApplicationContext;
import com.yuntongxun.ecsdk.core.video.CameraCapturer;
import com.yuntongxun.ecsdk.core.video.CameraCapturerCompat;
import com.yuntongxun.ecsdk.core.video.ScreenCapturer;
import com.yuntongxun.ecsdk.core.video.VideoCapturerDelegate;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.AudioDecoderFactoryFactory;
import org.webrtc.AudioEncoderFactoryFactory;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.BuiltinAudioDecoderFactoryFactory;
import org.webrtc.BuiltinAudioEncoderFactoryFactory;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.MediaConstraints;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

public class V3MediaImpl extends V3Media implements ScreenCapturer.Listener {

    private static final String TAG = ECLogger.getLogger(V3MediaImpl.class);

    /**
     * The camera to open the next time initMediaEngine builds a capturer. Changing it has no
     * effect while mCapturerCompat exists, because initMediaEngine returns early until
     * stopPreview(true) clears that field.
     */
    private CameraCapturer.CameraSource mCameraSource = CameraCapturer.CameraSource.FRONT_CAMERA;

    private VideoSource mVideoSource;
    private AudioSource mAudioSource;
    private VideoSource mScreenSource;
    private VideoTrack mVideoTrack;
    private AudioTrack mAudioTrack;
    private VideoTrack mScreenTrack;
    CameraCapturerCompat mCapturerCompat;
    VideoCapturerDelegate mVideoCapturerDelegate;
    private SurfaceTextureHelper surfaceTextureHelper;

    private ScreenCapturer mScreenCapturer;
    private SurfaceTextureHelper mScreenSurfaceHelper;
    private EglBaseProvider eglBase;
    private VideoCapturerDelegate mScreenCapturerDelegate;
    private Context mContext;

    /**
     * These requested states outlive the tracks. They are applied when initMediaEngine creates new
     * tracks and are also pushed to any live track by the setters.
     */
    private boolean enableAudio = true;
    private boolean enableVideo = true;
    private boolean isStartPreview = false;
    private boolean isPublishedScreen = false;
    private boolean useOpenSLES = true;
    /**
     * Holds the most recently constructed object and stays null until a constructor has run.
     */
    private static V3MediaImpl INSTANCE;


    /**
     * Returns true without checking anything.
     */
    public static boolean isNativeReady() {
        return true;
    }

    public static V3MediaImpl getInstance() {
        return INSTANCE;
    }


    /**
     * The field order matters here: eglBase and mContext must be set before
     * initHareWareCodecFactory, which reads the EGL context and passes mContext to the audio
     * device builder.
     */
    public V3MediaImpl(Context context, String appKey) {
        ECLogger.d(TAG, "V3MediaImpl init context %s , appKey %s ", context,
                appKey);
        this.eglBase = EglBaseProvider.instance(this);
        INSTANCE = this;
        this.mContext = context;
        initHareWareCodecFactory();
    }

    private OnFrameListener mOnFrameListener;
    /**
     * Account key for the local user's own sinks. The camera preview uses it with "_Video" and the
     * screen preview uses it with "_Screen".
     */
    public static final String TAG_RENDER_ID_CURRENT = "com.yuntongxun.render.self";
    /**
     * Maps account plus suffix to the proxy that renderers attach to. It is a concurrent map
     * because tracks, renderers and stopPreview may reach it from different threads.
     */
    private Map<String, ProxyVideoSink> mRenderSinks = new ConcurrentHashMap<>();

    @Override
    public void setOnFrameListener(OnFrameListener cb) {
        ECLogger.d(TAG, "setOnCameraPreviewFrameCallback --" + cb);
        // Only proxies created after this call receive the new listener. Proxies that already
        // exist in mRenderSinks keep the listener they were built with.
        mOnFrameListener = cb;
    }

    @Override
    public EglBase.Context getEglBaseContext() {
        return eglBase.getRootEglBase().getEglBaseContext();
    }

    @Override
    public void initHareWareCodecFactory() {
        // Both factories share the root EGL context, so hardware codecs can work on texture frames
        // from the capture helpers. In WebRTC's default encoder factory, the two flags enable the
        // Intel VP8 encoder and H.264 High profile.
        final DefaultVideoEncoderFactory videoEncoderFactory = new DefaultVideoEncoderFactory(getEglBaseContext(), true, true);
        final DefaultVideoDecoderFactory videoDecoderFactory = new DefaultVideoDecoderFactory(getEglBaseContext());
        JMediaV3.nativeInitHareWareCodecFactory(videoEncoderFactory, videoDecoderFactory);

        final AudioDeviceModule jadm = createJavaAudioDevice();
        final AudioEncoderFactoryFactory aef = new BuiltinAudioEncoderFactoryFactory();
        final AudioDecoderFactoryFactory adf = new BuiltinAudioDecoderFactoryFactory();
        // Native code receives raw pointers to the audio device module and to the built-in audio
        // encoder and decoder factories.
        JMediaV3.nativeInitAudioHareWareCodecFactory(jadm.getNativeAudioDeviceModulePointer(), aef.createNativeAudioEncoderFactory(),
                adf.createNativeAudioDecoderFactory());

    }

    @Override
    public void onFrame(VideoFrame videoFrame) {

    }

    @Override
    public void switchCamera() {
        // Does nothing before the first startPreview, because the capturer does not exist yet.
        if (mCapturerCompat != null) {
            mCapturerCompat.switchCamera();
        }
    }

    @Override
    public void setAudioMicEnabled(boolean micEnabled) {
        this.enableAudio = micEnabled;
        // When no track exists yet, the stored flag is applied later by initMediaEngine.
        if (mAudioTrack != null) {
            mAudioTrack.setEnabled(enableAudio);
        }
        ECLogger.d(TAG, "setAudioMicEnabled %b", micEnabled);
    }

    @Override
    public boolean isAudioMicEnabled() {
        return this.enableAudio;
    }

    @Override
    public void setLocalVideoEnabled(boolean enabled) {
        this.enableVideo = enabled;
        if (mVideoTrack != null) {
            mVideoTrack.setEnabled(enableVideo);
        }
        ECLogger.d(TAG, "setLocalVideoEnabled %b", enableVideo);
    }

    @Override
    public boolean isLocalVideoEnabled() {
        return this.enableVideo;
    }

    @Override
    public int enableLoudSpeaker(boolean enable) {
        // Returns 0 whether or not the audio manager was available.
        AudioManager audioManager = YuntxPushCore.getAudioManager().mAudioManager;
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(enable);
        }
        return 0;
    }

    @Override
    public boolean isFrontCamera() {

        // Throws when the camera has not been set up, either before the first startPreview or
        // after stopPreview(true).
        if (mCapturerCompat == null) {
            throw new IllegalArgumentException("camera not used.");
        }
        return mCapturerCompat.getCameraSource() == CameraCapturer.CameraSource.FRONT_CAMERA;
    }

    @Override
    public void addLocalRenderer(VideoSink renderer) {
        if (renderer == null) {
            ECLogger.e(TAG, "addRenderer fail , renderer nil.");
            return;
        }

        // getSinkProxy creates the proxy on demand, so a renderer added before preview starts
        // still receives frames once initMediaEngine attaches the camera track to this same proxy.
        ProxyVideoSink proxy = (ProxyVideoSink) getSinkProxy(TAG_RENDER_ID_CURRENT, VideoSourceType.CAMERA.getIndex());
        if (proxy != null) {
            ECLogger.d(TAG, "addRenderer %s ", TAG_RENDER_ID_CURRENT);
            proxy.addSink(renderer);
        }
    }

    @Override
    public void removeLocalRenderer(VideoSink renderer) {
        if (renderer == null) {
            ECLogger.e(TAG, "removeLocalRenderer fail , renderer nil.");
            return;
        }

        ProxyVideoSink proxy = (ProxyVideoSink) getSinkProxy(TAG_RENDER_ID_CURRENT, VideoSourceType.CAMERA.getIndex());
        if (proxy != null) {
            ECLogger.d(TAG, "removeLocalRenderer %s ", TAG_RENDER_ID_CURRENT);
            proxy.removeSink(renderer);
        }
    }

    @Override
    public void addRemoteRenderer(String account, int videotype, VideoSink renderer) {
        if (ECSDKUtils.isNullOrNil(account)) {
            ECLogger.e(TAG, "addRemoteRenderer fail , account nil.");
            return;
        }

        if (renderer == null) {
            ECLogger.e(TAG, "addRemoteRenderer fail , renderer nil.");
            return;
        }

        // The videotype value picks the proxy. The SCREEN index (2) maps to "_Screen" and any
        // other value maps to "_Video", so one account can hold a camera proxy and a screen proxy
        // side by side.
        ProxyVideoSink proxy = (ProxyVideoSink) getSinkProxy(account, videotype);
        if (proxy != null) {
            ECLogger.d(TAG, "addRemoteRenderer %s ", account);
            proxy.addSink(renderer);
        }
    }

    @Override
    public void removeRemoteRenderer(String account, int videotype, VideoSink renderer) {
        if (ECSDKUtils.isNullOrNil(account)) {
            ECLogger.e(TAG, "removeRemoteRenderer fail , account nil.");
            return;
        }

        if (renderer == null) {
            ECLogger.e(TAG, "removeRemoteRenderer fail , renderer nil.");
            return;
        }


        ProxyVideoSink proxy = (ProxyVideoSink) getSinkProxy(account, videotype);
        if (proxy != null) {
            ECLogger.d(TAG, "removeRemoteRenderer %s ", account);
            proxy.removeSink(renderer);
        }
    }

    @Override
    public boolean getLoudSpeakerStatus() {
        return YuntxPushCore.getAudioManager().mAudioManager.isSpeakerphoneOn();
    }

    /**
     * Builds the camera capturer, its capture thread, the video source and track, and the audio
     * source and track. It runs once per release cycle: while mCapturerCompat is non-null, it
     * returns without rebuilding anything.
     */
    private void initMediaEngine() {
        ECLogger.d(TAG, "initMediaEngine .");

        if (mCapturerCompat != null) {
            ECLogger.w(TAG, "initMediaEngine CapturerCompat not null.");
            return;
        }
        mCapturerCompat = new CameraCapturerCompat(YuntxApplicationContext.getContext(), mCameraSource);
        mVideoCapturerDelegate = new VideoCapturerDelegate(mCapturerCompat.getVideoCapturer());
        // The capture thread shares the root EGL context with the codec factories.
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", getEglBaseContext());
        mVideoSource = new VideoSource(JMediaV3.nativeCreateVideoSource(mVideoCapturerDelegate.isScreencast(), true));
        mVideoTrack = new VideoTrack(JMediaV3.nativeCreateVideoTrack("kVedioLabel", mVideoSource.getNativeVideoTrackSource()));
        mVideoTrack.setEnabled(enableVideo);
        // The track feeds the local "_Video" proxy, and local renderers receive camera frames from
        // that proxy.
        mVideoTrack.addSink(getSinkProxy(TAG_RENDER_ID_CURRENT, VideoSourceType.CAMERA.getIndex()));
        // Registers the camera track with native code under index 1 (CAMERA); stopPreview(true)
        // removes it under the same index.
        JMediaV3.nativeAddTrack(mVideoTrack.getNativeTrack(), VideoSourceType.CAMERA.getIndex());
        mAudioSource = new AudioSource(JMediaV3.nativeCreateAudioSource(new MediaConstraints()));
        mAudioTrack = new AudioTrack(JMediaV3.nativeCreateAudioTrack("kAudioLable", mAudioSource.getAudioSource()));
        mAudioTrack.setEnabled(enableAudio);
        ECLogger.w(TAG, "initMediaEngine setup.");

    }

    @Override
    public void publishedScreen(int screenCaptureIntentResult, Intent screenCaptureIntentData) {
        ECLogger.i(TAG, "publishedScreen screenCaptureIntentResult:%d", screenCaptureIntentResult);
        // A second publish call first tears down the running screen capture, so only one screen
        // track is ever registered.
        if (isPublishedScreen) {
            unpublishedScreen();
        }
        mScreenCapturer = new ScreenCapturer(YuntxApplicationContext.getContext(), screenCaptureIntentResult, screenCaptureIntentData, this);
        mScreenCapturerDelegate = new VideoCapturerDelegate(mScreenCapturer);
        mScreenSurfaceHelper = SurfaceTextureHelper.create("CaptureScreenThread", getEglBaseContext());
        mScreenSource = new VideoSource(JMediaV3.nativeCreateVideoSource(mScreenCapturerDelegate.isScreencast(), true));
        mScreenTrack = new VideoTrack(JMediaV3.nativeCreateVideoTrack("kScreenLabel", mScreenSource.getNativeVideoTrackSource()));
        mScreenTrack.setEnabled(true);
        // Local screen preview goes through the self "_Screen" proxy, which is kept apart from the
        // camera proxy.
        mScreenTrack.addSink(getSinkProxy(TAG_RENDER_ID_CURRENT, VideoSourceType.SCREEN.getIndex()));
        JMediaV3.nativeAddTrack(mScreenTrack.getNativeTrack(), VideoSourceType.SCREEN.getIndex());
        DisplayMetrics displayMetrics = getDisplayMetrics();
        int videoWidth = 0;
        int videoHeight = 0;
        // Picks a 720-wide capture when the display is portrait or square, and a 1280-wide capture
        // otherwise. For example, a 1080x2400 display gives 720x1280, and 2400x1080 gives
        // 1280x720.
        boolean isVideoVertical = displayMetrics.widthPixels <= displayMetrics.heightPixels;
        if (isVideoVertical) {
            videoWidth = 720;
            videoHeight = 1280;
        } else {
            videoWidth = 1280;
            videoHeight = 720;
        }
        // The delegate must be initialized with the helper and the source's observer before
        // startCapture, or captured frames would have nowhere to go.
        mScreenCapturerDelegate.initialize(mScreenSurfaceHelper, YuntxApplicationContext.getContext(), mScreenSource.getCapturerObserver());
        // Screen capture runs at 10 frames per second.
        mScreenCapturerDelegate.startCapture(videoWidth, videoHeight, 10);
        isPublishedScreen = true;
        ECLogger.i(TAG, "publishedScreen width:%d height:%d, screenWidth:%d, screenHeight:%d",
                videoWidth, videoHeight, displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    private DisplayMetrics getDisplayMetrics() {
        // getRealMetrics reports the full display size, including areas that system bars cover.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) YuntxApplicationContext.getContext()
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    @Override
    public boolean isScreenSharing() {
        return isPublishedScreen;
    }

    @Override
    public void unpublishedScreen() {
        ECLogger.i(TAG, "unpublishedScreen");

        // If stopCapture is interrupted, the delegate reference is kept, but teardown still
        // continues and the flag is cleared.
        if (mScreenCapturerDelegate != null) {
            try {
                mScreenCapturerDelegate.stopCapture();
                mScreenCapturerDelegate = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The track is removed from native code before its source and helper are disposed.
        if (mScreenTrack != null) {
            JMediaV3.nativeRemoveTrack(mScreenTrack.getNativeTrack(), VideoSourceType.SCREEN.getIndex());
        }
        mScreenTrack = null;
        mScreenCapturer = null;

        isPublishedScreen = false;
        ECLogger.i(TAG, "Closing screen video source.");

        if (mScreenSource != null) {
            mScreenSource.dispose();
            mScreenSource = null;
        }

        if (mScreenSurfaceHelper != null) {
            mScreenSurfaceHelper.dispose();
            mScreenSurfaceHelper = null;
        }

    }

    /**
     * This method is synchronized with stopPreview, so a restart cannot interleave with a release.
     */
    @Override
    public synchronized void startPreview() {
        ECLogger.i(TAG, "startPreview1 isStartPreview: %b, surfaceTextureHelper: %s thread: %s",
                isStartPreview, surfaceTextureHelper, Thread.currentThread().getName());
        initMediaEngine();

        // If capture is already running, it is stopped with release=false. That keeps the tracks
        // and sources, so capture restarts on the same objects.
        if (isStartPreview) {
            stopPreview(false);
        }

        ECLogger.i(TAG, "startPreview2 isStartPreview: %b, surfaceTextureHelper: %s thread: %s",
                isStartPreview, surfaceTextureHelper, Thread.currentThread().getName());

        mVideoCapturerDelegate.initialize(surfaceTextureHelper, YuntxApplicationContext.getContext(), mVideoSource.getCapturerObserver());
        // Camera capture runs at 640x480 and 15 frames per second.
        mVideoCapturerDelegate.startCapture(640, 480, 15);
        isStartPreview = true;
    }

    @Override
    public void startPreview(CameraCapturer.CameraSource cameraSource) {
        // A null camera source keeps the current one. A new camera only takes effect after
        // stopPreview(true), because initMediaEngine keeps an existing capturer.
        if (cameraSource != null) {
            mCameraSource = cameraSource;
        }
        startPreview();
    }

    @Override
    public boolean isCameraPreviewing() {
        return isStartPreview;
    }

    /**
     * With release=false, this only stops camera capture. With release=true, it also disposes the
     * audio objects, the camera track and source, the capture helper and every proxy sink. An
     * interrupted stopCapture is rethrown as a RuntimeException, so the disposal steps are skipped
     * in that case.
     */
    @Override
    public synchronized void stopPreview(boolean release) {
        ECLogger.i(TAG, "Stopping capture release:%b thread:%s.", release, Thread.currentThread().getName());
        if (mVideoCapturerDelegate != null) {
            try {
                mVideoCapturerDelegate.stopCapture();
                isStartPreview = false;
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            if (!release) {
                return;
            }
        }
        if (!release) {
            return;
        }

        ECLogger.d(TAG, "Closing audio source.");
        if (mAudioTrack != null) {
            mAudioTrack.dispose();
            mAudioTrack = null;
        }
        if (mAudioSource != null) {
            mAudioSource.dispose();
            mAudioSource = null;
        }
        // Clearing mCapturerCompat lets the next initMediaEngine rebuild everything, picking up
        // any new mCameraSource.
        mCapturerCompat = null;
        ECLogger.d(TAG, "Closing video source.");

        if (mVideoTrack != null) {
            // The camera track is removed from native code under the CAMERA index before it is
            // disposed.
            JMediaV3.nativeRemoveTrack(mVideoTrack.getNativeTrack(), VideoSourceType.CAMERA.getIndex());
            mVideoTrack.dispose();
            mVideoTrack = null;
        }
        if (mVideoSource != null) {
            mVideoSource.dispose();
            mVideoSource = null;
        }

        ECLogger.d(TAG, "Closing surfaceTextureHelper:%s .", surfaceTextureHelper);
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            ECLogger.d(TAG, "Closing surfaceTextureHelper:%s done.", surfaceTextureHelper);
            surfaceTextureHelper = null;
        }
        // Disposes remote and screen proxies as well as local ones, then empties the map. Later
        // getSinkProxy calls create fresh proxies, and those start with no renderers.
        if (mRenderSinks != null) {
            Iterator<Map.Entry<String, ProxyVideoSink>> iterator = mRenderSinks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ProxyVideoSink> entry = iterator.next();
                entry.getValue().dispose();
            }
            mRenderSinks.clear();
        }
        ECLogger.d(TAG, "Stopping capture done.");
    }

    /**
     * Returns null for a null or empty account. Otherwise it returns the proxy stored under
     * account plus suffix, creating and storing one if none exists. For example, account "alice"
     * with videotype 2 gives the key "alice_Screen", and with videotype 1 gives "alice_Video".
     */
    @Override
    public VideoSink getSinkProxy(String account, int videotype) {
        if (ECSDKUtils.isNullOrNil(account)) {
            return null;
        }
        String key = account + getSourceTypeDesc(videotype);
        ProxyVideoSink proxy = mRenderSinks.get(key);
        if (proxy == null) {
            proxy = new ProxyVideoSink(mOnFrameListener);
            mRenderSinks.put(key, proxy);
            // The proxy is labelled with the full key, suffix included, rather than the bare
            // account.
            proxy.setAccount(key);
        }
        return proxy;
    }

    private String getSourceTypeDesc(int sourceType) {
        return sourceType == VideoSourceType.SCREEN.getIndex() ? "_Screen" : "_Video";
    }

    /**
     * Removes the proxy built from the same key as getSinkProxy and disposes it. An empty account
     * or a missing key does nothing.
     */
    public void removeProxySink(String account, int videotype) {
        if (ECSDKUtils.isNullOrNil(account)) {
            return;
        }
        String key = account + getSourceTypeDesc(videotype);
        ProxyVideoSink proxy = mRenderSinks.remove(key);
        if (proxy != null) {
            proxy.dispose();
        }
    }


    /**
     * Builds the Java audio device module with hardware echo cancellation and noise suppression
     * enabled. Record and playback errors are logged only and are not passed on.
     */
    private AudioDeviceModule createJavaAudioDevice() {
        if (!useOpenSLES) {
            ECLogger.w(TAG, "External OpenSLES ADM not implemented yet.");
        }

        // Set audio record error callbacks.
        JavaAudioDeviceModule.AudioRecordErrorCallback audioRecordErrorCallback = new JavaAudioDeviceModule.AudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(String errorMessage) {
                ECLogger.e(TAG, "onWebRtcAudioRecordInitError: " + errorMessage);
            }

            @Override
            public void onWebRtcAudioRecordStartError(
                    JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
                ECLogger.e(TAG, "onWebRtcAudioRecordStartError: " + errorCode + ". " + errorMessage);
            }

            @Override
            public void onWebRtcAudioRecordError(String errorMessage) {
                ECLogger.e(TAG, "onWebRtcAudioRecordError: " + errorMessage);
            }
        };

        // Set audio track error callbacks.
        JavaAudioDeviceModule.AudioTrackErrorCallback audioTrackErrorCallback = new JavaAudioDeviceModule.AudioTrackErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String errorMessage) {
                ECLogger.e(TAG, "onWebRtcAudioTrackInitError: " + errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackStartError(
                    JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
                ECLogger.e(TAG, "onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackError(String errorMessage) {
                ECLogger.e(TAG, "onWebRtcAudioTrackError: " + errorMessage);
            }
        };
        // Create ADM.
        return JavaAudioDeviceModule.builder(mContext)
                .setUseHardwareAcousticEchoCanceler(true)
                .setUseHardwareNoiseSuppressor(true)
                .setAudioRecordErrorCallback(audioRecordErrorCallback)
                .setAudioTrackErrorCallback(audioTrackErrorCallback)
                .createAudioDeviceModule();
    }

    /**
     * Capture errors and first-frame events are only logged; neither one changes the
     * isPublishedScreen state.
     */
    @Override
    public void onScreenCaptureError(String errorDescription) {
        ECLogger.i(TAG, "onScreenCaptureError errorDescription:%s", errorDescription);
    }

    @Override
    public void onFirstFrameAvailable() {
        ECLogger.i(TAG, "onScreen onFirstFrameAvailable");
    }


}
