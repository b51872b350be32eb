/*
 * Carries live chat room requests across a Binder boundary: the Proxy writes the interface token
 * and each argument into a Parcel and sends it under a fixed transaction code, and the Stub's
 * onTransact reads the same values back in the same order and calls the abstract method the
 * service implements. Every request method returns one String, read back from the reply. setImpl
 * and unImpl hand over an ILiveChatRoomCallBack binder and return nothing. Stub and Proxy agree
 * only through DESCRIPTOR and the TRANSACTION_ codes, so a change to any argument list must be
 * made on both sides in the same order.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECLiveChatRoomMemberInfoBuilder;
import com.yuntongxun.ecsdk.ECLiveControlOption;
import com.yuntongxun.ecsdk.ECLiveNotifyWrapper;

import java.util.function.Function;

/**
 * Binder interface of the live chat room service, implemented by LiveServiceRPC and called by
 * LiveManager. Request methods answer "retvalue:N, serialNum:M" and their results come back
 * through ILiveChatRoomCallBack.
 */
public interface ILiveChatRoom extends IInterface {
	public abstract static class Stub extends Binder implements ILiveChatRoom {
		/**
		 * Interface token. It is passed to BinderCalls.request for every outgoing Parcel, checked
		 * by enforceInterface on arrival, and sent back as the answer to INTERFACE_TRANSACTION, so
		 * both ends must hold the same string.
		 */
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.ILiveChatRoom";

		/** Shared by Stub and Proxy: renumbering one side breaks calls from the other. */
		static final int TRANSACTION_queryLiveChatRoomInfo = FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_updateSelfInfo = FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_updateMemberState = FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_updateMemberRole = FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_updateRoomInfo = FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_kickMember = FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_queryChatRoomMembers = FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_exitLiveChatRoom = FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_enterLiveChatRoom = FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_sendMessage = FIRST_CALL_TRANSACTION + 9;
		/**
		 * setImpl and unImpl take the last two codes, +10 and +11, and are the only calls here
		 * with a void result.
		 */
		static final int TRANSACTION_setImpl = FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_unImpl = FIRST_CALL_TRANSACTION + 11;

		/**
		 * Turns a binder obtained from a service connection into an ILiveChatRoom by handing
		 * BinderCalls the descriptor and Proxy::new as the way to wrap a remote binder.
		 */
		public static ILiveChatRoom asInterface(IBinder binder) {
			return BinderCalls.asInterface(binder, DESCRIPTOR, ILiveChatRoom.class, Proxy::new);
		}

