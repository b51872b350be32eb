/*
 * Base for storage classes that tell listeners about data changes. Change listeners live in one
 * CCPStorageEvent and are called on the main looper unless another looper is given. doNotify
 * queues an event name ("*" when none is given) and dispatches it unless lock has been called more
 * times than unlock. Load listeners sit in a second CCPStorageEvent that lock and unlock do not
 * touch.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.os.Looper;

/**
 *  存储操作事件通知抽象类
 * 数据观察者注册
 *      数据通知回调
 *
 *
 */
public abstract class CCPStorage {

	/**
	 *  锁住数据改变通知
	 */
	public void lock() {
		mOnStorageChange.lock();
	}

	/**
	 *  解除锁住数据改变通知
	 */
	public void unlock() {
		mOnStorageChange.unlock();
	}

	/**
	 *  注册数据内容观察者，在主线程回调
	 * @param changeListener
	 */
	public void registerContentObserver(IOnStorageChange changeListener) {
		registerContentObserver(changeListener, Looper.getMainLooper());
	}

	/**
	 *  注册数据内容观察者，在looper所在线程回调
	 * @param changeListener
	 * @param looper
	 */
	public void registerContentObserver(IOnStorageChange changeListener, Looper looper) {
		mOnStorageChange.add(changeListener, looper);
	}

	/**
	 * 解除注册数据内容观察者
	 * @param changeListener
	 */
	public void unRegisterContentObserver(IOnStorageChange changeListener) {
		mOnStorageChange.remove(changeListener);
	}

	/**
	 * 添加数据加载监听回调
	 * @param loadedListener
	 */
	public void addLoadedListener(IOnStorageLoaded loadedListener) {
		mOnStorageLoaded.add(loadedListener, Looper.getMainLooper());
	}

	/**
	 *  移除数据加载监听回调事件
	 * @param loadedListener
	 */
	public void removeLoadedListener(IOnStorageLoaded loadedListener) {
		mOnStorageLoaded.remove(loadedListener);
	}

	/**
	 * 通知数据改变观察者回调者
	 */
	public void doNotify() {
		// Queues the wildcard event "*"; while locked it stays pending and goes out with the next
		// unlocked doNotify.
		mOnStorageChange.event("*");
		mOnStorageChange.doNotify();
	}

	/**
	 * 通知数据改变观察者回调者
	 */
	public void doNotify(String event) {
		mOnStorageChange.event(event);
		mOnStorageChange.doNotify();
	}


	/**
	 * 存储持久层操作通知状态回调者
	 *
	 *
	 */
	public static interface IOnStorageChange {
		/**
		 *
		 * @param event 存储事件变化通知
		 */
		public void onNotifyChange(String event);
	}


	/**
	 *  存储持久层数据加载通知回调者
	 *
	 *
	 */
	public static interface IOnStorageLoaded {
		/**
		 *  存储持久层加载数据完成通知
		 */
		public void onNotifyLoaded();
	}

	/**
	 * Each change listener receives the event string that was passed to doNotify.
	 */
	private final CCPStorageEvent<IOnStorageChange, String> mOnStorageChange = new CCPStorageEvent<IOnStorageChange, String>() {
		@Override
		protected void processEvent(IOnStorageChange changeListener, String event) {
			changeListener.onNotifyChange(event);
		}
	};

	/**
	 * Load listeners ignore the event value and only receive onNotifyLoaded.
	 */
	private final CCPStorageEvent<IOnStorageLoaded, String> mOnStorageLoaded = new CCPStorageEvent<IOnStorageLoaded, String>() {
		@Override
		protected void processEvent(IOnStorageLoaded loadedListener, String event) {
			loadedListener.onNotifyLoaded();
		}
	};

}
