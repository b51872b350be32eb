/*
 * Measures device resources for usage reporting: CPU ABI, core count and a load ratio from two
 * reads of /proc/stat, the network code of the active connection, external storage in whole
 * gigabytes as JSON, and RAM in megabytes as an int pair. Methods needing a Context take it from
 * the caller and return null or NON_NETWORK when it is null. getNetType reaches the connectivity
 * service through getNetworkInfo and getConnectivityManager, each passing null onward. Nothing is
 * cached; each call reads current values.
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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidResourceUsageCollector {

    public static final String TAG = "ECDeviceSDK.AndroidResourceUsageCollector";

    /**
     * getNetType codes: -1 with no active connection, 0 for Wi-Fi, 9 for other connections whose
     * access point name is unmatched, and the others per recognised name.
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

    /*
     * 判断设备 是否使用64位架构的cpu
     */
    public boolean isCpu64() {
        // Only a primary ABI whose name contains arm64 counts; an x86_64 device gives false.
        return Build.CPU_ABI.contains("arm64");
    }

    public
    int getCPUCoreNum() {
        return Runtime.getRuntime().availableProcessors();
    }


    /**
     * 获取系统网络服务的管理对象
     */
    ConnectivityManager getConnectivityManager(Context ctx) {
        // Returns null for a null context so callers end at NON_NETWORK rather than throwing.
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
     */
    public
    int getNetType(Context ctx) {
        NetworkInfo activeNetInfo = getNetworkInfo(ctx);

        if (activeNetInfo == null) {
            return NON_NETWORK;
        }
        
        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return WIFI;
        }
        
        // Exact, case-sensitive comparison of the access point name after Wi-Fi has been ruled
        // out: ctwap gives CTWAP, while CTWAP, any unknown name or a null name gives MOBILE.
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
        // Stays at zero for both values when storage is not mounted; the long divisions drop
        // fractions, so 15.9 GB reports 15.0.
        float[] sdCardMemBlock = new float[2];

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long bSize = sf.getBlockSize();
            long bCount = sf.getBlockCount();
            long availBlocks = sf.getAvailableBlocks();

            long allMem = bSize * bCount;
            long avaliMem = bSize * availBlocks;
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
     */
    public
    double getCPURateDesc() {
        // Returns the busy share of CPU time between two reads of /proc/stat: 0.0 if a read fails,
        // -1.0 if a sample summed to zero or both sums are equal, otherwise the ratio.
        String cpuPath = "/proc/stat";
        int SAMPLE_TIMES = 2;

        long[] states = new long[SAMPLE_TIMES];
        long[] idles = new long[SAMPLE_TIMES];
        int times = 0;
        BufferedReader bReader = null;

        // The leading space keeps digits of labels like cpu1 out of the sums.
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

                    // Pass one counts cpu lines into times; pass two stops after the same count,
                    // so the two sums stay comparable.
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
                    // Runs after each line of the first pass, so the delay before the second
                    // sample is at least 50 ms per line.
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
                // 读取失败时返回0
                return 0.0;
            } finally {
                // Runs on every exit, including the early return of 0.0, so any reader that was
                // opened gets closed.
                if (bReader != null) {
                    try {
                        bReader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        double counts = -1.0;
        // Example: states 2000 then 2200 and idles 1500 then 1650 give
        // ((2200-1650)-(2000-1500))/200 = 50/200 = 0.25.
        if (states[0] > 0 && states[1] > 0 && states[0] != states[1]) {
            counts = 1.0 * (states[1] - idles[1] - (states[0] - idles[0])) / (states[1] - states[0]);
        }
        return counts;
    }

    /**
     * Returns {total, available} RAM in megabytes, or null for a null context or API levels below
     * 16.
     */
    public int[] getMemoryUsage(Context ctx) {
        if (ctx == null) {
            ECLogger.d(TAG, "[getMemoryUsage] context is null");
            return null;
        }
        int[] rets = new int[2];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(memInfo);
            // Bytes are divided to whole megabytes before the int cast, so 8,589,934,592 bytes
            // gives 8192.
            rets[0] = (int) (memInfo.totalMem / 1024 / 1024);
            rets[1] = (int) (memInfo.availMem / 1024 / 1024);
        } else {
            return null;
        }
        return rets;
    }

    /**
     * 从文件流中查找参数标识对应的数值
     * param               如"VmSize"
     *
     * @return 参数对应的数值，未找到或出错时返回-1
     */
    private static int parseFileForValue(String param, FileInputStream file) {

        // Scans only the first read of at most 1024 bytes for a line beginning with param and
        // returns the first digit run on that line, e.g. 1234 from VmSize:   1234 kB; no match,
        // end of stream, read errors and overlarge numbers all return -1.
        final byte[] buffer = new byte[1024];
        try {
            int len = file.read(buffer);
            int i = 0;
            for (; i < len; i++) {
                // Index 0 and each byte after a newline start a line; a full match passes the
                // index of the last matched byte to extractValue.
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') i++;
                    for (int j = i, k = 0; j < len; j++, k++) {
                        if (buffer[j] != param.charAt(k)) break;
                        if (k == param.length() - 1) return extractValue(buffer, j);
                    }
                }
            }
        } catch (IOException e) {
        } catch (NumberFormatException e) {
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
                // High byte 0 makes each byte one char, which reads ASCII digits exactly; a line
                // without digits returns -1 below.
                return Integer.parseInt(new String(buffer, 0, numStart, i - numStart));
            }
        }
        return -1;
    }
}
