/*
 * Fills the SDK server config file in the account storage directory from three sources tried in
 * order: a user file decoded with Cryptos.toDecodeQES, a raw resource bundled with the app, and
 * the built-in lists from ServerConfig. The first two validate the text, then use needUpdate to
 * compare its MD5 with the value under ConfigFileStorage key 22, and rewrite the file only when it
 * changed or is missing; success with either sets the server init flag. The fallback writes the
 * joined address lists to key 22 and marks a public connection. Every path of
 * createServerConfigXML returns true.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.content.Context;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.model.CCPSDKCore;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.Cryptos;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.MD5;
import com.yuntongxun.ecsdk.core.platformtools.ResourceReflex;
import com.yuntongxun.ecsdk.core.storage.ConfigFileStorage;
import com.yuntongxun.ecsdk.core.storage.ConstantsStorage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ServerConfigCreator {
    private static final String TAG = ECLogger.getLogger(ServerConfigCreator.class);

    public static boolean createServerConfigXML() {
        File serverFile = new File(CCPSDKCore.getAccountStorage().getECSDKDir(), SDKServerInitHelper.SDK_SERVER_NAME);
        // readFromUserConfig returns true whenever the user file exists and reading does not
        // throw, even if its text fails validation, so a present but invalid user file still ends
        // the search here.
        if (readFromUserConfig(serverFile)) {
            SDKServerInitHelper.setServerInitFlag(YuntxPushCore.getContext(), true);
            return true;
        }
        boolean loading = readXMLFolder(serverFile);
        if (loading) {
            SDKServerInitHelper.setServerInitFlag(YuntxPushCore.getContext(), true);
            return true;
        }
        return createDefault(serverFile);
    }

    /**
     * Exceptions from updateDefault are swallowed, and markConnectPublic is skipped when one is
     * thrown, but true is returned regardless.
     */
    private static boolean createDefault(File serverFile) {
        try {
            updateDefault();
            SDKServerInitHelper.markConnectPublic(YuntxPushCore.getContext(), true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    private static void updateDefault() {
        // Each list is joined by arrayToString with ",", and the three results are separated by "
        // ," in connector, LVS, file server order.
        StringBuilder sb = new StringBuilder();
        sb.append(ECSDKUtils.arrayToString(ServerConfig.get(ServerConfig.ServerType.CONNECTOR), ",")).append(" ,");
        sb.append(ECSDKUtils.arrayToString(ServerConfig.get(ServerConfig.ServerType.LVS), ",")).append(" ,");
        sb.append(ECSDKUtils.arrayToString(ServerConfig.get(ServerConfig.ServerType.FILE_SERVER), ","));
        String value = sb.toString();
        ECLogger.d(TAG, "[updateDefault] " + value);
        // Key 22 is the same slot needUpdate reads as the last config digest, so this value
        // replaces any digest stored there.
        ConfigFileStorage.getConfigFileStorage().set(22, value);
    }


    /**
     * Creates the Connector, LVS and FileServer elements, the same three names that validate looks
     * for.
     */
    private static void buildServerBody(Document doc, Element root) {
        Element connector = doc.createElement("Connector");
        buildServerTag(doc, connector, ServerConfig.get(ServerConfig.ServerType.CONNECTOR));
        root.appendChild(connector);
        Element lvs = doc.createElement("LVS");
        buildServerTag(doc, lvs, ServerConfig.get(ServerConfig.ServerType.LVS));
        root.appendChild(lvs);
        Element fileServer = doc.createElement("FileServer");
        buildServerTag(doc, fileServer, ServerConfig.get(ServerConfig.ServerType.FILE_SERVER));
        root.appendChild(fileServer);
    }

    /**
     * Only entries with exactly one colon are kept: "a:80" adds a server element with host a and
     * port 80, while "a", or a string with more colons, is skipped. Null or empty input leaves the
     * element without children.
     */
    private static void buildServerTag(Document doc, Element element, String... connector) {
        if (connector == null || connector.length == 0) return;
        for (String s : connector) {
            String[] ip_port = s.split(":");
            if (ip_port.length == 2) {
                Element server = doc.createElement("server");
                Element host = doc.createElement("host");
                host.setTextContent(ip_port[0]);
                server.appendChild(host);
                Element port = doc.createElement("port");
                port.setTextContent(ip_port[1]);
                server.appendChild(port);
                element.appendChild(server);
            }
        }
    }

    /**
     * A plain substring check: any text containing the three names anywhere passes, with no XML
     * parsing.
     */
    private static boolean validate(String body) {
        if (ECSDKUtils.isNullOrNil(body) || !body.contains("Connector")
                || !body.contains("LVS")
                || !body.contains("FileServer")) {
            return false;
        }
        return true;
    }

    private static boolean readXMLFolder(File serverFile) {

        Context context = YuntxPushCore.getContext();
        if (context == null) {
            ECLogger.e(TAG, "read server config error context null");
            return false;
        }

        // An id of 0 or less means no such raw resource, and createServerConfigXML moves on to the
        // defaults.
        int resId = ResourceReflex.getResRawID(ServerConfig.getServeFromResource());
        if (resId <= 0) {
            ECLogger.v(TAG, "read server for app xml folder fail %d", resId);
            return false;
        }

        try {
            InputStream stream = context.getResources().openRawResource(resId);
            String body = ECSDKUtils.convertStreamToString(stream);
            // Returning true here, as for an unchanged body, counts the resource as handled, so
            // the default lists are not used.
            if (!validate(body)) {
                return true;
            }
            if (!needUpdate(body, serverFile)) {
                return true;
            }

            // Deleted first because the stream below opens in append mode.
            if (serverFile.exists()) {
                serverFile.delete();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(serverFile, true));
            bos.write(body.getBytes());
            bos.flush();
            bos.close();
            return true;
        } catch (Exception ex) {
            ECLogger.printErrStackTrace(TAG, ex, "get an Exception ");
            return false;
        }

    }

    private static boolean readFromUserConfig(File serverFile) {
        File userConfig = new File(ConstantsStorage.ECSDK_CONFIG_DIR_ROOT, ServerConfig.getServeFromUser());
        if (!userConfig.exists() || !userConfig.isFile()) {
            return false;
        }
        try {
            FileInputStream fis = new FileInputStream(userConfig);
            String sbody = ECSDKUtils.convertStreamToString(fis);
            // Validation and the digest both apply to the decoded text, not to the raw file
            // content.
            sbody = Cryptos.toDecodeQES("YOUR_SERVER_CONFIG_KEY", sbody);
            if (!validate(sbody)) {
                return true;
            }
            if (!needUpdate(sbody, serverFile)) {
                return true;
            }

            if (serverFile != null && serverFile.exists()) {
                serverFile.delete();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(serverFile, true));
            bos.write(sbody.getBytes());
            bos.flush();
            bos.close();
            return true;
        } catch (Exception ex) {
            ECLogger.printErrStackTrace(TAG, ex, "get an Exception ");
            return false;
        }
    }

    /**
     * Returns true, after storing the new digest, when no digest is stored, the digest differs, or
     * the target file is missing; the caller writes the file afterwards. If that write fails, the
     * missing file still forces an update next time. Example: the same body with an existing file
     * gives false, and nothing is written.
     */
    private static boolean needUpdate(String body, File serverFile) {
        if (ECSDKUtils.isNullOrNil(body)) return false;
        String currentMD5 = MD5.getMessageDigest(body.getBytes());
        if (ECSDKUtils.isNullOrNil(currentMD5)) return false;
        String lastMd5 = (String) ConfigFileStorage.getConfigFileStorage().get(22);
        if ((ECSDKUtils.isNullOrNil(lastMd5) || !currentMD5.equals(lastMd5))
                || serverFile == null || !serverFile.exists()) {
            //update md5
            ConfigFileStorage.getConfigFileStorage().set(22, currentMD5);
            return true;
        }

        return false;
    }
}
