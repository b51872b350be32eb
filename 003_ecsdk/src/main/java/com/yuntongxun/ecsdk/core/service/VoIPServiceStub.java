/*
 * Connects the VoIP call engine with client processes over Binder. Commands arriving through
 * IVoIPService go to a NativeVoIPServiceImpl or CallSetupServiceImpl. Engine events arrive through
 * the OnCallEvent methods and go to the static sCallbackProxy, which fans them out to every
 * IVoIPServiceCallback registered via setCallback. A failing client is logged and skipped, so
 * delivery to the others continues. The proxy reaches the callback list only through the static
 * INSTANCE, which the constructor sets and destroy clears, so events arriving before construction
 * or after destroy are dropped. setNativeVoIPServiceImpl must run before any command that
 * delegates, because those methods dereference the service fields without checks.
 */
package com.yuntongxun.ecsdk.core.service;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.Logger;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.InnerCallBytes;
import com.yuntongxun.ecsdk.core.RetValueSerialNumber;
import com.yuntongxun.ecsdk.core.ThirdPluginDataCache;
import com.yuntongxun.ecsdk.core.call.CallBytesServiceImpl;
import com.yuntongxun.ecsdk.core.call.CallSetupServiceImpl;
import com.yuntongxun.ecsdk.core.call.NativeVoIPServiceImpl;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.ICallBytesNative;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.core.voip.OnPermissionCallback;
import com.yuntongxun.ecsdk.core.voip.ViESurfaceRenderer;

import org.json.JSONObject;

/**
 * @hide
 */
public class VoIPServiceStub extends IVoIPService.Stub implements NativeVoIPServiceImpl.OnCallEvent {

	/**
	 * Log tag shared by this class and by the static proxy, which logs broadcast failures under
	 * it.
	 */
	private static final String TAG = ECLogger.getLogger(VoIPServiceStub.class);
	/**
	 * Clients registered through setCallback. The field is final, so it survives destroy, but
	 * after kill() it delivers no more broadcasts and refuses new registrations.
	 */
	private final RemoteCallbackList<IVoIPServiceCallback> mCallbackList = new RemoteCallbackList<IVoIPServiceCallback>();
	/**
	 * Most recently constructed stub. The static proxy finds its callback list only through this
	 * reference, so constructing a second stub sends all later events to the newer instance's
	 * clients. destroy resets it to null.
	 */
	private static VoIPServiceStub INSTANCE;
	/**
	 * Assigned only by setNativeVoIPServiceImpl and null until then. Most command methods below
	 * dereference it directly.
	 */
	private NativeVoIPServiceImpl mServiceImpl;
	/**
	 * Assigned together with mServiceImpl. sendDTMF and both media-type switch methods use it.
	 */
	private CallSetupServiceImpl mCallSetupServiceImpl;
	/**
	 * Set by CallBytesServiceImpl.init in the constructor. It stays null when that init throws
	 * UnsatisfiedLinkError.
	 */
	private CallBytesServiceImpl mCallBytesServiceImpl;

	/**
	 * Kills the callback list first so no client receives further events, then releases the native
	 * service. Finally it clears INSTANCE, after which every proxy broadcast and isUseOpenGL2
	 * query returns early.
	 */
	public void destroy() {
		if(mCallbackList != null) {
			mCallbackList.kill();
		}
		if(mServiceImpl != null) {
			mServiceImpl.release();
		}
		INSTANCE = null;
	}
	
	/**
	 * Hands out the native service through its OnPermissionCallback interface. Returns null until
	 * setNativeVoIPServiceImpl has run.
	 */
	public OnPermissionCallback getCallService() {
		return mServiceImpl;
	}
	
