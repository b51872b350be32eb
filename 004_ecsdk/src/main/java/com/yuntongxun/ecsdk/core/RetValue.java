/*
 * Holds the return code and serial number that native calls report as text in the form
 * "retvalue:<n>, serialNum:<n>", and builds strings in that form. Both fields default to -1, so a
 * failed parse leaves isSuccess false.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.log.Logger2;

public class RetValue
{
  private static final String TAG = Logger2.getTag(RetValue.class);
  private int retValue = -1;
  private int serialNum = -1;
  private String rawResult;

  private RetValue()
  {
  }

  public final int getRetValue()
  {
    return this.retValue;
  }

  public final int getSerialNum()
  {
    return this.serialNum;
  }

  public final boolean isSuccess()
  {
    return this.retValue == 0;
  }

  // Parses a result of the form "retvalue:<n>, serialNum:<n>".
  public static RetValue parse(String result)
  {
    RetValue value = new RetValue();
    Logger2.d(TAG, "[setRetValueSerialNumber] result :" + result);

    try
    {
      // rawResult is stored before splitting, so it keeps the input even when parsing fails.
      value.rawResult = result;
      String[] fields = result.split(",");
      // Example: "retvalue:0, serialNum:17" splits into "retvalue:0" and " serialNum:17", and the
      // text after each colon yields 0 and 17. Null or malformed input throws, and the exception
      // is caught below.
      value.retValue = Integer.parseInt(fields[0].split(":")[1]);
      // If this line fails after the line above succeeded, retValue stays parsed and serialNum
      // stays -1.
      value.serialNum = Integer.parseInt(fields[1].split(":")[1]);
    }
    catch (Exception e)
    {
      Logger2.error(TAG, "ERROR:parser RetValueSerialNumber error : " + e.getMessage());
    }

    return value;
  }

  public static String formatResult(int retValue, int serialNum)
  {
    return String.format("retvalue:%d, serialNum:%d", new Object[] { Integer.valueOf(retValue), Integer.valueOf(serialNum) });
  }

  public final String getRawResult()
  {
    return this.rawResult;
  }

  /**
   * The serial number is fixed at 0, so formatRetValue(5) gives "retvalue:5, serialNum:0".
   */
  public static String formatRetValue(int retValue) {
      return formatResult(retValue, 0);
  }

  public static String formatSerialNum(int serialNum) {
      return formatResult(0, serialNum);
  }
}
