package com.yuntongxun.ecsdk;

/**
 * A camera identified by index and name, with its supported capture modes in caps.
 */
public class CameraInfo {
    public int index;
    public String name;
    
    public CameraCapability[] caps;
}
