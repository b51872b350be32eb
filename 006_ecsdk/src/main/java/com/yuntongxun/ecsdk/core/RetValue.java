/*
 * Holds a native call's result code and serial number, parsed from or formatted as text such as
 * "retvalue:0, serialNum:5". Both fields default to -1, and parse leaves that value in any field
 * it cannot read.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.log.Logger;

public class RetValue {

    private static final String logTag = Logger.getLogTag(RetValue.class);
    private int retValue = -1;
    private int serialNumber = -1;

    private RetValue() {}

    public final int getRetValue() {
        return retValue;
    }

    public final int getSerialNumber() {
        return serialNumber;
    }

    /**
     * Only zero counts as success, so an unparsed default of -1 reports failure.
     */
    public final boolean isSuccess() {
        if (retValue == 0) {
            return true;
        }
        return false;
    }

    private String rawResult;

    public static RetValue parse(String result) {
        Logger.d(logTag, "[setRetValueSerialNumber] result :" + result);
        RetValue ret = new RetValue();
        try {
            ret.rawResult = result;
            // Splits the text on commas and takes what follows the first colon in each part;
            // "retvalue:3, serialNum:7" yields 3 and 7. A null or short input throws, the
            // exception is logged, and the defaults remain.
            String[] parts = result.split(",");
            String retPart = parts[0];

            ret.retValue = Integer.parseInt(retPart.split(":")[1]);
            String serialPart = parts[1];
            ret.serialNumber = Integer.parseInt(serialPart.split(":")[1]);
        } catch (Exception e) {
            Logger.e(logTag, "ERROR:parser RetValueSerialNumber error : " + e.getMessage());
        }
        return ret;
    }

    public static String formatResult(int retValue, int serialNumber) {
        return String.format("retvalue:%d, serialNum:%d", retValue, serialNumber);
    }

    public final String getRawResult() {
        return rawResult;
    }

    /**
     * Pairs the code with serial 0, while formatSerialNumber pairs success code 0 with the given
     * serial.
     */
    public static String formatRetValue(int retValue) {
        return formatResult(retValue, 0);
    }

    public static String formatSerialNumber(int serialNumber) {
        return formatResult(0, serialNumber);
    }
}
