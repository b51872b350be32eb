package com.yuntongxun.ecsdk.core.audio;

import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;

import com.yuntongxun.ecsdk.log.ECLog;

public final class EchoCanceler {
	private AcousticEchoCanceler canceler = null;

	public EchoCanceler(AudioRecord aR) {
		// The canceler is only created when the echo canceler is available; otherwise it stays
		// null and enable() does nothing.
		if (AcousticEchoCanceler.isAvailable()) {
			// create returns null if the effect cannot be made for this session.
			canceler = AcousticEchoCanceler.create(aR.getAudioSessionId());
		}
	}

	public final void enable() {
		try {
			int status = 0;
			// A non-SUCCESS status is only logged; the caller is not told.
			if (canceler != null && (status = canceler.setEnabled(true)) != AudioEffect.SUCCESS) {
				ECLog.info("ECSDK.CCPAcousticEchoCanceler", "[setEnable] CCPAcousticEchoCanceler setEnable failed "+ status);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ECLog.error("ECSDK.CCPAcousticEchoCanceler", "[setEnable] Enable Error " + e.getLocalizedMessage());
		}
	}

}
