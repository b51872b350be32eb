/*
 * Carries group-management requests from the app side to the service process over Binder. The app
 * holds a Proxy from Stub.asInterface; each method writes its arguments after the interface token
 * in a fixed order and transacts with its code, and Stub.onTransact reads them back in that order,
 * calls the subclass and replies with the no-exception header followed by the returned String.
 * Group objects, search filters, member records and options cross as typed parcelables, member
 * lists as string arrays, and flags as ints. The last two calls pass an IGroupServiceCallback
 * binder, the path through which results return.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.function.Function;

/**
 * Binder interface of the group service, implemented by GroupServiceStub and called by
 * GroupController. Request methods answer "retvalue:N, serialNum:M" and their results come back
 * through IGroupServiceCallback.
 */
public interface IGroupService extends IInterface {
	/**
	 * Receiving end inside the service process: a subclass implements all twenty-three calls, and
	 * the constructor's attachInterface lets a local lookup under DESCRIPTOR return this object
	 * instead of a Proxy.
	 */
	public abstract static class Stub extends Binder implements IGroupService {
		/**
		 * Token every request parcel starts with and enforceInterface checks; both ends must use
		 * the same string or every call is rejected.
		 */
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.IGroupService";

		/** Shared by Stub and Proxy: renumbering one side breaks calls from the other. */
		static final int TRANSACTION_createGroup = FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_modifyGroup = FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_deleteGroup = FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_searchPublicGroups = FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_getGroupDetail = FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_joinGroup = FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_inviteJoinGroup = FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_deleteGroupMember = FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_quitGroup = FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_modifyMemberCard = FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_queryMemberCard = FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_queryGroupMembers = FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_queryOwnGroups = FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_forbidMemberSpeakStatus = FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_forbidMembersSpeakStatus = FIRST_CALL_TRANSACTION + 14;
		static final int TRANSACTION_ackJoinGroupRequest = FIRST_CALL_TRANSACTION + 15;
		static final int TRANSACTION_ackInviteJoinGroupRequest = FIRST_CALL_TRANSACTION + 16;
		static final int TRANSACTION_setGroupMessageOption = FIRST_CALL_TRANSACTION + 17;
		static final int TRANSACTION_setGroupMemberRole = FIRST_CALL_TRANSACTION + 18;
		static final int TRANSACTION_setGroupIsAnonymity = FIRST_CALL_TRANSACTION + 19;
		static final int TRANSACTION_setGroupMembersRole = FIRST_CALL_TRANSACTION + 20;
		static final int TRANSACTION_setCallback = FIRST_CALL_TRANSACTION + 21;
		/**
		 * Twenty-three codes, + 0 to + 22, all inside the call range; a new call takes + 23 rather
		 * than reusing an offset.
		 */
		static final int TRANSACTION_unregisterCallback = FIRST_CALL_TRANSACTION + 22;

