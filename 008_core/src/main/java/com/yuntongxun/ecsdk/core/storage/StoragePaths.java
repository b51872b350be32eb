/*
 * Builds the SDK's fixed directory paths once, when the class is initialized: the external-storage
 * tree under appFolderName, and the message directory inside the app's data directory.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.content.Context;
import android.os.Environment;

import com.yuntongxun.ecsdk.core.network.YuntxPushCore;

public final class StoragePaths {

    /**
     * This field is not final, but rootDir and the paths built on it are computed once at class
     * load, so changing it later does not move them.
     */
    public static String appFolderName = "yuntongxun";
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String rootDir = externalStorageDir + "/" + appFolderName + "/ECSDK_Msg/" ;
    public static final String cameraDir = rootDir + "Camera/";
    public static final String videoDir = rootDir + "Video/" ;
    public static final String configDir = rootDir + "config/";
    public static final String appRootDir;
    public static final String msgDir;
    public static final String msgDirRoot;
    public static final String logDir = rootDir + "log/";

    static {
        // The push core context must be set before this class is first used; otherwise class
        // initialization fails with this RuntimeException.
        Context context = YuntxPushCore.getContext();
        if (context == null) {
            throw new RuntimeException("ECApplicationContext not initialized.");
        }

        // Uses the parent of the files directory. For example, files at /data/data/pkg/files gives
        // appRootDir /data/data/pkg/ and msgDir /data/data/pkg/ECSDK_Msg/; msgDirRoot is the same
        // path without the trailing slash.
        appRootDir = context.getFilesDir().getParentFile().getAbsolutePath() + "/";
        msgDir =  appRootDir + "ECSDK_Msg/";
        msgDirRoot =  appRootDir + "ECSDK_Msg";
    }
}
