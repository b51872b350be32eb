/*
 * Holds a conference application's settings (multi-terminal flag, member limits, media vendor, app
 * id and data, phone numbers) as a Serializable bean. Getters and setters pass values through
 * without checks.
 */
package com.yuntongxun.ecsdk;

import java.io.Serializable;
import java.util.List;

/**
 * 会议应用参数
 */

public class ECConferenceAppSettingInfo implements Serializable {

	/**
	 * 多终端入会标识
	 */
	private int multiTerminal;
	/**
	 * 指定会议最大人数，默认 -1
	 */
	private int maxMember = -1;
	/**
	 * 指定会议最小人数，默认 -1
	 */
	private int minMember = -1;
	/**
	 * 会议媒体供应商
	 */
	private int mediaVendor;
	/**
	 * Like the other reference fields, null until set.
	 */
	private String appId;
	private String appData;
	/**
	 * The setter keeps the caller's list and the getter hands the same list back, so changes on
	 * either side show up in both; whether the object serializes depends on the list
	 * implementation stored here.
	 */
	private List<String>  telNums;

	public int getMultiTerminal() {
		return multiTerminal;
	}

	public void setMultiTerminal(int multiTerminal) {
		this.multiTerminal = multiTerminal;
	}

	public int getMaxMember() {
		return maxMember;
	}

	public void setMaxMember(int maxMember) {
		this.maxMember = maxMember;
	}

	public int getMediaVendor() {
		return mediaVendor;
	}

	public void setMediaVendor(int mediaVendor) {
		this.mediaVendor = mediaVendor;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppData() {
		return appData;
	}

	public void setAppData(String appData) {
		this.appData = appData;
	}

	public List<String> getTelNums() {
		return telNums;
	}

	public void setTelNums(List<String> telNums) {
		this.telNums = telNums;
	}

	/**
	 * Reports -1 until setMinMember runs, the same default that maxMember has.
	 */
	public int getMinMember() {
		return minMember;
	}

	public void setMinMember(int minMember) {
		this.minMember = minMember;
	}
}
