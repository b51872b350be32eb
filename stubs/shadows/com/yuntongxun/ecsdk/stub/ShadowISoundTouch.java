package com.yuntongxun.ecsdk.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the loading done by core/jni/ISoundTouch's static initializer (the voicechange
 * library): nothing is loaded. Its voice-changing natives have no shadow and answer 0 / null.
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.ISoundTouch", isInAndroidSdk = false)
public class ShadowISoundTouch {

    @Implementation
    protected static void __staticInitializer__() {
        // the voice changer is what this stands in for: nothing to load
    }
}
