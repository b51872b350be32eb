package com.yuntongxun.ecsdk.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static com.yuntongxun.ecsdk.stub.NativeEngine.post;

/**
 * Stands in for core/jni/INativeLiveStream and the streaming server: streams are created under
 * new ids; pushing to a URL publishes it (connecting 0, connected 1, push success 4), playing a URL
 * succeeds (6) only while some stream publishes it and fails (7) otherwise, stopping ends the
 * stream's connection (8). Capture settings (camera, frame rate, bit rate, rotation in right
 * angles) are taken for a stream that exists. States come back through the object given to
 * setLiveStreamCallBackObj (onLiveStreamCallBack, event 2000 with {"liveId":id}).
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.INativeLiveStream", isInAndroidSdk = false)
public class ShadowINativeLiveStream {

    private static final int EVENT_LIVE_STATE = 2000;
    private static final int CONNECTING = 0;
    private static final int CONNECTED = 1;
    private static final int PUSH_SUCCESS = 4;
    private static final int PLAY_SUCCESS = 6;
    private static final int PLAY_FAILED = 7;
    private static final int DISCONNECTED = 8;

    /** URL each stream is pushing to, by stream id; an entry without URL is not publishing. */
    static final Map<Long, String> STREAMS = new HashMap<Long, String>();
    static final Set<Long> PLAYING = new HashSet<Long>();
    static long streamIds;

    @Implementation
    protected static void setLiveStreamCallBackObj(Object target, String method, String signature) {
        NativeEngine.register("live", target, method);
    }

    private static void state(long id, int state) {
        post("live", EVENT_LIVE_STATE, "{\"liveId\":" + id + "}", state, 0);
    }

    @Implementation
    protected static long createLiveStream() {
        synchronized (NativeEngine.class) {
            long id = ++streamIds;
            STREAMS.put(id, null);
            return id;
        }
    }

    @Implementation
    protected static int setLiveStream(long id, String view) {
        synchronized (NativeEngine.class) {
            return STREAMS.containsKey(id) ? 0 : -1;
        }
    }

    @Implementation
    protected static int pushLiveStream(long id, String url) {
        synchronized (NativeEngine.class) {
            if (!STREAMS.containsKey(id) || url == null || url.isEmpty()) {
                return -1;
            }
            STREAMS.put(id, url);
            state(id, CONNECTING);
            state(id, CONNECTED);
            state(id, PUSH_SUCCESS);
            return 0;
        }
    }

    @Implementation
    protected static int playLiveStream(long id, String url) {
        synchronized (NativeEngine.class) {
            if (!STREAMS.containsKey(id) || url == null || url.isEmpty()) {
                return -1;
            }
            state(id, CONNECTING);
            // A URL counts as published only while a stream in this same process pushes to it. A
            // stream that another client pushes to a real server never plays here and always ends
            // in state 7.
            if (STREAMS.containsValue(url)) {
                PLAYING.add(id);
                state(id, CONNECTED);
                state(id, PLAY_SUCCESS);
            } else {
                state(id, PLAY_FAILED);
            }
            return 0;
        }
    }

    @Implementation
    protected static int stopLiveStream(long id) {
        synchronized (NativeEngine.class) {
            if (!STREAMS.containsKey(id)) {
                return -1;
            }
            boolean live = STREAMS.get(id) != null || PLAYING.remove(id);
            STREAMS.put(id, null);
            if (live) {
                state(id, DISCONNECTED);
            }
            return 0;
        }
    }

    @Implementation
    protected static int setLiveStreamConfig(long id, int camera, int maxFps, boolean autoBitrate, int bitrate,
                                             int degree) {
        synchronized (NativeEngine.class) {
            return STREAMS.containsKey(id) && camera >= 0 && maxFps > 0 && bitrate >= 0 && degree % 90 == 0 ? 0 : -1;
        }
    }

    @Implementation
    protected static int switchLiveStreamCamera(long id, int camera) {
        synchronized (NativeEngine.class) {
            return STREAMS.containsKey(id) && camera >= 0 ? 0 : -1;
        }
    }

    @Implementation
    protected static int setLiveVideoFrameDegree(long id, int degree) {
        synchronized (NativeEngine.class) {
            return STREAMS.containsKey(id) && degree % 90 == 0 ? 0 : -1;
        }
    }

    @Implementation
    protected static int releaseLiveStream(long id) {
        synchronized (NativeEngine.class) {
            if (stopLiveStream(id) != 0) {
                return -1;
            }
            STREAMS.remove(id);
            return 0;
        }
    }

    static void reset() {
        STREAMS.clear();
        PLAYING.clear();
        streamIds = 0;
    }
}
