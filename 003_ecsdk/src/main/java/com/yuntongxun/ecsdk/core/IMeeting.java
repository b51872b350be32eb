/*
 * Callback contract with one method that receives an inner push message.
 */
package com.yuntongxun.ecsdk.core;

public interface IMeeting {

    void call(ECPushMsgInner ecPushMsg);

}
