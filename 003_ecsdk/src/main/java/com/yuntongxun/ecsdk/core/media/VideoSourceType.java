/*
 * Numeric source codes passed to native track calls: camera is 1, screen is 2.
 */
package com.yuntongxun.ecsdk.core.media;

public enum VideoSourceType {
    CAMERA(1),SCREEN(2);
    private int index;

    private VideoSourceType(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }


}
