/*
 * Locates the server configuration at startup and copies it into sdk_server_config in the
 * account's shared directory. initServerConfig first tries an encoded address file in the config
 * directory, then a raw resource. If neither yields a result, it falls back to the built-in
 * address lists from ServerAddrs and switches to public connection mode. Because the fallback
 * returns true, initServerConfig always returns true. Both loaders validate the text and rewrite
 * the target only when saveIfChanged reports new content, and saveIfChanged shares one
 * PersistentCache entry with the fallback.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.content.Context;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.context.HashUtil;
import com.yuntongxun.ecsdk.core.context.ResourceUtil;
import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.context.TextCodec;
import com.yuntongxun.ecsdk.core.device.AppContext;
import com.yuntongxun.ecsdk.core.storage2.AccountStorage;
import com.yuntongxun.ecsdk.core.storage2.StorageManager;
import com.yuntongxun.ecsdk.core.storage3.PersistentCache;
import com.yuntongxun.ecsdk.core.storage3.StoragePaths;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ServerConfigLoader {

    private static final String TAG = Logger.tagOf(ServerConfigLoader.class);

    public static boolean initServerConfig() {
        // The returned storage is unused; the call only runs before AccountStorage.getSharedDir()
        // is read.
        StorageManager.getAccountStorage();
        File f = new File(AccountStorage.getSharedDir(),
                "sdk_server_config");
        if (loadFromServerAddrFile(f)) {
            ServerConfig.setServerInitFlag(AppContext.getContext(), true);
            return true;
        }
        if (loadFromRawResource(f)) {
            ServerConfig.setServerInitFlag(AppContext.getContext(), true);
            return true;
        }
        return reportServerAddrs();
    }

    private static boolean reportServerAddrs() {
        try {
            // The three joined lists are separated by " ," in the order IM, ALL, VOICE.
            String addr = StringUtil.join(ServerAddrs.getAddrs(ServerAddrs.AddrType.IM_ADDR), ",")
                    + " ,"
                    + StringUtil.join(ServerAddrs.getAddrs(ServerAddrs.AddrType.ALL_ADDR), ",")
                    + " ,"
                    + StringUtil.join(ServerAddrs.getAddrs(ServerAddrs.AddrType.VOICE_ADDR), ",");

            PersistentCache.getInstance().put(22, addr);

            //设置使用公网连接
            ServerConfig.setServerConnectPublic(AppContext.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exceptions are only printed, so this reports success regardless.
        return true;
    }

    //验证服务器配置文件
    private static boolean isValidConfig(String data) {
        // Validity is a substring test for the Connector and FileServer names, not a parse.
        if (StringUtil.isNullOrEmpty(data)) {
            return false;
        }
        if (!data.contains("Connector")) {
            return false;
        }
        if (!data.contains("")) {
            return false;
        }
        if (!data.contains("FileServer")) {
            return false;
        }
        return true;
    }

    /**
     * 文件配置路径：res/raw/serveraddr 和 res/raw/serveraddr_sandbox
     */
    private static boolean loadFromRawResource(File file) {
        Context context;
        if ((context = AppContext.getContext()) == null) {
            Logger.error(TAG, "read server config error context null");
            return false;
        }

        String rawName = ServerAddrs.getServerResourceName();
        // The resource name depends on sandbox mode, and an id of 0 means the app package has no
        // such raw resource.
        int rId , typeRaw = ResourceUtil.resources.getIdentifier(rawName, "raw", ResourceUtil.packageName);
        if ((rId = typeRaw) <= 0) {
            Logger.warn(TAG, "read server for app xml folder fail %d", rId);
            return false;
        }

        try {
            BufferedOutputStream bos = null;
            String code = StringUtil.readStreamToString(context.getResources().openRawResource(rId));
            // An unchanged or invalid resource still returns true, so initServerConfig sets the
            // init flag without rewriting the file.
            if (isValidConfig(code) && saveIfChanged(code, file)) {
                // The old file is deleted because the stream below opens in append mode.
                if(file.exists()) {
                    file.delete();
                }
                bos = new BufferedOutputStream(new FileOutputStream(file, true));
                bos.write(code.getBytes());
                bos.flush();
                bos.close();
            }
            return true;
        } catch (Exception exception) {
            Logger.error(TAG, exception, "get an Exception ");
            return false;
        }
    }

    private static boolean loadFromServerAddrFile(File file) {
        File local = new File(StoragePaths.configDir,
                ServerAddrs.getServerFileName());
        if (!local.exists() || !local.isFile()) {
            return false;
        }

        try {
            BufferedOutputStream bos = null;
            String code = StringUtil.readStreamToString(
                    new FileInputStream(local));
            // The local file is stored encoded and is decoded before validation.
            code = TextCodec.decode("", code);
            if (isValidConfig(code) && saveIfChanged(code, file)) {
                if(file.exists()) {
                    file.delete();
                }
                bos = new BufferedOutputStream(new FileOutputStream(file, true));
                bos.write(code.getBytes());
                bos.flush();
                bos.close();
            }
            // Returns true whenever reading and decoding succeed, even if the content is rejected,
            // so a present but invalid file stops the raw-resource and fallback steps.
            return true;
        } catch (Exception exception) {
            Logger.error(TAG, exception, "get an Exception ");
            return false;
        }
    }

    private static boolean saveIfChanged(String data , File f) {
        if(StringUtil.isNullOrEmpty(data)) {
            return false;
        }
        String hash = HashUtil.digest(data.getBytes());
        if (StringUtil.isNullOrEmpty(hash)) {
            return false;
        }

        String oldHash = (String) PersistentCache.getInstance().get(22);
        // Content is treated as unchanged only when the stored digest matches and the target file
        // still exists, so a deleted file is rewritten even with a matching digest.
        if (!StringUtil.isNullOrEmpty(oldHash) && hash.equals(oldHash) && f != null && f.exists()) {
            return false;
        }

        // The digest is recorded before the caller writes the file.
        PersistentCache.getInstance().put(22, hash);
        return true;
    }
}