		/**
		 * attachInterface records this object under DESCRIPTOR, which lets queryLocalInterface
		 * find it when caller and service share a process.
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
			// INTERFACE_TRANSACTION is answered before enforceInterface because that request
			// carries no interface token; the reply holds only the descriptor string.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside the user range, such as ping or dump transactions, go to Binder's own
			// handling without the token check.
			if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
				return super.onTransact(code, data, reply, flags);
			}
			// Rejects parcels whose interface token does not match DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_queryLiveChatRoomInfo: {
				// A null chatRoomId survives the trip, because writeString and readString both
				// carry null.
				String _ret = queryLiveChatRoomInfo(data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_updateSelfInfo: {
				// The three strings arrive in the order nick name, content, room id. The room id
				// comes last here, while most other calls send it first.
				String _ret = updateSelfInfo(data.readString(), data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_updateMemberState: {
				// readTypedObject first reads a presence int, so a null option or wrapper written
				// by the Proxy arrives as null instead of failing; otherwise each object is
				// rebuilt through its CREATOR.
				String _ret = updateMemberState(data.readString(), data.readString(),
						data.readTypedObject(ECLiveControlOption.CREATOR),
						data.readTypedObject(ECLiveNotifyWrapper.CREATOR));
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_updateMemberRole: {
				// role travels as a plain int between the member and the wrapper, at the same
				// position where the Proxy calls writeInt.
				String _ret = updateMemberRole(data.readString(), data.readString(), data.readInt(),
						data.readTypedObject(ECLiveNotifyWrapper.CREATOR));
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_updateRoomInfo: {
				// Four strings (name, announcement, visit, room) come first, then joinmode, then
				// the wrapper. Because all four strings share one type, swapping two of them here
				// or in the Proxy would pass the wrong fields to the service without any error.
				String _ret = updateRoomInfo(data.readString(), data.readString(), data.readString(),
						data.readString(), data.readInt(), data.readTypedObject(ECLiveNotifyWrapper.CREATOR));
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_kickMember: {
				String _ret = kickMember(data.readString(), data.readString(),
						data.readTypedObject(ECLiveNotifyWrapper.CREATOR));
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_queryChatRoomMembers: {
				// The second string is the parameter named listener, followed by type and count as
				// two ints.
				String _ret = queryChatRoomMembers(data.readString(), data.readString(), data.readInt(),
						data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_exitLiveChatRoom: {
				String _ret = exitLiveChatRoom(data.readString(),
						data.readTypedObject(ECLiveNotifyWrapper.CREATOR));
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_enterLiveChatRoom: {
				// Two typed objects follow in a row, the member info builder before the notify
				// wrapper, and each carries its own presence marker.
				String _ret = enterLiveChatRoom(data.readString(),
						data.readTypedObject(ECLiveChatRoomMemberInfoBuilder.CREATOR),
						data.readTypedObject(ECLiveNotifyWrapper.CREATOR));
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_sendMessage: {
				// proc is read first, ahead of the room. The boolean is rebuilt from an int, so
				// any non-zero value counts as true.
				String _ret = sendMessage(data.readInt(), data.readString(), data.readString(),
						data.readString(), data.readInt() != 0, data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_setImpl:
				// The callback arrives as a raw binder and is wrapped through
				// ILiveChatRoomCallBack.Stub.asInterface before setImpl receives it, so the
				// service calls back through that interface.
				setImpl(ILiveChatRoomCallBack.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_unImpl:
				unImpl(ILiveChatRoomCallBack.Stub.asInterface(data.readStrongBinder()));
				break;
			default:
				// Unknown codes fall through to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
			// Only the two void calls reach this point. The reply holds the no-exception header
			// and no result, which matches the null reader the Proxy passes for them.
			reply.writeNoException();
			return true;
		}

		/**
		 * Client side of ILiveChatRoom. Each method builds a request Parcel, writes its arguments
		 * in exactly the order onTransact reads them, and sends it with the matching code through
		 * BinderCalls.
		 */
		private static class Proxy implements ILiveChatRoom {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Creates a new request Parcel for a single call, obtained from BinderCalls with this
			 * interface's descriptor so that enforceInterface on the other side accepts it.
			 */
			private static Parcel request() {
				return BinderCalls.request(DESCRIPTOR);
			}

			/**
			 * Sends the Parcel under the given code and gives reader the reply to pull the result
			 * from; void calls pass null for reader.
			 */
			private <T> T transact(int code, Parcel _data, Function<Parcel, T> reader) throws RemoteException {
				return BinderCalls.transact(mRemote, code, _data, reader);
			}

			@Override
			public String queryLiveChatRoomInfo(String chatRoomId) throws RemoteException {
				Parcel _data = request();
				_data.writeString(chatRoomId);
				// Parcel::readString pairs with the single reply.writeString on the Stub side.
				return transact(Stub.TRANSACTION_queryLiveChatRoomInfo, _data, Parcel::readString);
			}

			@Override
			public String updateSelfInfo(String mNickName, String content,
					String mChatRoomId) throws RemoteException {
				Parcel _data = request();
				_data.writeString(mNickName);
				_data.writeString(content);
				_data.writeString(mChatRoomId);
				return transact(Stub.TRANSACTION_updateSelfInfo, _data, Parcel::readString);
			}

			@Override
			public String updateMemberState(String room, String member, ECLiveControlOption op,
					ECLiveNotifyWrapper listener) throws RemoteException {
				Parcel _data = request();
				_data.writeString(room);
				_data.writeString(member);
				// Flags 0 writes the objects as plain arguments. The Stub reads them in the order
				// room, member, option, wrapper, so that order must stay fixed.
				_data.writeTypedObject(op, 0);
				_data.writeTypedObject(listener, 0);
				return transact(Stub.TRANSACTION_updateMemberState, _data, Parcel::readString);
			}

			@Override
			public String updateMemberRole(String room, String mMember, int role,
					ECLiveNotifyWrapper listener) throws RemoteException {
				Parcel _data = request();
				_data.writeString(room);
				_data.writeString(mMember);
				// role sits between the member and the wrapper, exactly where onTransact calls
				// readInt.
				_data.writeInt(role);
				_data.writeTypedObject(listener, 0);
				return transact(Stub.TRANSACTION_updateMemberRole, _data, Parcel::readString);
			}

			@Override
			public String updateRoomInfo(String name, String announcement, String visit, String room,
					int joinmode, ECLiveNotifyWrapper listener) throws RemoteException {
				Parcel _data = request();
				_data.writeString(name);
				_data.writeString(announcement);
				_data.writeString(visit);
				// room is written fourth, after the three text fields, to match the read order in
				// onTransact.
				_data.writeString(room);
				_data.writeInt(joinmode);
				_data.writeTypedObject(listener, 0);
				return transact(Stub.TRANSACTION_updateRoomInfo, _data, Parcel::readString);
			}

