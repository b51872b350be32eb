/*
 * Connection and initialisation states passed, with a message, to ConnectStateChangeListener.
 */
package com.melvera.rtc.control.listener;

public enum ConnectState {

  CONNECT_SUCCESS,

  CONNECTING,

  CONNECT_FAILED,

  ON_INITIALIZED,

  ON_INIT_ERROR,
  //退出当前账号
  LOGOUT

}
