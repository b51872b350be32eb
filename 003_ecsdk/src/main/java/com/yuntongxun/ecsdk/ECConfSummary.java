/*
 * Holds one conference summary record: the conference and summary ids, the member and its id type,
 * the summary text, and the start and end timestamps of the recorded span. Every value is stored
 * as given, with no parsing or validation, and the class is neither Parcelable nor Serializable.
 */
package com.yuntongxun.ecsdk;

/**
 *	会议摘要
 */

public class ECConfSummary {
	/**
	 * 会议ID
	 * */
	private String confId;
	/** 
	 * 会议摘要ID
	 *  */
	private String confSummaryId;
	/** 
	 * ID类型
	 *  */
	private int idType;
	/**
	 * Read together with idType, which is 0 until set.
	 */
	private String memberId;
	/** 
	 * 摘要文本
	 *  */
	private String summaryText;
	/** 
	 * 摘要记录开始时间戳
	 *  */
	private String startTimestamp;
	/** 
	 * 摘要记录结束时间戳
	 *  */
	private String endTimestamp;
	
	public String getConfId() {
		return confId;
	}
	public void setConfId(String confId) {
		this.confId = confId;
	}
	public String getConfSummaryId() {
		return confSummaryId;
	}
	public void setConfSummaryId(String confSummaryId) {
		this.confSummaryId = confSummaryId;
	}

	public int getIdType() {
		return idType;
	}
	public void setIdType(int idType) {
		this.idType = idType;
	}
	public String getSummaryText() {
		return summaryText;
	}
	public void setSummaryText(String summaryText) {
		this.summaryText = summaryText;
	}
	/**
	 * Timestamps are kept as strings; nothing checks that the start comes before the end.
	 */
	public String getStartTimestamp() {
		return startTimestamp;
	}

	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public void setStartTimestamp(String startTimestamp) {
		this.startTimestamp = startTimestamp;
	}
	public String getEndTimestamp() {
		return endTimestamp;
	}
	public void setEndTimestamp(String endTimestamp) {
		this.endTimestamp = endTimestamp;
	}

}
