/*
 * Stores a server address configuration as a file named sdk_server_config in an ECSDK_Msg folder
 * beside the app's files directory, and keeps related flags in the system_config_prefs shared
 * preferences. Both initServer and initServerFromLocal turn their input into bytes and pass them
 * to update. update stores an MD5 digest, deletes any old file, writes the new one through
 * copyFile, and then records the outcome as the server init flag that inUserMode reads.
 * resetServer undoes this by deleting the file and clearing the flag. Preference access uses the
 * mode from CoreServiceHelper.getSpMode() and writes with commit, which is synchronous.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.booter.CoreServiceHelper;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.MD5;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/**
 * 配置服务信息相关体系帮助类
 */
public class SDKServerInitHelper {

    private static final String TAG = ECLogger.getLogger(SDKServerInitHelper.class);

    /**
     * File name of the stored config; ServerConfigCreator also uses it to build its own target
     * path inside the account storage directory.
     */
    public static final String SDK_SERVER_NAME = "sdk_server_config";

    /**
     * 初始化使用内置地址
     *
     * @param context
     * @return
     */
    public static boolean initDefaultServer(Context context) {
        return false;
    }

    /**
     * 更新启动包含的服务地址信息
     *
     * @param context
     * @param serverConfig xml格式服务地址信息
     * @return true:更新成功 false:更新失败
     */
    public static boolean initServer(Context context, String serverConfig) {
        /*
         * 验证文本
         */
        ECLogger.d(TAG, "initServer = " + serverConfig);
        // A null context or null or empty text fails here, before any file or preference is
        // touched.
        if (context == null || ECSDKUtils.isNullOrNil(serverConfig)) {
            return false;
        }
        // getBytes uses the platform default charset, so both the stored bytes and their digest
        // follow that charset.
        return update(context, serverConfig.getBytes());
    }

    /**
     * Writes configBytes as the new config file and records the result in the init flag. Returns true
     * without writing when isUpdate is false, which only happens for null or empty bytes or an
     * empty digest.
     */
    private static boolean update(Context context, byte[] configBytes) {
        if (!isUpdate(context, configBytes)) {
            ECLogger.d(TAG, "isUpdate %b ", true);
            return true;
        }
        ECLogger.d(TAG, "isUpdate %b , set new",
                false);
        // The old file must be removed first because copyFile opens the file in append mode;
        // without the delete, the new config would be appended after the old one.
        if (isServerConfigExist(context)) {
            boolean isDel = delServerConfig(context);
            if (!isDel) {
                ECLogger.d(TAG, "ServerConfig error ");
                return false;
            }
        }

        String accountDirPath = getSDKServerFolder(context);
        if (ECSDKUtils.isNullOrNil(accountDirPath)) {
            ECLogger.d(TAG, "Server folder not init. ");
            return false;
        }
        // Only a return of 0 counts as written; -1 and -2 both end as a failure.
        int ret = copyFile(accountDirPath, SDK_SERVER_NAME, configBytes);
        boolean written = ret == 0;
        // The flag is written on failure too, so a failed write switches inUserMode back to false.
        setServerInitFlag(context, written);
        ECLogger.d(TAG, "init Server ret %b ", written);
        return written;
    }

    public static boolean isServerConfigExist(Context context) {
        if (context == null) {
            // Unlike initServer, which returns false for a null context, this method and
            // delServerConfig throw.
            throw new IllegalArgumentException("Context can't null.");

        }
        String accountDirPath = getSDKServerFolder(context);
        File file = new File(accountDirPath, SDK_SERVER_NAME);
        return file.exists();
    }

