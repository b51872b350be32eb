/*
 * Empty marker type; pending desk callbacks hold their listener as this type.
 */
package com.yuntongxun.ecsdk.core;

public interface DeskCallback {
}
