/*
 * Declares a broadcast receiver whose constructor, init and onReceive bodies are empty, so neither
 * calling init nor delivering a broadcast does any work; a static TreeSet is created when the
 * class loads.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.core.log.Logger;

import java.util.TreeSet;

public class Alarm extends BroadcastReceiver {

    private static final String tag = Logger.getTag(Alarm.class);
    private static TreeSet registry = new TreeSet();

    public Alarm() {
    }

    public static void init() {
    }

    public void onReceive(Context context, Intent intent) {
    }
}
