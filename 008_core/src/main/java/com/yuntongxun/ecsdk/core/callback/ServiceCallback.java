/*
 * Defines a cross-process callback interface of nineteen methods, eighteen returning void and
 * getStatus returning an int, along with the Binder plumbing that carries those calls between
 * processes. An implementation extends Stub, whose onTransact unpacks each incoming Parcel and
 * calls the matching abstract method. A caller turns an IBinder into a ServiceCallback with
 * Stub.asInterface, which returns the local object when it lives in the same process and a Proxy
 * otherwise. Proxy and onTransact share one descriptor string and one numbering of transaction
 * codes 1 to 19. Each Proxy method writes its arguments in exactly the order the matching case
 * reads them, so any change must be made on both sides together.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.NoticeEntry;

import java.util.List;

/**
 * Every method declares RemoteException because, when reached through Proxy, each call is a Binder
 * transaction that can fail, for example when the other process has died.
 */
public interface ServiceCallback extends IInterface
{
  public abstract void onConnected()
    throws RemoteException;

  public abstract void onStatus(int status, String message)
    throws RemoteException;

  public abstract void onMessage(String message)
    throws RemoteException;

  public abstract void onNotify(String content)
    throws RemoteException;

  public abstract void onStateChanged(int state, int code)
    throws RemoteException;

  public abstract void onReset()
    throws RemoteException;

  public abstract void onDeviceEvent(int event, int code, String detail)
    throws RemoteException;

  /**
   * states can arrive as null: writeTypedArray marks a null array with a length of -1, and
   * createTypedArray turns that back into null rather than an empty array.
   */
  public abstract void onUserStates(int type, int code, ECUserState[] states)
    throws RemoteException;

  /**
   * info reaches a Stub implementation as null whenever the sender passed null, because Proxy
   * writes a 0 marker in place of the object.
   */
  public abstract void onPersonInfo(int type, int code, int extra, PersonInfo info)
    throws RemoteException;

  public abstract void onSessionState(int session, int state)
    throws RemoteException;

  public abstract void onProgress(int current, int total)
    throws RemoteException;

  /**
   * A null list survives the trip as null, since writeTypedList writes -1 for it and
   * createTypedArrayList returns null on -1.
   */
  public abstract void onDeviceStates(int type, int code, List<ECMultiDeviceState> list)
    throws RemoteException;

  /**
   * notice may be null on the receiving side, by the same 0-marker scheme used for PersonInfo.
   */
  public abstract void onNotice(NoticeEntry notice)
    throws RemoteException;

  public abstract void onNoticeUpdate(NoticeEntry notice)
    throws RemoteException;

  public abstract void onAlarm(int alarm)
    throws RemoteException;

  /**
   * This is the only method whose result travels back: the Stub writes it into the reply after the
   * no-exception header, and Proxy reads it in that same order.
   */
  public abstract int getStatus()
    throws RemoteException;

  public abstract void onClose()
    throws RemoteException;

  public abstract void onCancel(int id)
    throws RemoteException;

  /**
   * Both flags cross the process boundary as ints, 1 for true and 0 for false, and any nonzero int
   * reads back as true.
   */
  public abstract void onNetworkChanged(boolean connected, boolean available)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements ServiceCallback
  {
    /**
     * Registers this object under the descriptor, which is what lets queryLocalInterface in
     * asInterface find it when caller and implementation share a process.
     */
    public Stub()
    {
      attachInterface(this, "com.yuntongxun.ecsdk.core.network.IServiceCallback");
    }

    /**
     * Returns null for a null binder. It returns the binder's own object when that is a
     * ServiceCallback in this process, so calls skip marshalling, and otherwise wraps the binder
     * in a Proxy.
     */
    public static ServiceCallback asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
      // The instanceof test keeps a local object registered under the same descriptor but not
      // implementing this interface from being cast; such a binder is wrapped in a Proxy instead.
      if ((localInterface != null) && ((localInterface instanceof ServiceCallback)))
        return (ServiceCallback)localInterface;
      return new Proxy(binder);
    }

    /**
     * A Stub is its own binder, so handing this to another process sends this object's identity.
     */
    public IBinder asBinder()
    {
      return this;
    }

