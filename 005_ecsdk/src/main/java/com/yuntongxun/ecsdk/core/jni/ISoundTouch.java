/*
 * Runs a voice-change job on a dedicated HandlerThread. start2 stores the Parameters, takes a
 * serial number from NativeInterface and posts this Runnable. run decodes the AMR input to a
 * temporary WAV, applies tempo and pitch through the native SoundTouch instance, and encodes the
 * result back to AMR at the output path. It then reports the serial number and a status code to
 * the ProcessCallback. The native handle created in the constructor is freed by release, which
 * also stops the worker looper.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.os.HandlerThread;
import android.os.Looper;

import com.yuntongxun.ecsdk.Parameters;
import com.yuntongxun.ecsdk.core.log.JLogController;
import com.yuntongxun.ecsdk.core.util.HashUtil;

import java.io.File;

/**
 * SoundTouch library wrapper.
 * <p/>
 * Changes tempo and pitch of AMR voice files on a background thread
 * through the native SoundTouch implementation.
 */
public final class ISoundTouch implements Runnable {
	private static final String TAG = JLogController.getTag(ISoundTouch.class);

	private volatile Looper looper;
	private com.yuntongxun.ecsdk.core.util.TaskHandler processHandler;

	/**
	 * -1 means no job is pending; start2 sets it and run resets it after the callback.
	 */
	private int serialNumber = -1;
	private Parameters parameters;
	private ProcessCallback callback;

	long nativeHandle = 0;

	static {
		// Runs at class load, so the native methods below are bound before any instance exists.
		System.loadLibrary("voicechange");
	}

	private native static long newInstance();

	private native void deleteInstance(final long instance);

	public native static String getSoundTouchVersion();

	private native void setTempo(final long instance, float tempo);

	private native void setPitchSemiTones(long instance, float value);

	private native void setSpeed(long instance, float value);

	private native int processFile(long instance, String inputFile, String outputFile);

	public native static String getErrorMsg();

	public interface ProcessCallback {

		public void onProcessed(int serialNumber, int reason);
	}

	public ISoundTouch(ProcessCallback callback) {
		this.callback = callback;
		this.nativeHandle = newInstance();
		HandlerThread handlerThread = new HandlerThread("ISoundTouch");
		handlerThread.start();
		this.looper = handlerThread.getLooper();
		this.processHandler = new com.yuntongxun.ecsdk.core.util.TaskHandler(looper);
	}

	public final void release() {
		deleteInstance(nativeHandle);
		nativeHandle = 0;
		if (looper != null)
			looper.quit();
	}

	public final int getSerialNumber() {
		return this.serialNumber;
	}

	public final int start2(Parameters params) {
		// run reads parameters and serialNumber when it executes, not when it is posted, so a
		// later start2 before that point replaces both.
		this.parameters = params;
		this.serialNumber = NativeInterface.getSerialNumber();
		this.processHandler.postTask(this);
		return this.serialNumber;
	}

	@Override
	public final void run() {
		// 200 marks success; a decoding, processing or encoding failure switches it to 170022 and
		// an exception switches it to 170011.
		int resultState = 200;
		String basepath = this.parameters.inFileName;
		File basePathFile = new File(basepath);
		// The temp files sit next to the input and are named by a hash of its path, so the same
		// input path always maps to the same pair of names.
		File fromOpenCoreFile = new File(basePathFile.getParentFile(), "temp_in_"
				+ HashUtil.getHash(basepath.getBytes()) + ".wav");
		File toOpenCoreFile = new File(basePathFile.getParentFile(), "temp_out_"
				+ HashUtil.getHash(basepath.getBytes()) + ".wav");
		fromOpenCoreFile.deleteOnExit();
		toOpenCoreFile.deleteOnExit();
		try {
			// Clears files left over from an earlier job on the same input before decoding.
			fromOpenCoreFile.delete();
			toOpenCoreFile.delete();
			int ret = IMNativeInterface.DecodeAMRFileToWAVEFile(basepath,
					fromOpenCoreFile.getAbsolutePath());
			if (ret <= 0) {
				resultState = 170022;
				JLogController.error(TAG, "Failure encode AMR to WAV");
			} else {
				float tempo = this.parameters.tempo;
				setTempo(nativeHandle, tempo);
				float pitch = this.parameters.pitch;
				setPitchSemiTones(nativeHandle, pitch);
				JLogController.info(TAG, "process file %s", this.parameters.inFileName);
				long starTime = System.currentTimeMillis();
				ret = processFile(nativeHandle, fromOpenCoreFile.getAbsolutePath(),
						toOpenCoreFile.getAbsolutePath());
				// Converts milliseconds to seconds: 1500 ms becomes 1.5.
				float duration = (System.currentTimeMillis() - starTime) * 0.001f;
				JLogController.info(TAG, "process file done, duration = %f", duration);
				if (ret != 0) {
					String errMsg = getErrorMsg();
					JLogController.info(TAG, "Failure: %s", errMsg);
					resultState = 170022;
				} else {
					ret = IMNativeInterface.EncodeWAVEFileToAMRFile(
							toOpenCoreFile.getAbsolutePath(), this.parameters.outFileName);
					if (ret <= 0) {
						JLogController.error(TAG, "Failure encode WAV to AMR");
						resultState = 170022;
					}
				}
			}

		} catch (Exception e) {
			JLogController.error(TAG, "mkdirs fail.");
			resultState = 170011;
		} finally {
			try {
				fromOpenCoreFile.delete();
				toOpenCoreFile.delete();
			} catch (Exception e) {
			}
		}
		if (this.callback != null)
			this.callback.onProcessed(this.serialNumber, resultState);
		this.serialNumber = -1;
	}
}
