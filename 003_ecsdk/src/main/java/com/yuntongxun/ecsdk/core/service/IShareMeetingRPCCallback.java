/*
 * Carries conference results and notifications from one process to another over Android Binder,
 * using the three usual roles: the interface methods, a Stub that receives calls, and a Proxy that
 * sends them. A caller holding a Proxy writes each method's arguments into a Parcel and sends it
 * under that method's transaction code. The receiving Stub checks the interface token, chooses the
 * method by code, and reads the arguments back in the same order. Both sides rely on the shared
 * DESCRIPTOR and the shared code numbers, so they must agree on both. Every method returns void,
 * so a reply only reports success.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.function.Function;

/**
 * Callback of the conference service to the app side (implemented in ConferenceManagerImpl, called
 * through the broadcasting stub in ShareMeetingProxyImpl): results of conference requests and
 * conference notifications.
 */
public interface IShareMeetingRPCCallback extends IInterface {
	/**
	 * Receiving side: a concrete subclass implements the interface methods, and this class turns
	 * incoming transactions into calls on them. Since it extends Binder, the object itself can be
	 * handed to another process as the callback endpoint.
	 */
	public abstract static class Stub extends Binder implements IShareMeetingRPCCallback {
		/**
		 * Interface token that the Proxy's parcels carry and onTransact enforces, also returned
		 * for INTERFACE_TRANSACTION. Both processes must use the identical string, or
		 * enforceInterface rejects every call.
		 */
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.IShareMeetingRPCCallback";

		/** Shared by Stub and Proxy: renumbering one side breaks calls from the other. */
		static final int TRANSACTION_onConferenceGetAppSetting = FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_onLockConference = FIRST_CALL_TRANSACTION + 1;
		/**
		 * Codes are simply consecutive offsets from FIRST_CALL_TRANSACTION, so onCreateMeeting is
		 * 1 + 2 = 3. Inserting a constant in the middle shifts every later code.
		 */
		static final int TRANSACTION_onCreateMeeting = FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_onDeleteMeeting = FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_extendDurationInConference = FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_callBackContent = FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_pushConfEventUI = FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_onUpdateConference = FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_onGetConferenceRecordList = FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_onGetConferenceSummaryList = FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_onGetConferenceInfo = FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_onRejectInvite = FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_onSetMemberRole = FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_onGetConferenceInfoList = FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_onMemberJoinConference = FIRST_CALL_TRANSACTION + 14;
		static final int TRANSACTION_onMemberQuitConference = FIRST_CALL_TRANSACTION + 15;
		static final int TRANSACTION_onUpdateConferenceMember = FIRST_CALL_TRANSACTION + 16;
		static final int TRANSACTION_onGetConferenceMemberInfo = FIRST_CALL_TRANSACTION + 17;
		static final int TRANSACTION_onGetConferenceMemberInfoList = FIRST_CALL_TRANSACTION + 18;
		static final int TRANSACTION_onGetHistoryConferenceMemberInfoList = FIRST_CALL_TRANSACTION + 19;
		static final int TRANSACTION_onConferenceInviteMember = FIRST_CALL_TRANSACTION + 20;
		static final int TRANSACTION_onConferenceKickoutMember = FIRST_CALL_TRANSACTION + 21;
		static final int TRANSACTION_onConferenceMediaControl = FIRST_CALL_TRANSACTION + 22;
		static final int TRANSACTION_onConferenceRecord = FIRST_CALL_TRANSACTION + 23;
		static final int TRANSACTION_onConferenceAudioPlay = FIRST_CALL_TRANSACTION + 24;
		static final int TRANSACTION_onConferenceStartPublishVideo = FIRST_CALL_TRANSACTION + 25;
		static final int TRANSACTION_onConferenceStopPublishVideo = FIRST_CALL_TRANSACTION + 26;
		static final int TRANSACTION_onConferenceStartPublishVoice = FIRST_CALL_TRANSACTION + 27;
		static final int TRANSACTION_onConferenceStopPublishVoice = FIRST_CALL_TRANSACTION + 28;
		static final int TRANSACTION_onhandleLogicMemberVideo = FIRST_CALL_TRANSACTION + 29;
		static final int TRANSACTION_onHandleNotification = FIRST_CALL_TRANSACTION + 30;
		static final int TRANSACTION_onHandleThreeNotification = FIRST_CALL_TRANSACTION + 31;
		static final int TRANSACTION_onReceiveSpeakingMembers = FIRST_CALL_TRANSACTION + 32;
		static final int TRANSACTION_onConferenceStartScreenSharing = FIRST_CALL_TRANSACTION + 33;
		static final int TRANSACTION_onConferenceStopScreenSharing = FIRST_CALL_TRANSACTION + 34;
		static final int TRANSACTION_onGetConferenceRoomList = FIRST_CALL_TRANSACTION + 35;
		static final int TRANSACTION_onConferenceStartWhiteboardSharing = FIRST_CALL_TRANSACTION + 36;
		static final int TRANSACTION_onConferenceStopWhiteboardSharing = FIRST_CALL_TRANSACTION + 37;
		static final int TRANSACTION_onUpdateConferenceAbstract = FIRST_CALL_TRANSACTION + 38;
		static final int TRANSACTION_onGetConferenceAbstractList = FIRST_CALL_TRANSACTION + 39;
		static final int TRANSACTION_onDeleteConferenceAbstract = FIRST_CALL_TRANSACTION + 40;
		static final int TRANSACTION_onUpdateHistoryConference = FIRST_CALL_TRANSACTION + 41;
		static final int TRANSACTION_onConferenceSendCmd = FIRST_CALL_TRANSACTION + 42;
		static final int TRANSACTION_onConferenceLiveOperate = FIRST_CALL_TRANSACTION + 43;
		/**
		 * Highest code in use: 1 + 44 = 45, well under LAST_CALL_TRANSACTION, so all 45 codes pass
		 * the range check in onTransact.
		 */
		static final int TRANSACTION_onConfereceCommon = FIRST_CALL_TRANSACTION + 44;

