/*
 * Sends chat-service results back to the app process over Binder, one transaction per callback.
 * The sender holds a Proxy from Stub.asInterface; each Proxy method starts a parcel with
 * request(), writes its arguments and calls transact with its TRANSACTION_ code. On the receiving
 * side Stub.onTransact checks the code and the interface token, reads the arguments back in the
 * order they were written and calls the same-named abstract method on the subclass. Every callback
 * is void, so a reply holds only the no-exception header, and the two ends share nothing at run
 * time but DESCRIPTOR and the codes.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.function.Function;

/**
 * Callback of the chat service to the app side (implemented in MessagingController, called by
 * ChatServiceStub): results of chat requests keyed by serial number, upload and download progress,
 * and voice recording events.
 */
public interface IChatServiceCallback extends IInterface {
	/**
	 * Receiving end: a subclass supplies the fourteen callback methods and is handed over as the
	 * binder. The constructor's attachInterface makes queryLocalInterface(DESCRIPTOR) return this
	 * object, and asBinder returns it as well.
	 */
	public abstract static class Stub extends Binder implements IChatServiceCallback {
		/**
		 * Interface token passed to BinderCalls.request for every outgoing parcel, checked by
		 * enforceInterface on arrival and returned for INTERFACE_TRANSACTION; a caller built with
		 * a different string fails the check on every call.
		 */
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.IChatServiceCallback";

		/** Shared by Stub and Proxy: renumbering one side breaks calls from the other. */
		static final int TRANSACTION_onSendMessageComplete = FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_onDownloadMessageComplete = FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onDeleteMessage = FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_notifyByteProgress = FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_notifyFileSyncResult = FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_onRecordingTimeOut = FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_onRecordingAmplitude = FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_onRecordingComplete = FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_onChangeVoice = FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_onSetContactResult = FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_onGetContactResult = FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_onQueryMessageReceipt = FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_onGetRedPacketToken = FIRST_CALL_TRANSACTION + 12;
		/**
		 * Codes run from FIRST_CALL_TRANSACTION + 0 to + 13, all inside the range onTransact
		 * accepts; a new callback takes the next offset, + 14, rather than reusing one.
		 */
		static final int TRANSACTION_onPushDisplayDetailResult = FIRST_CALL_TRANSACTION + 13;

		/**
		 * Wraps a binder from the service connection as an IChatServiceCallback; BinderCalls
		 * receives the descriptor, this interface type and Proxy::new, the constructor it can use
		 * to put a Proxy around the binder.
		 */
		public static IChatServiceCallback asInterface(IBinder binder) {
			return BinderCalls.asInterface(binder, DESCRIPTOR, IChatServiceCallback.class, Proxy::new);
		}

		public Stub() {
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
			// Descriptor queries are answered before the range check: INTERFACE_TRANSACTION lies
			// outside FIRST_CALL_TRANSACTION..LAST_CALL_TRANSACTION and its parcel carries no
			// interface token to enforce.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Other system codes go to Binder before enforceInterface runs, because their parcels
			// do not begin with this interface's token and the check would reject them.
			if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
				return super.onTransact(code, data, reply, flags);
			}
			// Rejects parcels whose interface token does not match DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_onSendMessageComplete:
				// Two ints then two strings, in the Proxy's order result, status, userData,
				// errorMessage; a null string written by the Proxy reads back as null rather than
				// as an empty string.
				onSendMessageComplete(data.readInt(), data.readInt(), data.readString(), data.readString());
				break;
			case TRANSACTION_onDownloadMessageComplete:
				onDownloadMessageComplete(data.readInt(), data.readInt());
				break;
			case TRANSACTION_onDeleteMessage:
				onDeleteMessage(data.readInt(), data.readInt());
				break;
			case TRANSACTION_notifyByteProgress:
				// One int then two longs; reading either long with another width would misalign
				// every later read in this parcel.
				notifyByteProgress(data.readInt(), data.readLong(), data.readLong());
				break;
			case TRANSACTION_notifyFileSyncResult:
				// isSend travels as an int: the Proxy writes 1 for true and 0 for false, and this
				// read treats any nonzero value as true.
				notifyFileSyncResult(data.readInt(), data.readInt() != 0, data.readInt(), data.readInt(),
						data.readString(), data.readString());
				break;
			case TRANSACTION_onRecordingTimeOut:
				onRecordingTimeOut(data.readInt(), data.readLong());
				break;
			case TRANSACTION_onRecordingAmplitude:
				onRecordingAmplitude(data.readInt(), data.readDouble());
				break;
			case TRANSACTION_onRecordingComplete:
				onRecordingComplete(data.readInt());
				break;
			case TRANSACTION_onChangeVoice:
				onChangeVoice(data.readInt(), data.readInt());
				break;
			case TRANSACTION_onSetContactResult:
				onSetContactResult(data.readInt(), data.readInt());
				break;
			case TRANSACTION_onGetContactResult:
				onGetContactResult(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onQueryMessageReceipt:
				onQueryMessageReceipt(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onGetRedPacketToken:
				onGetRedPacketToken(data.readInt(), data.readString());
				break;
			case TRANSACTION_onPushDisplayDetailResult:
				onPushDisplayDetailResult(data.readInt(), data.readInt());
				break;
			default:
				// Unknown codes fall through to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
			reply.writeNoException();
			return true;
		}

		/**
		 * Sending end, used by whoever delivers the callbacks: it keeps only the remote binder and
		 * builds a new parcel for each call, so no state carries over from one call to the next.
		 */
		private static class Proxy implements IChatServiceCallback {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Every Proxy method calls this before writing any argument, because the Stub checks
			 * the interface token ahead of reading arguments.
			 */
			private static Parcel request() {
				return BinderCalls.request(DESCRIPTOR);
			}

			/**
			 * Single exit for all calls: code picks the Stub case and reader is the function
			 * applied to the reply to produce a result. Every method in this Proxy passes null,
			 * since none returns a value.
			 */
			private <T> T transact(int code, Parcel _data, Function<Parcel, T> reader) throws RemoteException {
				return BinderCalls.transact(mRemote, code, _data, reader);
			}

			@Override
			public void onSendMessageComplete(int result, int status, String userData,
					String errorMessage) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(result);
				_data.writeInt(status);
				_data.writeString(userData);
				_data.writeString(errorMessage);
				transact(Stub.TRANSACTION_onSendMessageComplete, _data, null);
			}

			@Override
			public void onDownloadMessageComplete(int serialNum, int errorCode) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(serialNum);
				_data.writeInt(errorCode);
				transact(Stub.TRANSACTION_onDownloadMessageComplete, _data, null);
			}

