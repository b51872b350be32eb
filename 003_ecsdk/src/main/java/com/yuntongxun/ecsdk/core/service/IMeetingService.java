/*
 * Defines the meeting service's Binder contract: a Stub that decodes incoming parcels and calls
 * the service's implementation, and a Proxy that encodes calls on the client side. Each Proxy
 * method builds a request carrying the interface token, writes its arguments in declaration order,
 * and sends them under a fixed transaction code with a reader that pulls the result from the
 * reply. onTransact matches the code, reads the same fields in the same order and writes back the
 * result. Booleans travel as ints and arrays and typed objects may be null. The three callback
 * registrations carry binders rather than data, so the service can call back into the client
 * through IMeetingServiceCallback and IMeetingMessageCallback.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.setup.MeetingParams;
import com.yuntongxun.ecsdk.meeting.ECShareDescriptor;

import java.util.function.Function;

/**
 * Binder interface of the meeting service, implemented by MeetingServiceStub and called by
 * MeetingController: voice, video and intercom meetings, their members and the video in a meeting.
 * Results come back through IMeetingServiceCallback, meeting messages through
 * IMeetingMessageCallback.
 */
public interface IMeetingService extends IInterface {
	public abstract static class Stub extends Binder implements IMeetingService {
		/**
		 * Interface token written at the head of every Proxy request and checked by
		 * enforceInterface in onTransact; both sides must carry the identical string.
		 */
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.IMeetingService";

		/** Shared by Stub and Proxy: renumbering one side breaks calls from the other. */
		static final int TRANSACTION_createMultiMeetingByType = FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_joinMeetingByType = FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_inviteMembersJoinToMeeting = FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_inviteMembersJoinToMeetingAfter = FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_inviteMembersJoinToMeetingAddExtra = FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_queryMeetingMembersByType = FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_publishData = FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_cancelPublishData = FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_setLocalShareDevice = FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_setShare = FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_getValue = FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_listAllMultiMeetingsByType = FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_exitMeeting = FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_deleteMultiMeetingByType = FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_removeMemberFromMultiMeetingByType = FIRST_CALL_TRANSACTION + 14;
		static final int TRANSACTION_createInterPhoneMeeting = FIRST_CALL_TRANSACTION + 15;
		static final int TRANSACTION_controlIntercomMic = FIRST_CALL_TRANSACTION + 16;
		static final int TRANSACTION_obtainSelfVideoFrameInVideoMeeting = FIRST_CALL_TRANSACTION + 17;
		static final int TRANSACTION_requestMemberVideoInVideoMeeting = FIRST_CALL_TRANSACTION + 18;
		static final int TRANSACTION_requestMemberVideoInVideoMeetingCry = FIRST_CALL_TRANSACTION + 19;
		static final int TRANSACTION_requestMemberVideoInVideoMeetingCryUseSpecifyView = FIRST_CALL_TRANSACTION + 20;
		static final int TRANSACTION_requestMemberVideo = FIRST_CALL_TRANSACTION + 21;
		static final int TRANSACTION_cancelRequestMemberVideoInVideoMeeting = FIRST_CALL_TRANSACTION + 22;
		static final int TRANSACTION_cancelRequestMemberShareVideoInVideoMeeting = FIRST_CALL_TRANSACTION + 23;
		static final int TRANSACTION_resetVideoMeetingWindow = FIRST_CALL_TRANSACTION + 24;
		static final int TRANSACTION_setCallback = FIRST_CALL_TRANSACTION + 25;
		static final int TRANSACTION_unregisterCallback = FIRST_CALL_TRANSACTION + 26;
		static final int TRANSACTION_setOnMeetingListener = FIRST_CALL_TRANSACTION + 27;
		static final int TRANSACTION_setMemberSpeakListen = FIRST_CALL_TRANSACTION + 28;
		/**
		 * The highest code in use is FIRST_CALL_TRANSACTION + 29; a new method takes offset 30 so
		 * existing codes keep their meaning on both sides.
		 */
		static final int TRANSACTION_setRtpprofiletype = FIRST_CALL_TRANSACTION + 29;

		/**
		 * Hands BinderCalls the token, the interface type and Proxy::new, the constructor used
		 * when the binder must be wrapped.
		 */
		public static IMeetingService asInterface(IBinder binder) {
			return BinderCalls.asInterface(binder, DESCRIPTOR, IMeetingService.class, Proxy::new);
		}