		/**
		 * Gets an IShareMeetingRPCCallback for a binder received over IPC by handing DESCRIPTOR,
		 * the interface type and the Proxy constructor to BinderCalls. Proxy::new is the factory
		 * that wraps a binder living in another process.
		 */
		public static IShareMeetingRPCCallback asInterface(IBinder binder) {
			return BinderCalls.asInterface(binder, DESCRIPTOR, IShareMeetingRPCCallback.class, Proxy::new);
		}

		/**
		 * attachInterface registers this object under DESCRIPTOR, so
		 * queryLocalInterface(DESCRIPTOR) on this binder returns the Stub itself. A caller in the
		 * same process can then use it directly without parceling.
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
			// Answers the framework's interface-descriptor query before enforceInterface runs,
			// because this request carries no token and only wants DESCRIPTOR back.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside the user range are framework transactions such as ping or dump. They
			// go to Binder's own handling before enforceInterface, because they do not carry this
			// interface's token.
			if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
				return super.onTransact(code, data, reply, flags);
			}
			// Rejects parcels whose interface token does not match DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			// Each case must read exactly the types, in exactly the order, that the matching Proxy
			// method wrote. If one int is read as a string, or two values are swapped, every later
			// value in the parcel comes back shifted or garbled.
			switch (code) {
			case TRANSACTION_onConferenceGetAppSetting:
				// Common shape for most calls: two ints then one string, for example tag,
				// retvalue, data.
				onConferenceGetAppSetting(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onLockConference:
				onLockConference(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onCreateMeeting:
				onCreateMeeting(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onDeleteMeeting:
				onDeleteMeeting(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_extendDurationInConference:
				extendDurationInConference(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_callBackContent:
				// Reads a string and then a 64-bit long. A readInt here would take only half of
				// the long the Proxy wrote.
				callBackContent(data.readString(), data.readLong());
				break;
			case TRANSACTION_pushConfEventUI:
				// A single string, and nothing else is read.
				pushConfEventUI(data.readString());
				break;
			case TRANSACTION_onUpdateConference:
				onUpdateConference(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onGetConferenceRecordList:
				onGetConferenceRecordList(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onGetConferenceSummaryList:
				onGetConferenceSummaryList(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onGetConferenceInfo:
				onGetConferenceInfo(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onRejectInvite:
				onRejectInvite(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onSetMemberRole:
				onSetMemberRole(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onGetConferenceInfoList:
				onGetConferenceInfoList(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onMemberJoinConference:
				onMemberJoinConference(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onMemberQuitConference:
				onMemberQuitConference(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onUpdateConferenceMember:
				onUpdateConferenceMember(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onGetConferenceMemberInfo:
				onGetConferenceMemberInfo(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onGetConferenceMemberInfoList:
				onGetConferenceMemberInfoList(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onGetHistoryConferenceMemberInfoList:
				onGetHistoryConferenceMemberInfoList(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onConferenceInviteMember:
				onConferenceInviteMember(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onConferenceKickoutMember:
				onConferenceKickoutMember(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onConferenceMediaControl:
				onConferenceMediaControl(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onConferenceRecord:
				onConferenceRecord(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onConferenceAudioPlay:
				onConferenceAudioPlay(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onConferenceStartPublishVideo:
				onConferenceStartPublishVideo(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onConferenceStopPublishVideo:
				onConferenceStopPublishVideo(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onConferenceStartPublishVoice:
				onConferenceStartPublishVoice(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onConferenceStopPublishVoice:
				onConferenceStopPublishVoice(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onhandleLogicMemberVideo:
				// Parcel has no boolean in this protocol, so it travels as an int. Any non-zero
				// value counts as true: the Proxy writes 1 for true, which decodes back to true,
				// and 0 decodes to false.
				onhandleLogicMemberVideo(data.readInt() != 0, data.readString());
				break;
			case TRANSACTION_onHandleNotification:
				// The order here is the reverse of the common shape: string first, then the int
				// type.
				onHandleNotification(data.readString(), data.readInt());
				break;
			case TRANSACTION_onHandleThreeNotification:
				// The string comes first, then threeType, then fourType. The two ints are
				// indistinguishable on the wire, so only their order keeps them apart.
				onHandleThreeNotification(data.readString(), data.readInt(), data.readInt());
				break;
			case TRANSACTION_onReceiveSpeakingMembers:
				onReceiveSpeakingMembers(data.readString());
				break;
			case TRANSACTION_onConferenceStartScreenSharing:
				onConferenceStartScreenSharing(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onConferenceStopScreenSharing:
				onConferenceStopScreenSharing(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onGetConferenceRoomList:
				onGetConferenceRoomList(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onConferenceStartWhiteboardSharing:
				onConferenceStartWhiteboardSharing(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onConferenceStopWhiteboardSharing:
				onConferenceStopWhiteboardSharing(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onUpdateConferenceAbstract:
				onUpdateConferenceAbstract(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onGetConferenceAbstractList:
				onGetConferenceAbstractList(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onDeleteConferenceAbstract:
				onDeleteConferenceAbstract(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onUpdateHistoryConference:
				onUpdateHistoryConference(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onConferenceSendCmd:
				onConferenceSendCmd(data.readInt(), data.readInt(), data.readString());
				break;
			case TRANSACTION_onConferenceLiveOperate:
				// Five values alternate between int and string. Java evaluates the arguments left
				// to right, so they are read as requestId, confId, operate, playUrl, error,
				// matching the Proxy's write order.
				onConferenceLiveOperate(data.readInt(), data.readString(), data.readInt(), data.readString(),
						data.readInt());
				break;
			case TRANSACTION_onConfereceCommon:
				onConfereceCommon(data.readInt(), data.readInt(), data.readString());
				break;
			default:
				// Unknown codes fall through to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
			// Reached only when the called method returned normally. An exception thrown by the
			// implementation leaves onTransact before this reply is written.
			reply.writeNoException();
			return true;
		}

		/**
		 * Sending side: each method builds a parcel from its arguments and transacts it on the
		 * remote binder under the matching Stub code. It keeps no state besides the binder.
		 */
		private static class Proxy implements IShareMeetingRPCCallback {
			/**
			 * Binder of the receiving process. Every call goes through it, and asBinder exposes
			 * it.
			 */
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				// Returns the remote binder rather than this wrapper, so the callback can be
				// passed on over IPC.
				return mRemote;
			}

