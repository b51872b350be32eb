/*
 * Empty marker interface: it declares no methods, so implementing it only tags a type.
 */
package com.yuntongxun.ecsdk.core;

public interface EventMarker {
}
