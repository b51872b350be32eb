/*
 * Carries conference requests from client code to the conference service over Binder. asInterface
 * hands callers a Proxy, whose methods write their arguments into a parcel in declaration order,
 * transact under that method's code and read back one String or int. A Stub subclass on the
 * service side reads the arguments back in onTransact, runs the abstract method and writes the
 * no-exception header plus the result. setCallback and unRegisterCallBack pass a callback binder
 * across for later results, while four other void operations answer with the header alone.
 * DESCRIPTOR, the codes and each argument order form the wire format both processes share.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.function.Function;

/**
 * Binder interface of the conference service, implemented by ShareMeetingProxyImpl and called by
 * ConferenceManagerImpl and ECNotifyController. Request methods answer "retvalue:N, serialNum:M"
 * and their results come back through IShareMeetingRPCCallback.
 */
public interface IShareMeetingProxy extends IInterface {
	public abstract static class Stub extends Binder implements IShareMeetingProxy {
		/**
		 * Checked by enforceInterface in onTransact and returned for descriptor queries. Client
		 * and service must use the identical string, or every call is rejected before any argument
		 * is read.
		 */
		private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.IShareMeetingProxy";

		/** Shared by Stub and Proxy: renumbering one side breaks calls from the other. */
		static final int TRANSACTION_setCallback = FIRST_CALL_TRANSACTION + 0;
		/**
		 * Both registration calls carry only the callback binder and are read identically by the
		 * Stub, so the code alone tells register from unregister.
		 */
		static final int TRANSACTION_unRegisterCallBack = FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_callBack = FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_pushConfEvent = FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_createConference = FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_deleteConference = FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_extendDurationInConference = FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_setConferenceCallType = FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_updateConference = FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_getConferenceInfo = FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_conferenceGetAppSetting = FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_lockConference = FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_getConferenceInfoList = FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_getHistoryConferenceInfoList = FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_memberJoinConference = FIRST_CALL_TRANSACTION + 14;
		static final int TRANSACTION_memberQuitConference = FIRST_CALL_TRANSACTION + 15;
		static final int TRANSACTION_updateConferenceMember = FIRST_CALL_TRANSACTION + 16;
		static final int TRANSACTION_getConferenceMemberInfo = FIRST_CALL_TRANSACTION + 17;
		static final int TRANSACTION_getConferenceMemberInfoList = FIRST_CALL_TRANSACTION + 18;
		static final int TRANSACTION_getConferenceSummaryList = FIRST_CALL_TRANSACTION + 19;
		static final int TRANSACTION_getConferenceRecordList = FIRST_CALL_TRANSACTION + 20;
		static final int TRANSACTION_conferenceInviteMember = FIRST_CALL_TRANSACTION + 21;
		static final int TRANSACTION_conferenceKickoutMember = FIRST_CALL_TRANSACTION + 22;
		static final int TRANSACTION_getHistoryConferenceMemberInfoList = FIRST_CALL_TRANSACTION + 23;
		static final int TRANSACTION_conferenceMediaControl = FIRST_CALL_TRANSACTION + 24;
		static final int TRANSACTION_conferenceRecord = FIRST_CALL_TRANSACTION + 25;
		static final int TRANSACTION_conferenceAudioPlay = FIRST_CALL_TRANSACTION + 26;
		static final int TRANSACTION_conferenceStartPublishVideo = FIRST_CALL_TRANSACTION + 27;
		static final int TRANSACTION_conferenceStopPublishVideo = FIRST_CALL_TRANSACTION + 28;
		static final int TRANSACTION_conferenceStartPublishVoice = FIRST_CALL_TRANSACTION + 29;
		static final int TRANSACTION_conferenceStopPublishVoice = FIRST_CALL_TRANSACTION + 30;
		static final int TRANSACTION_conferenceStartScreenSharing = FIRST_CALL_TRANSACTION + 31;
		static final int TRANSACTION_conferenceMemberRejectInvitation = FIRST_CALL_TRANSACTION + 32;
		static final int TRANSACTION_conferenceStopScreenSharing = FIRST_CALL_TRANSACTION + 33;
		static final int TRANSACTION_conferenceRequestMemberVideo = FIRST_CALL_TRANSACTION + 34;
		static final int TRANSACTION_conferenceCancelMemberVideo = FIRST_CALL_TRANSACTION + 35;
		static final int TRANSACTION_conferenceResetMemberView = FIRST_CALL_TRANSACTION + 36;
		static final int TRANSACTION_getConferenceRoomList = FIRST_CALL_TRANSACTION + 37;
		/**
		 * This code and the next four (the SSRC requests and RTP dumps) have int results, unlike
		 * the String results of most earlier codes. The Stub writes them with writeInt, and the
		 * Proxy reads them with Parcel::readInt.
		 */
		static final int TRANSACTION_conferenceRequestMemberVideoSSRC = FIRST_CALL_TRANSACTION + 38;
		static final int TRANSACTION_conferenceCancelMemberVideoSSRC = FIRST_CALL_TRANSACTION + 39;
		static final int TRANSACTION_conferenceResetMemberViewSSRC = FIRST_CALL_TRANSACTION + 40;
		static final int TRANSACTION_conferenceStartMemberRtpDump = FIRST_CALL_TRANSACTION + 41;
		static final int TRANSACTION_conferenceStopMemberRtpDump = FIRST_CALL_TRANSACTION + 42;
		static final int TRANSACTION_startWhiteboardSharing = FIRST_CALL_TRANSACTION + 43;
		static final int TRANSACTION_stopWhiteboardSharing = FIRST_CALL_TRANSACTION + 44;
		static final int TRANSACTION_conferenceSendDTMF = FIRST_CALL_TRANSACTION + 45;
		static final int TRANSACTION_setConferenceMemberRole = FIRST_CALL_TRANSACTION + 46;
		static final int TRANSACTION_confLiveOperate = FIRST_CALL_TRANSACTION + 47;
		static final int TRANSACTION_updateHistoryConference = FIRST_CALL_TRANSACTION + 48;
		static final int TRANSACTION_getConferenceAbstractList = FIRST_CALL_TRANSACTION + 49;
		static final int TRANSACTION_updateConferenceAbstract = FIRST_CALL_TRANSACTION + 50;
		static final int TRANSACTION_deleteConferenceAbstract = FIRST_CALL_TRANSACTION + 51;
		static final int TRANSACTION_conferenceSendCmd = FIRST_CALL_TRANSACTION + 52;
		static final int TRANSACTION_conferenceStopMemberVideoSSRC = FIRST_CALL_TRANSACTION + 53;
		static final int TRANSACTION_conferenceStartMemberVideoSSRC = FIRST_CALL_TRANSACTION + 54;
		static final int TRANSACTION_setConferenceAutoMediaControl = FIRST_CALL_TRANSACTION + 55;
		static final int TRANSACTION_setConferenceAutoVoiceControl = FIRST_CALL_TRANSACTION + 56;
		static final int TRANSACTION_setConferenceParticipantCallbackTimeInterVal = FIRST_CALL_TRANSACTION + 57;
		static final int TRANSACTION_commonConferenceByPath = FIRST_CALL_TRANSACTION + 58;
		/**
		 * Highest code in use. With FIRST_CALL_TRANSACTION equal to 1 it is 60, so a new method
		 * takes FIRST_CALL_TRANSACTION + 60 in the constants, the switch and its Proxy method
		 * alike.
		 */
		static final int TRANSACTION_setVideoCodecManualMode = FIRST_CALL_TRANSACTION + 59;

