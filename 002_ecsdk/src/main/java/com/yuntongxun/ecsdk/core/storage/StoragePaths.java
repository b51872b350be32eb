/*
 * Computes fixed directory paths once, when the class is first loaded. They are an app-private
 * root under /data/data/<package>/ECSDK_Msg/ and an SDK directory on external storage with Camera,
 * Video and config subdirectories.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.os.Environment;

import com.yuntongxun.ecsdk.platformtools.AppContext;

public final class StoragePaths {
    public static final String EXTERNAL_STORAGE_DIR;
    public static final String SDK_DIR;
    public static final String ROOT_DIR;
    public static final String CONFIG_DIR;
    public static final String CAMERA_DIR;
    public static final String VIDEO_DIR;

    static {
    	// Every path ends with a slash, so file names are appended directly.
    	ROOT_DIR = "/data/data/" + AppContext.getPackageName() + "/ECSDK_Msg/";
        EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
        SDK_DIR = EXTERNAL_STORAGE_DIR + "/examplevendor/ECSDK_Msg/";
        CAMERA_DIR = SDK_DIR + "Camera/";
        VIDEO_DIR = SDK_DIR + "Video/";
        CONFIG_DIR = SDK_DIR + "config/";
    }
}
