/*
 * A broadcast receiver whose onReceive does nothing, with a static sorted set shared by all
 * instances.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.TreeSet;

public class Alarm extends BroadcastReceiver {
	private static TreeSet tickets = new TreeSet();
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
