/*
 * Carries customer-desk requests from the app side to the service process over Binder. A Proxy
 * from Stub.asInterface writes each call's arguments into a request parcel and transacts with its
 * code; Stub.onTransact reads them back in the same order, calls the implementing subclass and,
 * for methods that return a String or int, writes the no-exception header followed by that value,
 * which the Proxy reads with the reader it passed to transact. setCallback and unregisterCallback
 * send an ICustomerServiceCallback as a binder so the service can call back into the app's
 * process.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;

import java.util.function.Function;

/**
 * Binder interface of the customer service (desk), implemented by CustomerServiceStub and called
 * by CustomerServiceController: consultations, desk and agent messages, satisfaction. Results come
 * back through ICustomerServiceCallback.
 */
public interface ICustomerService extends IInterface {
	/**
	 * Receiving end inside the service process: a subclass implements the eleven calls, and the
	 * constructor registers it under DESCRIPTOR so a local lookup returns it directly.
	 */
	public abstract static class Stub extends Binder implements ICustomerService {
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.ICustomerService";

		/** Shared by Stub and Proxy: renumbering one side breaks calls from the other. */
		static final int TRANSACTION_startConsultation = FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_finishConsultation = FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_saveAgentId = FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_getAgentId = FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_sendToDeskMessage = FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_sendAgentCommand = FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_sendMCMMessage = FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_submitSatisfaction = FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_setMcmOsUintAccount = FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_setCallback = FIRST_CALL_TRANSACTION + 9;
		/**
		 * Eleven codes, + 0 to + 10, with the two callback calls last; a new call takes + 11.
		 */
		static final int TRANSACTION_unregisterCallback = FIRST_CALL_TRANSACTION + 10;

