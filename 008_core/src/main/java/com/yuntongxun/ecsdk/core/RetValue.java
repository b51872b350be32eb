/*
 * Holds a native call result parsed from text of the form retvalue:N, serialNum:M, the same form
 * that buildResult produces.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.log.Logger;

public class RetValue {

    private static final String TAG = Logger.getTag(RetValue.class);
    private int retValue = -1;
    private int serialNumber = -1;
    private String rawResult;

    private RetValue() {
    }

    public final int getRetValue() {
        return this.retValue;
    }

    public final int getSerialNumber() {
        return this.serialNumber;
    }

    /**
     * Only 0 counts as success, so the default -1 left by a failed parse is a failure.
     */
    public final boolean isSuccess() {
        return retValue == 0;
    }

    /**
     * Example: retvalue:0, serialNum:5 is split on the comma and then on each colon, giving
     * retValue 0 and serialNumber 5. Any parse failure, null input included, is logged, and fields
     * not yet parsed keep -1.
     */
    public static RetValue parse(String result) {
        RetValue retValue = new RetValue();

        Logger.d(TAG, "[setRetValueSerialNumber] result :" + result);
        try {
            retValue.rawResult = result;
            String[] temp = result.split(",");
            String retValueString = temp[0];
            String temp2[];
            temp2 = retValueString.split(":");
            retValue.retValue = Integer.parseInt(temp2[1]);

            String serialNumberString = temp[1];
            temp2 = serialNumberString.split(":");
            retValue.serialNumber = Integer.parseInt(temp2[1]);
        } catch (Exception e) {
            Logger.e(TAG, "ERROR:parser RetValueSerialNumber error : " + e.getMessage());
        }
        return retValue;
    }

    public final String getRawResult() {
        return this.rawResult;
    }

    /**
     * The serial number written is always 0.
     */
    public static String buildResult(int errorCode) {
        return String.format("retvalue:%d, serialNum:%d", new Object[]{Integer.valueOf(errorCode), Integer.valueOf(0)});
    }

}
