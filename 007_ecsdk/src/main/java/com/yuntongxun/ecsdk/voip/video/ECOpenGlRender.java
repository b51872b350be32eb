/*
 * renderFrame and renderCapture check the buffer length, then copy or reorder the bytes into a new
 * I420 array and pass it to setFrame. setFrame swaps the array in under the object's lock and asks
 * the view to redraw. The GLSurfaceView callbacks run on the GL thread: onSurfaceCreated builds
 * the shader program and three textures, onSurfaceChanged records the surface size and sets the
 * viewport, and onDrawFrame takes a snapshot of the frame, uploads the Y, U and V planes and draws
 * one fitted quad. If createProgram fails, program stays 0 and every draw only clears to black.
 */
package com.yuntongxun.ecsdk.voip.video;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.video.IRender;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of an ECOpenGlView. The latest frame handed to it (I420 from the engine, or NV21 from the
 * camera preview) is kept and drawn, fitted into the view, when the view renders: each plane is a
 * luminance texture and a shader turns YUV into RGB.
 */
public class ECOpenGlRender extends IRender implements GLSurfaceView.Renderer {

    private static final String TAG = ECLogger.getLogger(ECOpenGlRender.class);

    /**
     * Passes each corner position through unchanged and hands its texture coordinate on to the
     * fragment shader, so all scaling and rotation comes from the vertex data that onDrawFrame
     * supplies.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";

    /**
     * Reads the red channel of each luminance texture, which holds that plane's byte scaled to
     * 0..1, and combines the three values into an opaque RGB colour.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D yTex;\n"
            + "uniform sampler2D uTex;\n"
            + "uniform sampler2D vTex;\n"
            + "void main() {\n"
            + "  float y = 1.164 * (texture2D(yTex, vTexCoord).r - 0.0625);\n"
            + "  float u = texture2D(uTex, vTexCoord).r - 0.5;\n"
            + "  float v = texture2D(vTex, vTexCoord).r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.596 * v, y - 0.391 * u - 0.813 * v, y + 2.018 * u, 1.0);\n"
            + "}\n";

    /**
     * Texture corners for the four screen corners (bottom-left, bottom-right, top-left, top-right)
     * at 0, 90, 180 and 270 degrees of clockwise rotation.
     */
    private static final float[][] TEX_COORDS = {
            {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f},
            {1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f},
            {1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f},
            {0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f},
    };

    /**
     * The owning view, asked to redraw whenever the frame changes or is dropped.
     */
    private final ECOpenGlView view;

    /** The frame to draw, as I420; guarded by this. */
    private byte[] frame;
    /**
     * The size and normalised rotation of frame, written together with it in setFrame and read
     * together with it in onDrawFrame.
     */
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;

    /**
     * Becomes true once onSurfaceChanged has supplied a size; the view reads it through
     * isSurfaceReady.
     */
    private boolean surfaceReady = false;
    /**
     * The last surface size, used only for the aspect fit; with a zero height onDrawFrame uses the
     * frame's own aspect.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * The linked shader program, or 0 when building it failed.
     */
    private int program;
    /**
     * Texture names for the Y, U and V planes in that order; the index is also the texture unit
     * that upload binds each one to.
     */
    private final int[] textures = new int[3];

    ECOpenGlRender(ECOpenGlView view) {
        this.view = view;
    }

    boolean isSurfaceReady() {
        return surfaceReady;
    }

    /**
     * A remote frame from the engine: I420 of width x height, length bytes.
     */
    public void renderFrame(byte[] data, int width, int height, int length) {
        // An I420 frame is a full-size Y plane plus U and V planes of a quarter each, so 640x480
        // needs at least 640*480*3/2 = 460800 bytes; a shorter length, or a length past the
        // array's end, is logged and the frame dropped.
        if (data == null || length < width * height * 3 / 2 || data.length < length) {
            ECLogger.e(TAG, "renderFrame fail , %d bytes for %d x %d", length, width, height);
            return;
        }
        // Copies into a new array so the kept frame does not change if the caller rewrites data
        // after returning; remote frames are always kept at rotation 0.
        byte[] i420 = new byte[length];
        System.arraycopy(data, 0, i420, 0, length);
        setFrame(i420, width, height, 0);
    }

    /**
     * A local preview frame from the camera: NV21 of width x height, turned by rotation degrees.
     */
    public void renderCapture(byte[] data, int width, int height, int length, int rotation) {
        int ySize = width * height;
        // Chroma planes round odd sizes up: 641x481 gives 321*241 = 77361 bytes per plane.
        int chromaSize = ((width + 1) / 2) * ((height + 1) / 2);
        // NV21 holds the Y plane followed by interleaved V,U pairs, so it needs ySize +
        // 2*chromaSize bytes.
        if (data == null || length < ySize + 2 * chromaSize || data.length < length) {
            ECLogger.e(TAG, "renderCapture fail , %d bytes for %d x %d", length, width, height);
            return;
        }
        // Builds I420 (Y, then U, then V) out of the NV21 layout.
        byte[] i420 = new byte[ySize + 2 * chromaSize];
        System.arraycopy(data, 0, i420, 0, ySize);
        // Each NV21 pair is V then U: byte ySize+2i goes to the V plane at ySize+chromaSize+i, and
        // byte ySize+2i+1 goes to the U plane at ySize+i.
        for (int i = 0; i < chromaSize; i++) {
            i420[ySize + chromaSize + i] = data[ySize + 2 * i];
            i420[ySize + i] = data[ySize + 2 * i + 1];
        }
        setFrame(i420, width, height, rotation);
    }

