/*
 * Carries events from the SDK service to the app across a Binder link. The sending side holds a
 * Proxy: each method takes a fresh parcel from BinderCalls.request, writes its arguments in
 * declaration order and sends them under that method's transaction code. The receiving side
 * subclasses Stub, whose onTransact checks the interface token, reads the arguments back in the
 * same order and calls the subclass method. Both halves share the codes and each method's argument
 * order. A change to one method therefore touches its constant, its switch case and its Proxy body
 * together.
 */
package com.yuntongxun.ecsdk.core.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.NoticeEntry;
import com.yuntongxun.ecsdk.core.service.BinderCalls;
import java.util.List;

import java.util.function.Function;

/**
 * Callback of the SDK service to the app side, registered through IDispatcher.setServiceCallback
 * (implemented in DispatchController, called from YuntxAutoAuth, YuntxPushCore,
 * NativeCallBackHandler and the notify controllers): connection and logout events, request results
 * keyed by serial number, and received messages and notices.
 */
public interface IServiceCallback extends IInterface {
	/**
	 * Base for the receiving side: a subclass implements the callback methods, and onTransact
	 * turns each incoming call code back into one of them.
	 */
	public abstract static class Stub extends Binder implements IServiceCallback {
		/**
		 * Interface token used by both halves; onTransact enforces it for every call code and
		 * returns it for an interface query.
		 */
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.network.IServiceCallback";

		/** Shared by Stub and Proxy: renumbering one side breaks calls from the other. */
		static final int TRANSACTION_onConnect = FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_onDisconnect = FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onLogInfo = FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_onJAVALogInfo = FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_onSetDis = FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_onLogout = FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_onLogoutResult = FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_onGetUserState = FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_onSoftVersion = FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_onSyncPersonInfo = FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_onSyncPresenceType = FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_onSyncSetOnlineStateType = FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_onSyncMultiDeviceState = FIRST_CALL_TRANSACTION + 12;
		/**
		 * Codes 13, 17, 18 and 21 belong to the methods that return a value; their cases write a
		 * result after the no-exception header, and all other codes share an empty reply.
		 */
		static final int TRANSACTION_OnReceivedMessage = FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_onReceiveMessageNotify = FIRST_CALL_TRANSACTION + 14;
		static final int TRANSACTION_OnReceiveGroupNoticeMessage = FIRST_CALL_TRANSACTION + 15;
		static final int TRANSACTION_onOfflineMessageCount = FIRST_CALL_TRANSACTION + 16;
		static final int TRANSACTION_onGetOfflineMessage = FIRST_CALL_TRANSACTION + 17;
		static final int TRANSACTION_onReceiveOfflineMessage = FIRST_CALL_TRANSACTION + 18;
		static final int TRANSACTION_onReceiveOfflineMessageCompletion = FIRST_CALL_TRANSACTION + 19;
		static final int TRANSACTION_onServicePersonVersion = FIRST_CALL_TRANSACTION + 20;
		static final int TRANSACTION_onReceiveDeskMessage = FIRST_CALL_TRANSACTION + 21;
		/**
		 * A new method takes the next number after 22 and needs both a matching case in onTransact
		 * and a Proxy method.
		 */
		static final int TRANSACTION_initThirdPlugin = FIRST_CALL_TRANSACTION + 22;

		/**
		 * Passes the binder, the token and Proxy::new to BinderCalls, which chooses the object
		 * returned; the Proxy constructor itself only stores the binder.
		 */
		public static IServiceCallback asInterface(IBinder binder) {
			return BinderCalls.asInterface(binder, DESCRIPTOR, IServiceCallback.class, Proxy::new);
		}

