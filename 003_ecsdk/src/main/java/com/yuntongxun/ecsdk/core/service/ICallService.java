/*
 * Binder contract for the call service. Stub decodes incoming transactions by code and calls the
 * local implementation, while Proxy encodes the same calls into Parcels for a remote binder. Each
 * Proxy method writes the interface token first and then its arguments in a fixed order, and
 * onTransact reads them back in exactly that order, so both sides must change together.
 * asInterface picks between the two: a binder in this process yields its local object, and any
 * other binder is wrapped in a Proxy.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallService extends android.os.IInterface {
	public abstract static class Stub extends Binder implements ICallService {
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.ICallService";

		/**
		 * Transaction codes shared by Stub and Proxy; changing a number on one side only breaks
		 * every cross-process call that uses it.
		 */
		static final int TRANSACTION_onProvideCameraFrame = 1;
		static final int TRANSACTION_onCreateOpenGLNative = 2;
		static final int TRANSACTION_onDrawNative = 3;
		static final int TRANSACTION_setCallback = 4;
		static final int TRANSACTION_transfData = 5;

		/**
		 * Returns the local implementation if present, otherwise a proxy to the remote binder.
		 */
		public static ICallService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			// queryLocalInterface finds the object only when the binder lives in this process, so
			// local calls skip parceling altogether.
			final android.os.IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ICallService) {
				return (ICallService) iin;
			}
			return new ICallService.Stub.Proxy(binder);
		}

		// Constructs the stub and attaches it to the interface.
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * @see android.os.IInterface#asBinder()
		 */
		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * @see android.os.Binder#onTransact(int, android.os.Parcel, android.os.Parcel, int)
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// A descriptor query is answered with DESCRIPTOR and needs no interface token.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onProvideCameraFrame: {
				// enforceInterface checks the token the Proxy wrote first; if it does not match,
				// an exception is thrown before any argument is read.
				data.enforceInterface(DESCRIPTOR);
				byte[] _data_0 = data.createByteArray();
				int _arg1 = data.readInt();
				long _arg2 = data.readLong();
				// Booleans travel as ints: the Proxy writes 1 or 0, and any nonzero value reads
				// back as true.
				boolean _arg3 = 0 != data.readInt();
				
				onProvideCameraFrame(_data_0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				// The frame array is written back after the call so the Proxy can copy any changes
				// the implementation made into the caller's array.
				reply.writeByteArray(_data_0);
				return true;
			}
			case TRANSACTION_onCreateOpenGLNative: {
				data.enforceInterface(DESCRIPTOR);
				long _nv = data.readLong();
				int width = data.readInt();
				int height = data.readInt();
				
				int _ret = onCreateOpenGLNative(_nv, width, height);
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_onDrawNative: {
				data.enforceInterface(DESCRIPTOR);
				long _nv = data.readLong();
				
				onDrawNative(_nv);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setCallback: {
				data.enforceInterface(DESCRIPTOR);
				ICallServiceCallback _arg;
				// The callback arrives as a raw binder and is wrapped through
				// ICallServiceCallback.Stub.asInterface before being stored.
				_arg = ICallServiceCallback.Stub.asInterface(data.readStrongBinder());
				setCallback(_arg);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_transfData: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _data_0 = null;
				_data_0 = data.createByteArray();
				int _arg1;
				_arg1 = data.readInt();
				int _arg2;
				_arg2 = data.readInt();

				int _arg3;
				_arg3 = data.readInt();

				// Unlike onProvideCameraFrame, the array is not written back, so the caller does
				// not see changes the implementation makes to it.
				transfData(_data_0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ICallService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onProvideCameraFrame(byte[] data, int encodeType, long phoneTimestamp,
					boolean isNeedKeyframe) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(data);
					_data.writeInt(encodeType);
					_data.writeLong(phoneTimestamp);
					_data.writeInt(isNeedKeyframe?1:0);
					mRemote.transact(Stub.TRANSACTION_onProvideCameraFrame, _data, _reply, 0);
					// readException rethrows any exception the remote side recorded, before the
					// reply payload is read.
					_reply.readException();
					// readByteArray copies into the existing array and throws if the returned
					// length differs from data's length.
					_reply.readByteArray(data);
				} finally {
					// Both Parcels return to the pool in finally, even when transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int onCreateOpenGLNative(long callNativeInfo, int width, int height) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _ret = -1;
				
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(callNativeInfo);
					_data.writeInt(width);
					_data.writeInt(height);
					mRemote.transact(Stub.TRANSACTION_onCreateOpenGLNative, _data, _reply, 0);
					_reply.readException();
					// The remote int is returned on success; if the call throws, the exception
					// propagates instead of -1.
					_ret = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _ret;
			}

			@Override
			public void onDrawNative(long callNativeInfo) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(callNativeInfo);
					mRemote.transact(Stub.TRANSACTION_onDrawNative, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}				
			}
			
			@Override
			public void setCallback(ICallServiceCallback cb) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
			
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder.
					_data.writeStrongBinder((cb != null ? cb.asBinder() : null));
					mRemote.transact(Stub.TRANSACTION_setCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public void transfData(byte[] data, int arg1, int tranStartNo, int dataSize) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(data);
					_data.writeInt(arg1);
					_data.writeInt(tranStartNo);
					_data.writeInt(dataSize);
					// Flag 0 makes this a blocking two-way call, so the caller waits for the reply
					// before readException runs.
					mRemote.transact(Stub.TRANSACTION_transfData, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				
			}
		}
	}

	public void onProvideCameraFrame(byte[] data, int encodeType, long phoneTimestamp,
			boolean isNeedKeyframe) throws RemoteException;

	public void onDrawNative(long callNativeInfo) throws RemoteException;

	public int onCreateOpenGLNative(long callNativeInfo, int width, int height) throws RemoteException;
	
	public void setCallback(ICallServiceCallback cb) throws RemoteException;
	
	public void transfData(byte[] data, int arg1, int tranStartNo, int dataSize) throws RemoteException;

}
