/*
 * Holds constants only and cannot be instantiated; VersionType lists the server-environment
 * values, of which only OFFICIAL is defined here.
 */
package com.yuntongxun.ecsdk.core.storage2;

/**
 * Build version settings.
 */
public final class VersionConfig {

    private VersionConfig() {
    }

    /**
     * Which server environment a build is made for (ECPackegeConfig.sVersionType).
     */
    public static final class VersionType {
        /** the official (production) servers */
        public static final int OFFICIAL = 0;

        private VersionType() {
        }
    }
}
