/*
 * Carries callbacks from the call service to the app side over Binder: call and floor events,
 * pause and resume results, recording results, media-type switch requests, raw audio and video
 * buffers, and drawing commands for video surfaces. A caller holds a Proxy, which writes each
 * argument into a fresh Parcel and sends it with the method's fixed transaction code. The
 * receiving process runs Stub.onTransact, which checks the interface token, reads the fields back
 * in the same order and calls the abstract method a subclass supplies. Both sides must agree on
 * DESCRIPTOR, the code table and the field order of every method. Every method except isUseOpenGL2
 * is void, so its reply holds only the no-exception marker; isUseOpenGL2 sends back a flag encoded
 * as an int.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import android.graphics.Bitmap;
import android.graphics.Rect;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.InnerCallBytes;
import com.yuntongxun.ecsdk.core.setup.CallEvents;

import java.util.function.Function;

/**
 * Callback of the call service to the app side (implemented in CallController, called through the
 * broadcasting stub in VoIPServiceStub): call events, media changes, call control results and the
 * audio and video data of a call.
 */
public interface IVoIPServiceCallback extends IInterface {
	/**
	 * Receiving side: a subclass supplies the callback bodies, and this class turns each incoming
	 * transaction into exactly one call on them.
	 */
	public abstract static class Stub extends Binder implements IVoIPServiceCallback {
		/**
		 * Interface token: the Proxy's requests and the Stub's enforceInterface check must use
		 * this exact string, and attachInterface registers the Stub under it.
		 */
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.IVoIPServiceCallback";

		/** Shared by Stub and Proxy: renumbering one side breaks calls from the other. */
		static final int TRANSACTION_onDtmfReceived = FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_onCallEvents = FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onFloorStatusNotify = FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_onFloorEventNotify = FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_onInviteResult = FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_onCmdSend = FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_onProvideAudioData = FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_onVideoRatioChanged = FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_onPauseCall = FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_onResumeCall = FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_onStartRecordP2P = FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_onStopRecordP2P = FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_onRecordP2pSwitchMember = FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_onRecordP2pGetFileList = FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_onRecordP2pDelete = FIRST_CALL_TRANSACTION + 14;
		static final int TRANSACTION_onMediaChanged = FIRST_CALL_TRANSACTION + 15;
		static final int TRANSACTION_onThirdIncomingCallReceived = FIRST_CALL_TRANSACTION + 16;
		static final int TRANSACTION_onSwitchCallMediaTypeRequest = FIRST_CALL_TRANSACTION + 17;
		static final int TRANSACTION_onAudioDataCb = FIRST_CALL_TRANSACTION + 18;
		static final int TRANSACTION_onVideoDataCb = FIRST_CALL_TRANSACTION + 19;
		static final int TRANSACTION_onSwitchCallMediaTypeResponse = FIRST_CALL_TRANSACTION + 20;
		static final int TRANSACTION_onMakeCallback = FIRST_CALL_TRANSACTION + 21;
		static final int TRANSACTION_onInitSurfaceView = FIRST_CALL_TRANSACTION + 22;
		static final int TRANSACTION_onDrawBitmap = FIRST_CALL_TRANSACTION + 23;
		static final int TRANSACTION_SetCoordinates = FIRST_CALL_TRANSACTION + 24;
		static final int TRANSACTION_deleteRender = FIRST_CALL_TRANSACTION + 25;
		static final int TRANSACTION_onThirdReceMessage = FIRST_CALL_TRANSACTION + 26;
		static final int TRANSACTION_deleteAllCaptureRender = FIRST_CALL_TRANSACTION + 27;
		static final int TRANSACTION_onCallProcessData = FIRST_CALL_TRANSACTION + 28;
		static final int TRANSACTION_onReDraw = FIRST_CALL_TRANSACTION + 29;
		/**
		 * Highest code in use. A new method takes the next offset (+31) on both sides, because
		 * inserting one in the middle would shift the meaning of every later code for peers built
		 * against the old table.
		 */
		static final int TRANSACTION_isUseOpenGL2 = FIRST_CALL_TRANSACTION + 30;