		/**
		 * Turns a received binder into this interface, handing over the Proxy constructor so that
		 * a remote binder is driven through Proxy's marshalling.
		 */
		public static IShareMeetingProxy asInterface(IBinder binder) {
			return BinderCalls.asInterface(binder, DESCRIPTOR, IShareMeetingProxy.class, Proxy::new);
		}

		/**
		 * Registers this object under DESCRIPTOR, so a descriptor lookup on this binder yields the
		 * Stub itself instead of a Proxy.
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
			// Descriptor queries use INTERFACE_TRANSACTION, which lies outside the call range, so
			// they are answered here before the range check.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// System codes below FIRST_CALL_TRANSACTION or above LAST_CALL_TRANSACTION go to
			// Binder untouched; only call codes reach the token check below.
			if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
				return super.onTransact(code, data, reply, flags);
			}
			// Rejects parcels whose interface token does not match DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			// A code in range without a case, for example FIRST_CALL_TRANSACTION + 60, lands in
			// the default branch.
			switch (code) {
			case TRANSACTION_setCallback:
				// The Proxy sends the callback with writeStrongInterface, so it arrives here as a
				// raw binder. It is converted through IShareMeetingRPCCallback.Stub.asInterface
				// before the implementation sees it, and unRegisterCallBack repeats the same
				// conversion.
				setCallback(IShareMeetingRPCCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_unRegisterCallBack:
				unRegisterCallBack(IShareMeetingRPCCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_callBack:
				// A String then a long, matching the Proxy's writeString and writeLong. The long
				// must be read with readLong, since an int read would take only four of its eight
				// bytes.
				callBack(data.readString(), data.readLong());
				break;
			case TRANSACTION_pushConfEvent:
				pushConfEvent(data.readString());
				break;
			case TRANSACTION_createConference: {
				// Twenty-six arguments in this exact order: three Strings, three ints, a String,
				// two ints, three Strings, seven ints, a String, an int, a String and four ints.
				// Inserting a field means changing this read list, the Proxy's writes and the
				// interface signature together.
				String _ret = createConference(data.readString(), data.readString(), data.readString(),
						data.readInt(), data.readInt(), data.readInt(), data.readString(), data.readInt(),
						data.readInt(), data.readString(), data.readString(), data.readString(),
						data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(),
						data.readInt(), data.readInt(), data.readString(), data.readInt(), data.readString(),
						data.readInt(), data.readInt(), data.readInt(), data.readInt());
				// Cases with a result reply with the no-exception header and then the value. They
				// return at once, so the shared header after the switch is not added a second
				// time.
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_deleteConference: {
				String _ret = deleteConference(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_extendDurationInConference: {
				// String, int, int; the two ints are read in the Proxy's order, jniObject before
				// reason.
				String _ret = extendDurationInConference(data.readString(), data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_setConferenceCallType:
				// Void case: it breaks to the shared header, and the Proxy passes a null reader
				// because no value follows.
				setConferenceCallType(data.readInt());
				break;
			case TRANSACTION_updateConference: {
				// Twenty-one arguments: four Strings, three ints, a String, two ints, three
				// Strings, six ints, a String and an int. The layout differs from
				// createConference's; for example, pwd comes fourth here but twentieth there, so
				// the two read lists cannot be shared.
				String _ret = updateConference(data.readString(), data.readString(), data.readString(),
						data.readString(), data.readInt(), data.readInt(), data.readInt(), data.readString(),
						data.readInt(), data.readInt(), data.readString(), data.readString(),
						data.readString(), data.readInt(), data.readInt(), data.readInt(), data.readInt(),
						data.readInt(), data.readInt(), data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_getConferenceInfo: {
				String _ret = getConferenceInfo(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_conferenceGetAppSetting: {
				// No arguments: the parcel carries only the interface token checked above.
				String _ret = conferenceGetAppSetting();
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_lockConference: {
				String _ret = lockConference(data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_getConferenceInfoList: {
				// Fourteen arguments: three Strings, eight ints and three Strings, with pageIndex
				// and pageSize as the last two ints.
				String _ret = getConferenceInfoList(data.readString(), data.readString(), data.readString(),
						data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(),
						data.readInt(), data.readInt(), data.readInt(), data.readString(), data.readString(),
						data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_getHistoryConferenceInfoList: {
				// Twelve arguments: two Strings, four ints, a String, three ints and two Strings.
				// startTime is a String between the two int runs, so its position fixes where the
				// second run begins.
				String _ret = getHistoryConferenceInfoList(data.readString(), data.readString(),
						data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readString(),
						data.readInt(), data.readInt(), data.readInt(), data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_memberJoinConference: {
				// Twelve arguments of mixed types: four Strings, an int, a String, an int, a
				// String, an int and three Strings. startTime travels as an int while endTime
				// travels as a String, and both sides must keep those types.
				String _ret = memberJoinConference(data.readString(), data.readString(), data.readString(),
						data.readString(), data.readInt(), data.readString(), data.readInt(),
						data.readString(), data.readInt(), data.readString(), data.readString(),
						data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_memberQuitConference: {
				String _ret = memberQuitConference(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_updateConferenceMember: {
				// Three Strings, one int (recFormat), then ublic as a String.
				String _ret = updateConferenceMember(data.readString(), data.readString(), data.readString(),
						data.readInt(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_getConferenceMemberInfo: {
				// Two Strings, the int isSilence, then a String.
				String _ret = getConferenceMemberInfo(data.readString(), data.readString(), data.readInt(),
						data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_getConferenceMemberInfoList: {
				// String, two ints, String, with conferenceType read before status.
				String _ret = getConferenceMemberInfoList(data.readString(), data.readInt(), data.readInt(),
						data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_getConferenceSummaryList: {
				String _ret = getConferenceSummaryList(data.readString(), data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_getConferenceRecordList: {
				// A String followed by three ints named c, c2 and c3, read in that order.
				String _ret = getConferenceRecordList(data.readString(), data.readInt(), data.readInt(),
						data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_conferenceInviteMember: {
				// String, int, String, String; inviteType is the only int and comes second.
				String _ret = conferenceInviteMember(data.readString(), data.readInt(), data.readString(),
						data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_conferenceKickoutMember: {
				String _ret = conferenceKickoutMember(data.readString(), data.readString(),
						data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_getHistoryConferenceMemberInfoList: {
				String _ret = getHistoryConferenceMemberInfoList(data.readString(), data.readString(),
						data.readInt(), data.readInt(), data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_conferenceMediaControl: {
				// Two Strings, then three ints in the order cmd, reasonCode and callBack.
				String _ret = conferenceMediaControl(data.readString(), data.readString(), data.readInt(),
						data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_conferenceRecord: {
				String _ret = conferenceRecord(data.readString(), data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_conferenceAudioPlay: {
				String _ret = conferenceAudioPlay(data.readString(), data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_conferenceStartPublishVideo: {
				// callType arrives as a long here, while conferenceStartPublishVoice reads its
				// callType as an int; each pairs with the width its Proxy method writes.
				String _ret = conferenceStartPublishVideo(data.readString(), data.readLong());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_conferenceStopPublishVideo: {
				String _ret = conferenceStopPublishVideo(data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_conferenceStartPublishVoice: {
				String _ret = conferenceStartPublishVoice(data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_conferenceStopPublishVoice: {
				// Both voice cases carry callType as an int, and the stop call carries it too,
				// whereas conferenceStopPublishVideo carries only confId.
				String _ret = conferenceStopPublishVoice(data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_conferenceStartScreenSharing: {
				String _ret = conferenceStartScreenSharing(data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_conferenceMemberRejectInvitation: {
				String _ret = conferenceMemberRejectInvitation(data.readString(), data.readString(),
						data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_conferenceStopScreenSharing: {
				String _ret = conferenceStopScreenSharing(data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_conferenceRequestMemberVideo: {
				String _ret = conferenceRequestMemberVideo(data.readString(), data.readString(),
						data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_conferenceCancelMemberVideo: {
				String _ret = conferenceCancelMemberVideo(data.readString(), data.readString(),
						data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_conferenceResetMemberView: {
				String _ret = conferenceResetMemberView(data.readString(), data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_getConferenceRoomList: {
				// String, int, String; the int sits between the two Strings.
				String _ret = getConferenceRoomList(data.readString(), data.readInt(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_conferenceRequestMemberVideoSSRC: {
				// Returns an int, so writeInt follows the header and the Proxy reads it with
				// Parcel::readInt. The three trailing ints are read as dataTime, audioLocalSSRC
				// and videoLocalSSRC.
				int _ret = conferenceRequestMemberVideoSSRC(data.readString(), data.readString(),
						data.readString(), data.readInt(), data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_conferenceCancelMemberVideoSSRC: {
				int _ret = conferenceCancelMemberVideoSSRC(data.readString(), data.readString(),
						data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_conferenceResetMemberViewSSRC: {
				int _ret = conferenceResetMemberViewSSRC(data.readString(), data.readString(),
						data.readString(), data.readInt(), data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_conferenceStartMemberRtpDump: {
				// String, String, int, String; the path String comes last, after the int.
				int _ret = conferenceStartMemberRtpDump(data.readString(), data.readString(), data.readInt(),
						data.readString());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_conferenceStopMemberRtpDump: {
				// String, String, int, with an int result; the start case carries an extra
				// trailing path String.
				int _ret = conferenceStopMemberRtpDump(data.readString(), data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_startWhiteboardSharing: {
				// Both whiteboard cases read two Strings and return a String, told apart only by
				// their codes.
				String _ret = startWhiteboardSharing(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_stopWhiteboardSharing: {
				String _ret = stopWhiteboardSharing(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_conferenceSendDTMF: {
				// The Proxy writes the char with writeInt, widening it, and the cast narrows it
				// back: '5' travels as 53 and returns as '5'. For values the Proxy writes, the
				// cast restores the char exactly.
				int _ret = conferenceSendDTMF(data.readString(), (char) data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_setConferenceMemberRole: {
				String _ret = setConferenceMemberRole(data.readString(), data.readString(), data.readInt(),
						data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_confLiveOperate: {
				// Seven arguments, with two flags in fourth and fifth place. Each flag is true for
				// any nonzero int, so the Proxy's 1 and 0 map to true and false.
				String _ret = confLiveOperate(data.readString(), data.readString(), data.readString(),
						data.readInt() != 0, data.readInt() != 0, data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_updateHistoryConference: {
				String _ret = updateHistoryConference(data.readString(), data.readString(),
						data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_getConferenceAbstractList: {
				// A String, then three ints named q, jniObj and b.
				String _ret = getConferenceAbstractList(data.readString(), data.readInt(), data.readInt(),
						data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_updateConferenceAbstract: {
				// String, int, String, String, int; the ints sit second and last.
				String _ret = updateConferenceAbstract(data.readString(), data.readInt(), data.readString(),
						data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_deleteConferenceAbstract: {
				// String, int, String.
				String _ret = deleteConferenceAbstract(data.readString(), data.readInt(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_conferenceSendCmd: {
				// String, int, then two Strings.
				String _ret = conferenceSendCmd(data.readString(), data.readInt(), data.readString(),
						data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_conferenceStopMemberVideoSSRC: {
				// Two Strings and an int, returning an int.
				int _ret = conferenceStopMemberVideoSSRC(data.readString(), data.readString(),
						data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_conferenceStartMemberVideoSSRC: {
				// Nine arguments: two Strings, an int, a String, three ints and two Strings; the
				// int result is written after the header.
				int _ret = conferenceStartMemberVideoSSRC(data.readString(), data.readString(),
						data.readInt(), data.readString(), data.readInt(), data.readInt(), data.readInt(),
						data.readString(), data.readString());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_setConferenceAutoMediaControl: {
				// Boolean in, int out: the flag is decoded from a nonzero int, and the
				// implementation's int goes back with writeInt.
				int _ret = setConferenceAutoMediaControl(data.readInt() != 0);
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_setConferenceAutoVoiceControl: {
				// Same path as the media-control case: a boolean decoded from a nonzero int and an
				// int result.
				int _ret = setConferenceAutoVoiceControl(data.readInt() != 0);
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_setConferenceParticipantCallbackTimeInterVal: {
				// The interval arrives as a plain int, with no conversion on either side.
				int _ret = setConferenceParticipantCallbackTimeInterVal(data.readInt());
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}
			case TRANSACTION_commonConferenceByPath: {
				// Two Strings in and one String out; the Stub passes both Strings through
				// unchanged.
				String _ret = commonConferenceByPath(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeString(_ret);
				return true;
			}
			case TRANSACTION_setVideoCodecManualMode:
				// The only void case taking a boolean; like the other void cases, it breaks to the
				// shared header.
				setVideoCodecManualMode(data.readInt() != 0);
				break;
			default:
				// Unknown codes fall through to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
			// Shared ending for setCallback, unRegisterCallBack, callBack, pushConfEvent,
			// setConferenceCallType and setVideoCodecManualMode; the reply holds just the
			// no-exception header.
			reply.writeNoException();
			return true;
		}

		/**
		 * Client-side implementation for a service reached through a binder. It holds no state
		 * beyond that binder, and every call builds a fresh parcel.
		 */
		private static class Proxy implements IShareMeetingProxy {
			/**
			 * The binder all requests are sent to, fixed at construction and returned by asBinder.
			 */
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				// Returns the remote binder, not this object, so passing it on hands over the
				// remote end.
				return mRemote;
			}

