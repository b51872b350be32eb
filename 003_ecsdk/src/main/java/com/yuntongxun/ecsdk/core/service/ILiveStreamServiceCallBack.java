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
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.ILiveStreamServiceCallBack";

		/** Shared by Stub and Proxy: renumbering one side breaks calls from the other. */
		static final int TRANSACTION_onLiveStreamNetworkStatus = FIRST_CALL_TRANSACTION + 0;

		/**
		 * Returns the local implementation if present, otherwise a proxy to the remote binder.
		 */
		public static ILiveStreamServiceCallBack asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			final IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
			// In the same process the local object is returned and calls skip parceling entirely.
			if (iin instanceof ILiveStreamServiceCallBack) {
				return (ILiveStreamServiceCallBack) iin;
			}
			return new ILiveStreamServiceCallBack.Stub.Proxy(binder);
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
			if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
				return super.onTransact(code, data, reply, flags);
			}
			// Rejects parcels whose interface token does not match DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_onLiveStreamNetworkStatus:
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
				Parcel _data = Parcel.obtain();
				_data.writeInterfaceToken(DESCRIPTOR);
				return _data;
			}

			/**
			 * Sends the request synchronously (flag 0 blocks until the remote side replies), rethrows
			 * an exception the remote side wrote, and reads the answer with reader (null for void
			 * methods). Both parcels are recycled here.
			 */
			private <T> T transact(int code, Parcel _data, Function<Parcel, T> reader) throws RemoteException {
				Parcel _reply = Parcel.obtain();
				try {
					mRemote.transact(code, _data, _reply, 0);
					_reply.readException();
					return reader != null ? reader.apply(_reply) : null;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onLiveStreamNetworkStatus(long liveID, int status) throws RemoteException {
				Parcel _data = request();
				_data.writeLong(liveID);
				_data.writeInt(status);
				transact(Stub.TRANSACTION_onLiveStreamNetworkStatus, _data, null);
			}
		}
	}

	public void onLiveStreamNetworkStatus(long liveID, int status) throws RemoteException;
}
