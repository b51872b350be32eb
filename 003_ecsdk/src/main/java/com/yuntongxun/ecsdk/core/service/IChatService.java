/*
 * Hand-written binder interface for the chat service, built like the other interfaces here.
 * MessagingController gets an object through Stub.asInterface, and each call becomes a parcel with
 * the interface token, its arguments and a transaction code. ChatServiceStub extends Stub, so
 * onTransact decodes the arguments in the same order and calls its methods. String results go back
 * in the reply parcel, while booleans and ints travel as ints. setCallback and unregisterCallback
 * pass a binder so that later results can reach the caller.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.Parameters;

import java.util.function.Function;

/**
 * Binder interface of the chat service, implemented by ChatServiceStub and called by
 * MessagingController: sending, downloading and handling messages, voice recording and top
 * contacts. Request methods answer "retvalue:N, serialNum:M" and their results come back through
 * IChatServiceCallback.
 */
public interface IChatService extends IInterface {
	/**
	 * ChatServiceStub extends this class, so the service object is its own binder.
	 */
	public abstract static class Stub extends Binder implements IChatService {
		/**
		 * Proxy and Stub share this token; changing it on one side makes enforceInterface reject
		 * every call.
		 */
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.IChatService";

		/** Shared by Stub and Proxy: renumbering one side breaks calls from the other. */
		static final int TRANSACTION_sendMessage = FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_delMessage = FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_operateMessage = FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_reportDeviceInfo = FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_changeVoice = FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_startVoiceRecording = FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_isRecording = FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_stopVoiceRecording = FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_setCallback = FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_unregisterCallback = FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_queryMessageReadStatus = FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_readedMessage = FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_setContactToTop = FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_getContactisTops = FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_cancelSendMessage = FIRST_CALL_TRANSACTION + 14;
		static final int TRANSACTION_getRedpacketToken = FIRST_CALL_TRANSACTION + 15;
		/**
		 * Codes run from FIRST_CALL_TRANSACTION + 0 to + 16, one per method, so a new method takes
		 * + 17 on both sides.
		 */
		static final int TRANSACTION_downloadMediaMessage = FIRST_CALL_TRANSACTION + 16;

		/**
		 * A process holding the service locally gets ChatServiceStub itself, and its calls become
		 * plain Java calls with no parcels.
		 */
		public static IChatService asInterface(IBinder binder) {
			return BinderCalls.asInterface(binder, DESCRIPTOR, IChatService.class, Proxy::new);
		}

