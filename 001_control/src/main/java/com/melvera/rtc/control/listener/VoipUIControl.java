/*
 * Declares one no-argument callback, onMakeCall, for an implementing UI.
 */
package com.melvera.rtc.control.listener;

public interface VoipUIControl {

    public  void  onMakeCall();

}
