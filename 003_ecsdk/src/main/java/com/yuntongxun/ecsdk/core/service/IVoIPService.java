/*
 * Defines a Binder interface for controlling calls across processes, with its server-side
 * dispatcher and its client-side marshaller. A client calls a method on the Proxy, which writes
 * the interface token and the arguments into a Parcel and sends them with that method's
 * transaction code. On the service side, onTransact checks the token, reads the arguments in the
 * same order, calls the abstract method that the concrete Stub subclass implements, and writes a
 * no-exception header followed by any result. The Proxy then reads that header and the result in
 * the same sequence. DESCRIPTOR and the numbered transaction codes are the only state the two
 * sides share, and they must agree exactly. asInterface decides whether a caller gets the local
 * Stub itself or a Proxy around a remote binder.
 */
package com.yuntongxun.ecsdk.core.service;

import android.app.PendingIntent;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;

/**
 * VoIP 服务接口定义.
 * <p>呼叫状态通过 {@link #setCallback(IVoIPServiceCallback)} 设置的 IVoIPServiceCallback 回调</p>
 */
public interface IVoIPService extends IInterface {
	/**
	 * local stub
	 */
	public static abstract class Stub extends Binder implements IVoIPService {
		/**
		 * Interface token written by every Proxy call and checked by enforceInterface in every
		 * Stub case. It is also the key that attachInterface registers, so a change on one side
		 * alone makes every call fail the check.
		 */
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.IVoIPService";

