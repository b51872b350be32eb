/*
 * Collects the values a caller supplies when joining a conference: id, phone number, password,
 * user name, inviter, app data, terminal UA and join state. It is a plain bean with getters and
 * setters and no parcel support, so it stays within the process that builds it.
 */
package com.yuntongxun.ecsdk;

/**
 * 加入会议时所需参数
 */
public class ECConferenceJoinInfo {

    /**
     *  会议id
     */
    private String conferenceId;
    /**
     * 电话号码
     */
    private String phoneNum;
    /**
     * 会议密码
     */
    private String password;
    /**
     * 用户名
     */
    private String userName;
    /**
     * 邀请者
     */
    private String inviter;
    /**
     * 第三方自定义数据
     */
    private String appData;
    /**
     * 加入状态
     */
    private int joinState = -1;

    /**
     * 获取终端自定义标识字段
     */
    public String getTerminalUA() {
        // Returns null until setTerminalUA is called; the field is declared below its accessors.
        return terminalUA;
    }

    public void setTerminalUA(String terminalUA) {
        this.terminalUA = terminalUA;
    }

    private String terminalUA;

    /**
     * Returns -1, the field's declared default, until setJoinState is called.
     */
    public int getJoinState() {
        return joinState;
    }

    public void setJoinState(int joinState) {
        this.joinState = joinState;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public String getAppData() {
        return appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }
}