			/**
			 * onTransact enforces the interface token before reading any argument, so the parcel
			 * produced here must already carry DESCRIPTOR.
			 */
			private static Parcel request() {
				return BinderCalls.request(DESCRIPTOR);
			}

			/**
			 * The reader chooses how the reply is decoded: Parcel::readString for String results,
			 * Parcel::readInt for int results, and null for void calls where the Stub writes only
			 * the header.
			 */
			private <T> T transact(int code, Parcel _data, Function<Parcel, T> reader) throws RemoteException {
				return BinderCalls.transact(mRemote, code, _data, reader);
			}

			@Override
			public void setCallback(IShareMeetingRPCCallback callback) throws RemoteException {
				Parcel _data = request();
				// Sends the callback object's binder, which the Stub recovers with
				// readStrongBinder.
				_data.writeStrongInterface(callback);
				transact(Stub.TRANSACTION_setCallback, _data, null);
			}

			@Override
			public void unRegisterCallBack(IShareMeetingRPCCallback callback) throws RemoteException {
				Parcel _data = request();
				_data.writeStrongInterface(callback);
				transact(Stub.TRANSACTION_unRegisterCallBack, _data, null);
			}

			@Override
			public void callBack(String dtmfType, long dataTime) throws RemoteException {
				Parcel _data = request();
				_data.writeString(dtmfType);
				// Written as a long to match readLong on the Stub side.
				_data.writeLong(dataTime);
				transact(Stub.TRANSACTION_callBack, _data, null);
			}

