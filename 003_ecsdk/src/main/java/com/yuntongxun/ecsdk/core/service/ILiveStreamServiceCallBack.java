/*
 * Passes a live stream's network status over Binder as one void call with two arguments. The Proxy
 * writes the long live ID and then the int status under a single transaction code. The Stub checks
 * the interface token, reads the two values back in that order, calls its own
 * onLiveStreamNetworkStatus, and replies with no value.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.function.Function;

/**
 * Callback of the live stream service to the app side (implemented in LiveStreamController, called
 * through the broadcasting stub in LiveStreamServiceStub).
 */
public interface ILiveStreamServiceCallBack extends IInterface {
	public abstract static class Stub extends Binder implements ILiveStreamServiceCallBack {
		/**
		 * Token that the Proxy stamps on each request and that attachInterface registers the Stub
		 * under; both ends must use the identical string or enforceInterface rejects the call.
		 */
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.ILiveStreamServiceCallBack";

		/** Shared by Stub and Proxy: renumbering one side breaks calls from the other. */
		static final int TRANSACTION_onLiveStreamNetworkStatus = FIRST_CALL_TRANSACTION + 0;

		public static ILiveStreamServiceCallBack asInterface(IBinder binder) {
			return BinderCalls.asInterface(binder, DESCRIPTOR, ILiveStreamServiceCallBack.class, Proxy::new);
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
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside the user call range, such as Binder's ping or dump codes, go to Binder
			// before the token check, which applies only to this interface's own calls.
			if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
				return super.onTransact(code, data, reply, flags);
			}
			// Rejects parcels whose interface token does not match DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_onLiveStreamNetworkStatus:
				// The long is read before the int, mirroring the Proxy; e.g. liveID 7 and status 2
				// are sent as an 8-byte long then a 4-byte int, and reading the int first would
				// garble both.
				onLiveStreamNetworkStatus(data.readLong(), data.readInt());
				break;
			default:
				// Unknown codes fall through to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
			reply.writeNoException();
			return true;
		}

		private static class Proxy implements ILiveStreamServiceCallBack {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			private static Parcel request() {
				return BinderCalls.request(DESCRIPTOR);
			}

			private <T> T transact(int code, Parcel _data, Function<Parcel, T> reader) throws RemoteException {
				return BinderCalls.transact(mRemote, code, _data, reader);
			}

			@Override
			public void onLiveStreamNetworkStatus(long liveID, int status) throws RemoteException {
				Parcel _data = request();
				_data.writeLong(liveID);
				_data.writeInt(status);
				// A null reader: the call returns nothing, so no result is taken from the reply.
				transact(Stub.TRANSACTION_onLiveStreamNetworkStatus, _data, null);
			}
		}
	}

	public void onLiveStreamNetworkStatus(long liveID, int status) throws RemoteException;
}
