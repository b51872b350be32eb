/*
 * Turns call-service callbacks into application events and video output. Call state, DTMF,
 * media-type switches, ratio changes and destination changes are posted to the UI thread for the
 * owning manager's voIPListener. Results that carry a serial number are matched to listeners that
 * the manager stored in CallbackRegistry. Audio and video data, audio supply and processing hooks
 * run on the calling thread: they forward to listeners or fill InnerCallBytes.output. Video
 * callbacks keep the manager's renderMap and surfaceMap in step and send remote frames to a frame
 * listener or an OpenGL renderer. Frames of at least VIDEO_SIZE_MAX bytes are reassembled from
 * chunks in a buffer held by this object.
 */
package com.yuntongxun.ecsdk.core.call;

import static com.yuntongxun.ecsdk.core.call.CallManagerImpl.TAG;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceView;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.AudioDataUtil;
import com.yuntongxun.ecsdk.core.InnerCallBytes;
import com.yuntongxun.ecsdk.core.log.LogUtil;
import com.yuntongxun.ecsdk.core.service.CallEventStub;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.core.store.CallbackRegistry;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.video.VideoRender;
import com.yuntongxun.ecsdk.core.video.VideoSurfaceRender;
import com.yuntongxun.ecsdk.pcloud.VideoDataCB;
import com.yuntongxun.ecsdk.pcloud.VoiceDataCB;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlRender;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

/**
 * Call event callbacks from the VoIP service.
 */
final class CallEventStubImpl extends CallEventStub.CallEventListenerStub {
    /**
     * Index of the next chunk of a chunked frame.
     */
    private int disIndex = 0;
    /**
     * Buffer for chunked frames.
     */
    private byte[] disFrames;
    /**
     * Total size of the frame being reassembled in disFrames. A chunk that announces a different
     * frameSize discards the partial buffer and restarts at index 0.
     */
    private int disFrameSize = 0;
    /**
     * Owner of the listeners, flags and render/surface maps that every callback reads and updates;
     * its fields are package-private so they are read and written here directly.
     */
    final CallManagerImpl callManager;

    /**
     * Created by CallManagerImpl's field initializer, so it exists before the manager's
     * constructor registers it with the call service.
     */
    CallEventStubImpl(CallManagerImpl callManager) {
        this.callManager = callManager;
    }

    /**
     * The listener is checked before posting so nothing is queued when there is no UI listener. It
     * is checked again inside the runnable because CallManagerImpl.release can clear it before the
     * UI thread runs the task. Most UI notifications below follow this same two-step check.
     */
    @Override
    public final void onDtmfReceived(final String callId, final char digit) {
        if (callManager.voIPListener == null) {
            LogUtil.e(TAG, "notify ui error ,callback null");
            return;
        }

        ECHandlerHelper.postRunnOnUI(new Runnable() {
            final String id = callId;
            final char key = digit;

            @Override
            public final void run() {
                if (callManager.voIPListener == null) {
                    LogUtil.e(TAG, "notify ui fail , cb null");
                    return;
                }

                callManager.voIPListener.onDtmfReceived(id, key);
                LogUtil.d(TAG, "notify ui success");
            }
        });
    }

    @Override
    public final void onCallEvents(final CallEvents events) {
        if (callManager.voIPListener == null) {
            LogUtil.e(TAG, "notify ui error ,callback null");
            return;
        }

        // A released call invalidates any half-reassembled remote frame. The chunk buffer is
        // dropped so onRemoteVideoFrame allocates a fresh one for the next oversized frame.
        if (events != null &&
                events.getState() == ECVoIPCallManager.ECCallState.ECCALL_RELEASED) {
            disFrames = null;
        }

        ECHandlerHelper.postRunnOnUI(new Runnable() {
            final CallEvents callEvents = events;

            @Override
            public final void run() {
                if (callManager.voIPListener == null) {
                    LogUtil.e(TAG, "notify ui fail , cb null");
                    return;
                }

                if (callEvents != null) {
                    callEvents.getState();
                }

                // A null CallEvents still reaches the listener, as a null call.
                callManager.voIPListener.onCallEvents(callEvents != null ? callEvents.getCall() : null);
                LogUtil.d(TAG, "notify ui success");
            }
        });
    }

