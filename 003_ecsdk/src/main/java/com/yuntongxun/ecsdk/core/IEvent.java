package com.yuntongxun.ecsdk.core;

/**
 * An event handed from the push path to its subscriber, named for logs and dispatch.
 */
public interface IEvent {

    /**
     * The event's name.
     */
    String name();
}
