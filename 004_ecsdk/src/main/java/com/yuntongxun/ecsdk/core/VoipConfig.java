/*
 * Holds process-wide constants: default server endpoints, intent action and permission names
 * prefixed with the app package name, and a marker string.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.app.AppInfo;

public final class VoipConfig
{
  public static String[] SERVER_ADDRESSES = { "203.0.113.1:8090", "203.0.113.2:8090" };
  /**
   * Evaluated once when the class initializes, so AppInfo must already report the package name
   * when VoipConfig is first used.
   */
  public static final String ACTION_VOIP_CALL = AppInfo.getPackageName() + ".action.VOIP_CALL";
  public static final String ACTION_MESSAGE = AppInfo.getPackageName() + ".action.MESSAGE";
  public static final String ACTION_NOTIFICATION_CLICK = AppInfo.getPackageName() + ".action.NOTIFICATION_CLICK";
  public static final String ACTION_PERSON_VERSION = AppInfo.getPackageName() + ".action.PERSON_VERSION";
  public static final String PERMISSION_RECEIVE_MSG = AppInfo.getPackageName() + ".permission.RECEIVE_MSG";
  public static String NULL_VALUE = "CCP_NULL";
}
