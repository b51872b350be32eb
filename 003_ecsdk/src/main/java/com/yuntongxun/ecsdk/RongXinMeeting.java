package com.yuntongxun.ecsdk;

/**
 * The meeting manager as handed out by the SDK's internal getRongXinMeeting(). Nothing calls a
 * member of it; it only names the type that getter returns.
 */
public interface RongXinMeeting {
}
