/*
 * Plain bean pairing a member account with the time that member read a message; the time stays a
 * string and is never parsed here.
 */
package com.yuntongxun.ecsdk;

/**
 * 消息已读/未读成员.
 */
public class ECReadMessageMember {

    /** 成员帐号 */
    private String account;

    /** 阅读时间 */
    private String timestamp;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