		public Stub() {
			// Without this registration queryLocalInterface would find nothing and local callers
			// would go through a Proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Reads the arguments in the order the Proxy wrote them (Java evaluates them left to right).
		 * Void calls share the no-exception reply after the switch.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Answers the descriptor query directly, since this code lies outside the call range
			// tested next.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Lets Binder handle system codes such as ping and dump before the interface token is
			// checked.
			if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
				return super.onTransact(code, data, reply, flags);
			}
			// Rejects parcels whose interface token does not match DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_sendMessage: {
				// readTypedObject reads the presence flag that writeTypedObject put first, so a
				// null message on the Proxy side arrives here as null.
				String _ret = sendMessage(data.readTypedObject(ECMessage.CREATOR));
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_delMessage: {
				// The reply carries the implementation's String result, which may be null;
				// writeString keeps null apart from empty.
				String _ret = delMessage(data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_operateMessage: {
				// The session id is read before the int, matching the Proxy's write order.
				String _ret = operateMessage(data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_reportDeviceInfo:
				// Six strings, then width and height, read by position; swapping two writes in the
				// Proxy would silently exchange values instead of failing.
				reportDeviceInfo(data.readString(), data.readString(), data.readString(), data.readString(),
						data.readString(), data.readString(), data.readInt(), data.readInt());
				// A void call; the break leads to the shared reply after the switch.
				break;
			case TRANSACTION_changeVoice: {
				// Parameters is decoded with its CREATOR after the same presence flag used for
				// messages.
				String _ret = changeVoice(data.readTypedObject(Parameters.CREATOR));
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_startVoiceRecording: {
				// The file name is passed through unchanged; the implementation decides what a
				// null name means.
				String _ret = startVoiceRecording(data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_isRecording: {
				boolean _ret = isRecording();
				reply.writeNoException();
				// The boolean travels as 1 or 0, and the Proxy reads any nonzero value as true.
				reply.writeInt(_ret ? 1 : 0);
				return true;
			}
			case TRANSACTION_stopVoiceRecording:
				stopVoiceRecording();
				break;
			case TRANSACTION_setCallback:
				// readStrongBinder returns the caller's callback binder; asInterface turns it into
				// the object itself in the same process, otherwise into a proxy, and gives null
				// when the Proxy passed null.
				setCallback(IChatServiceCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_unregisterCallback:
				// A new proxy is built on each cross-process call, so an implementation that looks
				// callbacks up should compare by binder, not by the proxy object.
				unregisterCallback(IChatServiceCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_queryMessageReadStatus: {
				// Session id, then message id, in the Proxy's order.
				String _ret = queryMessageReadStatus(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_readedMessage: {
				// Two strings, then the int group type.
				String _ret = readedMessage(data.readString(), data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_setContactToTop: {
				// Decodes the boolean the Proxy wrote as 1 or 0.
				String _ret = setContactToTop(data.readString(), data.readInt() != 0);
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_getContactisTops: {
				String _ret = getContactisTops();
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_cancelSendMessage:
				// A void call that carries one int and shares the reply after the switch.
				cancelSendMessage(data.readInt());
				break;
			case TRANSACTION_getRedpacketToken: {
				String _ret = getRedpacketToken();
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_downloadMediaMessage: {
				// The flag is read before the message because the Proxy writes it first; both
				// arguments are read before the call runs.
				String _ret = downloadMediaMessage(data.readInt() != 0,
						data.readTypedObject(ECMessage.CREATOR));
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			default:
				// Unknown codes fall through to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
			// The shared reply for void calls: no result, only the no-exception marker, which the
			// Proxy's readException consumes.
			reply.writeNoException();
			return true;
		}

		/**
		 * Caller side: every method writes its arguments in declaration order after the token, and
		 * BinderCalls sends the call, waits for the reply and recycles both parcels.
		 */
		private static class Proxy implements IChatService {
			/**
			 * The remote binder, also returned by asBinder so that handing this proxy on passes
			 * the same service.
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
			 * A new parcel per call; transact recycles it, so none is reused across calls.
			 */
			private static Parcel request() {
				return BinderCalls.request(DESCRIPTOR);
			}

			private <T> T transact(int code, Parcel _data, Function<Parcel, T> reader) throws RemoteException {
				return BinderCalls.transact(mRemote, code, _data, reader);
			}

			@Override
			public String sendMessage(ECMessage message) throws RemoteException {
				Parcel _data = request();
				// Flag 0 writes the message the usual way; null writes only the absence marker.
				_data.writeTypedObject(message, 0);
				// Parcel::readString runs after readException, while the reply parcel is still
				// valid.
				return transact(Stub.TRANSACTION_sendMessage, _data, Parcel::readString);
			}

			@Override
			public String delMessage(String sessionId) throws RemoteException {
				Parcel _data = request();
				_data.writeString(sessionId);
				return transact(Stub.TRANSACTION_delMessage, _data, Parcel::readString);
			}

			@Override
			public String operateMessage(String sessionId, int clear) throws RemoteException {
				Parcel _data = request();
				_data.writeString(sessionId);
				// The int follows the session id; onTransact reads them in the same order.
				_data.writeInt(clear);
				return transact(Stub.TRANSACTION_operateMessage, _data, Parcel::readString);
			}

			@Override
			public void reportDeviceInfo(String deviceName, String mobileConf, String mobileType,
					String osName, String serial, String androidLevel, int width,
					int height) throws RemoteException {
				Parcel _data = request();
				_data.writeString(deviceName);
				_data.writeString(mobileConf);
				_data.writeString(mobileType);
				_data.writeString(osName);
				_data.writeString(serial);
				_data.writeString(androidLevel);
				_data.writeInt(width);
				_data.writeInt(height);
				// A null reader makes this call wait for the reply and rethrow a remote exception,
				// even though it returns nothing.
				transact(Stub.TRANSACTION_reportDeviceInfo, _data, null);
			}

			@Override
			public String changeVoice(Parameters parameter) throws RemoteException {
				Parcel _data = request();
				_data.writeTypedObject(parameter, 0);
				// Same typed encoding as sendMessage, so a null Parameters is carried across.
				return transact(Stub.TRANSACTION_changeVoice, _data, Parcel::readString);
			}

			@Override
			public String startVoiceRecording(String filename) throws RemoteException {
				Parcel _data = request();
				_data.writeString(filename);
				return transact(Stub.TRANSACTION_startVoiceRecording, _data, Parcel::readString);
			}

			@Override
			public boolean isRecording() throws RemoteException {
				// Turns the reply int back into a boolean.
				return transact(Stub.TRANSACTION_isRecording, request(), p -> p.readInt() != 0);
			}

			@Override
			public void stopVoiceRecording() throws RemoteException {
				// Blocks until the service has run stopVoiceRecording, so a following isRecording
				// sees its effect.
				transact(Stub.TRANSACTION_stopVoiceRecording, request(), null);
			}

			@Override
			public void setCallback(IChatServiceCallback cb) throws RemoteException {
				Parcel _data = request();
				// writeStrongInterface writes cb.asBinder(), or a null binder when cb is null, and
				// the Stub side rebuilds it with asInterface.
				_data.writeStrongInterface(cb);
				transact(Stub.TRANSACTION_setCallback, _data, null);
			}

			@Override
			public void unregisterCallback(IChatServiceCallback cb) throws RemoteException {
				Parcel _data = request();
				_data.writeStrongInterface(cb);
				// Must pass the same callback object given to setCallback so the service receives
				// the same binder.
				transact(Stub.TRANSACTION_unregisterCallback, _data, null);
			}

			@Override
			public String queryMessageReadStatus(String sessionId, String msgid) throws RemoteException {
				Parcel _data = request();
				_data.writeString(sessionId);
				_data.writeString(msgid);
				// Session id first, then message id.
				return transact(Stub.TRANSACTION_queryMessageReadStatus, _data, Parcel::readString);
			}

			@Override
			public String readedMessage(String sessionid, String msgId,
					int groupType) throws RemoteException {
				Parcel _data = request();
				_data.writeString(sessionid);
				_data.writeString(msgId);
				_data.writeInt(groupType);
				// Two strings then the int, matching the Stub's reads.
				return transact(Stub.TRANSACTION_readedMessage, _data, Parcel::readString);
			}

			@Override
			public String setContactToTop(String sessionId, boolean top) throws RemoteException {
				Parcel _data = request();
				_data.writeString(sessionId);
				// Encodes the boolean as 1 or 0; the Stub tests for nonzero.
				_data.writeInt(top ? 1 : 0);
				return transact(Stub.TRANSACTION_setContactToTop, _data, Parcel::readString);
			}

			@Override
			public String getContactisTops() throws RemoteException {
				// No arguments, so only the interface token is sent.
				return transact(Stub.TRANSACTION_getContactisTops, request(), Parcel::readString);
			}

			@Override
			public void cancelSendMessage(int sessionId) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(sessionId);
				// One int argument; the call is void and waits for the empty reply.
				transact(Stub.TRANSACTION_cancelSendMessage, _data, null);
			}

			@Override
			public String getRedpacketToken() throws RemoteException {
				// Like getContactisTops, a call with no arguments and a String result.
				return transact(Stub.TRANSACTION_getRedpacketToken, request(), Parcel::readString);
			}

			@Override
			public String downloadMediaMessage(boolean autoReceive,
					ECMessage message) throws RemoteException {
				Parcel _data = request();
				// The flag goes before the message; onTransact reads them in this order.
				_data.writeInt(autoReceive ? 1 : 0);
				_data.writeTypedObject(message, 0);
				return transact(Stub.TRANSACTION_downloadMediaMessage, _data, Parcel::readString);
			}
		}
	}

	/**
	 * All methods throw RemoteException when the binder call fails, and ChatServiceStub implements
	 * them on the service side.
	 */
	public String sendMessage(ECMessage message) throws RemoteException;
	public String delMessage(String sessionId) throws RemoteException;
	public String operateMessage(String sessionId, int clear) throws RemoteException;
	public void reportDeviceInfo(String deviceName, String mobileConf, String mobileType, String osName,
			String serial, String androidLevel, int width, int height) throws RemoteException;
	public String changeVoice(Parameters parameter) throws RemoteException;
	public String startVoiceRecording(String filename) throws RemoteException;
	public boolean isRecording() throws RemoteException;
	public void stopVoiceRecording() throws RemoteException;
	/**
	 * Registration goes through a binder so that the service can call IChatServiceCallback methods
	 * back into the caller's process.
	 */
	public void setCallback(IChatServiceCallback cb) throws RemoteException;
	public void unregisterCallback(IChatServiceCallback cb) throws RemoteException;
	public String queryMessageReadStatus(String sessionId, String msgid) throws RemoteException;
	public String readedMessage(String sessionid, String msgId, int groupType) throws RemoteException;
	public String setContactToTop(String sessionId, boolean top) throws RemoteException;
	public String getContactisTops() throws RemoteException;
	public void cancelSendMessage(int sessionId) throws RemoteException;
	public String getRedpacketToken() throws RemoteException;
	public String downloadMediaMessage(boolean autoReceive, ECMessage message) throws RemoteException;
}