		/**
		 * Registering the Stub under DESCRIPTOR makes queryLocalInterface(DESCRIPTOR) return this
		 * object within the same process.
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
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Only codes inside the user call range reach the token check and the switch; system
			// codes such as ping or dump are left to Binder.
			if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
				return super.onTransact(code, data, reply, flags);
			}
			// Rejects parcels whose interface token does not match DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			// Cases with a result write the no-exception marker and the value themselves and
			// return at once, skipping the shared reply after the switch; the marker must precede
			// the value, as the Binder reply convention reads the exception header first.
			case TRANSACTION_createMultiMeetingByType: {
				// MeetingParams arrives through readTypedObject, which yields null when the Proxy
				// wrote a null params object, so the implementation sees null rather than an empty
				// MeetingParams.
				String _ret = createMultiMeetingByType(data.readTypedObject(MeetingParams.CREATOR),
						data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_joinMeetingByType: {
				// Three strings in the order number, password, multiMeetingType; all use
				// readString, so a reordering on either side would not fail but would pass the
				// password as the meeting number.
				String _ret = joinMeetingByType(data.readString(), data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_inviteMembersJoinToMeeting: {
				// Boolean arguments arrive as ints and any nonzero value counts as true; e.g. the
				// Proxy writes autoConfirm true as 1, and 1 != 0 gives true here.
				String _ret = inviteMembersJoinToMeeting(data.readString(), data.createStringArray(),
						data.readInt() != 0);
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_inviteMembersJoinToMeetingAfter: {
				// Argument order is the wire layout: after the array come three ints read as
				// autoConfirm, convVideo and openVideo in that order, then params_key, params and
				// extra; swapping two reads silently crosses the values, as all three booleans
				// share one encoding.
				String _ret = inviteMembersJoinToMeetingAfter(data.readString(), data.createStringArray(),
						data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.readString(),
						data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_inviteMembersJoinToMeetingAddExtra: {
				String _ret = inviteMembersJoinToMeetingAddExtra(data.readString(), data.createStringArray(),
						data.readInt() != 0, data.readString(), data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_queryMeetingMembersByType: {
				String _ret = queryMeetingMembersByType(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_publishData: {
				// publishData and cancelPublishData share one layout, a single typed
				// ECShareDescriptor that may be null, and differ only by code.
				String _ret = publishData(data.readTypedObject(ECShareDescriptor.CREATOR));
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_cancelPublishData: {
				String _ret = cancelPublishData(data.readTypedObject(ECShareDescriptor.CREATOR));
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_setLocalShareDevice: {
				// Returns an int, so the reply carries writeInt instead of writeString and the
				// Proxy reads it back with Parcel::readInt.
				int _ret = setLocalShareDevice(data.readString(), data.readInt() != 0);
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			// setShare returns nothing, so it breaks to the shared reply below.
			case TRANSACTION_setShare:
				setShare(data.readString());
				break;
			case TRANSACTION_getValue: {
				// getValue sends one string and returns one; writeString and readString carry null
				// as well, so null passes through in both directions.
				String _ret = getValue(data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_listAllMultiMeetingsByType: {
				// limit is read before offset, matching the Proxy; e.g. limit 20 and offset 40
				// written as 20, 40 come back in that order, while a swap would request the wrong
				// page.
				String _ret = listAllMultiMeetingsByType(data.readString(), data.readString(), data.readInt(),
						data.readInt(), data.readInt() != 0);
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_exitMeeting: {
				// The boolean result is sent as 1 or 0; the Proxy's reader turns any nonzero int
				// back into true.
				boolean _ret = exitMeeting(data.readString());
				reply.writeNoException();
				reply.writeInt(_ret ? 1 : 0);
				return true;
			}
			case TRANSACTION_deleteMultiMeetingByType: {
				// The type comes before the meeting ID here, the reverse of
				// queryMeetingMembersByType, so each case keeps its own order.
				String _ret = deleteMultiMeetingByType(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_removeMemberFromMultiMeetingByType: {
				// Reads three strings, type, meeting ID and account, then mode as an int flag.
				String _ret = removeMemberFromMultiMeetingByType(data.readString(), data.readString(),
						data.readString(), data.readInt() != 0);
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_createInterPhoneMeeting: {
				// The member array comes first here, unlike the invite calls where the meeting ID
				// leads; createStringArray gives null when the Proxy wrote a null array.
				String _ret = createInterPhoneMeeting(data.createStringArray(), data.readInt(),
						data.readInt() != 0);
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_controlIntercomMic: {
				// The boolean leads in this call and the one below, so the int is read before the
				// meetingNo string.
				String _ret = controlIntercomMic(data.readInt() != 0, data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_obtainSelfVideoFrameInVideoMeeting: {
				String _ret = obtainSelfVideoFrameInVideoMeeting(data.readInt() != 0, data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_requestMemberVideoInVideoMeeting: {
				int _ret = requestMemberVideoInVideoMeeting(data.readString(), data.readString(),
						data.readString(), data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_requestMemberVideoInVideoMeetingCry: {
				// Same five leading fields as requestMemberVideoInVideoMeeting, followed by the
				// crypto and cryptoKey strings.
				int _ret = requestMemberVideoInVideoMeetingCry(data.readString(), data.readString(),
						data.readString(), data.readString(), data.readInt(), data.readString(),
						data.readString());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_requestMemberVideoInVideoMeetingCryUseSpecifyView: {
				// specifyUserId sits between account and ip, so this layout is not the Cry one
				// with a field appended: the fifth string read, not the fourth, is the ip.
				int _ret = requestMemberVideoInVideoMeetingCryUseSpecifyView(data.readString(),
						data.readString(), data.readString(), data.readString(), data.readString(),
						data.readInt(), data.readString(), data.readString());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_requestMemberVideo: {
				// Reads the same seven fields in the same order as the Cry request but under its
				// own code, so the service tells the two apart by code alone.
				int _ret = requestMemberVideo(data.readString(), data.readString(), data.readString(),
						data.readString(), data.readInt(), data.readString(), data.readString());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_cancelRequestMemberVideoInVideoMeeting: {
				// Three strings only, with no ip or port, unlike the share-video cancel below.
				int _ret = cancelRequestMemberVideoInVideoMeeting(data.readString(), data.readString(),
						data.readString());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_cancelRequestMemberShareVideoInVideoMeeting: {
				// Unlike cancelRequestMemberVideoInVideoMeeting, this cancel also carries ip and
				// port, in the same five-field order as requestMemberVideoInVideoMeeting.
				int _ret = cancelRequestMemberShareVideoInVideoMeeting(data.readString(), data.readString(),
						data.readString(), data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_resetVideoMeetingWindow: {
				int _ret = resetVideoMeetingWindow(data.readString());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_setCallback:
				// The callback travels as a binder; asInterface turns it back into an
				// IMeetingServiceCallback the service can call, reaching the client's Stub through
				// Binder when the processes differ.
				setCallback(IMeetingServiceCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_unregisterCallback:
				// The wrapper here comes from a fresh asInterface call, not from the one made at
				// registration, so an implementation that keeps callbacks should match them by
				// asBinder() rather than by object identity.
				unregisterCallback(IMeetingServiceCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_setOnMeetingListener:
				// Same binder-to-interface conversion as setCallback, for the listener that
				// receives onReceiveMeetingMsg, onMeetingPermission and onVideoRatioChanged calls.
				setOnMeetingListener(IMeetingMessageCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_setMemberSpeakListen: {
				// Mixed layout: member string, state int, meetingId string, meetingType int, then
				// isVoip as an int flag; each read must keep the type and position the Proxy
				// wrote.
				String _ret = setMemberSpeakListen(data.readString(), data.readInt(), data.readString(),
						data.readInt(), data.readInt() != 0);
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_setRtpprofiletype:
				// setRtpprofiletype passes a plain int, maxbandwidth, and returns nothing, so it
				// also uses the shared reply.
				setRtpprofiletype(data.readInt());
				break;
			default:
				// Unknown codes fall through to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
			reply.writeNoException();
			return true;
		}

		/**
		 * Client-side implementation: every method builds a request, writes its arguments, sends
		 * it through transact and returns what the reader takes from the reply.
		 */
		private static class Proxy implements IMeetingService {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Obtains the outgoing parcel from BinderCalls under DESCRIPTOR, the token
			 * enforceInterface checks on the Stub side.
			 */
			private static Parcel request() {
				return BinderCalls.request(DESCRIPTOR);
			}

