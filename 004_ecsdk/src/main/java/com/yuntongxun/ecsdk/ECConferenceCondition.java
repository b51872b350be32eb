/*
 * Collects optional search conditions for querying conferences: conference type, creation time
 * range, search type, member account and type, keywords and custom app data. Nothing is validated
 * or defaulted, so unset objects stay null and idType stays 0.
 */
package com.yuntongxun.ecsdk;

/**
 * 查询条件
 */

public class ECConferenceCondition {

    /**
     * 过滤条件：会议类型 可选
     */
    private ECConferenceEnums.ECConferenceType confType;
    /**
     * 创建开始时间 可选
     */
    private String createTimeBegin;
    /**
     * 创建结束时间 可选
     */
    private String createTimeEnd;
    /**
     * 搜索类型,用于服务器匹配成员
     */
    private ECConferenceEnums.ECSearchType searchType;
    /**
     * 成员账号
     */
    private String memberId;
    /**
     * 关键字，主要为会议主题和用户昵称两个字段 可选
     */
    private String keyWords;
    /**
     * 成员账号类型
     */
    private int idType;
    /**
     * 第三方携带的自定义数据
     */
    private String appData;

    /**
     * Returns null when no keyword was set.
     */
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

    /**
     * Reads 0 when never set, because the field has no initializer; unlike ECConferenceFilterInfo,
     * this class uses no -1 marker for unset ints.
     */
    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    /**
     * Null unless setSearchType was called.
     */
    public ECConferenceEnums.ECSearchType getSearchType() {
        return searchType;
    }

    public void setSearchType(ECConferenceEnums.ECSearchType searchType) {
        this.searchType = searchType;
    }

    /**
     * The begin and end times are plain strings. No format or ordering between them is checked
     * here, so a begin later than the end is kept as given.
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

    public ECConferenceEnums.ECConferenceType getConfType() {
        return confType;
    }

    public void setConfType(ECConferenceEnums.ECConferenceType confType) {
        this.confType = confType;
    }

    /**
     * Custom data is passed through as given; null when unset.
     */
    public String getAppData() {
        return appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }
}
