/*
 * Chooses between production and sandbox server address lists and config file names, checking
 * YuntxPushCore.isSandbox() again on every call. get routes a ServerType through the private
 * helpers to the matching connector, LVS or file server array. ServerConfigCreator uses these
 * lists for its built-in defaults and XML building.
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.core.ECCoreControlManager;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;

public class ServerConfig {
    public enum ServerType {
        CONNECTOR, LVS, FILE_SERVER
    }

    ;

    public static final String VERSION = "1";

    /**
     * ServerConfigCreator.buildServerTag expects each entry in host:port form; the SB_ arrays are
     * the sandbox counterparts of the three unprefixed lists.
     */
    public static final String[] Connector_Server = new String[]{
    };

    public static final String[] LVS_Server = new String[]{
    };

    public static final String[] FileServer_Server = new String[]{
    };

    public static final String[] SB_Connector_Server = new String[]{
    };

    public static final String[] SB_LVS_Server = new String[]{
    };
    public static final String[] SB_FileServer_Server = new String[]{
    };

    /**
     * Returns the shared static array itself rather than a copy, so callers must not modify its
     * elements.
     */
    public static String[] get(ServerType connector) {
        switch (connector) {
            case CONNECTOR:
                return getConnector(getServerType());
            case LVS:
                return getLVS(getServerType());
            case FILE_SERVER:
                return getFileServer(getServerType());
        }
        return null;
    }

    /**
     * Maps the sandbox flag onto ECCoreControlManager.ServerType, so the three getters share one
     * selection rule.
     */
    private static ECCoreControlManager.ServerType getServerType() {
        if (YuntxPushCore.isSandbox()) {
            return ECCoreControlManager.ServerType.SANDBOX;
        } else {
            return ECCoreControlManager.ServerType.PRODUCE;
        }
    }

    private static String[] getConnector(ECCoreControlManager.ServerType serverType) {
        if (serverType == ECCoreControlManager.ServerType.SANDBOX) {
            return SB_Connector_Server;
        }
        return Connector_Server;
    }

    private static String[] getLVS(ECCoreControlManager.ServerType serverType) {
        if (serverType == ECCoreControlManager.ServerType.SANDBOX) {
            return SB_LVS_Server;
        }
        return LVS_Server;
    }

    private static String[] getFileServer(ECCoreControlManager.ServerType serverType) {
        if (serverType == ECCoreControlManager.ServerType.SANDBOX) {
            return SB_FileServer_Server;
        }
        return FileServer_Server;
    }

    /**
     * File name that ServerConfigCreator.readFromUserConfig looks for under
     * ConstantsStorage.ECSDK_CONFIG_DIR_ROOT.
     */
    public static String getServeFromUser() {
        if (YuntxPushCore.isSandbox()) {
            return "ServerAddr_Sandbox.xml";
        } else {
            return "ServerAddr.xml";
        }
    }

    /**
     * Raw resource name that ServerConfigCreator.readXMLFolder resolves to an id through
     * ResourceReflex.
     */
    public static String getServeFromResource() {
        if (YuntxPushCore.isSandbox()) {
            return "serveraddr_sandbox";
        } else {
            return "serveraddr";
        }
    }
}
