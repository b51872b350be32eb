/*
 * Stores a server configuration blob as the file sdk_server_config in the app's data directory and
 * tracks its state through flags in the system_config_prefs preferences. initServer and
 * initServerFromFile both lead into initServerData. That method digests the bytes, records the
 * digest, removes any old file, writes the new one, and then sets server_init_flag to the write
 * result. isInUserMode reads that flag back, reset clears both file and flag, and a separate flag
 * records whether public connection mode was chosen.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.booter.BooterPrefs;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.context.HashUtil;
import com.yuntongxun.ecsdk.core.context.StringUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/** 服务器通配配置工具类。
 */
public class ServerConfig {

    private static final String TAG = Logger.tagOf(ServerConfig.class);
    /**
     * 执行服务器配置初始化。
     */
    public static boolean initServer(Context context , final String data) {
        Logger.debug(TAG, "initServer = " + data);

        if(context == null
            || StringUtil.isNullOrEmpty(data)) {
            return false;
        }
        // getBytes uses the platform default charset.
        boolean init = initServerData(context , data.getBytes());
        return init;
    }

    private static boolean initServerData(final Context context, byte[] data) {
        String hash = null;
        // isUpdate is true only when the data or its digest is empty. In that case nothing is
        // written and the method still reports success.
        boolean isUpdate = StringUtil.isNullOrEmpty(data)
                 || StringUtil.isNullOrEmpty((hash = HashUtil.digest(data)));
        if(!isUpdate) {
            context.getSharedPreferences("system_config_prefs", BooterPrefs.getPrefsMode()).edit().putString("server_init_digest", hash).commit();
        }
        if(!isUpdate) {
            Logger.debug(TAG, "isUpdate %b , set new", isUpdate);
            // The old file must go first because writeFile appends. If it cannot be deleted, the
            // new data is not written.
            if(hasServerConfig(context) && !deleteServerConfig(context)) {
                Logger.debug(TAG, "ServerConfig error ");
                return false;
            }

            String path = getServerFolder(context);
            if(StringUtil.isNullOrEmpty(path)) {
                Logger.debug(TAG, "Server folder not init. ");
                return false;
            }
            //保存配置
            boolean ret = writeFile(path, "sdk_server_config", data) == 0;
            // The flag mirrors the write outcome, so a failed write leaves isInUserMode false.
            setServerInitFlag(context , ret);
            Logger.debug(TAG, "init Server ret %b ", ret);
            return ret;
        }
        Logger.debug(TAG, "isUpdate %b ", isUpdate);
        return true;
    }

    /**
     * 是否已经有服务器配置。
     */
    private static boolean hasServerConfig(Context context) {
        // Unlike initServer, a null context here throws rather than returning false.
        if(context == null) {
            throw new IllegalArgumentException("Context can't null.");
        }
        String path = getServerFolder(context);
        File file = new File(path, "sdk_server_config");
        return file.exists();
    }

    /**
     * 清除服务器配置信息。
     *
     * @return 是否清除成功
     */
    private static boolean deleteServerConfig(Context context) {
        if(context == null) {
            throw new IllegalArgumentException("Context can't null.");
        }

        String path = getServerFolder(context);
        File file = new File(path, "sdk_server_config");
        // A missing file counts as deleted, so this returns false only when delete itself fails.
        if(file.exists()) {
            if(!file.delete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 通过指定文件的内容进行配置该服务器的域名配置
     */
    public static boolean initServerFromFile(Context context, String fileName) {
        if(context == null) {
            return false;
        }

        // Length stays 0 for an empty name or a missing file, and readFromFile returns null in
        // those cases. An existing empty file gives a zero-length buffer, so all three cases
        // return false.
        int configLen = 0;
        if(!TextUtils.isEmpty(fileName)) {
            File file = new File(fileName);
            if(file.exists()) {
                configLen = (int) file.length();
            }
        }
        final byte[] buffer = readFromFile(fileName, configLen);
        if(buffer == null || buffer.length == 0) {
            return false;
        }

        if(hasServerConfig(context) && !deleteServerConfig(context)) {
            return false;
        }

        String path = getServerFolder(context);
        if(StringUtil.isNullOrEmpty(path)) {
            return false;
        }
        // initServerData repeats the delete and folder steps and computes the digest itself.
        return initServerData(context, buffer);
    }

    /**
     * 获取保存服务器配置的文件存储目录。
     */
    private static String getServerFolder(Context context) {
        if(context == null) {
            return null;
        }
        String pkg = context.getPackageName();
        if(pkg == null || pkg.length() <= 0) {
            return null;
        }
        // The folder is the parent of getFilesDir(), which is the app's private data directory,
        // and it is created if absent.
        File f = new File(context.getFilesDir().getParentFile(), "");
        if (!f.exists() && !f.mkdirs())
            return null;
        return f.getAbsolutePath();
    }

    /**
     * Returns 0 on success, -1 on any exception and -2 for null data. The stream opens in append
     * mode, so callers clear an existing file first.
     */
    private static int writeFile(final String path, final String name, byte[] data) {
        if(data == null) {
            return -2;
        }

        BufferedOutputStream bos = null;
        try {
            File f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }

            File newFile = new File(f , name);
            if(!newFile.exists()) {
                newFile.createNewFile();
            }

            bos = new BufferedOutputStream(new FileOutputStream(newFile, true));
            bos.write(data);
            bos.flush();
            bos.close();
            return 0;
        } catch (Exception e) {
            Logger.error(TAG, e ,"getException on");
            return -1;
        }
    }

    private static byte[] readFromFile(String fileName, int fileLength) {
        if(TextUtils.isEmpty(fileName)) {
            return null;
        }

        File file = new File(fileName);
        if(!file.exists()) {
            return null;
        }

        // -1 asks for the file's current length. Any other value is the exact number of bytes
        // readFully must read, or it throws.
        if(fileLength == -1) {
            fileLength = (int) file.length();
        }

        try {
            RandomAccessFile rf = new RandomAccessFile(file, "");
            byte[] buffer = new byte[fileLength];
            rf.seek(0);
            rf.readFully(buffer);
            rf.close();
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "readFromFile : errMsg = " + e.getMessage());
        }
        return null;
        }

    /**
     * context must be non-null, since setServerInitFlag dereferences it.
     */
    public static void reset(Context context) {
        deleteServerConfig(context);
        setServerInitFlag(context , false);
    }

    protected static void setServerInitFlag(Context context , boolean enable) {
        SharedPreferences.Editor editor = context.getSharedPreferences("system_config_prefs", BooterPrefs.getPrefsMode()).edit();
        Logger.debug(TAG, "setServerInitFlag enable is  " + enable);
        editor.putBoolean("server_init_flag", enable).commit();
    }

    public static boolean isInUserMode(Context context) {
        boolean flag = context.getSharedPreferences("system_config_prefs", BooterPrefs.getPrefsMode()).getBoolean("server_init_flag", false);
        Logger.debug(TAG, "check inUserMode is " + flag);
        return flag;
    }

    /**
     * Only sets the flag; ServerConfig has no method that clears it, and reset leaves it
     * untouched.
     */
    public static void setServerConnectPublic(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("system_config_prefs", BooterPrefs.getPrefsMode()).edit();
        editor.putBoolean("server_connect_public_flag", true).commit();
    }

    public static boolean isServerConnectPublic(Context context) {
        boolean flag = context.getSharedPreferences(
                "system_config_prefs", BooterPrefs.getPrefsMode()).getBoolean("server_connect_public_flag",
                false);
        return flag;
    }

}
