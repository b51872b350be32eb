/*
 * Conference event type whose name() reports the simple name of the object's runtime class.
 */
package com.yuntongxun.ecsdk.core;

/**
 * 会议事件
 */
public class ConferenceEvent {

    public String name() {
        return getClass().getSimpleName();
    }

}
