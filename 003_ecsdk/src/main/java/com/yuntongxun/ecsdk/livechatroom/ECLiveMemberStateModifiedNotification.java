/*
 * Declares an empty public class with nothing beyond its implicit default constructor.
 */
package com.yuntongxun.ecsdk.livechatroom;

public class ECLiveMemberStateModifiedNotification {
}
