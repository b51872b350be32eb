// Stand-in for org.webrtc.Logging (WebRTC; served only as Android AARs with native libraries).
// Compile-time replacement: the member this project calls, written to the Android log.
package org.webrtc;

import android.util.Log;

public class Logging {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