		/**
		 * attachInterface registers this object under DESCRIPTOR, so queryLocalInterface with that
		 * token on this binder returns this object.
		 */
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
			// The interface query is answered before enforceInterface because its parcel carries
			// no token.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside the user range, such as Binder's ping or dump, go to the base class
			// untouched.
			if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
				return super.onTransact(code, data, reply, flags);
			}
			// Rejects parcels whose interface token does not match DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			// For onLogoutResult the reads are serialNumber, reason, errMsg; swapping its two
			// readInt calls would not fail but would silently exchange the values.
			switch (code) {
			case TRANSACTION_onConnect:
				onConnect();
				break;
			case TRANSACTION_onDisconnect:
				onDisconnect(data.readInt(), data.readString());
				break;
			case TRANSACTION_onLogInfo:
				onLogInfo(data.readString());
				break;
			case TRANSACTION_onJAVALogInfo:
				onJAVALogInfo(data.readString());
				break;
			case TRANSACTION_onSetDis:
				onSetDis(data.readInt(), data.readInt());
				break;
			case TRANSACTION_onLogout:
				onLogout();
				break;
			case TRANSACTION_onLogoutResult:
				onLogoutResult(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onGetUserState:
				// createTypedArray gives null when the Proxy wrote a null array, so
				// implementations must accept a null result.
				onGetUserState(data.readInt(), data.readInt(), data.createTypedArray(ECUserState.CREATOR));
				break;
			case TRANSACTION_onSoftVersion:
				onSoftVersion(data.readString());
				break;
			case TRANSACTION_onSyncPersonInfo:
				// readTypedObject pairs with writeTypedObject: a leading zero int means the sender
				// passed null, and null is delivered.
				onSyncPersonInfo(data.readInt(), data.readInt(), data.readInt(),
						data.readTypedObject(PersonInfo.CREATOR));
				break;
			case TRANSACTION_onSyncPresenceType:
				onSyncPresenceType(data.readInt(), data.readInt());
				break;
			case TRANSACTION_onSyncSetOnlineStateType:
				onSyncSetOnlineStateType(data.readInt(), data.readInt());
				break;
			case TRANSACTION_onSyncMultiDeviceState:
				onSyncMultiDeviceState(data.readInt(), data.readInt(),
						data.createTypedArrayList(ECMultiDeviceState.CREATOR));
				break;
			case TRANSACTION_OnReceivedMessage: {
				// Value-returning cases write their own reply and return at once, so the shared
				// writeNoException after the switch is not written a second time; true goes out as
				// 1, false as 0.
				boolean _ret = OnReceivedMessage(data.readTypedObject(ECMessage.CREATOR));
				reply.writeNoException();
				reply.writeInt(_ret ? 1 : 0);
				return true;
			}
			case TRANSACTION_onReceiveMessageNotify:
				onReceiveMessageNotify(data.readTypedObject(NoticeEntry.CREATOR));
				break;
			case TRANSACTION_OnReceiveGroupNoticeMessage:
				OnReceiveGroupNoticeMessage(data.readTypedObject(NoticeEntry.CREATOR));
				break;
			case TRANSACTION_onOfflineMessageCount:
				onOfflineMessageCount(data.readInt());
				break;
			case TRANSACTION_onGetOfflineMessage: {
				// The only call that sends no arguments yet expects a reply; the int goes back
				// unchanged.
				int _ret = onGetOfflineMessage();
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_onReceiveOfflineMessage: {
				// A null list from the sender arrives as null, and an empty one as an empty list.
				boolean _ret = onReceiveOfflineMessage(data.createTypedArrayList(ECMessage.CREATOR));
				reply.writeNoException();
				reply.writeInt(_ret ? 1 : 0);
				return true;
			}
			case TRANSACTION_onReceiveOfflineMessageCompletion:
				onReceiveOfflineMessageCompletion();
				break;
			case TRANSACTION_onServicePersonVersion:
				onServicePersonVersion(data.readInt());
				break;
			case TRANSACTION_onReceiveDeskMessage: {
				boolean _ret = onReceiveDeskMessage(data.readTypedObject(ECMessage.CREATOR));
				reply.writeNoException();
				reply.writeInt(_ret ? 1 : 0);
				return true;
			}
			case TRANSACTION_initThirdPlugin:
				// Each boolean travels as an int, isBqmm first; any nonzero value reads as true,
				// matching the 1 or 0 the Proxy writes.
				initThirdPlugin(data.readInt() != 0, data.readInt() != 0);
				break;
			default:
				// Unknown codes fall through to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
			reply.writeNoException();
			return true;
		}

		/**
		 * Sending side: every method builds its own parcel, writes its arguments and hands the
		 * parcel to BinderCalls.transact; a null reader means no result is read.
		 */
		private static class Proxy implements IServiceCallback {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * A new parcel per call, prepared by BinderCalls for DESCRIPTOR before any argument is
			 * written.
			 */
			private static Parcel request() {
				return BinderCalls.request(DESCRIPTOR);
			}

			/**
			 * Returns whatever the reader extracts from the reply; void methods pass null and
			 * ignore the result.
			 */
			private <T> T transact(int code, Parcel _data, Function<Parcel, T> reader) throws RemoteException {
				return BinderCalls.transact(mRemote, code, _data, reader);
			}

			@Override
			public void onConnect() throws RemoteException {
				// No arguments, so the parcel carries only what request put in it.
				transact(Stub.TRANSACTION_onConnect, request(), null);
			}

			@Override
			public void onDisconnect(int errcode, String errmsg) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(errcode);
				_data.writeString(errmsg);
				transact(Stub.TRANSACTION_onDisconnect, _data, null);
			}

			@Override
			public void onLogInfo(String data) throws RemoteException {
				Parcel _data = request();
				_data.writeString(data);
				transact(Stub.TRANSACTION_onLogInfo, _data, null);
			}

			@Override
			public void onJAVALogInfo(String data) throws RemoteException {
				Parcel _data = request();
				_data.writeString(data);
				transact(Stub.TRANSACTION_onJAVALogInfo, _data, null);
			}

			@Override
			public void onSetDis(int serialNumber, int errcode) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(serialNumber);
				_data.writeInt(errcode);
				transact(Stub.TRANSACTION_onSetDis, _data, null);
			}

			@Override
			public void onLogout() throws RemoteException {
				transact(Stub.TRANSACTION_onLogout, request(), null);
			}

			@Override
			public void onLogoutResult(int serialNumber, int reason, String errMsg) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(serialNumber);
				_data.writeInt(reason);
				_data.writeString(errMsg);
				transact(Stub.TRANSACTION_onLogoutResult, _data, null);
			}

