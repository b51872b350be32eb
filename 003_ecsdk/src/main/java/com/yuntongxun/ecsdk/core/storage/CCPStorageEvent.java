/*
 * Collects pending events in a set and hands each one to every registered observer through
 * processEvent, either on the observer's Looper or directly on the calling thread. Callers queue
 * events with event and then call doNotify. While the lock count is above zero, doNotify does
 * nothing and events keep piling up, deduplicated by the set, until an unlocked doNotify sends
 * them all and clears the set.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 *  存储操作事件抽象类
 *  这个类以事件为核心
 *      维护一个事件集合，使用Hashtable维护每个observer监听对象
 *
 *
 *
 * @param <T>
 * @param <E> 事件类型 String  int ，这个事件是一种通知类型
 */
public abstract class CCPStorageEvent<T, E> {
    private static final String TAG = ECLogger.getLogger(CCPStorageEvent.class);
    /**
     * Nesting counter: lock increments and unlock decrements, so two locks need two unlocks before
     * dispatch resumes.
     */
    private int mLock = 0;

    /**
     * Maps each observer to its Looper, or to a plain Object marker meaning it is called
     * synchronously.
     */
    private final Hashtable<T, Object> mObservers = new Hashtable<T, Object>();
    private final CopyOnWriteArraySet<E>  mCopy = new CopyOnWriteArraySet<E>();


    /**
     * 锁住事件通知，锁住期间不分发事件
     */
    public void lock() {
        mLock ++;
    }

    /**
     * 解除锁住事件通知
     */
    public void unlock() {
        mLock --;
        if(mLock > 0) {
            return ;
        }
        // Clamps extra unlocks to zero; unlocking does not dispatch pending events by itself.
        mLock = 0;
    }

    /**
     * @return 检查是否锁住监听事件处理锁
     */
    public boolean isLocked() {
        if(mLock > 0) {
            return true;
        }
        return false;
    }

    /**
     *  添加一个事件监听器
     * @param observer 监听器
     * @param looper 事件回调触发线程消息 looper
     */
    public void add(T observer, Looper looper) {
        // A second add for the same observer keeps the first looper.
        if(mObservers.containsKey(observer)) {
            return ;
        }
        if(looper != null) {
            mObservers.put(observer, looper);
        } else {
            mObservers.put(observer, new Object());
        }
    }

    /**
     * 维护事件
     * @param event
     */
    public boolean event(E event) {
        return mCopy.add(event);
    }

    /**
     * 移除事件监听
     * @param observer
     */
    public void remove(T observer) {
        mObservers.remove(observer);
    }

    /**
     * 移除所有事件监听
     */
    public void removeAll() {
        mObservers.clear();
    }

    /**
     *  未锁住时分发事件
     */
    public void doNotify() {
        if(isLocked()) {
            return ;
        }
        dispatchEvent(); 
    }

    /**
     * 客户端维护的事件
     *    操作
     *   用户内部变化的事件状态消息处理
     */
    private void dispatchEvent() {
        // handle listener
        Set<T> queue = new HashSet<T>(mObservers.keySet());
        // Works on a copy of the keys so observers added or removed during dispatch do not disturb
        // the loop; with no observers the events stay queued.
        if(queue.size() <= 0){
            return ;
        }
        // One Handler per Looper, reused for this dispatch only.
        Map<Looper, Handler> handlerMap = new HashMap<Looper, Handler>();
        for(final T observer : queue) {
            final Object ret = mObservers.get(observer);
            for (final E item : mCopy) {
                if(item == null) {
                    continue;
                }
                if(ret == null) {
                    ECLogger.e(TAG, "handle listener fatal unknown bug");
                    continue;
                }

                if(ret instanceof Looper) {
                    Looper looper = (Looper) ret;
                    Handler handler = handlerMap.get(looper);
                    if(handler == null) {
                        handler = new Handler(looper);
                    }
                    handlerMap.put(looper, handler);
                    // The runnable captures observer and item, so it delivers the right pair when
                    // it runs later on that looper's thread.
                    handler.post(new Runnable() {// 保证线程在哪个looper的任务中
                        @Override
                        public void run() {
                            processEvent(observer, item);
                            ECLogger.d(TAG, "processEvent "+observer+" , "+item);
                        }
                    });
                } else {
                    processEvent(observer, item);
                }
            }
        }
        // Cleared only after every observer has had every event queued or delivered.
        mCopy.clear();
    }

    /**
     * T 对应监听器，对应E事件
     * @param listener
     * @param event
     */
    protected abstract void processEvent(T listener, E event);

}