			/**
			 * The reader pulls the typed result out of the reply; void methods pass null because
			 * they expect no value back.
			 */
			private <T> T transact(int code, Parcel _data, Function<Parcel, T> reader) throws RemoteException {
				return BinderCalls.transact(mRemote, code, _data, reader);
			}

			@Override
			public String createMultiMeetingByType(MeetingParams params,
					String multiMeetingType) throws RemoteException {
				Parcel _data = request();
				_data.writeTypedObject(params, 0);
				_data.writeString(multiMeetingType);
				// Parcel::readString must match the Stub's writeString for this code; a mismatched
				// reader would misread the reply.
				return transact(Stub.TRANSACTION_createMultiMeetingByType, _data, Parcel::readString);
			}

			@Override
			public String joinMeetingByType(String number, String password,
					String multiMeetingType) throws RemoteException {
				Parcel _data = request();
				_data.writeString(number);
				_data.writeString(password);
				_data.writeString(multiMeetingType);
				return transact(Stub.TRANSACTION_joinMeetingByType, _data, Parcel::readString);
			}

			@Override
			public String inviteMembersJoinToMeeting(String meetingId, String[] members,
					boolean autoConfirm) throws RemoteException {
				Parcel _data = request();
				_data.writeString(meetingId);
				// writeStringArray records the length before the strings and uses -1 for a null
				// array, which the Stub's createStringArray turns back into null.
				_data.writeStringArray(members);
				_data.writeInt(autoConfirm ? 1 : 0);
				return transact(Stub.TRANSACTION_inviteMembersJoinToMeeting, _data, Parcel::readString);
			}

