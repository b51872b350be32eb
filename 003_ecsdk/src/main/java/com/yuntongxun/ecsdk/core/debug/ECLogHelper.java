/*
 * Produces the SDK log file format. initLogHeader writes a numbered header: info, user, creation
 * time, log level in hex, then Android build fields. ECLogger later reads the first three of those
 * lines back. writeToStream appends timestamped lines while holding a lock on the stream. ECLogger
 * calls both methods with its own PrintStream and key.
 */
package com.yuntongxun.ecsdk.core.debug;

import android.os.Build;

import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import java.io.PrintStream;
import java.text.SimpleDateFormat;

public class ECLogHelper {
    private final static String TAG = "ECLogHelper";
    /**
     * Pattern of day, abbreviated month name, year and time with milliseconds; one instance is
     * shared by every call.
     */
    static SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS");

    public static void writeToStream(PrintStream stream, byte[] encryptKey, String prefix, String msg) {
        // Nothing is written when the key is null or empty, which is the case until ECLogger has
        // set up its output, or when prefix or msg is empty.
        if (stream == null || ECSDKUtils.isNullOrNil(encryptKey) || ECSDKUtils.isNullOrNil(prefix) || ECSDKUtils.isNullOrNil(msg))
            return;

        // Locking on the stream keeps lines from concurrent callers from interleaving.
        synchronized (stream) {

            StringBuilder sb = new StringBuilder();
            sb.append(formatter.format(System.currentTimeMillis()));
            sb.append(" ");
            sb.append(prefix).append(" ");
            sb.append(msg);

            try {
                // Each line is "<time> <prefix> <msg>", where the prefix is a level letter and tag
                // such as "E/ECDeviceSDK.X".
                stream.println(sb.toString());
            } catch (Throwable th) {
                th.printStackTrace();
            }
            stream.flush();
        }
    }

    public static void initLogHeader(PrintStream stream, String info, String user, long createTime, int loglevel) {
        // An empty user or a zero createTime writes nothing at all.
        if (stream == null || ECSDKUtils.isNullOrNil(user) || createTime == 0) {
            return;
        }

        stream.println("1 " + info);
        stream.println("2 " + user);
        stream.println("3 " + createTime);
        // The level is written in hex, so 1 becomes "1" and 13 becomes "d".
        stream.println("4 " + Integer.toHexString(loglevel));

        stream.println("5 " + Build.VERSION.RELEASE);
        stream.println("6 " + Build.VERSION.CODENAME);
        stream.println("7 " + Build.VERSION.INCREMENTAL);
        stream.println("8 " + Build.BOARD);
        stream.println("9 " + Build.DEVICE);
        stream.println("10 " + Build.DISPLAY);
        stream.println("11 " + Build.FINGERPRINT);
        stream.println("12 " + Build.HOST);
        stream.println("13 " + Build.MANUFACTURER);
        stream.println("14 " + Build.MODEL);
        stream.println("15 " + Build.PRODUCT);
        stream.println("16 " + Build.TAGS);
        stream.println("17 " + Build.TYPE);
        stream.println("18 " + Build.USER);
        stream.println();
        stream.flush();
    }
}
