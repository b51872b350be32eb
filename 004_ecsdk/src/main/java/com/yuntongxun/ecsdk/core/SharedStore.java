/*
 * Process-wide singleton that keeps one int in the CallSession value holder under key 1. Reads and
 * writes are synchronized on the instance, so concurrent get and set calls are serialized.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.storage.CallSession;
import com.yuntongxun.ecsdk.core.storage.CallSessionManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

public final class SharedStore
{
  private static SharedStore INSTANCE = new SharedStore();
  private CallSession store;

  public static SharedStore getInstance()
  {
    return INSTANCE;
  }

  private SharedStore()
  {
    if (this.store == null)
      this.store = CallSessionManager.getInstance();
  }

  public final synchronized int getValue()
  {
    // Key 1 must match the key used by setValue; the stored Integer is converted through
    // StringUtils.toInt.
    return StringUtils.toInt((Integer)this.store.getValueHolder().get(Integer.valueOf(1)));
  }

  public final synchronized void setValue(int value)
  {
    this.store.getValueHolder().set(1, Integer.valueOf(value));
  }
}
