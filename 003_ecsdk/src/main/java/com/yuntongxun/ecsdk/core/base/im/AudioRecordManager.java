package com.yuntongxun.ecsdk.core.base.im;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 语音录制管理
 * Records one voice note at a time from the microphone into an AMR-NB file: 8 kHz mono PCM is
 * encoded through IMNativeObject.AmrNBEncode (the encoder that IMNativeObject.initIMNative
 * creates) and written after the AMR file header. Recording runs on its own thread and reports
 * through the AudioRecordInnerCallback: onRecordInit once the microphone runs, onRecording with
 * the peak amplitude of each block, then onRecordComplete, or onRecordTimeout when the AMR limit
 * of 60 seconds is reached.
 */
public class AudioRecordManager {

	private static final String TAG = ECLogger.getLogger(AudioRecordManager.class);

	private static final int SAMPLE_RATE = 8000;
	/**
	 * One AMR frame holds 20 ms: 160 samples of 16 bits.
	 */
	private static final int FRAME_BYTES = 320;
	/**
	 * Frames encoded and reported together, 200 ms.
	 */
	private static final int FRAMES_PER_BLOCK = 10;
	private static final int MAX_RECORD_TIME = 60 * 1000;
	private static final byte[] AMR_HEADER = "#!AMR\n".getBytes();

	private static AudioRecordManager sInstance;

	private AudioRecordInnerCallback mCallback;
	private RecordThread mRecordThread;

	public static synchronized AudioRecordManager getInstance() {
		if (sInstance == null) {
			sInstance = new AudioRecordManager();
		}
		return sInstance;
	}

	/**
	 * Stops a running recording and drops the shared instance.
	 */
	public static synchronized void release() {
		if (sInstance == null) {
			return;
		}
		sInstance.stopRecord();
		sInstance.mCallback = null;
		sInstance = null;
	}

	public void setAudioRecordInnerCallback(AudioRecordInnerCallback callback) {
		mCallback = callback;
	}

	/**
	 * Starts recording into filePath. A start while another recording runs is refused.
	 *
	 * @param msgId the message the recording belongs to, used in the log
	 */
	public synchronized void startRecord(String msgId, String filePath) {
		if (mRecordThread != null && mRecordThread.isAlive()) {
			ECLogger.e(TAG, "[startRecord] refuse msgId %s , recording %s now", msgId, mRecordThread.mMsgId);
			return;
		}
		ECLogger.i(TAG, "[startRecord] msgId %s , file %s", msgId, filePath);
		mRecordThread = new RecordThread(msgId, filePath);
		mRecordThread.start();
	}

	/**
	 * Starts the recording of a real-time voice message to to. Only the recording is done here,
	 * written the same way as a voice note; userData stays with the caller's message.
	 */
	public void startRecord(String msgId, String filePath, String to, String userData) {
		ECLogger.i(TAG, "[startRecord] real-time voice message to %s", to);
		startRecord(msgId, filePath);
	}

	/**
	 * Ends the running recording; its thread closes the file and then reports.
	 */
	public synchronized void stopRecord() {
		if (mRecordThread != null) {
			mRecordThread.mRunning = false;
		}
	}

	/**
	 * @param cancel true drops the running recording's file when it stops
	 */
	public synchronized void cancelRecord(boolean cancel) {
		if (mRecordThread != null) {
			mRecordThread.mCancel = cancel;
		}
	}

	private class RecordThread extends Thread {

		private final String mMsgId;
		private final String mFilePath;
		private volatile boolean mRunning = true;
		private volatile boolean mCancel = false;

		RecordThread(String msgId, String filePath) {
			super("ECSDK.AudioRecord");
			mMsgId = msgId;
			mFilePath = filePath;
		}

		@Override
		public void run() {
			boolean timeout = false;
			boolean failed = false;
			long duration = 0;
			AudioRecord recorder = null;
			FileOutputStream output = null;
			try {
				int block = FRAME_BYTES * FRAMES_PER_BLOCK;
				int bufferSize = Math.max(block * 2, AudioRecord.getMinBufferSize(SAMPLE_RATE,
						AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
				recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
						AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
				if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
					throw new IOException("AudioRecord init fail , state " + recorder.getState());
				}
				output = new FileOutputStream(mFilePath);
				output.write(AMR_HEADER);
				recorder.startRecording();
				long recorded = 0;
				AudioRecordInnerCallback callback = mCallback;
				if (callback != null) {
					callback.onRecordInit();
				}

				byte[] pcm = new byte[block];
				byte[] amr = new byte[block];
				while (mRunning) {
					int read = 0;
					while (read < block && mRunning) {
						int len = recorder.read(pcm, read, block - read);
						if (len < 0) {
							throw new IOException("AudioRecord read error " + len);
						}
						read += len;
					}
					if (read < block) {
						// Stopped inside a block: the part-filled block has no whole frames.
						read -= read % FRAME_BYTES;
					}
					if (read > 0) {
						int encoded = IMNativeObject.AmrNBEncode(pcm, read, amr, amr.length);
						if (encoded > 0) {
							output.write(amr, 0, encoded);
						}
						callback = mCallback;
						if (callback != null) {
							callback.onRecording(getPeakAmplitude(pcm, read));
						}
					}
					// The length is counted from the audio read: 16 bytes a millisecond.
					recorded += read;
					duration = recorded * 1000 / (SAMPLE_RATE * 2);
					if (duration >= MAX_RECORD_TIME) {
						timeout = true;
						break;
					}
				}
			} catch (Exception e) {
				failed = true;
				ECLogger.printErrStackTrace(TAG, e, "record msgId %s fail", mMsgId);
			} finally {
				if (recorder != null) {
					if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
						recorder.stop();
					}
					recorder.release();
				}
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						ECLogger.printErrStackTrace(TAG, e, "close record file fail");
					}
				}
			}
			if (mCancel || failed) {
				new File(mFilePath).delete();
			}
			ECLogger.i(TAG, "[RecordThread] msgId %s end , duration %d , timeout %b , cancel %b",
					mMsgId, duration, timeout, mCancel);
			AudioRecordInnerCallback callback = mCallback;
			if (callback == null) {
				return;
			}
			if (timeout) {
				callback.onRecordTimeout((int) duration);
			} else {
				callback.onRecordComplete();
			}
		}
	}

	/**
	 * @return the largest absolute 16-bit sample (little-endian) in the first len bytes
	 */
	private static double getPeakAmplitude(byte[] pcm, int len) {
		int peak = 0;
		for (int i = 0; i + 1 < len; i += 2) {
			int sample = Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)));
			if (sample > peak) {
				peak = sample;
			}
		}
		return peak;
	}

	/**
	 * 录音状态回调
	 */
	public interface AudioRecordInnerCallback {

		/**
		 * The microphone is running.
		 */
		void onRecordInit();

		/**
		 * @param amplitude peak sample value of the last block, 0 to 32768
		 */
		void onRecording(double amplitude);

		/**
		 * The recording stopped and its file is closed. A recording that failed leaves no file.
		 */
		void onRecordComplete();

		/**
		 * The recording reached the AMR limit and stopped.
		 *
		 * @param timeSegment recorded time in milliseconds
		 */
		void onRecordTimeout(int timeSegment);
	}
}
