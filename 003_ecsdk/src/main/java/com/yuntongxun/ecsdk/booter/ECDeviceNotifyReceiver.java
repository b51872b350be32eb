package com.yuntongxun.ecsdk.booter;

import android.content.BroadcastReceiver;

/**
 * SDK 通知广播接收器的基类, 应用通过继承 {@link ECNotifyReceiver} 接收 SDK 的广播通知.
 */
public abstract class ECDeviceNotifyReceiver extends BroadcastReceiver {
}
