/*
 * Carries live stream commands across Binder: the Proxy writes the token and arguments, the Stub's
 * onTransact reads them back and calls the service, and the result travels back in the reply. A
 * stream is named by the long id that createLiveStream returns. Every other command except the
 * callback pair takes that id as its first argument and answers with an int. setCallback and
 * unRegisterCallBack pass an ILiveStreamServiceCallBack binder and return nothing.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.function.Function;

/**
 * Binder interface of the live stream service, implemented by LiveStreamServiceStub and called by
 * LiveStreamController: creating, configuring, pushing, playing and stopping live streams.
 */
public interface ILiveStreamService extends IInterface {
	public abstract static class Stub extends Binder implements ILiveStreamService {
		/**
		 * Both the Proxy's requests and enforceInterface in onTransact use this token, and it is
		 * the reply to INTERFACE_TRANSACTION.
		 */
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.ILiveStreamService";

		/** Shared by Stub and Proxy: renumbering one side breaks calls from the other. */
		static final int TRANSACTION_releaseLiveStream = FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_setLiveStreamConfig = FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_switchLiveStreamCamera = FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_setLiveVideoFrameDegree = FIRST_CALL_TRANSACTION + 3;
		/**
		 * createLiveStream sits at +4 even though a stream needs it before any other call; the
		 * numbering of the codes does not follow the order of the calls.
		 */
		static final int TRANSACTION_createLiveStream = FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_setLiveStream = FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_playLiveStream = FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_pushLiveStream = FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_stopLiveStream = FIRST_CALL_TRANSACTION + 8;
		/**
		 * The callback pair takes +9 and +10, and these are the only codes handled by the shared
		 * void reply after the switch.
		 */
		static final int TRANSACTION_setCallback = FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_unRegisterCallBack = FIRST_CALL_TRANSACTION + 10;

