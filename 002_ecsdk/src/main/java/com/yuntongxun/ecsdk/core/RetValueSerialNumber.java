/*
 * Holds the result code and serial number parsed from a native send reply. Both default to -1, and
 * success means a code of 0.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.log.ECLog;

public final class RetValueSerialNumber {
    /**
     * 结果码
     */
    private int code = -1;
    /**
     * 流水号
     */
    private int serialNumber = -1;

    private RetValueSerialNumber() {

    }


    public final int getCode() {
        return code;
    }

    public final int getSerialNumber() {
        return serialNumber;
    }


    public final boolean isSuccess() {
        return code == 0 ? true : false;
    }

    /**
     * Expects at least two comma-separated fields, each containing a colon, and parses the text
     * after the first colon as an int. For example, "a:0,b:17" gives code 0 and serial number 17.
     * Null or malformed input is caught and logged, and any value not yet parsed stays -1.
     */
    public static RetValueSerialNumber parse(String result) {
        RetValueSerialNumber retValueSerialNumber = new RetValueSerialNumber();
        ECLog.debug("ECSDK.RetValueSerialNumber", "[setRetValueSerialNumber] result :" + result);
        try {
            String[] results = result.split(",");
            retValueSerialNumber.code = Integer.parseInt(results[0].split(":")[1]);
            retValueSerialNumber.serialNumber= Integer.parseInt(results[1].split(":")[1]);
        } catch (Exception e) {
            e.printStackTrace();
            ECLog.error("ECSDK.RetValueSerialNumber", "ERROR:parser RetValueSerialNumber error : " + e.getMessage());
        }
        return retValueSerialNumber;
    }
}
