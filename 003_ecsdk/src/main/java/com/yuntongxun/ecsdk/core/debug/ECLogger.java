package com.yuntongxun.ecsdk.core.debug;

import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.MD5;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Provides same interface to android.util.Log
 */
@SuppressWarnings("ALL")
public class ECLogger {

    public static final String TAG = "ECDeviceSDK.ECLogger";

    /**
     * Priority constant for the println method; use ECLogger.v.
     */
    public static final int LEVEL_VERBOSE = 0;

    /**
     * Priority constant for the println method; use ECLogger.d.
     */
    public static final int LEVEL_DEBUG = 1;

    /**
     * Priority constant for the println method; use ECLogger.i.
     */
    public static final int LEVEL_INFO = 2;

    /**
     * Priority constant for the println method; use ECLogger.w.
     */
    public static final int LEVEL_WARNING = 3;

    /**
     * Priority constant for the println method; use ECLogger.e.
     */
    public static final int LEVEL_ERROR = 4;

    /**
     * Priority constant for the println method. use ECLogger.f.
     */
    public static final int LEVEL_FATAL = 5;

    /**
     * Priority for none
     */
    public static final int LEVEL_NONE = 6;

    /**
     * The default equals LEVEL_NONE, so nothing is logged until setLevel lowers it. A message is
     * logged only when its level is at or above mLevel.
     */
    private static int mLevel = LEVEL_FATAL + 1; // default

    private static PrintStream pStream = null;
    /**
     * Derived from the file header in setOutputStream. Until then it is null and ECLogHelper
     * writes nothing to the file.
     */
    private static byte[] encryptKey = null;
    private static String sysInfo =
            "VERSION.RELEASE:[" + Build.VERSION.RELEASE
                    + "] VERSION.CODENAME:[" + Build.VERSION.CODENAME
                    + "] VERSION.INCREMENTAL:[" + Build.VERSION.INCREMENTAL
                    + "] BOARD:[" + Build.BOARD
                    + "] DEVICE:[" + Build.DEVICE
                    + "] DISPLAY:[" + Build.DISPLAY
                    + "] FINGERPRINT:[" + Build.FINGERPRINT
                    + "] HOST:[" + Build.HOST
                    + "] MANUFACTURER:[" + Build.MANUFACTURER
                    + "] MODEL:[" + Build.MODEL
                    + "] PRODUCT:[" + Build.PRODUCT
                    + "] TAGS:[" + Build.TAGS
                    + "] TYPE:[" + Build.TYPE
                    + "] USER:[" + Build.USER + "]";

    /**
     * 设置日志输出文件, 文件已有内容时沿用其头部信息, 否则写入新的头部
     */
    public static void setOutputPath(String outputStream, String version, String user) {
        if (outputStream == null || outputStream.length() == 0 || user == null || user.length() == 0)
            return;

        try {
            File out = new File(outputStream);
            if (!out.exists())
                return;
            // A non-empty file is appended to and keeps its existing header, so the user and
            // create time, and hence the key, stay the same. An empty file gets a new header.
            setOutputStream(out.length() > 0 ? new FileInputStream(outputStream) : null, new FileOutputStream(outputStream, true), version, user, 1);
        } catch (Throwable th) {
        }
    }

    private static void setOutputStream(InputStream inputStream, OutputStream outputStream, String version, String user, int loglevel) {
        try {
            // The stream is replaced first, so if reading the header then fails, the new stream is
            // kept with the previous key.
            pStream = new PrintStream(new BufferedOutputStream(outputStream));
            long createTime;
            if (inputStream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                String type;
                type = reader.readLine().substring(2).trim();
                user = reader.readLine().substring(2).trim();
                // An unparsable create time becomes 0.
                createTime = ECSDKUtils.getLong(reader.readLine().substring(2).trim(), 0L);
                d(TAG, "using provided info, type=%s, user=%s, createtime=%d", type, user, createTime);

            } else {
                createTime = System.currentTimeMillis();
                ECLogHelper.initLogHeader(pStream, version, user, createTime, loglevel);
            }

            // For user "dev1" and create time 1000, the key comes from the MD5 hex of "dev11000",
            // characters 7 to 20, giving 14 bytes.
            String keyString = user + createTime;
            encryptKey = MD5.getMessageDigest(keyString.getBytes()).substring(7, 21).getBytes();
            Log.d("ECDeviceSDK.ECLogger", "set up out put stream");
        } catch (Throwable th) {
        }
    }

    public static void reset() {
        pStream = null;
        encryptKey = null;
    }

    public static void setLevel(int level) {
        mLevel = level;
        // This message itself is only shown when the new level is WARNING or lower.
        w(TAG, "new log level: " + level);
    }

