package com.yuntongxun.ecsdk.booter;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECUserState;

/**
 * SDK 通知广播接收器的基类, 应用通过继承 {@link ECNotifyReceiver} 接收 SDK 的广播通知.
 */
public abstract class ECDeviceNotifyReceiver extends BroadcastReceiver {

    /**
     * 当前登录帐号的多终端在线状态通知
     */
    public void onReceiveMultiDeviceState(Context context, ECMultiDeviceState[] states) {}

    /**
     * 订阅的用户在线状态变化通知
     */
    public void onReceiveFriendsPublishPresence(Context context, ECUserState[] states) {}
}