			@Override
			public void pushConfEvent(String msg) throws RemoteException {
				Parcel _data = request();
				_data.writeString(msg);
				transact(Stub.TRANSACTION_pushConfEvent, _data, null);
			}

			@Override
			public String createConference(String userId, String subject, String conf, int openInvite,
					int numberType, int createConfMode, String phone, int charge, int duration,
					String beginTime, String endTime, String leader, int subConfSupport, int test,
					int delayTolerance, int notify, int invertalTime, int sipIapConf, int sipTcpConf,
					String pwd, int reserveConfType, String nonMemInfo, int tryNum, int mode, int type,
					int flag) throws RemoteException {
				Parcel _data = request();
				_data.writeString(userId);
				_data.writeString(subject);
				_data.writeString(conf);
				_data.writeInt(openInvite);
				_data.writeInt(numberType);
				_data.writeInt(createConfMode);
				_data.writeString(phone);
				_data.writeInt(charge);
				_data.writeInt(duration);
				_data.writeString(beginTime);
				_data.writeString(endTime);
				_data.writeString(leader);
				_data.writeInt(subConfSupport);
				_data.writeInt(test);
				_data.writeInt(delayTolerance);
				_data.writeInt(notify);
				_data.writeInt(invertalTime);
				_data.writeInt(sipIapConf);
				_data.writeInt(sipTcpConf);
				_data.writeString(pwd);
				_data.writeInt(reserveConfType);
				_data.writeString(nonMemInfo);
				_data.writeInt(tryNum);
				_data.writeInt(mode);
				_data.writeInt(type);
				_data.writeInt(flag);
				// Reads the single String the Stub writes after the header.
				return transact(Stub.TRANSACTION_createConference, _data, Parcel::readString);
			}

			@Override
			public String deleteConference(String userId, String confId) throws RemoteException {
				Parcel _data = request();
				_data.writeString(userId);
				_data.writeString(confId);
				return transact(Stub.TRANSACTION_deleteConference, _data, Parcel::readString);
			}

			@Override
			public String extendDurationInConference(String serialNum, int jniObject,
					int reason) throws RemoteException {
				Parcel _data = request();
				_data.writeString(serialNum);
				_data.writeInt(jniObject);
				_data.writeInt(reason);
				return transact(Stub.TRANSACTION_extendDurationInConference, _data, Parcel::readString);
			}

			@Override
			public void setConferenceCallType(int jniObject) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(jniObject);
				// Null reader, because the Stub's reply for this code carries no value.
				transact(Stub.TRANSACTION_setConferenceCallType, _data, null);
			}

			@Override
			public String updateConference(String confId, String subject, String phone, String pwd,
					int numberType, int createConfMode, int subConfSupport, String phones, int test, int call,
					String leader, String sponsor, String agent, int openInvite, int charge, int duration,
					int delayTolerance, int notify, int invertalTime, String extension,
					int tryNum) throws RemoteException {
				Parcel _data = request();
				_data.writeString(confId);
				_data.writeString(subject);
				_data.writeString(phone);
				_data.writeString(pwd);
				_data.writeInt(numberType);
				_data.writeInt(createConfMode);
				_data.writeInt(subConfSupport);
				_data.writeString(phones);
				_data.writeInt(test);
				_data.writeInt(call);
				_data.writeString(leader);
				_data.writeString(sponsor);
				_data.writeString(agent);
				_data.writeInt(openInvite);
				_data.writeInt(charge);
				_data.writeInt(duration);
				_data.writeInt(delayTolerance);
				_data.writeInt(notify);
				_data.writeInt(invertalTime);
				_data.writeString(extension);
				_data.writeInt(tryNum);
				return transact(Stub.TRANSACTION_updateConference, _data, Parcel::readString);
			}

			@Override
			public String getConferenceInfo(String userId, String serialNime) throws RemoteException {
				Parcel _data = request();
				_data.writeString(userId);
				_data.writeString(serialNime);
				return transact(Stub.TRANSACTION_getConferenceInfo, _data, Parcel::readString);
			}

			@Override
			public String conferenceGetAppSetting() throws RemoteException {
				// Nothing to write, so the fresh request parcel goes straight to transact.
				return transact(Stub.TRANSACTION_conferenceGetAppSetting, request(), Parcel::readString);
			}

