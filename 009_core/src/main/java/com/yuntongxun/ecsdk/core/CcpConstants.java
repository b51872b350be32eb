/*
 * Holds the default server host:port pairs, broadcast action and permission names built by
 * prefixing the app package name, and a placeholder string that stands for a null value.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.network.YuntxPushCore;

public final class CcpConstants {

    /**
     * 默认服务器地址
     */
    public static String[] SERVER_ADDRESSES = new String[] { "203.0.113.1:8090", "203.0.113.2:8090" };


    /**
     * These static finals are computed once, when the class is first loaded, so
     * YuntxPushCore.getPackageName() must already return the final package name by then.
     */
    public static final String VOIP_CALL_ACTION = YuntxPushCore.getPackageName() + ".action.VOIP_CALL";

    public static final String MESSAGE_ACTION = YuntxPushCore.getPackageName() + ".action.MESSAGE";

    public static final String NOTIFICATION_CLICK_ACTION = YuntxPushCore.getPackageName() + ".action.NOTIFICATION_CLICK";

    public static final String PERSON_VERSION_ACTION = YuntxPushCore.getPackageName() + ".action.PERSON_VERSION";

    public static final String RECEIVE_MSG_PERMISSION = YuntxPushCore.getPackageName() + ".permission.RECEIVE_MSG";

    /**
     * 空值占位符
     */
    public static String NULL_MARKER = "CCP_NULL";

}
