// Stand-in for org.webrtc.VideoFrame (WebRTC; served only as Android AARs with native libraries).
// Compile-time replacement written from this project's callers: a frame of I420 pixels (the Y plane,
// then U, then V) with its size, rotation and capture time.
package org.webrtc;

/**
 * WebRTC's frame wraps a reference-counted Buffer; this one holds plain I420 bytes.
 */
public class VideoFrame {
    private final byte[] i420;
    private final int width;
    private final int height;
    private final int rotation;
    private final long timestampNs;

    public VideoFrame(byte[] i420, int width, int height, int rotation, long timestampNs) {
        this.i420 = i420;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public byte[] getI420() {
        return i420;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }
}
