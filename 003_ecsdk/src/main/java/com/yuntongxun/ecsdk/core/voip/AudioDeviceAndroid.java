/*
 * Wraps the Android AudioRecord and AudioTrack for call audio, moving 16-bit PCM between them and
 * two 960-byte direct buffers, _recBuffer and _playBuffer. Each side is set up, started, read or
 * written frame by frame, then stopped and released. The _isRecording and _isPlaying flags are
 * shared by both sides, so the call audio mode is entered when the first side starts and left only
 * once both have stopped. When the static ISKEFU flag is set, no AudioRecord is created and record
 * start and stop are skipped. Capture and permission failures are reported through the call
 * service's onPermissionFail.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder.AudioSource;
import android.os.Build;
import android.util.Log;

import com.yuntongxun.ecsdk.core.InnerCallBytes;
import com.yuntongxun.ecsdk.core.base.suppressor.AudioPreProcess;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.service.CallSetupServiceStub;
import com.yuntongxun.ecsdk.core.service.IVoIPServiceCallback;
import com.yuntongxun.ecsdk.core.service.VoIPServiceStub;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Besides the private audio paths, it implements IStreamType through getTrackStreamType, which
 * gives the current track's stream type or 0 when there is no track.
 */
public class AudioDeviceAndroid implements IStreamType {
	public static final String TAG = "ECDeviceSDK.AudioDeviceAndroid";
	private AudioTrack _audioTrack = null;
	private AudioRecord _audioRecord = null;
	/** The effects on _audioRecord's session; released with it. */
	private AudioPreProcess _audioPreProcess = null;

	private AudioManager _audioManager;

	/**
	 * Fixed 960-byte direct buffers; PlayAudio and RecordAudio rewind them so every frame starts
	 * at position 0.
	 */
	protected ByteBuffer _playBuffer;
	protected ByteBuffer _recBuffer;

	protected Context _context;

	/**
	 * _recLock is held by both RecordAudio and StopRecording, so a read cannot run while the
	 * recorder is stopped and released; _playLock is taken only in PlayAudio.
	 */
	private final ReentrantLock _playLock = new ReentrantLock();
	private final ReentrantLock _recLock = new ReentrantLock();

	/**
	 * Set back to true by the Stop methods, so the next first Play or Record call raises the
	 * calling thread's priority again.
	 */
	private boolean _doPlayInit = true;
	private boolean _doRecInit = true;
	private boolean _isRecording = false;
	private boolean _isPlaying = false;

	/**
	 * Set by InitRecording to 5 * rate / 200 samples, which is 400 at 16000 Hz.
	 */
	private int _bufferedRecSamples = 0;
	/**
	 * Running estimate of samples written to the track but not yet played; _playPosition is the
	 * last playback head position seen.
	 */
	private int _bufferedPlaySamples = 0;
	private int _playPosition = 0;
	/**
	 * Fetched from the call service in the constructor; RecordAudio uses it in place of the
	 * microphone only while isSetProxy is true.
	 */
	public IVoIPServiceCallback audioDataProxy;
	/**
	 * Static, so they are shared by every instance; StopPlayback clears isCaller and isSetProxy.
	 */
	public static boolean isCaller = false;
	public static boolean ISKEFU=false;
	public static boolean isSetProxy = false;
	private byte[] _tempBufPlay;
	/**
	 * May be replaced by the proxy's output array in RecordAudio, so its length is not fixed at
	 * 960.
	 */
	private byte[] _tempBufRec;

	/**
	 * Stored only by a successful InitRecording; CheckRecordPermission derives its test frame size
	 * from it.
	 */
	private int _freqSample = 0;
	private boolean isRegistered = false;
	final String logTag = "AudioDeviceAndroid";

