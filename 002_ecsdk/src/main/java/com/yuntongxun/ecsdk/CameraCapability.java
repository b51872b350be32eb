package com.yuntongxun.ecsdk;

/**
 * One capture mode of a camera: frame width, height, top frame rate, and its index.
 */
public class CameraCapability {
    public int width;
    public int height;
    public int maxFPS;
    
    public int index;
}
