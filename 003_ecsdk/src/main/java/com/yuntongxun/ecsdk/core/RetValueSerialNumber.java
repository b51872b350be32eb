/*
 * Parses and builds result strings of the form "retvalue:N, serialNum:M". from(String) parses one
 * into an instance, while the static from overloads format ints into that shape.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

public class RetValueSerialNumber {

	private static final String TAG = ECLogger.getLogger(RetValueSerialNumber.class);
	public static final int UN_SERIAL_NUMBER = -1;
	private int retvalue = -1;
	private int serialNum = -1;
	private String content;

	private RetValueSerialNumber() {
	}

	private void setRetValueSerialNumber(String result) {
		ECLogger.d(TAG, "[setRetValueSerialNumber] result :" + result);
		try {
			this.content = result;
			// Example: "retvalue:0, serialNum:7" splits on the comma into "retvalue:0" and "
			// serialNum:7", and the text after each colon gives retvalue 0 and serialNum 7.
			String[] strarray = result.split(",");
			String resultone = strarray[0];
			String resulttwo = strarray[1];
			String[] retstrarray = resultone.split(":");
			String[] numstrarray = resulttwo.split(":");
			this.retvalue = Integer.parseInt(retstrarray[1]);
			this.serialNum = Integer.parseInt(numstrarray[1]);

		} catch (Exception e) {
			ECLogger.e(TAG, "ERROR:parser RetValueSerialNumber error : " + e.getMessage());
		}

	}

	public int getRetvalue() {
		return retvalue;
	}

	public int getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(int serialNum) {
		this.serialNum = serialNum;
	}

	/**
	 * 
	 * @return true 请求成功 ，false 请求失败
	 */
	public boolean isRetTrue() {
		// Only 0 counts as success, so a failed parse (-1) reads as failure.
		if (retvalue == 0 ) {
			return true;
		}

		return false;
	}

	public static RetValueSerialNumber from(String result) {
		RetValueSerialNumber rtnvalue = new RetValueSerialNumber();
		rtnvalue.setRetValueSerialNumber(result);

		return rtnvalue;
	}

	public static String from(int retValue,int serialNum) {
		return String.format("retvalue:%d, serialNum:%d", retValue,serialNum);
	}
	public String from() {
		
		return content;
	}
	public static String from(int retValue) {
		 // The serial number is written as 0.
		 return  from(retValue,0);
	}
	public static String fromSerialNum(int  serialNum) {
		return  from(0,serialNum);
	}
}