	private static final AudioUtil.MicFocusCallback cb = new AudioUtil.MicFocusCallback() {

		@Override
		public final void resultCallback(AudioUtil.MicFocusResult result) {
			Log.e("third", "resultCallback" + result.name());
		}
	};
	/**
	 * One-byte holder passed to the proxy; RecordAudio takes the frame from
	 * innerCallBytes.outBytes after each proxy call.
	 */
	public byte[] callBuffer = new byte[1];
	public InnerCallBytes innerCallBytes = new InnerCallBytes(callBuffer, 1);

	/**
	 * Allocates the buffers, registers this device with the call setup service and fetches the
	 * audio proxy; when either service is absent, that step is skipped and audioDataProxy stays
	 * null.
	 */
	@SuppressWarnings("deprecation")
	AudioDeviceAndroid() {

		try {
			ECLogger.i(TAG, "AudioDeviceAndroid  init called");

			_playBuffer = ByteBuffer.allocateDirect(960);
			_recBuffer = ByteBuffer.allocateDirect(960);
		} catch (Exception e) {
			ECLogger.printErrStackTrace("ECDeviceSDK.Capture", e,
					"get Exception");
		}
		_tempBufPlay = new byte[960];
		_tempBufRec = new byte[960];

		CallSetupServiceStub service = YuntxPushCore.getCallSetupServiceStub();
		if (service != null) {
			service.setAudioDevice(this);
		}
		VoIPServiceStub callService = YuntxPushCore.getCallServiceStub();
		if (callService != null) {
			audioDataProxy = callService.getAudioProxy();
		}
	}

	/**
	 * 检查麦克风录音权限
	 */
	@SuppressWarnings("deprecation")
	private boolean CheckRecordPermission() {
		ECLogger.i(TAG, "CheckRecordPermission() called");
		int recState = -1;

		// Enters call mode here unless playback has already done so.
		if (_isPlaying == false) {
			SetAudioMode(true);
		}

		// A recorder that exists but is not initialized is taken as having no record permission.
		if (_audioRecord != null
				&& _audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			ECLogger.w(TAG, "has no audio record permission");
			return false;
		}
		try {
			_audioRecord.startRecording();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			YuntxPushCore.getCallServiceStub();
			if (YuntxPushCore.getCallServiceStub() != null
					&& YuntxPushCore.getCallServiceStub().getCallService() != null) {
				YuntxPushCore.getCallServiceStub().getCallService()
						.onPermissionFail();
			}
			return false;
		}

		// A recorder still stopped right after startRecording is treated as a denied permission.
		recState = _audioRecord.getRecordingState();
		if (recState == AudioRecord.RECORDSTATE_STOPPED) {
			DoLogErr("CheckRecordPermission RecordingState " + recState);
			YuntxPushCore.getCallServiceStub();
			if (YuntxPushCore.getCallServiceStub() != null
					&& YuntxPushCore.getCallServiceStub().getCallService() != null) {
				YuntxPushCore.getCallServiceStub().getCallService()
						.onPermissionFail();
			}
			return false;
		} else {
			_isRecording = true;
		}

		// Test frame size, for example 20 * 16000 / 1000 = 320, passed to RecordAudio as a byte
		// length.
		int recBufferSize = 20 * this._freqSample / 1000;

		// Ten test reads; a negative result (-1 short read, -2 no recorder) stops the recorder,
		// reports the failure and returns false.
		for (int i = 0; i < 10; i++) {
			recState = RecordAudio(recBufferSize);
			if (recState < 0) {
				try {
					_audioRecord.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					YuntxPushCore.getCallServiceStub();
					if (YuntxPushCore.getCallServiceStub() != null
							&& YuntxPushCore.getCallServiceStub()
									.getCallService() != null) {
						YuntxPushCore.getCallServiceStub().getCallService()
								.onPermissionFail();
					}
					return false;
				}
				DoLogErr("CheckRecordPermission record failed.");
				YuntxPushCore.getCallServiceStub();
				if (YuntxPushCore.getCallServiceStub() != null
						&& YuntxPushCore.getCallServiceStub().getCallService() != null) {
					YuntxPushCore.getCallServiceStub().getCallService()
							.onPermissionFail();
				}
				return false;
			}
		}

		// DoLogErr logs at debug level, like DoLog, under the same tag.
		DoLogErr("CheckRecordPermission record success.");
		return true;
	}