			@Override
			public String inviteMembersJoinToMeetingAfter(String meetingId, String[] members,
					boolean autoConfirm, boolean convVideo, boolean openVideo, String params_key,
					String params, String extra) throws RemoteException {
				Parcel _data = request();
				_data.writeString(meetingId);
				_data.writeStringArray(members);
				// Each boolean becomes one int, 1 or 0, in the order autoConfirm, convVideo,
				// openVideo that the Stub reads back.
				_data.writeInt(autoConfirm ? 1 : 0);
				_data.writeInt(convVideo ? 1 : 0);
				_data.writeInt(openVideo ? 1 : 0);
				_data.writeString(params_key);
				_data.writeString(params);
				_data.writeString(extra);
				return transact(Stub.TRANSACTION_inviteMembersJoinToMeetingAfter, _data, Parcel::readString);
			}

			@Override
			public String inviteMembersJoinToMeetingAddExtra(String meetingId, String[] members,
					boolean autoConfirm, String params_key, String params,
					String extra) throws RemoteException {
				Parcel _data = request();
				_data.writeString(meetingId);
				_data.writeStringArray(members);
				_data.writeInt(autoConfirm ? 1 : 0);
				_data.writeString(params_key);
				_data.writeString(params);
				_data.writeString(extra);
				return transact(Stub.TRANSACTION_inviteMembersJoinToMeetingAddExtra, _data,
						Parcel::readString);
			}

			@Override
			public String queryMeetingMembersByType(String meetingId,
					String multiMeetingType) throws RemoteException {
				Parcel _data = request();
				_data.writeString(meetingId);
				_data.writeString(multiMeetingType);
				return transact(Stub.TRANSACTION_queryMeetingMembersByType, _data, Parcel::readString);
			}

			@Override
			public String publishData(ECShareDescriptor descriptor) throws RemoteException {
				Parcel _data = request();
				_data.writeTypedObject(descriptor, 0);
				// A null descriptor is allowed by writeTypedObject and arrives as null on the Stub
				// side.
				return transact(Stub.TRANSACTION_publishData, _data, Parcel::readString);
			}

			@Override
			public String cancelPublishData(ECShareDescriptor descriptor) throws RemoteException {
				Parcel _data = request();
				_data.writeTypedObject(descriptor, 0);
				return transact(Stub.TRANSACTION_cancelPublishData, _data, Parcel::readString);
			}

			@Override
			public int setLocalShareDevice(String useracc, boolean isDevice) throws RemoteException {
				Parcel _data = request();
				_data.writeString(useracc);
				_data.writeInt(isDevice ? 1 : 0);
				// The int result of setLocalShareDevice is read with Parcel::readInt; a null
				// reader or readString would not match the Stub's writeInt.
				return transact(Stub.TRANSACTION_setLocalShareDevice, _data, Parcel::readInt);
			}

