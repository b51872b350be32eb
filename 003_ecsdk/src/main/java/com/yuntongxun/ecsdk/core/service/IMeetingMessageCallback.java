/*
 * Carries three kinds of meeting notification across Binder: a typed message with its NoticeEntry,
 * a permission string, and a VideoRatio change. The sending side's Proxy packs each call's
 * arguments under its own transaction code. The receiving Stub checks the interface token,
 * rebuilds the arguments with the same readers in the same order, calls its implementation and
 * replies with no value. Parcelable arguments go through writeTypedObject and readTypedObject, so
 * either may be null.
 */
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
		/**
		 * Must equal the token the Proxy writes; enforceInterface in onTransact refuses any parcel
		 * stamped with another interface's name, such as IMeetingService's.
		 */
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.IMeetingMessageCallback";

		/** Shared by Stub and Proxy: renumbering one side breaks calls from the other. */
		static final int TRANSACTION_onReceiveMeetingMsg = FIRST_CALL_TRANSACTION + 0;
		/**
		 * Codes are positional: a new callback method takes offset 3, since moving an existing
		 * offset would route onMeetingPermission or onVideoRatioChanged calls from an unchanged
		 * peer to the wrong method.
		 */
		static final int TRANSACTION_onMeetingPermission = FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onVideoRatioChanged = FIRST_CALL_TRANSACTION + 2;

		public static IMeetingMessageCallback asInterface(IBinder binder) {
			return BinderCalls.asInterface(binder, DESCRIPTOR, IMeetingMessageCallback.class, Proxy::new);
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
				// The type string is read before the entry; readTypedObject returns null when the
				// Proxy wrote a null entry, so implementations must accept a null NoticeEntry.
				onReceiveMeetingMsg(data.readString(), data.readTypedObject(NoticeEntry.CREATOR));
				break;
			case TRANSACTION_onMeetingPermission:
				onMeetingPermission(data.readString());
				break;
			case TRANSACTION_onVideoRatioChanged:
				// VideoRatio follows the same nullable typed-object rule, as the call's only
				// argument.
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
				return BinderCalls.request(DESCRIPTOR);
			}

			private <T> T transact(int code, Parcel _data, Function<Parcel, T> reader) throws RemoteException {
				return BinderCalls.transact(mRemote, code, _data, reader);
			}

			@Override
			public void onReceiveMeetingMsg(String type, NoticeEntry entry) throws RemoteException {
				Parcel _data = request();
				_data.writeString(type);
				// Flags 0 writes the entry as a plain in-argument; nothing in it is read back from
				// the reply.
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
