package com.yuntongxun.ecsdk.media;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.RemoteException;
import android.util.AttributeSet;

import com.yuntongxun.ecsdk.core.ClientHolder;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.remote.RenderSyncService;

import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Draws only on request. Each frame pushes the current sync timestamp to the RenderSyncService
 * once the surface size has been synced.
 */
public class ECOpenGlView extends GLSurfaceView implements GLSurfaceView.Renderer {

    public static boolean isOpenGlView(Object object) {
        return object == null ? false : ECOpenGlView.class.isInstance(object);
    }

    private static final String TAG = Logger.getTag(ECOpenGlView.class);
    private boolean surfaceReady = false;
    private boolean started = false;
    private RenderSyncService syncService;
    private long timestamp = 0;
    private int width = 0;
    private int height = 0;

    /**
     * Guards started, configured and timestamp between the GL thread and callers of startSync and
     * stopSync. surfaceReady, width and height are written outside it.
     */
    private ReentrantLock lock = new ReentrantLock();

    public ECOpenGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        syncService = ClientHolder.instance().renderSyncService();
        // GLSurfaceView requires the context factory and config chooser to be set before
        // setRenderer.
        setEGLContextFactory(new ContextFactory());
        setEGLConfigChooser(new ConfigChooser());
        setRenderer(this);
        // Frames are drawn only after requestDraw.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void onSurfaceCreated(javax.microedition.khronos.opengles.GL10 gl, javax.microedition.khronos.egl.EGLConfig config) {
    }

    /**
     * The size is synced here only if sync has already started. Otherwise the next onDrawFrame
     * does it.
     */
    public void onSurfaceChanged(javax.microedition.khronos.opengles.GL10 gl, int width, int height) {
        surfaceReady = true;
        this.width = width;
        this.height = height;
        lock.lock();
        if(started) {
            int ret = syncFrame(timestamp, width, height);
            if (ret == 0) {
                // A nonzero result leaves configured false, so every draw retries the size sync.
                configured = true;
            }
        }
        lock.unlock();
    }

    private boolean configured = false;

    public void onDrawFrame(javax.microedition.khronos.opengles.GL10 gl) {
        lock.lock();
        if (started && surfaceReady) {
            // The size must be synced before the first timestamp push. On failure this frame is
            // skipped.
            if(!configured) {
                int ret = syncFrame(timestamp, width, height);
                Logger.warn(TAG, "ret  %d", ret);
                if(ret != 0) {
                    lock.unlock();
                    return;
                } else {
                    configured = true;
                }
            }
            // The timestamp is read under the lock so it matches the current startSync call.
            long timestamp = this.timestamp;
            try {
                if(syncService != null) {
                    syncService.pushTimestamp(timestamp);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            lock.unlock();
        } else {
            lock.unlock();
        }
    }

    public final void startSync(long timestamp) {
        lock.lock();
        this.timestamp = timestamp;
        started = true;
        lock.unlock();
    }

    /**
     * Clearing configured forces a fresh size sync after the next startSync.
     */
    public final void stopSync() {
        lock.lock();
        started = false;
        configured = false;
        timestamp = 0;
        lock.unlock();
    }

    /**
     * Render requests made before the surface exists are dropped.
     */
    public final void requestDraw() {
        if (surfaceReady) {
            requestRender();
        }
    }

    private static final class ContextFactory implements GLSurfaceView.EGLContextFactory {
        private static int eglContextClientVersion = 0x3098;

        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            Logger.debug(TAG, "creating OpenGL ES 2.0 context");
            int err;
            // Pending EGL errors are drained first so the loop after creation reports only errors
            // from eglCreateContext. Errors are logged, not thrown.
            while ((err = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
                Logger.warn(TAG, String.format("%s: EGL error: 0x%x", "Before eglCreateContext", err));
            }
            // Key/value pairs ended by EGL_NONE, requesting client version 2.
            int[] list = {eglContextClientVersion, 2, EGL10.EGL_NONE};
            EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, list);
            while ((err = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
                Logger.warn(TAG, String.format("%s: EGL error: 0x%x", "After eglCreateContext", err));
            }
            return context;
        }

        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    private static final class ConfigChooser implements GLSurfaceView.EGLConfigChooser {

        /**
         * Colour sizes must match exactly, which means RGB 5/6/5 with no alpha. The depth and
         * stencil minimums of 0 accept any value.
         */
        protected int redSize = 5;
        protected int greenSize = 6;
        protected int blueSize = 5;
        protected int alphaSize = 0;
        protected int minDepthSize = 0;
        protected int minStencilSize = 0;

        private int[] attributeValue = new int[1];

        private static int openGlEs2Bit = 4;

        /**
         * Only asks for at least 4 bits per colour plus the ES2 renderable bit. The exact
         * filtering happens in pickMatchingConfig.
         */
        private static int[] configSpec = {EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, openGlEs2Bit, EGL10.EGL_NONE};

        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            int[] num_config = new int[1];
            // With a null array this call only counts matches. The second call fills the array.
            egl.eglChooseConfig(display, configSpec, null, 0, num_config);
            int numConfigs = num_config[0];
            if (numConfigs <= 0) {
                // Having no candidates throws, while having no exact match returns null.
                throw new IllegalArgumentException("No configs match configSpec");
            } else {
                EGLConfig[] configs = new EGLConfig[numConfigs];
                egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config);
                logConfigs(egl, display, configs);
                EGLConfig config = pickMatchingConfig(egl, display, configs);
                if (config == null) {
                    return null;
                } else {
                    return config;
                }
            }
        }

        /**
         * Returns the first config, in EGL's order, that meets both the depth/stencil minimums and
         * the exact colour sizes.
         */
        private EGLConfig pickMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
            EGLConfig[] candidates = configs;
            int count = configs.length;
            for (int index = 0; index < count; ++index) {
                EGLConfig config = candidates[index];
                int d = this.getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
                int s = this.getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
                if (d >= this.minDepthSize && s >= this.minStencilSize) {
                    int r = this.getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
                    int g = this.getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
                    int b = this.getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
                    int a = this.getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
                    if (r == this.redSize && g == this.greenSize && b == this.blueSize && a == this.alphaSize) {
                        return config;
                    }
                }
            }

            return null;
        }

        private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
            // A failed query reads as 0, so it passes the zero minimums and matches alphaSize 0.
            return egl.eglGetConfigAttrib(display, config, attribute, this.attributeValue) ? this.attributeValue[0] : 0;
        }

        private static void logConfigs(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
            int numConfigs = configs.length;
            Logger.debug(TAG, String.format("%d configurations", new Object[]{Integer.valueOf(numConfigs)}));

            for (int i = 0; i < numConfigs; ++i) {
                Logger.debug(TAG, String.format("Configuration %d:\n", new Object[]{Integer.valueOf(i)}));
                printConfig(egl, display, configs[i]);
            }

        }

        private static void printConfig(EGL10 egl, EGLDisplay display, EGLConfig config) {
            // raw values stand for EGL attributes that EGL10 does not declare
            int[] attributes = new int[]{EGL10.EGL_BUFFER_SIZE, EGL10.EGL_ALPHA_SIZE, EGL10.EGL_BLUE_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_RED_SIZE, EGL10.EGL_DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE, EGL10.EGL_CONFIG_CAVEAT, EGL10.EGL_CONFIG_ID, EGL10.EGL_LEVEL, EGL10.EGL_MAX_PBUFFER_HEIGHT, EGL10.EGL_MAX_PBUFFER_PIXELS, EGL10.EGL_MAX_PBUFFER_WIDTH, EGL10.EGL_NATIVE_RENDERABLE, EGL10.EGL_NATIVE_VISUAL_ID, EGL10.EGL_NATIVE_VISUAL_TYPE, EGL10.EGL_PRESERVED_RESOURCES, EGL10.EGL_SAMPLES, EGL10.EGL_SAMPLE_BUFFERS, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_TRANSPARENT_TYPE, EGL10.EGL_TRANSPARENT_RED_VALUE, EGL10.EGL_TRANSPARENT_GREEN_VALUE, EGL10.EGL_TRANSPARENT_BLUE_VALUE, 12345, 12346, 12347, 12348, EGL10.EGL_LUMINANCE_SIZE, EGL10.EGL_ALPHA_MASK_SIZE, EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RENDERABLE_TYPE, 12354};
            // names must stay parallel to attributes index by index, with 33 entries each.
            String[] names = new String[]{"EGL_BUFFER_SIZE", "EGL_ALPHA_SIZE", "EGL_BLUE_SIZE", "EGL_GREEN_SIZE", "EGL_RED_SIZE", "EGL_DEPTH_SIZE", "EGL_STENCIL_SIZE", "EGL_CONFIG_CAVEAT", "EGL_CONFIG_ID", "EGL_LEVEL", "EGL_MAX_PBUFFER_HEIGHT", "EGL_MAX_PBUFFER_PIXELS", "EGL_MAX_PBUFFER_WIDTH", "EGL_NATIVE_RENDERABLE", "EGL_NATIVE_VISUAL_ID", "EGL_NATIVE_VISUAL_TYPE", "EGL_PRESERVED_RESOURCES", "EGL_SAMPLES", "EGL_SAMPLE_BUFFERS", "EGL_SURFACE_TYPE", "EGL_TRANSPARENT_TYPE", "EGL_TRANSPARENT_RED_VALUE", "EGL_TRANSPARENT_GREEN_VALUE", "EGL_TRANSPARENT_BLUE_VALUE", "EGL_BIND_TO_TEXTURE_RGB", "EGL_BIND_TO_TEXTURE_RGBA", "EGL_MIN_SWAP_INTERVAL", "EGL_MAX_SWAP_INTERVAL", "EGL_LUMINANCE_SIZE", "EGL_ALPHA_MASK_SIZE", "EGL_COLOR_BUFFER_TYPE", "EGL_RENDERABLE_TYPE", "EGL_CONFORMANT"};
            int[] value = new int[1];

            for (int i = 0; i < attributes.length; ++i) {
                int attribute = attributes[i];
                String name = names[i];
                if (egl.eglGetConfigAttrib(display, config, attribute, value)) {
                    Logger.debug(TAG, String.format("  %s: %d\n", new Object[]{name, Integer.valueOf(value[0])}));
                } else {
                    // A failed query logs nothing. eglGetError is polled until it returns 12288.
                    while (egl.eglGetError() != 12288) {
                    }
                }
            }
        }

        public ConfigChooser() {
        }
    }

    /**
     * Returns -1 when there is no service or the remote call fails, so callers treat it like any
     * nonzero sync result.
     */
    private int syncFrame(long timestamp, int width, int height) {
        try {
            if(syncService != null) {
                return syncService.syncFrame(timestamp, width, height);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