			@Override
			public void setShare(String deviceId) throws RemoteException {
				Parcel _data = request();
				_data.writeString(deviceId);
				transact(Stub.TRANSACTION_setShare, _data, null);
			}

			@Override
			public String getValue(String key) throws RemoteException {
				Parcel _data = request();
				_data.writeString(key);
				return transact(Stub.TRANSACTION_getValue, _data, Parcel::readString);
			}

			@Override
			public String listAllMultiMeetingsByType(String name, String multiMeetingType, int limit,
					int offset, boolean ordertype) throws RemoteException {
				Parcel _data = request();
				_data.writeString(name);
				_data.writeString(multiMeetingType);
				_data.writeInt(limit);
				_data.writeInt(offset);
				_data.writeInt(ordertype ? 1 : 0);
				// ordertype goes last as 1 or 0, after limit and offset.
				return transact(Stub.TRANSACTION_listAllMultiMeetingsByType, _data, Parcel::readString);
			}

			@Override
			public boolean exitMeeting(String multiMeetingType) throws RemoteException {
				Parcel _data = request();
				_data.writeString(multiMeetingType);
				// Decodes the int written by the Stub: 1 gives true, 0 gives false.
				return transact(Stub.TRANSACTION_exitMeeting, _data, p -> p.readInt() != 0);
			}

			@Override
			public String deleteMultiMeetingByType(String multiMeetingType,
					String meetingId) throws RemoteException {
				Parcel _data = request();
				_data.writeString(multiMeetingType);
				_data.writeString(meetingId);
				return transact(Stub.TRANSACTION_deleteMultiMeetingByType, _data, Parcel::readString);
			}

			@Override
			public String removeMemberFromMultiMeetingByType(String multiMeetingType, String meetingId,
					String useracc, boolean mode) throws RemoteException {
				Parcel _data = request();
				_data.writeString(multiMeetingType);
				_data.writeString(meetingId);
				_data.writeString(useracc);
				// mode is the only flag in this call and is written last, after the three strings.
				_data.writeInt(mode ? 1 : 0);
				return transact(Stub.TRANSACTION_removeMemberFromMultiMeetingByType, _data,
						Parcel::readString);
			}

			@Override
			public String createInterPhoneMeeting(String[] members, int type,
					boolean isVideoMode) throws RemoteException {
				Parcel _data = request();
				_data.writeStringArray(members);
				_data.writeInt(type);
				_data.writeInt(isVideoMode ? 1 : 0);
				return transact(Stub.TRANSACTION_createInterPhoneMeeting, _data, Parcel::readString);
			}

			@Override
			public String controlIntercomMic(boolean isControl, String meetingNo) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(isControl ? 1 : 0);
				_data.writeString(meetingNo);
				// The flag is written before meetingNo, matching the Stub, which reads the int
				// first.
				return transact(Stub.TRANSACTION_controlIntercomMic, _data, Parcel::readString);
			}

			@Override
			public String obtainSelfVideoFrameInVideoMeeting(boolean isPublish,
					String meetingNo) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(isPublish ? 1 : 0);
				_data.writeString(meetingNo);
				return transact(Stub.TRANSACTION_obtainSelfVideoFrameInVideoMeeting, _data,
						Parcel::readString);
			}

			@Override
			public int requestMemberVideoInVideoMeeting(String meetingNo, String meetingPwd,
					String account, String ip, int port) throws RemoteException {
				Parcel _data = request();
				_data.writeString(meetingNo);
				_data.writeString(meetingPwd);
				_data.writeString(account);
				_data.writeString(ip);
				_data.writeInt(port);
				// port is written as an int after the four strings; the Stub's fifth read is
				// readInt, so the order of these writes is fixed.
				return transact(Stub.TRANSACTION_requestMemberVideoInVideoMeeting, _data, Parcel::readInt);
			}

