/*
 * A single static method logs the reported latitude, longitude, radius and type at debug level,
 * then stores only latitude and longitude with DeviceInfoUtil; radius and type go no further than
 * the log.
 */
package com.yuntongxun.ecsdk.platformtools;

import com.yuntongxun.ecsdk.log.ECLog;

/**
 * The location cache under the name the core manager uses; DeviceInfoUtil keeps the
 * coordinates and reports them when no fix can be read. -1000 marks an unknown location.
 */
public final class ECLBSManager {

    private ECLBSManager() {
    }

    public static void setLocationCache(float latitude, float longitude, int radius, int type) {
        ECLog.d("ECSDK.ECLocationManager", "setLocationCache lat " + latitude + " lng " + longitude
                + " radius " + radius + " type " + type);
        DeviceInfoUtil.setLocation(latitude, longitude);
    }
}
