/*
 * Declares a Binder interface with no methods: Stub only registers DESCRIPTOR and answers
 * descriptor queries, and Proxy only keeps the remote binder, so the object can be passed and
 * recognised across processes but carries no calls.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the cooperation service, handed out by IDispatcher.getCooperateService. It
 * has no calls of its own yet: the binder only tells the app side that the service is there.
 */
public interface ICooperateService extends IInterface {
	public abstract static class Stub extends Binder implements ICooperateService {
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.ICooperateService";

		public static ICooperateService asInterface(IBinder binder) {
			return BinderCalls.asInterface(binder, DESCRIPTOR, ICooperateService.class, Proxy::new);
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
			// No call codes exist, so every other transaction, including any inside the call
			// range, goes straight to Binder without an interface check.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ICooperateService {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}
		}
	}
}
