// Part of the stand-in for org.webrtc (WebRTC; served only as Android AARs with native libraries).
// Without the native library there are no native objects: each stand-in that would own one takes a
// handle from here instead, unique per object and never 0.
package org.webrtc;

import java.util.concurrent.atomic.AtomicLong;

final class NativeHandle {
    private static final AtomicLong NEXT = new AtomicLong(1);

    private NativeHandle() {
    }

    static long next() {
        return NEXT.getAndIncrement();
    }
}
