/*
 * Binds a Handler to the Looper given at construction, so every posted task runs on that Looper's
 * thread.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import android.os.Handler;
import android.os.Looper;

/**
 * SDK 内部使用的 Handler, 绑定到指定的 Looper (主线程或服务线程).
 * 调用者只用 post / postDelayed / removeCallbacks.
 */
public class CCPHandler extends Handler {

	public CCPHandler(Looper looper) {
		super(looper);
	}
}