	/**
	 * Delegates to the proxy, which returns the answer of the first registered client that replies
	 * without throwing. A RemoteException from the proxy is printed and the result becomes false.
	 */
	public boolean isUseOpenGL2(final String callid) {
		try {
            return sCallbackProxy.isUseOpenGL2(callid);
        } catch (RemoteException e) {
            e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * The event methods from here on share one pattern: they pass their arguments to
	 * sCallbackProxy, which broadcasts them to every registered client. The proxy already catches
	 * per-client errors, so the catch here only prints and never passes an exception back to the
	 * engine.
	 */
	@Override
	public void onDtmfReceived(String callid, char dtmf) {
		try {
            sCallbackProxy.onDtmfReceived(callid, dtmf);
        } catch (RemoteException e) {
            e.printStackTrace();
		}
	}

	@Override
	public void onCallEvents(CallEvents voipCall) {
		try {
            sCallbackProxy.onCallEvents(voipCall);
        } catch (RemoteException e) {
            e.printStackTrace();
		}
	}

	@Override
	public void onVideoRatioChanged(VideoRatio videoRatio) {
		try {
            sCallbackProxy.onVideoRatioChanged(videoRatio);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onSwitchCallMediaTypeRequest(final String callid, final String callType) {
		try {
            sCallbackProxy.onSwitchCallMediaTypeRequest(callid, callType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onSwitchCallMediaTypeResponse(final String callid, final String callType) {
		try {
            sCallbackProxy.onSwitchCallMediaTypeResponse(callid, callType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}

	/**
	 * serialNum and statusCode are passed by position as the proxy's first and second arguments.
	 */
	@Override
	public void onMakeCallback(final int serialNum, final int statusCode) {
		try {
            sCallbackProxy.onMakeCallback(serialNum, statusCode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onMediaChanged(final VoipMediaChangedInfo info) {
		try {
            sCallbackProxy.onMediaChanged(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onFloorStatusNotify(final String callid, final int reason) {
		try {
            sCallbackProxy.onFloorStatusNotify(callid, reason);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}

	/**
	 * message is passed as the proxy's first argument, whose parameter there is named callid.
	 */
	@Override
	public void onThirdReceMessage(final String message, final int type) {
		try {
            sCallbackProxy.onThirdReceMessage(message, type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Sets INSTANCE before initializing the call-bytes service, so the proxy handed to init can
	 * already reach this instance's callback list. UnsatisfiedLinkError, which the JVM throws when
	 * a native method cannot be bound, is caught and logged. The stub is still built in that case,
	 * with mCallBytesServiceImpl left null.
	 */
	public VoIPServiceStub() {
		INSTANCE = this;
		try {
		    mCallBytesServiceImpl = CallBytesServiceImpl.init(YuntxPushCore.getContext(), sCallbackProxy);
		} catch (UnsatisfiedLinkError e) {
		    ECLogger.printErrStackTrace(TAG, e, "get UnsatisfiedLinkError on CallBytesServiceImpl init");
		}
	}

	@Override
	public void sendDTMF(String callid, char dtmf) {
		// Throws NullPointerException if setNativeVoIPServiceImpl has not run yet, because
		// mCallSetupServiceImpl is still null then.
		mCallSetupServiceImpl.sendDTMF(callid, dtmf);
	}
	
	@Override
	public void changeDestRect(String sUser, Rect dest) {
		// A null rectangle is ignored rather than passed to the renderer.
		if (dest == null) {
			return;
		}
		// Renderers are looked up per user. If no renderer exists for sUser, the call does
		// nothing.
		ViESurfaceRenderer updateRenderer = YuntxPushCore.getSurfaceRenderer(sUser);
		if (updateRenderer != null) {
			updateRenderer.changeDestRect(dest);
		}
	}
	

	
	@Override
	public void setIncomingCallIntent(PendingIntent pIntent) {
		ECLogger.d(TAG, "set IncomingCall Intent");
		// Stored in YuntxPushCore, so the intent is shared globally rather than held by this
		// instance.
		YuntxPushCore.setCallIntent(pIntent);
	}
	
	/**
	 * Must be called before any delegating command. Both references are replaced, and no null
	 * check is done.
	 */
	public void setNativeVoIPServiceImpl(NativeVoIPServiceImpl nativeServiceImpl, CallSetupServiceImpl callSetupServiceImpl) {
		mServiceImpl = nativeServiceImpl;
		mCallSetupServiceImpl = callSetupServiceImpl;
		
	}

    /**
     * native 回调
     */
    private static final IVoIPServiceCallback sCallbackProxy = new IVoIPServiceCallback.Stub() {

        // Delivers one wrapped event to every registered client. It is synchronized because
        // RemoteCallbackList allows only one broadcast at a time: a second beginBroadcast before
        // finishBroadcast throws IllegalStateException. Events reaching the proxy from several
        // threads are therefore serialized.
        private synchronized void broadcastCallback(ServiceCallbackWrapper wrapper) {
            // INSTANCE is read once into a local, so clearing it during a broadcast does not
            // affect the loop already running.
            final RemoteCallbackList<IVoIPServiceCallback> callbackList = INSTANCE == null ? null : INSTANCE.mCallbackList;
            if(callbackList == null) {
                return;
            }

            // beginBroadcast snapshots the live clients and returns their count. finishBroadcast
            // in the finally block must pair with it, even if the loop throws, or the next
            // broadcast would fail.
            final int N = callbackList.beginBroadcast();
            try {
                for (int i = 0; i < N; i++) {
                    // Errors are caught per client, so a dead or misbehaving client is logged and
                    // the loop moves on to the next one.
                    try {
                        wrapper.call(callbackList.getBroadcastItem(i));
                    } catch (RemoteException e) {
                        ECLogger.printErrStackTrace(TAG, e, "Caught RemoteException in broadcast");
                    } catch (RuntimeException e) {
                        ECLogger.printErrStackTrace(TAG, e, "Caught RuntimeException in broadcast");
                    }
                }
            } finally {
                callbackList.finishBroadcast();
            }

        }

        // Each override below wraps its arguments in a ServiceCallbackWrapper and broadcasts it.
        // broadcastCallback ignores the wrapper's byte[] result, so each wrapper returns an empty
        // array.
        @Override
        public final void onDtmfReceived(final String callid, final char dtmf) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onDtmfReceived(callid, dtmf);
                    return new byte[0];
                }
            });
        }

        @Override
        public final void onCallEvents(final CallEvents voipCall) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onCallEvents(voipCall);
                    return new byte[0];
                }
            });
        }

        @Override
        public final void onFloorStatusNotify(final String callid, final int reason) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onFloorStatusNotify(callid, reason);
                    return new byte[0];
                }
            });

        }

        @Override
        public final void onFloorEventNotify(final String callid, final int reason, final int callMediaType) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onFloorEventNotify(callid, reason, callMediaType);
                    return new byte[0];
                }
            });
        }

        // state and serial keep their order. The stub's onInviteResult passes errorCode and callId
        // here.
        @Override
        public final void onInviteResult(final int state, final int serial) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onInviteResult(state, serial);
                    return new byte[0];
                }
            });
        }

