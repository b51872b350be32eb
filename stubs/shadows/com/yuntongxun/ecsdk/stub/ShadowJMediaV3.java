/*
 * Robolectric shadow that swaps JMediaV3's static initializer for an empty one.
 */
package com.yuntongxun.ecsdk.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the loading done by core/jni/JMediaV3's static initializer (the ECMedia and
 * serphone libraries of the native engine): nothing is loaded. Its media natives (video sources,
 * tracks and sinks) have no shadow and answer 0 / false.
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.JMediaV3", isInAndroidSdk = false)
public class ShadowJMediaV3 {

    @Implementation
    protected static void __staticInitializer__() {
        // the media engine is what this stands in for: nothing to load
    }
}
