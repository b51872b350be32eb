/*
 * Gathers a snapshot of the host device for reporting: one text line of OS release, the fixed SDK
 * version, model and brand; a network code from the active connection; CPU ABI, core count and a
 * load ratio sampled twice from /proc/stat; and storage and RAM sizes as small JSON strings.
 * getNetType and getTotalMemory take their Context from YuntxPushCore and fall back to NON_NETWORK
 * and null when it is missing, while the other public methods read platform statics or files. No
 * instance state is kept, so every call reads fresh values.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ingroup VoIPInterface
 * @defgroup AndroidReportDeviceInterface 设备信息接口
 *
 * 获取设备信息接口
 */
public class AndroidReportDevice {

    private static final String TAG = ECLogger.getLogger(AndroidReportDevice.class);

    /**
     * Codes returned by getNetType: -1 without an active connection, 0 for Wi-Fi, 9 for any other
     * connection not matched by name, and the rest for recognised access point names; note that
     * WAP_3G is 3 and NET_3G is 4.
     */
    public static final int NON_NETWORK = -1;

    public static final int WIFI = 0;

    public static final int UNINET = 1;
    public static final int UNIWAP = 2;
    public static final int NET_3G = 4;
    public static final int WAP_3G = 3;
    public static final int CMWAP = 5;
    public static final int CMNET = 6;
    public static final int CTWAP = 7;
    public static final int CTNET = 8;
    public static final int MOBILE = 9;
    public static final int LTE = 10;


    public static final int POLICY_NONE = 0x0;
    public static final int POLICY_REJECT_METERED_BACKGROUND = 0x1;

    public static final int TBACKGROUND_NOT_LIMITED = 0;
    public static final int TBACKGROUND_PROCESS_LIMITED = 1;
    public static final int TBACKGROUND_DATA_LIMITED = 2;
    public static final int TBACKGROUND_WIFI_LIMITED = 3;

    public static final int DEVICEINFO_UNKNOWN = -1;

    public static final String SDK_VERSION = "5.4.10";

    /**
     * Checks only the primary ABI, and any name containing arm64 counts, so an x86_64 device gives
     * false.
     */
    public boolean isCpu64() {
        return Build.CPU_ABI.contains("arm64");
    }

