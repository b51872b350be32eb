package com.yuntongxun.ecsdk.im;

/**
 * 对入群申请或入群邀请的应答. 以 ordinal() 传给服务器: 0 同意, 1 拒绝.
 */
public enum ECAckType {

    /** 同意 */
    AGREE,

    /** 拒绝 */
    REJECT
}
