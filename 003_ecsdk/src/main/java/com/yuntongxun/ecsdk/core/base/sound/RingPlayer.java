/*
 * Plays call tones (incoming ring, outgoing ringback, busy, hang-up) and short one-off sounds
 * through MediaPlayer, with optional vibration. startPlayCustomRing(CallRing, ...) checks whether
 * the tone is enabled, looks up its URI, classifies the URI with Scheme.ofUri and hands it to a
 * per-scheme loader. Each loader picks one of three players: a one-shot ring that re-posts itself
 * on a main-looper handler while isStart is true, a hang-up tone that notifies a one-time
 * listener, or a ringback tone that may loop. These players share the mMediaPlayer field,
 * mStartTimeMillis and mRingPlayerErrState, and stop() cancels vibration, any pending re-post and
 * the current player. Tone settings live in a CallRingTone object that setCallRingToneUri fills
 * and init() syncs with the account's config storage.
 */
package com.yuntongxun.ecsdk.core.base.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.model.CCPAccountStorage;
import com.yuntongxun.ecsdk.core.model.CCPSDKCore;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.CCPHandler;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.PusherNotifyBuilder;
import com.yuntongxun.ecsdk.core.storage.ConfigStorage;

import java.io.File;
import java.util.Locale;

/**
 * Keeps one tone player at a time in mMediaPlayer. Callbacks and the re-post handler run on the
 * main looper and change the same fields that the public methods read.
 */
public class RingPlayer {

    public static final String TAG = ECLogger.getLogger(RingPlayer.class);

    /**
     * Selects which tone to play. BUSY reads the Disconnect settings. INCOMING and HANGUP take the
     * one-shot or hang-up paths, while OUTGOING and BUSY take the ringback path, except for
     * OUTGOING from assets.
     */
    public static enum CallRing{
        INCOMING ,//打入
        OUTGOING ,// 主动拨出
        BUSY,
        HANGUP //打完电话
    }

    /**
     * URI schemes the loaders accept. Each prefix is the scheme name followed by "://", so
     * UNKNOWN's prefix is just "://".
     */
    public static enum Scheme {
        FILE("file"),
        CONTENT("content"),
        ASSETS("assets"),
        RAW("raw"),
        UNKNOWN("");

        private String scheme;
        private String uriPrefix;

        Scheme(String scheme) {
            this.scheme = scheme;
            this.uriPrefix = scheme + "://";
        }

        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s.belongsTo(uri)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        /**
         * Lowercases with Locale.US so the match does not change with the device locale, where
         * some languages map letters such as "i" differently.
         */
        private boolean belongsTo(String uri) {
            return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
        }

        public final String wrap(String path) {
            return uriPrefix + path;
        }

        public final String crop(String uri) {
            if (!belongsTo(uri)) {
                throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
            }
            return uri.substring(uriPrefix.length());
        }
    }

    /**
     * While false, setSpeakerStatus snapshots the current audio mode and speaker state. stop()
     * restores that snapshot only when this is true, then sets it back to false.
     */
    private boolean mIsSpkStatusChanged = false ;
    /**
     * Audio mode captured by setSpeakerStatus, put back by stop() together with mIsSpeakerOn.
     */
    private int mRingMode = 0 ;
    private boolean mIsSpeakerOn = false ;

    /**
     * Current tone settings. setting marks changes that init() must write to storage rather than
     * read from it. Defaults point at bundled assets, and hang-up is disabled until it is
     * configured.
     */
    public static class CallRingTone {

        boolean setting = false;
        boolean inComingEnabled = true ;
        boolean outGoingEnabled = true ;
        boolean DisconnectEnabled = true ;
        boolean hangupEnabled = false ;

        String inComingUri = "assets://incoming.ogg" ;
        String outGoingUri = "assets://outgoing.ogg" ;
        String DisconnectUri = "assets://busy.ogg" ;
        String hangupUri = "assets://playend.mp3" ;
    }

    /**
     * The OUTGOING assets path and every successful ringback start set this to true, and stop()
     * clears it. The one-shot ring's completion re-posts only while it is true, and isCallIdea and
     * isCallRing read it.
     */
    public boolean isStart = false ;

    /**
     * Replaced only when found null; setCallRingToneUri and init() edit it in place.
     */
    private CallRingTone mCallRingTone = new CallRingTone() ;

    private AudioManager mAudioManager ;

    /** 播放器 */
    private MediaPlayer mMediaPlayer;

    /**
     * 震动器
     */
    private Vibrator mVibrator ;

    /**
     * State codes stored in mRingPlayerErrState. Each later event overwrites the previous code
     * rather than clearing it, and getRingPlayerState reports the last one.
     */
    private static final int RING_ERROR_STATE = 1 ;
    private static final int RING_TIMEOUT_ERROR_STATE = 3;
    private static final int RING_TIMEOUT_MAX_STATE = 4;
    private int mRingPlayerErrState;
    private static final int PLAY_SOUND_ERROR_STATE = 5;
    private static final int PLAY_SOUND_FAILED_STATE = 6;
    private static final int PLAY_SOUND_TIMEOUT_ERROR_STATE = 7;
    private static final int PLAY_SOUND_TIMEOUT_MAX_STATE = 8;
    /**
     * Start stamp shared by every play method. A newer play overwrites it, so a pending completion
     * measures its elapsed time from the latest start.
     */
    long mStartTimeMillis;

    /**
     * Stream type last passed to a tone player, returned by getStreamType.
     */
    private int mStreamType;

    /** 应用上下文 */
    public final Context mContext;

    /**
     * Replaces any earlier listener. The ringback paths call it at most once, then clear it.
     */
    public void setOnRingPlayerCompleteListener(OnRingPlayerCompleteListener listener) {
        mPlayerCompleteListener = listener;
    }
    /**
     * The hang-up paths consume this once: after firing they set it to null, so repeated checks on
     * the same completion or error do nothing.
     */
    public void setOnHangUpRingPlayerCompleteListener(OnHangUpRingPlayerCompleteListener listener) {
        mOnHangUpRingPlayerCompleteListener = listener;
    }