    public static void f(String tag, String msg) {
        f(tag, msg, new Object[0]);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, new Object[0]);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, new Object[0]);
    }

    public static void i(String tag, String msg) {
        i(tag, msg, new Object[0]);
    }

    public static void d(String tag, String msg) {
        d(tag, msg, new Object[0]);
    }

    public static void v(String tag, String msg) {
        v(tag, msg, new Object[0]);
    }

    private static boolean isEmptyFormat(Object... objs) {
        if (objs == null || objs.length == 0) {
            return true;
        }
        return false;
    }

    /**
     * Send a FATAL log message.
     *
     * @param tag The tag of the log
     * @param msg The message you would like logged.
     */
    public static void f(String tag, String msg, Object... format) {
        if (mLevel > LEVEL_FATAL)
            return;

        // With no arguments the message is used as is, so a literal "%" in it is not treated as a
        // format specifier.
        String logMsg = isEmptyFormat(format) ? msg : String.format(msg, format);
        Log.e(tag, logMsg);

        if (LEVEL_FATAL >= mLevel)
            ECLogHelper.writeToStream(pStream, encryptKey, "F/" + tag, logMsg);
    }


    /**
     * Send an ERROR log message.
     *
     * @param tag    The tag of the log
     * @param format The message you would like logged.
     * @param args   String.format formatting the message
     */
    public static void e(String tag, String format, Object... args) {
        if (mLevel > LEVEL_ERROR)
            return;

        String msg = isEmptyFormat(args) ? format : String.format(format, args);
        Log.e(tag, msg);
        // Error messages are also forwarded to the push service callback when one is available.
        // printErrStackTrace does not forward.
        handleTongMeng(msg);
        if (LEVEL_ERROR >= mLevel)
            ECLogHelper.writeToStream(pStream, encryptKey, "E/" + tag, msg);
    }

    /**
     * 将error级别的日志发送给通盟
     *
     * @param msg
     */
    private static void handleTongMeng(String msg) {
        if (YuntxPushCore.isServiceCallbackAvailable()) {
            try {
                YuntxPushCore.getServiceCallback().onJAVALogInfo(msg);
            } catch (RemoteException e) {
                printErrStackTrace(TAG, e, "get RemoteException ");
            }
        }
    }

    /**
     * Send a WARNING log message.
     *
     * @param tag    The tag of the log
     * @param format The message you would like logged.
     * @param args   String.format formatting the message
     */
    public static void w(String tag, String format, Object... args) {
        if (mLevel > LEVEL_WARNING)
            return;
        String msg = isEmptyFormat(args) ? format : String.format(format, args);
        Log.w(tag, msg);

        if (LEVEL_WARNING >= mLevel)
            ECLogHelper.writeToStream(pStream, encryptKey, "W/" + tag, msg);
    }

    /**
     * Send an INFO log message.
     *
     * @param tag    The tag of the log
     * @param format The message you would like logged.
     * @param args   String.format formatting the message
     */
    public static void i(String tag, String format, Object... args) {
        if (mLevel > LEVEL_INFO)
            return;

        String msg = isEmptyFormat(args) ? format : String.format(format, args);

        Log.i(tag, msg);

        if (LEVEL_INFO >= mLevel)
            ECLogHelper.writeToStream(pStream, encryptKey, "I/" + tag, msg);
    }


    /**
     * Send a DEBUG log message.
     *
     * @param tag
     * @param format
     * @param args
     */
    public static void d(String tag, String format, Object... args) {
        if (mLevel > LEVEL_DEBUG)
            return;

        String msg = isEmptyFormat(args) ? format : String.format(format, args);

        Log.d(tag, msg);
        if (LEVEL_DEBUG >= mLevel)
            ECLogHelper.writeToStream(pStream, encryptKey, "D/" + tag, msg);
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param tag    The tag of the log
     * @param format The message you would like logged.
     * @param args   String.format formatting the message
     */
    public static void v(String tag, String format, Object... args) {
        if (mLevel > LEVEL_VERBOSE)
            return;

        String msg = isEmptyFormat(args) ? format : String.format(format, args);
        Log.v(tag, msg);
        if (LEVEL_VERBOSE >= mLevel)
            ECLogHelper.writeToStream(pStream, encryptKey, "V/" + tag, msg);
    }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        if (mLevel > LEVEL_ERROR)
            return;

        String msg = isEmptyFormat(args) ? format : String.format(format, args);

        // The full stack trace is appended to the message, both in logcat and in the file.
        msg = msg + "  " + Log.getStackTraceString(tr);
        Log.e(tag, msg);
        if (LEVEL_ERROR >= mLevel)
            ECLogHelper.writeToStream(pStream, encryptKey, "E/" + tag, msg);

    }

    public static String getSysInfo() {
        return sysInfo;
    }

    /**
     * A null class yields the bare "ECDeviceSDK" tag.
     */
    public static String getLogger(Class<?> clz) {
        if (clz == null)
            return "ECDeviceSDK";

        return "ECDeviceSDK." + clz.getSimpleName();
    }
}
