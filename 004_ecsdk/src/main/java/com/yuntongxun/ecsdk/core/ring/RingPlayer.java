/*
 * Plays call tones with the platform MediaPlayer. A ring type picks a URI from the per-instance
 * config, the URI scheme picks how the data source is opened, and one of three start routines
 * builds a fresh player for it. startPlayer repeats its sound by posting a RingTask to the
 * main-looper handler after each completion while isStarted holds. startHangUpRing plays once and
 * notifies a HangUpListener, and startRingBackTone plays once or loops inside the player and
 * notifies a RingBackListener. All routines share the mediaPlayer, startTime, playState and
 * streamType fields, and stop() tears down whatever they left running and restores saved audio
 * settings. updateConfig marks config changes that syncConfig writes to the current call session's
 * ConfigStorage, or otherwise reads back from it.
 */
package com.yuntongxun.ecsdk.core.ring;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;

import com.yuntongxun.ecsdk.core.app.AppInfo;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.session.CallSession;
import com.yuntongxun.ecsdk.core.session.CallSessionManager;
import com.yuntongxun.ecsdk.core.storage.ConfigStorage;
import com.yuntongxun.ecsdk.core.util.LooperHandler;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import java.io.File;
import java.util.Locale;

/**
 * 铃声播放类
 */
public class RingPlayer 
{

	public static final String TAG = Logger2.getTag(RingPlayer.class);
	/**
	 * Per-instance tone settings: one on/off flag and one URI per ring type, with defaults
	 * pointing at bundled assets. The enabled field is not a master switch; updateConfig sets it
	 * to mark unsynced changes and syncConfig clears it after writing them out.
	 */
	public static final class RingConfig
	{
		boolean enabled = false;
		boolean incomingEnabled = true;
		boolean outgoingEnabled = true;
		boolean disconnectEnabled = true;
		/**
		 * The hang-up tone starts disabled, unlike the other three, so playRing(HANG_UP) returns
		 * false until updateConfig or syncConfig turns it on.
		 */
		boolean hangUpEnabled = false;
		String incomingUri = "assets://incoming.ogg";
		String outgoingUri = "assets://outgoing.ogg";
		String busyUri = "assets://busy.ogg";
		String playEndUri = "assets://playend.mp3";
	}
	/**
	 * Captures the arguments of one startPlayer call so the completion listener can schedule a
	 * replay of the same source; the same descriptor or Uri is reused for every replay.
	 */
	private final class RingTask implements Runnable
	{
		private AssetFileDescriptor descriptor;
		private Uri uri;
		private long delay;
		private boolean looping;
		private int streamType;
		
		public RingTask(AssetFileDescriptor descriptor, Uri uri, long delay, boolean loop, int streamType)
		{
			this.descriptor = descriptor;
			this.uri = uri;
			this.delay = delay;
			this.looping = loop;
			this.streamType = streamType;
		}
		
		@Override
		public void run() {
			startPlayer(descriptor, uri, delay, looping, streamType);
		}
		
	}
	public static final class RingType
	{
		public static final int INCOMING = 1;
		public static final int OUTGOING = 2;
		public static final int DISCONNECT = 3;
		public static final int HANG_UP = 4;
		
		private static final int[] VALUES = new int[] { INCOMING, OUTGOING,
			DISCONNECT, HANG_UP };

		/**
		 * Returns a copy, so callers cannot alter VALUES.
		 */
		public static int[] getTypes() 
		{
			return VALUES.clone();
		}

	}
	/**
	 * Called when the hang-up tone finishes, fails or is skipped; startHangUpRing clears the
	 * reference after each call, so a listener must be set again before the next tone.
	 */
	public interface HangUpListener {
		abstract void onRingFinished();
	}
	/**
	 * Called when a ring-back tone completes or its setup throws, then cleared; the error listener
	 * in startRingBackTone does not call it.
	 */
	public interface RingBackListener {
		abstract void onRingBackFinished();
	}
	public final Context context;

	public final void setRingBackListener(RingBackListener listener) {
		this.ringBackListener = listener;
	}

