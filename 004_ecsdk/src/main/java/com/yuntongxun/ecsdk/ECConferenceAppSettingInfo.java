/*
 * Holds a conference application's settings as plain Serializable fields: member limits, media
 * vendor, app id, custom app data, phone numbers and a multi-terminal flag. The getters and
 * setters store and return values as given, with no checks or conversion.
 */
package com.yuntongxun.ecsdk;

import java.io.Serializable;
import java.util.List;

/**
 * 会议应用配置信息
 */

public class ECConferenceAppSettingInfo implements Serializable {
    /**
     * 最大成员数
     */
    private int maxMember = -1;
    /**
     * 媒体厂商类型
     */
    private int mediaVendor;
    /**
     * 应用Id
     */
    private String appId;
    /**
     * 第三方自定数据
     */
    private String appData;
    /**
     * 电话号码
     */
    private List<String> telNums;
    /**
     * 最小成员数
     */
    private int minMember = -1;
    /**
     * 是否支持多端登录
     */
    private int multiTerminal;

    public int getMultiTerminal() {
        return multiTerminal;
    }

    public void setMultiTerminal(int multiTerminal) {
        this.multiTerminal = multiTerminal;
    }

    /**
     * Returns -1 when the maximum was never set; setMaxMember accepts any int, including a value
     * below minMember.
     */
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

    /**
     * Returns the same list object that was passed to setTelNums, or null if none was set, so
     * changes made to it by the caller show up here.
     */
    public List<String> getTelNums() {
        return telNums;
    }

    public void setTelNums(List<String> telNums) {
        this.telNums = telNums;
    }

    /**
     * Like maxMember, it reads -1 until a value is set.
     */
    public int getMinMember() {
        return minMember;
    }

    public void setMinMember(int minMember) {
        this.minMember = minMember;
    }

}