			@Override
			public String lockConference(String userId, int reason) throws RemoteException {
				Parcel _data = request();
				_data.writeString(userId);
				_data.writeInt(reason);
				return transact(Stub.TRANSACTION_lockConference, _data, Parcel::readString);
			}

			@Override
			public String getConferenceInfoList(String userId, String serialNum, String categoryType,
					int totalCount, int status, int role, int orderType, int needCoversion, int needFigures,
					int pageIndex, int pageSize, String startTime, String endTime,
					String keyword) throws RemoteException {
				Parcel _data = request();
				_data.writeString(userId);
				_data.writeString(serialNum);
				_data.writeString(categoryType);
				_data.writeInt(totalCount);
				_data.writeInt(status);
				_data.writeInt(role);
				_data.writeInt(orderType);
				_data.writeInt(needCoversion);
				_data.writeInt(needFigures);
				_data.writeInt(pageIndex);
				_data.writeInt(pageSize);
				_data.writeString(startTime);
				_data.writeString(endTime);
				_data.writeString(keyword);
				return transact(Stub.TRANSACTION_getConferenceInfoList, _data, Parcel::readString);
			}

			@Override
			public String getHistoryConferenceInfoList(String userId, String keyword, int year, int rowCount,
					int phones, int reason, String startTime, int role, int id, int id1, String endTime,
					String dept) throws RemoteException {
				Parcel _data = request();
				_data.writeString(userId);
				_data.writeString(keyword);
				_data.writeInt(year);
				_data.writeInt(rowCount);
				_data.writeInt(phones);
				_data.writeInt(reason);
				_data.writeString(startTime);
				_data.writeInt(role);
				_data.writeInt(id);
				_data.writeInt(id1);
				_data.writeString(endTime);
				_data.writeString(dept);
				return transact(Stub.TRANSACTION_getHistoryConferenceInfoList, _data, Parcel::readString);
			}

			@Override
			public String memberJoinConference(String userId, String desc, String vendor, String uriServer,
					int syncMode, String reason, int conferenceType, String mode, int startTime,
					String endTime, String sponsor, String leader) throws RemoteException {
				Parcel _data = request();
				_data.writeString(userId);
				_data.writeString(desc);
				_data.writeString(vendor);
				_data.writeString(uriServer);
				_data.writeInt(syncMode);
				_data.writeString(reason);
				_data.writeInt(conferenceType);
				_data.writeString(mode);
				_data.writeInt(startTime);
				_data.writeString(endTime);
				_data.writeString(sponsor);
				_data.writeString(leader);
				return transact(Stub.TRANSACTION_memberJoinConference, _data, Parcel::readString);
			}

			@Override
			public String memberQuitConference(String userId, String serialNum) throws RemoteException {
				Parcel _data = request();
				_data.writeString(userId);
				_data.writeString(serialNum);
				return transact(Stub.TRANSACTION_memberQuitConference, _data, Parcel::readString);
			}

			@Override
			public String updateConferenceMember(String userId, String serialNum, String recType,
					int recFormat, String ublic) throws RemoteException {
				Parcel _data = request();
				_data.writeString(userId);
				_data.writeString(serialNum);
				_data.writeString(recType);
				_data.writeInt(recFormat);
				_data.writeString(ublic);
				return transact(Stub.TRANSACTION_updateConferenceMember, _data, Parcel::readString);
			}

			@Override
			public String getConferenceMemberInfo(String userId, String serialNum, int isSilence,
					String phones) throws RemoteException {
				Parcel _data = request();
				_data.writeString(userId);
				_data.writeString(serialNum);
				_data.writeInt(isSilence);
				_data.writeString(phones);
				return transact(Stub.TRANSACTION_getConferenceMemberInfo, _data, Parcel::readString);
			}

			@Override
			public String getConferenceMemberInfoList(String conf, int conferenceType, int status,
					String mode) throws RemoteException {
				Parcel _data = request();
				_data.writeString(conf);
				_data.writeInt(conferenceType);
				_data.writeInt(status);
				_data.writeString(mode);
				return transact(Stub.TRANSACTION_getConferenceMemberInfoList, _data, Parcel::readString);
			}

			@Override
			public String getConferenceSummaryList(String nickName, int userRole,
					int confRole) throws RemoteException {
				Parcel _data = request();
				_data.writeString(nickName);
				_data.writeInt(userRole);
				_data.writeInt(confRole);
				return transact(Stub.TRANSACTION_getConferenceSummaryList, _data, Parcel::readString);
			}

			@Override
			public String getConferenceRecordList(String conf, int c, int c2, int c3) throws RemoteException {
				Parcel _data = request();
				_data.writeString(conf);
				_data.writeInt(c);
				_data.writeInt(c2);
				_data.writeInt(c3);
				return transact(Stub.TRANSACTION_getConferenceRecordList, _data, Parcel::readString);
			}

			@Override
			public String conferenceInviteMember(String userId, int inviteType, String phones,
					String callType) throws RemoteException {
				Parcel _data = request();
				_data.writeString(userId);
				_data.writeInt(inviteType);
				_data.writeString(phones);
				_data.writeString(callType);
				return transact(Stub.TRANSACTION_conferenceInviteMember, _data, Parcel::readString);
			}

			@Override
			public String conferenceKickoutMember(String userId, String phones,
					String conf) throws RemoteException {
				Parcel _data = request();
				_data.writeString(userId);
				_data.writeString(phones);
				_data.writeString(conf);
				return transact(Stub.TRANSACTION_conferenceKickoutMember, _data, Parcel::readString);
			}

			@Override
			public String getHistoryConferenceMemberInfoList(String conf, String nickName, int num,
					int rowCount, int status, int call) throws RemoteException {
				Parcel _data = request();
				_data.writeString(conf);
				_data.writeString(nickName);
				_data.writeInt(num);
				_data.writeInt(rowCount);
				_data.writeInt(status);
				_data.writeInt(call);
				return transact(Stub.TRANSACTION_getHistoryConferenceMemberInfoList, _data,
						Parcel::readString);
			}

			@Override
			public String conferenceMediaControl(String controlMediaDto, String callType, int cmd,
					int reasonCode, int callBack) throws RemoteException {
				Parcel _data = request();
				_data.writeString(controlMediaDto);
				_data.writeString(callType);
				_data.writeInt(cmd);
				_data.writeInt(reasonCode);
				_data.writeInt(callBack);
				return transact(Stub.TRANSACTION_conferenceMediaControl, _data, Parcel::readString);
			}

