/*
 * Controls how verbose Java logging is and whether native trace logging runs, passing the trace
 * flag, path, level, user name, pool and size to NativeInterface.setTraceFlag. A static settings
 * map holds an override written by setTraceConfig. Once its isset entry is "1", both
 * setTraceConfig and applyTraceFlag use the stored open flag and level instead of the values from
 * UserAgent and AppInfo. getCallerTrace builds a compact list of SDK frames from the current
 * stack.
 */
package com.yuntongxun.ecsdk.core.log;

import com.yuntongxun.ecsdk.core.env.SdkEnv;
import com.yuntongxun.ecsdk.core.config.AppInfo;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.setup.UserAgent;

import java.io.File;
import java.util.HashMap;

/**
 * trace 日志开关控制类
 */
public class TraceControl {

    private static final String TAG = Logger2.getTag(TraceControl.class);

    /**
     * 
     * 设置 trace 日志参数 
     *@param open 是否可用trace日志
     * @param level 日志等级
     */
    public static void setTraceConfig(boolean open, int level) {
        Logger2.d(TAG, "setCenable");

        if (open) {
            settings.put("open", "1");
        } else {
            settings.put("open", "0");
        }
        settings.put("level", String.valueOf(level));
        // Because isset is set here, the block below always applies in this method. The open flag
        // and level passed in are therefore what reach native code, and later applyTraceFlag calls
        // use them as well.
        settings.put("isset", "1");

        try {
            // Before a UserAgent exists, the level, pool and size all default to 0.
            int traceLevel = UserAgent.isCreated() ? UserAgent
                    .getCachedInt10() : 0;
            int pool = UserAgent.isCreated() ? UserAgent.getCachedInt12() : 0;
            int size = UserAgent.isCreated() ? UserAgent.getCachedInt13() : 0;
            boolean defineOpen = AppInfo.getBoolean("TRACE_LOG");
            int defineLevel = AppInfo.getInt("LOG_LEVEL");
            // A positive LOG_LEVEL replaces the cached level (for example, 5 replaces 10), but the
            // stored override below still wins.
            traceLevel = defineLevel > 0 ? defineLevel : traceLevel;

            String userName = UserAgent.getAutoInitUserId();
            if (null == userName) {
                userName = "NONE_USER";
            }
            String userNameSafe = StringUtils.toSafeName(userName);

            String istSet = TraceControl.settings.get("isset");
            String open2 = TraceControl.settings.get("open");
            String level2 = TraceControl.settings.get("level");
            if (istSet != null && "1".equals(istSet)) {
                defineOpen = Integer.parseInt(open2) == 1;
                traceLevel = Integer.parseInt(level2);
            }

            NativeInterface.setTraceFlag(defineOpen, SdkEnv.getTracePath(), traceLevel,
                    userNameSafe, "", pool, size);
        } catch (Exception e) {
            // Any exception, including a NumberFormatException from the stored strings, is logged,
            // and setTraceFlag is not called.
            Logger2.printErrStackTrace(TAG, e, "setcenable get Exception");
        }
    }
    
    /**
     * 按默认配置设置trace 日志
     */
    public static void applyDefaultTrace() {
        // 设置默认的Trace模式
        applyTraceFlag(UserAgent.isCreated() ? UserAgent.getCachedBoolean11() : false);
    }
    
