/*
 * Describes one recorded conference file as a plain bean of getters and setters. Times, size and
 * status are kept as the strings received, so nothing here parses or validates them; callers that
 * compare or add them must convert them first.
 */
package com.yuntongxun.ecsdk;

/**
 *	会议录制文件
 */

public class ECConfRecordFile {
	/**
	 * 会议ID
	 * */
	private String confId;
	/**
	 * 录制文件地址
	 * */
	private String fileUrl;
	/**
	 * 录制开始时间
	 * */
	private String startTime;
	/**
	 * 录制结束时间
	 * */
	private String endTime;
	/**
	 * 文件大小
	 * */
	private String fileSize;
	/**
	 * 文件状态
	 * */
	private String fileStatus;
	/**
	 * 录制类型
	 * */
	private int recordType;

	public String getConfId() {
		return confId;
	}
	public void setConfId(String confId) {
		this.confId = confId;
	}
	public String getFileUrl() {
		return fileUrl;
	}
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getFileSize() {
		return fileSize;
	}
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	public String getFileStatus() {
		return fileStatus;
	}
	public void setFileStatus(String fileStatus) {
		this.fileStatus = fileStatus;
	}
	/**
	 * recordType is the only numeric field and is 0 when never set, while the string fields are
	 * null.
	 */
	public int getRecordType() {
		return recordType;
	}
	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}
}