			/**
			 * Every call's parcel comes from BinderCalls.request with DESCRIPTOR, the same token
			 * the Stub passes to enforceInterface.
			 */
			private static Parcel request() {
				return BinderCalls.request(DESCRIPTOR);
			}

			/**
			 * The reader turns the reply parcel into a typed result. Every method in this Proxy
			 * passes null because all of them return void.
			 */
			private <T> T transact(int code, Parcel _data, Function<Parcel, T> reader) throws RemoteException {
				return BinderCalls.transact(mRemote, code, _data, reader);
			}

			@Override
			public void onConferenceGetAppSetting(int tag, int retvalue, String data) throws RemoteException {
				Parcel _data = request();
				// The write order tag, retvalue, data matches the readInt, readInt, readString
				// sequence in the Stub's case for this code. The same pattern repeats in every
				// three-value method below.
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onConferenceGetAppSetting, _data, null);
			}

			@Override
			public void onLockConference(int tag, int retvalue, String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onLockConference, _data, null);
			}

			@Override
			public void onCreateMeeting(int tag, int retvalue, String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onCreateMeeting, _data, null);
			}

			@Override
			public void onDeleteMeeting(int tag, int retvalue, String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onDeleteMeeting, _data, null);
			}

			@Override
			public void extendDurationInConference(int tag, int result, String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(result);
				_data.writeString(data);
				transact(Stub.TRANSACTION_extendDurationInConference, _data, null);
			}

			@Override
			public void callBackContent(String data, long value) throws RemoteException {
				Parcel _data = request();
				_data.writeString(data);
				// Written as a long to match the Stub's readLong. Using writeInt would leave the
				// receiver short of data.
				_data.writeLong(value);
				transact(Stub.TRANSACTION_callBackContent, _data, null);
			}

			@Override
			public void pushConfEventUI(String data) throws RemoteException {
				Parcel _data = request();
				// The only argument. The Stub reads exactly one string for this code.
				_data.writeString(data);
				transact(Stub.TRANSACTION_pushConfEventUI, _data, null);
			}

			@Override
			public void onUpdateConference(int tag, int resvalue, String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(resvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onUpdateConference, _data, null);
			}

			@Override
			public void onGetConferenceRecordList(int tag, int retvalue, String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onGetConferenceRecordList, _data, null);
			}

			@Override
			public void onGetConferenceSummaryList(int tag, int retvalue,
					String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onGetConferenceSummaryList, _data, null);
			}

			@Override
			public void onGetConferenceInfo(int tag, int retvalue, String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onGetConferenceInfo, _data, null);
			}

			@Override
			public void onRejectInvite(int tag, int retvalue, String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onRejectInvite, _data, null);
			}

			@Override
			public void onSetMemberRole(int tag, int retvalue, String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onSetMemberRole, _data, null);
			}

			@Override
			public void onGetConferenceInfoList(int tag, int retvalue, String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onGetConferenceInfoList, _data, null);
			}

			@Override
			public void onMemberJoinConference(int tag, int retvalue, String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onMemberJoinConference, _data, null);
			}

			@Override
			public void onMemberQuitConference(int tag, int retvalue, String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onMemberQuitConference, _data, null);
			}

			@Override
			public void onUpdateConferenceMember(int tag, int retvalue, String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onUpdateConferenceMember, _data, null);
			}

			@Override
			public void onGetConferenceMemberInfo(int tag, int retvalue, String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onGetConferenceMemberInfo, _data, null);
			}

			@Override
			public void onGetConferenceMemberInfoList(int tag, int retvalue,
					String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onGetConferenceMemberInfoList, _data, null);
			}

			@Override
			public void onGetHistoryConferenceMemberInfoList(int cookie, int error,
					String result) throws RemoteException {
				Parcel _data = request();
				// The names cookie, error and result differ from the common tag, retvalue, data,
				// but the wire layout is the same int, int, string.
				_data.writeInt(cookie);
				_data.writeInt(error);
				_data.writeString(result);
				transact(Stub.TRANSACTION_onGetHistoryConferenceMemberInfoList, _data, null);
			}

			@Override
			public void onConferenceInviteMember(int tag, int retvalue, String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onConferenceInviteMember, _data, null);
			}

			@Override
			public void onConferenceKickoutMember(int tag, int retvalue, String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onConferenceKickoutMember, _data, null);
			}

			@Override
			public void onConferenceMediaControl(int tag, int retvalue, String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onConferenceMediaControl, _data, null);
			}

			@Override
			public void onConferenceRecord(int tag, int retvalue, String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onConferenceRecord, _data, null);
			}

			@Override
			public void onConferenceAudioPlay(int tag, int retvalue, String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onConferenceAudioPlay, _data, null);
			}

			@Override
			public void onConferenceStartPublishVideo(int tag, int retvalue,
					String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onConferenceStartPublishVideo, _data, null);
			}

			@Override
			public void onConferenceStopPublishVideo(int tag, int retvalue,
					String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onConferenceStopPublishVideo, _data, null);
			}

			@Override
			public void onConferenceStartPublishVoice(int tag, int retvalue,
					String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onConferenceStartPublishVoice, _data, null);
			}

			@Override
			public void onConferenceStopPublishVoice(int tag, int retvalue,
					String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onConferenceStopPublishVoice, _data, null);
			}

			@Override
			public void onhandleLogicMemberVideo(boolean result, String data) throws RemoteException {
				Parcel _data = request();
				// Encodes the boolean as 1 or 0, and the Stub decodes it with != 0.
				_data.writeInt(result ? 1 : 0);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onhandleLogicMemberVideo, _data, null);
			}

			@Override
			public void onHandleNotification(String data, int type) throws RemoteException {
				Parcel _data = request();
				// String first, then type. This must stay in step with the Stub's readString
				// followed by readInt.
				_data.writeString(data);
				_data.writeInt(type);
				transact(Stub.TRANSACTION_onHandleNotification, _data, null);
			}

			@Override
			public void onHandleThreeNotification(String data, int threeType,
					int fourType) throws RemoteException {
				Parcel _data = request();
				_data.writeString(data);
				// threeType is written before fourType, and the Stub reads them back in that same
				// order.
				_data.writeInt(threeType);
				_data.writeInt(fourType);
				transact(Stub.TRANSACTION_onHandleThreeNotification, _data, null);
			}

			@Override
			public void onReceiveSpeakingMembers(String data) throws RemoteException {
				Parcel _data = request();
				_data.writeString(data);
				transact(Stub.TRANSACTION_onReceiveSpeakingMembers, _data, null);
			}

			@Override
			public void onConferenceStartScreenSharing(int result, int sharingUser,
					String data) throws RemoteException {
				Parcel _data = request();
				// The first int slot holds result and the second holds sharingUser. Only their
				// position tells the receiver which is which.
				_data.writeInt(result);
				_data.writeInt(sharingUser);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onConferenceStartScreenSharing, _data, null);
			}

			@Override
			public void onConferenceStopScreenSharing(int tag, int retvalue,
					String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onConferenceStopScreenSharing, _data, null);
			}

			@Override
			public void onGetConferenceRoomList(int result, int sharingUser,
					String data) throws RemoteException {
				Parcel _data = request();
				// Same int, int, string layout, here with result and sharingUser as the two ints.
				_data.writeInt(result);
				_data.writeInt(sharingUser);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onGetConferenceRoomList, _data, null);
			}

			@Override
			public void onConferenceStartWhiteboardSharing(int result, int sharingUser,
					String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(result);
				_data.writeInt(sharingUser);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onConferenceStartWhiteboardSharing, _data, null);
			}

			@Override
			public void onConferenceStopWhiteboardSharing(int tag, int retvalue,
					String data) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(tag);
				_data.writeInt(retvalue);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onConferenceStopWhiteboardSharing, _data, null);
			}

			@Override
			public void onUpdateConferenceAbstract(int cookie, int eno,
					String resultInfo) throws RemoteException {
				Parcel _data = request();
				// The cookie and eno names map to the first and second int slots, and resultInfo
				// is the trailing string.
				_data.writeInt(cookie);
				_data.writeInt(eno);
				_data.writeString(resultInfo);
				transact(Stub.TRANSACTION_onUpdateConferenceAbstract, _data, null);
			}

			@Override
			public void onGetConferenceAbstractList(int cookie, int eno,
					String resultInfo) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(cookie);
				_data.writeInt(eno);
				_data.writeString(resultInfo);
				transact(Stub.TRANSACTION_onGetConferenceAbstractList, _data, null);
			}

			@Override
			public void onDeleteConferenceAbstract(int cookie, int eno,
					String resultInfo) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(cookie);
				_data.writeInt(eno);
				_data.writeString(resultInfo);
				transact(Stub.TRANSACTION_onDeleteConferenceAbstract, _data, null);
			}

			@Override
			public void onUpdateHistoryConference(int cookie, int eno,
					String resultInfo) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(cookie);
				_data.writeInt(eno);
				_data.writeString(resultInfo);
				transact(Stub.TRANSACTION_onUpdateHistoryConference, _data, null);
			}

			@Override
			public void onConferenceSendCmd(int reason, int result, String data) throws RemoteException {
				Parcel _data = request();
				// reason fills the first int slot and result the second, the same positions that
				// tag and retvalue take elsewhere.
				_data.writeInt(reason);
				_data.writeInt(result);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onConferenceSendCmd, _data, null);
			}

			@Override
			public void onConferenceLiveOperate(int requestId, String confId, int operate, String playUrl,
					int error) throws RemoteException {
				Parcel _data = request();
				// Writes int, string, int, string, int. Any change to this sequence must be made
				// in the Stub's case for this code as well.
				_data.writeInt(requestId);
				_data.writeString(confId);
				_data.writeInt(operate);
				_data.writeString(playUrl);
				_data.writeInt(error);
				transact(Stub.TRANSACTION_onConferenceLiveOperate, _data, null);
			}

			@Override
			public void onConfereceCommon(int cookie, int error, String data) throws RemoteException {
				Parcel _data = request();
				// Sent under the highest code in use. A new method would need the next offset, 45,
				// on both the Stub and Proxy sides.
				_data.writeInt(cookie);
				_data.writeInt(error);
				_data.writeString(data);
				transact(Stub.TRANSACTION_onConfereceCommon, _data, null);
			}
		}
	}

	/**
	 * Most methods share the shape (int, int, String). The implementer receives them through
	 * Stub.onTransact, or directly when the caller is in the same process. Through the Proxy, each
	 * one can throw RemoteException if the transaction fails.
	 */
	public void onConferenceGetAppSetting(int tag, int retvalue, String data) throws RemoteException;
	public void onLockConference(int tag, int retvalue, String data) throws RemoteException;
	public void onCreateMeeting(int tag, int retvalue, String data) throws RemoteException;
	public void onDeleteMeeting(int tag, int retvalue, String data) throws RemoteException;
	public void extendDurationInConference(int tag, int result, String data) throws RemoteException;
	/**
	 * One of the few methods that carries a long, which must be written and read as 64 bits on
	 * both sides.
	 */
	public void callBackContent(String data, long value) throws RemoteException;
	public void pushConfEventUI(String data) throws RemoteException;
	public void onUpdateConference(int tag, int resvalue, String data) throws RemoteException;
	public void onGetConferenceRecordList(int tag, int retvalue, String data) throws RemoteException;
	public void onGetConferenceSummaryList(int tag, int retvalue, String data) throws RemoteException;
	public void onGetConferenceInfo(int tag, int retvalue, String data) throws RemoteException;
	public void onRejectInvite(int tag, int retvalue, String data) throws RemoteException;
	public void onSetMemberRole(int tag, int retvalue, String data) throws RemoteException;
	public void onGetConferenceInfoList(int tag, int retvalue, String data) throws RemoteException;
	public void onMemberJoinConference(int tag, int retvalue, String data) throws RemoteException;
	public void onMemberQuitConference(int tag, int retvalue, String data) throws RemoteException;
	public void onUpdateConferenceMember(int tag, int retvalue, String data) throws RemoteException;
	public void onGetConferenceMemberInfo(int tag, int retvalue, String data) throws RemoteException;
	public void onGetConferenceMemberInfoList(int tag, int retvalue, String data) throws RemoteException;
	/**
	 * Same int, int, String layout as its neighbours, though the parameters are named cookie,
	 * error and result.
	 */
	public void onGetHistoryConferenceMemberInfoList(int cookie, int error,
			String result) throws RemoteException;
	public void onConferenceInviteMember(int tag, int retvalue, String data) throws RemoteException;
	public void onConferenceKickoutMember(int tag, int retvalue, String data) throws RemoteException;
	public void onConferenceMediaControl(int tag, int retvalue, String data) throws RemoteException;
	public void onConferenceRecord(int tag, int retvalue, String data) throws RemoteException;
	public void onConferenceAudioPlay(int tag, int retvalue, String data) throws RemoteException;
	public void onConferenceStartPublishVideo(int tag, int retvalue, String data) throws RemoteException;
	public void onConferenceStopPublishVideo(int tag, int retvalue, String data) throws RemoteException;
	public void onConferenceStartPublishVoice(int tag, int retvalue, String data) throws RemoteException;
	public void onConferenceStopPublishVoice(int tag, int retvalue, String data) throws RemoteException;
	/**
	 * The boolean travels as an int on the wire. Implementers receive true for any non-zero value.
	 */
	public void onhandleLogicMemberVideo(boolean result, String data) throws RemoteException;
	public void onHandleNotification(String data, int type) throws RemoteException;
	/**
	 * Both int parameters are plain positional values. Callers must keep threeType first and
	 * fourType second.
	 */
	public void onHandleThreeNotification(String data, int threeType, int fourType) throws RemoteException;
	public void onReceiveSpeakingMembers(String data) throws RemoteException;
	/**
	 * The first two ints are named result and sharingUser, in that order.
	 */
	public void onConferenceStartScreenSharing(int result, int sharingUser,
			String data) throws RemoteException;
	public void onConferenceStopScreenSharing(int tag, int retvalue, String data) throws RemoteException;
	public void onGetConferenceRoomList(int result, int sharingUser, String data) throws RemoteException;
	public void onConferenceStartWhiteboardSharing(int result, int sharingUser,
			String data) throws RemoteException;
	public void onConferenceStopWhiteboardSharing(int tag, int retvalue, String data) throws RemoteException;
	public void onUpdateConferenceAbstract(int cookie, int eno, String resultInfo) throws RemoteException;
	public void onGetConferenceAbstractList(int cookie, int eno, String resultInfo) throws RemoteException;
	public void onDeleteConferenceAbstract(int cookie, int eno, String resultInfo) throws RemoteException;
	public void onUpdateHistoryConference(int cookie, int eno, String resultInfo) throws RemoteException;
	public void onConferenceSendCmd(int reason, int result, String data) throws RemoteException;
	/**
	 * The only method with five arguments, alternating int and String. Its Proxy write order and
	 * Stub read order must change together.
	 */
	public void onConferenceLiveOperate(int requestId, String confId, int operate, String playUrl,
			int error) throws RemoteException;
	/**
	 * Final declaration, matching the highest transaction code, FIRST_CALL_TRANSACTION + 44.
	 */
	public void onConfereceCommon(int cookie, int error, String data) throws RemoteException;
}
