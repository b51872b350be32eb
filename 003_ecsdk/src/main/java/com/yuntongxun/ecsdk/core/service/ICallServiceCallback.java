/*
 * Binder interface in the usual AIDL shape. The Stub receives transactions and dispatches them to
 * the abstract methods. The Proxy turns each method call into a parcel plus a transaction code,
 * with BinderCalls doing the parceling both sides share. A call goes from a Proxy method through
 * the remote transact into Stub.onTransact, reaches the implementation, and returns through the
 * Proxy's reader, so both sides must agree on code numbers, argument order and value encoding.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;
import java.util.List;

import java.util.function.Function;

/**
 * Callback of the video capture service (ICallService.setCallback) to the app side, implemented in
 * VideoCaptureController and called by VideoCaptureStub: the engine's requests to open, start,
 * stop, turn and release the camera and to begin screen capture.
 */
public interface ICallServiceCallback extends IInterface {
	/**
	 * Implementations extend this class; the object then acts both as the callback and as the
	 * binder passed across processes.
	 */
	public abstract static class Stub extends Binder implements ICallServiceCallback {
		/**
		 * Written as the interface token by the Proxy and checked by onTransact; both sides must
		 * use the same string.
		 */
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.ICallServiceCallback";

		/** Shared by Stub and Proxy: renumbering one side breaks calls from the other. */
		static final int TRANSACTION_allocateCamera = FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_startCapture = FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_stopCapture = FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_setRotation = FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_releaseCapture = FIRST_CALL_TRANSACTION + 4;
		/**
		 * The highest code; a new method takes FIRST_CALL_TRANSACTION + 6 on both sides.
		 */
		static final int TRANSACTION_beginScreenCapture = FIRST_CALL_TRANSACTION + 5;

		/**
		 * In the caller's own process this returns the Stub object itself, elsewhere a Proxy.
		 */
		public static ICallServiceCallback asInterface(IBinder binder) {
			return BinderCalls.asInterface(binder, DESCRIPTOR, ICallServiceCallback.class, Proxy::new);
		}

		public Stub() {
			// Registers this object under DESCRIPTOR so queryLocalInterface finds it and local
			// callers skip parceling.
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
			// Answers the descriptor query directly; this code lies outside the range tested
			// below.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// System codes such as ping or dump go to Binder's own handling.
			if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
				return super.onTransact(code, data, reply, flags);
			}
			// Rejects parcels whose interface token does not match DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_allocateCamera: {
				// Reads cameraId, context, name and device list in exactly the order the Proxy
				// writes them; a mismatch would shift every value.
				boolean _ret = allocateCamera(data.readInt(), data.readLong(), data.readString(),
						data.createTypedArrayList(AndroidVideoCaptureDevice.CREATOR));
				reply.writeNoException();
				// Booleans travel as int 1 or 0, and the Proxy reads any nonzero value as true.
				reply.writeInt(_ret ? 1 : 0);
				return true;
			}
			case TRANSACTION_startCapture: {
				// Arguments arrive as width, height, fps, matching the Proxy's write order.
				int _ret = startCapture(data.readInt(), data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_stopCapture: {
				int _ret = stopCapture();
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			// The void calls break out of the switch to share the reply written after it.
			case TRANSACTION_setRotation:
				setRotation(data.readInt());
				break;
			case TRANSACTION_releaseCapture:
				releaseCapture();
				break;
			case TRANSACTION_beginScreenCapture:
				beginScreenCapture();
				break;
			default:
				// Unknown codes fall through to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
			reply.writeNoException();
			return true;
		}

		/**
		 * Caller side: each method writes its arguments after the token and lets BinderCalls send,
		 * wait and recycle.
		 */
		private static class Proxy implements ICallServiceCallback {
			/**
			 * The binder of the remote Stub; asBinder returns it, so passing this proxy on sends
			 * the same remote object.
			 */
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

			/**
			 * Delegates with mRemote so every call uses the same send, exception and recycle
			 * steps.
			 */
			private <T> T transact(int code, Parcel _data, Function<Parcel, T> reader) throws RemoteException {
				return BinderCalls.transact(mRemote, code, _data, reader);
			}

			@Override
			public boolean allocateCamera(int cameraId, long context, String deviceUniqueName,
					List<AndroidVideoCaptureDevice> devices) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(cameraId);
				_data.writeLong(context);
				_data.writeString(deviceUniqueName);
				// writeTypedList writes the count and then each element, which
				// createTypedArrayList reads back with the element CREATOR.
				_data.writeTypedList(devices);
				// Decodes the 1 or 0 the Stub wrote.
				return transact(Stub.TRANSACTION_allocateCamera, _data, p -> p.readInt() != 0);
			}

			@Override
			public int startCapture(int width, int height, int fps) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(width);
				_data.writeInt(height);
				_data.writeInt(fps);
				// Returns the int status the implementation produced.
				return transact(Stub.TRANSACTION_startCapture, _data, Parcel::readInt);
			}

			@Override
			public int stopCapture() throws RemoteException {
				return transact(Stub.TRANSACTION_stopCapture, request(), Parcel::readInt);
			}

			@Override
			public void setRotation(int rotation) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(rotation);
				// A null reader still blocks until the reply arrives and rethrows a remote
				// exception; it only skips reading a value.
				transact(Stub.TRANSACTION_setRotation, _data, null);
			}

			@Override
			public void releaseCapture() throws RemoteException {
				transact(Stub.TRANSACTION_releaseCapture, request(), null);
			}

			@Override
			public void beginScreenCapture() throws RemoteException {
				transact(Stub.TRANSACTION_beginScreenCapture, request(), null);
			}
		}
	}

	/**
	 * The app-side operations the engine requests; callers through the Proxy get RemoteException
	 * when the binder call fails.
	 */
	public boolean allocateCamera(int cameraId, long context, String deviceUniqueName,
			List<AndroidVideoCaptureDevice> devices) throws RemoteException;
	public int startCapture(int width, int height, int fps) throws RemoteException;
	public int stopCapture() throws RemoteException;
	public void setRotation(int rotation) throws RemoteException;
	public void releaseCapture() throws RemoteException;
	public void beginScreenCapture() throws RemoteException;
}
