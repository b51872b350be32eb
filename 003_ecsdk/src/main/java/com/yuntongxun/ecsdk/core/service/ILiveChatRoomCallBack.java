/*
 * Carries callback calls from the service back to the app side over Binder, in the same way as
 * ILiveChatRoom: the Proxy writes the interface token and the arguments, and the Stub's onTransact
 * reads them back in the same order and calls the abstract handler. Every method is void. Most
 * pass two ints, msgId and requestId. enterChatroom, fetchChatroomInfo and fetchChatroomMembers
 * add a room id string, and Chatroom_ReceiveNoVersionMessage carries only a String body. Stub and
 * Proxy agree only through DESCRIPTOR and the TRANSACTION_ codes, so both sides must change
 * together.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.function.Function;

/**
 * Callback of the live chat room service to the app side (implemented in LiveManager, called
 * through the broadcasting stub in LiveServiceRPC): results of chat room requests and received
 * chat room messages.
 */
public interface ILiveChatRoomCallBack extends IInterface {
	public abstract static class Stub extends Binder implements ILiveChatRoomCallBack {
		/**
		 * This descriptor differs from ILiveChatRoom's, so a parcel meant for one interface fails
		 * enforceInterface on the other even where the two interfaces use the same code numbers.
		 */
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.ILiveChatRoomCallBack";

		/** Shared by Stub and Proxy: renumbering one side breaks calls from the other. */
		static final int TRANSACTION_sendChatRoomMessage = FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_enterChatroom = FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_exitChatroom = FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_fetchChatroomInfo = FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_fetchChatroomMembers = FIRST_CALL_TRANSACTION + 4;
		/**
		 * kickMember uses +5 here as it does in ILiveChatRoom. The two cannot be confused because
		 * each Stub checks its own DESCRIPTOR before the switch.
		 */
		static final int TRANSACTION_kickMember = FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_updateChatroomInfo = FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_updateChatRoomMemberRole = FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_updateMemberOption = FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_updateMyChatroomMemberInfo = FIRST_CALL_TRANSACTION + 9;
		/**
		 * This is the last code, +10. New callbacks placed after it let the existing codes keep
		 * their values.
		 */
		static final int TRANSACTION_Chatroom_ReceiveNoVersionMessage = FIRST_CALL_TRANSACTION + 10;

		/**
		 * Wraps a binder received from the service side as an ILiveChatRoomCallBack, with
		 * Proxy::new supplied as the way to wrap a remote binder.
		 */
		public static ILiveChatRoomCallBack asInterface(IBinder binder) {
			return BinderCalls.asInterface(binder, DESCRIPTOR, ILiveChatRoomCallBack.class, Proxy::new);
		}

		/**
		 * attachInterface registers this object under DESCRIPTOR so queryLocalInterface can return
		 * it within the same process.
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
			// The descriptor query is answered before the token check, because that request
			// carries no token.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// System codes outside the user range skip enforceInterface and go to Binder's own
			// handling.
			if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
				return super.onTransact(code, data, reply, flags);
			}
			// Rejects parcels whose interface token does not match DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_sendChatRoomMessage:
				// msgId is read before requestId. Both are ints, so a swap on either side would
				// pass without error and exchange the two values.
				sendChatRoomMessage(data.readInt(), data.readInt());
				break;
			case TRANSACTION_enterChatroom:
				// This three-value layout is shared with fetchChatroomInfo and
				// fetchChatroomMembers: two ints, then the room id string.
				enterChatroom(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_exitChatroom:
				exitChatroom(data.readInt(), data.readInt());
				break;
			case TRANSACTION_fetchChatroomInfo:
				fetchChatroomInfo(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_fetchChatroomMembers:
				fetchChatroomMembers(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_kickMember:
				kickMember(data.readInt(), data.readInt());
				break;
			case TRANSACTION_updateChatroomInfo:
				updateChatroomInfo(data.readInt(), data.readInt());
				break;
			case TRANSACTION_updateChatRoomMemberRole:
				updateChatRoomMemberRole(data.readInt(), data.readInt());
				break;
			case TRANSACTION_updateMemberOption:
				updateMemberOption(data.readInt(), data.readInt());
				break;
			case TRANSACTION_updateMyChatroomMemberInfo:
				updateMyChatroomMemberInfo(data.readInt(), data.readInt());
				break;
			case TRANSACTION_Chatroom_ReceiveNoVersionMessage:
				// This is the only call without msgId and requestId; the body string is the whole
				// payload.
				Chatroom_ReceiveNoVersionMessage(data.readString());
				break;
			default:
				// Unknown codes fall through to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
			// Every code that reaches the switch is void, so every reply here is only the
			// no-exception header.
			reply.writeNoException();
			return true;
		}

		/**
		 * Client side used by the service to reach the app's handler. Each method writes its
		 * arguments in the order onTransact reads them and sends them with no reader.
		 */
		private static class Proxy implements ILiveChatRoomCallBack {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Each call starts from a request Parcel that BinderCalls prepares for this
			 * interface's descriptor.
			 */
			private static Parcel request() {
				return BinderCalls.request(DESCRIPTOR);
			}