        // Reached from the stub's onSendCmd, which maps errorCode to reason and receiveTime to
        // serial.
        @Override
        public final void onCmdSend(final int reason, final int serial) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onCmdSend(reason, serial);
                    return new byte[0];
                }
            });
        }

        @Override
        public final void onProvideAudioData(final InnerCallBytes audio) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onProvideAudioData(audio);
                    return new byte[0];
                }
            });
        }

        @Override
        public final void onVideoRatioChanged(final VideoRatio sRatio) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onVideoRatioChanged(sRatio);
                    return new byte[0];
                }
            });
        }

        @Override
        public final void onPauseCall(final String callId, final int resultId, final int callState) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onPauseCall(callId, resultId, callState);
                    return new byte[0];
                }
            });
        }

        @Override
        public final void onResumeCall(final String callId, final int resultId, final int callState) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onResumeCall(callId, resultId, callState);
                    return new byte[0];
                }
            });
        }

        @Override
        public final void onStartRecordP2P(final int tcpMsgIdOut, final String callId, final int reason, final String jsonContent) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onStartRecordP2P(tcpMsgIdOut, callId, reason, jsonContent);
                    return new byte[0];
                }
            });
        }

        @Override
        public final void onStopRecordP2P(final int tcpMsgIdOut, final String callId, final int reason, final String jsonContent) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onStopRecordP2P(tcpMsgIdOut, callId, reason, jsonContent);
                    return new byte[0];
                }
            });
        }

        @Override
        public final void onRecordP2pSwitchMember(final int tcpMsgIdOut, final String callId, final int reason, final String jsonContent) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onRecordP2pSwitchMember(tcpMsgIdOut, callId, reason, jsonContent);
                    return new byte[0];
                }
            });
        }

        @Override
        public final void onRecordP2pGetFileList(final int tcpMsgIdOut, final String callId, final int reason, final String jsonContent) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onRecordP2pGetFileList(tcpMsgIdOut, callId, reason, jsonContent);
                    return new byte[0];
                }
            });
        }

        @Override
        public final void onRecordP2pDelete(final int tcpMsgIdOut, final String callId, final int reason, final String jsonContent) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onRecordP2pDelete(tcpMsgIdOut, callId, reason, jsonContent);
                    return new byte[0];
                }
            });
        }

        @Override
        public final void onMediaChanged(final VoipMediaChangedInfo info) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onMediaChanged(info);
                    return new byte[0];
                }
            });
        }

        @Override
        public final void onThirdIncomingCallReceived(final String account, final int callId, final String cid) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onThirdIncomingCallReceived(account, callId, cid);
                    return new byte[0];
                }
            });
        }

        @Override
        public final void onSwitchCallMediaTypeRequest(final String callid, final String callType) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onSwitchCallMediaTypeRequest(callid, callType);
                    return new byte[0];
                }
            });
        }

        // The audio array is passed to each client as it is, with no copy or chunking, unlike
        // onReDraw.
        @Override
        public final void onAudioDataCb(final String callId, final byte[] audio) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onAudioDataCb(callId, audio);
                    return new byte[0];
                }
            });

        }

        @Override
        public final void onVideoDataCb(final String callId, final byte[] video) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onVideoDataCb(callId, video);
                    return new byte[0];
                }
            });
        }

        @Override
        public final void onSwitchCallMediaTypeResponse(final String callid, final String callType) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onSwitchCallMediaTypeResponse(callid, callType);
                    return new byte[0];
                }
            });
        }

        @Override
        public final void onMakeCallback(final int reason, final int callId) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onMakeCallback(reason, callId);
                    return new byte[0];
                }
            });
        }

        @Override
        public final void onInitSurfaceView(final String callId) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onInitSurfaceView(callId);
                    return new byte[0];
                }
            });
        }

        @Override
        public final void onDrawBitmap(final String callId, final Bitmap bmp,
                final Rect bInvaildate) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onDrawBitmap(callId, bmp, bInvaildate);
                    return new byte[0];
                }
            });

        }

        // Capitalized to match the callback interface. The stub's lowercase setCoordinates feeds
        // it.
        @Override
        public final void SetCoordinates(final String callId, final float left, final float top,
                final float right, final float bottom) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.SetCoordinates(callId, left, top, right, bottom);
                    return new byte[0];
                }
            });
        }

        @Override
        public final void deleteRender(final String zOrder) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.deleteRender(zOrder);
                    return new byte[0];
                }
            });
        }

        // The value arriving as callid is the message text from the stub's onThirdReceMessage.
        @Override
        public final void onThirdReceMessage(final String callid, final int type) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onThirdReceMessage(callid, type);
                    return new byte[0];
                }
            });
        }

        @Override
        public final void deleteAllCaptureRender() {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.deleteAllCaptureRender();
                    return new byte[0];
                }
            });
        }

        @Override
        public final void onCallProcessData(final boolean captureData, final InnerCallBytes callbytes) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    callback.onCallProcessData(captureData, callbytes);
                    return new byte[0];
                }
            });
        }

        // Forwards a frame buffer to each client. For very large lengths it sends the buffer as
        // several onReDraw calls instead of one. The incoming split argument is not read here; the
        // choice depends only on val.
        @Override
        public final void onReDraw(final String callId, final int width, final int height, final byte[] buf , final int val, final boolean split) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(final IVoIPServiceCallback callback) throws RemoteException {
                    // Chunking applies only when val is at least 2147483547. Smaller frames take
                    // the else branch unchanged.
                    if (val >= 2147483547) {
                        Logger.e(TAG, "切分--------------准备");
                        // frames this large are forwarded in chunks
                        int redufe = 1073741773;
                        // Example: val = 2147483600 gives count = 2147483600 / 1073741773 = 2, and
                        // left = 2147483600 - 2*1073741773 = 54. That produces two full chunks and
                        // a 54-byte tail.
                        int count = val/(int )redufe;
                        int left = val - count*redufe;
                        Logger.e(TAG, "left "+left+" count "+count);
                        // Each full chunk is copied into a fresh array and sent with split = true.
                        // val is passed unchanged, so every chunk carries the total length. buf
                        // must hold at least val bytes, or arraycopy throws
                        // IndexOutOfBoundsException, which the per-client catch logs.
                        for (int i=0;i<count;i++) {
                            byte[] buffer = new byte[redufe];
                            System.arraycopy(buf, i*redufe, buffer, 0 , redufe);
                            Logger.e(TAG, "切分--------------开始");
                            callback.onReDraw(callId, width, height, buffer, val, true);
                            Logger.e(TAG, "切分--------------中");
                        }
                        // The tail chunk is sent last with split = false, marking the end of the
                        // frame. When val is an exact multiple, left is 0 and an empty array is
                        // sent.
                        byte[] buffer = new byte[left];
                        System.arraycopy(buf, count*redufe, buffer, 0 , left);
                        callback.onReDraw(callId, width, height, buffer, val, false);
                        Logger.e(TAG, "切分--------------完毕"+buf.toString()+"----"+buf.length+"字节--"+buf[100]);
                    } else {
                        Logger.e(TAG, "非切分--------------length "+val);
                        // Below the threshold the original array is passed through whole, with
                        // split = false.
                        callback.onReDraw(callId, width, height, buf, val, false);
                    }
                    return new byte[0];
                }
            });
        }

        // Queries the clients instead of notifying them. It locks the same proxy monitor as
        // broadcastCallback, so it cannot overlap an ongoing broadcast.
        @Override
        public final synchronized boolean isUseOpenGL2(final String zOrder) {
            final RemoteCallbackList<IVoIPServiceCallback> callbackList = INSTANCE == null ? null : INSTANCE.mCallbackList;
            if(callbackList == null) {
               return false;
            }

            final int N = callbackList.beginBroadcast();
            try {
                for (int i = 0; i < N; i++) {
                    try {
                        // Returns the first client's answer. The finally block still calls
                        // finishBroadcast. Later clients are asked only if an earlier one throws.
                        return  callbackList.getBroadcastItem(i).isUseOpenGL2(zOrder);
                    } catch (RemoteException e) {
                        ECLogger.printErrStackTrace(TAG, e, "Caught RemoteException in broadcast");
                    } catch (RuntimeException e) {
                        ECLogger.printErrStackTrace(TAG, e, "Caught RuntimeException in broadcast");
                    }
                }
            } finally {
                callbackList.finishBroadcast();
            }

            // Reached when no client is registered or every client threw. OpenGL2 is then reported
            // as not used.
            return false;
        }
    
    };

    /**
     * Engine name onSendCmd maps to the callback's onCmdSend, with errorCode as reason and
     * receiveTime as serial.
     */
    @Override
    public void onSendCmd(final int errorCode, final int receiveTime) {
        try {
            sCallbackProxy.onCmdSend(errorCode, receiveTime);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInviteResult(final int errorCode, final int callId) {
        try {
        	sCallbackProxy.onInviteResult(errorCode, callId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartRecordP2P(final int msgid, final String callId, final int resultCode, final String jsonContent) {
        try {
        	sCallbackProxy.onStartRecordP2P(msgid, callId, resultCode, jsonContent);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStopRecordP2P(final int msgid, final String callId, final int resultCode, final String jsonContent) {
        try {
        	sCallbackProxy.onStopRecordP2P(msgid, callId, resultCode, jsonContent);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRecordP2pSwitchMember(final int msgid, final String callId, final int resultCode, final String jsonContent) {
        try {
        	sCallbackProxy.onRecordP2pSwitchMember(msgid, callId, resultCode, jsonContent);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRecordP2pGetFileList(final int msgid, final String callId, final int resultCode, final String jsonContent) {
        try {
        	sCallbackProxy.onRecordP2pGetFileList(msgid, callId, resultCode, jsonContent);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRecordP2pDelete(final int msgid, final String callId, final int resultCode, final String jsonContent) {
        try {
        	sCallbackProxy.onRecordP2pDelete(msgid, callId, resultCode, jsonContent);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPauseCall(final String callId, final int resultId, final int callState) {
        try {
            sCallbackProxy.onPauseCall(callId, resultId, callState);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResumeCall(final String callId, final int resultId, final int callState) {
        try {
            sCallbackProxy.onResumeCall(callId, resultId, callState);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps onThirdIncomingReceived to the callback's onThirdIncomingCallReceived, keeping argument
     * order.
     */
    @Override
    public void onThirdIncomingReceived(final String account, final int callId, final String cid) {
        try {
            sCallbackProxy.onThirdIncomingCallReceived(account, callId, cid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The engine sends floor events as JSON text. This method turns that text into the callback's
     * integer arguments.
     */
    @Override
    public void onFloorEventNotify(final String event, final String callid) {
        try {
            // Reads the integers "eventType" and "callType". If the text is malformed or a key is
            // missing, a JSONException is printed and no client is notified.
            JSONObject json = new JSONObject(event);
            sCallbackProxy.onFloorEventNotify(callid, json.getInt("eventType"), json.getInt("callType"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The renderer helpers below are not interface overrides. They push UI-related events straight
     * into the proxy's broadcast.
     */
    public void setCoordinates(final String account, final float left, final float top, final float right, final float bottom) {
        try {
            sCallbackProxy.SetCoordinates(account, left, top, right, bottom);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void onInitSurfaceView(final String account) {
        try {
            sCallbackProxy.onInitSurfaceView(account);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void onDrawBitmap(final String account, final Bitmap bitmap, final Rect rect) {
        try {
            sCallbackProxy.onDrawBitmap(account, bitmap, rect);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void deleteRender(final String account) {
        try {
            sCallbackProxy.deleteRender(account);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllCaptureRender() {
        try {
            sCallbackProxy.deleteAllCaptureRender();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Marks a call as split when val reaches 2147483547. The proxy then decides chunking from val
     * on its own.
     */
    public void onReDraw(final String callid, final int width, final int height, final byte[] buf, final int val) {
    	try {
    		if (val >= 2147483547) {
            	sCallbackProxy.onReDraw(callid, width, height, buf, val, true);
            } else {
            	sCallbackProxy.onReDraw(callid, width, height, buf, val, false);
            }
    	} catch (RemoteException e) {
    		e.printStackTrace();
    	}
	}
    
    public void onRegisterNativeObject(long handle) {
    	
	}
    
    public void onDeRegisterNativeObject() {
    	
	}
    
    /**
     * Adds a client to the broadcast list. The list is keyed by the client's binder, so
     * registering the same client twice does not add a second entry. The boolean result of
     * register is discarded, so a registration after destroy fails silently.
     */
    @Override
    public void setCallback(IVoIPServiceCallback cb) {
    	mCallbackList.register(cb);
    }
    
    /**
     * Returns the shared static proxy. Events fed into it reach every registered client, exactly
     * like the event methods above.
     */
    public IVoIPServiceCallback getAudioProxy() {
    	return (IVoIPServiceCallback) sCallbackProxy;
    }

	/**
	 * Removes the client from future broadcasts. One already in progress still uses its snapshot.
	 */
	@Override
	public void unregisterCallback(IVoIPServiceCallback cb) {
		mCallbackList.unregister(cb);
	}

	/**
	 * Called before setNativeVoIPServiceImpl, this and the other delegating methods throw
	 * NullPointerException.
	 */
	@Override
	public void rejectCall(String nvc, int reason) throws RemoteException {
		mServiceImpl.rejectCall(nvc, reason);
	}


	/**
	 * Served from the static ThirdPluginDataCache, so it works without the native service.
	 */
	@Override
	public String getValue(String key) throws RemoteException {
		return ThirdPluginDataCache.getValue(key);
	}
	
	@Override
	public int setBeautyFilter(boolean filtter) {
		return mServiceImpl.setBeautyFilter(filtter);
	}
    
    @Override
    public int setRequestKeyFrameMode(int request) {
    	return mServiceImpl.setRequestKeyFrameMode(request);
    }
    
    @Override
	public void releaseCall(String callid) {
		mServiceImpl.releaseCall(callid);
	}


	/**
	 * Logs the camera toggle before delegating and returns the native result code unchanged.
	 */
	@Override
	public int setLocalCamera(String callid, boolean enable) {
		ECLogger.d(TAG, "setLocalCamera %s on %b", callid, enable);
		return mServiceImpl.setLocalCamera(callid, enable);

	}


	/**
	 * Like setLocalCamera, it logs first and then returns the native result as is.
	 */
	@Override
	public int setSoftSpeak(String callid, boolean enable) {
		ECLogger.d(TAG, "setSoftSpeak %s on %b", callid, enable);
		return mServiceImpl.setSoftSpeak(callid, enable);
	}


	@Override
	public int resetMicCapture(String callid, boolean enable) {
		ECLogger.d(TAG, "resetMicCapture %s on %b", callid, enable);
		return mServiceImpl.resetMicCapture(callid, enable);
	}

	/**
	 * remoteView is passed through as a string. The native service resolves it.
	 */
	@Override
	public int resetVideoView(String callid, String remoteView) {
		ECLogger.d(TAG, "resetVideoView %s remoteView %s", callid, remoteView);
		return mServiceImpl.resetVideoView(callid, remoteView);
	}
	
	@Override
	public String pauseCall(String callid) {
		return mServiceImpl.pauseCall(callid);
	}
	

	/**
	 * Delegates to the native method named resume, not resumeCall.
	 */
	@Override
	public String resumeCall(String callid) {
		return mServiceImpl.resume(callid);
	}
	
	
	@Override
	public String getData(int off, String val) {
		return mServiceImpl.getData(off, val);
	}


	@Override
	public String startRecordP2P(String callid, String nlk, String nbd,
			String confAccount, String transNo, String memberName, String phone, String wavFilePath, String sacc) {
		return mServiceImpl.startRecordP2P(callid, nlk, nbd, confAccount, transNo, memberName, phone, wavFilePath, sacc);
	}


	@Override
	public String stopRecordP2P(String callid, String localName) {
		return mServiceImpl.stopRecordP2P(callid, localName);
	}


	@Override
	public String recordP2pSwitchMember(String callid, String confAccount,
			String transNo, String memberName, String memberTel) {
		return mServiceImpl.recordP2pSwitchMember(callid, confAccount, transNo, memberName, memberTel);
	}
	
	@Override
	public String recordP2pGetFileList(String callid, String transNo) {
		return mServiceImpl.recordP2pGetFileList(callid, transNo);
	}


	@Override
	public String recordP2pDelete(String callid, String confAccount,
			String transNo, String memberTel) {
		return mServiceImpl.recordP2pDelete(callid, confAccount, transNo, memberTel);
	}


	/**
	 * Discards the native result. acceptCallForResult below returns the same call's code instead.
	 */
	@Override
	public void acceptCall(String callid) {
		mServiceImpl.acceptCall(callid);
	}


	/**
	 * Rejects a null or empty call method or number with IllegalArgumentException before anything
	 * reaches the native layer.
	 */
	@Override
	public String makeCall(String callMetod, String number, String userData) {
		if (ECSDKUtils.isNullOrNil(callMetod) || ECSDKUtils.isNullOrNil(number)) {
			throw new IllegalArgumentException("call params error callType "+callMetod +" called "+number);
		}
		// CallType.valueOf must match an enum constant name exactly. Any other text throws
		// IllegalArgumentException to the caller.
		return mServiceImpl.makeCall(ECVoIPCallManager.CallType.valueOf(callMetod), number, userData);
	}
	
	@Override
	public void releaseCurrentCall() {
		mServiceImpl.releaseCurrentCall();
	}
	
	@Override
	public int acceptCallForResult(String account) {
		return mServiceImpl.acceptCall(account);
	}
	
	@Override
	public int setCodecRed(boolean enanble) {
		return mServiceImpl.setCodecRed(enanble);
	}
	
	@Override
	public int setLocalShareDevice(String callid, boolean enable) {
		return mServiceImpl.setLocalShareDevice(callid, enable);
	}

	
	/**
	 * An unknown callType throws IllegalArgumentException from valueOf, and a null one throws
	 * NullPointerException. In either case no request reaches mCallSetupServiceImpl.
	 */
	@Override
	public void requestSwitchCallMediaType(String callid, String callType) {
		mCallSetupServiceImpl.requestSwitchCallMediaType(callid, ECVoIPCallManager.CallType.valueOf(callType));
	}

	
	/**
	 * action is mapped by constant name to SwitchMediaTypeAction, with the same valueOf failures
	 * as above.
	 */
	@Override
	public void responseSwitchCallMediaType(String callid, String action) {
		mCallSetupServiceImpl.responseSwitchCallMediaType(callid, ECVoIPCallManager.SwitchMediaTypeAction.valueOf(action));
	}
	
	/**
	 * Goes straight to the static native binding. callid is not used, and the result is only
	 * logged, never returned.
	 */
	@Override
	public void setProcessDataEnabled(String callid, boolean capture,
			boolean process) {
		int result = ICallBytesNative.setProcessDataEnabled(capture, process);
		ECLogger.d(TAG, "setProcessDataEnabled ret %d ", result);
	}


	/**
	 * Also bypasses the service fields, so it works before setNativeVoIPServiceImpl has run.
	 */
	@Override
	public int setCaptureDataCallbackEnabled(boolean capture, boolean send) {
	    return ICallBytesNative.setCaptureDataCallbackEnabled(capture, send);
	}
	
	@Override
	public void setVideoType(int videoType) {
		ECLogger.d(TAG, "setVideoType "+videoType);
		mServiceImpl.setVideoType(videoType);
	}

	/**
	 * Validates before delegating: a null entity or an empty called number is logged. A
	 * serial-number result is then returned instead of calling the native service.
	 */
	@Override
	public String makeCallBack(InnerCallBackEntity InnerCallBackEntity) {
		if (InnerCallBackEntity == null || ECSDKUtils.isNullOrNil(InnerCallBackEntity.getCalled())) {
			ECLogger.e(TAG, "call params error callBackEntity " + InnerCallBackEntity);
			// The caller gets the value from RetValueSerialNumber.from(170012) in the same String
			// form as a successful call.
			return RetValueSerialNumber.from(170012);
		}
		return mServiceImpl.makeCallBack(InnerCallBackEntity);
	}
	/**
	 * The dump arguments are passed through unchecked. The native return code is handed back as
	 * is.
	 */
	@Override
	public int startRtpDump(String callId, int mediaType, String dumpPath, int dumpTypes) {
		return mServiceImpl.startRtpDump(callId, mediaType, dumpPath, dumpTypes);
	}

	@Override
	public int stopRtpDump(String callId, int mediaType, int dumpTypes) {
		return mServiceImpl.stopRtpDump(callId, mediaType, dumpTypes);
	}

	@Override
	public int stopAudioRecord(String callId) {
		return 999999;
	}

	@Override
	public String getRemoteUser() {
		return mServiceImpl.getRemoteUser();
	}

	/**
	 * Wraps one client invocation so broadcastCallback can apply it to each registered client. The
	 * byte[] result is not used by any caller in this class.
	 */
	private interface ServiceCallbackWrapper {
		byte[] call(IVoIPServiceCallback callback) throws RemoteException;
	}
}