		/**
		 * Wraps a binder for the group service; BinderCalls receives the descriptor, the interface
		 * type and Proxy::new, the constructor it can use to put a Proxy around the binder.
		 */
		public static IGroupService asInterface(IBinder binder) {
			return BinderCalls.asInterface(binder, DESCRIPTOR, IGroupService.class, Proxy::new);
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
			// Descriptor queries come before the range check, since INTERFACE_TRANSACTION lies
			// outside the call range and has no token to enforce.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside the call range go to Binder before enforceInterface, because their
			// parcels do not begin with this interface's token.
			if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
				return super.onTransact(code, data, reply, flags);
			}
			// Rejects parcels whose interface token does not match DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			// readTypedObject pairs with writeTypedObject in the Proxy: a presence marker comes
			// first, so a null group arrives as null, and otherwise ECGroup.CREATOR rebuilds the
			// object from the fields that follow.
			case TRANSACTION_createGroup: {
				String _ret = createGroup(data.readTypedObject(ECGroup.CREATOR));
				// The no-exception header is written before the result, so the String returned by
				// createGroup is the last value in the reply.
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_modifyGroup: {
				String _ret = modifyGroup(data.readTypedObject(ECGroup.CREATOR));
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_deleteGroup: {
				String _ret = deleteGroup(data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_searchPublicGroups: {
				// ECGroupMatch.CREATOR rebuilds the search filter, with the same null handling as
				// for ECGroup.
				String _ret = searchPublicGroups(data.readTypedObject(ECGroupMatch.CREATOR));
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_getGroupDetail: {
				String _ret = getGroupDetail(data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_joinGroup: {
				String _ret = joinGroup(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_inviteJoinGroup: {
				// createStringArray reads the list written by writeStringArray, a length and then
				// each string, and a null array comes back as null. It sits third, between
				// declared and owntitution, so the Proxy must write the array in that same
				// position.
				String _ret = inviteJoinGroup(data.readString(), data.readString(), data.createStringArray(),
						data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_deleteGroupMember: {
				// members crosses here as a single String, unlike the array in inviteJoinGroup, so
				// each case uses the reader matching its own call.
				String _ret = deleteGroupMember(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_quitGroup: {
				String _ret = quitGroup(data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_modifyMemberCard: {
				// ECGroupMember.CREATOR rebuilds the member record written by the Proxy's
				// writeTypedObject.
				String _ret = modifyMemberCard(data.readTypedObject(ECGroupMember.CREATOR));
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_queryMemberCard: {
				String _ret = queryMemberCard(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_queryGroupMembers: {
				// Two Strings then an int page; queryOwnGroups below has the same String, String,
				// int shape, so the two cases differ only in the method they call.
				String _ret = queryGroupMembers(data.readString(), data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_queryOwnGroups: {
				String _ret = queryOwnGroups(data.readString(), data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_forbidMemberSpeakStatus: {
				String _ret = forbidMemberSpeakStatus(data.readString(), data.readString(),
						data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_forbidMembersSpeakStatus: {
				// Reads groupId, the account array, speakStatus, then optType as an int where any
				// nonzero value means true; the Proxy writes true as 1 and false as 0.
				String _ret = forbidMembersSpeakStatus(data.readString(), data.createStringArray(),
						data.readString(), data.readInt() != 0);
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_ackJoinGroupRequest: {
				// Positional fields: groupId, declared, account, then int ackType and reason.
				// ackInviteJoinGroupRequest below reads the same five types, but its Proxy writes
				// account before declared, so the second and third strings mean different things
				// in the two calls.
				String _ret = ackJoinGroupRequest(data.readString(), data.readString(), data.readString(),
						data.readInt(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_ackInviteJoinGroupRequest: {
				String _ret = ackInviteJoinGroupRequest(data.readString(), data.readString(),
						data.readString(), data.readInt(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_setGroupMessageOption: {
				// ECGroupOption.CREATOR rebuilds the option object; a null option arrives as null.
				String _ret = setGroupMessageOption(data.readTypedObject(ECGroupOption.CREATOR));
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_setGroupMemberRole: {
				String _ret = setGroupMemberRole(data.readString(), data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_setGroupIsAnonymity: {
				// anonymity crosses as an int, so 1 reads as true and 0 as false.
				String _ret = setGroupIsAnonymity(data.readString(), data.readInt() != 0);
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_setGroupMembersRole: {
				// The array of accounts sits between two Strings; a null array from the Proxy
				// reads back as null.
				String _ret = setGroupMembersRole(data.readString(), data.createStringArray(),
						data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_setCallback:
				// readStrongBinder returns the binder written by writeStrongInterface, and
				// IGroupServiceCallback.Stub.asInterface wraps it so the subclass receives a
				// callback object rather than a raw binder.
				setCallback(IGroupServiceCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_unregisterCallback:
				// Read the same way as setCallback, so the subclass gets a callback wrapped from
				// the binder the app sends.
				unregisterCallback(IGroupServiceCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			default:
				// Unknown codes fall through to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
			reply.writeNoException();
			return true;
		}

		/**
		 * Sending end on the app side: it keeps only the remote binder and builds a fresh parcel
		 * for every call, so calls share no state.
		 */
		private static class Proxy implements IGroupService {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Called first in every method so the interface token precedes any argument the Stub
			 * reads.
			 */
			private static Parcel request() {
				return BinderCalls.request(DESCRIPTOR);
			}

			/**
			 * Single exit for all calls; the reader decides what is taken from the reply,
			 * Parcel::readString for every request and null for the two callback calls.
			 */
			private <T> T transact(int code, Parcel _data, Function<Parcel, T> reader) throws RemoteException {
				return BinderCalls.transact(mRemote, code, _data, reader);
			}

			@Override
			public String createGroup(ECGroup group) throws RemoteException {
				Parcel _data = request();
				// Flags 0 writes the group as a plain argument rather than as a return value.
				_data.writeTypedObject(group, 0);
				return transact(Stub.TRANSACTION_createGroup, _data, Parcel::readString);
			}

			@Override
			public String modifyGroup(ECGroup group) throws RemoteException {
				Parcel _data = request();
				_data.writeTypedObject(group, 0);
				return transact(Stub.TRANSACTION_modifyGroup, _data, Parcel::readString);
			}

			@Override
			public String deleteGroup(String groupId) throws RemoteException {
				Parcel _data = request();
				_data.writeString(groupId);
				return transact(Stub.TRANSACTION_deleteGroup, _data, Parcel::readString);
			}

			@Override
			public String searchPublicGroups(ECGroupMatch groupMatch) throws RemoteException {
				Parcel _data = request();
				_data.writeTypedObject(groupMatch, 0);
				return transact(Stub.TRANSACTION_searchPublicGroups, _data, Parcel::readString);
			}

			@Override
			public String getGroupDetail(String groupId) throws RemoteException {
				Parcel _data = request();
				_data.writeString(groupId);
				return transact(Stub.TRANSACTION_getGroupDetail, _data, Parcel::readString);
			}

			@Override
			public String joinGroup(String groupId, String declared) throws RemoteException {
				Parcel _data = request();
				_data.writeString(groupId);
				_data.writeString(declared);
				return transact(Stub.TRANSACTION_joinGroup, _data, Parcel::readString);
			}

			@Override
			public String inviteJoinGroup(String groupId, String declared, String[] members,
					String owntitution) throws RemoteException {
				Parcel _data = request();
				_data.writeString(groupId);
				_data.writeString(declared);
				// writeStringArray writes the length and then each string, and a null array is
				// written as a negative length, which the Stub's createStringArray turns back into
				// null.
				_data.writeStringArray(members);
				_data.writeString(owntitution);
				return transact(Stub.TRANSACTION_inviteJoinGroup, _data, Parcel::readString);
			}

			@Override
			public String deleteGroupMember(String groupId, String members) throws RemoteException {
				Parcel _data = request();
				_data.writeString(groupId);
				_data.writeString(members);
				return transact(Stub.TRANSACTION_deleteGroupMember, _data, Parcel::readString);
			}

			@Override
			public String quitGroup(String groupId) throws RemoteException {
				Parcel _data = request();
				_data.writeString(groupId);
				return transact(Stub.TRANSACTION_quitGroup, _data, Parcel::readString);
			}

			@Override
			public String modifyMemberCard(ECGroupMember groupMember) throws RemoteException {
				Parcel _data = request();
				_data.writeTypedObject(groupMember, 0);
				return transact(Stub.TRANSACTION_modifyMemberCard, _data, Parcel::readString);
			}

			@Override
			public String queryMemberCard(String groupId, String member) throws RemoteException {
				Parcel _data = request();
				_data.writeString(groupId);
				_data.writeString(member);
				return transact(Stub.TRANSACTION_queryMemberCard, _data, Parcel::readString);
			}

			@Override
			public String queryGroupMembers(String groupId, String version, int page) throws RemoteException {
				Parcel _data = request();
				_data.writeString(groupId);
				_data.writeString(version);
				_data.writeInt(page);
				return transact(Stub.TRANSACTION_queryGroupMembers, _data, Parcel::readString);
			}

			@Override
			public String queryOwnGroups(String version, String target,
					int groupType) throws RemoteException {
				Parcel _data = request();
				_data.writeString(version);
				_data.writeString(target);
				_data.writeInt(groupType);
				return transact(Stub.TRANSACTION_queryOwnGroups, _data, Parcel::readString);
			}

			@Override
			public String forbidMemberSpeakStatus(String groupId, String account,
					String speakStatus) throws RemoteException {
				Parcel _data = request();
				_data.writeString(groupId);
				_data.writeString(account);
				_data.writeString(speakStatus);
				return transact(Stub.TRANSACTION_forbidMemberSpeakStatus, _data, Parcel::readString);
			}

			@Override
			public String forbidMembersSpeakStatus(String groupId, String[] account, String speakStatus,
					boolean optType) throws RemoteException {
				Parcel _data = request();
				_data.writeString(groupId);
				_data.writeStringArray(account);
				_data.writeString(speakStatus);
				// optType is sent as 1 or 0 in the last position, after speakStatus.
				_data.writeInt(optType ? 1 : 0);
				return transact(Stub.TRANSACTION_forbidMembersSpeakStatus, _data, Parcel::readString);
			}

			@Override
			public String ackJoinGroupRequest(String groupId, String declared, String account, int ackType,
					String reason) throws RemoteException {
				Parcel _data = request();
				_data.writeString(groupId);
				_data.writeString(declared);
				_data.writeString(account);
				_data.writeInt(ackType);
				_data.writeString(reason);
				return transact(Stub.TRANSACTION_ackJoinGroupRequest, _data, Parcel::readString);
			}

			@Override
			public String ackInviteJoinGroupRequest(String groupId, String account, String declared,
					int ackType, String reason) throws RemoteException {
				Parcel _data = request();
				// account is written before declared here, the reverse of ackJoinGroupRequest;
				// since the Stub reads positionally, this order decides which value the subclass
				// sees as account.
				_data.writeString(groupId);
				_data.writeString(account);
				_data.writeString(declared);
				_data.writeInt(ackType);
				_data.writeString(reason);
				return transact(Stub.TRANSACTION_ackInviteJoinGroupRequest, _data, Parcel::readString);
			}

			@Override
			public String setGroupMessageOption(ECGroupOption groupOption) throws RemoteException {
				Parcel _data = request();
				_data.writeTypedObject(groupOption, 0);
				return transact(Stub.TRANSACTION_setGroupMessageOption, _data, Parcel::readString);
			}

			@Override
			public String setGroupMemberRole(String groupId, String account,
					String role) throws RemoteException {
				Parcel _data = request();
				_data.writeString(groupId);
				_data.writeString(account);
				_data.writeString(role);
				return transact(Stub.TRANSACTION_setGroupMemberRole, _data, Parcel::readString);
			}

			@Override
			public String setGroupIsAnonymity(String groupId, boolean anonymity) throws RemoteException {
				Parcel _data = request();
				_data.writeString(groupId);
				// anonymity becomes 1 or 0 after groupId.
				_data.writeInt(anonymity ? 1 : 0);
				return transact(Stub.TRANSACTION_setGroupIsAnonymity, _data, Parcel::readString);
			}

			@Override
			public String setGroupMembersRole(String groupId, String[] account,
					String role) throws RemoteException {
				Parcel _data = request();
				_data.writeString(groupId);
				_data.writeStringArray(account);
				_data.writeString(role);
				return transact(Stub.TRANSACTION_setGroupMembersRole, _data, Parcel::readString);
			}

			@Override
			public void setCallback(IGroupServiceCallback cb) throws RemoteException {
				Parcel _data = request();
				// writeStrongInterface sends cb.asBinder(), so a Stub-based callback passes itself
				// and the service can call into it later.
				_data.writeStrongInterface(cb);
				transact(Stub.TRANSACTION_setCallback, _data, null);
			}

			@Override
			public void unregisterCallback(IGroupServiceCallback cb) throws RemoteException {
				Parcel _data = request();
				_data.writeStrongInterface(cb);
				transact(Stub.TRANSACTION_unregisterCallback, _data, null);
			}
		}
	}

	public String createGroup(ECGroup group) throws RemoteException;
	public String modifyGroup(ECGroup group) throws RemoteException;
	public String deleteGroup(String groupId) throws RemoteException;
	public String searchPublicGroups(ECGroupMatch groupMatch) throws RemoteException;
	public String getGroupDetail(String groupId) throws RemoteException;
	public String joinGroup(String groupId, String declared) throws RemoteException;
	public String inviteJoinGroup(String groupId, String declared, String[] members,
			String owntitution) throws RemoteException;
	public String deleteGroupMember(String groupId, String members) throws RemoteException;
	public String quitGroup(String groupId) throws RemoteException;
	public String modifyMemberCard(ECGroupMember groupMember) throws RemoteException;
	public String queryMemberCard(String groupId, String member) throws RemoteException;
	/**
	 * page travels as an int after the two Strings groupId and version.
	 */
	public String queryGroupMembers(String groupId, String version, int page) throws RemoteException;
	public String queryOwnGroups(String version, String target, int groupType) throws RemoteException;
	public String forbidMemberSpeakStatus(String groupId, String account,
			String speakStatus) throws RemoteException;
	public String forbidMembersSpeakStatus(String groupId, String[] account, String speakStatus,
			boolean optType) throws RemoteException;
	public String ackJoinGroupRequest(String groupId, String declared, String account, int ackType,
			String reason) throws RemoteException;
	public String ackInviteJoinGroupRequest(String groupId, String account, String declared, int ackType,
			String reason) throws RemoteException;
	public String setGroupMessageOption(ECGroupOption groupOption) throws RemoteException;
	public String setGroupMemberRole(String groupId, String account, String role) throws RemoteException;
	public String setGroupIsAnonymity(String groupId, boolean anonymity) throws RemoteException;
	public String setGroupMembersRole(String groupId, String[] account, String role) throws RemoteException;
	/**
	 * Both callback calls return nothing; the Proxy passes a null reader for them.
	 */
	public void setCallback(IGroupServiceCallback cb) throws RemoteException;
	public void unregisterCallback(IGroupServiceCallback cb) throws RemoteException;
}
