/*
 * Holds the filter used when fetching a conference list. Most int fields start at -1 as a not-set
 * marker, while returnDuplicate starts at 0 and keyWords at null. The setters store any value
 * without checks.
 */
package com.yuntongxun.ecsdk;

/**
 * 过滤条件，用于获取会议列表
 */

public class ECConferenceFilterInfo {
    /**
     * 获取条目数量
     */
    private int number = -1;
    /**
     * 关键字，主要为会议主题和用户昵称两个字段
     */
    private String keyWords;
    /**
     * 会议取消状态
     */
    private int reserveEnable = -1;
    /**
     * No initializer other than -1, which stays in place until setSize is called.
     */
    private int size = -1;
    /**
     * 已召开状态
     */
    private int stateInProcess = -1;
    /**
     * 是否返回Duplicate数据，即 取消的和删除的会议是否返回
     */
    private int returnDuplicate;
    /**
     * 会议媒体类型
     */
    private int mediaType = -1;

    /**
     * Reads 0 rather than -1 when never set, because this field has no initializer.
     */
    public int getReturnDuplicate() {
        return returnDuplicate;
    }

    public void setReturnDuplicate(int returnDuplicate) {
        this.returnDuplicate = returnDuplicate;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    /**
     * 会议媒体类型
     */
    public int getMediaType() {
        // Reads -1 until setMediaType stores a value.
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getReserveEnable() {
        return reserveEnable;
    }

    public void setReserveEnable(int reserveEnable) {
        this.reserveEnable = reserveEnable;
    }

    public int getStateInProcess() {
        return stateInProcess;
    }

    public void setStateInProcess(int stateInProcess) {
        this.stateInProcess = stateInProcess;
    }

    /**
     * Starts at -1 like size; any int, including 0 or a negative, is stored by setNumber as given.
     */
    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