    /**
     * Dispatches by transaction code. Each case checks the token Proxy wrote, reads the arguments
     * in Proxy's order, calls the method, and writes a no-exception header so Proxy's
     * readException returns normally. Returning true marks the code as handled.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      // Codes not listed here go to Binder's default handling, which returns false for codes it
      // does not know.
      default:
        return super.onTransact(code, data, reply, flags);
      // A peer asking for the interface descriptor gets the string back without a token check.
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        return true;
      case 1:
        // enforceInterface throws SecurityException when the token in data does not match the
        // descriptor, so no argument is read from a Parcel written for another interface.
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        onConnected();
        reply.writeNoException();
        return true;
      case 2:
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        onStatus(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case 3:
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        onMessage(data.readString());
        reply.writeNoException();
        return true;
      case 4:
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        onNotify(data.readString());
        reply.writeNoException();
        return true;
      case 5:
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        onStateChanged(data.readInt(), data.readInt());
        reply.writeNoException();
        return true;
      case 6:
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        onReset();
        reply.writeNoException();
        return true;
      case 7:
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        onDeviceEvent(data.readInt(), data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case 8:
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        // The elements are rebuilt with ECUserState.CREATOR, and a -1 length yields null.
        onUserStates(data.readInt(), data.readInt(), data.createTypedArray(ECUserState.CREATOR));
        reply.writeNoException();
        return true;
      case 9:
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        // The three ints are read into locals in the order type, result code, extra, which is the
        // order Proxy.onPersonInfo writes them before the presence marker.
        int type = data.readInt();
        int resultCode = data.readInt();
        int extra = data.readInt();
        PersonInfo info = null;
        // A marker of 0 means the sender had no object, so nothing more is read and null is passed
        // on; any other value means a PersonInfo follows.
        if (0 != data.readInt())
          info = PersonInfo.CREATOR.createFromParcel(data);
        onPersonInfo(type, resultCode, extra, info);
        reply.writeNoException();
        return true;
      case 10:
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        onSessionState(data.readInt(), data.readInt());
        reply.writeNoException();
        return true;
      case 11:
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        onProgress(data.readInt(), data.readInt());
        reply.writeNoException();
        return true;
      case 12:
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        // Reads the size written by writeTypedList and rebuilds each element with
        // ECMultiDeviceState.CREATOR.
        onDeviceStates(data.readInt(), data.readInt(), data.createTypedArrayList(ECMultiDeviceState.CREATOR));
        reply.writeNoException();
        return true;
      case 13:
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        NoticeEntry notice = null;
        // Same presence-marker pattern as case 9: 0 yields null, nonzero means a NoticeEntry
        // follows.
        if (0 != data.readInt())
          notice = NoticeEntry.CREATOR.createFromParcel(data);
        onNotice(notice);
        reply.writeNoException();
        return true;
      case 14:
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        NoticeEntry updatedNotice = null;
        if (0 != data.readInt())
          updatedNotice = NoticeEntry.CREATOR.createFromParcel(data);
        onNoticeUpdate(updatedNotice);
        reply.writeNoException();
        return true;
      case 15:
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        onAlarm(data.readInt());
        reply.writeNoException();
        return true;
      case 16:
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        // The status is written after the header because Proxy calls readException before readInt;
        // swapping them would make Proxy take the status for the exception header.
        int status = getStatus();
        reply.writeNoException();
        reply.writeInt(status);
        return true;
      case 17:
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        onClose();
        reply.writeNoException();
        return true;
      case 18:
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        onCancel(data.readInt());
        reply.writeNoException();
        return true;
      case 19:
        data.enforceInterface("com.yuntongxun.ecsdk.core.network.IServiceCallback");
        // Any nonzero int counts as true, matching Proxy writing 1 or 0.
        boolean connected = 0 != data.readInt();
        boolean available = 0 != data.readInt();
        onNetworkChanged(connected, available);
        reply.writeNoException();
        return true;
      }
    }

    /**
     * Caller-side implementation for a binder in another process. Each method serialises its
     * arguments, runs a two-way transaction, and rethrows any exception the remote side reported.
     */
    private static final class Proxy
      implements ServiceCallback
    {
      /**
       * The binder received from asInterface; every call becomes a transaction on it, and asBinder
       * hands it back so the proxy can be passed on again.
       */
      private IBinder remote;

      Proxy(IBinder binder)
      {
        this.remote = binder;
      }

      public final IBinder asBinder()
      {
        return this.remote;
      }

      public final void onAlarm(int alarm)
        throws RemoteException
      {
        // Both parcels come from Android's pool and go back in the finally block, so they are
        // recycled even when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          // The token must come first because the Stub runs enforceInterface before reading any
          // argument.
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          data.writeInt(alarm);
          // Flags 0 makes the call two-way, so transact blocks until the remote onTransact has
          // finished and filled reply. Code 15 must equal the onAlarm case.
          this.remote.transact(15, data, reply, 0);
          // If the remote side wrote an exception instead of the no-exception header,
          // readException throws it here.
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public final void onCancel(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          data.writeInt(id);
          // Code 18 must stay equal to the onCancel case; the proxy methods are not in code order,
          // so each carries its own literal.
          this.remote.transact(18, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public final void onClose()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          // No arguments, so only the token is sent, under code 17.
          this.remote.transact(17, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public final void onConnected()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          // Code 1 pairs with the onConnected case, which reads nothing after the token.
          this.remote.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public final void onDeviceEvent(int event, int code, String detail)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          // Written as int, int, string, matching the three reads in case 7.
          data.writeInt(event);
          data.writeInt(code);
          data.writeString(detail);
          this.remote.transact(7, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public final void onDeviceStates(int type, int code, List<ECMultiDeviceState> list)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          data.writeInt(type);
          data.writeInt(code);
          // Writes the list size and then each element; a null list is written as -1.
          data.writeTypedList(list);
          this.remote.transact(12, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public final int getStatus()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          this.remote.transact(16, data, reply, 0);
          reply.readException();
          // The status is read only after readException, so the header and the int are consumed in
          // the order the Stub wrote them.
          int status = reply.readInt();
          return status;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public final void onMessage(String message)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          data.writeString(message);
          this.remote.transact(3, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public final void onNetworkChanged(boolean connected, boolean available)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          // Booleans are sent as 1 or 0, which case 19 turns back into booleans.
          data.writeInt(connected ? 1 : 0);
          data.writeInt(available ? 1 : 0);
          this.remote.transact(19, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public final void onNotice(NoticeEntry notice)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          // A presence marker comes before the object: 1 followed by the notice's own fields, or a
          // lone 0 for null, which case 13 reads back the same way.
          if (notice != null)
          {
            data.writeInt(1);
            notice.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.remote.transact(13, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public final void onNoticeUpdate(NoticeEntry notice)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          // Same marker scheme as onNotice, but under code 14, so the receiver calls
          // onNoticeUpdate.
          if (notice != null)
          {
            data.writeInt(1);
            notice.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.remote.transact(14, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public final void onNotify(String content)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          data.writeString(content);
          this.remote.transact(4, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public final void onPersonInfo(int type, int code, int extra, PersonInfo info)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          // Three ints, then the presence marker, then the object: the exact sequence case 9
          // reads.
          data.writeInt(type);
          data.writeInt(code);
          data.writeInt(extra);
          if (info != null)
          {
            data.writeInt(1);
            info.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.remote.transact(9, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public final void onProgress(int current, int total)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          // current is written before total, matching the first and second reads in case 11.
          data.writeInt(current);
          data.writeInt(total);
          this.remote.transact(11, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public final void onReset()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          // Token only, under code 6.
          this.remote.transact(6, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public final void onSessionState(int session, int state)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          // session precedes state, the order case 10 passes them to onSessionState.
          data.writeInt(session);
          data.writeInt(state);
          this.remote.transact(10, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public final void onStateChanged(int state, int code)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          // state precedes code, the order case 5 reads them.
          data.writeInt(state);
          data.writeInt(code);
          this.remote.transact(5, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public final void onStatus(int status, String message)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          // The int precedes the string, the order case 2 reads them in.
          data.writeInt(status);
          data.writeString(message);
          this.remote.transact(2, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public final void onUserStates(int type, int code, ECUserState[] states)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.yuntongxun.ecsdk.core.network.IServiceCallback");
          data.writeInt(type);
          data.writeInt(code);
          // The 0 is the flags value passed to each element's writeToParcel; a null array is
          // written as length -1.
          data.writeTypedArray(states, 0);
          this.remote.transact(8, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
