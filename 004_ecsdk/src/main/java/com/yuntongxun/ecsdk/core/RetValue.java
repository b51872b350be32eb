package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.log.Logger2;

/**
 * Holds a native return code and serial number; both stay -1 until parsed.
 */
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
  public static RetValue parse(String paramString)
  {
    RetValue localRetValue = new RetValue();
    Logger2.d(TAG, "[setRetValueSerialNumber] result :" + paramString);

    try
    {
      localRetValue.rawResult = paramString;
      String[] arrayOfString = paramString.split(",");
      localRetValue.retValue = Integer.parseInt(arrayOfString[0].split(":")[1]);
      // Parsed after retValue, so a bad second field can leave retValue set and serialNum -1.
      localRetValue.serialNum = Integer.parseInt(arrayOfString[1].split(":")[1]);
    }
    catch (Exception localException)
    {
      Logger2.error(TAG, "ERROR:parser RetValueSerialNumber error : " + localException.getMessage());
    }

    return localRetValue;
  }

  /**
   * Produces the form parse reads, so formatResult(3, 7) round-trips to retValue 3, serialNum 7.
   */
  public static String formatResult(int paramInt1, int paramInt2)
  {
    return String.format("retvalue:%d, serialNum:%d", new Object[] { Integer.valueOf(paramInt1), Integer.valueOf(paramInt2) });
  }

  public final String getRawResult()
  {
    return this.rawResult;
  }

  public static String formatRetValue(int paramInt) {
      return formatResult(paramInt, 0);
  }

  public static String formatSerialNum(int paramInt) {
      return formatResult(0, paramInt);
  }
}
