package com.yuntongxun.ecsdk.core.jni;

import android.os.HandlerThread;
import android.os.Looper;

import com.yuntongxun.ecsdk.Parameters;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.CCPHandler;
import com.yuntongxun.ecsdk.core.platformtools.MD5;

import java.io.File;

/**
 * Runs one voice-change job at a time on its own worker thread, then reports the result through
 * OnSoundTouchCallback.
 */
public final class ISoundTouch implements java.lang.Runnable {

	private static final String TAG = ECLogger.getLogger(ISoundTouch.class);

	private CCPHandler mHandler;
	private int mProcessSerialNum = -1;
	private OnSoundTouchCallback mCallback;
	/**
	 * The context used to handle soundtouch serial worker processing
	 * 
	 * */
	private volatile Looper mServiceLooper;

	/**
	 * A class the soundtouch interface
	 * main api {@link ISoundTouch#run()}
	 * */
	public ISoundTouch(OnSoundTouchCallback callback) {
		mCallback = callback;
		// Each instance owns a native instance and a HandlerThread. Both stay alive until close()
		// is called.
		handle = newInstance();
		
		HandlerThread soundTouchWorkerThread = new HandlerThread("ISoundTouch");
		soundTouchWorkerThread.start();
		mServiceLooper = soundTouchWorkerThread.getLooper();
		mHandler = new CCPHandler(mServiceLooper);
	}
	
	public final void close() {
		// After close, handle is 0, and later setter or processFile calls pass that 0 to native
		// code. quit() drops any jobs still queued.
		deleteInstance(handle);
		handle = 0;
		if(mServiceLooper != null) {
			mServiceLooper.quit();
		}
	}

	/**
	 * Sets new tempo control value. Normal tempo = 1.0, smaller values
	 * represent slower tempo, larger faster tempo.
	 * 
	 */
	public final void setTempo(float newTempo) {
		setTempo(handle, newTempo);
	}

	/**
	 * Sets pitch change in semitones compared to the original pitch.
	 */
	public final void setPitchSemiTones(float newPitch) {
		setPitchSemiTones(handle, newPitch);
	}

	/**
	 * Sets the new rate control value. Normal rate = 1.0, smaller values
	 * represent slower rate, larger faster rate.
	 * 
	 * Important: Use this function to play audio up/down faster but without
	 * changing pitch at the same time! Do not use this in combination with
	 * {@link #setPitchSemiTones} or {@link #setTempo} functions, they are for
	 * different purpose.
	 * 
	 */
	public final void setSpeed(float newRate) {
		setSpeed(handle, newRate);
	}

	/**
	 * Get soundtouch process task, used to verify
	 * */
	public final int getProcessSerialNum() {
		return mProcessSerialNum;
	}
	
	/**
	 * process the voice pitch change . passing { Parameters } to the soundtouch
	 * handle.
	 * */
	public final int doProcessVoice(Parameters p) {
		// Only one job is tracked. A second call before run() starts replaces mParameters and the
		// serial, so both queued runs use the later values.
		mParameters = p;
		mProcessSerialNum = NativeInterface.getSerialNumber();
		mHandler.post(this);
		return mProcessSerialNum;
	}
	
	public final int processFile(String src , String dest) {
		return processFile(handle, src, dest);
	}
	
	public static native String getSoundTouchVersion();

    private native void setTempo(long handle, float newTempo);

    private native void setPitchSemiTones(long handle, float newPitch);
    
    private native void setSpeed(long h, float newRate);
    
    private native int processFile(long h, String in, String out);
    
    public native static String getErrorMsg();
    
    private static native long newInstance();
    
    private native void deleteInstance(long h);

	long handle = 0;
	private Parameters mParameters;

    static {
        // Loaded when the class initializes. If it fails, the first use of ISoundTouch throws
        // UnsatisfiedLinkError.
        System.loadLibrary("voicechange");
    }

	@Override
	public final void run() {
		String srcFile = mParameters.inFileName;
		File fp = new File(srcFile);
		// Temp names come from the MD5 of the source path, in the source's directory. The same
		// input always maps to the same two files, so two instances processing one file at once
		// share them.
		File temp1 = new File(fp.getParentFile(),
				"temp_in_" + MD5.getMessageDigest(srcFile.getBytes()) + ".wav");
		File temp2 = new File(fp.getParentFile(),
				"temp_out_" + MD5.getMessageDigest(srcFile.getBytes()) + ".wav");
		// 200 stands for success. Any failure below overwrites it.
		int processState = 200;
		temp1.deleteOnExit();
		temp2.deleteOnExit();
		try {
			// Clears leftovers from an earlier run before decoding writes temp1.
			temp1.delete();
			temp2.delete();
			
			if(IMNativeInterface.DecodeAMRFileToWAVEFile(srcFile, temp1.getAbsolutePath()) > 0) {
				// Tempo and pitch are applied before processFile. Speed is left as last set.
				setTempo(mParameters.tempo);
				setPitchSemiTones(mParameters.pitch);
				ECLogger.i(TAG, "process file %s", mParameters.inFileName);
				long startProcess = System.currentTimeMillis();
				int ret = processFile(temp1.getAbsolutePath() , temp2.getAbsolutePath());
				// Milliseconds to seconds, e.g. 1500 ms gives 1.5.
				float duration = (System.currentTimeMillis() - startProcess) * 0.001f;
				ECLogger.i(TAG, "process file done, duration = %f", duration);
				if(ret != 0) {
					ECLogger.i(TAG, "Failure: %s", getErrorMsg());
					// Decode, process and encode failures all report 170022.
					processState = 170022;
				} else if(IMNativeInterface.EncodeWAVEFileToAMRFile(temp2.getAbsolutePath(), mParameters.outFileName) <= 0) {
					processState = 170022;
					ECLogger.e(TAG,  "Failure encode WAV to AMR");
				}
			}else {
				processState = 170022;
				ECLogger.e(TAG,  "Failure encode AMR to WAV");
			}
		} catch (Exception e) {
			ECLogger.e(TAG, "mkdirs fail." );
			// Any exception reports 170011, which is distinct from the 170022 conversion failures.
			processState = 170011;
		}finally {
			try {
				// Temp files are removed whether or not processing succeeded. deleteOnExit covers
				// the case where this delete fails.
				temp1.delete();
				temp2.delete();
			} catch (Exception e) {
			}
		}
		if(mCallback != null) {
			// Called on the worker thread, not the caller's thread.
			mCallback.onSoundTouch(mProcessSerialNum , processState);
		}
		// Reset after the callback, so getProcessSerialNum returns -1 when no job is pending.
		mProcessSerialNum = -1;
	}

	public interface OnSoundTouchCallback {
		void onSoundTouch(int serial , int state);
	}
	
}
