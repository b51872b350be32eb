/*
 * Holds fixed version constants for the SDK: an integer build code, the release string, a display
 * name string and an integer-encoded version code.
 */
package com.yuntongxun.ecsdk;

/**
 * <p>标题:Build.java</p>
 * <p>描述:设备变量</p>
 */

public class Build {
    /**
     * 软硬件版本
     */
    public static final int SDK_INT = 100052002;

    /**
     * 用户版本号
     */
    public static final String VERSION_RELEASE = "5.5.1.3";

    public static final String SDK_VERSION_NAME = "android 5.5.1.3 rev 1";

    /**
	 * Int类型SDK版本编号：例如SDK版本号为3.5.0，则SDK_VERSION_CODE_INT值为3005000
	 */
    public static final int SDK_VERSION_CODE_INT = 5005001;
}
