/*
 * String keys for reading the nickname, conference id, conference type, phone number and dpname
 * from data the platform attaches to a video meeting; constants only, no behaviour.
 */
package com.melvera.rtc.control.call;

public interface CallUtils {
    /**
     * 视频会议中平台填入的昵称字段key
     */
    public static final String KEY_NAME = "nickname";
    /**
     * 会议中的confid key
     */
    public static final String KEY_CONFIG = "confid";
    /**
     * 会议中的conftype key
     */
    public static final String KEY_CONFIG_TYPE = "conftype";
    /**
     * 会议中的电话号码　key
     */
    public static final String KEY_TEL = "tel";

    /**
     * 会议中的dpname key
     */
    public static final String KEY_DPNAME = "dpname";
}