    /**
     * Keeps the given array itself without copying, so both callers hand over a freshly built
     * array that nothing else holds.
     */
    private void setFrame(byte[] i420, int width, int height, int rotation) {
        synchronized (this) {
            frame = i420;
            frameWidth = width;
            frameHeight = height;
            // Maps any angle into 0..359: -90 becomes 270 and 450 becomes 90, so the rotation/90
            // index in onDrawFrame stays within 0..3.
            frameRotation = ((rotation % 360) + 360) % 360;
        }
        // Called after the lock is released, so the view is never asked to redraw while this
        // object is held.
        view.requestDraw();
    }

    /**
     * Drops the frame; the view shows black from its next render.
     */
    @Override
    public void delete() {
        // Only the frame is cleared; the sizes stay, but onDrawFrame checks the frame before using
        // them.
        synchronized (this) {
            frame = null;
        }
        view.requestDraw();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs with a fresh GL context, so the program and textures are rebuilt here each time the
        // surface's context is created.
        program = createProgram();
        GLES20.glGenTextures(3, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            // Linear filtering for scaling, and edge clamping so samples at the frame's border do
            // not wrap round to the opposite side.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Stored for the aspect fit in onDrawFrame; surfaceReady is set only once the viewport
        // matches the new size.
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
        surfaceReady = true;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        byte[] i420;
        int width;
        int height;
        int rotation;
        // Takes the snapshot under the lock so the buffer, size and rotation all come from one
        // setFrame call, even if a new frame arrives while drawing.
        synchronized (this) {
            i420 = frame;
            width = frameWidth;
            height = frameHeight;
            rotation = frameRotation;
        }
        // Clears on every draw, so the bars around a fitted frame stay black, and so does the
        // whole view when there is no frame or program.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (i420 == null || program == 0) {
            return;
        }
        // The plane offsets within the I420 array: U starts right after Y, and V right after Y and
        // U.
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        int ySize = width * height;
        int chromaSize = chromaWidth * chromaHeight;
        GLES20.glUseProgram(program);
        // Plane rows are packed without padding, and a chroma row can be an odd number of bytes
        // (321 for width 641), so byte alignment stops OpenGL from expecting rows padded to four.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // Units 0, 1 and 2 match the sampler names, so each sampler reads its own plane.
        upload(0, "yTex", i420, 0, width, height);
        upload(1, "uTex", i420, ySize, chromaWidth, chromaHeight);
        upload(2, "vTex", i420, ySize + chromaSize, chromaWidth, chromaHeight);

        // Fit the turned frame into the view, keeping its aspect.
        boolean turned = rotation == 90 || rotation == 270;
        // At 90 or 270 degrees the shown width and height swap, so 640x480 turned by 90 has an
        // aspect of 480/640 = 0.75.
        float frameAspect = turned ? height / (float) width : width / (float) height;
        float viewAspect = viewHeight == 0 ? frameAspect : viewWidth / (float) viewHeight;
        // The relatively wider of frame and view fills one axis: frame 0.75 in a 1080x1920 view
        // (0.5625) gives sx = 1 and sy = 0.5625/0.75 = 0.75, with bars above and below; a narrower
        // frame shrinks x instead.
        float sx = frameAspect > viewAspect ? 1f : frameAspect / viewAspect;
        float sy = frameAspect > viewAspect ? viewAspect / frameAspect : 1f;
        // Corners in clip space, in the same bottom-left, bottom-right, top-left, top-right order
        // as TEX_COORDS, which a four-vertex triangle strip draws as one quad.
        float[] position = {-sx, -sy, sx, -sy, -sx, sy, sx, sy};
        setAttribute("aPosition", position);
        // After the normalisation in setFrame, rotation/90 is 0..3 and picks the matching rotated
        // texture corners.
        setAttribute("aTexCoord", TEX_COORDS[rotation / 90 % 4]);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Binds one plane to its unit and uploads width x height bytes from offset as a luminance
     * texture; slice yields a buffer whose start is the plane's first byte.
     */
    private void upload(int unit, String sampler, byte[] data, int offset, int width, int height) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[unit]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(data, offset, width * height).slice());
        // Looked up on every draw; it tells the sampler which unit holds its plane.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, sampler), unit);
    }

    private void setAttribute(String name, float[] values) {
        // OpenGL reads vertex data from native memory, so the values need a direct buffer in
        // native byte order.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put advances the position, so the buffer is rewound to let the draw read from the first
        // value.
        buffer.put(values).position(0);
        int location = GLES20.glGetAttribLocation(program, name);
        GLES20.glEnableVertexAttribArray(location);
        // Two floats per vertex, packed with no stride.
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, buffer);
    }

    /**
     * Returns 0 when a shader does not compile or the program does not link.
     */
    private static int createProgram() {
        // Both shaders are compiled before linking, and if either fails the whole result is 0.
        int vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // On a failed link the info log is written out and the program deleted, so this method
        // yields either a linked program or 0.
        if (status[0] != GLES20.GL_TRUE) {
            ECLogger.e(TAG, "link program fail : " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // The info log carries the compile error; the shader is then deleted and 0 returned.
        if (status[0] != GLES20.GL_TRUE) {
            ECLogger.e(TAG, "compile shader fail : " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
