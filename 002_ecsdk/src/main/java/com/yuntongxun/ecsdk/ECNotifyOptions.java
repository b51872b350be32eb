/*
 * Plain holder of notification settings: action, sound, shake, target class and enable flag.
 */
package com.yuntongxun.ecsdk;

public class ECNotifyOptions {
	public String mAction;
	public boolean mNewMsgSound;
	public boolean mNewMsgShake;
	
	public Class<?> clazz;

    /**
     * 是否开启通知栏提醒
     */
    public boolean enable;
}