    /**
     * 设置trace 日志
     *@param enabled 是否允许日志
     */
    public static void applyTraceFlag(boolean enabled) {
        Logger2.d(TAG, "[setTraceFlag] enabled :" + enabled);
        
        // Enable trace log
        if(StringUtils.isTraceEnabled()) {
            // All of this method's work runs only when StringUtils.isTraceEnabled() is true.
            boolean defineDebug = AppInfo.getBoolean("DEBUG_LOG");
            // defineMain is false only when DEBUG_LOG is off and enabled is false. It selects Java
            // log level 0 or 4, and when DEBUG_LOG is on, that level is then replaced by
            // LOG_LEVEL_JAVA.
            boolean defineMain = defineDebug == false && !enabled ? false : true;
            try {	
            	Logger2.setLogLevel(defineMain ? 0 : 4);
	            if (defineDebug) {
	                Logger2.setLogLevel(AppInfo.getLevel("LOG_LEVEL_JAVA"));
	            }
        
	            // A log file named after the safe user id is created under the log directory,
	            // parents first, only when a UserAgent exists and defineMain is true. NONE_USER is
	            // used when no user id is set.
	            if (UserAgent.isCreated() && defineMain) {
                    try {
                        String userName = UserAgent.getAutoInitUserId();
                        if (null == userName) {
                            userName = "NONE_USER";
                        }
                        File file = new File(SdkEnv.getLogDir(),
                                StringUtils.toSafeName(userName));
                        
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        Logger2.initLogFile(file.getAbsolutePath(), "android 5.4.9 rev 1",
                                userName);
                    } catch (Exception e) {
                        Logger2.printErrStackTrace(TAG, e, "get Exception");
                    }
                }
                
            } catch (Exception e) {
                Logger2.printErrStackTrace(TAG, e, "get Exception");
            }
            
            boolean flag = enabled;
            try {
                // 日志采集开关
                int mainLevel = UserAgent.isCreated() ? UserAgent
                        .getCachedInt10() : 0;
                int pool = UserAgent.isCreated() ? UserAgent.getCachedInt12() : 0;
                int size = UserAgent.isCreated() ? UserAgent.getCachedInt13() : 0;
                // Unlike setTraceConfig, the flag here is enabled OR TRACE_LOG. A stored override
                // from setTraceConfig still replaces both the flag and the level.
                boolean traceFlag = flag || AppInfo.getBoolean("TRACE_LOG");
                int defineLevel = AppInfo.getInt("LOG_LEVEL");
                mainLevel = defineLevel > 0 ? defineLevel : mainLevel;

                String userName = UserAgent.getAutoInitUserId();
                if (null == userName) {
                    userName = "NONE_USER";
                }
                String userNameSafe = StringUtils.toSafeName(userName);
                
                String iSetKey = TraceControl.settings.get("isset");
                String iOpenKey = TraceControl.settings.get("open");
                String iLevelKey = TraceControl.settings.get("level");
                if(iSetKey != null && "1".equals(iSetKey)) {
                    traceFlag = Integer.parseInt(iOpenKey) == 1 ;
                    mainLevel = Integer.parseInt(iLevelKey);
                }
                NativeInterface.setTraceFlag(traceFlag, SdkEnv.getTracePath(), mainLevel,
                        userNameSafe, "", pool, size);
            } catch (Exception e) {
                Logger2.printErrStackTrace(TAG, e, "get Exception");
            }
        }
		
    }

    /**
     * 从堆栈信息获取 SDK 内部类的调用堆栈信息.
     */
    public static String getCallerTrace() {

        StackTraceElement[] trace = new Throwable().getStackTrace();
        // Frames 0 to 2 are this method, its caller and that caller's caller, so a stack of fewer
        // than 4 frames leaves nothing to report.
        if (null == trace || trace.length < 4) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        int deep = 3;
        for (int i = deep; i < trace.length; i++) {
            if (trace[i].getClassName().contains("com.yuntongxun.ecsdk")) {
                // substring(15) drops the leading com.yuntongxun. prefix, so an entry reads like
                // [ecsdk.core.call.CallControl:setMute(42)]. Frames outside the SDK package are
                // skipped.
                builder.append("[").append(trace[i].getClassName().substring(15))
                        .append(":").append(trace[i].getMethodName())
                        .append("(").append(trace[i].getLineNumber())
                        .append(")]");
            }
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        // When reached through toString, the skipped frames are getCallerTrace, toString and
        // toString's caller.
        return getCallerTrace();
    }

    /** trace 日志设置 **/
    private static HashMap<String, String> settings = new HashMap<String, String>();

    static {
        // The defaults leave isset at "0", so until setTraceConfig runs, the UserAgent and AppInfo
        // values decide the trace settings. The map field is declared above this block, so it
        // already exists when these puts run.
        settings.put("open", "0");
        settings.put("level", "13");
        settings.put("isset", "0");
    }
}
