/*
 * Static steps shared by every binder interface in this package. asInterface picks a local object
 * or a proxy, request starts a parcel with the interface token, and transact sends it and reads
 * the reply. The Stub and Proxy classes delegate to these methods.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.function.Function;

/**
 * What the Stub and Proxy of every binder interface here share: finding the local object or a proxy,
 * and the request and transaction of a proxy call.
 */
public final class BinderCalls {
	private BinderCalls() {
	}

	/**
	 * Returns the local implementation if present, otherwise a proxy to the remote binder.
	 */
	public static <T extends IInterface> T asInterface(IBinder binder, String descriptor, Class<T> type,
			Function<IBinder, T> proxy) {
		// A null binder gives a null interface rather than a proxy that would fail later.
		if (binder == null) {
			return null;
		}
		final IInterface iin = binder.queryLocalInterface(descriptor);
		// In the same process the local object is returned and calls skip parceling entirely.
		if (type.isInstance(iin)) {
			return type.cast(iin);
		}
		// Otherwise a new proxy wraps the binder; each call creates a fresh one.
		return proxy.apply(binder);
	}

	/** Obtains a request parcel that starts with the interface token. */
	public static Parcel request(String descriptor) {
		Parcel _data = Parcel.obtain();
		// The token must equal the descriptor that the Stub passes to enforceInterface, or the
		// remote side rejects the call.
		_data.writeInterfaceToken(descriptor);
		return _data;
	}

	/**
	 * Sends the request synchronously (flag 0 blocks until the remote side replies), rethrows
	 * an exception the remote side wrote, and reads the answer with reader (null for void
	 * methods). Both parcels are recycled here.
	 */
	public static <T> T transact(IBinder remote, int code, Parcel _data, Function<Parcel, T> reader)
			throws RemoteException {
		Parcel _reply = Parcel.obtain();
		try {
			remote.transact(code, _data, _reply, 0);
			// Throws here if the remote implementation wrote an exception, so the reader only ever
			// sees a successful reply.
			_reply.readException();
			return reader != null ? reader.apply(_reply) : null;
		} finally {
			// Recycling in finally means callers must not touch _data after this call, and reader
			// must copy out anything it needs before returning.
			_reply.recycle();
			_data.recycle();
		}
	}
}