		/**
		 * Wraps a binder received from the other process; BinderCalls gets the descriptor and a
		 * Proxy constructor so that a remote binder can be wrapped in a Proxy.
		 */
		public static IVoIPServiceCallback asInterface(IBinder binder) {
			return BinderCalls.asInterface(binder, DESCRIPTOR, IVoIPServiceCallback.class, Proxy::new);
		}

		/**
		 * Registers this object under DESCRIPTOR so that a same-process lookup through
		 * queryLocalInterface finds it instead of building a Proxy.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			// The Stub is itself the Binder object, so passing asBinder() to another process
			// exports this callback.
			return this;
		}

		/**
		 * Reads the arguments in the order the Proxy wrote them (Java evaluates them left to right).
		 * Void calls share the no-exception reply after the switch.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Answered before the token check, because a descriptor query parcel carries no
			// interface token.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Ping, dump and other system codes skip the token check and go to Binder's own
			// handling. A method numbered past LAST_CALL_TRANSACTION would also end up here and
			// never reach the switch.
			if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
				return super.onTransact(code, data, reply, flags);
			}
			// Rejects parcels whose interface token does not match DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_onDtmfReceived:
				// The char travels as a widened int and is cast back, so any 16-bit value
				// survives; '#' goes out as 35 and comes back as '#'.
				onDtmfReceived(data.readString(), (char) data.readInt());
				break;
			case TRANSACTION_onCallEvents:
				// readTypedObject first reads a presence marker, so a null sent by the Proxy
				// arrives as null and implementations must accept it. The same holds for every
				// typed object read below.
				onCallEvents(data.readTypedObject(CallEvents.CREATOR));
				break;
			case TRANSACTION_onFloorStatusNotify:
				onFloorStatusNotify(data.readString(), data.readInt());
				break;
			case TRANSACTION_onFloorEventNotify:
				onFloorEventNotify(data.readString(), data.readInt(), data.readInt());
				break;
			case TRANSACTION_onInviteResult:
				onInviteResult(data.readInt(), data.readInt());
				break;
			case TRANSACTION_onCmdSend:
				onCmdSend(data.readInt(), data.readInt());
				break;
			case TRANSACTION_onProvideAudioData:
				onProvideAudioData(data.readTypedObject(InnerCallBytes.CREATOR));
				break;
			case TRANSACTION_onVideoRatioChanged:
				onVideoRatioChanged(data.readTypedObject(VideoRatio.CREATOR));
				break;
			case TRANSACTION_onPauseCall:
				onPauseCall(data.readString(), data.readInt(), data.readInt());
				break;
			case TRANSACTION_onResumeCall:
				onResumeCall(data.readString(), data.readInt(), data.readInt());
				break;
			case TRANSACTION_onStartRecordP2P:
				onStartRecordP2P(data.readInt(), data.readString(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onStopRecordP2P:
				onStopRecordP2P(data.readInt(), data.readString(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onRecordP2pSwitchMember:
				onRecordP2pSwitchMember(data.readInt(), data.readString(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onRecordP2pGetFileList:
				onRecordP2pGetFileList(data.readInt(), data.readString(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onRecordP2pDelete:
				onRecordP2pDelete(data.readInt(), data.readString(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onMediaChanged:
				onMediaChanged(data.readTypedObject(VoipMediaChangedInfo.CREATOR));
				break;
			case TRANSACTION_onThirdIncomingCallReceived:
				onThirdIncomingCallReceived(data.readString(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onSwitchCallMediaTypeRequest:
				onSwitchCallMediaTypeRequest(data.readString(), data.readString());
				break;
			case TRANSACTION_onAudioDataCb:
				// createByteArray returns null when the Proxy wrote a null array; otherwise it
				// returns a new array of the written length.
				onAudioDataCb(data.readString(), data.createByteArray());
				break;
			case TRANSACTION_onVideoDataCb:
				onVideoDataCb(data.readString(), data.createByteArray());
				break;
			case TRANSACTION_onSwitchCallMediaTypeResponse:
				onSwitchCallMediaTypeResponse(data.readString(), data.readString());
				break;
			case TRANSACTION_onMakeCallback:
				onMakeCallback(data.readInt(), data.readInt());
				break;
			case TRANSACTION_onInitSurfaceView:
				onInitSurfaceView(data.readString());
				break;
			case TRANSACTION_onDrawBitmap:
				// The bitmap comes first and the invalidated rectangle second, and each may be
				// null on its own.
				onDrawBitmap(data.readString(), data.readTypedObject(Bitmap.CREATOR),
						data.readTypedObject(Rect.CREATOR));
				break;
			case TRANSACTION_SetCoordinates:
				// Four floats in left, top, right, bottom order. Floats carry no tag, so swapping
				// two reads silently moves the rectangle: left 0.1 and top 0.2 read in the wrong
				// order become left 0.2 and top 0.1.
				SetCoordinates(data.readString(), data.readFloat(), data.readFloat(), data.readFloat(),
						data.readFloat());
				break;
			case TRANSACTION_deleteRender:
				deleteRender(data.readString());
				break;
			case TRANSACTION_onThirdReceMessage:
				onThirdReceMessage(data.readString(), data.readInt());
				break;
			case TRANSACTION_deleteAllCaptureRender:
				// Carries no arguments, so the parcel holds only the interface token.
				deleteAllCaptureRender();
				break;
			case TRANSACTION_onCallProcessData:
				// The flag is read before the typed object because the Proxy writes it first; any
				// non-zero int counts as true.
				onCallProcessData(data.readInt() != 0, data.readTypedObject(InnerCallBytes.CREATOR));
				break;
			case TRANSACTION_onReDraw:
				// Six fields read in order: id, width, height, the pixel buffer, val and the split
				// flag. Width and height arrive as sent and are not checked against the buffer
				// length here.
				onReDraw(data.readString(), data.readInt(), data.readInt(), data.createByteArray(),
						data.readInt(), data.readInt() != 0);
				break;
			// The one callback whose result travels back: the boolean is written as 1 or 0 after
			// the no-exception marker, and the Proxy turns it back with != 0.
			case TRANSACTION_isUseOpenGL2: {
				boolean _ret = isUseOpenGL2(data.readString());
				reply.writeNoException();
				reply.writeInt(_ret ? 1 : 0);
				return true;
			}
			default:
				// Unknown codes fall through to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
			// Every void case breaks to here, so all of them reply with just the no-exception
			// marker and report the transaction as handled.
			reply.writeNoException();
			return true;
		}

		/**
		 * Sending side: mirrors each interface method by writing its arguments in the Stub's read
		 * order and sending the matching code through the remote binder.
		 */
		private static class Proxy implements IVoIPServiceCallback {
			/**
			 * Binder of the receiving process; every call goes through it, and asBinder returns
			 * it.
			 */
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Each call gets a new parcel from BinderCalls.request, which must carry the token
			 * that the Stub's enforceInterface checks.
			 */
			private static Parcel request() {
				return BinderCalls.request(DESCRIPTOR);
			}