			@Override
			public void onGetUserState(int serialNumber, int errcode,
					ECUserState[] result) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(serialNumber);
				_data.writeInt(errcode);
				// Flags 0 writes the elements plainly; a null array is allowed and reaches
				// onGetUserState as null.
				_data.writeTypedArray(result, 0);
				transact(Stub.TRANSACTION_onGetUserState, _data, null);
			}

			@Override
			public void onSoftVersion(String version) throws RemoteException {
				Parcel _data = request();
				_data.writeString(version);
				transact(Stub.TRANSACTION_onSoftVersion, _data, null);
			}

			@Override
			public void onSyncPersonInfo(int serialNumber, int errcode, int version,
					PersonInfo personInfo) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(serialNumber);
				_data.writeInt(errcode);
				_data.writeInt(version);
				// writeTypedObject writes a presence int first, so personInfo may be null.
				_data.writeTypedObject(personInfo, 0);
				transact(Stub.TRANSACTION_onSyncPersonInfo, _data, null);
			}

			@Override
			public void onSyncPresenceType(int serialNumber, int errcode) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(serialNumber);
				_data.writeInt(errcode);
				transact(Stub.TRANSACTION_onSyncPresenceType, _data, null);
			}

			@Override
			public void onSyncSetOnlineStateType(int serialNumber, int errcode) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(serialNumber);
				_data.writeInt(errcode);
				transact(Stub.TRANSACTION_onSyncSetOnlineStateType, _data, null);
			}

			@Override
			public void onSyncMultiDeviceState(int serialNumber, int errcode,
					List<ECMultiDeviceState> results) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(serialNumber);
				_data.writeInt(errcode);
				// A null list is written as a -1 length and arrives as null.
				_data.writeTypedList(results);
				transact(Stub.TRANSACTION_onSyncMultiDeviceState, _data, null);
			}

			@Override
			public boolean OnReceivedMessage(ECMessage msg) throws RemoteException {
				Parcel _data = request();
				_data.writeTypedObject(msg, 0);
				// Any nonzero int read from the reply counts as true, matching the 1 the Stub
				// writes for true.
				return transact(Stub.TRANSACTION_OnReceivedMessage, _data, p -> p.readInt() != 0);
			}

			@Override
			public void onReceiveMessageNotify(NoticeEntry value) throws RemoteException {
				Parcel _data = request();
				_data.writeTypedObject(value, 0);
				transact(Stub.TRANSACTION_onReceiveMessageNotify, _data, null);
			}

			@Override
			public void OnReceiveGroupNoticeMessage(NoticeEntry msg) throws RemoteException {
				Parcel _data = request();
				_data.writeTypedObject(msg, 0);
				transact(Stub.TRANSACTION_OnReceiveGroupNoticeMessage, _data, null);
			}

			@Override
			public void onOfflineMessageCount(int count) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(count);
				transact(Stub.TRANSACTION_onOfflineMessageCount, _data, null);
			}

			@Override
			public int onGetOfflineMessage() throws RemoteException {
				// The reply int is returned exactly as the receiver computed it.
				return transact(Stub.TRANSACTION_onGetOfflineMessage, request(), Parcel::readInt);
			}

			@Override
			public boolean onReceiveOfflineMessage(List<ECMessage> msgs) throws RemoteException {
				Parcel _data = request();
				_data.writeTypedList(msgs);
				return transact(Stub.TRANSACTION_onReceiveOfflineMessage, _data, p -> p.readInt() != 0);
			}

			@Override
			public void onReceiveOfflineMessageCompletion() throws RemoteException {
				transact(Stub.TRANSACTION_onReceiveOfflineMessageCompletion, request(), null);
			}

			@Override
			public void onServicePersonVersion(int personVersion) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(personVersion);
				transact(Stub.TRANSACTION_onServicePersonVersion, _data, null);
			}

			@Override
			public boolean onReceiveDeskMessage(ECMessage message) throws RemoteException {
				Parcel _data = request();
				_data.writeTypedObject(message, 0);
				return transact(Stub.TRANSACTION_onReceiveDeskMessage, _data, p -> p.readInt() != 0);
			}

			@Override
			public void initThirdPlugin(boolean isBqmm, boolean isRedPacket) throws RemoteException {
				Parcel _data = request();
				// Booleans go out as 1 or 0 in parameter order, and the Stub reads them back in
				// that same order.
				_data.writeInt(isBqmm ? 1 : 0);
				_data.writeInt(isRedPacket ? 1 : 0);
				transact(Stub.TRANSACTION_initThirdPlugin, _data, null);
			}
		}
	}

	/**
	 * The parameter order of each method below fixes both the write order in Proxy and the read
	 * order in onTransact.
	 */
	public void onConnect() throws RemoteException;
	public void onDisconnect(int errcode, String errmsg) throws RemoteException;
	public void onLogInfo(String data) throws RemoteException;
	public void onJAVALogInfo(String data) throws RemoteException;
	public void onSetDis(int serialNumber, int errcode) throws RemoteException;
	public void onLogout() throws RemoteException;
	public void onLogoutResult(int serialNumber, int reason, String errMsg) throws RemoteException;
	public void onGetUserState(int serialNumber, int errcode, ECUserState[] result) throws RemoteException;
	public void onSoftVersion(String version) throws RemoteException;
	public void onSyncPersonInfo(int serialNumber, int errcode, int version,
			PersonInfo personInfo) throws RemoteException;
	public void onSyncPresenceType(int serialNumber, int errcode) throws RemoteException;
	public void onSyncSetOnlineStateType(int serialNumber, int errcode) throws RemoteException;
	public void onSyncMultiDeviceState(int serialNumber, int errcode,
			List<ECMultiDeviceState> results) throws RemoteException;
	public boolean OnReceivedMessage(ECMessage msg) throws RemoteException;
	public void onReceiveMessageNotify(NoticeEntry value) throws RemoteException;
	public void OnReceiveGroupNoticeMessage(NoticeEntry msg) throws RemoteException;
	public void onOfflineMessageCount(int count) throws RemoteException;
	public int onGetOfflineMessage() throws RemoteException;
	public boolean onReceiveOfflineMessage(List<ECMessage> msgs) throws RemoteException;
	public void onReceiveOfflineMessageCompletion() throws RemoteException;
	public void onServicePersonVersion(int personVersion) throws RemoteException;
	public boolean onReceiveDeskMessage(ECMessage message) throws RemoteException;
	public void initThirdPlugin(boolean isBqmm, boolean isRedPacket) throws RemoteException;
}