		public Stub() {
			// Registering under DESCRIPTOR makes queryLocalInterface return this object to callers
			// in the same process. asInterface relies on that to skip parceling entirely.
			attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * Each method has its own code, numbered 1 upward, which matches
		 * IBinder.FIRST_CALL_TRANSACTION. The Stub switch and the Proxy's transact call use the
		 * same constant. Reusing or renumbering a code routes a call to another case, which then
		 * reads the arguments with the wrong layout.
		 */
		static final int TRANSACTION_setIncomingCallIntent = 1;
		
		static final int TRANSACTION_setVideoType = 2;
		
		static final int TRANSACTION_setLocalCamera = 3;

		static final int TRANSACTION_setSoftSpeak = 4;
		
		static final int TRANSACTION_resetMicCapture = 5;
		
		static final int TRANSACTION_resetVideoView = 6;
		
		static final int TRANSACTION_setLocalShareDevice = 7;
		
		static final int TRANSACTION_setRequestKeyFrameMode = 8;
		
		/**
		 * Together with makeCallBack, this is one of the two codes whose reply carries a call
		 * identifier string.
		 */
		static final int TRANSACTION_makeCall = 9;

		static final int TRANSACTION_makeCallBack = 10;

		static final int TRANSACTION_rejectCall = 11;
		
		static final int TRANSACTION_getValue = 12;
		
		static final int TRANSACTION_setBeautyFilter = 13;
		
		static final int TRANSACTION_releaseCall = 14;
		
		static final int TRANSACTION_pauseCall = 15;
		
		static final int TRANSACTION_resumeCall = 16;
		
		static final int TRANSACTION_startRecordP2P = 17;
		
		static final int TRANSACTION_stopRecordP2P = 18;
		
		static final int TRANSACTION_recordP2pSwitchMember = 19;
		
		static final int TRANSACTION_recordP2pGetFileList = 20; 
		
		static final int TRANSACTION_recordP2pDelete = 21;
		
		static final int TRANSACTION_releaseCurrentCall = 22;
		
		static final int TRANSACTION_acceptCall = 23;
		
		static final int TRANSACTION_acceptCallForResult = 24;
		
		static final int TRANSACTION_setCodecRed = 25;
		
		static final int TRANSACTION_getData = 26;
		
		static final int TRANSACTION_sendDTMF = 27;
		
		static final int TRANSACTION_requestSwitchCallMediaType = 28;
		
		static final int TRANSACTION_responseSwitchCallMediaType = 29;
		
		/**
		 * setCallback and unregisterCallback pass a binder object rather than plain values, so the
		 * service gets a handle it can call back through.
		 */
		static final int TRANSACTION_setCallback = 30;
		
		static final int TRANSACTION_unregisterCallback = 31;

		static final int TRANSACTION_changeDestRect = 32;
		
		static final int TRANSACTION_stopAudioRecord = 33;
		
		static final int TRANSACTION_setProcessDataEnabled = 34;
		
		static final int TRANSACTION_setCaptureDataCallbackEnabled = 35;
		
		static final int TRANSACTION_getRemoteUser = 36;
		
		static final int TRANSACTION_startRtpDump = 37;
		
		/**
		 * Highest code in use. A new method takes 39 and needs both a case in onTransact and a
		 * Proxy method that writes its arguments in the same order.
		 */
		static final int TRANSACTION_stopRtpDump = 38;


		/**
		 * Returns null, the local Stub, or a new Proxy, depending on what the binder is. The
		 * result is not cached, so each call on a remote binder builds a fresh Proxy.
		 */
		public static IVoIPService asInterface(IBinder obj) {
			// A null binder yields null rather than a Proxy wrapping nothing, so callers must
			// check the result before use.
			if (obj == null) {
				return null;
			}
			// Answers only for an object registered in this process through the Stub constructor.
			// For a binder from another process it finds nothing.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// For a same-process caller the Stub is returned as is, so method calls run directly
			// on the implementation without Parcels or Binder threads.
			if (iin != null && iin instanceof IVoIPService) {
				return (IVoIPService) iin;
			}
			// For a remote binder every method call goes through transact in the Proxy below.
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			// The Stub is itself the Binder, so it returns this. The Proxy instead returns the
			// remote binder it wraps.
			return this;
		}

		/**
		 * Runs in the service process for each incoming call. Each case first verifies the token,
		 * then reads arguments in exactly the order the matching Proxy method wrote them, and
		 * returns true to mark the code as handled.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// Standard query for the interface name. It is answered with the descriptor and
			// without enforceInterface, because the caller sends no token for it.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_setIncomingCallIntent: {
				// Reads the token the Proxy wrote with writeInterfaceToken and throws
				// SecurityException on a mismatch, before any argument is read.
				data.enforceInterface(DESCRIPTOR);
				// Nullable parcelables travel as an int flag followed by the object only when the
				// flag is nonzero. A null PendingIntent from the Proxy arrives as flag 0 and is
				// rebuilt here as null.
				PendingIntent intent = 0 != data.readInt() ? PendingIntent.CREATOR.createFromParcel(data) : null;
				setIncomingCallIntent(intent);
				// Writes the header that the Proxy's readException consumes first. Void methods
				// add nothing after it.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setVideoType: {
				data.enforceInterface(DESCRIPTOR);
				int videoType = data.readInt();
				setVideoType(videoType);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setLocalCamera: {
				data.enforceInterface(DESCRIPTOR);
				String callid = data.readString();
				// Any nonzero int counts as true. The Proxy writes 1 for true and 0 for false, so
				// 1 becomes true here.
				boolean isOpenCamera = (0 != data.readInt()) ? true : false ;
				int isSucess = setLocalCamera(callid, isOpenCamera);
				reply.writeNoException();
				// The result goes after the no-exception header, which is the order the Proxy
				// reads: readException, then readInt.
				reply.writeInt(isSucess);
				return true;
			}
			case TRANSACTION_setSoftSpeak: {
				data.enforceInterface(DESCRIPTOR);
				String callid = data.readString();
				boolean isSoftSpeak = (0 != data.readInt()) ? true : false ;
				int isSucess = setSoftSpeak(callid, isSoftSpeak);
				reply.writeNoException();
				reply.writeInt(isSucess);
				return true;
			}
			case TRANSACTION_resetMicCapture: {
				data.enforceInterface(DESCRIPTOR);
				String micId = data.readString();
				boolean isOpen = (0 != data.readInt()) ? true : false ;
				// The first argument goes out from the Proxy as packageName and is received here
				// as micId. Only its position in the Parcel links the two.
				int isSucess = resetMicCapture(micId, isOpen);
				reply.writeNoException();
				reply.writeInt(isSucess);
				return true;
			}
			case TRANSACTION_resetVideoView: {
				data.enforceInterface(DESCRIPTOR);
				String callId = data.readString();
				String viewId = data.readString();
				int isSucess = resetVideoView(callId, viewId);
				reply.writeNoException();
				reply.writeInt(isSucess);
				return true;
			}
			case TRANSACTION_setLocalShareDevice: {
				data.enforceInterface(DESCRIPTOR);
				String callId = data.readString();
				boolean shareDevice = (0 != data.readInt()) ? true : false ;
				int isSucess = setLocalShareDevice(callId, shareDevice);
				reply.writeNoException();
				reply.writeInt(isSucess);
				return true;
			}
			case TRANSACTION_setRequestKeyFrameMode: {
				data.enforceInterface(DESCRIPTOR);
				int mode = data.readInt();
				// The mode int is passed through unchanged, and the implementation's int result is
				// returned to the caller.
				int isSucess = setRequestKeyFrameMode(mode);
				reply.writeNoException();
				reply.writeInt(isSucess);
				return true;
			}
			case TRANSACTION_makeCall: {
				data.enforceInterface(DESCRIPTOR);
				String callerId= data.readString();
				String calleeId= data.readString();
				String callType= data.readString();
				// Three strings are read in caller, callee, type order. The returned string is
				// written with writeString, so a null result reaches the Proxy as null.
				String result = makeCall(callerId, calleeId, callType);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_makeCallBack: {
				data.enforceInterface(DESCRIPTOR);
				// Uses the same flag-then-object encoding as the PendingIntent, so a null entity
				// from the Proxy reaches makeCallBack as null.
				InnerCallBackEntity caller= 0 != data.readInt() ? InnerCallBackEntity.CREATOR.createFromParcel(data) : null;
				String result = makeCallBack(caller);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_rejectCall: {
				data.enforceInterface(DESCRIPTOR);
				String callId = data.readString();
				int reason = data.readInt();
				// The reason code is forwarded as a raw int. Only the exception header is written
				// back.
				rejectCall(callId, reason);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getValue: {
				data.enforceInterface(DESCRIPTOR);
				String mod = data.readString();
				// The single string is handed to getValue, and its answer is returned as one
				// string.
				String value = getValue(mod);
				reply.writeNoException();
				reply.writeString(value);
				return true;
			}
			case TRANSACTION_setBeautyFilter: {
				data.enforceInterface(DESCRIPTOR);
				boolean isBeautyFilter = 0 != data.readInt();
				int result = setBeautyFilter(isBeautyFilter);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_releaseCall: {
				data.enforceInterface(DESCRIPTOR);
				String callId = data.readString();
				// Void call, so the reply holds only the exception header. Compare pauseCall and
				// resumeCall below, which also return a string.
				releaseCall(callId);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_pauseCall: {
				data.enforceInterface(DESCRIPTOR);
				String callId = data.readString();
				String result = pauseCall(callId);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_resumeCall: {
				data.enforceInterface(DESCRIPTOR);
				String callId = data.readString();
				String result = resumeCall(callId);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_startRecordP2P: {
				data.enforceInterface(DESCRIPTOR);
				String callId = data.readString();
				String memberId = data.readString();
				String fileName = data.readString();
				String layout = data.readString();
				String recordMode = data.readString();
				String layoutList = data.readString();
				String w_aspect = data.readString();
				String h_aspect = data.readString();
				String video_size = data.readString();
				// Nine strings are read in fixed order. The Proxy writes them under different
				// parameter names, so each value is matched only by its position, first through
				// ninth.
				String result = startRecordP2P(callId, memberId, fileName, layout, recordMode, layoutList, w_aspect, h_aspect, video_size);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_stopRecordP2P: {
				data.enforceInterface(DESCRIPTOR);
				String callId = data.readString();
				String reocrdId = data.readString();
				String result = stopRecordP2P(callId, reocrdId);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_recordP2pSwitchMember: {
				data.enforceInterface(DESCRIPTOR);
				String callId = data.readString();
				String reocrdId = data.readString();
				String memberId = data.readString();
				String videoSize = data.readString();
				String layout = data.readString();
				// The five strings pair by position with the Proxy's writes, so the Proxy's
				// member, layout and w_aspect arrive here as memberId, videoSize and layout.
				String result = recordP2pSwitchMember(callId, reocrdId, memberId, videoSize, layout);
				reply.writeNoException();
				reply.writeString(result);
				return true;
				
			}
			case TRANSACTION_recordP2pGetFileList: {
				data.enforceInterface(DESCRIPTOR);
				String callId = data.readString();
				String reocrdId = data.readString();
				String result = recordP2pGetFileList(callId, reocrdId);
				reply.writeNoException();
				reply.writeString(result);
				return true;
				
			}
			case TRANSACTION_recordP2pDelete: {
				data.enforceInterface(DESCRIPTOR);
				String callId = data.readString();
				String reocrdId = data.readString();
				String fileId = data.readString();
				String fileName = data.readString();
				// The two extra strings for the file follow the call and record identifiers, in
				// the same order as the Proxy writes them.
				String result = recordP2pDelete(callId, reocrdId, fileId, fileName);
				reply.writeNoException();
				reply.writeString(result);
				return true;
				
			}
			case TRANSACTION_releaseCurrentCall: {
				data.enforceInterface(DESCRIPTOR);
				// Takes no arguments beyond the token, so nothing is read after enforceInterface.
				releaseCurrentCall();
				reply.writeNoException();
				return true;
				
			}
			case TRANSACTION_acceptCall: {
				data.enforceInterface(DESCRIPTOR);
				String callId = data.readString();
				acceptCall(callId);
				reply.writeNoException();
				return true;
				
			}
			case TRANSACTION_acceptCallForResult: {
				data.enforceInterface(DESCRIPTOR);
				String callId = data.readString();
				// Same input as acceptCall, but the implementation's int result is written back
				// after the header.
				int result = acceptCallForResult(callId);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
				
			}
			case TRANSACTION_setCodecRed: {
				data.enforceInterface(DESCRIPTOR);
				boolean enable = 0 != data.readInt();
				// The boolean is decoded as nonzero-is-true and the int status is returned.
				int result = setCodecRed(enable);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
				
			}
			case TRANSACTION_getData: {
				data.enforceInterface(DESCRIPTOR);
				int dataType = data.readInt();
				String param = data.readString();
				// The int type is read before the string because the Proxy writes it first.
				String result = getData(dataType, param);
				reply.writeNoException();
				reply.writeString(result);
				return true;
				
			}
			case TRANSACTION_sendDTMF: {
				data.enforceInterface(DESCRIPTOR);
				String callId = data.readString();
				int keyCode = data.readInt();
				// The character travels as an int and is narrowed back to char. For example, '#'
				// is written as 35 and read back as '#'.
				sendDTMF(callId, (char) keyCode);
				reply.writeNoException();
				return true;
				
			}
			case TRANSACTION_requestSwitchCallMediaType: {
				data.enforceInterface(DESCRIPTOR);
				String callId = data.readString();
				String mediaType = data.readString();
				requestSwitchCallMediaType(callId, mediaType);
				reply.writeNoException();
				return true;
				
			}
			case TRANSACTION_responseSwitchCallMediaType: {
				data.enforceInterface(DESCRIPTOR);
				String callId = data.readString();
				String mediaType = data.readString();
				responseSwitchCallMediaType(callId, mediaType);
				reply.writeNoException();
				return true;
				
			}
			case TRANSACTION_setCallback: {
				data.enforceInterface(DESCRIPTOR);
				// Turns the received binder back into a callback interface. A callback object
				// living in this process comes back as itself; one from another process comes back
				// as a proxy through which the service can call the client.
				IVoIPServiceCallback callback = IVoIPServiceCallback.Stub.asInterface(data.readStrongBinder());
				setCallback(callback);
				reply.writeNoException();
				return true;
				
			}
			case TRANSACTION_unregisterCallback: {
				data.enforceInterface(DESCRIPTOR);
				// Rebuilds the callback from the binder in the same way as setCallback.
				IVoIPServiceCallback callback = IVoIPServiceCallback.Stub.asInterface(data.readStrongBinder());
				unregisterCallback(callback);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_changeDestRect: {
				data.enforceInterface(DESCRIPTOR);
				String callId = data.readString();
				// The Rect uses the flag-then-object encoding, so a null rectangle from the Proxy
				// arrives as null.
				Rect rect = (0 != data.readInt()) ? Rect.CREATOR.createFromParcel(data) : null;
				changeDestRect(callId, rect);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stopAudioRecord: {
				data.enforceInterface(DESCRIPTOR);
				String callId = data.readString();
				int result = stopAudioRecord(callId);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_setProcessDataEnabled: {
				data.enforceInterface(DESCRIPTOR);
				String callId = data.readString();
				boolean enabled = 0 != data.readInt();
				// Two booleans are read in order: local processing first, then remote. Swapping
				// them on either side would exchange their meanings.
				boolean remoteEnabled = 0 != data.readInt();
				setProcessDataEnabled(callId, enabled, remoteEnabled);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setCaptureDataCallbackEnabled: {
				data.enforceInterface(DESCRIPTOR);
				boolean enabled = 0 != data.readInt();
				boolean remoteEnabled = 0 != data.readInt();
				// Same two-boolean layout as the case above but without a call id. The int result
				// is written back.
				int result = setCaptureDataCallbackEnabled(enabled, remoteEnabled);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_getRemoteUser: {
				data.enforceInterface(DESCRIPTOR);
				// No arguments, so only the token precedes the call, and the returned string is
				// the whole payload.
				String result = getRemoteUser();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_startRtpDump: {
				data.enforceInterface(DESCRIPTOR);
				String callId = data.readString();
				int mediaType = data.readInt();
				String rtpFilePath = data.readString();
				int rtpType = data.readInt();
				// Arguments mix ints and strings in the order string, int, string, int. Any change
				// to that order on one side desynchronises the reads on the other.
				int result = startRtpDump(callId, mediaType, rtpFilePath, rtpType);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_stopRtpDump: {
				data.enforceInterface(DESCRIPTOR);
				String callId = data.readString();
				int mediaType = data.readInt();
				int rtpType = data.readInt();
				// Same as startRtpDump without the path: string, int, int.
				int result = stopRtpDump(callId, mediaType, rtpType);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			default: {
				// Codes not listed here go to Binder's own handling.
				return super.onTransact(code, data, reply, flags);
			}
			}
		}

        /**
         * Client-side implementation used when the service is in another process. Each method
         * obtains a request and a reply Parcel, writes the token and arguments, sends a
         * synchronous transaction, reads the exception header and then any result, and recycles
         * both Parcels.
         */
        private static class Proxy implements IVoIPService {

            Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            /**
             * Binder of the service, set once in the constructor and used for every transact call.
             */
            private IBinder mRemote;

            public IBinder asBinder() {
                // Returns the wrapped remote binder, so passing this Proxy into another Binder
                // call sends the service's binder rather than a new object.
                return mRemote;
            }

            /**
             * Reports the same descriptor the Stub registers and checks.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

			@Override
			public void setIncomingCallIntent(PendingIntent intent) throws RemoteException {
				// Parcels come from a shared pool and must go back through recycle, which the
				// finally block does.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes 1 followed by the PendingIntent's contents, or 0 alone for null. The
					// Stub reads the flag first to choose between the two.
					if (intent != null) {
						_data.writeInt(1);
						intent.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Flags of 0 make the call synchronous: the thread blocks until the service's
					// onTransact finishes. If the service process has died, it throws
					// RemoteException.
					mRemote.transact(TRANSACTION_setIncomingCallIntent, _data,
							_reply, 0);
					// Rethrows in the caller any exception the service reported in the reply. It
					// must come before any result is read, since the header precedes the result.
					_reply.readException();
				} finally {
					// Recycling in finally returns both Parcels to the pool even when transact or
					// readException throws. Neither Parcel may be used after this.
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public void setVideoType(int videoType) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(videoType);
					mRemote.transact(TRANSACTION_setVideoType, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			
			@Override
			public int setLocalCamera(String callId, boolean isFrontCamera) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				// The reply overwrites this value before any normal return. If transact or
				// readException throws, the exception leaves the method and this value is never
				// returned.
				int isSucess =  0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(callId);
					// Encodes the boolean as 1 or 0, which the Stub decodes as nonzero-is-true.
					data.writeInt(isFrontCamera ? 1 : 0);
					mRemote.transact(TRANSACTION_setLocalCamera, data, replay, 0);
					replay.readException();
					// The result int is read only after readException, matching the order the Stub
					// writes.
					isSucess =  replay.readInt();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return isSucess;
		    }
			

			@Override
			public int setSoftSpeak(String callId, boolean isSoftSpeak) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				int isSucess =  0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(callId);
					data.writeInt(isSoftSpeak ? 1 : 0);
					mRemote.transact(TRANSACTION_setSoftSpeak, data, replay, 0);
					replay.readException();
					isSucess =  replay.readInt();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return isSucess;
			}
			
			@Override
			public int resetMicCapture(String packageName, boolean isCapture) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				// Starts at -1 rather than 0, but it is still replaced by the reply whenever the
				// method returns normally.
				int isSucess =  -1;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Written into the slot the Stub reads as micId.
					data.writeString(packageName);
					data.writeInt(isCapture ? 1 : 0);
					mRemote.transact(TRANSACTION_resetMicCapture, data, replay, 0);
					replay.readException();
					isSucess =  replay.readInt();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return isSucess;
			}
			
			@Override
			public int resetVideoView(String packageName, String viewId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				int isSucess =  -1;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packageName);
					data.writeString(viewId);
					mRemote.transact(TRANSACTION_resetVideoView, data, replay, 0);
					replay.readException();
					isSucess =  replay.readInt();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return isSucess;
			}
			
			@Override
			public int setLocalShareDevice(String localPackageName, boolean shareDevice) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				int isSucess =  -1;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(localPackageName);
					data.writeInt(shareDevice ? 1 : 0);
					mRemote.transact(TRANSACTION_setLocalShareDevice, data, replay, 0);
					replay.readException();
					isSucess =  replay.readInt();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return isSucess;
			}
			
			@Override
			public int setRequestKeyFrameMode(int mode) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				int isSucess =  -1;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(mode);
					mRemote.transact(TRANSACTION_setRequestKeyFrameMode, data, replay, 0);
					replay.readException();
					isSucess =  replay.readInt();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return isSucess;
			}
			
			@Override 
			public String makeCall(String callerId, String calleeId, String callType) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				// Stays null only until the reply string is read. A null written by the service
				// also comes back as null.
				String callId = null;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(callerId);
					data.writeString(calleeId);
					data.writeString(callType);
					mRemote.transact(TRANSACTION_makeCall, data, replay, 0);
					replay.readException();
					callId = replay.readString();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return callId;
			}
			
			@Override
			public String makeCallBack(InnerCallBackEntity param) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				String callId = null;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Uses the same nullable encoding as setIncomingCallIntent: flag 1 followed by
					// the entity's contents, or 0 for null.
					if (param != null) {
						data.writeInt(1);
						param.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_makeCallBack, data, replay, 0);
					replay.readException();
					callId = replay.readString();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return callId;
			}
			
			@Override
			public void rejectCall(String callId, int reason) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(callId);
					data.writeInt(reason);
					// Blocks until the service has handled the rejection, even though nothing but
					// the exception header comes back.
					mRemote.transact(TRANSACTION_rejectCall, data, replay, 0);
					replay.readException();
				} finally {
					replay.recycle();
					data.recycle();
				}
				
			}
			
			@Override
			public String getValue(String params) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				String param = null;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(params);
					mRemote.transact(TRANSACTION_getValue, data, replay, 0);
					replay.readException();
					param = replay.readString();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return param;
			}
			
			@Override
			public int setBeautyFilter(boolean isBeauty) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				int result = -1;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A false argument goes out as 0 and a true one as 1.
					data.writeInt(isBeauty ? 1 : 0);
					mRemote.transact(TRANSACTION_setBeautyFilter, data, replay, 0);
					replay.readException();
					result = replay.readInt();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return result;
			}
			
			@Override
			public void releaseCall(String callId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(callId);
					mRemote.transact(TRANSACTION_releaseCall, data, replay, 0);
					replay.readException();
				} finally {
					replay.recycle();
					data.recycle();
				}
			}
			
			@Override
		    public String pauseCall(String callId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				String param = null;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(callId);
					mRemote.transact(TRANSACTION_pauseCall, data, replay, 0);
					replay.readException();
					param = replay.readString();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return param;
			}
			
			@Override
			public String resumeCall(String callId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				String param = null;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(callId);
					mRemote.transact(TRANSACTION_resumeCall, data, replay, 0);
					replay.readException();
					param = replay.readString();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return param;
			}
			
			@Override
			public String startRecordP2P(String callId, String host, String destPath, String destFileName, String format, String width, String height, String fps, String audio) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				String param = null;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(callId);
					data.writeString(host);
					data.writeString(destPath);
					data.writeString(destFileName);
					data.writeString(format);
					data.writeString(width);
					data.writeString(height);
					data.writeString(fps);
					data.writeString(audio);
					mRemote.transact(TRANSACTION_startRecordP2P, data, replay, 0);
					replay.readException();
					param = replay.readString();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return param;
			}
			
			@Override
			public String stopRecordP2P(String callId, String reocrId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				String param = null;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(callId);
					data.writeString(reocrId);
					mRemote.transact(TRANSACTION_stopRecordP2P, data, replay, 0);
					replay.readException();
					param = replay.readString();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return param;
			}
			/**
			 * The fourth and fifth strings are read by the Stub as videoSize and layout, since the
			 * pairing is by position.
			 */
			@Override
			public String recordP2pSwitchMember(String callId, String reocrId, String member,
					String layout, String w_aspect) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				String param = null;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(callId);
					data.writeString(reocrId);
					data.writeString(member);
					data.writeString(layout);
					data.writeString(w_aspect);
					mRemote.transact(TRANSACTION_recordP2pSwitchMember, data, replay, 0);
					replay.readException();
					param = replay.readString();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return param;
			}
			@Override
			public String recordP2pGetFileList(String callId, String std) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				String param = null;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(callId);
					data.writeString(std);
					mRemote.transact(TRANSACTION_recordP2pGetFileList, data, replay, 0);
					replay.readException();
					param = replay.readString();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return param;
			}
			@Override
			public String recordP2pDelete(String callId, String std,
					String fileId, String fileName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				String param = null;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(callId);
					data.writeString(std);
					data.writeString(fileId);
					data.writeString(fileName);
					mRemote.transact(TRANSACTION_recordP2pDelete, data, replay, 0);
					replay.readException();
					param = replay.readString();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return param;
			}
			@Override
			public  void releaseCurrentCall() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_releaseCurrentCall, data, replay, 0);
					replay.readException();
				} finally {
					replay.recycle();
					data.recycle();
				}
			}
			@Override
			public void acceptCall(String callId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(callId);
					mRemote.transact(TRANSACTION_acceptCall, data, replay, 0);
					replay.readException();
				} finally {
					replay.recycle();
					data.recycle();
				}
			}
			@Override
			public int acceptCallForResult(String callId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				int result = -1;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(callId);
					mRemote.transact(TRANSACTION_acceptCallForResult, data, replay, 0);
					replay.readException();
					result = replay.readInt();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return result;
			}
			@Override
			public int setCodecRed(boolean enable) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				int result = -1;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(enable ? 1 : 0);
					mRemote.transact(TRANSACTION_setCodecRed, data, replay, 0);
					replay.readException();
					result = replay.readInt();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return result;
			}
			@Override
			public String getData(int dataType, String param) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				String result = null;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(dataType);
					data.writeString(param);
					mRemote.transact(TRANSACTION_getData, data, replay, 0);
					replay.readException();
					result = replay.readString();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public void sendDTMF(String callId, char dtmf) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(callId);
					// The char widens to an int holding its UTF-16 value, which the Stub casts
					// back to char.
					data.writeInt(dtmf);
					mRemote.transact(TRANSACTION_sendDTMF, data, replay, 0);
					replay.readException();
				} finally {
					replay.recycle();
					data.recycle();
				}
			}

			@Override
			public void requestSwitchCallMediaType(String callId, String mediaType) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(callId);
					data.writeString(mediaType);
					mRemote.transact(TRANSACTION_requestSwitchCallMediaType, data, replay, 0);
					replay.readException();
				} finally {
					replay.recycle();
					data.recycle();
				}
			}

			@Override
			public void responseSwitchCallMediaType(String callId,
					String answerMediaType) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(callId);
					data.writeString(answerMediaType);
					mRemote.transact(TRANSACTION_responseSwitchCallMediaType, data, replay, 0);
					replay.readException();
				} finally {
					replay.recycle();
					data.recycle();
				}
				
			}

			@Override
			public void setCallback(IVoIPServiceCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder. Otherwise the callback's own
					// binder goes out, so the service can call it later from its process.
					data.writeStrongBinder((callback != null ? callback.asBinder() : null));
					mRemote.transact(TRANSACTION_setCallback, data, replay, 0);
					replay.readException();
				} finally {
					replay.recycle();
					data.recycle();
				}
				
			}

			@Override
			public void unregisterCallback(IVoIPServiceCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Sends the callback's binder in the same way as setCallback, so the Stub
					// rebuilds the callback the same way.
					data.writeStrongBinder((callback != null ? callback.asBinder() : null));
					mRemote.transact(TRANSACTION_unregisterCallback, data, replay, 0);
					replay.readException();
				} finally {
					replay.recycle();
					data.recycle();
				}
			}
            
			@Override
			public void changeDestRect(String packageName, Rect destRect) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packageName);
					// The rectangle is nullable on the wire: flag 1 and its contents, or 0 alone.
					if (destRect != null) {
						data.writeInt(1);
						destRect.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_changeDestRect, data, replay, 0);
					replay.readException();
				} finally {
					replay.recycle();
					data.recycle();
				}
			}

			@Override
			public int stopAudioRecord(String callId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				int result = -1;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(callId);
					mRemote.transact(TRANSACTION_stopAudioRecord, data, replay, 0);
					replay.readException();
					result = replay.readInt();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public void setProcessDataEnabled(String callId, boolean captureEnabled,
					boolean remoteEnabled) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(callId);
					// The capture flag is written before the remote flag, the order the Stub reads
					// them.
					data.writeInt(captureEnabled ? 1 : 0);
					data.writeInt(remoteEnabled ? 1 : 0);
					mRemote.transact(TRANSACTION_setProcessDataEnabled, data, replay, 0);
					replay.readException();
				} finally {
					replay.recycle();
					data.recycle();
				}
				
			}

			@Override
			public int setCaptureDataCallbackEnabled(boolean localEnabled,
					boolean remoteEnabled) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				int result = -1;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Local first, then remote, mirroring the Stub's two reads.
					data.writeInt(localEnabled ? 1 : 0);
					data.writeInt(remoteEnabled ? 1 : 0);
					mRemote.transact(TRANSACTION_setCaptureDataCallbackEnabled, data, replay, 0);
					replay.readException();
					result = replay.readInt();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return result;
			}
			
			@Override
			public String getRemoteUser() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				String result = "";
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getRemoteUser, data, replay, 0);
					replay.readException();
					// The string written by the service, possibly null, replaces the initial
					// value.
					result = replay.readString();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public int startRtpDump(String callId, int rtpFlag, String rtpPath, int streamType) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				int isSucess =  -1;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(callId);
					data.writeInt(rtpFlag);
					data.writeString(rtpPath);
					data.writeInt(streamType);
					mRemote.transact(TRANSACTION_startRtpDump, data, replay, 0);
					replay.readException();
					isSucess =  replay.readInt();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return isSucess;
			}

			@Override
			public int stopRtpDump(String callId, int rtpFlag, int streamType) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel replay = Parcel.obtain();
				int isSucess =  -1;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(callId);
					data.writeInt(rtpFlag);
					data.writeInt(streamType);
					mRemote.transact(TRANSACTION_stopRtpDump, data, replay, 0);
					replay.readException();
					isSucess =  replay.readInt();
				} finally {
					replay.recycle();
					data.recycle();
				}
				return isSucess;
			}
        }
	}
	
	/**
	 * 设置呼叫请求广播.
	 *
	 * @param intent 广播Intent
	 */
	public void setIncomingCallIntent(PendingIntent intent) throws RemoteException;
	
	/**
	 * 强制设置VoIP视频类型
	 * @param videoType 视频类型
	 */
	public void setVideoType(int videoType) throws RemoteException;
	/**
	 * 设置本地摄像头.
	 *
	 * @param callId 呼叫ID
	 * @param isFrontCamera 摄像头开关
	 */
	public int setLocalCamera(String callId, boolean isFrontCamera) throws RemoteException;

	/**
	 * 是否使用扬声器播放
	 * @param callId 呼叫ID
	 * @param isSoftSpeak true=扬声器 false=听筒
	 */
	public int setSoftSpeak(String callId, boolean isSoftSpeak) throws RemoteException;
	
	/**
	 * 是否恢复音频录制设备
	 * @param packageName 调用应用包名
	 * @param isCapture 是否使用录制设备
	 */
	public int resetMicCapture(String packageName, boolean isCapture) throws RemoteException;
	
	/**
	 * 是否恢复视频绘制设备
	 * @param packageName 调用应用包名
	 * @param viewId 需要绘制的Surface
	 */
	 public int resetVideoView(String packageName, String viewId) throws RemoteException;
	 
	 /**
	  * 设置流媒体共享设备
	  * @param localPackageName P2P 媒体流使用设备包名
	  */
	 public int setLocalShareDevice(String localPackageName, boolean enable) throws RemoteException;
	 
	 /**
	  * 设置I帧请求方式
	  * @param mode 请求方式
	  */
	 public int setRequestKeyFrameMode(int mode) throws RemoteException;

	/**
	 * 发起通话.
	 * @param calleeId 被叫号码
	 * @param callType 呼叫类型
	 * @return 呼叫ID
	 */
	public String makeCall(String callerId, String calleeId, String callType) throws RemoteException;
	
	/**
	 * 发起回拨通话.
	 * @return 呼叫ID
	 */
	public String makeCallBack(InnerCallBackEntity param) throws RemoteException;
	
	/**
	 * 拒绝通话.
	 * @param callId 呼叫ID
	 * @param reason 释放原因
	 */
	public void rejectCall(String callId, int reason) throws RemoteException;

	/**
	 * 内部获取参数
	 */
	public String getValue(String mod) throws RemoteException;
	
	/**
	 * 设置美颜
	 */
	public int setBeautyFilter(boolean isBeauty) throws RemoteException;
	
	/**
	 * 释放呼叫资源.
	 * @param callId 呼叫ID
	 */
	public void releaseCall(String callId) throws RemoteException;
	
	/**
	 * 暂停通话.
	 * @param callId 呼叫ID
	 */
	public String pauseCall(String callId) throws RemoteException;
	
	/**
	 * 重新继续通话.
	 * @param callId 呼叫ID
	 */
	public String resumeCall(String callId) throws RemoteException;
	
	/**
	 * 开始P2P 录制功能
	 * @param callId 呼叫ID
	 * @param host host IP
	 * @param destPath 本地录制文件存储位置
	 * @param destFileName 本地保存文件名
	 * @param format 视频编码格式
	 * @param width 视频采集宽
	 * @param height 视频采集高
	 * @param fps 视频采集帧率
	 * @param audio 是否录制音频
	 */
	public String startRecordP2P(String callId, String host, String destPath, String destFileName, String format, String width, String height, String fps, String audio) throws RemoteException;
	
	/**
	 * 停止录制群组或者P2P录制文件
	 */
	public String stopRecordP2P(String callId, String recorId) throws RemoteException;
	
	/**
	 * 切换录制视频成员
	 */
	public String recordP2pSwitchMember(String callId, String recorId, String member, String layout, String w_aspect) throws RemoteException;
	
	/**
	 *查询录制视频列表
	 */
	public String recordP2pGetFileList(String callId, String std) throws RemoteException;
	
	/**
	 * 删除录制文件
	 */
	public String recordP2pDelete(String callId, String std, String fileId, String fileName) throws RemoteException;
	
	/**
	 * 释放当前正在通话的VoIP呼叫
	 */
	public void releaseCurrentCall() throws RemoteException;
	
	/**
	 * 接听通话.
	 * @param callId 呼叫ID
	 */
	public void acceptCall(String callId) throws RemoteException;
	
	/**
	 * 接听通话.
	 * @param callId 呼叫ID
	 * @return 接听结果
	 */
	public int acceptCallForResult(String callId) throws RemoteException;
	
	/**
	 * 是否启动前向纠错，如果启动实时音视频进行前向纠错编码.
	 */
	public int setCodecRed(boolean enable) throws RemoteException;
	
	/**
	 * 通过Callback机制传递数据.
	 * @param dataType 数据类型
	 */
	public String getData(int dataType, String param) throws RemoteException;
	
	/**
	 * 发送IVR拨号.
	 * @param callId 呼叫ID
	 * @param dtmf 拨号字符.
	 */
	public void sendDTMF(String callId, char dtmf) throws RemoteException;
	
	/**
	 * 请求切换媒体类型.
	 * @param callId 呼叫ID
	 * @param mediaType 媒体类型
	 */
	public void requestSwitchCallMediaType(String callId, String mediaType) throws RemoteException;
	
	/**
	 * 回复切换媒体类型.
	 * @param callId 呼叫ID
	 * @param answerMediaType 媒体类型
	 */
	public void responseSwitchCallMediaType(String callId, String answerMediaType) throws RemoteException;
	
	/**
	 * 设置通话状态接收器.
	 *
	 * @param callback 呼叫回调监听器
	 */
	public void setCallback(IVoIPServiceCallback callback) throws RemoteException;

	/**
	 * 注销清理设置的接收器.
	 * @param callback 呼叫回调监听器
	 */
	public void unregisterCallback(IVoIPServiceCallback callback) throws RemoteException;

	/**
	 * 设置对方视频窗口位置
	 * @param callId	呼叫ID
	 * @param rect	x,y,w,h值
	 */
	public void changeDestRect(String callId , Rect rect) throws RemoteException;

    /**
     * 关闭音频录制
     * @param callId	呼叫ID
     */
	public int stopAudioRecord(String callId) throws RemoteException;

	/**
	 * 处理音视频数据
	 * @param callId	呼叫ID
	 * @param captureEnabled 是否处理本地音视频数据
	 * @param remoteEnabled 是否处理远方音视频数据
	 */
	public void setProcessDataEnabled(String callId, boolean captureEnabled, boolean remoteEnabled)
			throws RemoteException;

	/**
	 * 是否开启音视频采集回调
	 * @param localEnabled 是否处理本地音视频数据
	 * @param remoteEnabled 是否处理远方音视频数据
	 */
	public int setCaptureDataCallbackEnabled(boolean localEnabled,
			boolean remoteEnabled) throws RemoteException;

	/**
	 * 获取对方用户信息
	 * @return 对方
	 */
	public String getRemoteUser() throws RemoteException;

	/**
	 * 开启音视频媒体裸数据抓包
	 * @param callId	呼叫ID
	 * @param rtpPath   抓包存储路径
	 */
	public int startRtpDump(String callId, int rtpFlag, String rtpPath, int rtpType) throws RemoteException;


	/**
	 * 关闭音视频媒体裸数据抓包
	 * @param callId	呼叫ID
	 */
	public int stopRtpDump(String callId, int rtpFlag, int rtpType) throws RemoteException;
}
