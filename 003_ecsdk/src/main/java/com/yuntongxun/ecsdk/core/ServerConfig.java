/*
 * Builds the base HTTP server URL from a mutable host string that defaults to the first HostConfig
 * host.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.config.HostConfig;

public final class ServerConfig {
    /**
     * HostConfig.hosts must be non-empty, or class initialisation fails; reassigning this changes
     * later getServerUrl results.
     */
    public static String defaultServer = HostConfig.hosts[0];
    public static String[] SERVER_ADDRESSES = new String[]{"203.0.113.10:8090",
                                                           "203.0.113.11:8090"};

    public static String getServerUrl() {
        return "http://"+defaultServer;
    }

}