			@Override
			public void onDeleteMessage(int serialNum, int errorCode) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(serialNum);
				_data.writeInt(errorCode);
				transact(Stub.TRANSACTION_onDeleteMessage, _data, null);
			}

			@Override
			public void notifyByteProgress(int serlNumber, long total, long finished) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(serlNumber);
				// total is written before finished; swapping these two writes would make a
				// transfer of 40 out of 100 bytes arrive as total 40, finished 100.
				_data.writeLong(total);
				_data.writeLong(finished);
				transact(Stub.TRANSACTION_notifyByteProgress, _data, null);
			}

			@Override
			public void notifyFileSyncResult(int serialNum, boolean isSend, int fileType, int errorCode,
					String url, String message) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(serialNum);
				_data.writeInt(isSend ? 1 : 0);
				_data.writeInt(fileType);
				_data.writeInt(errorCode);
				_data.writeString(url);
				_data.writeString(message);
				transact(Stub.TRANSACTION_notifyFileSyncResult, _data, null);
			}

			@Override
			public void onRecordingTimeOut(int serialNum, long duration) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(serialNum);
				_data.writeLong(duration);
				transact(Stub.TRANSACTION_onRecordingTimeOut, _data, null);
			}

			@Override
			public void onRecordingAmplitude(int serialNum, double amplitude) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(serialNum);
				_data.writeDouble(amplitude);
				transact(Stub.TRANSACTION_onRecordingAmplitude, _data, null);
			}

			@Override
			public void onRecordingComplete(int serialNum) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(serialNum);
				transact(Stub.TRANSACTION_onRecordingComplete, _data, null);
			}

			@Override
			public void onChangeVoice(int result, int errorCode) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(result);
				_data.writeInt(errorCode);
				transact(Stub.TRANSACTION_onChangeVoice, _data, null);
			}

			@Override
			public void onSetContactResult(int result, int errorCode) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(result);
				_data.writeInt(errorCode);
				transact(Stub.TRANSACTION_onSetContactResult, _data, null);
			}

			@Override
			public void onGetContactResult(int result, int errorCode,
					String contacts) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(result);
				_data.writeInt(errorCode);
				_data.writeString(contacts);
				transact(Stub.TRANSACTION_onGetContactResult, _data, null);
			}

			@Override
			public void onQueryMessageReceipt(int result, int errorCode,
					String content) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(result);
				_data.writeInt(errorCode);
				_data.writeString(content);
				transact(Stub.TRANSACTION_onQueryMessageReceipt, _data, null);
			}

			@Override
			public void onGetRedPacketToken(int result, String token) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(result);
				_data.writeString(token);
				transact(Stub.TRANSACTION_onGetRedPacketToken, _data, null);
			}

			@Override
			public void onPushDisplayDetailResult(int serialNumber, int statusCode) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(serialNumber);
				_data.writeInt(statusCode);
				transact(Stub.TRANSACTION_onPushDisplayDetailResult, _data, null);
			}
		}
	}

	/**
	 * Abstract callbacks the Stub subclass implements; when a call arrives through a Proxy from
	 * another process, each one runs inside onTransact on the binder thread that received it.
	 */
	public void onSendMessageComplete(int result, int status, String userData,
			String errorMessage) throws RemoteException;
	public void onDownloadMessageComplete(int serialNum, int errorCode) throws RemoteException;
	public void onDeleteMessage(int serialNum, int errorCode) throws RemoteException;
	public void notifyByteProgress(int serlNumber, long total, long finished) throws RemoteException;
	public void notifyFileSyncResult(int serialNum, boolean isSend, int fileType, int errorCode, String url,
			String message) throws RemoteException;
	public void onRecordingTimeOut(int serialNum, long duration) throws RemoteException;
	public void onRecordingAmplitude(int serialNum, double amplitude) throws RemoteException;
	public void onRecordingComplete(int serialNum) throws RemoteException;
	public void onChangeVoice(int result, int errorCode) throws RemoteException;
	public void onSetContactResult(int result, int errorCode) throws RemoteException;
	public void onGetContactResult(int result, int errorCode, String contacts) throws RemoteException;
	public void onQueryMessageReceipt(int result, int errorCode, String content) throws RemoteException;
	public void onGetRedPacketToken(int result, String token) throws RemoteException;
	public void onPushDisplayDetailResult(int serialNumber, int statusCode) throws RemoteException;
}