	private void DoLog(String msg) {
		Log.d("AudioDeviceAndroid", msg);
	}

	private void DoLogErr(String msg) {
		Log.d("AudioDeviceAndroid", msg);

	}

	/**
	 * Model name with spaces removed, or an empty string when Build.MODEL is null.
	 */
	private static String getModelString() {
		String ms = "";
		if (Build.MODEL != null) {
			ms = Build.MODEL.replaceAll(" ", "");
		}
		return ms;
	}

	@SuppressWarnings("deprecation")
	private int InitRecording(int audioSource, int sampleRate) {
		int recBufSize = 0;
		int bufferSize;
		ECLogger.d(TAG, "InitRecording sampleRate %d ",(Integer)sampleRate);

		// The requested rate is first adjusted through AudioUtils; every size below uses the
		// adjusted rate.
		sampleRate = AudioUtils.getSampleRate(sampleRate, true);
		int minRecBufSize = AudioRecord.getMinBufferSize(sampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		ECLogger.d(TAG, "min rec buf size is " + minRecBufSize);

		// Minimum sizes under 2048 are raised to 4096 and then doubled: a minimum of 1280 gives a
		// buffer of 8192 bytes.
		if (minRecBufSize < 2048) {
			minRecBufSize = 4096;
		}

		bufferSize = minRecBufSize * 2;

		_bufferedRecSamples = 5 * sampleRate / 200;

		// The previous recorder and its effects are released before a new one is made; under
		// ISKEFU the existing one is kept.
		if (_audioRecord != null && !ISKEFU) {
			_audioRecord.release();
			_audioRecord = null;
			releaseEchoCancel();
		}

		// One device model instead sizes the buffer from a 120 ms formula: 16000 Hz gives 1920 * 2
		// * 16 / 8 = 7680 bytes; if that is below the platform minimum, five times the minimum is
		// used.
		if (getModelString().equalsIgnoreCase("MIRROR_XIAOYI_C18")) {
			int mBufferSize = sampleRate * 120 / 1000 * 2 * 16 * 1 / 8;
			ECLogger.v(
					TAG,
					"[CCPAudioRecorder - Construction method ] bufferSize "
							+ Integer.toString(mBufferSize));
			int miBufferSize = AudioRecord.getMinBufferSize(sampleRate,
					AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
			if (mBufferSize < miBufferSize)
				mBufferSize = miBufferSize / 2 * 10;
			bufferSize = mBufferSize;
		}

		try {
			int iAudioSource = AudioUtils.getAudioSource(audioSource);
			int channelConfig = AudioUtils.getChannelConfig(2, true);

			ECLogger
					.i(TAG,
							"Starting audio capture. Rate: %d  BytesPerFrame: %d",
							(Integer) sampleRate, (Integer) bufferSize);
			if (!ISKEFU) {
				_audioRecord = new AudioRecord(iAudioSource, sampleRate,
						channelConfig, AudioFormat.ENCODING_PCM_16BIT,
						bufferSize);
				// Effects are attached right away, to the new recorder's session.
				setEchoCancel(_audioRecord);
			}
			recBufSize = _bufferedRecSamples;
		} catch (Exception e) {
			ECLogger.printErrStackTrace("ECDeviceSDK.Capture", e,
					"get Exception");
			recBufSize = -1;
		}

		if (ISKEFU) {
			return _bufferedRecSamples;
		}
		if (_audioRecord == null) {
			recBufSize = -1;
		}

		if (recBufSize == -1) {
			YuntxPushCore.getCallServiceStub();
			if (YuntxPushCore.getCallServiceStub() != null
					&& YuntxPushCore.getCallServiceStub().getCallService() != null) {
				YuntxPushCore.getCallServiceStub().getCallService()
						.onPermissionFail();
			}
			return -1;
		}
		_freqSample = sampleRate;

		return recBufSize;
	}

	/**
	 * If the pre-process class cannot be loaded, the error is swallowed and capture goes on
	 * without effects.
	 */
	private void setEchoCancel(AudioRecord _audioRecord) {
		ECLogger.i(TAG, "setEchoCancel called");
		try {
			_audioPreProcess = new AudioPreProcess();
			_audioPreProcess.init(_audioRecord);
		} catch (NoClassDefFoundError err) {
			// echo cancellation support is optional
		}
	}

	private void releaseEchoCancel() {
		if (_audioPreProcess != null) {
			_audioPreProcess.release();
			_audioPreProcess = null;
		}
	}

	@SuppressWarnings("deprecation")
	private int StartRecording() {

		ECLogger.i(TAG, "StartRecording called");

		if (_isPlaying == false) {
			SetAudioMode(true);
		}

		if (_isRecording == true) {
			return 0;
		}

		try {
			if (!ISKEFU) {
				_audioRecord.startRecording();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (YuntxPushCore.getCallServiceStub() != null
					&& YuntxPushCore.getCallServiceStub().getCallService() != null) {
				YuntxPushCore.getCallServiceStub().getCallService()
						.onPermissionFail();
			}
			return -1;
		}

		if (_audioRecord != null
				&& _audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {

			if (YuntxPushCore.getCallServiceStub() != null
					&& YuntxPushCore.getCallServiceStub().getCallService() != null) {
				YuntxPushCore.getCallServiceStub().getCallService()
						.onPermissionFail();
			}

		}

		_isRecording = true;

		return 0;

	}

	@SuppressWarnings("deprecation")
	private int InitPlayback(int sampleRate) {
		ECLogger.i(TAG, "InitPlayback called");
		int bufferSize;
		int minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		if (minBufferSize < 6000) {
			minBufferSize *= 2;
		}

		bufferSize = minBufferSize;

		// The buffered-sample estimate starts again for the new track.
		_bufferedPlaySamples = 0;
		if (_audioTrack != null) {
			_audioTrack.release();
			_audioTrack = null;
		}

		int streamType = AudioUtils.getStreamType(0);
		if (Build.BRAND.equalsIgnoreCase("Freescale")) {
			Build.MODEL.equalsIgnoreCase("XE1109S");
		}

		ECLogger.d(TAG, "InitPlayback: stream_type =  %d", streamType);

		sampleRate = AudioUtils.getSampleRate(sampleRate, false);

		ECLogger.d(TAG, "InitPlayback: sampleRate = %d" + sampleRate);

		int channelConfig = AudioUtils.getChannelConfig(2, false);
		try {
			_audioTrack = new AudioTrack(streamType, sampleRate, channelConfig,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize,
					AudioTrack.MODE_STREAM);
		} catch (Exception e) {
			ECLogger.printErrStackTrace("ECDeviceSDK.Capture", e,
					"get Exception");
			return -1;
		}
		// Check audio track state
		if (_audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
			ECLogger.d(TAG,
					"init failed, state != STATE_INITIALIZED state = %d",
					_audioTrack.getState());
			ECLogger
					.e(TAG, "InitPlayback: try again to new AudioTrack.");
			StopPlayback();
			_audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
					sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize,
					AudioTrack.MODE_STREAM);
			if (_audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
				ECLogger
						.e(TAG, "init failed, state != STATE_INITIALIZED state = %d",
								_audioTrack.getState());
				return -1;
			}
		}

		// The AudioManager is fetched lazily from _context, here and in the other audio-routing
		// methods.
		if (_audioManager == null && _context != null) {
			_audioManager = (AudioManager) _context
					.getSystemService(Context.AUDIO_SERVICE);
		}
		if (_audioManager == null) {
			return 0;
		}

		int ret = _audioManager
				.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);

		// With A2DP on, audio is routed over SCO; exceptions in this step are ignored.
		try {
			boolean isconnect = false;
			if (_audioManager != null) {
				isconnect = _audioManager.isBluetoothA2dpOn();
			}
			ECLogger.d(TAG, "SetPlayoutSpeaker isconnect " + isconnect);

			if (true == isconnect) {

				if (_audioManager != null) {
					_audioManager.setBluetoothScoOn(true);
					_audioManager.startBluetoothSco();
					ECLogger.d("ECDeviceSDK.AudioDeviceAndroid",
							"SetPlayoutSpeaker start sco --init playback"
									+ _isRecording);
				}
			}
		} catch (Exception e) {
		}

		ECLogger.d(TAG, "getStreamMaxVolume ret = %d", ret);

		return ret;
	}

	@Override
	public int getTrackStreamType() {
		if (_audioTrack != null) {
			return _audioTrack.getStreamType();
		}
		return 0;
	}

	@SuppressWarnings("deprecation")
	private int StartPlayback() {
		ECLogger.d(TAG, "StartPlayback called");

		if (_isRecording == false) {
			SetAudioMode(true);
		}

		try {
			_audioTrack.play();

		} catch (IllegalStateException e) {
			e.printStackTrace();
			return -1;
		}
		_isPlaying = true;

		return 0;

	}

	@SuppressWarnings("deprecation")
	private int StopRecording() {
		ECLogger.d(TAG, "StopRecording called");
		_recLock.lock();
		try {
			if (_audioRecord != null
					&& _audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				ECLogger.d(TAG, "start stop record");
				try {
					if (!ISKEFU) {
						_audioRecord.stop();
					}
				} catch (IllegalStateException e) {
					ECLogger.printErrStackTrace(TAG, e,
							"get Exception onstop recording:");
					return -1;
				}
			}
			ECLogger.d(TAG, "audioRecord stop success");

			if (!ISKEFU) {
				if (_audioRecord != null) {
					_audioRecord.release();
					_audioRecord = null;
					releaseEchoCancel();
				}
			}

		} finally {
			_doRecInit = true;
			_recLock.unlock();
			ECLogger.d(TAG, "StopRecording _recLock unlock");
		}

		// Call mode is left only when playback has also stopped.
		if (_isPlaying == false) {
			SetAudioMode(false);
		}
		_isRecording = false;
		return 0;
	}

	@SuppressWarnings("deprecation")
	private int StopPlayback() {
		ECLogger.d(TAG, "StopPlayback called");
		isSetProxy = false;
		isCaller = false;

		ECLogger.d(TAG, "StopPlayback --1");
		ECLogger.d(TAG, "StopPlayback --2");
		try {
			if (_audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
				try {
					ECLogger.d(TAG, "StopPlayback --3");
					_audioTrack.stop();
					ECLogger.d(TAG, "StopPlayback --8");
				} catch (IllegalStateException e) {
					e.printStackTrace();
					return -1;
				}
				ECLogger.d(TAG, "StopPlayback --4");
				_audioTrack.flush();
			}
			_audioTrack.release();
			_audioTrack = null;
			ECLogger.d(TAG, "StopPlayback --5");
		} finally {
			_doPlayInit = true;
			ECLogger.d(TAG, "StopPlayback --6");
			ECLogger.d(TAG, "StopPlayback --7");
		}

		if (_isRecording == false) {
			SetAudioMode(false);
		}
		_isPlaying = false;
		try {
			boolean isconnect = false;
			if (_audioManager != null) {
				isconnect = _audioManager.isBluetoothA2dpOn();
			}
			ECLogger.e(TAG, "stopplayback isconnect " + isconnect);
			if (true == isconnect) {
				if (_audioManager != null && _isPlaying == false) {
					_audioManager.setBluetoothScoOn(false);
					_audioManager.stopBluetoothSco();
					ECLogger.d(TAG, "stopplayback isconnect whie stop ");
				}
			}
		} catch (Exception e) {
		}

		return 0;
	}

	@SuppressWarnings("deprecation")
	private int PlayAudio(int lengthInBytes) {
		int bufferedSamples = 0;

		_playLock.lock();
		try {
			if (_audioTrack == null)
				return -2;

			if (_doPlayInit == true) {
				try {
					android.os.Process.setThreadPriority(-19);
				} catch (Exception e) {
					ECLogger.printErrStackTrace("ECDeviceSDK.Capture", e,
							"get Exception onSet play thread priority failed:");
				}
				_doPlayInit = false;
			}

			// get needs position 0 and 960 bytes remaining, so the rewind after the write is what
			// lets the next call read the whole buffer again.
			_playBuffer.get(_tempBufPlay);

			int written = _audioTrack.write(_tempBufPlay, 0, lengthInBytes);

			_playBuffer.rewind();

			// The estimate goes up by the samples written and down by the head's advance: writing
			// 320 bytes adds 160, a head move from 1000 to 1100 takes away 100, so the net change
			// is 60.
			_bufferedPlaySamples += written >> 1;

			int playPos = _audioTrack.getPlaybackHeadPosition();
			// A head position below the last one seen, as after a new track, makes the advance
			// count from 0.
			if (playPos < _playPosition) {
				_playPosition = 0;
			}
			_bufferedPlaySamples -= (playPos - _playPosition);
			_playPosition = playPos;

			// While capture runs, the estimate reaches the caller through RecordAudio's return
			// value instead.
			if (!_isRecording) {
				bufferedSamples = _bufferedPlaySamples;
			}

			if (written != lengthInBytes) {
				return -1;
			}

		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception onPlayAudio");
		} finally {
			_playLock.unlock();
		}

		return bufferedSamples;
	}

	@SuppressWarnings("deprecation")
	private int RecordAudio(int lengthInBytes) {
		_recLock.lock();

		try {
			if (!ISKEFU) {
				if (_audioRecord == null) {
					return -2;
				}
			}

			if (_doRecInit == true) {
				// Raise the priority of the capture thread once
				try {
					android.os.Process.setThreadPriority(-19);
				} catch (Exception e) {
					ECLogger.printErrStackTrace(TAG, e,
							"get Exception onSet play thread priority failed:");
				}

				_doRecInit = false;
			}

			int read = 0;
			_recBuffer.rewind();

			// On the proxy path the whole output array is put, and no length check is made.
			if (audioDataProxy != null && isSetProxy
					) {
				audioDataProxy.onProvideAudioData(innerCallBytes);
				_tempBufRec = innerCallBytes.outBytes;
				_recBuffer.put(_tempBufRec);

			} else {
				// The full temp array is put into _recBuffer whatever count read returns; a count
				// other than lengthInBytes gives -1.
				read = _audioRecord.read(_tempBufRec, 0, lengthInBytes);

				_recBuffer.put(_tempBufRec);

				if (read != lengthInBytes) {
					return -1;
				}
			}

		} catch (Exception e) {
			ECLogger.printErrStackTrace("ECDeviceSDK.Capture", e,
					"get Exception onRecordAudio try failed");
		} finally {
			_recLock.unlock();
		}

		return _bufferedPlaySamples;

	}

	@SuppressWarnings("deprecation")
	private int SetPlayoutSpeaker(boolean loudspeakerOn) {
		ECLogger.d(TAG, "SetPlayoutSpeaker called");

		boolean isconnect = false;
		if (_audioManager != null) {
			isconnect = _audioManager.isBluetoothA2dpOn();
		}
		ECLogger.d(TAG, "SetPlayoutSpeaker isconnect " + isconnect);

		try {
			if (true == isconnect) {
				if (_isPlaying) {
					if (_audioManager != null && loudspeakerOn == false) {
						_audioManager.setBluetoothScoOn(true);
						_audioManager.startBluetoothSco();
						ECLogger.d(TAG, "SetPlayoutSpeaker start sco --11"
								+ _isRecording);
					}
					if (_audioManager != null && loudspeakerOn == true) {

						_audioManager.setBluetoothScoOn(true);
						_audioManager.stopBluetoothSco();
						ECLogger.d(TAG, "SetPlayoutSpeaker stop sco --22"
								+ _isRecording);
					}
				} else {
					if (_audioManager != null && loudspeakerOn == false) {
						_audioManager.setBluetoothScoOn(false);
						_audioManager.stopBluetoothSco();
						ECLogger.d(TAG, "SetPlayoutSpeaker stop sco --22"
								+ _isRecording);
					}
				}
			}
		} catch (Exception e) {
		}

		if (_audioManager == null && _context != null) {
			_audioManager = (AudioManager) _context
					.getSystemService(Context.AUDIO_SERVICE);
		}
		if (_audioManager == null) {
			ECLogger.e("ECDeviceSDK.Capture",
					"Could not change audio routing - no audio manager");
			return -1;
		}

		// Returns -1 when no AudioManager can be obtained, otherwise 0 once routing is handed to
		// AudioUtils.
		AudioUtils.SetPlayoutSpeaker(_audioManager, loudspeakerOn);
		return 0;
	}

	/**
	 * Sets the voice-call stream volume with flags 0; returns 0, or -1 when no AudioManager can be
	 * obtained.
	 */
	private int SetPlayoutVolume(int level) {
		ECLogger.d(TAG, "SetPlayoutVolume called");
		int retVal = -1;
		if (_audioManager == null && _context != null) {
			_audioManager = (AudioManager) _context
					.getSystemService(Context.AUDIO_SERVICE);
		}
		if (_audioManager != null) {
			ECLogger.w(TAG, "SetPlayoutVolume _audioManager");
			_audioManager.setStreamVolume(
					AudioManager.STREAM_VOICE_CALL, level, 0);
			retVal = 0;
		}
		ECLogger.w(TAG, "GetPlayoutVolume retVal" + retVal);
		return retVal;
	}

	/**
	 * Reads the voice-call stream volume, or -1 when no AudioManager can be obtained.
	 */
	private int GetPlayoutVolume() {
		ECLogger.d(TAG, "GetPlayoutVolume called");
		int level = -1;
		if (_audioManager == null && _context != null) {
			_audioManager = (AudioManager) _context
					.getSystemService(Context.AUDIO_SERVICE);
		}
		if (_audioManager != null) {
			ECLogger.w(TAG, "GetPlayoutVolume _audioManager");
			level = _audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		}
		ECLogger.w(TAG, "GetPlayoutVolume level" + level);
		return level;
	}

	/**
	 * With no AudioManager the mode change is only logged and skipped.
	 */
	private void SetAudioMode(boolean startCall) {
		ECLogger.i(TAG, "SetAudioMode  called " + startCall);
		if (_audioManager == null && _context != null) {
			_audioManager = (AudioManager) _context
					.getSystemService(Context.AUDIO_SERVICE);
		}
		if (_audioManager == null) {
			ECLogger.e("ECDeviceSDK.Capture",
					"Could not set audio mode - no audio manager");
			return;
		}

		AudioUtils.SetAudioMode(_audioManager, startCall);
	}

	/**
	 * One manufacturer and device pair is given MIC; otherwise API 11 and up get
	 * VOICE_COMMUNICATION and older versions MIC.
	 */
	private static int getAudioSourceType() {
		ECLogger.i(TAG, "getAudioSourceType  called");

		String brandName = Build.MANUFACTURER.toLowerCase();
		String device = Build.DEVICE.toLowerCase();
		Build.MODEL.toLowerCase();

		if (brandName.equalsIgnoreCase("amazon") && device.equalsIgnoreCase("d01e"))
			return AudioSource.MIC;

		if (android.os.Build.VERSION.SDK_INT >= 16) {
			return AudioSource.VOICE_COMMUNICATION;
		} else if (android.os.Build.VERSION.SDK_INT >= 11) {
			return AudioSource.VOICE_COMMUNICATION;
		}
		return AudioSource.MIC;
	}

}