	/**
	 * When true, stop() restores savedSpeakerOn and savedAudioMode; setSpeakerStatus takes that
	 * snapshot only while this is false.
	 */
	private boolean speakerStatusChanged;
	private int savedAudioMode;
	private boolean savedSpeakerOn;
	/**
	 * Gates the replay loop of startPlayer and, together with mediaPlayer, isPlaying(); set by
	 * playAssetRing for outgoing assets and by startRingBackTone, cleared by stop().
	 */
	public boolean isStarted;
	private MediaPlayer mediaPlayer;
	private RingBackListener ringBackListener;
	private HangUpListener hangUpListener;
	private AudioManager audioManager;
	private Vibrator vibrator;
	/**
	 * Set to 1 on a player error, 3 when prepare and start took over two seconds, and 4 when a
	 * completion arrives more than 70 seconds after startTime.
	 */
	private int playState;
	private int streamType;
	/**
	 * Bound to the main looper, so RingTask replays run on the main thread.
	 */
	LooperHandler handler;
	private RingConfig config;
	/**
	 * Reset at the start of each start routine; the playState timing checks measure from it.
	 */
	long startTime;
	private RingTask ringTask;
	public final void setHangUpListener(HangUpListener listener)
	{
		this.hangUpListener = listener;
	}

	/**
	 * Without a context it returns early, leaving audioManager and vibrator null. The audio
	 * manager held by AppInfo is preferred, and the system service is fetched only when that one
	 * is null.
	 */
	public RingPlayer(Context context) {
		this.handler = new LooperHandler(Looper.getMainLooper());
		this.config = new RingConfig();
		this.speakerStatusChanged = false;
		this.savedAudioMode = 0;
		this.savedSpeakerOn = false;
		this.isStarted = false;

		this.context = context;
		if (this.context == null) {
			return;
		}
		this.audioManager = AppInfo.getInstance().audioManager;
		if (this.audioManager == null) {
			this.audioManager = ((AudioManager) this.context
					.getSystemService("audio"));
		}
		this.vibrator = ((Vibrator) this.context.getSystemService("vibrator"));
	}

	/**
	 * Returns false when the type is disabled or its URI has no known scheme; otherwise returns
	 * whether the chosen start routine got playback going. The ringer mode decides isRing: in
	 * silent or vibrate mode it is false, so startPlayer skips the 0.6 volume cut and
	 * startHangUpRing skips playback entirely.
	 */
	public final boolean playRing(int ringType, long delay, int streamType) 
	{
		if (!isRingEnabled(ringType))
		{
			Logger2.debug(TAG, "not enable play ringTone .");
			return false;
		}

		String uri = null;
		switch (ringType) {
		case RingType.INCOMING:
			// On two listed models of one device brand the bundled incoming asset is used
			// regardless of config; for the other ring types the whole brand gets the bundled
			// asset.
			if ((Build.BRAND.equalsIgnoreCase("Freescale"))
					&& ((Build.MODEL.equalsIgnoreCase("XE1109S")) || (Build.MODEL
							.equalsIgnoreCase("XE1103H")))) {
				uri = "assets://incoming.ogg";
				break;
			}
			uri = this.config.incomingUri;
			break;
		case RingType.OUTGOING:
			if (Build.BRAND.equalsIgnoreCase("Freescale"))
			{
				uri = "assets://outgoing.ogg";
				break;
			}
			uri = this.config.outgoingUri;

			break;
		case RingType.DISCONNECT:
			if (Build.BRAND.equalsIgnoreCase("Freescale")) {
				uri = "assets://busy.ogg";
				break;
			}
			uri = this.config.busyUri;

			break;
		case RingType.HANG_UP:
			if (Build.BRAND.equalsIgnoreCase("Freescale")) {
				uri = "assets://playend.mp3";
				break;
			}
			uri = this.config.playEndUri;
		}
		// AudioManager ringer modes 0 and 1 are silent and vibrate.
		boolean isVibrator = (this.audioManager.getRingerMode() == 0)
				|| (this.audioManager.getRingerMode() == 1);

		switch (UriScheme.fromUri(uri)) {
		case ASSETS:
			return playAssetRing(uri, ringType, delay, streamType, isVibrator);

		case CONTENT:
			return playUriRing(uri, ringType, delay, streamType, isVibrator);

		case RAW:
			String rawPath = UriScheme.RAW.extractPath(uri);
			int resId = StringUtils.parseInt(rawPath, 0);
			if ((ringType == RingType.INCOMING)
					|| (ringType == RingType.HANG_UP)) {
				if (ringType == RingType.HANG_UP) {
					return startHangUpRing(
							null,
							Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
									+ "://" + this.context.getPackageName()
									+ "/" + resId), !isVibrator, streamType);
				}
				return startPlayer(
						null,
						Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
								+ "://" + this.context.getPackageName() + "/"
								+ resId), delay, !isVibrator, streamType);
			}
			// Outgoing tones from raw resources loop inside the player through startRingBackTone,
			// while disconnect tones play there once.
			boolean isRingingRequest = ringType == RingType.OUTGOING;