			@Override
			public int requestMemberVideoInVideoMeetingCry(String meetingNo, String meetingPwd,
					String account, String ip, int port, String crypto,
					String cryptoKey) throws RemoteException {
				Parcel _data = request();
				_data.writeString(meetingNo);
				_data.writeString(meetingPwd);
				_data.writeString(account);
				_data.writeString(ip);
				_data.writeInt(port);
				_data.writeString(crypto);
				_data.writeString(cryptoKey);
				return transact(Stub.TRANSACTION_requestMemberVideoInVideoMeetingCry, _data, Parcel::readInt);
			}

			@Override
			public int requestMemberVideoInVideoMeetingCryUseSpecifyView(String meetingNo,
					String meetingPwd, String account, String specifyUserId, String ip, int port,
					String crypto, String cryptoKey) throws RemoteException {
				Parcel _data = request();
				_data.writeString(meetingNo);
				_data.writeString(meetingPwd);
				_data.writeString(account);
				// specifyUserId goes before ip, matching the Stub's read order for this code.
				_data.writeString(specifyUserId);
				_data.writeString(ip);
				_data.writeInt(port);
				_data.writeString(crypto);
				_data.writeString(cryptoKey);
				return transact(Stub.TRANSACTION_requestMemberVideoInVideoMeetingCryUseSpecifyView, _data,
						Parcel::readInt);
			}

			@Override
			public int requestMemberVideo(String meetingNo, String meetingPwd, String account,
					String ip, int port, String crypto,
					String cryptoKey) throws RemoteException {
				Parcel _data = request();
				_data.writeString(meetingNo);
				_data.writeString(meetingPwd);
				_data.writeString(account);
				_data.writeString(ip);
				_data.writeInt(port);
				_data.writeString(crypto);
				_data.writeString(cryptoKey);
				// Same writes as requestMemberVideoInVideoMeetingCry; only the transaction code
				// differs, so the code is what selects the service method.
				return transact(Stub.TRANSACTION_requestMemberVideo, _data, Parcel::readInt);
			}

			@Override
			public int cancelRequestMemberVideoInVideoMeeting(String meetingNo, String meetingPwd,
					String account) throws RemoteException {
				Parcel _data = request();
				_data.writeString(meetingNo);
				_data.writeString(meetingPwd);
				_data.writeString(account);
				return transact(Stub.TRANSACTION_cancelRequestMemberVideoInVideoMeeting, _data,
						Parcel::readInt);
			}

			@Override
			public int cancelRequestMemberShareVideoInVideoMeeting(String meetingNo, String meetingPwd,
					String account, String ip, int port) throws RemoteException {
				Parcel _data = request();
				_data.writeString(meetingNo);
				_data.writeString(meetingPwd);
				_data.writeString(account);
				_data.writeString(ip);
				_data.writeInt(port);
				return transact(Stub.TRANSACTION_cancelRequestMemberShareVideoInVideoMeeting, _data,
						Parcel::readInt);
			}

			@Override
			public int resetVideoMeetingWindow(String account) throws RemoteException {
				Parcel _data = request();
				_data.writeString(account);
				return transact(Stub.TRANSACTION_resetVideoMeetingWindow, _data, Parcel::readInt);
			}

			@Override
			public void setCallback(IMeetingServiceCallback callback) throws RemoteException {
				Parcel _data = request();
				// writeStrongInterface writes callback.asBinder(), or a null binder when callback
				// is null, so the service gets a live binder object rather than a copy of data.
				_data.writeStrongInterface(callback);
				transact(Stub.TRANSACTION_setCallback, _data, null);
			}

			@Override
			public void unregisterCallback(IMeetingServiceCallback callback) throws RemoteException {
				Parcel _data = request();
				_data.writeStrongInterface(callback);
				// Sends the callback's binder again; the service side has only that binder to
				// match against the one given to setCallback.
				transact(Stub.TRANSACTION_unregisterCallback, _data, null);
			}

			@Override
			public void setOnMeetingListener(IMeetingMessageCallback callback) throws RemoteException {
				Parcel _data = request();
				_data.writeStrongInterface(callback);
				// Registers the IMeetingMessageCallback binder, through which the service calls
				// onReceiveMeetingMsg and the other message methods.
				transact(Stub.TRANSACTION_setOnMeetingListener, _data, null);
			}