    public static boolean delServerConfig(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't null.");

        }
        String accountDirPath = getSDKServerFolder(context);
        File file = new File(accountDirPath, SDK_SERVER_NAME);
        if (file.exists()) {
            // A file that is already absent counts as deleted, so false means only that an
            // existing file could not be removed.
            if (!file.delete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 根据文件地址来初始化地址信息
     *
     * @param context
     * @param filePath 服务地址文件
     * @return
     */
    public static boolean initServerFromLocal(Context context, String filePath) {
        if (context == null) {
            return false;
        }
        // An empty path or a missing file gives length 0 here, and readFileToByte returns null for
        // both of those cases.
        int bufferLength = decodeFileLength(filePath);
        byte[] buffer = readFileToByte(filePath, 0, bufferLength);
        if (ECSDKUtils.isNullOrNil(buffer)) {
            return false;
        }

        if (isServerConfigExist(context)) {
            boolean isDel = delServerConfig(context);
            if (!isDel) {
                return false;
            }
        }
        String accountDirPath = getSDKServerFolder(context);
        if (ECSDKUtils.isNullOrNil(accountDirPath)) {
            return false;
        }
        return update(context, buffer);
    }

    private static String getSDKServerFolder(Context context) {
        if (context == null) {
            return null;
        }
        String packageName = context.getPackageName();
        if (packageName == null || packageName.length() <= 0) {
            return null;
        }
        // The folder sits in the app's data directory, the parent of getFilesDir(), not inside
        // files itself; it is created on first use, and null is returned if mkdirs fails.
        File file = new File(context.getFilesDir().getParentFile(), "ECSDK_Msg");
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null;
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns 0 on success, -2 for a null buffer and -1 if any step throws; the missing folder and
     * file are created on the way.
     */
    public static int copyFile(String path, String name, byte[] buffer) {
        if (buffer == null) {
            /*
             * Buffer null
             */
            return -2;
        }
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, name);
            if (!file.exists()) {
                file.createNewFile();
            }

            // Append mode: bytes are added after any existing content, which is why callers delete
            // the file before writing a replacement.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file, true));
            bos.write(buffer);
            bos.flush();
            bos.close();

            return 0;
        } catch (Exception exception) {
            ECLogger.printErrStackTrace(TAG, exception, "getException on");
        }
        return -1;
    }

    /**
     * Reads length bytes starting at offset start, where a length of -1 means the whole file; if
     * fewer than length bytes remain after start, readFully throws and null is returned.
     */
    private static byte[] readFileToByte(String filePath, int start, int length) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        byte[] bytes = null;
        File f = new File(filePath);
        if (!f.exists()) {
            return null;
        }
        if (length == -1) {
            length = (int) f.length();
        }

        try {
            RandomAccessFile access = new RandomAccessFile(f, "r");
            bytes = new byte[length];
            access.seek(start);
            access.readFully(bytes);
            access.close();
        } catch (Exception e) {
            e.printStackTrace();
            ECLogger.e(TAG, "readFromFile : errMsg = " + e.getMessage());
            return null;
        }
        return bytes;
    }

    /**
     * Returns the file size in bytes cast to int, or 0 for an empty path or a missing file.
     */
    private static int decodeFileLength(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        int length = 0;
        File f = new File(filePath);
        if (!f.exists()) {
            return 0;
        }

        length = (int) f.length();

        return length;
    }

    /**
     * A null context makes delServerConfig throw before the flag is touched; otherwise the delete
     * result is ignored, and the flag is cleared even if the file stays.
     */
    public static void resetServer(Context context) {
        SDKServerInitHelper.delServerConfig(context);
        setServerInitFlag(context, false);
    }

    final static String serverInitFlagKey = "server_init_flag";
    final static String lastServerMd5Flag = "server_init_digest";

    /**
     * The flag is read back by inUserMode with default false. It is set true by update after a
     * successful write, or by ServerConfigCreator when one of its file sources succeeds.
     */
    protected static void setServerInitFlag(Context context, boolean flag) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("system_config_prefs", CoreServiceHelper.getSpMode());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        ECLogger.d(TAG, "setServerInitFlag enable is  " + flag);
        editor.putBoolean(serverInitFlagKey, flag).commit();
    }

    public static boolean inUserMode(Context context) {
        boolean mode = context.getSharedPreferences("system_config_prefs", CoreServiceHelper.getSpMode()).getBoolean(serverInitFlagKey, false);
        ECLogger.d(TAG, "check inUserMode is " + mode);
        return mode;
    }

    final static String serverConnectFlagKey = "server_connect_public_flag";

    /**
     * Kept apart from the init flag; ServerConfigCreator sets it to true when it falls back to the
     * built-in server lists.
     */
    public static void markConnectPublic(Context context, boolean flag) {
        context.getSharedPreferences("system_config_prefs", CoreServiceHelper.getSpMode()).edit().putBoolean(serverConnectFlagKey, flag).commit();
    }

    public static boolean inConnectPublic(Context context) {
        return context.getSharedPreferences("system_config_prefs", CoreServiceHelper.getSpMode()).getBoolean(serverConnectFlagKey, false);
    }

    private static void setMessageServerDigest(Context context, String md5) {
        context.getSharedPreferences("system_config_prefs", CoreServiceHelper.getSpMode()).edit().putString(lastServerMd5Flag, md5)
                .commit();
    }

    /**
     * Returns "" when no digest has been stored yet.
     */
    private static String getMessageServerDigest(Context context) {
        return context.getSharedPreferences("system_config_prefs", CoreServiceHelper.getSpMode()).getString(lastServerMd5Flag, "");
    }

    /**
     * Empty input or an empty MD5 result gives false, which update treats as nothing to write. Any
     * other input stores the new digest and returns true, without comparing it against the
     * previous digest.
     */
    private static boolean isUpdate(Context context, byte[] configBytes) {
        if (ECSDKUtils.isNullOrNil(configBytes)) {
            return false;
        }
        String digest = MD5.getMessageDigest(configBytes);
        if (ECSDKUtils.isNullOrNil(digest)) {
            return false;
        }
        setMessageServerDigest(context, digest);
        return true;
    }

}