			return startRingBackTone(null, Uri
					.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
							+ this.context.getPackageName() + "/" + resId),
					streamType, isRingingRequest);
		case FILE:
			String filePath = UriScheme.FILE.extractPath(uri);
			if ((ringType == RingType.INCOMING)
					|| (ringType == RingType.HANG_UP)) {
				if (ringType == RingType.HANG_UP)
					return startHangUpRing(null, Uri.fromFile(new File(filePath)),
							!isVibrator, streamType);
				return startPlayer(null, Uri.fromFile(new File(filePath)),
						delay, !isVibrator, streamType);
			}

			return startRingBackTone(null, Uri.fromFile(new File(filePath)),
					streamType, ringType == RingType.OUTGOING);
		case UNKNOWN:
			break;
		}

		Logger2.info(
				TAG,
				"UIL doesn't support scheme(protocol) by default [%s]. You should implement this support yourself (BaseImageDownloader.getStreamFromOtherSource(...))",
				new Object[] { uri });

		return false;
	}

	/**
	 * Opens the asset through AppInfo's context rather than this.context. AssetManager.openFd
	 * fails on assets stored compressed; that and any other exception here is logged and becomes
	 * false.
	 */
	private boolean playAssetRing(String playFile, int ringType, long delay,
			int streamType, boolean isVibrator) {
		String filePath = UriScheme.ASSETS.extractPath(playFile);
		try {
			AssetFileDescriptor assetFD = AppInfo.getContext().getAssets().openFd(
					filePath);

			if ((ringType == RingType.INCOMING)
					|| (ringType == RingType.HANG_UP)) {
				if (ringType == RingType.HANG_UP)
					return startHangUpRing(assetFD, null, !isVibrator,
							streamType);
				return startPlayer(assetFD, null, delay, !isVibrator, streamType);
			}

			// Outgoing asset tones go to startPlayer with isStarted set first, so each completion
			// schedules a replay after delay until stop(); from here only disconnect tones reach
			// startRingBackTone.
			boolean isRingingRequest = ringType == RingType.OUTGOING;
			if (ringType == RingType.OUTGOING) {
				this.isStarted = true;
				return startPlayer(assetFD, null, delay, !isVibrator,
						streamType);
			}
			return startRingBackTone(assetFD, null, streamType, isRingingRequest);

		} catch (Exception localException) {
			Logger2.printErrStackTrace(TAG, localException, "get Exception on startPlayCustomRing");
		}
		return false;
	}

	private boolean playUriRing(String playFile, int ringType, long delay,
			int streamType, boolean isVibrator) {
		try {
			Uri uri = Uri.parse(playFile);
			if ((ringType == RingType.INCOMING)
					|| (ringType == RingType.HANG_UP)) {
				if (ringType == RingType.HANG_UP)
					return startHangUpRing(null, uri, !isVibrator, streamType);
				return startPlayer(null, uri, delay, !isVibrator, streamType);
			}
			boolean isRingingRequest = ringType == RingType.OUTGOING;
			return startRingBackTone(null, uri, streamType, isRingingRequest);

		} catch (Exception localException) {
			Logger2.printErrStackTrace(TAG, localException, "get Exception on startPlayCustomRing");
		}
		return false;
	}

	/**
	 * Builds a new non-looping player for one pass of the tone and returns true once start()
	 * succeeds; any Throwable during setup is logged and gives false. Repetition comes from the
	 * completion listener: it releases the finished player and, while isStarted is true, posts a
	 * RingTask that calls this method again after delay. This method never sets isStarted itself,
	 * so an incoming tone replays only if isStarted is already true.
	 */
	private boolean startPlayer(final AssetFileDescriptor assetFD,
			final Uri uri, final long delay, boolean isRing, final int streamType) {
		this.startTime = StringUtils.currentTimeMillis();
		this.mediaPlayer = new MediaPlayer();
		this.mediaPlayer.reset();
		try {

			this.streamType = streamType;
			if (assetFD != null) {
				this.mediaPlayer.setDataSource(assetFD.getFileDescriptor(),
						assetFD.getStartOffset(), assetFD.getLength());
			} else {
				this.mediaPlayer.setDataSource(this.context, uri);
			}
			// A final copy lets the anonymous listener hand the flag to the RingTask.
			final boolean bRingtone = isRing;
			this.mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mediaplayer) {
							// Clearing mediaPlayer in finally keeps stop() and isPlaying() off the
							// released player even when stop or release throws.
							if (RingPlayer.this.mediaPlayer != null) {
								try {
									RingPlayer.this.mediaPlayer.stop();

									RingPlayer.this.mediaPlayer.release();
								} catch (Exception ex) {
									Logger2.error(
											RingPlayer.TAG,
											"PlayCustomRing MediaPlayer onCompletion Exception");
									Logger2.printErrStackTrace(RingPlayer.TAG, ex,
											"PlayCustomRing MediaPlayer OnCompletionListener, ");
								} finally {
									RingPlayer.this.mediaPlayer = null;
								}

							}

							// Example: with startTime at 0, a completion at 75 s sets playState to
							// 4; one at 30 s leaves it as it was.
							if (StringUtils.currentTimeMillis() - RingPlayer.this.startTime > 70000L) {
								RingPlayer.this.playState = 4;
							}

							// replay after the given delay while still started
							if (RingPlayer.this.isStarted) {
								RingPlayer.this.ringTask = new RingPlayer.RingTask(
										assetFD, uri, delay, bRingtone,
										streamType);

								RingPlayer.this.handler.postDelayedTask(
										RingPlayer.this.ringTask, delay);
							}

						}
					});
			// Returning false from onError lets MediaPlayer go on to call the completion listener,
			// which then finds mediaPlayer null, skips release and, if isStarted is true, still
			// schedules a replay.
			this.mediaPlayer
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						public boolean onError(MediaPlayer mediaplayer,
								int paramInt1, int paramInt2) {
							if (RingPlayer.this.mediaPlayer != null) {
								try {
									RingPlayer.this.mediaPlayer.stop();
									RingPlayer.this.mediaPlayer.release();
								} catch (Exception ex) {
									Logger2.error(
											RingPlayer.TAG,
											"PlayCustomRing MediaPlayer OnErrorListener Exception");
									Logger2.printErrStackTrace(RingPlayer.TAG, ex,
											"PlayCustomRing MediaPlayer OnErrorListener, ");
								} finally {
									RingPlayer.this.mediaPlayer = null;
								}

							}

							RingPlayer.this.playState = 1;

							Logger2.error(
									RingPlayer.TAG,
									"RingPlayer startPlayCustomRing MediaPlayer setOnErrorListener onError, what: %d :extra: %d ",
									new Object[] { Integer.valueOf(paramInt1),
											Integer.valueOf(paramInt2) });

							return false;
						}
					});
			// The stream type has to be set before prepare() for MediaPlayer to use it.
			this.mediaPlayer.setAudioStreamType(this.streamType);

			if (isRing) {
				this.mediaPlayer.setVolume(0.6F, 0.6F);
			}

			this.mediaPlayer.setLooping(false);
			// prepare() is synchronous and blocks the calling thread while the source is read.
			this.mediaPlayer.prepare();
			this.mediaPlayer.start();

			int mode = this.audioManager.getRingerMode();
			int isVibrate = this.audioManager.getVibrateSetting(0);

			// Vibrates in vibrate mode (1), or in normal mode (2) when the ringer vibrate setting
			// (type 0) is on (1). The pattern waits 1 s and vibrates 1 s, and repeat index 0 makes
			// it cycle until stop() cancels it.
			if ((mode == 1)
					|| ((mode == 2) && (isVibrate == 1))) {
				this.vibrator = ((Vibrator) this.context
						.getSystemService("vibrator"));
				if (this.vibrator != null) {
					this.vibrator.vibrate(
							new long[] { 1000L, 1000L, 1000L, 1000L }, 0);
				}

			}

			// playState 3 marks a slow start: prepare and start together took longer than 2000 ms
			// after startTime.
			if (StringUtils.currentTimeMillis() - this.startTime > 2000L) {
				this.playState = 3;

			}

			return true;
		} catch (Throwable e) {
			Logger2.printErrStackTrace(TAG, e, "new MediaPlayer failed, ");
		}
		return false;
	}

	/**
	 * Plays the tone once and notifies the HangUpListener at most once per registration, since
	 * every call site clears it afterwards. When isHangUp is false (silent or vibrate ringer) no
	 * sound is played, the listener is told at once, and only the vibration check below still
	 * runs.
	 */
	private boolean startHangUpRing(final AssetFileDescriptor assetFD,
			final Uri uri, boolean isHangUp, int streamType) {
		this.startTime = StringUtils.currentTimeMillis();
		this.mediaPlayer = new MediaPlayer();
		this.mediaPlayer.reset();
		try {

			this.streamType = streamType;
			if (assetFD != null) {
				this.mediaPlayer.setDataSource(assetFD.getFileDescriptor(),
						assetFD.getStartOffset(), assetFD.getLength());
			} else {
				this.mediaPlayer.setDataSource(this.context, uri);
			}
			this.mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mediaplayer) {
							Logger2.debug(RingPlayer.TAG,
									"PlayHangUpRing MediaPlayer onCompletion");
							if (RingPlayer.this.mediaPlayer != null) {
								try {
									Logger2.debug(RingPlayer.TAG,
											"PlayHangUpRing MediaPlayer onCompletion stop mediaplayer");
									RingPlayer.this.mediaPlayer.stop();
									RingPlayer.this.mediaPlayer.release();
								} catch (Exception e) {
									Logger2.debug(
											RingPlayer.TAG,
											"PlayHangUpRing MediaPlayer OnCompletionListener Exception");
									Logger2.printErrStackTrace(RingPlayer.TAG, e,
											"PlayHangUpRing MediaPlayer OnCompletionListener, ");
								} finally {
									RingPlayer.this.mediaPlayer = null;

									// The listener is called here and again after the timing
									// check, but the reference is cleared after the first call, so
									// only one notification happens.
									if (RingPlayer.this.hangUpListener != null) {
										RingPlayer.this.hangUpListener
												.onRingFinished();
										RingPlayer.this.hangUpListener = null;
									}

								}

							}

							if (StringUtils.currentTimeMillis() - RingPlayer.this.startTime > 70000L) {
								RingPlayer.this.playState = 4;

							}

							Logger2.debug(
									RingPlayer.TAG,
									"RingPlayer setOnCompletionListener onCompletion");
							if (RingPlayer.this.hangUpListener != null)
							{
								RingPlayer.this.hangUpListener.onRingFinished();
								RingPlayer.this.hangUpListener = null;
							}

						}
					});
			this.mediaPlayer
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						public boolean onError(MediaPlayer mediaplayer,
								int paramInt1, int paramInt2) {
							if (RingPlayer.this.mediaPlayer != null) {
								try {
									RingPlayer.this.mediaPlayer.stop();
									RingPlayer.this.mediaPlayer.release();
								} catch (Exception e) {
									Logger2.error(
											RingPlayer.TAG,
											"PlayHangUpRing MediaPlayer OnErrorListener Exception");
									Logger2.printErrStackTrace(RingPlayer.TAG, e,
											"PlayHangUpRing MediaPlayer OnErrorListener, ");
								} finally {
									RingPlayer.this.mediaPlayer = null;

									if (RingPlayer.this.hangUpListener != null) {
										RingPlayer.this.hangUpListener
												.onRingFinished();
										RingPlayer.this.hangUpListener = null;
									}

								}

							}

							Logger2.debug(
									RingPlayer.TAG,
									"RingPlayer startPlayHangUpRing MediaPlayer onError, what: %d :extra: %d ",
									new Object[] { Integer.valueOf(paramInt1),
											Integer.valueOf(paramInt2) });

							// Covers the case where mediaPlayer was already null and the finally
							// block above did not run.
							if (RingPlayer.this.hangUpListener != null) {
								RingPlayer.this.hangUpListener.onRingFinished();
								RingPlayer.this.hangUpListener = null;
							}
							RingPlayer.this.playState = 1;
							return false;
						}
					});
			this.mediaPlayer.setAudioStreamType(this.streamType);

			// The 0.6 volume, no-loop, prepare and start steps all depend on isHangUp here, unlike
			// startPlayer where the flag only affects volume.
			if (isHangUp) {
				this.mediaPlayer.setVolume(0.6F, 0.6F);
				this.mediaPlayer.setLooping(false);
				this.mediaPlayer.prepare();
				this.mediaPlayer.start();
			} else if (this.hangUpListener != null) {
				this.hangUpListener.onRingFinished();
				this.hangUpListener = null;
			}
			int mode = this.audioManager.getRingerMode();
			int isVibrate = this.audioManager.getVibrateSetting(0);

			if ((mode == 1)
					|| ((mode == 2) && (isVibrate == 1))) {
				this.vibrator = ((Vibrator) this.context
						.getSystemService("vibrator"));
				if (this.vibrator != null) {
					// A single 300 ms pulse, instead of the repeating pattern used by startPlayer.
					this.vibrator.vibrate(300L);
				}

			}

			if (StringUtils.currentTimeMillis() - this.startTime > 2000L) {
				this.playState = 3;
			}
			return true;
		} catch (Throwable e) {
			Logger2.printErrStackTrace(TAG, e, "new MediaPlayer failed, ");
			if (this.hangUpListener != null) {
				this.hangUpListener.onRingFinished();
				this.hangUpListener = null;
			}
		}
		return false;
	}

	/**
	 * Plays the tone once, or loops it inside the player when isRingingRequest is true, and sets
	 * isStarted on success. No delayed replay is scheduled; a looping tone runs until stop(). A
	 * looping MediaPlayer does not fire completion, so the RingBackListener then fires only if
	 * setup throws.
	 */
	private boolean startRingBackTone(final AssetFileDescriptor assetFD,
			final Uri uri, int streamType, boolean isRingingRequest) {
		this.startTime = StringUtils.currentTimeMillis();
		this.mediaPlayer = new MediaPlayer();
		this.mediaPlayer.reset();
		try {

			this.streamType = streamType;
			if (assetFD != null) {
				this.mediaPlayer.setDataSource(assetFD.getFileDescriptor(),
						assetFD.getStartOffset(), assetFD.getLength());
			} else {
				this.mediaPlayer.setDataSource(this.context, uri);
			}
			this.mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mediaplayer) {
							if (RingPlayer.this.mediaPlayer != null) {
								try {
									RingPlayer.this.mediaPlayer.stop();

									RingPlayer.this.mediaPlayer.release();
								} catch (Exception ex) {
									Logger2.error(
											RingPlayer.TAG,
											"RingBackTone MediaPlayer OnCompletionListener Exception");
									Logger2.printErrStackTrace(RingPlayer.TAG, ex,
											"RingBackTone MediaPlayer OnCompletionListener, ");
								} finally {
									RingPlayer.this.mediaPlayer = null;
								}

							}

							if (StringUtils.currentTimeMillis() - RingPlayer.this.startTime > 70000L) {
								RingPlayer.this.playState = 4;

							}

							if (RingPlayer.this.ringBackListener != null)
							{
								RingPlayer.this.ringBackListener.onRingBackFinished();
								RingPlayer.this.ringBackListener = null;
							}

						}
					});
			this.mediaPlayer
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						public boolean onError(MediaPlayer mediaplayer,
								int paramInt1, int paramInt2) {
							if (RingPlayer.this.mediaPlayer != null) {
								try {
									RingPlayer.this.mediaPlayer.stop();
									RingPlayer.this.mediaPlayer.release();
								} catch (Exception ex) {
									Logger2.error(
											RingPlayer.TAG,
											"RingBackTone MediaPlayer OnErrorListener Exception");
									Logger2.printErrStackTrace(RingPlayer.TAG, ex,
											"RingBackTone MediaPlayer OnErrorListener, ");
								} finally {
									RingPlayer.this.mediaPlayer = null;

								}

							}

							RingPlayer.this.playState = 1;

							Logger2.error(
									RingPlayer.TAG,
									"RingPlayer startRingBackTone MediaPlayer onError, what: %d :extra: %d ",
									new Object[] { Integer.valueOf(paramInt1),
											Integer.valueOf(paramInt2) });

							return false;
						}
					});
			// Snapshots the audio mode and speakerphone state for stop() to restore; it reads them
			// but does not change them.
			setSpeakerStatus(true);
			this.mediaPlayer.setAudioStreamType(this.streamType);

			this.mediaPlayer.setVolume(0.6F, 0.6F);
			this.mediaPlayer.setLooping(isRingingRequest);
			this.mediaPlayer.prepare();
			this.mediaPlayer.start();

			if (StringUtils.currentTimeMillis() - this.startTime > 2000L) {
				this.playState = 3;

			}

			this.isStarted = true;
			return true;
		} catch (Throwable e) {
			Logger2.printErrStackTrace(TAG, e, "new MediaPlayer failed, ");
			if (this.ringBackListener != null) {
				this.ringBackListener.onRingBackFinished();
				this.ringBackListener = null;
			}
		}
		return false;
	}

	/**
	 * Takes the snapshot only while speakerStatusChanged is false, so a later call cannot
	 * overwrite it; the enable argument is used only in the log line.
	 */
	public final void setSpeakerStatus(boolean enable) {
		Logger2.verbose(TAG, "setSpeakerStatus, isSpeakerOn: %b, mIsSpkStatusChanged: %b",
				Boolean.valueOf(enable), Boolean.valueOf(this.speakerStatusChanged));
		if (!this.speakerStatusChanged) {
			this.savedAudioMode = this.audioManager.getMode();
			this.savedSpeakerOn = this.audioManager.isSpeakerphoneOn();
		}

		Logger2.info(TAG, "setSpeakerStatus mode is" + this.audioManager.getMode());
	}

	/**
	 * Tears down in order: vibration, any pending RingTask, then the player, so a queued replay
	 * cannot start a new player after this. Clearing isStarted also stops the startPlayer loop if
	 * a completion still arrives later. Errors while stopping are logged, and mediaPlayer ends
	 * null on every path.
	 */
	public final void stop()
	{
		Logger2.debug(TAG, "stop isStarted: %b", Boolean.valueOf(this.isStarted));
		if (this.vibrator != null)
		{
			this.vibrator.cancel();
			this.vibrator = null;
		}
		if (this.ringTask != null)
		{
			this.handler.removeTask(this.ringTask);
		}
		if (this.mediaPlayer != null)
		{
			try {
				Logger2.debug(TAG, "RingPlayer stop ");

				this.mediaPlayer.stop();

				this.mediaPlayer.release();
				this.mediaPlayer = null;
				
				if(this.ringTask != null)
				{
					this.handler.removeTask(this.ringTask);
				}
			} catch (Exception e) {
				// If stop() threw, release is still attempted so the native player is freed.
				if (this.mediaPlayer != null) {
					try {
						this.mediaPlayer.release();
					} catch (Exception ex) {
						Logger2.printErrStackTrace(TAG, e,"get Exception MediaPlayer stop mMediaPlayer.release()");
					}

				}

				Logger2.debug(TAG, "RingPlayer stop Exception");
				Logger2.printErrStackTrace(TAG, e, "get Exception MediaPlayer stop");
			} finally {
				this.mediaPlayer = null;

			}

		}

		try {
			this.isStarted = false;

			if (this.speakerStatusChanged) {
				this.audioManager.setSpeakerphoneOn(this.savedSpeakerOn);

				this.audioManager.setMode(this.savedAudioMode);
			}
			// On the same device brand checked in playRing, except its two listed models, the mode
			// is set to -1, AudioManager.MODE_CURRENT.
			if ((Build.BRAND.equalsIgnoreCase("Freescale"))
					&& (!Build.MODEL.equalsIgnoreCase("XE1109S"))
					&& (!Build.MODEL.equalsIgnoreCase("XE1103H"))) {
				this.audioManager.setMode(-1);
			}
			this.speakerStatusChanged = false;
		} catch (Exception e) {
			Logger2.debug(TAG, "RingPlayer stop Exception2");
		}

		this.mediaPlayer = null;
	}

	/**
	 * The two listed models get MODE_NORMAL (0); every other device gets -1 (MODE_CURRENT), and
	 * that branch is skipped when audioManager is null.
	 */
	public final void restoreAudioMode() {
		if ((Build.MODEL.equalsIgnoreCase("XE1109S"))
				|| (Build.MODEL.equalsIgnoreCase("XE1103H"))) {
			Logger2.info(TAG, "set mode 0 for car device");
			Logger2.info(TAG, "oncallrelease");
			this.audioManager.setMode(0);
		} else if (this.audioManager != null) {
			this.audioManager.setMode(-1);
		}
	}

	/**
	 * Matches type against fixed, case-sensitive names, so an unmatched type changes nothing. Each
	 * matched tone type stores its flag and URI and sets config.enabled so that the next
	 * syncConfig writes them out. Example: updateConfig(false, "OutGoing", u) disables outgoing
	 * tones, and playRing(OUTGOING) then returns false. "Ring_silent" only calls stop() and leaves
	 * the config as it is.
	 */
	public final void updateConfig(boolean enable, String type, String uri) {
		if (this.config == null) {
			this.config = new RingConfig();
		}
		if ("InComing".equals(type)) 
		{
			this.config.incomingEnabled = enable;
			this.config.incomingUri = uri;
			this.config.enabled = true;
		}
		
		if ("OutGoing".equals(type)) 
		{
			this.config.outgoingEnabled = enable;
			this.config.outgoingUri = uri;
			this.config.enabled = true;
		}
		if ("Disconnect".equals(type)) 
		{
			this.config.disconnectEnabled = enable;
			this.config.busyUri = uri;
			this.config.enabled = true;
		}
		if ("Ring_silent".equals(type))
			stop();
		if ("HangUp".equals(type)) 
		{
			this.config.hangUpEnabled = enable;
			this.config.playEndUri = uri;

			this.config.enabled = true;
		}
	}

	/**
	 * Works in one direction per call. With pending changes (config.enabled) it writes every flag
	 * and URI to the current session's ConfigStorage under fixed numeric keys and clears the
	 * pending mark; otherwise it reads them back, but only when the stored flag under key 24 is
	 * true. Without a current session it returns early, and pending changes stay pending.
	 * Exceptions are logged and swallowed.
	 */
	public final void syncConfig() 
	{
		if (this.config == null) {
			this.config = new RingConfig();
		}
		if (this.config.enabled) {
			Logger2.debug(TAG, "update RingPlayer builder.");
			try {
				CallSession session = CallSessionManager.getCurrentSession();
				if (session == null) {
					return;
				}
				ConfigStorage cs = session.getConfigStorage();
				cs.set(24, Boolean.valueOf(this.config.enabled));

				cs.set(19, Boolean.valueOf(this.config.incomingEnabled));
				cs.set(18, this.config.incomingUri);

				cs.set(21, Boolean.valueOf(this.config.outgoingEnabled));
				cs.set(20, this.config.outgoingUri);

				cs.set(23, Boolean.valueOf(this.config.disconnectEnabled));
				cs.set(22, this.config.busyUri);

				cs.set(26, Boolean.valueOf(this.config.hangUpEnabled));

				cs.set(25, this.config.playEndUri);

				this.config.enabled = false;
			} catch (Exception e) {
				Logger2.debug(TAG, "[update] Exception");
				Logger2.printErrStackTrace(TAG, e, "get Exception update");
			}
		} else {
			try {
				CallSession session = CallSessionManager.getCurrentSession();

				if (session == null) {
					return;
				}
				ConfigStorage cs = session.getConfigStorage();

				if (StringUtils.isTrue((Boolean) cs.get(24))) {
					this.config.incomingEnabled = StringUtils
							.isTrue((Boolean) cs.get(19));
					// A URI is read back only when its tone is enabled, so disabled types keep the
					// URI they already have.
					if (this.config.incomingEnabled) {
						this.config.incomingUri = StringUtils.nullAsEmpty((String) cs
								.get(18));
					}

					this.config.outgoingEnabled = StringUtils
							.isTrue((Boolean) cs.get(21));
					if (this.config.outgoingEnabled) {
						this.config.outgoingUri = StringUtils.nullAsEmpty((String) cs
								.get(20));
					}

					this.config.disconnectEnabled = StringUtils
							.isTrue((Boolean) cs.get(23));
					if (this.config.disconnectEnabled) {
						this.config.busyUri = StringUtils.nullAsEmpty((String) cs.get(22));
					}

					this.config.hangUpEnabled = StringUtils
							.isTrue((Boolean) cs.get(26));

					if (this.config.hangUpEnabled) {
						this.config.playEndUri = StringUtils.nullAsEmpty((String) cs
								.get(25));
					}

				}

			} catch (Exception e) {
				Logger2.debug(TAG, "[initDefault] Exception");

				Logger2.printErrStackTrace(TAG, e, "get Exception initDefault");
			}
		}
	}

	/**
	 * With no config every type counts as enabled. A type outside the four constants gives false,
	 * which is how playRing rejects it before any URI is chosen.
	 */
	public final boolean isRingEnabled(int ringType) {
		if (this.config == null) {
			return true;
		}
		switch (ringType) {
		case RingType.INCOMING:
			return this.config.incomingEnabled;
		case RingType.OUTGOING:
			return this.config.outgoingEnabled;
		case RingType.DISCONNECT:
			return this.config.disconnectEnabled;
		case RingType.HANG_UP:
			return this.config.hangUpEnabled;
		}
		return false;
	}

	/**
	 * Both must hold: during the delay between startPlayer replays mediaPlayer is null, so this
	 * reports false.
	 */
	public final boolean isPlaying() {
		return (this.mediaPlayer != null) && (this.isStarted);
	}

	/**
	 * Stream type of the most recently started tone, or 0 before any tone has started.
	 */
	public final int getStreamType() {
		return this.streamType;
	}
	public enum UriScheme {
		FILE("file"), CONTENT("content"), ASSETS("assets"), RAW("raw"), UNKNOWN(
				"");

		private String scheme;
		private String prefix;

		UriScheme(String scheme) {
			this.scheme = scheme;
			this.prefix = (scheme + "://");
		}

		public static UriScheme fromUri(String uri) {
			if (uri != null) {
				UriScheme[] schemes = values();
				int length = schemes.length;
				for (int index = 0; index < length; index++) {
					UriScheme scheme = schemes[index];
					if (scheme.matchesScheme(uri))
						return scheme;
				}
			}
			
			return UNKNOWN;
		}

		private boolean matchesScheme(String uri) {
			return uri.toLowerCase(Locale.US).startsWith(this.prefix);
		}

		/**
		 * Throws IllegalArgumentException when the prefix does not match; playRing calls it only
		 * after fromUri has chosen the same scheme.
		 */
		public final String extractPath(String uri) {
			if (!matchesScheme(uri)) {
				throw new IllegalArgumentException(String.format(
						"URI [%1$s] doesn't have expected scheme [%2$s]",
						new Object[] { uri, this.scheme }));
			}
			return uri.substring(this.prefix.length());
		}
	}
}