    /**
     * 构造方法
     * @param context
     */
    public RingPlayer(Context context) {
        // Every other method needs a non-null context. On null, the constructor returns before
        // mAudioManager and mVibrator are set.
        mContext = context;
        if(null == mContext) {
            ECLogger.d(TAG, "[RingPlayer] mContext is null");
            return;
        }
        // Uses the AudioManager held by the shared YuntxPushCore wrapper, and falls back to the
        // system service only when that one is null.
        mAudioManager = YuntxPushCore.getAudioManager().mAudioManager;
        if(null == mAudioManager) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        mVibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * True for both silent and vibrate ringer modes. The loaders pass the inverse as the enable
     * flag, so a silent phone gets no volume setting on rings and no hang-up sound.
     */
    public boolean isSilent() {
                if(mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT ||(mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)) {
                return true ;
                }
                return false ;
    }

    /**
     * 开启震动
     */
    public void startVibrate() {
        // Vibrates only in vibrate ringer mode, or in normal mode with ringer vibration switched
        // on.
        final int ringerMode = mAudioManager.getRingerMode();
        final int vibrationSetting = mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        if ((ringerMode == AudioManager.RINGER_MODE_VIBRATE) ||
                (ringerMode == AudioManager.RINGER_MODE_NORMAL
                        && vibrationSetting == AudioManager.VIBRATE_SETTING_ON)) {
            if(null == mContext) {
                ECLogger.d(TAG, "[startVibrate] mContext is null");
                return;
            }
            // Fetches the vibrator again because stop() sets mVibrator to null.
            mVibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
            if(null == mVibrator) {
                return ;
            }
            // As a vibration pattern this means wait 1 s, buzz 1 s, wait 1 s, buzz 1 s. Repeat
            // index 0 restarts the pattern from the beginning until stop() cancels it.
            long[] pattern = {1000,1000, 1000, 1000};
            mVibrator.vibrate(pattern, 0);
        }
    }

    /**
     * 开启震动
     */
    public void startVibrateOnce() {
        // Same ringer-mode condition as startVibrate, but gives a single buzz with no repeat.
        final int ringerMode = mAudioManager.getRingerMode();
        final int vibrationSetting = mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        if ((ringerMode == AudioManager.RINGER_MODE_VIBRATE) ||
                (ringerMode == AudioManager.RINGER_MODE_NORMAL
                        && vibrationSetting == AudioManager.VIBRATE_SETTING_ON)) {
            if(null == mContext) {
                ECLogger.d(TAG, "[startVibrateOnce] mContext is null");
                return;
            }
            mVibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
            if(null == mVibrator) {
                return ;
            }
            // One 300 ms buzz, taken from the only element of the array.
            long[] pattern = {300};
            mVibrator.vibrate(pattern[0]);
        }
    }

    /**
     * Uses a 1 ms gap between repetitions of a re-posted ring and ignores the result.
     */
    public void startPlayCustomRing(final CallRing srcId, int streamType) {
        startPlayCustomRing(srcId, 1L, streamType);
    }

    /**
     * Returns false for a disabled tone without touching audio. The silent check runs once here
     * and travels down as an argument. A URI with none of the four prefixes is logged and also
     * gives false.
     */
    public boolean startPlayCustomRing(final CallRing srcId, long delayTimeMillis, int streamType) {

        if(!isEnableRing(srcId)) {
            ECLogger.d(TAG, "not enable play ringTone .");
            return false ;
        }
        String uri = getRingUri(srcId);
        boolean isSilent = isSilent() ;
        final Scheme scheme = Scheme.ofUri(uri);
        switch (scheme) {
            case ASSETS :{
                return playRingStreamFromAssets(uri, srcId, delayTimeMillis,  streamType, isSilent) ;
            }
            case CONTENT : {
                return playRingStreamFromContent(uri, srcId, delayTimeMillis,  streamType, isSilent) ;
            }
            case RAW :{
                return playRingStreamFromRaw(uri, srcId, delayTimeMillis,  streamType, isSilent) ;
            }
            case FILE :{
                return playRingStreamFromFile(uri, srcId, delayTimeMillis,  streamType, isSilent) ;
            }
            default : {
                // Only logs; control falls through to the false return below.
                ECLogger.e(TAG, "UIL doesn't support scheme(protocol) by default [%s]. " +
                        "You should implement this support yourself (BaseImageDownloader" +
                        ".getStreamFromOtherSource(...))", uri);
            }
        }
        return false ;
    }

    public boolean startPlayCustomUri(String assetsUri, CallRing srcId,
                                      long delayTimeMillis, int streamType) {
        boolean isSilent = isSilent();
        return playRingStreamFromAssets(assetsUri, srcId, delayTimeMillis, streamType, isSilent);
    }

    /**
     * Routing for assets: OUTGOING sets isStart and uses the one-shot ring, so the completion
     * re-posts it. BUSY uses the ringback with looping off and enable forced true. HANGUP uses the
     * hang-up player. INCOMING uses the one-shot ring and repeats only if isStart is already true.
     */
    private boolean playRingStreamFromAssets(String uri, CallRing srcId,
                                             long delayTimeMillis, int streamType, boolean isSilent) {
        String filePath = Scheme.ASSETS.crop(uri);
        try {
            // Opens through YuntxPushCore's context, not mContext. openFd throws for an asset
            // stored compressed; the catch logs it and returns false.
            AssetFileDescriptor assetFileDescriptor = YuntxPushCore.getContext().getAssets().openFd(filePath);
            if(srcId != CallRing.INCOMING && srcId != CallRing.HANGUP) {
                boolean loop = srcId == CallRing.OUTGOING ;
                if(srcId == CallRing.OUTGOING) {
                    isStart = true ;
                    return startPlayCustomRing(assetFileDescriptor, null, delayTimeMillis,  !isSilent, streamType);
                }else
                    return startRingBackTone(assetFileDescriptor, null, true, streamType, loop);
            }else if(srcId == CallRing.HANGUP) {
                return startPlayHangUpRing(assetFileDescriptor, null, delayTimeMillis,  !isSilent, streamType);
            }else {
                return startPlayCustomRing(assetFileDescriptor, null, delayTimeMillis,  !isSilent, streamType);
            }

        }catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on startPlayCustomRing") ;
        }
        return false ;
    }