			@Override
			public String conferenceRecord(String serialNum, String userID,
					int action) throws RemoteException {
				Parcel _data = request();
				_data.writeString(serialNum);
				_data.writeString(userID);
				_data.writeInt(action);
				return transact(Stub.TRANSACTION_conferenceRecord, _data, Parcel::readString);
			}

			@Override
			public String conferenceAudioPlay(String confId, String audioFileId,
					int action) throws RemoteException {
				Parcel _data = request();
				_data.writeString(confId);
				_data.writeString(audioFileId);
				_data.writeInt(action);
				return transact(Stub.TRANSACTION_conferenceAudioPlay, _data, Parcel::readString);
			}

			@Override
			public String conferenceStartPublishVideo(String confId, long callType) throws RemoteException {
				Parcel _data = request();
				_data.writeString(confId);
				// Written with writeLong, while conferenceStartPublishVoice writes its callType
				// with writeInt, so the two layouts cannot be swapped.
				_data.writeLong(callType);
				return transact(Stub.TRANSACTION_conferenceStartPublishVideo, _data, Parcel::readString);
			}

			@Override
			public String conferenceStopPublishVideo(String confId) throws RemoteException {
				Parcel _data = request();
				_data.writeString(confId);
				return transact(Stub.TRANSACTION_conferenceStopPublishVideo, _data, Parcel::readString);
			}

			@Override
			public String conferenceStartPublishVoice(String confId, int callType) throws RemoteException {
				Parcel _data = request();
				_data.writeString(confId);
				_data.writeInt(callType);
				return transact(Stub.TRANSACTION_conferenceStartPublishVoice, _data, Parcel::readString);
			}

			@Override
			public String conferenceStopPublishVoice(String confId, int callType) throws RemoteException {
				Parcel _data = request();
				_data.writeString(confId);
				_data.writeInt(callType);
				return transact(Stub.TRANSACTION_conferenceStopPublishVoice, _data, Parcel::readString);
			}

			@Override
			public String conferenceStartScreenSharing(String num) throws RemoteException {
				Parcel _data = request();
				_data.writeString(num);
				return transact(Stub.TRANSACTION_conferenceStartScreenSharing, _data, Parcel::readString);
			}

			@Override
			public String conferenceMemberRejectInvitation(String conf, String phones,
					String timeout) throws RemoteException {
				Parcel _data = request();
				_data.writeString(conf);
				_data.writeString(phones);
				_data.writeString(timeout);
				return transact(Stub.TRANSACTION_conferenceMemberRejectInvitation, _data, Parcel::readString);
			}

			@Override
			public String conferenceStopScreenSharing(String conf) throws RemoteException {
				Parcel _data = request();
				_data.writeString(conf);
				return transact(Stub.TRANSACTION_conferenceStopScreenSharing, _data, Parcel::readString);
			}

			@Override
			public String conferenceRequestMemberVideo(String confId, String password, String member,
					int mediaType) throws RemoteException {
				Parcel _data = request();
				_data.writeString(confId);
				_data.writeString(password);
				_data.writeString(member);
				_data.writeInt(mediaType);
				return transact(Stub.TRANSACTION_conferenceRequestMemberVideo, _data, Parcel::readString);
			}

			@Override
			public String conferenceCancelMemberVideo(String confId, String password, String member,
					int mediaType) throws RemoteException {
				Parcel _data = request();
				_data.writeString(confId);
				_data.writeString(password);
				_data.writeString(member);
				_data.writeInt(mediaType);
				return transact(Stub.TRANSACTION_conferenceCancelMemberVideo, _data, Parcel::readString);
			}

			@Override
			public String conferenceResetMemberView(String dtmfType, String conf,
					int jniObj) throws RemoteException {
				Parcel _data = request();
				_data.writeString(dtmfType);
				_data.writeString(conf);
				_data.writeInt(jniObj);
				return transact(Stub.TRANSACTION_conferenceResetMemberView, _data, Parcel::readString);
			}

			@Override
			public String getConferenceRoomList(String conf, int c, String conf2) throws RemoteException {
				Parcel _data = request();
				_data.writeString(conf);
				_data.writeInt(c);
				_data.writeString(conf2);
				return transact(Stub.TRANSACTION_getConferenceRoomList, _data, Parcel::readString);
			}

			@Override
			public int conferenceRequestMemberVideoSSRC(String tcpMsgIdOut, String dtmfType, String conf,
					int dataTime, int audioLocalSSRC, int videoLocalSSRC) throws RemoteException {
				Parcel _data = request();
				_data.writeString(tcpMsgIdOut);
				_data.writeString(dtmfType);
				_data.writeString(conf);
				_data.writeInt(dataTime);
				_data.writeInt(audioLocalSSRC);
				_data.writeInt(videoLocalSSRC);
				// int results use Parcel::readInt, matching the Stub's writeInt.
				return transact(Stub.TRANSACTION_conferenceRequestMemberVideoSSRC, _data, Parcel::readInt);
			}

			@Override
			public int conferenceCancelMemberVideoSSRC(String num, String confInfo,
					int dataTime) throws RemoteException {
				Parcel _data = request();
				_data.writeString(num);
				_data.writeString(confInfo);
				_data.writeInt(dataTime);
				return transact(Stub.TRANSACTION_conferenceCancelMemberVideoSSRC, _data, Parcel::readInt);
			}

			@Override
			public int conferenceResetMemberViewSSRC(String dtmfType, String conf, String jsonString,
					int dataTime, int audioLocalSSRC, int videoLocalSSRC) throws RemoteException {
				Parcel _data = request();
				_data.writeString(dtmfType);
				_data.writeString(conf);
				_data.writeString(jsonString);
				_data.writeInt(dataTime);
				_data.writeInt(audioLocalSSRC);
				_data.writeInt(videoLocalSSRC);
				return transact(Stub.TRANSACTION_conferenceResetMemberViewSSRC, _data, Parcel::readInt);
			}

			@Override
			public int conferenceStartMemberRtpDump(String dtmfType, String conf2, int callType,
					String path) throws RemoteException {
				Parcel _data = request();
				_data.writeString(dtmfType);
				_data.writeString(conf2);
				_data.writeInt(callType);
				_data.writeString(path);
				return transact(Stub.TRANSACTION_conferenceStartMemberRtpDump, _data, Parcel::readInt);
			}

			@Override
			public int conferenceStopMemberRtpDump(String conf, String callType,
					int dataType) throws RemoteException {
				Parcel _data = request();
				_data.writeString(conf);
				_data.writeString(callType);
				_data.writeInt(dataType);
				return transact(Stub.TRANSACTION_conferenceStopMemberRtpDump, _data, Parcel::readInt);
			}

