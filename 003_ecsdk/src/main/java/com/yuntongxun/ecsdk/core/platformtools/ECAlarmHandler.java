/*
 * Passes alarm work to ServiceHelper: initAlarmBumper gives it the IBumper, and fire asks it for
 * the delay until the next registered handler is due.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import com.yuntongxun.ecsdk.platformtools.ServiceHelper;

/**
 * 闹铃 Bumper 的入口, 以调用者使用的名字. 注册的定时处理和下一次间隔的计算在
 * platformtools.ServiceHelper 里.
 */
public final class ECAlarmHandler {

	private ECAlarmHandler() {
	}

	/**
	 * 启动 / 取消容联 Bumper 闹铃的回调
	 */
	public interface IBumper extends ServiceHelper.AlarmCallback {

		void prepare();

		@Override
		void cancel();
	}

	public static void initAlarmBumper(IBumper bumper) {
		ServiceHelper.init(bumper);
	}

	/**
	 * Polls the registered handlers and returns the time until the next one is due, or
	 * Long.MAX_VALUE (the bumper is then cancelled) when none is left.
	 */
	public static long fire() {
		return ServiceHelper.nextDelay();
	}
}