			/**
			 * Single exit for every call. The reader says how to take the result from the reply,
			 * and void calls pass null because their reply holds only the no-exception marker.
			 */
			private <T> T transact(int code, Parcel _data, Function<Parcel, T> reader) throws RemoteException {
				return BinderCalls.transact(mRemote, code, _data, reader);
			}

			@Override
			public void onDtmfReceived(String callid, char dtmf) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callid);
				// Widens the char to an int; the Stub casts it back, so the value is kept exactly.
				_data.writeInt(dtmf);
				transact(Stub.TRANSACTION_onDtmfReceived, _data, null);
			}

			@Override
			public void onCallEvents(CallEvents voipCall) throws RemoteException {
				Parcel _data = request();
				// A presence marker is written before the object, so a null voipCall crosses and
				// arrives as null.
				_data.writeTypedObject(voipCall, 0);
				transact(Stub.TRANSACTION_onCallEvents, _data, null);
			}

			@Override
			public void onFloorStatusNotify(String callid, int reason) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callid);
				_data.writeInt(reason);
				transact(Stub.TRANSACTION_onFloorStatusNotify, _data, null);
			}

			@Override
			public void onFloorEventNotify(String callid, int reason,
					int callMediaType) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callid);
				_data.writeInt(reason);
				_data.writeInt(callMediaType);
				transact(Stub.TRANSACTION_onFloorEventNotify, _data, null);
			}

			@Override
			public void onInviteResult(int state, int serial) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(state);
				_data.writeInt(serial);
				transact(Stub.TRANSACTION_onInviteResult, _data, null);
			}

			@Override
			public void onCmdSend(int reason, int serial) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(reason);
				_data.writeInt(serial);
				transact(Stub.TRANSACTION_onCmdSend, _data, null);
			}

			@Override
			public void onProvideAudioData(InnerCallBytes audio) throws RemoteException {
				Parcel _data = request();
				_data.writeTypedObject(audio, 0);
				transact(Stub.TRANSACTION_onProvideAudioData, _data, null);
			}

			@Override
			public void onVideoRatioChanged(VideoRatio sRatio) throws RemoteException {
				Parcel _data = request();
				_data.writeTypedObject(sRatio, 0);
				transact(Stub.TRANSACTION_onVideoRatioChanged, _data, null);
			}

			@Override
			public void onPauseCall(String callId, int resultId, int callState) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callId);
				_data.writeInt(resultId);
				_data.writeInt(callState);
				transact(Stub.TRANSACTION_onPauseCall, _data, null);
			}

			@Override
			public void onResumeCall(String callId, int resultId, int callState) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callId);
				_data.writeInt(resultId);
				_data.writeInt(callState);
				transact(Stub.TRANSACTION_onResumeCall, _data, null);
			}

			@Override
			public void onStartRecordP2P(int tcpMsgIdOut, String callId, int reason,
					String jsonContent) throws RemoteException {
				Parcel _data = request();
				// tcpMsgIdOut goes first, then callId, reason and jsonContent. The five recording
				// results from onStartRecordP2P to onRecordP2pDelete share this layout, so the
				// Stub reads them with identical code.
				_data.writeInt(tcpMsgIdOut);
				_data.writeString(callId);
				_data.writeInt(reason);
				_data.writeString(jsonContent);
				transact(Stub.TRANSACTION_onStartRecordP2P, _data, null);
			}

			@Override
			public void onStopRecordP2P(int tcpMsgIdOut, String callId, int reason,
					String jsonContent) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tcpMsgIdOut);
				_data.writeString(callId);
				_data.writeInt(reason);
				_data.writeString(jsonContent);
				transact(Stub.TRANSACTION_onStopRecordP2P, _data, null);
			}

			@Override
			public void onRecordP2pSwitchMember(int tcpMsgIdOut, String callId, int reason,
					String jsonContent) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tcpMsgIdOut);
				_data.writeString(callId);
				_data.writeInt(reason);
				_data.writeString(jsonContent);
				transact(Stub.TRANSACTION_onRecordP2pSwitchMember, _data, null);
			}

			@Override
			public void onRecordP2pGetFileList(int tcpMsgIdOut, String callId, int reason,
					String jsonContent) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tcpMsgIdOut);
				_data.writeString(callId);
				_data.writeInt(reason);
				_data.writeString(jsonContent);
				transact(Stub.TRANSACTION_onRecordP2pGetFileList, _data, null);
			}

			@Override
			public void onRecordP2pDelete(int tcpMsgIdOut, String callId, int reason,
					String jsonContent) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tcpMsgIdOut);
				_data.writeString(callId);
				_data.writeInt(reason);
				_data.writeString(jsonContent);
				transact(Stub.TRANSACTION_onRecordP2pDelete, _data, null);
			}

			@Override
			public void onMediaChanged(VoipMediaChangedInfo info) throws RemoteException {
				Parcel _data = request();
				_data.writeTypedObject(info, 0);
				transact(Stub.TRANSACTION_onMediaChanged, _data, null);
			}

			@Override
			public void onThirdIncomingCallReceived(String account, int callId,
					String cid) throws RemoteException {
				Parcel _data = request();
				_data.writeString(account);
				_data.writeInt(callId);
				_data.writeString(cid);
				transact(Stub.TRANSACTION_onThirdIncomingCallReceived, _data, null);
			}

			@Override
			public void onSwitchCallMediaTypeRequest(String callid, String callType) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callid);
				_data.writeString(callType);
				transact(Stub.TRANSACTION_onSwitchCallMediaTypeRequest, _data, null);
			}

			@Override
			public void onAudioDataCb(String callId, byte[] audio) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callId);
				// A null audio array is written as a null marker and arrives as null rather than
				// as an empty array.
				_data.writeByteArray(audio);
				transact(Stub.TRANSACTION_onAudioDataCb, _data, null);
			}

			@Override
			public void onVideoDataCb(String callId, byte[] video) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callId);
				_data.writeByteArray(video);
				transact(Stub.TRANSACTION_onVideoDataCb, _data, null);
			}

			@Override
			public void onSwitchCallMediaTypeResponse(String callid, String callType) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callid);
				_data.writeString(callType);
				transact(Stub.TRANSACTION_onSwitchCallMediaTypeResponse, _data, null);
			}

			@Override
			public void onMakeCallback(int reason, int callId) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(reason);
				_data.writeInt(callId);
				transact(Stub.TRANSACTION_onMakeCallback, _data, null);
			}

			@Override
			public void onInitSurfaceView(String callId) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callId);
				transact(Stub.TRANSACTION_onInitSurfaceView, _data, null);
			}

			@Override
			public void onDrawBitmap(String callId, Bitmap bmp, Rect bInvaildate) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callId);
				_data.writeTypedObject(bmp, 0);
				// The rectangle follows the bitmap, and each has its own presence marker, so
				// either may be null independently.
				_data.writeTypedObject(bInvaildate, 0);
				transact(Stub.TRANSACTION_onDrawBitmap, _data, null);
			}

			@Override
			public void SetCoordinates(String callId, float left, float top, float right,
					float bottom) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callId);
				// The order left, top, right, bottom must match the Stub's four readFloat calls.
				_data.writeFloat(left);
				_data.writeFloat(top);
				_data.writeFloat(right);
				_data.writeFloat(bottom);
				transact(Stub.TRANSACTION_SetCoordinates, _data, null);
			}

			@Override
			public void deleteRender(String zOrder) throws RemoteException {
				Parcel _data = request();
				_data.writeString(zOrder);
				transact(Stub.TRANSACTION_deleteRender, _data, null);
			}

			@Override
			public void onThirdReceMessage(String callid, int type) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callid);
				_data.writeInt(type);
				transact(Stub.TRANSACTION_onThirdReceMessage, _data, null);
			}

			@Override
			public void deleteAllCaptureRender() throws RemoteException {
				// No arguments: the parcel from request() is sent as it is.
				transact(Stub.TRANSACTION_deleteAllCaptureRender, request(), null);
			}

			@Override
			public void onCallProcessData(boolean captureData,
					InnerCallBytes callbytes) throws RemoteException {
				Parcel _data = request();
				// The boolean is encoded as 1 or 0 and written before the object, matching the
				// Stub's read order.
				_data.writeInt(captureData ? 1 : 0);
				_data.writeTypedObject(callbytes, 0);
				transact(Stub.TRANSACTION_onCallProcessData, _data, null);
			}

			@Override
			public void onReDraw(String callId, int width, int height, byte[] buf, int val,
					boolean split) throws RemoteException {
				Parcel _data = request();
				_data.writeString(callId);
				_data.writeInt(width);
				_data.writeInt(height);
				_data.writeByteArray(buf);
				_data.writeInt(val);
				// split is the last field. Adding a field to onReDraw means appending it after
				// this one on both sides.
				_data.writeInt(split ? 1 : 0);
				transact(Stub.TRANSACTION_onReDraw, _data, null);
			}

			@Override
			public boolean isUseOpenGL2(String zOrder) throws RemoteException {
				Parcel _data = request();
				_data.writeString(zOrder);
				// The only proxy call that reads a result: a reply int of 0 becomes false, and any
				// other value becomes true.
				return transact(Stub.TRANSACTION_isUseOpenGL2, _data, p -> p.readInt() != 0);
			}
		}
	}

	public void onDtmfReceived(String callid, char dtmf) throws RemoteException;
	/**
	 * Typed-object parameters such as voipCall, audio, sRatio, info, bmp and callbytes may arrive
	 * as null, because the transport carries null across.
	 */
	public void onCallEvents(CallEvents voipCall) throws RemoteException;
	public void onFloorStatusNotify(String callid, int reason) throws RemoteException;
	public void onFloorEventNotify(String callid, int reason, int callMediaType) throws RemoteException;
	public void onInviteResult(int state, int serial) throws RemoteException;
	public void onCmdSend(int reason, int serial) throws RemoteException;
	public void onProvideAudioData(InnerCallBytes audio) throws RemoteException;
	public void onVideoRatioChanged(VideoRatio sRatio) throws RemoteException;
	public void onPauseCall(String callId, int resultId, int callState) throws RemoteException;
	public void onResumeCall(String callId, int resultId, int callState) throws RemoteException;
	public void onStartRecordP2P(int tcpMsgIdOut, String callId, int reason,
			String jsonContent) throws RemoteException;
	public void onStopRecordP2P(int tcpMsgIdOut, String callId, int reason,
			String jsonContent) throws RemoteException;
	public void onRecordP2pSwitchMember(int tcpMsgIdOut, String callId, int reason,
			String jsonContent) throws RemoteException;
	public void onRecordP2pGetFileList(int tcpMsgIdOut, String callId, int reason,
			String jsonContent) throws RemoteException;
	public void onRecordP2pDelete(int tcpMsgIdOut, String callId, int reason,
			String jsonContent) throws RemoteException;
	public void onMediaChanged(VoipMediaChangedInfo info) throws RemoteException;
	public void onThirdIncomingCallReceived(String account, int callId, String cid) throws RemoteException;
	public void onSwitchCallMediaTypeRequest(String callid, String callType) throws RemoteException;
	public void onAudioDataCb(String callId, byte[] audio) throws RemoteException;
	public void onVideoDataCb(String callId, byte[] video) throws RemoteException;
	public void onSwitchCallMediaTypeResponse(String callid, String callType) throws RemoteException;
	public void onMakeCallback(int reason, int callId) throws RemoteException;
	public void onInitSurfaceView(String callId) throws RemoteException;
	/**
	 * bInvaildate is used as spelled. Parameter names are not part of the wire format; only their
	 * position matters.
	 */
	public void onDrawBitmap(String callId, Bitmap bmp, Rect bInvaildate) throws RemoteException;
	public void SetCoordinates(String callId, float left, float top, float right,
			float bottom) throws RemoteException;
	public void deleteRender(String zOrder) throws RemoteException;
	public void onThirdReceMessage(String callid, int type) throws RemoteException;
	public void deleteAllCaptureRender() throws RemoteException;
	public void onCallProcessData(boolean captureData, InnerCallBytes callbytes) throws RemoteException;
	public void onReDraw(String callId, int width, int height, byte[] buf, int val,
			boolean split) throws RemoteException;
	public boolean isUseOpenGL2(String zOrder) throws RemoteException;
}
