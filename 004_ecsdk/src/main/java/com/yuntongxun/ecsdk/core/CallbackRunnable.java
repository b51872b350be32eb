/*
 * Defers a plugin's initPlugin call with a stored message until run; a null plugin makes run do
 * nothing.
 */
package com.yuntongxun.ecsdk.core;

public final class CallbackRunnable implements Runnable
{
  private PluginBase target;
  private String message;

  @Override
  public final void run()
  {
    if (this.target != null)
      this.target.initPlugin(this.message);
  }

  protected CallbackRunnable(PluginBase target, String message)
  {
    this.message = message;
    this.target = target;
  }
}
