/*
 * Wraps the platform automatic gain control effect bound to one recording's audio session.
 * enable() switches it on and logs a non-success status or an exception instead of throwing.
 */
package com.yuntongxun.ecsdk.core.audio;

import android.media.AudioRecord;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;

import com.yuntongxun.ecsdk.log.ECLog;

public final class GainControl {
	private AutomaticGainControl control;

	public GainControl(AudioRecord aR) {
		// Without platform support, control stays null and enable() does nothing.
		if (AutomaticGainControl.isAvailable()) {
			control = AutomaticGainControl.create(aR.getAudioSessionId());
		}
	}
	
	public final void enable() {
		try {
			int status = 0 ;
			if (control != null && (status = control.setEnabled(true)) != AudioEffect.SUCCESS ) {
				ECLog.info("ECSDK.CCPAutomaticGainControl", "[setEnable] CCPAutomaticGainControl setEnable failed " + status);	
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			ECLog.error("ECSDK.CCPAutomaticGainControl", "[setEnable] Enable Error " + e.getLocalizedMessage());
		}
	}

}
