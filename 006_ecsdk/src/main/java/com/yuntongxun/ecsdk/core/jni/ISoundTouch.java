package com.yuntongxun.ecsdk.core.jni;

import android.os.HandlerThread;
import android.os.Looper;

import com.yuntongxun.ecsdk.Parameters;
import com.yuntongxun.ecsdk.core.context.HashUtil;
import com.yuntongxun.ecsdk.core.context.TaskScheduler;
import com.yuntongxun.ecsdk.core.log.Logger;

import java.io.File;

/**
 * Changes tempo and pitch of an AMR voice file on a worker thread.
 */
public final class ISoundTouch implements Runnable {

    /**
     * Tag for all log lines written by this class.
     */
    private static final String logTag = Logger.tag(ISoundTouch.class);

    private TaskScheduler handler;
    private volatile Looper looper;
    /**
     * Native SoundTouch instance; 0 after release(), and the native calls then receive a 0 handle.
     */
    long nativeHandle = 0;
    /**
     * -1 when no task is pending or running; start2 sets it and run() resets it after notifying
     * the listener.
     */
    private int serialNumber = -1;
    private ProcessListener listener;
    private Parameters params;

    public interface ProcessListener {

        /**
         * Processing audio files
         *
         * @param serialNumber sequence ID
         * @param errorCode    errorcode
         */
        void onProcessed(int serialNumber, int errorCode);
    }


    /**
     * Creates the native instance first, then a dedicated worker thread. HandlerThread.getLooper
     * blocks until that thread's looper exists, so handler is usable as soon as the constructor
     * returns.
     */
    public ISoundTouch(ProcessListener listener) {
        this.listener = listener;
        nativeHandle = newInstance();
        HandlerThread worker = new HandlerThread("ISoundTouch");
        worker.start();
        looper = worker.getLooper();
        handler = new TaskScheduler(looper);
    }

    /**
     * release the resources
     */
    public final void release() {
        // Handle is cleared right after deletion so the stale pointer is not kept.
        deleteInstance(nativeHandle);
        nativeHandle = 0;
        if (looper != null) {
            // Stops the worker thread; tasks still queued on it are dropped and never call the
            // listener.
            looper.quit();
        }
    }

    /**
     * sequence ID
     *
     * @return sequence ID
     */
    public final int getSerialNumber() {
        return serialNumber;
    }

    /**
     * Start file processing
     *
     * @param params
     * @return sequence ID of the started task
     */
    public final int start2(Parameters params) {
        this.params = params;
        serialNumber = NativeInterface.getSerialNumber();
        handler.postTask(this);
        return serialNumber;
    }

    /**
     * Obtain the SoundTouch core version
     *
     * @return Sound touch version number
     */
    public static native String getSoundTouchVersion();

    /**
     * Setting tempo
     *
     * @param handler Handle
     * @param tempo   tempo
     */
    private native void setTempo(long handler, float tempo);

    /**
     * Setting tone scale
     *
     * @param handler       Handle
     * @param pitchSemiTone tone scale
     */
    private native void setPitchSemiTones(long handler, float pitchSemiTone);

    /**
     * Setting speed
     *
     * @param handler Handle
     * @param speed   speed
     */
    private native void setSpeed(long handler, float speed);

    /**
     * Processing audio files
     *
     * @param handler Handle
     * @param input   Input file
     * @param output  Output file
     * @return errorcode
     */
    private native int processFile(long handler, String input, String output);

    /**
     * Obtain the error information
     *
     * @return error description
     */
    public static native String getErrorMsg();

    /**
     * Initialize the SoundTouch object
     *
     * @return Instance handle
     */
    private static native long newInstance();

    /**
     * Destroy the SoundTouch object
     *
     * @param handle Instance handle
     */
    private native void deleteInstance(long handle);

    @Override
    public final void run() {
        // Result codes: 200 success, 170022 decode/process/encode failure, 170011 exception.
        int errorCode = 200;
        File inFile = new File(params.inFileName);
        // Temp names come from a hash of the input path, so the same input always maps to the same
        // two temp files.
        File ttsInFile = new File(inFile.getParentFile(), "temp_in_" + HashUtil.hash(params.inFileName.getBytes()) + ".wav");
        File ttsOutFile = new File(inFile.getParentFile(), "temp_out_" + HashUtil.hash(params.inFileName.getBytes()) + ".wav");
        // Deletion at process exit is only a fallback; the finally block below deletes both files
        // normally.
        ttsInFile.deleteOnExit();
        ttsOutFile.deleteOnExit();

        try {
            // Removes leftovers from an earlier run with the same input before decoding into these
            // paths.
            ttsInFile.delete();
            ttsOutFile.delete();

            int ERR = IMNativeInterface.DecodeAMRFileToWAVEFile(params.inFileName, ttsInFile.getAbsolutePath());
            if (ERR > 0) {
                setTempo(nativeHandle, params.tempo);
                setPitchSemiTones(nativeHandle, params.pitch);
                Logger.info(logTag, "process file %s", params.inFileName);
                long startMs = System.currentTimeMillis();
                int typeTag = processFile(nativeHandle, ttsInFile.getAbsolutePath(), ttsOutFile.getAbsolutePath());
                long endMs = System.currentTimeMillis();
                // Milliseconds to seconds, e.g. 1500 ms becomes 1.5.
                float duration = (endMs - startMs) * 0.001f;
                Logger.info(logTag, "process file done, duration = %f", duration);
                // processFile returns 0 on success; getErrorMsg is read only on failure.
                if (typeTag != 0) {
                    String msg = getErrorMsg();
                    Logger.info(logTag, "Failure: %s", msg);
                    errorCode = 170022;
                } else {
                    if (IMNativeInterface.EncodeWAVEFileToAMRFile(ttsOutFile.getAbsolutePath(), params.outFileName) <= 0) {
                        Logger.error(logTag, "Failure encode WAV to AMR");
                        errorCode = 170022;
                    }
                }
            } else {
                Logger.error(logTag, "Failure encode AMR to WAV");
                errorCode = 170022;
            }
        } catch (Exception e) {
            Logger.error(logTag, "mkdirs fail.");
            errorCode = 170011;
        } finally {
            try {
                ttsInFile.delete();
                ttsOutFile.delete();
            } catch (Exception e) {
            }
        }
        if (listener != null) {
            listener.onProcessed(serialNumber, errorCode);
        }
        serialNumber = -1;
    }

    static {
        // Loaded when the class initializes, so the natives declared here are bound before the
        // first instance exists.
        System.loadLibrary("voicechange");
    }
}
