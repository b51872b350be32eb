package com.yuntongxun.ecsdk;

/**
 * 用户呈现状态. 发布和解析时按 ordinal() + 1 传递, 调整常量顺序会改变对应的取值.
 */
public enum ECPresenceType {

    /** 免打扰 */
    DO_NOT_DISTURB
}
