/*
 * Carries two customer-service callbacks between processes over Android Binder. Stub.asInterface
 * gives callers the local Stub subclass when the binder is in the same process, and otherwise a
 * Proxy that packs the arguments into a Parcel and sends them one-way. On the receiving side,
 * Stub.onTransact checks the token, reads the arguments back in the same order and calls the
 * matching abstract method.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMcmCmdMessage;

public interface ICustomerServiceCallback extends IInterface {

    public abstract void onCustomerBatch(int reason, int numbers, String answer) throws RemoteException;


    /**
     * notice may be null. In the parcel, a leading 0 int marks it as absent, and a 1 means a
     * message body follows.
     */
    public abstract void onPushCommand(int msgId, ECMcmCmdMessage notice)  throws RemoteException;
    public static abstract class Stub extends Binder implements ICustomerServiceCallback {

        /**
         * Registering under DESCRIPTOR lets asInterface hand this object straight to same-process
         * callers, with no parceling.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from another process gets a new Proxy on every call.
         */
        public static ICustomerServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = (IInterface) binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ICustomerServiceCallback) {
                return (ICustomerServiceCallback) iin;
            }
            return new ICustomerServiceCallback.Stub.Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // readString runs after both readInt calls because Java evaluates arguments left
                // to right. This matches the Proxy's write order of int, int, String.
                case TRANSACTION_onCustomerBatch: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    onCustomerBatch(_arg0, _arg1, data.readString());
                    return true;
                }
                case TRANSACTION_onPushCommand: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    ECMcmCmdMessage _arg1;
                    // The flag int must be read before the body. If it were skipped, every later
                    // read would be shifted by four bytes.
                    if ((0 != data.readInt())) {
                        _arg1 = ECMcmCmdMessage.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    onPushCommand(_arg0, _arg1);
                    return true;
                }

            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICustomerServiceCallback {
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
            public void onCustomerBatch(int reason, int number, String answer) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reason);
                    _data.writeInt(number);
                    _data.writeString(answer);
                    // FLAG_ONEWAY makes transact return without waiting for the receiver. That is
                    // why no reply parcel is passed, and why neither a result nor a handler's
                    // exception comes back.
                    mRemote.transact(Stub.TRANSACTION_onCustomerBatch, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    // This runs even when transact throws, so the pooled parcel is returned in
                    // every case.
                    _data.recycle();
                }
            }

            @Override
            public void onPushCommand(int msgId, ECMcmCmdMessage notice) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(msgId);
                    if ((null != notice)) {
                        _data.writeInt(1);
                        notice.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onPushCommand, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
        /**
         * The codes are FIRST_CALL_TRANSACTION plus an index, which gives 1 and 2. Proxy and Stub
         * must share these values and DESCRIPTOR, or calls are misrouted or refused.
         */
        private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.ICustomerServiceCallback";
        static final int TRANSACTION_onCustomerBatch = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onPushCommand = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }
}