			@Override
			public String startWhiteboardSharing(String timeoutId, String mode) throws RemoteException {
				Parcel _data = request();
				_data.writeString(timeoutId);
				_data.writeString(mode);
				return transact(Stub.TRANSACTION_startWhiteboardSharing, _data, Parcel::readString);
			}

			@Override
			public String stopWhiteboardSharing(String timeoutId, String mode) throws RemoteException {
				Parcel _data = request();
				_data.writeString(timeoutId);
				_data.writeString(mode);
				return transact(Stub.TRANSACTION_stopWhiteboardSharing, _data, Parcel::readString);
			}

			@Override
			public int conferenceSendDTMF(String confId, char dtmf) throws RemoteException {
				Parcel _data = request();
				_data.writeString(confId);
				// writeInt widens the char, and the Stub casts it back to char.
				_data.writeInt(dtmf);
				return transact(Stub.TRANSACTION_conferenceSendDTMF, _data, Parcel::readInt);
			}

			@Override
			public String setConferenceMemberRole(String conf, String num, int type,
					int serialNum) throws RemoteException {
				Parcel _data = request();
				_data.writeString(conf);
				_data.writeString(num);
				_data.writeInt(type);
				_data.writeInt(serialNum);
				return transact(Stub.TRANSACTION_setConferenceMemberRole, _data, Parcel::readString);
			}

			@Override
			public String confLiveOperate(String confNum, String phones, String mobile, boolean recordEnabled,
					boolean liveEnabled, String subject, int maxDelay) throws RemoteException {
				Parcel _data = request();
				_data.writeString(confNum);
				_data.writeString(phones);
				_data.writeString(mobile);
				// Flags go as 1 or 0 and are decoded by a nonzero test on the Stub side.
				_data.writeInt(recordEnabled ? 1 : 0);
				_data.writeInt(liveEnabled ? 1 : 0);
				_data.writeString(subject);
				_data.writeInt(maxDelay);
				return transact(Stub.TRANSACTION_confLiveOperate, _data, Parcel::readString);
			}

			@Override
			public String updateHistoryConference(String timeoutId, String userId,
					String temp) throws RemoteException {
				Parcel _data = request();
				_data.writeString(timeoutId);
				_data.writeString(userId);
				_data.writeString(temp);
				return transact(Stub.TRANSACTION_updateHistoryConference, _data, Parcel::readString);
			}

			@Override
			public String getConferenceAbstractList(String num, int q, int jniObj,
					int b) throws RemoteException {
				Parcel _data = request();
				_data.writeString(num);
				_data.writeInt(q);
				_data.writeInt(jniObj);
				_data.writeInt(b);
				return transact(Stub.TRANSACTION_getConferenceAbstractList, _data, Parcel::readString);
			}

			@Override
			public String updateConferenceAbstract(String num, int q, String phone, String pwd,
					int b) throws RemoteException {
				Parcel _data = request();
				_data.writeString(num);
				_data.writeInt(q);
				_data.writeString(phone);
				_data.writeString(pwd);
				_data.writeInt(b);
				return transact(Stub.TRANSACTION_updateConferenceAbstract, _data, Parcel::readString);
			}

			@Override
			public String deleteConferenceAbstract(String phones, int q, String conf) throws RemoteException {
				Parcel _data = request();
				_data.writeString(phones);
				_data.writeInt(q);
				_data.writeString(conf);
				return transact(Stub.TRANSACTION_deleteConferenceAbstract, _data, Parcel::readString);
			}

			@Override
			public String conferenceSendCmd(String num, int duration, String phones,
					String conference) throws RemoteException {
				Parcel _data = request();
				_data.writeString(num);
				_data.writeInt(duration);
				_data.writeString(phones);
				_data.writeString(conference);
				return transact(Stub.TRANSACTION_conferenceSendCmd, _data, Parcel::readString);
			}

			@Override
			public int conferenceStopMemberVideoSSRC(String confId, String member,
					int mediaType) throws RemoteException {
				Parcel _data = request();
				_data.writeString(confId);
				_data.writeString(member);
				_data.writeInt(mediaType);
				return transact(Stub.TRANSACTION_conferenceStopMemberVideoSSRC, _data, Parcel::readInt);
			}

			@Override
			public int conferenceStartMemberVideoSSRC(String confId, String member, int streamType, String phone, int temp,
					int maxDelay, int time, String sponsor, String character) throws RemoteException {
				Parcel _data = request();
				_data.writeString(confId);
				_data.writeString(member);
				_data.writeInt(streamType);
				_data.writeString(phone);
				_data.writeInt(temp);
				_data.writeInt(maxDelay);
				_data.writeInt(time);
				_data.writeString(sponsor);
				_data.writeString(character);
				// Nine writes that mirror the Stub's reads; the int result comes back through
				// Parcel::readInt.
				return transact(Stub.TRANSACTION_conferenceStartMemberVideoSSRC, _data, Parcel::readInt);
			}

