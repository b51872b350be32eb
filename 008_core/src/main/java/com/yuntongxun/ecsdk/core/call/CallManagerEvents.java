/*
 * Binder callback that receives service events for one CallManager and applies them to that
 * manager's listeners, maps and frame state. UI-facing notifications are re-posted with
 * ECHandlerHelper.postRunnOnUI, and the voIPListener is checked again inside the runnable because
 * release may clear it in between. Results of asynchronous requests are matched to their parked
 * listeners through ContactSyncHelper by serial number. Render-related events create, draw into
 * and remove entries in the manager's renderers and surfaceViews maps. Remote video frames are
 * reassembled when they arrive in pieces, then handed to the frame listener or a GL renderer, with
 * the latest one recorded in manager.frameBuffer.
 */
package com.yuntongxun.ecsdk.core.call;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceView;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.InnerCallBytes;
import com.yuntongxun.ecsdk.core.BitmapUtil;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.sync.ContactSyncHelper;
import com.yuntongxun.ecsdk.core.util.DebugInfo;
import com.yuntongxun.ecsdk.core.service.CallServiceCallback;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.core.video.VideoRenderSession;
import com.yuntongxun.ecsdk.core.video.VideoRenderer;
import com.yuntongxun.ecsdk.pcloud.VideoDataCB;
import com.yuntongxun.ecsdk.pcloud.VoiceDataCB;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlRender;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

/**
 * 通话事件接收
 *
 */
final class CallManagerEvents extends CallServiceCallback.Stub {
	/**
	 * Package-level fields of this manager are read and written directly, so both classes share
	 * its maps and flags.
	 */
	final CallManager manager;
	
	CallManagerEvents(CallManager manager) {
		super();
		this.manager = manager;
	}
	