		/**
		 * Wraps a bound service's binder as an ILiveStreamService, supplying Proxy::new as the way
		 * to wrap a remote binder.
		 */
		public static ILiveStreamService asInterface(IBinder binder) {
			return BinderCalls.asInterface(binder, DESCRIPTOR, ILiveStreamService.class, Proxy::new);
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
			// The descriptor query carries no token, so it is answered before enforceInterface.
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
			case TRANSACTION_releaseLiveStream: {
				// Every stream call reads the id with readLong first. If the Proxy wrote it with
				// writeInt, every later value would be read from the wrong offset.
				int _ret = releaseLiveStream(data.readLong());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_setLiveStreamConfig: {
				// Trace of the six values: a call with id 7, 1280, 720, true, 15, 800 writes long
				// 7, ints 1280 and 720, int 1 for true, then 15 and 800. This line reads them back
				// in that order, and readInt() != 0 turns the 1 into true.
				int _ret = setLiveStreamConfig(data.readLong(), data.readInt(), data.readInt(),
						data.readInt() != 0, data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_switchLiveStreamCamera: {
				int _ret = switchLiveStreamCamera(data.readLong(), data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_setLiveVideoFrameDegree: {
				int _ret = setLiveVideoFrameDegree(data.readLong(), data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_createLiveStream: {
				// No arguments are read, but enforceInterface above still requires the token, so
				// the Proxy sends a request Parcel that holds nothing else.
				long _ret = createLiveStream();
				reply.writeNoException();
				// The new id goes back as a long, matching the Proxy's Parcel::readLong.
				reply.writeLong(_ret);
				return true;
			}
			case TRANSACTION_setLiveStream: {
				// setLiveStream, playLiveStream and pushLiveStream share one layout: the id, then
				// the url string.
				int _ret = setLiveStream(data.readLong(), data.readString());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_playLiveStream: {
				int _ret = playLiveStream(data.readLong(), data.readString());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_pushLiveStream: {
				int _ret = pushLiveStream(data.readLong(), data.readString());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_stopLiveStream: {
				int _ret = stopLiveStream(data.readLong());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_setCallback:
				// The raw binder is wrapped through the callback Stub's asInterface before the
				// service stores or uses it.
				setCallback(ILiveStreamServiceCallBack.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_unRegisterCallBack:
				unRegisterCallBack(ILiveStreamServiceCallBack.Stub.asInterface(data.readStrongBinder()));
				break;
			default:
				// Unknown codes fall through to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
			// Only setCallback and unRegisterCallBack reach this point, so the reply carries the
			// no-exception header and no result.
			reply.writeNoException();
			return true;
		}

		/**
		 * Client side of ILiveStreamService. Each method writes the id and its other arguments in
		 * the order onTransact reads them, then reads back an int, a long or nothing.
		 */
		private static class Proxy implements ILiveStreamService {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Request Parcel for one call, tagged with this interface's descriptor through
			 * BinderCalls.
			 */
			private static Parcel request() {
				return BinderCalls.request(DESCRIPTOR);
			}

			private <T> T transact(int code, Parcel _data, Function<Parcel, T> reader) throws RemoteException {
				return BinderCalls.transact(mRemote, code, _data, reader);
			}

			@Override
			public int releaseLiveStream(long id) throws RemoteException {
				Parcel _data = request();
				_data.writeLong(id);
				// Parcel::readInt pairs with reply.writeInt in the Stub; every call that takes an
				// id gets its result back this way.
				return transact(Stub.TRANSACTION_releaseLiveStream, _data, Parcel::readInt);
			}

			@Override
			public int setLiveStreamConfig(long id, int width, int height, boolean enableHardWare,
					int frameRate, int bitRate) throws RemoteException {
				Parcel _data = request();
				_data.writeLong(id);
				_data.writeInt(width);
				_data.writeInt(height);
				// The boolean goes out as 1 or 0, and the Stub reads any non-zero int as true.
				_data.writeInt(enableHardWare ? 1 : 0);
				_data.writeInt(frameRate);
				_data.writeInt(bitRate);
				return transact(Stub.TRANSACTION_setLiveStreamConfig, _data, Parcel::readInt);
			}

			@Override
			public int switchLiveStreamCamera(long id, int cameraId) throws RemoteException {
				Parcel _data = request();
				_data.writeLong(id);
				_data.writeInt(cameraId);
				return transact(Stub.TRANSACTION_switchLiveStreamCamera, _data, Parcel::readInt);
			}

			@Override
			public int setLiveVideoFrameDegree(long id, int degree) throws RemoteException {
				Parcel _data = request();
				_data.writeLong(id);
				_data.writeInt(degree);
				return transact(Stub.TRANSACTION_setLiveVideoFrameDegree, _data, Parcel::readInt);
			}

			@Override
			public long createLiveStream() throws RemoteException {
				// request() is passed straight in because the token is the only payload;
				// Parcel::readLong pairs with the Stub's writeLong.
				return transact(Stub.TRANSACTION_createLiveStream, request(), Parcel::readLong);
			}

			@Override
			public int setLiveStream(long id, String url) throws RemoteException {
				Parcel _data = request();
				_data.writeLong(id);
				// The url follows the long id, the same layout that playLiveStream and
				// pushLiveStream use.
				_data.writeString(url);
				return transact(Stub.TRANSACTION_setLiveStream, _data, Parcel::readInt);
			}

			@Override
			public int playLiveStream(long id, String url) throws RemoteException {
				Parcel _data = request();
				_data.writeLong(id);
				_data.writeString(url);
				return transact(Stub.TRANSACTION_playLiveStream, _data, Parcel::readInt);
			}

			@Override
			public int pushLiveStream(long id, String url) throws RemoteException {
				Parcel _data = request();
				_data.writeLong(id);
				_data.writeString(url);
				return transact(Stub.TRANSACTION_pushLiveStream, _data, Parcel::readInt);
			}

			@Override
			public int stopLiveStream(long id) throws RemoteException {
				Parcel _data = request();
				_data.writeLong(id);
				return transact(Stub.TRANSACTION_stopLiveStream, _data, Parcel::readInt);
			}

			@Override
			public void setCallback(ILiveStreamServiceCallBack mLiveStreamServiceCallBack)
					throws RemoteException {
				Parcel _data = request();
				// Sends the callback's binder, not a copy of the object, so the service can call
				// back through it.
				_data.writeStrongInterface(mLiveStreamServiceCallBack);
				// The reader is null because the Stub writes only the no-exception header for this
				// code.
				transact(Stub.TRANSACTION_setCallback, _data, null);
			}

			@Override
			public void unRegisterCallBack(ILiveStreamServiceCallBack mLiveStreamServiceCallBack)
					throws RemoteException {
				Parcel _data = request();
				_data.writeStrongInterface(mLiveStreamServiceCallBack);
				transact(Stub.TRANSACTION_unRegisterCallBack, _data, null);
			}
		}
	}

	/**
	 * Every stream call takes the id that createLiveStream returned, and the int result is
	 * whatever the service's implementation answers.
	 */
	public int releaseLiveStream(long id) throws RemoteException;
	public int setLiveStreamConfig(long id, int width, int height, boolean enableHardWare, int frameRate,
			int bitRate) throws RemoteException;
	public int switchLiveStreamCamera(long id, int cameraId) throws RemoteException;
	public int setLiveVideoFrameDegree(long id, int degree) throws RemoteException;
	/**
	 * This is the only method without an id argument, and its result is the id that the other
	 * calls take.
	 */
	public long createLiveStream() throws RemoteException;
	public int setLiveStream(long id, String url) throws RemoteException;
	public int playLiveStream(long id, String url) throws RemoteException;
	public int pushLiveStream(long id, String url) throws RemoteException;
	public int stopLiveStream(long id) throws RemoteException;
	public void setCallback(ILiveStreamServiceCallBack mLiveStreamServiceCallBack) throws RemoteException;
	public void unRegisterCallBack(ILiveStreamServiceCallBack mLiveStreamServiceCallBack)
			throws RemoteException;
}