			@Override
			public String kickMember(String room, String member,
					ECLiveNotifyWrapper listener) throws RemoteException {
				Parcel _data = request();
				_data.writeString(room);
				_data.writeString(member);
				_data.writeTypedObject(listener, 0);
				return transact(Stub.TRANSACTION_kickMember, _data, Parcel::readString);
			}

			@Override
			public String queryChatRoomMembers(String room, String listener, int type,
					int count) throws RemoteException {
				Parcel _data = request();
				_data.writeString(room);
				// type goes before count. Both are ints, so if the order were swapped on one side
				// the Parcel would not notice, and the service would receive the two values
				// exchanged.
				_data.writeString(listener);
				_data.writeInt(type);
				_data.writeInt(count);
				return transact(Stub.TRANSACTION_queryChatRoomMembers, _data, Parcel::readString);
			}

			@Override
			public String exitLiveChatRoom(String room, ECLiveNotifyWrapper listener) throws RemoteException {
				Parcel _data = request();
				_data.writeString(room);
				_data.writeTypedObject(listener, 0);
				return transact(Stub.TRANSACTION_exitLiveChatRoom, _data, Parcel::readString);
			}

			@Override
			public String enterLiveChatRoom(String room, ECLiveChatRoomMemberInfoBuilder builder,
					ECLiveNotifyWrapper listener) throws RemoteException {
				Parcel _data = request();
				_data.writeString(room);
				// builder goes before listener to match the two readTypedObject calls in
				// onTransact.
				_data.writeTypedObject(builder, 0);
				_data.writeTypedObject(listener, 0);
				return transact(Stub.TRANSACTION_enterLiveChatRoom, _data, Parcel::readString);
			}

			@Override
			public String sendMessage(int proc, String room, String member, String content,
					boolean useUserData, String extra) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(proc);
				_data.writeString(room);
				_data.writeString(member);
				_data.writeString(content);
				// A boolean travels as 1 or 0 in an int, and the Stub turns any non-zero value
				// back into true.
				_data.writeInt(useUserData ? 1 : 0);
				_data.writeString(extra);
				return transact(Stub.TRANSACTION_sendMessage, _data, Parcel::readString);
			}

			@Override
			public void setImpl(ILiveChatRoomCallBack mRpc) throws RemoteException {
				Parcel _data = request();
				// writeStrongInterface writes the callback's binder, so the service receives
				// something it can call back through rather than a copy of the object.
				_data.writeStrongInterface(mRpc);
				// The reader is null because the Stub writes only the no-exception header for this
				// code.
				transact(Stub.TRANSACTION_setImpl, _data, null);
			}

			@Override
			public void unImpl(ILiveChatRoomCallBack mRpc) throws RemoteException {
				Parcel _data = request();
				_data.writeStrongInterface(mRpc);
				transact(Stub.TRANSACTION_unImpl, _data, null);
			}
		}
	}

	/**
	 * Each request method returns the String produced by the service's implementation, which
	 * travels back as the reply's only value.
	 */
	public String queryLiveChatRoomInfo(String chatRoomId) throws RemoteException;
	public String updateSelfInfo(String mNickName, String content, String mChatRoomId) throws RemoteException;
	public String updateMemberState(String room, String member, ECLiveControlOption op,
			ECLiveNotifyWrapper listener) throws RemoteException;
	public String updateMemberRole(String room, String mMember, int role,
			ECLiveNotifyWrapper listener) throws RemoteException;
	public String updateRoomInfo(String name, String announcement, String visit, String room, int joinmode,
			ECLiveNotifyWrapper listener) throws RemoteException;
	public String kickMember(String room, String member, ECLiveNotifyWrapper listener) throws RemoteException;
	public String queryChatRoomMembers(String room, String listener, int type,
			int count) throws RemoteException;
	public String exitLiveChatRoom(String room, ECLiveNotifyWrapper listener) throws RemoteException;
	public String enterLiveChatRoom(String room, ECLiveChatRoomMemberInfoBuilder builder,
			ECLiveNotifyWrapper listener) throws RemoteException;
	public String sendMessage(int proc, String room, String member, String content, boolean useUserData,
			String extra) throws RemoteException;
	/**
	 * setImpl and unImpl each send only the callback's binder and share the same argument layout.
	 */
	public void setImpl(ILiveChatRoomCallBack mRpc) throws RemoteException;
	public void unImpl(ILiveChatRoomCallBack mRpc) throws RemoteException;
}