    @Override
    public final void onThreeInviteResult(final int code, final int serial) {
        // serial is the key under which inviteJoinThreePartConf registered the listener after a
        // successful synchronous reply. A missing entry, or one holding another listener type, is
        // only logged.
        CallbackRegistry.PendingCallback pendingCallback = CallbackRegistry.get(serial);
        //do notify ui.
        if (pendingCallback != null && (pendingCallback.listener instanceof ECVoIPCallManager.OnThreeInviteListener)) {
            final ECVoIPCallManager.OnThreeInviteListener listener =
                    (ECVoIPCallManager.OnThreeInviteListener) pendingCallback.listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                final ECVoIPCallManager.OnThreeInviteListener callback = listener;
                final int result = code;
                final int num = serial;

                @Override
                public final void run() {
                    // The raw result code is wrapped into an error object by
                    // StringUtils.buildError before delivery.
                    callback.onResult(StringUtils.buildError(result));
                    LogUtil.d(TAG, "notify UI success serialNum %d", num);
                }
            });
        } else {
            LogUtil.e(TAG, "notify UI error callback null");
        }
    }

    @Override
    public final void onSendCmdResult(final int code, final int serial) {

        // Same lookup as onThreeInviteResult, for listeners registered by sendCmdToRest.
        CallbackRegistry.PendingCallback pendingCallback = CallbackRegistry.get(serial);
        //do notify ui.
        if (pendingCallback != null && (pendingCallback.listener instanceof ECVoIPCallManager.OnSendCmdListener)) {
            final ECVoIPCallManager.OnSendCmdListener listener =
                    (ECVoIPCallManager.OnSendCmdListener) pendingCallback.listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                final ECVoIPCallManager.OnSendCmdListener callback = listener;
                final int result = code;
                final int num = serial;

                @Override
                public final void run() {
                    callback.onResult(StringUtils.buildError(result));
                    LogUtil.d(TAG, "notify UI success serialNum %d", num);
                }
            });
        } else {
            LogUtil.e(TAG, "notify UI error callback null");
        }

    }

    @Override
    public final void onProvideAudioData(InnerCallBytes innerCallBytes) {
        if (innerCallBytes == null) {
            LogUtil.e(TAG, "onProvideAudioData error bytes is null");
            return;
        }

        // Pull model: the engine asks for audio and reads the reply from innerCallBytes.output
        // once this returns. With no proxy set, output is left as it was.
        if (callManager.audioDataProxy != null) {
            //callback audio data's length bytes
            byte[] providebytes = callManager.audioDataProxy.provideAudioData();
            innerCallBytes.output = providebytes;
        }
    }

    /**
     * Forwards the new ratio on the UI thread with the same two null checks as onDtmfReceived.
     */
    @Override
    public final void onVideoRatioChanged(final VideoRatio ratio) {
        if (callManager.voIPListener == null) {
            LogUtil.e(TAG, "notify ui error ,callback null");
            return;
        }

        ECHandlerHelper.postRunnOnUI(new Runnable() {
            final VideoRatio value = ratio;

            @Override
            public final void run() {
                if (callManager.voIPListener == null) {
                    LogUtil.e(TAG, "notify ui fail , cb null");
                    return;
                }

                callManager.voIPListener.onVideoRatioChanged(value);
                LogUtil.d(TAG, "notify ui success");
            }
        });
    }

    /**
     * Resolution and voice-level notifications are accepted and ignored.
     */
    @Override
    public final void onVideoResolutionChanged(String callId, int width, int height) {
    }

    @Override
    public final void onVoiceLevelChanged(String callId, int level, int type) {
    }

    /**
     * Forwards the media destination change on the UI thread, with the same checks as the other
     * notifications.
     */
    @Override
    public final void onMediaDestinationChanged(final VoipMediaChangedInfo info) {
        if (callManager.voIPListener == null) {
            LogUtil.e(TAG, "notify ui error ,callback null");
            return;
        }

        ECHandlerHelper.postRunnOnUI(new Runnable() {
            final VoipMediaChangedInfo value = info;

            @Override
            public final void run() {
                if (callManager.voIPListener == null) {
                    LogUtil.e(TAG, "notify ui fail , cb null");
                    return;
                }

                callManager.voIPListener.onMediaDestinationChanged(value);
                LogUtil.d(TAG, "notify ui success");
            }
        });
    }

    /**
     * Only checks for and logs a missing listener; no event is forwarded.
     */
    @Override
    public final void onCallNotify(final String callId, int type, String callFrom) {
        if (callManager.voIPListener == null) {
            LogUtil.e(TAG, "notify ui error ,callback null");
            return;
        }

    }

    /**
     * Notify switch call media type request.
     *
     * @param typeName
     */
    @Override
    public final void onSwitchCallMediaTypeRequest(final String callId, final String typeName) {
        if (callManager.voIPListener == null) {
            LogUtil.e(TAG, "notify ui error ,callback null");
            return;
        }

        ECHandlerHelper.postRunnOnUI(new Runnable() {
            final String id = callId;
            final String typeCode = typeName;

            @Override
            public final void run() {
                if (callManager.voIPListener == null) {
                    LogUtil.e(TAG, "notify ui fail , cb null");
                    return;
                }

                // typeCode must match a CallType constant name exactly, because Enum.valueOf
                // throws IllegalArgumentException for any other string. A null name is forwarded
                // as a null type.
                callManager.voIPListener.onSwitchCallMediaTypeRequest(
                        id, typeCode != null ? ECVoIPCallManager.CallType.valueOf(typeCode) : null);
                LogUtil.d(TAG, "notify ui success");
            }
        });
    }


    /**
     * @param voipid
     * @param audiodata
     */
    @Override
    public final void onAudioData(String voipid, byte[] audiodata) {
        // Runs on the caller's thread, not the UI thread. The listener is installed by
        // setCaptureDataCallbackEnabled.
        if (callManager.mediaDataListener == null) {
            LogUtil.e(TAG, "onAudioDataCb error cb is null");
            return;
        }

        // An empty voipid is rejected as well, since AudioDataUtil builds the VoiceDataCB that
        // describes the stream from it.
        if (StringUtils.isEmpty(voipid) || audiodata == null) {
            LogUtil.e(TAG, "onAudioDataCb error data is null");
            return;
        }

        VoiceDataCB audioDataCB = AudioDataUtil.toVoiceDataCB(voipid);
        callManager.mediaDataListener.onAudioCallBack(audiodata, audioDataCB);
    }

    /**
     * Video counterpart of onAudioData, with the same checks, using AudioDataUtil.toVideoDataCB.
     */
    @Override
    public final void onVideoData(String voipid, byte[] videodata) {
        if (callManager.mediaDataListener == null) {
            LogUtil.e(TAG, "onVideoDataCb error cb is null");
            return;
        }


        if (StringUtils.isEmpty(voipid) || videodata == null) {
            LogUtil.e(TAG, "onVideoDataCb error data is null");
            return;
        }


        VideoDataCB videoDataCB = AudioDataUtil.toVideoDataCB(voipid);
        callManager.mediaDataListener.onVideoCallBack(videodata, videoDataCB);
    }

    /**
     * Mirror of onSwitchCallMediaTypeRequest for the answer, with the same CallType name rule.
     */
    @Override
    public final void onSwitchCallMediaTypeResponse(final String callId, final String typeName) {
        if (callManager.voIPListener == null) {
            LogUtil.e(TAG, "notify ui error ,callback null");
            return;
        }

        ECHandlerHelper.postRunnOnUI(new Runnable() {
            final String id = callId;
            final String typeCode = typeName;

            @Override
            public final void run() {
                if (callManager.voIPListener == null) {
                    LogUtil.e(TAG, "notify ui fail , cb null");
                    return;
                }

                callManager.voIPListener.onSwitchCallMediaTypeResponse(
                        id, typeCode != null ? ECVoIPCallManager.CallType.valueOf(typeCode) : null);
                LogUtil.d(TAG, "notify ui success");
            }
        });
    }

    /**
     * cb makeCallBack.
     */
    @Override
    public final void onMakeCallBackResult(final int serial, final int code) {
        // Here serial comes first and code second. makeCallBack stores the CallBackEntity as the
        // pending data, so caller and called can be echoed back to the listener; a null entity
        // gives null numbers.
        CallbackRegistry.PendingCallback pendingCallback = CallbackRegistry.get(serial);
        //do notify ui.
        if (pendingCallback != null && (pendingCallback.listener instanceof ECVoIPCallManager.OnMakeCallBackListener)) {
            final ECVoIPCallManager.OnMakeCallBackListener listener =
                    (ECVoIPCallManager.OnMakeCallBackListener) pendingCallback.listener;
            ECVoIPCallManager.CallBackEntity entity = (ECVoIPCallManager.CallBackEntity) pendingCallback.data;
            final String caller = entity != null ? entity.caller : null;
            final String called = entity != null ? entity.called : null;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                final ECVoIPCallManager.OnMakeCallBackListener callback = listener;
                final int result = code;
                final int num = serial;
                final String callerNum = caller;
                final String calledNum = called;

                @Override
                public final void run() {
                    callback.onMakeCallback(StringUtils.buildError(result), callerNum, calledNum);
                    LogUtil.d(TAG, "notify UI success serialNum %d", num);
                }
            });
        } else {
            LogUtil.e(TAG, "notify UI error callback null");
        }
    }


    /**
     * 初始化本端视图信息.
     *
     * @param account
     */
    @Override
    public final void onInitSurfaceView(final String account) {
        // size is the number of renderers after registration and is only logged.
        int size = createSurfaceRender(account);
        LogUtil.d(TAG, "onInitSurfaceView capture account %s , size %d", account, size);

    }

    /**
     * Holds this stub's monitor, the same lock onReDraw holds, so onReDraw cannot see the maps
     * halfway through an update.
     */
    private int createSurfaceRender(String account) {

        synchronized (this) {
            // A remote account first gets the manager's current remoteView bound in surfaceMap, so
            // the new renderer attaches to it. For other accounts the surface must already be in
            // surfaceMap; otherwise get returns null and that null is what attachSurface receives.
            if (StringUtils.isRemoteAccount(account)) {
                callManager.surfaceMap.put(account, callManager.remoteView);
            }

            VideoSurfaceRender mSurfaceRender = new VideoSurfaceRender(account, callManager);
            mSurfaceRender.attachSurface(callManager.surfaceMap.get(account),
                    callManager.surfaceChangeCallback);
            // Any renderer already stored for the account, including an OpenGL one, is replaced.
            callManager.renderMap.put(account, mSurfaceRender);

            return callManager.renderMap.size();
        }

    }

    /**
     * On redraw.
     *
     * @param account video Accont.
     * @param frame
     */
    @Override
    public synchronized final void onReDraw(final String account, Bitmap frame, Rect rect) {
        // Only VideoSurfaceRender entries draw bitmaps here; OpenGL renderers receive raw frames
        // through onRemoteVideoFrame.
        final VideoRender iRender = callManager.renderMap.get(account);
        if (iRender == null) {
            return;
        }

        //Bitmap
        if (iRender instanceof VideoSurfaceRender) {
            final VideoSurfaceRender surfaceRender = ((VideoSurfaceRender) iRender);
            // Bitmaps that arrive before surfaceChangeCallback reports a holder are dropped, not
            // queued.
            if (!callManager.surfaceReady) {
                return;
            }

            final Rect mRect = rect;
            final Bitmap newFrame = frame;
            // Drawing is posted to the UI thread; the bitmap and rect objects are passed along by
            // reference.
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                final VideoSurfaceRender target = surfaceRender;
                final Bitmap image = newFrame;
                final Rect area = mRect;

                @Override
                public final void run() {
                    target.drawFrame(image, area);
                }
            });
        }
    }


    @Override
    public final void onSetCoordinates(String callId, float nSrcL, float nSrcR, float nSrcT, float nSrcB) {
        // Looks the renderer up with callId as the renderMap key; coordinates are applied only to
        // VideoSurfaceRender entries.
        VideoRender iRender = callManager.renderMap.get(callId);
        if (iRender == null) {
            LogUtil.e(TAG, "on SetCoordinates error , iRender null by %s", callId);
            return;
        }

        if (iRender instanceof VideoSurfaceRender) {
            VideoSurfaceRender render = (VideoSurfaceRender) iRender;
            render.setCoordinates(nSrcL, nSrcR, nSrcT, nSrcB);
        }
    }


    /**
     * Delete Capture Render.
     */
    @Override
    public final void onDeleteRender(String account) {
        // The surface and the renderer are removed independently, so a missing entry in one map
        // does not stop removal from the other. Only the renderer is told to delete itself.
        if (!StringUtils.isEmpty(account) && callManager.surfaceMap != null && !callManager.surfaceMap.isEmpty()) {
            SurfaceView render = callManager.surfaceMap.remove(account);
            if (render == null) {
                LogUtil.e(TAG, "del capture view error , view null by %s", account);
            } else {
                LogUtil.d(TAG, "del capture view by %s", account);
            }
        }

        if (!StringUtils.isEmpty(account) && callManager.renderMap != null && !callManager.renderMap.isEmpty()) {
            VideoRender mySurface = callManager.renderMap.remove(account);
            if (mySurface == null) {
                LogUtil.e(TAG, "del capture render error , iRender null by %s", account);
            } else {
                mySurface.delete();
                LogUtil.d(TAG, "del capture render by %s", account);
            }
        }

    }

    @Override
    public final void onSetZOrder(String account, int zOrder) {

    }

    @Override
    public final void onReleaseViews() {
        // Empties both maps before dropping the view references, then detaches the capture view
        // from the video engine when one is set.
        callManager.clearRenders();
        callManager.clearSurfaces();
        callManager.remoteView = null;
        callManager.captureView = null;
        if (callManager.videoEngine != null) {
            callManager.videoEngine.setCaptureView(null, null);
        }
        callManager.captureView = null;
    }

    @Override
    public final void onCallProcessData(boolean encodeOrDecode, InnerCallBytes byteBuffer) {
        if (byteBuffer == null) {
            LogUtil.e(TAG, "onCallProcessData ERROR : InnerCallBytes NULL");
            return;
        }


        // encodeOrDecode false goes to the audio hook. true goes to the video hook, which only
        // OnCallProcessMultiDataListener has. direction 1 is passed as true. Without a matching
        // listener the output is left untouched.
        if (callManager.processDataListener != null) {
            if (!encodeOrDecode) {
                byteBuffer.output = callManager.processDataListener
                        .onCallProcessData(byteBuffer.input, byteBuffer.direction == 1);
            } else if (callManager.processDataListener instanceof ECVoIPCallManager.OnCallProcessMultiDataListener) {
                byteBuffer.output = ((ECVoIPCallManager.OnCallProcessMultiDataListener) callManager.processDataListener)
                        .onCallProcessVideoData(byteBuffer.input, byteBuffer.direction == 1);
            }
        }
    }

    /**
     * Remote video frame; frames of at least {@link CallManagerImpl#VIDEO_SIZE_MAX} bytes arrive in chunks.
     */
    @Override
    public final void onRemoteVideoFrame(final String account, final int width, final int height,
                                         byte[] frame, final int frameSize, boolean hasMore) {

        // Checks run in this order: the render switch that setGlDisplayWindow turns off while
        // swapping views, then frame validity, then the application's show flag.
        if (!callManager.renderEnabled) {
            return;
        }

        if (frame == null || frameSize < 0) {
            LogUtil.e(TAG, "onRemoteVideoFrame error , invalid frame by %s", account);
            return;
        }

        if (!callManager.showRemoteView) {
            return;
        }

        // Chunked path. A chunk with hasMore goes to slot disIndex at offset disIndex*VIDEO_SPLIT;
        // the final chunk goes to slot frameSize/VIDEO_SPLIT. With frameSize equal to
        // VIDEO_SIZE_MAX (2147483547) and VIDEO_SPLIT 1073741773, the final slot is 2 at offset
        // 2147483546, so it can hold 1 byte.
        if (frameSize >= CallManagerImpl.VIDEO_SIZE_MAX) {
            // A new buffer starts when none exists or the announced size changes; a frame of the
            // same size reuses the existing one.
            if (disFrames == null || this.disFrameSize != frameSize) {
                this.disFrameSize = frameSize;
                disIndex = 0;
                disFrames = new byte[frameSize];
            }

            int minIndex = frameSize / CallManagerImpl.VIDEO_SPLIT;
            // A chunk that would run past the buffer resets the index and is dropped. The buffer
            // itself is kept.
            if (!isChunkInFrame(hasMore ? disIndex : minIndex, frame.length)) {
                LogUtil.e(TAG, "onRemoteVideoFrame error , chunk out of frame by %s", account);
                disIndex = 0;
                return;
            }
            if (hasMore) {
                System.arraycopy(frame, 0, disFrames, disIndex * CallManagerImpl.VIDEO_SPLIT, frame.length);
                disIndex++;
                return;
            }

            System.arraycopy(frame, 0, disFrames, minIndex * CallManagerImpl.VIDEO_SPLIT, frame.length);
            disIndex = 0;

            // Precedence: the single-frame listener, then the multi-frame listener, then the
            // account's OpenGL renderer. Listeners receive the account's part before '@' as call
            // id.
            if (callManager.frameChangeListener != null) {
                callManager.frameChangeListener.onRemoteVideoFrameEvent(CallManagerImpl.getCallIdPart(account),
                        disFrames, width, height, frameSize);
                return;
            } else if (callManager.multiFrameChangeListener != null) {
                callManager.multiFrameChangeListener.onRemoteVideoFrameEvent(CallManagerImpl.getCallIdPart(account),
                        CallManagerImpl.getDeviceType(account), disFrames, width, height, frameSize);
                return;
            }

            VideoRender iRender = callManager.renderMap.get(account);
            if (iRender == null) {
                LogUtil.e(TAG, "onReDraw error , iRender null by %s", account);
                return;
            }

            //opengle
            if (iRender instanceof ECOpenGlRender) {
                ((ECOpenGlRender) iRender).renderFrame(disFrames, width, height, frameSize);
            }
        } else {
            // Unchunked path: frameSize must not exceed the length of the array that was passed.
            if (frameSize > frame.length) {
                LogUtil.e(TAG, "onRemoteVideoFrame error , frame size out of frame by %s", account);
                return;
            }
            if (callManager.frameChangeListener != null) {
                callManager.frameChangeListener.onRemoteVideoFrameEvent(CallManagerImpl.getCallIdPart(account),
                        frame, width, height, frameSize);

            } else if (callManager.multiFrameChangeListener != null) {
                callManager.multiFrameChangeListener.onRemoteVideoFrameEvent(CallManagerImpl.getCallIdPart(account),
                        CallManagerImpl.getDeviceType(account), frame, width, height, frameSize);

            } else {
                // Renderers other than ECOpenGlRender are ignored here.
                VideoRender iRender = callManager.renderMap.get(account);
                if (iRender == null) {
                    LogUtil.e(TAG, "onReDraw error , iRender null by %s", account);
                    return;
                }

                if (iRender instanceof ECOpenGlRender) {

                    ((ECOpenGlRender) iRender).renderFrame(frame, width, height, frameSize);
                }
            }
        }
    }

    /**
     * Whether a chunk at the given index fits into the chunked frame buffer.
     */
    private boolean isChunkInFrame(int index, int length) {
        // Returns false before any buffer has been allocated.
        if (index < 0 || disFrames == null) {
            return false;
        }
        // Computed as long because index*VIDEO_SPLIT exceeds Integer.MAX_VALUE from index 3
        // upward, and offset plus length can exceed it even at index 2; a wrapped int would give a
        // wrong bound check.
        long offset = (long) index * CallManagerImpl.VIDEO_SPLIT;
        return offset + length <= disFrames.length;
    }

    /**
     * if use opengl.
     *
     * @param account
     * @return
     */
    @Override
    public final boolean isUseOpenGL2(String account) {
        // True only when the account has a surface that ECOpenGlView.UseOpenGL2 accepts and the
        // account's renderer is an ECOpenGlRender.
        boolean result = false;
        if (callManager.surfaceMap.containsKey(account) && ECOpenGlView.UseOpenGL2(callManager.surfaceMap.get(account))) {
            VideoRender iRender = callManager.renderMap.get(account);
            if (iRender == null) {
                LogUtil.e(TAG, "isUseOpenGL2 error ----- , iRender null by %s", account);
                return false;
            }

            if (iRender instanceof ECOpenGlRender) {
                result = true;
            }
        } else {
            LogUtil.e(TAG, "isUseOpenGL2 ----- , %b by %s", result, account);
        }
        Log.d(TAG, "isUseOpenGL2--" + result);
        return result;
    }
}
