package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.NoticeEntry;

import java.util.function.Function;

/**
 * Callback for the messages pushed in a meeting (implemented in MeetingController, registered
 * through IMeetingService.setOnMeetingListener and called by MeetingMessageProcessor and
 * NativeMeetingCoreServiceImpl).
 */
public interface IMeetingMessageCallback extends IInterface {
	public abstract static class Stub extends Binder implements IMeetingMessageCallback {
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.IMeetingMessageCallback";

		/** Shared by Stub and Proxy: renumbering one side breaks calls from the other. */
		static final int TRANSACTION_onReceiveMeetingMsg = FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_onMeetingPermission = FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onVideoRatioChanged = FIRST_CALL_TRANSACTION + 2;

		/**
		 * Returns the local implementation if present, otherwise a proxy to the remote binder.
		 */
		public static IMeetingMessageCallback asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			final IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
			// In the same process the local object is returned and calls skip parceling entirely.
			if (iin instanceof IMeetingMessageCallback) {
				return (IMeetingMessageCallback) iin;
			}
			return new IMeetingMessageCallback.Stub.Proxy(binder);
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
			case TRANSACTION_onReceiveMeetingMsg:
				onReceiveMeetingMsg(data.readString(), data.readTypedObject(NoticeEntry.CREATOR));
				break;
			case TRANSACTION_onMeetingPermission:
				onMeetingPermission(data.readString());
				break;
			case TRANSACTION_onVideoRatioChanged:
				onVideoRatioChanged(data.readTypedObject(VideoRatio.CREATOR));
				break;
			default:
				// Unknown codes fall through to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
			reply.writeNoException();
			return true;
		}

		private static class Proxy implements IMeetingMessageCallback {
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
			public void onReceiveMeetingMsg(String type, NoticeEntry entry) throws RemoteException {
				Parcel _data = request();
				_data.writeString(type);
				_data.writeTypedObject(entry, 0);
				transact(Stub.TRANSACTION_onReceiveMeetingMsg, _data, null);
			}

			@Override
			public void onMeetingPermission(String permission) throws RemoteException {
				Parcel _data = request();
				_data.writeString(permission);
				transact(Stub.TRANSACTION_onMeetingPermission, _data, null);
			}

			@Override
			public void onVideoRatioChanged(VideoRatio sRatio) throws RemoteException {
				Parcel _data = request();
				_data.writeTypedObject(sRatio, 0);
				transact(Stub.TRANSACTION_onVideoRatioChanged, _data, null);
			}
		}
	}

	public void onReceiveMeetingMsg(String type, NoticeEntry entry) throws RemoteException;
	public void onMeetingPermission(String permission) throws RemoteException;
	public void onVideoRatioChanged(VideoRatio sRatio) throws RemoteException;
}