	@Override
	public final void onDtmfReceived(final String callId, final char dtmf) {
	// The check before posting avoids queuing work when no listener is set; the check inside run
	// covers a listener cleared in the meantime.
	if(manager.voIPListener == null) {
			Logger.e(CallManager.TAG, "notify ui error ,callback null");
			return;
		}
		
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				if (manager.voIPListener == null) {
					Logger.e(CallManager.TAG, "notify ui fail , cb null");
					return ;
				}
				
				manager.voIPListener.onDtmfReceived(callId, dtmf);
				Logger.d(CallManager.TAG, "notify ui success");
			}
		});
	}
	
	/**
	 * Reassembly buffer for chunked frames. It is reused across frames, reallocated when the frame
	 * size changes, and dropped when a call is released.
	 */
	private byte[] frameData;
	
	@Override
	public final void onCallEvents(final CallEvents events) {
		if(manager.voIPListener == null) {
			Logger.e(CallManager.TAG, "notify ui error ,callback null");
			return;
		}
		
		// Dropping both buffers on release means drawRemoteRecordFrame has no previous call's
		// frame to paint into a new view.
		if(events != null && events.getState() == ECVoIPCallManager.ECCallState.ECCALL_RELEASED){
			frameData = null;
			manager.frameBuffer = null;
		}

		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				if (manager.voIPListener == null) {
					Logger.e(CallManager.TAG, "notify ui fail , cb null");
					return ;
				}
				
				manager.voIPListener.onCallEvents(events.getCall());
				Logger.d(CallManager.TAG, "notify ui success");
			}
		});
	}

	@Override
	public final void onThreeInviteResult(final int result, final int serialNum) {
		// The instanceof check keeps a pending entry of another listener type from being cast; an
		// entry that fails it is only logged.
		ContactSyncHelper.PendingCallback cb = ContactSyncHelper.getPending(serialNum);
		if(cb != null && cb.listener instanceof ECVoIPCallManager.OnThreeInviteListener) {
			final ECVoIPCallManager.OnThreeInviteListener threeInviteListener =
					(ECVoIPCallManager.OnThreeInviteListener) cb.listener;
		
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					threeInviteListener.onResult(DebugInfo.buildError(result));
					Logger.d(CallManager.TAG, "notify UI success serialNum %d", serialNum);
				}
			});
		}else{
			Logger.e(CallManager.TAG, "notify UI error callback null");
		}
	}

	@Override
	public final void onSendCmdResult(final int result, final int serialNum) {
		ContactSyncHelper.PendingCallback cb = ContactSyncHelper.getPending(serialNum);
		if(cb != null && cb.listener instanceof ECVoIPCallManager.OnSendCmdListener) {
			final ECVoIPCallManager.OnSendCmdListener sendCmdListener =
					(ECVoIPCallManager.OnSendCmdListener) cb.listener;

			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					sendCmdListener.onResult(DebugInfo.buildError(result));
					Logger.d(CallManager.TAG, "notify UI success serialNum %d", serialNum);
				}
			});
		}else{
			Logger.e(CallManager.TAG, "notify UI error callback null");
		}
	}

	@Override
	public final void onVideoRatioChanged(final VideoRatio videoRatio) {
		if(manager.voIPListener == null) {
			Logger.e(CallManager.TAG, "notify ui error ,callback null");
			return;
		}

		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				if (manager.voIPListener == null) {
					Logger.e(CallManager.TAG, "notify ui fail , cb null");
					return ;
				}
				
				manager.voIPListener.onVideoRatioChanged(videoRatio);
				Logger.d(CallManager.TAG, "notify ui success");
			}
		});
	}

	@Override
	public final void onRemoteVideoSizeChanged(String recvCallId, int videoWidth, int videoHeight) {
	}

	@Override
	public final void onLocalVideoSizeChanged(String recvCallId, int videoWidth, int videoHeight) {
	}

	@Override
	public final void onMediaDestinationChanged(final VoipMediaChangedInfo info) {

		if(manager.voIPListener == null) {
			Logger.e(CallManager.TAG, "notify ui error ,callback null");
			return;
		}

		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				if (manager.voIPListener == null) {
					Logger.e(CallManager.TAG, "notify ui fail , cb null");
					return ;
				}
				manager.voIPListener.onMediaDestinationChanged(info);
				Logger.d(CallManager.TAG, "notify ui success");
			}
		});
	}

	@Override
	public final void onCallInfo(final String recvCallId, final int width,final String height) {
		// Only the null check runs; nothing is forwarded to the UI.
		if(manager.voIPListener == null) {
			Logger.e(CallManager.TAG, "notify ui error ,callback null");
			return;
		}
	}

	@Override
	public final void onSwitchCallMediaTypeRequest(final String recvCallID, final String callType) {
		if(manager.voIPListener == null) {
			Logger.e(CallManager.TAG, "notify ui error ,callback null");
			return;
		}

		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				
				if (manager.voIPListener == null) {
					Logger.e(CallManager.TAG, "notify ui fail , cb null");
					return ;
				}
				
				manager.voIPListener.onSwitchCallMediaTypeRequest(
						recvCallID, callType != null ? ECVoIPCallManager.CallType.valueOf(callType) : null);
				Logger.d(CallManager.TAG, "notify ui success");
			}
		});
	}


	@Override
	public final void onAudioData(String recvCallid, byte[] data) {
		// Media data is delivered on the calling thread without a UI post. A missing listener,
		// empty call id or null data drops the packet.
		if(manager.mediaDataListener == null){
			Logger.e(CallManager.TAG, "onAudioDataCb error cb is null");
			return;
		}

		if(DebugInfo.isEmpty(recvCallid)||data == null){
			Logger.e(CallManager.TAG, "onAudioDataCb error data is null");
			return;
		}
		VoiceDataCB voiceCb = BitmapUtil.toVoiceDataCB(recvCallid);
		manager.mediaDataListener.onAudioCallBack(data,voiceCb);

	}

	@Override
	public final void onVideoData(String recvCallid, byte[] data) {
		if(manager.mediaDataListener == null){
			Logger.e(CallManager.TAG, "onVideoDataCb error cb is null");
			return;
		}

		if(DebugInfo.isEmpty(recvCallid)||data == null){
			Logger.e(CallManager.TAG, "onVideoDataCb error data is null");
			return;
		}
		VideoDataCB voiceCb = BitmapUtil.toVideoDataCB(recvCallid);
		manager.mediaDataListener.onVideoCallBack(data, voiceCb);
	}

	@Override
	public final void onSwitchCallMediaTypeResponse(final String callId, final String callType) {

		if(manager.voIPListener == null) {
			Logger.e(CallManager.TAG, "notify ui error ,callback null");
			return;
		}

		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				
				if (manager.voIPListener == null) {
					Logger.e(CallManager.TAG, "notify ui fail , cb null");
					return ;
				}
				
				manager.voIPListener.onSwitchCallMediaTypeResponse(callId, callType != null ? ECVoIPCallManager.CallType.valueOf(callType) : null);
				Logger.d(CallManager.TAG, "notify ui success");
			}
		});
	}

	@Override
	public final void onMakeCallBackResult(final int serialNum, final int result) {
		ContactSyncHelper.PendingCallback cb = ContactSyncHelper.getPending(serialNum);
		if(cb != null && cb.listener instanceof ECVoIPCallManager.OnMakeCallBackListener) {
			final ECVoIPCallManager.OnMakeCallBackListener callListener = 
			(ECVoIPCallManager.OnMakeCallBackListener) cb.listener;
			// The entity parked by makeCallBack is read here, on the calling thread, so caller and
			// called are fixed before the UI post.
			final ECVoIPCallManager.CallBackEntity entity = (ECVoIPCallManager.CallBackEntity) cb.data;
			final String caller = entity != null ? entity.caller : null;
			final String called = entity != null ? entity.called : null;
			
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					callListener.onMakeCallback(DebugInfo.buildError(result), caller, called);
					Logger.d(CallManager.TAG, "notify UI success serialNum %d", serialNum);
				}
			});
		} else {
			Logger.e(CallManager.TAG, "notify UI error callback null");
		}
	}

	@Override
	public final void onInitSurfaceView(String recvCallid) {
		int size = initRenderSession(recvCallid);
		Logger.d(CallManager.TAG, "onInitSurfaceView capture account %s , size %d", recvCallid, size);
	}

	/**
	 * 初始化本地数据集合
	 *
	 * @param recvCallid
	 * @return
	 */
	private synchronized int initRenderSession(String recvCallid) {
		// For a remote account, the current remoteView is registered under that id first, so the
		// new session binds to it. The session then replaces any earlier renderer for the id,
		// including a GL renderer. The return value is the renderer count after the put.
		if (DebugInfo.isRemoteAccount(recvCallid)) {
			manager.surfaceViews.put(recvCallid, manager.remoteView);
		}
		VideoRenderSession renderSession = new VideoRenderSession(recvCallid, manager);
		renderSession.bindSurface(manager.surfaceViews.get(recvCallid), manager.surfaceHolderCallback);
		manager.renderers.put(recvCallid, renderSession);
		return manager.renderers.size();
	}

	@Override
	public final synchronized void onDrawBitmap(String recvCallid, final Bitmap bmp,
	                                 final Rect region) {
		// Only VideoRenderSession entries draw bitmaps, and nothing is drawn until the remote
		// surface has reported a holder. The draw itself is posted to the UI thread.
		final VideoRenderer iRender = manager.renderers.get(recvCallid);
		if(iRender == null) {
			return ;
		}
		
		if(iRender instanceof VideoRenderSession) {
			final VideoRenderSession session = (VideoRenderSession) iRender;
			if(!manager.remoteSurfaceReady) {
				return ;
			}
			
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					session.drawBitmap(bmp, region);
				}
			});
		}
	}

	@Override
	public final void onSetCoordinates(String recvCallid, final float left, final float top, final float right, final float bottom) {
		// Unlike bitmap drawing, coordinates are applied on the calling thread.
		final VideoRenderer iRender = manager.renderers.get(recvCallid);
		if(iRender == null) {
			Logger.e(CallManager.TAG, "on SetCoordinates error , iRender " +
					"null by %s", recvCallid);
			return ;
		}
		
		if(iRender instanceof VideoRenderSession) {
			final VideoRenderSession session = (VideoRenderSession) iRender;
			session.setCoordinates(left, top, right, bottom);
		}
	}

	@Override
	public final void onRemoveVideoView(String recvCallId) {
		// The view and the renderer are removed independently, so a missing view does not stop the
		// renderer from being deleted.
		if(!DebugInfo.isEmpty(recvCallId) && manager.surfaceViews != null && !manager.surfaceViews.isEmpty()) {
			SurfaceView realView = manager.surfaceViews.remove(recvCallId);
			
			if(realView == null) {
				Logger.e(CallManager.TAG, "del capture view error , view null by %s", recvCallId);
			} else {
				Logger.d(CallManager.TAG, "del capture view by %s", recvCallId);
			}
		}
		
		if(DebugInfo.isEmpty(recvCallId)) {
			return;
		}
		
		if (manager.renderers == null || manager.renderers.isEmpty()) {
			return;
		}

		VideoRenderer iRender = manager.renderers.remove(recvCallId);
		if(iRender == null) {
			Logger.e(CallManager.TAG, "del capture render error , iRender null by %s", recvCallId);
			return ;
		}

		// Unlike clearRenderers, this path calls delete on the removed renderer.
		iRender.delete();
		Logger.d(CallManager.TAG, "del capture render by %s", recvCallId);
	}

	@Override
	public final void onRenderTypeChanged(String recvCallId, int renderType) {
	}

	@Override
	public final void onReleaseVideoViews() {
		// Empties both maps and detaches the preview surface from the capture controller; the
		// renderers are not deleted.
		manager.clearRenderers();
		manager.clearSurfaceViews();
		manager.remoteView = null;
		manager.captureView = null;
		if(manager.videoManager != null) {
			manager.videoManager.setPreviewSurface(null, null);
		}
		manager.captureView = null;
	}
	
	@Override
	public final void onCallProcessData(boolean isVideo, InnerCallBytes callBytes) {
		if(callBytes == null) {
			Logger.e(CallManager.TAG, "onCallProcessData ERROR : InnerCallBytes NULL");
			return;
		}
		
		// Audio data always goes to the listener, while video data goes only to an
		// OnCallProcessMultiDataListener. A flag of 1 is passed as true, and the listener's return
		// value is written into callBytes.result.
		if(manager.processDataListener != null) {
			if(!isVideo) {
				callBytes.result = manager.processDataListener.onCallProcessData(callBytes.data, callBytes.flag == 1);
			}else {
				if(manager.processDataListener instanceof ECVoIPCallManager.OnCallProcessMultiDataListener) {
					callBytes.result = ((ECVoIPCallManager.OnCallProcessMultiDataListener) manager.processDataListener).onCallProcessVideoData(callBytes.data, callBytes.flag == 1);
				}
			}
		}
	}

	@Override
	public final void onVideoFrameData(String recvCallId, int width, int height,
	                    byte[] data, int size, boolean isAppend) {

		// Frames of 512 KiB or more arrive in 256 KiB pieces. isAppend is true for every piece but
		// the last, and piece k is copied to offset 262144*k. For size 600000, pieces land at
		// offsets 0 and 262144, and the final one lands at 524288 and resets chunkIndex to 0
		// before the frame is used.
		if (!manager.frameEnabled) {
			return;
		}
		
		// Sizing happens before the showRemoteView check, so the buffer follows the stream size
		// even while frames are hidden.
		if(frameData == null || this.frameSize != size) {
			this.frameSize = size;
			frameData = new byte[frameSize];
		}
		if(!manager.showRemoteView){
			return;
		}
		if(manager.frameBuffer == null){
			manager.frameBuffer = new CallManager.FrameBuffer();
		}
		
		// 大帧按 256K 分块传入，拼接完整后再渲染
		if (size >= 512 * 1024) {
			int index = size / (256 * 1024);
			if(isAppend) {
				System.arraycopy(data, 0, frameData, 
						(256 * 1024) * chunkIndex, data.length);
				chunkIndex ++;
				return;
			} else {
				System.arraycopy(data, 0, frameData, 
						(256 * 1024) * chunkIndex, data.length);
				chunkIndex = 0;
			}
			
			// When a listener takes the frame, frameBuffer is not updated and no renderer draws
			// it.
			if (manager.frameChangeListener != null) {
				manager.frameChangeListener.onRemoteVideoFrameEvent(recvCallId, frameData, width, height, size);
				return;
			}

			if (manager.frameBuffer != null) {
				// frameBuffer holds the reassembly array itself, so the next large frame
				// overwrites the buffered one in place.
				manager.frameBuffer.setFrame(frameData, width, height, size);
			}
			
			VideoRenderer iRender = manager.renderers.get(recvCallId);
			if (iRender == null) {
				Logger.e(CallManager.TAG, "onReDraw error , iRender null by %s", recvCallId);
				return;
			}
			// Only GL renderers draw raw frames; VideoRenderSession entries are drawn through
			// onDrawBitmap instead.
			if (iRender instanceof ECOpenGlRender) {
				((ECOpenGlRender) iRender).renderFrame(frameData, width, height, size);
			}
			return;
			
		} else {
			// Smaller frames are passed on as received, without copying into frameData.
			if (manager.frameChangeListener != null) {
				manager.frameChangeListener.onRemoteVideoFrameEvent(recvCallId, data, width, height, size);
				return;
			}
			if (manager.frameBuffer != null) {
				manager.frameBuffer.setFrame(data, width, height, size);
			}
			
			VideoRenderer iRender = manager.renderers.get(recvCallId);
			if (iRender == null) {
				Logger.e(CallManager.TAG, "onReDraw error , iRender null by %s", recvCallId);
				return;
			}
			
			if (iRender instanceof ECOpenGlRender) {
				((ECOpenGlRender) iRender).renderFrame(data, width, height, size);
			}
		}
	}
	
	/**
	 * Number of pieces already copied for the large frame now being assembled.
	 */
	int chunkIndex = 0;
	int frameSize = 0;
	
	@Override
	public final boolean isUseOpenGL2(String recvCallId) {
		// True only when a view is registered for the id, that view uses OpenGL2 and the renderer
		// stored under the same id is an ECOpenGlRender.
		boolean bUseOpenGL = (manager.surfaceViews.containsKey(recvCallId))
				&& (ECOpenGlView.UseOpenGL2(manager.surfaceViews.get(recvCallId)));
		
		if(bUseOpenGL) {
			VideoRenderer iRender = manager.renderers.get(recvCallId);
			if(iRender == null) {
				Logger.e(CallManager.TAG, "isUseOpenGL2 error ----- , iRender null by %s", recvCallId);
				return false;
			} 
			bUseOpenGL = iRender instanceof ECOpenGlRender;
		} else {
			Logger.e(CallManager.TAG, "isUseOpenGL2 ----- , %b by %s", false, recvCallId);
		}
		
		Log.d(CallManager.TAG, "isUseOpenGL2--" + bUseOpenGL);
		return bUseOpenGL;
	}
}
