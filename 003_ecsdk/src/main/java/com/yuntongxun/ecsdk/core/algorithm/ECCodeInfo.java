package com.yuntongxun.ecsdk.core.algorithm;

/**
 * @desc Get the information of the calling code line for use in Log, the approximate effect is as follows
 * ECAccountInfo.java(239)
 */
public class ECCodeInfo {

    /**
     * Stopwatch that returns the milliseconds since construction or since the last rest().
     */
    public static class TestTime {
        private long testTime = System.currentTimeMillis();

        // 重置
        public  void rest() {
            testTime = System.currentTimeMillis();
        }

        // 获得时间
        public long getTestTime() {
            return (System.currentTimeMillis() - testTime);
        }
    }


    public static String getSimpleMethodLineNumberInClass() {
        // Index 1 is the caller of this method, and index 0 is this method itself.
        StackTraceElement stue = new Throwable().getStackTrace()[1];
        return stue.getFileName() + "(" + stue.getLineNumber() + ")";
    }


    public static int getLineNumber() {
        return new Throwable().getStackTrace()[1].getLineNumber() ;
    }

    // full info
    public static String getMethodLineNumberInClass() {
        return String.valueOf(new Throwable().getStackTrace()[1]);
    }

}
