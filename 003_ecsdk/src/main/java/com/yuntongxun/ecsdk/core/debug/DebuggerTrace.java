/*
 * Decides whether, and at what level, the Java logger and the native trace log run. It combines
 * three sources: UserAgent configuration (used only when UserAgent is ready), switches and levels
 * read from YuntxPushCore, and an explicit override stored by setCEnable. setTraceFlag, which
 * initTraceFlag also reaches, sets the Java level, may point the Java log at a file, and then
 * calls initNativeTrace. setCEnable stores the override and pushes it straight to
 * NativeInterface.setTraceFlag. The static map holds that override as strings; once "isset" is
 * "1", both native paths use it instead of the pushed switch and level. printStackTrace formats
 * the SDK's own frames of the current call stack.
 */
package com.yuntongxun.ecsdk.core.debug;

import com.yuntongxun.ecsdk.core.algorithm.CCPFileOperation;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.UserAgent;

import java.io.File;
import java.util.HashMap;

public class DebuggerTrace {
    private static final String TAG = ECLogger.getLogger(DebuggerTrace.class);

    public static final String TRACE_TAG = "TRACE_LOG";
    public static final String DEBUG_TAG = "DEBUG_LOG";
    public static final String LOG_LEVEL = "LOG_LEVEL";
    public static final String LOG_LEVEL_JAVA = "LOG_LEVEL_JAVA";
    /**
     * Starts as open "0", level "13", isset "0"; only setCEnable writes it. The values are parsed
     * with Integer.parseInt, so they must stay numeric strings.
     */
    private static HashMap<String, String> map;

    static {
        map = new HashMap<String, String>();
        map.put("open", "0");
        map.put("level", "13");
        map.put("isset", "0");
    }

    /**
     * C层开启框架日志的接口. 会覆盖PUSH下发策略中的日志开关和等级
     *
     * @param flag  是否开启
     * @param level 日志等级
     */
    public static void setCEnable(boolean flag, int level) {
        ECLogger.d(TAG, "setCenable");
        if (flag) {
            map.put("open", "1");
        } else {
            map.put("open", "0");
        }
        map.put("level", level + "");
        map.put("isset", "1");

        try {
            // When UserAgent is not ready, the level, upload policy and size threshold all fall
            // back to 0.
            int aLogLevel = UserAgent.isReady() ? UserAgent.getLogLevel() : 0;
            int aLogUploadStrgy = UserAgent.isReady() ? UserAgent.getLogPolicy() : 0;
            int aLogSizeThreshold = UserAgent.isReady() ? UserAgent.getLogTimeOut() : 0;

            boolean isTrace = YuntxPushCore.getTraceSwitch(TRACE_TAG);
            int pushLogLevel = YuntxPushCore.getLogLevel(LOG_LEVEL);
            // A positive pushed level wins. For example, a pushed level 0 with a UserAgent level
            // of 5 gives 5, and a pushed level 3 gives 3.
            int logLevel = pushLogLevel > 0 ? pushLogLevel : aLogLevel;
            String dev = UserAgent.getUserAgentDefault();
            if (null == dev) {
                dev = "NONE_USER";
            }
            String fileName = ECSDKUtils.getLogFile(dev);

            String isset = map.get("isset");
            String open = map.get("open");
            String levelstr = map.get("level");
            // Because isset was just set to "1", the override always replaces the pushed values
            // here; setCEnable(false, 2) sends false and 2 whatever the push policy says.
            if (isset != null && isset.equals("1")) {
                isTrace = Integer.parseInt(open) == 1 ? true : false;
                logLevel = Integer.parseInt(levelstr);
            }


            NativeInterface.setTraceFlag(isTrace, CCPFileOperation.getLogPathName(), logLevel, fileName, "",
                    aLogUploadStrgy, aLogSizeThreshold);
        } catch (Exception e) {
            // Failures are only logged. The map was already updated above, so a later
            // initNativeTrace still applies the override.
            ECLogger.printErrStackTrace(TAG, e, "setcenable get Exception");
        }
    }

    /**
     * 初始化是否开启Trace日志
     */
    public static void initTraceFlag() {
        /** 初始化Trace日志开关 */
        boolean aLogEnabled = UserAgent.isReady() ? UserAgent.getLogEnabled() : false;
        // With UserAgent not ready, the request starts as false, but the pushed trace switch or a
        // setCEnable override can still turn the native trace on.
        setTraceFlag(aLogEnabled);
    }