			@Override
			public int setConferenceAutoMediaControl(boolean enable) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(enable ? 1 : 0);
				return transact(Stub.TRANSACTION_setConferenceAutoMediaControl, _data, Parcel::readInt);
			}

			@Override
			public int setConferenceAutoVoiceControl(boolean enable) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(enable ? 1 : 0);
				return transact(Stub.TRANSACTION_setConferenceAutoVoiceControl, _data, Parcel::readInt);
			}

			@Override
			public int setConferenceParticipantCallbackTimeInterVal(int time) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(time);
				// Same int round trip as the other setters that return an int.
				return transact(Stub.TRANSACTION_setConferenceParticipantCallbackTimeInterVal, _data,
						Parcel::readInt);
			}

			@Override
			public String commonConferenceByPath(String path, String pa) throws RemoteException {
				Parcel _data = request();
				_data.writeString(path);
				_data.writeString(pa);
				return transact(Stub.TRANSACTION_commonConferenceByPath, _data, Parcel::readString);
			}

			@Override
			public void setVideoCodecManualMode(boolean enable) throws RemoteException {
				Parcel _data = request();
				_data.writeInt(enable ? 1 : 0);
				// Void call: null reader, because nothing follows the header.
				transact(Stub.TRANSACTION_setVideoCodecManualMode, _data, null);
			}
		}
	}

	/**
	 * Implemented by Stub subclasses in the service and forwarded by Proxy in the client. Each
	 * parameter list is also the wire order both sides follow.
	 */
	public void setCallback(IShareMeetingRPCCallback callback) throws RemoteException;
	public void unRegisterCallBack(IShareMeetingRPCCallback callback) throws RemoteException;
	public void callBack(String dtmfType, long dataTime) throws RemoteException;
	public void pushConfEvent(String msg) throws RemoteException;
	/**
	 * Twenty-six parameters. Reordering or retyping any of them requires the same change in the
	 * Stub's reads and the Proxy's writes.
	 */
	public String createConference(String userId, String subject, String conf, int openInvite, int numberType,
			int createConfMode, String phone, int charge, int duration, String beginTime, String endTime,
			String leader, int subConfSupport, int test, int delayTolerance, int notify, int invertalTime,
			int sipIapConf, int sipTcpConf, String pwd, int reserveConfType, String nonMemInfo, int tryNum,
			int mode, int type, int flag) throws RemoteException;
	public String deleteConference(String userId, String confId) throws RemoteException;
	public String extendDurationInConference(String serialNum, int jniObject,
			int reason) throws RemoteException;
	public void setConferenceCallType(int jniObject) throws RemoteException;
	public String updateConference(String confId, String subject, String phone, String pwd, int numberType,
			int createConfMode, int subConfSupport, String phones, int test, int call, String leader,
			String sponsor, String agent, int openInvite, int charge, int duration, int delayTolerance,
			int notify, int invertalTime, String extension, int tryNum) throws RemoteException;
	public String getConferenceInfo(String userId, String serialNime) throws RemoteException;
	public String conferenceGetAppSetting() throws RemoteException;
	public String lockConference(String userId, int reason) throws RemoteException;
	public String getConferenceInfoList(String userId, String serialNum, String categoryType, int totalCount,
			int status, int role, int orderType, int needCoversion, int needFigures, int pageIndex,
			int pageSize, String startTime, String endTime, String keyword) throws RemoteException;
	public String getHistoryConferenceInfoList(String userId, String keyword, int year, int rowCount,
			int phones, int reason, String startTime, int role, int id, int id1, String endTime,
			String dept) throws RemoteException;
	public String memberJoinConference(String userId, String desc, String vendor, String uriServer,
			int syncMode, String reason, int conferenceType, String mode, int startTime, String endTime,
			String sponsor, String leader) throws RemoteException;
	public String memberQuitConference(String userId, String serialNum) throws RemoteException;
	public String updateConferenceMember(String userId, String serialNum, String recType, int recFormat,
			String ublic) throws RemoteException;
	public String getConferenceMemberInfo(String userId, String serialNum, int isSilence,
			String phones) throws RemoteException;
	public String getConferenceMemberInfoList(String conf, int conferenceType, int status,
			String mode) throws RemoteException;
	public String getConferenceSummaryList(String nickName, int userRole,
			int confRole) throws RemoteException;
	public String getConferenceRecordList(String conf, int c, int c2, int c3) throws RemoteException;
	public String conferenceInviteMember(String userId, int inviteType, String phones,
			String callType) throws RemoteException;
	public String conferenceKickoutMember(String userId, String phones, String conf) throws RemoteException;
	public String getHistoryConferenceMemberInfoList(String conf, String nickName, int num, int rowCount,
			int status, int call) throws RemoteException;
	public String conferenceMediaControl(String controlMediaDto, String callType, int cmd, int reasonCode,
			int callBack) throws RemoteException;
	public String conferenceRecord(String serialNum, String userID, int action) throws RemoteException;
	public String conferenceAudioPlay(String confId, String audioFileId, int action) throws RemoteException;
	public String conferenceStartPublishVideo(String confId, long callType) throws RemoteException;
	public String conferenceStopPublishVideo(String confId) throws RemoteException;
	public String conferenceStartPublishVoice(String confId, int callType) throws RemoteException;
	public String conferenceStopPublishVoice(String confId, int callType) throws RemoteException;
	public String conferenceStartScreenSharing(String num) throws RemoteException;
	public String conferenceMemberRejectInvitation(String conf, String phones,
			String timeout) throws RemoteException;
	public String conferenceStopScreenSharing(String conf) throws RemoteException;
	public String conferenceRequestMemberVideo(String confId, String password, String member,
			int mediaType) throws RemoteException;
	public String conferenceCancelMemberVideo(String confId, String password, String member,
			int mediaType) throws RemoteException;
	public String conferenceResetMemberView(String dtmfType, String conf, int jniObj) throws RemoteException;
	public String getConferenceRoomList(String conf, int c, String conf2) throws RemoteException;
	public int conferenceRequestMemberVideoSSRC(String tcpMsgIdOut, String dtmfType, String conf,
			int dataTime, int audioLocalSSRC, int videoLocalSSRC) throws RemoteException;
	public int conferenceCancelMemberVideoSSRC(String num, String confInfo,
			int dataTime) throws RemoteException;
	public int conferenceResetMemberViewSSRC(String dtmfType, String conf, String jsonString, int dataTime,
			int audioLocalSSRC, int videoLocalSSRC) throws RemoteException;
	public int conferenceStartMemberRtpDump(String dtmfType, String conf2, int callType,
			String path) throws RemoteException;
	public int conferenceStopMemberRtpDump(String conf, String callType, int dataType) throws RemoteException;
	public String startWhiteboardSharing(String timeoutId, String mode) throws RemoteException;
	public String stopWhiteboardSharing(String timeoutId, String mode) throws RemoteException;
	/**
	 * Takes a single char, which is carried across as an int.
	 */
	public int conferenceSendDTMF(String confId, char dtmf) throws RemoteException;
	public String setConferenceMemberRole(String conf, String num, int type,
			int serialNum) throws RemoteException;
	public String confLiveOperate(String confNum, String phones, String mobile, boolean recordEnabled,
			boolean liveEnabled, String subject, int maxDelay) throws RemoteException;
	public String updateHistoryConference(String timeoutId, String userId,
			String temp) throws RemoteException;
	public String getConferenceAbstractList(String num, int q, int jniObj, int b) throws RemoteException;
	public String updateConferenceAbstract(String num, int q, String phone, String pwd,
			int b) throws RemoteException;
	public String deleteConferenceAbstract(String phones, int q, String conf) throws RemoteException;
	public String conferenceSendCmd(String num, int duration, String phones,
			String conference) throws RemoteException;
	public int conferenceStopMemberVideoSSRC(String confId, String member,
			int mediaType) throws RemoteException;
	public int conferenceStartMemberVideoSSRC(String confId, String member, int streamType, String phone, int temp,
			int maxDelay, int time, String sponsor, String character) throws RemoteException;
	public int setConferenceAutoMediaControl(boolean enable) throws RemoteException;
	public int setConferenceAutoVoiceControl(boolean enable) throws RemoteException;
	public int setConferenceParticipantCallbackTimeInterVal(int time) throws RemoteException;
	public String commonConferenceByPath(String path, String pa) throws RemoteException;
	/**
	 * The only void setter taking a boolean; it sends back no result, so nothing follows the
	 * header in its reply.
	 */
	public void setVideoCodecManualMode(boolean enable) throws RemoteException;
}