			/**
			 * reader is always null for this interface, because no callback returns a value.
			 */
			private <T> T transact(int code, Parcel _data, Function<Parcel, T> reader) throws RemoteException {
				return BinderCalls.transact(mRemote, code, _data, reader);
			}

			@Override
			public void sendChatRoomMessage(int msgId, int requestId) throws RemoteException {
				Parcel _data = request();
				// The order msgId, requestId matches the two readInt calls in onTransact.
				_data.writeInt(msgId);
				_data.writeInt(requestId);
				// The reader is null because the Stub writes nothing except the no-exception
				// header.
				transact(Stub.TRANSACTION_sendChatRoomMessage, _data, null);
			}

			@Override
			public void enterChatroom(int msgId, int requestId, String roomId) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(msgId);
				_data.writeInt(requestId);
				// roomId goes last, after both ints, in the same layout the two fetch calls use.
				_data.writeString(roomId);
				transact(Stub.TRANSACTION_enterChatroom, _data, null);
			}

			@Override
			public void exitChatroom(int msgId, int requestId) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(msgId);
				_data.writeInt(requestId);
				transact(Stub.TRANSACTION_exitChatroom, _data, null);
			}

			@Override
			public void fetchChatroomInfo(int msgId, int requestId, String roomId) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(msgId);
				_data.writeInt(requestId);
				_data.writeString(roomId);
				transact(Stub.TRANSACTION_fetchChatroomInfo, _data, null);
			}

			@Override
			public void fetchChatroomMembers(int msgId, int requestId, String roomId) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(msgId);
				_data.writeInt(requestId);
				_data.writeString(roomId);
				transact(Stub.TRANSACTION_fetchChatroomMembers, _data, null);
			}

			@Override
			public void kickMember(int msgId, int requestId) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(msgId);
				_data.writeInt(requestId);
				transact(Stub.TRANSACTION_kickMember, _data, null);
			}

			@Override
			public void updateChatroomInfo(int msgId, int requestId) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(msgId);
				_data.writeInt(requestId);
				transact(Stub.TRANSACTION_updateChatroomInfo, _data, null);
			}

			@Override
			public void updateChatRoomMemberRole(int msgId, int requestId) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(msgId);
				_data.writeInt(requestId);
				transact(Stub.TRANSACTION_updateChatRoomMemberRole, _data, null);
			}

			@Override
			public void updateMemberOption(int msgId, int requestId) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(msgId);
				_data.writeInt(requestId);
				transact(Stub.TRANSACTION_updateMemberOption, _data, null);
			}

			@Override
			public void updateMyChatroomMemberInfo(int msgId, int requestId) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(msgId);
				_data.writeInt(requestId);
				transact(Stub.TRANSACTION_updateMyChatroomMemberInfo, _data, null);
			}

			@Override
			public void Chatroom_ReceiveNoVersionMessage(String body) throws RemoteException {
				Parcel _data = request();
				// A null body arrives as null, because writeString and readString both carry null.
				_data.writeString(body);
				transact(Stub.TRANSACTION_Chatroom_ReceiveNoVersionMessage, _data, null);
			}
		}
	}

	/**
	 * msgId and requestId pass through unchanged; how they are interpreted is up to the
	 * implementing handler.
	 */
	public void sendChatRoomMessage(int msgId, int requestId) throws RemoteException;
	public void enterChatroom(int msgId, int requestId, String roomId) throws RemoteException;
	public void exitChatroom(int msgId, int requestId) throws RemoteException;
	public void fetchChatroomInfo(int msgId, int requestId, String roomId) throws RemoteException;
	public void fetchChatroomMembers(int msgId, int requestId, String roomId) throws RemoteException;
	public void kickMember(int msgId, int requestId) throws RemoteException;
	public void updateChatroomInfo(int msgId, int requestId) throws RemoteException;
	public void updateChatRoomMemberRole(int msgId, int requestId) throws RemoteException;
	public void updateMemberOption(int msgId, int requestId) throws RemoteException;
	public void updateMyChatroomMemberInfo(int msgId, int requestId) throws RemoteException;
	public void Chatroom_ReceiveNoVersionMessage(String body) throws RemoteException;
}