    /**
     * 是否开启Trace日志
     *
     * @param aLoggable 是否开启底层Trace日志
     */
    public static void setTraceFlag(boolean aLoggable) {
        // Everything after this log runs only when ECSDKUtils.isExistExternalStore() is true;
        // otherwise neither the Java level nor the native trace changes.
        ECLogger.d(TAG, "[setTraceFlag] enabled :" + aLoggable);
        /** 初始化路径 */
        if (ECSDKUtils.isExistExternalStore()) {
            /** 判断当前模式 */
            boolean isDebug = YuntxPushCore.getTraceSwitch(DEBUG_TAG);
            String filePath = ECSDKUtils.nullAsNil(YuntxPushCore.getFilePath());
            /** 等级说明- 开启 */
            try {
                // Outside debug mode the Java logger keeps only ERROR and above. In debug mode the
                // VERBOSE value is immediately replaced by the pushed Java level.
                ECLogger.setLevel(isDebug == true ? ECLogger.LEVEL_VERBOSE : ECLogger.LEVEL_ERROR);
                if (isDebug) {
                    int javaLevel = YuntxPushCore.getJAVALogLevel(LOG_LEVEL_JAVA);
                    ECLogger.setLevel(javaLevel);
                }
                // Java file output needs both debug mode and a ready UserAgent.
                if (UserAgent.isReady() && isDebug) {
                    // An exception here is caught below, so initNativeTrace still runs afterwards.
                    intTraceFile(filePath);
                }
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get Exception");
            }
            /** 初始化底层Trace */
            initNativeTrace(aLoggable);
        }
    }

    /***
     * 创建日志文件
     *
     * @param filePath
     */
    private static void intTraceFile(String filePath) {
        try {
            String dev = UserAgent.getUserAgentDefault();
            if (null == dev) {
                dev = "NONE_USER";
            }
            // The file name is built from the user agent, or from "NONE_USER" without one, the
            // same naming used for the native log file.
            File writefile = new File(CCPFileOperation.getSDKLogFolder(), ECSDKUtils.getLogFile(dev));
            if (!writefile.getParentFile().exists()) {
                writefile.getParentFile().mkdirs();
            }
            if (!writefile.exists()) {
                // ECLogger.setOutputPath returns at once if the file is absent, so the file is
                // created first. An empty file makes it write a fresh header; a non-empty file
                // makes it reuse the existing header.
                writefile.createNewFile();
            }
            // Passed on as the info text that becomes the first header line.
            String version = "android 5.5.1.3 rev 1";
            // 设置java层的日志输出文件
            ECLogger.setOutputPath(writefile.getAbsolutePath(), version, dev);

        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception");
        }
    }

    /**
     * Works like setCEnable, except that the trace flag starts as aLoggable OR the pushed
     * TRACE_LOG switch; for example, aLoggable false with the switch on gives true. A setCEnable
     * override still replaces both values.
     */
    private static void initNativeTrace(boolean aLoggable) {
        try {
            int aLogLevel = UserAgent.isReady() ? UserAgent.getLogLevel() : 0;
            int aLogUploadStrgy = UserAgent.isReady() ? UserAgent.getLogPolicy() : 0;
            int aLogSizeThreshold = UserAgent.isReady() ? UserAgent.getLogTimeOut() : 0;

            boolean isDebug = aLoggable || YuntxPushCore.getTraceSwitch(TRACE_TAG);
            int pushLogLevel = YuntxPushCore.getLogLevel(LOG_LEVEL);
            int logLevel = pushLogLevel > 0 ? pushLogLevel : aLogLevel;
            String dev = UserAgent.getUserAgentDefault();
            if (null == dev) {
                dev = "NONE_USER";
            }
            String fileName = ECSDKUtils.getLogFile(dev);

            String isset = map.get("isset");
            String open = map.get("open");
            String level = map.get("level");
            if (isset != null && isset.equals("1")) {
                isDebug = Integer.parseInt(open) == 1 ? true : false;
                logLevel = Integer.parseInt(level);
            }

            NativeInterface.setTraceFlag(isDebug, CCPFileOperation.getLogPathName(), logLevel, fileName, "",
                    aLogUploadStrgy, aLogSizeThreshold);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception");
        }
    }


    public static String printStackTrace() {
        StackTraceElement[] ste = new Throwable().getStackTrace();
        // Frames 0 to 2 (this method and the two calls above it) are skipped, and fewer than four
        // frames yields "". Only frames whose class name contains the SDK package are kept, with
        // the leading package prefix cut off, for example "[ecsdk.core.X:run(42)]".
        if (ste == null || ste.length < 4)
            return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 3; i < ste.length; i++) {
            if (ste[i].getClassName().contains("com.yuntongxun.ecsdk"))
                sb.append("[")
                        .append(ste[i].getClassName().substring("com.yuntongxun.".length()))
                        .append(":").append(ste[i].getMethodName()).append("(")
                        .append(ste[i].getLineNumber())
                        .append(")]");
        }
        return sb.toString();
    }

    @Override
    public  String toString() {
        // The text reflects the stack at the moment toString is called, not anything stored in
        // this instance.
        return printStackTrace();
    }

}