    /**
     * For content URIs, OUTGOING goes to the ringback player with MediaPlayer looping on, unlike
     * the assets path. BUSY plays once, and INCOMING and HANGUP keep their one-shot players.
     */
    private boolean playRingStreamFromContent(String uri, CallRing srcId,
                                              long delayTimeMillis, int streamType, boolean isSilent) {
        try {
            Uri ringUri = Uri.parse(uri);
            if(srcId != CallRing.INCOMING && srcId != CallRing.HANGUP) {
                boolean loop = srcId == CallRing.OUTGOING ;
                return startRingBackTone(null, ringUri, true, streamType, loop);
            }else {
                if(srcId == CallRing.HANGUP) {
                    return startPlayHangUpRing(null, ringUri, delayTimeMillis,  !isSilent, streamType);
                }
                return startPlayCustomRing(null, ringUri, delayTimeMillis,  !isSilent, streamType);
            }
        }catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on startPlayCustomRing") ;
        }
        return false;
    }

    private boolean playRingStreamFromRaw(String uri, CallRing srcId,
                                          long delayTimeMillis, int streamType, boolean isSilent) {
        String filePath = Scheme.RAW.crop(uri) ;
        int id = ECSDKUtils.getInt(filePath, 0) ;
        if(srcId != CallRing.INCOMING && srcId != CallRing.HANGUP) {
            boolean loop = srcId == CallRing.OUTGOING ;
            return startRingBackTone(id, true, streamType, loop);
        }else {
            if(srcId == CallRing.HANGUP) {
                return startPlayHangUpRing(id, delayTimeMillis,  !isSilent, streamType);
            }
            return startPlayCustomRing(id, delayTimeMillis,  !isSilent, streamType);
        }
    }

    private boolean playRingStreamFromFile(String uri, CallRing srcId,
                                           long delayTimeMillis, int streamType, boolean isSilent) {
        String filePath = Scheme.FILE.crop(uri);
        if(srcId != CallRing.INCOMING && srcId != CallRing.HANGUP) {
            boolean loop = srcId == CallRing.OUTGOING ;

            return startRingBackTone(null, Uri.fromFile(new File(filePath)), true, streamType, loop);
        }else {
            if(srcId == CallRing.HANGUP) {
                return startPlayHangUpRing(null, Uri.fromFile(new File(filePath)), delayTimeMillis, !isSilent, streamType);
            }
            return startPlayCustomRing(null, Uri.fromFile(new File(filePath)), delayTimeMillis, !isSilent, streamType);
        }
    }


    /**
     * 播放来电铃音
     * @param resId   声音资源Id
     * @param enable     是否设置音量
     * @return true 播放成功
     */
    public boolean startPlayCustomRing( int resId, long delayTimeMillis, boolean enable, int streamType) {
        // Builds an android.resource URI from this app's package name and the numeric id.
        return startPlayCustomRing(null, Uri.parse("android.resource://" + mContext.getPackageName() + "/" + resId),
                delayTimeMillis, enable, streamType);
    }

    /**
     * 播放挂断铃音
     * @param resId   声音资源Id
     * @param enable     是否播放
     * @return true 播放成功
     */
    public boolean startPlayHangUpRing(int resId, long delayTimeMillis, boolean enable, int streamType) {
        // Same resource URI form as the ring overload, sent to the hang-up player.
        return startPlayHangUpRing(null, Uri.parse("android.resource://" + mContext.getPackageName() + "/" + resId),
                delayTimeMillis, enable, streamType);
    }

    /**
     * Plays the source once per call; the file descriptor wins when both sources are given.
     * Repetition comes from the completion callback, which posts an OnRingLooperCallback that
     * calls this method again with the same arguments. Returns true once playback has started, and
     * false if setup throws.
     */
    private boolean startPlayCustomRing(final AssetFileDescriptor fileDescriptor, final Uri resource, 
                                        final long delayTimeMillis, final boolean enable, int streamType) {
        mStartTimeMillis = ECSDKUtils.nowMilliSecond();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset();
        try {
            //播放本地资源
            this.mStreamType = streamType;
            if(fileDescriptor != null) {
                mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), 
                        fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            }else{
                mMediaPlayer.setDataSource(mContext,resource);
            }
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases whatever mMediaPlayer holds and sets it to null, so stop() and
                    // isCallRing see no active player.
                    if (mMediaPlayer != null) {

                        try {
                            mMediaPlayer.stop();
                            mMediaPlayer.release();
                        }catch(Exception e) {
                            ECLogger.w(TAG, "PlayCustomRing MediaPlayer onCompletion Exception");
                            ECLogger.printErrStackTrace(TAG,e, "PlayCustomRing MediaPlayer OnCompletionListener, ");
                        }finally{
                            mMediaPlayer = null;
                        }
                    }
                    // A round lasting more than 70 000 ms, measured from the most recent start
                    // stamp, records RING_TIMEOUT_MAX_STATE.
                    long diffTimeMillis = ECSDKUtils.nowMilliSecond()- mStartTimeMillis;
                    if(diffTimeMillis > 70*1000) {
                        mRingPlayerErrState = RING_TIMEOUT_MAX_STATE;
                    }
                    // Each round checks isStart again. stop() clears it and removes the pending
                    // callback, which ends the cycle. With the two-argument overload the next
                    // round starts 1 ms after completion.
                    if(isStart) {
                        mRingLooper = new OnRingLooperCallback(fileDescriptor, resource, delayTimeMillis, enable, streamType);
                        mHandler.postDelayed(mRingLooper, delayTimeMillis);
                    }
                }

            });

            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mMediaPlayer != null) {

                        try {
                            mMediaPlayer.stop();
                            mMediaPlayer.release();

                        }catch(Exception e) {
                            ECLogger.w(TAG, "PlayCustomRing MediaPlayer OnErrorListener Exception");
                            ECLogger.printErrStackTrace(TAG, e,"PlayCustomRing MediaPlayer OnErrorListener, ");
                        }finally{
                            mMediaPlayer = null;
                        }
                    }
                    // Records the error after releasing. Returning false leaves the error marked
                    // as not handled by this listener.
                    mRingPlayerErrState = RING_ERROR_STATE;
                    ECLogger.w(TAG,"RingPlayer startPlayCustomRing "+
                            "MediaPlayer setOnErrorListener " +
                            "onError, what: %d :extra: %d ", what, extra);
                    return false ;
                }

            });

            mMediaPlayer.setAudioStreamType(this.mStreamType);
            // When enable is false the ring still plays; only the call that lowers both channels
            // to 0.6 is skipped.
            if(enable) {
                mMediaPlayer.setVolume(0.6f, 0.6f);
            }
            // Looping stays off because the completion re-post does the repeating and can check
            // isStart between rounds.
            mMediaPlayer.setLooping(false);
            // prepare() is synchronous, so a slow source delays this call; the 2000 ms check below
            // records that delay.
            mMediaPlayer.prepare();
            mMediaPlayer.start();

            // 播放震动
            startVibrate() ;
            // Setup over 2000 ms records RING_TIMEOUT_ERROR_STATE, but the method still returns
            // true because playback did start.
            long diffTimeMillis = ECSDKUtils.nowMilliSecond()- mStartTimeMillis;
            if(diffTimeMillis > 2000) {
                mRingPlayerErrState = RING_TIMEOUT_ERROR_STATE;
            }
            return true ;
        }catch (Throwable t) {
            // Any throwable from setDataSource, prepare or start lands here. mMediaPlayer still
            // holds the new player until stop() releases it.
            ECLogger.printErrStackTrace(TAG, t,"new MediaPlayer failed, ");
            return false ;
        }
    }

    /**
     * Plays the hang-up tone once and makes sure the hang-up listener is told the tone is over on
     * every outcome: completion, error, a skipped sound or a setup failure. Returns true when
     * setup succeeds, even if the sound was skipped.
     */
    private boolean startPlayHangUpRing(final AssetFileDescriptor fileDescriptor, final Uri uri,
                                        final long delayTimeMillis, final boolean enable, int streamType) {
        mStartTimeMillis = ECSDKUtils.nowMilliSecond();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset();
        try {

            //播放本地资源
            this.mStreamType = streamType;
            if(fileDescriptor != null) {
                mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), 
                        fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            }else {
                mMediaPlayer.setDataSource(mContext,uri);
            }

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ECLogger.d(TAG,"PlayHangUpRing MediaPlayer onCompletion");
                    if (mMediaPlayer != null) {

                        try {
                            ECLogger.d(TAG,"PlayHangUpRing MediaPlayer onCompletion stop mediaplayer");
                            mMediaPlayer.stop();
                            mMediaPlayer.release();

                        }catch(Exception e) {
                            ECLogger.d(TAG, "PlayHangUpRing MediaPlayer OnCompletionListener Exception");
                            ECLogger.printErrStackTrace(TAG, e,"PlayHangUpRing MediaPlayer OnCompletionListener, ");
                        }finally{
                            mMediaPlayer = null;
                            // Fired inside finally so it still runs when stop or release throws.
                            // Clearing it keeps the check after the if block from firing a second
                            // time.
                            if(mOnHangUpRingPlayerCompleteListener != null) {
                                mOnHangUpRingPlayerCompleteListener.onHangUpRingPlayerComplete();
                                mOnHangUpRingPlayerCompleteListener = null;
                            }
                        }
                    }
                    long diffTimeMillis = ECSDKUtils.nowMilliSecond()- mStartTimeMillis;
                    if(diffTimeMillis > 70*1000) {
                        mRingPlayerErrState = RING_TIMEOUT_MAX_STATE;
                    }

                    ECLogger.d(TAG, "RingPlayer setOnCompletionListener onCompletion");
                    // Covers a completion that finds mMediaPlayer already null, where the block
                    // above did not run.
                    if(mOnHangUpRingPlayerCompleteListener != null) {
                        mOnHangUpRingPlayerCompleteListener.onHangUpRingPlayerComplete();
                        mOnHangUpRingPlayerCompleteListener = null;
                    }
                }

            });

            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mMediaPlayer != null) {

                        try {
                            mMediaPlayer.stop();
                            mMediaPlayer.release();
                        }catch(Exception e) {
                            ECLogger.w(TAG, "PlayHangUpRing MediaPlayer OnErrorListener Exception");
                            ECLogger.printErrStackTrace(TAG, e,"PlayHangUpRing MediaPlayer OnErrorListener, ");
                        }finally{
                            mMediaPlayer = null;

                            if(mOnHangUpRingPlayerCompleteListener != null) {
                                mOnHangUpRingPlayerCompleteListener.onHangUpRingPlayerComplete();
                                mOnHangUpRingPlayerCompleteListener = null;
                            }
                        }
                    }
                    ECLogger.d(TAG,"RingPlayer startPlayHangUpRing "+
                            "MediaPlayer onError, what: %d :extra: %d ", what, extra);
                    // Same second-chance notification as in onCompletion, for an error reached
                    // with mMediaPlayer already null.
                    if(mOnHangUpRingPlayerCompleteListener != null) {
                        mOnHangUpRingPlayerCompleteListener.onHangUpRingPlayerComplete();
                        mOnHangUpRingPlayerCompleteListener = null;
                    }
                    mRingPlayerErrState = RING_ERROR_STATE;
                    return false ;
                }

            });
            mMediaPlayer.setAudioStreamType(this.mStreamType);
            // In silent or vibrate mode enable is false. The player is configured but never
            // prepared or started, and the listener fires straight away.
            if(enable) {
                mMediaPlayer.setVolume(0.6f, 0.6f);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            }else {
                if(mOnHangUpRingPlayerCompleteListener != null) {
                    mOnHangUpRingPlayerCompleteListener.onHangUpRingPlayerComplete();
                    mOnHangUpRingPlayerCompleteListener = null;
                }
            }

            //播放震动
            startVibrateOnce() ;
            long diffTimeMillis = ECSDKUtils.nowMilliSecond()- mStartTimeMillis;
            if(diffTimeMillis > 2000) {
                mRingPlayerErrState = RING_TIMEOUT_ERROR_STATE;
            }
            return true ;
        }catch (Throwable t) {
            ECLogger.printErrStackTrace(TAG, t,"new MediaPlayer failed, ");
            // Notifies even on setup failure, so a caller waiting for the hang-up tone to end can
            // carry on.
            if(mOnHangUpRingPlayerCompleteListener != null) {
                mOnHangUpRingPlayerCompleteListener.onHangUpRingPlayerComplete();
                mOnHangUpRingPlayerCompleteListener = null;
            }
            return false ;
        }
    }

    /**
     * Loops by default and ignores the result.
     */
    public void startRingBackTone(int assetId, final boolean enable, int streamType) {
        startRingBackTone(null, Uri.parse("android.resource://" + mContext.getPackageName() + "/" + assetId),
                enable, streamType, true);
    }

    public boolean startRingBackTone(int assetId, final boolean enable, int streamType, boolean loop) {
        return startRingBackTone(null, Uri.parse("android.resource://" + mContext.getPackageName() + "/" + assetId),
                enable, streamType, loop);
    }

    /**
     * Plays the ringback tone, looping when loop is true. MediaPlayer does not call the completion
     * listener while looping, so mPlayerCompleteListener fires only after a non-looping play or a
     * setup failure. isStart is set on success even when enable is false and nothing plays.
     */
    private boolean startRingBackTone(final AssetFileDescriptor fileDescriptor, final Uri uri,
                                      final boolean enable, int streamType, boolean loop) {

        mStartTimeMillis = ECSDKUtils.nowMilliSecond();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset();
        try {
            //播放本地资源
            this.mStreamType = streamType;
            if(fileDescriptor != null) {
                mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), 
                        fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            }else{
                mMediaPlayer.setDataSource(mContext,uri);
            }

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mMediaPlayer != null) {
                        try {
                            mMediaPlayer.stop();
                            mMediaPlayer.release();

                        }catch(Exception e) {
                            ECLogger.w(TAG, "RingBackTone MediaPlayer OnCompletionListener Exception");
                            ECLogger.printErrStackTrace(TAG, e, "RingBackTone MediaPlayer OnCompletionListener, ");
                        }finally{
                            mMediaPlayer = null;

                        }
                    }
                    long diffTimeMillis = ECSDKUtils.nowMilliSecond()- mStartTimeMillis;
                    if(diffTimeMillis > 70*1000) {
                        mRingPlayerErrState = RING_TIMEOUT_MAX_STATE;
                    }

                    // One-time notification: cleared after firing, so a later completion does not
                    // call it again.
                    if(mPlayerCompleteListener != null) {
                        mPlayerCompleteListener.onRingPlayerComplete();
                        mPlayerCompleteListener = null ;
                    }
                }

            });

            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mMediaPlayer != null) {

                        try {
                            mMediaPlayer.stop();
                            mMediaPlayer.release();

                        }catch(Exception e) {
                            ECLogger.w(TAG, "RingBackTone MediaPlayer OnErrorListener Exception");
                            ECLogger.printErrStackTrace(TAG, e, "RingBackTone MediaPlayer OnErrorListener, ");
                        }finally{
                            mMediaPlayer = null;
                        }
                    }
                    mRingPlayerErrState = RING_ERROR_STATE;
                    ECLogger.w(TAG,"RingPlayer startRingBackTone "+
                            "MediaPlayer onError, what: %d :extra: %d ", what, extra);
                    return false ;
                }
            });
            // Takes the audio-state snapshot that stop() restores when mIsSpkStatusChanged is
            // true. The boolean argument is only logged.
            setSpeakerStatus(true);
            mMediaPlayer.setAudioStreamType(this.mStreamType);
            // Prepare and start run only when enable is true. The BUSY paths always pass true.
            if(enable) {
                mMediaPlayer.setVolume(0.6f, 0.6f);
                mMediaPlayer.setLooping(loop);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            }
            long diffTimeMillis = ECSDKUtils.nowMilliSecond()- mStartTimeMillis;
            if(diffTimeMillis > 2000) {
                mRingPlayerErrState = RING_TIMEOUT_ERROR_STATE;
            }
            // Set after setup whether or not playback began, which makes isCallIdea report busy
            // until stop().
            isStart = true ;
            return true ;
        }catch (Throwable t) {
            ECLogger.printErrStackTrace(TAG, t, "new MediaPlayer failed, ");
            // On setup failure the listener is still notified once, so the caller is not left
            // waiting for a completion.
            if(mPlayerCompleteListener != null) {
                mPlayerCompleteListener.onRingPlayerComplete();
                mPlayerCompleteListener = null ;
            }
            return false ;
        }

    }

    /**
     * 是否空闲（未在播放铃音）
     * @return
     */
    public final boolean isCallIdea() {
        // Idle means isStart is false; a player left over after isStart was cleared does not
        // count.
        if(!isStart) {
            return true ;
        }
        return false ;
    }

    /**
     * 0 until the first recorded event, then the most recent code from the constants above.
     */
    public int getRingPlayerState() {
        ECLogger.d(TAG, "RingPlayer " +
                " mRingPlayerErrState: %d", mRingPlayerErrState);
        return mRingPlayerErrState;
    }

    /**
     * Plays a resource sound on a local MediaPlayer that is never stored in mMediaPlayer, so
     * stop() and isCallRing do not see it. The sound releases itself on completion or error. The
     * shake option defers to ECSDKUtils.shake with the push-notification shake setting.
     */
    public void playSound(int resId, final boolean shake, final boolean playOut) {

        if(shake) {
            ECSDKUtils.shake(mContext, PusherNotifyBuilder.isShake());
        }
        mStartTimeMillis = ECSDKUtils.nowMilliSecond();
        final MediaPlayer mp = new MediaPlayer();
        try {

            mp.setDataSource(mContext, Uri.parse("android.resource://"
                    + mContext.getPackageName() + "/" + resId));
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    long diffTimeMillis = ECSDKUtils.nowMilliSecond()- mStartTimeMillis;
                    // A sound lasting more than 5000 ms from its start stamp records
                    // PLAY_SOUND_TIMEOUT_MAX_STATE.
                    if(diffTimeMillis > 5000) {
                        mRingPlayerErrState = PLAY_SOUND_TIMEOUT_MAX_STATE;
                    }
                }

            });

            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mp != null) {
                        mp.release();
                        mRingPlayerErrState = PLAY_SOUND_ERROR_STATE;

                        ECLogger.w(TAG,"RingPlayer playSound :" +
                                "onError, what: %d :extra: %d ", what, extra);
                    }
                    return false;
                }

            });

            // Uses the voice-call stream only when playOut is true and Bluetooth SCO is enabled.
            // For example, playOut true without SCO, or playOut false, both play on the music
            // stream.
            mp.setAudioStreamType(playOut && YuntxPushCore.getAudioManager().isBluetoothScoEnable() ?
                    AudioManager.STREAM_VOICE_CALL
                    : AudioManager.STREAM_MUSIC);
            mp.prepare();
            mp.setLooping(false);
            mp.start();
            long diffTimeMillis = ECSDKUtils.nowMilliSecond()- mStartTimeMillis;
            if(diffTimeMillis <= 2000) {
                mRingPlayerErrState = PLAY_SOUND_TIMEOUT_ERROR_STATE;
            }
        } catch (Throwable t) {
            ECLogger.printErrStackTrace(TAG, t,"playSound Failed Throwable t = ") ;
            // Setup failure records PLAY_SOUND_FAILED_STATE; the MediaPlayer created above is not
            // released on this path.
            mRingPlayerErrState = PLAY_SOUND_FAILED_STATE;
        }

    }

    /**
     * Snapshots mode and speaker state only while no change is recorded, so an existing snapshot
     * is never replaced. isSpeakerOn is only logged.
     */
    public void setSpeakerStatus(boolean isSpeakerOn) {
        ECLogger.i(TAG, "setSpeakerStatus, isSpeakerOn: %b, mIsSpkStatusChanged: %b", isSpeakerOn, mIsSpkStatusChanged);
        if(!mIsSpkStatusChanged) {
            mRingMode = mAudioManager.getMode();
            mIsSpeakerOn = mAudioManager.isSpeakerphoneOn();
        }
        ECLogger.e(TAG, "setSpeakerStatus mode is"+mAudioManager.getMode());
    }

    /**
     * Plays a fixed bundled resource and sets up audio routing first. With onSpeaker true, speaker
     * on and normal mode, on the music stream unless SCO is enabled. With onSpeaker false, speaker
     * off, in-call mode and the voice-call stream. The player is local and releases itself when
     * done.
     */
    public void playSound(final boolean onSpeaker) {
        YuntxPushCore.getAudioManager().setSpeakerphoneOn(onSpeaker);
        if(onSpeaker) {
            YuntxPushCore.getAudioManager().setMode(AudioManager.MODE_NORMAL);
            // Only the speaker case stamps a start time. With onSpeaker false, the completion
            // check below measures from whatever stamp the last play method left.
            mStartTimeMillis = ECSDKUtils.nowMilliSecond();
        }
        final MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(mContext, Uri.parse("android.resource://"
                    + mContext.getPackageName() + "/2131165632"));
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    // Returns the shared audio mode to normal only when more than 5000 ms have
                    // passed since that stamp.
                    if(ECSDKUtils.nowMilliSecond()- mStartTimeMillis > 5000) {
                        YuntxPushCore.getAudioManager().setMode(AudioManager.MODE_NORMAL);
                    }
                }

            });

            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                /**
                 * Called to indicate an error. 
                 * @param mp      the MediaPlayer the error pertains to
                 * @param what    the type of error that has occurred:
                 * - MEDIA_ERROR_UNKNOWN
                 * - MEDIA_ERROR_SERVER_DIED
                 * @param extra an extra code, specific to the error. Typically
                 * implementation dependant.
                 * @return Return true If the method handled the error, false if it didn't. 
                 * Returning false, or not having an OnErrorListener at all, will
                 * cause the OnCompletionListener to be called.
                 */
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mp != null) {
                        mp.release();
                        ECLogger.v(TAG,"RingPlayer playSound :" +
                                "onError what %d , extra %d ", what, extra);
                    }
                    return false;
                }

            });

            // Example: onSpeaker true with SCO enabled still uses the voice-call stream, and the
            // next check switches the mode to in-call.
            mp.setAudioStreamType( YuntxPushCore.getAudioManager().isBluetoothScoEnable() || !onSpeaker ?
                    AudioManager.STREAM_VOICE_CALL
                    : AudioManager.STREAM_MUSIC);

            if(YuntxPushCore.getAudioManager().isBluetoothScoEnable() || !onSpeaker) {
                YuntxPushCore.getAudioManager().setMode(AudioManager.MODE_IN_CALL);
            }
            mp.prepare();
            mp.setLooping(false);
            mp.start();
        } catch (Throwable t) {
            ECLogger.printErrStackTrace(TAG, t, "playSound Failed Throwable t = ");
        }
    }

    /**
     * Tears down in order: cancel vibration, drop any pending re-post, stop and release the tone
     * player, then restore audio state. Players created by playSound and the two completion
     * listeners are left alone; stop() does not notify the listeners.
     */
    public void stop() {
        ECLogger.d(TAG, "stop isStarted: %b", isStart);
        if(mVibrator != null) {
            mVibrator.cancel();
            // Set to null so the start-vibrate methods fetch a fresh Vibrator next time.
            mVibrator = null;
        }
        if(mRingLooper != null) {
            // Without this, a pending OnRingLooperCallback would start a new round after stop().
            mHandler.removeCallbacks(mRingLooper);
        }
        if (mMediaPlayer != null) {
            try {
                ECLogger.d(TAG,"RingPlayer stop ");
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            } catch (Exception e) {

                // If stop() threw, for example from an illegal player state, release is still
                // attempted before the field is cleared.
                try {
                    if(mMediaPlayer != null) {
                        mMediaPlayer.release();
                    }
                }catch (Exception releaseException) {
                    ECLogger.printErrStackTrace(TAG, e, "get Exception MediaPlayer stop mMediaPlayer.release()");
                }
                ECLogger.d(TAG,"RingPlayer stop Exception");
                ECLogger.printErrStackTrace(TAG, e, "get Exception MediaPlayer stop");
            }finally{
                mMediaPlayer = null;
            }
        }

        try {
            // Cleared inside the try so it happens before any audio-manager call can throw.
            isStart = false ;
            // Puts back the speaker state and mode captured by setSpeakerStatus, only when a
            // change was recorded.
            if(mIsSpkStatusChanged) {
                mAudioManager.setSpeakerphoneOn(mIsSpeakerOn);
                mAudioManager.setMode(mRingMode);
            }
            // On the device brand checked here, every model except the two listed gets
            // MODE_CURRENT after each stop.
            if(android.os.Build.BRAND.equalsIgnoreCase("Freescale")
                    && !android.os.Build.MODEL.equalsIgnoreCase("XE1109S")
                    && !android.os.Build.MODEL.equalsIgnoreCase("XE1103H")) {
                mAudioManager.setMode(AudioManager.MODE_CURRENT);
            }
            mIsSpkStatusChanged = false;
        } catch (Exception e) {
            ECLogger.d(TAG,"RingPlayer stop Exception2");
        }
        mMediaPlayer = null ;

    }

    /**
     * For the two listed models, sets mode 0, which is MODE_NORMAL. Every other device gets
     * MODE_CURRENT, and only if an audio manager exists.
     */
    public void setMode() {
        if(android.os.Build.MODEL.equalsIgnoreCase("XE1109S")
                || android.os.Build.MODEL.equalsIgnoreCase("XE1103H")) {
            ECLogger.e(TAG, "set mode 0 for car device");
            ECLogger.e(TAG, "oncallrelease");
            mAudioManager.setMode(0);
            return ;
        }
        if(mAudioManager != null)
                mAudioManager.setMode(AudioManager.MODE_CURRENT);
    }


    private OnRingPlayerCompleteListener mPlayerCompleteListener;
    private OnHangUpRingPlayerCompleteListener mOnHangUpRingPlayerCompleteListener;

    /**
     * Holds only the most recent re-post, which is all stop() can remove, since each round posts
     * at most one.
     */
    private OnRingLooperCallback mRingLooper ;

    public interface OnRingPlayerCompleteListener{
        /**
         * 铃音播放结束
         */
        public void onRingPlayerComplete() ;
    }


    /**
     * Fired once per hang-up tone, on completion, error, skipped sound or setup failure, then
     * cleared.
     */
    public interface OnHangUpRingPlayerCompleteListener{
        public void onHangUpRingPlayerComplete() ;
    }

    /**
     * Carries the one-shot ring's arguments for the next round. run() calls the private
     * startPlayCustomRing again, which creates a new MediaPlayer and, on completion, posts a fresh
     * callback.
     */
    private final class OnRingLooperCallback implements Runnable {

        private AssetFileDescriptor _fileDescriptor;
        private Uri _resource ;
        private long _delayMillis ;
        private boolean _initVolume;
        private int _streamType;

        public OnRingLooperCallback(AssetFileDescriptor fileDescriptor,
                                    final Uri resource, final long delayMillis,
                                    final boolean initVolume, int streamType) {
            this._fileDescriptor = fileDescriptor;
            this._resource = resource;
            this._delayMillis = delayMillis;
            this._initVolume = initVolume;
            this._streamType = streamType;
        }

        @Override
        public final void run() {
            startPlayCustomRing(_fileDescriptor, _resource, _delayMillis, _initVolume, _streamType);
        }
    }

    /** Handler 异步任务 */
    CCPHandler mHandler = new CCPHandler(Looper.getMainLooper());

    /**
     * Matches type case-sensitively against "InComing", "OutGoing", "Disconnect" and "HangUp". A
     * match stores the flag and URI and marks the settings for saving. "Ring_silent" only calls
     * stop(), and any other type changes nothing. Changes reach storage only when init() runs.
     */
    public void setCallRingToneUri(boolean state, String type, String uri) {

        if(mCallRingTone == null) {
            mCallRingTone = new CallRingTone() ;
        }
        if("InComing".equals(type)) {
            mCallRingTone.inComingEnabled = state ;
            mCallRingTone.inComingUri = uri;
            mCallRingTone.setting = true ;
        }

        if("OutGoing".equals(type)) {
            mCallRingTone.outGoingEnabled = state ;
            mCallRingTone.outGoingUri = uri ;
            mCallRingTone.setting = true ;
        }

        if("Disconnect".equals(type)) {
            mCallRingTone.DisconnectEnabled = state ;
            mCallRingTone.DisconnectUri = uri ;
            mCallRingTone.setting = true ;
        }

        // Stops whatever is playing now without changing any stored setting.
        if("Ring_silent".equals(type)) {
            stop();

        }
        if("HangUp".equals(type)) {
            mCallRingTone.hangupEnabled = state ;
            mCallRingTone.hangupUri = uri ;
            mCallRingTone.setting = true ;
        }
    }

    /**
     * 初始化铃音设置
     */
    public void init() {

        // Pending edits are written to storage. Otherwise stored values are loaded into the
        // in-memory settings.
        if(mCallRingTone == null) {
            mCallRingTone = new CallRingTone() ;
        }
        if(mCallRingTone.setting) {
            update();
        }else {
            initDefault();
        }
    }

    /**
     * Loads tone settings only if storage key 24, where update writes the setting flag, holds
     * true. A missing storage or a false or absent flag keeps the current values. A disabled tone
     * keeps its previous URI, because each URI is read only when its flag is true.
     */
    private void initDefault() {
        try {
            CCPAccountStorage storage = CCPSDKCore.getAccountStorage();
            if(storage == null) {
                return;
            }
            ConfigStorage configurationManager = storage.getConfigStorage() ;
            // A missing value counts as false, so an account that has never saved settings keeps
            // the defaults.
            boolean setting = ECSDKUtils.nullAsFalse((Boolean) configurationManager.get(24));
            if(!setting) {
                return;
            }

            mCallRingTone.inComingEnabled = ECSDKUtils.nullAsFalse((Boolean) configurationManager.get(19));
            if(mCallRingTone.inComingEnabled)
                mCallRingTone.inComingUri = ECSDKUtils.nullAsNil((String) configurationManager.get(18));

            mCallRingTone.outGoingEnabled = ECSDKUtils.nullAsFalse((Boolean) configurationManager.get(21));
            if(mCallRingTone.outGoingEnabled) {
                mCallRingTone.outGoingUri = ECSDKUtils.nullAsNil((String) configurationManager.get(20));
            }

            mCallRingTone.DisconnectEnabled = ECSDKUtils.nullAsFalse((Boolean) configurationManager.get(23));
            if(mCallRingTone.DisconnectEnabled) {
                mCallRingTone.DisconnectUri = ECSDKUtils.nullAsNil((String) configurationManager.get(22));
            }

            mCallRingTone.hangupEnabled = ECSDKUtils.nullAsFalse((Boolean) configurationManager.get(26));
            if(mCallRingTone.hangupEnabled) {
                mCallRingTone.hangupUri = ECSDKUtils.nullAsNil((String) configurationManager.get(25));
            }
        }catch (Exception e) {
            ECLogger.d(TAG, "[initDefault] Exception");
            ECLogger.printErrStackTrace(TAG, e, "get Exception initDefault");
        }
    }

    /**
     * Writes every flag and URI to the same keys initDefault reads. The setting flag goes to key
     * 24 while it is still true, so a later initDefault reads it as true and loads these values.
     */
    private void update() {
        ECLogger.d(TAG, "update RingPlayer builder.");
        try {
            CCPAccountStorage storage = CCPSDKCore.getAccountStorage();
            if(storage == null) {
                return ;
            }
            ConfigStorage configurationManager = storage.getConfigStorage() ;

            configurationManager.set(24, mCallRingTone.setting);
            configurationManager.set(19, mCallRingTone.inComingEnabled);
            configurationManager.set(18, mCallRingTone.inComingUri);


            configurationManager.set(21, mCallRingTone.outGoingEnabled);
            configurationManager.set(20, mCallRingTone.outGoingUri);

            configurationManager.set(23, mCallRingTone.DisconnectEnabled);
            configurationManager.set(22, mCallRingTone.DisconnectUri);

            configurationManager.set(26, mCallRingTone.hangupEnabled);
            configurationManager.set(25, mCallRingTone.hangupUri);

            // Cleared only after every write succeeded. If a write throws, the edits stay pending
            // for the next init().
            mCallRingTone.setting = false ;
        }catch (Exception e) {
            ECLogger.d(TAG, "[update] Exception");
            ECLogger.printErrStackTrace(TAG, e, "get Exception update");
        }
    }

    public boolean isEnableRing(CallRing ring) {
        // With no settings object every tone counts as enabled.
        if(mCallRingTone == null) {
            return true ;
        }
        switch (ring) {
            case INCOMING:
                return mCallRingTone.inComingEnabled ;
            case OUTGOING:
                return mCallRingTone.outGoingEnabled ;
            case BUSY:
                return mCallRingTone.DisconnectEnabled ;
            case HANGUP:
                return mCallRingTone.hangupEnabled ;
        }
        return false ;
    }

    /**
     * Returns the configured URI for each tone. On the device brand checked here, the outgoing,
     * busy and hang-up tones always use the bundled assets. The incoming tone does so only on the
     * two listed models.
     */
    public String getRingUri(CallRing ring) {
        switch (ring) {
            case INCOMING:
                if(android.os.Build.BRAND.equalsIgnoreCase("Freescale")
                        && (android.os.Build.MODEL.equalsIgnoreCase("XE1109S")
                        || android.os.Build.MODEL.equalsIgnoreCase("XE1103H"))){
                            return "assets://incoming.ogg" ;
                }else
                    return mCallRingTone.inComingUri ;
            case OUTGOING:
                // 车载代码
                if(android.os.Build.BRAND.equalsIgnoreCase("Freescale")) {
                    return "assets://outgoing.ogg";
                }else {
                    return mCallRingTone.outGoingUri;
                }
            case BUSY:
                // 车载代码
                if(android.os.Build.BRAND.equalsIgnoreCase("Freescale")) {
                    return "assets://busy.ogg";
                }else
                    return mCallRingTone.DisconnectUri;
            case HANGUP:
                //车载代码
                if(android.os.Build.BRAND.equalsIgnoreCase("Freescale")) {
                    return "assets://playend.mp3";
                }else
                    return mCallRingTone.hangupUri ;
        }
        return null ;
    }

    public boolean isCallRing() {
        // True only while a tone player exists and isStart is set; a finished one-shot ring
        // waiting to be re-posted reports false.
        return (mMediaPlayer != null && isStart) ;
    }

    /**
     * Last stream type given to a tone player, or 0 before any tone.
     */
    public int getStreamType() {
        return mStreamType;
    }
}
