/*
 * Collects the filters for a conference search: keyword, member account and id type, search type,
 * a creation-time range, conference type and custom app data. Every field is optional and stored
 * as given; the two enum-typed fields and the strings stay null until set, and idType stays 0.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.ECConferenceEnums.ECConferenceType;
import com.yuntongxun.ecsdk.ECConferenceEnums.ECSearchType;

/**
 * 查询会议的条件
 */
public class ECConferenceCondition {
	/**
	 * 模糊查询关键字
	 */
	private String keyWords;
	/**
	 * 指定查询用户账号ID
	 */
	private String memberId;
	/**
	 * ID类型
	 */
	private int idType;
	/**
	 * 搜索类型
	 */
	private ECSearchType searchType;
	/**
	 * 会议创建时间（查询起始时间）
	 */
	private String createTimeBegin;
	/**
	 * 会议创建时间（查询结束时间）
	 */
	private String createTimeEnd;
	/**
	 * 会议类型
	 */
	private ECConferenceType confType;
	/**
	 * 自定义使用
	 */
	private String appData;

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public int getIdType() {
		return idType;
	}

	public void setIdType(int idType) {
		this.idType = idType;
	}

	public ECSearchType getSearchType() {
		return searchType;
	}

	public void setSearchType(ECSearchType searchType) {
		this.searchType = searchType;
	}

	/**
	 * The range bounds are plain strings; nothing checks their format or that the begin time comes
	 * before the end time.
	 */
	public String getCreateTimeBegin() {
		return createTimeBegin;
	}

	public void setCreateTimeBegin(String createTimeBegin) {
		this.createTimeBegin = createTimeBegin;
	}

	public String getCreateTimeEnd() {
		return createTimeEnd;
	}

	public void setCreateTimeEnd(String createTimeEnd) {
		this.createTimeEnd = createTimeEnd;
	}

	/**
	 * Null until set, the same as searchType.
	 */
	public ECConferenceType getConfType() {
		return confType;
	}

	public void setConfType(ECConferenceType confType) {
		this.confType = confType;
	}

	public String getAppData() {
		return appData;
	}

	public void setAppData(String appData) {
		this.appData = appData;
	}
}