		/**
		 * Wraps a binder for the customer service; BinderCalls gets the descriptor, the interface
		 * type and Proxy::new to build a Proxy around it.
		 */
		public static ICustomerService asInterface(IBinder binder) {
			return BinderCalls.asInterface(binder, DESCRIPTOR, ICustomerService.class, Proxy::new);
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
			// Codes outside the call range go to Binder before enforceInterface, since their
			// parcels do not start with this interface's token.
			if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
				return super.onTransact(code, data, reply, flags);
			}
			// Rejects parcels whose interface token does not match DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			// Types alternate String, int, int, String, String, matching the Proxy's writes for
			// caller, eAgent, appId, agent, intent; reading a String where an int was written
			// would shift every later field.
			case TRANSACTION_startConsultation: {
				String _ret = startConsultation(data.readString(), data.readInt(), data.readInt(),
						data.readString(), data.readString());
				// writeNoException precedes the result, and the String after it is the only value
				// left, which is what the Proxy's Parcel::readString reader takes.
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_finishConsultation: {
				String _ret = finishConsultation(data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_saveAgentId:
				saveAgentId(data.readString());
				break;
			// No arguments are read: the request parcel holds only the interface token.
			case TRANSACTION_getAgentId: {
				String _ret = getAgentId();
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_sendToDeskMessage: {
				// readTypedObject pairs with writeTypedObject in the Proxy, which marks presence
				// first, so a null message arrives as null and otherwise ECMessage.CREATOR
				// rebuilds it; isSendMode crosses as an int where any nonzero value means true.
				String _ret = sendToDeskMessage(data.readTypedObject(ECMessage.CREATOR), data.readString(),
						data.readInt() != 0);
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_sendAgentCommand: {
				// eAgent is a String in this call although startConsultation sends an int of the
				// same name; each case reads the types of its own call only.
				String _ret = sendAgentCommand(data.readString(), data.readString(), data.readInt(),
						data.readInt(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_sendMCMMessage: {
				// One int and then six Strings read purely by position, so swapping two string
				// arguments in the Proxy goes unnoticed at run time and delivers, say, text as
				// customerid.
				String _ret = sendMCMMessage(data.readInt(), data.readString(), data.readString(),
						data.readString(), data.readString(), data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_submitSatisfaction: {
				String _ret = submitSatisfaction(data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_setMcmOsUintAccount: {
				// The only call with an int result: writeInt here pairs with the Proxy's
				// Parcel::readInt reader.
				int _ret = setMcmOsUintAccount(data.readString());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_setCallback:
				// readStrongBinder returns the binder the Proxy wrote with writeStrongInterface,
				// and ICustomerServiceCallback.Stub.asInterface turns it back into a callback
				// object for the subclass.
				setCallback(ICustomerServiceCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_unregisterCallback:
				unregisterCallback(ICustomerServiceCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			default:
				// Unknown codes fall through to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
			reply.writeNoException();
			return true;
		}

		private static class Proxy implements ICustomerService {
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

			private <T> T transact(int code, Parcel _data, Function<Parcel, T> reader) throws RemoteException {
				return BinderCalls.transact(mRemote, code, _data, reader);
			}

			@Override
			public String startConsultation(String caller, int eAgent, int appId, String agent,
					String intent) throws RemoteException {
				Parcel _data = request();
				_data.writeString(caller);
				_data.writeInt(eAgent);
				_data.writeInt(appId);
				_data.writeString(agent);
				_data.writeString(intent);
				return transact(Stub.TRANSACTION_startConsultation, _data, Parcel::readString);
			}

			@Override
			public String finishConsultation(String connId) throws RemoteException {
				Parcel _data = request();
				_data.writeString(connId);
				return transact(Stub.TRANSACTION_finishConsultation, _data, Parcel::readString);
			}

			@Override
			public void saveAgentId(String agentId) throws RemoteException {
				Parcel _data = request();
				_data.writeString(agentId);
				transact(Stub.TRANSACTION_saveAgentId, _data, null);
			}

			@Override
			public String getAgentId() throws RemoteException {
				// request() is passed straight to transact because no arguments follow the token.
				return transact(Stub.TRANSACTION_getAgentId, request(), Parcel::readString);
			}

			@Override
			public String sendToDeskMessage(ECMessage msg, String toDeskId,
					boolean isSendMode) throws RemoteException {
				Parcel _data = request();
				// Flags 0 writes the message as a plain argument, not as a return value; the
				// presence marker lets a null msg cross.
				_data.writeTypedObject(msg, 0);
				_data.writeString(toDeskId);
				// true crosses as 1 and false as 0; the Stub reads any nonzero value as true.
				_data.writeInt(isSendMode ? 1 : 0);
				return transact(Stub.TRANSACTION_sendToDeskMessage, _data, Parcel::readString);
			}

			@Override
			public String sendAgentCommand(String deskId, String eAgent, int com, int skillGroup,
					String content) throws RemoteException {
				Parcel _data = request();
				_data.writeString(deskId);
				_data.writeString(eAgent);
				_data.writeInt(com);
				_data.writeInt(skillGroup);
				_data.writeString(content);
				return transact(Stub.TRANSACTION_sendAgentCommand, _data, Parcel::readString);
			}

			@Override
			public String sendMCMMessage(int eType, String caller, String agent, String customerid,
					String text, String agentid, String sessionid) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(eType);
				_data.writeString(caller);
				_data.writeString(agent);
				_data.writeString(customerid);
				_data.writeString(text);
				_data.writeString(agentid);
				_data.writeString(sessionid);
				return transact(Stub.TRANSACTION_sendMCMMessage, _data, Parcel::readString);
			}

			@Override
			public String submitSatisfaction(String satisfaction) throws RemoteException {
				Parcel _data = request();
				_data.writeString(satisfaction);
				return transact(Stub.TRANSACTION_submitSatisfaction, _data, Parcel::readString);
			}

			@Override
			public int setMcmOsUintAccount(String uintPhone) throws RemoteException {
				Parcel _data = request();
				_data.writeString(uintPhone);
				return transact(Stub.TRANSACTION_setMcmOsUintAccount, _data, Parcel::readInt);
			}

			@Override
			public void setCallback(ICustomerServiceCallback callback) throws RemoteException {
				Parcel _data = request();
				// writeStrongInterface writes the callback's asBinder(), so a Stub-based callback
				// sends itself and the service can later call into the app through it.
				_data.writeStrongInterface(callback);
				transact(Stub.TRANSACTION_setCallback, _data, null);
			}

			@Override
			public void unregisterCallback(ICustomerServiceCallback callback) throws RemoteException {
				Parcel _data = request();
				_data.writeStrongInterface(callback);
				transact(Stub.TRANSACTION_unregisterCallback, _data, null);
			}
		}
	}

	public String startConsultation(String caller, int eAgent, int appId, String agent,
			String intent) throws RemoteException;
	public String finishConsultation(String connId) throws RemoteException;
	public void saveAgentId(String agentId) throws RemoteException;
	public String getAgentId() throws RemoteException;
	public String sendToDeskMessage(ECMessage msg, String toDeskId,
			boolean isSendMode) throws RemoteException;
	public String sendAgentCommand(String deskId, String eAgent, int com, int skillGroup,
			String content) throws RemoteException;
	public String sendMCMMessage(int eType, String caller, String agent, String customerid, String text,
			String agentid, String sessionid) throws RemoteException;
	public String submitSatisfaction(String satisfaction) throws RemoteException;
	public int setMcmOsUintAccount(String uintPhone) throws RemoteException;
	public void setCallback(ICustomerServiceCallback callback) throws RemoteException;
	public void unregisterCallback(ICustomerServiceCallback callback) throws RemoteException;
}