			@Override
			public String setMemberSpeakListen(String member, int state, String meetingId,
					int meetingType, boolean isVoip) throws RemoteException {
				Parcel _data = request();
				_data.writeString(member);
				// state and meetingType are ints written between strings, and isVoip goes last as
				// 1 or 0.
				_data.writeInt(state);
				_data.writeString(meetingId);
				_data.writeInt(meetingType);
				_data.writeInt(isVoip ? 1 : 0);
				return transact(Stub.TRANSACTION_setMemberSpeakListen, _data, Parcel::readString);
			}

			@Override
			public void setRtpprofiletype(int maxbandwidth) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(maxbandwidth);
				transact(Stub.TRANSACTION_setRtpprofiletype, _data, null);
			}
		}
	}

	/**
	 * Every method below can throw RemoteException when the Binder call fails, for example when
	 * the service process has died; String and int results are whatever the implementation
	 * returned, with their meaning set there.
	 */
	public String createMultiMeetingByType(MeetingParams params,
			String multiMeetingType) throws RemoteException;
	public String joinMeetingByType(String number, String password,
			String multiMeetingType) throws RemoteException;
	public String inviteMembersJoinToMeeting(String meetingId, String[] members,
			boolean autoConfirm) throws RemoteException;
	public String inviteMembersJoinToMeetingAfter(String meetingId, String[] members, boolean autoConfirm,
			boolean convVideo, boolean openVideo, String params_key, String params,
			String extra) throws RemoteException;
	public String inviteMembersJoinToMeetingAddExtra(String meetingId, String[] members, boolean autoConfirm,
			String params_key, String params, String extra) throws RemoteException;
	public String queryMeetingMembersByType(String meetingId, String multiMeetingType) throws RemoteException;
	public String publishData(ECShareDescriptor descriptor) throws RemoteException;
	public String cancelPublishData(ECShareDescriptor descriptor) throws RemoteException;
	public int setLocalShareDevice(String useracc, boolean isDevice) throws RemoteException;
	public void setShare(String deviceId) throws RemoteException;
	public String getValue(String key) throws RemoteException;
	public String listAllMultiMeetingsByType(String name, String multiMeetingType, int limit, int offset,
			boolean ordertype) throws RemoteException;
	/**
	 * exitMeeting takes only the meeting type, with no meeting ID, unlike deleteMultiMeetingByType
	 * below.
	 */
	public boolean exitMeeting(String multiMeetingType) throws RemoteException;
	public String deleteMultiMeetingByType(String multiMeetingType, String meetingId) throws RemoteException;
	public String removeMemberFromMultiMeetingByType(String multiMeetingType, String meetingId,
			String useracc, boolean mode) throws RemoteException;
	public String createInterPhoneMeeting(String[] members, int type,
			boolean isVideoMode) throws RemoteException;
	public String controlIntercomMic(boolean isControl, String meetingNo) throws RemoteException;
	public String obtainSelfVideoFrameInVideoMeeting(boolean isPublish,
			String meetingNo) throws RemoteException;
	public int requestMemberVideoInVideoMeeting(String meetingNo, String meetingPwd, String account,
			String ip, int port) throws RemoteException;
	public int requestMemberVideoInVideoMeetingCry(String meetingNo, String meetingPwd, String account,
			String ip, int port, String crypto, String cryptoKey) throws RemoteException;
	public int requestMemberVideoInVideoMeetingCryUseSpecifyView(String meetingNo, String meetingPwd,
			String account, String specifyUserId, String ip, int port, String crypto,
			String cryptoKey) throws RemoteException;
	public int requestMemberVideo(String meetingNo, String meetingPwd, String account, String ip,
			int port, String crypto, String cryptoKey) throws RemoteException;
	public int cancelRequestMemberVideoInVideoMeeting(String meetingNo, String meetingPwd,
			String account) throws RemoteException;
	public int cancelRequestMemberShareVideoInVideoMeeting(String meetingNo, String meetingPwd,
			String account, String ip, int port) throws RemoteException;
	public int resetVideoMeetingWindow(String account) throws RemoteException;
	public void setCallback(IMeetingServiceCallback callback) throws RemoteException;
	public void unregisterCallback(IMeetingServiceCallback callback) throws RemoteException;
	public void setOnMeetingListener(IMeetingMessageCallback callback) throws RemoteException;
	public String setMemberSpeakListen(String member, int state, String meetingId, int meetingType,
			boolean isVoip) throws RemoteException;
	public void setRtpprofiletype(int maxbandwidth) throws RemoteException;
}
