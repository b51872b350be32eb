/*
 * Two static checks: whether external storage is mounted with at least 1 MB free, and whether the
 * device runs Android 4.1 or later.
 */
package com.yuntongxun.ecsdk.platformtools;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

/**
 * 存储空间和设备能力检查.
 */
public final class StorageUtil {

    private static final String TAG = ECLogger.getLogger(StorageUtil.class);

    /** 录音等写文件操作至少需要的可用空间: 1 MB */
    private static final long MIN_AVAILABLE_BYTES = 1024L * 1024L;

    private StorageUtil() {
    }

    /**
     * 外部存储已挂载且可用空间不少于 1 MB 时返回 true.
     */
    public static boolean hasEnoughSpace() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ECLogger.e(TAG, "external storage not mounted");
            return false;
        }
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The cast to long comes before the multiply so that block count times block size cannot
        // overflow an int. For example, 300 blocks of 4096 bytes gives 1,228,800 bytes, which
        // passes the 1,048,576-byte minimum.
        long available = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
        ECLogger.d(TAG, "external storage available bytes %d", available);
        return available >= MIN_AVAILABLE_BYTES;
    }

    /**
     * 系统音效预处理 (回声消除、自动增益、降噪) 从 Android 4.1 起提供.
     */
    public static boolean isPreProcessSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
