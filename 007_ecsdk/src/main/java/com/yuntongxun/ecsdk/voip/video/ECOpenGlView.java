/*
 * Sets up a GLSurfaceView with its own OpenGL ES 2 context factory and a config chooser that wants
 * 5/6/5 colour with no alpha, then attaches an ECOpenGlRender in on-demand mode. Callers ask for
 * frames through requestDraw, which calls requestRender only after the renderer reports its
 * surface ready. The factory and chooser are installed before setRenderer because GLSurfaceView
 * throws IllegalStateException if they are set afterwards.
 */
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * OpenGL ES 2.0 video view. Its ECOpenGlRender draws the frames handed to it, only on request.
 */
public class ECOpenGlView extends GLSurfaceView {

    /**
     * Whether the view draws video through OpenGL, that is, whether it is an ECOpenGlView.
     */
    public static boolean UseOpenGL2(View view) {
        // isInstance also returns true for subclasses of ECOpenGlView.
        return view == null ? false : ECOpenGlView.class.isInstance(view);
    }

    private static final String TAG = ECLogger.getLogger(ECOpenGlView.class);
    private final ECOpenGlRender renderer;

    public ECOpenGlView(Context context) {
        this(context, null);
    }

    public ECOpenGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextFactory(new ContextFactory());
        setEGLConfigChooser(new ConfigChooser());
        renderer = new ECOpenGlRender(this);
        setRenderer(renderer);
        // In this mode a frame is drawn only when requestRender is called, which here happens
        // through requestDraw.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public ECOpenGlRender getRenderer() {
        return renderer;
    }

    public final void requestDraw() {
        // Requests made before the surface is ready are dropped, not queued.
        if (renderer.isSurfaceReady()) {
            requestRender();
        }
    }

    private static final class ContextFactory implements GLSurfaceView.EGLContextFactory {
        /**
         * Used as the attribute key that is paired with the value 2 in the context attribute list.
         */
        private static int eglContextClientVersion = 0x3098;

        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            ECLogger.d(TAG, "creating OpenGL ES 2.0 context");
            int err;
            // Draining stale errors first means the loop after creation reports only errors raised
            // by eglCreateContext.
            while ((err = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
                ECLogger.w(TAG, String.format("%s: EGL error: 0x%x", "Before eglCreateContext", err));
            }
            // Key, value and EGL_NONE terminator; EGL reads the list as key/value pairs until
            // EGL_NONE.
            int[] list = {eglContextClientVersion, 2, EGL10.EGL_NONE};
            EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, list);
            while ((err = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
                ECLogger.w(TAG, String.format("%s: EGL error: 0x%x", "After eglCreateContext", err));
            }
            // Errors are only logged, so a failed creation returns whatever eglCreateContext
            // produced (EGL_NO_CONTEXT) to GLSurfaceView.
            return context;
        }

        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    private static final class ConfigChooser implements GLSurfaceView.EGLConfigChooser {

        /**
         * Colour and alpha sizes must match exactly in pickMatchingConfig, while depth and stencil
         * are minimums.
         */
        protected int redSize = 5;
        protected int greenSize = 6;
        protected int blueSize = 5;
        protected int alphaSize = 0;
        protected int minDepthSize = 0;
        protected int minStencilSize = 0;

        /**
         * A one-slot output buffer reused by every getConfigAttrib call.
         */
        private int[] attributeValue = new int[1];

        private static int openGlEs2Bit = 4;

        /**
         * eglChooseConfig treats these sizes as minimums, so configs with 8-bit channels are
         * returned too and pickMatchingConfig filters them.
         */
        private static int[] configSpec = {EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, openGlEs2Bit, EGL10.EGL_NONE};

        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            int[] numConfigOut = new int[1];
            // The first call passes a null array and gets only the count, which sizes the array
            // for the second call.
            egl.eglChooseConfig(display, configSpec, null, 0, numConfigOut);
            int numConfigs = numConfigOut[0];
            if (numConfigs <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
            } else {
                EGLConfig[] configs = new EGLConfig[numConfigs];
                egl.eglChooseConfig(display, configSpec, configs, numConfigs, numConfigOut);
                logConfigs(egl, display, configs);
                return pickMatchingConfig(egl, display, configs);
            }
        }

        /**
         * Returns the first config in EGL's order that passes both checks; for example, an 8/8/8/8
         * config is skipped and a 5/6/5/0 one is taken. When none matches, it returns null.
         */
        private EGLConfig pickMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
            int count = configs.length;
            for (int index = 0; index < count; ++index) {
                EGLConfig config = configs[index];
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
            // A failed query yields 0. That still passes the depth and stencil checks and the
            // alpha check, but fails the red, green and blue checks.
            return egl.eglGetConfigAttrib(display, config, attribute, this.attributeValue) ? this.attributeValue[0] : 0;
        }

        private static void logConfigs(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
            int numConfigs = configs.length;
            // Each config's attributes follow this count in the log.
            ECLogger.d(TAG, String.format("%d configurations", new Object[]{Integer.valueOf(numConfigs)}));

            for (int i = 0; i < numConfigs; ++i) {
                ECLogger.d(TAG, String.format("Configuration %d:\n", new Object[]{Integer.valueOf(i)}));
                printConfig(egl, display, configs[i]);
            }

        }

        private static void printConfig(EGL10 egl, EGLDisplay display, EGLConfig config) {
            // raw values stand for EGL attributes that EGL10 does not declare
            int[] attributes = new int[]{EGL10.EGL_BUFFER_SIZE, EGL10.EGL_ALPHA_SIZE, EGL10.EGL_BLUE_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_RED_SIZE, EGL10.EGL_DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE, EGL10.EGL_CONFIG_CAVEAT, EGL10.EGL_CONFIG_ID, EGL10.EGL_LEVEL, EGL10.EGL_MAX_PBUFFER_HEIGHT, EGL10.EGL_MAX_PBUFFER_PIXELS, EGL10.EGL_MAX_PBUFFER_WIDTH, EGL10.EGL_NATIVE_RENDERABLE, EGL10.EGL_NATIVE_VISUAL_ID, EGL10.EGL_NATIVE_VISUAL_TYPE, 12336, EGL10.EGL_SAMPLES, EGL10.EGL_SAMPLE_BUFFERS, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_TRANSPARENT_TYPE, EGL10.EGL_TRANSPARENT_RED_VALUE, EGL10.EGL_TRANSPARENT_GREEN_VALUE, EGL10.EGL_TRANSPARENT_BLUE_VALUE, 12345, 12346, 12347, 12348, EGL10.EGL_LUMINANCE_SIZE, EGL10.EGL_ALPHA_MASK_SIZE, EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RENDERABLE_TYPE, 12354};
            // Names are paired with attributes by index, so both arrays must keep the same order
            // and length.
            String[] names = new String[]{"EGL_BUFFER_SIZE", "EGL_ALPHA_SIZE", "EGL_BLUE_SIZE", "EGL_GREEN_SIZE", "EGL_RED_SIZE", "EGL_DEPTH_SIZE", "EGL_STENCIL_SIZE", "EGL_CONFIG_CAVEAT", "EGL_CONFIG_ID", "EGL_LEVEL", "EGL_MAX_PBUFFER_HEIGHT", "EGL_MAX_PBUFFER_PIXELS", "EGL_MAX_PBUFFER_WIDTH", "EGL_NATIVE_RENDERABLE", "EGL_NATIVE_VISUAL_ID", "EGL_NATIVE_VISUAL_TYPE", "EGL_PRESERVED_RESOURCES", "EGL_SAMPLES", "EGL_SAMPLE_BUFFERS", "EGL_SURFACE_TYPE", "EGL_TRANSPARENT_TYPE", "EGL_TRANSPARENT_RED_VALUE", "EGL_TRANSPARENT_GREEN_VALUE", "EGL_TRANSPARENT_BLUE_VALUE", "EGL_BIND_TO_TEXTURE_RGB", "EGL_BIND_TO_TEXTURE_RGBA", "EGL_MIN_SWAP_INTERVAL", "EGL_MAX_SWAP_INTERVAL", "EGL_LUMINANCE_SIZE", "EGL_ALPHA_MASK_SIZE", "EGL_COLOR_BUFFER_TYPE", "EGL_RENDERABLE_TYPE", "EGL_CONFORMANT"};
            int[] value = new int[1];

            for (int i = 0; i < attributes.length; ++i) {
                int attribute = attributes[i];
                String name = names[i];
                if (egl.eglGetConfigAttrib(display, config, attribute, value)) {
                    // Only attributes that the config reports are logged, one line each.
                    ECLogger.d(TAG, String.format("  %s: %d\n", new Object[]{name, Integer.valueOf(value[0])}));
                } else {
                    // A failed query logs nothing. eglGetError is polled until it returns EGL_SUCCESS.
                    while (egl.eglGetError() != EGL10.EGL_SUCCESS) {
                    }
                }
            }
        }

        public ConfigChooser() {
        }
    }
}