    /**
     * Produces for example Android Rom Version 9, SDK Version 5.4.10, Model M, Brand B, with M and
     * B taken from Build.
     */
    public String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("Android Rom Version ").append(Build.VERSION.RELEASE);
        sb.append(", SDK Version ").append(SDK_VERSION);
        sb.append(", Model ").append(Build.MODEL);
        sb.append(", Brand ").append(Build.BRAND);
        return sb.toString();
    }

    public
    int getCPUCoreNum() {
        return Runtime.getRuntime().availableProcessors();
    }


    /**
     * 获取系统网络服务的管理对象
     */
    ConnectivityManager getConnectivityManager(Context ctx) {
        // A null context is logged and passed on as null, so getNetType ends at NON_NETWORK
        // instead of throwing.
        if (ctx == null) {
            ECLogger.d(TAG, "[getConnectivityManager] ctx is null");
            return null;
        }
        return (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 判断当前网络
     */
    NetworkInfo getNetworkInfo(Context ctx) {
        ConnectivityManager connectivityManager = getConnectivityManager(ctx);
        if (connectivityManager == null) {
            return null;
        }
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * 获取网络类型
     * @return
     * @ingroup AndroidReportDeviceInterface
     *
     * 获取网络类型
     */
    public
    int getNetType() {
        Context ctx = YuntxPushCore.getContext();
        NetworkInfo activeNetInfo = getNetworkInfo(ctx);

        if (activeNetInfo == null) {
            return NON_NETWORK;
        }

        // Wi-Fi is tested before the access point name, so a Wi-Fi link never gets a carrier code.
        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return WIFI;
        }

        ECLogger.d(TAG, "activeNetInfo.getExtraInfo()  " + activeNetInfo.getExtraInfo());
        ECLogger.d(TAG, "activeNetInfo.getType()  " + activeNetInfo.getType());

        // The extra info is matched exactly and case-sensitively: cmnet gives CMNET, while CMNET,
        // lte or a null value all end as MOBILE.
        if (activeNetInfo.getExtraInfo() != null) {
            if (activeNetInfo.getExtraInfo().equals("uninet")) {
                return UNINET;
            } else if (activeNetInfo.getExtraInfo().equals("uniwap")) {
                return UNIWAP;
            } else if (activeNetInfo.getExtraInfo().equals("3gwap")) {
                return WAP_3G;
            } else if (activeNetInfo.getExtraInfo().equals("3gnet")) {
                return NET_3G;
            } else if (activeNetInfo.getExtraInfo().equals("cmwap")) {
                return CMWAP;
            } else if (activeNetInfo.getExtraInfo().equals("cmnet")) {
                return CMNET;
            } else if (activeNetInfo.getExtraInfo().equals("ctwap")) {
                return CTWAP;
            } else if (activeNetInfo.getExtraInfo().equals("ctnet")) {
                return CTNET;
            } else if (activeNetInfo.getExtraInfo().equals("LTE")) {
                return LTE;
            }
        }
        return MOBILE;
    }

    /**
     * 获取SDCard的内部存储的总容量和可用容量
     *
     * @return JSON字符串，allSdCard为所有存储空间，availSdCard为可用存储空间，以GB为单位*/
    public
    String getSDCardMemory() {
        // Slot 0 is total and slot 1 available external storage; both stay 0 when storage is not
        // mounted, so the JSON then reports zeros.
        float[] sdCardMemBlock = new float[2];

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long bSize = sf.getBlockSize();
            long bCount = sf.getBlockCount();
            long availBlocks = sf.getAvailableBlocks();

            long allMem = bSize * bCount;
            long avaliMem = bSize * availBlocks;
            // These are long integer divisions, so the fraction is lost before the float store:
            // 15.9 GB of bytes becomes 15.0 and anything under 1 GB becomes 0.0.
            sdCardMemBlock[0] = allMem / 1024 / 1024 / 1024;
            sdCardMemBlock[1] = avaliMem / 1024 / 1024 / 1024;
        }
        JSONObject jb = new JSONObject();
        try {
            jb.put("allSdCard", sdCardMemBlock[0]);
            jb.put("availSdCard", sdCardMemBlock[1]);
        } catch (JSONException e) {
        }
        return jb.toString();
    }



    /**
     * 获取 CPU使用率
     * @return 当前CPU使用率。
     * @ingroup AndroidReportDeviceInterface
     *
     * 获取CPU 使用率
     */
    public
    String getCPURateDesc() {
        // Reads /proc/stat twice: states[k] sums every number on every line starting with cpu (in
        // any case) in pass k, and idles[k] sums the fourth number of those lines.
        String cpuPath = "/proc/stat";
        int SAMPLE_TIMES = 2;


        long[] states = new long[SAMPLE_TIMES];
        long[] idles  = new long[SAMPLE_TIMES];
        int times = 0;
        BufferedReader bReader = null;

        // Numbers must follow a space, so the digit in a label like cpu0 is skipped and only the
        // counters are summed.
        Pattern pattern = Pattern.compile(" [0-9]+");

        for (int k = 0; k < SAMPLE_TIMES; ++k) {
            states[k] = 0;
            idles[k] = 0;

            try {
                FileReader fReader = new FileReader(cpuPath);
                bReader = new BufferedReader(fReader, 8192);
                int i = 0;
                String amount;

                // 第二次采样只读取与第一次相同数量的cpu行
                while ((amount = bReader.readLine()) != null && (0 == k || i < times)) {

                    // The first pass reads every line and leaves times as its count of cpu lines;
                    // the second pass stops after that many, so both sums cover the same lines.
                    if (amount.toLowerCase().startsWith("cpu")) {
                        i++;

                        Matcher res = pattern.matcher(amount);
                        int j = 0;

                        while (res.find()) {
                            try {
                                long value = Long.parseLong(res.group(0).trim());

                                states[k] += value;
                                // 第四列为空闲时间
                                if (3 == j) {
                                    idles[k] += value;
                                }
                                j++;

                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // This runs for each line read in the first pass, so the gap between samples
                    // is at least 50 ms times the file's line count.
                    if (0 == k) {
                        times = i;
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bReader != null) {
                    try {
                        bReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        double rate = -1.0;
        // Example: states 1000 then 1100 and idles 800 then 860 give busy growth
        // (1100-860)-(1000-800)=40 over total growth 100, so cpu:0.40; a missing sample or no
        // change leaves cpu:-1.00.
        if (states[0] > 0 && states[1] > 0 && states[0] != states[1]) {
            rate = 1.0 * (states[1] - idles[1] - (states[0] - idles[0])) / (states[1] - states[0]);
        }
        return String.format("cpu:%.2f", rate);
    }

    /**
     * Returns null without a context and an empty JSON object below API 16, since totalMem is only
     * read from 16 on.
     */
    public String getTotalMemory() {
        float[] memBlock = new float[2];
        JSONObject jb = new JSONObject();
        Context ctx = YuntxPushCore.getContext();
        if (ctx == null) {
            ECLogger.d(TAG, "[getTotalMemory] context is null");
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(memInfo);
            // Whole megabytes are taken before the float store, e.g. 3,221,225,471 bytes gives
            // 3071.0.
            memBlock[0] = memInfo.totalMem / 1024 / 1024;
            memBlock[1] = memInfo.availMem / 1024 / 1024;
            try {
                jb.put("totalMem", memBlock[0]);
                jb.put("availMem", memBlock[1]);
            } catch (JSONException e) {
            }
            return jb.toString();
        }
        return jb.toString();
    }

    /**
     * 从文件流中查找参数标识对应的数值
     * param               如"VmSize"
     *
     * @return 参数对应的数值，未找到或出错时返回-1
     */
    private static int parseFileForValue(String param, FileInputStream file) {

        // Looks only at the first read of up to 1024 bytes for a line starting with param, then
        // returns the first digit run after it on that line; with VmSize:   1234 kB it returns
        // 1234. End of stream, read errors and values too large for int give -1.
        final byte[] buffer = new byte[1024];
        try {
            int len = file.read(buffer);
            int i = 0;
            for (; i < len; i++) {
                // A line start is index 0 or the byte after a newline; a full
                // character-by-character match hands extractValue the index of the last matched
                // byte.
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') i++;
                    for (int j = i, k = 0; j < len; j++, k++) {
                        if (buffer[j] != param.charAt(k)) break;
                        if (k == param.length() - 1) return extractValue(buffer, j);
                    }
                }
            }
        } catch (java.io.IOException e) {
            return -1;
        } catch (java.lang.NumberFormatException e) {
            return -1;
        }
        return -1;
    }

    private static int extractValue(byte[] buffer, int i) {
        //读到'\n'或buffer结束
        for (; i < buffer.length && buffer[i] != '\n'; i++) {
            //定位数字
            if (buffer[i] >= '0' && buffer[i] <= '9') {
                //记录数字开始
                int numStart = i;
                i++;
                while (i < buffer.length && buffer[i] >= '0' && buffer[i] <= '9') {
                    i++;
                }
                // The constructor with high byte 0 turns each byte into one char, which is exact
                // for ASCII digits; a line with no digits falls through to -1.
                return Integer.parseInt(new String(buffer, 0, numStart, i - numStart));
            }
        }
        return -1;
    }
}
