/*
 * Supplies this device's identity: get() returns a device id that is cached in a static field once
 * a call has had a context to ask. target() returns the terminal type this SDK connects as, and
 * getDeviceType maps a terminal code from the server to ECDeviceType.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 本设备的标识与终端类型. 设备 ID 随连接上报, 多终端消息 (删除, 已读) 用它判断是否本设备所发.
 */
public class AndroidDeviceIdFactory {

    /**
     * Null until a call of get() had a context; after that every call returns this value
     * unchanged.
     */
    private static String sDeviceId;

    /**
     * The Android ID of this app on this device; without one, an id derived from the build
     * fields, which stays the same across restarts.
     */
    public static String get() {
        if (sDeviceId != null) {
            return sDeviceId;
        }
        Context context = YuntxPushCore.getContext();
        String id = null;
        if (context != null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (ECSDKUtils.isNullOrNil(id)) {
            // The concatenated build fields are turned into a name-based UUID by
            // nameUUIDFromBytes, so the same fields always give the same id, and two devices with
            // identical fields share it.
            String build = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER
                    + Build.MODEL + Build.PRODUCT;
            id = UUID.nameUUIDFromBytes(build.getBytes(StandardCharsets.UTF_8)).toString();
        }
        // Kept only once a context could be asked, so a later call does not switch ids.
        if (context != null) {
            sDeviceId = id;
        }
        return id;
    }

    /**
     * The terminal type this device connects as (setCurrentDeviceType: 1 phone, 11 pad,
     * 30 landline, 32 box).
     */
    public static int target() {
        return YuntxPushCore.getCurrentDeviceType();
    }

    /**
     * The terminal type code that the server reports for a device, as ECDeviceType. Codes other
     * than the Android ones this SDK connects as give UN_KNOW.
     */
    public static ECDeviceType getDeviceType(int type) {
        // Any other code, for example 2, falls to UN_KNOW.
        switch (type) {
            case 1:
                return ECDeviceType.ANDROID_PHONE;
            case 11:
                return ECDeviceType.ANDROID_PAD;
            case 30:
                return ECDeviceType.ANDROID_LANDLINE;
            case 32:
                return ECDeviceType.ANDROID_BOX;
            default:
                return ECDeviceType.UN_KNOW;
        }
    }
}
